/*
 * Shows a popup list of job-status filters and reports the chosen status code to a registered
 * listener. The constructor inflates the layout and attaches this popup as the click handler of
 * every filter view. A click is mapped to a status code by the position of its view id.
 * applyFilter can hide or show filter entries before the popup is shown.
 */
package com.renvonor.shifu.ui.branches;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;

public class JobTypePopup extends PopupWindow implements View.OnClickListener {

    /**
     * Kept parallel to jobTypeCodes: the view at index i reports the code at index i, so both
     * arrays must keep the same length and order.
     */
    private static final int[] jobTypeViewIds = {R.id.TextView_All, R.id.TextView_Send,
            R.id.TextView_Checking, R.id.TextView_Doing, R.id.TextView_Done, R.id.TextView_Close};

    private static final int[] jobTypeCodes = {JobOrderStatus.ALL, JobOrderStatus.UNSEND,
            JobOrderStatus.WAITING, JobOrderStatus.DOING, JobOrderStatus.DONE, JobOrderStatus.CLOSED};

    private OnTypeSelectedListener listener;

    public JobTypePopup(Context context) {
        super(context);
        setTouchable(true);
        setOutsideTouchable(true);
        // Inflated with no parent, so the layout root's size params are not applied; width and
        // height are set to wrap content below instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_branches_job_type, null);
        setContentView(contentView);
        initViews(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent drawable gives the window a non-null background, which PopupWindow
        // relies on to dismiss on outside touches, without drawing any color.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews(View contentView) {
        for (int i = 0; i < jobTypeViewIds.length; i++) {
            contentView.findViewById(jobTypeViewIds[i]).setOnClickListener(this);
        }
    }

    /**
     * Status 1 and 2 both hide index 1 (the entry mapped to UNSEND) and show the rest; status 3
     * shows all six; any other value leaves visibility as it was.
     */
    public void applyFilter(int jobStatus) {
        switch (jobStatus) {
            case 1: {
                for (int i = 0; i < jobTypeViewIds.length; i++) {
                    View typeView = getContentView().findViewById(jobTypeViewIds[i]);
                    if (i == 1) {
                        typeView.setVisibility(View.GONE);
                    } else {
                        typeView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            case 2: {
                for (int i = 0; i < jobTypeViewIds.length; i++) {
                    View typeView = getContentView().findViewById(jobTypeViewIds[i]);
                    if (i == 1) {
                        typeView.setVisibility(View.GONE);
                    } else {
                        typeView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }

            case 3: {
                for (int i = 0; i < jobTypeViewIds.length; i++) {
                    View typeView = getContentView().findViewById(jobTypeViewIds[i]);
                    typeView.setVisibility(View.VISIBLE);
                }
                break;

            }
        }

    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener l) {
        this.listener = l;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An id with no match sends nothing, but the popup is still dismissed after the loop in
        // every case.
        for (int i = 0; i < jobTypeViewIds.length; i++) {
            if (id == jobTypeViewIds[i]) {
                int jobTypeCode = jobTypeCodes[i];
                if (listener != null) {
                    listener.onTypeSelected(jobTypeCode);
                }
                break;
            }
        }
        dismiss();
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int jobTypeCode);
    }

}
