package com.galronex.texteditor.writeurduonphoto.layeradapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.woxthebox.draglistview.DragItemAdapter;

/**
 * Layer row; the view with handleId is the drag handle, grabbed without a long press.
 */
public class LayerListViewHolder extends DragItemAdapter.ViewHolder {

    /**
     * Checkboxes, so each row shows the sticker's lock and visibility state.
     */
    CheckBox lyrLocked, lyrShown;
    ImageView lyrDlt, imgView;

    public LayerListViewHolder(View itemView, int handleId) {
        // false means the drag starts as soon as the handle is touched, without waiting for a long
        // press.
        super(itemView, handleId, false);
        lyrLocked = itemView.findViewById(R.id.lyrLocked);
        lyrShown = itemView.findViewById(R.id.lyrShown);
        lyrDlt = itemView.findViewById(R.id.lyrDlt);
        imgView = itemView.findViewById(R.id.imgView);
    }
}
