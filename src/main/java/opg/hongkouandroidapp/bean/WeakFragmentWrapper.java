/*
 * Keeps a fragment only through a WeakReference, so subclasses reading weakFragment.get() must
 * handle null.
 */
package opg.hongkouandroidapp.bean;

import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public class WeakFragmentWrapper<T extends Fragment> {

    protected WeakReference<T> weakFragment;

    public WeakFragmentWrapper(T fragment) {

        weakFragment = new WeakReference<T>(fragment);

    }
}
