/*
 * Builds the profile tab. It fetches the servant's profile summary and shows the name, completion,
 * balance, branch name, verification label and avatar. It also shows an unread-message badge from
 * a locally cached count. refreshAll updates the badge, requests the profile and wires the click
 * handlers, and it runs on view creation and on every resume. Profile fetches also run on
 * user-info and auth-refresh events, and the badge updates on message-count events. All of these
 * are delivered on the main thread through the default EventBus, registered from onCreate to
 * onDestroy.
 */
package com.renvonor.shifu.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.data.entity.mine.MineInfo;
import com.renvonor.shifu.data.entity.mine.MineResponse;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.BranchModeEvent;
import com.renvonor.shifu.data.event.MsgCountEvent;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mine_tab)
public class MineTabFragment extends BaseFragment {

    @ViewInject(R.id.TextView_Message)
    private TextView messageCountText;
    @ViewInject(R.id.ImageView_Message_More)
    private ImageView messageMoreIcon;
    @ViewInject(R.id.User_Avatar)
    private CircleAvatarView avatarView;
    @ViewInject(R.id.TextView_Name)
    private TextView nameText;
    @ViewInject(R.id.TextView_Info_Status)
    private TextView infoStatusText;
    @ViewInject(R.id.TextView_Auth)
    private TextView authText;
    @ViewInject(R.id.TextView_Income)
    private TextView incomeText;
    @ViewInject(R.id.TextView_Branches_Name)
    private TextView branchNameText;
    @ViewInject(R.id.TextView_Manage_Name)
    private TextView manageNameText;
    @ViewInject(R.id.RelativeLayout_Manage_Branches)
    private RelativeLayout manageBranchesLayout;
    @ViewInject(R.id.RelativeLayout_Branches)
    private RelativeLayout branchesLayout;
    @ViewInject(R.id.ImageButton_Settings)
    private ImageView settingsButton;
    @ViewInject(R.id.RelativeLayout_Info)
    private RelativeLayout infoLayout;
    @ViewInject(R.id.ImageButton_Msg)
    private ImageView messageButton;
    @ViewInject(R.id.RelativeLayout_Income)
    private RelativeLayout incomeLayout;
    @ViewInject(R.id.RelativeLayout_Auth)
    private RelativeLayout authLayout;

    /**
     * The default avatar is shown while loading, for an empty URI and when loading fails; loaded
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Bare avatar path from the last successful profile reply. It is null until then, and while
     * null a tap on the avatar does nothing.
     */
    private String avatarUrl;

