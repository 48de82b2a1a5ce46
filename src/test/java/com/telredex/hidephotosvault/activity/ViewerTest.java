/*
 * These tests cover the hidden-image screen for the "Documents" album: paging through photos, the
 * info dialog, slideshow timing, and deleting, unhiding, sharing and moving the shown photo, plus
 * adding photos through the picker and deleting a checked grid item. setUp gives each test an
 * empty vault with two albums. hide() stores the given files in "Documents" and returns that
 * album's rows, and viewer() opens the album and taps the first grid cell to open the pager.
 * Slideshow steps are driven by advancing the main looper's clock, and the counter "current/total"
 * shows which photo is shown.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static com.telredex.hidephotosvault.activity.AlbumGridTest.act;
import static com.telredex.hidephotosvault.activity.AlbumGridTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private Application app;
    private PhotoDbHelper db;

    @Before
    public void setUp() {
        app = TestPhotos.deviceWithStorage();
        TestPhotos.emptyVault();
        // The new instance is discarded, so only the side effects of constructing it matter here.
        new PhotoVault(app);
        db = new PhotoDbHelper(app);
        PreferenceStore.addAlbumImage(app, "Documents");
        PreferenceStore.addAlbumImage(app, "Private Photo");
    }

    /**
     * Returns the resource id that the play/pause drawable was created from, which tells btn_play
     * from btn_pause.
     */
    private static int icon(HiddenImageActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.imgPlayPause)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each file is hidden with its position i as the third argument, and the rows are then read
     * back from the database.
     */
    private List<HiddenPhoto> hide(File... files) throws IOException {
        for (int i = 0; i < files.length; i++) PhotoVault.hideImage(files[i].getPath(), "Documents", i);
        return db.getPhotosInFolder("Documents");
    }

    private static File[] photos() throws IOException {
        File[] f = new File[4];
        // Each photo gets a different colour: with i * 0x3F0000 added to the red channel, i = 1
        // gives 0xFF3F0000 and i = 3 gives 0xFFBD0000, so no two files have the same bytes.
        for (int i = 0; i < 4; i++) f[i] = TestPhotos.photo("Camera", "p" + i + ".jpg", 0xFF000000 | (i * 0x3F0000));
        return f;
    }

    private HiddenImageActivity viewer() {
        HiddenImageActivity a = Robolectric.buildActivity(HiddenImageActivity.class, new Intent(app, HiddenImageActivity.class)
                .putExtra(Constants.FOLDER_NAME_KEY, "Documents")).setup().get();
        AdapterView<?> grid = a.findViewById(R.id.gridHideImage);
        // Clicking position 0 opens the pager on the first photo.
        grid.performItemClick(null, 0, 0);
        return a;
    }

    private String counter(HiddenImageActivity a) {
        return text(a.findViewById(R.id.txtCurrent)) + "/" + text(a.findViewById(R.id.txtTotal));
    }

    private Dialog info(HiddenImageActivity a) {
        a.findViewById(R.id.llInfo).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void viewerStepsShowsInfoAndPlaysSlideShow() throws Exception {
        File[] f = photos();
        List<HiddenPhoto> rows = hide(f);
        PreferenceStore.savePreference(app, "timeDelay", "2");
        HiddenImageActivity a = viewer();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPager).getVisibility());
        assertEquals("1/4", counter(a));
        a.findViewById(R.id.llRight).performClick();
        assertEquals("2/4", counter(a));
        // Left from 2/4 goes to 1/4, and a second Left stays at 1/4, so paging does not wrap
        // around at the first photo.
        a.findViewById(R.id.llLeft).performClick();
        a.findViewById(R.id.llLeft).performClick();
        assertEquals("1/4", counter(a));
        Dialog d = info(a);
        assertEquals("p0.jpg", text(d.findViewById(R.id.txtImgName)));
        assertEquals("64 x 48", text(d.findViewById(R.id.txtImgResolution)));
        assertEquals(rows.get(0).getCurrentPath(), text(d.findViewById(R.id.txtImgPath)));
        d.dismiss();

        // With "timeDelay" set to "2", the first step comes at once (2/4 by 100 ms). The counter
        // is still 2/4 at 1900 ms and 3/4 by 2100 ms, so later steps come every 2000 ms.
        a.findViewById(R.id.llPlay).performClick();
        assertEquals(R.drawable.btn_pause, icon(a));
        idleFor(100);
        assertEquals("2/4", counter(a));
        idleFor(1800);
        assertEquals("2/4", counter(a));
        idleFor(200);
        assertEquals("3/4", counter(a));
        // Back during a slideshow only stops it: the icon returns to play, five more seconds pass
        // with no step, and the pager stays open.
        a.onBackPressed();
        assertEquals(R.drawable.btn_play, icon(a));
        idleFor(5000);
        assertEquals("3/4", counter(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutPager).getVisibility());

        // Restarting from 3/4 reaches 4/4, where the slideshow stops by itself and the icon
        // returns to play.
        a.findViewById(R.id.llPlay).performClick();
        idleFor(100);
        assertEquals(R.drawable.btn_pause, icon(a));
        idleFor(5000);
        assertEquals("4/4", counter(a));
        assertEquals(R.drawable.btn_play, icon(a));
        // Deleting the last photo shows the one before it, so the counter reads 3/3.
        act(a, R.id.btnViewerDelete, true);
        assertFalse(new File(rows.get(3).getCurrentPath()).exists());
        assertEquals("3/3", counter(a));
        // Back with no slideshow running closes the pager but keeps the activity open.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.layoutPager).getVisibility());
        assertFalse(a.isFinishing());
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void infoShowsSizeInKbThenMb() throws Exception {
        File kb = new File(app.getExternalFilesDir(null), "kb.jpg");
        File mb = new File(app.getExternalFilesDir(null), "mb.jpg");
        // 512000 bytes is 500 × 1024, shown as "500.00  KB"; 1572864 is 1.5 × 1048576, shown as
        // "1.50  MB". The two spaces are part of the expected text.
        Files.write(kb.toPath(), new byte[512000]);
        Files.write(mb.toPath(), new byte[1572864]);
        hide(kb, mb);
        HiddenImageActivity a = viewer();
        assertEquals("500.00  KB", text(info(a).findViewById(R.id.txtImgSize)));
        a.findViewById(R.id.llRight).performClick();
        assertEquals("1.50  MB", text(info(a).findViewById(R.id.txtImgSize)));
    }

    @Test
    public void viewerActionsActOnThePhotoShown() throws Exception {
        File[] f = photos();
        // The bytes of f[1] are read before hiding, so the unhidden file can be compared with them
        // later.
        byte[] restored = Files.readAllBytes(f[1].toPath());
        List<HiddenPhoto> rows = hide(f);
        // The originals are deleted, so unhiding must write the file back instead of finding it
        // still there.
        for (File file : f) file.delete();
        HiddenImageActivity a = viewer();

        // Deleting the first photo removes its file and its row, and the next photo becomes 1/3.
        act(a, R.id.btnViewerDelete, true);
        assertFalse(new File(rows.get(0).getCurrentPath()).exists());
        assertEquals(3, db.getPhotosInFolder("Documents").size());
        assertEquals("1/3", counter(a));
        assertEquals(rows.get(1).getCurrentPath(), text(info(a).findViewById(R.id.txtImgPath)));
        ShadowDialog.getLatestDialog().dismiss();

        // Unhiding the shown photo, f[1], writes its original bytes back to its original path and
        // leaves two photos.
        act(a, R.id.btnViewerUnlock, false);
        assertArrayEquals(restored, Files.readAllBytes(f[1].toPath()));
        assertEquals("1/2", counter(a));

        // Sharing finishes after the click returns, so the test polls until a start is queued. The
        // shown photo is copied into PhotoVault.shareDir under its own name and sent as a file Uri
        // in EXTRA_STREAM.
        a.findViewById(R.id.btnViewerShare).performClick();
        TestPhotos.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent sent = shadowOf(a).getNextStartedActivity();
        File shared = new File(PhotoVault.shareDir, f[2].getName());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(shared), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(shared.exists());

        // Picking the first folder in the move dialog puts the photo into "Private Photo", keeping
        // f[2]'s path as its image path.
        a.findViewById(R.id.btnViewerMove).performClick();
        ListView folders = ShadowDialog.getLatestDialog().findViewById(R.id.list_folder);
        folders.performItemClick(null, 0, 0);
        assertEquals(f[2].getPath(), db.getPhotosInFolder("Private Photo").get(0).getImagePath());
        assertEquals("1/1", counter(a));

        // Deleting the only remaining photo closes the pager and shows the empty-album view.
        act(a, R.id.btnViewerDelete, true);
        assertEquals(View.GONE, a.findViewById(R.id.layoutPager).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.llNoImage).getVisibility());

        PhotoVault.privateAlbumName = "Documents"; // as the albums screen sets it on opening one
        a.findViewById(R.id.fabAddImage).performClick();
        // selectedPaths is filled before the result arrives, and the result is delivered against
        // the intent captured from startActivityForResult. The test then waits for the progress
        // dialog to close before reading the rows.
        ImagePickerActivity.selectedPaths.add(TestPhotos.photo("Camera", "shell.jpg", 0xFFFF0000).getPath());
        ImagePickerActivity.selectedPaths.add(TestPhotos.photo("Camera", "ticket.jpg", 0xFF0000FF).getPath());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestPhotos.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<HiddenPhoto> added = db.getPhotosInFolder("Documents");
        ((GridView) a.findViewById(R.id.gridHideImage)).setItemChecked(1, true);
        // With grid position 1 checked, deleting removes only that row and its file; the first row
        // stays and the action mode is cleared.
        act(a, R.id.llDelete, true);
        assertEquals(added.get(0).getId(), db.getPhotosInFolder("Documents").get(0).getId());
        assertEquals(1, db.getPhotosInFolder("Documents").size());
        assertFalse(new File(added.get(1).getCurrentPath()).exists());
        assertNull(a.actionMode);
    }
}
