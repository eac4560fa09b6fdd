// Stand-in for MultiImageSelector (not served): makes an empty file for a camera photo.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** A new empty .jpg in the app's external pictures folder (its cache folder when there is none). */
    public static File createTmpFile(Context context) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return File.createTempFile("multi_image_", ".jpg", dir);
    }
}
