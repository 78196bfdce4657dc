/*
 * Builds a single vector icon and hands out one shared instance from a file-level cache.
 * getLiveDrive checks the cache, and on the first call only it assembles an ImageVector from seven
 * filled paths drawn in order on a 480 by 480 viewport. The first path covers the whole viewport
 * as a background, and each later path is painted over the ones before it, so the order of the
 * path blocks sets what shows where they overlap. Every later call returns the same ImageVector
 * object without rebuilding anything.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

// Built lazily on first access and cached afterwards
private var liveDriveIcon: ImageVector? = null

/**
 * Returns the cached icon when one exists; otherwise it builds the vector, stores it in
 * liveDriveIcon and returns that stored value, so every caller after the first gets the identical
 * object.
 */
fun getLiveDrive(icons: AccountIcons): ImageVector {
    // The double-bang is needed because Kotlin will not smart-cast a mutable top-level var after a
    // null check, even when the check has just passed.
    if (null != liveDriveIcon) {
        return liveDriveIcon!!
    }
    // The viewport is 480 by 480 units and the default size is 480 by 480 dp, so at default size
    // one path unit is one dp. When the icon is drawn at another size, for example 48 dp, every
    // coordinate scales by the same factor, here 0.1.
    liveDriveIcon = ImageVector.Builder(
        name = "livedrive",
        defaultWidth = 480.dp,
        defaultHeight = 480.dp,
        viewportWidth = 480f,
        viewportHeight = 480f
    )
        .apply {
            // The first path is the background. No stroke brush is passed to path, so the stroke
            // width, cap, join and miter settings here and in the later paths draw nothing; only
            // the fill shows. The 0xFF in the top byte of each Color value is the alpha, which
            // makes all seven fills fully opaque.
            path(
                fill = SolidColor(Color(0xFF0A74CA)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                moveTo(0.0f, 0.0f)
                // The two control points of each of these four cubics lie on the straight line
                // between the segment's end points and advance steadily along it, so every segment
                // is a straight edge. Together they trace the full square from (0,0) to (480,480).
                curveTo(158.4f, 0.0f, 316.8f, 0.0f, 480.0f, 0.0f)
                curveTo(480.0f, 158.4f, 480.0f, 316.8f, 480.0f, 480.0f)
                curveTo(321.6f, 480.0f, 163.2f, 480.0f, 0.0f, 480.0f)
                curveTo(0.0f, 321.6f, 0.0f, 163.2f, 0.0f, 0.0f)
                close()
            }
            // The second fill is the large main shape. It starts and ends at (193,126), runs down
            // the left of the figure to about (160,246), sweeps right to about (417,302), comes
            // back left along roughly y 296 to 323 to (59,323), and then climbs back to the
            // starting point.
            path(
                fill = SolidColor(Color(0xFFFCFDFE)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                // Many segments here set the control points at one third and two thirds of the way
                // between the end points. For example, from (193,126) to (194,129) the first
                // control x is 193.33, so the segment is a straight line and not a real curve.
                moveTo(193.0f, 126.0f)
                curveTo(193.33f, 126.99f, 193.66f, 127.98f, 194.0f, 129.0f)
                curveTo(192.70f, 130.69f, 191.36f, 132.36f, 190.0f, 134.0f)
                curveTo(189.22f, 136.18f, 189.22f, 136.18f, 189.0f, 138.0f)
                curveTo(188.34f, 138.0f, 187.68f, 138.0f, 187.0f, 138.0f)
                curveTo(186.92f, 138.66f, 186.85f, 139.32f, 186.77f, 140.0f)
                curveTo(185.73f, 144.04f, 183.78f, 147.32f, 181.75f, 150.94f)
                curveTo(178.21f, 157.42f, 175.45f, 163.72f, 173.11f, 170.74f)
                curveTo(172.04f, 173.90f, 170.81f, 176.93f, 169.50f, 180.0f)
                curveTo(165.01f, 190.67f, 161.53f, 200.98f, 159.63f, 212.39f)
                curveTo(159.14f, 215.18f, 158.55f, 217.83f, 157.81f, 220.56f)
                curveTo(155.92f, 228.88f, 155.45f, 238.61f, 160.0f, 246.0f)
                curveTo(162.65f, 247.32f, 164.70f, 247.16f, 167.67f, 247.21f)
                curveTo(168.86f, 247.24f, 170.04f, 247.26f, 171.27f, 247.29f)
                curveTo(173.21f, 247.33f, 173.21f, 247.33f, 175.19f, 247.38f)
                curveTo(199.31f, 248.02f, 223.13f, 250.79f, 246.96f, 254.54f)
                curveTo(250.67f, 255.10f, 254.40f, 255.60f, 258.12f, 256.09f)
                curveTo(278.11f, 258.78f, 297.54f, 263.51f, 316.99f, 268.79f)
                curveTo(318.37f, 269.16f, 319.75f, 269.54f, 321.14f, 269.91f)
                curveTo(322.15f, 270.19f, 322.15f, 270.19f, 323.19f, 270.47f)
                curveTo(327.24f, 271.56f, 331.30f, 272.52f, 335.41f, 273.41f)
                curveTo(343.74f, 275.29f, 351.74f, 278.12f, 359.81f, 280.88f)
                curveTo(362.88f, 281.92f, 365.95f, 282.95f, 369.02f, 283.99f)
                curveTo(370.15f, 284.38f, 370.15f, 284.38f, 371.30f, 284.77f)
                curveTo(376.30f, 286.45f, 381.31f, 288.04f, 386.36f, 289.58f)
                curveTo(393.20f, 291.69f, 399.86f, 294.14f, 406.50f, 296.81f)
                curveTo(407.52f, 297.22f, 408.55f, 297.63f, 409.61f, 298.04f)
                curveTo(412.07f, 299.02f, 414.54f, 300.01f, 417.0f, 301.0f)
                curveTo(417.0f, 301.33f, 417.0f, 301.66f, 417.0f, 302.0f)
                // Both control points of this segment are the same point (390.17,300.2), so the
                // edge bends toward that single point on its way back from the right-hand end at
                // (417,302).
                curveTo(390.17f, 300.2f, 390.17f, 300.2f, 381.64f, 299.22f)
                curveTo(358.86f, 296.65f, 336.0f, 296.84f, 313.11f, 296.87f)
                curveTo(308.60f, 296.88f, 304.10f, 296.87f, 299.59f, 296.87f)
                curveTo(265.70f, 296.83f, 232.36f, 298.45f, 198.66f, 302.12f)
                curveTo(195.74f, 302.44f, 192.82f, 302.75f, 189.90f, 303.06f)
                curveTo(179.29f, 304.20f, 168.76f, 305.57f, 158.24f, 307.32f)
                curveTo(152.55f, 308.26f, 146.84f, 308.91f, 141.13f, 309.57f)
                curveTo(137.98f, 309.91f, 137.98f, 309.91f, 135.0f, 311.0f)
                curveTo(133.03f, 311.17f, 131.06f, 311.31f, 129.09f, 311.42f)
                curveTo(122.47f, 311.89f, 116.12f, 312.94f, 109.63f, 314.25f)
                curveTo(108.51f, 314.47f, 107.40f, 314.69f, 106.25f, 314.91f)
                curveTo(99.70f, 316.21f, 93.19f, 317.62f, 86.68f, 319.09f)
                // This point, (59,323), is the shape's far left end. From here the outline turns
                // up and right through the bottom-left curve back toward the starting point.
                curveTo(77.40f, 321.18f, 68.55f, 322.82f, 59.0f, 323.0f)
                curveTo(60.06f, 317.08f, 61.76f, 311.61f, 63.88f, 306.0f)
                curveTo(64.12f, 305.35f, 64.36f, 304.70f, 64.62f, 304.03f)
                curveTo(72.02f, 284.69f, 81.88f, 266.42f, 93.0f, 249.0f)
                curveTo(93.54f, 248.15f, 94.07f, 247.30f, 94.62f, 246.43f)
                curveTo(98.78f, 239.85f, 103.06f, 233.37f, 107.44f, 226.94f)
                curveTo(108.05f, 226.02f, 108.67f, 225.11f, 109.31f, 224.16f)
                curveTo(113.07f, 218.64f, 117.01f, 213.35f, 121.24f, 208.17f)
                curveTo(122.81f, 206.23f, 124.33f, 204.26f, 125.81f, 202.25f)
                curveTo(132.47f, 193.32f, 139.30f, 184.60f, 146.85f, 176.40f)
                curveTo(149.02f, 173.98f, 151.04f, 171.48f, 153.06f, 168.94f)
                curveTo(162.14f, 157.74f, 172.41f, 147.50f, 182.65f, 137.38f)
                curveTo(185.93f, 134.06f, 188.98f, 130.56f, 192.0f, 127.0f)
                curveTo(192.33f, 126.67f, 192.66f, 126.34f, 193.0f, 126.0f)
                close()
            }
            // The third fill is a band running from about y 295 down to about y 345. Because it
            // comes after the main shape, it covers that shape's lower edge wherever the two
            // overlap, roughly between y 296 and y 323.
            path(
                fill = SolidColor(Color(0xFF095CA2)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                // The band starts and ends at (302.56,295.70). It runs right to (418,319), comes
                // back left along about y 320 to 345 to the low point near (75,342), and returns
                // right along its upper edge.
                moveTo(302.56f, 295.70f)
                curveTo(306.20f, 295.70f, 309.84f, 295.67f, 313.48f, 295.64f)
                curveTo(317.97f, 295.60f, 322.45f, 295.59f, 326.93f, 295.58f)
                curveTo(328.61f, 295.58f, 330.29f, 295.57f, 331.97f, 295.55f)
                curveTo(343.55f, 295.42f, 353.84f, 296.89f, 365.0f, 300.0f)
                curveTo(366.22f, 300.33f, 367.44f, 300.66f, 368.7f, 301.0f)
                curveTo(371.90f, 301.88f, 375.07f, 302.80f, 378.25f, 303.75f)
                curveTo(379.96f, 304.26f, 379.96f, 304.26f, 381.71f, 304.78f)
                curveTo(408.92f, 313.02f, 408.92f, 313.02f, 418.0f, 319.0f)
                curveTo(417.67f, 320.65f, 417.34f, 322.30f, 417.0f, 324.0f)
                curveTo(414.65f, 323.88f, 412.29f, 323.75f, 409.94f, 323.63f)
                curveTo(409.14f, 323.58f, 408.35f, 323.54f, 407.53f, 323.50f)
                curveTo(402.45f, 323.22f, 397.38f, 322.89f, 392.31f, 322.52f)
                curveTo(377.27f, 321.45f, 362.26f, 320.74f, 347.19f, 320.38f)
                curveTo(345.95f, 320.34f, 345.95f, 320.34f, 344.68f, 320.31f)
                curveTo(326.51f, 319.88f, 308.37f, 319.95f, 290.20f, 320.32f)
                curveTo(288.24f, 320.36f, 286.28f, 320.39f, 284.32f, 320.42f)
                curveTo(272.73f, 320.61f, 261.25f, 321.13f, 249.71f, 322.27f)
                curveTo(243.34f, 322.90f, 237.02f, 323.28f, 230.62f, 323.53f)
                curveTo(190.27f, 325.22f, 149.63f, 332.06f, 110.04f, 339.96f)
                curveTo(109.21f, 340.13f, 108.39f, 340.29f, 107.53f, 340.46f)
                curveTo(103.54f, 341.26f, 99.56f, 342.07f, 95.58f, 342.90f)
                curveTo(94.15f, 343.20f, 92.72f, 343.49f, 91.29f, 343.78f)
                curveTo(90.05f, 344.04f, 88.81f, 344.30f, 87.53f, 344.57f)
                curveTo(83.74f, 345.03f, 80.72f, 344.82f, 77.0f, 344.0f)
                curveTo(76.34f, 343.34f, 75.68f, 342.68f, 75.0f, 342.0f)
                curveTo(75.14f, 334.48f, 77.61f, 324.39f, 83.0f, 319.0f)
                curveTo(84.96f, 318.44f, 86.94f, 317.98f, 88.93f, 317.56f)
                curveTo(90.14f, 317.31f, 91.35f, 317.05f, 92.59f, 316.79f)
                curveTo(93.86f, 316.53f, 95.13f, 316.27f, 96.44f, 316.0f)
                curveTo(97.67f, 315.74f, 98.91f, 315.48f, 100.18f, 315.21f)
                curveTo(110.68f, 313.01f, 120.94f, 310.90f, 131.66f, 310.34f)
                curveTo(134.31f, 310.07f, 136.66f, 309.66f, 139.23f, 309.05f)
                curveTo(144.33f, 307.87f, 149.43f, 307.23f, 154.63f, 306.63f)
                curveTo(156.77f, 306.37f, 158.91f, 306.11f, 161.05f, 305.85f)
                curveTo(162.75f, 305.65f, 162.75f, 305.65f, 164.48f, 305.44f)
                curveTo(168.06f, 304.99f, 171.63f, 304.51f, 175.20f, 304.02f)
                curveTo(191.16f, 301.85f, 207.09f, 300.19f, 223.16f, 298.95f)
                curveTo(224.27f, 298.87f, 224.27f, 298.87f, 225.40f, 298.78f)
                curveTo(227.39f, 298.62f, 229.39f, 298.47f, 231.39f, 298.33f)
                curveTo(233.71f, 298.12f, 236.02f, 297.85f, 238.32f, 297.50f)
                curveTo(259.36f, 294.66f, 281.36f, 295.75f, 302.56f, 295.70f)
                close()
            }
            // The fourth fill lies inside the main shape, roughly x 152 to 203 and y 155 to 247,
            // and is painted over it. It adds a second tone along the left inner edge of the
            // shape.
            path(
                fill = SolidColor(Color(0xFF0863AE)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                // The outline runs from (203,155) down to about (171,247), along the base to about
                // (158,245), back up to (166.75,191.29), and then returns to (203,155).
                moveTo(203.0f, 155.0f)
                curveTo(202.42f, 158.51f, 201.53f, 161.26f, 199.85f, 164.39f)
                curveTo(199.18f, 165.65f, 199.18f, 165.65f, 198.51f, 166.94f)
                curveTo(198.03f, 167.85f, 197.55f, 168.75f, 197.06f, 169.69f)
                curveTo(190.70f, 182.09f, 185.72f, 194.90f, 181.0f, 208.0f)
                curveTo(180.72f, 208.78f, 180.44f, 209.55f, 180.15f, 210.35f)
                curveTo(175.88f, 222.24f, 172.39f, 234.42f, 171.0f, 247.0f)
                curveTo(169.23f, 247.11f, 167.46f, 247.19f, 165.69f, 247.25f)
                curveTo(164.70f, 247.30f, 163.72f, 247.34f, 162.70f, 247.39f)
                curveTo(160.0f, 247.0f, 160.0f, 247.0f, 158.21f, 245.17f)
                curveTo(152.74f, 235.34f, 156.30f, 222.18f, 159.0f, 211.96f)
                curveTo(159.88f, 208.63f, 160.39f, 205.35f, 160.81f, 201.94f)
                curveTo(161.66f, 197.18f, 163.38f, 194.70f, 166.75f, 191.29f)
                curveTo(169.65f, 188.34f, 172.27f, 185.17f, 174.94f, 182.0f)
                curveTo(178.85f, 177.40f, 182.85f, 173.0f, 187.20f, 168.8f)
                curveTo(189.13f, 166.87f, 190.91f, 164.83f, 192.69f, 162.75f)
                curveTo(199.37f, 155.0f, 199.37f, 155.0f, 203.0f, 155.0f)
                close()
            }
            // The fifth fill starts at (193,126) and repeats the main shape's first segment, then
            // turns off into a thin sliver down to about (167,153). It lies over the top tip of
            // the main shape.
            path(
                fill = SolidColor(Color(0xFFE2EEF9)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                moveTo(193f, 126f)
                curveTo(193.33f, 126.99f, 193.66f, 127.98f, 194f, 129f)
                curveTo(192.73f, 130.71f, 191.39f, 132.38f, 190f, 134f)
                curveTo(189.29f, 135.31f, 188.61f, 136.64f, 188f, 138f)
                curveTo(187.67f, 137.34f, 187.34f, 136.68f, 187f, 136f)
                curveTo(181.06f, 141.94f, 175.12f, 147.88f, 169f, 154f)
                curveTo(168.34f, 153.67f, 167.68f, 153.34f, 167f, 153f)
                curveTo(167.76f, 152.24f, 167.76f, 152.24f, 168.54f, 151.47f)
                curveTo(170.88f, 149.15f, 173.22f, 146.83f, 175.56f, 144.5f)
                curveTo(176.76f, 143.31f, 176.76f, 143.31f, 177.99f, 142.1f)
                curveTo(182.87f, 137.23f, 187.51f, 132.24f, 192f, 127f)
                curveTo(192.33f, 126.67f, 192.66f, 126.34f, 193f, 126f)
                close()
            }
            // The sixth fill is a small patch, roughly x 358 to 376 and y 298 to 302. It sits
            // where the main shape and the band overlap near the right side, and because it is
            // drawn after both, it covers them there.
            path(
                fill = SolidColor(Color(0xFF066DBE)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                moveTo(358.0f, 298.0f)
                curveTo(364.11f, 297.89f, 369.95f, 298.1f, 376.0f, 299.0f)
                curveTo(376.0f, 299.33f, 376.0f, 299.66f, 376.0f, 300.0f)
                curveTo(373.69f, 300.0f, 371.38f, 300.0f, 369.0f, 300.0f)
                curveTo(368.67f, 300.66f, 368.34f, 301.32f, 368.0f, 302.0f)
                curveTo(364.7f, 301.01f, 361.4f, 300.02f, 358.0f, 299.0f)
                curveTo(358.0f, 298.67f, 358.0f, 298.34f, 358.0f, 298.0f)
                close()
            }
            // The last fill is drawn on top of every other path. It is a small four-sided piece
            // with corners near (193,126), (194,129), (188,134) and (186,133), over the shared top
            // tip.
            path(
                fill = SolidColor(Color(0xFFA7C9ED)),
                strokeLineWidth = 1.0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                strokeLineMiter = 1.0f, pathFillType = PathFillType.NonZero
            ) {
                moveTo(193.0f, 126.0f)
                curveTo(193.33f, 126.99f, 193.66f, 127.98f, 194.0f, 129.0f)
                // Both control points here are (191.03,131.48), which is close to the midpoint
                // (191,131.5) of the segment from (194,129) to (188,134), so this edge is almost
                // straight.
                curveTo(191.03f, 131.48f, 191.03f, 131.48f, 188.0f, 134.0f)
                curveTo(187.34f, 133.67f, 186.68f, 133.34f, 186.0f, 133.0f)
                curveTo(188.31f, 130.69f, 190.62f, 128.38f, 193.0f, 126.0f)
                close()
            }
        }
        .build()
    // Reads the value just stored, so this first call returns the same object that later calls
    // will get from the cache check above.
    return liveDriveIcon!!
}
