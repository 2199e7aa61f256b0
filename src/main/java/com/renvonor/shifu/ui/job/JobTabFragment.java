/*
 * Runs the job-order tab. It asks the server for the servant's status, using the session token,
 * when the view is created, each time the fragment is shown again, and on auth-refresh, user-info
 * and message-count events. From the reply it switches the screen among a no-branch panel, a
 * no-order panel and a paged list of orders. The pager is built once, on the first reply that
 * reports orders, with an adapter chosen by the session user type. The title dropdown and page
 * swipes both write currentStatus and the title, which keeps the pager and the title in step.
 */
package com.renvonor.shifu.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.account.StatusResponse;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.MsgUpdateEvent;
import com.renvonor.shifu.data.event.UserInfoEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.utils.ToastUtils;
import com.renvonor.shifu.widget.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.fragment_job_tab)
public class JobTabFragment extends BaseFragment {
    @ViewInject(R.id.TextView_Title)
    private TextView titleView;

    @ViewInject(R.id.ImageView_Search)
    private ImageView searchIcon;

    @ViewInject(R.id.ViewPager_Manager)
    private CustomViewPager managerPager;

    @ViewInject(R.id.ViewPager_Normal)
    private CustomViewPager normalPager;

    @ViewInject(R.id.LinearLayout_Title)
    private RelativeLayout titleLayout;

    @ViewInject(R.id.LinearLayout_RootView)
    private LinearLayout rootLayout;

    @ViewInject(R.id.ImageView_down)
    private ImageView downIcon;

    @ViewInject(R.id.LinearLayout_No_Branches)
    private LinearLayout noBranchesLayout;

    @ViewInject(R.id.LinearLayout_NoOrder)
    private LinearLayout noOrderLayout;

    @ViewInject(R.id.Toolbar)
    private RelativeLayout toolbar;

    @ViewInject(R.id.Button_My_Branches)
    private Button myBranchesButton;

    private int defaultStatus = 0;
    /**
     * The order status shown in the title and selected in the pager. It starts at 0 and is written
     * by the dropdown callback and by both adapters' onPageSelected.
     */
    private int currentStatus = 0;
    /**
     * Both adapters stay null until setupPager runs, and one setupPager call sets only one of
     * them. refreshStatus treats both being null as the sign that the pager was never built.
     */
    private NormalPagerAdapter normalAdapter;
    private ManagerPagerAdapter managerAdapter;
    /**
     * 1 means no branch, which is also the starting value before any reply. 2 means the last
     * successful reply reported a branch. The title dropdown opens only at 2.
     */
    private int branchState = 1;

