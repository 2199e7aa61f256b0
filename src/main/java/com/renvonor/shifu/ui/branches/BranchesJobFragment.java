/*
 * Shows the branch's job orders as swipeable tabs, with one list fragment per order status. It
 * picks one of two pagers by the session user's type: type 3 gets the manager pager and every
 * other type gets the normal one. Tapping the title opens a status popup, and the chosen status
 * moves the visible pager to that tab. Swiping works the other way: each adapter is also its
 * pager's page-change listener and writes the new status and title back. Showing the fragment
 * again, or an auth-refresh or message-update event for a branch user, rebuilds the pager through
 * showAllOrders.
 */
package com.renvonor.shifu.ui.branches;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.UserInfo;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;
import com.renvonor.shifu.data.event.AuthRefreshEvent;
import com.renvonor.shifu.data.event.MsgUpdateEvent;
import com.renvonor.shifu.global.UserSession;
import com.renvonor.shifu.ui.base.BaseFragment;
import com.renvonor.shifu.ui.branches.adapter.BranchesJobListFragment;
import com.renvonor.shifu.ui.branchesjob.SearchJobActivity;
import com.renvonor.shifu.widget.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_job_tab)
public class BranchesJobFragment extends BaseFragment {

	@ViewInject(R.id.TextView_Title)
	private TextView titleView;

	@ViewInject(R.id.ImageView_Search)
	private ImageView searchIcon;

	@ViewInject(R.id.ViewPager_Manager)
	private CustomViewPager managerPager;
	@ViewInject(R.id.ViewPager_Normal)
	private CustomViewPager normalPager;

	@ViewInject(R.id.LinearLayout_Title)
	private RelativeLayout titleBar;

	@ViewInject(R.id.LinearLayout_RootView)
	private LinearLayout rootView;

	@ViewInject(R.id.ImageView_down)
	private ImageView downArrow;

	@ViewInject(R.id.LinearLayout_No_Branches)
	private LinearLayout noBranchesLayout;

	@ViewInject(R.id.LinearLayout_NoOrder)
	private LinearLayout noOrderLayout;

	private int pageIndex = 0;
	/**
	 * Status of the tab currently shown; both the popup callback and either adapter's
	 * onPageSelected write it.
	 */
	private int orderStatus = 0;

	/**
	 * Replaced on each setupPager call; the old instance is held here only until it is removed as
	 * a page-change listener.
	 */
	private ManagerPagerAdapter managerAdapter;
	private NormalPagerAdapter normalAdapter;

	/**
	 * xUtils binds this method as the click handler for the three listed views.
	 */
	@Event(value = { R.id.TextView_Title, R.id.ImageView_Search,
			R.id.Button_My_Branches })
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.TextView_Title:
			final UserInfo userInfo = UserSession.getInstance().getUserInfo();

			JobTypePopup popup = new JobTypePopup(getActivity());
			popup.applyFilter(userInfo.getUserType()); // 设置用户身份
			popup.setOnTypeSelectedListener(new JobTypePopup.OnTypeSelectedListener() {

				@Override
				public void onTypeSelected(int status) {
					orderStatus = status;
					titleView.setText(JobOrderStatus.getTitle(orderStatus));
					// The user type is read again at selection time to pick the same pager that
					// setupPager made visible. positionOfStatus maps the status to its tab, for
					// example DOING to index 2, and false switches tabs without the scroll
					// animation.
					if (UserSession.getInstance().getUserInfo().getUserType() == 3) {
						int position = managerAdapter
								.positionOfStatus(orderStatus);
						managerPager.setCurrentItem(position, false);
					} else {
						int position = normalAdapter
								.positionOfStatus(orderStatus);
						normalPager.setCurrentItem(position, false);
					}
				}
			});
			// The popup is anchored directly below the title bar, with no offset.
			popup.showAsDropDown(titleBar, 0, 0);
			break;
		case R.id.ImageView_Search:
			Intent intent = new Intent(getActivity(), SearchJobActivity.class);
			startActivity(intent);
			break;
		case R.id.Button_My_Branches:
			Intent branchesIntent = new Intent(getActivity(),
					MyBranchesActivity.class);
			startActivity(branchesIntent);
			break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so both @Subscribe handlers are called on
		// the main thread for the whole fragment lifetime, not only while it is visible.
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
		searchIcon.setVisibility(View.VISIBLE);

