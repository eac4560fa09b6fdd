package opg.hongkouandroidapp.applications;

import android.app.Application;
import android.content.Context;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import java.util.Arrays;
import java.util.HashSet;

import opg.hongkouandroidapp.utilslibrary.util.Utils;

/**
 * The application: keeps the app context for the code that has none at hand and starts the util library.
 * The four flags are the login screen's secure keyboard settings (click effect, input flags, key sound,
 * password shown in plain text).
 */
public class BaseApplication extends Application {

    private static Context appContext;

    public static boolean keyboardClickEffect = true;
    public static boolean keyboardShuffleKeys = false;
    public static boolean keyboardSound = true;
    public static boolean passwordPlainText = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Utils.init(this);
        // ARouter finds its route classes by scanning the APK's dex files, which this host has none of: give it,
        // in its own cache of that scan, the names the scan finds (this app's route root and ARouter's own).
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi")))
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
