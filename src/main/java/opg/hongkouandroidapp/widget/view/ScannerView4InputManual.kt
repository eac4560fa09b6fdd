/*
 * Draws a scan frame overlay: a stroked border and optional L-shaped corner marks around a
 * rectangle inset from the view's drawing area. Assigning scannerOptions runs initSizes, which
 * creates the shared paint and converts the option sizes from dp to pixels. onDraw then computes
 * the rectangle and draws the border before the corners, so the corners land on top.
 * scannerOptions must be assigned before the first draw, because paint is only created there and
 * every draw step reads the options with !!.
 */
package opg.hongkouandroidapp.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.mylhyl.zxing.scanner.ScannerOptions

import opg.hongkouandroidapp.utilslibrary.util.SizeUtils

class ScannerView4InputManual @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var frameSize: Int = 0
    private var horizontalInset: Int = 0
    private var verticalInset: Int = 0
    /**
     * The pixel sizes are recomputed only when this property is assigned, so changing fields on
     * the same options object later does not update them.
     */
    var scannerOptions: ScannerOptions? = null
        set(value) {
            field = value
            initSizes()
        }

    private fun initSizes() {
        paint = Paint()
        frameSize = SizeUtils.dp2px(scannerOptions!!.laserLineHeight)
        // Both values are dp converted to pixels. horizontalInset is the corner bar thickness and
        // verticalInset the arm length in drawCorners, and both also serve as the frame insets in
        // computeScanRect.
        horizontalInset = SizeUtils.dp2px(scannerOptions!!.frameCornerWidth)
        verticalInset = SizeUtils.dp2px(scannerOptions!!.frameCornerLength)
    }

    lateinit var paint: Paint

    /**
     * 绘制扫码四个边角
     */
    private fun drawCorners(canvas: Canvas, scanRect: Rect) {
        paint.color = scannerOptions!!.frameCornerColor
        paint.style = Paint.Style.FILL
        // Inside mode draws two overlapping bars per corner, one horizontalInset wide and
        // verticalInset tall, the other the reverse, forming an L within the rectangle; e.g. with
        // left 10, top 20 and insets 10 and 20, the top-left corner is (10,20,20,40) plus
        // (10,20,30,30).
        if (scannerOptions!!.isFrameCornerInside) {
            //方框内四角绘制
            canvas.drawRect(scanRect.left.toFloat(), scanRect.top.toFloat(), (scanRect.left + horizontalInset).toFloat(), (scanRect.top + verticalInset).toFloat(), paint)
            canvas.drawRect(scanRect.left.toFloat(), scanRect.top.toFloat(), (scanRect.left + verticalInset).toFloat(), (scanRect.top + horizontalInset).toFloat(), paint)
            canvas.drawRect((scanRect.right - horizontalInset).toFloat(), scanRect.top.toFloat(), scanRect.right.toFloat(), (scanRect.top + verticalInset).toFloat(), paint)
            canvas.drawRect((scanRect.right - verticalInset).toFloat(), scanRect.top.toFloat(), scanRect.right.toFloat(), (scanRect.top + horizontalInset).toFloat(), paint)
            canvas.drawRect(scanRect.left.toFloat(), (scanRect.bottom - verticalInset).toFloat(), (scanRect.left + horizontalInset).toFloat(), scanRect.bottom.toFloat(), paint)
            canvas.drawRect(scanRect.left.toFloat(), (scanRect.bottom - horizontalInset).toFloat(), (scanRect.left + verticalInset).toFloat(), scanRect.bottom.toFloat(), paint)
            canvas.drawRect((scanRect.right - horizontalInset).toFloat(), (scanRect.bottom - verticalInset).toFloat(), scanRect.right.toFloat(), scanRect.bottom.toFloat(), paint)
            canvas.drawRect((scanRect.right - verticalInset).toFloat(), (scanRect.bottom - horizontalInset).toFloat(), scanRect.right.toFloat(), scanRect.bottom.toFloat(), paint)
        } else {
            // Outside mode puts the bars beyond the frame edge: a vertical bar beside the left or
            // right side, and a horizontal bar above or below that spans horizontalInset plus
            // verticalInset and also covers the outer corner square.
            canvas.drawRect((scanRect.left - horizontalInset).toFloat(), scanRect.top.toFloat(), scanRect.left.toFloat(), (scanRect.top + verticalInset).toFloat(), paint)
            canvas.drawRect((scanRect.left - horizontalInset).toFloat(), (scanRect.top - horizontalInset).toFloat(), (scanRect.left + verticalInset).toFloat(), scanRect.top.toFloat(), paint)
            canvas.drawRect(scanRect.right.toFloat(), scanRect.top.toFloat(), (scanRect.right + horizontalInset).toFloat(), (scanRect.top + verticalInset).toFloat(), paint)
            canvas.drawRect((scanRect.right - verticalInset).toFloat(), (scanRect.top - horizontalInset).toFloat(), (scanRect.right + horizontalInset).toFloat(), scanRect.top.toFloat(), paint)
            canvas.drawRect((scanRect.left - horizontalInset).toFloat(), (scanRect.bottom - verticalInset).toFloat(), scanRect.left.toFloat(), scanRect.bottom.toFloat(), paint)
            canvas.drawRect((scanRect.left - horizontalInset).toFloat(), scanRect.bottom.toFloat(), (scanRect.left + verticalInset).toFloat(), (scanRect.bottom + horizontalInset).toFloat(), paint)
            canvas.drawRect(scanRect.right.toFloat(), (scanRect.bottom - verticalInset).toFloat(), (scanRect.right + horizontalInset).toFloat(), scanRect.bottom.toFloat(), paint)
            canvas.drawRect((scanRect.right - verticalInset).toFloat(), scanRect.bottom.toFloat(), (scanRect.right + horizontalInset).toFloat(), (scanRect.bottom + horizontalInset).toFloat(), paint)
        }
    }

    /**
     * 计算扫码边框的矩形位置
     */
    private fun computeScanRect(rect: Rect) {
        //视图的绘制区域
        getDrawingRect(rect)
        // Shrinks the drawing area by horizontalInset on the left and right and by verticalInset
        // at top and bottom; e.g. a 400x300 view with insets 10 and 20 gives (10,20,390,280).
        rect.top += verticalInset
        //画布左侧
        rect.left += horizontalInset
        //画布右侧
        rect.right -= horizontalInset
        rect.bottom -= verticalInset
    }

    /**
     * 绘制扫码边框
     */
    private fun drawBorder(canvas: Canvas, scanRect: Rect) {
        paint.color = scannerOptions!!.frameStrokeColor
        paint.strokeWidth = scannerOptions!!.frameStrokeWidth.toFloat()
        // Style is set on every call because the shared paint may have been left in FILL by
        // drawCorners on the previous frame.
        paint.style = Paint.Style.STROKE
        canvas.drawRect(scanRect, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A fresh rect is computed on each frame, so the frame follows the view's current size
        // after layout changes.
        val scanRect = Rect()
        computeScanRect(scanRect)
        if (!scannerOptions!!.isFrameHide) {
            // 绘制边框
            drawBorder(canvas, scanRect)
        }
        if (!scannerOptions!!.isFrameCornerHide) {
            drawCorners(canvas, scanRect)
        }
    }
}
