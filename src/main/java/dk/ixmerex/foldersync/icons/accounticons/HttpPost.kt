/*
 * Builds a 192 by 192 vector icon on first use and reuses it afterward. The icon is a fully opaque
 * filled rounded square with one white path holding P-, O-, S- and T-shaped outlines. The only
 * function reads a file-private cache field and, when it is null, assembles both paths with
 * ImageVector.Builder, stores the result and returns it. The P and O each use an outer contour
 * plus an inner counter traced in the opposite direction, so the NonZero fill leaves their holes
 * empty. The background path comes first so the white path paints on top.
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
 * Cache for the built icon. It stays null until the first getHttpPost call and is not cleared
 * anywhere in this file, so all later callers share one ImageVector.
 */
private var httpPostIcon: ImageVector? = null

/**
 * Extension on AccountIcons. The receiver plays no part in the body; only the cache field decides
 * whether a build happens.
 */
fun AccountIcons.getHttpPost(): ImageVector {
    // Hit path: returns the stored instance without allocating a builder or any paths.
    if (httpPostIcon != null) {
        return httpPostIcon!!
    }
    // Because viewport and default size match at 192, one unit is one dp at default size. At 24.dp
    // every coordinate scales by 24/192 = 0.125, so the 8-unit corners shrink to 1.dp.
    httpPostIcon = ImageVector.Builder(
        name = "IcHttpPost", 
        defaultWidth = 192.0.dp, 
        defaultHeight = 192.0.dp, 
        viewportWidth = 192.0f, 
        viewportHeight = 192.0f
    ).apply {
        // Opaque background (alpha byte FF) that must precede the white path. With stroke null,
        // the width, cap, join and miter arguments draw nothing.
        path(
            fill = SolidColor(Color(0xFF4170B9)),
            stroke = null,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Rounded-square outline: each straight edge stops 8 units before a corner, and a
            // radius-8 arcTo bridges the gap.
            moveTo(8.0f, 0.0f)
            lineTo(184.0f, 0.0f)
            // From (184,0) to (192,8), isMoreThanHalf false gives a 90-degree arc. isPositiveArc
            // true centers it at (184,8), so it rounds the top-right corner outward rather than
            // cutting inward.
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
            // This final arc lands on (8,0), the moveTo point, so close() adds no visible segment.
            arcTo(
                horizontalEllipseRadius = 8.0f,
                verticalEllipseRadius = 8.0f,
                theta = 0.0f,
                isMoreThanHalf = false,
                isPositiveArc = true,
                x1 = 8.0f,
                y1 = 0.0f
            )
            close()
        }
        // Glyph layer in opaque white. Every letter contour sits in this one path, spanning x
        // 37.359 to 156.703 and y 77.406 to 112.469.
        path(
            fill = SolidColor(Color(0xFFFFFFFF)),
            stroke = null,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Outer contour of the P: the stem runs from y 77.875 down to 112.0 between x 37.359
            // and 44.391. The bowl curves out to x 63.492 and returns to y 99.977.
            moveTo(44.391f, 99.977f)
            verticalLineTo(y = 112.0f)
            horizontalLineTo(x = 37.359f)
            verticalLineTo(y = 77.875f)
            horizontalLineTo(x = 50.672f)
            curveTo(
                x1 = 53.234f, y1 = 77.875f, x2 = 55.484f, y2 = 78.344f,
                x3 = 57.422f, y3 = 79.281f
            )
            curveTo(
                x1 = 59.375f, y1 = 80.219f, x2 = 60.875f, y2 = 81.555f,
                x3 = 61.922f, y3 = 83.289f
            )
            curveTo(
                x1 = 62.969f, y1 = 85.008f, x2 = 63.492f, y2 = 86.969f,
                x3 = 63.492f, y3 = 89.172f
            )
            curveTo(
                x1 = 63.492f, y1 = 92.516f, x2 = 62.344f, y2 = 95.156f,
                x3 = 60.047f, y3 = 97.094f
            )
            curveTo(
                x1 = 57.766f, y1 = 99.016f, x2 = 54.602f, y2 = 99.977f,
                x3 = 50.555f, y3 = 99.977f
            )
            horizontalLineTo(x = 44.391f)
            close()
            // Inner counter of the P, traced right along the bottom, up the curve and left along
            // the top, opposite to the outer contour. Under NonZero the windings cancel here and
            // the bowl stays hollow; tracing it the same way as the outer contour would give
            // winding 2 and fill it solid.
            moveTo(x = 44.391f, y = 94.281f)
            horizontalLineTo(x = 50.672f)
            curveTo(
                x1 = 52.531f, y1 = 94.281f, x2 = 53.945f, y2 = 93.844f,
                x3 = 54.914f, y3 = 92.969f
            )
            curveTo(
                x1 = 55.898f, y1 = 92.094f, x2 = 56.391f, y2 = 90.844f,
                x3 = 56.391f, y3 = 89.219f
            )
            curveTo(
                x1 = 56.391f, y1 = 87.547f, x2 = 55.898f, y2 = 86.195f,
                x3 = 54.914f, y3 = 85.164f
            )
            curveTo(
                x1 = 53.93f, y1 = 84.133f, x2 = 52.57f, y2 = 83.602f,
                x3 = 50.836f, y3 = 83.57f
            )
            horizontalLineTo(x = 44.391f)
            verticalLineTo(y = 94.281f)
            close()
            // Outer contour of the O: it starts on the right at x 96.375, runs down, left along
            // the bottom at y 112.469, up the left near x 67.3, and back across the top at y
            // 77.406.
            moveTo(x = 96.375f, y = 95.711f)
            curveTo(
                x1 = 96.375f, y1 = 99.07f, x2 = 95.781f, y2 = 102.016f,
                x3 = 94.594f, y3 = 104.547f
            )
            curveTo(
                x1 = 93.406f, y1 = 107.078f, x2 = 91.703f, y2 = 109.031f,
                x3 = 89.484f, y3 = 110.406f
            )
            curveTo(
                x1 = 87.281f, y1 = 111.781f, x2 = 84.75f, y2 = 112.469f,
                x3 = 81.891f, y3 = 112.469f
            )
            curveTo(
                x1 = 79.063f, y1 = 112.469f, x2 = 76.539f, y2 = 111.789f,
                x3 = 74.32f, y3 = 110.43f
            )
            curveTo(
                x1 = 72.102f, y1 = 109.07f, x2 = 70.383f, y2 = 107.133f,
                x3 = 69.164f, y3 = 104.617f
            )
            curveTo(
                x1 = 67.945f, y1 = 102.086f, x2 = 67.328f, y2 = 99.18f,
                x3 = 67.313f, y3 = 95.898f
            )
            // Straight run on the outer left side from y 95.898 to 94.211. The matching right-side
            // run is the verticalLineTo back up to 95.711 at the end of this contour.
            verticalLineTo(y = 94.211f)
            curveTo(
                x1 = 67.313f, y1 = 90.852f, x2 = 67.914f, y2 = 87.898f,
                x3 = 69.117f, y3 = 85.352f
            )
            curveTo(
                x1 = 70.336f, y1 = 82.789f, x2 = 72.047f, y2 = 80.828f,
                x3 = 74.25f, y3 = 79.469f
            )
            curveTo(
                x1 = 76.469f, y1 = 78.094f, x2 = 79.0f, y2 = 77.406f,
                x3 = 81.844f, y3 = 77.406f
            )
            curveTo(
                x1 = 84.688f, y1 = 77.406f, x2 = 87.211f, y2 = 78.094f,
                x3 = 89.414f, y3 = 79.469f
            )
            curveTo(
                x1 = 91.633f, y1 = 80.828f, x2 = 93.344f, y2 = 82.789f,
                x3 = 94.547f, y3 = 85.352f
            )
            curveTo(
                x1 = 95.766f, y1 = 87.898f, x2 = 96.375f, y2 = 90.844f,
                x3 = 96.375f, y3 = 94.188f
            )
            verticalLineTo(y = 95.711f)
            close()
            // Inner counter of the O, traced up, left, down and right, opposite to the outer
            // contour, so NonZero leaves it unfilled. The right wall is 96.375 − 89.25 = 7.125
            // units thick.
            moveTo(x = 89.25f, y = 94.164f)
            curveTo(
                x1 = 89.25f, y1 = 90.586f, x2 = 88.609f, y2 = 87.867f,
                x3 = 87.328f, y3 = 86.008f
            )
            curveTo(
                x1 = 86.047f, y1 = 84.148f, x2 = 84.219f, y2 = 83.219f,
                x3 = 81.844f, y3 = 83.219f
            )
            curveTo(
                x1 = 79.484f, y1 = 83.219f, x2 = 77.664f, y2 = 84.141f,
                x3 = 76.383f, y3 = 85.984f
            )
            curveTo(
                x1 = 75.102f, y1 = 87.813f, x2 = 74.453f, y2 = 90.5f,
                x3 = 74.438f, y3 = 94.047f
            )
            // Inner left straight run from y 94.047 to 95.711, mirroring the one on the outer
            // edge.
            verticalLineTo(y = 95.711f)
            curveTo(
                x1 = 74.438f, y1 = 99.195f, x2 = 75.078f, y2 = 101.898f,
                x3 = 76.359f, y3 = 103.82f
            )
            curveTo(
                x1 = 77.641f, y1 = 105.742f, x2 = 79.484f, y2 = 106.703f,
                x3 = 81.891f, y3 = 106.703f
            )
            curveTo(
                x1 = 84.25f, y1 = 106.703f, x2 = 86.063f, y2 = 105.781f,
                x3 = 87.328f, y3 = 103.938f
            )
            curveTo(
                x1 = 88.594f, y1 = 102.078f, x2 = 89.234f, y2 = 99.375f,
                x3 = 89.25f, y3 = 95.828f
            )
            verticalLineTo(y = 94.164f)
            close()
            // S-shaped single contour of cubic curves broken by two horizontal steps: one at y
            // 87.953 for the upper terminal and one at y 101.266 for the lower terminal.
            moveTo(x = 119.18f, y = 103.047f)
            curveTo(
                x1 = 119.18f, y1 = 101.719f, x2 = 118.711f,
                y2 = 100.703f, x3 = 117.773f, y3 = 100.0f
            )
            curveTo(
                x1 = 116.836f, y1 = 99.281f, x2 = 115.148f,
                y2 = 98.531f, x3 = 112.711f, y3 = 97.75f
            )
            curveTo(
                x1 = 110.273f, y1 = 96.953f, x2 = 108.344f,
                y2 = 96.172f, x3 = 106.922f, y3 = 95.406f
            )
            curveTo(
                x1 = 103.047f, y1 = 93.313f, x2 = 101.109f,
                y2 = 90.492f, x3 = 101.109f, y3 = 86.945f
            )
            curveTo(
                x1 = 101.109f, y1 = 85.102f, x2 = 101.625f,
                y2 = 83.461f, x3 = 102.656f, y3 = 82.023f
            )
            curveTo(
                x1 = 103.703f, y1 = 80.57f, x2 = 105.195f,
                y2 = 79.438f, x3 = 107.133f, y3 = 78.625f
            )
            curveTo(
                x1 = 109.086f, y1 = 77.813f, x2 = 111.273f,
                y2 = 77.406f, x3 = 113.695f, y3 = 77.406f
            )
            curveTo(
                x1 = 116.133f, y1 = 77.406f, x2 = 118.305f,
                y2 = 77.852f, x3 = 120.211f, y3 = 78.742f
            )
            curveTo(
                x1 = 122.117f, y1 = 79.617f, x2 = 123.594f,
                y2 = 80.859f, x3 = 124.641f, y3 = 82.469f
            )
            curveTo(
                x1 = 125.703f, y1 = 84.078f, x2 = 126.234f,
                y2 = 85.906f, x3 = 126.234f, y3 = 87.953f
            )
            // The upper terminal is 7.031 units wide (126.234 − 119.203). The curves after it
            // trace the inner side of the top bowl and the spine down to the lower right.
            horizontalLineTo(x = 119.203f)
            curveTo(
                x1 = 119.203f, y1 = 86.391f, x2 = 118.711f,
                y2 = 85.18f, x3 = 117.727f, y3 = 84.32f
            )
            curveTo(
                x1 = 116.742f, y1 = 83.445f, x2 = 115.359f,
                y2 = 83.008f, x3 = 113.578f, y3 = 83.008f
            )
            curveTo(
                x1 = 111.859f, y1 = 83.008f, x2 = 110.523f,
                y2 = 83.375f, x3 = 109.57f, y3 = 84.109f
            )
            curveTo(
                x1 = 108.617f, y1 = 84.828f, x2 = 108.141f,
                y2 = 85.781f, x3 = 108.141f, y3 = 86.969f
            )
            curveTo(
                x1 = 108.141f, y1 = 88.078f, x2 = 108.695f,
                y2 = 89.008f, x3 = 109.805f, y3 = 89.758f
            )
            curveTo(
                x1 = 110.93f, y1 = 90.508f, x2 = 112.578f,
                y2 = 91.211f, x3 = 114.75f, y3 = 91.867f
            )
            curveTo(
                x1 = 118.75f, y1 = 93.07f, x2 = 121.664f, y2 = 94.563f,
                x3 = 123.492f, y3 = 96.344f
            )
            curveTo(
                x1 = 125.32f, y1 = 98.125f, x2 = 126.234f,
                y2 = 100.344f, x3 = 126.234f, y3 = 103.0f
            )
            curveTo(
                x1 = 126.234f, y1 = 105.953f, x2 = 125.117f,
                y2 = 108.273f, x3 = 122.883f, y3 = 109.961f
            )
            curveTo(
                x1 = 120.648f, y1 = 111.633f, x2 = 117.641f,
                y2 = 112.469f, x3 = 113.859f, y3 = 112.469f
            )
            curveTo(
                x1 = 111.234f, y1 = 112.469f, x2 = 108.844f,
                y2 = 111.992f, x3 = 106.688f, y3 = 111.039f
            )
            curveTo(
                x1 = 104.531f, y1 = 110.07f, x2 = 102.883f,
                y2 = 108.75f, x3 = 101.742f, y3 = 107.078f
            )
            curveTo(
                x1 = 100.617f, y1 = 105.406f, x2 = 100.055f,
                y2 = 103.469f, x3 = 100.055f, y3 = 101.266f
            )
            // The lower terminal is 7.054 units wide (107.109 − 100.055). The remaining curves
            // follow the inner bottom edge back to the start point (119.18, 103.047).
            horizontalLineTo(x = 107.109f)
            curveTo(
                x1 = 107.109f, y1 = 105.031f, x2 = 109.359f,
                y2 = 106.914f, x3 = 113.859f, y3 = 106.914f
            )
            curveTo(
                x1 = 115.531f, y1 = 106.914f, x2 = 116.836f,
                y2 = 106.578f, x3 = 117.773f, y3 = 105.906f
            )
            curveTo(
                x1 = 118.711f, y1 = 105.219f, x2 = 119.18f,
                y2 = 104.266f, x3 = 119.18f, y3 = 103.047f
            )
            close()
            // T-shaped outline: a crossbar from x 128.906 to 156.703 over y 77.875–83.57, and a
            // stem from x 139.219 to 146.25 down to y 112.0, the baseline shared with the P.
            moveTo(x = 156.703f, y = 83.57f)
            horizontalLineTo(x = 146.25f)
            verticalLineTo(y = 112.0f)
            horizontalLineTo(x = 139.219f)
            verticalLineTo(y = 83.57f)
            horizontalLineTo(x = 128.906f)
            verticalLineTo(y = 77.875f)
            horizontalLineTo(x = 156.703f)
            verticalLineTo(y = 83.57f)
            close()
        }
    }.build()
    // Not null here, because the assignment above stored the built icon.
    return httpPostIcon!!
}
