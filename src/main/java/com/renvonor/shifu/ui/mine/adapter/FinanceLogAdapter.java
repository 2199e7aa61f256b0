/*
 * Lists finance transactions with a type label, signed money amount, description and time, and
 * puts a date header over the first entry of each formatted date. setLogs replaces the list and
 * restarts header marking, addLogs appends a page and marks only new dates, and both then refresh.
 * Header rows are remembered by the raw createDate value turned into a string, which
 * onBindViewHolder compares against each row.
 */
package com.renvonor.shifu.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.mine.FinanceLogListInfo;
import com.renvonor.shifu.utils.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 财务流水adapter
 *
 */
public class FinanceLogAdapter extends RecyclerView.Adapter<FinanceLogAdapter.FinanceLogViewHolder> {
    private List<FinanceLogListInfo> logs;
    private Set<String> seenDates = new HashSet<>();
    /**
     * Holds String.valueOf(createDate) of header entries, not formatted strings, so any other
     * entry with exactly the same createDate value also shows the header.
     */
    private Set<String> headerDates = new HashSet<>();
    private Context context;

    public FinanceLogAdapter(Context context) {
        this.context = context;
    }

    /**
     * The first entry in list order for each formatDate string gets the header. setLogs starts the
     * sets afresh; addLogs keeps them, so later pages only add headers for strings not yet seen.
     */
    private void markMonthHeaders() {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        for (FinanceLogListInfo log : logs) {
            String monthStr = DateUtils.formatDate(log.getCreateDate());
            if (!seenDates.contains(monthStr)) {
                seenDates.add(monthStr);
                headerDates.add(String.valueOf(log.getCreateDate()));
            }
        }
    }

    @Override
    public FinanceLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.list_item_income, null);
        return new FinanceLogViewHolder(view);
    }

    /**
     * Empties the list only; both sets keep their entries until the next setLogs.
     */
    public void clear() {
        if (logs != null) {
            logs.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FinanceLogViewHolder holder, int position) {
        FinanceLogListInfo income = logs.get(position);

        holder.descView.setText(logs.get(position).getTransDesc());
        if (headerDates.contains(String.valueOf(income.getCreateDate()))) {
            holder.monthView.setVisibility(View.VISIBLE);
            String monthStr = DateUtils.formatDate(income.getCreateDate());
            holder.monthView.setText(monthStr);
        } else {
            holder.monthView.setVisibility(View.GONE);
        }
        // Two decimals with at least one integer digit. Example: 12.5 shows as 12.50 and 0.5 as
        // 0.50.
        DecimalFormat df = new DecimalFormat("#####0.00");
        // Only p (withdrawal, shown with minus) and i (settlement, shown with plus) set the type
        // and amount texts. The literal comes first, so a null type matches neither.
        if ("p".equals(income.getTransType())) {
            holder.typeView.setText("提现");
            String amountStr = df.format(income.getAmount());
            holder.amountView.setText(String.format("- %s元", amountStr));
        } else if ("i".equals(income.getTransType())) {
            holder.typeView.setText("结算");
            String amountStr = df.format(income.getAmount());
            holder.amountView.setText(String.format("+ %s元", amountStr));
        }
        String dateText = DateUtils.formatDate(income.getCreateDate(), "yyyy-MM-dd HH:mm");
        holder.dateView.setText(dateText);
    }

    /**
     * Keeps the caller's list, so a later addLogs or clear changes it.
     */
    public void setLogs(List<FinanceLogListInfo> logs) {
        this.logs = logs;
        seenDates.clear();
        headerDates.clear();
        markMonthHeaders();
        notifyDataSetChanged();
    }

    public void addLogs(List<FinanceLogListInfo> logs) {
        // A list is created when none is set. A null page adds nothing but still re-marks and
        // refreshes.
        if (this.logs == null) {
            this.logs = new ArrayList<>();
        }
        if (logs != null) {
            this.logs.addAll(logs);
        }
        markMonthHeaders();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return logs != null ? logs.size() : 0;
    }

    static class FinanceLogViewHolder extends RecyclerView.ViewHolder {
        private TextView monthView;
        private TextView typeView;
        private TextView amountView;
        private TextView dateView;
        private TextView descView;

        public FinanceLogViewHolder(View view) {
            super(view);
            monthView = (TextView) view.findViewById(R.id.TextView_Month);
            typeView = (TextView) view.findViewById(R.id.TextView_Type);
            // Field names and ids differ: amountView uses TextView_Desc, and descView, which shows
            // the transaction description, uses TextView_Job.
            amountView = (TextView) view.findViewById(R.id.TextView_Desc);
            dateView = (TextView) view.findViewById(R.id.TextView_Date);
            descView = (TextView) view.findViewById(R.id.TextView_Job);
        }
    }
}
