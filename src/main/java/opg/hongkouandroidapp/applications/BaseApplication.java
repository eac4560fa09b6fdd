package opg.hongkouandroidapp.applications;

import android.app.Application;
import android.content.Context;

import opg.hongkouandroidapp.utilslibrary.util.Utils;

/**
 * The application: keeps the app context for the code that has none at hand and starts the util library.
 * The four flags are the login screen's secure keyboard settings (click effect, input flags, key sound,
 * password shown in plain text).
 */
public class BaseApplication extends Application {

    private static Context appContext;

    public static boolean isReady = true;
    public static boolean isLoading = false;
    public static boolean isPaused = true;
    public static boolean isOffline = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Utils.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
