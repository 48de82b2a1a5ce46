/*
 * Exercises the vault's storage under Robolectric: PhotoDbHelper rows inserted, queried by folder,
 * moved and deleted; a PhotoVault hide and restore round trip that must keep every byte, remove
 * the row and broadcast a media scan; and ImageUtils' sample-size choice. setUp gives each test a
 * fresh device from TestPhotos and an emptied vault.
 */
package com.telredex.hidephotosvault.d;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.telredex.hidephotosvault.TestPhotos;
import com.telredex.hidephotosvault.c.HiddenPhoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VaultStorageTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestPhotos.deviceWithStorage();
        TestPhotos.emptyVault();
    }

    @Test
    public void dbInsertsMovesDeletesAndQueriesByFolder() {
        PhotoDbHelper db = new PhotoDbHelper(app);
        // The apostrophe in the folder name has to survive both the insert and the folder query.
        db.insertPhoto(new HiddenPhoto("/v/1", "/o/1.jpg", "Bob's"));
        db.insertPhoto(new HiddenPhoto("/v/2", "/o/2.jpg", "Bob's"));
        db.insertPhoto(new HiddenPhoto("/v/3", "/o/3.jpg", "Other"));
        List<HiddenPhoto> bobs = db.getPhotosInFolder("Bob's");
        assertEquals(2, bobs.size());
        // Rows come back in insertion order here, so index 0 is the first photo inserted.
        HiddenPhoto first = bobs.get(0);
        assertEquals("/v/1", first.getCurrentPath());
        assertEquals("/o/1.jpg", first.getImagePath());
        assertEquals("Bob's", first.getFolderName());
        // Moving one row turns the counts from 2 in Bob's and 1 in Other into 1 and 2.
        assertTrue(db.updateFolderName("Other", first.getId()));
        assertEquals(1, db.getPhotosInFolder("Bob's").size());
        assertEquals(2, db.getPhotosInFolder("Other").size());
        // Deletion is by row id; the moved photo leaves Other, which keeps only /v/3.
        db.deletePhoto(first.getId());
        List<HiddenPhoto> other = db.getPhotosInFolder("Other");
        assertEquals(1, other.size());
        assertEquals("/v/3", other.get(0).getCurrentPath());
        assertTrue(db.getPhotosInFolder("none").isEmpty());
    }

    @Test
    public void hideAndRestoreKeepTheBytes() throws Exception {
        File photo = TestPhotos.photo("Camera", "big.jpg", 0xFF43A047);
        // 2 * 1024 * 1024 + 12345 is 2,109,497 bytes from a fixed seed, so any lost or changed
        // byte fails the array checks.
        byte[] bytes = new byte[2 * 1024 * 1024 + 12345];
        new Random(7).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);
        PhotoVault vault = new PhotoVault(app);
        PhotoVault.hideImage(photo.getPath(), "Documents", 0);
        photo.delete();
        PhotoDbHelper db = new PhotoDbHelper(app);
        HiddenPhoto row = db.getPhotosInFolder("Documents").get(0);
        File hidden = new File(row.getCurrentPath());
        // The hidden copy lies directly in imageDir, whose value ends with a slash.
        assertEquals(PhotoVault.imageDir, hidden.getParent() + "/");
        assertTrue(hidden.getName(), hidden.getName().matches("[\\w-]+\\.txt"));
        assertEquals(photo.getPath(), row.getImagePath());
        assertArrayEquals(bytes, Files.readAllBytes(hidden.toPath()));
        vault.restoreImage(row.getCurrentPath(), row.getImagePath(), row.getId());
        assertArrayEquals(bytes, Files.readAllBytes(photo.toPath()));
        assertFalse(hidden.exists());
        assertTrue(db.getPhotosInFolder("Documents").isEmpty());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());

        // A restore whose folder is gone keeps the hidden copy and its row.
        PhotoVault.hideImage(photo.getPath(), "Documents", 1);
        // The && runs the folder delete only after the file delete, and File.delete removes a
        // directory only when it is empty.
        assertTrue(photo.delete() && photo.getParentFile().delete());
        // This is the only Documents row, since the earlier restore deleted the first one.
        row = db.getPhotosInFolder("Documents").get(0);
        vault.restoreImage(row.getCurrentPath(), row.getImagePath(), row.getId());
        assertTrue(new File(row.getCurrentPath()).exists());
        assertEquals(1, db.getPhotosInFolder("Documents").size());
    }

    @Test
    public void sampleSizeFitsTheRequestAndThePixelCap() {
        assertEquals(1, sample(100, 80, 200, 200));
        assertEquals(2, sample(2000, 1000, 500, 500));
        assertEquals(5, sample(4000, 100, 100, 100));
    }

    /**
     * Only outWidth and outHeight are filled in, so no bitmap is decoded and the result rests on
     * those sizes alone.
     */
    private static int sample(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.outWidth = width;
        o.outHeight = height;
        return ImageUtils.calculateInSampleSize(o, reqWidth, reqHeight);
    }
}
