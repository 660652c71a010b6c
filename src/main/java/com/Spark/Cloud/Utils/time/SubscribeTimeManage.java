/*
 * Drives a one-second tick on the main looper for every OnTimeListener registered with the shared
 * getInstance() object. register() starts the tick when the first listener arrives. The tick
 * reposts itself while listeners remain, and unregister() removes it once the list is empty. The
 * first call therefore comes one second after the first registration.
 */
package com.Spark.Cloud.Utils.time;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One shared one-second clock on the main thread: every registered listener gets oneSecond()
 * each second. The clock runs only while at least one listener is registered.
 */
public class SubscribeTimeManage {
    private static final long SECOND = 1000L;
    private static final SubscribeTimeManage INSTANCE = new SubscribeTimeManage();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener can unregister itself inside oneSecond() without breaking the
     * loop in tick.
     */
    private final List<OnTimeListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            for (OnTimeListener listener : listeners) {
                listener.oneSecond();
            }
            if (!listeners.isEmpty()) {
                handler.postDelayed(this, SECOND);
            }
        }
    };

    public static SubscribeTimeManage getInstance() {
        return INSTANCE;
    }

    public synchronized void register(OnTimeListener listener) {
        // Null and repeated listeners are ignored, so each listener gets one call per tick.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, SECOND);
        }
    }

    public synchronized void unregister(OnTimeListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(tick);
        }
    }

    public interface OnTimeListener {
        void oneSecond();
    }
}
