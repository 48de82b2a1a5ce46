/*
 * Hides photos by copying their bytes into a timestamped file under a hidden directory on external
 * storage and recording the copy through PhotoDbHelper. Restoring copies the bytes back, rescans
 * the restored file and removes the hidden copy, its row and its media entry. The database helper,
 * context, copy buffer and counters are static and shared by all calls. The constructor must run
 * before hideImage, restoreImage or scanMedia, which use dbHelper or context.
 */
package com.telredex.hidephotosvault.d;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.telredex.hidephotosvault.c.HiddenPhoto;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PhotoVault {


    public static String vaultRoot, imageDir;
    public static String privateAlbumName;

    /**
     * Last files written or removed; each hide or restore call overwrites them.
     */
    static File hiddenFile,restoredFile;
    static PhotoDbHelper dbHelper;
    static Context context;


    /**
     * Copy state shared by hideImage and restoreImage; each read takes at most bufferSize (1 MiB)
     * bytes.
     */
    public static int bufferSize;
    public static byte[] buffer;
    public static int availableBytes,chunkLength,bytesRead;

    static {
        vaultRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PhotoVault/";
        privateAlbumName="Private Photo";
        imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PhotoVault/.Image/";
        bufferSize=1048576;

        // The shareDir declaration below has no initializer, so this value stays.
        shareDir=Environment.getExternalStorageDirectory().getAbsolutePath() + "/.PhotoVault/.Share/";
    }

    public static String shareDir;

    /**
     * Replaces the static context and database helper for every caller.
     */
    public PhotoVault(Context context){
        this.context=context;
        dbHelper=new PhotoDbHelper(context);
    }


    /**
     * Copies the file into imageDir under the timestamp followed by index and ".txt", then inserts
     * a row with that path as the current path and the given path as the original. The original
     * file is left in place; any failure is logged and rethrown after the streams close.
     */
    public static Void hideImage(String path,String folderName,int index) throws IOException {

        DataOutputStream out = null;
        FileInputStream in = null;
        try {

            File originalFile= new File(path);
            String date = createTimestamp();
            ensureDirectory(imageDir);
            hiddenFile = new File(imageDir, date+""+index+".txt");

            // Read file and write to output stream
            out = new DataOutputStream(new FileOutputStream(hiddenFile));

            in = new FileInputStream(originalFile);

            // Each read asks for the bytes still available, capped at 1 MiB: a 2.5 MiB file copies
            // as 1, 1 and 0.5 MiB, and a zero-length read ends the loop. An empty file still gives
            // an empty copy and a row.
            availableBytes = in.available();

            buffer = new byte[chunkLength=Math.min(availableBytes,bufferSize)];

            bytesRead = in.read(buffer, 0, chunkLength);


            while (bytesRead > 0) {
                out.write(buffer, 0, bytesRead);

                availableBytes = in.available();

                chunkLength=Math.min(availableBytes,bufferSize);

                bytesRead = in.read(buffer, 0, chunkLength);
            }
            in.close();

            // Equals the hidden file's path because imageDir ends with a slash.
            dbHelper.insertPhoto(new HiddenPhoto(imageDir + date + String.valueOf(index) + ".txt", path, folderName));
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
        }

        return null;
    }

    public static String createTimestamp() {
        Date date = new Date();
        return DateFormat.format("yyyy-MM-dd_HH-mm-ss", date).toString();
    }

    /**
     * Deletes files-table rows matching the canonical path, falling back to it as the absolute
     * path when unreadable; if none were deleted and the paths differ, it retries with the
     * absolute path.
     */
    public static void deleteMediaEntry(ContentResolver resolver, File file) {
        String filePath;
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            filePath = file.getAbsolutePath();
        }
        Uri externalUri = MediaStore.Files.getContentUri("external");
        int deletedRows = resolver.delete(externalUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{String.valueOf(filePath)});
        if (deletedRows == 0 && !file.getAbsolutePath().equals(filePath)) {
            resolver.delete(externalUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        }
    }


    //scan media file
    public static void scanMedia(File file) {
        // From KitKat on, a scan broadcast is sent; before it, the scanner is called directly.
        // Both use the static context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            context.sendBroadcast(intent);
        } else {
            MediaScannerConnection.scanFile(context,
                    new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public final void onScanCompleted(String path, Uri uri) {
                        }
                    });
        }
    }

    /**
     * Deletes only the first image row whose data path equals the file's absolute path.
     */
    public static void removeFromMediaStore(File file,Context context) {
        String[] projection = {MediaStore.Images.Media._ID};

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            // Delete the matching entry by its ID
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        c.close();
    }



    public static void ensureDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Removes the image row like removeFromMediaStore, then clears files-table rows through
     * deleteMediaEntry; the file itself stays.
     */
    public static void deleteImageAndEntry(File file, Context context) {
        String[] projection = {MediaStore.Images.Media._ID};

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            // Delete the matching entry by its ID
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        c.close();
        deleteMediaEntry(contentResolver, file);
    }

    /**
     * Copies the hidden file to restorePath with the same chunked loop as hideImage. Only after
     * the copy succeeds does it scan the restored file, delete the row, remove the hidden file's
     * media entry and delete it.
     */
    public void restoreImage(String hiddenPath, String restorePath, String hiddenImageId) {

        FileInputStream in = null;
        DataOutputStream out = null;
        try {
            in = new FileInputStream(hiddenPath);

            availableBytes = in.available();
            buffer = new byte[chunkLength=Math.min(availableBytes,bufferSize)];

            bytesRead = in.read(buffer, 0, chunkLength);

            restoredFile = new File(restorePath);

            out = new DataOutputStream(new FileOutputStream(restoredFile));

            while (bytesRead > 0) {
                out.write(buffer, 0, bytesRead);

                availableBytes = in.available();

                chunkLength=Math.min(availableBytes,bufferSize);

                bytesRead = in.read(buffer, 0, chunkLength);
            }


        }catch (Exception e){
            e.printStackTrace();
            // The hidden copy and its row stay when the photo could not be written back.
            return;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        scanMedia(restoredFile);

        hiddenFile = new File(hiddenPath);

        dbHelper.deletePhoto(hiddenImageId);

        removeFromMediaStore(hiddenFile,context);

        hiddenFile.delete();
    }


}
