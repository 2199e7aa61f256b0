/*
 * Overlays a page with a centred spinner while it loads, or a centred retry text after a failure.
 * showLoading and showError each show the overlay and pick which child is visible, and hideLoading
 * hides the whole overlay. The host's listener on the text starts the retry.
 */
package com.renvonor.shifu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvonor.shifu.R;

/**
 * Covers a page while it loads: a spinner, or after a failure a text to tap to try again.
 */
public class SpecialLoadingView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView errorText;

    public SpecialLoadingView(Context context) {
        this(context, null);
    }

    public SpecialLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorText = new TextView(context);
        errorText.setText(R.string.loading_error_retry);
        errorText.setVisibility(GONE);
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable so taps on the overlay are consumed here instead of reaching the page beneath.
        setClickable(true);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorText.setVisibility(GONE);
    }

    /**
     * Only the overlay is hidden and the children keep their state, which is fine because
     * showLoading and showError both set each child again.
     */
    public void hideLoading() {
        setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        errorText.setOnClickListener(listener);
    }
}
