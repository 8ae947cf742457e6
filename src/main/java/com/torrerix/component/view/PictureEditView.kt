/*
 * Fits a bitmap inside the view, centred and scaled to keep its aspect, and draws a white frame
 * over it. placePicture works out the picture's on-screen rectangle and resets the frame whenever
 * the picture or the view size changes. Touch events then move or resize the frame, always inside
 * that rectangle, and clipBitmap maps the frame back to bitmap pixels through the same scale.
 */
package com.torrerix.component.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot
import kotlin.math.min

/** Shows a picture with a clip frame; a drag moves the frame, or resizes it from its bottom-right corner. */
class PictureEditView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Radius of the grab zone around the frame's bottom-right corner, 48dp in pixels. It is also
     * the smallest width and height a resize allows.
     */
    private val corner = 48 * resources.displayMetrics.density
    private val picturePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val pictureRect = RectF()
    private val frame = RectF()
    /**
     * Null until setPicture, and while null onDraw draws nothing.
     */
    private var picture: Bitmap? = null
    private var resizing = false
    private var lastX = 0f
    private var lastY = 0f

    /** The part of the picture inside the frame; throws when there is no picture. */
    val clipBitmap: Bitmap
        get() {
            val bitmap = checkNotNull(picture) { "no picture to clip" }
            // Converts screen pixels to bitmap pixels. The picture keeps its aspect, so one factor
            // serves both axes. Example: a 2000-pixel-wide bitmap shown 500 wide gives 4, so a
            // frame at left 100 over a picture at left 0 starts at bitmap column 400.
            val scale = bitmap.width / pictureRect.width()
            return Bitmap.createBitmap(
                bitmap,
                ((frame.left - pictureRect.left) * scale).toInt(),
                ((frame.top - pictureRect.top) * scale).toInt(),
                (frame.width() * scale).toInt(),
                (frame.height() * scale).toInt()
            )
        }

    fun setPicture(bitmap: Bitmap) {
        picture = bitmap
        placePicture()
        invalidate()
    }

    /**
     * Re-placing keeps the picture fitted to the new size, and it also puts the frame back at its
     * starting place.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        placePicture()
    }

    private fun placePicture() {
        val bitmap = picture ?: return
        // The smaller ratio makes the whole picture fit. Example: a 1000x2000 view and a 4000x3000
        // bitmap give min(0.25, 0.667) = 0.25, so the picture is 1000x750, then offset 625 down to
        // centre it.
        val scale = min(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        pictureRect.set(0f, 0f, bitmap.width * scale, bitmap.height * scale)
        pictureRect.offset((width - pictureRect.width()) / 2, (height - pictureRect.height()) / 2)
        // The frame starts an eighth of the picture in from every side, covering the middle three
        // quarters of each dimension.
        frame.set(pictureRect)
        frame.inset(pictureRect.width() / 8, pictureRect.height() / 8)
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = picture ?: return
        // A null source rectangle draws the whole bitmap, scaled into pictureRect.
        canvas.drawBitmap(bitmap, null, pictureRect, picturePaint)
        canvas.drawRect(frame, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // A press within corner of the bottom-right corner starts a resize. Any other press,
            // even one outside the frame, drags the frame instead.
            MotionEvent.ACTION_DOWN -> resizing = hypot(event.x - frame.right, event.y - frame.bottom) < corner
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - lastX
                val dy = event.y - lastY
                if (resizing) {
                    // Right stays at least corner past left and no further than the picture's
                    // edge; bottom follows the same rule. Example: with left 100 and corner 96,
                    // right cannot go below 196.
                    frame.right = (frame.right + dx).coerceIn(frame.left + corner, pictureRect.right)
                    frame.bottom = (frame.bottom + dy).coerceIn(frame.top + corner, pictureRect.bottom)
                } else {
                    // Each step is clamped to the room left between the frame and the picture's
                    // edge, so the frame stops at the edge without changing size.
                    frame.offset(
                        dx.coerceIn(pictureRect.left - frame.left, pictureRect.right - frame.right),
                        dy.coerceIn(pictureRect.top - frame.top, pictureRect.bottom - frame.bottom)
                    )
                }
                invalidate()
            }
        }
        // Recorded for every event, including the press, so the first move's delta is measured
        // from where the finger went down.
        lastX = event.x
        lastY = event.y
        // Returning true claims the whole gesture, so move events keep arriving.
        return true
    }
}
