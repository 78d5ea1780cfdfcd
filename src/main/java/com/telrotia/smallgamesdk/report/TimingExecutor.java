/*
 * Counts time spent in the foreground. start marks the moment the app comes to the foreground, and
 * stop adds the time since that mark to a running total. Every method is synchronized, so the
 * three can safely be called from different threads.
 */
package com.telrotia.smallgamesdk.report;

import android.content.Context;
import android.os.SystemClock;

/**
 * 在线时长计时：前台时开始，切到后台时停止并累计
 */
public class TimingExecutor {
    /**
     * -1 means not currently timing; any other value is a mark from elapsedRealtime, a clock that
     * keeps counting in deep sleep and does not jump when the wall clock changes.
     */
    public long startedAt = -1;
    public long onlineMillis;

    public TimingExecutor(Context context) {
    }

    public synchronized void start() {
        // Calling start again while already timing keeps the first mark, so extra calls do not
        // restart the count.
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stop() {
        if (startedAt >= 0) {
            // For example, a start at 1000 ms and a stop at 5500 ms add 4500 ms to the total.
            onlineMillis += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    public synchronized long getOnlineSeconds() {
        // Time since the current start is added in without stopping the timer. For example, with
        // 4500 ms stored, a start at 10000 and now at 12300, the result is (4500 + 2300) / 1000 =
        // 6 seconds, rounded down.
        long running = startedAt < 0 ? 0 : SystemClock.elapsedRealtime() - startedAt;
        return (onlineMillis + running) / 1000;
    }
}
