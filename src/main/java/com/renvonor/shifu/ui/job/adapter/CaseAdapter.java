/*
 * Shows case titles in a RecyclerView, capped at maxCount rows. A tap on a row opens that case's
 * content as a web page. Binding stores each row's CaseInfo as the row view's tag, and the one
 * adapter-wide click handler reads it back.
 */
package com.renvonor.shifu.ui.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.knowledge.CaseInfo;
import com.renvonor.shifu.ui.Navigator;

import java.util.List;

public class CaseAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<CaseInfo> cases;
    private Context context;
    /**
     * The largest number of rows shown, however long the list is.
     */
    private int maxCount;

    public CaseAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row.
     */
    public void setCases(List<CaseInfo> cases) {
        this.cases = cases;
        notifyDataSetChanged();
    }

    public CaseViewHolder createCaseViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it may lack layout params at this point;
        // setFullWidth changes the width only once params exist.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_job_case, null);
        CaseViewHolder holder = new CaseViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    public void bindCaseViewHolder(CaseViewHolder holder, int position) {
        CaseInfo info = cases.get(position);
        holder.titleText.setText(info.getTitle());
        holder.itemView.setTag(info);
        holder.setFullWidth();
    }

    @Override public int getItemCount() {
        // Shows the smaller of the list size and maxCount. For example, 7 cases with maxCount 3
        // give 3 rows, and a null list gives 0.
        return cases == null ? 0 : cases.size() < maxCount ? cases.size() : maxCount;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCaseViewHolder((CaseViewHolder) holder, position);
    }

    /**
     * The tag is set in bindCaseViewHolder. A view without a CaseInfo tag is ignored. The page
     * address is a fixed base URL followed by the case content path.
     */
    @Override public void onClick(View v) {
        CaseInfo info = (CaseInfo) v.getTag();
        if (info != null) {
            Navigator.startH5(context, info.getTitle(), "http://cdn.example/" + info.getContent());
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCaseViewHolder(parent, viewType);
    }

    class CaseViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public CaseViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.TextView_Content);
        }

        /**
         * Does nothing while the item has no layout params; otherwise it stretches the row to the
         * parent's width.
         */
        public void setFullWidth() {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                return;
            }
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(params);
        }
    }
}
