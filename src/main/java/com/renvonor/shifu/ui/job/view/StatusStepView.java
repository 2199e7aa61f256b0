package com.renvonor.shifu.ui.job.view;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonor.shifu.R;

/**
 * One step of the order progress in the detail: the child layout childId of the status row, with
 * its icon, title and the line to the next step. A reached step shows its title in the primary
 * colour; a passed step also colours its line.
 */
public class StatusStepView {

    private View stepView;
    private ImageView iconView;
    private TextView titleView;
    private View lineView;

    public StatusStepView(LinearLayout parent, int childId) {
        stepView = parent.findViewById(childId);
        iconView = (ImageView) stepView.findViewById(R.id.ImageView_Step_Icon);
        titleView = (TextView) stepView.findViewById(R.id.TextView_Step_Title);
        lineView = stepView.findViewById(R.id.View_Step_Line);
    }

    public void setVisibility(int visibility) {
        stepView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setState(boolean reached, boolean passed) {
        int on = ContextCompat.getColor(stepView.getContext(), R.color.colorPrimary);
        int off = ContextCompat.getColor(stepView.getContext(), R.color.step_off);
        titleView.setTextColor(reached ? on : off);
        lineView.setBackgroundColor(passed ? on : off);
    }

    public void setState(boolean reached, boolean passed, int iconRes) {
        setState(reached, passed);
        iconView.setImageResource(iconRes);
    }
}
