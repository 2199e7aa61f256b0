/*
 * Static helpers that open a screen for push content from any activity. navigate reads openMode
 * and openType from the content. Types 2 and 3 go through openJobDetail and openIncome, and types
 * 4 and 5 open their activities directly. openMode "1" passes "2" as the mode or type, and any
 * other openMode passes "1". A null content does nothing, and so does any other openType,
 * including "6", which the receiver's dialog handler instead uses to restart the app.
 */
package com.renvonor.shifu.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvonor.shifu.data.entity.push.PushContentInfo;
import com.renvonor.shifu.data.event.JobChangeEvent;
import com.renvonor.shifu.data.event.MsgUpdateEvent;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.ui.job.JobDetailActivity;
import com.renvonor.shifu.ui.managebranches.MasterApplicationActivity;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.utils.AppLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 工具类，用来给推送到页面跳转、调用
 */
public class PushNavigator {

    /**
     * Mirrors GetuiPushReceiver.openIncomePage; the type extra is the mode value chosen by
     * navigate.
     */
    public static void openIncome(Context context, String type) {

        Intent intent = new Intent(context, IncomeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * The two events go out before the screen starts, so subscribers can refresh; the extras match
     * GetuiPushReceiver.openJobDetailPage.
     */
    public static void openJobDetail(Context context, String id, String mode) {

        EventBus.getDefault().post(new JobChangeEvent());

        EventBus.getDefault().post(new MsgUpdateEvent());
        Intent intent = new Intent();
        intent.setClass(context, JobDetailActivity.class);
        intent.putExtra("type", "2");
        intent.putExtra("orderId", id);
        intent.putExtra("mode", mode);
        intent.putExtra("order_op", "true");

        context.startActivity(intent);
    }

    /**
     * Example: openMode "2" with openType "3" opens IncomeActivity with type "1"; openMode "1"
     * with openType "2" and openParam "42" opens JobDetailActivity with orderId "42" and mode "2".
     */
    public static void navigate(Activity currActivity, PushContentInfo info) {

        if (info != null) {
            // Logs under the receiver's tag, so push traces from both classes share one log
            // filter.
            AppLog.d("GetuiPushReceiver", "pushData = " + info.toString());
            String openType = info.getOpenType();
            String openParam = info.getOpenParam();

            if ("1".equals(info.getOpenMode())) {
                if ("2".equals(openType)) {

                    openJobDetail(currActivity, openParam, "2");
                } else if ("3".equals(openType)) {

                    openIncome(currActivity, "2");
                } else if ("4".equals(openType)) {


                    Intent intent = new Intent(currActivity, MasterApplicationActivity.class);

                    currActivity.startActivity(intent);


                } else if ("5".equals(openType)) {


                    Intent intent = new Intent(currActivity, MyBranchesActivity.class);

                    currActivity.startActivity(intent);
                }
            } else {
                if ("2".equals(openType)) {

                    openJobDetail(currActivity, openParam, "1");
                } else if ("3".equals(openType)) {

                    openIncome(currActivity, "1");
                } else if ("4".equals(openType)) {

                    Intent intent = new Intent(currActivity, MasterApplicationActivity.class);

                    currActivity.startActivity(intent);


                } else if ("5".equals(openType)) {


                    Intent intent = new Intent(currActivity, MyBranchesActivity.class);

                    currActivity.startActivity(intent);
                }
            }
        }
    }



}
