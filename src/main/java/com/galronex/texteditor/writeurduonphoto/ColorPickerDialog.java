/*
 * Builds the dialog's content in code: a colour strip above three sliders, one each for red, green
 * and blue, with a range of 0 to 255. Any slider change reads all three sliders again through
 * getColor and repaints the strip. The value handed on by OK comes from that same read, so it
 * matches the strip.
 */
package com.galronex.texteditor.writeurduonphoto;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks a colour with red, green and blue sliders over a preview, seeded with the initial colour.
 * OK hands the chosen opaque colour to the listener; Cancel closes without a change.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private final SeekBar[] channels = new SeekBar[3];
    private final LinearLayout preview;

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new LinearLayout(context);
        // An empty LinearLayout has no height of its own, so the strip gets 48 dp of height: at
        // density 2 that is 96 px.
        preview.setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        layout.addView(preview);
        // Only the three channels seed the sliders, so alpha is dropped: for example, 0x80FF0000
        // gives sliders at 255, 0 and 0.
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            // The listener is attached after setProgress, so seeding does not call getColor while
            // the later sliders in the array are still null.
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            layout.addView(channels[i]);
        }
        // The strip is painted once here, after all three sliders exist, because seeding fired no
        // listener.
        preview.setBackgroundColor(getColor());
        setView(layout);
        // Reads the sliders at the moment of the tap; a 0x80FF0000 seed left untouched comes back
        // as 0xFFFF0000.
        setButton(BUTTON_POSITIVE, "OK", (dialog, which) -> listener.colorChanged(getColor()));
        setButton(BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dismiss());
    }

    private int getColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }
}
