/*
 * Keeps a process-wide registry of open activities under caller-chosen names, in insertion order.
 * Callers can look one up, find the newest, or finish groups of them. A single lazily created
 * instance holds a LinkedHashMap. Each method that finishes activities does so through
 * finishActivity, which skips null, already finishing or destroyed ones, and drops their entries
 * from the map. Methods that act on the newest entries walk a copied entry list backwards from its
 * end.
 */
package com.melnetro.module.framework.base;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Activity栈, 用于保存Activity. Key可自定义
 *
 */
public class ActivityStack {
    /**
     * Insertion order is the stack order. Putting an existing name replaces its activity but keeps
     * its original position, so that activity is not moved to the top.
     */
    private LinkedHashMap<String, Activity> activities = null;
    private static ActivityStack instance = null;

    private ActivityStack() {
        activities = new LinkedHashMap<>();
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(String name, Activity activity) {
        if (activities != null) {
            activities.put(name, activity);
        }
    }

    public LinkedHashMap<String, Activity> getActivities() {
        return activities;
    }

    public Activity getTopActivity() {
        List<Map.Entry<String, Activity>> entryList = new ArrayList<>(activities.entrySet());
        // The iterator starts past the last entry, so the first previous() returns the most
        // recently inserted one; an empty map skips the loop and yields null.
        ListIterator<Map.Entry<String, Activity>> iterator = entryList.listIterator(activities.size());
        while (iterator.hasPrevious()) {
            Map.Entry<String, Activity> entry = iterator.previous();
            return entry.getValue();
        }
        return null;
    }

    public Activity getActivity(String name) {
        return activities.get(name);
    }


    public int size() {
        return activities.size();
    }

    public boolean hasActivity(String name) {
        return activities.containsKey(name);
    }

    public boolean isEmpty() {
        return activities.isEmpty();
    }

    public void removeActivity(String name) {
        Activity act = activities.remove(name);
        finishActivity(act);
    }

    public boolean containsActivity(Activity act) {
        return activities.containsValue(act);
    }

    public void trimToSize(int size) {
        // The entries are copied so the map can be changed while walking them. Starting from the
        // newest, entries are finished and removed until only size remain; with five entries,
        // trimToSize(3) finishes the two newest. A size at or above the count removes nothing.
        List<Map.Entry<String, Activity>> entryList = new ArrayList<>(activities.entrySet());

        ListIterator<Map.Entry<String, Activity>> iterator = entryList.listIterator(activities.size());
        int realSize = activities.size();
        while (iterator.hasPrevious()) {
            Map.Entry<String, Activity> entry = iterator.previous();
            if (realSize > size) {
                finishActivity(entry.getValue());
                activities.remove(entry.getKey());
                --realSize;
            }
        }
    }

    public void finishAll() {
        for (String key : activities.keySet()) {
            finishActivity(activities.get(key));
        }
        activities.clear();
    }

    public boolean hasActivityLike(String key) {
        Set<String> keys = activities.keySet();
        for (String originkey : keys) {
            if (originkey != null && originkey.contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes and removes up to size entries from the newest end; with a size larger than the
     * count, every entry is removed.
     */
    public void finishTop(int size) {
        List<Map.Entry<String, Activity>> entryList = new ArrayList<>(activities.entrySet());
        ListIterator<Map.Entry<String, Activity>> iterator = entryList.listIterator(activities.size());
        int index = 0;
        while (iterator.hasPrevious()) {
            Map.Entry<String, Activity> entry = iterator.previous();
            if (index < size) {
                finishActivity(entry.getValue());
                activities.remove(entry.getKey());
                ++index;
            }
        }
    }

    private final void finishActivity(Activity act) {
        if (act != null && !act.isFinishing()) {
            // isDestroyed exists only from API 17, so older releases check only isFinishing before
            // calling finish.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                if (!act.isDestroyed()) {
                    act.finish();
                }
            } else {
                act.finish();
            }
        }
    }

    public void finishOthers(String key) {
        // The kept activity is read first, then the map is cleared and that one entry restored;
        // when key was absent, the map ends with key mapped to null.
        Activity safeAct = null;
        Set<String> keys = activities.keySet();
        safeAct = activities.get(key);

        for (String originkey : keys) {
            if (!originkey.equals(key)) {
                finishActivity(activities.get(originkey));
            }
        }
        activities.clear();

        activities.put(key, safeAct);
    }
}
