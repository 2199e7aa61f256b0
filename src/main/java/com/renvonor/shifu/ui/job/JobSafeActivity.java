/*
 * Plays a staggered entrance animation over three content blocks and a button. A tap on the button
 * opens an H5 page for the order and closes this screen. type, id and orderNo come from the
 * intent. A type of "1" selects the processing-flow page, and any other value selects the
 * completion-photo page. Both pages get id and orderNo as query parameters. The layout is named by
 * the ContentView annotation rather than set here.
 */
package com.renvonor.shifu.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvonor.shifu.R;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.h5.BaseH5Activity;

import org.xutils.view.annotation.ContentView;

/**
 * 订单安全页面
 */
@ContentView(R.layout.activity_safe)
public class JobSafeActivity extends BaseActivity {

    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private Button button;
    private String type;
    private String id;
    private String orderNo;

    /**
     * Each part slides in 500 ms after the one before it: the first block at 0, the second at 500,
     * the third at 1000 and the button at 1500. The three blocks share one animation resource and
     * the button has its own.
     */
    public void startAnimations() {
        Animation firstAnimation = AnimationUtils.loadAnimation(this, R.anim.item_translate);
        Animation secondAnimation = AnimationUtils.loadAnimation(this, R.anim.item_translate);
        Animation thirdAnimation = AnimationUtils.loadAnimation(this, R.anim.item_translate);
        Animation buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.item_button_translate);

        firstLayout.setAnimation(firstAnimation);
        secondAnimation.setStartOffset(500);
        secondLayout.setAnimation(secondAnimation);
        thirdAnimation.setStartOffset(1000);
        thirdLayout.setAnimation(thirdAnimation);
        buttonAnimation.setStartOffset(1500);
        button.setAnimation(buttonAnimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        orderNo = getIntent().getStringExtra("orderNo");
        firstLayout = (LinearLayout) findViewById(R.id.LinearLayout_View1);
        secondLayout = (LinearLayout) findViewById(R.id.LinearLayout_View2);
        thirdLayout = (LinearLayout) findViewById(R.id.LinearLayout_View3);
        button = (Button) findViewById(R.id.Button);
        // The views are looked up before this call, since startAnimations uses all four of them.
        startAnimations();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra must be present, since equals is called on it directly. Only the
                // exact string "1" picks the flow page.
                if(type.equals("1")){
                    Intent intent = new Intent(JobSafeActivity.this, BaseH5Activity.class);
                    intent.putExtra("title", "处理流程");
                    // With id 12 and orderNo A1, the query part becomes ?id=12&orderNo=A1, since
                    // the values are joined in as-is.
                    intent.putExtra("url", "http://h5.service.example/order/flow" + "?" + "id" + "=" + id + "&" + "orderNo" + "=" + orderNo );
                    startActivity(intent);
                    // finish removes this screen, so going back from the H5 page does not return
                    // here.
                    finish();
                }else {
                    Intent intent = new Intent(JobSafeActivity.this, BaseH5Activity.class);
                    intent.putExtra("title", "完工照片");
                    intent.putExtra("url", "http://h5.service.example/order/complete" + "?" + "id" + "=" + id + "&" + "orderNo" + "=" + orderNo );
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
