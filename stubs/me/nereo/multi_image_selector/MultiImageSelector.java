// Stand-in for MultiImageSelector (not served): starts the stand-in image picker for a result.
package me.nereo.multi_image_selector;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * The picker (MultiImageSelectorActivity, to be declared in the manifest) returns the chosen paths
 * under MultiImageSelectorActivity.EXTRA_RESULT ("select_result"), at most count of them.
 */
public class MultiImageSelector {
    private int count = 9;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    /** Accepted and ignored: the stand-in picker has no camera tile (no camera device here). */
    public MultiImageSelector showCamera(boolean show) {
        return this;
    }

    /** The most images the user may pick. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Several images may be picked, up to count (the picker's only mode). */
    public MultiImageSelector multi() {
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        fragment.startActivityForResult(intent, requestCode);
    }
}
