/*
 * Keeps a checked flag for a tab, and while the flag is set adds state_checked to the tab's
 * drawable state, so a selector background follows selection. setChecked and toggle both refresh
 * the drawable state, which calls onCreateDrawableState again.
 */
package opg.hongkouandroidapp.widget.view.verticaltab;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/** A tab of VerticalTabLayout: checked while it is the selected one, which its drawables see as state_checked. */
public abstract class TabView extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public TabView(Context context) {
        super(context);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the state_checked entry that mergeDrawableStates writes.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE_SET);
        return state;
    }
}
