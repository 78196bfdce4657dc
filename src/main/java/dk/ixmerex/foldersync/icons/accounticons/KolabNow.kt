/*
 * Lazily builds a 48-by-48 vector icon from three opaque filled paths and keeps it in a file-level
 * cache. The first call runs the builder and stores the result. Every later call returns that same
 * instance without rebuilding. The paths are drawn in order, so each one paints over the ones
 * before it.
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
 * Holds the built icon after the first call; null means no icon has been built yet.
 */
private var kolabNowIcon: ImageVector? = null

public fun getKolabNow(icons: AccountIcons): ImageVector {
  // Reads the cached value once into a local so the null check and the return act on the same
  // value.
  val existing = kolabNowIcon
  if (existing != null) return existing
  // The viewport equals the default size, so one path unit maps to one dp.
  val result = ImageVector.Builder(name = "kolabnow", defaultWidth = 48.0.dp, defaultHeight =
      48.0.dp, viewportWidth = 48.0f, viewportHeight = 48.0f).apply {
    // Draws the full background square. Each cubic has both control points on the line between its
    // endpoints, so every edge is straight; for example, the top edge runs from (0,0) to (48,0)
    // through (15.84,0) and (31.68,0).
    path(fill = SolidColor(Color(0xFFF0A53A)), stroke = null, strokeLineWidth = 1.0f,
        strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
        pathFillType = NonZero) {
      moveTo(0.0f, 0.0f)
      curveTo(15.84f, 0.0f, 31.68f, 0.0f, 48.0f, 0.0f)
      curveTo(48.0f, 15.84f, 48.0f, 31.68f, 48.0f, 48.0f)
      curveTo(32.16f, 48.0f, 16.32f, 48.0f, 0.0f, 48.0f)
      curveTo(0.0f, 32.16f, 0.0f, 16.32f, 0.0f, 0.0f)
      close()
    }
    // Draws a light, open curved band over the background. It runs from (30,7) around the left
    // side and ends near (22,41) and (27,41).
    path(fill = SolidColor(Color(0xFFFAE2BF)), stroke = null, strokeLineWidth = 1.0f,
        strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
        pathFillType = NonZero) {
      moveTo(30.0f, 7.0f)
      curveTo(34.907f, 9.32f, 37.811f, 12.718f, 41.0f, 17.0f)
      curveTo(42.81f, 22.431f, 42.701f, 27.097f, 40.313f, 32.25f)
      curveTo(38.387f, 35.688f, 36.438f, 37.954f, 33.0f, 40.0f)
      curveTo(29.688f, 40.75f, 29.688f, 40.75f, 27.0f, 41.0f)
      curveTo(29.0f, 39.0f, 29.0f, 39.0f, 32.438f, 37.25f)
      curveTo(36.204f, 35.1f, 37.666f, 33.239f, 39.0f, 29.0f)
      curveTo(39.663f, 23.908f, 39.604f, 20.187f, 37.25f, 15.563f)
      curveTo(32.988f, 10.708f, 30.052f, 9.352f, 23.75f, 8.625f)
      curveTo(18.831f, 9.117f, 15.735f, 10.812f, 12.0f, 14.0f)
      curveTo(8.827f, 18.463f, 8.223f, 22.678f, 9.0f, 28.0f)
      curveTo(10.72f, 32.707f, 12.845f, 35.23f, 17.0f, 38.0f)
      curveTo(19.679f, 39.24f, 19.679f, 39.24f, 22.0f, 40.0f)
      curveTo(22.0f, 40.33f, 22.0f, 40.66f, 22.0f, 41.0f)
      curveTo(17.806f, 40.753f, 15.546f, 40.447f, 12.25f, 37.75f)
      curveTo(7.546f, 32.001f, 6.439f, 28.263f, 6.656f, 20.875f)
      curveTo(7.296f, 15.527f, 10.118f, 12.552f, 14.0f, 9.125f)
      curveTo(18.89f, 5.861f, 24.363f, 6.16f, 30.0f, 7.0f)
      close()
    }
    // Overlays the lower-left stretch of the band, between (7,29) and (22,41), in a slightly
    // different tint; it must come after the band to show on top.
    path(fill = SolidColor(Color(0xFFFADFB8)), stroke = null, strokeLineWidth = 1.0f,
        strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
        pathFillType = NonZero) {
      moveTo(8.0f, 28.0f)
      curveTo(8.66f, 28.99f, 9.32f, 29.98f, 10.0f, 31.0f)
      curveTo(13.612f, 35.954f, 16.218f, 37.959f, 22.0f, 40.0f)
      curveTo(22.0f, 40.33f, 22.0f, 40.66f, 22.0f, 41.0f)
      curveTo(17.849f, 40.756f, 15.546f, 40.435f, 12.25f, 37.813f)
      curveTo(9.995f, 34.994f, 8.456f, 32.294f, 7.0f, 29.0f)
      curveTo(7.33f, 28.67f, 7.66f, 28.34f, 8.0f, 28.0f)
      close()
    }
  }.build()
  // Stores the icon before returning it, so the next call takes the early return.
  kolabNowIcon = result
  return result
}
