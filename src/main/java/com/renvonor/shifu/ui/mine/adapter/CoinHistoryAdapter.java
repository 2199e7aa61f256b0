/*
 * Lists coin transactions, each with a type label, amount text and timestamp, and shows a date
 * header above the first entry of each formatted date. setLogs replaces the list and rebuilds the
 * header marks, addLogs appends a page and extends them, and both then refresh. markMonthHeaders
 * records header rows by log id, which onBindViewHolder checks to show or hide the header view.
 */
package com.renvonor.shifu.ui.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.account.CoinHistoryInfo;
import com.renvonor.shifu.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 心币流水adapter
 *
 */
public class CoinHistoryAdapter extends RecyclerView.Adapter<CoinHistoryAdapter.CoinHistoryViewHolder> {
    /**
     * setLogs keeps the caller's list itself, so addLogs and clear change that list.
     */
    private List<CoinHistoryInfo> logs;
    /**
     * setLogs empties both sets; addLogs only adds to them. seenDates holds the formatDate strings
     * that already have a header. headerLogIds holds the id of the first entry for each string.
     */
    private Set<String> seenDates = new HashSet<>();
    private Set<String> headerLogIds = new HashSet<>();
    private Context context;

    public CoinHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Scans the whole list each call. Entries marked earlier keep their header, and a string first
     * seen on an earlier page of the same list gets no second header. Example: if A and B format
     * to the same string and C to another, headers go on A and C.
     */
    private void markMonthHeaders() {
        if (logs == null || logs.isEmpty()) {
            return;
        }
        for (CoinHistoryInfo log : logs) {
            String monthStr = DateUtils.formatDate(log.getCreateDate());
            if (!seenDates.contains(monthStr)) {
                seenDates.add(monthStr);
                headerLogIds.add(log.getLogXinId());
            }
        }
    }

    @Override
    public CoinHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.list_item_income, null);
        return new CoinHistoryViewHolder(view);
    }

    /**
     * Only the list is emptied; seenDates and headerLogIds keep their entries until the next
     * setLogs.
     */
    public void clear() {
        if (logs != null) {
            logs.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CoinHistoryViewHolder holder, int position) {
        CoinHistoryInfo xindou = logs.get(position);

        String dateStr = DateUtils.formatDate(xindou.getCreateDate());
        // The header shows the default formatDate string, while the row's own time below uses
        // yyyy-MM-dd HH:mm.
        if (headerLogIds.contains(xindou.getLogXinId())) {
            holder.monthView.setVisibility(View.VISIBLE);
            holder.monthView.setText(dateStr);
        } else {
            holder.monthView.setVisibility(View.GONE);
        }

        String amountStr = String.valueOf(xindou.getAmount());
        // Comparing from the literal side means a null type falls through to the reward branch
        // rather than failing. Example: type p with amount 5 shows 兑换 and 减少5心币, while i or any
        // other type shows an increase.
        if ("p".equals(xindou.getTransType())) {
            holder.typeView.setText("兑换");
            holder.descView.setText(String.format("减少%s心币", amountStr));
        } else if ("i".equals(xindou.getTransType())) {
            holder.typeView.setText("结算");
            holder.descView.setText(String.format("增加%s心币", amountStr));
        } else {
            holder.typeView.setText("奖励");
            holder.descView.setText(String.format("增加%s心币", amountStr));
        }
        String dateText = DateUtils.formatDate(xindou.getCreateDate(), "yyyy-MM-dd HH:mm");
        holder.dateView.setText(dateText);
    }

    /**
     * Clearing both sets before marking makes headers start fresh for the new list, and notify
     * comes last so rows bind with the new marks.
     */
    public void setLogs(List<CoinHistoryInfo> logs) {
        this.logs = logs;
        seenDates.clear();
        headerLogIds.clear();
        markMonthHeaders();
        notifyDataSetChanged();
    }

    /**
     * Creates a list when none is set, so pages can be added without setLogs first. A null page
     * adds nothing but still re-marks and refreshes.
     */
    public void addLogs(List<CoinHistoryInfo> logs) {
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
        // Zero when no list is set, so onBindViewHolder is never reached with a null list.
        return logs != null ? logs.size() : 0;
    }

    static class CoinHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView monthView;
        private TextView typeView;
        private TextView descView;
        private TextView dateView;

        public CoinHistoryViewHolder(View view) {
            super(view);
            monthView = (TextView) view.findViewById(R.id.TextView_Month);
            typeView = (TextView) view.findViewById(R.id.TextView_Type);
            descView = (TextView) view.findViewById(R.id.TextView_Desc);
            dateView = (TextView) view.findViewById(R.id.TextView_Date);
        }
    }
}
