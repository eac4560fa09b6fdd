package opg.hongkouandroidapp.utils;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks for permissions; the caller goes on once all are granted, the user is told which ones are missing otherwise. */
public final class RxPermissionsUtils {

    public interface RequestRermissionsResult {
        void onGranted();
    }

    private RxPermissionsUtils() {
    }

    /** Asks for the camera and the storage (taking and keeping a photo). */
    public static void request(Activity activity, RequestRermissionsResult result) {
        request(activity, null, result);
    }

    /**
     * permissions: each permission with the label that names it to the user; null asks for the camera and the
     * storage. All granted: onGranted; else a toast lists the labels of the missing ones.
     */
    public static void request(Activity activity, LinkedHashMap<String, String> permissions, RequestRermissionsResult result) {
        Map<String, String> asked = permissions;
        if (asked == null) {
            asked = new LinkedHashMap<>();
            asked.put(Manifest.permission.CAMERA, "相机");
            asked.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储器读写");
        }
        Map<String, String> labels = asked;
        new RxPermissions(activity)
                .requestEach(labels.keySet().toArray(new String[0]))
                .filter(permission -> !permission.granted)
                .map(permission -> labels.get(permission.name))
                .toList()
                .subscribe(missing -> {
                    if (missing.isEmpty()) {
                        result.onGranted();
                    } else {
                        Toast.makeText(activity, "请允许以下权限：" + TextUtils.join("、", missing), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
