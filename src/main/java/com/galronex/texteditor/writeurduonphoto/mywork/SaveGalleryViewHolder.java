/*
 * Row holder for the saved-work grid. It builds an ImageView in code at the given pixel size,
 * appends it to frameRowView in the inflated row, and exposes it as frameImageView for the adapter
 * to load images into.
 */
package com.galronex.texteditor.writeurduonphoto.mywork;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;

public class SaveGalleryViewHolder extends RecyclerView.ViewHolder {
    ImageView frameImageView;

    public SaveGalleryViewHolder(@NonNull View itemView,final Context context, int width, int height) {
        super(itemView);
        LinearLayout frameRowView = itemView.findViewById(R.id.frameRowView);
        frameImageView = new ImageView(context);
        LinearLayout.LayoutParams frmLp = new LinearLayout.LayoutParams(width, height);
        frameRowView.addView(frameImageView, frmLp);
    }
}
