package com.renvonor.shifu.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get code" button: after a code is sent it shows the given text with the seconds left and
 * stays disabled until they run out, then shows its own text again.
 */
public class CounterDownButton extends Button {

    private CharSequence normalText;
    private CountDownTimer timer;

    public CounterDownButton(Context context) {
        super(context);
    }

    public CounterDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CounterDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountDown(final String text, int seconds) {
        if (timer != null) {
            timer.cancel();
        } else {
            normalText = getText();
        }
        setEnabled(false);
        setText(text + "(" + seconds + "s)");
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(text + "(" + ((millisUntilFinished + 999) / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                timer = null;
                setText(normalText);
                setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
        }
    }
}
