/*
 * Shows the images listed in a string-array resource as a grid of square thumbnails loaded from
 * the app's assets. Tapping a thumbnail opens a detail screen at that position, and a long press
 * offers "set as wallpaper" and "share". The wallpaper path asks for the storage permission and
 * copies the asset into a public Pictures folder. It then looks up or inserts a MediaStore row and
 * offers the content Uri to a "set as" chooser, falling back to WallpaperManager if no app
 * answers. pendingItemId and pendingPermissionCode carry the chosen photo across the permission
 * request, and wallpaperRequested decides whether the wallpaper-changed receiver shows a success
 * toast.
 */
package com.pelrano.fnaffreddyshdwallPaper;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.provider.MediaStore;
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

/**
 * Activity that owns the grid, the context-menu actions and the wallpaper receiver; the receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
public class Gallery136833 extends AndromoActivity {
    /**
     * Adapter over the thumbnail index array: one item per array entry, each bound to a square
     * image loaded through the shared ThumbnailCache.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        /**
         * Holder that reads its position on each click or long press, so a recycled view always
         * acts on the item it currently shows.
         */
        public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
            ImageView thumbnail = null;

            public ThumbnailViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                // The context-menu listener is attached only when at least one action is enabled,
                // so with both flags off a long press shows no menu.
                if (Gallery136833.this.canSetWallpaper || Gallery136833.this.canShare) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // thumbnailSize is computed in onCreate before the adapter exists, so every
                    // cell gets equal width and height in pixels.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(Gallery136833.this.thumbnailSize, Gallery136833.this.thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                // The raw adapter position is passed through unchanged as index_position; it is
                // the same index the context menu uses for the full-size photo.
                int adapterPosition = getAdapterPosition();
                try {
                    // The detail class is loaded by name; if it cannot be found, the exception is
                    // swallowed and the tap does nothing.
                    Class<?> detailClass = Class.forName("com.pelrano.fnaffreddyshdwallPaper.Gallery136833_Content");
                    Intent intent = new Intent(Gallery136833.this, detailClass);
                    // With CLEAR_TOP, an instance of the detail activity already in the task is
                    // reused and the activities above it are finished, instead of stacking a new
                    // copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", adapterPosition);
                    ActivityLauncher.launch(Gallery136833.this, intent);
                }
                catch (ClassNotFoundException cnfe) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The menu item id carries the photo position and the group id carries the action
                // (1 wallpaper, 3 share); onContextItemSelected dispatches on this pair. A long
                // press on the third thumbnail, for example, yields item id 2.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery136833.this.canSetWallpaper) {
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery136833.this.canShare) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private Context context;
        private final LayoutInflater inflater;
        String[] photoIndexFiles;
        int photoIndexArrayRes = R.array.Gallery136833_photo_index_files;
        Resources resources = Gallery136833.this.getResources();
        private ThumbnailCache thumbnailCache = null;

        public PhotoGridAdapter(Context context) {
            // Field initializers run before the constructor body, so resources and
            // photoIndexArrayRes are already set when the array is read here. The array is read
            // once and fixes getItemCount.
            this.photoIndexFiles = this.resources.getStringArray(this.photoIndexArrayRes);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // The cache comes from getInstance, so every adapter built with this context shares
            // the same cache.
            this.thumbnailCache = ThumbnailCache.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return this.photoIndexFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast relies on every holder coming from onCreateViewHolder below; the null
            // checks guard a layout without a thumbnail view.
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
            if (thumbnailViewHolder == null || thumbnailViewHolder.thumbnail == null) {
                return;
            }
            // The fixed asset folder plus the entry name forms both the cache key and the view
            // tag.
            String assetPath = "Gallery136833/gallery_769065_611519_136833/" + this.photoIndexFiles[position];
            ThumbnailCallback thumbnailCallback = new ThumbnailCallback(thumbnailViewHolder.thumbnail, assetPath);
            // The tag records which path this view is waiting for. It is cleared below when the
            // cache answers at once, and stays set while the load is left to the callback.
            thumbnailViewHolder.thumbnail.setTag(assetPath);
            // A non-null result is shown immediately. On null, the view keeps its previous image
            // here.
            BitmapDrawable drawable = this.thumbnailCache.loadThumbnail(assetPath, thumbnailCallback);
            if (drawable != null) {
                thumbnailViewHolder.thumbnail.setImageDrawable(drawable);
                thumbnailViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to the list itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailViewHolder(view);
        }
    }

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The toast is therefore gated on
     * wallpaperRequested, which only the direct setStream paths set, and the flag is reset so one
     * request yields at most one toast.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery136833.this.wallpaperRequested) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery136833.this.wallpaperRequested = false;
            }
        }
    }
    PhotoGridAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means "not yet resolved"; onCreate fills it from CategoryResolver on first creation.
     */
    int themeId = -1;
    /**
     * The photo index chosen in the context menu, kept so the asynchronous permission result can
     * still act on it.
     */
    private int pendingItemId;
    private int selectedIndex = -1;
    private static AndromoActivity.NavigationChecker navigationHelper = new AndromoActivity.NavigationChecker();
    /**
     * Evaluated once per activity instance, when the object is constructed.
     */
    private boolean canSetWallpaper = !FlagChecker.isFlagSet();
    private boolean canShare = true;
    private boolean wallpaperRequested = false;
    /**
     * Request code for the storage permission; it is set to 2, which is the case
     * onRequestPermissionsResult handles.
     */
    int pendingPermissionCode;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperSetReceiver();
    /**
     * Both values are zero until onCreate sizes the grid from the display.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout and spacing decoration; 0 or any other value selects a vertical
     * list.
     */
    private int layoutMode = 1;

    private Uri exportPhoto(int index, boolean forWallpaper) {
        File file;
        Uri uri = null;
        String assetPath = getPhotoPath(index);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "pic.png" gives ".png". The name must contain a
                // dot: otherwise lastIndexOf returns -1 and substring throws.
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

                String fileName;

                if (forWallpaper) {
                    fileName = "wallpaper";
                    if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        fileName = "image";
                        extension = ".jpg";
                    } else {
                        fileName = lastPathSegment;
                    }
                }

                File pictureFolder;
                // From API 8 the platform's public Pictures directory is used. Older devices build
                // the same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "FNAF Freddy’s 2 HD wallPaper");
                } else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "FNAF Freddy’s 2 HD wallPaper");
                }


                // The folder is created on the first export and reused afterwards.
                if (!pictureFolder.exists()) {
                    pictureFolder.mkdirs();
                }
                String absolutePath = pictureFolder.getAbsolutePath();
                if (absolutePath != null) {
                    
                    absolutePath = uniqueFilePath(absolutePath, fileName, extension);
                }
                if (absolutePath != null) {
                    
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    } else {
                        file = null;
                    }
                } else {
                    file = null;
                }

                if (file != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package. For a
                        // compressed asset it throws FileNotFoundException, an IOException, which
                        // lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), file);
                        // The scan request is a broadcast and runs asynchronously, which is why
                        // setAsWallpaper may not yet find the file in MediaStore and can insert a
                        // row itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A failed copy leaves no partial file behind, and the caller gets no Uri.
                        file.delete();
                        return null;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Reads the full-size photo array rather than the thumbnail array the adapter uses. The
     * adapter position indexes both, so the two arrays are read in step by position, and an index
     * past the end throws.
     */
    private String getPhotoPath(int index) {
        String photoPath = "";
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery136833_photo_files);
        if (photoFiles[index] != photoPath) {
            photoPath = "Gallery136833/gallery_769065_611519_136833/" + photoFiles[index];
        }
        return photoPath;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFilePath(String directory, String baseName, String extension) {
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            fileName = baseName + (++i) + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1. Errors are logged and
     * rethrown so exportPhoto can delete the file. Closing the buffered output also flushes it, so
     * a write failure can first surface in the finally block.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;

        try
        {

            byte[] buf = new byte[8192];
            bufferedInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int nread = bufferedInputStream.read(buf);
                if (nread == -1) {
                    break;
                }
                bufferedOutputStream.write(buf, 0, nread);
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        }
        finally {
            try {
                if(bufferedInputStream != null)
                {
                    bufferedInputStream.close();
                }
                if(bufferedOutputStream != null)
                {
                    bufferedOutputStream.close();
                }
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }

    }

    /**
     * Sets photo i as wallpaper, but only when canSetWallpaper holds. On API 9+ or when the compat
     * chooser is supported, it exports the image and offers a content Uri to a chooser. Otherwise
     * it streams the asset straight into WallpaperManager.
     */
    private void setAsWallpaper(int i)
    {
        Uri uri = null;
        if (this.canSetWallpaper)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserSupported())
            {
                if (canSetWallpaper) {
                    final String photoPath = getPhotoPath(i);
                    if (photoPath != "") {

                        // forWallpaper is canSetWallpaper, which is true inside this branch, so
                        // the export is always named "wallpaper".
                        Uri exportedUri = this.exportPhoto(i, this.canSetWallpaper);
                        if (exportedUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File file = new File(exportedUri.getPath());

                        String filePath = file.getAbsolutePath();
                        // Looks for an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path, to reuse its _ID.
                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);  

                        if (cursor != null && cursor.moveToFirst())
                        {  
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));  
                        // A found row gives a content Uri such as the images collection Uri
                        // followed by /42.
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));   
                        }  
                        else
                        {  
                        // If the scan has not indexed the file yet, a row holding only its path is
                        // inserted, and the returned Uri is used.
                        if (file.exists()) {
                        ContentValues values = new ContentValues();  
                        values.put(MediaStore.Images.Media.DATA, filePath);  
                        uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
                        }  
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (uri != null) {

                            // ACTION_ATTACH_DATA is the "set as" action. The read and write grants
                            // let the chosen app open the content Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // NEW_TASK runs the chooser in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            }
                            catch (ActivityNotFoundException anf) {
                                // When no app handles the chooser, a compat alternative is
                                // launched if one exists. Otherwise the original asset, not the
                                // exported copy, is streamed into WallpaperManager.
                                if (WallpaperCompat.hasAlternative()) {
                                    WallpaperCompat.launchAlternative(this);
                                }
                                else {
                                    // Falls back to setting the wallpaper directly; null failures are ignored.
                                    try {
                                        if (photoPath != "") {
                                            try (InputStream stream = getResources().getAssets().open(photoPath)) {
                                                // The flag is raised before setStream, so it is
                                                // already true when the wallpaper-changed broadcast
                                                // arrives and the receiver shows the success toast.
                                                this.wallpaperRequested = true;
                                                WallpaperManager.getInstance(this).setStream(stream);
                                                this.getActivityTitleForAnalytics();
                                            }
                                            catch (IOException ioe) {
                                                // Reset on failure, so a later wallpaper change from
                                                // elsewhere does not show a success toast.
                                                this.wallpaperRequested = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            else {
                // Platforms before API 9 without chooser support skip the export and MediaStore
                // steps entirely and set the asset directly.
                String photoPath = this.getPhotoPath(i);
                if (photoPath != "") {
                    try (InputStream stream = getResources().getAssets().open(photoPath)) {
                        this.wallpaperRequested = true;
                        WallpaperManager.getInstance(this).setStream(stream);
                        this.getActivityTitleForAnalytics();
                        return;
                    }
                    catch (IOException ioe) {
                        this.wallpaperRequested = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery136833_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Fixed label reported for this screen type.
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a string-array resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id set in onCreateContextMenu; the item id is the photo index.
     * Groups 1, 2 and 3 always return true. Any other group, or item id -1, goes to the base
     * class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem mi) {
        Intent intent = null;
        int itemId = mi.getItemId();
        Intent shareIntent;
        if (itemId != -1)
        {
            int groupId = mi.getGroupId();
            switch (groupId)
            {
                case 1: {
                if (this.canSetWallpaper) {
                        // The index and request code are stored first, because the permission
                        // result arrives later in onRequestPermissionsResult and needs both.
                        pendingPermissionCode = 2;
                        this.pendingItemId = itemId;
                        boolean hasPermission = (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED);
                        if (!hasPermission)
                        {

                            // This returns true when the user has denied the permission before, so
                            // a dialog explains the request before asking again.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                    // Show an explanation to the user *asynchronously* -- don't block
                                    // this thread waiting for the user's response! After the user
                                    // sees the explanation, try again to request the permission.
                                    String prompt = getString(R.string.file_save_permission_request);
                                    DialogInterface.OnClickListener yesNoListener =
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    switch (which){
                                                        case DialogInterface.BUTTON_POSITIVE:
                                                            //Yes button clicked
                                                            ActivityCompat.requestPermissions(Gallery136833.this,
                                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                    pendingPermissionCode);
                                                            break;

                                                        default:
                                                            break;
                                                    }
                                                }
                                            };
                                    // Both buttons share one listener; only the positive button
                                    // triggers the request, and cancel leaves the wallpaper unset.
                                    new AlertDialog.Builder(this).setMessage(prompt).setPositiveButton(android.R.string.ok, yesNoListener)
                                            .setNegativeButton(android.R.string.cancel, yesNoListener).create().show();
                                }
                                else {
                                    // No explanation needed, we can request the permission.
                                    ActivityCompat.requestPermissions(this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            pendingPermissionCode);

                                }}
                        else
                            {
                                // The permission is already held, so the export runs at once.
                                setAsWallpaper(this.pendingItemId);
                            }
                }

                    return true;}

                // Group 2 is consumed without any action.
                case 2:
                    return true;

                case 3:{
                    if (this.canShare)
                        {
                            if (this.canShare)
                            {
                                shareIntent = new Intent(Intent.ACTION_SEND);
                                // The MIME type is always image/jpeg, whatever the asset's
                                // extension.
                                shareIntent.setType("image/jpeg");
                                final String photoPath = this.getPhotoPath(itemId);
                                if (photoPath != "")
                                {
                                    // The stream Uri is the provider authority followed by the
                                    // asset path; nothing is exported to storage for sharing. For
                                    // an empty path, intent stays null and nothing starts.
                                    Uri shareUri = Uri.parse("content://com.pelrano.fnaffreddyshdwallPaper.provider.FileAssetProvider/" + photoPath);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                    intent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                                }
                            }
                            if (intent != null)
                            {
                                this.startActivity(intent);
                            }
                        }

                    return true;}
            }

        return super.onContextItemSelected(mi);
        } else
        {
          return super.onContextItemSelected(mi);
        }

    }

    /**
     * Registers the wallpaper receiver, resolves the theme, then sizes and wires the grid. Grid
     * setup is skipped when the layout has no recycler view.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperChangeReceiver, filter);
        if (this.themeId == -1) {
            this.themeId = CategoryResolver.resolveThemeId(this);
        }
        this.setToolbarTitle(R.string.Gallery136833_activity_title);
        this.recyclerView  = this.findViewById( R.id.recycler);
        if( this.recyclerView != null ){
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The cell size starts as a third of the shorter side. The column count is then
            // rounded up and the cells shrunk to fill the width. At 1080x1920: min(360,640)=360,
            // 1080/360=3 columns, 360 px cells. At 1920x1080: 360, 1920/360=5 but 5.33>5 so 6
            // columns, and cells of 1920/6=320 px.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth()/this.thumbnailSize;
            double columnCount = (double)display.getWidth()/this.thumbnailSize;
            if(this.spanCount<columnCount){
                this.spanCount = this.spanCount + 1;
            }
            this.thumbnailSize = display.getWidth()/this.spanCount;
            this.recyclerView.setHasFixedSize( true );

            switch(this.layoutMode){
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager( this.layoutManager ); //Calls requestLayout

            // The adapter is built after thumbnailSize is final, because each holder reads it when
            // it is created.
            this.photoAdapter = new PhotoGridAdapter(this);

            if(this.layoutMode == 1){
                // Spacing is added only in grid mode, to match the GridLayoutManager chosen above.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter( this.photoAdapter ); //Calls requestLayout
        }

        // Ads are loaded into their container whether or not the grid was set up.
        AdLoader.loadInto(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is a single final instance, so it
        // is registered and unregistered exactly once per activity.
        unregisterReceiver(this.wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the storage request from the wallpaper menu item. A grant resumes with the
            // saved pendingItemId; a denial does nothing.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            // Every other request code is left to the base class.
            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // Supplies the screen layout. onCreate looks up R.id.recycler in it after super.onCreate,
        // and skips the grid if that view is absent.
        super.setContentView(R.layout.photo_index_main);
    }
}
