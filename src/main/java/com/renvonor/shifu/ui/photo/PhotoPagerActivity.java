/*
 * Shows a swipeable gallery of photos taken from a PhotoPagerInfo. It opens at a given start page
 * and shows a "current/total" indicator and a save button. onCreate reads the pager info, start
 * index and type from the intent, and from the saved state when the activity is being recreated,
 * then initViews wires the pager. The adapter creates an empty PhotoView for each page and loads
 * the image only when ViewPager makes that page primary. The load writes currentUrl and
 * currentBitmap on the activity, and the save button reads currentBitmap. The save button stays
 * hidden until the primary page's image has finished loading.
 */
package com.renvonor.shifu.ui.photo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.ImageUrlUtil;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.PhotoViewPager;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import uk.co.senab.photoview.PhotoView;

@ContentView(R.layout.activity_photo_pager)
public class PhotoPagerActivity extends BaseActivity {
    @ViewInject(R.id.ViewPager)
    private PhotoViewPager viewPager;
    @ViewInject(R.id.TextView_Indicator)
    private TextView indicatorText;
    @ViewInject(R.id.TextView_Save)
    private TextView saveText;

    private PhotoPagerAdapter adapter;

    private PhotoPagerInfo pagerInfo;
    private String currentUrl;

    private Bitmap currentBitmap;
    private int index;
    private String type;


    /**
     * Only the current page number is tinted light grey. For cur 3 and total 12 the text is "3/12"
     * and the span covers index 0 up to the length of "3", which is just the first character.
     */
    private void updateIndicator(int cur, int total) {
        SpannableString span = new SpannableString(cur + "/" + total);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#dedede")), 0, ("" + cur).length(), 0);
        indicatorText.setText(span);
    }

    private void initViews() {
        adapter = new PhotoPagerAdapter(pagerInfo.getPhotoList());
        viewPager.setAdapter(adapter);
        // The text starts at 1 whatever the start index is. The listener is registered before
        // setCurrentItem, so when index differs from 0 the page selection it causes rewrites the
        // indicator. With a null photo list the text reads "1/0".
        updateIndicator(1, viewPager.getAdapter().getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based and the indicator is one-based, so page 0 shows as 1.
                updateIndicator(position + 1, viewPager.getAdapter().getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // ViewPager clamps an index outside 0..count-1 to the nearest valid page.
        viewPager.setCurrentItem(index);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentBitmap stays null until some primary page finishes loading, so a tap
                // before that does nothing.
                if (currentBitmap != null) {
                    ImageUrlUtil.saveImageToGallery(PhotoPagerActivity.this, currentBitmap);
                    ToastUtils.show(PhotoPagerActivity.this, "保存成功！");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pagerInfo = getIntent().getParcelableExtra("pager_info");
        index = getIntent().getIntExtra("index", 0);
        type = getIntent().getStringExtra("type");

        if (savedInstanceState != null) {
            pagerInfo = savedInstanceState.getParcelable("pager_info");
            index = savedInstanceState.getInt("index", 0);
            type = savedInstanceState.getString("type");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("pager_info", pagerInfo);
        outState.putInt("index", index);
        outState.putString("type", type);

    }

    /**
     * Keeps the page URLs and one shared set of display options. Placeholder, failure and
     * empty-URI images are all the default product drawable, and images are cached in memory and
     * on disk.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        private List<String> photoUrls;
        private DisplayImageOptions displayOptions;

        public PhotoPagerAdapter(List<String> photoUrls) {
            this.photoUrls = photoUrls;
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_default_product)
                    .showImageOnFail(R.drawable.ic_default_product)
                    .showImageOnLoading(R.drawable.ic_default_product)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }

        /**
         * The view is added to the container with no image. position is not used because loading
         * waits for setPrimaryItem.
         */
        public View createPhotoView(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PhotoPagerActivity.this);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // object is the PhotoView returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return photoUrls != null ? photoUrls.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPhotoView(container, position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page key is its own view, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // With "file" a local path is a file and any other entry a stored key.
            currentUrl = ("file".equals(type) && photoUrls.get(position).startsWith("/") ? "file://" : "http://images.example/") + photoUrls.get(position);
            // The button is hidden until the new page's image loads, so it never offers the
            // previous page's bitmap.
            saveText.setVisibility(View.GONE);
            final PhotoView photoView = (PhotoView) object;
            ImageLoader.getInstance().displayImage(currentUrl, photoView, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A load that finishes after the user has swiped on no longer matches
                    // currentUrl and is ignored. Without this check the button would appear and
                    // save a bitmap from a page that is not on screen.
                    if (currentUrl != null && currentUrl.equals(imageUri)) {
                        saveText.setVisibility(View.VISIBLE);
                        currentBitmap = loadedImage;
                        ((PhotoView) view).setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }
}
