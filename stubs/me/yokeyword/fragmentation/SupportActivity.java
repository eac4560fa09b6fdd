// Stand-in for Fragmentation (me.yokeyword, not served): the activity that holds a fragment stack and hands the
// back key to its top page.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    FragmentAnimator fragmentAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentAnimator = onCreateFragmentAnimator();
    }

    /** How pages move when they are started and popped; null: they don't. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    /** Makes toFragment the bottom page of the stack in the container (at once). */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentStack.push(getSupportFragmentManager(), containerId, (SupportFragment) toFragment, false);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getSupportFragmentManager(), fragmentClass);
    }

    public void pop() {
        FragmentStack.post(() -> FragmentStack.pop(getSupportFragmentManager()));
    }

    public void popTo(final Class<?> targetFragmentClass, final boolean includeTargetFragment) {
        FragmentStack.post(() -> FragmentStack.popTo(getSupportFragmentManager(), targetFragmentClass, includeTargetFragment));
    }

    /** The top page (its visible children first) handles back; otherwise onBackPressedSupport. */
    @Override
    public void onBackPressed() {
        SupportFragment top = FragmentStack.top(getSupportFragmentManager());
        if (top != null && top.dispatchBackPressed()) return;
        onBackPressedSupport();
    }

    /** Back that no page handled: pops while there is more than one page, else closes the activity. */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }
}
