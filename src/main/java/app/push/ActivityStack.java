/*
 * Keeps one process-wide list of activities in the order they were added, and treats the last
 * entry as the top. getInstance creates the single instance lazily with double-checked locking on
 * the class. addActivity skips duplicates and removeActivity drops an entry, each inside a lock on
 * ActivityStack.class. The list is created only by getActivityList, so getTopActivity and
 * removeActivity log a warning and do nothing until an activity has been added or the list has
 * been requested.
 */
package app.push;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

import lib.Logger;

public final class ActivityStack {
    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile ActivityStack instance;
    private List<Activity> activities;
    private Application application;
    private Activity currentActivity;
    protected final String logTag = getClass().getSimpleName();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public ActivityStack setApplication(Application application) {
        this.application = application;
        // Returns the singleton rather than this; they are the same object, because only
        // getInstance calls the private constructor.
        return instance;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public Activity getTopActivity() {
        Activity activity = null;
        if (this.activities == null) {
            Logger.warn("mActivityList == null when getTopActivity()");
            return null;
        }
        if (this.activities.size() > 0) {
            // The most recently added activity is the top. An existing but empty list leaves
            // activity null.
            activity = this.activities.get(this.activities.size() - 1);
        }
        return activity;
    }

    public List<Activity> getActivityList() {
        if (this.activities == null) {
            this.activities = new LinkedList<>();
        }
        return this.activities;
    }

    public void addActivity(Activity activity) {
        synchronized (ActivityStack.class) {
            List<Activity> activityList = getActivityList();
            // The contains check keeps an activity from being listed twice if it is added again.
            if (!activityList.contains(activity)) {
                activityList.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (this.activities == null) {
            Logger.warn("mActivityList == null when removeActivity(Activity)");
            return;
        }
        synchronized (ActivityStack.class) {
            if (this.activities.contains(activity)) {
                this.activities.remove(activity);
            }
        }
    }
}
