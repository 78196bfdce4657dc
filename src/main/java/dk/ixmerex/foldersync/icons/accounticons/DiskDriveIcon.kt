/*
 * Builds a 24 by 24 black disk-drive icon and caches it in a file-private variable on the first
 * call. A single group holds two filled paths: the drive's sloped upper body, and the lower body
 * with a small rectangular cut-out. A 0.525-unit gap, from y 12.875 to y 13.4, separates the two
 * paths.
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
 * Stays null until the first call and afterwards always holds the same built icon.
 */
private var diskDriveIcon: ImageVector? = null

public fun AccountIcons.getDiskDriveIcon(): ImageVector {
    if (diskDriveIcon != null) return diskDriveIcon!!
    diskDriveIcon = Builder(name = "IconDiskDriveIcon", defaultWidth = 24.dp, defaultHeight = 24.dp,
        viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
      // The group applies no transform, so its paths draw in plain viewport coordinates.
      group {
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
            strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
            pathFillType = NonZero) {
          moveTo(20.1859f, 5.51026f)
          curveTo(20.1076f, 5.247f, 19.9463f, 5.0161f, 19.726f, 4.8521f)
          curveTo(19.5058f, 4.688f, 19.2384f, 4.5996f, 18.9637f, 4.6f)
          horizontalLineTo(5.03628f)
          curveTo(4.7573f, 4.5998f, 4.4859f, 4.6913f, 4.264f, 4.8603f)
          curveTo(4.042f, 5.0294f, 3.8817f, 5.2667f, 3.8078f, 5.5357f)
          // The upper body's rounded top corners end at this slanted side. The side meets the flat
          // bottom edge at y 12.875, which spans the full width from x 2 to x 22.
          lineTo(2.0f, 12.875f)
          horizontalLineTo(22.0f)
          lineTo(20.1859f, 5.51026f)
          close()
        }
        path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
            strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
            pathFillType = NonZero) {
          moveTo(2.0f, 13.4f)
          verticalLineTo(18.0667f)
          curveTo(2.0f, 18.4203f, 2.1317f, 18.7594f, 2.3661f, 19.0095f)
          curveTo(2.6005f, 19.2595f, 2.9185f, 19.4f, 3.25f, 19.4f)
          horizontalLineTo(20.75f)
          curveTo(21.0815f, 19.4f, 21.3995f, 19.2595f, 21.6339f, 19.0095f)
          curveTo(21.8683f, 18.7594f, 22.0f, 18.4203f, 22.0f, 18.0667f)
          verticalLineTo(13.4f)
          horizontalLineTo(2.0f)
          close()
          // This second subpath winds opposite to the outer box. Its shoelace sums are about +6.7
          // against -240 for the box, so under non-zero filling the windings cancel and the
          // rectangle from x 17 to 19.5, y 15.4 to 16.73, shows as a hole.
          moveTo(19.5f, 16.7333f)
          horizontalLineTo(17.0f)
          verticalLineTo(15.4f)
          horizontalLineTo(19.5f)
          verticalLineTo(16.7333f)
          close()
        }
      }
    }.build()
    return diskDriveIcon!!
}
