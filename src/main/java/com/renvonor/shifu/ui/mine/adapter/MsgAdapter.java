/*
 * Shows notification messages with a title by type, content, time and a read or unread icon, and
 * opens a screen for the message when its row is tapped. Tapping an unread message first asks the
 * server to mark it read, which on success posts two EventBus events. Where a tap leads depends on
 * userType given at construction, on mode given by setItems, and on the message's redirect type.
 * setItems replaces the list and sets mode, addItems appends pages, and clear empties the list.
 */
package com.renvonor.shifu.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.api.ApiRequests;
import com.renvonor.shifu.data.entity.BaseHttpResponse;
import com.renvonor.shifu.data.entity.common.MsgInfo;
import com.renvonor.shifu.data.event.MessageReadEvent;
import com.renvonor.shifu.data.event.MsgUpdateEvent;
import com.renvonor.shifu.http.ErrorType;
import com.renvonor.shifu.http.ResultCallback;
import com.renvonor.shifu.ui.branches.MyBranchesActivity;
import com.renvonor.shifu.ui.job.JobDetailActivity;
import com.renvonor.shifu.ui.managebranches.MasterApplicationActivity;
import com.renvonor.shifu.ui.mine.IncomeActivity;
import com.renvonor.shifu.ui.mine.MsgDetailActivity;
import com.renvonor.shifu.utils.DateUtils;
import com.renvonor.shifu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表adapter
 *
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MsgViewHolder> implements View.OnClickListener {
    private List<MsgInfo> items;
    private Context context;
    private int userType;
    /**
     * Only setItems assigns mode. With userType 1 the click handler calls mode.equals, so setItems
     * must have run before any such row is tapped.
     */
    private String mode;

    public MsgAdapter(Context context, int userType) {
        this.context = context;
        this.userType = userType;
    }

    /**
     * Opens IncomeActivity with the given value as its type extra; callers here pass 1 or 2.
     */
    public static void startIncomeActivity(Context context, String mode) {
        Intent intent = new Intent(context, IncomeActivity.class);
        intent.putExtra("type", mode);
        context.startActivity(intent);
    }

    /**
     * The message item itself is not changed here, so its icon and isView stay as loaded until the
     * list is reloaded.
     */
    private void markAsRead(String notifyId) {
        ApiRequests.updateIsView(notifyId, new ResultCallback<BaseHttpResponse>() {
            @Override
            public void onSuccess(BaseHttpResponse response) {
                // On success both events go out. A failure response shows the server message, and
                // a network error shows the generic network string.
                if (response.isSuccessfull()) {
                    EventBus.getDefault().post(new MessageReadEvent());
                    EventBus.getDefault().post(new MsgUpdateEvent());
                } else {
                    ToastUtils.show(context, response.getMsg());
                }
            }

            @Override
            public void onError(ErrorType errorType, String msg) {
                ToastUtils.show(context, R.string.network_err_info);
            }
        });
    }

    @Override
    public MsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_item_msg, null);
        return new MsgViewHolder(view);
    }

    /**
     * Empties the current list, which after setItems is the caller's own list.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MsgViewHolder holder, int position) {
        final MsgInfo msgInfo = items.get(position);
        holder.bind(msgInfo);

        // A new listener is set on each bind so a recycled row acts on the message it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap. The read request is sent for an unread message, and the
                // navigation below happens without waiting for the reply.
                if (msgInfo.getIsView() == 0) {
                    markAsRead(msgInfo.getNotifyId());
                }
                // For userType 1, redirect types 1, 2, 3, 4 and 6 lead somewhere; for other user
                // types, types 1, 2, 4, 5 and 6 do. Any other type only triggers the read marking.
                if (userType == 1) {
                    // Mode 1 and other modes differ only for redirect type 2, which opens income
                    // with type 1 or 2. Redirect type 1 passes the current mode on to the job
                    // screen.
                    if (mode.equals("1")) {
                        if (msgInfo.getRedirectType() == 1) {
                            Intent intent = new Intent(context, JobDetailActivity.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("orderId", msgInfo.getRedirectParam());
                            intent.putExtra("mode", mode);
                            intent.putExtra("order_op", "true");
                            context.startActivity(intent);
                        } else if (msgInfo.getRedirectType() == 2) {
                            MsgAdapter.startIncomeActivity(context, "1");
                        } else if (msgInfo.getRedirectType() == 3) {
                            Intent intent = new Intent(context, MasterApplicationActivity.class);
                            context.startActivity(intent);
                        } else if (msgInfo.getRedirectType() == 4) {
                            Intent intent = new Intent(context, MyBranchesActivity.class);
                            context.startActivity(intent);
                        } else if (msgInfo.getRedirectType() == 6) {
                            Intent intent = new Intent(context, MsgDetailActivity.class);
                            // For this user type the detail screen gets the redirect parameter as
                            // its content.
                            intent.putExtra("content", msgInfo.getRedirectParam());
                            context.startActivity(intent);
                        }
                    } else {
                        if (msgInfo.getRedirectType() == 1) {
                            Intent intent = new Intent(context, JobDetailActivity.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("orderId", msgInfo.getRedirectParam());
                            intent.putExtra("mode", mode);
                            intent.putExtra("order_op", "true");
                            context.startActivity(intent);
                        } else if (msgInfo.getRedirectType() == 2) {
                            MsgAdapter.startIncomeActivity(context, "2");
                        } else if (msgInfo.getRedirectType() == 3) {
                            Intent intent = new Intent(context, MasterApplicationActivity.class);
                            context.startActivity(intent);
                        } else if (msgInfo.getRedirectType() == 4) {
                            Intent intent = new Intent(context, MyBranchesActivity.class);
                            context.startActivity(intent);
                        } else if (msgInfo.getRedirectType() == 6) {
                            Intent intent = new Intent(context, MsgDetailActivity.class);
                            intent.putExtra("content", msgInfo.getRedirectParam());
                            context.startActivity(intent);
                        }
                    }

                } else {
                    // Other user types open the job screen with mode 1 and open income with type
                    // 1.
                    if (msgInfo.getRedirectType() == 1) {
                        Intent intent = new Intent(context, JobDetailActivity.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("orderId", msgInfo.getRedirectParam());
                        intent.putExtra("mode", "1");
                        intent.putExtra("order_op", "true");
                        context.startActivity(intent);
                    } else if (msgInfo.getRedirectType() == 2) {
                        MsgAdapter.startIncomeActivity(context, "1");
                    } else if (msgInfo.getRedirectType() == 5) {
                        Intent intent = new Intent(context, MsgDetailActivity.class);
                        intent.putExtra("content", msgInfo.getContent());
                        context.startActivity(intent);
                    } else if (msgInfo.getRedirectType() == 4) {
                        Intent intent = new Intent(context, MyBranchesActivity.class);
                        context.startActivity(intent);
                    } else if (msgInfo.getRedirectType() == 6) {
                        Intent intent = new Intent(context, MsgDetailActivity.class);
                        intent.putExtra("content", msgInfo.getContent());
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Creates a list when none is set. mode is left unchanged, so setItems is still needed to set
     * it.
     */
    public void addItems(List<MsgInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<MsgInfo> items, String mode) {
        this.items = items;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Does nothing; row taps are handled by the listeners set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
    }

    static class MsgViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView titleView;
        private TextView contentView;
        private TextView dateView;
        private ImageView statusIcon;

        public MsgViewHolder(View view) {
            super(view);
            rootView = (LinearLayout) view.findViewById(R.id.LinearLayout_Root);
            titleView = (TextView) view.findViewById(R.id.TextView_Title);
            contentView = (TextView) view.findViewById(R.id.TextView_Content);
            dateView = (TextView) view.findViewById(R.id.TextView_Date);
            statusIcon = (ImageView) view.findViewById(R.id.ImageView_Status);
        }

        void bind(MsgInfo msgInfo) {
            // Types 1 to 4 get fixed titles; any other type sets no title.
            switch (msgInfo.getType()) {
                case 1:
                    titleView.setText("系统通知");
                    break;
                case 2:
                    titleView.setText("工单通知");
                    break;
                case 3:
                    titleView.setText("提现通知");
                    break;
                case 4:
                    titleView.setText("网点通知");
                    break;
            }

            contentView.setText(msgInfo.getContent());
            dateView.setText(DateUtils.formatDate(msgInfo.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

            // 1 means read; any other value shows the unread icon.
            if (msgInfo.getIsView() == 1) {
                statusIcon.setImageResource(R.mipmap.ic_yidu);
            } else {
                statusIcon.setImageResource(R.mipmap.ic_tishi);
            }
        }
    }
}
