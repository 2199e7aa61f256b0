/*
 * Shows the profile of one servant. onCreate reads the name and servantId extras from the starting
 * Intent, puts the name in the title, wires the toolbar back action, then calls loadMasterInfo.
 * That method sends one request whose result fills the avatar, name, age and mobile views. The
 * loading dialog it opens is closed by whichever callback fires, success or error. The extras keys
 * "name" and "servantId" are the ones ApplyMasterAdapter puts when a row is tapped.
 */
package com.renvonor.shifu.ui.managebranches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.account.UserInfoResponse;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.DialogUtils;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_master_info)
public class MasterInfoActivity extends BaseActivity {
    @ViewInject(value= R.id.TextView_Title) private TextView titleView;
    @ViewInject(value= R.id.User_Avatar) private CircleAvatarView avatarView;
    @ViewInject(value= R.id.TextView_Name) private TextView nameView;
    @ViewInject(value= R.id.TextView_Age) private TextView ageView;
    @ViewInject(value= R.id.TextView_Mobile) private TextView mobileView;
    private String masterName;
    private String servantId;
    /**
     * Shared by every avatar load here: the default avatar shows while loading, on an empty path
     * and on failure, and loaded images go to memory and disk caches.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_default_avatar) // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.ic_default_avatar) // 设置图片在下载期间显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .build();
    /**
     * Fetches the servant by id and fills the views in the callback; a response flagged
     * unsuccessful only shows its message as a toast and leaves the views as the layout set them.
     */
    private void loadMasterInfo(final String servantId){
        UserSession.getInstance().getUserInfo();
        final  Dialog dialog = DialogUtils.showLoadingDialog(this, 0, R.string.submiting_data);
        ApiRequests.getServantByServantId(servantId, new ResultCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                dialog.dismiss();
                if (response.isSuccessfull()) {
                    UserInfo userInfo=response.getResult();
                    // The avatar value from the response is appended to the fixed base URL, so it
                    // is used as a path under that base.
                    ImageLoader.getInstance().displayImage("http://avatars.example/"+userInfo.getAvatar(), avatarView, avatarOptions);
                    // Age is shown with the 岁 suffix, e.g. an age of 30 gives "30岁".
                    ageView.setText(userInfo.getAge()+"岁");
                    nameView.setText(userInfo.getName());
                    mobileView.setText(userInfo.getMobile());
                } else {
                    ToastUtils.show(MasterInfoActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                dialog.dismiss();
                ToastUtils.show(MasterInfoActivity.this,R.string.network_err_info);
            }
        });
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        masterName=intent.getStringExtra("name");
        servantId=intent.getStringExtra("servantId");
        // titleView is used right after super.onCreate, so the annotated views must already be
        // injected by then; the title is the passed name followed by 的资料.
        titleView.setText(masterName+"的资料");
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMasterInfo(servantId);
    }
}
