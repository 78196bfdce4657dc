/*
 * Builds a 192 by 192 vector icon once and returns that same instance on every later call.
 * getWebdav first checks the file-private cache. Only on a miss does it fill an
 * ImageVector.Builder with two filled paths: a rounded-square background, then one combined path
 * of white shapes painted over it in the order they were added. The cache is written only after
 * build() returns, so if a build throws, the field stays null and the next call builds again.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Holds the built icon for the life of the process, with null meaning it has not been built yet;
 * being private to this file, only getWebdav reads or sets it.
 */
private var webdavIcon: ImageVector? = null

fun getWebdav(icons: AccountIcons): ImageVector {
    // On a cache hit this returns at once, so the path construction below runs at most once per
    // successful build.
    webdavIcon?.let { return it }

    // Default size and viewport are both 192, so one path unit maps to one dp at default size;
    // drawn at 96.dp, each unit becomes half a dp.
    val builder = ImageVector.Builder(
        name = "IcWebdav",
        defaultWidth = 192.dp,
        defaultHeight = 192.dp,
        viewportWidth = 192.0f,
        viewportHeight = 192.0f,
    )

    // Background
    val bgPath = PathBuilder()
    // Starts 8 units right of the top-left corner to leave room for the corner arc, since 8 is the
    // radius every arcTo below uses.
    bgPath.moveTo(8.0f, 0.0f)
    bgPath.lineTo(184.0f, 0.0f)
    // Quarter circle from (184,0) to (192,8) with radius 8: large-arc false picks the short
    // 90-degree arc, and sweep true turns it clockwise on screen, so its center is (184,8) and it
    // rounds the top-right corner; the other three arcs repeat this for their corners.
    bgPath.arcTo(8.0f, 8.0f, 0.0f, false, true, 192.0f, 8.0f)
    bgPath.lineTo(192.0f, 184.0f)
    bgPath.arcTo(8.0f, 8.0f, 0.0f, false, true, 184.0f, 192.0f)
    bgPath.lineTo(8.0f, 192.0f)
    bgPath.arcTo(8.0f, 8.0f, 0.0f, false, true, 0.0f, 184.0f)
    bgPath.lineTo(0.0f, 8.0f)
    bgPath.arcTo(8.0f, 8.0f, 0.0f, false, true, 8.0f, 0.0f)
    // Closing the loop gives a rounded square that covers the whole viewport, so the white shapes
    // added later sit fully on top of it.
    bgPath.close()

    // Compose paints paths in the order they are added, so swapping the two addPath calls would
    // hide the white shapes under this one; stroke is null, so the stroke width, cap, join and
    // miter values have no visible effect.
    builder.addPath(
        pathData = bgPath.nodes,
        pathFillType = PathFillType.Companion.NonZero,
        name = "",
        fill = SolidColor(value = Color(4282478777)),
        fillAlpha = 1.0f,
        stroke = null,
        strokeAlpha = 1.0f,
        strokeLineWidth = 0.0f,
        strokeLineCap = StrokeCap.Companion.Butt,
        strokeLineJoin = StrokeJoin.Companion.Miter,
        strokeLineMiter = 4.0f,
    )

    // White elements
    val whitePath = PathBuilder()
    // Each moveTo below starts a new closed contour in this same path, so all white shapes share
    // one fill colour and fill rule.
    whitePath.moveTo(69.956f, 66.875f)
    whitePath.lineTo(76.081f, 34.5f)
    whitePath.horizontalLineTo(85.425f)
    whitePath.lineTo(75.331f, 80.0f)
    whitePath.horizontalLineTo(65.894f)
    whitePath.lineTo(58.487f, 49.563f)
    whitePath.lineTo(51.081f, 80.0f)
    whitePath.horizontalLineTo(41.644f)
    whitePath.lineTo(31.55f, 34.5f)
    whitePath.horizontalLineTo(40.894f)
    whitePath.lineTo(47.05f, 66.813f)
    whitePath.lineTo(54.55f, 34.5f)
    whitePath.horizontalLineTo(62.487f)
    whitePath.lineTo(69.956f, 66.875f)
    whitePath.close()

    // These are absolute cubic curves: the first two pairs are control points and the last pair is
    // the end point, so this one ends at (95.563, 76.063).
    whitePath.moveTo(107.688f, 80.625f)
    whitePath.curveTo(102.729f, 80.625f, 98.688f, 79.104f, 95.563f, 76.063f)
    whitePath.curveTo(92.458f, 73.021f, 90.906f, 68.969f, 90.906f, 63.906f)
    whitePath.verticalLineTo(63.031f)
    whitePath.curveTo(90.906f, 59.635f, 91.563f, 56.604f, 92.875f, 53.938f)
    whitePath.curveTo(94.188f, 51.25f, 96.042f, 49.188f, 98.438f, 47.75f)
    whitePath.curveTo(100.854f, 46.292f, 103.604f, 45.563f, 106.688f, 45.563f)
    whitePath.curveTo(111.313f, 45.563f, 114.948f, 47.021f, 117.594f, 49.938f)
    whitePath.curveTo(120.26f, 52.854f, 121.594f, 56.99f, 121.594f, 62.344f)
    whitePath.verticalLineTo(66.031f)
    whitePath.horizontalLineTo(100.063f)
    whitePath.curveTo(100.354f, 68.24f, 101.229f, 70.01f, 102.688f, 71.344f)
    whitePath.curveTo(104.167f, 72.677f, 106.031f, 73.344f, 108.281f, 73.344f)
    whitePath.curveTo(111.76f, 73.344f, 114.479f, 72.083f, 116.438f, 69.563f)
    whitePath.lineTo(120.875f, 74.531f)
    whitePath.curveTo(119.521f, 76.448f, 117.688f, 77.948f, 115.375f, 79.031f)
    whitePath.curveTo(113.063f, 80.094f, 110.5f, 80.625f, 107.688f, 80.625f)
    whitePath.close()
    // This contour lies inside the previous one; under NonZero fill it shows as a hole only when
    // it is wound opposite to the outer contour, so reversing its point order would fill it in.
    whitePath.moveTo(106.656f, 52.875f)
    whitePath.curveTo(104.865f, 52.875f, 103.406f, 53.479f, 102.281f, 54.688f)
    whitePath.curveTo(101.177f, 55.896f, 100.469f, 57.625f, 100.156f, 59.875f)
    whitePath.horizontalLineTo(112.719f)
    whitePath.verticalLineTo(59.156f)
    whitePath.curveTo(112.677f, 57.156f, 112.135f, 55.615f, 111.094f, 54.531f)
    whitePath.curveTo(110.052f, 53.427f, 108.573f, 52.875f, 106.656f, 52.875f)
    whitePath.close()

    whitePath.moveTo(160.419f, 63.406f)
    whitePath.curveTo(160.419f, 68.823f, 159.263f, 73.052f, 156.95f, 76.094f)
    whitePath.curveTo(154.638f, 79.115f, 151.408f, 80.625f, 147.263f, 80.625f)
    whitePath.curveTo(143.596f, 80.625f, 140.669f, 79.219f, 138.481f, 76.406f)
    whitePath.lineTo(138.075f, 80.0f)
    // Horizontal and vertical line calls take one absolute coordinate and keep the other from the
    // current point, so from (138.075, 80) this goes to (129.95, 80).
    whitePath.horizontalLineTo(129.95f)
    whitePath.verticalLineTo(32.0f)
    whitePath.horizontalLineTo(138.981f)
    whitePath.verticalLineTo(49.219f)
    whitePath.curveTo(141.065f, 46.781f, 143.804f, 45.563f, 147.2f, 45.563f)
    whitePath.curveTo(151.325f, 45.563f, 154.554f, 47.083f, 156.888f, 50.125f)
    whitePath.curveTo(159.242f, 53.146f, 160.419f, 57.406f, 160.419f, 62.906f)
    whitePath.verticalLineTo(63.406f)
    whitePath.close()
    whitePath.moveTo(151.388f, 62.75f)
    whitePath.curveTo(151.388f, 59.333f, 150.846f, 56.844f, 149.763f, 55.281f)
    whitePath.curveTo(148.679f, 53.698f, 147.065f, 52.906f, 144.919f, 52.906f)
    whitePath.curveTo(142.044f, 52.906f, 140.065f, 54.083f, 138.981f, 56.438f)
    whitePath.verticalLineTo(69.781f)
    whitePath.curveTo(140.085f, 72.156f, 142.085f, 73.344f, 144.981f, 73.344f)
    whitePath.curveTo(147.898f, 73.344f, 149.815f, 71.906f, 150.731f, 69.031f)
    whitePath.curveTo(151.169f, 67.656f, 151.388f, 65.563f, 151.388f, 62.75f)
    whitePath.close()

    // The shapes from here down lie between y=109.5 and y=155, below the upper group, which spans
    // about y=32 to y=80.625.
    whitePath.moveTo(35.644f, 155.0f)
    whitePath.verticalLineTo(109.5f)
    whitePath.horizontalLineTo(49.644f)
    whitePath.curveTo(53.644f, 109.5f, 57.217f, 110.406f, 60.362f, 112.219f)
    whitePath.curveTo(63.529f, 114.01f, 65.998f, 116.573f, 67.769f, 119.906f)
    whitePath.curveTo(69.54f, 123.219f, 70.425f, 126.99f, 70.425f, 131.219f)
    whitePath.verticalLineTo(133.312f)
    whitePath.curveTo(70.425f, 137.542f, 69.55f, 141.302f, 67.8f, 144.594f)
    whitePath.curveTo(66.071f, 147.885f, 63.623f, 150.438f, 60.456f, 152.25f)
    whitePath.curveTo(57.29f, 154.062f, 53.717f, 154.979f, 49.737f, 155.0f)
    whitePath.horizontalLineTo(35.644f)
    whitePath.close()
    whitePath.moveTo(45.019f, 117.094f)
    whitePath.verticalLineTo(147.469f)
    whitePath.horizontalLineTo(49.55f)
    whitePath.curveTo(53.217f, 147.469f, 56.019f, 146.271f, 57.956f, 143.875f)
    whitePath.curveTo(59.894f, 141.479f, 60.883f, 138.052f, 60.925f, 133.594f)
    whitePath.verticalLineTo(131.188f)
    whitePath.curveTo(60.925f, 126.562f, 59.967f, 123.062f, 58.05f, 120.688f)
    whitePath.curveTo(56.133f, 118.292f, 53.331f, 117.094f, 49.644f, 117.094f)
    whitePath.horizontalLineTo(45.019f)
    whitePath.close()

    whitePath.moveTo(105.469f, 145.625f)
    whitePath.horizontalLineTo(89.031f)
    whitePath.lineTo(85.906f, 155.0f)
    whitePath.horizontalLineTo(75.938f)
    whitePath.lineTo(92.875f, 109.5f)
    whitePath.horizontalLineTo(101.563f)
    whitePath.lineTo(118.594f, 155.0f)
    whitePath.horizontalLineTo(108.625f)
    whitePath.lineTo(105.469f, 145.625f)
    whitePath.close()
    whitePath.moveTo(91.563f, 138.031f)
    whitePath.horizontalLineTo(102.938f)
    whitePath.lineTo(97.219f, 121.0f)
    whitePath.lineTo(91.563f, 138.031f)
    whitePath.close()

    whitePath.moveTo(140.419f, 143.719f)
    whitePath.lineTo(150.731f, 109.5f)
    whitePath.horizontalLineTo(161.169f)
    whitePath.lineTo(145.325f, 155.0f)
    whitePath.horizontalLineTo(135.544f)
    whitePath.lineTo(119.763f, 109.5f)
    whitePath.horizontalLineTo(130.169f)
    whitePath.lineTo(140.419f, 143.719f)
    whitePath.close()

    // Added after the background so it draws over it, with the same NonZero rule and the same
    // stroke settings, which have no effect.
    builder.addPath(
        pathData = whitePath.nodes,
        pathFillType = PathFillType.Companion.NonZero,
        name = "",
        fill = SolidColor(value = Color(4294967295)),
        fillAlpha = 1.0f,
        stroke = null,
        strokeAlpha = 1.0f,
        strokeLineWidth = 0.0f,
        strokeLineCap = StrokeCap.Companion.Butt,
        strokeLineJoin = StrokeJoin.Companion.Miter,
        strokeLineMiter = 4.0f,
    )

    // also stores the finished vector before it is returned, so the cache is set only once build()
    // has completed.
    return builder.build().also { webdavIcon = it }
}
