/*
 * Builds a 230 by 230 vector icon from four filled paths and caches it in a file-level variable,
 * so the path data becomes an ImageVector only once. Paths are painted in the order they are
 * added, and each later one covers the earlier ones: a dark full-size square, a light blue shape
 * on the right, a white shape on the left, and last a dark shape inside the blue one.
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

// Cached icon, built on first access.
private var netDocumentsIcon: ImageVector? = null

/**
 * The elvis operator returns the stored instance when there is one. Only when it is null does the
 * builder run, and the trailing also block stores the result, so later calls get the same object.
 * Viewport and default size are equal, so one path unit is one dp.
 */
public fun AccountIcons.getNetDocuments(): ImageVector = netDocumentsIcon ?: ImageVector.Builder(
    name = "netdocuments",
    defaultWidth = 230.dp,
    defaultHeight = 230.dp,
    viewportWidth = 230f,
    viewportHeight = 230f
).apply {
    // Each curveTo has both control points on the straight line between its ends, at about a third
    // and two thirds (75.9 and 151.8 of 230). The four segments are therefore straight edges,
    // tracing the square from 0,0 to 230,230 that fills the viewport.
    path(fill = SolidColor(Color(0xFF0F1339)), stroke = null, strokeAlpha = 1f, strokeLineWidth = 1f, strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1f, pathFillType = NonZero) {
        moveTo(0.0f, 0.0f)
        curveTo(75.9f, 0.0f, 151.8f, 0.0f, 230.0f, 0.0f)
        curveTo(230.0f, 75.9f, 230.0f, 151.8f, 230.0f, 230.0f)
        curveTo(154.1f, 230.0f, 78.2f, 230.0f, 0.0f, 230.0f)
        curveTo(0.0f, 154.1f, 0.0f, 78.2f, 0.0f, 0.0f)
        close()
    }
    // A 20-unit stem from x 176 to 196 runs from y 59 down to 168, with a rounded bowl that swings
    // left to about x 120 and rejoins the stem at 175,97. It is filled solid, so its inner area is
    // hidden by the last path rather than left open.
    path(fill = SolidColor(Color(0xFF7FABDB)), stroke = null, strokeAlpha = 1f, strokeLineWidth = 1f, strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1f, pathFillType = NonZero) {
        moveTo(176.0f, 59.0f)
        curveTo(182.6f, 59.0f, 189.2f, 59.0f, 196.0f, 59.0f)
        curveTo(196.0f, 94.97f, 196.0f, 130.94f, 196.0f, 168.0f)
        curveTo(189.73f, 168.0f, 183.46f, 168.0f, 177.0f, 168.0f)
        curveTo(176.51f, 163.54f, 176.51f, 163.54f, 176.0f, 159.0f)
        curveTo(175.49f, 159.47f, 174.98f, 159.94f, 174.46f, 160.43f)
        curveTo(166.97f, 167.2f, 160.55f, 170.42f, 150.39f, 170.2f)
        curveTo(141.2f, 169.43f, 134.96f, 164.89f, 129.0f, 158.0f)
        curveTo(120.54f, 145.02f, 118.91f, 129.33f, 121.69f, 114.27f)
        curveTo(124.97f, 102.6f, 130.38f, 94.97f, 141.0f, 89.0f)
        curveTo(149.5f, 85.57f, 156.78f, 86.57f, 165.23f, 89.54f)
        curveTo(168.0f, 91.0f, 168.0f, 91.0f, 175.0f, 97.0f)
        curveTo(175.33f, 84.46f, 175.66f, 71.92f, 176.0f, 59.0f)
        close()
    }
    // Two stems, x 36 to 56 and x 85 to 105, both end at y 170 and are joined at the top by an
    // arch that rises to about y 86.
    path(fill = SolidColor(Color(0xFFFDFDFD)), stroke = null, strokeAlpha = 1f, strokeLineWidth = 1f, strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1f, pathFillType = NonZero) {
        moveTo(96.31f, 92.81f)
        curveTo(101.11f, 96.72f, 103.34f, 101.13f, 105.0f, 107.0f)
        curveTo(105.24f, 110.11f, 105.24f, 110.11f, 105.23f, 113.46f)
        curveTo(105.23f, 114.73f, 105.23f, 115.99f, 105.23f, 117.29f)
        curveTo(105.22f, 118.65f, 105.21f, 120.01f, 105.2f, 121.37f)
        curveTo(105.19f, 122.77f, 105.19f, 124.17f, 105.19f, 125.58f)
        curveTo(105.18f, 129.26f, 105.16f, 132.94f, 105.14f, 136.62f)
        curveTo(105.12f, 140.38f, 105.11f, 144.14f, 105.1f, 147.9f)
        curveTo(105.08f, 155.27f, 105.04f, 162.63f, 105.0f, 170.0f)
        curveTo(98.4f, 170.0f, 91.8f, 170.0f, 85.0f, 170.0f)
        curveTo(84.99f, 168.34f, 84.98f, 166.68f, 84.97f, 164.97f)
        curveTo(84.93f, 158.8f, 84.87f, 152.63f, 84.79f, 146.46f)
        curveTo(84.76f, 143.79f, 84.74f, 141.12f, 84.73f, 138.45f)
        curveTo(84.71f, 134.61f, 84.66f, 130.77f, 84.61f, 126.93f)
        curveTo(84.61f, 125.74f, 84.61f, 124.56f, 84.61f, 123.33f)
        curveTo(84.49f, 116.7f, 84.04f, 112.36f, 80.0f, 107.0f)
        curveTo(76.29f, 104.45f, 72.52f, 104.78f, 68.21f, 105.4f)
        curveTo(64.53f, 106.4f, 62.54f, 108.21f, 60.0f, 111.0f)
        curveTo(56.52f, 117.25f, 56.53f, 123.01f, 56.49f, 130.06f)
        curveTo(56.47f, 131.2f, 56.45f, 132.35f, 56.43f, 133.53f)
        curveTo(56.38f, 137.16f, 56.35f, 140.8f, 56.31f, 144.44f)
        curveTo(56.28f, 146.91f, 56.24f, 149.38f, 56.21f, 151.86f)
        curveTo(56.12f, 157.9f, 56.06f, 163.95f, 56.0f, 170.0f)
        curveTo(49.4f, 170.0f, 42.8f, 170.0f, 36.0f, 170.0f)
        curveTo(36.0f, 143.6f, 36.0f, 117.2f, 36.0f, 90.0f)
        curveTo(41.94f, 90.0f, 47.88f, 90.0f, 54.0f, 90.0f)
        curveTo(54.33f, 93.3f, 54.66f, 96.6f, 55.0f, 100.0f)
        curveTo(55.99f, 98.93f, 56.98f, 97.86f, 58.0f, 96.75f)
        curveTo(68.88f, 85.85f, 83.25f, 85.66f, 96.31f, 92.81f)
        close()
    }
    // This is painted last, in a colour close to the background, over the middle of the blue bowl
    // (about x 141 to 177, y 103 to 154). The bowl shows an opening without a second contour or a
    // different fill type.
    path(fill = SolidColor(Color(0xFF10143A)), stroke = null, strokeAlpha = 1f, strokeLineWidth = 1f, strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1f, pathFillType = NonZero) {
        moveTo(165.0f, 104.0f)
        curveTo(169.74f, 106.5f, 172.34f, 109.86f, 175.0f, 114.44f)
        curveTo(177.79f, 123.74f, 177.18f, 136.27f, 173.0f, 145.0f)
        curveTo(170.66f, 148.72f, 168.11f, 151.33f, 164.0f, 153.0f)
        curveTo(159.3f, 153.82f, 154.91f, 154.0f, 150.61f, 151.75f)
        curveTo(144.91f, 147.19f, 142.65f, 141.84f, 141.69f, 134.65f)
        curveTo(141.53f, 132.28f, 141.48f, 129.94f, 141.5f, 127.56f)
        curveTo(141.5f, 126.73f, 141.51f, 125.9f, 141.52f, 125.05f)
        curveTo(141.75f, 116.85f, 143.79f, 111.29f, 149.56f, 105.38f)
        curveTo(154.78f, 103.29f, 159.47f, 102.93f, 165.0f, 104.0f)
        close()
    }
}.build().also { netDocumentsIcon = it }
