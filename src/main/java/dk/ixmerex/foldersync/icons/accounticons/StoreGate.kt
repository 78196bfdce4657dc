/*
 * Supplies a 124 by 124 vector icon as an extension property on AccountIcons, built on first read
 * and cached in a file-private variable. The getter returns the cached ImageVector when present;
 * otherwise the Builder records two filled paths in order, then the vector is built, stored and
 * returned. The second path is painted over the first where they overlap.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Bevel
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

public val AccountIcons.StoreGate: ImageVector
    get() {
        // After the first build, every later read returns this same instance and skips the
        // builder.
        if (_storegate != null) {
            return _storegate!!
        }
        // Viewport and default size are both 124, so one path unit is one dp at default size; the
        // point (62, 44) lands 62dp right and 44dp down.
        _storegate = Builder(name = "storegate", defaultWidth = 124.0.dp, defaultHeight =
                124.0.dp, viewportWidth = 124.0f, viewportHeight = 124.0f).apply {
            // With stroke null no outline is drawn, so the stroke width, cap, join and miter
            // arguments have no visible effect; only the NonZero fill is painted.
            path(fill = SolidColor(Color(0xFF0482C8)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                moveTo(74.89f, 31.73f)
                curveTo(80.61f, 35.16f, 84.71f, 39.21f, 88.0f, 45.0f)
                curveTo(88.0f, 45.66f, 88.0f, 46.32f, 88.0f, 47.0f)
                curveTo(88.7f, 47.07f, 89.4f, 47.15f, 90.13f, 47.23f)
                curveTo(98.78f, 48.43f, 104.01f, 51.14f, 109.38f, 58.06f)
                curveTo(109.91f, 59.03f, 110.45f, 60.0f, 111.0f, 61.0f)
                curveTo(111.41f, 61.74f, 111.82f, 62.49f, 112.25f, 63.25f)
                curveTo(114.49f, 71.48f, 112.95f, 77.86f, 108.91f, 85.29f)
                curveTo(104.98f, 90.86f, 99.35f, 93.83f, 93.0f, 96.0f)
                curveTo(89.88f, 96.27f, 89.88f, 96.27f, 86.35f, 96.31f)
                curveTo(85.7f, 96.31f, 85.05f, 96.32f, 84.39f, 96.33f)
                curveTo(82.25f, 96.36f, 80.12f, 96.36f, 77.99f, 96.37f)
                curveTo(76.49f, 96.38f, 75.0f, 96.39f, 73.51f, 96.4f)
                curveTo(70.38f, 96.41f, 67.25f, 96.42f, 64.12f, 96.43f)
                curveTo(60.13f, 96.43f, 56.15f, 96.47f, 52.16f, 96.51f)
                curveTo(49.07f, 96.54f, 45.99f, 96.55f, 42.9f, 96.55f)
                curveTo(41.43f, 96.56f, 39.97f, 96.57f, 38.5f, 96.59f)
                curveTo(29.71f, 96.71f, 22.41f, 96.2f, 15.0f, 91.0f)
                curveTo(11.03f, 87.03f, 9.25f, 83.25f, 8.63f, 77.69f)
                curveTo(9.18f, 72.26f, 10.66f, 68.02f, 14.87f, 64.38f)
                curveTo(18.54f, 61.93f, 21.45f, 60.29f, 26.0f, 61.0f)
                curveTo(26.09f, 59.08f, 26.09f, 59.08f, 26.19f, 57.13f)
                curveTo(27.31f, 47.48f, 32.5f, 39.97f, 40.0f, 34.0f)
                // This curve ends exactly at the start point (74.89, 31.73), so close() adds no
                // visible segment.
                curveTo(50.28f, 27.67f, 63.85f, 26.46f, 74.89f, 31.73f)
                close()
            }
            // Drawn second, so it covers the first path where they overlap; its points stay within
            // x 47.5 to 69 and y 43.4 to 82, inside the range spanned by the first path's
            // coordinates.
            path(fill = SolidColor(Color(0xFFFAD317)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
                    pathFillType = NonZero) {
                moveTo(62.0f, 44.0f)
                curveTo(65.4f, 46.07f, 67.89f, 48.11f, 69.0f, 52.0f)
                curveTo(68.76f, 56.52f, 68.27f, 59.73f, 65.0f, 63.0f)
                curveTo(64.34f, 63.0f, 63.68f, 63.0f, 63.0f, 63.0f)
                curveTo(63.2f, 63.87f, 63.41f, 64.74f, 63.62f, 65.63f)
                curveTo(63.89f, 66.79f, 64.16f, 67.94f, 64.44f, 69.13f)
                curveTo(64.7f, 70.26f, 64.97f, 71.4f, 65.25f, 72.57f)
                curveTo(65.93f, 75.69f, 66.47f, 78.85f, 67.0f, 82.0f)
                // Every point here keeps y at 82, giving a straight bottom edge 17 units long from
                // x 67 to 50.
                curveTo(61.39f, 82.0f, 55.78f, 82.0f, 50.0f, 82.0f)
                curveTo(50.14f, 80.35f, 50.29f, 78.7f, 50.44f, 77.0f)
                curveTo(50.52f, 76.0f, 50.61f, 75.0f, 50.7f, 73.96f)
                curveTo(50.95f, 71.45f, 51.35f, 69.04f, 51.81f, 66.56f)
                curveTo(51.87f, 65.39f, 51.94f, 64.21f, 52.0f, 63.0f)
                curveTo(51.36f, 62.36f, 50.72f, 61.72f, 50.06f, 61.06f)
                curveTo(47.63f, 58.63f, 47.63f, 57.89f, 47.5f, 54.56f)
                curveTo(47.68f, 50.26f, 48.81f, 48.01f, 52.0f, 45.0f)
                curveTo(55.21f, 43.4f, 58.52f, 43.51f, 62.0f, 44.0f)
                close()
            }
        }
        .build()
        // Assigned just above, so the non-null assertion holds here.
        return _storegate!!
    }

/**
 * Starts null and is set only by the getter; being file-private, nothing else can replace the
 * cached vector.
 */
private var _storegate: ImageVector? = null
