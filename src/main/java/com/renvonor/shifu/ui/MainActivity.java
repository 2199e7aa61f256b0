/*
 * Hosts the app's tabbed home screen, whose six tabs form two groups: "1" uses tabs 0 to 2 and "2"
 * uses tabs 3 to 5. onCreate sends anyone not logged in to the launch screen; otherwise it picks
 * the group from the "type" extra, restores fragments by tag, selects the group's first tab, and
 * starts message counts, clientId binding, push handling, update checks and location. Tab switches
 * run through selectTab, which hides every other fragment and adds or shows the chosen one in one
 * transaction. EventBus events refresh message counts, rebind the push clientId, switch the group,
 * set quitMode or log the user out, and onDestroy saves the visible group as the user's mode.
 */
package com.renvonor.shifu.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.DataInitializer;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.common.NewMsgCountResponse;
import com.renvonor.shifu.data.entity.common.VersionInfo;
import com.renvonor.shifu.data.entity.push.PushContentInfo;
import com.renvonor.shifu.data.event.BranchModeEvent;
import com.renvonor.shifu.data.event.ClientIdEvent;
import com.renvonor.shifu.data.event.LogoutEvent;
import com.renvonor.shifu.data.event.MsgCountEvent;
import com.renvonor.shifu.data.event.MsgCountRefreshEvent;
import com.renvonor.shifu.data.event.RefreshEvent;
import com.renvonor.shifu.data.file.UserInfoStore;
import com.renvonor.shifu.data.local.LocalUserCache;
import com.renvonor.shifu.global.ActivityStack;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.location.LocationHelper;
import com.renvonor.shifu.location.LocationListener;
import com.renvonor.shifu.push.PushNavigator;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.ui.branches.BranchesJobFragment;
import com.renvonor.shifu.ui.brand.BrandFragment;
import com.renvonor.shifu.ui.job.JobTabFragment;
import com.renvonor.shifu.ui.launch.LaunchAdvHelper;
import com.renvonor.shifu.ui.managebranches.ManageBranchesFragment;
import com.renvonor.shifu.ui.mine.MineTabFragment;
import com.renvonor.shifu.ui.operate.OperateTabFragment;
import com.renvonor.shifu.ui.upgrade.UpdateActivity;
import com.renvonor.shifu.ui.upgrade.UpdateChecker;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.AppLog;
import com.renvonor.shifu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements LocationListener {
    /**
     * Static, so it is shared by every instance; onCreate resets it to -1 so the first selectTab
     * call always goes through.
     */
    public static int currentTabIndex = -1;
    private JobTabFragment jobFragment;
    private MineTabFragment mineFragment;
    private BrandFragment brandFragment;
    private BranchesJobFragment branchesJobFragment;
    private OperateTabFragment operateFragment;
    private ManageBranchesFragment manageBranchesFragment;
    /**
     * Filled by the six addTab calls in onCreate, so list position i is tab i; selectTab indexes
     * both lists with values from 0 to 5.
     */
    private List<ImageView> tabIcons = new ArrayList();
    private List<TextView> tabLabels = new ArrayList();
    @ViewInject(R.id.iv_reddot_3)
    private ImageView reddotIcon3;
    @ViewInject(R.id.iv_reddot_6)
    private ImageView reddotIcon6;
    @ViewInject(R.id.main_rl)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.LinearLayout_Tab1)
    private LinearLayout tab1Layout;
    @ViewInject(R.id.LinearLayout_Tab2)
    private LinearLayout tab2Layout;
    @ViewInject(R.id.LinearLayout_Tab3)
    private LinearLayout tab3Layout;
    @ViewInject(R.id.LinearLayout_Tab4)
    private LinearLayout tab4Layout;
    @ViewInject(R.id.LinearLayout_Tab5)
    private LinearLayout tab5Layout;
    @ViewInject(R.id.LinearLayout_Tab6)
    private LinearLayout tab6Layout;


    private LocationHelper locator;
    /**
     * Which tab group is live: "1" for tabs 0 to 2, "2" for tabs 3 to 5; showFragment only builds
     * fragments of the live group.
     */
    private String tabType = "1";
    private AnimatorSet tabAnimator;
    private UserInfo userInfo;
    /**
     * onDestroy saves the mode only while this is 2; onLogout sets 1 and RefreshEvent can set any
     * value.
     */
    private int quitMode = 2;
    private int leftInAnim=R.animator.left_in;
    private int leftOutAnim=R.animator.left_out;
    private int rightInAnim=R.animator.right_in;
    private int rightOutAnim=R.animator.right_out;

    //处理推送跳转
    private void handlePushIntent(Intent intent) {
        // Hands the push payload from the intent to PushNavigator, then overwrites the "push_info"
        // extra with an empty string, so the same push content is no longer stored in this intent
        // as a parcel.
        PushContentInfo pushInfo = intent.getParcelableExtra("push_info");
        PushNavigator.navigate(this, pushInfo);

        //清空通知信息
        intent.putExtra("push_info", "");
    }

    //隐藏fragment
    private void hideFragmentsExcept(FragmentTransaction ft, int except) {
        // Index mapping matches showFragment: 0 job, 1 brand, 2 mine, 3 branches job, 4 operate, 5
        // manage branches. Fragments not yet created are null and are skipped.
        if (except != 0 && jobFragment != null) {
            ft.hide(jobFragment);
        }
        if (except != 1 && brandFragment != null) {
            ft.hide(brandFragment);
        }
        if (except != 2 && mineFragment != null) {
            ft.hide(mineFragment);
        }
        if (except != 3 && branchesJobFragment != null) {
            ft.hide(branchesJobFragment);
        }
        if (except != 4 && operateFragment != null) {
            ft.hide(operateFragment);
        }
        if (except != 5 && manageBranchesFragment != null) {
            ft.hide(manageBranchesFragment);
        }
    }

    //检查升级信息
    private void checkUpdate(boolean silent) {
        // Skipped entirely when offline. When the checker reports a newer version, the callback
        // opens UpdateActivity with the VersionInfo as "update_info"; up-to-date results do
        // nothing.
        if (AppInfoUtils.isNetworkAvailable(this)) {
            UpdateChecker checker = new UpdateChecker(this);
            checker.check(silent);
            checker.setCallback(new UpdateChecker.UpdateCallback() {

                @Override
                public void onUpdateAvailable(VersionInfo verinfo, String summary) {
                    // The check finishes asynchronously, so no update screen is started if this
                    // activity is already closing.
                    if (!isFinishing()) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, UpdateActivity.class);
                        intent.putExtra("update_info", verinfo);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                @Override
                public void onUpToDate() {
                }
            });
        }
    }

    //选择tab
    private void selectTab(int index) {
        AppLog.d("MainActivity", "onPageSelected : " + index);
        // Re-selecting the current tab does nothing, which also stops a repeated click from
        // rebuilding the transaction.
        if (currentTabIndex != index) {
            // On the first call there is no previous tab, so 0 stands in; this only resets tab 0's
            // label colour to grey before the chosen label turns blue.
            if (currentTabIndex == -1) {
                currentTabIndex = 0;
            }

            for (int i = 0; i < 6; i++) {
                tabIcons.get(i).setSelected(false);
            }
            tabIcons.get(index).setSelected(true);
            // The previous tab's label turns grey (0xff464646) and the new one blue (0xff479eff),
            // while every icon is cleared before the chosen one is marked selected.
            tabLabels.get(currentTabIndex).setTextColor(0xff464646);
            tabLabels.get(index).setTextColor(0xff479eff);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Hiding comes before showing in the same transaction, so exactly one of the existing
            // fragments stays visible once it commits.
            hideFragmentsExcept(ft, index);
            showFragment(ft, index);
            // commitAllowingStateLoss lets this run after the state has been saved, for example
            // from an EventBus callback, without throwing; such a change may be lost if the
            // activity is restored.
            ft.commitAllowingStateLoss();
            currentTabIndex = index;
        }
    }

    @SuppressLint("ResourceType")
    private void showFragment( FragmentTransaction ft, int index) {
        // A fragment is created and added with its tag on first use, then only shown afterwards.
        // An index outside the live group adds or shows nothing, so after hideFragmentsExcept no
        // fragment is visible. The tags must match the ones onCreate looks up.
        if( tabType.equals("1") ) {
            if (index == 0) {
                if (jobFragment == null) {
                    jobFragment = new JobTabFragment();
                    ft.add(R.id.FrameLayout_Main, jobFragment, "job");
                } else {
                     ft.show(jobFragment);
                }
            } else if (index == 1) {
                if (brandFragment == null) {
                    brandFragment = new BrandFragment();
                    ft.add(R.id.FrameLayout_Main, brandFragment, "brand");
                } else {
                    ft.show(brandFragment);
                }
            } else if (index == 2) {
                if (mineFragment == null) {
                    mineFragment = new MineTabFragment();
                    ft.add(R.id.FrameLayout_Main, mineFragment, "mine");
                } else {
                    ft.show(mineFragment);
                }
            }
        }else if( tabType.equals("2") ){
            if( index == 3 ) {
                if (branchesJobFragment == null) {
                    branchesJobFragment = new BranchesJobFragment();
                    ft.add(R.id.FrameLayout_Main, branchesJobFragment, "branches_job");
                } else {
                    ft.show(branchesJobFragment);
                }
            } else if (index == 4) {
                if (operateFragment == null) {
                    operateFragment = new OperateTabFragment();
                    ft.add(R.id.FrameLayout_Main, operateFragment, "operate");
                } else {
                    ft.show(operateFragment);
                }
            }else if( index == 5 ) {
                if (manageBranchesFragment == null) {
                    manageBranchesFragment = new ManageBranchesFragment();
                    ft.add(R.id.FrameLayout_Main, manageBranchesFragment, "branches");
                } else {
                    ft.show(manageBranchesFragment);
                }
            }
        }
    }

    //设置tab点击事件
    private void setupTabClicks() {
        // Each tab layout maps to its fixed index 0 to 5; the hidden group's layouts are GONE, so
        // only the live group can be clicked.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        tab4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });
        tab5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(4);
            }
        });
        tab6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(5);
            }
        });
    }

    //上传推送clientId
    private void uploadClientId() {
        if (AppInfoUtils.isNetworkAvailable(this)) {
            final String clientId = LocalUserCache.getClientId(this);
            // Nothing is sent until the push service has stored a clientId; a later ClientIdEvent
            // calls this method again.
            if (!StringUtils.isEmpty(clientId)) {
                UserInfo userinfo = UserSession.getInstance().getUserInfo();
                final String servantToken = userinfo.getServantToken();
                String boundToken = LocalUserCache.getBoundToken(this);
                // A request is made only when the current servant token differs from the token
                // last recorded as bound, or when it is null. After a successful bind, repeat
                // calls for the same token send nothing; errors store nothing, so the next call
                // retries.
                if (servantToken == null || !servantToken.equals(boundToken)) {
                    ApiRequests.bindClientId(userinfo.getServantToken(), clientId, 1, 1, new ResultCallback<BaseHttpResponse>() {
                        @Override
                        public void onError(ErrorType errorType, String errorMessage) {

                                }

                                @Override
                                public void onSuccess(BaseHttpResponse response) {
                                    if (response.isSuccessfull()) {
                                        //保存已绑定clientId的token
                                        LocalUserCache.setBoundToken(getApplicationContext(), servantToken);
                                    }
                                }
                            });
                }
            }
        }
    }

    //获取新消息
    private void refreshMsgCount() {
        if (AppInfoUtils.isNetworkAvailable(this)) {
            final UserInfo userinfo = UserSession.getInstance().getUserInfo();
            // Fetches the personal unread count with the servant token. For branch users it also
            // fetches the branch count right away, in parallel, through refreshBranchMsgCount.
            ApiRequests.getNewMsgCount(userinfo.getServantToken(), userinfo.getUserType(), new ResultCallback<NewMsgCountResponse>() {
                @Override
                public void onError(ErrorType errorType, String errorMessage) {

                }

                @Override
                public void onSuccess(NewMsgCountResponse response) {
                    if (response.isSuccessfull()) {
                        Integer count = response.getResult();
                        // A negative result keeps the previously cached count, but the red dots
                        // are still redrawn from the cache.
                        if (count >= 0) {
                            LocalUserCache.setMsgCount(MainActivity.this, count);
                        }

                        updateRedDots();

                        // Branch users get their count event with type 2 from
                        // refreshBranchMsgCount instead of type 1 here.
                        if (userinfo.getIsBranch() != 1) {
                            MsgCountEvent countEvent = new MsgCountEvent();
                            countEvent.setType(1);
                            EventBus.getDefault().post(countEvent);
                        }
                    }
                }
            });
            if (userinfo.getIsBranch() == 1) {
                refreshBranchMsgCount();
            }
        }
    }

    //刷新门店消息
    private void refreshBranchMsgCount() {
        if (AppInfoUtils.isNetworkAvailable(this)) {
            final UserInfo userinfo = UserSession.getInstance().getUserInfo();
            // Same request as refreshMsgCount but with the branch token. Its result goes to a
            // separate cache slot and is posted as a type 2 MsgCountEvent.
            ApiRequests.getNewMsgCount(userinfo.getBranchToken(), userinfo.getUserType(), new ResultCallback<NewMsgCountResponse>() {
                @Override
                public void onError(ErrorType errorType, String errorMessage) {

                }

                @Override
                public void onSuccess(NewMsgCountResponse response) {
                    if (response.isSuccessfull()) {
                        Integer count = response.getResult();
                        if (count >= 0) {
                            LocalUserCache.setBranchMsgCount(MainActivity.this, count);
                        }

                        updateRedDots();

                        MsgCountEvent countEvent = new MsgCountEvent();
                        countEvent.setType(2);
                        EventBus.getDefault().post(countEvent);
                    }
                }
            });
        }
    }

    //更新消息
    private void updateRedDots() {
        // Reads both counts from LocalUserCache rather than from a response, so either refresh can
        // redraw both dots. For example, msgCount 3 and branchMsgCount 0 show dot 3 and hide dot
        // 6.
        int msgCount = LocalUserCache.getMsgCount(this);
        int branchMsgCount = LocalUserCache.getBranchMsgCount(this);

        reddotIcon3.setVisibility(msgCount > 0 ? View.VISIBLE : View.GONE);
        reddotIcon6.setVisibility(branchMsgCount > 0 ? View.VISIBLE : View.GONE);
    }

    //保存模式
    private void saveModeType(){
        // The mode is inferred from what is on screen: tab 1 visible means group 1, anything else
        // means 2. It is saved both to UserInfoStore and to the in-memory session.
        if( tab1Layout.getVisibility() == View.VISIBLE ){
            UserInfoStore store = UserInfoStore.getInstance();
            userInfo.setModeType(1);
            store.save(userInfo);
            UserSession.getInstance().setUserInfo(userInfo);
        }else{
            UserInfoStore store = UserInfoStore.getInstance();
            userInfo.setModeType(2);
            store.save(userInfo);
            UserSession.getInstance().setUserInfo(userInfo);
        }
    }
    //定位回调
    @Override
    public void onLocationUpdate(final double latitude, final double longitude, final String address, final String cityCode, Object location) {
        AppLog.d("Location", latitude + "," + longitude + "," + address + ", " + cityCode);

        // Stops after the first fix, so the position is stored and uploaded once per start.
        locator.stop();
        DataInitializer.getInstance().setAddress(address);
        DataInitializer.getInstance().setLocation(latitude, longitude, address, cityCode);

        final UserInfo userInfo = UserSession.getInstance().getUserInfo();
        // The upload is skipped only when both coordinates are within 1e-4 of zero. For example,
        // (0.00005, 0.00002) is skipped, while (0.00005, 120.1) is uploaded.
        if (!(Math.abs(latitude) < 1E-4) || !(Math.abs(longitude) < 1E-4)) {
            // Longitude is passed before latitude, both as decimal strings.
            ApiRequests.gainServantPosition(userInfo.getServantId(), "" + longitude, "" + latitude, new ResultCallback<BaseHttpResponse> () {
                @Override
                public void onSuccess(BaseHttpResponse response) {
                    if (response.isSuccessfull()) {
                        AppLog.d("Location", "位置上传成功");
                    }
                }

                @Override
                public void onError(ErrorType errorType, String errorMessage) {

                }
            });
        }
    }

    public void addTab( int iv_id, int tv_id, int ll_id ){
        // Call order sets the tab index, so the Tab1 to Tab6 calls in onCreate must stay in that
        // order.
        tabIcons.add( (ImageView)findViewById(iv_id) );
        tabLabels.add( (TextView) findViewById(tv_id) );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClientIdUpdate(ClientIdEvent event) {
        uploadClientId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not logged in: nothing below runs, so no EventBus registration is made, the locator
        // stays null and userInfo stays null; onDestroy checks for those.
        if (!UserSession.getInstance().isLogin()) {
            Navigator.startLaunch(this);
            finish();
        } else {
            // A missing "type" extra or "0" falls back to group "1".
            tabType = getIntent().getStringExtra("type");
            if( tabType == null || tabType.equals("0") ){
                tabType = "1";
            }

            EventBus.getDefault().register(this);
            currentTabIndex = -1;

            FragmentManager fm = getSupportFragmentManager();
            // After recreation the FragmentManager already holds the fragments, so they are looked
            // up by tag; without this, showFragment would add duplicates on top of them.
            jobFragment = (JobTabFragment) fm.findFragmentByTag("job");
            mineFragment = (MineTabFragment) fm.findFragmentByTag("mine");
            brandFragment =(BrandFragment) fm.findFragmentByTag("brand");
            branchesJobFragment = (BranchesJobFragment) fm.findFragmentByTag("branches_job");
            operateFragment = (OperateTabFragment) fm.findFragmentByTag("operate");
            manageBranchesFragment = (ManageBranchesFragment) fm.findFragmentByTag("branches");

            addTab( R.id.ImageView_Tab_Icon1, R.id.TextView_Tab_Label1, R.id.LinearLayout_Tab1);
            addTab( R.id.ImageView_Tab_Icon2, R.id.TextView_Tab_Label2, R.id.LinearLayout_Tab2);
            addTab( R.id.ImageView_Tab_Icon3, R.id.TextView_Tab_Label3, R.id.LinearLayout_Tab3);
            addTab( R.id.ImageView_Tab_Icon4, R.id.TextView_Tab_Label4, R.id.LinearLayout_Tab4);
            addTab( R.id.ImageView_Tab_Icon5, R.id.TextView_Tab_Label5, R.id.LinearLayout_Tab5);
            addTab( R.id.ImageView_Tab_Icon6, R.id.TextView_Tab_Label6, R.id.LinearLayout_Tab6);

            userInfo = UserSession.getInstance().getUserInfo();
            // selectTab must run after addTab has filled the icon and label lists, and after
            // tabType is final.
            if(tabType.equals("1")){
                tab1Layout.setVisibility(View.VISIBLE);
                tab2Layout.setVisibility(View.VISIBLE);
                tab3Layout.setVisibility(View.VISIBLE);
                tab4Layout.setVisibility(View.GONE);
                tab5Layout.setVisibility(View.GONE);
                tab6Layout.setVisibility(View.GONE);
                selectTab(0);
            }else if( tabType.equals("2") ){
                tab1Layout.setVisibility(View.GONE);
                tab2Layout.setVisibility(View.GONE);
                tab3Layout.setVisibility(View.GONE);
                tab4Layout.setVisibility(View.VISIBLE);
                tab5Layout.setVisibility(View.VISIBLE);
                tab6Layout.setVisibility(View.VISIBLE);
                selectTab(3);
            }

            // These network calls each check connectivity themselves and fail silently.
            refreshMsgCount();
            uploadClientId();
            handlePushIntent(getIntent());
            checkUpdate(true);

            LaunchAdvHelper.loadAdv(getApplicationContext());

            // The locator is shared, so this activity registers itself as a listener, and
            // onDestroy removes it before calling destroy.
            locator = LocationHelper.getInstance(getApplicationContext());
            locator.addListener(this);
            locator.init();
            locator.start();

            setupTabClicks();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy while the views still reflect the final mode; not when
        // onCreate only opened the launch screen (nobody logged in).
        if(quitMode ==2 && userInfo != null){
            saveModeType();
        }

        super.onDestroy();

        if (locator != null) {
            locator.removeListener(this);
            locator.destroy();
        }

        EventBus.getDefault().unregister(this);
    }

    // An expired token cleared the session: the login screen replaces every screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Marking quit mode 1 stops onDestroy from saving the mode type for a session that has
        // ended.
        quitMode = 1;
        Navigator.startQuickLoginNewTask(this);
        // The login screen is started in a new task first, so finishing every tracked activity
        // does not leave the app with no screen.
        ActivityStack.getInstance().finishAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgCountUpdate(MsgCountRefreshEvent event) {
        refreshMsgCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Defaults to the first tab of the shown group when there is no tab_index extra. tabType is
        // not changed here.
        int index = intent.getIntExtra("tab_index", tabType.equals("2") ? 3 : 0);
        selectTab(index);

        handlePushIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab_index", currentTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBranchMode(BranchModeEvent event) {
        // The event's mode becomes the new group ("1" or "2"); showFragment decides which
        // fragments can be built from this value.
        tabType = String.valueOf(event.getMode());

        // Only the left-in animator is loaded and played on the main layout, for 1000 ms,
        // alongside the tab change.
        tabAnimator = (AnimatorSet)AnimatorInflater.loadAnimator(this, leftInAnim);
        tabAnimator.setTarget(mainLayout);
        tabAnimator.setDuration(1000);
        tabAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        tabAnimator.start();

        // Switching to group 1 lands on tab 2 and group 2 on tab 5. If that tab is already
        // current, selectTab does nothing.
        if(event.getMode() ==1 ) {
            tab1Layout.setVisibility(View.VISIBLE);
            tab2Layout.setVisibility(View.VISIBLE);
            tab3Layout.setVisibility(View.VISIBLE);
            tab4Layout.setVisibility(View.GONE);
            tab5Layout.setVisibility(View.GONE);
            tab6Layout.setVisibility(View.GONE);
            selectTab(2);
        }else if(event.getMode() ==2 ) {
            tab1Layout.setVisibility(View.GONE);
            tab2Layout.setVisibility(View.GONE);
            tab3Layout.setVisibility(View.GONE);
            tab4Layout.setVisibility(View.VISIBLE);
            tab5Layout.setVisibility(View.VISIBLE);
            tab6Layout.setVisibility(View.VISIBLE);
            selectTab(5);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Whatever value the event carries decides whether onDestroy saves the mode: only 2 does.
        quitMode = event.getQuitMode();
    }
}
