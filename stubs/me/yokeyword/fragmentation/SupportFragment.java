// Stand-in for Fragmentation (me.yokeyword, not served): a page of the fragment stack. It starts pages on top of
// itself (in its own container), pops, returns results, and reports when it comes on and goes off screen.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {

    /** The activity this page is attached to. */
    protected FragmentActivity _mActivity;

    private Bundle savedState;
    private boolean resumed;
    private boolean visible;
    private boolean lazyInitDone;

    private SupportFragment resultCaller;
    private int requestCode;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // popped (not destroyed with its activity): the page that started it for a result gets it
        if (resultCaller != null && isRemoving() && resultCaller.isAdded()) {
            resultCaller.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        FragmentAnimator animator = _mActivity instanceof SupportActivity
                ? ((SupportActivity) _mActivity).fragmentAnimator : null;
        if (animator == null || transit == FragmentTransaction.TRANSIT_NONE) return null;
        return animator.create(enter, transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
    }

    void updateVisibility() {
        if (FragmentStack.settling) return;
        Fragment parent = getParentFragment();
        boolean now = resumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).visible);
        if (now == visible) return;
        visible = now;
        if (now) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) ((SupportFragment) child).updateVisibility();
            }
        }
    }

    /** Child pages first, then this one. */
    boolean dispatchBackPressed() {
        if (isAdded()) {
            java.util.List<Fragment> children = getChildFragmentManager().getFragments();
            for (int i = children.size() - 1; i >= 0; i--) {
                Fragment child = children.get(i);
                if (child instanceof SupportFragment && ((SupportFragment) child).visible
                        && ((SupportFragment) child).dispatchBackPressed()) {
                    return true;
                }
            }
        }
        return onBackPressedSupport();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean isSupportVisible() {
        return visible;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Shows toFragment on top of this page, in this page's container. */
    public void start(ISupportFragment toFragment) {
        final FragmentManager fm = getFragmentManager();
        final int containerId = getId();
        final SupportFragment page = (SupportFragment) toFragment;
        FragmentStack.post(() -> FragmentStack.push(fm, containerId, page, true));
    }

    /** As start; when toFragment is popped, this page's onFragmentResult gets what it set. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        SupportFragment page = (SupportFragment) toFragment;
        page.resultCaller = this;
        page.requestCode = requestCode;
        start(toFragment);
    }

    /** Shows toFragment in place of this page. */
    public void startWithPop(ISupportFragment toFragment) {
        final FragmentManager fm = getFragmentManager();
        final int containerId = getId();
        final SupportFragment page = (SupportFragment) toFragment;
        FragmentStack.post(() -> FragmentStack.replaceTop(fm, containerId, page));
    }

    /** The result the page that started this one for a result gets when this one is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** Pops the top page of this page's stack. */
    public void pop() {
        final FragmentManager fm = getFragmentManager();
        FragmentStack.post(() -> FragmentStack.pop(fm));
    }

    /** Pops the pages above the topmost targetFragmentClass page (and that page if includeTargetFragment). */
    public void popTo(final Class<?> targetFragmentClass, final boolean includeTargetFragment) {
        final FragmentManager fm = getFragmentManager();
        FragmentStack.post(() -> FragmentStack.popTo(fm, targetFragmentClass, includeTargetFragment));
    }

    /** Among this page's child fragments: shows one and hides the other. */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show((Fragment) showFragment);
        if (hideFragment != showFragment) ft.hide((Fragment) hideFragment);
        ft.commitAllowingStateLoss();
    }

    /** The last added fragment of that class in this page's fragment manager (or among their children). */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getFragmentManager(), fragmentClass);
    }

    public void hideSoftInput() {
        View view = getView();
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
