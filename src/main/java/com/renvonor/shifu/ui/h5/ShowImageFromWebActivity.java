/*
 * Lets the user swipe through a list of web images and save the one on screen to the gallery.
 * setupViewPager reads the URL list and the tapped URL from the intent, then opens the pager at
 * that URL's position. It keeps an "n/size" label and currentIndex in step with page changes. The
 * save button loads the image at currentIndex as a bitmap and passes it to ImageUrlUtil. onCreate
 * binds the views before the listener and pager setup use them.
 */
package com.renvonor.shifu.ui.h5;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.h5.adapter.ImageAdapter;
import com.renvonor.shifu.utils.ImageUrlUtil;
import com.renvonor.shifu.utils.ToastUtils;

import java.util.ArrayList;

public class ShowImageFromWebActivity extends Activity implements View.OnClickListener {

    private ViewPager pager;
    private TextView indexText;
    private Button btnSave;
    private String imageUrl;
    private ArrayList<String> images;
    private ImageAdapter adapter;
    /**
     * Index of the last page reported as selected. It stays 0 until a page change, which matches
     * the first page.
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_from_web);
        bindViews();
        setListeners();
        setupViewPager();
    }

    private void bindViews() {
        pager = (ViewPager) findViewById(R.id.vp_image_browser);
        indexText = (TextView) findViewById(R.id.tv_image_index);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    private void setListeners() {
        btnSave.setOnClickListener(this);
    }


    private void setupViewPager() {
        images = getIntent().getStringArrayListExtra("images");
        imageUrl = getIntent().getStringExtra("image_url");
        // Position of the tapped image in the list. It is used both for the first label and for
        // the starting page.
        final int startPosition = images.indexOf(imageUrl);
        adapter = new ImageAdapter(this , images);
        pager.setAdapter(adapter);

        final int size = images.size();
        // A single image gets no position label.
        if(size > 1){
            indexText.setVisibility(View.VISIBLE);
            // Labels count from 1, so the third of five images shows 3/5.
            indexText.setText(startPosition + 1+"/"+size);
        }else {
            indexText.setVisibility(View.GONE);
        }
        // The listener is registered before setCurrentItem, so moving to the start page also
        // updates currentIndex and the label.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Folds the position back into the list range: position 7 with size 5 gives 2,
                // shown as 3/5.
                int realPosition = position % size;
                indexText.setText(realPosition + 1 + "/" + size);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.setCurrentItem(startPosition);

    }


    private void saveImage() {
        // The bitmap arrives asynchronously. The success toast appears only after
        // saveImageToGallery returns inside onResourceReady.
        Glide.with(this).load(images.get(currentIndex)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ImageUrlUtil.saveImageToGallery(ShowImageFromWebActivity.this, resource);
                ToastUtils.show(ShowImageFromWebActivity.this, "保存成功！");
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveImage();
                break;
        }

    }

}
