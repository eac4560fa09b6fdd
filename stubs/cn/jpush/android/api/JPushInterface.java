// Stand-in for JPush (not served; a push service that can't run here): keeps the alias set for this device in memory.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static volatile String alias;

    /** Sets this device's alias; sequence only tags the (here absent) asynchronous answer. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    /** Stand-in only (tests): the alias last set, or null. */
    public static String currentAlias() {
        return alias;
    }
}
