package com.galronex.texteditor.writeurduonphoto.mywork;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.galronex.texteditor.writeurduonphoto.R;

/**
 * Shows one saved image, given as a Uri string in the "ImgUrl" extra.
 */
public class UrduImageDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_urdu_image_detail);
        ImageView imageView = findViewById(R.id.detailImage);
        // Glide decodes off the main thread and scales to the view, so a large saved photo does
        // not block the screen.
        Glide.with(this).load(getIntent().getStringExtra("ImgUrl")).into(imageView);
    }
}
