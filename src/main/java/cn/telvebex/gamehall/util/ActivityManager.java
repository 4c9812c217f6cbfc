/*
 * A single shared registry: activities add and remove themselves, and exitApp finishes every one
 * still registered, then empties it.
 */
package cn.telvebex.gamehall.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The game hall's open activities, so the app can be closed as a whole. */
public class ActivityManager {
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void exitApp() {
        // Loops over a copy, so a removeActivity call during the loop cannot disturb it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
