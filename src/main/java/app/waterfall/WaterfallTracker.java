/*
 * Tracks one waterfall of ad loads: per-id loaded flags with a count of ids still pending, plus a
 * waterfall count that addName lowers by one per name and recalcWaterfall recomputes. Most methods
 * lock on the tracker itself. nameList is copy-on-write, so recalcWaterfall iterates a snapshot
 * while names are added. isIdle reports true once both counts are zero.
 */
package app.waterfall;

import android.text.TextUtils;

import bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_try19.h;

import com.bytedance.msdk.adapter.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class WaterfallTracker {
    public final Map<Integer, Boolean> loadedFlags;
    public final Map<Integer, AtomicInteger> counters;
    public final AtomicInteger pendingCount;
    public final AtomicInteger totalCount;
    public final AtomicBoolean loading;
    public final AtomicInteger waterfallCount;
    public final AtomicBoolean ready;
    public final List<Integer> idList;
    public final List<String> nameList;
    public final AtomicBoolean locked;

    public WaterfallTracker() {
        loadedFlags = new HashMap<>();
        counters = new HashMap<>();
        pendingCount = new AtomicInteger();
        totalCount = new AtomicInteger();
        loading = new AtomicBoolean(false);
        waterfallCount = new AtomicInteger();
        ready = new AtomicBoolean(false);
        idList = new ArrayList<>();
        nameList = new CopyOnWriteArrayList<>();
        locked = new AtomicBoolean(false);
    }

    public int getWaterfallCount() {
        synchronized (this) {
            return waterfallCount.get();
        }
    }

    //设置加载成功标示
    public void setFlag(int id, boolean flag) {
        // Only an id already mapped to false is updated, and each such update lowers pendingCount
        // by one; an absent id, or one already true, is ignored. Example: with flags {5=false} and
        // pending 2, setFlag(5, true) gives {5=true} and pending 1, and a repeat call changes
        // nothing.
        synchronized (this) {
            Boolean value = loadedFlags.get(id);
            //只有未加载状态的广告才可以设置成功标示
            if (value != null && !value) {
                loadedFlags.put(id, flag);
                pendingCount.decrementAndGet();
            }
        }
    }

    //记录名称，并将waterfall数量减一（不会减到负数）
    public void addName(String adName) {
        synchronized (this) {
            if (!TextUtils.isEmpty(adName)) {
                nameList.add(adName);
            }
            // The name is still recorded when the count is already 0. Example: a count of 1
            // becomes 0, and a second call leaves it at 0 and only logs.
            int i = waterfallCount.get();
            if (i != 0) {
                waterfallCount.decrementAndGet();
            } else {
                Logger.e("TTMediationSDK", "decrementTotalWaterFall--waterfall数量减少一个 ---不用再减了不然就变成-1了");
            }
        }
    }

    //统计标示不为true的数量
    public void updatePending(List<Integer> list) {
        // A null or empty list leaves pendingCount as it was rather than setting it to 0.
        if (list == null || list.size() == 0) {
            return;
        }
        synchronized (this) {
            AtomicInteger count = new AtomicInteger();
            // Ids missing from loadedFlags count as pending, and a repeated id counts each time.
            // Example: list [1, 2, 3] with flags {1=true, 2=false} gives 2.
            for (Integer integer : list) {
                Boolean value = loadedFlags.get(integer);
                if (value == null || !value) {
                    count.incrementAndGet();
                }
            }
            pendingCount.set(count.get());
        }
    }

    public boolean isFlagSet(int id) {
        // Reads without the lock; a missing id gives false.
        return loadedFlags != null && loadedFlags.get(id) != null &&
                loadedFlags.get(id);
    }

    public int getPendingCount() {
        synchronized (this) {
            return pendingCount.get();
        }
    }

    public void reset() {
        waterfallCount.set(0);
        pendingCount.set(0);
        loadedFlags.clear();
        counters.clear();
        totalCount.set(0);
        loading.set(false);
        ready.set(false);
        nameList.clear();
        idList.clear();
        locked.set(false);
    }

    public boolean isIdle() {
        // Reads the two counts under two separate lock acquisitions.
        return getPendingCount() == 0 && getWaterfallCount() == 0;
    }

    /**
     * Sets the waterfall count to the number of given infos, minus one for each recorded name that
     * equals some info's c() value. Example: infos with c() of "a", "b", "c" and names ["a", "x"]
     * give 3 - 1 = 2. A null or empty list leaves the count unchanged.
     */
    public void recalcWaterfall(List<h> loadingAdnInfos) {
        if (loadingAdnInfos == null || loadingAdnInfos.size() == 0) {
            return;
        }
        synchronized (this) {
            int num = loadingAdnInfos.size();
            for (String s : nameList) {
                for (h loadingAdnInfo : loadingAdnInfos) {
                    if (!TextUtils.isEmpty(s) && loadingAdnInfo != null &&
                            s.equals(loadingAdnInfo.c())) {
                        num--;
                        // break makes each name subtract at most once, even when several infos
                        // match it.
                        break;
                    }
                }
            }
            waterfallCount.set(num);
        }
    }
}
