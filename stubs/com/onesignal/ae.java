// Stands in for OneSignal's entry class: its start-up builder keeps the opened-notification handler in openedHandler.
package com.onesignal;

import android.content.Context;

public class ae {
    public static f openedHandler;

    public static Builder a(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder a(f handler) {
            openedHandler = handler;
            return this;
        }

        public Builder a(boolean flag) {
            return this;
        }

        public void a() {
        }
    }

    public interface f {
        void a(x result);
    }
}
