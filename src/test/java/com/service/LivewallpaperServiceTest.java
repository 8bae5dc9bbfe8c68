/*
 * Drives the wallpaper engine directly under Robolectric with native graphics. setUp replays the
 * system's calls: create, size the surface to 320×480 and show it, which loads sprites from the
 * default preferences. Tests call drawFrame on an offscreen bitmap, then inspect its pixels or the
 * sprites' positions. Settings reach the engine only when it is shown again.
 */
package com.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.service.LivewallpaperService.LivewallpaperEngine;
import com.tech.radhaswami.LivewallpaperSettingsActivity;
import com.velmero.FireFlies;
import com.velmero.Leaves;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivewallpaperServiceTest {
    private static final int WIDTH = 320;
    private static final int HEIGHT = 480;

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private LivewallpaperEngine engine;
    /**
     * Each frame draws the full-size scaled background first, so reusing one bitmap leaves nothing
     * from earlier frames under it.
     */
    private final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        // The engine comes from a created service instance because LivewallpaperEngine is an inner
        // class of that service.
        engine = (LivewallpaperEngine) Robolectric.buildService(LivewallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
    }

    private void drawFrames(int count) {
        for (int i = 0; i < count; i++) {
            engine.drawFrame(new Canvas(frame));
        }
    }

    /**
     * Pixels are compared exactly, and the scan stops at the first match of up to 153600 pixels.
     */
    private boolean frameHas(int color) {
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (frame.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsBackgroundThenFallingSpritesOfKindsThatAreOn() {
        // With default settings, leaves and flowers are on and hearts and fireflies are off, and
        // each kind that is on gets 10 sprites.
        assertEquals(10, engine.leaves.size());
        assertEquals(10, engine.flowers.size());
        assertEquals(0, engine.hearts.size());
        assertEquals(0, engine.fireFlies.size());
        drawFrames(40);
        assertTrue(frameHas(Color.rgb(15, 23, 60)));
        assertTrue(frameHas(Color.rgb(46, 160, 67)) || frameHas(Color.rgb(20, 100, 30)));
        assertTrue(frameHas(Color.rgb(236, 72, 153)) || frameHas(Color.rgb(250, 204, 21)));
        assertTrue(!frameHas(Color.rgb(220, 20, 40)));

        // With reverse off, handleFalling(true) is expected to raise y on every untouched frame.
        float before = engine.leaves.get(0).getY();
        drawFrames(1);
        assertTrue(engine.leaves.get(0).getY() > before);
    }

    @Test
    public void touchPushesSpritesAwayFromThePoint() {
        drawFrames(40);
        float touchX = WIDTH / 2f, touchY = HEIGHT / 2f;
        // ACTION_DOWN at (160, 240) records that point and flags every sprite before the next
        // frame.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        List<Leaves> leaves = engine.leaves;
        float[] x = new float[leaves.size()], y = new float[leaves.size()];
        for (int i = 0; i < leaves.size(); i++) {
            assertTrue(leaves.get(i).isTouched());
            x[i] = leaves.get(i).getX();
            y[i] = leaves.get(i).getY();
        }
        drawFrames(1);
        for (int i = 0; i < leaves.size(); i++) {
            Leaves leaf = leaves.get(i);
            // The side depends on the sprite's centre before the frame. A leaf at x 100 and 24 px
            // wide has its centre at 112, which is at most 160, so it is left of the point and
            // must move to x 92.
            boolean left = x[i] + leaf.getBitmap().getWidth() / 2f <= touchX;
            boolean above = y[i] + leaf.getBitmap().getHeight() / 2f <= touchY;
            // Each axis moves 8 px away from the touch in one frame.
            assertEquals(left ? x[i] - 8 : x[i] + 8, leaf.getX(), 0.001f);
            assertEquals(above ? y[i] - 8 : y[i] + 8, leaf.getY(), 0.001f);
        }
    }

    @Test
    public void risingFirefliesStartWithinTheWidthOfAPortraitScreen() {
        // commit writes synchronously, so the next loadSprites reads both new values.
        prefs.edit().putBoolean("fireflies", true).putBoolean("reverse", true).commit();
        // Each round rebuilds all 10 fireflies, so their starting x is checked over several loads.
        for (int round = 0; round < 5; round++) {
            engine.onVisibilityChanged(true);
            assertEquals(10, engine.fireFlies.size());
            for (FireFlies fly : engine.fireFlies) assertTrue(fly.getX() < WIDTH);
        }
    }

    @Test
    public void settingsScreenIsTheWallpapersAndItsChoicesShowWhenNextVisible() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // This finds the manifest's wallpaper service together with its meta-data, which
        // WallpaperInfo reads to get the settings activity.
        List<ResolveInfo> services = pm.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), services.get(0));
        assertEquals(LivewallpaperService.class.getName(), info.getServiceName());
        assertEquals(LivewallpaperSettingsActivity.class.getName(), info.getSettingsActivity());

        LivewallpaperSettingsActivity settings =
                Robolectric.buildActivity(LivewallpaperSettingsActivity.class).setup().get();
        ((CheckBoxPreference) settings.findPreference("leaves")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("hearts")).setChecked(true);
        ((CheckBoxPreference) settings.findPreference("reverse")).setChecked(true);
        // Changing the checkboxes alone leaves the running engine's sprites as they were.
        assertEquals(10, engine.leaves.size());

        // Hiding and showing the wallpaper again runs loadSprites with the new values: leaves off,
        // hearts on, reverse on.
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertEquals(0, engine.leaves.size());
        assertEquals(10, engine.hearts.size());
        drawFrames(2);
        float before = engine.hearts.get(0).getY();
        drawFrames(1);
        // With reverse on, handleFalling(false) moves the hearts up, so y decreases.
        assertTrue(engine.hearts.get(0).getY() < before);
    }
}
