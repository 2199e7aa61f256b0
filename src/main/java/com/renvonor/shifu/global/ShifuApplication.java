package com.renvonor.shifu.global;

import android.app.Application;

import com.hjy.http.upload.FileUploadManager;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.http.QiniuUploadParser;

/**
 * The app's start-up: xUtils, the image loader, the logged-in servant restored from the store, and
 * the push SDK.
 */
public class ShifuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The file uploader reads the upload server's answers with this parser.
        FileUploadManager.getInstance().setResponseParser(new QiniuUploadParser());
        UserSession.getInstance().setUserInfo(UserInfoStore.getInstance().getUserInfo());
        // Getui hands its client id and messages to push.GetuiPushReceiver.
        PushManager.getInstance().initialize(this);
    }
}
