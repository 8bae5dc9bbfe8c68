/*
 * Helpers that turn images into bitmaps. One method uses reflection over the generated R.drawable
 * class to gather every drawable whose field name starts with a prefix, and it can decode each
 * one. The other decodes an image file from a path in ARGB_8888. Both methods are static and keep
 * no state.
 */
package com.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.modal.ResourceInfo;
import com.tech.radhaswami.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Utility {
    private static final String TAG = "Utility";

    public static List<ResourceInfo> getResources(String name, boolean loadBitmap, Context context) {
        // Reflection returns the public static fields of R.drawable, and each field's int value is
        // a resource id; the JVM does not promise any order for these fields.
        Field[] drawables = R.drawable.class.getFields();
        List<Integer> resourcesId = new ArrayList<Integer>();
        for (Field f : drawables) {
            // This is a plain prefix test, so a prefix "leaf" matches both "leaf1" and "leafy". A
            // field that can't be read is silently left out.
            if (f.getName().startsWith(name)) {
                try {
                    resourcesId.add(f.getInt(null));
                } catch (Exception e) {
                }
            }
        }
        List<ResourceInfo> resourceInfos = new ArrayList<>();
        for (int i = 0; i < resourcesId.size(); i++) {
            ResourceInfo resourceInfo = new ResourceInfo();
            resourceInfo.setResourceId(resourcesId.get(i));
            // Names are renumbered from 1 in list order, so the third match becomes name+"3"
            // whatever its real field name is.
            resourceInfo.setName(name + (i + 1));
            if (loadBitmap) {
                // The bitmap is decoded only when loadBitmap is true, and then every match is
                // decoded up front.
                resourceInfo.setBitmap(BitmapFactory.decodeResource(context.getResources(), resourceInfo.getResourceId()));
            }
            resourceInfos.add(resourceInfo);
        }
        return resourceInfos;
    }

    public static Bitmap getBitmap(String imagePath) {

        Bitmap myBitmap = null;
        // Any failure, such as a missing file, is printed and leaves the result null, so callers
        // must handle a null bitmap.
        try {

            File imgFile = new File(imagePath);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream is = new FileInputStream(imgFile);
            myBitmap = BitmapFactory.decodeStream( is , null, bmOptions);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myBitmap;
    }
}
