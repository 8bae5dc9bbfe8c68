package com.startapp.sdk.adsbase.m;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Polls a weakly held view every 100 ms on the main thread for as long as the callback returns
 * true.
 */
public final class c {
    private final Handler a;
    private final int c_3;
    private final WeakReference<View> b;

    public interface a_2 {
        boolean onUpdate(boolean visibleView);
    }

    public c(View view, int checkFlags, a_2 callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        this.a = handler;
        this.b = new WeakReference<>(view);
        this.c_3 = checkFlags;
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The callback gets true when a_2.a returns null.
                if (callback.onUpdate(com.startapp.sdk.adsbase.m.a_2.a((View) c.this.b.get(), c.this.c_3, new AtomicReference()) == null)) {
                    c.this.a.postDelayed(this, 100L);
                }
            }
        }, 100L);
    }

    /**
     * Removes every pending post on this handler, which stops the polling loop.
     */
    public final void a() {
        this.a.removeCallbacksAndMessages(null);
    }
}
