// Stand-in for Fragmentation (me.yokeyword, not served): what a page on the fragment stack answers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {

    /** Once, the first time the page becomes visible, before its first onSupportVisible. */
    void onLazyInitView(Bundle savedInstanceState);

    /** The page came on screen: resumed, not hidden, and its parent (if any) is visible too. */
    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    /** Back was pressed while this page is on top; true if it handled it. */
    boolean onBackPressedSupport();

    /** A page started with startForResult was popped; data is what it set, or null. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
