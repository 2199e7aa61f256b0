/*
 * Shows a list of job orders in a RecyclerView. Each row shows its status, address, remark and
 * message markers, a nested product list, and prices whose source depends on the list mode.
 * setJobs replaces the list, appendJobs grows it, clear empties it, and clearMessage drops the
 * message marker for one order id; each of these redraws the whole list, except a clearMessage
 * call that changes nothing. Each row hosts its own OrderProductAdapter. A tap on the row or on
 * any of its products opens the order detail through Navigator with the row's current job, the
 * servant flag and the mode as text.
 */
package com.renvonor.shifu.ui.job.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobListInfo;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;
import com.renvonor.shifu.data.entity.job.OrderCustomer;
import com.renvonor.shifu.ui.Navigator;
import com.renvonor.shifu.ui.branchesjob.SettingCommissionActivity;
import com.renvonor.shifu.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class JobOrderAdapter extends RecyclerView.Adapter<JobOrderAdapter.JobOrderViewHolder> {
    private Context context;
    /**
     * Fixed at construction and passed unchanged to every detail screen opened from a row.
     */
    private boolean isServant;
    /**
     * Starts null, so getItemCount reports 0 and clear and clearMessage change nothing until
     * setJobs or appendJobs runs. setJobs keeps the caller's list itself, so clear, clearMessage
     * and appendJobs all act on that same list object.
     */
    private List<JobListInfo> jobList;
    /**
     * bind chooses a price layout only for the values 1 and 2. The value is also sent, as text, to
     * the detail screen.
     */
    private int listMode;

    public JobOrderAdapter(Context context, boolean isServant) {
        this.context = context;
        this.isServant = isServant;
    }

    @Override
    public JobOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the parent (not attached), so the item root's layout params are applied.
        View view = inflater.inflate(R.layout.list_item_job_order, parent, false);
        return new JobOrderViewHolder(view);
    }

    /**
     * Empties the list in place rather than dropping it, so a later appendJobs adds to the same
     * list object.
     */
    public void clear() {
        if (jobList != null) {
            jobList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so rows already bound keep their old layout until the next
     * setJobs, appendJobs or clear. Clicks see the new mode at once, because the listeners read
     * listMode when tapped.
     */
    public void setMode(int mode) {
        listMode = mode;
    }

    @Override
    public void onBindViewHolder(JobOrderViewHolder holder, int position) {
        holder.bind(jobList.get(position));
    }

    /**
     * Every entry with the given order id is reset, so duplicates are all cleared. Only entries
     * whose flag was 1 count as a change, so a second call for the same id causes no redraw.
     */
    public void clearMessage(String orderId) {
        if (jobList == null || jobList.isEmpty()) {
            return;
        }

        boolean changed = false;
        for (JobListInfo info : jobList) {
            if (info.getOrderId().equals(orderId) && info.getHasMessage() == 1) {
                info.setHasMessage(0);
                changed = true;
            }
        }

        if (changed) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return jobList != null ? jobList.size() : 0;
    }

    /**
     * A null list is accepted and shows as an empty list.
     */
    public void setJobs(List<JobListInfo> jobInfoList) {
        this.jobList = jobInfoList;
        notifyDataSetChanged();
    }

    /**
     * Creates a new ArrayList when no list exists yet, even if the batch is null. A null batch
     * adds nothing but still triggers a redraw.
     */
    public void appendJobs(List<JobListInfo> appendJobs) {
        if (jobList == null) {
            jobList = new ArrayList<JobListInfo>();
        }
        if (appendJobs != null) {
            jobList.addAll(appendJobs);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up its views once. Holders are reused across orders, so bind resets coin and addText
     * and sets the mode-specific views on every call.
     */
    class JobOrderViewHolder extends RecyclerView.ViewHolder  {
        private TextView masterName;
        private TextView masterMoney;
        private TextView sendBranches;
        private TextView name;
        private TextView type;
        private TextView status;
        private RecyclerView productsList;
        private TextView address;
        private TextView coin;
        private TextView addText;
        private TextView date;
        private ImageView dotIcon;
        private ImageView extraIcon;
        private LinearLayout dateLayout;
        private RelativeLayout branchesLayout;
        private View line;

        /**
         * The order most recently bound. Both click listeners read it at tap time, so a recycled
         * holder opens the order it now shows.
         */
        private JobListInfo job;
        private OrderProductAdapter productAdapter;

        public JobOrderViewHolder(View itemView) {
            super(itemView);

            masterName = (TextView) itemView.findViewById(R.id.TextView_Master_Name);
            masterMoney = (TextView) itemView.findViewById(R.id.TextView_Master_Money);
            name = (TextView) itemView.findViewById(R.id.TextView_Name);
            type = (TextView) itemView.findViewById(R.id.TextView_Type);
            status = (TextView) itemView.findViewById(R.id.TextView_Status);
            productsList = (RecyclerView) itemView.findViewById(R.id.RecyclerView_Products);
            address = (TextView) itemView.findViewById(R.id.TextView_Address);
            coin = (TextView) itemView.findViewById(R.id.TextView_Coin);
            addText = (TextView) itemView.findViewById(R.id.TextView_Add);
            date = (TextView) itemView.findViewById(R.id.TextView_Date);
            dotIcon = (ImageView) itemView.findViewById(R.id.ImageView_Dot);
            extraIcon = (ImageView) itemView.findViewById(R.id.ImageView_Extra);
            dateLayout = (LinearLayout) itemView.findViewById(R.id.LinearLayout_Date);
            branchesLayout = (RelativeLayout) itemView.findViewById(R.id.LinearLayout_Branches);
            line = itemView.findViewById(R.id.View_Line);
            sendBranches = (TextView) itemView.findViewById(R.id.TextView_Send_Branches);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.startJobDetail(context, job, isServant, String.valueOf(listMode));
                }
            });

            // Built once per holder and refilled in bind. The click listener is set before any
            // product rows exist, which matters because OrderProductAdapter hands it to each row
            // only when that row is created.
            productAdapter = new OrderProductAdapter(context);
            productsList.setAdapter(productAdapter);
            productsList.setLayoutManager(new LinearLayoutManager(context));
            productAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Navigator.startJobDetail(context, job, isServant, String.valueOf(listMode));
                }
            });
        }

        /**
         * job is final so that the send-button listener created below captures this binding's
         * order.
         */
        void bind(final JobListInfo job) {
            itemView.setTag(job);
            this.job = job;
            OrderCustomer customer = job.getOrderCustomerVo();
            // Always gives two decimals and at least one integer digit: 12.5 becomes "12.50" and 0
            // becomes "0.00".
            DecimalFormat df = new DecimalFormat("#####0.00");

            // The remark marker shows whenever the order has at least one remark entry, however
            // many there are.
            if (job.getOrderRemarkVoList().size() != 0) {
                type.setVisibility(View.VISIBLE);
                type.setText("备");
            } else {
                type.setVisibility(View.GONE);
            }
            status.setText(JobOrderStatus.getTitle(job.getStatus()));
            address.setText(StringUtils.nullToEmpty(customer.getAddress()));

            if (job.getHasMessage() == 1) {
                dotIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the dot's space, so the row does not shift when
                // a message arrives or is cleared.
                dotIcon.setVisibility(View.INVISIBLE);
            }
            if (job.getHasRemarks() == 1) {
                extraIcon.setVisibility(View.VISIBLE);
            } else {
                extraIcon.setVisibility(View.INVISIBLE);
            }

            productAdapter.setOrderType(job.getType());
            productAdapter.setProducts(job.getOrderProductVoList());
            // Hides the nested list when the order has no products; a null product list also
            // counts as 0 in the product adapter.
            if (productAdapter.getItemCount() == 0) {
                productsList.setVisibility(View.GONE);
            } else {
                productsList.setVisibility(View.VISIBLE);
            }

            // coin and addText are hidden for every order, whatever the mode.
            coin.setVisibility(View.GONE);
            addText.setVisibility(View.GONE);

            // Mode 1 prices the row by the servant commission. It shows the servant status
            // description unless the order is DONE, in which case the date area and the divider
            // line are hidden.
            if(listMode  == 1) {
                String price = df.format(job.getServantCommission());
                name.setText("¥ " + price);
                sendBranches.setVisibility(View.GONE);
                dateLayout.setVisibility(View.VISIBLE);
                branchesLayout.setVisibility(View.GONE);

                if (job.getStatus() == JobOrderStatus.DONE) {
                    dateLayout.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                    dateLayout.setVisibility(View.VISIBLE);
                    date.setText(job.getOrderStatusDescServant());
                }

            } else if (listMode == 2) {
                // Mode 2 prices the row by the order commission. An UNSEND order offers the send
                // button; any other order shows the assigned servant's name and the servant
                // commission.
                String price = df.format(job.getCommission());
                name.setText("¥ " + price);
                dateLayout.setVisibility(View.GONE);
                line.setVisibility(View.VISIBLE);

                if (job.getStatus() == JobOrderStatus.UNSEND) {
                    branchesLayout.setVisibility(View.GONE);
                    sendBranches.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind, so the button always sends the order
                    // currently shown. The commission goes through String.valueOf, not the
                    // two-decimal format used for display.
                    sendBranches.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, SettingCommissionActivity.class);
                            intent.putExtra("orderId", job.getOrderId());
                            intent.putExtra("money", String.valueOf(job.getCommission()));
                            context.startActivity(intent);
                        }
                    });
                } else {
                    String servantPrice = df.format(job.getServantCommission());
                    sendBranches.setVisibility(View.GONE);
                    branchesLayout.setVisibility(View.VISIBLE);
                    masterName.setText(job.getOrderServantVo().getName());
                    masterMoney.setText("¥ " + servantPrice);
                }
            }
        }
    }
}
