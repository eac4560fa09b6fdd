// Stand-in for Fragmentation (me.yokeyword, not served): pages slide sideways.
package me.yokeyword.fragmentation.anim;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class DefaultHorizontalAnimator extends FragmentAnimator {

    /** A started page slides in from the right over the old one, which goes left; a pop is the reverse. */
    @Override
    public Animation create(boolean enter, boolean pop) {
        float from = enter ? (pop ? -1f : 1f) : 0f;
        float to = enter ? 0f : (pop ? 1f : -1f);
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, from,
                Animation.RELATIVE_TO_PARENT, to, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(300);
        return animation;
    }
}
