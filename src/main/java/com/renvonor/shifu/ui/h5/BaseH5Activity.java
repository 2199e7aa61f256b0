/*
 * onCreate reads both extras from the starting Intent. The title goes to the bar, and the app name
 * is used when the title is missing or empty. The url is loaded into the WebView with JavaScript
 * turned on. The back icon simply finishes the screen.
 */
package com.renvonor.shifu.ui.h5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.StringUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The web screen: loads the "url" extra under the "title" extra (the app's name when none is given).
 */
@ContentView(R.layout.activity_base_h5)
public class BaseH5Activity extends BaseActivity {

    @ViewInject(R.id.ImageView_Back)
    private ImageView backIcon;
    @ViewInject(R.id.TextView_Title)
    private TextView titleView;
    @ViewInject(R.id.WebView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        titleView.setText(StringUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
