package com.galronex.texteditor.writeurduonphoto.draglistener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil.Sticker;

/**
 * Poetry image sticker. It starts as a square half the screen wide, with the bitmap fitted inside.
 * Rotations and the resize slider values are kept here so the sliders can show them again.
 */
public class StickerImageView extends Sticker {

    private final ImageView imageView;
    /**
     * Degrees, as last set by the rotation sliders.
     */
    private int xRotate, yRotate;
    private int stickerColor;
    private int maxValue, progressMaxVal;

    public StickerImageView(Context context) {
        // Width and height are both half the screen width in pixels, e.g. 540x540 on a 1080 px
        // wide screen.
        super(context, new ImageView(context), context.getResources().getDisplayMetrics().widthPixels / 2,
                context.getResources().getDisplayMetrics().widthPixels / 2);
        imageView = (ImageView) getMainView();
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public int getXRotate() {
        return xRotate;
    }

    /**
     * Tilts the whole sticker around its horizontal axis, in degrees.
     */
    public void setXRotate(int xRotate) {
        this.xRotate = xRotate;
        setRotationX(xRotate);
    }

    public int getYRotate() {
        return yRotate;
    }

    /**
     * Turns the whole sticker around its vertical axis, in degrees.
     */
    public void setYRotate(int yRotate) {
        this.yRotate = yRotate;
        setRotationY(yRotate);
    }

    /**
     * Paints every visible pixel of the image in the colour and keeps its transparency, so dark
     * calligraphy on a clear background takes the new colour.
     */
    public void stickerColorChange(int color) {
        // Kept so the colour panel can show it again.
        stickerColor = color;
        // SRC_ATOP draws the colour only where the image has alpha, weighted by that alpha, so
        // clear areas stay clear.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * 0 when the image is not tinted.
     */
    public int getStickerColor() {
        return stickerColor;
    }

    public void clearStickerColor() {
        // 0 marks the sticker as not tinted for getStickerColor.
        stickerColor = 0;
        imageView.clearColorFilter();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgressMaxVal(int progressMaxVal) {
        this.progressMaxVal = progressMaxVal;
    }
}
