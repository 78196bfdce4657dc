/*
 * Lazily creates a 192 by 192 vector icon on first request and reuses the stored instance
 * afterwards. The image has two layers painted in order: an opaque blue rounded square covering
 * the viewport, then a white layer. The white layer is built from five closed subpaths. Under the
 * NonZero rule, one of them cuts an unfilled gap into another because it winds the opposite way.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * This cache is private to this file, so it is a separate variable from the one with the same name
 * beside the other icon function. It stays null until getSftpIcon first runs.
 */
private var cachedIcon: ImageVector? = null

fun getSftpIcon(icons: AccountIcons): ImageVector {
    // Once the icon exists, this returns before any path work. Every caller after the first
    // receives the same ImageVector object.
    if (cachedIcon != null) return cachedIcon!!

    // The builder's name string only labels the vector. Sizing comes from the 192dp defaults
    // matched to a 192-unit viewport, a 1:1 ratio between path units and dp.
    cachedIcon = Builder(
        name = "IcSftp",
        defaultWidth = 192.0.dp,
        defaultHeight = 192.0.dp,
        viewportWidth = 192f,
        viewportHeight = 192f
    ).apply {
        path(
            fill = SolidColor(
                Color(
                    0xFF4170B9
                )
            ),
            pathFillType = NonZero
        ) {
            // This traces the same rounded rectangle as the blue backdrop. It runs clockwise from
            // (8, 0) through four radius-8 corner arcs, with edges stopping 8 units short of each
            // side, for example x = 184 = 192 − 8.
            moveTo(8f, 0f)
            lineTo(184f, 0f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 192f, 8f)
            lineTo(192f, 184f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 184f, 192f)
            lineTo(8f, 192f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 0f, 184f)
            lineTo(0f, 8f)
            arcTo(8f, 8f, 0f, isMoreThanHalf = false, isPositiveArc = true, 8f, 0f)
            close()
        }
        // White layer. Its subpaths begin at each moveTo, five in all, and every one is closed
        // explicitly so its final edge returns to its start point.
        path(
            fill = SolidColor(
                Color(
                    0xFFFFFFFF
                )
            ),
            pathFillType = NonZero
        ) {
            moveTo(44.303f, 105.809f)
            curveTo(44.303f, 104.148f, 43.717f, 102.879f, 42.545f, 102.0f)
            curveTo(41.373f, 101.102f, 39.264f, 100.164f, 36.217f, 99.188f)
            curveTo(33.17f, 98.191f, 30.758f, 97.215f, 28.98f, 96.258f)
            curveTo(24.137f, 93.641f, 21.715f, 90.115f, 21.715f, 85.682f)
            curveTo(21.715f, 83.377f, 22.359f, 81.326f, 23.648f, 79.529f)
            curveTo(24.957f, 77.713f, 26.822f, 76.297f, 29.244f, 75.281f)
            curveTo(31.685f, 74.266f, 34.42f, 73.758f, 37.447f, 73.758f)
            curveTo(40.494f, 73.758f, 43.209f, 74.314f, 45.592f, 75.428f)
            curveTo(47.975f, 76.521f, 49.82f, 78.074f, 51.129f, 80.086f)
            curveTo(52.457f, 82.098f, 53.121f, 84.383f, 53.121f, 86.941f)
            horizontalLineTo(44.332f)
            curveTo(44.332f, 84.988f, 43.717f, 83.475f, 42.486f, 82.4f)
            curveTo(41.256f, 81.307f, 39.527f, 80.76f, 37.301f, 80.76f)
            curveTo(35.152f, 80.76f, 33.482f, 81.219f, 32.291f, 82.137f)
            curveTo(31.1f, 83.035f, 30.504f, 84.227f, 30.504f, 85.711f)
            curveTo(30.504f, 87.098f, 31.197f, 88.26f, 32.584f, 89.197f)
            curveTo(33.99f, 90.135f, 36.051f, 91.014f, 38.766f, 91.834f)
            curveTo(43.766f, 93.338f, 47.408f, 95.203f, 49.693f, 97.43f)
            curveTo(51.979f, 99.656f, 53.121f, 102.43f, 53.121f, 105.75f)
            curveTo(53.121f, 109.441f, 51.725f, 112.342f, 48.932f, 114.451f)
            curveTo(46.139f, 116.541f, 42.379f, 117.586f, 37.652f, 117.586f)
            curveTo(34.371f, 117.586f, 31.383f, 116.99f, 28.688f, 115.799f)
            curveTo(25.992f, 114.588f, 23.932f, 112.938f, 22.506f, 110.848f)
            curveTo(21.1f, 108.758f, 20.396f, 106.336f, 20.396f, 103.582f)
            horizontalLineTo(29.215f)
            curveTo(29.215f, 108.289f, 32.027f, 110.643f, 37.652f, 110.643f)
            curveTo(39.742f, 110.643f, 41.373f, 110.223f, 42.545f, 109.383f)
            curveTo(43.717f, 108.523f, 44.303f, 107.332f, 44.303f, 105.809f)
            close()
            moveTo(87.762f, 99.568f)
            horizontalLineTo(70.887f)
            // All segments in this subpath are straight, axis-aligned lines. The vertical stem
            // between x 62.098 and 70.887 is 8.789 units wide, running down to y = 117.
            verticalLineTo(117.0f)
            horizontalLineTo(62.098f)
            verticalLineTo(74.344f)
            horizontalLineTo(89.871f)
            verticalLineTo(81.463f)
            horizontalLineTo(70.887f)
            verticalLineTo(92.479f)
            horizontalLineTo(87.762f)
            verticalLineTo(99.568f)
            close()
            // Another straight-edged outline. Its vertical stem, from 108.809 to 117.598, has the
            // same 8.789-unit width and the same bottom at y = 117 as the previous outline.
            moveTo(130.664f, 81.463f)
            horizontalLineTo(117.598f)
            verticalLineTo(117.0f)
            horizontalLineTo(108.809f)
            verticalLineTo(81.463f)
            horizontalLineTo(95.918f)
            verticalLineTo(74.344f)
            horizontalLineTo(130.664f)
            verticalLineTo(81.463f)
            close()
            // The outer loop of this shape goes down, left, up, then right and around the curved
            // side, which is clockwise on screen. It shares x = 147.492 and y = 117 with the
            // figures to its left.
            moveTo(147.492f, 101.971f)
            verticalLineTo(117.0f)
            horizontalLineTo(138.703f)
            verticalLineTo(74.344f)
            horizontalLineTo(155.344f)
            curveTo(158.547f, 74.344f, 161.359f, 74.93f, 163.781f, 76.102f)
            curveTo(166.223f, 77.273f, 168.098f, 78.943f, 169.406f, 81.111f)
            curveTo(170.715f, 83.26f, 171.369f, 85.711f, 171.369f, 88.465f)
            curveTo(171.369f, 92.645f, 169.934f, 95.945f, 167.062f, 98.367f)
            curveTo(164.211f, 100.77f, 160.256f, 101.971f, 155.197f, 101.971f)
            horizontalLineTo(147.492f)
            close()
            // This inner loop runs counterclockwise, opposite to the outline before it. With
            // NonZero filling, the winding numbers cancel inside it, leaving the area from x
            // 147.492 to about 162.5 and y 81.463 to 94.852 unpainted.
            moveTo(147.492f, 94.852f)
            horizontalLineTo(155.344f)
            curveTo(157.668f, 94.852f, 159.436f, 94.305f, 160.646f, 93.211f)
            curveTo(161.877f, 92.117f, 162.492f, 90.555f, 162.492f, 88.523f)
            curveTo(162.492f, 86.434f, 161.877f, 84.744f, 160.646f, 83.455f)
            curveTo(159.416f, 82.166f, 157.717f, 81.502f, 155.549f, 81.463f)
            horizontalLineTo(147.492f)
            verticalLineTo(94.852f)
            close()
        }
    }.build()

    // cachedIcon was set directly above, so the assertion always succeeds here.
    return cachedIcon!!
}
