package com.galronex.texteditor.writeurduonphoto.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * Filled circle with a short text centred on it, used as the layer thumbnail of a text sticker.
 * The text is black on light colours and white on dark ones, and scales with the bounds.
 */
public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        // No size of its own, so an ImageView draws it over its whole area (a size of 0 would
        // make the ImageView skip it).
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        // Perceived brightness weights green most and blue least.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        textPaint.setColor(brightness > 150 ? Color.BLACK : Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is drawn first, so the text lands on top of it.
        super.draw(canvas);
        Rect bounds = getBounds();
        // Half the shorter side, so 100x80 bounds give 40 px text. The size is set on each draw to
        // follow the bounds.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // The baseline sits below the centre by half the glyph height, so the text is centred
        // vertically.
        float baseline = bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
