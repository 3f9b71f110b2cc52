/*
 * Loads a bitmap from a file or an app asset and decodes it at a reduced sample size chosen from
 * the target bounds. Both public overloads open a stream and pass it to the private decoder. The
 * decoder reads only the image header, rewinds the stream, decodes the pixels and, for EXACT,
 * scales the result to the requested size. Any failure is logged and yields null.
 */
package com.daltetro.heliumcore.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import timber.log.Timber;

public class BitmapHelper {

    public static Bitmap getBitmap(File path, int maxWidth, int maxHeight, BitmapSizeRoundType bitmapSizeRoundType) {
        Bitmap bitmap = null;
        try {
             // The buffered wrapper supports mark and reset, which the decoder needs to read the
             // same file twice.
             bitmap = getBitmap(new BufferedInputStream(new FileInputStream(path)), maxWidth, maxHeight, bitmapSizeRoundType);
        } catch (Exception e) {
            Timber.e(e, "Failed to scale and load bitmap");
        }
        return bitmap;
    }

    public static Bitmap getBitmap(Context context, String filename, int maxWidth, int maxHeight, BitmapSizeRoundType bitmapSizeRoundType) {
        Bitmap bitmap = null;
        try {
            bitmap = getBitmap(context.getAssets().open(filename), maxWidth, maxHeight, bitmapSizeRoundType);
        } catch (Exception e) {
            Timber.e(e, "Failed to scale and load bitmap");
        }
        return bitmap;
    }


    private static Bitmap getBitmap(InputStream isBitmap, int maxWidth, int maxHeight, BitmapSizeRoundType bitmapSizeRoundType) {
        Bitmap bitmap = null;
        try {
            /* First decode with inJustDecodeBounds=true to check dimensions */
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The mark lets reset rewind past the header-only pass, so the second decode starts at
            // the beginning of the data.
            isBitmap.mark(Integer.MAX_VALUE);
            BitmapFactory.decodeStream(isBitmap, null, options);

            /* Calculate inSampleSize */
            int scaleRatio;
            // Example: a 4000x3000 image with bounds 1000x1000 gives max(4,3)=4 for DOWN and
            // min(4,3)=3 otherwise. Integer division gives 0 when the image is smaller than the
            // bounds. Zero bounds throw, which is logged and returns null.
            if (bitmapSizeRoundType.equals(BitmapSizeRoundType.DOWN)) {
                scaleRatio = Math.max(options.outWidth/maxWidth, options.outHeight/maxHeight);
            } else {
                scaleRatio = Math.min(options.outWidth/maxWidth, options.outHeight/maxHeight);
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scaleRatio;
            isBitmap.reset();
            bitmap = BitmapFactory.decodeStream(isBitmap, null, options2);
            if (bitmapSizeRoundType.equals(BitmapSizeRoundType.EXACT)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to scale and load bitmap");
        } finally {
            // The stream is closed here for both public callers, whether decoding succeeded or
            // failed.
            FileHelper.closeSilently(isBitmap);
        }
        return bitmap;
    }
}
