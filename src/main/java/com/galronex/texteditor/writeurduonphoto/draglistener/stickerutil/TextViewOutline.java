/*
 * Draws text with an outline by rendering it twice in onDraw: first as a stroke in the outline
 * color, then as the normal fill. The outline color is the stroke color with its alpha scaled by a
 * ratio from ConvertUtil.strokeAlphaCode, chosen by the alphaVa index, and the result is cached in
 * alphaColor. Each setter recomputes that cache. invalidate is ignored while isDrawing is set,
 * because onDraw swaps the text color in the middle of drawing.
 */
package com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewOutline extends AppCompatTextView {
    private float _strokeWidth = 0.0F;
    private int _strokeColor = Color.RED;
    private int alphaColor = 0;
    /**
     * Index into ConvertUtil.strokeAlphaCode. Any value passed to setStrokeAlpha must be a valid
     * index into that array.
     */
    private int alphaVa = 10;
    private boolean isDrawing;

    public TextViewOutline(Context context) {
        super(context);
    }

    public void setStrokeColor(int color) {
        this._strokeColor = color;
        getColorWithAlpha(color,ConvertUtil.strokeAlphaCode[this.alphaVa]);
    }

    public void setStrokeWidth(float width) {
        // The width is given in sp and stored in pixels. A width of zero or less skips the outline
        // pass entirely.
        this._strokeWidth = ConvertUtil.spToPx(getContext(), width);
    }

    public void setStrokeAlpha(int alphaVa) {
        this.alphaVa = alphaVa;
        getColorWithAlpha(_strokeColor,ConvertUtil.strokeAlphaCode[this.alphaVa]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this._strokeWidth > 0.0F) {
            // Draw the outline pass first, then restore the paint for the normal fill pass
            this.isDrawing = true;
            Paint paint = getPaint();
            int currentTextColor = getCurrentTextColor();
            // A zero value makes onDraw rebuild the color from the current stroke color and alpha
            // index.
            if (this.alphaColor == 0){
                getColorWithAlpha(_strokeColor,ConvertUtil.strokeAlphaCode[this.alphaVa]);
            }
            setTextColor(this.alphaColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(this._strokeWidth);
            super.onDraw(canvas);
            // Restoring the color, fill style and zero stroke width lets the second super.onDraw
            // draw the text normally over the outline.
            setTextColor(currentTextColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0.0F);
            this.isDrawing = false;
        }
        super.onDraw(canvas);
    }

    private void getColorWithAlpha(int color, float ratio) {
        // For example, opaque red (alpha 255) with a ratio of 0.5 gives round(127.5) = 128 as the
        // new alpha, while the RGB channels stay unchanged.
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        alphaColor = Color.argb(alpha, r, g, b);
    }

    @Override
    public void invalidate() {
        // setTextColor during the outline pass would otherwise trigger a redraw loop
        if (this.isDrawing) {
            return;
        }
        super.invalidate();
    }
}
