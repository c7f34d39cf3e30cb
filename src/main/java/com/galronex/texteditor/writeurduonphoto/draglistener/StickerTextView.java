package com.galronex.texteditor.writeurduonphoto.draglistener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;

import com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil.Sticker;
import com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil.TextViewOutline;

/**
 * Text sticker that wraps its text. Every style value is kept here as the slider value that set
 * it, so the panels can show it again when the sticker is selected later. A new sticker shows
 * black centred text at 30 sp, without shadow, outline or gradient.
 */
public class StickerTextView extends Sticker {

    /**
     * Distance in pixels of one tap on the move buttons.
     */
    private static final int MOVE_STEP = 10;
    /**
     * Pixels of radial gradient radius per step of the radial spread slider. That slider's
     * maximum is one twelfth of the text height, so at its end the radius equals the height.
     */
    private static final int RADIAL_STEP = 12;

    private final TextViewOutline textView;
    /**
     * Font picked in the font panel, null for the default one. Bold and italic are added on top.
     */
    private Typeface font;
    /**
     * Bit mask: NORMAL is 0, BOLD 1, ITALIC 2, both 3.
     */
    private int fontStyle = Typeface.NORMAL;
    private boolean allCaps;
    private int textColor = Color.BLACK;
    /**
     * In sp.
     */
    private int textSizeVal = 30;
    /**
     * A transparent shadow is drawn but not seen. The radius must stay above 0, because 0 removes
     * the shadow layer, and then picking a colour would show nothing.
     */
    private int shadowColor = Color.TRANSPARENT;
    /**
     * Blur radius and downward offset, both in pixels.
     */
    private int shadowRadius = 4;
    private int shadowDy = 4;
    private int strokeWidth;
    private int strokeColor = Color.WHITE;
    private int strokeAlpha = 10;
    private int gradientType;
    private int gradientFirstColor = Color.RED;
    private int gradientSecondColor = Color.BLUE;
    /**
     * Direction steps from 0 to 7, each 45 degrees.
     */
    private int linearGradientAngel, radialGradientAngel;
    private int linearGradientHeight, radialGradientHeight, sweepGradientHeight;

