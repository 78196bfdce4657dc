/*
 * Builds a 32 by 32 icon as a Compose ImageVector the first time the OwnCloud extension property
 * on AccountIcons is read, and keeps it in a file-private variable so later reads return that same
 * instance. The drawing order sets the layering: a dark rounded square, a faint white band inside
 * its top edge, a faint black band just below its bottom edge, and then nine white circles with
 * dark outlines. Each circle is painted over the ones before it.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Null until OwnCloud is first read. After that it holds the built vector, and nothing in this
 * file resets it.
 */
private var _ownCloud: ImageVector? = null

val AccountIcons.OwnCloud: ImageVector
    get() {
        // Once the cache is set, every later read returns here without running the builder again.
        if (_ownCloud != null) return _ownCloud!!
        // The viewport is 32 units and the default size is 32 dp, so one path unit is one dp at
        // default size. All coordinates below lie in that 0 to 32 space.
        _ownCloud = ImageVector.Builder(
            name = "vector",
            defaultWidth = 32.dp,
            defaultHeight = 32.dp,
            viewportWidth = 32f,
            viewportHeight = 32f
        ).apply {
            // The base square is drawn at negative coordinates and turned half a circle about
            // the origin, which places it from 2 to 30 in the viewport.
            group(rotate = 180f) {
                // The fill is the same dark colour used later for the circle outlines.
                path(
                    fill = SolidColor(Color(0xFF394E6F)),
                    strokeLineWidth = 1f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Miter,
                    strokeLineMiter = 1f,
                ) {
                    // The path starts at (-28.5,-30), runs along y=-30 to x=-3.5, then turns the
                    // corner to (-2,-28.5), and so on round the shape. Each arc is a quarter
                    // circle of radius 1.5 joining two straight edges. The shape is symmetric
                    // about the origin, so the rotation gives back the same rounded square.
                    moveTo(-28.5f, -30f)
                    horizontalLineTo(-3.5f)
                    arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, -2f, -28.5f)
                    verticalLineTo(-3.5f)
                    arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, -3.5f, -2f)
                    horizontalLineTo(-28.5f)
                    arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, -30f, -3.5f)
                    verticalLineTo(-28.5f)
                    arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, -28.5f, -30f)
                    close()
                }
            }
            // White at 10% alpha lightens the square beneath it rather than covering it.
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                fillAlpha = 0.1f,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1f,
            ) {
                // From (3.5,2) the outer edge follows the square's own top-left corner to (2,3.5).
                // It drops 1 to (2,4.5), returns along a parallel corner to (3.5,3), runs 25
                // across to (28.5,3), mirrors at the right corner and comes back along y=2. The
                // result is a band 1 unit thick that lies just inside the square's top edge.
                moveTo(3.5f, 2f)
                // The control points sit 0.831 from the ends along each tangent, about 0.55 times
                // the 1.5 radius. That is the usual cubic approximation of a quarter circle, so
                // this curve lines up with the square's arc corners.
                curveToRelative(-0.831f, 0f, -1.5f, 0.669f, -1.5f, 1.5f)
                verticalLineToRelative(1f)
                curveToRelative(0f, -0.831f, 0.669f, -1.5f, 1.5f, -1.5f)
                horizontalLineToRelative(25f)
                curveToRelative(0.831f, 0f, 1.5f, 0.669f, 1.5f, 1.5f)
                verticalLineToRelative(-1f)
                curveToRelative(0f, -0.831f, -0.669f, -1.5f, -1.5f, -1.5f)
                horizontalLineToRelative(-25f)
                close()
            }
            // Black at 20% alpha darkens whatever lies under this band.
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 0.2f,
                strokeLineWidth = 1f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 1f,
            ) {
                // From (2,28.5) the path goes down to (2,29.5), curves out to (3.5,31), crosses to
                // (28.5,31) and rises through (30,29.5) to (30,28.5). It then comes back along the
                // square's own bottom corners through (28.5,30) and (3.5,30). The band therefore
                // sits outside the square, from its bottom outline down to y=31, and its inner
                // edge meets the square with no gap.
                moveTo(2f, 28.5f)
                verticalLineToRelative(1f)
                curveToRelative(0f, 0.831f, 0.669f, 1.5f, 1.5f, 1.5f)
                horizontalLineToRelative(25f)
                curveToRelative(0.831f, 0f, 1.5f, -0.669f, 1.5f, -1.5f)
                verticalLineToRelative(-1f)
                curveToRelative(0f, 0.831f, -0.669f, 1.5f, -1.5f, 1.5f)
                horizontalLineToRelative(-25f)
                curveToRelative(-0.831f, 0f, -1.5f, -0.669f, -1.5f, -1.5f)
                close()
            }
            // All nine circles share a white fill and a 0.5 dark stroke with round caps and joins.
            // The stroke is centred on the path, so each outline reaches 0.25 beyond its radius.
            // Because later paths cover earlier ones, reordering them changes which outlines show
            // where circles overlap.
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Each circle starts at (cx+r, cy), here with centre (18.5,14.5) and radius 3.25.
                // Two quarter arcs reach the bottom and left points. The third arc ends
                // diametrically opposite its start, so it spans exactly half a circle, and
                // isPositiveArc sends it over the top and back to the start.
                moveTo(21.75f, 14.5f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 18.5f, 17.75f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 15.25f, 14.5f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 21.75f, 14.5f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (26,21), radius 1.75, so the bottom falls at 22.75.
                moveTo(27.75f, 21f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 26f, 22.75f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 24.25f, 21f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 27.75f, 21f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (22,19), radius 3.75, so the bottom is also at 22.75.
                moveTo(25.75f, 19f)
                arcTo(3.75f, 3.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 22f, 22.75f)
                arcTo(3.75f, 3.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 18.25f, 19f)
                arcTo(3.75f, 3.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 25.75f, 19f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (7.5,19.5), radius 3.25, so the bottom is again 22.75.
                moveTo(10.75f, 19.5f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 7.5f, 22.75f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 4.25f, 19.5f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 10.75f, 19.5f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (10.5,13), radius 1.75. This is one of the upper circles, with its bottom
                // at 14.75.
                moveTo(12.25f, 13f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 10.5f, 14.75f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 8.75f, 13f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 12.25f, 13f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (11,17), radius 3.75, with its bottom at 20.75.
                moveTo(14.75f, 17f)
                arcTo(3.75f, 3.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 11f, 20.75f)
                arcTo(3.75f, 3.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 7.25f, 17f)
                arcTo(3.75f, 3.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 14.75f, 17f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (11,21), radius 1.75, with its bottom at 22.75.
                moveTo(12.75f, 21f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 11f, 22.75f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 9.25f, 21f)
                arcTo(1.75f, 1.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 12.75f, 21f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (14.5,12.5), radius 3.25, with its bottom at 15.75.
                moveTo(17.75f, 12.5f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 14.5f, 15.75f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 11.25f, 12.5f)
                arcTo(3.25f, 3.25f, 0f, isMoreThanHalf = false, isPositiveArc = true, 17.75f, 12.5f)
                close()
            }
            path(
                fill = SolidColor(Color(0xFFFFFFFF)),
                stroke = SolidColor(Color(0xFF394E6F)),
                strokeLineWidth = 0.5f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 1f,
            ) {
                // Centre (16,18), radius 4.75, the largest circle. It is drawn last, so it covers
                // the middle of every circle it overlaps. Like four others, its bottom is at
                // 22.75, and together they give the cluster a shared flat lower edge.
                moveTo(20.75f, 18f)
                arcTo(4.75f, 4.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 16f, 22.75f)
                arcTo(4.75f, 4.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 11.25f, 18f)
                arcTo(4.75f, 4.75f, 0f, isMoreThanHalf = false, isPositiveArc = true, 20.75f, 18f)
                close()
            }
        }.build()
        // The value was assigned just above, so the non-null assertion holds on this path.
        return _ownCloud!!
    }
