/*
 * Runs a live wallpaper whose frame loop runs only while the wallpaper is visible. When it becomes
 * visible, loadSprites reads the settings, scales the background to the surface size and rebuilds
 * the sprite lists. draw() then locks the surface, calls drawFrame and posts itself again after
 * FRAME_DELAY_MILLIS. The surface size from onSurfaceChanged, the visible flag and the last touch
 * point are fields shared by these callbacks. A touch flags every sprite, and the next frame moves
 * each flagged sprite relative to that point instead of letting it fall.
 */
package com.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.common.Utility;
import com.modal.ResourceInfo;
import com.tech.radhaswami.R;
import com.velmero.FireFlies;
import com.velmero.Flowers;
import com.velmero.Hearts;
import com.velmero.Leaves;

import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpaper: a background with falling leaves, flowers, hearts and fireflies, chosen in
 * LivewallpaperSettingsActivity. A touch pushes the sprites away from the touched point.
 */
public class LivewallpaperService extends WallpaperService {
    /**
     * When at least one drawable matches a kind's prefix, that kind gets exactly this many
     * sprites, and the drawables are reused in turn: three matches give drawables
     * 0,1,2,0,1,2,0,1,2,0.
     */
    private static final int SPRITES_PER_KIND = 10;
    /**
     * This is the wait after one frame ends before the next starts, so frames come at most about
     * 25 times a second, and less often when drawing is slow.
     */
    private static final long FRAME_DELAY_MILLIS = 40;

    @Override
    public Engine onCreateEngine() {
        return new LivewallpaperEngine();
    }

    public class LivewallpaperEngine extends Engine {
        /**
         * A Handler built with no Looper uses the Looper of the thread that creates the engine, so
         * every frame runs on that thread.
         */
        private final Handler handler = new Handler();
        private final Paint paint = new Paint();
        /**
         * These lists are package-private so tests can read them. loadSprites replaces their
         * contents, and onTouchEvent and drawFrame iterate over them.
         */
        final List<Leaves> leaves = new ArrayList<>();
        final List<Flowers> flowers = new ArrayList<>();
        final List<Hearts> hearts = new ArrayList<>();
        final List<FireFlies> fireFlies = new ArrayList<>();
        /**
         * A single Runnable instance lets removeCallbacks find and cancel the pending frame.
         */
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        private Bitmap background;
        private int width, height;
        private boolean visible;
        /**
         * drawFrame passes the inverse to handleFalling, so with reverse off every untouched
         * sprite gets true.
         */
        private boolean reverse;
        /**
         * This is the last touch point, and every flagged sprite moves relative to the same point.
         */
        private float touchX, touchY;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this call the engine receives no MotionEvents, and onTouchEvent is never
            // called.
            setTouchEventsEnabled(true);
            // With readAgain false, the defaults in the settings XML are written only the first
            // time, so loadSprites sees the XML's checkbox defaults before the user changes
            // anything.
            PreferenceManager.setDefaultValues(LivewallpaperService.this, R.xml.settings, false);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            // While hidden, the sprites are built when the wallpaper next becomes visible.
            if (visible) {
                loadSprites();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // Sprites are rebuilt on every show, so settings changed while hidden take effect now,
            // and every sprite starts again from its constructor's position.
            if (visible) {
                loadSprites();
                draw();
            } else {
                // Cancelling the queued frame stops drawing while the wallpaper is hidden.
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Clearing visible means a draw() that is already running will not post another frame
            // onto a destroyed surface.
            visible = false;
            handler.removeCallbacks(drawRunner);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            // Only down and move update the point and the flags. Other actions, including up,
            // leave both unchanged.
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                touchX = event.getX();
                touchY = event.getY();
                for (Leaves sprite : leaves) sprite.setTouched(true);
                for (Flowers sprite : flowers) sprite.setTouched(true);
                for (Hearts sprite : hearts) sprite.setTouched(true);
                for (FireFlies sprite : fireFlies) sprite.setTouched(true);
            }
            super.onTouchEvent(event);
        }

