/*
 * Draws a wrapped drawable clipped to a circle. Alpha, color filter, opacity and bounds pass
 * straight through to it, and the clip path is rebuilt on every bounds change.
 */
package R

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable

class CircleClipDrawable(drawable: Drawable, size: Float) : Drawable() {

    val drawable = drawable
    val clipPath = Path().apply { addCircle(0f, 0f, size / 2f, Path.Direction.CW) }
    private val radius = size / 2f

    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        drawable.colorFilter = cf
    }

    override fun getOpacity() = drawable.opacity

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        drawable.bounds = bounds
        clipPath.reset()
        // The radius stays at half the constructor size whatever the bounds are. For example, size
        // 48 with bounds 0,0,100,100 shows a disc of radius 24 centred at 50,50.
        clipPath.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, Path.Direction.CW)
    }

    override fun draw(canvas: Canvas) {
        // Saving and restoring the canvas keeps the clip from leaking into later drawing on the
        // same canvas.
        val saveCount = canvas.save()
        canvas.clipPath(clipPath)
        drawable.draw(canvas)
        canvas.restoreToCount(saveCount)
    }
}
