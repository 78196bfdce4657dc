/*
 * Lazily builds a 192 by 192 vector icon and then caches it. The icon is a filled rounded square
 * with white glyph outlines drawn on top. getSmb2Icon checks the file-level smb2Icon field first
 * and only runs the ImageVector.Builder when the field is still null. It then stores the result in
 * that field, so every later call returns the same ImageVector instance.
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
 * Returns the cached vector when one exists, and otherwise builds, caches and returns it. The
 * icons argument is not read anywhere in this body.
 */
public fun getSmb2Icon(icons: AccountIcons): ImageVector {
  // Reads the field into a local so the null check and the return use the same value, which lets
  // the smart cast to non-null apply.
  val current = smb2Icon
  if (current != null) return current
  // The default size in dp equals the viewport size in units, so at the default size one path unit
  // maps to one dp. Any other drawn size scales every coordinate below by the same factor.
  val icon = Builder(name = "smb2", defaultWidth = 192.0.dp, defaultHeight = 192.0.dp,
        viewportWidth = 192.0f, viewportHeight = 192.0f).apply {
    // Draws the background first because later paths paint over earlier ones. The 0xFF alpha byte
    // makes this fill fully opaque. With stroke set to null, the stroke width, cap, join and miter
    // settings have no visible effect.
    path(fill = SolidColor(Color(0xFF4170B9)), stroke = null, strokeLineWidth = 0.0f,
        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
        pathFillType = NonZero) {
      // Traces the whole viewport clockwise as a square with corners of radius 8. For example, the
      // top edge runs from x=8 to x=184, and the arc then turns to (192, 8), one radius down the
      // right edge.
      moveTo(8.0f, 0.0f)
      lineTo(184.0f, 0.0f)
      // The arguments are the horizontal radius, the vertical radius, the rotation, the large-arc
      // flag and the positive-sweep flag, followed by the end point. A small positive arc of
      // radius 8 here yields a quarter circle.
      arcTo(8.0f, 8.0f, 0.0f, false, true, 192.0f, 8.0f)
      lineTo(192.0f, 184.0f)
      arcTo(8.0f, 8.0f, 0.0f, false, true, 184.0f, 192.0f)
      lineTo(8.0f, 192.0f)
      arcTo(8.0f, 8.0f, 0.0f, false, true, 0.0f, 184.0f)
      lineTo(0.0f, 8.0f)
      arcTo(8.0f, 8.0f, 0.0f, false, true, 8.0f, 0.0f)
      close()
    }
    // All white glyphs share this single path. Under NonZero filling, overlapping subpaths wound
    // the same way merge into one filled area. A region is left unfilled only where the winding
    // numbers cancel out.
    path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
        strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
        pathFillType = NonZero) {
      // The first closed subpath is a curved stroke outline built from cubic Béziers. It spans
      // roughly x 15 to 46 and y 74.6 to 115.6.
      moveTo(37.57f, 104.58f)
      curveTo(37.57f, 103.87f, 37.46f, 103.23f, 37.24f, 102.67f)
      curveTo(37.04f, 102.08f, 36.65f, 101.56f, 36.09f, 101.08f)
      curveTo(35.52f, 100.59f, 34.73f, 100.11f, 33.71f, 99.63f)
      curveTo(32.69f, 99.16f, 31.37f, 98.67f, 29.75f, 98.16f)
      curveTo(27.94f, 97.57f, 26.23f, 96.92f, 24.61f, 96.19f)
      curveTo(23.0f, 95.46f, 21.58f, 94.61f, 20.34f, 93.64f)
      curveTo(19.12f, 92.66f, 18.15f, 91.52f, 17.44f, 90.23f)
      curveTo(16.75f, 88.93f, 16.4f, 87.43f, 16.4f, 85.71f)
      curveTo(16.4f, 84.06f, 16.77f, 82.55f, 17.5f, 81.2f)
      curveTo(18.23f, 79.84f, 19.25f, 78.67f, 20.56f, 77.7f)
      curveTo(21.87f, 76.72f, 23.42f, 75.96f, 25.21f, 75.43f)
      curveTo(27.01f, 74.9f, 28.99f, 74.64f, 31.14f, 74.64f)
      curveTo(34.08f, 74.64f, 36.64f, 75.17f, 38.82f, 76.23f)
      curveTo(41.01f, 77.28f, 42.71f, 78.73f, 43.91f, 80.57f)
      curveTo(45.13f, 82.42f, 45.74f, 84.52f, 45.74f, 86.89f)
      // horizontalLineTo is absolute, so it moves only x to 37.59 and keeps the current y of
      // 86.89. This makes a flat cut at the end of the curve.
      horizontalLineTo(37.59f)
      curveTo(37.59f, 85.72f, 37.35f, 84.7f, 36.86f, 83.83f)
      curveTo(36.38f, 82.93f, 35.65f, 82.23f, 34.67f, 81.72f)
      curveTo(33.7f, 81.21f, 32.48f, 80.96f, 31.0f, 80.96f)
      curveTo(29.58f, 80.96f, 28.4f, 81.18f, 27.45f, 81.61f)
      curveTo(26.5f, 82.03f, 25.79f, 82.61f, 25.32f, 83.34f)
      curveTo(24.84f, 84.05f, 24.61f, 84.85f, 24.61f, 85.74f)
      curveTo(24.61f, 86.42f, 24.77f, 87.03f, 25.1f, 87.57f)
      curveTo(25.44f, 88.12f, 25.95f, 88.63f, 26.63f, 89.11f)
      curveTo(27.3f, 89.58f, 28.13f, 90.03f, 29.12f, 90.45f)
      curveTo(30.1f, 90.86f, 31.24f, 91.27f, 32.54f, 91.68f)
      curveTo(34.7f, 92.33f, 36.61f, 93.07f, 38.25f, 93.89f)
      curveTo(39.91f, 94.71f, 41.29f, 95.63f, 42.41f, 96.65f)
      curveTo(43.52f, 97.67f, 44.36f, 98.83f, 44.92f, 100.13f)
      curveTo(45.49f, 101.42f, 45.77f, 102.89f, 45.77f, 104.53f)
      curveTo(45.77f, 106.26f, 45.43f, 107.81f, 44.76f, 109.18f)
      curveTo(44.08f, 110.54f, 43.11f, 111.7f, 41.83f, 112.65f)
      curveTo(40.56f, 113.6f, 39.03f, 114.32f, 37.27f, 114.81f)
      curveTo(35.5f, 115.3f, 33.52f, 115.55f, 31.33f, 115.55f)
      curveTo(29.36f, 115.55f, 27.42f, 115.29f, 25.51f, 114.78f)
      curveTo(23.59f, 114.25f, 21.85f, 113.46f, 20.29f, 112.4f)
      curveTo(18.74f, 111.35f, 17.5f, 110.0f, 16.57f, 108.36f)
      curveTo(15.64f, 106.71f, 15.17f, 104.77f, 15.17f, 102.53f)
      horizontalLineTo(23.4f)
      curveTo(23.4f, 103.77f, 23.59f, 104.82f, 23.98f, 105.68f)
      curveTo(24.36f, 106.53f, 24.9f, 107.22f, 25.59f, 107.75f)
      curveTo(26.3f, 108.28f, 27.14f, 108.67f, 28.11f, 108.9f)
      curveTo(29.09f, 109.14f, 30.17f, 109.26f, 31.33f, 109.26f)
      curveTo(32.75f, 109.26f, 33.92f, 109.06f, 34.83f, 108.66f)
      curveTo(35.76f, 108.25f, 36.45f, 107.7f, 36.88f, 106.99f)
      curveTo(37.34f, 106.28f, 37.57f, 105.47f, 37.57f, 104.58f)
      close()
      // Draws a V outline from the top band at y=75.19 down to a flat base between x=69.48 and
      // x=75.05 at y=115.
      moveTo(55.09f, 75.19f)
      horizontalLineTo(62.04f)
      lineTo(72.27f, 104.42f)
      lineTo(82.49f, 75.19f)
      horizontalLineTo(89.44f)
      lineTo(75.05f, 115.0f)
      horizontalLineTo(69.48f)
      lineTo(55.09f, 75.19f)
      close()
      // Adds the left and right upright bars beside the V. Each bar slants slightly at its inner
      // edge, from x=58.27 at the top to x=59.52 at y=103.68, so it overlaps the V.
      moveTo(51.35f, 75.19f)
      horizontalLineTo(58.27f)
      lineTo(59.52f, 103.68f)
      verticalLineTo(115.0f)
      horizontalLineTo(51.35f)
      verticalLineTo(75.19f)
      close()
      moveTo(86.27f, 75.19f)
      horizontalLineTo(93.21f)
      verticalLineTo(115.0f)
      horizontalLineTo(85.01f)
      verticalLineTo(103.68f)
      lineTo(86.27f, 75.19f)
      close()
      // Draws an outlined shape with a bowl. It is split into an upper subpath and a lower subpath
      // that overlap around y 91.89 to 97.53. Under NonZero filling they render as one solid
      // outline.
      moveTo(115.99f, 97.53f)
      horizontalLineTo(105.76f)
      lineTo(105.71f, 91.89f)
      horizontalLineTo(114.29f)
      curveTo(115.81f, 91.89f, 117.05f, 91.7f, 118.01f, 91.32f)
      curveTo(118.98f, 90.92f, 119.7f, 90.35f, 120.17f, 89.6f)
      curveTo(120.66f, 88.83f, 120.91f, 87.9f, 120.91f, 86.81f)
      curveTo(120.91f, 85.57f, 120.67f, 84.57f, 120.2f, 83.8f)
      curveTo(119.74f, 83.04f, 119.02f, 82.48f, 118.04f, 82.13f)
      curveTo(117.07f, 81.79f, 115.82f, 81.61f, 114.29f, 81.61f)
      horizontalLineTo(108.61f)
      verticalLineTo(115.0f)
      horizontalLineTo(100.4f)
      verticalLineTo(75.19f)
      horizontalLineTo(114.29f)
      curveTo(116.61f, 75.19f, 118.68f, 75.41f, 120.5f, 75.84f)
      curveTo(122.34f, 76.28f, 123.9f, 76.95f, 125.18f, 77.84f)
      curveTo(126.45f, 78.73f, 127.43f, 79.86f, 128.1f, 81.23f)
      curveTo(128.78f, 82.58f, 129.11f, 84.18f, 129.11f, 86.04f)
      curveTo(129.11f, 87.68f, 128.74f, 89.2f, 127.99f, 90.58f)
      curveTo(127.26f, 91.97f, 126.11f, 93.1f, 124.52f, 93.97f)
      curveTo(122.95f, 94.85f, 120.9f, 95.33f, 118.37f, 95.42f)
      lineTo(115.99f, 97.53f)
      close()
      // The lower bowl closes back at its own start point, (115.63, 115.0), on the baseline.
      moveTo(115.63f, 115.0f)
      horizontalLineTo(103.52f)
      lineTo(106.72f, 108.6f)
      horizontalLineTo(115.63f)
      curveTo(117.07f, 108.6f, 118.25f, 108.37f, 119.16f, 107.92f)
      curveTo(120.07f, 107.44f, 120.75f, 106.81f, 121.18f, 106.0f)
      curveTo(121.62f, 105.2f, 121.84f, 104.28f, 121.84f, 103.24f)
      curveTo(121.84f, 102.08f, 121.64f, 101.06f, 121.24f, 100.21f)
      curveTo(120.86f, 99.35f, 120.24f, 98.69f, 119.38f, 98.24f)
      curveTo(118.52f, 97.76f, 117.39f, 97.53f, 115.99f, 97.53f)
      horizontalLineTo(108.09f)
      lineTo(108.14f, 91.89f)
      horizontalLineTo(117.98f)
      lineTo(119.87f, 94.11f)
      curveTo(122.3f, 94.07f, 124.25f, 94.5f, 125.72f, 95.39f)
      curveTo(127.22f, 96.27f, 128.3f, 97.41f, 128.98f, 98.81f)
      curveTo(129.67f, 100.22f, 130.02f, 101.72f, 130.02f, 103.32f)
      curveTo(130.02f, 105.88f, 129.46f, 108.03f, 128.35f, 109.78f)
      curveTo(127.24f, 111.51f, 125.6f, 112.81f, 123.45f, 113.69f)
      curveTo(121.32f, 114.56f, 118.71f, 115.0f, 115.63f, 115.0f)
      close()
      // Draws the last glyph, whose flat base runs along y=115 from x=149.29 to x=176.53. The
      // subpath starts at the base's top-right corner.
      moveTo(176.53f, 108.85f)
      verticalLineTo(115.0f)
      horizontalLineTo(149.29f)
      verticalLineTo(109.75f)
      lineTo(162.17f, 95.94f)
      curveTo(163.47f, 94.5f, 164.49f, 93.23f, 165.23f, 92.14f)
      curveTo(165.98f, 91.03f, 166.52f, 90.04f, 166.85f, 89.16f)
      curveTo(167.19f, 88.27f, 167.37f, 87.42f, 167.37f, 86.62f)
      curveTo(167.37f, 85.41f, 167.17f, 84.38f, 166.77f, 83.53f)
      curveTo(166.37f, 82.65f, 165.77f, 81.98f, 164.99f, 81.5f)
      curveTo(164.22f, 81.03f, 163.27f, 80.79f, 162.15f, 80.79f)
      curveTo(160.94f, 80.79f, 159.9f, 81.08f, 159.03f, 81.67f)
      curveTo(158.17f, 82.25f, 157.51f, 83.06f, 157.06f, 84.1f)
      curveTo(156.62f, 85.14f, 156.4f, 86.32f, 156.4f, 87.63f)
      horizontalLineTo(148.5f)
      curveTo(148.5f, 85.26f, 149.07f, 83.09f, 150.2f, 81.12f)
      curveTo(151.33f, 79.13f, 152.92f, 77.56f, 154.98f, 76.39f)
      curveTo(157.04f, 75.21f, 159.48f, 74.61f, 162.31f, 74.61f)
      curveTo(165.1f, 74.61f, 167.45f, 75.07f, 169.36f, 75.98f)
      curveTo(171.3f, 76.87f, 172.75f, 78.17f, 173.74f, 79.86f)
      curveTo(174.74f, 81.54f, 175.24f, 83.55f, 175.24f, 85.88f)
      curveTo(175.24f, 87.19f, 175.03f, 88.48f, 174.61f, 89.73f)
      curveTo(174.19f, 90.97f, 173.59f, 92.21f, 172.81f, 93.45f)
      curveTo(172.04f, 94.67f, 171.11f, 95.91f, 170.02f, 97.17f)
      curveTo(168.93f, 98.43f, 167.71f, 99.73f, 166.38f, 101.08f)
      lineTo(159.46f, 108.85f)
      horizontalLineTo(176.53f)
      close()
    }
  }.build()
  // also stores the new vector in the cache and still returns it, so the first call and later
  // calls hand back the same object.
  return icon.also { smb2Icon = it }
}

/**
 * Holds the cache for the built vector. It is null until the first call to getSmb2Icon and is
 * never cleared in this file.
 */
private var smb2Icon: ImageVector? = null
