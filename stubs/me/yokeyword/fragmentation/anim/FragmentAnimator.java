// Stand-in for Fragmentation (me.yokeyword, not served): how pages move as they are started and popped.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;

public class FragmentAnimator {

    /**
     * The animation of a page coming in (enter) or going out, when a page is started or (pop) popped;
     * null for none, which is this base's answer.
     */
    public Animation create(boolean enter, boolean pop) {
        return null;
    }
}