    public StickerTextView(Context context) {
        // Wraps its content, so the sticker grows and shrinks with the text.
        super(context, new TextViewOutline(context), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView = (TextViewOutline) getMainView();
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeVal);
        textView.setStrokeColor(strokeColor);
        // Applied at once so the shadow layer exists before any shadow colour is picked.
        applyShadow();
        // The gradient is laid out on the text bounds, which change with the text, its size, its
        // font and the resize handle.
        textView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Type 0 is skipped because it has no shader to lay out.
            if (gradientType != 0) {
                setGradient();
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public String getText() {
        return textView.getText().toString();
    }

    public void onTextEdited(String text) {
        setText(text);
    }

    public void onTextStickerMoveLeft() {
        // MOVE_STEP is in pixels, not dp, so a tap covers about 3.3 dp on a 3x screen.
        setX(getX() - MOVE_STEP);
    }

    public void onTextStickerMoveRight() {
        setX(getX() + MOVE_STEP);
    }

    public void onTextStickerMoveUp() {
        setY(getY() - MOVE_STEP);
    }

    public void onTextStickerMoveDown() {
        setY(getY() + MOVE_STEP);
    }

    /**
     * Puts the text on the clipboard. False when there is no clipboard service.
     */
    public boolean copyTxt() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // "text" is the clip's label, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", getText()));
        return true;
    }

    public int getTextColorVal() {
        return textColor;
    }

    /**
     * A plain colour replaces any gradient.
     */
    public void setTextColor(int color) {
        textColor = color;
        // Reset before setGradient so the shader is removed. While a shader is set, it paints over
        // the plain colour.
        gradientType = 0;
        textView.setTextColor(color);
        setGradient();
    }

    public void setTextCapitalization() {
        allCaps = !allCaps;
        textView.setAllCaps(allCaps);
    }

    /**
     * 1 toggles bold and 2 toggles italic, on top of the current font.
     */
    public void setTextBold(int style) {
        // XOR flips one bit, so each call toggles. NORMAL with 1 gives BOLD, and a second call
        // gives NORMAL again. Any value other than 1 toggles italic.
        fontStyle ^= style == 1 ? Typeface.BOLD : Typeface.ITALIC;
        textView.setTypeface(font, fontStyle);
    }

    public void setTextUnderLine() {
        // XOR flips only the underline flag and leaves the other paint flags as they are.
        textView.setPaintFlags(textView.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Aligns the lines across; the text stays centred from top to bottom.
     */
    public void textAlignment(int gravity) {
        // Only the horizontal part of gravity is expected here; the vertical part is always
        // centred.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void onTextFontChanged(Typeface typeface) {
        font = typeface;
        // The style is passed again, since setting the typeface alone would drop bold and italic.
        textView.setTypeface(font, fontStyle);
    }

    public int getGradientType() {
        return gradientType;
    }

    /**
     * 0 is none, 1 linear, 2 radial and 3 reflected.
     */
    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
        setGradient();
    }

    public int getGradientFirstColor() {
        return gradientFirstColor;
    }

    public void setGradientFirstColor(int color) {
        gradientFirstColor = color;
        setGradient();
    }

    public int getGradientSecondColor() {
        return gradientSecondColor;
    }

    public void setGradientSecondColor(int color) {
        gradientSecondColor = color;
        setGradient();
    }

    public int getLinearGradientAngel() {
        return linearGradientAngel;
    }

    /**
     * 0 to 7: the linear gradient runs from the first to the second colour in direction
     * angel * 45 degrees, clockwise from left-to-right.
     */
    public void setLinearGradientAngel(int angel) {
        linearGradientAngel = angel;
        setGradient();
    }

    public int getRadialGradientAngel() {
        return radialGradientAngel;
    }

    /**
     * 0 to 7: the radial centre sits halfway from the middle of the text to its edge, in direction
     * angel * 45 degrees, clockwise from the right.
     */
    public void setRadialGradientAngel(int angel) {
        radialGradientAngel = angel;
        setGradient();
    }

    /**
     * Length in pixels over which the linear gradient changes colour, 0 until first seeded.
     */
    public int getLinearGradientHeight() {
        return linearGradientHeight;
    }

    public void setLinearGradientHeight(int height) {
        linearGradientHeight = height;
        setGradient();
    }

    public void setLinearGradientHeightInitial(int height) {
        setLinearGradientHeight(height);
    }

    /**
     * Radial spread in steps of RADIAL_STEP pixels of radius, 0 until first seeded.
     */
    public int getRadialGradientHeight() {
        return radialGradientHeight;
    }

    public void setRadialGradientHeight(int height) {
        radialGradientHeight = height;
        setGradient();
    }

    public void setRadialHeightInitial(int height) {
        setRadialGradientHeight(height);
    }

    /**
     * Distance in pixels from the middle line of the reflected gradient to its second colour, 0
     * until first seeded.
     */
    public int getSweepGradientHeight() {
        return sweepGradientHeight;
    }

    public void setSweepGradientHeight(int height) {
        sweepGradientHeight = height;
        setGradient();
    }

    public void setSweepHeightInitial(int height) {
        setSweepGradientHeight(height);
    }

    public int getTxtWidth() {
        return textView.getWidth();
    }

    public int getTxtHeight() {
        return textView.getHeight();
    }

    /**
     * Diagonal of the text view, the span of a gradient at 45 degrees.
     */
    public int getTxtTriangleLine() {
        // Example: a 300x400 text view gives 500.
        return (int) Math.hypot(textView.getWidth(), textView.getHeight());
    }

    /**
     * Puts the shader of the current gradient type on the text paint, or removes it for type 0.
     * A spread of 0 is drawn as 1, since a gradient cannot have zero length.
     */
    public void setGradient() {
        // Width and height are 0 before the first layout. The gradient is then laid out again by
        // the layout listener once the text has a size.
        float centerX = textView.getWidth() / 2f;
        float centerY = textView.getHeight() / 2f;
        Shader shader = null;
        if (gradientType == 1) {
            double angle = Math.toRadians(linearGradientAngel * 45);
            // The two ends sit half the spread on each side of the centre, so the colour change is
            // centred on the text.
            float half = Math.max(1, linearGradientHeight) / 2f;
            // Example: angel 1 is 45 degrees. With a spread of 100, half is 50 and dx = dy ≈ 35.4.
            float dx = (float) Math.cos(angle) * half;
            float dy = (float) Math.sin(angle) * half;
            shader = new LinearGradient(centerX - dx, centerY - dy, centerX + dx, centerY + dy,
                    gradientFirstColor, gradientSecondColor, Shader.TileMode.CLAMP);
        } else if (gradientType == 2) {
            double angle = Math.toRadians(radialGradientAngel * 45);
            // Half of the half-size, i.e. a quarter of the width from the centre. With width 200
            // and angel 0, x is 100 + 50 = 150.
            float x = centerX + (float) Math.cos(angle) * centerX / 2;
            float y = centerY + (float) Math.sin(angle) * centerY / 2;
            // Example: 5 steps give a radius of 60 px.
            shader = new RadialGradient(x, y, Math.max(1, radialGradientHeight) * RADIAL_STEP,
                    gradientFirstColor, gradientSecondColor, Shader.TileMode.CLAMP);
        } else if (gradientType == 3) {
            // Mirrored, so the colours run first to second from the middle line both up and down.
            shader = new LinearGradient(0, centerY, 0, centerY + Math.max(1, sweepGradientHeight),
                    gradientFirstColor, gradientSecondColor, Shader.TileMode.MIRROR);
        }
        // A null shader removes the gradient and the plain text colour shows again.
        textView.getPaint().setShader(shader);
        // Changing the paint's shader does not redraw the view by itself.
        textView.invalidate();
    }

    /**
     * 0 to 135 sp.
     */
    public int getTextSizeVal() {
        return textSizeVal;
    }

    public void setTextSizeVal(int textSizeVal) {
        this.textSizeVal = textSizeVal;
        // sp, so the size also follows the system font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeVal);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        applyShadow();
    }

    public int getShadowRadiusVal() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        applyShadow();
    }

    /**
     * Vertical shadow offset in pixels, positive downwards.
     */
    public int getShadowDyVal() {
        return shadowDy;
    }

    public void setShadowDy(int shadowDy) {
        this.shadowDy = shadowDy;
        applyShadow();
    }

    private void applyShadow() {
        // x offset is always 0, so the shadow falls straight below the text, or above it for a
        // negative offset.
        textView.setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
    }

    /**
     * Outline width in sp, 0 for none.
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        textView.setStrokeWidth(strokeWidth);
        textView.invalidate();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        textView.setStrokeColor(strokeColor);
        textView.invalidate();
    }

    /**
     * Index 0 to 10 into ConvertUtil.strokeAlphaCode.
     */
    public int getStrokeAlpha() {
        return strokeAlpha;
    }

    public void setStrokeAlpha(int strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        textView.setStrokeAlpha(strokeAlpha);
        textView.invalidate();
    }
}
