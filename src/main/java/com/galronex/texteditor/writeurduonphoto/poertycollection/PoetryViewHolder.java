/*
 * Builds each grid cell by creating an ImageView in code and adding it to the row's frameRowView
 * layout. The image matches the parent's width, takes the caller-supplied height and is centered
 * both ways.
 */
package com.galronex.texteditor.writeurduonphoto.poertycollection;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;

public class PoetryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private, so classes in this package, such as the adapter, can set the image
     * directly.
     */
    ImageView poetryImg;

    public PoetryViewHolder(@NonNull View itemView, Context contexts, int width, int height) {
        super(itemView);

        RelativeLayout frameRowView = itemView.findViewById(R.id.frameRowView);
        poetryImg = new ImageView(contexts);

        //layout params for poetry image view
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        //add poetry image view to frame row view layout
        frameRowView.addView(poetryImg, params);

    }
}
