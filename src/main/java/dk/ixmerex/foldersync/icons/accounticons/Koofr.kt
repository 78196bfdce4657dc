/*
 * Lazily builds a 512-by-512 vector icon from three filled paths of the same opaque green and
 * caches it in a file-level variable. The first call builds the icon and stores it. Later calls
 * return that stored instance. The paths leave 20-unit gaps between them: the top shape ends at
 * y=291.5 and the lower pieces start at y=311.5. The lower-left piece ends at x=245.5 and the
 * lower-right piece starts at x=265.5.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Bevel
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Null until the first call finishes building; after that it holds the icon returned by every
 * call.
 */
private var koofrIcon: ImageVector? = null

public fun getKoofr(icons: AccountIcons): ImageVector {
  // Reads the cache once into a local, so the check and the return use one value.
  val existing = koofrIcon
  if (existing != null) return existing
  // Viewport and default size are both 512, so path units map one-to-one to dp.
  val result = ImageVector.Builder(name = "koofr", defaultWidth = 512.0.dp, defaultHeight =
      512.0.dp, viewportWidth = 512.0f, viewportHeight = 512.0f).apply {
    // Draws the upper shape. It spans x 15.5 to 495.5 and y 15.5 to 291.5, with a notch from x
    // 245.5 to 265.5 that reaches down from y=69.5. Control points that lie on the segment give
    // straight edges, as in the run from (375.5,106.5) to (495.5,106.5).
    path(fill = SolidColor(Color(0xFF71BA05)), stroke = null, strokeLineWidth = 1.0f,
        strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
        pathFillType = NonZero) {
      moveTo(179.5f, 15.5f)
      curveTo(230.5f, 15.33f, 281.5f, 15.5f, 332.5f, 16.0f)
      curveTo(357.13f, 21.97f, 371.3f, 37.47f, 375.0f, 62.5f)
      curveTo(375.5f, 77.16f, 375.67f, 91.83f, 375.5f, 106.5f)
      curveTo(415.5f, 106.5f, 455.5f, 106.5f, 495.5f, 106.5f)
      curveTo(495.5f, 168.17f, 495.5f, 229.83f, 495.5f, 291.5f)
      curveTo(452.48f, 291.94f, 409.48f, 291.44f, 366.5f, 290.0f)
      curveTo(313.86f, 279.7f, 281.03f, 248.53f, 268.0f, 196.5f)
      curveTo(267.11f, 191.53f, 266.45f, 186.53f, 266.0f, 181.5f)
      curveTo(265.5f, 144.17f, 265.33f, 106.83f, 265.5f, 69.5f)
      curveTo(258.83f, 69.5f, 252.17f, 69.5f, 245.5f, 69.5f)
      curveTo(245.67f, 106.83f, 245.5f, 144.17f, 245.0f, 181.5f)
      curveTo(239.94f, 228.49f, 216.11f, 261.99f, 173.5f, 282.0f)
      curveTo(164.14f, 285.76f, 154.48f, 288.42f, 144.5f, 290.0f)
      curveTo(101.52f, 291.44f, 58.52f, 291.94f, 15.5f, 291.5f)
      curveTo(15.5f, 229.83f, 15.5f, 168.17f, 15.5f, 106.5f)
      curveTo(55.83f, 106.5f, 96.17f, 106.5f, 136.5f, 106.5f)
      curveTo(136.33f, 90.83f, 136.5f, 75.16f, 137.0f, 59.5f)
      curveTo(142.21f, 36.13f, 156.37f, 21.46f, 179.5f, 15.5f)
      close()
    }
    // Draws the lower-left piece: a rectangle from (15.5,311.5) to (245.5,495.5) whose upper-right
    // corner is rounded by the cubic ending at (242,401.5).
    path(fill = SolidColor(Color(0xFF71BA05)), stroke = null, strokeLineWidth = 1.0f,
        strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
        pathFillType = NonZero) {
      moveTo(15.5f, 311.5f)
      curveTo(58.86f, 311.05f, 102.19f, 311.55f, 145.5f, 313.0f)
      curveTo(195.52f, 323.02f, 227.69f, 352.52f, 242.0f, 401.5f)
      curveTo(243.43f, 408.1f, 244.43f, 414.77f, 245.0f, 421.5f)
      curveTo(245.5f, 446.16f, 245.67f, 470.83f, 245.5f, 495.5f)
      curveTo(168.83f, 495.5f, 92.17f, 495.5f, 15.5f, 495.5f)
      curveTo(15.5f, 434.17f, 15.5f, 372.83f, 15.5f, 311.5f)
      close()
    }
    // Draws the lower-right piece. It mirrors the left one from x=265.5 to 495.5, with its curved
    // edge along the upper left.
    path(fill = SolidColor(Color(0xFF71BA05)), stroke = null, strokeLineWidth = 1.0f,
        strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
        pathFillType = NonZero) {
      moveTo(374.5f, 311.5f)
      curveTo(414.83f, 311.5f, 455.17f, 311.5f, 495.5f, 311.5f)
      curveTo(495.5f, 372.83f, 495.5f, 434.17f, 495.5f, 495.5f)
      curveTo(418.83f, 495.5f, 342.17f, 495.5f, 265.5f, 495.5f)
      curveTo(265.08f, 467.81f, 265.58f, 440.14f, 267.0f, 412.5f)
      curveTo(279.49f, 353.84f, 315.32f, 320.18f, 374.5f, 311.5f)
      close()
    }
  }.build()
  // Caches the icon before returning, so later calls skip the builder.
  koofrIcon = result
  return result
}
