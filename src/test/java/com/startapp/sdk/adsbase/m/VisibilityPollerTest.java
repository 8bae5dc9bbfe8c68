/*
 * Checks class c by recording each boolean its callback receives while the test advances the main
 * looper's clock by hand. Given a shown view, the test expects two true values within 250 ms.
 * After the view is hidden and the callback starts returning false, it expects exactly one false
 * value and then no more. A second instance that is stopped with a() at 150 ms must have recorded
 * only one value.
 */
package com.startapp.sdk.adsbase.m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VisibilityPollerTest {

    /**
     * idleFor moves the paused main looper's clock forward and runs the tasks that fall due in
     * that time.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pollsVisibilityUntilCallbackDeclinesOrStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        List<Boolean> seen = new ArrayList<>();
        // A one-element array lets the lambda read a value the test changes later.
        boolean[] keepPolling = {true};
        new c(view, 3, visible -> {
            seen.add(visible);
            return keepPolling[0];
        });
        wait(250);
        assertEquals(Arrays.asList(true, true), seen);
        view.setVisibility(View.GONE);
        keepPolling[0] = false;
        wait(100);
        assertEquals(Arrays.asList(true, true, false), seen);
        wait(300);
        // After the callback returned false, 300 more ms bring no further values.
        assertEquals(3, seen.size());

        seen.clear();
        view.setVisibility(View.VISIBLE);
        // List.add returns true, so this callback always returns true.
        c poller = new c(view, 3, visible -> seen.add(visible));
        wait(150);
        poller.a();
        wait(300);
        assertEquals(Arrays.asList(true), seen);
    }
}
