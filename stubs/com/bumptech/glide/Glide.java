// Stand-in for the Glide image loader and its request: decodes a file, sampled down, into an
// ImageView, or shows the placeholder when it can't be read.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telredex.hidephotosvault.d.ImageUtils;

import java.io.File;
import java.io.FileInputStream;

public class Glide {
    private String path;
    private int placeholder;

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String p) {
        path = p;
        return this;
    }

    public Glide load(File f) {
        path = f.getPath();
        return this;
    }

    public Glide d() {
        return this;
    }

    public Glide a() {
        return this;
    }

    public Glide placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /**
     * Decodes on the calling thread without caching, and shows the placeholder only on failure;
     * Glide loads asynchronously and shows it while loading.
     */
    public void into(ImageView view) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        decode(o);
        o.inSampleSize = ImageUtils.calculateInSampleSize(o, 512, 512);
        o.inJustDecodeBounds = false;
        Bitmap b = o.outWidth > 0 ? decode(o) : null;
        if (b != null) view.setImageBitmap(b);
        else if (placeholder != 0) view.setImageResource(placeholder);
    }

    private Bitmap decode(BitmapFactory.Options o) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, o);
        } catch (Exception e) {
            return null;
        }
    }
}
