package opg.hongkouandroidapp.utilslibrary.util;

import android.content.Context;

import java.io.File;

/**
 * The app's own folders: cache (camera shots), its working directory (crops) and downloads (the update APK).
 */
public final class DirUtils {

    private DirUtils() {
    }

    public static File getCacheDir(Context context) {
        return mkdirs(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir());
    }

    public static File getDirectory(Context context) {
        return mkdirs(new File(context.getFilesDir(), "images"));
    }

    public static File getDownloadDir(Context context) {
        return mkdirs(new File(context.getFilesDir(), "download"));
    }

    private static File mkdirs(File dir) {
        dir.mkdirs();
        return dir;
    }
}
