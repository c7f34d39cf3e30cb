package com.galronex.texteditor.writeurduonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/**
 * Drives the editor as a user would: starts it, clicks its views and grid cells, adds stickers
 * through its own poetry grid and text overlay.
 */
public class EditorTestSupport {

    static EditActivity startEditor() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs everything queued on the paused main looper, so posts started by a click finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void clickCell(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        // RecyclerView binds only visible rows; without the scroll,
        // findViewHolderForAdapterPosition returns null for cells off screen.
        recyclerView.scrollToPosition(position);
        idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The sticker drawn on top of the canvas. */
    @SuppressWarnings("unchecked")
    static <T extends View> T topSticker(Activity activity) {
        ViewGroup canvas = activity.findViewById(R.id.saveView);
        // The last child is drawn last, so it is the top one. On an empty canvas the index is -1
        // and the result is null.
        return (T) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    /** Taps the first cell of the editor's poetry grid. */
    static <T extends View> T addPoetry(Activity activity) {
        click(activity, R.id.addPoetryBtn);
        clickCell(activity, R.id.bgBoxRecyclerView, 0);
        return topSticker(activity);
    }

    /** Types the text into the add-text overlay and presses OK. */
    static <T extends View> T addText(Activity activity, String text) {
        click(activity, R.id.addTextBtn);
        ((EditText) activity.findViewById(R.id.editText)).setText(text);
        click(activity, R.id.txtOK);
        return topSticker(activity);
    }
}
