/*
 * Checks Utility against the test app's drawables and a temporary file. A prefix lookup is
 * expected to return the matching drawables in name order, each with its id and decoded bitmap,
 * and to return an empty list for an unknown prefix. getBitmap is expected to decode an image path
 * and to return null for a missing file.
 */
package com.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.modal.ResourceInfo;
import com.tech.radhaswami.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void getResourcesFindsDrawablesByPrefix() {
        List<ResourceInfo> leaves = Utility.getResources("leaf", true, context);
        assertEquals(2, leaves.size());
        assertEquals("leaf1", leaves.get(0).getName());
        assertEquals(R.drawable.leaf1, leaves.get(0).getResourceId());
        // Different widths, 24 and 40, show that each entry carries the bitmap of its own
        // drawable.
        assertEquals(24, leaves.get(0).getBitmap().getWidth());
        assertEquals("leaf2", leaves.get(1).getName());
        assertEquals(40, leaves.get(1).getBitmap().getWidth());
        assertTrue(Utility.getResources("cloud", true, context).isEmpty());
    }

    @Test
    public void getBitmapDecodesFileOrGivesNull() throws Exception {
        File file = File.createTempFile("image", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is 7 px wide, so a width of 7 shows the bitmap was decoded from this file.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(7, Utility.getBitmap(file.getPath()).getWidth());
        // A path that does not exist gives null rather than an exception.
        assertNull(Utility.getBitmap(new File(file.getParent(), "missing.png").getPath()));
    }
}
