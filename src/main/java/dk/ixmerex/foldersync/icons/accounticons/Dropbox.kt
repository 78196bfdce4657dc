/*
 * Lazily builds a 512 by 512 vector icon on the first call and keeps it in a file-private
 * variable, so later calls on AccountIcons return the cached ImageVector. It fills a square with
 * very slightly rounded corners. On top it draws one white path made of a diamond and a zigzag,
 * both traced with relative line segments.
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
 * Null until getDropbox first runs, and only that function assigns it.
 */
private var __dropbox: ImageVector? = null

public fun AccountIcons.getDropbox(): ImageVector {
    if (__dropbox != null) {
        return __dropbox!!
    }
    __dropbox = Builder(name = "dropbox", defaultWidth = 512.dp, defaultHeight = 512.dp,
                viewportWidth = 512.0f, viewportHeight = 512.0f).apply {
        path(fill = SolidColor(Color(0xFF0061FF)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                strokeLineMiter = 1.0f, pathFillType = NonZero) {
            // The corner radius is 2.9296875 units out of 512, so the background is nearly a plain
            // square.
            moveTo(2.9296875f, 0.0f)
            horizontalLineTo(509.0703f)
            arcTo(2.9296875f, 2.9296875f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                    512.0f, 2.9296875f)
            verticalLineTo(509.0703f)
            arcTo(2.9296875f, 2.9296875f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                    509.0703f, 512.0f)
            horizontalLineTo(2.9296875f)
            arcTo(2.9296875f, 2.9296875f, 0.0f, isMoreThanHalf = false, isPositiveArc = true, 0.0f,
                    509.0703f)
            verticalLineTo(2.9296875f)
            arcTo(2.9296875f, 2.9296875f, 0.0f, isMoreThanHalf = false, isPositiveArc = true,
                    2.9296875f, 0.0f)
            close()
        }
        path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, fillAlpha = 1.0f, strokeAlpha =
                1.0f, strokeLineWidth = 1.0f, strokeLineCap = Butt, strokeLineJoin = Miter,
                strokeLineMiter = 1.0f, pathFillType = NonZero) {
            // Diamond with corners (158,372), (256,435), (354,372) and (256,310), each found by
            // adding the relative offset to the previous point.
            moveTo(158.0f, 372.0f)
            lineToRelative(98.0f, 63.0f)
            lineToRelative(98.0f, -63.0f)
            lineToRelative(-98.0f, -62.0f)
            close()
            // After close() the current point returns to the subpath start (158,372), so this move
            // lands on (158,101).
            moveToRelative(0.0f, -271.0f)
            // Each offset adds to the prior point: from (158,101) the path visits (59,164),
            // (354,352), (453,289), (256,164), (354,101), (453,164), (158,352), (59,289) and
            // (256,164).
            lineToRelative(-99.0f, 63.0f)
            lineToRelative(295.0f, 188.0f)
            lineToRelative(99.0f, -63.0f)
            lineToRelative(-197.0f, -125.0f)
            lineToRelative(98.0f, -63.0f)
            lineToRelative(99.0f, 63.0f)
            lineToRelative(-295.0f, 188.0f)
            lineToRelative(-99.0f, -63.0f)
            // This subpath has no close(); filling treats it as closed with a line back to its
            // start at (158,101).
            lineToRelative(197.0f, -125.0f)
        }
    }
    .build()
    return __dropbox!!
}
