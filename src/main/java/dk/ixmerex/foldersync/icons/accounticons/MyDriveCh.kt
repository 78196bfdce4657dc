/*
 * Builds a 180 by 180 Compose vector icon on first read and caches it in a private top-level
 * variable, so every later read returns the same ImageVector. The getter fills nine stroke-less
 * paths in order, and each later path paints over the earlier ones. The first path is the full
 * square with a notch cut into its lower part. The other paths fill that notch piece by piece,
 * reusing the same edge points so the pieces meet without gaps.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * An extension property on AccountIcons has no backing field, so the cache lives in the file-level
 * variable below instead of on the receiver.
 */
public val AccountIcons.MyDriveCh: ImageVector
    get() {
        // The `!!` is needed even after this check because Kotlin will not smart-cast a mutable
        // top-level property.
        if (_myDriveCh != null) {
            return _myDriveCh!!
        }
        // At its default size one viewport unit maps to one dp, so 180 units give 180 dp. Drawn at
        // 48 dp instead, each unit scales to 48 / 180, about 0.27 dp.
        _myDriveCh = Builder(name = "mydrivech", defaultWidth = 180.0.dp, defaultHeight =
                180.0.dp, viewportWidth = 180.0f, viewportHeight = 180.0f).apply {
            // Each group is created without a transform or clip, so it only wraps its single path.
            // Paint order follows the order of the groups.
            group {
                // With `stroke` set to null nothing is outlined, so the stroke width, cap, join
                // and miter values here and in every later path have no visible effect.
                path(fill = SolidColor(Color(0xFFCC1211)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // Starts at -0.5, so the outline reaches half a unit past the top and left
                    // edges of the 0..180 viewport.
                    moveTo(5.5f, -0.5f)
                    // Most segments in this file are straight lines written as cubics, with the
                    // control points at one third and two thirds of the way. Here x goes 5.5,
                    // 61.5, 117.5, 173.5, in steps of 56 at y -0.5.
                    curveTo(61.5f, -0.5f, 117.5f, -0.5f, 173.5f, -0.5f)
                    // The short diagonal curves at the corners round the square by about six units
                    // on each side.
                    curveTo(175.833f, 1.1667f, 177.833f, 3.1667f, 179.5f, 5.5f)
                    curveTo(179.5f, 61.5f, 179.5f, 117.5f, 179.5f, 173.5f)
                    curveTo(177.833f, 175.833f, 175.833f, 177.833f, 173.5f, 179.5f)
                    curveTo(165.833f, 179.5f, 158.167f, 179.5f, 150.5f, 179.5f)
                    // From here the outline leaves the bottom edge and traces the notch, first up
                    // the curved right side to (139.5, 100.5), then along the lower shapes back
                    // toward the left edge.
                    curveTo(165.235f, 174.923f, 173.735f, 164.923f, 176.0f, 149.5f)
                    curveTo(180.947f, 119.991f, 168.781f, 103.658f, 139.5f, 100.5f)
                    curveTo(128.679f, 99.5054f, 117.679f, 99.1721f, 106.5f, 99.5f)
                    // This vertical run at x 106.5 is the edge that the one-unit strip of path
                    // three later borders.
                    curveTo(106.5f, 126.167f, 106.5f, 152.833f, 106.5f, 179.5f)
                    curveTo(100.833f, 179.5f, 95.1667f, 179.5f, 89.5f, 179.5f)
                    curveTo(88.4746f, 153.81f, 86.9746f, 128.144f, 85.0f, 102.5f)
                    curveTo(75.0931f, 100.54f, 64.9264f, 99.873f, 54.5f, 100.5f)
                    curveTo(52.0369f, 116.149f, 49.7036f, 131.815f, 47.5f, 147.5f)
                    curveTo(46.8333f, 147.5f, 46.1667f, 147.5f, 45.5f, 147.5f)
                    curveTo(43.2046f, 131.765f, 40.5379f, 116.098f, 37.5f, 100.5f)
                    // This horizontal edge at y 100.5 and the slanted edges on either side of it
                    // are repeated in reverse by path two, so the two fills share a border.
                    curveTo(27.5f, 100.5f, 17.5f, 100.5f, 7.5f, 100.5f)
                    curveTo(5.5687f, 125.814f, 3.902f, 151.147f, 2.5f, 176.5f)
                    curveTo(1.2719f, 175.694f, 0.2719f, 174.694f, -0.5f, 173.5f)
                    curveTo(-0.5f, 117.5f, -0.5f, 61.5f, -0.5f, 5.5f)
                    curveTo(1.1667f, 3.1667f, 3.1667f, 1.1667f, 5.5f, -0.5f)
                    close()
                }
            }
            group {
                // Fills the left part of the notch between x 2.5 and 89.5. This path leaves
                // cut-outs of its own, which paths six to nine fill.
                path(fill = SolidColor(Color(0xFFFEFCFB)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    // Begins at (45.5, 147.5), the point where the first path's small horizontal
                    // step ends.
                    moveTo(45.5f, 147.5f)
                    curveTo(46.1667f, 152.833f, 46.8333f, 152.833f, 47.5f, 147.5f)
                    curveTo(49.7036f, 131.815f, 52.0369f, 116.149f, 54.5f, 100.5f)
                    curveTo(64.9264f, 99.873f, 75.0931f, 100.54f, 85.0f, 102.5f)
                    curveTo(86.9746f, 128.144f, 88.4746f, 153.81f, 89.5f, 179.5f)
                    curveTo(81.8333f, 179.5f, 74.1667f, 179.5f, 66.5f, 179.5f)
                    curveTo(66.5f, 173.167f, 66.5f, 166.833f, 66.5f, 160.5f)
                    curveTo(66.6665f, 148.495f, 66.4999f, 136.495f, 66.0f, 124.5f)
                    curveTo(65.6049f, 127.207f, 65.1049f, 129.873f, 64.5f, 132.5f)
                    curveTo(61.7948f, 145.77f, 59.4615f, 159.103f, 57.5f, 172.5f)
                    curveTo(49.8333f, 172.5f, 42.1667f, 172.5f, 34.5f, 172.5f)
                    curveTo(32.4875f, 160.089f, 30.1542f, 147.756f, 27.5f, 135.5f)
                    curveTo(27.196f, 132.478f, 26.696f, 129.478f, 26.0f, 126.5f)
                    curveTo(25.5001f, 142.83f, 25.3334f, 159.163f, 25.5f, 175.5f)
                    curveTo(25.5f, 176.833f, 25.5f, 178.167f, 25.5f, 179.5f)
                    curveTo(18.8333f, 179.5f, 12.1667f, 179.5f, 5.5f, 179.5f)
                    curveTo(4.3065f, 178.728f, 3.3065f, 177.728f, 2.5f, 176.5f)
                    curveTo(3.902f, 151.147f, 5.5687f, 125.814f, 7.5f, 100.5f)
                    curveTo(17.5f, 100.5f, 27.5f, 100.5f, 37.5f, 100.5f)
                    curveTo(40.5379f, 116.098f, 43.2046f, 131.765f, 45.5f, 147.5f)
                    close()
                }
            }
            group {
                // Fills a thin sliver whose left side is path one's notch edge and whose straight
                // right side is x 107.5, from y 100.5 down to the bottom.
                path(fill = SolidColor(Color(0xFFDD4441)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(139.5f, 100.5f)
                    curveTo(128.833f, 100.5f, 118.167f, 100.5f, 107.5f, 100.5f)
                    curveTo(107.5f, 126.833f, 107.5f, 153.167f, 107.5f, 179.5f)
                    curveTo(107.167f, 179.5f, 106.833f, 179.5f, 106.5f, 179.5f)
                    curveTo(106.5f, 152.833f, 106.5f, 126.167f, 106.5f, 99.5f)
                    curveTo(117.679f, 99.1721f, 128.679f, 99.5054f, 139.5f, 100.5f)
                    close()
                }
            }
            group {
                // Fills the right part of the notch, tracing path one's curved edge in reverse
                // from (139.5, 100.5) through (176, 149.5) to (150.5, 179.5), then back along x
                // 107.5.
                path(fill = SolidColor(Color(0xFFFEFCFC)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(139.5f, 100.5f)
                    curveTo(168.781f, 103.658f, 180.947f, 119.991f, 176.0f, 149.5f)
                    curveTo(173.735f, 164.923f, 165.235f, 174.923f, 150.5f, 179.5f)
                    curveTo(136.167f, 179.5f, 121.833f, 179.5f, 107.5f, 179.5f)
                    curveTo(107.5f, 153.167f, 107.5f, 126.833f, 107.5f, 100.5f)
                    curveTo(118.167f, 100.5f, 128.833f, 100.5f, 139.5f, 100.5f)
                    close()
                }
            }
            group {
                // Paints a closed shape inside path four's area, between x 131.5 and about 151 and
                // y 117.5 to 163.5. It comes after path four so it shows on top.
                path(fill = SolidColor(Color(0xFFCC1715)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(131.5f, 117.5f)
                    curveTo(142.618f, 115.289f, 149.118f, 119.622f, 151.0f, 130.5f)
                    curveTo(151.775f, 138.548f, 151.442f, 146.548f, 150.0f, 154.5f)
                    curveTo(146.552f, 162.639f, 140.386f, 165.639f, 131.5f, 163.5f)
                    curveTo(131.5f, 148.167f, 131.5f, 132.833f, 131.5f, 117.5f)
                    close()
                }
            }
            group {
                // Fills the narrow wedge between path two's inner edges near x 25.5 to 27.5.
                path(fill = SolidColor(Color(0xFFE3726F)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(27.5f, 135.5f)
                    curveTo(26.8333f, 148.833f, 26.1667f, 162.167f, 25.5f, 175.5f)
                    curveTo(25.3334f, 159.163f, 25.5001f, 142.83f, 26.0f, 126.5f)
                    curveTo(26.696f, 129.478f, 27.196f, 132.478f, 27.5f, 135.5f)
                    close()
                }
            }
            group {
                // Fills the region below path two's lower cut-out, bounded by x 25.5 to 66.5 and
                // by path two's edges at y 172.5 and 132.5.
                path(fill = SolidColor(Color(0xFFCF221C)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(64.5f, 132.5f)
                    curveTo(65.1667f, 141.833f, 65.8333f, 151.167f, 66.5f, 160.5f)
                    curveTo(66.5f, 166.833f, 66.5f, 173.167f, 66.5f, 179.5f)
                    curveTo(52.8333f, 179.5f, 39.1667f, 179.5f, 25.5f, 179.5f)
                    curveTo(25.5f, 178.167f, 25.5f, 176.833f, 25.5f, 175.5f)
                    curveTo(26.1667f, 162.167f, 26.8333f, 148.833f, 27.5f, 135.5f)
                    curveTo(30.1542f, 147.756f, 32.4875f, 160.089f, 34.5f, 172.5f)
                    curveTo(42.1667f, 172.5f, 49.8333f, 172.5f, 57.5f, 172.5f)
                    curveTo(59.4615f, 159.103f, 61.7948f, 145.77f, 64.5f, 132.5f)
                    close()
                }
            }
            group {
                // Fills the sliver between path two's edge from (66.5, 160.5) up to (66, 124.5)
                // and the straight line back down through (64.5, 132.5).
                path(fill = SolidColor(Color(0xFFE88686)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(66.5f, 160.5f)
                    curveTo(65.8333f, 151.167f, 65.1667f, 141.833f, 64.5f, 132.5f)
                    curveTo(65.1049f, 129.873f, 65.6049f, 127.207f, 66.0f, 124.5f)
                    curveTo(66.4999f, 136.495f, 66.6665f, 148.495f, 66.5f, 160.5f)
                    close()
                }
            }
            group {
                // Fills the small gap between the straight step in path one at y 147.5 and the
                // curve in path two that dips to about y 152.8.
                path(fill = SolidColor(Color(0xFFF4ADAC)), stroke = null, strokeLineWidth =
                        1.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 1.0f,
                        pathFillType = NonZero) {
                    moveTo(45.5f, 147.5f)
                    curveTo(46.1667f, 147.5f, 46.8333f, 147.5f, 47.5f, 147.5f)
                    curveTo(46.8333f, 152.833f, 46.1667f, 152.833f, 45.5f, 147.5f)
                    close()
                }
            }
        }
        .build()
        // At this point the variable was just set by the build, so the `!!` cannot fail on this
        // path.
        return _myDriveCh!!
    }

/**
 * Stays null until the first read of MyDriveCh. No code shown here ever resets it, so once built,
 * the icon stays in memory.
 */
private var _myDriveCh: ImageVector? = null
