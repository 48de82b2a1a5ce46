/*
 * Decodes an image file into a bitmap at most 512 pixels on its longer side. decodeScaledBitmap
 * first reads only the bounds and picks a target size. It then passes the bounds to
 * calculateInSampleSize to choose the subsampling and decodes the pixels. Finally it stretches the
 * result to exactly the target size, applies the EXIF rotation and passes it through a JPEG encode
 * and decode.
 */
package com.telredex.hidephotosvault.d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * The options must already hold a file's bounds. The start value is the smaller of the rounded
     * height and width ratios, then it grows by one until the subsampled pixel count is at most
     * twice the requested count. For 4000x3000 and 512x384 both ratios round to 8, and 12,000,000
     * / 64 = 187,500 is under 393,216, so 8 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    public static Bitmap decodeScaledBitmap(String imagePath) {
        BitmapFactory.Options options;
        Bitmap unScaledBitmap, scaledBitmap;

        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        unScaledBitmap = BitmapFactory.decodeFile(imagePath, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        // A file that is not a decodable image has no size, and no bitmap is made for it.
        if (width <= 0 || height <= 0) {
            return null;
        }
        float ratio;
        int reqWidth, reqHeight;

        ratio = (float) width / (float) height;
        float maxSize = 512;
        // The longer side becomes 512 and the other keeps the aspect ratio: 4000x3000 gives
        // 512x384 and 3000x4000 gives 384x512. Images within 512 in both directions keep their
        // size.
        if (height > maxSize || width > maxSize) {

            if (ratio < 1) {
                reqWidth = (int) (width * (maxSize / height));
                reqHeight = (int) maxSize;
            } else if ((ratio) > 1) {
                reqHeight = (int) (height * (maxSize / width));
                reqWidth = (int) maxSize;
            } else {
                reqHeight = (int) maxSize;
                reqWidth = (int) maxSize;
            }
        } else {
            reqWidth = width;
            reqHeight = height;
        }
        // calculateInSampleSize needs the bounds from the first decode, and inJustDecodeBounds
        // must be cleared so the second decode yields pixels.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            unScaledBitmap = BitmapFactory.decodeFile(imagePath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }

        try {
            scaledBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ex) {
            scaledBitmap = null;
            ex.printStackTrace();
            return null;
        }

        // After the real decode, outWidth and outHeight hold the subsampled size: 4000x3000 at
        // sample size 8 decodes to 500x375, so ratioX is 512/500 = 1.024.
        float ratioX = reqWidth / (float) options.outWidth;
        float ratioY = reqHeight / (float) options.outHeight;
        float middleX = reqWidth / 2.0f;
        float middleY = reqHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(unScaledBitmap, middleX - unScaledBitmap.getWidth() / 2, middleY - unScaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // Only 90, 180 and 270 degree orientations are applied; any other value, or an unreadable
        // file, keeps the bitmap as drawn. A 90 degree turn makes 512x384 into 384x512.
        try {
            final ExifInterface exif = new ExifInterface(imagePath);
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }


        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        scaledBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return scaledBitmap;
    }
}