		// First build of the pager, once the injected views exist.
		showAllOrders();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventRefreshAuth(AuthRefreshEvent event) {
		// Only branch users, where getIsBranch() is 1, have their pager rebuilt on an auth
		// refresh.
		if (UserSession.getInstance().getUserInfo().getIsBranch() == 1) {
			showAllOrders();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs when the fragment is shown again after being hidden; the rebuild picks up any
		// change in the user type since the last build.
		if (!hidden) {
			showAllOrders();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMsgCountUpdate(MsgUpdateEvent event) {
		if (UserSession.getInstance().getUserInfo().getIsBranch() == 1) {
			showAllOrders();
		}
	}

	/**
	 * Hides both empty-state layouts, shows the content, resets the title to its fixed default
	 * text and rebuilds the pager. orderStatus itself is not reset here.
	 */
	private void showAllOrders() {
		noBranchesLayout.setVisibility(View.GONE);
		noOrderLayout.setVisibility(View.GONE);
		titleView.setText("全部工单");
		rootView.setVisibility(View.VISIBLE);
		downArrow.setVisibility(View.VISIBLE);
		setupPager();
	}

	private void setupPager() {
		UserInfo userInfo = UserSession.getInstance().getUserInfo();
		// Types 1 and 2 and any unlisted type all get the normal pager; only type 3 gets the
		// manager pager.
		if (userInfo.getUserType() == 1
				|| userInfo.getUserType() == 2) {
			managerPager.setVisibility(View.GONE);
			normalPager.setVisibility(View.VISIBLE);
			// The previous adapter is removed as a listener before a new one is created. Without
			// this, each rebuild would add another listener, and stale adapters would keep writing
			// orderStatus and the title.
			normalPager.removeOnPageChangeListener(normalAdapter);
			normalAdapter = new NormalPagerAdapter(getChildFragmentManager());
			normalPager.setAdapter(normalAdapter);
			// There are six tabs, so a limit of 6 keeps every page once it has been created
			// instead of destroying pages far from the current one.
			normalPager.setOffscreenPageLimit(6);
			normalPager.addOnPageChangeListener(normalAdapter);
		} else if (userInfo.getUserType() == 3) {
			managerPager.setVisibility(View.VISIBLE);
			normalPager.setVisibility(View.GONE);

			managerPager.removeOnPageChangeListener(managerAdapter);
			managerAdapter = new ManagerPagerAdapter(getChildFragmentManager());
			managerPager.setAdapter(managerAdapter);
			managerPager.setOffscreenPageLimit(6);
			managerPager.addOnPageChangeListener(managerAdapter);

		} else {
			managerPager.setVisibility(View.GONE);
			normalPager.setVisibility(View.VISIBLE);
			normalPager.removeOnPageChangeListener(normalAdapter);
			normalAdapter = new NormalPagerAdapter(getChildFragmentManager());
			normalPager.setAdapter(normalAdapter);
			normalPager.setOffscreenPageLimit(6);
			normalPager.addOnPageChangeListener(normalAdapter);
		}
	}

	/**
	 * Serves as both adapter and page listener: it maps tab positions to statusOrder and reports
	 * swipes back to the fragment's shared state.
	 */
	class ManagerPagerAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener {

		// order status shown on each tab
		private int[] statusOrder = { JobOrderStatus.ALL, JobOrderStatus.UNSEND, JobOrderStatus.DOING,
				JobOrderStatus.WAITING, JobOrderStatus.DONE, JobOrderStatus.CLOSED };
		private int currentPosition;

		public ManagerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Searches statusOrder in order. A status that is not in the array returns the last
		 * selected position, so the pager stays where it is.
		 */
		public int positionOfStatus(int status) {
			for (int i = 0; i < statusOrder.length; i++) {
				if (status == statusOrder[i]) {
					return i;
				}
			}
			return currentPosition;
		}

		@Override
		public int getCount() {
			return statusOrder.length;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the child FragmentManager does not already
			// hold a fragment for this position.
			return BranchesJobListFragment.newInstance(statusOrder[position]);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			orderStatus = statusOrder[position];
			titleView.setText(JobOrderStatus.getTitle(orderStatus));
			currentPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * Same tab set and behaviour as ManagerPagerAdapter; used for every user type except 3.
	 */
	class NormalPagerAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener {

		// order status shown on each tab
		private int[] statusOrder = { JobOrderStatus.ALL, JobOrderStatus.UNSEND, JobOrderStatus.DOING,
				JobOrderStatus.WAITING, JobOrderStatus.DONE, JobOrderStatus.CLOSED };
		private int currentPosition;

		public NormalPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public int positionOfStatus(int status) {
			for (int i = 0; i < statusOrder.length; i++) {
				if (status == statusOrder[i]) {
					return i;
				}
			}
			return currentPosition;
		}

		@Override
		public int getCount() {
			return statusOrder.length;
		}

		@Override
		public Fragment getItem(int position) {
			return BranchesJobListFragment.newInstance(statusOrder[position]);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			orderStatus = statusOrder[position];
			titleView.setText(JobOrderStatus.getTitle(orderStatus));
			currentPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
