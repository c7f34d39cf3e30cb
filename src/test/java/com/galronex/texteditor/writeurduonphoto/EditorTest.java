/*
 * Robolectric tests that drive EditActivity and PoetryColActivity by clicking views and recycler
 * cells, then check what is visible: the canvas image, stickers on saveView, layer rows, Urdu pad
 * keys, text colour and typeface, the back-press sequence and the result intent. Each test builds
 * a fresh activity through the support helpers, which idle the main looper after every click so
 * posted work has run before an assertion. The private helpers read bitmaps and bound cells and
 * drive the colour picker dialog by its seek bars.
 */
package com.galronex.texteditor.writeurduonphoto;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.galronex.texteditor.writeurduonphoto.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.draglistener.StickerImageView;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerTextView;
import com.galronex.texteditor.writeurduonphoto.poertycollection.PoetryColActivity;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Casts straight to BitmapDrawable, so a view showing any other drawable fails the test with a
     * ClassCastException.
     */
    private static Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * Unlike clickCell this does not scroll first, so it is only used for positions that are
     * already bound, such as one clickCell has just scrolled to; an unbound position gives a null
     * holder.
     */
    private static View cell(Activity a, int recyclerId, int position) {
        return ((RecyclerView) a.findViewById(recyclerId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int vis(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Opens the add-text overlay and touches its field, which brings up the Urdu pad. */
    private static TextView openPad(Activity a) {
        click(a, R.id.addTextBtn);
        TextView field = a.findViewById(R.id.editText);
        // A single ACTION_DOWN at (5, 5) with zero times is enough to trigger the pad; the idle
        // lets the resulting visibility changes run.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        return field;
    }

    /**
     * Depth-first walk that adds SeekBars in layout order; pick relies on that order being red,
     * green, blue, which the green check in the palette test bears out.
     */
    private static List<SeekBar> seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) out.add((SeekBar) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) seekBars(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Taps the picker cell of the colour palette and returns the picker. */
    private static AlertDialog openPicker(Activity a) {
        clickCell(a, R.id.colorPanelRecyclerView, 0);
        // The latest dialog is the one the picker cell has just shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Sets the three channels, then presses the given button, positive to apply or negative to
     * cancel, and idles so the result reaches the text.
     */
    private static void pick(AlertDialog d, int button, int r, int g, int b) {
        List<SeekBar> bars = seekBars(d.getWindow().getDecorView(), new ArrayList<>());
        bars.get(0).setProgress(r);
        bars.get(1).setProgress(g);
        bars.get(2).setProgress(b);
        d.getButton(button).performClick();
        idle();
    }

    @Test
    public void job3_backgroundCellSetsFittedCanvasImage() {
        EditActivity a = startEditor();
        assertEquals(VISIBLE, vis(a, R.id.bgCollView));
        clickCell(a, R.id.bgBoxRecyclerView, 2);
        Bitmap shown = bitmap(a.findViewById(R.id.forgroundImage));
        // The expected box is the full screen width by half the screen height; for example, a 320
        // by 470 pixel display gives h = 235.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels / 2;
        // the square bg_3 fitted inside screen width x half height
        assertEquals(Math.min(w, h), shown.getWidth());
        assertEquals(Math.min(w, h), shown.getHeight());
        // A pixel near the corner must still carry the image's own colour, so the image was fitted
        // rather than cropped or padded.
        assertEquals(0xff98fb98, shown.getPixel(5, 5));
    }

    @Test
    public void job4_poetryCellAddsImageStickerOnTopAndLayerRow() {
        EditActivity a = startEditor();
        // After addPoetryBtn, the same bgBoxRecyclerView lists poetry cells, so position 1 here is
        // a poetry image and not a background.
        click(a, R.id.addPoetryBtn);
        clickCell(a, R.id.bgBoxRecyclerView, 1);
        StickerImageView sticker = topSticker(a);
        Bitmap b = bitmap((ImageView) sticker.getMainView());
        assertEquals(0xffb71c1c, b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        // saveView already has one child before any sticker is added, as the empty-text test
        // shows, so 2 means exactly one sticker was added.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.saveView)).getChildCount());
        assertEquals(1, ((DragListView) a.findViewById(R.id.layersList)).getAdapter().getItemCount());
    }

    @Test
    public void job6_urduPadTypesAndOkAddsTextSticker() {
        EditActivity a = startEditor();
        TextView field = openPad(a);
        assertEquals(VISIBLE, vis(a, R.id.urduKeyBoard));
        TextView keyA = a.findViewById(R.id.xA);
        // On the unshifted pad, xA shows its first character.
        assertEquals("\u0627", keyA.getText().toString());
        click(a, R.id.xA);
        // xChange switches the pad to its second set, so the same key now shows another character;
        // pressing xChange again switches back.
        click(a, R.id.xChange);
        assertEquals("\u0622", keyA.getText().toString());
        click(a, R.id.xA);
        click(a, R.id.xChange);
        click(a, R.id.xC);
        click(a, R.id.xSpace);
        click(a, R.id.xB);
        click(a, R.id.xBack);
        // Trace: xA, shifted xA and xC give three characters, xSpace adds a space, xB adds a
        // fourth character and xBack removes it, leaving three characters and the space.
        assertEquals("\u0627\u0622\u0686 ", field.getText().toString());
        // Typing on the pad edits the field without giving it focus; xNum below hides the pad and
        // focuses the field.
        assertFalse(field.isFocused());
        click(a, R.id.xNum);
        assertEquals(GONE, vis(a, R.id.urduKeyBoard));
        assertTrue(field.isFocused());
        click(a, R.id.txtOK);
        assertEquals("\u0627\u0622\u0686 ", ((StickerTextView) topSticker(a)).getText());
        assertEquals(GONE, vis(a, R.id.keyBoardView));
    }

    @Test
    public void job6_emptyTextRefusedCancelClosesAndPadReopensUnshifted() {
        EditActivity a = startEditor();
        openPad(a);
        // Leaves the pad shifted so that, after cancel and reopening, the test can check the shift
        // was reset.
        click(a, R.id.xChange);
        // With an empty field OK shows a toast, adds nothing (saveView keeps its single child) and
        // leaves the overlay open.
        click(a, R.id.txtOK);
        assertEquals("No Text Enter..", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.saveView)).getChildCount());
        assertEquals(VISIBLE, vis(a, R.id.keyBoardView));
        click(a, R.id.txtCancel);
        assertEquals(GONE, vis(a, R.id.keyBoardView));
        openPad(a);
        assertEquals("\u0627", ((TextView) a.findViewById(R.id.xA)).getText().toString());
    }

    @Test
    public void job7_paletteCellPickerAndFontRowStyleSelectedText() {
        EditActivity a = startEditor();
        TextView text = (TextView) ((StickerTextView) addText(a, "abc")).getMainView();
        click(a, R.id.colorImageView);
        // Position 9 is a plain colour cell; its background colour must become the selected text's
        // colour.
        clickCell(a, R.id.colorPanelRecyclerView, 9);
        int cellColor = ((ColorDrawable) cell(a, R.id.colorPanelRecyclerView, 9).getBackground()).getColor();
        assertEquals(cellColor, text.getCurrentTextColor());
        AlertDialog picker = openPicker(a);
        // the picker starts at the text's colour
        List<SeekBar> bars = seekBars(picker.getWindow().getDecorView(), new ArrayList<>());
        // The green bar starts at the green part of the cell colour, which shows the picker is
        // seeded from the text's current colour.
        assertEquals(Color.green(cellColor), bars.get(1).getProgress());
        pick(picker, AlertDialog.BUTTON_POSITIVE, 10, 20, 30);
        assertEquals(Color.rgb(10, 20, 30), text.getCurrentTextColor());
        click(a, R.id.fontsImageView);
        clickCell(a, R.id.fontPanelRecyclerView, 1);
        TextView row = (TextView) cell(a, R.id.fontPanelRecyclerView, 1);
        assertTrue(row.getText().length() > 0);
        assertEquals(row.getTypeface(), text.getTypeface());
        // Row 0 has a different typeface, so the match above comes from tapping row 1 and not from
        // a default.
        assertNotEquals(((TextView) cell(a, R.id.fontPanelRecyclerView, 0)).getTypeface(), text.getTypeface());
    }

    @Test
    public void job7_pickerCancelAndNoSelectedTextChangeNothing() {
        EditActivity a = startEditor();
        TextView text = (TextView) ((StickerTextView) addText(a, "abc")).getMainView();
        int before = text.getCurrentTextColor();
        click(a, R.id.colorImageView);
        AlertDialog picker = openPicker(a);
        pick(picker, AlertDialog.BUTTON_NEGATIVE, 10, 20, 30);
        assertFalse(picker.isShowing());
        assertEquals(before, text.getCurrentTextColor());
        // Tapping the bare canvas clears the selection, so the palette and font panel below have
        // no text to style.
        click(a, R.id.saveView);
        clickCell(a, R.id.colorPanelRecyclerView, 9);
        assertEquals("No Text Found..", ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next check cannot pass on the toast from the palette
        // tap.
        ShadowToast.reset();
        click(a, R.id.fontsImageView);
        clickCell(a, R.id.fontPanelRecyclerView, 1);
        assertEquals("No Text Found..", ShadowToast.getTextOfLatestToast());
        assertEquals(before, text.getCurrentTextColor());
    }

    @Test
    public void job11_backClosesPadThenOverlayThenAsksBeforeLeaving() {
        EditActivity a = startEditor();
        openPad(a);
        // The first back press hides only the pad, the second closes the overlay, and the third
        // shows the leave dialog.
        a.onBackPressed();
        assertEquals(GONE, vis(a, R.id.urduKeyBoard));
        assertEquals(VISIBLE, vis(a, R.id.keyBoardView));
        a.onBackPressed();
        assertEquals(GONE, vis(a, R.id.keyBoardView));
        a.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        // unSaveNo closes the dialog and keeps the editor open; unSaveYes below finishes it.
        ask.findViewById(R.id.unSaveNo).performClick();
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void job15_poetryCollectionReturnsTappedPoetryAndFallsBackToAdMob() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PoetryColActivity.class);
        PoetryColActivity p = Robolectric.buildActivity(PoetryColActivity.class, start).setup().get();
        idle();
        ViewGroup row = (ViewGroup) cell(p, R.id.recyclerViewPoetry, 1);
        ImageView img = (ImageView) row.getChildAt(0);
        // Each poetry image is a quarter of the display height tall, and the width check below
        // shows rows share one width.
        assertEquals(p.getResources().getDisplayMetrics().heightPixels / 4, img.getHeight());
        assertEquals(row.getWidth(), cell(p, R.id.recyclerViewPoetry, 0).getWidth());
        LinearLayout ads = p.findViewById(R.id.adBannerLayout);
        // The second child of the banner layout must be an AdView.
        assertTrue(ads.getChildAt(1) instanceof com.google.android.gms.ads.AdView);
        clickCell(p, R.id.recyclerViewPoetry, 1);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        // Tapping row 1 returns the drawable id poetry_2 under the key PoetryIndex; the 0 default
        // would fail the check if the extra were missing.
        assertEquals(R.drawable.poetry_2, shadowOf(p).getResultIntent().getIntExtra("PoetryIndex", 0));
    }
}
