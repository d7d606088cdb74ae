package R

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.Drawable

class CircleClipDrawable(drawable: Drawable, size: Float) : Drawable() {

    val drawable = drawable
    val clipPath = Path().apply { addCircle(0f, 0f, size / 2f, Path.Direction.CW) }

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
        clipPath.offset(bounds.exactCenterX(), bounds.exactCenterY())
    }

    override fun draw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        drawable.draw(canvas)
    }
}
