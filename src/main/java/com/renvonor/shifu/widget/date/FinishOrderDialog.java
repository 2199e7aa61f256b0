package com.renvonor.shifu.widget.date;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvonor.shifu.R;

/**
 * Shown by "处理完成" in the order detail: tells the servant how the order is finished. The app
 * has no call that finishes an order, so the dialog only closes.
 */
public class FinishOrderDialog extends Dialog {

    /** The host's hook; the detail passes an empty one. */
    public interface OnFinishListener {
    }

    public FinishOrderDialog(String orderId, Context context, Activity activity, OnFinishListener listener) {
        super(context);
        setContentView(R.layout.dialog_finish_order);
        ((TextView) findViewById(R.id.TextView_Content)).setText(context.getString(R.string.job_finish_hint, orderId));
        findViewById(R.id.Button_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
