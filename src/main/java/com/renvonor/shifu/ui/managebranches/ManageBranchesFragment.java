/*
 * Shows the branch account's own dashboard: name, logo, profile completeness, balance, servant
 * count and a red dot for pending applications. These values come from the branch-mine request,
 * sent once the view exists and again on each resume. An unread-message badge is read from a local
 * cache on resume and whenever a MsgCountEvent of type 2 arrives through EventBus. For that reason
 * the fragment registers on the default bus in onCreate and unregisters in onDestroy. Most taps
 * start other screens, but the master row stores mode type 1 on the user and posts a
 * BranchModeEvent for whichever subscriber handles the switch.
 */
package com.renvonor.shifu.ui.managebranches;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.data.event.BranchModeEvent;
import com.renvonor.shifu.data.event.MsgCountEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.branches.BranchesInfo;
import com.renvonor.shifu.data.entity.branches.BranchesResponse;
import com.renvonor.shifu.data.entity.file.PhotoPagerInfo;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.ui.mine.MsgActivity;
import com.renvonor.shifu.ui.mine.UserAuthActivity;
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

@ContentView(R.layout.fragment_branches)
public class ManageBranchesFragment extends BaseFragment {

    @ViewInject(R.id.TextView_Message) private TextView tvMessageCount; // 消息
    @ViewInject(R.id.ImageView_Message_More) private ImageView ivMessageMore; // 未读消息超过9个显示的提示
    @ViewInject(R.id.User_Avatar) private CircleAvatarView userAvatar; // 头像
    @ViewInject(R.id.TextView_Name) private TextView tvName; // 名称

    @ViewInject(R.id.TextView_Info_Status) private TextView tvInfoStatus; // 资料完善
    @ViewInject(R.id.TextView_Branches_Auth) private TextView tvBranchesAuth; // 认证
    @ViewInject(R.id.TextView_Branches_Commission) private TextView tvBranchesCommission; // 佣金
    @ViewInject(R.id.TextView_Manage_Master) private TextView tvManageMaster; // 师傅数量

    /**
     * Visible only when the last successful branch response had hasApply equal to 1.
     */
    @ViewInject(R.id.iv_reddot_3) private ImageView ivRedDot; // 红点

    /**
     * Raw logo path from the last successful response, without the host prefix used for display;
     * it stays null until a load succeeds, and the avatar tap does nothing while it is null.
     */
    private String logoUrl; // 机构logo

