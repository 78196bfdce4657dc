/*
 * Builds a 192 by 192 vector icon on the first call and returns that same ImageVector on every
 * later call. The icon is a fully opaque filled rounded square with one white path over it holding
 * G-, E- and T-shaped outlines. The single function checks a file-private cache field. When that
 * field is null, it assembles both paths with ImageVector.Builder, stores the result and returns
 * it. The background path is added before the glyph path because later paths paint over earlier
 * ones.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Holds the built icon once getHttpGet has run. It is null until then and is never cleared in this
 * file, so every later caller gets this one instance.
 */
private var httpGetIcon: ImageVector? = null

/**
 * Extension on AccountIcons, so callers write AccountIcons.getHttpGet(). The body never reads the
 * receiver; only the cache field decides whether a build happens.
 */
fun AccountIcons.getHttpGet(): ImageVector {
    if (httpGetIcon != null) {
        return httpGetIcon!!
    }
    // Viewport and default size are both 192, so one viewport unit is one dp at default size.
    // Drawn at 48.dp, everything scales by 48/192 = 0.25, and the 8-unit corner radius becomes
    // 2.dp.
    httpGetIcon = ImageVector.Builder(
        name = "IcHttpGet", 
        defaultWidth = 192.0.dp, 
        defaultHeight = 192.0.dp, 
        viewportWidth = 192.0f, 
        viewportHeight = 192.0f
    ).apply {
        // Background fill in ARGB with alpha byte FF, so fully opaque. Stroke is null, so only the
        // fill is drawn and the width, cap, join and miter values show nothing.
        path(
            fill = SolidColor(Color(0xFF4170B9)),
            stroke = null,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Straight edges stop 8 units short of each corner, and each arcTo closes that gap, so
            // the inset must equal the arc radius.
            moveTo(8.0f, 0.0f)
            lineTo(184.0f, 0.0f)
            // The endpoints (184,0) and (192,8) are one radius apart on each axis. isMoreThanHalf
            // false picks the quarter circle, and isPositiveArc true picks the one centered at
            // (184,8), which bulges outward into the top-right corner.
            arcTo(
                horizontalEllipseRadius = 8.0f,
                verticalEllipseRadius = 8.0f,
                theta = 0.0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 192.0f,
                y1 = 8.0f
            )
            lineTo(x = 192.0f, y = 184.0f)
            arcTo(
                horizontalEllipseRadius = 8.0f,
                verticalEllipseRadius = 8.0f,
                theta = 0.0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 184.0f,
                y1 = 192.0f
            )
            lineTo(x = 8.0f, y = 192.0f)
            arcTo(
                horizontalEllipseRadius = 8.0f,
                verticalEllipseRadius = 8.0f,
                theta = 0.0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 0.0f,
                y1 = 184.0f
            )
            lineTo(x = 0.0f, y = 8.0f)
            arcTo(
                horizontalEllipseRadius = 8.0f,
                verticalEllipseRadius = 8.0f,
                theta = 0.0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 8.0f,
                y1 = 0.0f
            )
            // The last arc already ends at the start point (8,0), so close() adds no visible
            // segment.
            close()
        }
        // Glyph layer, opaque white. All three outlines share this single path and its NonZero
        // fill.
        path(
            fill = SolidColor(Color(0xFFFFFFFF)),
            stroke = null,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // G-shaped single contour: it runs from the lower right around the bottom, left side
            // and top, steps inward, follows the inner curve back down, then traces the crossbar
            // before closing.
            moveTo(81.094f, 107.688f)
            curveTo(
                x1 = 79.828f, y1 = 109.203f, x2 = 78.039f, y2 = 110.383f,
                x3 = 75.727f, y3 = 111.227f
            )
            curveTo(
                x1 = 73.414f, y1 = 112.055f, x2 = 70.852f, y2 = 112.469f,
                x3 = 68.039f, y3 = 112.469f
            )
            curveTo(
                x1 = 65.086f, y1 = 112.469f, x2 = 62.492f, y2 = 111.828f,
                x3 = 60.258f, y3 = 110.547f
            )
            curveTo(
                x1 = 58.039f, y1 = 109.25f, x2 = 56.32f, y2 = 107.375f,
                x3 = 55.102f, y3 = 104.922f
            )
            curveTo(
                x1 = 53.898f, y1 = 102.469f, x2 = 53.281f, y2 = 99.586f,
                x3 = 53.25f, y3 = 96.273f
            )
            verticalLineTo(y = 93.953f)
            curveTo(
                x1 = 53.25f, y1 = 90.547f, x2 = 53.82f, y2 = 87.602f,
                x3 = 54.961f, y3 = 85.117f
            )
            curveTo(
                x1 = 56.117f, y1 = 82.617f, x2 = 57.773f, y2 = 80.711f,
                x3 = 59.93f, y3 = 79.398f
            )
            curveTo(
                x1 = 62.102f, y1 = 78.07f, x2 = 64.641f, y2 = 77.406f,
                x3 = 67.547f, y3 = 77.406f
            )
            curveTo(
                x1 = 71.594f, y1 = 77.406f, x2 = 74.758f, y2 = 78.375f,
                x3 = 77.039f, y3 = 80.313f
            )
            curveTo(
                x1 = 79.32f, y1 = 82.234f, x2 = 80.672f, y2 = 85.039f,
                x3 = 81.094f, y3 = 88.727f
            )
            // Steps inward 6.844 units (81.094 − 74.25) to start the inner edge. That distance is
            // the thickness of the upper arm.
            horizontalLineTo(x = 74.25f)
            curveTo(
                x1 = 73.938f, y1 = 86.773f, x2 = 73.242f, y2 = 85.344f,
                x3 = 72.164f, y3 = 84.438f
            )
            curveTo(
                x1 = 71.102f, y1 = 83.531f, x2 = 69.633f, y2 = 83.078f,
                x3 = 67.758f, y3 = 83.078f
            )
            curveTo(
                x1 = 65.367f, y1 = 83.078f, x2 = 63.547f, y2 = 83.977f,
                x3 = 62.297f, y3 = 85.773f
            )
            curveTo(
                x1 = 61.047f, y1 = 87.57f, x2 = 60.414f, y2 = 90.242f,
                x3 = 60.398f, y3 = 93.789f
            )
            verticalLineTo(y = 95.969f)
            curveTo(
                x1 = 60.398f, y1 = 99.547f, x2 = 61.078f, y2 = 102.25f,
                x3 = 62.438f, y3 = 104.078f
            )
            curveTo(
                x1 = 63.797f, y1 = 105.906f, x2 = 65.789f, y2 = 106.82f,
                x3 = 68.414f, y3 = 106.82f
            )
            curveTo(
                x1 = 71.055f, y1 = 106.82f, x2 = 72.938f, y2 = 106.258f,
                x3 = 74.063f, y3 = 105.133f
            )
            // Crossbar: up to y 99.25, left to x 67.664, up to 94.07, right to 81.094, then down
            // to the start point. That makes the bar 5.18 units tall (99.25 − 94.07).
            verticalLineTo(y = 99.25f)
            horizontalLineTo(x = 67.664f)
            verticalLineTo(y = 94.07f)
            horizontalLineTo(x = 81.094f)
            verticalLineTo(y = 107.688f)
            close()
            // E-shaped rectilinear outline with a stem from x 86.813 to 93.844. Its arms end at x
            // 109.641 (top, y 77.875–83.57), 107.344 (middle, y 91.703–97.211) and 109.688
            // (bottom, y 106.352–112.0).
            moveTo(x = 107.344f, y = 97.211f)
            horizontalLineTo(x = 93.844f)
            verticalLineTo(y = 106.352f)
            horizontalLineTo(x = 109.688f)
            verticalLineTo(y = 112.0f)
            horizontalLineTo(x = 86.813f)
            verticalLineTo(y = 77.875f)
            horizontalLineTo(x = 109.641f)
            verticalLineTo(y = 83.57f)
            horizontalLineTo(x = 93.844f)
            verticalLineTo(y = 91.703f)
            horizontalLineTo(x = 107.344f)
            verticalLineTo(y = 97.211f)
            close()
            // T-shaped outline: a crossbar from x 112.172 to 139.969 over y 77.875–83.57, and a
            // stem from x 122.484 to 129.516 down to y 112.0, the E's baseline.
            moveTo(x = 139.969f, y = 83.57f)
            horizontalLineTo(x = 129.516f)
            verticalLineTo(y = 112.0f)
            horizontalLineTo(x = 122.484f)
            verticalLineTo(y = 83.57f)
            horizontalLineTo(x = 112.172f)
            verticalLineTo(y = 77.875f)
            horizontalLineTo(x = 139.969f)
            verticalLineTo(y = 83.57f)
            close()
        }
    }.build()
    // Non-null here, because the field was assigned from build() just above.
    return httpGetIcon!!
}
