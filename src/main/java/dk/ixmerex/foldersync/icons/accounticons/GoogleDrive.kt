/*
 * Defines a 200×173 dp vector icon on AccountIcons, using the same build-once-then-cache pattern
 * through a file-private nullable variable. It draws three straight-edged polygons with no curves,
 * in the order listed. Their vertices are shared or meet along common edges.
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

val AccountIcons.GoogleDrive: ImageVector get() {
    if (_GoogleDrive != null) {
        return _GoogleDrive!!
    }
    // The viewport width-to-height ratio (≈1.1545) is close to the dp ratio (≈1.1561). One unit is
    // about 0.1386 dp horizontally and 0.1384 dp vertically, so the scaling is almost uniform.
    _GoogleDrive = ImageVector.Builder(
        name = "IcGoogleDrive",
        defaultWidth = 200.dp,
        defaultHeight = 173.dp,
        viewportWidth = 1443.061f,
        viewportHeight = 1249.993f
    ).apply {
        path(
            fill = SolidColor(Color(0xFF3777E3)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(240.52f, 1249.99f)
            // This runs from (240.52, 1249.99) to (481.01, 833.33).
            lineToRelative(240.49f, -416.66f)
            // It ends at x = 1443.05, within about 0.01 of the viewport's right edge.
            horizontalLineToRelative(962.04f)
            // This returns to the bottom edge at (1202.54, 1249.99), making a parallelogram across
            // the bottom.
            lineToRelative(-240.51f, 416.66f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFFFFCF63)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(962.05f, 833.33f)
            // It ends at x = 1443.06, matching the bottom shape's right corner, so the two shapes
            // meet there.
            horizontalLineToRelative(481.01f)
            lineTo(962.05f, 0.0f)
            horizontalLineTo(481.02f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFF11A861)),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 0.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter,
            strokeLineMiter = 4.0f,
            pathFillType = PathFillType.NonZero
        ) {
            moveTo(0.0f, 833.33f)
            lineToRelative(240.52f, 416.66f)
            // After the previous line at (240.52, 1249.99), this reaches (721.53, 416.66).
            lineToRelative(481.01f, -833.33f)
            lineTo(481.02f, 0.0f)
            close()
        }
    }.build()
    return _GoogleDrive!!
}

/**
 * Cache for the GoogleDrive getter; it stays null until the first read.
 */
private var _GoogleDrive: ImageVector? = null
