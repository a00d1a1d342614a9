/*
 * Shows the app's bundled gallery images as a scrolling grid of thumbnails. A tap opens one image
 * in a separate content activity, and a long-press menu can set it as wallpaper or share it.
 * onCreate sizes the cells from the display and gives the RecyclerView a PhotoAdapter that loads
 * each cell through a shared thumbnail cache. The wallpaper path runs from onContextItemSelected
 * through a storage permission check, which keeps request code 2 and the item index in fields,
 * into onRequestPermissionsResult or straight to setAsWallpaper. wallpaperPending is shared
 * between the stream-based wallpaper routes and WallpaperSetReceiver, which shows the success
 * toast.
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

public class Gallery136838 extends AndromoActivity {
    /**
     * Static, so every instance of this activity shares one checker; only isParentReachable uses
     * it.
     */
    private static NavigationChecker navigationChecker = new NavigationChecker();
    /**
     * -1 means the theme has not been resolved yet; onCreate resolves it only in that case.
     */
    int themeId = -1;
    private int lastSelectedIndex = -1;
    /**
     * Worked out once when the activity object is built, as the negation of the flag. It controls
     * whether the wallpaper menu entry is added, whether the wallpaper menu choice does anything,
     * and whether setAsWallpaper runs at all.
     */
    private boolean wallpaperAllowed = !FlagChecker.isFlagSet();
    private boolean shareAllowed = true;
    /**
     * Set to 2 just before a permission request; onRequestPermissionsResult matches that same
     * value in its case 2.
     */
    int storagePermissionCode;
    /**
     * Holds the chosen item index across the permission request, which finishes later in a
     * separate callback.
     */
    private int pendingItemId;
    /**
     * True only while a stream-based wallpaper set is in flight. WallpaperSetReceiver reads it to
     * decide whether to show the success toast, then clears it.
     */
    private boolean wallpaperPending = false;
        /**
         * Registered in onCreate and unregistered in onDestroy, so it only receives while the
         * activity exists.
         */
        private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Both are computed in onCreate before the adapter is made. ThumbnailHolder reads
     * thumbnailSize for every cell it creates.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid layout with spacing; 0 or any other value selects a single linear column.
     */
    private int layoutMode = 1;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;


    
    

    private Uri exportAssetToGallery(int index, boolean setAsWallpaper) {
        
        
        Uri fileUri = null;
        Uri uri;
    
        // Get the asset path for the index
        String assetPath = getAssetPath(index);
        if(assetPath != "") {
            uri = Uri.parse(assetPath);
        } else {
            return null;
        }
        if(uri == null) {
            return null;
        }
    
        // File prefix, the last path segment unless replaced below
        String prefix = uri.getLastPathSegment();
        // File extension
        String extension = prefix.substring(prefix.lastIndexOf("."));
        // In the wallpaper case only the base name changes to "wallpaper"; the extension taken
        // from the asset name is kept.
        if(setAsWallpaper) {
            // Use provided extension for wallpaper
            if(prefix != null && !"".equals(prefix)) {
                extension = prefix.substring(prefix.lastIndexOf("."));
                // Wallpaper always stored in this manner
                prefix = "wallpaper";
            } else {
                prefix = "wallpaper";
                // If for some reason we didn't get the extension default to JPG
                extension = ".jpg";
            }        
        } else if(prefix == null || "".equals(prefix)) {
            prefix = "image";
            extension = ".jpg";
        }
        // Get storage directory and attempt to get reference to output file
        File file;
        // Check Android version    
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES),
                    File.separator + "FNAF Freddy’s 2 HD wallPaper");     
        } else {
             file = new File(Environment.getExternalStorageDirectory()
                     + File.separator + "Pictures"
                     + File.separator + "FNAF Freddy’s 2 HD wallPaper");
        }
    
        // Ensure that the directory exists
        if(!file.exists()) {
            // The result of mkdirs is not checked. If the folder cannot be made, opening the
            // output file throws an IOException and the method returns null.
            file.mkdirs();
        }
    
        // Get the path
        String path = file.getAbsolutePath();
    
        // Get file URL if path is valid
        String url = null;
        if(path != null) {
            // Finds the first free name in the folder, for example wallpaper.jpg, then
            // wallpaper1.jpg, and so on.
            url = buildUniqueFileUrl(path, prefix, extension);
        }
    
        // Get URI for file path if valid
        File outputFile = null;
        if(url != null) {
            fileUri = Uri.parse(url);
            if(fileUri != null) {
                outputFile = new File(fileUri.getPath());
            }
        }
    
        if(outputFile != null) {
            // Always write wallpaper to file
            try {
                // openFd only works for assets stored uncompressed in the package; any other asset
                // throws here and the method returns null.
                AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(afd, outputFile); 
                // Asks the media scanner to index the new file so gallery apps and the MediaStore
                // can see it. The scan runs asynchronously, which is why setAsWallpaper may still
                // have to insert the MediaStore row itself.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(mediaScanIntent);
            } catch(IOException e) {
                e.printStackTrace();
                // A failed copy leaves no partial file behind, and the caller gets no URI
                outputFile.delete();
                return null;
            }     
        }
    
        // Return the final file URI
        return fileUri;
    }

    /**
     * Looks up the file name at index in the photo_files array and prefixes it with the gallery's
     * asset folder. An out-of-range index throws. An empty entry yields "", which every caller
     * treats as "no asset".
     */
    private String getAssetPath(int index) {
        // Get path of asset by index number
                Resources res = getResources();
        String[] files = res.getStringArray(R.array.Gallery136838_photo_files);
        if(files[index] != "") {
            return "Gallery136838/gallery_769065_611519_136838/" + files[index];
        } else {
            return "";
        }
    }

    private static String buildUniqueFileUrl(String directory, String prefix, String extension) {   
        // Get prefix and extension and setup count and file name
        int count = 0;
        String filename = prefix + extension;
    
        // Create file object for specified directory and file name
        File dest = new File(directory, filename);
    
        // Get non-existing filename by incrementing the count for the file
        // suffix
        while(dest.exists()) {
            count += 1;
                        filename = prefix + count + extension;
            dest = new File(directory, filename);
        }
    
        // Return a URL to the resulting file
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks through buffered streams and closes both
     * streams in finally. Any IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        // Variable to hold the output stream
        BufferedOutputStream output = null;
        // Variable to hold the input stream
        BufferedInputStream input = null;
        // Try to execute the operation
        try {
                        // Create a buffer for the copy operation
                        byte[] buffer = new byte[8 * 1024];
                        // Get the input stream from the asset
                        input = new BufferedInputStream(afd.createInputStream());
                        // Get the output stream from the file
                        output = new BufferedOutputStream(new FileOutputStream(file));
                        // Create a counter to hold the number of bytes read
                        int n;
                        // Get to the end of the input stream
                        while ((n = input.read(buffer)) != -1) {
                                // Write a segment to the output stream
                                output.write(buffer, 0, n);
                        }
                } catch (IOException e) {
                    // Rethrowing lets exportAssetToGallery delete the partial file and return
                    // null.
                    e.printStackTrace();
                                throw e;
                } finally {
                        // Attempt to close the input stream
                        try {
                                if(input != null) {
                                        input.close();
                                }
                                // Attempt to close the output stream
                                if(output != null) {
                                        // Closing the buffered output flushes its last chunk, so a
                                        // write error can first appear here and is rethrown the
                                        // same way.
                                        output.close();
                                }
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                }
    }

    /**
     * Two routes. Before GINGERBREAD, when no chooser is supported, the asset bytes go straight to
     * WallpaperManager.setStream. Otherwise the asset is exported to a file and its MediaStore
     * content Uri is found or created. That Uri is offered through an ACTION_ATTACH_DATA chooser.
     * If no activity can take it, an alternative launcher or a direct setStream is used instead.
     */
    private void setAsWallpaper(int index) {
        if(wallpaperAllowed) {
                // Handle SDKs that do not support setting wallpaper via file
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isChooserSupported()) {              
                        String assetPath = getAssetPath(index);
                        if(assetPath != "") {
                                try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                    // The flag is raised before setStream, so the
                                    // wallpaper-changed broadcast that follows finds it true and
                                    // shows the toast. It is lowered again on failure so a later
                                    // unrelated change does not show the toast.
                                    wallpaperPending = true;
                        // Set the wallpaper via input stream
                        WallpaperManager.getInstance(this).setStream(stream);
                        getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                    Toast.LENGTH_LONG).show();
                                }
                        }
                    
                    } else if (wallpaperAllowed) {
                // Handle SDKs that do support setting wallpaper via file
                                String assetPath = getAssetPath(index);
                                if(assetPath != "") {
                                        // Write wallpaper to file
                                        Uri fileUri = exportAssetToGallery(index, wallpaperAllowed);
                                        if (fileUri == null) {
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        String originalPath;
                                        File file = new File(fileUri.getPath());
                                        // Get the absolute path of the written file
                                        originalPath = file.getAbsolutePath();
                       
                                        ContentResolver contentResolver = getContentResolver();
                                        // Looks for an existing MediaStore image row whose DATA
                                        // column equals the file's absolute path. The scan
                                        // broadcast may not have finished yet, so when no row is
                                        // found but the file exists, a row is inserted directly
                                        // from that path.
                                        Cursor cursor = contentResolver.query(
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                                new String[] {MediaStore.Images.Media._ID},
                                                MediaStore.Images.Media.DATA + "=? ",
                                                new String[] { originalPath }, null);
                                        Uri mediaUri = null;
                       
                                        if (cursor != null && cursor.moveToFirst()) {
                                                // Appending the row id to the images collection Uri
                                                // gives that image's content Uri, for example
                                                // .../images/media/42 for id 42.
                                                int id = cursor.getInt(cursor
                                                                .getColumnIndex(MediaStore.MediaColumns._ID));
                                                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                                        } else if (file.exists()) {
                                                ContentValues values = new ContentValues();
                                                values.put(MediaStore.Images.Media.DATA, originalPath);
                                                mediaUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        }
                                        if (cursor != null) {
                                                cursor.close();
                                        }
                       
                       
                                        // If neither the query nor the insert produced a Uri, the
                                        // method ends without any message.
                                        if(mediaUri != null) {
                                                // ATTACH_DATA with a content Uri lets the user
                                                // choose an app that sets the image as wallpaper.
                                                // The read and write grants let that app open the
                                                // row.
                                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                // Set the media store URI as the data for the intent
                                                intent.setDataAndType(mediaUri, "image/*");
                                                intent.putExtra("mimeType", "image/*");
                                                // Grant read and write access to the receiving app
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        
                                                Intent chooser = Intent.createChooser(intent,
                                                                getString(R.string.set_as_chooser_title));
                                                // On this route wallpaperPending stays false, so
                                                // WallpaperSetReceiver shows no toast when the
                                                // chosen app sets the wallpaper.
                                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                        
                                                try {
                                                        startActivity(chooser);
                                                } catch (ActivityNotFoundException e) {
                            // Used only when no activity can handle the chooser: first the compat
                            // alternative, otherwise the same setStream fallback as the old-SDK
                            // route.
                            if (WallpaperCompat.hasAlternative()) {
                                WallpaperCompat.launchAlternative(this);
                            } else {
                                try {
                                if(assetPath != "") {
                                        try (InputStream stream = getResources().getAssets().open(assetPath)) {
                                                    wallpaperPending = true;
                                        // Fall back to setting the wallpaper via input stream
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        getActivityTitleForAnalytics();
                                                } catch (IOException e1) {
                                                        wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG).show();
                                        }
                                }
                                } catch (NullPointerException e2) {
                                }
                            }
                                                }
                    
                                }
                        }
            }
        }
    }

