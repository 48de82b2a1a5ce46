/*
 * Drives the album screen (HiddenImageActivity) and the image picker under Robolectric against a
 * vault emptied before each test. Results are checked in the photo database, on disk and in the
 * media store. Photos are hidden directly through PhotoVault or imported through the picker.
 * Operations on grid selections go through act, which clicks a button, optionally confirms, and
 * waits for the latest dialog to close.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.TestPhotos;
import com.telredex.hidephotosvault.c.HiddenPhoto;
import com.telredex.hidephotosvault.d.Constants;
import com.telredex.hidephotosvault.d.PhotoDbHelper;
import com.telredex.hidephotosvault.d.PhotoVault;
import com.telredex.hidephotosvault.d.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumGridTest {
    private Application app;
    private PhotoDbHelper db;

    @Before
    public void setUp() {
        app = TestPhotos.deviceWithStorage();
        TestPhotos.emptyVault();
        new PhotoVault(app);
        db = new PhotoDbHelper(app);
        // selectedPaths is static and outlives an activity, so picks from an earlier test would
        // otherwise show up as preselected.
        ImagePickerActivity.selectedPaths.clear();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Hides count red photos p0.jpg, p1.jpg and so on into "Documents" and deletes each source
     * file, so a later unlock has to rebuild the original from the vault copy. It returns the
     * album's rows, whose order the tests match against grid positions.
     */
    private List<HiddenPhoto> hide(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            File photo = TestPhotos.photo("Camera", "p" + i + ".jpg", Color.RED);
            PhotoVault.hideImage(photo.getPath(), "Documents", i);
            photo.delete();
        }
        return db.getPhotosInFolder("Documents");
    }

    private HiddenImageActivity open(String album) {
        return Robolectric.buildActivity(HiddenImageActivity.class, new Intent(app, HiddenImageActivity.class)
                .putExtra(Constants.FOLDER_NAME_KEY, album)).setup().get();
    }

    private static void select(HiddenImageActivity a) {
        ((GridView) a.findViewById(R.id.gridHideImage)).setItemChecked(0, true);
    }

    /**
     * Taps an operation button, answers the confirmation dialog when asked, then waits up to 10 s
     * for the latest dialog to close. It expects the action to have shown at least one dialog,
     * since getLatestDialog is read without a null check.
     */
    static void act(HiddenImageActivity a, int button, boolean confirm) throws InterruptedException {
        a.findViewById(button).performClick();
        if (confirm) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestPhotos.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void albumShowsItsPhotosAndBackEmptiesShareFolder() throws Exception {
        hide(2);
        HiddenImageActivity a = open("Documents");
        assertEquals("Documents", text(a.findViewById(R.id.toolbar_title)));
        assertEquals(2, ((GridView) a.findViewById(R.id.gridHideImage)).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.llNoImage).getVisibility());
        assertEquals(View.VISIBLE, open("Security Card").findViewById(R.id.llNoImage).getVisibility());
        // A leftover file in the share folder must be removed when the album is left with back.
        File shared = new File(PhotoVault.shareDir, "p0.jpg");
        shared.getParentFile().mkdirs();
        shared.createNewFile();
        a.onBackPressed();
        TestPhotos.await(() -> !shared.exists());
        assertFalse(shared.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void importPicksPhotosAndHidesThemIntoTheOpenAlbum() throws Exception {
        File a = TestPhotos.photo("Camera", "a.jpg", Color.RED);
        File b = TestPhotos.photo("Camera", "b.jpg", Color.GREEN);
        // A second bucket, whose photo c is entered last, gives the picker two bucket rows.
        TestPhotos.photo("Screens", "c.jpg", Color.BLUE);
        byte[] bytes = Files.readAllBytes(b.toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView albums = main.findViewById(R.id.gridFolderName);
        TestPhotos.await(() -> albums.getAdapter() != null);
        // Cell 2 is the third default album, Security Card, where the imported photo is later
        // found.
        albums.performItemClick(null, 2, 2);
        HiddenImageActivity album = Robolectric.buildActivity(HiddenImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        album.findViewById(R.id.fabAddImage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        // receiveResult below matches pick.intent to this request, so the same intent is reused
        // for each delivery.
        assertEquals(4, pick.requestCode);
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        ImagePickerActivity p = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ListView buckets = p.findViewById(R.id.list);
        assertEquals(2, buckets.getAdapter().getCount());
        View row = buckets.getAdapter().getView(1, null, buckets);
        assertEquals("Camera", text(row.findViewById(R.id.txtTitle)));
        // Camera's cover is expected to be b, the green photo entered after a, since TestPhotos
        // numbers date_added upward.
        int cover = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgLiveo)).getDrawable()).getBitmap().getPixel(8, 8);
        assertTrue(Color.green(cover) > 200 && Color.red(cover) < 50);
        buckets.performItemClick(null, 1, 1);
        GridView grid = p.findViewById(R.id.gallery_grid);
        assertEquals(View.GONE, buckets.getVisibility());
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)));
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals("2 selectes images", text(p.findViewById(R.id.tv_selected_title)));
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.selectedLayout).getVisibility());
        grid.performItemClick(null, 1, 1);
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.selectedLayout).getVisibility());
        ViewGroup strip = p.findViewById(R.id.rc_selected_photos);
        assertEquals(1, strip.getChildCount());
        strip.getChildAt(0).findViewById(R.id.iv_close).performClick();
        assertEquals("0 selectes images", text(p.findViewById(R.id.tv_selected_title)));
        assertEquals(0, strip.getChildCount());
        grid.performItemClick(null, 0, 0);
        // Back from a bucket's grid returns to the bucket list and keeps the selection. Back from
        // the list finishes the picker and clears selectedPaths.
        p.onBackPressed();
        assertEquals(View.VISIBLE, buckets.getVisibility());
        assertEquals(1, ImagePickerActivity.selectedPaths.size());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertTrue(ImagePickerActivity.selectedPaths.isEmpty());

        // A path already in selectedPaths shows as selected when the picker opens, so tapping b
        // makes two and tapping a then removes a.
        ImagePickerActivity.selectedPaths.add(a.getPath());
        p = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        ((ListView) p.findViewById(R.id.list)).performItemClick(null, 1, 1);
        grid = p.findViewById(R.id.gallery_grid);
        grid.performItemClick(null, 0, 0);
        assertEquals("2 selectes images", text(p.findViewById(R.id.tv_selected_title)));
        grid.performItemClick(null, 1, 1);
        assertEquals("1 selectes images", text(p.findViewById(R.id.tv_selected_title)));
        shadowOf(p).clickMenuItem(R.id.menu_done);
        assertTrue(p.isFinishing());
        // The picker's own result code and intent are delivered to the album, which hides the
        // chosen photo b into Security Card.
        shadowOf(album).receiveResult(pick.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        TestPhotos.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<HiddenPhoto> rows = db.getPhotosInFolder("Security Card");
        assertEquals(1, rows.size());
        assertEquals(b.getPath(), rows.get(0).getImagePath());
        // The hidden copy lives under imageDir with the original's bytes, while the source file
        // and its media store row are gone.
        assertTrue(rows.get(0).getCurrentPath().startsWith(PhotoVault.imageDir));
        assertArrayEquals(bytes, Files.readAllBytes(new File(rows.get(0).getCurrentPath()).toPath()));
        assertFalse(b.exists());
        assertEquals(0, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{b.getPath()}, null).getCount());
        assertEquals(1, ((GridView) album.findViewById(R.id.gridHideImage)).getAdapter().getCount());

        // A copy that fails, here for a file where the vault's folder should be, keeps the original.
        File blocked = new File(PhotoVault.imageDir);
        // The folder must be empty before it can be deleted; a plain file then takes its name.
        for (File f : blocked.listFiles()) f.delete();
        assertTrue(blocked.delete() && blocked.createNewFile());
        ImagePickerActivity.selectedPaths.add(a.getPath());
        // RESULT_OK comes with no intent here, so the album is expected to take the paths from
        // selectedPaths, seeded just above.
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, null);
        TestPhotos.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.exists());
        assertEquals(1, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{a.getPath()}, null).getCount());
        blocked.delete();
    }

    @Test
    public void selectionSelectsAllAndDeletes() throws Exception {
        List<HiddenPhoto> rows = hide(2);
        HiddenImageActivity a = open("Documents");
        select(a);
        // Checking one photo opens the action mode with a count title and shows the operations
        // bar.
        assertEquals("1 Selected", a.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llOperation).getVisibility());
        // Select all fills a partial selection and empties a full one: 1 goes to 2, then 2 goes to
        // 0.
        a.findViewById(R.id.llSelectAll).performClick();
        assertEquals("2 Selected", a.actionMode.getTitle().toString());
        a.findViewById(R.id.llSelectAll).performClick();
        assertEquals("0 Selected", a.actionMode.getTitle().toString());
        // All photos are selected again before the mode ends, so the "2 Selected" below holds only
        // if ending the mode resets both the selection and the toggle.
        a.findViewById(R.id.llSelectAll).performClick();
        a.actionMode.finish();
        select(a);
        a.findViewById(R.id.llSelectAll).performClick();
        assertEquals("2 Selected", a.actionMode.getTitle().toString());
        // Delete asks first. After confirming, the rows and vault files are gone, the operations
        // bar hides and the no-image hint shows.
        act(a, R.id.llDelete, true);
        assertTrue(db.getPhotosInFolder("Documents").isEmpty());
        assertFalse(new File(rows.get(1).getCurrentPath()).exists());
        assertEquals(View.GONE, a.findViewById(R.id.llOperation).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoImage).getVisibility());
    }

    @Test
    public void selectionUnlocksSharesAndMoves() throws Exception {
        // The move dialog lists albums from this preference list, so two names are registered.
        PreferenceStore.addAlbumImage(app, "Documents");
        PreferenceStore.addAlbumImage(app, "Private Photo");
        List<HiddenPhoto> rows = hide(3);
        byte[] first = Files.readAllBytes(new File(rows.get(0).getCurrentPath()).toPath());
        HiddenImageActivity a = open("Documents");
        select(a);
        // Unlock needs no confirmation. It writes the vault bytes back to the deleted source path
        // and drops the row, leaving two.
        act(a, R.id.llUnlock, false);
        assertArrayEquals(first, Files.readAllBytes(new File(rows.get(0).getImagePath()).toPath()));
        assertEquals(2, db.getPhotosInFolder("Documents").size());

        select(a);
        // Item 0 is now p1. Sharing puts a file named like its original into the share folder and
        // sends that one file Uri with ACTION_SEND_MULTIPLE.
        act(a, R.id.llShare, false);
        File shared = new File(PhotoVault.shareDir, "p1.jpg");
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals(Collections.singletonList(Uri.fromFile(shared)), sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.exists());

        select(a);
        a.findViewById(R.id.llMove).performClick();
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.list_folder);
        // The open album is left out, so of the two registered albums only Private Photo is
        // offered.
        assertEquals(1, folders.getCount());
        folders.performItemClick(null, 0, 0);
        assertEquals(rows.get(1).getId(), db.getPhotosInFolder("Private Photo").get(0).getId());
        assertEquals(1, ((GridView) a.findViewById(R.id.gridHideImage)).getAdapter().getCount());

        // With a single album registered there is nowhere to move, and a toast says so.
        PreferenceStore.saveAlbumImages(app, Collections.singletonList("Documents"));
        select(a);
        a.findViewById(R.id.llMove).performClick();
        assertEquals("You have only one folder", ShadowToast.getTextOfLatestToast());
    }
}
