/*
 * Keeps a list of live pages (BaseActivity adds each page in onCreate and removes it in onDestroy)
 * and finishes them in groups. Each kill method loops over a copy of the list, so the list can
 * change while the loop runs without breaking the iteration.
 */
package com.pridaria.chart.wubapp.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理打开的页面, 用于一次关闭多个页面
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    /**
     * Keeps insertion order; adding the same page twice stores it twice, and remove deletes one
     * entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭这些类的页面
     */
    public void killActivity(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> cls : classes) {
                // Matches the exact class only; subclasses of a listed class are not finished.
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                }
            }
        }
    }

    public void killAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /**
     * 关闭除了keep以外的页面
     */
    public void killOthersActivity(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Compared by identity; passing null finishes every page.
            if (activity != keep) {
                activity.finish();
            }
        }
    }
}
