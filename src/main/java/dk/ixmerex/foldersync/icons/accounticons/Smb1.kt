/*
 * Draws a square icon as a Compose ImageVector and keeps it in a file-level cache, so the vector
 * is built once and then reused. The first path fills the whole 192 by 192 viewport with an opaque
 * rounded square. The second path draws several closed white glyph outlines on top of it, because
 * paths are painted in the order they are added. All subpaths of the second path share one fill.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Cache for the built vector; it is null until the first call to getSmb1 and then holds the same
 * instance for every later call.
 */
private var _icSmb1: ImageVector? = null

/**
 * Returns the cached vector when there is one; otherwise it builds the vector, stores it, and
 * returns it.
 */
fun AccountIcons.getSmb1(): ImageVector {
    // The non-null assertion is needed because a mutable top-level property cannot be smart-cast
    // after the null check.
    if (_icSmb1 != null) return _icSmb1!!

    // The viewport units equal the default size in dp, so one unit is 1 dp at 192 dp; drawn at 48
    // dp, each unit scales by 0.25.
    _icSmb1 = ImageVector.Builder(
        name = "IcSmb1",
        defaultWidth = 192.0.dp,
        defaultHeight = 192.0.dp,
        viewportWidth = 192f,
        viewportHeight = 192f,
    ).apply {
        path(
            fill = SolidColor(Color(0xFF4170B9)),
        ) {
            // The outline runs clockwise around the square; each arcTo call rounds one corner with
            // radius 8.
            moveTo(8f, 0f)
            lineTo(184f, 0f)
            // This call is a quarter circle from (184, 0) to (192, 8) centred at (184, 8); the
            // false/true flags choose the small arc with the positive sweep.
            arcTo(8f, 8f, 0f, false, true, 192f, 8f)
            lineTo(192f, 184f)
            arcTo(8f, 8f, 0f, false, true, 184f, 192f)
            lineTo(8f, 192f)
            arcTo(8f, 8f, 0f, false, true, 0f, 184f)
            lineTo(0f, 8f)
            arcTo(8f, 8f, 0f, false, true, 8f, 0f)
            close()
        }
        path(
            fill = SolidColor(Color(0xFFFFFFFF)),
        ) {
            // The glyph outlines span y from about 74.64 to 115.55, so their vertical centre is
            // about 95.1, close to the canvas centre at 96.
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
            // This flat cut is 45.74 − 37.59 = 8.15 units wide and forms the blunt end of the
            // curved stroke; the matching cut below is 23.4 − 15.17 = 8.23 wide.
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
            // A V-shaped strut whose top edges are 6.95 units wide and whose tip meets the
            // baseline at y 115.
            moveTo(55.09f, 75.19f)
            horizontalLineTo(62.04f)
            // The inner point sits at x 72.27, which matches the midpoint of the two side bars:
            // (51.35 + 93.21) / 2 = 72.28.
            lineTo(72.27f, 104.42f)
            lineTo(82.49f, 75.19f)
            horizontalLineTo(89.44f)
            lineTo(75.05f, 115.0f)
            horizontalLineTo(69.48f)
            lineTo(55.09f, 75.19f)
            close()
            // Left bar; its inner edge slants from 58.27 at the top to 59.52 at y 103.68 before
            // dropping straight to the baseline.
            moveTo(51.35f, 75.19f)
            horizontalLineTo(58.27f)
            lineTo(59.52f, 103.68f)
            verticalLineTo(115.0f)
            horizontalLineTo(51.35f)
            verticalLineTo(75.19f)
            close()
            // Right bar, a mirror of the left one, with its inner edge slanting from 86.27 to
            // 85.01.
            moveTo(86.27f, 75.19f)
            horizontalLineTo(93.21f)
            verticalLineTo(115.0f)
            horizontalLineTo(85.01f)
            verticalLineTo(103.68f)
            lineTo(86.27f, 75.19f)
            close()
            // This subpath and the next one build a bowl-shaped glyph in two halves, upper and
            // lower. They share the stem from x 100.4 to 108.61 and the join near y 91.89 to
            // 97.53.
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
            // Lower half; its curves run from the join at y 97.53 down to the baseline at y 115.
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
            // A stem 168.49 − 160.61 = 7.88 units wide from y 75.11 to 115. It has a slanted flag
            // that reaches left to x 151.15.
            moveTo(168.49f, 75.11f)
            verticalLineTo(115.0f)
            horizontalLineTo(160.61f)
            verticalLineTo(84.18f)
            lineTo(151.15f, 87.19f)
            verticalLineTo(80.98f)
            lineTo(167.64f, 75.11f)
            horizontalLineTo(168.49f)
            close()
        }
    }.build()

    // Same smart-cast limit as above; the property was just assigned, so it is not null here.
    return _icSmb1!!
}
