package com.galronex.texteditor.writeurduonphoto.constant;

import android.graphics.Bitmap;

/**
 * Values shared between screens for the life of the process.
 */
public class ConstantData {

    /**
     * True until the menu has been created once.
     */
    public static boolean IS_FIRST_TIME = true;

    /**
     * True when the picked gallery image becomes the background, false when it becomes a poetry
     * sticker.
     */
    public static boolean isGalleryFrame;

    /**
     * With FIT, the result lies inside dstWidth x dstHeight with the source's aspect ratio. For
     * example, 400x200 into 100x100 gives 100x50.
     */
    public static Bitmap createScaledBitmap(Bitmap src, ScalingUtilities.ScalingLogic scalingLogic, int dstWidth, int dstHeight) {
        // The smaller ratio wins, so neither side overshoots its box.
        float scale = Math.min((float) dstWidth / src.getWidth(), (float) dstHeight / src.getHeight());
        // Rounding can give 0 for a very thin source, which Bitmap.createScaledBitmap rejects. For
        // example, 1000x1 into 100x100 has scale 0.1, and its height 0.1 rounds to 0 but is kept
        // at 1.
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
