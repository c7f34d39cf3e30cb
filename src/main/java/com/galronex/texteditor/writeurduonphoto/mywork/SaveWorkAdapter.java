/*
 * Shows saved images from a list of path or URI strings in a RecyclerView. Each bound row has its
 * string loaded by Glide into the holder's ImageView, decoded at the fixed cell size, and a click
 * reports the row's position to the ImageClickListener. The adapter keeps the list reference it
 * was given, and the item count follows its size.
 */
package com.galronex.texteditor.writeurduonphoto.mywork;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.listener.ImageClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SaveWorkAdapter extends RecyclerView.Adapter<SaveGalleryViewHolder> {

    private final Context mContext;
    /**
     * Despite the names, these are used as the per-cell size in pixels, both for the holder's
     * ImageView and for Glide's decode size.
     */
    private final int screenWidth;
    private final int screenHeight;
    private ImageClickListener galleryClickListener;
    private ArrayList<String> photoArr;

    public SaveWorkAdapter(Context context, ArrayList<String> photoArr, int screenWidth, int screenHeight, ImageClickListener clickListener) {
        this.mContext = context;
        this.photoArr = photoArr;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.galleryClickListener = clickListener;
    }

    @NonNull
    @Override
    public SaveGalleryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.frame_collection_view_holder, parent, false);
        return new SaveGalleryViewHolder(view, parent.getContext(),screenWidth, screenHeight);
    }

    @Override
    public void onBindViewHolder(@NonNull final SaveGalleryViewHolder holder, final int position) {
        Glide.with(mContext)
                .load(photoArr.get(position))
                .override(screenWidth, screenHeight)
                .into(holder.frameImageView);

        // The bound position is stored as a tag and read back at click time. This way a recycled
        // row view reports the position from its most recent bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            int clickId = (int) v.getTag();
            galleryClickListener.clickOnImage(clickId);
        });
    }

    @Override
    public int getItemCount() {
        return photoArr.size();
    }


}
