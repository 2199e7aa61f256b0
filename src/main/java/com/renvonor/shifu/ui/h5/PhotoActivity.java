/*
 * Shows a single zoomable image. The URL comes from the image_url intent extra, and Glide loads it
 * into the PhotoView from the layout.
 */
package com.renvonor.shifu.ui.h5;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.renvonor.shifu.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        String imageUrl = getIntent().getStringExtra("image_url");
        PhotoView photoView = (PhotoView) findViewById(R.id.photoview);

        // Binding the request to this activity makes Glide follow its lifecycle.
        Glide.with(this).load(imageUrl).into(photoView);
    }
}
