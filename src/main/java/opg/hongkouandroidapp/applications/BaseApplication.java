package opg.hongkouandroidapp.applications;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;

import java.util.HashMap;
import java.util.Map;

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
        ARouter.init(this);
        // ARouter finds the generated route classes by scanning the APK's dex files, as its register plugin
        // would write them in; hand it the groups of the generated root directly, so the routes resolve on any
        // host.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
