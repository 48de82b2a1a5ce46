// Stands in for Google Mobile Ads' NativeExpressAdView: an empty view that loads like the AdView stand-in.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
