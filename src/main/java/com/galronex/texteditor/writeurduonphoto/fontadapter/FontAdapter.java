/*
 * Fills a RecyclerView from a fixed array of font file names. Each row is inflated from the
 * urdu_font_view_holder layout. On bind, the row's text view gets that font, loaded from the app's
 * assets, and a fixed sample string. A tap passes the row's file name to the listener given at
 * construction.
 */
package com.galronex.texteditor.writeurduonphoto.fontadapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galronex.texteditor.writeurduonphoto.R;
import com.galronex.texteditor.writeurduonphoto.urdufont.UrduFontViewHolder;

/**
 * Lists the fonts shipped in assets/fonts, each row showing sample Urdu text in its own font. A
 * tap hands on the font's file name.
 */
public class FontAdapter extends RecyclerView.Adapter<UrduFontViewHolder> {

    /**
     * Array order is row order, and each name is relative to the assets/fonts folder.
     */
    private final String[] fonts = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    private final FontClickListener fontClickListener;

    public FontAdapter(FontClickListener fontClickListener) {
        this.fontClickListener = fontClickListener;
    }

    @NonNull
    @Override
    public UrduFontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.urdu_font_view_holder, parent, false);
        return new UrduFontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UrduFontViewHolder holder, int position) {
        holder.fontText.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/" + fonts[position]));
        holder.fontText.setText("\u0627\u0631\u062f\u0648");
        // The position is read when the tap happens, not captured at bind, so a rebound row
        // reports the file it shows now.
        holder.itemView.setOnClickListener(v -> fontClickListener.onFontClick(fonts[holder.getAdapterPosition()]));
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }
}
