package opg.hongkouandroidapp.utilslibrary.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Entry of the util library: init(app) once from the Application, then the other utils reach the app context
 * here. It also keeps the started activities, newest last, for ActivityUtils.
 */
public final class Utils {

    private static Application app;

    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
        ACTIVITIES.clear();
        ActivityUtils.opened = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ACTIVITIES.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // the resumed one is the top
                ACTIVITIES.remove(activity);
                ACTIVITIES.add(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
                if (activity.getClass() == ActivityUtils.opened && !activity.isChangingConfigurations()) {
                    ActivityUtils.opened = null;
                }
            }
        });
    }

    public static Context getContext() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(application) was not called");
        }
        return app;
    }
}
