/*
 * Checks BitmapHelper.getBitmap on PNG files written to a temporary folder: DOWN keeps the aspect
 * ratio within the bounds, EXACT gives exactly the requested size, and a missing file gives null.
 * Native graphics mode makes Robolectric really encode and decode pixels, so the sizes read back
 * come from real decoding.
 */
package com.daltetro.heliumcore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File picture(int width, int height) throws Exception {
        // The name is fixed, so each test can call picture only once; newFile fails on a name that
        // already exists.
        File file = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void getBitmapScalesAPictureFile() throws Exception {
        File file = picture(400, 300);

        // 400x300 within 100x100: the width limits, scale 100/400 = 0.25, so 100x75.
        Bitmap down = BitmapHelper.getBitmap(file, 100, 100, BitmapSizeRoundType.DOWN);
        assertEquals(100, down.getWidth());
        assertEquals(75, down.getHeight());

        // EXACT ignores the 4:3 ratio and gives 120x50.
        Bitmap exact = BitmapHelper.getBitmap(file, 120, 50, BitmapSizeRoundType.EXACT);
        assertEquals(120, exact.getWidth());
        assertEquals(50, exact.getHeight());
    }

    @Test
    public void getBitmapOfAMissingFileIsNull() {
        assertNull(BitmapHelper.getBitmap(new File(folder.getRoot(), "none.png"), 100, 100, BitmapSizeRoundType.DOWN));
    }
}