        /**
         * Rebuilds the sprites of the kinds that are switched on, sized to the surface.
         */
        private void loadSprites() {
            // Before the first onSurfaceChanged, width and height are 0, and createScaledBitmap
            // rejects a zero size.
            if (width <= 0 || height <= 0) {
                return;
            }
            Context context = LivewallpaperService.this;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            reverse = prefs.getBoolean("reverse", false);
            background = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.background), width, height, true);
            // Clearing first stops repeated loads from stacking sprites, and it leaves the list of
            // any kind that is switched off empty.
            leaves.clear();
            flowers.clear();
            hearts.clear();
            fireFlies.clear();
            // The sprite constructors take the height before the width.
            for (Bitmap b : bitmaps(prefs, "leaves", "leaf")) leaves.add(new Leaves(b, height, width));
            for (Bitmap b : bitmaps(prefs, "flowers", "flower")) flowers.add(new Flowers(b, height, width));
            for (Bitmap b : bitmaps(prefs, "hearts", "heart")) hearts.add(new Hearts(b, height, width));
            for (Bitmap b : bitmaps(prefs, "fireflies", "firefly")) fireFlies.add(new FireFlies(b, height, width));
        }

        /**
         * One bitmap per sprite of a kind, taken in turn from the drawables with the prefix; none
         * when the kind is off.
         */
        private List<Bitmap> bitmaps(SharedPreferences prefs, String key, String prefix) {
            List<Bitmap> bitmaps = new ArrayList<>();
            // A key that is missing from the preferences counts as off.
            if (!prefs.getBoolean(key, false)) {
                return bitmaps;
            }
            List<ResourceInfo> resources = Utility.getResources(prefix, true, LivewallpaperService.this);
            // The isEmpty test keeps i % size from dividing by zero. With two leaf drawables, the
            // ten leaves alternate leaf1, leaf2, leaf1 and so on.
            for (int i = 0; i < SPRITES_PER_KIND && !resources.isEmpty(); i++) {
                bitmaps.add(resources.get(i % resources.size()).getBitmap());
            }
            return bitmaps;
        }

        private void draw() {
            SurfaceHolder holder = getSurfaceHolder();
            // lockCanvas gives null when the surface cannot be drawn. That frame is skipped, but
            // the loop is still rescheduled.
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    drawFrame(canvas);
                } finally {
                    // Unlocking in finally posts the canvas even if drawFrame throws, so the
                    // surface is never left locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // onVisibilityChanged(true) calls draw() while a frame may already be queued. Removing
            // it first keeps at most one frame pending.
            handler.removeCallbacks(drawRunner);
            if (visible) {
                handler.postDelayed(drawRunner, FRAME_DELAY_MILLIS);
            }
        }

        /**
         * Moves every sprite one step, away from the touch or with gravity, and draws the frame.
         */
        public void drawFrame(Canvas canvas) {
            // background stays null until the first successful loadSprites.
            if (background != null) {
                canvas.drawBitmap(background, 0, 0, paint);
            }
            // Kinds are drawn in list order, so flowers paint over leaves, hearts over flowers and
            // fireflies over all of them.
            for (Leaves sprite : leaves) {
                if (sprite.isTouched()) sprite.handleTouched(touchX, touchY);
                else sprite.handleFalling(!reverse);
                sprite.draw(canvas, paint);
            }
            for (Flowers sprite : flowers) {
                if (sprite.isTouched()) sprite.handleTouched(touchX, touchY);
                else sprite.handleFalling(!reverse);
                sprite.draw(canvas, paint);
            }
            for (Hearts sprite : hearts) {
                if (sprite.isTouched()) sprite.handleTouched(touchX, touchY);
                else sprite.handleFalling(!reverse);
                sprite.draw(canvas, paint);
            }
            for (FireFlies sprite : fireFlies) {
                if (sprite.isTouched()) sprite.handleTouched(touchX, touchY);
                else sprite.handleFalling(!reverse);
                sprite.draw(canvas, paint);
            }
        }
    }
}
