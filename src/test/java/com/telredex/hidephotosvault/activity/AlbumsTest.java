/*
 * Drives the albums screen (MainActivity) under Robolectric with native graphics, so covers decode
 * to real pixels that the tests can sample. Albums are reached by child position in the grid. Each
 * album's menu is reached by tapping a cell's dots view and clicking a popup row by its text, and
 * drawer rows through the toolbar's first ImageButton. settle follows each step that may hand work
 * to background AsyncTasks, and the vault folder is emptied before each test.
 */
package com.telredex.hidephotosvault.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.TestPhotos;
import com.telredex.hidephotosvault.c.HiddenPhoto;
import com.telredex.hidephotosvault.d.PhotoDbHelper;
import com.telredex.hidephotosvault.d.PhotoVault;
import com.telredex.hidephotosvault.d.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsTest {

    private Application app;
    private PhotoDbHelper db;

    @Before
    public void setUp() {
        app = TestPhotos.deviceWithStorage();
        TestPhotos.emptyVault();
        db = new PhotoDbHelper(app);
    }

    @Test
    public void albumsShowNameCountCoverAndAskBeforeExit() throws Exception {
        // Only the first path names a real file, a red JPEG, so the red cover checked below comes
        // from it.
        File photo = TestPhotos.photo("Camera", "cover.jpg", 0xFFE53935);
        db.insertPhoto(new HiddenPhoto(photo.getPath(), "/orig.jpg", "Documents"));
        // A .jpg holding plain text gives Security Card a row whose cover cannot be decoded; its
        // count still shows 1.
        File notAnImage = new File(photo.getParent(), "notes.jpg");
        Files.write(notAnImage.toPath(), "notes".getBytes());
        db.insertPhoto(new HiddenPhoto(notAnImage.getPath(), "/notes.jpg", "Security Card"));
        MainActivity main = launch();

        // A fresh start lists three default albums in this order.
        assertEquals(Arrays.asList("Documents", "Private Photo", "Security Card"), PreferenceStore.getAlbumImages(main));
        assertEquals("Documents (1)", title(main, 0));
        assertEquals("Private Photo (0)", title(main, 1));
        assertEquals("Security Card (1)", title(main, 2));
        Bitmap cover = ((BitmapDrawable) cover(main, 0)).getBitmap();
        int pixel = cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 100);
        Bitmap placeholder = ((BitmapDrawable) main.getDrawable(R.drawable.placeholder)).getBitmap();
        // An album with no photos shows the placeholder drawable, compared pixel by pixel.
        assertTrue(((BitmapDrawable) cover(main, 1)).getBitmap().sameAs(placeholder));
        assertEquals(main.getString(R.string.app_name), ((CollapsingToolbarLayout) main.findViewById(R.id.collapsing_toolbar)).getTitle());
        assertNotNull(((ImageView) main.findViewById(R.id.backdrop)).getDrawable());

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit?", shadowOf(exit).getMessage());
        // Declining keeps the screen; accepting finishes it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deniedStorageIsAskedForOnceNotOnEveryResume() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main.pause().resume();
        settle();
        // getLastRequestedPermission holds only the latest request; after a pause and resume it
        // must still carry request code 2.
        assertEquals(2, shadowOf(main.get()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void createAlbumAddsItToTheGrid() throws Exception {
        MainActivity main = launch();
        AlertDialog create = openCreate(main);
        assertEquals("Create Album", shadowOf(create).getTitle());
        ((EditText) create.findViewById(R.id.editAlbumName)).setText("Trips");
        create.findViewById(R.id.btnCreate).performClick();
        settle();
        assertFalse(create.isShowing());
        // The new album is appended after the three defaults, both in the grid and in the stored
        // list.
        assertEquals("Trips (0)", title(main, 3));
        assertEquals("Trips", PreferenceStore.getAlbumImages(main).get(3));

        AlertDialog cancelled = openCreate(main);
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertFalse(cancelled.isShowing());
    }

    @Test
    public void emptyAlbumNameIsRequiredOnCreateAndRename() throws Exception {
        MainActivity main = launch();
        AlertDialog create = openCreate(main);
        create.findViewById(R.id.btnCreate).performClick();
        // An empty name sets an error on the field and leaves the dialog open.
        assertEquals("Required Field", ((EditText) create.findViewById(R.id.editAlbumName)).getError().toString());
        assertTrue(create.isShowing());
        create.dismiss();

        AlertDialog rename = menu(main, 0, "Rename");
        EditText name = rename.findViewById(R.id.editAlbumName);
        // Rename opens the same dialog, filled with the current name.
        assertEquals("Documents", name.getText().toString());
        name.setText("");
        rename.findViewById(R.id.btnCreate).performClick();
        settle();
        assertEquals("Required Field", name.getError().toString());
        assertTrue(rename.isShowing());
        // The failed rename leaves the stored list unchanged.
        assertEquals(Arrays.asList("Documents", "Private Photo", "Security Card"), PreferenceStore.getAlbumImages(main));
    }

    @Test
    public void albumMenuRenamesDeletesAndUnlocksAll() throws Exception {
        // A PhotoVault is built before hideImage is called, as AlbumGridTest does in its setup.
        new PhotoVault(app);
        File doc = TestPhotos.photo("Camera", "doc.jpg", 0xFFE53935);
        File priv = TestPhotos.photo("Camera", "priv.jpg", 0xFF43A047);
        File card = TestPhotos.photo("Camera", "card.jpg", 0xFF1E88E5);
        byte[] privBytes = Files.readAllBytes(priv.toPath());
        PhotoVault.hideImage(doc.getPath(), "Documents", 0);
        PhotoVault.hideImage(priv.getPath(), "Private Photo", 1);
        PhotoVault.hideImage(card.getPath(), "Security Card", 2);
        File privVault = new File(db.getPhotosInFolder("Private Photo").get(0).getCurrentPath());
        File cardVault = new File(db.getPhotosInFolder("Security Card").get(0).getCurrentPath());
        // Deleting the original means the later unlock has to restore it from the vault copy.
        priv.delete();
        MainActivity main = launch();

        AlertDialog rename = menu(main, 0, "Rename");
        ((EditText) rename.findViewById(R.id.editAlbumName)).setText("Papers");
        rename.findViewById(R.id.btnCreate).performClick();
        settle();
        assertEquals("Papers (1)", title(main, 0));
        // Renaming moves the album's rows to the new name in the database as well.
        assertEquals(1, db.getPhotosInFolder("Papers").size());
        assertTrue(db.getPhotosInFolder("Documents").isEmpty());

        // Unlock all runs straight from the menu with no confirmation; the returned dialog is
        // ignored.
        menu(main, 1, "Unlock all");
        settle();
        assertArrayEquals(privBytes, Files.readAllBytes(priv.toPath()));
        assertFalse(privVault.exists());
        assertTrue(db.getPhotosInFolder("Private Photo").isEmpty());

        // Delete asks first. Accepting removes the vault files, the rows, and the album from both
        // the stored list and the grid.
        menu(main, 2, "Delete").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(cardVault.exists());
        assertTrue(db.getPhotosInFolder("Security Card").isEmpty());
        assertEquals(Arrays.asList("Papers", "Private Photo"), PreferenceStore.getAlbumImages(main));
        assertEquals(2, ((GridView) main.findViewById(R.id.gridFolderName)).getCount());
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        MainActivity main = launch();
        drawerRow(main, 1);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawerRow(main, 3);
        // Row 3 opens the store page for this package by its market URI.
        assertEquals("market://details?id=com.telredex.hidephotosvault", shadowOf(main).getNextStartedActivity().getDataString());
        for (int row = 4; row <= 6; row++) {
            drawerRow(main, row);
            Intent about = shadowOf(main).getNextStartedActivity();
            assertEquals(About_Us.class.getName(), about.getComponent().getClassName());
            // Rows 4 to 6 open About_Us with id "1" to "3"; row 5, for example, sends "2".
            assertEquals(String.valueOf(row - 3), about.getStringExtra("id"));
        }
    }

    /**
     * Opens the drawer with the toolbar's first ImageButton, taken to be the navigation button. It
     * then clicks a row of the first ListView in the content view and runs pending main-thread
     * work.
     */
    private void drawerRow(MainActivity main, int position) {
        find(main.findViewById(R.id.toolbar), ImageButton.class).performClick();
        ListView drawer = find(main.findViewById(android.R.id.content), ListView.class);
        assertTrue(drawer.isShown());
        drawer.performItemClick(null, position, position);
        idle();
    }

    /**
     * Depth-first search that returns the first view of the type, checking the root before its
     * children; it returns null when none match.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private AlertDialog openCreate(MainActivity main) {
        main.findViewById(R.id.fabAddFolder).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Expects the popup's content to be a LinearLayout of TextView rows, as ActionMenu builds
     * them, and clicks every row whose text matches. The dialog returned is simply the latest one,
     * which may be an older dialog if the row opens none.
     */
    private AlertDialog menu(MainActivity main, int cell, String row) {
        cell(main, cell).findViewById(R.id.dots).performClick();
        LinearLayout rows = (LinearLayout) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(row)) rows.getChildAt(i).performClick();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Drawable cover(MainActivity main, int i) {
        return ((ImageView) cell(main, i).findViewById(R.id.imgPhoto)).getDrawable();
    }

    private MainActivity launch() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * AsyncTask.execute(Runnable) uses the serial default executor, so the latch opens only after
     * tasks queued there earlier have run. The loop repeats while those tasks left work on the
     * main looper.
     */
    private void settle() throws InterruptedException {
        do {
            idle();
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.execute(queued::countDown);
            queued.await();
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * getChildAt counts only laid-out children, so index i is album i only while the grid is
     * scrolled to the top.
     */
    private View cell(MainActivity main, int i) {
        return ((GridView) main.findViewById(R.id.gridFolderName)).getChildAt(i);
    }

    private String title(MainActivity main, int i) {
        return ((TextView) cell(main, i).findViewById(R.id.txtFolderName)).getText().toString();
    }
}
