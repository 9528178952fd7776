/*
 * Disables the button and runs a CountDownTimer that ticks every stepSeconds, writing the seconds
 * left. At the end it only calls the listener, so the button stays disabled with its last text
 * until the listener changes it.
 */
package com.talvefen.facecook.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * A button that, once counting, is disabled and shows the seconds left; at the end it tells its
 * listener.
 */
public class CountdownButton {

    public interface CountdownListener {
        void onFinish(Button button);
    }

    private final Button button;
    private final int totalSeconds;
    private final int stepSeconds;
    private CountdownListener listener;

    public CountdownButton(Button button, String idleText, int totalSeconds, int stepSeconds) {
        this.button = button;
        this.totalSeconds = totalSeconds;
        this.stepSeconds = stepSeconds;
        button.setText(idleText);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void startCounting() {
        button.setEnabled(false);
        // Each call starts a new timer, and no timer is kept for cancelling.
        new CountDownTimer(totalSeconds * 1000L, stepSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 2,400 ms left shows "3s" and the text never reads "0s" while
                // ticking.
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish(button);
                }
            }
        }.start();
    }
}
