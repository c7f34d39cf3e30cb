/*
 * Makes one square cell for each entry of the shared static EditActivity.horizontalColorCode. Both
 * the item count and each cell's colour are read from that array, so every entry must be a string
 * Color.parseColor accepts. The listener receives the position, which the caller maps back to the
 * same array.
 */
package com.galronex.texteditor.writeurduonphoto.colorhorizontaladapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.EditActivity;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;

/**
 * One row of square cells in the colours of EditActivity.horizontalColorCode, in order. A tap
 * hands on the position.
 */
public class HorizontalColorPanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ImageClickListener clickListener;

    public HorizontalColorPanelAdapter(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = new View(parent.getContext());
        // Sets the cell side to 40 dp: at density 3 that is 120 px.
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as one
        // without a leading hash or a known colour name.
        holder.itemView.setBackgroundColor(Color.parseColor(EditActivity.horizontalColorCode[position]));
        // The position is read at tap time, so it matches the colour currently drawn in this
        // holder.
        holder.itemView.setOnClickListener(v -> clickListener.clickOnImage(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return EditActivity.horizontalColorCode.length;
    }
}
