/*
 * Draws a vertical timeline beside RecyclerView rows: a line segment for each visible row, a node
 * (a painted circle or a drawable) on it, and optional dividers at row bottoms. A TimeLineCallback
 * drives everything. getItemRect supplies offsets that getItemOffsets applies and onDraw stretches
 * the line into. getItemType picks the segment shape and icon, and hasDivider gates each divider.
 * With no callback set, offsets are zero and nothing is drawn. Setters take dp, convert with
 * dpToPx and return this for chaining.
 */
package com.lin.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TimeLineDecoration extends RecyclerView.ItemDecoration {
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeLineType {
    }

    private final Context context;
    private Paint linePaint;
    private Paint nodePaint;
    private Paint dividerPaint;
    /**
     * @see #setNodeRadius(float)
     */
    private int nodeRadius;
    /**
     * All geometry fields hold pixels. The line spans x from lineLeft to lineLeft + lineWidth, and
     * nodes centre on lineLeft + lineWidth / 2.
     */
    private int lineWidth;
    private float dividerStart;
    private float dividerEnd;
    private Drawable headDrawable;
    private Drawable tailDrawable;
    private Drawable nodeDrawable;
    /**
     * @see #setLineLeft(int)
     */
    private int lineLeft;
    /**
     * @see #setNodeTop(int)
     */
    private int nodeTop;
    private float dividerHeight;

    private TimeLineCallback callback;
    private int tailRadius;
    private int nodeDrawableRadius;
    private int headRadius;
    private int lastRadius;
    private Drawable lastDrawable;

    public TimeLineDecoration(Context context) {
        this.context = context;
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getColor(android.R.color.black));

        nodePaint = new Paint();
        nodePaint.setAntiAlias(true);
        nodePaint.setStyle(Paint.Style.FILL);
        // Looks up colorPrimary by name in the app's package. resolveAttribute with resolveRefs
        // true follows theme references to the final color value.
        int colorAttr = context.getResources().getIdentifier("colorPrimary", "attr", context.getPackageName());
        // 从主题中取 colorPrimary 的颜色值
        TypedValue typedValue = new TypedValue();
        nodePaint.setColor(context.getTheme().resolveAttribute(colorAttr, typedValue, true) ? typedValue.data : colorAttr);
    }

    public static int dpToPx(Context context, float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 2.75 gives 8.25 + 0.5, which truncates to 8.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5f);
    }

    private void drawLine(Canvas c, float startY, float stopY) {
        c.drawRect(lineLeft, startY, lineLeft + lineWidth, stopY, linePaint);
    }

    private void drawNode(Canvas c, View child) {
        // The centre is nodeRadius below nodeTop, so the circle's top sits at nodeTop, as a
        // drawable's does. For example, nodeTop 10 and radius 6 put the centre at 16.
        c.drawCircle(lineLeft + lineWidth / 2, child.getTop() + nodeTop + nodeRadius, nodeRadius, nodePaint);
    }

    private void drawDivider(Canvas c, View child, int recyclerViewRight) {
        // The rectangle runs from dividerStart to dividerEnd short of the given right edge, rising
        // dividerHeight pixels from the row's bottom.
        c.drawRect(dividerStart, child.getBottom() - dividerHeight, recyclerViewRight - dividerEnd, child.getBottom(), dividerPaint);
    }

    /**
     * Without a drawable the painted circle is used, and it sizes itself from nodeRadius, ignoring
     * r.
     */
    private void drawIcon(Canvas c, View child, Drawable drawable, int r) {
        if (drawable != null) {
            drawDrawable(c, child, drawable, r);
        } else {
            drawNode(c, child);
        }
    }

    private void drawDrawable(Canvas c, View child, Drawable drawable, int r) {
        // The bounds are a 2r square centred on the line, with its top nodeTop below the row top.
        // For example, lineLeft 20, width 4 and r 8 give x from 14 to 30.
        drawable.setBounds(lineLeft + lineWidth / 2 - r,
                child.getTop() + nodeTop,
                lineLeft + lineWidth / 2 + r,
                child.getTop() + nodeTop + r * 2);
        drawable.draw(c);
    }

    private int toPx(float dp) {
        return dpToPx(context, dp);
    }

    private int getColor(int res) {
        return ContextCompat.getColor(context, res);
    }

    //-----设置方法-----

    public TimeLineDecoration setLineWidth(float dp) {
        lineWidth = toPx(dp);
        return this;
    }

    public TimeLineDecoration setLineColor(int res) {
        linePaint.setColor(getColor(res));
        return this;
    }

    public TimeLineDecoration setCallback(TimeLineCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 画线
     *
     */
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (callback == null) return;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int pos = parent.getChildAdapterPosition(child);
            Rect rect = callback.getItemRect(pos);
            int bottom = ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin +
                    (rect == null ? 0 : rect.bottom);
            int top = ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin +
                    (rect == null ? 0 : rect.top);
            Drawable drawable;
            int r;
            // Types 0 and 6 draw a full segment with the tail or last icon. Type 1 starts the line
            // at the head icon. Type 2 ends it at the node. Type 3 runs to the list bottom with a
            // node. Types 4 and 5 draw a line with no icon.
            switch (callback.getItemType(pos)) {
                case 0:
                    drawLine(canvas, child.getTop() - top, child.getBottom() + bottom);
                    drawable = tailDrawable;
                    r = tailRadius;
                    break;
                case 1:
                    // The head icon's top is at nodeTop and its height is 2 * headRadius, so the
                    // line starts at its centre and nothing is drawn above the first node.
                    drawLine(canvas, child.getTop() + nodeTop + headRadius, child.getBottom() + bottom);
                    drawable = headDrawable;
                    r = headRadius;
                    break;
                case 2:
                    // The line stops at the node's centre, using whichever radius matches what
                    // drawIcon will draw.
                    drawLine(canvas, child.getTop() - top, child.getTop() + nodeTop +
                            (nodeDrawable == null ? nodeRadius : nodeDrawableRadius));
                    drawable = nodeDrawable;
                    r = nodeDrawableRadius;
                    break;
                case 3:
                    // 线画到列表底部
                    drawLine(canvas, child.getTop() - top, parent.getBottom());
                    drawable = nodeDrawable;
                    r = nodeDrawableRadius;
                    break;
                case 4:
                    // 只画线，不画结点
                    drawLine(canvas, child.getTop() - top, child.getBottom() + bottom);
                    // continue skips drawIcon, leaving a bare line.
                    continue;
                case 5:
                    // 只画线到列表底部，不画结点
                    drawLine(canvas, child.getTop() - top, parent.getBottom());
                    continue;
                case 6:
                    drawLine(canvas, child.getTop() - top, child.getBottom() + bottom);
                    drawable = lastDrawable;
                    r = lastRadius;
                    break;
                default:
                    // Unknown types draw nothing for that row.
                    continue;
            }
            drawIcon(canvas, child, drawable, r);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (callback == null)
            outRect.set(0, 0, 0, 0);
        else {
            Rect rect = callback.getItemRect(parent.getChildAdapterPosition(view));
            // A null rect gives zero offsets. set copies the values, so the callback's Rect object
            // is not kept.
            outRect.set(rect == null ? new Rect() : rect);
        }
    }

    public TimeLineDecoration setNodeRadius(float r) {
        nodeRadius = toPx(r);
        return this;
    }

    /**
     * Takes dp despite the int parameter, and is converted like the other setters.
     */
    public TimeLineDecoration setLineLeft(int dp) {
        lineLeft = toPx(dp);
        return this;
    }

    /**
     * 画分隔线
     *
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the rows are drawn, so dividers appear above row content, whereas
        // the line and nodes from onDraw sit beneath it.
        if (callback == null) return;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int pos = parent.getChildAdapterPosition(child);
            if (callback.hasDivider(pos))
                drawDivider(canvas, child, parent.getRight());
        }
    }

    public TimeLineDecoration setNodeTop(int dp) {
        nodeTop = toPx(dp);
        return this;
    }

    public TimeLineDecoration setNodeColor(int res) {
        nodePaint.setColor(getColor(res));
        return this;
    }

    public interface TimeLineCallback {
        /**
         * @param position 位置
         * @see TimeLineDecoration#getItemOffsets(Rect, View, RecyclerView, RecyclerView.State)
         */
        Rect getItemRect(int position);

        @TimeLineType
        int getItemType(int position);

        /**
         * 是否画分隔线
         *
         */
        boolean hasDivider(int postion);

    }

    /**
     * Defaults to no dividers and null rects, meaning zero offsets and no line extension, so
     * subclasses need only implement getItemType.
     */
    public static abstract class TimeLineAdapter implements TimeLineCallback {

        /**
         * 是否画分隔线
         *
         */
        @Override
        public boolean hasDivider(int postion) {
            return false;
        }

        @Override
        public Rect getItemRect(int position) {
            return null;
        }

    }
}
