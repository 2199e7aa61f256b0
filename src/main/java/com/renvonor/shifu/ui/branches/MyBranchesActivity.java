/*
 * Shows the current user's branch membership and lets them join, change or quit a branch.
 * loadMyBranch fetches the branch with the session's servant token on create, on resume and on
 * auth refresh events, then shows exactly one of four layouts by status. Change and quit go
 * through a confirmation dialog: change opens JoinBranchesActivity, and quit calls the API and
 * switches to the empty layout locally. The activity is registered on EventBus from onCreate to
 * onDestroy, and a branch change event closes it.
 */
package com.renvonor.shifu.ui.branches;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.branches.MyBranchInfo;
import com.renvonor.shifu.data.entity.branches.MyBranchesResponse;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.BranchesChangeEvent;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_brandches)
public class MyBranchesActivity extends BaseActivity {

    @ViewInject(R.id.ImageView_Logo)
    private ImageView logoImage;
    @ViewInject(R.id.LinearLayout_No_Branches)
    private LinearLayout noBranchesLayout;
    @ViewInject(R.id.LinearLayout_Join_Branches)
    private LinearLayout joinBranchesLayout;
    @ViewInject(R.id.LinearLayout_Refuse_Branches)
    private LinearLayout refuseBranchesLayout;
    @ViewInject(R.id.LinearLayout_Quit_Branches)
    private LinearLayout quitBranchesLayout;
    @ViewInject(R.id.TextView_Quit_Branches_Name)
    private TextView quitBranchesName;
    @ViewInject(R.id.TextView_Refuse_Branches_Name)
    private TextView refuseBranchesName;
    @ViewInject(R.id.TextView_Join_Branches_Name)
    private TextView joinBranchesName;
    @ViewInject(R.id.User_Avatar)
    private CircleAvatarView userAvatar;
    private TextView contentText;
    private Button closeButton;
    private Button sureButton;

    /**
     * Null until the first successful load; the quit confirmation reads its branch id, so quitting
     * assumes a load has already succeeded.
     */
    private MyBranchInfo branchInfo;
    private String branchId;
    /**
     * Held as a string only to pass as the statu extra when changing branch.
     */
    private String branchStatus;
    /**
     * Set only for status 1; an avatar tap opens the photo pager only while it is non-null.
     */
    private String logoUrl;
    //展示类头像配置
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Reloads the branch whenever an AuthRefreshEvent arrives on the main thread, so the layout
     * matches the refreshed account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(AuthRefreshEvent event) {
        loadMyBranch();
    }

