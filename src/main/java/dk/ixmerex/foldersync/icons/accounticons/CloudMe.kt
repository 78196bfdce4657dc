/*
 * Builds a vector icon of four solid-filled shapes, with no strokes, on a square 1997 by 1997
 * canvas, and caches it in a file-private variable. The shapes are painted in order, so each later
 * one covers the earlier ones where they overlap: a blue top region, a white wavy band, a blue
 * lower region, and a small light-blue sliver. Neighbouring shapes trace the same boundary curves
 * in reverse, so their edges meet exactly. The first call builds and stores the icon, and every
 * later call returns that same stored instance.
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

/**
 * Holds the built icon once getCloudMe has run; it stays null until the first call and is never
 * reset afterwards.
 */
private var cloudMeIcon: ImageVector? = null

public fun AccountIcons.getCloudMe(): ImageVector {
    // Once the icon is cached, the early return skips the builder entirely, so the paths below are
    // evaluated at most once per process in a single-threaded sequence of calls.
    if (cloudMeIcon != null) return cloudMeIcon!!
    // The viewport matches the default size in dp, so one path unit is one dp at the default size.
    // The shapes run from -0.5 to 1996.5 on both axes, which spans the full 1997 width.
    cloudMeIcon = Builder(name = "cloudme", defaultWidth = 1997.dp, defaultHeight = 1997.dp, viewportWidth =
        1997.0f, viewportHeight = 1997.0f).apply {
      // The top blue region. It starts at the top-left, crosses the top edge, and rounds the
      // top-right corner down to the right edge at y 1008.5. It then follows the wavy boundary
      // back to the left edge at y 1076.5 and rounds the top-left corner back to the start.
      path(fill = SolidColor(Color(0xFF408BE7)), stroke = null, strokeLineWidth = 1.0f,
          strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
          pathFillType = NonZero) {
        moveTo(352.5f, -0.5f)
        // Straight edges are written as cubic curves whose control points lie on the segment at
        // its thirds. Here the span is 1644.5 - 352.5 = 1292, and 1292 / 3 ≈ 430.7. The control
        // points are therefore 352.5 + 430.7 = 783.2 and 1644.5 - 430.7 = 1213.8, all at y -0.5,
        // which draws a straight line.
        curveTo(783.2f, -0.5f, 1213.8f, -0.5f, 1644.5f, -0.5f)
        curveTo(1763.9f, 11.1f, 1859.0f, 64.7f, 1930.0f, 160.5f)
        curveTo(1968.1f, 215.3f, 1990.3f, 276.0f, 1996.5f, 342.5f)
        curveTo(1996.5f, 564.5f, 1996.5f, 786.5f, 1996.5f, 1008.5f)
        curveTo(1950.3f, 1007.1f, 1904.6f, 1011.1f, 1859.5f, 1020.5f)
        curveTo(1870.8f, 996.4f, 1878.0f, 971.1f, 1881.0f, 944.5f)
        curveTo(1884.3f, 909.2f, 1876.9f, 876.2f, 1859.0f, 845.5f)
        curveTo(1841.1f, 816.6f, 1818.6f, 791.8f, 1791.5f, 771.0f)
        curveTo(1778.8f, 761.9f, 1765.8f, 753.3f, 1752.5f, 745.0f)
        curveTo(1730.7f, 734.3f, 1709.0f, 723.3f, 1687.5f, 712.0f)
        curveTo(1591.6f, 671.1f, 1500.9f, 680.4f, 1415.5f, 740.0f)
        curveTo(1389.9f, 758.0f, 1367.0f, 779.1f, 1347.0f, 803.5f)
        curveTo(1327.9f, 713.1f, 1277.7f, 646.3f, 1196.5f, 603.0f)
        curveTo(1137.7f, 574.2f, 1075.7f, 556.5f, 1010.5f, 550.0f)
        curveTo(928.8f, 542.1f, 847.1f, 542.8f, 765.5f, 552.0f)
        curveTo(705.1f, 558.4f, 645.4f, 568.8f, 586.5f, 583.0f)
        curveTo(527.8f, 601.7f, 472.5f, 627.3f, 420.5f, 660.0f)
        curveTo(281.8f, 753.0f, 229.3f, 881.8f, 263.0f, 1046.5f)
        curveTo(274.5f, 1099.5f, 293.4f, 1149.6f, 319.5f, 1197.0f)
        curveTo(318.8f, 1197.7f, 318.2f, 1197.7f, 317.5f, 1197.0f)
        curveTo(225.3f, 1121.3f, 119.3f, 1081.1f, -0.5f, 1076.5f)
        curveTo(-0.5f, 833.2f, -0.5f, 589.8f, -0.5f, 346.5f)
        curveTo(12.0f, 224.7f, 68.6f, 129.5f, 169.5f, 61.0f)
        curveTo(225.4f, 25.2f, 286.4f, 4.7f, 352.5f, -0.5f)
        close()
      }
      // The white band. Its upper edge is the blue region's wavy boundary, and its lower edge is a
      // second wave from the right edge at y 1103.5 to the left edge at y 1176.5. The band is
      // drawn after the first path, so it covers any anti-aliasing seam along their shared edge.
      path(fill = SolidColor(Color(0xFFFEFEFE)), stroke = null, strokeLineWidth = 1.0f,
          strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
          pathFillType = NonZero) {
        moveTo(1996.5f, 1008.5f)
        curveTo(1996.5f, 1040.2f, 1996.5f, 1071.8f, 1996.5f, 1103.5f)
        curveTo(1924.2f, 1089.6f, 1854.1f, 1096.6f, 1786.0f, 1124.5f)
        curveTo(1788.8f, 1113.9f, 1791.8f, 1103.2f, 1795.0f, 1092.5f)
        curveTo(1821.1f, 956.9f, 1771.9f, 859.7f, 1647.5f, 801.0f)
        curveTo(1564.1f, 773.2f, 1484.8f, 781.9f, 1409.5f, 827.0f)
        curveTo(1370.0f, 852.0f, 1336.0f, 883.2f, 1307.5f, 920.5f)
        curveTo(1306.8f, 916.5f, 1306.2f, 912.5f, 1305.5f, 908.5f)
        curveTo(1301.3f, 878.8f, 1290.5f, 851.8f, 1273.0f, 827.5f)
        curveTo(1243.6f, 790.1f, 1207.1f, 761.6f, 1163.5f, 742.0f)
        curveTo(1113.2f, 720.1f, 1060.8f, 705.1f, 1006.5f, 697.0f)
        curveTo(956.8f, 689.4f, 906.8f, 685.8f, 856.5f, 686.0f)
        curveTo(757.5f, 695.1f, 662.1f, 718.8f, 570.5f, 757.0f)
        curveTo(491.3f, 792.2f, 433.1f, 849.1f, 396.0f, 927.5f)
        curveTo(368.7f, 989.9f, 359.7f, 1054.9f, 369.0f, 1122.5f)
        curveTo(380.9f, 1197.6f, 405.6f, 1268.3f, 443.0f, 1334.5f)
        curveTo(448.4f, 1344.3f, 454.1f, 1354.0f, 460.0f, 1363.5f)
        curveTo(460.7f, 1364.3f, 460.5f, 1365.0f, 459.5f, 1365.5f)
        curveTo(376.2f, 1288.3f, 280.2f, 1231.8f, 171.5f, 1196.0f)
        curveTo(115.4f, 1178.2f, 58.1f, 1171.7f, -0.5f, 1176.5f)
        curveTo(-0.5f, 1143.2f, -0.5f, 1109.8f, -0.5f, 1076.5f)
        // From here back to the start, the curves repeat the first path's lower boundary with each
        // segment reversed. Because the two shapes share identical coordinates, no gap or overlap
        // appears between blue and white.
        curveTo(119.3f, 1081.1f, 225.3f, 1121.3f, 317.5f, 1197.0f)
        curveTo(318.2f, 1197.7f, 318.8f, 1197.7f, 319.5f, 1197.0f)
        curveTo(293.4f, 1149.6f, 274.5f, 1099.5f, 263.0f, 1046.5f)
        curveTo(229.3f, 881.8f, 281.8f, 753.0f, 420.5f, 660.0f)
        curveTo(472.5f, 627.3f, 527.8f, 601.7f, 586.5f, 583.0f)
        curveTo(645.4f, 568.8f, 705.1f, 558.4f, 765.5f, 552.0f)
        curveTo(847.1f, 542.8f, 928.8f, 542.1f, 1010.5f, 550.0f)
        curveTo(1075.7f, 556.5f, 1137.7f, 574.2f, 1196.5f, 603.0f)
        curveTo(1277.7f, 646.3f, 1327.9f, 713.1f, 1347.0f, 803.5f)
        curveTo(1367.0f, 779.1f, 1389.9f, 758.0f, 1415.5f, 740.0f)
        curveTo(1500.9f, 680.4f, 1591.6f, 671.1f, 1687.5f, 712.0f)
        curveTo(1709.0f, 723.3f, 1730.7f, 734.3f, 1752.5f, 745.0f)
        curveTo(1765.8f, 753.3f, 1778.8f, 761.9f, 1791.5f, 771.0f)
        curveTo(1818.6f, 791.8f, 1841.1f, 816.6f, 1859.0f, 845.5f)
        curveTo(1876.9f, 876.2f, 1884.3f, 909.2f, 1881.0f, 944.5f)
        curveTo(1878.0f, 971.1f, 1870.8f, 996.4f, 1859.5f, 1020.5f)
        curveTo(1904.6f, 1011.1f, 1950.3f, 1007.1f, 1996.5f, 1008.5f)
        close()
      }
      // The lower blue region. Its top edge reverses the white band's lower wave, and it then
      // follows the right edge down, rounds the bottom corners, and comes back up the left edge to
      // y 1176.5.
      path(fill = SolidColor(Color(0xFF408BE7)), stroke = null, strokeLineWidth = 1.0f,
          strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
          pathFillType = NonZero) {
        // Near (1305.5, 908.5) this edge bends out through (1306.5, 921.5). The white band's edge
        // instead runs straight to (1307.5, 920.5), which leaves a thin unfilled sliver between
        // the two shapes.
        moveTo(1305.5f, 908.5f)
        curveTo(1305.2f, 912.9f, 1305.5f, 917.2f, 1306.5f, 921.5f)
        curveTo(1307.1f, 921.4f, 1307.4f, 921.0f, 1307.5f, 920.5f)
        curveTo(1336.0f, 883.2f, 1370.0f, 852.0f, 1409.5f, 827.0f)
        curveTo(1484.8f, 781.9f, 1564.1f, 773.2f, 1647.5f, 801.0f)
        curveTo(1771.9f, 859.7f, 1821.1f, 956.9f, 1795.0f, 1092.5f)
        curveTo(1791.8f, 1103.2f, 1788.8f, 1113.9f, 1786.0f, 1124.5f)
        curveTo(1854.1f, 1096.6f, 1924.2f, 1089.6f, 1996.5f, 1103.5f)
        curveTo(1996.5f, 1287.2f, 1996.5f, 1470.8f, 1996.5f, 1654.5f)
        curveTo(1980.5f, 1787.3f, 1914.5f, 1886.5f, 1798.5f, 1952.0f)
        curveTo(1751.3f, 1976.7f, 1701.3f, 1991.5f, 1648.5f, 1996.5f)
        curveTo(1214.8f, 1996.5f, 781.2f, 1996.5f, 347.5f, 1996.5f)
        curveTo(218.0f, 1982.2f, 118.8f, 1920.2f, 50.0f, 1810.5f)
        curveTo(21.4f, 1760.8f, 4.5f, 1707.5f, -0.5f, 1650.5f)
        curveTo(-0.5f, 1492.5f, -0.5f, 1334.5f, -0.5f, 1176.5f)
        curveTo(58.1f, 1171.7f, 115.4f, 1178.2f, 171.5f, 1196.0f)
        curveTo(280.2f, 1231.8f, 376.2f, 1288.3f, 459.5f, 1365.5f)
        curveTo(460.5f, 1365.0f, 460.7f, 1364.3f, 460.0f, 1363.5f)
        curveTo(454.1f, 1354.0f, 448.4f, 1344.3f, 443.0f, 1334.5f)
        curveTo(405.6f, 1268.3f, 380.9f, 1197.6f, 369.0f, 1122.5f)
        curveTo(359.7f, 1054.9f, 368.7f, 989.9f, 396.0f, 927.5f)
        curveTo(433.1f, 849.1f, 491.3f, 792.2f, 570.5f, 757.0f)
        curveTo(662.1f, 718.8f, 757.5f, 695.1f, 856.5f, 686.0f)
        curveTo(906.8f, 685.8f, 956.8f, 689.4f, 1006.5f, 697.0f)
        curveTo(1060.8f, 705.1f, 1113.2f, 720.1f, 1163.5f, 742.0f)
        curveTo(1207.1f, 761.6f, 1243.6f, 790.1f, 1273.0f, 827.5f)
        curveTo(1290.5f, 851.8f, 1301.3f, 878.8f, 1305.5f, 908.5f)
        close()
      }
      // This path fills exactly the sliver left between the white band and the lower blue region.
      // It traces the white band's short segment one way and the blue region's detour back, in a
      // lighter blue.
      path(fill = SolidColor(Color(0xFF85B4EF)), stroke = null, strokeLineWidth = 1.0f,
          strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter = 1.0f,
          pathFillType = NonZero) {
        moveTo(1305.5f, 908.5f)
        curveTo(1306.2f, 912.5f, 1306.8f, 916.5f, 1307.5f, 920.5f)
        curveTo(1307.4f, 921.0f, 1307.1f, 921.4f, 1306.5f, 921.5f)
        curveTo(1305.5f, 917.2f, 1305.2f, 912.9f, 1305.5f, 908.5f)
        close()
      }
    }.build()
    // The property was assigned just above, so the non-null assertion cannot fail on this path.
    return cloudMeIcon!!
}
