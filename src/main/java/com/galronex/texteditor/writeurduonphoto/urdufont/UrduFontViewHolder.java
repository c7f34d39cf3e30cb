/*
 * Caches the row's TextView with id fontImage once at construction, so binding code can set its
 * text without looking it up again.
 */
package com.galronex.texteditor.writeurduonphoto.urdufont;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;

public class UrduFontViewHolder extends RecyclerView.ViewHolder {

    public TextView fontText;

    public UrduFontViewHolder(@NonNull View itemView) {
        super(itemView);
        fontText = itemView.findViewById(R.id.fontImage);

    }

}
