/*
 * Static helpers that build an explicit Intent for one target screen, attach any extras under
 * fixed keys and start it from the given context. The target activities must read the same extra
 * keys, so a key changed here has to change on the reading side too.
 */
package com.renvonor.shifu.ui;

import android.content.Context;
import android.content.Intent;

import com.renvonor.shifu.data.entity.account.StatisticsInfo;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.ui.account.QuickLoginActivity;
import com.renvonor.shifu.ui.h5.BaseH5Activity;
import com.renvonor.shifu.ui.job.JobDetailActivity;
import com.renvonor.shifu.ui.job.JobGadgetEditActivity;
import com.renvonor.shifu.ui.job.JobGadgetSearchActivity;
import com.renvonor.shifu.ui.job.JobReportEditActivity;
import com.renvonor.shifu.ui.job.JobServiceEditActivity;
import com.renvonor.shifu.ui.job.JobServiceOrderEditActivity;
import com.renvonor.shifu.ui.job.JobServiceOrderSearchActivity;
import com.renvonor.shifu.ui.launch.LaunchActivity;
import com.renvonor.shifu.ui.launch.WelcomeActivity;
import com.renvonor.shifu.ui.map.MapActivity;
import com.renvonor.shifu.ui.mine.AboutUsActivity;
import com.renvonor.shifu.ui.mine.CashActivity;
import com.renvonor.shifu.ui.mine.CashSuccessActivity;
import com.renvonor.shifu.ui.mine.CoinDetailActivity;
import com.renvonor.shifu.ui.mine.ExchangeActivity;
import com.renvonor.shifu.ui.mine.FeedbackActivity;
import com.renvonor.shifu.ui.mine.JobStatisticsDetailActivity;
import com.renvonor.shifu.ui.mine.SettingActivity;
import com.renvonor.shifu.ui.mine.UserInfoActivity;
import com.renvonor.shifu.ui.photo.PhotoPagerActivity;

public class Navigator {

    /**
     * MainActivity.onCreate uses this to leave the home screen when no one is logged in.
     */
    public static void startLaunch(Context context) {
        startActivityOfClass(context, LaunchActivity.class);
    }

    /**
     * The balance is sent as a double under "balance" and the mode string under "type".
     */
    public static void startCash(Context context, double balance, String modeType) {
        Intent intent = new Intent(context, CashActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("type", modeType);
        context.startActivity(intent);
    }

    public static void startExchange(Context context, int miniCoin) {
        Intent intent = new Intent(context, ExchangeActivity.class);
        intent.putExtra("coin", miniCoin);
        context.startActivity(intent);
    }

    public static void startStatisticsDetail(Context context, StatisticsInfo info) {
        Intent intent = new Intent(context, JobStatisticsDetailActivity.class);
        // The key must match the reading side exactly, including the space in it.
        intent.putExtra("statistics _info", info);
        context.startActivity(intent);
    }

    /**
     * The pager data, an int under "index" and a mode string under "type" travel together; the
     * mode shares its "type" key with startCash.
     */
    public static void startPhotoPager(Context context, PhotoPagerInfo pagerInfo, int index, String mode) {
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        intent.putExtra("pager_info", pagerInfo);
        intent.putExtra("index", index);
        intent.putExtra("type",mode);
        context.startActivity(intent);
    }

    public static void startJobReportEdit(Context context, JobListInfo jobListInfo) {
        Intent intent = new Intent(context, JobReportEditActivity.class);
        intent.putExtra("order_info", jobListInfo);
        context.startActivity(intent);
    }

    /**
     * The isBranch flag travels under the key "order_op", not under a key named after it.
     */
    public static void startJobDetail(Context context, JobListInfo jobList, boolean isBranch, String mode ) {
        Intent intent = new Intent(context, JobDetailActivity.class);
        intent.putExtra("order_info", jobList);
        intent.putExtra("order_op", isBranch);
        intent.putExtra("mode",mode);
        context.startActivity(intent);
    }

    /**
     * Starts the class with no extras; the other no-argument helpers here all go through it.
     */
    public static void startActivityOfClass(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void startJobServiceEdit(Context context, String jobOrderId,String jobOrderSerId) {
        Intent intent = new Intent(context, JobServiceEditActivity.class);
        intent.putExtra("order_id", jobOrderId);
        intent.putExtra("service_id", jobOrderSerId);
        context.startActivity(intent);
    }

    /**
     * The edit screens for gadgets and service orders share the keys "order_id" and "order_type";
     * only the second id key differs.
     */
    public static void startJobGadgetEdit(Context context, String jobOrderId,String jobOrderGadId,int type) {
        Intent intent = new Intent(context, JobGadgetEditActivity.class);
        intent.putExtra("order_id", jobOrderId);
        intent.putExtra("gadget_id", jobOrderGadId);
        intent.putExtra("order_type", type);
        context.startActivity(intent);
    }

    public static void startQuickLogin(Context context) {
        startActivityOfClass(context, QuickLoginActivity.class);
    }

    public static void startH5(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseH5Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Uses the same "service_id" key as startJobServiceEdit, but also sends an "order_type" int.
     */
    public static void startJobServiceOrderEdit(Context context, String jobOrderId,String jobOrderSerId,int type) {
        Intent intent = new Intent(context, JobServiceOrderEditActivity.class);
        intent.putExtra("order_id", jobOrderId);
        intent.putExtra("service_id", jobOrderSerId);
        intent.putExtra("order_type", type);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the login screen start in its own task, so it survives when
     * MainActivity.onLogout closes every activity right after.
     */
    public static void startQuickLoginNewTask(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startMap(Context context, String location, String latLng ) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("address", location);
        intent.putExtra("latlng", latLng);
        context.startActivity(intent);
    }

    public static void startWelcome(Context context) {
        startActivityOfClass(context, WelcomeActivity.class);
    }

    /**
     * No "type" extra is sent, so MainActivity falls back to tab group "1".
     */
    public static void startMain(Context context) {
        startActivityOfClass(context, MainActivity.class);
    }

    public static void startSetting(Context context) {
        startActivityOfClass(context, SettingActivity.class);
    }

    public static void startAboutUs(Context context) {
        startActivityOfClass(context, AboutUsActivity.class);
    }

    public static void startFeedback(Context context) {
        startActivityOfClass(context, FeedbackActivity.class);
    }

    public static void startUserInfo(Context context) {
        startActivityOfClass(context, UserInfoActivity.class);
    }

    public static void startCashSuccess(Context context) {
        startActivityOfClass(context, CashSuccessActivity.class);
    }

    public static void startCoinDetail(Context context) {
        startActivityOfClass(context, CoinDetailActivity.class);
    }

    public static void startJobGadgetSearch(Context context) {
        startActivityOfClass(context, JobGadgetSearchActivity.class);
    }

    public static void startJobServiceOrderSearch(Context context) {
        startActivityOfClass(context, JobServiceOrderSearchActivity.class);
    }
}
