// Replaces the StartApp SDK's view visibility check, which no registry serves.
package com.startapp.sdk.adsbase.m;

import android.graphics.Rect;
import android.view.View;

import java.util.concurrent.atomic.AtomicReference;

public class a_2 {

    /**
     * Returns null when the view passes the checks in checkFlags (1: it is shown; 2: it has an
     * area on screen) and puts its visible Rect in reference; otherwise the reason it is not
     * visible. A null view is never visible.
     */
    public static String a(View view, int checkFlags, AtomicReference<Rect> reference) {
        if (view == null) {
            return "view is gone";
        }
        if ((checkFlags & 1) != 0 && !view.isShown()) {
            return "view is not shown";
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect) && (checkFlags & 2) != 0) {
            return "view has no area on screen";
        }
        reference.set(rect);
        return null;
    }
}
