/*
 * Shows one worker's statistics passed in the intent: name, avatar, finished-order count and total
 * income. Below these sits a four-page ViewPager of JobStatisticsFragment lists. A RadioGroup and
 * the pager mirror each other. Checking a button moves the pager, and selecting a page checks the
 * matching button through StatisticsPagerAdapter, which also serves as the page listener. The
 * StatisticsInfo is saved in the instance state under the same key as the intent extra, so a
 * recreated screen keeps it.
 */
package com.renvonor.shifu.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.StatisticsInfo;
import com.renvonor.shifu.ui.base.BaseActivity;
import com.renvonor.shifu.widget.CircleAvatarView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_job_statistics_detail)
public class JobStatisticsDetailActivity extends BaseActivity
{
    @ViewInject(R.id.ViewPager)
    private ViewPager viewPager;
    @ViewInject(R.id.RadioGroup_Job)
    private RadioGroup jobRadioGroup;
    @ViewInject(R.id.TextView_Count)
    private TextView countText;
    @ViewInject(R.id.TextView_Income)
    private TextView incomeText;
    @ViewInject(R.id.TextView_Title)
    private TextView titleText;
    @ViewInject(R.id.User_Avatar)
    private CircleAvatarView avatarView;

    /**
     * Comes from the intent or from saved state. It must be non-null before initViews, which reads
     * it directly.
     */
    private StatisticsInfo statisticsInfo;
    private StatisticsPagerAdapter pagerAdapter;
    /**
     * The default avatar shows while loading, for an empty URI and on failure. Images are cached
     * in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    @Event(value = R.id.RadioGroup_Job, type = RadioGroup.OnCheckedChangeListener.class)
    private void onCheckedChangeListener(RadioGroup group, int checkedId)
    {
        // Maps each button to a page, the reverse of onPageSelected below. An unknown id leaves
        // the page as it is.
        if (checkedId == R.id.RadioButton_All)
        {
            viewPager.setCurrentItem(0, true);
        }
        else if (checkedId == R.id.RadioButton_Ongoing)
        {
            viewPager.setCurrentItem(1, true);
        }
        else if (checkedId == R.id.RadioButton_processed)
        {
            viewPager.setCurrentItem(2, true);
        }
        else if (checkedId == R.id.RadioButton_close)
        {
            viewPager.setCurrentItem(3, true);
        }
    }

    private void initViews()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.Toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        titleText.setText(statisticsInfo.getRealName());
        // The stored avatar value is appended to a fixed base URL.
        ImageLoader.getInstance().displayImage("http://cdn.example/" + statisticsInfo.getAvatar(), avatarView, imageOptions);

        countText.setText(String.format("已完成：%d单", statisticsInfo.getOrderTotalFinished()));
        incomeText.setText(String.format("总收入：%s元", statisticsInfo.getTotalIncome().toString()));

        pagerAdapter = new StatisticsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 4 covers the three pages off-screen, so all four pages' views stay alive
        // while swiping.
        viewPager.setOffscreenPageLimit(4);

        // The adapter also serves as the page listener, so swipes update the radio buttons.
        viewPager.addOnPageChangeListener(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        statisticsInfo = getIntent().getParcelableExtra("statistics _info");

        // Saved state takes precedence over the intent when the activity is recreated.
        if (savedInstanceState != null)
        {
            statisticsInfo = savedInstanceState.getParcelable("statistics _info");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable("statistics _info", statisticsInfo);
    }

    /**
     * An inner, non-static class, so it can read the activity's statisticsInfo and jobRadioGroup.
     */
    class StatisticsPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener
    {
        public StatisticsPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            // Four fixed pages, matching the four radio buttons.
            return 4;
        }

        @Override
        public Fragment getItem(int position)
        {
            // The status passed to the fragment skips 2. Position 0 adds 1 and the others add 2,
            // so positions 0, 1, 2 and 3 give 1, 3, 4 and 5.
            if (position == 0)
            {
                return JobStatisticsFragment.newInstance(position + 1, statisticsInfo.getServantId());
            }

            return JobStatisticsFragment.newInstance(position + 2, statisticsInfo.getServantId());
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {
        }

        @Override
        public void onPageSelected(int position)
        {
            if (position == 0)
            {
                jobRadioGroup.check(R.id.RadioButton_All);
            }
            else if (position == 1)
            {
                jobRadioGroup.check(R.id.RadioButton_Ongoing);
            }
            else if (position == 2)
            {
                jobRadioGroup.check(R.id.RadioButton_processed);
            }
            else if (position == 3)
            {
                jobRadioGroup.check(R.id.RadioButton_close);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }
    }
}
