/*
 * Shows one message's text, passed in the "content" extra, under a toolbar whose back arrow closes
 * the screen.
 */
package com.renvonor.shifu.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_msg_detial)
public class MsgDetailActivity extends BaseActivity {

    @ViewInject(R.id.TextView_Msg_Detail)
    private TextView contentText;

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Nothing is fetched; the text shown is exactly what the caller put in the intent.
        content = intent.getStringExtra("content");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        contentText.setText(content);
    }
}
