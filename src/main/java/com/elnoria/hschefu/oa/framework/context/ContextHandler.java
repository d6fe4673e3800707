package com.elnoria.hschefu.oa.framework.context;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnoria.hschefu.oa.framework.annotation.ActivityGroupAnno;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and follows its activities: the one in front (currentActivity), the
 * screen or fragment that last came to the front (current), and the groups of
 * {@link ActivityGroupAnno} screens that finishGroup closes together.
 */
public class ContextHandler {

    private static Application application;
    private static Activity currentActivity;
    private static Object current;
    private static final List<Activity> activities = new ArrayList<>();

    public static void saveApplication(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
                current = activity;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (currentActivity == activity) currentActivity = null;
                if (current == activity) current = null;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Application getApplication() {
        return application;
    }

    /** The activity last resumed. */
    public static Activity currentActivity() {
        return currentActivity;
    }

    /** The activity or fragment last brought to the front. */
    public static Object current() {
        return current;
    }

    /** Set by fragments as they come to the front. */
    public static void setCurrent(Object screen) {
        current = screen;
    }

    /** Finishes every living activity whose class is marked with the group name. */
    public static void finishGroup(String name) {
        for (Activity activity : new ArrayList<>(activities)) {
            ActivityGroupAnno anno = activity.getClass().getAnnotation(ActivityGroupAnno.class);
            if (anno != null && name.equals(anno.name())) {
                activity.finish();
            }
        }
    }
}
