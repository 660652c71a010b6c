package com.Spark.Cloud.Utils;

import android.os.CountDownTimer;

/**
 * Countdown on the creating thread's looper: reports the milliseconds left every interval and
 * calls the finish listener when the time is up. start() and cancel() come from CountDownTimer.
 */
public class PeterTimeCountRefresh extends CountDownTimer {
    private OnTimerProgressListener progressListener;
    private OnTimerFinishListener finishListener;

    public PeterTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTimerProgressListener(OnTimerProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnTimerFinishListener(OnTimerFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (progressListener != null) {
            progressListener.onTimerProgress(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (finishListener != null) {
            finishListener.onTimerFinish();
        }
    }

    public interface OnTimerProgressListener {
        void onTimerProgress(long timeLong);
    }

    public interface OnTimerFinishListener {
        void onTimerFinish();
    }
}
