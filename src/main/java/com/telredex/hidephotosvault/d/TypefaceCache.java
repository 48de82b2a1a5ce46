/*
 * Loads typefaces from assets and keeps each in a static map keyed by asset path for reuse. A
 * failed load returns null and is not cached, so the next call tries again.
 */
package com.telredex.hidephotosvault.d;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {

    private static java.util.
            HashMap<String, Typeface> cache = new HashMap<>();

    public static Typeface loadTypeface(String assetPath, Context context) {
        Typeface typeface = cache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                cache.put(assetPath, typeface);
            } catch (Exception e) {
                typeface = null;
            }
        }
        return typeface;
    }
}
