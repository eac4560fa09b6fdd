/*
 * A checkable tab in the FrameLayout that TabView extends: a title TextView fills the width, and a
 * small red badge sits in the top end corner. setTitle and setIcon store their settings and call
 * refresh(), and so does setChecked. refresh() uses the checked state to pick the title colour and
 * the drawable above the text, so the tab's look follows every check change. TabTitle.Builder
 * gives each title setting a default, and TabIcon holds two drawable ids.
 */
package opg.hongkouandroidapp.widget.view.verticaltab;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A tab with a title (coloured by checked state), an optional icon above it and an optional badge. */
public class QTabView extends TabView {
    private final TextView title;
    private final TextView badge;
    /**
     * Starts as the default title (empty text, 14 sp, black when checked, grey otherwise), so
     * refresh() never sees a null title, even when setIcon or setChecked runs before setTitle.
     */
    private TabTitle tabTitle = new TabTitle.Builder(null).build();
    /**
     * Null until setIcon is called, and setIcon(null) is allowed; refresh() then shows no icon.
     */
    private TabIcon tabIcon;

    public QTabView(Context context) {
        super(context);
        // 12 dp in pixels: at density 2.0 this is 24, giving the title 12 px of padding left and
        // right and 24 px top and bottom.
        int pad = dp(12);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(pad / 2, pad, pad / 2, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badge = new TextView(context);
        badge.setBackgroundColor(Color.RED);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setPadding(dp(4), 0, dp(4), 0);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public QTabView setTitle(TabTitle tabTitle) {
        this.tabTitle = tabTitle;
        title.setText(tabTitle.content);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTitle.textSize);
        refresh();
        return this;
    }

    public QTabView setIcon(TabIcon tabIcon) {
        this.tabIcon = tabIcon;
        refresh();
        return this;
    }

    /** Shows the number on the badge; 0 or less hides it. */
    public QTabView setBadge(int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        // super.setChecked stores the flag first, so the isChecked() read in refresh() sees the
        // new value.
        super.setChecked(checked);
        refresh();
    }

    private void refresh() {
        boolean checked = isChecked();
        title.setTextColor(checked ? tabTitle.selectedColor : tabTitle.normalColor);
        // An id of 0 means no drawable to setCompoundDrawablesWithIntrinsicBounds, so a tab
        // without a TabIcon shows only text.
        int icon = tabIcon == null ? 0 : checked ? tabIcon.selectedIcon : tabIcon.normalIcon;
        title.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 4 dp at density 1.5 gives 6 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** A tab's icon: a drawable for the checked tab and one for the others. */
    public static class TabIcon {
        final int selectedIcon;
        final int normalIcon;

        public TabIcon(int selectedIcon, int normalIcon) {
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }

    /** A tab's text, its size in sp and its colours when checked and not. */
    public static class TabTitle {
        final String content;
        final int textSize;
        final int selectedColor;
        final int normalColor;

        /**
         * Package-private, so callers build a TabTitle through its Builder.
         */
        TabTitle(Builder builder) {
            content = builder.content;
            textSize = builder.textSize;
            selectedColor = builder.selectedColor;
            normalColor = builder.normalColor;
        }

        public static class Builder {
            private String content = "";
            private int textSize = 14;
            private int selectedColor = Color.BLACK;
            private int normalColor = Color.GRAY;

            /** The context is not needed: every value has a plain default. */
            public Builder(Context context) {
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextSize(int sp) {
                textSize = sp;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
