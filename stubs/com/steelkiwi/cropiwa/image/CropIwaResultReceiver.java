// Stand-in for CropIwa (not served): receives a crop's outcome (a local broadcast) and tells its listener.
package com.steelkiwi.cropiwa.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

public class CropIwaResultReceiver extends BroadcastReceiver {
    private static final String ACTION_CROP_COMPLETED = "com.steelkiwi.cropiwa.CROP_COMPLETED";
    private static final String EXTRA_URI = "extra_uri";
    private static final String EXTRA_ERROR = "extra_error";

    private Listener listener;

    public interface Listener {
        void onCropSuccess(Uri croppedUri);

        void onCropFailed(Throwable e);
    }

    public static void onCropCompleted(Context context, Uri croppedImageUri) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_CROP_COMPLETED).putExtra(EXTRA_URI, croppedImageUri));
    }

    public static void onCropFailed(Context context, Throwable error) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_CROP_COMPLETED).putExtra(EXTRA_ERROR, error));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(ACTION_CROP_COMPLETED));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null) {
            return;
        }
        Throwable error = (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
        if (error != null) {
            listener.onCropFailed(error);
        } else {
            listener.onCropSuccess(intent.getParcelableExtra(EXTRA_URI));
        }
    }
}
