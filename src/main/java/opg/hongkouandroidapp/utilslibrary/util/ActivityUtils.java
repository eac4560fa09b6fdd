package opg.hongkouandroidapp.utilslibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The activities the app has started (kept by Utils), to finish them or start another from the top one.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but the top one.
     */
    public static void finishOtherActivities() {
        ArrayList<Activity> activities = new ArrayList<>(Utils.ACTIVITIES);
        for (int i = 0; i < activities.size() - 1; i++) {
            activities.get(i).finish();
        }
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = Utils.ACTIVITIES.isEmpty() ? Utils.getContext() : Utils.ACTIVITIES.getLast();
        Intent intent = new Intent(context, clz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
