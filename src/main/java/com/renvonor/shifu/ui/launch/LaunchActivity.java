/*
 * onCreate picks a delay and posts the next Runnable on the main handler. The delay is one second
 * by default, or the advert's duration in seconds when a stored advert image still exists on disk.
 * next reads UserSession, which the Application filled at start, to choose between MainActivity
 * with the stored mode and the quick login, then finishes. onDestroy removes the pending Runnable,
 * so leaving early opens neither screen.
 */
package com.renvonor.shifu.ui.launch;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.common.AdvInfo;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.MainActivity;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;

/**
 * The launcher: shows the launch screen, with the advert LaunchAdvHelper stored for it, then opens
 * the main screen in the stored mode when a servant is logged in, else the login screen.
 */
@ContentView(R.layout.activity_launch)
public class LaunchActivity extends BaseActivity {

    @ViewInject(R.id.ImageView_Adv)
    private ImageView advImage;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // userInfo is only dereferenced after isLogin is true, which already rules out a null
            // user.
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            if (UserSession.getInstance().isLogin()) {
                Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                // The mode type is sent as a string under "type".
                intent.putExtra("type", String.valueOf(userInfo.getModeType()));
                startActivity(intent);
            } else {
                Navigator.startQuickLogin(LaunchActivity.this);
            }
            finish();
        }
    };

    @Override
    protected boolean needsTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        long delay = 1000;
        AdvInfo advInfo = UserInfoStore.getInstance().getAdvInfo();
        // All three checks must pass: a stored record, a non-empty path, and the file still on
        // disk. Otherwise the image stays hidden and the one-second default holds.
        if (advInfo != null && !TextUtils.isEmpty(advInfo.getLocalPath()) && new File(advInfo.getLocalPath()).exists()) {
            advImage.setImageBitmap(BitmapFactory.decodeFile(advInfo.getLocalPath()));
            advImage.setVisibility(View.VISIBLE);
            // The delay is at least one second: a duration of 0 or less gives 1000 ms, and a
            // duration of 3 gives 3000 ms.
            delay = Math.max(advInfo.getDuration(), 1) * 1000L;
        }
        handler.postDelayed(next, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, a screen closed before the delay ends would still start the next screen.
        handler.removeCallbacks(next);
    }
}
