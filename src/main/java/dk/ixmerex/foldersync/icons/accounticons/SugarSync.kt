/*
 * Builds a 256 by 256 vector image from six filled paths and hands it out through an extension on
 * AccountIcons. The getter returns the cached ImageVector when `_sugarSyncIcon` is set; otherwise
 * it runs the builder, stores the result in that private top-level variable and returns it. Every
 * call after the first therefore gets the same instance without rebuilding. Paths are painted in
 * the order they are added, so each later path covers any earlier one where they overlap.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * The elvis operator runs the builder only when the cache is null. The trailing `.also` writes the
 * built vector into the cache before returning it, which is what makes later calls cheap. The
 * viewport and default size are both 256, so one path unit is one dp at the default size. Drawn at
 * 48.dp, the scale is 48/256 = 0.1875, so the point (195, 1) lands near (36.6, 0.19) dp.
 */
public fun AccountIcons.getSugarSync(): ImageVector =
    _sugarSyncIcon ?: ImageVector.Builder(
        name = "sugarsync",
        defaultWidth = 256.0.dp,
        defaultHeight = 256.0.dp,
        viewportWidth = 256.0f,
        viewportHeight = 256.0f,
    )
        .apply {
            // First and largest path, painted at the bottom of the stack. Because `stroke` is
            // null, the line width, cap, join and miter values have no visible effect on this path
            // or on the five after it. NonZero fill means any area the outline wraps around is
            // filled.
            path(
                fill = SolidColor(Color(0xFF177C3D)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // Coordinates are in viewport units, with y growing downward. This start point
                // sits on the top edge of the 256-unit canvas.
                moveTo(195.0f, 1.0f)
                // Each `curveTo` takes two control points and then an end point, and the curve
                // starts from the previous end point.
                curveTo(205.66f, 4.99f, 210.78f, 15.32f, 215.34f, 25.14f)
                curveTo(218.09f, 31.38f, 220.19f, 37.13f, 220.0f, 44.0f)
                curveTo(227.4f, 38.62f, 232.74f, 31.16f, 238.2f, 23.91f)
                curveTo(238.8f, 23.28f, 239.39f, 22.65f, 240.0f, 22.0f)
                curveTo(240.99f, 22.0f, 241.98f, 22.0f, 243.0f, 22.0f)
                curveTo(243.97f, 23.95f, 244.93f, 25.91f, 245.88f, 27.88f)
                curveTo(246.41f, 28.97f, 246.94f, 30.06f, 247.49f, 31.18f)
                // These four segments, from (240, 22) to (243.49, 94.23), match the first four
                // segments of the second path exactly. The two fills therefore share that edge,
                // and the second path covers this stretch.
                curveTo(255.96f, 50.85f, 250.85f, 75.05f, 243.49f, 94.23f)
                curveTo(237.78f, 108.26f, 227.44f, 127.76f, 213.2f, 134.29f)
                curveTo(212.11f, 134.64f, 212.11f, 134.64f, 211.0f, 135.0f)
                curveTo(211.0f, 135.66f, 211.0f, 136.32f, 211.0f, 137.0f)
                curveTo(212.08f, 137.38f, 212.08f, 137.38f, 213.18f, 137.76f)
                curveTo(229.52f, 144.93f, 239.38f, 163.16f, 245.78f, 178.92f)
                curveTo(252.1f, 195.31f, 254.19f, 212.53f, 254.13f, 230.0f)
                curveTo(254.13f, 231.02f, 254.13f, 232.03f, 254.14f, 233.08f)
                curveTo(254.13f, 239.44f, 253.77f, 245.68f, 253.0f, 252.0f)
                curveTo(242.21f, 254.92f, 228.38f, 253.66f, 218.4f, 248.71f)
                curveTo(209.76f, 243.32f, 205.0f, 236.69f, 202.0f, 227.0f)
                curveTo(199.55f, 215.36f, 201.25f, 202.25f, 205.0f, 191.0f)
                curveTo(204.21f, 190.96f, 203.42f, 190.93f, 202.61f, 190.89f)
                curveTo(177.26f, 189.41f, 152.55f, 184.77f, 134.0f, 166.0f)
                curveTo(133.29f, 165.31f, 132.58f, 164.63f, 131.85f, 163.92f)
                curveTo(124.35f, 156.18f, 120.36f, 146.51f, 116.44f, 136.63f)
                curveTo(112.69f, 127.45f, 106.45f, 119.25f, 97.44f, 114.71f)
                curveTo(80.71f, 107.8f, 64.26f, 112.69f, 48.13f, 119.15f)
                curveTo(35.32f, 124.54f, 23.13f, 130.93f, 11.13f, 137.94f)
                curveTo(10.23f, 138.47f, 9.32f, 139.0f, 8.38f, 139.54f)
                curveTo(7.58f, 140.02f, 6.78f, 140.49f, 5.96f, 140.98f)
                // This ends at (2, 142), the left-most point of the outline. The fifth path
                // reaches the same point with the same last segment, so that path lies over this
                // edge.
                curveTo(4.0f, 142.0f, 4.0f, 142.0f, 2.0f, 142.0f)
                // The outline turns back here and heads up and to the right along the lower edge
                // of the shape.
                curveTo(9.19f, 124.32f, 45.06f, 111.27f, 61.14f, 104.41f)
                curveTo(63.47f, 103.44f, 65.82f, 102.47f, 68.16f, 101.52f)
                curveTo(68.83f, 101.25f, 69.5f, 100.98f, 70.19f, 100.7f)
                curveTo(71.72f, 100.11f, 73.28f, 99.58f, 74.85f, 99.07f)
                curveTo(77.66f, 97.67f, 78.38f, 96.21f, 79.81f, 93.44f)
                curveTo(86.48f, 81.7f, 95.51f, 74.02f, 108.31f, 69.56f)
                curveTo(119.52f, 66.49f, 130.46f, 66.93f, 141.0f, 72.0f)
                curveTo(150.37f, 77.75f, 154.95f, 85.02f, 159.0f, 95.0f)
                curveTo(160.65f, 92.53f, 161.61f, 90.67f, 162.63f, 87.94f)
                curveTo(162.93f, 87.11f, 163.24f, 86.29f, 163.56f, 85.44f)
                curveTo(163.89f, 84.54f, 164.23f, 83.64f, 164.57f, 82.72f)
                curveTo(165.1f, 81.3f, 165.1f, 81.3f, 165.64f, 79.85f)
                curveTo(166.81f, 76.74f, 167.97f, 73.62f, 169.13f, 70.5f)
                curveTo(169.93f, 68.35f, 170.73f, 66.2f, 171.53f, 64.04f)
                curveTo(173.61f, 58.48f, 175.69f, 52.9f, 177.76f, 47.33f)
                curveTo(179.37f, 43.01f, 180.98f, 38.68f, 182.59f, 34.35f)
                // The last curve ends exactly at the moveTo point (195, 1), so the outline is
                // already closed before `close()` runs.
                curveTo(186.73f, 23.24f, 190.87f, 12.12f, 195.0f, 1.0f)
                // Here `close()` adds only a zero-length segment. It still marks the subpath as
                // closed, so the outline has a joined corner instead of two open ends.
                close()
            }
            // This second path is drawn over the first one along their shared right-hand edge. Its
            // fill colour differs from the first path's, so the area it covers shows in a
            // different colour from the rest of the first shape.
            path(
                fill = SolidColor(Color(0xFF0AB163)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // The start point (240, 22) is also a vertex of the first path, so the two
                // outlines join without a gap.
                moveTo(240.0f, 22.0f)
                curveTo(240.99f, 22.0f, 241.98f, 22.0f, 243.0f, 22.0f)
                curveTo(243.97f, 23.95f, 244.93f, 25.91f, 245.88f, 27.88f)
                curveTo(246.41f, 28.97f, 246.94f, 30.06f, 247.49f, 31.18f)
                curveTo(255.96f, 50.85f, 250.85f, 75.05f, 243.49f, 94.23f)
                // From here the outline leaves the shared edge and runs back up along about x =
                // 221 toward the start point.
                curveTo(237.14f, 109.83f, 226.32f, 128.01f, 211.0f, 136.0f)
                curveTo(210.34f, 136.0f, 209.68f, 136.0f, 209.0f, 136.0f)
                curveTo(209.58f, 132.43f, 210.55f, 129.74f, 212.25f, 126.56f)
                curveTo(218.34f, 113.62f, 221.17f, 97.23f, 221.13f, 83.01f)
                curveTo(221.13f, 82.27f, 221.13f, 81.53f, 221.14f, 80.76f)
                curveTo(221.14f, 79.2f, 221.13f, 77.63f, 221.13f, 76.07f)
                curveTo(221.13f, 73.7f, 221.13f, 71.34f, 221.14f, 68.98f)
                curveTo(221.14f, 67.45f, 221.14f, 65.92f, 221.13f, 64.39f)
                curveTo(221.13f, 63.65f, 221.13f, 62.9f, 221.13f, 62.14f)
                curveTo(221.1f, 58.11f, 220.83f, 54.22f, 220.25f, 50.23f)
                curveTo(219.86f, 46.88f, 219.91f, 46.17f, 221.52f, 43.0f)
                curveTo(222.28f, 42.2f, 223.03f, 41.39f, 223.81f, 40.56f)
                curveTo(224.63f, 39.66f, 225.45f, 38.75f, 226.3f, 37.82f)
                curveTo(227.19f, 36.89f, 228.08f, 35.96f, 229.0f, 35.0f)
                curveTo(230.39f, 33.48f, 231.78f, 31.94f, 233.16f, 30.41f)
                curveTo(234.44f, 29.0f, 235.74f, 27.61f, 237.03f, 26.21f)
                curveTo(239.03f, 24.16f, 239.03f, 24.16f, 240.0f, 22.0f)
                close()
            }
            // Third path, painted over the central part of the first shape. Its fill colour is
            // close to the second path's but not the same.
            path(
                fill = SolidColor(Color(0xFF0BAF62)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // The closing curve returns to this start point (148.29, 84.5). The shape roughly
                // covers x 102 to 160 and y 78 to 125.
                moveTo(148.29f, 84.5f)
                curveTo(153.12f, 88.01f, 157.39f, 91.51f, 160.0f, 97.0f)
                curveTo(159.5f, 102.06f, 157.29f, 106.84f, 155.5f, 111.56f)
                curveTo(154.86f, 113.25f, 154.23f, 114.94f, 153.59f, 116.63f)
                curveTo(153.31f, 117.37f, 153.03f, 118.12f, 152.74f, 118.88f)
                curveTo(152.03f, 120.9f, 151.48f, 122.91f, 151.0f, 125.0f)
                curveTo(150.34f, 125.0f, 149.68f, 125.0f, 149.0f, 125.0f)
                curveTo(148.84f, 124.03f, 148.67f, 123.06f, 148.5f, 122.06f)
                curveTo(146.21f, 114.49f, 140.45f, 109.53f, 133.78f, 105.67f)
                curveTo(123.72f, 100.33f, 113.23f, 99.0f, 102.0f, 98.0f)
                curveTo(103.55f, 90.9f, 108.19f, 86.06f, 114.0f, 82.0f)
                curveTo(124.55f, 75.67f, 138.45f, 78.05f, 148.29f, 84.5f)
                close()
            }
            // Fourth path, painted over the lower middle of the first shape in a separate fill
            // colour.
            path(
                fill = SolidColor(Color(0xFF0BB063)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // This outline roughly covers x 156 to 207 and y 155 to 191. It overlaps only the
                // first path, so its position among the later paths makes no visible difference.
                moveTo(169.88f, 155.56f)
                curveTo(170.94f, 155.6f, 170.94f, 155.6f, 172.03f, 155.63f)
                curveTo(182.31f, 156.05f, 192.4f, 159.04f, 200.25f, 166.0f)
                curveTo(205.14f, 171.39f, 207.29f, 175.8f, 207.19f, 183.19f)
                curveTo(207.18f, 184.23f, 207.17f, 185.28f, 207.17f, 186.36f)
                curveTo(207.0f, 189.0f, 207.0f, 189.0f, 206.0f, 191.0f)
                curveTo(203.69f, 191.0f, 201.38f, 191.0f, 199.0f, 191.0f)
                curveTo(198.67f, 190.01f, 198.34f, 189.02f, 198.0f, 188.0f)
                curveTo(196.85f, 187.96f, 195.69f, 187.92f, 194.5f, 187.88f)
                curveTo(181.85f, 186.42f, 167.28f, 180.03f, 158.74f, 170.47f)
                curveTo(156.42f, 167.17f, 155.86f, 165.04f, 156.0f, 161.0f)
                curveTo(160.32f, 156.38f, 163.52f, 155.24f, 169.88f, 155.56f)
                close()
            }
            // Fifth path, covering the left-hand edge that runs out to (2, 142).
            path(
                fill = SolidColor(Color(0xFF0AAF62)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // The last segment returns to (78, 100), and the outline closes there.
                moveTo(78.0f, 100.0f)
                curveTo(80.22f, 103.7f, 81.0f, 105.63f, 81.0f, 110.0f)
                curveTo(80.45f, 110.12f, 79.9f, 110.24f, 79.33f, 110.36f)
                curveTo(54.24f, 115.89f, 31.91f, 125.35f, 9.86f, 138.6f)
                curveTo(8.75f, 139.26f, 8.75f, 139.26f, 7.61f, 139.95f)
                curveTo(6.64f, 140.54f, 6.64f, 140.54f, 5.64f, 141.15f)
                // This segment matches the first path's segment into (2, 142) exactly, so both
                // outlines meet at the same left-most point.
                curveTo(4.0f, 142.0f, 4.0f, 142.0f, 2.0f, 142.0f)
                curveTo(9.2f, 124.29f, 45.14f, 111.24f, 61.23f, 104.36f)
                curveTo(74.49f, 98.83f, 74.49f, 98.83f, 78.0f, 100.0f)
                close()
            }
            // Sixth path, added last, so it is painted on top of everything else. Its small
            // outline, about x 117 to 129 and y 85 to 96, lies within the area of the third path.
            // Moving this block earlier would let the third path cover it.
            path(
                fill = SolidColor(Color(0xFF212723)),
                stroke = null,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f,
                pathFillType = PathFillType.NonZero,
            ) {
                // The last curve returns to this start point (122.94, 85.75), closing the small
                // loop.
                moveTo(122.94f, 85.75f)
                curveTo(126.0f, 86.0f, 126.0f, 86.0f, 129.0f, 88.0f)
                curveTo(128.74f, 90.34f, 128.41f, 92.68f, 128.0f, 95.0f)
                curveTo(125.24f, 96.38f, 123.05f, 96.19f, 120.0f, 96.0f)
                curveTo(118.0f, 94.0f, 118.0f, 94.0f, 117.75f, 91.0f)
                curveTo(118.09f, 86.91f, 118.84f, 86.1f, 122.94f, 85.75f)
                close()
            }
        }
        .build().also { _sugarSyncIcon = it }

// Cached icon, built on first access
private var _sugarSyncIcon: ImageVector? = null
