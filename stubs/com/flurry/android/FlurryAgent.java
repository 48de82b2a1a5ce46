// Stands in for the Flurry analytics agent and its Builder (withLogEnabled sets logging, build starts): nothing to start.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    public static class Builder {
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