    /**
     * Attaches click handlers to the title and to the my-branches button. It runs on view creation
     * and after every successful status reply; each call replaces the earlier listener on both
     * views.
     */
    private void setupListeners() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the title do nothing before the first successful reply and while the
                // servant has no branch.
                if (branchState != 2) {
                    return;
                }
                UserInfo info = UserSession.getInstance().getUserInfo();
                // A new popup is built on every tap, and its items are trimmed to the session user
                // type before it is shown.
                final JobTypeSelector selector = new JobTypeSelector(getActivity());
                selector.updateForUserType(info.getUserType());
                selector.setListener(new JobTypeSelector.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(int status) {
                        currentStatus = status;
                        titleView.setText(JobOrderStatus.getTitle(currentStatus));
                        int pos;
                        // the pagers only exist once there are orders
                        if (UserSession.getInstance().getUserInfo().getUserType() == 3) {
                            // User type 3 drives the manager pager and every other type drives the
                            // normal pager, which matches the split in setupPager.
                            if (managerAdapter != null) {
                                // If the chosen status is not among the adapter's five codes, the
                                // adapter's last selected page comes back, so the pager stays
                                // where it is.
                                pos = managerAdapter.getPositionForStatus(currentStatus);
                                managerPager.setCurrentItem(pos, false);
                            }
                        } else {
                            if (normalAdapter != null) {
                                pos = normalAdapter.getPositionForStatus(currentStatus);
                                normalPager.setCurrentItem(pos, false);
                            }
                        }
                    }
                });
                // The popup hangs directly below the title bar, with no offset.
                selector.showAsDropDown(titleLayout, 0, 0);
            }
        });

        myBranchesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyBranchesActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows one pager and hides the other, then builds its adapter on the child fragment manager
     * so the page fragments belong to this fragment. An offscreen limit of 5 covers all five
     * status pages, so every page stays alive once created. Each adapter is also registered as its
     * own page listener, so swiping updates currentStatus and the title.
     */
    private void setupPager() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        // User types 1 and 2, and any type other than 3, get the normal pager; only type 3 gets
        // the manager pager.
        if (info.getUserType() == 1 || info.getUserType() == 2) {
            managerPager.setVisibility(View.GONE);
            normalPager.setVisibility(View.VISIBLE);
            normalAdapter = new NormalPagerAdapter(getChildFragmentManager());
            normalPager.setAdapter(normalAdapter);
            normalPager.setOffscreenPageLimit(5);
            normalPager.addOnPageChangeListener(normalAdapter);
        } else if (info.getUserType() == 3) {
            managerPager.setVisibility(View.VISIBLE);
            normalPager.setVisibility(View.GONE);
            managerAdapter = new ManagerPagerAdapter(getChildFragmentManager());
            managerPager.setAdapter(managerAdapter);
            managerPager.setOffscreenPageLimit(5);
            managerPager.addOnPageChangeListener(managerAdapter);
        } else {
            managerPager.setVisibility(View.GONE);
            normalPager.setVisibility(View.VISIBLE);
            normalAdapter = new NormalPagerAdapter(getChildFragmentManager());
            normalPager.setAdapter(normalAdapter);
            normalPager.setOffscreenPageLimit(5);
            normalPager.addOnPageChangeListener(normalAdapter);
        }
    }

    /**
     * Fetches the servant status asynchronously, and the callback picks the layout from two flags.
     * hasBranch other than 1 shows the no-branch panel. hasBranch 1 with hasOrder other than 1
     * shows the no-order panel. Both equal to 1 shows the pager. For example, hasBranch 1 with
     * hasOrder 0 sets branchState to 2, hides the pager and the down arrow, and shows the fixed
     * waiting-for-orders title.
     */
    private void refreshStatus() {
        String token = UserSession.getInstance().getUserInfo().getServantToken();
        //判断技师状态
        ApiRequests.getServantStatus(token, new ResultCallback<StatusResponse>() {
            @Override
            public void onSuccess(StatusResponse statusResponse) {
                // A relaunch closed the screen while the answer was on its way: it reaches no screen.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // If the server answers but reports failure, its message is shown as a toast and
                // the layout stays as it was.
                if (statusResponse.isSuccessfull()) {
                    if (statusResponse.getResult().getHasBranch() == 1) { //有门店
                        branchState = 2;
                        noBranchesLayout.setVisibility(View.GONE);
                        toolbar.setVisibility(View.VISIBLE);
                        titleView.setVisibility(View.VISIBLE);
                        if (statusResponse.getResult().getHasOrder() == 1) { //有订单
                            noOrderLayout.setVisibility(View.GONE);
                            // Puts back the title for the last chosen status, because the no-order
                            // and no-branch paths overwrite it with fixed text.
                            titleView.setText(JobOrderStatus.getTitle(currentStatus));
                            rootLayout.setVisibility(View.VISIBLE);
                            downIcon.setVisibility(View.VISIBLE);
                            // The pager is built only when orders exist, so until then the
                            // adapters stay null. The dropdown handler checks for that. It is
                            // built once, so a later refresh keeps the page the user chose.
                            if (normalAdapter == null && managerAdapter == null) {
                                setupPager();
                            }
                        } else { //无订单
                            titleView.setText("接单中"); //set default to 接单中
                            rootLayout.setVisibility(View.GONE);
                            downIcon.setVisibility(View.GONE);
                            noOrderLayout.setVisibility(View.VISIBLE);
                        }
                    } else { //无门店
                        // Dropping back to 1 makes the title tap inert again, even if the pager
                        // was built earlier.
                        branchState = 1;
                        noOrderLayout.setVisibility(View.GONE);
                        rootLayout.setVisibility(View.GONE);
                        downIcon.setVisibility(View.GONE);
                        titleView.setText("舒心师傅");
                        noBranchesLayout.setVisibility(View.VISIBLE);
                    }
                    // The listeners are re-attached after every successful reply, whatever the
                    // branch state; the title handler checks branchState itself.
                    setupListeners(); //for 全部工单 dialog show
                } else {
                    ToastUtils.show(getContext(), statusResponse.getMsg());
                }
            }

            // On a network or request failure the user only sees a toast; branchState and the
            // views keep their previous state.
            @Override
            public void onError(ErrorType errorType, String errorMsg) {
                //show network err tip
                ToastUtils.show(getContext(), R.string.network_err_info);
            }
        });
    }

    /**
     * Registration lasts the fragment's whole lifetime and is paired with the unregister in
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * All three bus events only re-run refreshStatus. They are delivered on the main thread
     * because the reply handling changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshAuth(AuthRefreshEvent event) {
        refreshStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(UserInfoEvent event) {
        refreshStatus();
    }

    /**
     * The status is refreshed each time the fragment becomes visible again, not when it is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //refresh
    public void onMsgCountUpdate(MsgUpdateEvent event) {
        refreshStatus();
    }

    /**
     * Search is hidden and the toolbar shown before the first request. The listeners are attached
     * now so the my-branches button works before any reply, while the title stays inert until
     * branchState is 2.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchIcon.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        refreshStatus();
        setupListeners();
    }


    /**
     * Creates one JobListFragment page per status, in the order all, doing, waiting, done, closed.
     * JobTypeSelector lists waiting before doing, so positions must always be found through
     * getPositionForStatus, never by selector index.
     */
    class NormalPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private int[] statusCodes = { JobOrderStatus.ALL, JobOrderStatus.DOING, JobOrderStatus.WAITING, JobOrderStatus.DONE, JobOrderStatus.CLOSED };
        /**
         * The last page reported by onPageSelected; it is 0 until another page is selected.
         */
        private int currentPosition;

        public NormalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A linear search over the five codes; for example, DONE returns 3. An unknown code
         * returns the current page.
         */
        public int getPositionForStatus(int statusCode) {
            for (int i = 0; i < statusCodes.length; i++) {
                if (statusCode == statusCodes[i]) {
                    return i;
                }
            }
            return currentPosition;
        }

        @Override public int getCount() {
            return statusCodes.length;
        }

        /**
         * FragmentPagerAdapter asks for an item only when its manager holds no fragment for that
         * position, so each status list is normally created once.
         */
        @Override public Fragment getItem(int position) {
            return JobListFragment.newInstance(statusCodes[position]);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Keeps currentStatus and the title in step with swipes and jumps, and records the
         * position that getPositionForStatus uses as its fallback.
         */
        @Override public void onPageSelected(int position) {
            currentStatus = statusCodes[position];
            titleView.setText(JobOrderStatus.getTitle(currentStatus));
            currentPosition = position;
        }
    }

    /**
     * The same five statuses, in the same order and with the same behaviour as NormalPagerAdapter;
     * setupPager uses it only for user type 3.
     */
    class ManagerPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private int[] statusCodes = { JobOrderStatus.ALL, JobOrderStatus.DOING, JobOrderStatus.WAITING, JobOrderStatus.DONE, JobOrderStatus.CLOSED };
        private int currentPosition;

        public ManagerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public int getPositionForStatus(int statusCode) {
            for (int i = 0; i < statusCodes.length; i++) {
                if (statusCode == statusCodes[i]) {
                    return i;
                }
            }
            return currentPosition;
        }

        @Override public int getCount() {
            return statusCodes.length;
        }

        @Override public Fragment getItem(int position) {
            return JobListFragment.newInstance(statusCodes[position]);
        }

        @Override public void onPageScrollStateChanged(int state) {
        }

        @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override public void onPageSelected(int position) {
            currentStatus = statusCodes[position];
            titleView.setText(JobOrderStatus.getTitle(currentStatus));
            currentPosition = position;
        }
    }
}
