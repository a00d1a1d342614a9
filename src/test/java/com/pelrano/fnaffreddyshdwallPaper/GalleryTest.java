/*
 * Drives each of the three galleries through the real screens under Robolectric: the parameterized
 * runner makes one instance per gallery name and home-list row, and before each test the home row
 * is tapped and the started gallery activity is built from the captured intent. The tests check
 * the title, the thumbnail grid, the detail screen, the long-press menu, setting a wallpaper with
 * and without permission or a chooser app, sharing through the asset provider and Up navigation.
 */
package com.pelrano.fnaffreddyshdwallPaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of each gallery, through the real screens. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The permission the wallpaper choice asks for before writing to shared storage.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Positions of the two items in the long-press menu, as passed to clickOnItem.
     */
    private static final int WALLPAPER = 0, SHARE = 1;

    /**
     * Each row is a gallery class name and its position on the home list; the name also becomes
     * the test's display name.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][] {{"Gallery136833", 0}, {"Gallery136836", 1}, {"Gallery136838", 2}});
    }

    private final String name;
    private final int homePosition;
    private final String folder;
    private Application app;
    private Activity gallery;
    private CharSequence homeRowText;

    public GalleryTest(String name, int homePosition) {
        this.name = name;
        this.homePosition = homePosition;
        // Example: Gallery136836 gives Gallery136836/gallery_769065_611519_136836/, the folder its
        // detail screen reads from; substring(7) drops the Gallery prefix.
        this.folder = name + "/gallery_769065_611519_" + name.substring(7) + "/";
    }

    @Before
    public void openGallery() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test has a new application, so the app-wide thumbnail cache starts empty too.
        java.lang.reflect.Field cache = ThumbnailCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // A null receiver sets the static field, so the next getInstance builds a cache bound to
        // this test's application.
        cache.set(null, null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // HomeActivity sets its ListView as the whole content, so it is the content frame's first
        // child.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        homeRowText = ((TextView) list.getChildAt(homePosition)).getText();
        // The click records the started intent instead of opening a screen, so the gallery is
        // built by hand from that intent below.
        list.performItemClick(list.getChildAt(homePosition), homePosition, homePosition);
        Intent started = shadowOf(home).getNextStartedActivity();
        gallery = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        idle();
    }

    @Test
    public void homeListsTheGalleryByTitleAndOpensIt() {
        assertEquals(name, gallery.getClass().getSimpleName());
        assertEquals(homeRowText, gallery.getTitle());
    }

    @Test
    public void gridShowsSpacedSquareCellsWithLoadedThumbnails() throws Exception {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Thumbnails decode on the cache's background thread, so this sleeps and drains the
            // main looper up to 200 times, about two seconds, until the callback has set a
            // drawable.
            for (int wait = 0; wait < 200 && thumbnail.getDrawable() == null; wait++) {
                Thread.sleep(10);
                idle();
            }
            // Cells are expected 80 pixels wide, and the drawn bitmap narrower than the source
            // photo, proving the decode sampled it down.
            assertEquals(80, thumbnail.getLayoutParams().width);
            assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() < asset(i).getWidth());
        }
        // Checks a gap of at least 2 pixels between neighbouring cells.
        assertTrue(grid.getChildAt(1).getLeft() >= grid.getChildAt(0).getRight() + 2);
    }

    @Test
    public void tapOpensDetailOnThatPhoto() throws Exception {
        cell(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        // The tapped cell's index travels as the index_position extra that the detail screen
        // reads.
        assertEquals(1, started.getIntExtra("index_position", -1));
        Activity detail = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        assertEquals(gallery.getTitle(), detail.getTitle());
        Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.photo)).getDrawable()).getBitmap();
        // sameAs compares pixels, so the detail decode must be full size, unlike the grid
        // thumbnail.
        assertTrue(shown.sameAs(asset(1)));
    }

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() {
        AlertDialog menu = longPress(2);
        assertEquals("Photo", shadowOf(menu).getTitle());
        String[] titles = {"Set as wallpaper", "Share"};
        int[] groups = {1, 3};
        for (int i = 0; i < 2; i++) {
            MenuItem item = (MenuItem) shadowOf(menu).getAdapter().getItem(i);
            assertEquals(titles[i], item.getTitle());
            assertEquals(groups[i], item.getGroupId());
            assertEquals(2, item.getItemId());
        }
    }

    @Test
    public void setAsWallpaperAfterPermissionCopiesPhotoAndStartsChooser() throws Exception {
        choose(1, WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Without the permission the choice only requests it under code 2; nothing is copied or
        // broadcast until the result arrives.
        assertEquals(2, request.requestCode);
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        shadowOf(gallery).getNextStartedActivity(); // the permission dialog
        // Granting through the result callback resumes the pending copy of photo 1.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "FNAF Freddy\u2019s 2 HD wallPaper");
        assertArrayEquals(assetBytes(1), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // The copy is announced to the media scanner, and the chooser wraps an ATTACH_DATA intent
        // carrying a content Uri.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(scan.getData().getPath().endsWith("/wallpaper.jpg"));
        Intent attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("content", attach.getData().getScheme());

        // With the permission already held the copy happens at once; the existing wallpaper.jpg
        // makes this copy take the name wallpaper1.jpg.
        shadowOf(app).grantPermissions(STORAGE);
        choose(0, WALLPAPER);
        assertArrayEquals(assetBytes(0), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertNotNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void failedCopyStartsNoChooserAndSaysSo() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file where the app's folder should be: the copy can't be written.
        assertTrue(new File(pictures, "FNAF Freddy\u2019s 2 HD wallPaper").createNewFile());
        shadowOf(app).grantPermissions(STORAGE);
        choose(1, WALLPAPER);
        // A failed copy must stop before both the scan broadcast and the chooser, leaving only the
        // failure toast.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explanationDialogAsksOnlyOnOkAndRefusalDoesNothing() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        choose(1, WALLPAPER);
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(explanation).getMessage());
        // Cancelling the explanation must not request the permission.
        explanation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        choose(1, WALLPAPER);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        // An empty result, as when the request is interrupted, and a denial must both be ignored
        // without copying.
        gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void withoutChooserAppWallpaperIsSetDirectlyAndToastShownOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities makes startActivity throw when no activity matches, so the chooser
        // cannot open and the screen sets the wallpaper through WallpaperManager itself.
        shadowOf(app).checkActivities(true);
        choose(2, WALLPAPER);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertTrue(wallpaper.sameAs(asset(2)));
        // The first WALLPAPER_CHANGED broadcast shows the toast; the second must not, so the
        // screen reacts only once.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void shareServesThePhotoThroughTheProvider() throws Exception {
        choose(2, SHARE);
        // The share goes through a chooser whose EXTRA_INTENT holds the SEND intent.
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri is the provider authority followed by the asset path, here photo_3 for
        // index 2.
        assertEquals("content://com.pelrano.fnaffreddyshdwallPaper.provider.FileAssetProvider/" + folder + "photo_3.jpg", stream.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes(2), in.readAllBytes());
        }
        try {
            // A path with no matching asset must surface as FileNotFoundException from the
            // provider.
            app.getContentResolver().openInputStream(Uri.parse(stream + ".missing"));
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void upGoesToHome() {
        assertTrue((gallery.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up must start HomeActivity and finish the gallery, as the base screen's
        // onOptionsItemSelected does.
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(HomeActivity.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    private View cell(int index) {
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(index);
    }

    private AlertDialog longPress(int index) {
        cell(index).performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void choose(int index, int item) {
        // clickOnItem takes the menu position, WALLPAPER or SHARE; idling then runs the work the
        // choice posted.
        shadowOf(longPress(index)).clickOnItem(item);
        idle();
    }

    private byte[] assetBytes(int index) throws Exception {
        // Asset files are numbered from 1, so index 0 reads photo_1.jpg.
        try (InputStream in = app.getAssets().open(folder + "photo_" + (index + 1) + ".jpg")) {
            return in.readAllBytes();
        }
    }

    private Bitmap asset(int index) throws Exception {
        byte[] bytes = assetBytes(index);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
