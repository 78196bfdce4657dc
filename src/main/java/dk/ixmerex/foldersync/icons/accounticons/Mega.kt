/*
 * Builds the Mega account icon as a 48 by 48 Compose vector and caches it in a file-private
 * variable, returning that instance on later calls. Two filled paths are drawn in order: first a
 * white disc, then a red disc of the same size over it with a letter-shaped contour cut out. The
 * white therefore shows only through that cut-out.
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
 * File-private, so it does not clash with the same-named cache in other icon files. It stays null
 * until the first build.
 */
private var cachedIcon: ImageVector? = null

/** Mega account icon, built once and cached. */
public fun AccountIcons.getMega(): ImageVector {
    // Later calls return the stored instance without rebuilding the paths.
    if (cachedIcon != null) return cachedIcon!!

    // Viewport and default size are both 48, so one path unit is one dp at natural size.
    val icon = ImageVector.Builder(
        name = "vector",
        defaultWidth = 48.dp,
        defaultHeight = 48.dp,
        viewportWidth = 48f,
        viewportHeight = 48f
    ).apply {
        // The white disc is drawn first, so it lies underneath the red path. The explicit
        // arguments amount to an opaque nonzero fill with no stroke.
        path(
            fill = SolidColor(Color(0xFFFFFFFF)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 1.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 1.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // Four cubic segments through (0, 24), (24, 0), (48, 24) and (24, 48) trace a circle
            // of radius 24 centred in the viewport.
            moveTo(0.0f, 24.0f)
            curveTo(0.0f, 10.7452f, 10.7452f, 0.0f, 24.0f, 0.0f)
            curveTo(37.2548f, 0.0f, 48.0f, 10.7452f, 48.0f, 24.0f)
            curveTo(48.0f, 37.2548f, 37.2548f, 48.0f, 24.0f, 48.0f)
            curveTo(10.7452f, 48.0f, 0.0f, 37.2548f, 0.0f, 24.0f)
            close()
        }
        // The red disc has the same outline as the white one, so the white shows only where this
        // path leaves a gap.
        path(
            fill = SolidColor(Color(0xFFD9272E)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 1.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 1.0f,
            pathFillType = PathFillType.NonZero
        ) {
            // This disc runs top, left, bottom, right, the reverse of the letter contour that
            // follows. Under NonZero the letter's interior therefore sums to zero winding and is
            // left unpainted.
            moveTo(24.0f, 0.0f)
            curveTo(10.7449f, 0.0f, 0.0f, 10.7449f, 0.0f, 24.0f)
            curveTo(0.0f, 37.2551f, 10.7449f, 48.0f, 24.0f, 48.0f)
            curveTo(37.2551f, 48.0f, 48.0f, 37.2551f, 48.0f, 24.0f)
            curveTo(48.0f, 10.7449f, 37.2551f, 0.0f, 24.0f, 0.0f)
            close()
            // The letter contour starts at the bottom-right corner, and each short curve rounds a
            // corner. This one moves 0.7438 left and down to (35.7144, 33.2308).
            moveTo(36.4582f, 32.487f)
            curveTo(36.4582f, 32.8987f, 36.1262f, 33.2308f, 35.7144f, 33.2308f)
            horizontalLineTo(32.58f)
            curveTo(32.1682f, 33.2308f, 31.8362f, 32.8987f, 31.8362f, 32.487f)
            verticalLineTo(22.8312f)
            curveTo(31.8362f, 22.7515f, 31.7432f, 22.7117f, 31.6768f, 22.7648f)
            // Both diagonals run at 45 degrees: this one goes from (31.6768, 22.7648) to (25.036,
            // 29.4056), 6.6408 on each axis, and its mirror on the left covers the same distance.
            lineTo(25.036f, 29.4056f)
            curveTo(24.4649f, 29.9768f, 23.5219f, 29.9768f, 22.9507f, 29.4056f)
            lineTo(16.3099f, 22.7648f)
            curveTo(16.2568f, 22.7117f, 16.1505f, 22.7515f, 16.1505f, 22.8312f)
            verticalLineTo(32.487f)
            curveTo(16.1505f, 32.8987f, 15.8185f, 33.2308f, 15.4068f, 33.2308f)
            horizontalLineTo(12.2723f)
            curveTo(11.8605f, 33.2308f, 11.5285f, 32.8987f, 11.5285f, 32.487f)
            verticalLineTo(15.513f)
            curveTo(11.5285f, 15.1013f, 11.8605f, 14.7692f, 12.2723f, 14.7692f)
            horizontalLineTo(14.4239f)
            curveTo(14.8091f, 14.7692f, 15.1942f, 14.9286f, 15.4732f, 15.2075f)
            // Upper inner diagonal down to the notch near (23.7344, 23.4687). Each leg of the
            // letter is 4.622 units wide, from 11.5285 to 16.1505 and from 31.8362 to 36.4582.
            lineTo(23.7344f, 23.4687f)
            curveTo(23.8805f, 23.6148f, 24.1063f, 23.6148f, 24.2524f, 23.4687f)
            lineTo(32.5136f, 15.2075f)
            curveTo(32.7925f, 14.9286f, 33.1644f, 14.7692f, 33.5628f, 14.7692f)
            horizontalLineTo(35.7144f)
            curveTo(36.1262f, 14.7692f, 36.4582f, 15.1013f, 36.4582f, 15.513f)
            verticalLineTo(32.487f)
            verticalLineTo(32.487f)
            close()
        }
    }.build()
    // Stored so that the check at the top returns it on the next call.
    cachedIcon = icon
    return icon
}
