/*
 * Sprite for one firefly. The constructor shrinks the given bitmap by a random factor and picks a
 * random speed, start column and drift. handleFalling moves it one step per call and wraps it
 * around once it leaves the area. draw paints it on about half its calls, which makes it flicker.
 * The touched flag is set only through setTouched; after that, handleTouched pushes the sprite
 * away from a touch point with a shrinking step and clears the flag when the push has died out.
 * Position, speed and bounce distance are kept in fields between calls.
 */
package com.velmero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

public class FireFlies {

    Random rand = new Random();
    private Bitmap bitmap;
    private float x;
    private float y;
    private float speedY;
    private int heightBound, widthBound;
    private float rawX;
    private boolean touched;
    private float bounceOffset;
    private float xOffset;
    private float minScale = 0.01f;
    private int width, height;

    public FireFlies(Bitmap b, int heightBound, int widthBound) {
        // Speed lies in [1, 4) pixels per call.
        speedY = rand.nextFloat() * 3 + 1;
        // The scale lies in [0, 0.5), and values at or below 0.01 become 0.1. For example, a
        // 100x80 bitmap at scale 0.3 becomes 30x24.
        float scale = rand.nextFloat() * .5f;
        if (scale <= minScale) {
            scale = 0.1f;
        }
        width = (int) (b.getWidth() * scale);
        height = (int) (b.getHeight() * scale);
        // A very small source can round to 0 pixels, as a 2-pixel side at scale 0.3 does.
        // createScaledBitmap rejects sizes that are not positive, so the original size is kept in
        // that case.
        if (width <= 0 || height <= 0) {
            width = b.getWidth();
            height = b.getHeight();
        }
        bitmap = Bitmap.createScaledBitmap(b, width, height, true);
        rawX = rand.nextFloat() * widthBound;
        x = rawX;
        // The sprite starts one full height above the top edge, so it enters unseen.
        y = -bitmap.getHeight();
        // Both bounds are widened by the sprite's size, so wrapping happens only after the sprite
        // is fully past the edge.
        this.heightBound = heightBound + bitmap.getHeight();
        this.widthBound = widthBound + bitmap.getWidth();
        bounceOffset = 8;
        touched = false;
        // xOffset is drawn from [0, 3), and values of 1.5 or more are shifted down by 3, which
        // gives [-1.5, 1.5). For example, 2.1 becomes -0.9.
        if ((xOffset = rand.nextFloat() * 3.0f) >= 1.5f) xOffset -= 3.0f;

    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeedY() {
        return speedY;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(Canvas c, Paint p) {
        try {
            // Drawn on roughly half of the frames to make the flies flicker
            if (rand.nextInt(2) == 1) {
                c.drawBitmap(bitmap, x, y, p);
            }
        } catch (Exception e) {
            Log.d("Exception" + "drawCloud", "" + e);
        }
    }

    public void handleFalling(boolean forward) {
        // Going forward, speedY moves x and xOffset moves y, so the sprite travels to the right
        // while drifting up or down. Once it passes widthBound it restarts one width left of the
        // edge.
        if (forward) {
            {
                x += speedY;
                y += xOffset;
            }
            if (x >= widthBound) {
                x = -bitmap.getWidth();
                y = rawX;
            }
        } else {
            { // Reverse gravity //
                y -= speedY;
                x += xOffset;
            }
            // Going backward, the sprite rises, and once it is fully above the top it re-enters
            // from the widened bottom bound at its starting column.
            if (y <= -bitmap.getHeight()) {
                y = heightBound;
                x = rawX;
            }
        }
    }

    public void handleTouched(float touchX, float touchY) {
        // Get center of bitmap
        float left = x;
        float top = y;
        float right = left + bitmap.getWidth() / 2.0f;
        float bottom = top + bitmap.getHeight() / 2.0f;
        // The sprite steps away from the touch: a touch right of its center moves it left, and a
        // touch below its center moves it up.
        if (right <= touchX) {
            x -= bounceOffset;
            if (bottom <= touchY) {
                y -= bounceOffset;
            } else {
                y += bounceOffset;
            }
        } else {
            x += bounceOffset;
            if (bottom <= touchY) {
                y -= bounceOffset;
            } else {
                y += bounceOffset;
            }
        }
        // The step shrinks by 10% per call: 8, 7.2, 6.48 and so on. 8*0.9^19 is about 1.08 and
        // 8*0.9^20 is about 0.97, so the 20th call restores 8 and clears touched.
        bounceOffset *= 0.9;
        if (bounceOffset < 1) {
            bounceOffset = 8;
            touched = false;
        }
    }
}
