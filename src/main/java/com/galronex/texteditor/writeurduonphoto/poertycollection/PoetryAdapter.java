/*
 * Backs a grid with a fixed array of drawable ids. Rows are inflated with the context given at
 * construction and built with the width and height passed in. Each bind sets the row's image from
 * the array. A tap sends that image's resource id, not its position, to the click listener, as
 * ImageClickListener allows.
 */
package com.galronex.texteditor.writeurduonphoto.poertycollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;

/**
 * Grid of the built-in poetry images, used by the editor and the poetry collection. A tap hands on
 * the drawable's resource id.
 */
public class PoetryAdapter extends RecyclerView.Adapter<PoetryViewHolder> {

    /**
     * Array order is grid order, and getItemCount is its length.
     */
    private final int[] poetries = {R.drawable.poetry_1, R.drawable.poetry_2, R.drawable.poetry_3, R.drawable.poetry_4};
    private final Context mContext;
    private final int width, height;
    private final ImageClickListener clickListener;

    public PoetryAdapter(Context context, int width, int height, ImageClickListener clickListener) {
        this.mContext = context;
        this.width = width;
        this.height = height;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public PoetryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.poetry_view_holder, parent, false);
        return new PoetryViewHolder(view, mContext, width, height);
    }

    @Override
    public void onBindViewHolder(@NonNull PoetryViewHolder holder, int position) {
        holder.poetryImg.setImageResource(poetries[position]);
        // The id is looked up by the holder's position at tap time, so it matches the image the
        // row shows at that moment.
        holder.itemView.setOnClickListener(v -> clickListener.clickOnImage(poetries[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return poetries.length;
    }
}
