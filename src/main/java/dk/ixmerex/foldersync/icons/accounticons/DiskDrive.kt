/*
 * Builds a 192 by 192 vector icon on the first call and caches it in a file-private variable, so
 * later calls on AccountIcons return that same ImageVector. The image is a filled rounded square
 * with two white shapes on it. The upper shape is a trapezoid. The lower one is a wider rectangle
 * with rounded bottom corners and a small rectangular hole.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Null until getDiskDrive first runs, and only that function assigns it.
 */
private var __diskDrive: ImageVector? = null

public fun AccountIcons.getDiskDrive(): ImageVector {
    if (__diskDrive != null) {
        return __diskDrive!!
    }
    // The viewport equals the default size, so at default size one path unit is one dp.
    __diskDrive = Builder(name = "IconDiskDrive", defaultWidth = 192.dp, defaultHeight =
                192.dp, viewportWidth = 192.0f, viewportHeight = 192.0f).apply {
        path(fill = SolidColor(Color(0xFF4170B9)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                strokeLineMiter = 1.0f, pathFillType = NonZero) {
            // Rounded square covering the whole viewport: each straight edge stops 8 units short
            // of a corner, and each arcTo of radius 8 turns that corner clockwise, for example
            // from (184,0) to (192,8).
            moveTo(8.0f, 0.0f)
            horizontalLineTo(184.0f)
            arcTo(8.0f, 8.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 192.0f,
                    8.0f)
            verticalLineTo(184.0f)
            arcTo(8.0f, 8.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 184.0f,
                    192.0f)
            horizontalLineTo(8.0f)
            arcTo(8.0f, 8.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 0.0f,
                    184.0f)
            verticalLineTo(8.0f)
            arcTo(8.0f, 8.0f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 8.0f,
                    0.0f)
            close()
        }
        group {
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                    1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = NonZero) {
                // Trapezoid with rounded top corners: its top runs near y 58 from x 58.3 to 133.7,
                // and its flat bottom at y 102.889 spans x 41.889 to 150.112.
                moveTo(140.296f, 63.0367f)
                curveTo(139.872f, 61.6122f, 138.999f, 60.3628f, 137.807f, 59.4751f)
                curveTo(136.615f, 58.5874f, 135.168f, 58.1089f, 133.682f, 58.1111f)
                horizontalLineTo(58.3178f)
                curveTo(56.8079f, 58.11f, 55.3396f, 58.6049f, 54.1385f, 59.5197f)
                curveTo(52.9374f, 60.4345f, 52.0701f, 61.7186f, 51.67f, 63.1744f)
                lineTo(41.8878f, 102.889f)
                horizontalLineTo(150.112f)
                lineTo(140.296f, 63.0367f)
                close()
            }
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                    1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                    strokeLineMiter = 1.0f, pathFillType = NonZero) {
                // The lower rectangle spans x 40.889 to 151.111 and y 109.778 to 140.778, leaving
                // a 6.889-unit gap below the trapezoid, and each pair of curves rounds a bottom
                // corner over 6.889 units.
                moveTo(40.8889f, 109.778f)
                verticalLineTo(133.889f)
                curveTo(40.8889f, 135.716f, 41.6147f, 137.468f, 42.9066f, 138.76f)
                curveTo(44.1985f, 140.052f, 45.9508f, 140.778f, 47.7778f, 140.778f)
                horizontalLineTo(144.222f)
                curveTo(146.049f, 140.778f, 147.802f, 140.052f, 149.093f, 138.76f)
                curveTo(150.385f, 137.468f, 151.111f, 135.716f, 151.111f, 133.889f)
                verticalLineTo(109.778f)
                horizontalLineTo(40.8889f)
                close()
                // This inner rectangle is traced clockwise on screen while the outer outline goes
                // counterclockwise, so under NonZero their windings cancel (+1 and -1 give 0) and
                // it stays unfilled.
                moveTo(137.333f, 127.0f)
                horizontalLineTo(123.556f)
                verticalLineTo(120.111f)
                horizontalLineTo(137.333f)
                verticalLineTo(127.0f)
                close()
            }
        }
    }
    .build()
    // Non-null here because the assignment above has just completed.
    return __diskDrive!!
}
