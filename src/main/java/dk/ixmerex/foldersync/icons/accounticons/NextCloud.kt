/*
 * Builds a 512 by 512 vector icon, a blue rounded square with three white rings in a row across
 * its middle, and caches it in a file-level variable so it is built only on the first call.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

// Cached icon, built on first access.
private var nextCloudIcon: ImageVector? = null

/**
 * Returns the cached instance when there is one; otherwise the builder runs and the also block
 * stores the result.
 */
public fun AccountIcons.getNextCloud(): ImageVector = nextCloudIcon ?: ImageVector.Builder(
    name = "nextcloud",
    defaultWidth = 512.dp,
    defaultHeight = 512.dp,
    viewportWidth = 512f,
    viewportHeight = 512f
).apply {
    // Straight edges inset by the corner radius 2.9296875 alternate with quarter arcs of that
    // radius. Sweep flag true turns each corner clockwise in the y-down viewport, for example from
    // 509.07,0 to 512,2.93.
    path(fill = SolidColor(Color(0xFF0082C9)), stroke = null, strokeAlpha = 1f, strokeLineWidth = 1f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1f, pathFillType = NonZero) {
        moveTo(2.9296875f, 0.0f)
        horizontalLineTo(509.0703f)
        arcTo(2.9296875f, 2.9296875f, 0.0f, false, true, 512.0f, 2.9296875f)
        verticalLineTo(509.0703f)
        arcTo(2.9296875f, 2.9296875f, 0.0f, false, true, 509.0703f, 512.0f)
        horizontalLineTo(2.9296875f)
        arcTo(2.9296875f, 2.9296875f, 0.0f, false, true, 0.0f, 509.0703f)
        verticalLineTo(2.9296875f)
        arcTo(2.9296875f, 2.9296875f, 0.0f, false, true, 2.9296875f, 0.0f)
        close()
    }
    group() {
        // With fill null, only the 33-unit stroke paints and the blue shows through the centre.
        // Two quarter arcs are followed by a half arc back to the start: 80,256 and 160,256 lie 80
        // apart, twice the radius 40, so the ring is centred at 120,256.
        path(fill = null, fillAlpha = 1f, stroke = SolidColor(Color(0xFFFFFFFF)), strokeAlpha = 1f, strokeLineWidth = 33.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1f, pathFillType = NonZero) {
            moveTo(160.0f, 256.0f)
            arcTo(40.0f, 40.0f, 0.0f, false, true, 120.0f, 296.0f)
            arcTo(40.0f, 40.0f, 0.0f, false, true, 80.0f, 256.0f)
            arcTo(40.0f, 40.0f, 0.0f, false, true, 160.0f, 256.0f)
            close()
        }
        // Radius 71 at 256,256 with the stroke reaches x 168.5 to 343.5, overlapping the small
        // rings, which reach 176.5 and 335.5.
        path(fill = null, fillAlpha = 1f, stroke = SolidColor(Color(0xFFFFFFFF)), strokeAlpha = 1f, strokeLineWidth = 33.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1f, pathFillType = NonZero) {
            moveTo(327.0f, 256.0f)
            arcTo(71.0f, 71.0f, 0.0f, false, true, 256.0f, 327.0f)
            arcTo(71.0f, 71.0f, 0.0f, false, true, 185.0f, 256.0f)
            arcTo(71.0f, 71.0f, 0.0f, false, true, 327.0f, 256.0f)
            close()
        }
        path(fill = null, fillAlpha = 1f, stroke = SolidColor(Color(0xFFFFFFFF)), strokeAlpha = 1f, strokeLineWidth = 33.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1f, pathFillType = NonZero) {
            moveTo(432.0f, 256.0f)
            arcTo(40.0f, 40.0f, 0.0f, false, true, 392.0f, 296.0f)
            arcTo(40.0f, 40.0f, 0.0f, false, true, 352.0f, 256.0f)
            arcTo(40.0f, 40.0f, 0.0f, false, true, 432.0f, 256.0f)
            close()
        }
    }
}.build().also { nextCloudIcon = it }
