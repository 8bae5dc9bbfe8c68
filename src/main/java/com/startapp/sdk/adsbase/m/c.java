/*
 * Polls a view on the main thread every 100 ms, starting 100 ms after construction. Each tick
 * passes the view, the flags and a new AtomicReference to com.startapp.sdk.adsbase.m.a_2.a. It
 * then calls the callback with true when that returns null. Polling continues only while the
 * callback returns true, and a() cancels every pending post.
 */
package com.startapp.sdk.adsbase.m;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class c {
    private final Handler handler;
    private final int checkFlags;
    private final WeakReference<View> viewReference;

    public interface a_2 {
        boolean onUpdate(boolean visibleView);
    }

    public c(View view, int checkFlags, a_2 callback) {
        this.handler = new Handler(Looper.getMainLooper());
        // Held weakly so the poller does not keep the view alive; get() can yield null once it is
        // collected.
        this.viewReference = new WeakReference<>(view);
        this.checkFlags = checkFlags;
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (callback.onUpdate(com.startapp.sdk.adsbase.m.a_2.a(c.this.viewReference.get(), c.this.checkFlags, new AtomicReference()) == null)) {
                    c.this.handler.postDelayed(this, 100L);
                }
            }
        }, 100L);
    }

    public final void a() {
        this.handler.removeCallbacksAndMessages(null);
    }
}
