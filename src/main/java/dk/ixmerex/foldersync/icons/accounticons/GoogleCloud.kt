/*
 * Defines a 64×64 dp vector icon as a read-only extension property on AccountIcons, built on first
 * read and cached in a file-private nullable variable. The getter returns the cached instance if
 * there is one. Otherwise it runs ImageVector.Builder with four filled paths and stores the built
 * result. It then returns that stored value. The paths are drawn in declaration order, so where
 * they overlap a later path paints over an earlier one.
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

val AccountIcons.GoogleCloud: ImageVector get() {
    // Once the cache is set, every later read returns the same ImageVector object without running
    // the builder again.
    if (_GoogleCloud != null) {
        return _GoogleCloud!!
    }
    // The viewport is the same size as the default size, so one path unit is exactly one dp when
    // the icon is drawn at 64×64 dp.
    _GoogleCloud = ImageVector.Builder(
        name = "IcGoogleCloud",
        defaultWidth = 64.0.dp,
        defaultHeight = 64.0.dp,
        viewportWidth = 64.0f,
        viewportHeight = 64.0f
    ).apply {
        // Stroke is null, so the stroke width, cap, join and miter arguments have no visible
        // effect and only the fill is painted, using the NonZero rule.
        path(
            fill = SolidColor(Color(0xFFEA4335)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Only the first point is absolute. Each relative command adds its offsets to the
            // current point. For example, the next line ends at (40.728+2.05, 20.488+0.035) =
            // (42.778, 20.523).
            moveTo(40.728f, 20.488f)
            lineToRelative(2.05f, 0.035f)
            lineToRelative(5.57f, -5.57f)
            lineToRelative(0.27f, -2.36f)
            curveTo(44.2f, 8.657f, 38.367f, 6.26f, 31.993f, 6.26f)
            curveToRelative(-11.54f, 0.0f, -21.28f, 7.852f, -24.163f, 18.488f)
            curveToRelative(0.608f, -0.424f, 1.908f, -0.106f, 1.908f, -0.106f)
            lineToRelative(11.13f, -1.83f)
            // A reflective curve takes its first control point by mirroring the previous curve's
            // second control point through the current point, so the joint stays smooth.
            reflectiveCurveToRelative(0.572f, -0.947f, 0.862f, -0.9f)
            // The arguments are x radius, y radius, rotation, large-arc flag and sweep flag, then
            // an absolute end point (32, 17.375). Sweep true picks the clockwise of the two
            // candidate arcs.
            arcTo(13.88f, 13.88f, 0.0f, false, true, 32.0f, 17.375f)
            curveToRelative(3.3f, 0.007f, 6.34f, 1.173f, 8.728f, 3.102f)
            // close draws a straight edge back to the starting point (40.728, 20.488).
            close()
        }
        path(
            fill = SolidColor(Color(0xFF4285F4)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(56.17f, 24.77f)
            curveToRelative(-1.293f, -4.77f, -3.958f, -8.982f, -7.555f, -12.177f)
            lineToRelative(-7.887f, 7.887f)
            curveToRelative(3.16f, 2.55f, 5.187f, 6.452f, 5.187f, 10.82f)
            // The bare vertical segment moves only y, by 1.392, leaving x unchanged.
            verticalLineToRelative(1.392f)
            curveToRelative(3.837f, 0.0f, 6.954f, 3.124f, 6.954f, 6.954f)
            curveToRelative(0.0f, 3.837f, -3.124f, 6.954f, -6.954f, 6.954f)
            horizontalLineTo(32.007f)
            lineTo(30.615f, 48.0f)
            verticalLineToRelative(8.346f)
            lineToRelative(1.392f, 1.385f)
            horizontalLineToRelative(13.908f)
            // The arc ends at x = 64, the right edge of the viewport, so this shape touches the
            // icon border.
            arcTo(18.11f, 18.11f, 0.0f, false, false, 64.0f, 39.647f)
            curveToRelative(-0.007f, -6.155f, -3.1f, -11.6f, -7.83f, -14.876f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF34A853)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(18.085f, 57.74f)
            horizontalLineToRelative(13.9f)
            verticalLineTo(46.6f)
            horizontalLineToRelative(-13.9f)
            arcToRelative(6.89f, 6.89f, 0.0f, false, true, -2.862f, -0.622f)
            lineToRelative(-2.007f, 0.615f)
            lineToRelative(-5.57f, 5.57f)
            lineToRelative(-0.488f, 1.88f)
            arcToRelative(18.0f, 18.0f, 0.0f, false, false, 10.926f, 3.689f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFFFBBC05)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(18.085f, 21.57f)
            // This arc ends at x = 0, the left edge of the viewport.
            arcTo(18.11f, 18.11f, 0.0f, false, false, 0.0f, 39.654f)
            curveToRelative(0.0f, 5.873f, 2.813f, 11.095f, 7.166f, 14.403f)
            lineToRelative(8.064f, -8.064f)
            arcToRelative(6.96f, 6.96f, 0.0f, false, true, -4.099f, -6.339f)
            curveToRelative(0.0f, -3.837f, 3.124f, -6.954f, 6.954f, -6.954f)
            curveToRelative(2.82f, 0.0f, 5.244f, 1.7f, 6.34f, 4.1f)
            lineToRelative(8.064f, -8.064f)
            curveToRelative(-3.307f, -4.353f, -8.53f, -7.166f, -14.403f, -7.166f)
            close()
        }
    }.build()
    // The value returned here is the one just stored, so the first caller gets the same instance
    // as every later one.
    return _GoogleCloud!!
}

/**
 * Backing cache for the getter; it is null until the first read and is file-private, so only that
 * getter assigns it.
 */
private var _GoogleCloud: ImageVector? = null
