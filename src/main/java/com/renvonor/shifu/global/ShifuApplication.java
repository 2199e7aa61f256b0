package com.renvonor.shifu.global;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import com.renvonor.shifu.data.file.UserInfoStore;

/**
 * The app's start-up: xUtils, the image loader, and the logged-in servant restored from the store.
 */
public class ShifuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        UserSession.getInstance().setUserInfo(UserInfoStore.getInstance().getUserInfo());
    }
}
