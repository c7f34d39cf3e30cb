/*
 * Fills a grid with full-width TextViews 40 dp tall, one per entry of EditActivity.colorCode.
 * Positions 0 and 1 are labelled control cells in light grey. Their array entries count towards
 * the item total but are never parsed. Every click hands on the bare position, so the caller must
 * tell control taps from colour taps by index.
 */
package com.galronex.texteditor.writeurduonphoto.colorverticaladapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.EditActivity;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;

/**
 * Colour palette grid: cell 0 opens the picker, cell 1 clears, and cells 2 to 30 show
 * EditActivity.colorCode at the same index. A tap hands on the position.
 */
public class ColorBoxAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ImageClickListener clickListener;

    public ColorBoxAdapter(ImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(parent.getContext());
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        // Width follows the parent, so the grid's column width decides it; only the height is
        // fixed.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        cell.setGravity(Gravity.CENTER);
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        // Holders are recycled, so every branch sets both the text and the background; otherwise a
        // reused Pick cell could keep its label over a colour.
        if (position == 0) {
            cell.setText("Pick");
            cell.setBackgroundColor(Color.LTGRAY);
        } else if (position == 1) {
            cell.setText("Clear");
            cell.setBackgroundColor(Color.LTGRAY);
        } else {
            cell.setText("");
            // Color.parseColor throws on an entry it cannot read.
            cell.setBackgroundColor(Color.parseColor(EditActivity.colorCode[position]));
        }
        // The position is read at tap time, so after recycling the cell reports the slot it shows
        // now.
        cell.setOnClickListener(v -> clickListener.clickOnImage(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count includes the two control cells at the front.
        return EditActivity.colorCode.length;
    }
}