    /**
     * This runs on every refreshAll, so each listener is set again on each resume;
     * setOnClickListener replaces the previous listener, so a tap still fires once.
     */
    private void bindClickListeners() {
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startSetting(getActivity());
            }
        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startUserInfo(getActivity());

            }
        });
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MsgActivity.class);
                // Type "1" makes MsgActivity send the servant token with its requests; any other
                // value there selects the branch token.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        incomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IncomeActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        branchesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyBranchesActivity.class);
                startActivity(intent);
            }
        });
        manageBranchesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                UserInfoStore userInfoStore = UserInfoStore.getInstance();
                // The mode is set to 2, saved to the store and put back into the session before
                // the event is posted, so anything reading the session after the event sees mode
                // 2.
                userInfo.setModeType(2);
                userInfoStore.save(userInfo);
                UserSession.getInstance().setUserInfo(userInfo);
                BranchModeEvent branchModeEvent = new BranchModeEvent();
                branchModeEvent.setMode(2);
                EventBus.getDefault().post(branchModeEvent);
            }
        });
        authLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserAuthActivity.class);
                // The same "1" type extra goes to the message, income and verification screens
                // opened from this tab.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PhotoPagerInfo photoPager = new PhotoPagerInfo();
                List<String> imageList = new ArrayList<>();

                // The pager opens only once a profile reply has supplied an avatar. The list then
                // holds that single path, so pos is 0.
                if (avatarUrl != null) {
                    imageList.add(avatarUrl);
                    //position
                    int pos = imageList.size() - 1;
                    //url
                    photoPager.setPhotoList(imageList);
                    Navigator.startPhotoPager(getContext(), photoPager, pos, "");
                }
            }
        });

    }

    /**
     * This is called from both onViewCreated and onResume, so on first display the profile is
     * requested twice and the badge read twice.
     */
    private void refreshAll() {
        updateMessageCount();
        loadUserInfo();
        bindClickListeners();
    }

    private void loadUserInfo() {

        // A session user must exist, because its servant token is read at once. The same object is
        // later updated and saved when the reply arrives.
        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        ApiRequests.getMine(userInfo.getServantToken(), new ResultCallback<MineResponse>() {
            @Override
            public void onSuccess(MineResponse result) {
                // A logout closed the screen while the answer was on its way: it reaches no screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (result.isSuccessfull()) {
                    MineInfo mine = result.getResult();
                    UserInfoStore userInfoStore = UserInfoStore.getInstance();
                    // Only the name is copied into the cached user info. It is written to the
                    // store and set on the session so later reads of either return the new name.
                    userInfo.setName(mine.getName());
                    userInfoStore.save(userInfo);
                    UserSession.getInstance().setUserInfo(userInfo);
                    // A branch-admin flag of 1 shows the manage row and hides the plain branches
                    // row; any other value does the reverse. After a successful reply exactly one
                    // of the two rows is visible.
                    if (mine.getIsBranchAdmin() == 1) {
                        branchesLayout.setVisibility(View.GONE);
                        manageBranchesLayout.setVisibility(View.VISIBLE);
                    } else {
                        branchesLayout.setVisibility(View.VISIBLE);
                        manageBranchesLayout.setVisibility(View.GONE);
                    }
                    //  name
                    nameText.setText(mine.getName());
                    //  auth
                    if (mine.getIsReal() == 1) {
                        // A verified flag of 1 empties the label; any other value leaves the
                        // label's current text as it is.
                        authText.setText("");
                    }
                    //  income
                    DecimalFormat df = new DecimalFormat("#####0.00");
                    // The pattern always prints two decimals and at least one integer digit. For
                    // example, 5 gives 5.00, 1234.5 gives 1234.50 and 0.456 gives 0.46.
                    String incomeString = df.format(mine.getBalance());
                    incomeText.setText("" + incomeString);
                    //  perfection
                    infoStatusText.setText("" + mine.getPerfectDegree() + "%");
                    // Both branch rows get the same name, whichever one is visible.
                    branchNameText.setText(mine.getBranchName());
                    manageNameText.setText(mine.getBranchName());
                    //  avatar
                    avatarUrl = mine.getAvatar();
                    // The avatar path is kept bare and is prefixed with a fixed host only for
                    // loading. The avatar pager receives the bare path.
                    ImageLoader.getInstance().displayImage("http://cdn.example/" + mine.getAvatar(), avatarView, displayOptions);

                } else {
                    // A failed result shows the server message and leaves every field as it was.
                    ToastUtils.show(getContext(), result.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                // Network errors only show a generic toast; the fields keep their previous values.
                ToastUtils.show(getContext(), R.string.network_err_info);
            }
        });
    }

    private void updateMessageCount() {
        // Badge rules: 0 hides both views, 1 to 9 shows the digit, and 10 or more hides the digit
        // and shows the overflow icon. For example, 3 shows "3" and 12 shows only the icon.
        int count = LocalUserCache.getMsgCount(getContext());
        if (count != 0) {
            if (count < 10) {
                messageCountText.setVisibility(View.VISIBLE);
                messageCountText.setText(String.valueOf(count));
                messageMoreIcon.setVisibility(View.GONE);
            } else {
                messageCountText.setVisibility(View.GONE);
                messageMoreIcon.setVisibility(View.VISIBLE);
            }
        } else {
            messageMoreIcon.setVisibility(View.GONE);
            messageCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserInfoEvent event) {
        //  刷新
        loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCountUpdate(MsgCountEvent event) {
        // Only the cached count is re-read; no request is made.
        updateMessageCount();
    }


    @Override
    public void onResume() {
        // refreshAll runs before super.onResume, so the badge and profile are refreshed each time
        // the tab comes back to the foreground.
        refreshAll();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdate(AuthRefreshEvent event) {
        // An auth refresh reloads the whole profile, which also updates the verification label.
        loadUserInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAll();
    }
}
