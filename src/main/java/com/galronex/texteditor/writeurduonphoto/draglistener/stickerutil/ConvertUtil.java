package com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions shared by the text sticker views.
 */
public class ConvertUtil {

    /**
     * Alpha ratio for each step of the stroke opacity slider, from 0 (invisible) to 10 (opaque).
     */
    public static final float[] strokeAlphaCode = {0f, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f};

    /**
     * Unlike a dp conversion, this also follows the user's font size setting, so text stickers
     * grow with the system font scale.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
