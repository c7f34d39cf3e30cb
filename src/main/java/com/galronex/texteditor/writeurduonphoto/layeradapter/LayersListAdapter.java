/*
 * Feeds a draggable layer list in which row i mirrors the sticker view at index i of addedViews,
 * and each row's unique id is the Long of its Pair. Binding a row wires its lock, visibility and
 * delete controls to LayerCallBackListener callbacks that receive the row position. It also sets
 * the thumbnail: the bitmap of an image sticker, or a round dark-gray badge holding the first one
 * or two characters of a text sticker's text. The item list and addedViews must stay index-aligned
 * for the callbacks and casts to hit the right sticker.
 */
package com.galronex.texteditor.writeurduonphoto.layeradapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerImageView;
import com.galronex.texteditor.writeurduonphoto.draglistener.StickerTextView;
import com.galronex.texteditor.writeurduonphoto.draglistener.stickerutil.Sticker;
import com.galronex.texteditor.writeurduonphoto.util.TextDrawable;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class LayersListAdapter extends DragItemAdapter<Pair<Long, String>, LayerListViewHolder> {

    /**
     * Read by getUniqueItemId, so its order must match the rows the base adapter shows.
     */
    private ArrayList<Pair<Long,String>> mItemsList;
    private LayerCallBackListener itemListener;
    /**
     * Parallel to the item list. Every element is cast to Sticker while binding, so each entry
     * must implement it.
     */
    private ArrayList<View> addedViews;

    public LayersListAdapter(ArrayList<Pair<Long, String>> list, ArrayList<View> addedViews) {
        this.mItemsList = list;
        this.addedViews = addedViews;
        setItemList(list);
    }

    /**
     * Must be set before any row control is clicked, since the click handlers call itemListener
     * without a null check.
     */
    public void setLayersButtonClickListener(LayerCallBackListener itemListener){
        this.itemListener = itemListener;
    }

    @Override
    public long getUniqueItemId(int position) { return mItemsList.get(position).first; }

    @Override
    public LayerListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_list_adapter, parent, false);
        // The second child of the inflated row gets a freshly generated id, so it is distinct
        // across rows. That id is also handed to the holder.
        int eleId = View.generateViewId();
        ViewGroup layout = (ViewGroup) view;
        layout.getChildAt(1).setId(eleId);

        return new LayerListViewHolder(view, eleId);
    }

    @Override
    public void onBindViewHolder(final LayerListViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Each handler uses the position captured in this bind, not the holder's current adapter
        // position.
        holder.lyrLocked.setOnClickListener(v -> {
            if (holder.lyrLocked.isChecked()) {
                itemListener.lockSticker(position);
            }else if (!holder.lyrLocked.isChecked()){
                itemListener.unlock(position);
            }
        });
        holder.lyrShown.setOnClickListener(v -> {
            // The shown control is inverted: checked means the layer is hidden, so checking it
            // calls inVisibleSticker.
            if (holder.lyrShown.isChecked()) {
                itemListener.inVisibleSticker(position);
            }else if (!holder.lyrShown.isChecked()){
                itemListener.visibleSticker(position);
            }
        });
        holder.lyrDlt.setOnClickListener(v -> itemListener.deleteSticker(position));
        holder.lyrLocked.setChecked(((Sticker) addedViews.get(position)).isLocked());
        // Checked when the sticker is not visible, matching the inverted meaning used by the click
        // handler above.
        holder.lyrShown.setChecked(!((Sticker) addedViews.get(position)).isVisibleLayer());

        if(addedViews.get(position) instanceof StickerImageView) {
            // Assumes the image sticker's main view is an ImageView that holds a BitmapDrawable.
            Bitmap bmp = ((BitmapDrawable)((ImageView)((StickerImageView) addedViews.get(position)).getMainView()).getDrawable()).getBitmap();
            holder.imgView.setImageBitmap(bmp);
        } else if(addedViews.get(position) instanceof StickerTextView) {
            StickerTextView stickerTextView=((StickerTextView) addedViews.get(position));
            if (stickerTextView != null) {
                String mText = stickerTextView.getText();
                TextDrawable mDrawable;
                // For example, "Hello" gives a badge "He", and a one-character text "A" gives "A".
                if (mText.length() >= 2) {
                    mDrawable = TextDrawable.builder().buildRound(mText.substring(0, 2), Color.DKGRAY);
                }else {
                    mDrawable = TextDrawable.builder().buildRound("" + mText.charAt(0), Color.DKGRAY);
                }
                holder.imgView.setImageDrawable(mDrawable);
            }
        }
    }
}
