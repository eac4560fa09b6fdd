// Stand-in for RxPermissions (not served): answers permission requests from what the app has been granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Each answer is read, when subscribed, from ContextCompat.checkSelfPermission: a permission is
 * granted exactly when the app holds it (under Robolectric: when the test granted it). No system
 * prompt is shown.
 */
public class RxPermissions {
    private final Context context;

    public RxPermissions(Activity activity) {
        this.context = activity;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One Permission per name, in the order given. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Permission> answers = new ArrayList<>();
            for (String permission : permissions) {
                answers.add(new Permission(permission, isGranted(permission)));
            }
            return Observable.fromIterable(answers);
        });
    }

    /** A single Permission: the names joined by ", ", granted only when every one is granted. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String permission : permissions) {
                all &= isGranted(permission);
            }
            return Observable.just(new Permission(String.join(", ", permissions), all));
        });
    }
}
