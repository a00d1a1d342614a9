/*
 * Shows the bundled asset photos as a thumbnail grid (or list) in a RecyclerView, opens a detail
 * activity on tap, and offers "set as wallpaper" and "share" from a long-press context menu. The
 * wallpaper path first gets storage permission, carrying the chosen position across the request in
 * pendingItemId. It then copies the asset into a public Pictures subfolder, finds or creates its
 * MediaStore row and hands the content URI to an ACTION_ATTACH_DATA chooser. Where that cannot
 * run, it streams the asset into WallpaperManager directly. The wallpaperPending flag links that
 * direct path to a receiver, registered in onCreate and unregistered in onDestroy, that toasts
 * success when the wallpaper changes.
 */
package com.pelrano.fnaffreddyshdwallPaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static android.os.Build.VERSION.SDK_INT;

/**
 * The activity for the photo index grid.
 */
public class Gallery136836 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares one helper; it is consulted only by
     * isParentReachable.
     */
    private static NavigationChecker parentHelper =
        new NavigationChecker();
    /**
     * -1 means not yet resolved; onCreate fills it from CategoryResolver only while it still holds
     * -1.
     */
    int themeId = -1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    private int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu entry, the context-menu
     * listener and all of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FlagChecker.isFlagSet();
    private boolean shareEnabled = true;
    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on failure or
     * once the receiver has shown its toast. The chooser path never sets it, so changes made
     * through another app produce no toast here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set in onCreate before the adapter exists; ThumbnailHolder reads it to size every cell, so
     * it must be computed before any holder is created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1; // 0: List layout, 1: Grid layout

    // Used when elevated permissions are needed
    int pendingPermissionCode;
    /**
     * Adapter position of the photo whose wallpaper action is waiting on a permission answer;
     * onRequestPermissionsResult reads it back after the user grants access.
     */
    private int pendingItemId;


    private Uri copyAssetToGallery(int index, boolean isWallpaper) {
        File file = null;

        String assetFileUri = getAssetPath(index);
        if (assetFileUri != "") {

            Uri assetUri = Uri.parse(assetFileUri);

            if (assetUri != null) {
                String filenameWithExtension = assetUri.getLastPathSegment();
                // The extension keeps its dot: for "cat.jpg", lastIndexOf gives 3 and the result
                // is ".jpg".
                String extension = filenameWithExtension.substring(filenameWithExtension.lastIndexOf("."));

                String filename = filenameWithExtension;
                // Wallpaper copies share the base name "wallpaper" so repeated sets get numbered
                // files; gallery copies keep the asset's own name.
                if (isWallpaper) {
                    filename = "wallpaper";
                    if (filenameWithExtension == null || "".equals(filenameWithExtension)) {
                        extension = ".jpg";
                    }
                    else {
                        extension = filenameWithExtension.substring(filenameWithExtension.lastIndexOf("."));
                    }
                } else {
                    if (filenameWithExtension == null || "".equals(filenameWithExtension)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File pictureFolder;
                // From FROYO on, the platform's public Pictures directory is used; older builds
                // assemble the same path by hand under the external storage root.
                if (SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "FNAF Freddy\u2019s 2 HD wallPaper");
                }
                else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "FNAF Freddy\u2019s 2 HD wallPaper");
                }
                // mkdirs also creates any missing parents; its result is not checked, so a folder
                // that cannot be made only shows up later as an IOException during the copy.
                if (!pictureFolder.exists()) {
                    pictureFolder.mkdirs();
                }

                String newFilename = pictureFolder.getAbsolutePath();
                if (newFilename != null) {
                    newFilename = buildUniqueFileUri(newFilename, filename, extension);
                }

                Uri uri = newFilename != null ? Uri.parse(newFilename) : null;
                if (uri != null) {
                    file = new File(uri.getPath());
                }

                if (file != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(assetFileUri), file);
                        // The media-scan broadcast lets the copy appear in gallery apps and lets
                        // setAsWallpaper look it up in MediaStore by its path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        return uri;
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy leaves no partial file behind, and the caller gets no URI.
                        file.delete();
                        return null;
                    }
                }

                return uri;
            }
        }

        return null;
    }

    /**
     * Maps a grid position to an asset path under the gallery folder, or to "" when the array
     * entry is blank. Positions come from the adapter, which reads
     * R.array.Gallery136836_photo_index_files, while this reads R.array.Gallery136836_photo_files,
     * so both arrays must list the same photos in the same order. An index past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery136836_photo_files);
        return photoFiles[index] != "" ? "Gallery136836/gallery_769065_611519_136836/" + photoFiles[index]: "";
    }
	
    private static String buildUniqueFileUri(String directory, String prefix, String extension) {
        String newFilename = prefix + extension;
        File file = new File(directory, newFilename);
        int uniqueNumber = 0;
        while (file.exists()) {
            uniqueNumber++;
            newFilename = prefix + uniqueNumber + extension;
            file = new File(directory, newFilename);
        }

        return "file://" + directory + File.separator + newFilename;
    }

    /**
     * Copies the asset's bytes in 8 KB chunks and closes both streams in finally. Any IOException
     * is printed and rethrown, so copyAssetToGallery can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor sourceAfd, File destination) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(sourceAfd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int len;
            // read returns -1 at end of stream, and only len bytes are written, so a short final
            // chunk is not padded with stale buffer data.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Closing the output stream flushes its buffer, so a failure here can still leave an
            // incomplete file; it is rethrown to the caller for that reason.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Takes one of two paths. On platforms before GINGERBREAD without chooser support, it streams
     * the asset straight into WallpaperManager. Otherwise it copies the asset to the gallery,
     * resolves a MediaStore content URI and offers it to apps through the "set as" chooser. If no
     * app handles that, it falls back to an alternative or to a direct setStream.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {
                String assetUri = getAssetPath(index);
                if (assetUri != "") {
                    try (InputStream is = getResources().getAssets().open(assetUri)) {
                        // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
                        // broadcast this triggers finds it set and shows the success toast.
                        wallpaperPending = true;
                        WallpaperManager.getInstance(this).setStream(is);
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                // Wallpaper option is enabled
                if (wallpaperEnabled) {
                    String assetUri = getAssetPath(index);
                    if (assetUri != "") {
                        // wallpaperEnabled is true on this branch, so the copy is always named
                        // "wallpaper" plus a number if needed.
                        Uri uri = copyAssetToGallery(index, wallpaperEnabled);
                        if (uri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(uri.getPath());
                        uri = null;

                        // Look up the copied file in the media store, or register it there
                        ContentResolver cr = getContentResolver();
                        String filePath = file.getAbsolutePath();
                        // Matches rows whose DATA column equals the absolute path exactly. The
                        // scan broadcast may not have finished yet, which is why an insert follows
                        // when no row is found.
                        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                                new String[] {Media._ID},
                                Media.DATA + "=? ",
                                new String[] {filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
                            uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        }
                        else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(Media.DATA, filePath);
                            // The new row carries only its DATA path. If the file is missing or
                            // the insert returns null, uri stays null and nothing is launched or
                            // reported.
                            uri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grant flags let the app chosen by the user open the content URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException e) {
                                if (WallpaperCompat.hasAlternative()) {
                                    WallpaperCompat.launchAlternative(this);
                                }
                                else {
                                    try {
                                        if (assetUri != "") {
                                            try (InputStream is = getResources().getAssets().open(assetUri)) {
                                                wallpaperPending = true;
                                                WallpaperManager.getInstance(this).setStream(is);
                                                getActivityTitleForAnalytics();
                                            }
                                            catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException npe) {
                                        // Ignored
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
	protected boolean isParentReachable() {
		// Parent navigation is allowed only when the shared helper reports it reachable for the
		// "material" key.
		return parentHelper.isReachable(this, "material");
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery136836_activity_title);
    }
	
	@Override
    protected String getActivityTypeForAnalytics() {
        // Fixed label identifying this screen type in analytics.
        return "Photo Index";
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The item id carries the adapter position stored by onCreateContextMenu, and the group id
	 * chooses the action: 1 sets the wallpaper and 3 shares. An id of -1 is
	 * RecyclerView.NO_POSITION and is passed to the superclass.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        boolean result;
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // Request code 2 is the one onRequestPermissionsResult recognises for resuming
                    // the wallpaper action.
                    pendingPermissionCode = 2;
                    pendingItemId = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog requests the permission only on its positive
                        // button; cancelling leaves the pending fields set and does nothing more.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener clickListener =
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery136836.this,
                                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionCode);
                                                break;
                                        }
                                    }
                                };

                            new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .create()
                                .show();
                        }
                        else {
                            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                pendingPermissionCode);
                        }
                        // The menu event is consumed either way; the wallpaper work resumes in
                        // onRequestPermissionsResult once access is granted.
                        result = true;
                    }
                    else {
                        // With permission already held, the action runs immediately using the
                        // position just stored.
                        setAsWallpaper(pendingItemId);
                        result = true;
                    }
                }
                else {
                    result = true;
                }
                break;

            case 2:
                // Not used
                result = true;
                break;

            case 3:
                if (shareEnabled) {
                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String assetUri = getAssetPath(position);
                        if (assetUri != "") {
                            // The stream is a content URI built from the provider authority plus
                            // the asset path rather than a copied file, so this path asks for no
                            // storage permission. The MIME type is image/jpeg whatever the file's
                            // extension.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://com.pelrano.fnaffreddyshdwallPaper.provider.FileAssetProvider/" + assetUri));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        }
                        else {
                            // A blank asset entry means no chooser is shown.
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                }

                result = true;
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Startup wallpaper confirmation receiver
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the view lookup, so the receiver exists even when no recycler view is
        // found; onDestroy relies on that when it unregisters.
        this.registerReceiver(wallpaperReceiver, intentFilter);

        // Get the theme id based on the category
        if (themeId == -1) {
            themeId = CategoryResolver.resolveThemeId(this);
        }

        // Set activity title
        setToolbarTitle(R.string.Gallery136836_activity_title);

        // Try to find the recycler view
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            final Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            int size = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            int count = display.getWidth() / size;
            if (count < (double)display.getWidth() / size) {
                count++;
            }

            this.thumbnailSize = size;
            this.columnCount = count;
            // Overwrites the first estimate so that columnCount cells exactly span the display
            // width.
            this.thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // Initialize adapter
            adapter = new PhotoAdapter(this);
            if (layoutMode == 1) {
                // The spacing decoration is added only in grid mode; list mode gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

		// Runs whether or not the recycler view was found.
		AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate; removing one without the other leaks
		// or throws.
		super.onDestroy();

        // Unregister wallpaper receiver
        unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    protected void onPause() {
		super.onPause();
	}

    /**
     * Code 2 resumes the wallpaper action for pendingItemId. Only the first result is checked,
     * since just one permission is requested, and a denial simply does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
	
	@Override
    protected void onResume() {
		super.onResume();
	}

    @Override
    protected boolean isDetailActivity() {
        // Marks this as the index screen rather than a detail screen.
        return false;
    }

    @Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
    protected void onStop() {
		super.onStop();
	}
	
	// Returns true if this activity supports the toolbar
    @Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
        return false;
	}
	
	@Override
    protected void setContentView() {
        // Supplies the layout that must contain R.id.recycler and R.id.contentAdLayout, which
        // onCreate looks up.
        setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Adapter class for the photo index grid.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
	    private ThumbnailCache imageLoader = null;
        private Context context;

        int photoFilesArrayId = R.array.Gallery136836_photo_index_files;
	    Resources resources = getResources();
	    /**
	     * Field initializers run when the adapter is constructed and read resources through the
	     * enclosing activity, so the array is loaded once per adapter.
	     */
	    String[] photoFiles = resources.getStringArray(photoFilesArrayId);

	    public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The cache is obtained through getInstance, so all adapters that pass the same
            // context get the loader from this one call.
            this.imageLoader = ThumbnailCache.getInstance(context);
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

		@Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        // The view is tagged with its asset path before the load is requested. When the cache
	        // returns a drawable at once, it is shown here and the tag is cleared; otherwise the
	        // callback receives the view and path.
	        ThumbnailHolder vholder = (ThumbnailHolder) holder;

            if (vholder != null && vholder.thumbnail != null) {
                String url = "Gallery136836/gallery_769065_611519_136836/" + photoFiles[position];
                ThumbnailCallback callback = new ThumbnailCallback(vholder.thumbnail, url);
                vholder.thumbnail.setTag(url);
                BitmapDrawable bitmapDrawable = imageLoader.loadThumbnail(url, callback);
                if (bitmapDrawable != null) {
                    vholder.thumbnail.setImageDrawable(bitmapDrawable);
                    vholder.thumbnail.setTag(null);
                }
            }
		}

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent is
            // passed only for layout parameters.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.index_grid_entry, viewGroup, false);

            return new ThumbnailHolder(v);
        }

        /**
         * Each holder handles taps on its cell and builds that cell's context menu.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
			ImageView thumbnail = null;

			public ThumbnailHolder(View view) {
				super(view);
                view.setOnClickListener(this);

                // The listener is installed only when at least one action is enabled, so a long
                // press never opens an empty menu.
                if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
                }

				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Size the thumbnail to the computed cell size
					thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
		    public void onClick(View view) {
		        // May be NO_POSITION (-1) if the holder is being removed; it is passed on
		        // unchanged.
		        int position = getAdapterPosition();
                try {
                    // The detail activity is found by class name; if it is absent, the exception
                    // is swallowed and the tap does nothing.
                    Class activityClass = Class.forName(
                        "com.pelrano.fnaffreddyshdwallPaper.Gallery136836_Content");
                    Intent detailActivity = new Intent(Gallery136836.this, activityClass);
                    // CLEAR_TOP reuses an existing detail activity in the task rather than
                    // stacking another; the position travels as "index_position".
                    detailActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detailActivity.putExtra("index_position", position);
                    ActivityLauncher.launch(Gallery136836.this, detailActivity);
		        }
                catch (ClassNotFoundException e) {

                }
            }

            @Override
		    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // The position becomes each item's id so onContextItemSelected can recover it;
                // group ids 1 and 3 select the action.
                int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
		    }
        }
	}

	/**
	 * Listen for the wallpaper set confirmation.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that only one toast appears per direct set.
                wallpaperPending = false;
            }
        }
    }
}
