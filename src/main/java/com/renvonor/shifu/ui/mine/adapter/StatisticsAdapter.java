/*
 * Lists people with an avatar, a name and a weekly finished/total order count, and opens a detail
 * screen for the tapped person. Each row's root view carries its StatisticsInfo as a tag, set on
 * bind. The adapter itself is the click listener that reads that tag and hands it to Navigator.
 * setItems replaces the list and addItems appends pages.
 */
package com.renvonor.shifu.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.StatisticsInfo;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsAdapter.StatisticsViewHolder> implements View.OnClickListener{
    private List<StatisticsInfo>  items;
    private Context context;
    /**
     * Built once in the constructor and shared by all rows. The default avatar stands in while
     * loading, on failure and for an empty URI, and images are cached in memory and on disk.
     */
    private DisplayImageOptions avatarOptions;

    public StatisticsAdapter(Context context) {
        this.context = context;
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .showImageOnLoading(R.mipmap.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_job_statistics, null);
        StatisticsViewHolder holder = new  StatisticsViewHolder(view);
        // The listener is attached once per holder, not per bind; the tag set in onBindViewHolder
        // tells it which item the row now holds.
        holder.rootView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatisticsViewHolder holder, int position) {
        StatisticsInfo statisticsInfo = items.get(position);
        // The avatar value is appended to a fixed image host prefix to form the URL.
        ImageLoader.getInstance().displayImage("http://images.example/" + statisticsInfo.getAvatar(),
                holder.avatarView, avatarOptions);
        holder.nameView.setText(statisticsInfo.getRealName());
        // %d needs integer values, finished first and total second. Example: 3 finished of 5 gives
        // 本周完成3/5.
        holder.statusView.setText(String.format("本周完成%d/%d",
                statisticsInfo.getOrderWeekFinished(), statisticsInfo.getOrderWeekTotal()));
        holder.rootView.setTag(statisticsInfo);
    }

    /**
     * Keeps the caller's list, so addItems appends into it.
     */
    public void setItems(List<StatisticsInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<StatisticsInfo> items){
        // Creates a list when none is set. A null page changes nothing but still refreshes.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    static class StatisticsViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private CircleAvatarView avatarView;
        private TextView nameView;
        private TextView statusView;

        public StatisticsViewHolder(View view) {
            super(view);
            rootView = (RelativeLayout)view.findViewById(R.id.RelativeLayout_Root_View);
            avatarView = (CircleAvatarView) view.findViewById(R.id.User_Avatar);
            nameView = (TextView) view.findViewById(R.id.TextView_Name);
            statusView = (TextView) view.findViewById(R.id.TextView_Status);
        }
    }

    /**
     * Only row root views get this listener, and their tag is the StatisticsInfo set on bind.
     */
    @Override
    public void onClick(View v) {
        StatisticsInfo statisticsInfo= (StatisticsInfo) v.getTag();
        Navigator.startStatisticsDetail(context, statisticsInfo);
    }

}