    /**
     * The default avatar covers the empty, loading and failed cases, and images are cached in
     * memory and on disk, so the repeated logo loads on each resume can be served from cache.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)           // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.mipmap.ic_default_avatar)                // 设置图片加载或解码过程中发生错误显示的图片
            .showImageOnLoading(R.mipmap.ic_default_avatar)             // 设置图片在下载期间显示的图片
            .cacheInMemory(true)                                       // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true)                                          // 设置下载的图片是否缓存在SD卡中
            .build();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans the whole fragment lifetime, not just its view, and is removed in
        // onDestroy so the bus stops referencing the fragment after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only here or later because the callback writes straight into the injected
        // views.
        loadBranchInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each return to the fragment lets values changed while it was hidden appear
        // without a manual refresh; the badge is re-read for the same reason.
        loadBranchInfo();
        refreshMessageBadge();
    }

    private void loadBranchInfo(){
        // Needs a logged-in session, since the branch token is taken from the current UserInfo;
        // toasts in both callbacks use getContext().
        ApiRequests.getBranchMine(UserSession.getInstance().getUserInfo().getBranchToken(), new ResultCallback<BranchesResponse>() {
            @Override
            public void onSuccess(BranchesResponse response) {
                // A response that arrives but reports failure shows the server's own message;
                // transport failures go to onError, which shows a fixed network string.
                if (response.isSuccessfull()){
                    BranchesInfo item = response.getResult();
                    tvName.setText(item.getName());

                    // Only isReal equal to 1 changes the auth label; any other value leaves the
                    // label as it is.
                    if (item.getIsReal() == 1){
                        tvBranchesAuth.setText("");
                    }

                    tvBranchesCommission.setText(String.valueOf(item.getBalance()));

                    // The completeness value is shown with a percent sign, e.g. 80 becomes "80%".
                    tvInfoStatus.setText(""+item.getPerfectDegree()+"%");
                    tvManageMaster.setText(item.getServantNumber() + "");

                    // Any value other than 1, including 0, hides the dot, so a dot left from an
                    // earlier load clears on the next successful one.
                    if (item.getHasApply() == 1){
                        ivRedDot.setVisibility(View.VISIBLE);
                    } else {
                        ivRedDot.setVisibility(View.GONE);
                    }

                    // Kept without the prefix because the photo pager is given this raw path,
                    // while the avatar below loads the prefixed one.
                    logoUrl = item.getLogo();

                    ImageLoader.getInstance().displayImage("http://images.example/"+item.getLogo(), userAvatar, displayOptions);

                } else {
                    ToastUtils.show(getContext(),response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                ToastUtils.show(getContext(), R.string.network_err_info);
            }
        });
    }

    /**
     * One handler serves every tappable view, and v.getId() selects the branch; the message,
     * income and auth screens each receive the extra "type" set to "2".
     */
    @Event({R.id.ImageButton_Msg, R.id.ImageButton_Settings, R.id.RelativeLayout_Branches_Auth,
            R.id.RelativeLayout_Master, R.id.RelativeLayout_Branches_Commission,
            R.id.RelativeLayout_Info, R.id.RelativeLayout__Manage_Master, R.id.User_Avatar})
    private void click(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ImageButton_Msg:
                intent = new Intent(getContext(), MsgActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.RelativeLayout_Info:
                startActivity(new Intent(getActivity(), BranchesInfoActivity.class));
                break;
            case R.id.RelativeLayout_Branches_Commission:
                intent = new Intent(getActivity(), IncomeActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.RelativeLayout_Master:
                // 保存新的模式类型并通知切换
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                UserInfoStore userInfoStore = UserInfoStore.getInstance();
                // The new mode is written to the stored user and to the in-memory session before
                // the event is posted, so a subscriber reacting to it reads mode 1 from either
                // source.
                userInfo.setModeType(1);
                userInfoStore.save(userInfo);
                UserSession.getInstance().setUserInfo(userInfo);
                BranchModeEvent event = new BranchModeEvent();
                event.setMode(1);
                EventBus.getDefault().post(event);
                break;
            case R.id.ImageButton_Settings:
                Navigator.startSetting(getActivity());
                break;
            case R.id.RelativeLayout_Branches_Auth:
                intent = new Intent(getActivity(), UserAuthActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.RelativeLayout__Manage_Master:
                startActivity(new Intent(getActivity(), ManageMasterActivity.class));
                break;
            case R.id.User_Avatar:
                PhotoPagerInfo photoPagerInfo = new PhotoPagerInfo();
                List<String> photoList = new ArrayList<>();
                // With no logo loaded yet the tap is ignored; otherwise the pager gets a one-item
                // list, and currentPage is size minus one, i.e. 0, which opens that single photo.
                if (logoUrl != null){
                    photoList.add(logoUrl);
                    int currentPage = photoList.size() - 1;
                    photoPagerInfo.setPhotoList(photoList);
                    Navigator.startPhotoPager(getContext(), photoPagerInfo, currentPage, "");
                }
                break;
        }
    }


    /**
     * Runs on the main thread because it updates views; events whose type is not 2 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCountUpdate(MsgCountEvent event) {
        if(event.getType() == 2) {
            refreshMessageBadge();
        }
    }

    /**
     * A count of 0 hides both badges; 1 to 9 shows the number, e.g. 7 shows "7"; 10 or more hides
     * the number and shows the overflow icon instead.
     */
    private void refreshMessageBadge() {
        int unreadMsgCount = LocalUserCache.getUnreadMsgCount(getContext());
        if(0 != unreadMsgCount) {
            if(unreadMsgCount < 10) {
                tvMessageCount.setVisibility(View.VISIBLE);
                tvMessageCount.setText(String.valueOf(unreadMsgCount));
                ivMessageMore.setVisibility(View.GONE);
            } else {
                tvMessageCount.setVisibility(View.GONE);
                ivMessageMore.setVisibility(View.VISIBLE);
            }
        } else {
            ivMessageMore.setVisibility(View.GONE);
            tvMessageCount.setVisibility(View.GONE);
        }
    }
}
