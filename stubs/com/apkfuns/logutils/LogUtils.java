// Stand-in for LogUtils (not served): writes to android.util.Log, tagged with the calling class.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public static void d(Object message) {
        Log.d(tag(), String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(tag(), String.valueOf(message));
    }
}
