package com.modal;

import android.graphics.Bitmap;

/**
 * A drawable found by Utility.getResources: its id, its position name and, when asked for, its
 * bitmap.
 */
public class ResourceInfo {
    private int resourceId;
    private String name;
    private Bitmap bitmap;

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
