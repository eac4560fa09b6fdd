// Stand-in for Fragmentation (me.yokeyword, not served): the stack itself, kept on a support FragmentManager's
// back stack (one entry per page, named by its class).
package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

final class FragmentStack {

    /** While set, pages keep their visibility; it is settled once the operation is done. */
    static boolean settling;

    private FragmentStack() {
    }

    /**
     * Stack operations run in order on the main thread after the caller returns, outside any fragment
     * transaction: a page may start or pop from its own lifecycle callbacks.
     */
    static void post(Runnable operation) {
        new Handler(Looper.getMainLooper()).post(operation);
    }

    /** The pages of fm's stack, bottom first. */
    static List<SupportFragment> pages(FragmentManager fm) {
        List<SupportFragment> pages = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment && !f.isRemoving() && f.getClass().getName().equals(f.getTag())) {
                pages.add((SupportFragment) f);
            }
        }
        return pages;
    }

    static SupportFragment top(FragmentManager fm) {
        List<SupportFragment> pages = pages(fm);
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /** Puts page on top of fm's stack in the container, hiding the page below; moving (animated) or not. */
    static void push(FragmentManager fm, int containerId, SupportFragment page, boolean animated) {
        if (fm.isDestroyed()) return;
        SupportFragment below = top(fm);
        String name = page.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        if (animated) ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(containerId, page, name);
        if (below != null) ft.hide(below);
        ft.addToBackStack(name).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    static void pop(FragmentManager fm) {
        if (!fm.isDestroyed() && !fm.isStateSaved() && fm.getBackStackEntryCount() > 0) fm.popBackStackImmediate();
    }

    /** Pops the pages above the topmost page of the class, and that page too if inclusive. */
    static void popTo(FragmentManager fm, Class<?> pageClass, boolean inclusive) {
        if (fm.isDestroyed() || fm.isStateSaved()) return;
        fm.popBackStackImmediate(pageClass.getName(), inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    /** Replaces the top page by page; the page below is not shown in between. */
    static void replaceTop(FragmentManager fm, int containerId, SupportFragment page) {
        settling = true;
        try {
            pop(fm);
            push(fm, containerId, page, true);
        } finally {
            settling = false;
        }
        for (SupportFragment f : pages(fm)) f.updateVisibility();
    }

    /** The last added fragment of the class in fm or, failing that, in the fragments' children. */
    @SuppressWarnings("unchecked")
    static <T> T find(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null) return null;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).getClass() == fragmentClass) return (T) fragments.get(i);
        }
        for (Fragment f : fragments) {
            T found = f.isAdded() ? find(f.getChildFragmentManager(), fragmentClass) : null;
            if (found != null) return found;
        }
        return null;
    }
}
