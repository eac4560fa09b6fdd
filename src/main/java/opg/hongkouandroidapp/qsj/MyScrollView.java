/*
 * ScrollView that returns no scroll delta when a child rectangle is to be brought on screen, so
 * focus changes in its children do not move the scroll position.
 */
package opg.hongkouandroidapp.qsj;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 让ScrollView滑到最外层
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Zero means child requests to become visible leave the current scroll offset unchanged.
        return 0;
    }

}
