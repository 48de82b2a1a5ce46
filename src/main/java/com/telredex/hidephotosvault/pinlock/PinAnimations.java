/*
 * Static property animations for a PIN indicator view: a 200 ms alpha fade up to full opacity, and
 * a short horizontal shake.
 */
package com.telredex.hidephotosvault.pinlock;

import android.animation.ObjectAnimator;

public class PinAnimations {

    public static void fadeIn(PinImageView imageView) {
        ObjectAnimator fadeObjectAnimator = ObjectAnimator.ofFloat(imageView, "alpha", .2f, 0.4f, 0.8f, 1.0f);
        fadeObjectAnimator.setDuration(200);
        fadeObjectAnimator.start();
    }

    public static void shake(PinImageView imageView) {
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(imageView, "translationX", -2, -4, -6, -8, -6, -4, -2, 0, 2, 4, 6, 8, 6, 4, 2, 0);
        shakeAnimator.setDuration(200);
        // A repeat count of 2 means three passes in all, so the whole shake lasts about 600 ms.
        shakeAnimator.setRepeatCount(2);
        shakeAnimator.start();
    }

}
