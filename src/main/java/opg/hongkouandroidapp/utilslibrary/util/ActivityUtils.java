package opg.hongkouandroidapp.utilslibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * The activities the app has started (kept by Utils), to finish them or start another from the top one.
 */
public final class ActivityUtils {

    /** The class startActivity opened last, until an activity of it is destroyed (Utils clears it). */
    static volatile Class<? extends Activity> opened;

    private ActivityUtils() {
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }

    /**
     * Finishes every activity but those of the class startActivity opened (the screens a jump to it leaves).
     */
    public static void finishOtherActivities() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            if (activity.getClass() != opened) activity.finish();
        }
    }

    /** Opens clz unless startActivity opened it already and it is on its way or still open: one screen for many calls. */
    public static synchronized void startActivity(Class<? extends Activity> clz) {
        if (clz == opened) return;
        opened = clz;
        Context context = Utils.ACTIVITIES.isEmpty() ? Utils.getContext() : Utils.ACTIVITIES.getLast();
        Intent intent = new Intent(context, clz);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
