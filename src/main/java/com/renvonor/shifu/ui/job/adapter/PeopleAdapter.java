/*
 * Lists the people on an order, with name, role title and avatar, capped at maxCount rows. Each
 * row's phone icon dials that person's number. The number is stored as the icon's tag at bind time
 * and read back by the one shared click handler.
 */
package com.renvonor.shifu.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobOrderUserType;
import com.renvonor.shifu.data.entity.job.OrderUserInfo;
import com.renvonor.shifu.utils.AppInfoUtils;
import com.renvonor.shifu.utils.ImageUrlUtil;
import com.renvonor.shifu.utils.StringUtils;
import com.renvonor.shifu.widget.CircleAvatarView;

import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<OrderUserInfo> people;
    private Context context;
    /**
     * The constructor always sets this cap, so the field initializer never takes effect.
     */
    private int maxCount = Integer.MAX_VALUE;
    /**
     * The default avatar stands in for an empty URI, a failed load and a load in progress, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.mipmap.ic_default_avatar)
        .showImageOnFail(R.mipmap.ic_default_avatar)
        .showImageOnLoading(R.mipmap.ic_default_avatar)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();

    public PeopleAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setPeople(List<OrderUserInfo> people) {
        this.people = people;
        notifyDataSetChanged();
    }

    public PeopleViewHolder createPeopleViewHolder(ViewGroup parent, int viewType) {
        // Only the phone icon gets the click handler; the rest of the row does not react to taps.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_job_people, null);
        PeopleViewHolder holder = new PeopleViewHolder(view);
        holder.telIcon.setOnClickListener(this);
        return holder;
    }

    public void bindPeopleViewHolder(PeopleViewHolder holder, int position) {
        OrderUserInfo info = people.get(position);
        holder.nameText.setText(info.getName());
        // The role text comes from JobOrderUserType.getTitle applied to the person's type code.
        holder.roleText.setText(JobOrderUserType.getTitle(info.getType()));
        // The mobile number may be missing, and onClick then does nothing.
        holder.telIcon.setTag(info.getMobile());
        //avatar

        String avatarUrl = ImageUrlUtil.getImageUrl(info.getAvatar());
        // The avatar path is passed through ImageUrlUtil before loading.
        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, avatarOptions);
    }

    @Override public int getItemCount() {
        // Shows the smaller of the list size and maxCount; for example, 5 people with maxCount 2
        // give 2 rows, and a null list gives 0.
        return people == null ? 0 : people.size() < maxCount ? people.size() : maxCount;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPeopleViewHolder((PeopleViewHolder) holder, position);
    }

    /**
     * Dials only when StringUtils.isEmpty reports the tagged number as not empty.
     */
    @Override public void onClick(View v) {
        String telNumber = (String) v.getTag();
        if (!StringUtils.isEmpty(telNumber)) {
            AppInfoUtils.callPhone(context, telNumber);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPeopleViewHolder(parent, viewType);
    }

    /**
     * Holds the avatar, name, role and phone views for one row.
     */
    class PeopleViewHolder extends RecyclerView.ViewHolder {
        private CircleAvatarView avatarView;
        private TextView nameText;
        private TextView roleText;
        private ImageView telIcon;

        public PeopleViewHolder(View itemView) {
            super(itemView);
            avatarView = (CircleAvatarView) itemView.findViewById(R.id.User_Avatar);
            nameText = (TextView) itemView.findViewById(R.id.TextView_Name);
            roleText = (TextView) itemView.findViewById(R.id.TextView_Role);
            telIcon = (ImageView) itemView.findViewById(R.id.ImageView_Tel);
        }
    }
}
