/*
 * Robolectric tests of the photo editor's stickers. Each test starts an editor, adds image
 * ("poetry") or text stickers, and drives the footer panels by clicking buttons, palette cells and
 * sliders. It then checks the view properties of the selected sticker. Touch helpers send down,
 * move and up events straight to a sticker: a touch on its middle selects and drags it, and one
 * near its bottom-right corner resizes it. A recording Canvas turns a TextView's draw passes into
 * a string, so stroke and fill passes can be compared.
 */
package com.galronex.texteditor.writeurduonphoto;

import static android.view.MotionEvent.*;
import static com.galronex.texteditor.writeurduonphoto.EditorTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.draglistener.StickerImageView;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerTextView;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Sets the slider as if the user had moved it, then idles so whatever the change triggers has
     * happened before the asserts run.
     */
    private static void seek(Activity a, int id, int v) {
        ((SeekBar) a.findViewById(id)).setProgress(v);
        idle();
    }

    private static int progress(Activity a, int id) {
        return ((SeekBar) a.findViewById(id)).getProgress();
    }

    /**
     * Sends one gesture. The down event is at (x, y) with time 0, and the move and up events are
     * at (x+dx, y+dy) with time 9. Passing dx = dy = 0 makes it a plain tap.
     */
    private static void touch(View v, float x, float y, float dx, float dy) {
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(obtain(0, 9, ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(obtain(0, 9, ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** Touches the sticker in the middle of its content and moves the finger by dx, dy. */
    private static void drag(ViewGroup s, float dx, float dy) {
        // Child 0 is the sticker's content. Its centre is clear of the corner controls, so the
        // touch selects or drags the sticker instead of closing or resizing it.
        View m = s.getChildAt(0);
        touch(s, m.getLeft() + m.getWidth() / 2f, m.getTop() + m.getHeight() / 2f, dx, dy);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static View layerRow(Activity a, int id) {
        RecyclerView list = ((DragListView) a.findViewById(R.id.layersList)).getRecyclerView();
        // Reads the row at adapter position 0. That view holder exists only if the list has been
        // laid out.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static int layers(Activity a) {
        return ((DragListView) a.findViewById(R.id.layersList)).getAdapter().getItemCount();
    }

    /** Records each text drawn: a view's paint style and text colour, or a drawable's string. */
    private static Canvas recorder(StringBuilder sb, TextView tv) {
        // A 9x9 bitmap is enough because the overrides below record calls instead of drawing
        // pixels.
        return new Canvas(Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) {
                // Ignores the text and the passed Paint. It logs the TextView's paint style and
                // current text colour in hex at the moment of the call, so a stroke pass and a
                // fill pass each leave their own entry.
                sb.append(tv.getPaint().getStyle()).append(Integer.toHexString(tv.getCurrentTextColor())).append(' ');
            }

            @Override
            public void drawText(String t, float x, float y, Paint p) {
                // A drawable that draws a plain String lands here. This overload never touches tv,
                // which is why recorder(thumb, null) works for thumbnails.
                sb.append(t);
            }
        };
    }

    private static String passes(TextView tv) {
        StringBuilder sb = new StringBuilder();
        tv.draw(recorder(sb, tv));
        return sb.toString();
    }

    @Test
    public void poetrySettingsEditTheSelectedImageSticker() {
        EditActivity a = startEditor();
        StickerImageView s = addPoetry(a);
        ImageView img = (ImageView) s.getMainView();
        // A new poetry sticker is 160 px wide and has no rotation, full alpha and no colour
        // filter.
        assertEquals(160, s.getWidth());
        assertEquals(0, s.getRotation() + s.getRotationX() + s.getRotationY(), 0);
        assertEquals(1, img.getAlpha(), 0);
        assertNull(img.getColorFilter());
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetryXImageView);
        seek(a, R.id.seekBarPoetryRotationX, 30);
        click(a, R.id.seekBarPoetryYImageView);
        seek(a, R.id.seekBarPoetryRotationY, 40);
        click(a, R.id.seekBarPoetryZImageView);
        seek(a, R.id.seekBarPoetryRotationZ, 50);
        assertEquals(30, s.getRotationY(), 0);
        assertEquals(40, s.getRotationX(), 0);
        assertEquals(50, s.getRotation(), 0);
        click(a, R.id.seekBarPoetrySizeImageView);
        // The resize slider shows the width minus 80, so 160 opens at 80. Setting it to 120 gives
        // 120 + 80 = 200 for both width and height.
        assertEquals(160 - 80, progress(a, R.id.seekBarPoetryResize1));
        seek(a, R.id.seekBarPoetryResize1, 120);
        assertEquals(200, s.getWidth());
        assertEquals(200, s.getHeight());
        click(a, R.id.seekBarPoetryAlphaImageView);
        seek(a, R.id.seekBarPoetryOpacity, 25);
        // The opacity slider maps progress/100 to alpha, so 25 becomes 0.25.
        assertEquals(0.25f, img.getAlpha(), 0);
        click(a, R.id.poetryColorImageView);
        clickCell(a, R.id.poetryColorPanelRecyclerView, 9);
        assertNotNull(img.getColorFilter());
        // Palette cell 9 sets a colour filter, and cell 1 removes it again.
        clickCell(a, R.id.poetryColorPanelRecyclerView, 1);
        assertNull(img.getColorFilter());

        StickerTextView t = addText(a, "abc");
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetryZImageView);
        seek(a, R.id.seekBarPoetryRotationZ, 90);
        click(a, R.id.seekBarPoetryAlphaImageView);
        seek(a, R.id.seekBarPoetryOpacity, 10);
        // The new text sticker is now selected. The poetry sliders must leave it alone, and they
        // must not reach the image sticker that was selected before it either.
        assertEquals(0, t.getRotation(), 0);
        assertEquals(1, t.getMainView().getAlpha(), 0);
        assertEquals(50, s.getRotation(), 0);
        assertEquals(0.25f, img.getAlpha(), 0);
    }

    /** The slider shows the sticker's width above a quarter of the screen, here 540 - 270. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void resizeSliderShowsTheStickersSizeOnAPhoneScreenEachTimeItOpens() {
        EditActivity a = startEditor();
        addPoetry(a);
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetrySizeImageView);
        // At 360 dp × xxhdpi the screen is 1080 px, a quarter is 270, and so a 540 px sticker
        // reads 270. Opening the alpha panel and coming back must not reset that value.
        assertEquals(270, progress(a, R.id.seekBarPoetryResize1));
        click(a, R.id.seekBarPoetryAlphaImageView);
        click(a, R.id.seekBarPoetrySizeImageView);
        assertEquals(270, progress(a, R.id.seekBarPoetryResize1));
    }

    @Test
    public void selectingAnotherImageStickerShowsItsOwnSliderValues() {
        EditActivity a = startEditor();
        StickerImageView first = addPoetry(a);
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetryXImageView);
        seek(a, R.id.seekBarPoetryRotationX, 30);
        StickerImageView second = addPoetry(a);
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetryXImageView);
        // The slider starts at 0 for the second sticker. A zero-distance drag reselects the first
        // one and brings back its own 30.
        assertEquals(0, progress(a, R.id.seekBarPoetryRotationX));
        drag(first, 0, 0);
        assertEquals(30, progress(a, R.id.seekBarPoetryRotationX));
        assertEquals(0, second.getRotationY(), 0);
    }

    @Test
    public void textPanelsStyleTheSelectedTextSticker() {
        EditActivity a = startEditor();
        StickerTextView s = addText(a, "abc");
        TextView tv = (TextView) s.getMainView();

        click(a, R.id.controlImageView);
        click(a, R.id.copyTxtBtn);
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        assertEquals("abc", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.txtRightMoveBtn);
        click(a, R.id.txtDowntMoveBtn);
        // Each arrow click moves the sticker by 10 px, so right then down puts it at (10, 10), and
        // left then up takes it back to the origin.
        assertEquals(10, s.getX(), 0);
        assertEquals(10, s.getY(), 0);
        click(a, R.id.txtLeftMoveBtn);
        click(a, R.id.txtUpMoveBtn);
        assertEquals(0, s.getX() + s.getY(), 0);

        click(a, R.id.alignImageView);
        click(a, R.id.alignCapitalBtn);
        click(a, R.id.alignBoldBtn);
        click(a, R.id.alignItalicBtn);
        click(a, R.id.alignUnderlineBtn);
        click(a, R.id.algnRi8Btn);
        Typeface before = tv.getTypeface();
        click(a, R.id.fontsImageView);
        clickCell(a, R.id.fontPanelRecyclerView, 1);
        // Picking font cell 1 after the style buttons swaps the typeface but keeps the bold-italic
        // style, all caps and underline flag set before it.
        assertNotSame(before, tv.getTypeface());
        assertTrue(tv.isAllCaps());
        assertEquals(Typeface.BOLD_ITALIC, tv.getTypeface().getStyle());
        assertTrue((tv.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, tv.getGravity() & (Gravity.HORIZONTAL_GRAVITY_MASK | Gravity.VERTICAL_GRAVITY_MASK));

        click(a, R.id.gredientImageView);
        click(a, R.id.linear_Img);
        Shader linear = tv.getPaint().getShader();
        assertTrue(linear instanceof LinearGradient);
        seek(a, R.id.seekBarRotation, 2);
        // Changing the rotation slider builds a new shader instead of changing the existing one.
        assertNotSame(linear, tv.getPaint().getShader());
        click(a, R.id.radial_Img);
        assertTrue(tv.getPaint().getShader() instanceof RadialGradient);
        click(a, R.id.reflected_Img);
        // The reflected mode also yields a LinearGradient.
        assertTrue(tv.getPaint().getShader() instanceof LinearGradient);
        click(a, R.id.colorImageView);
        clickCell(a, R.id.colorPanelRecyclerView, 9);
        // Picking a plain colour drops any gradient shader and sets the text colour to that
        // palette entry.
        assertNull(tv.getPaint().getShader());
        assertEquals(Color.parseColor(EditActivity.colorCode[9]), tv.getCurrentTextColor());

        click(a, R.id.opacityImageView);
        // Opacity opens at 100, and 40 gives alpha 0.4. Resize opens at 30, and 60 gives a text
        // size of 60.
        assertEquals(100, progress(a, R.id.seekBarOpaCity));
        seek(a, R.id.seekBarOpaCity, 40);
        assertEquals(0.4f, tv.getAlpha(), 0);
        click(a, R.id.resizeImageView);
        assertEquals(30, progress(a, R.id.seekBarResize));
        seek(a, R.id.seekBarResize, 60);
        assertEquals(60, tv.getTextSize(), 0);
        click(a, R.id.rotateImageView);
        seek(a, R.id.seekBarTxtRotate, 90);
        assertEquals(90, s.getRotation(), 0);

        click(a, R.id.shadowImageView);
        clickCell(a, R.id.shadowPanelRecyclerView, 28);
        seek(a, R.id.seekBarShadow, 10);
        click(a, R.id.shadowDownImageView);
        assertEquals(Color.parseColor(EditActivity.horizontalColorCode[28]), tv.getShadowColor());
        assertEquals(10, tv.getShadowRadius(), 0);
        // One click of the down button sets the shadow's dy to 6.
        assertEquals(6, tv.getShadowDy(), 0);

        // With no stroke set, the text is drawn in one fill pass.
        assertEquals("FILLffffd700 ", passes(tv));
        click(a, R.id.strokeImageView);
        seek(a, R.id.strokeSizeSeekBar, 5);
        clickCell(a, R.id.strokePanelRecyclerView, 28);
        seek(a, R.id.strokeOpctySeekBar, 5);
        // Once a stroke exists there are two passes, the stroke with its own colour and opacity
        // first and the fill after it, with the fill colour unchanged.
        assertEquals("STROKE80cc0033 FILLffffd700 ", passes(tv));
    }

    @Test
    public void gradientButtonsActOnTheNewlySelectedTextSticker() {
        EditActivity a = startEditor();
        StickerTextView first = addText(a, "abc");
        addText(a, "def");
        click(a, R.id.gredientImageView);
        click(a, R.id.linear_Img);
        drag(first, 0, 0);
        // After reselecting the first sticker, the linear button must style that sticker and not
        // the one added last.
        click(a, R.id.linear_Img);
        assertTrue(((TextView) first.getMainView()).getPaint().getShader() instanceof LinearGradient);
    }

    @Test
    public void leftAndRightAlignUrduTextToThoseSides() {
        EditActivity a = startEditor();
        StickerTextView s = addText(a, "\u0627\u0628\u0686 \u0627\u0628");
        TextView tv = (TextView) s.getMainView();
        // Dragging the bottom-right handle 100 px to the right widens the sticker, so each line
        // has room to move between the sides.
        touch(s, s.getWidth() - 2, s.getHeight() - 2, 100, 0);
        click(a, R.id.alignImageView);
        click(a, R.id.algnLftBtn);
        assertEquals(0, tv.getLayout().getLineLeft(0), 0);
        click(a, R.id.algnRi8Btn);
        // Left alignment puts the line's left edge at 0. Right alignment puts its right edge at
        // the TextView's width.
        assertEquals(tv.getWidth(), tv.getLayout().getLineRight(0), 0);
    }

    @Test
    public void touchSelectsAStickerAndShowsTheFooterOfItsKind() {
        EditActivity a = startEditor();
        StickerImageView img = addPoetry(a);
        click(a, R.id.poetrySettingBtn);
        StickerTextView txt = addText(a, "abc");
        assertTrue(shown(a, R.id.txtOptionalFooter));
        drag(img, 0, 0);
        assertTrue(shown(a, R.id.poetryOptionalFooter));
        assertFalse(shown(a, R.id.txtOptionalFooter));
        // Only the selected sticker shows its corner controls (children 1 and 2). Selecting the
        // other kind swaps the footer as well.
        assertTrue(img.getChildAt(1).isShown());
        assertFalse(txt.getChildAt(1).isShown());
        drag(txt, 0, 0);
        assertTrue(shown(a, R.id.txtOptionalFooter));
        assertFalse(shown(a, R.id.poetryOptionalFooter));
        assertFalse(img.getChildAt(2).isShown());
    }

    @Test
    public void dragMovesAStickerUnlessItIsLocked() {
        EditActivity a = startEditor();
        StickerImageView s = addPoetry(a);
        drag(s, 40, 25);
        // The sticker starts at (0, 0), so a drag of (40, 25) puts it exactly there.
        assertEquals(40, s.getX(), 0);
        assertEquals(25, s.getY(), 0);
        click(a, R.id.layerOpenClick);
        layerRow(a, R.id.lyrLocked).performClick();
        idle();
        drag(s, 30, 30);
        assertEquals(40, s.getX(), 0);
        // A locked sticker ignores the drag and hides its controls.
        assertFalse(s.getChildAt(1).isShown());
    }

    @Test
    public void handleResizesTheStickerAndClosesThePoetryResizePanel() {
        EditActivity a = startEditor();
        StickerImageView s = addPoetry(a);
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetrySizeImageView);
        // (150, 150) on a 160 px sticker hits the bottom-right handle. Dragging it by (40, 20)
        // gives 200 × 180, and a handle resize also hides the poetry resize panel.
        touch(s, 150, 150, 40, 20);
        assertEquals(200, s.getWidth());
        assertEquals(180, s.getHeight());
        assertFalse(shown(a, R.id.poetryFooterResize));
    }

    @Test
    public void closeControlRemovesTheStickerAndItsLayerRow() {
        EditActivity a = startEditor();
        addPoetry(a);
        StickerTextView s = addText(a, "abc");
        click(a, R.id.layerOpenClick);
        StringBuilder thumb = new StringBuilder();
        ((ImageView) layerRow(a, R.id.imgView)).getDrawable().draw(recorder(thumb, null));
        assertEquals("ab", thumb.toString());
        // (5, 5) is in the top-left close control. Tapping it removes the sticker from its parent
        // and drops its row, which leaves one layer.
        touch(s, 5, 5, 0, 0);
        assertNull(s.getParent());
        assertEquals(1, layers(a));
    }

    @Test
    public void closeControlOfANewStickerTakesATouchThroughTheWindow() {
        EditActivity a = startEditor();
        StickerTextView s = addText(a, "abc");
        View close = s.getChildAt(1), decor = a.getWindow().getDecorView();
        int[] at = new int[2], decorAt = new int[2];
        close.getLocationOnScreen(at);
        decor.getLocationOnScreen(decorAt);
        // The close control's screen position is converted into decor-view coordinates. The tap
        // then goes through the whole window hierarchy and not straight to the sticker, so
        // hit-testing on a freshly added sticker is checked too.
        float x = at[0] - decorAt[0] + close.getWidth() / 2f, y = at[1] - decorAt[1] + close.getHeight() / 2f;
        decor.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(obtain(0, 9, ACTION_UP, x, y, 0));
        idle();
        assertNull(s.getParent());
        assertEquals(0, layers(a));
    }

    @Test
    public void gradientPanelFollowsTheNewlySelectedStickersType() {
        EditActivity a = startEditor();
        StickerTextView first = addText(a, "abc");
        click(a, R.id.gredientImageView);
        click(a, R.id.linear_Img);
        addText(a, "def");
        click(a, R.id.radial_Img);
        drag(first, 0, 0);
        // Reselecting the first sticker shows the control for its own linear gradient, not the
        // radial one chosen for the second sticker.
        assertTrue(shown(a, R.id.seekBarLinearColorControl));
        assertFalse(shown(a, R.id.seekBarRadialColorControl));
        seek(a, R.id.seekBarRotation, 2);
        // The rotation change is stored as the first sticker's linear angle, and its radial angle
        // stays 0.
        assertEquals(2, first.getLinearGradientAngel());
        assertEquals(0, first.getRadialGradientAngel());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void linearSpreadStartsAtHalfTheTextWidth() {
        EditActivity a = startEditor();
        StickerTextView s = addText(a, "abcdefghijklmnopqrstuvwxyz abcdefghijklmnopqrstuvwxyz");
        assertTrue(s.getTxtWidth() > 200);
        click(a, R.id.gredientImageView);
        click(a, R.id.linear_Img);
        assertEquals(s.getTxtWidth(), ((SeekBar) a.findViewById(R.id.seekBarLinearColorControl)).getMax());
        // The spread slider's maximum is the text width, and it starts at half of it, rounded down
        // by integer division. The gradient height gets the same value.
        assertEquals(s.getTxtWidth() / 2, progress(a, R.id.seekBarLinearColorControl));
        assertEquals(s.getTxtWidth() / 2, s.getLinearGradientHeight());
    }

    @Test
    public void selectingAfterATapOnTheCanvasShowsTheStickersOwnValues() {
        EditActivity a = startEditor();
        StickerTextView first = addText(a, "abc");
        addText(a, "def");
        click(a, R.id.opacityImageView);
        seek(a, R.id.seekBarOpaCity, 40);
        // A tap on the canvas (saveView) clears the selection. Reselecting the first sticker must
        // show its own opacity of 100, not the 40 set on the second.
        click(a, R.id.saveView);
        drag(first, 0, 0);
        assertEquals(100, progress(a, R.id.seekBarOpaCity));

        StickerImageView image = addPoetry(a);
        addPoetry(a);
        click(a, R.id.poetrySettingBtn);
        click(a, R.id.seekBarPoetryAlphaImageView);
        seek(a, R.id.seekBarPoetryOpacity, 40);
        click(a, R.id.saveView);
        drag(image, 0, 0);
        // The same holds for image stickers: the first one keeps its 100 after the second was set
        // to 40.
        assertEquals(100, progress(a, R.id.seekBarPoetryOpacity));
    }
}
