package com.galronex.texteditor.writeurduonphoto.croplib;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns bitmaps by a fixed angle given by the subclass. Each call returns a new bitmap and leaves
 * the source as it was, so the caller decides when the old one can go.
 */
public abstract class BaseRotater {
    /**
     * Set once in the constructor and only read afterwards, so one rotater can serve many calls.
     */
    private final Matrix mMatrix = new Matrix();

    protected BaseRotater(float degrees) {
        mMatrix.setRotate(degrees);
    }

    /**
     * Returns a rotated copy of the bitmap; a quarter turn swaps its width and height. A null
     * bitmap, e.g. when Rotate is pressed before the photo has loaded, gives null.
     */
    public Bitmap rotate(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Bitmap.createBitmap moves the turned result back to the origin, so the matrix needs only
        // the angle and no pivot.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mMatrix, true);
    }

    /**
     * Nothing to release: the bitmaps it returned are not recycled, as the caller may still show
     * them.
     */
    public void destroy() {
    }
}
