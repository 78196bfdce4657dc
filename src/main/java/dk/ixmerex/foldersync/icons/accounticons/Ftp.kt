/*
 * Creates a 192 by 192 vector icon the first time it is requested and stores it in a file-private
 * variable, so each further call on AccountIcons returns the same ImageVector. The background is
 * the same 8-unit rounded square as in getDiskDrive, with the arcTo flags passed positionally.
 * Over it sits one white path made of three separate outlines. The last outline has an inner
 * contour that stays unfilled.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Null until getFtp first runs, and only that function assigns it.
 */
private var __ftp: ImageVector? = null

public fun AccountIcons.getFtp(): ImageVector {
    if (__ftp != null) {
        return __ftp!!
    }
    // Sizes are written as 192.0.dp, a Double converted to Dp, which gives the same 192 dp as the
    // viewport.
    __ftp = Builder(name = "IcFtp", defaultWidth = 192.0.dp, defaultHeight = 192.0.dp,
                viewportWidth = 192.0f, viewportHeight = 192.0f).apply {
        // The stroke is null, so strokeLineWidth 0 and strokeLineMiter 4 draw nothing, and only
        // the fill shows.
        path(fill = SolidColor(Color(0xFF4170B9)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                1.0f, strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                strokeLineMiter = 4.0f, pathFillType = NonZero) {
            moveTo(8.0f, 0.0f)
            lineTo(184.0f, 0.0f)
            // The positional false and true are isMoreThanHalf and isPositiveArc, so this is a
            // quarter turn of radius 8 from (184,0) to (192,8).
            arcTo(8.0f, 8.0f, 0.0f, false, true, 192.0f, 8.0f)
            lineTo(192.0f, 184.0f)
            arcTo(8.0f, 8.0f, 0.0f, false, true, 184.0f, 192.0f)
            lineTo(8.0f, 192.0f)
            arcTo(8.0f, 8.0f, 0.0f, false, true, 0.0f, 184.0f)
            lineTo(0.0f, 8.0f)
            arcTo(8.0f, 8.0f, 0.0f, false, true, 8.0f, 0.0f)
            close()
        }
        path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                1.0f, strokeLineWidth = 0.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                strokeLineMiter = 4.0f, pathFillType = NonZero) {
            // First outline: one closed polygon of horizontal and vertical runs between x 38.55
            // and 68.175 and between y 72.5 and 118.
            moveTo(65.925f, 99.406f)
            horizontalLineTo(47.925f)
            verticalLineTo(118.0f)
            horizontalLineTo(38.55f)
            verticalLineTo(72.5f)
            horizontalLineTo(68.175f)
            verticalLineTo(80.094f)
            horizontalLineTo(47.925f)
            verticalLineTo(91.844f)
            horizontalLineTo(65.925f)
            verticalLineTo(99.406f)
            close()
            // Second outline: a bar from x 74.625 to 111.688 over y 72.5 to 80.094, with a stem
            // from x 88.375 to 97.75 reaching down to y 118.
            moveTo(111.688f, 80.094f)
            horizontalLineTo(97.75f)
            verticalLineTo(118.0f)
            horizontalLineTo(88.375f)
            verticalLineTo(80.094f)
            horizontalLineTo(74.625f)
            verticalLineTo(72.5f)
            horizontalLineTo(111.688f)
            verticalLineTo(80.094f)
            close()
            // Third outline: a stem from x 120.262 to 129.637 plus a curved part that reaches x
            // 155.106 and whose lower edge returns at y 101.969. It is traced clockwise on screen.
            moveTo(129.637f, 101.969f)
            verticalLineTo(118.0f)
            horizontalLineTo(120.262f)
            verticalLineTo(72.5f)
            horizontalLineTo(138.012f)
            curveTo(141.429f, 72.5f, 144.429f, 73.125f, 147.012f, 74.375f)
            curveTo(149.617f, 75.625f, 151.617f, 77.406f, 153.012f, 79.719f)
            curveTo(154.408f, 82.01f, 155.106f, 84.625f, 155.106f, 87.563f)
            curveTo(155.106f, 92.021f, 153.575f, 95.542f, 150.512f, 98.125f)
            curveTo(147.471f, 100.688f, 143.252f, 101.969f, 137.856f, 101.969f)
            horizontalLineTo(129.637f)
            close()
            // This inner contour runs counterclockwise on screen, opposite to the outer one, so
            // NonZero gives it winding 0 and it remains a hole.
            moveTo(129.637f, 94.375f)
            horizontalLineTo(138.012f)
            curveTo(140.492f, 94.375f, 142.377f, 93.792f, 143.669f, 92.625f)
            curveTo(144.981f, 91.458f, 145.637f, 89.792f, 145.637f, 87.625f)
            curveTo(145.637f, 85.396f, 144.981f, 83.594f, 143.669f, 82.219f)
            curveTo(142.356f, 80.844f, 140.544f, 80.135f, 138.231f, 80.094f)
            horizontalLineTo(129.637f)
            verticalLineTo(94.375f)
            close()
        }
    }
    .build()
    // Non-null because the builder result was assigned just above.
    return __ftp!!
}
