/*
 * Builds a 48 by 48 vector icon once, caches it in a file-private variable and returns that cached
 * instance on every later call. getYandexDisk stacks three filled paths in drawing order: a base
 * shape, a curved closed shape over it, and a smaller curved shape on top. Each path is described
 * inside a path DSL lambda on the builder, and the result of build() is stored before the function
 * returns it.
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
 * Null until the first build finishes; after that, every call returns this same object.
 */
private var yandexDiskIcon: ImageVector? = null

fun getYandexDisk(icons: AccountIcons): ImageVector {
    // The !! runs only after the null check on this same line has passed.
    if (yandexDiskIcon != null) return yandexDiskIcon!!
    yandexDiskIcon = ImageVector.Builder(
        name = "vector", defaultWidth = 48.dp, defaultHeight = 48.dp,
        viewportWidth = 48f, viewportHeight = 48f,
    ).apply {
        path(fill = SolidColor(Color(0xFF263238)), stroke = null, strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 1f, pathFillType = PathFillType.NonZero,
        ) {
            moveTo(46.023f, 15.908f)
            // Relative curve: all three pairs are offsets from the current point, so starting at
            // (46.023, 15.908) it ends at (36.326, 12.981).
            curveToRelative(-1.872f, -2.065f, -6.4f, -2.72f, -9.697f, -2.927f)
            curveToRelative(-1.462f, -0.094f, -2.919f, -0.35f, -4.333f, -0.762f)
            curveToRelative(-0.639f, -0.178f, -1.278f, -0.403f, -1.902f, -0.645f)
            curveToRelative(-2.772f, -1.1f, -7.345f, -2.158f, -12.28f, -0.138f)
            curveToRelative(-0.157f, 0.069f, -0.31f, 0.123f, -0.453f, 0.198f)
            curveToRelative(-0.152f, 0.055f, -0.306f, 0.133f, -0.463f, 0.202f)
            curveToRelative(-4.826f, 2.246f, -7.164f, 6.323f, -8.24f, 9.106f)
            curveToRelative(-0.246f, 0.622f, -0.515f, 1.244f, -0.819f, 1.834f)
            curveToRelative(-0.656f, 1.317f, -1.449f, 2.556f, -2.373f, 3.693f)
            curveToRelative(-2.092f, 2.55f, -4.678f, 6.313f, -4.448f, 9.085f)
            curveToRelative(0.037f, 0.488f, 0.161f, 0.948f, 0.396f, 1.36f)
            curveToRelative(0.457f, 0.819f, 1.197f, 1.251f, 1.765f, 1.518f)
            curveToRelative(4.138f, 1.98f, 13.728f, 0.98f, 24.03f, -4.266f)
            curveTo(38.053f, 30.17f, 45.301f, 23.812f, 46.65f, 19.434f)
            curveToRelative(0.19f, -0.598f, 0.375f, -1.435f, 0.086f, -2.326f)
            curveTo(46.597f, 16.665f, 46.347f, 16.271f, 46.023f, 15.908f)
            close()
        }
        // Unlike the NonZero base, this path uses EvenOdd, so any region its outline covers twice
        // is left unfilled whatever the winding direction.
        path(fill = SolidColor(Color(0xFF2962FF)), stroke = null, strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 1f, pathFillType = PathFillType.EvenOdd,
        ) {
            moveTo(46.681f, 16.918f)
            curveToRelative(2.105f, 4.713f, -6.419f, 13.004f, -18.953f, 18.482f)
            // A reflective curve mirrors the previous curve's second control point to get its own
            // first one, so only the second control point and end point are given and the join
            // stays smooth.
            reflectiveCurveTo(2.984f, 41.63f, 1.289f, 36.755f)
            curveTo(0.085f, 33.293f, 8.103f, 24.05f, 20.637f, 18.573f)
            reflectiveCurveTo(45.258f, 13.732f, 46.681f, 16.918f)
            close()
        }
        // Added last, so it paints over both earlier paths.
        path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 1f,
            strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 1f, pathFillType = PathFillType.EvenOdd,
        ) {
            moveTo(14.073f, 33.98f)
            curveToRelative(-0.881f, -2.016f, 3.511f, -5.881f, 9.811f, -8.635f)
            reflectiveCurveToRelative(12.12f, -3.35f, 13.001f, -1.334f)
            curveToRelative(0.881f, 2.016f, -3.511f, 5.881f, -9.811f, 8.635f)
            reflectiveCurveTo(14.954f, 35.997f, 14.073f, 33.98f)
            close()
        }
    }.build()
    // Reads back the value assigned by the statement above.
    return yandexDiskIcon!!
}
