// Stands in for the analytics agent a_2 and its builder a_3 (a(boolean) sets logging, a(Context, key) starts): nothing to start.
package com.b.a;

import android.content.Context;

public class a_2 {
    public static class a_3 {
        public a_3 a(boolean logEnabled) {
            return this;
        }

        public void a(Context context, String apiKey) {
        }
    }
}
