/*
 * Sprite for one spinning flower. The constructor keeps the bitmap at full size and picks a random
 * speed, start column and sideways drift. handleFalling moves it down (or up in reverse) each call
 * and wraps it past the edges. draw paints it through the matrix from rotateMe, and every draw
 * turns it a further 10 degrees, so spin speed follows the draw rate. handleTouched pushes it away
 * from a touch point with a decaying step and clears touched when the step fades.
 */
package com.velmero;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

public class Flowers {

    private Bitmap bitmap;
    private float x;
    private float y;
    private float speedY;
    private int heightBound;
    private float rawX;
    private boolean touched;
    private float bounceOffset;
    private float xOffset;
    private Matrix matrix;
    private float deg = -5.0f;
    private float angle = 45.0f;
    private int degree = 0;
    private int width, height;

    public Flowers(Bitmap b, int heightBound, int widthBound) {
        Random rand = new Random();
        // Speed lies in [1, 4) pixels per call.
        speedY = rand.nextFloat() * 3 + 1;
        width = b.getWidth();
        height = b.getHeight();
        if (width <= 0 || height <= 0) {
            width = b.getWidth();
            height = b.getHeight();
        }
        // The target size equals the source size, so this yields a full-size copy.
        bitmap = Bitmap.createScaledBitmap(b, width, height, true);
        rawX = rand.nextFloat() * widthBound;
        x = rawX;
        // The sprite starts one full height above the top edge, hidden.
        y = -bitmap.getHeight();
        // The bound is widened by the sprite height, so the sprite wraps only after it is fully
        // below the bottom.
        this.heightBound = heightBound + bitmap.getHeight();
        bounceOffset = 8;
        touched = false;
        // The drift is drawn from [0, 3), and values of 1.5 or more are shifted down by 3, which
        // gives [-1.5, 1.5); for example, 2.4 becomes -0.6.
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
            c.drawBitmap(bitmap, rotateMe(), p);
        } catch (Exception e) {

        }
    }

    /**
     * The sprite rotates about its own center (integer halves, so a 31-pixel width pivots at 15)
     * and then moves to (x, y). deg goes -5, -15, -25 on successive calls, which turns the sprite
     * counterclockwise on screen.
     */
    public Matrix rotateMe() {
        Matrix matrix = new Matrix();
        matrix.postRotate(deg, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        matrix.postTranslate(x, y);
        deg = deg - 10.0f;
        return matrix;
    }

    public void handleFalling(boolean forward) {
        if (forward) {

            {
                y += speedY;
                x += xOffset;
                // Past the widened bottom bound, the sprite restarts just above the top at its
                // original column, which undoes the sideways drift.
                if (y >= heightBound) {
                    y = -bitmap.getHeight();
                    x = rawX;
                }
            }
        } else {
            { // Reverse gravity //
                y -= speedY;
                x += xOffset;
            }
            // Reverse mirrors the forward case: once the sprite is fully above the top it
            // re-enters from the bottom bound.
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
        // The touch is compared with the sprite's center, and the sprite moves away from it: a
        // touch to the right moves it left, and a touch below moves it up.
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
        // The step decays by 10% per call, starting at 8. On the 20th call it falls below 1
        // (8*0.9^20 is about 0.97), so it resets to 8 and touched is cleared.
        bounceOffset *= 0.9;
        if (bounceOffset < 1) {
            bounceOffset = 8;
            touched = false;
        }
    }
}
