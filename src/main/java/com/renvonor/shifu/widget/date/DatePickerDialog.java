/*
 * Dialog that reports a service time to its listener once OK is tapped, then dismisses itself.
 * Typed text wins over the pickers. Otherwise the picked date and time are formatted with
 * DateUtils.PICKER_PATTERN.
 */
package com.renvonor.shifu.widget.date;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvonor.shifu.R;
import com.renvonor.shifu.utils.DateUtils;

import java.util.Calendar;

/**
 * Picks the service time: a date and time (reported as "yyyy-MM-dd HH:mm", type 1), or, when the
 * text field is filled, that text (type 2).
 */
public class DatePickerDialog extends Dialog {

    public interface OnDateSetListener {
        void onDateSet(String time, int type);
    }

    private TextView titleView;

    public DatePickerDialog(Context context, final OnDateSetListener listener) {
        super(context);
        setContentView(R.layout.dialog_date_picker);
        titleView = (TextView) findViewById(R.id.TextView_Title);
        final DatePicker datePicker = (DatePicker) findViewById(R.id.DatePicker_Date);
        final TimePicker timePicker = (TimePicker) findViewById(R.id.TimePicker_Time);
        final EditText textInput = (EditText) findViewById(R.id.EditText_Time_Text);
        timePicker.setIs24HourView(true);
        findViewById(R.id.Button_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString().trim();
                // The trim makes a field of only spaces count as empty, so it falls through to the
                // pickers.
                if (text.length() > 0) {
                    listener.onDateSet(text, 2);
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // DatePicker's month is zero-based like Calendar.set's. Seconds are fixed at
                    // 0, while milliseconds keep whatever getInstance gave.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                    listener.onDateSet(DateUtils.formatDate(calendar.getTimeInMillis(), DateUtils.PICKER_PATTERN), 1);
                }
                dismiss();
            }
        });
    }

    /**
     * Sends the title to the layout's own title view, which the constructor looks up.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
