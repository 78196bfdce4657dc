/*
 * Builds a 48 by 48 vector image from four filled paths, each with its own two-stop linear
 * gradient, and caches it in a file-level variable. The first read of the property builds and
 * stores the image. Every later read returns that same stored instance. Paths are painted in the
 * order they are added, so later shapes cover earlier ones where they overlap.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush.Companion.linearGradient
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Holds the built image. It stays null until the property is first read.
 */
private var onedriveIcon: ImageVector? = null

val AccountIcons.Onedrive: ImageVector
    get() {
        // Once the image is built, reads return early, so the builder runs only on the first
        // access.
        if (onedriveIcon != null) {
            return onedriveIcon!!
        }
        // The viewport is 48 units and the default size is 48dp, so at default size one path unit
        // equals one dp.
        onedriveIcon = Builder(name = "IcOnedrive", defaultWidth = 48.0.dp, defaultHeight =
                48.0.dp, viewportWidth = 48.0f, viewportHeight = 48.0f).apply {
            // This is a roughly circular shape centred at (24.5, 21.5) with radius 14.5. Its
            // gradient runs vertically from the top of the shape down to about its middle.
            path(
                fill = linearGradient(0.0f to Color(0xFF0571BF), 1.0f to Color(0xFF0268BA),
                        start = Offset(24.5f, 7.032f), end = Offset(24.5f, 22.852f)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(24.5f, 7.0f)
                curveTo(16.492f, 7.0f, 10.0f, 13.492f, 10.0f, 21.5f)
                // The first control point mirrors the previous one about the current point. For
                // example, (10, 13.492) reflected about (10, 21.5) gives (10, 29.508), which keeps
                // the joins between quarter arcs smooth.
                reflectiveCurveTo(16.492f, 36.0f, 24.5f, 36.0f)
                reflectiveCurveTo(39.0f, 29.508f, 39.0f, 21.5f)
                reflectiveCurveTo(32.508f, 7.0f, 24.5f, 7.0f)
                lineTo(24.5f, 7.0f)
                close()
            }
            path(
                fill = linearGradient(0.0f to Color(0xFF1684DA), 1.0f to Color(0xFF107CD4),
                        start = Offset(14.228f, 14.219f), end = Offset(14.228f, 32.761f)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(16.155f, 14.972f)
                // Relative offsets are added to the current point, so this segment ends at (16.155
                // − 4.25, 14.972 − 0.781) = (11.905, 14.191).
                curveToRelative(-1.32f, -0.505f, -2.753f, -0.781f, -4.25f, -0.781f)
                curveTo(5.33f, 14.191f, 0.0f, 19.521f, 0.0f, 26.096f)
                curveToRelative(0.0f, 2.476f, 0.757f, 4.774f, 2.05f, 6.678f)
                // This segment starts at (2.05, 32.774) and ends at (28.456, 21.886), which is the
                // same point the fourth path reaches at its second vertex. The two shapes
                // therefore share an edge.
                curveToRelative(0.061f, -0.026f, 16.445f, -6.889f, 26.406f, -10.888f)
                curveTo(22.952f, 18.568f, 17.903f, 15.641f, 16.155f, 14.972f)
                close()
            }
            path(
                fill = linearGradient(0.0f to Color(0xFF138CDD), 1.0f to Color(0xFF0C7DD4),
                        start = Offset(38.228f, 18.746f), end = Offset(38.228f, 34.097f)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                moveTo(48.0f, 28.373f)
                // This segment ends at (38.373, 18.746), the top of the lobe, which is also where
                // its gradient starts.
                curveToRelative(0.0f, -5.317f, -4.31f, -9.627f, -9.627f, -9.627f)
                curveToRelative(-0.997f, 0.0f, -1.958f, 0.152f, -2.863f, 0.433f)
                curveToRelative(-0.996f, 0.31f, -3.652f, 1.342f, -7.054f, 2.708f)
                curveToRelative(8.377f, 5.05f, 17.79f, 10.996f, 18.252f, 11.288f)
                curveTo(47.525f, 31.76f, 48.0f, 30.123f, 48.0f, 28.373f)
                close()
            }
            path(
                fill = linearGradient(0.0f to Color(0xFF27A7EA), 1.0f to Color(0xFF1C94E3),
                        start = Offset(17.13f, 24.083f), end = Offset(31.145f, 41.333f)),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = Butt,
                strokeLineJoin = Miter,
                strokeLineMiter = 4.0f,
                pathFillType = NonZero
            ) {
                // The bottom shape is added last, so it paints over the other lobes. Its upper
                // edges retrace theirs.
                moveTo(46.709f, 33.175f)
                curveToRelative(-0.463f, -0.292f, -9.875f, -6.238f, -18.252f, -11.288f)
                curveTo(18.495f, 25.885f, 2.111f, 32.748f, 2.05f, 32.774f)
                curveTo(2.467f, 33.388f, 5.627f, 38.0f, 11.904f, 38.0f)
                // This is a straight run along y = 38, the lowest edge of the image.
                curveToRelative(5.03f, 0.0f, 16.176f, 0.0f, 26.354f, 0.0f)
                curveTo(43.669f, 38.0f, 46.148f, 34.146f, 46.709f, 33.175f)
                close()
            }
        }.build()
        return onedriveIcon!!
    }
