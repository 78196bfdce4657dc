/*
 * Lazily builds a 192 by 192 vector icon and exposes it as an extension property on AccountIcons.
 * The first read assembles an ImageVector from two filled paths and stores it in a private
 * top-level variable. Every later read returns that same instance. The first path paints a blue
 * rounded square. The second path is drawn after it, in opaque white, so its shapes land on top.
 * Nothing but the property's getter touches the cached variable.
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
 * An extension property cannot have a backing field, so the cache lives in the file-level _Smb3
 * declared below rather than in AccountIcons itself.
 */
val AccountIcons.Smb3: ImageVector
    get() {
        // On the first read _Smb3 is null and the builder below runs; from then on this branch
        // returns the stored vector without rebuilding it. The !! is needed because a mutable
        // top-level var cannot be smart-cast after the null check.
        if (_Smb3 != null) {
            return _Smb3!!
        }
        // Default size and viewport are both 192, so one viewport unit maps to 1dp at default
        // size; drawn at 48dp, for example, each unit scales to 48 / 192 = 0.25dp, and all
        // coordinates below stay in the 0 to 192 range.
        _Smb3 =
            Builder(
                name = "IcSmb3",
                defaultWidth = 192.0.dp,
                defaultHeight = 192.0.dp,
                viewportWidth = 192.0f,
                viewportHeight = 192.0f,
            ).apply {
                // Background path: stroke is null, so the stroke width, cap, join and miter values
                // have no visible effect and only the fill counts; the 0xFF alpha byte makes the
                // colour fully opaque.
                path(
                    fill = SolidColor(Color(0xFF4170B9)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = Butt,
                    strokeLineJoin = Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = NonZero,
                ) {
                    // Traces a square with rounded corners: each straight edge stops 8 units short
                    // of a corner, for example the top runs from x 8 to 184. Each arcTo then bends
                    // through a quarter circle of radius 8 to the next edge, with the small-arc
                    // flag false and the positive sweep flag true. Closing at (8, 0) returns
                    // exactly to the start point, so no gap remains.
                    moveTo(8.0f, 0.0f)
                    lineTo(184.0f, 0.0f)
                    arcTo(8.0f, 8.0f, 0.0f, false, true, 192.0f, 8.0f)
                    lineTo(192.0f, 184.0f)
                    arcTo(8.0f, 8.0f, 0.0f, false, true, 184.0f, 192.0f)
                    lineTo(8.0f, 192.0f)
                    arcTo(8.0f, 8.0f, 0.0f, false, true, 0.0f, 184.0f)
                    lineTo(0.0f, 8.0f)
                    arcTo(8.0f, 8.0f, 0.0f, false, true, 8.0f, 0.0f)
                    close()
                }
                // Foreground path in opaque white. All the contours from here to the end belong to
                // this one path and share its NonZero fill rule, so how they overlap and which way
                // each winds decides what is filled.
                path(
                    fill = SolidColor(Color(0xFFFFFFFF)),
                    stroke = null,
                    strokeLineWidth = 0.0f,
                    strokeLineCap = Butt,
                    strokeLineJoin = Miter,
                    strokeLineMiter = 4.0f,
                    pathFillType = NonZero,
                ) {
                    // First contour is a single closed outline made almost entirely of cubic
                    // curves, spanning roughly x 15 to 46 and y 74.6 to 115.6. Its inner and outer
                    // edges are traced in one loop, so the open areas come from the outline's
                    // shape rather than from a separate hole contour.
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
                    // This straight segment and the one at y 102.53 below cut across the ends of
                    // the curved band, joining its outer edge to its inner edge.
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
                    // V-shaped contour: the top runs from x 55.09 to 62.04, dips to the apex at
                    // (72.27, 104.42), rises to x 82.49 and 89.44, then falls to a flat bottom
                    // between x 69.48 and 75.05 at y 115.
                    moveTo(55.09f, 75.19f)
                    horizontalLineTo(62.04f)
                    lineTo(72.27f, 104.42f)
                    lineTo(82.49f, 75.19f)
                    horizontalLineTo(89.44f)
                    lineTo(75.05f, 115.0f)
                    horizontalLineTo(69.48f)
                    lineTo(55.09f, 75.19f)
                    close()
                    // Left vertical bar, x 51.35 to about 59.5, which overlaps the V's left arm.
                    // The V and both bars all run right along the top and left along the bottom,
                    // so they wind the same way. Under NonZero their overlap therefore stays
                    // filled; reversing one of them would cancel the winding there and leave a
                    // gap.
                    moveTo(51.35f, 75.19f)
                    horizontalLineTo(58.27f)
                    lineTo(59.52f, 103.68f)
                    verticalLineTo(115.0f)
                    horizontalLineTo(51.35f)
                    verticalLineTo(75.19f)
                    close()
                    // Right vertical bar, mirroring the left one, x about 85 to 93.21; its slanted
                    // edge from (85.01, 103.68) to (86.27, 75.19) sits inside the V's right arm.
                    moveTo(86.27f, 75.19f)
                    horizontalLineTo(93.21f)
                    verticalLineTo(115.0f)
                    horizontalLineTo(85.01f)
                    verticalLineTo(103.68f)
                    lineTo(86.27f, 75.19f)
                    close()
                    // Closed contour made of a vertical stem at x 100.4 to 108.61 and an upper
                    // rounded bowl out to about x 129. The inner edge of the bowl is traced within
                    // the same loop, between y 81.61 and 91.89.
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
                    // This short diagonal joins the end of the bowl's last curve back to the start
                    // point (115.99, 97.53), closing the loop.
                    lineTo(115.99f, 97.53f)
                    close()
                    // Lower bowl contour, out to about x 130 and down to y 115. Its straight
                    // segments at y 97.53 and 91.89 reuse the heights where the previous contour
                    // turns, so the two pieces share a band between those heights and meet by
                    // overlapping rather than edge to edge.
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
                    // Upper rounded contour between x about 148.8 and 175.4. It ends in a flat
                    // strip at x 157.36 between y 91.68 and 95.86; that strip is where it joins
                    // the next contour.
                    moveTo(157.36f, 91.68f)
                    horizontalLineTo(161.57f)
                    curveTo(162.92f, 91.68f, 164.03f, 91.45f, 164.91f, 90.99f)
                    curveTo(165.78f, 90.52f, 166.43f, 89.86f, 166.85f, 89.02f)
                    curveTo(167.29f, 88.17f, 167.5f, 87.17f, 167.5f, 86.04f)
                    curveTo(167.5f, 85.02f, 167.3f, 84.12f, 166.9f, 83.34f)
                    curveTo(166.52f, 82.53f, 165.93f, 81.91f, 165.13f, 81.48f)
                    curveTo(164.32f, 81.02f, 163.31f, 80.79f, 162.09f, 80.79f)
                    curveTo(161.12f, 80.79f, 160.23f, 80.98f, 159.41f, 81.37f)
                    curveTo(158.59f, 81.75f, 157.93f, 82.29f, 157.44f, 82.98f)
                    curveTo(156.95f, 83.67f, 156.7f, 84.51f, 156.7f, 85.5f)
                    horizontalLineTo(148.8f)
                    curveTo(148.8f, 83.31f, 149.38f, 81.4f, 150.55f, 79.78f)
                    curveTo(151.74f, 78.16f, 153.32f, 76.89f, 155.31f, 75.98f)
                    curveTo(157.3f, 75.07f, 159.48f, 74.61f, 161.87f, 74.61f)
                    curveTo(164.57f, 74.61f, 166.93f, 75.05f, 168.95f, 75.93f)
                    curveTo(170.98f, 76.78f, 172.55f, 78.05f, 173.68f, 79.73f)
                    curveTo(174.81f, 81.4f, 175.38f, 83.48f, 175.38f, 85.96f)
                    curveTo(175.38f, 87.22f, 175.09f, 88.44f, 174.5f, 89.63f)
                    curveTo(173.92f, 90.79f, 173.08f, 91.85f, 171.99f, 92.8f)
                    curveTo(170.91f, 93.73f, 169.6f, 94.47f, 168.05f, 95.04f)
                    curveTo(166.5f, 95.59f, 164.76f, 95.86f, 162.83f, 95.86f)
                    horizontalLineTo(157.36f)
                    verticalLineTo(91.68f)
                    close()
                    // Lower rounded contour, whose flat strip runs from y 93.59 to 97.66 at x
                    // 157.36. That band overlaps the previous contour's strip between y 93.59 and
                    // 95.86, so the two halves are filled as one continuous shape.
                    moveTo(157.36f, 97.66f)
                    verticalLineTo(93.59f)
                    horizontalLineTo(162.83f)
                    curveTo(165.0f, 93.59f, 166.9f, 93.84f, 168.54f, 94.33f)
                    curveTo(170.18f, 94.82f, 171.56f, 95.53f, 172.67f, 96.46f)
                    curveTo(173.78f, 97.37f, 174.62f, 98.46f, 175.19f, 99.71f)
                    curveTo(175.75f, 100.95f, 176.04f, 102.33f, 176.04f, 103.84f)
                    curveTo(176.04f, 105.7f, 175.68f, 107.36f, 174.97f, 108.82f)
                    curveTo(174.26f, 110.26f, 173.26f, 111.48f, 171.96f, 112.48f)
                    curveTo(170.68f, 113.49f, 169.19f, 114.25f, 167.48f, 114.78f)
                    curveTo(165.76f, 115.29f, 163.9f, 115.55f, 161.87f, 115.55f)
                    curveTo(160.19f, 115.55f, 158.54f, 115.32f, 156.92f, 114.86f)
                    curveTo(155.32f, 114.39f, 153.86f, 113.69f, 152.55f, 112.76f)
                    curveTo(151.25f, 111.81f, 150.21f, 110.63f, 149.43f, 109.2f)
                    curveTo(148.66f, 107.76f, 148.28f, 106.06f, 148.28f, 104.09f)
                    // Straight segment from x 148.28 to 156.18 at y 104.09 cutting across the
                    // lower end of the curve, like the segment at y 85.5 does for the upper
                    // contour.
                    horizontalLineTo(156.18f)
                    curveTo(156.18f, 105.11f, 156.44f, 106.02f, 156.95f, 106.82f)
                    curveTo(157.46f, 107.63f, 158.16f, 108.25f, 159.05f, 108.71f)
                    curveTo(159.97f, 109.17f, 160.98f, 109.39f, 162.09f, 109.39f)
                    curveTo(163.35f, 109.39f, 164.42f, 109.17f, 165.32f, 108.71f)
                    curveTo(166.23f, 108.24f, 166.92f, 107.58f, 167.4f, 106.74f)
                    curveTo(167.89f, 105.89f, 168.13f, 104.89f, 168.13f, 103.76f)
                    curveTo(168.13f, 102.3f, 167.87f, 101.14f, 167.34f, 100.26f)
                    curveTo(166.81f, 99.37f, 166.05f, 98.71f, 165.07f, 98.29f)
                    curveTo(164.09f, 97.87f, 162.92f, 97.66f, 161.57f, 97.66f)
                    horizontalLineTo(157.36f)
                    close()
                }
            }.build()

        // At this point _Smb3 has just been assigned the built vector, so !! only unwraps the
        // value produced above.
        return _Smb3!!
    }

/**
 * The suppression silences the naming inspection for the underscore-prefixed property. Being
 * private, the variable can only be written by the Smb3 getter in this file. Once set, it holds
 * the single instance handed to every later caller.
 */
@Suppress("ObjectPropertyName")
private var _Smb3: ImageVector? = null
