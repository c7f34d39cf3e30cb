/*
 * Feeds a RecyclerView from a fixed array of drawable resource ids. Each cell is an ImageView
 * built in code at the width and height the caller passes in pixels. Binding sets the image and a
 * click handler that hands the listener the resource id rather than the position.
 */
package com.galronex.texteditor.writeurduonphoto.bg;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;

/**
 * Grid of the built-in backgrounds in fixed-size cells. A tap hands on the drawable's resource id.
 */
public class BGAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The array order is the display order, and its length is the item count.
     */
    private final int[] backgrounds = {R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4};
    private final Context mContext;
    private final int width, height;
    private final ImageClickListener clickListener;

    public BGAdapter(Context context, int width, int height, ImageClickListener clickListener) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // The size is used as given, with no dp conversion; RecyclerView.LayoutParams is the type
        // the RecyclerView's layout manager expects.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        // The image fills the whole cell, and whatever overflows is cropped.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(backgrounds[position]);
        // The position is read when the tap happens, not when the cell is bound, so a recycled
        // holder reports the item it shows now.
        holder.itemView.setOnClickListener(v -> clickListener.clickOnImage(backgrounds[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }
}
