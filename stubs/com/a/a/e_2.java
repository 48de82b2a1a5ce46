// Stand-in for the image loading library's request (obfuscated name e_2): decodes a file, sampled
// down, into an ImageView, or shows the placeholder when it can't be read.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telredex.hidephotosvault.d.ImageUtils;

import java.io.File;
import java.io.FileInputStream;

public class e_2 {
    private String path;
    private int placeholder;

    public static e_2 c(Context context) {
        return new e_2();
    }

    public static e_2 a(Context context) {
        return new e_2();
    }

    public e_2 a(String p) {
        path = p;
        return this;
    }

    public e_2 a(File f) {
        path = f.getPath();
        return this;
    }

    public e_2 d() {
        return this;
    }

    public e_2 a() {
        return this;
    }

    public e_2 a(int resId) {
        placeholder = resId;
        return this;
    }

    public void a(ImageView view) {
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
