/*
 * Robolectric tests with native graphics for the editor's layers panel: it opens only when
 * stickers exist, shows a thumbnail per sticker, locks, hides or deletes a row's sticker, and
 * restacks saveView's children when rows are dragged. Rows list the topmost sticker first, so row
 * 0 belongs to the last sticker added. Native graphics lets a thumbnail be drawn into a bitmap and
 * read pixel by pixel. A drag is an ACTION_DOWN on a row's handle followed by MOVE and UP events
 * sent to the DragListView in its own coordinates.
 */
package com.galronex.texteditor.writeurduonphoto;

import static com.galronex.texteditor.writeurduonphoto.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.draglistener.StickerImageView;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerTextView;
import com.galronex.texteditor.writeurduonphoto.layeradapter.LayersListAdapter;
import com.galronex.texteditor.writeurduonphoto.util.TextDrawable;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayersTest {

    private static View row(EditActivity activity, int position) {
        // Rows are bound in the DragListView's inner RecyclerView, so holders are looked up there.
        RecyclerView rows = ((DragListView) activity.findViewById(R.id.layersList)).getRecyclerView();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(EditActivity activity, int position, int id) {
        row(activity, position).findViewById(id).performClick();
        idle();
    }

    @Test
    public void layersPanelOpensOnlyWithLayersAndCloses() {
        EditActivity activity = startEditor();
        View list = activity.findViewById(R.id.layersList);
        click(activity, R.id.layerOpenClick);
        // With no stickers the panel refuses to open and shows a toast.
        assertEquals("No Poetry Found in Layer.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());

        StickerImageView image = addPoetry(activity);
        addText(activity, "\u0627\u0631\u062f\u0648");
        click(activity, R.id.layerOpenClick);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, ((DragListView) list).getAdapter().getItemCount());
        ImageView thumb = row(activity, 0).findViewById(R.id.imgView);
        // The text layer's thumbnail is a TextDrawable; drawing it and reading a pixel at the
        // middle of its width, an eighth of the way down, must give dark grey.
        assertTrue(thumb.getDrawable() instanceof TextDrawable);
        Bitmap drawn = Bitmap.createBitmap(thumb.getWidth(), thumb.getHeight(), Bitmap.Config.ARGB_8888);
        thumb.draw(new Canvas(drawn));
        assertEquals(Color.DKGRAY, drawn.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 8));
        // The image row shares the very Bitmap instance of the sticker rather than holding a copy.
        assertSame(((BitmapDrawable) ((ImageView) image.getMainView()).getDrawable()).getBitmap(),
                ((BitmapDrawable) ((ImageView) row(activity, 1).findViewById(R.id.imgView)).getDrawable()).getBitmap());

        click(activity, R.id.layerOpenClick);
        // Advances the looper clock one second so delayed work posted by the close runs before the
        // visibility is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void lockHideAndDeleteActOnTheRowsSticker() {
        EditActivity activity = startEditor();
        StickerImageView image = addPoetry(activity);
        StickerTextView text = addText(activity, "abc");
        click(activity, R.id.layerOpenClick);
        click(activity, R.id.alignImageView);

        // Locks row 0, the text sticker; the touch that follows must not select it, so bold then
        // finds no text.
        clickRow(activity, 0, R.id.lyrLocked);
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        click(activity, R.id.alignBoldBtn);
        assertEquals("No Text Found..", ShadowToast.getTextOfLatestToast());
        clickRow(activity, 0, R.id.lyrDlt);
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        // Deleting a locked layer is refused with a toast even after confirming, and the text
        // stays on saveView.
        assertEquals("Layer Locked..", ShadowToast.getTextOfLatestToast());
        assertSame(activity.findViewById(R.id.saveView), text.getParent());
        clickRow(activity, 0, R.id.lyrLocked);
        // Once unlocked, bold applies to the text without another touch.
        click(activity, R.id.alignBoldBtn);
        assertEquals(Typeface.BOLD, ((TextView) text.getMainView()).getTypeface().getStyle());

        clickRow(activity, 1, R.id.lyrShown);
        // Hiding makes the sticker INVISIBLE, not GONE, and a second tap shows it again.
        assertEquals(View.INVISIBLE, image.getVisibility());
        clickRow(activity, 1, R.id.lyrShown);
        assertEquals(View.VISIBLE, image.getVisibility());

        clickRow(activity, 1, R.id.lyrDlt);
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        idle();
        assertNull(image.getParent());
        assertEquals(1, ((DragListView) activity.findViewById(R.id.layersList)).getAdapter().getItemCount());
    }

    @Test
    public void draggingARowSwapsTheStacking() {
        EditActivity activity = startEditor();
        StickerImageView image = addPoetry(activity);
        StickerTextView text = addText(activity, "abc");
        ViewGroup canvas = activity.findViewById(R.id.saveView);
        // Child 0 is there from the start, so the image is child 1 and the text child 2.
        assertSame(text, canvas.getChildAt(2));
        click(activity, R.id.layerOpenClick);

        // The row's second child is the drag handle.
        View handle = ((ViewGroup) row(activity, 0)).getChildAt(1);
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        // Window coordinates 5 pixels inside the handle; they are turned into list coordinates by
        // subtracting the list's own window position.
        float x = at[0] + 5, y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        DragListView list = activity.findViewById(R.id.layersList);
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        int[] listAt = new int[2];
        list.getLocationInWindow(listAt);
        // Ten moves, each a fifth of a row height lower, end two rows below the start, where the
        // UP is sent.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - listAt[0], y - listAt[1] + i * row(activity, 0).getHeight() / 5f, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x - listAt[0], y - listAt[1] + 2 * row(activity, 0).getHeight(), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Moving the top row down swaps the two stickers' stacking.
        assertSame(image, canvas.getChildAt(2));
        assertSame(text, canvas.getChildAt(1));
    }

    @Test
    public void oneMoveAcrossTwoRowsKeepsTheStackingInRowOrder() {
        EditActivity activity = startEditor();
        addPoetry(activity);
        addPoetry(activity);
        addText(activity, "abc");
        ViewGroup canvas = activity.findViewById(R.id.saveView);
        click(activity, R.id.layerOpenClick);
        DragListView list = activity.findViewById(R.id.layersList);
        // The adapter's live list, which the drag reorders; before keeps the original order.
        List<Pair<Long, String>> rows = ((LayersListAdapter) list.getAdapter()).getItemList();
        List<Pair<Long, String>> before = new ArrayList<>(rows);
        List<View> stickers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Child 3 is the top sticker, so stickers.get(i) belongs to row i, matching row order.
            stickers.add(canvas.getChildAt(3 - i));
        }

        View handle = ((ViewGroup) row(activity, 0)).getChildAt(1);
        int[] at = new int[2], listAt = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The single move lands two row heights below the handle, jumping over both other rows at
        // once.
        float x = at[0] + 5 - listAt[0], y = at[1] + 5 - listAt[1] + 2 * row(activity, 0).getHeight();
        long t = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        idle();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(before.get(0), rows.get(2));
        // For each row i after the drop, the sticker of that row's item must be at child 3 - i, so
        // stacking follows the new row order.
        for (int i = 0; i < 3; i++) {
            assertSame(stickers.get(before.indexOf(rows.get(i))), canvas.getChildAt(3 - i));
        }
    }

    @Test
    public void rowOfAStickerAddedAfterAHiddenLayerWasDeletedShowsHideUnticked() {
        EditActivity activity = startEditor();
        addPoetry(activity);
        addPoetry(activity);
        click(activity, R.id.layerOpenClick);
        // Hides the top sticker and then deletes it, so a hidden state could be left behind for
        // that row position.
        clickRow(activity, 0, R.id.lyrShown);
        clickRow(activity, 0, R.id.lyrDlt);
        ShadowDialog.getLatestDialog().findViewById(R.id.unSaveYes).performClick();
        idle();
        StickerImageView added = addPoetry(activity);
        assertEquals(View.VISIBLE, added.getVisibility());
        // The new sticker in row 0 is visible and its hide box is unticked; nothing of the deleted
        // hidden layer carries over.
        assertFalse(((CheckBox) row(activity, 0).findViewById(R.id.lyrShown)).isChecked());
    }
}
