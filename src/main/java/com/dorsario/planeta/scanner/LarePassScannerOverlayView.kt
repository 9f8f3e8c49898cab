/*
 * Draws a dimmed overlay across the whole view, with a transparent rounded square cut out of it
 * and a highlighted bracket on each corner of that square. The square is 296dp wide, centered
 * horizontally and placed 200dp from the top. The three paints are used in a fixed order in
 * onDraw: fill, then cut out, then outline. The view's own hardware layer keeps the cut-out
 * confined to the overlay.
 */
package com.dorsario.planeta.scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class LarePassScannerOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {

    /**
     * Fills the whole view with semi-transparent black, so the camera preview behind it shows
     * through dimmed.
     */
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#7F000000")
        style = Paint.Style.FILL
    }

    /**
     * CLEAR sets the pixels it covers to fully transparent within this view's layer, which cuts
     * the scan window out of the dim fill.
     */
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = HIGHLIGHT_COLOR
        style = Paint.Style.STROKE
        // The stroke width is converted from dp so the brackets look equally thick at every screen
        // density.
        strokeWidth = dpToPx(2.5f)
        strokeCap = Paint.Cap.SQUARE
    }

    /**
     * Reused for each corner's arc bounds so onDraw does not allocate a rectangle per corner.
     */
    private val cornerRect = RectF()

    companion object {
        private val HIGHLIGHT_COLOR = Color.parseColor("#FFC355")
    }

    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Worked example: width 1080px at density 3 gives scanSize 888, left (1080-888)/2=96, top 600,
     * right 984 and bottom 1488. Nothing clamps the result, so a view narrower than scanSize gets
     * a negative left.
     */
    private fun getScanRect(): RectF {
        val scanSize = dpToPx(296f)
        val left = (width - scanSize) / 2
        val top = dpToPx(200f)
        val right = left + scanSize
        val bottom = top + scanSize
        return RectF(left, top, right, bottom)
    }

    init {
        // Drawing into the view's own layer means the CLEAR paint
        // erases only this overlay's pixels.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val scanRect = getScanRect()
        // The same radius rounds the cut-out and the bracket arcs, so the brackets follow the
        // window's edge exactly.
        val r = dpToPx(16f)

        canvas.drawRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            overlayPaint
        )

        // This must come after the overlay fill; drawn first, it would clear nothing and the fill
        // would cover the window.
        canvas.drawRoundRect(scanRect, r, r, clearPaint)

        // l is the length of each straight arm that extends beyond the arc.
        val l = dpToPx(24f)
        val diameter = 2 * r

        val path = Path()

        // Top-left bracket: the arc's bounds form a 2r square in the corner. Android measures
        // angles clockwise from 3 o'clock, so 180° sweeping 90° runs from the left edge to the top
        // edge.
        cornerRect.set(
            scanRect.left, scanRect.top,
            scanRect.left + diameter, scanRect.top + diameter
        )
        path.reset()
        path.moveTo(scanRect.left, scanRect.top + r + l)
        path.lineTo(scanRect.left, scanRect.top + r)
        // With forceMoveTo false, the arc joins the previous line, so each bracket is one
        // continuous stroke.
        path.arcTo(cornerRect, 180f, 90f, false)
        path.lineTo(scanRect.left + r + l, scanRect.top)
        canvas.drawPath(path, cornerPaint)

        // Top-right bracket: the arc goes from 270° (top) to 360° (right), drawn left arm first.
        cornerRect.set(
            scanRect.right - diameter, scanRect.top,
            scanRect.right, scanRect.top + diameter
        )
        path.reset()
        path.moveTo(scanRect.right - r - l, scanRect.top)
        path.lineTo(scanRect.right - r, scanRect.top)
        path.arcTo(cornerRect, 270f, 90f, false)
        path.lineTo(scanRect.right, scanRect.top + r + l)
        canvas.drawPath(path, cornerPaint)

        // Bottom-right bracket: the arc goes from 0° (right) to 90° (bottom).
        cornerRect.set(
            scanRect.right - diameter, scanRect.bottom - diameter,
            scanRect.right, scanRect.bottom
        )
        path.reset()
        path.moveTo(scanRect.right, scanRect.bottom - r - l)
        path.lineTo(scanRect.right, scanRect.bottom - r)
        path.arcTo(cornerRect, 0f, 90f, false)
        path.lineTo(scanRect.right - r - l, scanRect.bottom)
        canvas.drawPath(path, cornerPaint)

        // Bottom-left bracket: the arc goes from 90° (bottom) to 180° (left), ending with the arm
        // going up.
        cornerRect.set(
            scanRect.left, scanRect.bottom - diameter,
            scanRect.left + diameter,
            scanRect.bottom
        )
        path.reset()
        path.moveTo(scanRect.left + r + l, scanRect.bottom)
        path.lineTo(scanRect.left + r, scanRect.bottom)
        path.arcTo(cornerRect, 90f, 90f, false)
        path.lineTo(scanRect.left, scanRect.bottom - r - l)
        canvas.drawPath(path, cornerPaint)
    }
}
