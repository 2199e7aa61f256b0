/*
 * A dropdown popup that lists order statuses. Each item id in viewIds maps by index to a status in
 * statusValues. Tapping an item reports that status to the listener and then dismisses the popup.
 * The popup takes touches, closes on an outside touch, and sizes itself to its content.
 */
package com.renvonor.shifu.ui.job;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renvonor.shifu.R;
import com.renvonor.shifu.data.entity.job.JobOrderStatus;

public class JobTypeSelector extends PopupWindow implements View.OnClickListener {
    /**
     * These are parallel arrays: index i of viewIds pairs with index i of statusValues, so both
     * must keep the same length and order. Index 1 is the WAITING item.
     */
    private static final int[] viewIds = { R.id.TextView_All, R.id.TextView_Checking, R.id.TextView_Doing,
        R.id.TextView_Done, R.id.TextView_Close };
    private static final int[] statusValues = { JobOrderStatus.ALL, JobOrderStatus.WAITING, JobOrderStatus.DOING,
        JobOrderStatus.DONE, JobOrderStatus.CLOSED };

    private OnTypeSelectedListener listener;

    public JobTypeSelector(Context context) {
        super(context);
        setTouchable(true);
        setOutsideTouchable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_job_type_selector, null);
        setContentView(view);
        initViews(view);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The inflated layout must contain every id in viewIds; all items share this popup's single
     * onClick.
     */
    private void initViews(View rootView) {
        for (int i = 0; i < viewIds.length; i++) {
            View item = rootView.findViewById(viewIds[i]);
            item.setOnClickListener(this);
        }
    }

    /**
     * User types 1 and 2 hide only the WAITING item at index 1, and type 3 shows all five. Any
     * other type leaves the items as they were inflated.
     */
    public void updateForUserType(int userType) {
        if (userType == 1 || userType == 2) {
            for (int i = 0; i < viewIds.length; i++) {
                View item = getContentView().findViewById(viewIds[i]);
                if (i == 1){
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                }
            }
        } else if (userType == 3) {
            for (int i = 0; i < viewIds.length; i++) {
                getContentView().findViewById(viewIds[i]).setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the index of the tapped id. An id that matches nothing reaches no listener, and the
     * popup is dismissed either way.
     */
    @Override public void onClick(View v) {
        int viewId = v.getId();
        int statusCode = 0;
        for (int i = 0; i < viewIds.length; i++) {
            if (viewId == viewIds[i]) {
                statusCode = statusValues[i];
                if (listener != null) {
                    listener.onTypeSelected(statusCode);
                }
                break;
            }
        }
        dismiss();
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int statusCode);
    }
}