    /**
     * Join opens JoinBranchesActivity with type 1 and no branch, while both change views ask first
     * and then open it with type 2; action code 1 means change and 4 means quit in
     * showConfirmDialog.
     */
    @Event({R.id.Button_Join_Branches, R.id.TextView_Change_Branches, R.id.TextView_Quit_Branches,
            R.id.TextView_Change_Branches_3, R.id.User_Avatar})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.Button_Join_Branches:
                Intent intent = new Intent(MyBranchesActivity.this, JoinBranchesActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.TextView_Change_Branches:
            case R.id.TextView_Change_Branches_3:
                showConfirmDialog("更换网点将会取消之前发出的网点申请，确定要更换吗？", 1);
                break;
            case R.id.TextView_Quit_Branches:
                showConfirmDialog("确定要退出网点吗？", 4);
                break;
            case R.id.User_Avatar:
                PhotoPagerInfo info = new PhotoPagerInfo();
                List<String> photos = new ArrayList<>();
                if (logoUrl != null) {
                    photos.add(logoUrl);
                    // With a single entry the position is 0, so the pager opens on the logo.
                    int position = photos.size() - 1;
                    info.setPhotoList(photos);
                    Navigator.startPhotoPager(MyBranchesActivity.this, info, position, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * A second subscriber to the same event type; EventBus calls each subscriber method, so this
     * one reloads the branch as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event) {
        loadMyBranch();
    }

    /**
     * A branch change finishes this screen rather than refreshing it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBranchesChange(BranchesChangeEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMyBranch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it the bus would keep delivering events
        // to a destroyed activity and keep a reference to it.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void quitBranch(String branchId) {
        // Uses the servant token from the session, so a logged-in user is required. On success the
        // view is switched locally rather than by reloading.
        ApiRequests.quitBranch(UserSession.getInstance().getUserInfo().getServantToken(), branchId, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                if (response.isSuccessfull()) {
                    ToastUtils.show(MyBranchesActivity.this, response.getMsg());
                    // Clears the cached name and logo so branchInfo no longer describes the branch
                    // that was left.
                    branchInfo.setLogo("");
                    branchInfo.setName("");
                    // Lets other screens refresh user data that depends on branch membership.
                    EventBus.getDefault().post(new UserInfoEvent());
                    //展示为空状态界面
                    noBranchesLayout.setVisibility(View.VISIBLE);
                    joinBranchesLayout.setVisibility(View.GONE);
                    refuseBranchesLayout.setVisibility(View.GONE);
                    quitBranchesLayout.setVisibility(View.GONE);
                    logoImage.setVisibility(View.VISIBLE);
                    userAvatar.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(MyBranchesActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType type, String message) {
                // Transport failures show a generic network message instead of the server text.
                ToastUtils.show(MyBranchesActivity.this, R.string.network_err_info);
            }
        });
    }

    /**
     * A new dialog is built on each call, and the dialog field references are replaced every time.
     * action selects what the confirm button does; values other than 1 and 4 only close the
     * dialog.
     */
    private void showConfirmDialog(String content, int action) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_branches, null);
        dialog.setContentView(view);
        dialog.show();
        Display display = this.getWindowManager().getDefaultDisplay();
        // The width is set after show() to the full display width, so the dialog spans the screen
        // horizontally.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        dialog.getWindow().setAttributes(params);
        contentText = (TextView) view.findViewById(R.id.content);
        closeButton = (Button) view.findViewById(R.id.date_choose_close_btn);
        sureButton = (Button) view.findViewById(R.id.sure_btn);
        contentText.setText(content);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Action 1 passes the current branchId and status so JoinBranchesActivity can
                // replace the existing application; action 4 quits using the id from branchInfo.
                if (action == 1) {
                    Intent intent = new Intent(MyBranchesActivity.this, JoinBranchesActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("branchId", branchId);
                    intent.putExtra("statu", branchStatus);
                    startActivity(intent);
                } else if (action == 4) {
                    quitBranch(branchInfo.getBranchId());
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMyBranch();
    }


    private void loadMyBranch() {
        // Caches the result in branchInfo, branchId and branchStatus before choosing a layout, so
        // the dialog actions use the latest server values.
        ApiRequests.getMyBranch(UserSession.getInstance().getUserInfo().getServantToken(),
                new ResultCallback<MyBranchesResponse>() {
                    @Override
                    public void onSuccess(MyBranchesResponse response) {
                        if (response.isSuccessfull()) {
                            branchInfo = response.getResult();
                            branchId = branchInfo.getBranchId();
                            branchStatus = String.valueOf(branchInfo.getStatus());
                            // Each status shows exactly one of the four content layouts and either
                            // logoImage or userAvatar; for example status 3 shows the refuse
                            // layout with the branch name inside the message and the refuse image.
                            if (branchInfo.getStatus() == 2) {
                                //审核中
                                logoImage.setVisibility(View.VISIBLE);
                                userAvatar.setVisibility(View.GONE);
                                noBranchesLayout.setVisibility(View.GONE);
                                joinBranchesLayout.setVisibility(View.VISIBLE);
                                refuseBranchesLayout.setVisibility(View.GONE);
                                quitBranchesLayout.setVisibility(View.GONE);
                                joinBranchesName.setText("" + branchInfo.getName() + "");
                                logoImage.setImageResource(R.mipmap.check_branches);
                            } else if (branchInfo.getStatus() == 3) {
                                //拒绝
                                logoImage.setVisibility(View.VISIBLE);
                                userAvatar.setVisibility(View.GONE);
                                noBranchesLayout.setVisibility(View.GONE);
                                joinBranchesLayout.setVisibility(View.GONE);
                                refuseBranchesLayout.setVisibility(View.VISIBLE);
                                quitBranchesLayout.setVisibility(View.GONE);
                                refuseBranchesName.setText("「" + branchInfo.getName() + "」网点拒绝了你的申请");
                                logoImage.setImageResource(R.mipmap.refuse_branches);
                            } else if (branchInfo.getStatus() == 1) {
                                userAvatar.setVisibility(View.VISIBLE);
                                logoImage.setVisibility(View.GONE);
                                //有网点
                                noBranchesLayout.setVisibility(View.GONE);
                                joinBranchesLayout.setVisibility(View.GONE);
                                refuseBranchesLayout.setVisibility(View.GONE);
                                quitBranchesLayout.setVisibility(View.VISIBLE);
                                quitBranchesName.setText(branchInfo.getName());
                                logoUrl = branchInfo.getLogo();
                                // The server logo value is appended to a fixed base URL;
                                // displayOptions shows the default avatar while loading, on
                                // failure and for an empty URI.
                                ImageLoader.getInstance().displayImage("http://images.example/" + branchInfo.getLogo(), userAvatar, displayOptions);
                            } else {
                                //空白
                                logoImage.setVisibility(View.VISIBLE);
                                userAvatar.setVisibility(View.GONE);
                                noBranchesLayout.setVisibility(View.VISIBLE);
                                joinBranchesLayout.setVisibility(View.GONE);
                                refuseBranchesLayout.setVisibility(View.GONE);
                                quitBranchesLayout.setVisibility(View.GONE);
                            }

                        } else {
                            ToastUtils.show(MyBranchesActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(ErrorType type, String message) {

                    }
                });

    }

}
