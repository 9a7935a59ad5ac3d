package app.ixdavio.preview

import android.graphics.RectF

/** Converts to an integer area with a non-negative origin and a size of at least 1 in each direction. */
fun RectF.toArea() = IxdavioCreateUserPaperRect(
    left.toInt().coerceAtLeast(0), top.toInt().coerceAtLeast(0),
    (right - left).toInt().coerceAtLeast(1), (bottom - top).toInt().coerceAtLeast(1)
)
