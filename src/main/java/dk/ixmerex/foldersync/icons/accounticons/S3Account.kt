/*
 * Builds a 192 by 192 vector icon the first time it is asked for and hands back that same object
 * on every later call, keeping it in a file-private variable. The image is two filled layers drawn
 * in order: an opaque blue square with rounded corners that fills the whole viewport, then a white
 * shape on top. The white shape is made of two separate closed outlines. Both layers use the
 * NonZero fill rule, so any area enclosed by an outline is filled solid.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Holds the built icon for this file only. It stays null until the first call to getS3AccountIcon.
 * After that it is never cleared, so the icon is built at most once per process as long as calls
 * do not overlap.
 */
private var cachedIcon: ImageVector? = null

/**
 * Returns the cached vector if there is one. Otherwise it assembles the paths with
 * ImageVector.Builder, stores the result and returns it. The icons argument plays no part in the
 * drawing.
 */
fun getS3AccountIcon(icons: AccountIcons): ImageVector {
    // The early return skips the whole builder. Repeated calls therefore cost one null check and
    // always give back the identical ImageVector instance.
    if (cachedIcon != null) return cachedIcon!!

    // The viewport is 192 units across and the default size is 192dp. At default size one path
    // unit is exactly one dp, so every coordinate below can be read directly as a dp offset.
    cachedIcon = Builder(
        name = "IcS3Account",
        defaultWidth = 192.0.dp,
        defaultHeight = 192.0.dp,
        viewportWidth = 192f,
        viewportHeight = 192f
    ).apply {
        // Background layer, drawn first so the white layer paints over it. It is an opaque blue
        // rectangle covering the full viewport from 0 to 192 on both axes.
        path(
            fill = SolidColor(
                Color(0xFF4170B9)
            ),
            pathFillType = NonZero
        ) {
            moveTo(8f, 0f)
            lineTo(184f, 0f)
            // Each corner is a quarter circle of radius 8. For example, the top edge stops at x =
            // 192 − 8 = 184, and the arc then lands at (192, 8), where the right edge starts. Four
            // such arcs round all corners by 8 units.
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 192f, 8f)
            lineTo(192f, 184f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 184f, 192f)
            lineTo(8f, 192f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 0f, 184f)
            lineTo(0f, 8f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 8f, 0f)
            close()
        }
        // Foreground layer in opaque white. It has two independent closed subpaths, one starting
        // here and one at the second moveTo. Each is filled on its own because neither encloses
        // the other.
        path(
            fill = SolidColor(
                Color(0xFFFFFFFF)
            ),
            pathFillType = NonZero
        ) {
            moveTo(79.891f, 110.094f)
            curveTo(79.891f, 107.438f, 78.953f, 105.406f, 77.078f, 104f)
            curveTo(75.203f, 102.562f, 71.828f, 101.062f, 66.953f, 99.5f)
            curveTo(62.078f, 97.906f, 58.219f, 96.344f, 55.375f, 94.813f)
            curveTo(47.625f, 90.625f, 43.75f, 84.984f, 43.75f, 77.891f)
            curveTo(43.75f, 74.203f, 44.781f, 70.922f, 46.844f, 68.047f)
            curveTo(48.938f, 65.141f, 51.922f, 62.875f, 55.797f, 61.25f)
            curveTo(59.703f, 59.625f, 64.078f, 58.813f, 68.922f, 58.813f)
            curveTo(73.797f, 58.813f, 78.141f, 59.703f, 81.953f, 61.484f)
            curveTo(85.766f, 63.234f, 88.719f, 65.719f, 90.813f, 68.938f)
            curveTo(92.938f, 72.156f, 94f, 75.813f, 94f, 79.906f)
            // This straight horizontal segment runs from x = 94 back to 79.938, a span of 14.062
            // units, between two runs of curves. Every other edge of this outline is a cubic
            // curve.
            horizontalLineTo(79.938f)
            curveTo(79.938f, 76.781f, 78.953f, 74.359f, 76.984f, 72.641f)
            curveTo(75.016f, 70.891f, 72.25f, 70.016f, 68.688f, 70.016f)
            curveTo(65.25f, 70.016f, 62.578f, 70.75f, 60.672f, 72.219f)
            curveTo(58.766f, 73.656f, 57.813f, 75.563f, 57.813f, 77.938f)
            curveTo(57.813f, 80.156f, 58.922f, 82.016f, 61.141f, 83.516f)
            curveTo(63.391f, 85.016f, 66.688f, 86.422f, 71.031f, 87.734f)
            curveTo(79.031f, 90.141f, 84.859f, 93.125f, 88.516f, 96.688f)
            curveTo(92.172f, 100.25f, 94f, 104.688f, 94f, 110f)
            curveTo(94f, 115.906f, 91.766f, 120.547f, 87.297f, 123.922f)
            curveTo(82.828f, 127.266f, 76.813f, 128.938f, 69.25f, 128.938f)
            curveTo(64f, 128.938f, 59.219f, 127.984f, 54.906f, 126.078f)
            curveTo(50.594f, 124.141f, 47.297f, 121.5f, 45.016f, 118.156f)
            curveTo(42.766f, 114.812f, 41.641f, 110.938f, 41.641f, 106.531f)
            horizontalLineTo(55.75f)
            curveTo(55.75f, 114.062f, 60.25f, 117.828f, 69.25f, 117.828f)
            curveTo(72.594f, 117.828f, 75.203f, 117.156f, 77.078f, 115.812f)
            curveTo(78.953f, 114.438f, 79.891f, 112.531f, 79.891f, 110.094f)
            close()
            // moveTo starts a new, unconnected subpath, so no line joins the end of the first
            // outline to this point. The second outline spans roughly x 100.5 to 147.9 and y 58.8
            // to 128.9.
            moveTo(115.891f, 87.875f)
            horizontalLineTo(123.109f)
            curveTo(126.547f, 87.875f, 129.094f, 87.016f, 130.75f, 85.297f)
            curveTo(132.406f, 83.578f, 133.234f, 81.297f, 133.234f, 78.453f)
            curveTo(133.234f, 75.703f, 132.406f, 73.563f, 130.75f, 72.031f)
            curveTo(129.125f, 70.5f, 126.875f, 69.734f, 124f, 69.734f)
            curveTo(121.406f, 69.734f, 119.234f, 70.453f, 117.484f, 71.891f)
            curveTo(115.734f, 73.297f, 114.859f, 75.141f, 114.859f, 77.422f)
            horizontalLineTo(101.312f)
            curveTo(101.312f, 73.859f, 102.266f, 70.672f, 104.172f, 67.859f)
            curveTo(106.109f, 65.016f, 108.797f, 62.797f, 112.234f, 61.203f)
            curveTo(115.703f, 59.609f, 119.516f, 58.813f, 123.672f, 58.813f)
            curveTo(130.891f, 58.813f, 136.547f, 60.547f, 140.641f, 64.016f)
            curveTo(144.734f, 67.453f, 146.781f, 72.203f, 146.781f, 78.266f)
            curveTo(146.781f, 81.391f, 145.828f, 84.266f, 143.922f, 86.891f)
            curveTo(142.016f, 89.516f, 139.516f, 91.531f, 136.422f, 92.938f)
            curveTo(140.266f, 94.313f, 143.125f, 96.375f, 145f, 99.125f)
            curveTo(146.906f, 101.875f, 147.859f, 105.125f, 147.859f, 108.875f)
            curveTo(147.859f, 114.938f, 145.641f, 119.797f, 141.203f, 123.453f)
            curveTo(136.797f, 127.109f, 130.953f, 128.938f, 123.672f, 128.938f)
            curveTo(116.859f, 128.938f, 111.281f, 127.141f, 106.938f, 123.547f)
            curveTo(102.625f, 119.953f, 100.469f, 115.203f, 100.469f, 109.297f)
            horizontalLineTo(114.016f)
            curveTo(114.016f, 111.859f, 114.969f, 113.953f, 116.875f, 115.578f)
            curveTo(118.812f, 117.203f, 121.188f, 118.016f, 124f, 118.016f)
            curveTo(127.219f, 118.016f, 129.734f, 117.172f, 131.547f, 115.484f)
            curveTo(133.391f, 113.766f, 134.312f, 111.5f, 134.312f, 108.688f)
            curveTo(134.312f, 101.875f, 130.562f, 98.469f, 123.062f, 98.469f)
            horizontalLineTo(115.891f)
            verticalLineTo(87.875f)
            close()
        }
    }.build()

    // The variable was assigned just above, so the non-null assertion cannot fail on this path.
    return cachedIcon!!
}