@Override
     protected boolean getHandleCustomWindowColor() {   
         return false;       
     }

    
    @Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from the activity_000_classes string array
        // resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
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
     * The menu item id carries the adapter position, and the group id picks the action: 1 is
     * wallpaper and 3 is share, matching the groups added in onCreateContextMenu. Group 2 does
     * nothing. Id -1, which is also what an item added at an unknown position gets, goes to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = item.getItemId();
        final int groupId = item.getGroupId();
        // Mark if handled
        boolean handled = true;
    
        switch(index) {
            case -1:
                // Pass to super to handle home, up, etc
                handled = super.onContextItemSelected(item);
                break;
            default:
                // Handle within group
                switch(groupId) {
                    case 1:
                        // Applies to set as wallpaper
                        if(wallpaperAllowed) {
                            // The code and the index are saved first because a granted request is
                            // finished later by onRequestPermissionsResult, which needs both.
                            storagePermissionCode = 2;
                            pendingItemId = index;
                            // Request appropriate permissions
                                if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    // Show an explanation, then request the permission
                                    // if the user accepts.
                                    String message = getString(R.string.file_save_permission_request);
                                    // Both dialog buttons use this listener, but only the positive
                                    // one requests the permission. Cancel leaves the wallpaper
                                    // unset.
                                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            switch(which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery136838.this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                storagePermissionCode);
                                        default:
                                        }
                                        }
                                    };
                                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                        builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                                } else {
                                    // No explanation needed, we can request the permission.
                                    ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        storagePermissionCode);
                                }
                            } else {
                                       // Permission is already held, so the wallpaper is set at
                                       // once from the saved index.
                                       setAsWallpaper(pendingItemId);
                            }
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        // Sharing needs no storage permission. The asset is offered through a
                        // content Uri under this app's provider authority with the asset path
                        // appended, and the MIME type is declared as image/jpeg whatever the
                        // file's extension.
                        if(shareAllowed) {
                                Intent shareIntent = null;
                                if(shareAllowed) {
                                    shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("image/jpeg");
                                    String assetPath = getAssetPath(index);
                                    if(assetPath != "") {
                                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                                Uri.parse("content://com.pelrano.fnaffreddyshdwallPaper.provider.FileAssetProvider/"+
                                                        assetPath));
                                        shareIntent = Intent.createChooser(shareIntent, getString(
                                            R.string.share_using));
                                    } else {
                                            // An empty asset path means nothing is shared.
                                            shareIntent = null;
                                    }
                                } 
                            if(shareIntent != null) {
                                        startActivity(shareIntent);  
                                }           
                        }
                        break;
                    default:
                        handled = super.onContextItemSelected(item);
                        break;
                } 
        }
    
        // Return outcome of item selection
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Register receiver to listen for wallpaper set action
        registerReceiver(wallpaperReceiver,
                    new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        // Get the theme id based on the category
        if(themeId == -1) {
            // Resolved only while themeId is still unset.
            themeId = CategoryResolver.resolveThemeId(this);
        }
    
        setToolbarTitle(R.string.Gallery136838_activity_title);
    
        this.recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The thumbnail starts as a third of the shorter display side. The column count is the
            // width divided by it, rounded up, and the final size splits the width evenly.
            // Example, 1080x1920: min(360,640)=360, 1080/360 = 3 columns, size 360. Example,
            // 1920x1080: 360, 1920/360 = 5, which is below 5.33 so it becomes 6, size 1920/6 =
            // 320.
            Display display = ((WindowManager)getSystemService
                    (Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Target a 3 across width
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            // Determine number of columns
            columnCount = display.getWidth()/thumbnailSize;
            if (columnCount < (double) display.getWidth()/thumbnailSize) {
                        columnCount++;
            }
            // Calculate thumbnail size
            thumbnailSize = display.getWidth()/columnCount;
            // Set optimization flag
            recyclerView.setHasFixedSize(true);
            // Create layout manager: 0 is linear, 1 is grid
            switch (layoutMode) {
                // An unknown layoutMode falls through to the linear layout.
                default:
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            // Set layout manager
            recyclerView.setLayoutManager(layoutManager);
            // Create adapter and associate with recycler view
            adapter = new PhotoAdapter(this);   
            if (layoutMode == 1) {
                // Spacing is added only for the grid.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);   
        }
        
        
        // Load ad
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Fills the contentAdLayout container from the activity layout.
        AdLoader.loadInto(this, adLayout);
                    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister receiver for wallpaper set action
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
     * Only request code 2, the wallpaper storage request, is handled here; any other code goes to
     * the superclass. A denied or cancelled request, whose result arrays are empty, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
              // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                &&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted set as wallpaper
                    setAsWallpaper(pendingItemId);
                }
                    
                        return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
        // Uses the photo_index_main layout, which supplies the recycler and ad containers looked
        // up in onCreate.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        // Return a string representing the type of activity for analytics
        // tracking.
        return "Photo Index";
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        // Return a string representing the title of activity for analytics
        // tracking.
        return getString(R.string.Gallery136838_activity_title);    
    }
    @Override
    protected boolean isParentReachable() {
        // Asks the shared checker with the fixed "material" value.
        return navigationChecker.isReachable(this, "material");
    }

    /**
     * Gives the RecyclerView one cell per entry in the photo_index_files array. Its field
     * initializers run when onCreate builds it and read resources through the enclosing activity.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
    private ThumbnailCache imageCache = null;
    private final LayoutInflater inflater;
        private Context context;

    int arrayResId = R.array.Gallery136838_photo_index_files;
    Resources resources = getResources();
    /**
     * Positions index this array and, through getAssetPath, also photo_files. Both arrays
     * therefore need the same order and at least the same length.
     */
    String[] fileNames = resources.getStringArray(arrayResId);


    public PhotoAdapter(Context context) {
        this.context = context;
                inflater = LayoutInflater.from(context);
                // Takes the shared cache for this context.
                imageCache = ThumbnailCache.getInstance(context);   
    }

    /**
     * Holds one grid cell, opens the content activity on tap, and builds the long-press menu.
     */
    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnCreateContextMenuListener
    {


        ImageView thumbnail = null;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Set context menu listener if required
            if(wallpaperAllowed || shareAllowed) {
                itemView.setOnCreateContextMenuListener(this); 
            }
            thumbnail = itemView.findViewById(R.id.thumbnail);

            if(thumbnail != null) {
                // Square cells sized from the value onCreate computed.
                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));  
            }
        }
        // implements View.OnClickListener
            @Override
            public final void onClick(View v) {
               // getAdapterPosition can return -1 while the list is being laid out; the value is
               // passed on as it is.
               int index = getAdapterPosition();
               // Launch content activity for clicked item
               try {
                    // The content activity is loaded by name; if that class cannot be found, the
                    // tap does nothing.
                    Class<?> contentClass = Class.forName
                    ("com.pelrano.fnaffreddyshdwallPaper.Gallery136838_Content");
                       Intent intent = new Intent(Gallery136838.this, contentClass);
                       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                           // "index_position" is the extra key the content activity is given the
                           // position under.
                           intent.putExtra("index_position", index);
                           ActivityLauncher.launch(Gallery136838.this, intent);
                    } catch (ClassNotFoundException e) {

                    }
            }

            // implements View.OnCreateContextMenuListener
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
    ContextMenu.ContextMenuInfo menuInfo) {
            // The position becomes the menu item id. Groups 1 and 3 here must match the cases in
            // onContextItemSelected.
            int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                          
                if (wallpaperAllowed) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);  
                } 
            
                if (shareAllowed) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);  
                }           
            }
    }

    @Override
    public final int getItemCount() {
        // The item count is the number of thumbnail entries.
        return fileNames.length;
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the appropriate view
        View v = LayoutInflater.from(parent.getContext())
                      .inflate(R.layout.index_grid_entry, parent, false);
        // Create the holder and return
        return new ThumbnailHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Cast the holder
        ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
        
        if (thumbnailHolder == null) { return; }
        if (thumbnailHolder.thumbnail == null) { return; }

        // Built from the photo_index_files entry, not from photo_files.
        String assetPath = "Gallery136838/gallery_769065_611519_136838/" + fileNames[position];
        ThumbnailCallback callback = new ThumbnailCallback(thumbnailHolder.thumbnail, assetPath);
        // The view is tagged with the requested path, and the callback gets both the view and the
        // path. The tag is cleared only when a cached image is set right away.
        thumbnailHolder.thumbnail.setTag(assetPath);
        // A non-null result is shown at once. On null the cell is left to the callback.
        BitmapDrawable cachedImage = imageCache.loadThumbnail(assetPath, callback);
        if (cachedImage != null) { thumbnailHolder.thumbnail.setImageDrawable(cachedImage);
        thumbnailHolder.thumbnail.setTag(null);    
     }

    }

}

     /**
      * Runs for every wallpaper change while the activity is registered. It shows the success
      * toast only when a stream-based set is pending, then clears the flag so each set shows the
      * toast at most once.
      */
     private final class WallpaperSetReceiver extends BroadcastReceiver {
             
             @Override
             public final void onReceive(Context context, Intent intent) {
                 if(wallpaperPending) {
                     Toast.makeText(context, R.string.wallpaper_set_successfully,
                             Toast.LENGTH_LONG).show();
                     wallpaperPending = false;
                             }
             }
         } 

}
