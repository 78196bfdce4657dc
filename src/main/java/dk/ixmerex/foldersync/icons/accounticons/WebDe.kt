/*
 * Builds a 56-by-56 vector icon the first time `AccountIcons.Webde` is read, keeps it in a
 * file-private variable, and hands back that stored `ImageVector` on later reads. The getter
 * checks the cache, and when it is empty it runs one `ImageVector.Builder` chain that adds four
 * filled paths in draw order: a yellow rounded square as the backdrop, then three dark grey shapes
 * painted over it. The cached value is only written inside the getter, so the only way to get the
 * icon is through this property.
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
 * Extension property with no backing field of its own; the state lives in `webDeIcon` below, so
 * every receiver shares one cached icon.
 */
public val AccountIcons.Webde: ImageVector
    get() {
        // Fast path. A non-null cache means an earlier read finished building, so nothing is
        // rebuilt.
        if (webDeIcon != null) {
            // `webDeIcon` is a mutable top-level property, so Kotlin will not smart-cast it after
            // the null check; `requireNotNull` narrows the type to non-null `ImageVector`.
            return requireNotNull(webDeIcon)
        }
        // The default size and the viewport are both 56, so at default size one path unit equals
        // 1dp. The coordinates below run from 0 to 56 on each axis.
        webDeIcon = Builder(name = "web_de", defaultWidth = 56.0.dp, defaultHeight = 56.0.dp,
                viewportWidth = 56.0f, viewportHeight = 56.0f).apply {
            // Backdrop path in opaque ARGB yellow. With `stroke = null` nothing is stroked, so the
            // line width, cap, join and miter settings have no visible effect here or in the later
            // paths.
            path(fill = SolidColor(Color(0xFFFFD800)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter =
                    1.0f, pathFillType = NonZero) {
                // Traces a 56x56 square with rounded corners of radius 7. Starting at (49,56), it
                // goes left to x=7, curves to (0,49), goes up to y=7, and continues around the
                // square. Each corner's control points sit 3.85 from the ends, which is 0.55 times
                // 7 and is the usual cubic approximation of a quarter circle.
                moveTo(49.0f, 56.0f)
                horizontalLineTo(7.0f)
                curveToRelative(-3.85f, 0.0f, -7.0f, -3.15f, -7.0f, -7.0f)
                verticalLineTo(7.0f)
                curveToRelative(0.0f, -3.85f, 3.15f, -7.0f, 7.0f, -7.0f)
                horizontalLineToRelative(42.0f)
                curveToRelative(3.85f, 0.0f, 7.0f, 3.15f, 7.0f, 7.0f)
                verticalLineToRelative(42.0f)
                curveToRelative(0.0f, 3.85f, -3.15f, 7.0f, -7.0f, 7.0f)
                close()
            }
            // First dark grey shape, one closed curved contour that starts at (12.628,17.196). It
            // is drawn after the backdrop, so it paints over the yellow.
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter =
                    1.0f, pathFillType = NonZero) {
                moveTo(12.628f, 17.196f)
                curveToRelative(0.45f, 0.166f, 1.048f, -0.134f, 1.481f, -0.211f)
                curveToRelative(0.43f, -0.075f, 2.19f, -0.47f, 1.857f, -0.069f)
                curveToRelative(-0.187f, 0.226f, -0.67f, 0.227f, -1.1f, 0.353f)
                curveToRelative(-0.597f, 0.176f, -1.555f, 0.275f, -1.592f, 1.043f)
                curveToRelative(-0.085f, 1.827f, 2.755f, 0.612f, 3.587f, 0.315f)
                curveToRelative(2.255f, -0.785f, 4.84f, -0.92f, 7.122f, -1.301f)
                curveToRelative(2.532f, -0.421f, 5.135f, -0.46f, 7.691f, -0.558f)
                curveToRelative(2.69f, -0.103f, 5.584f, -0.216f, 8.227f, 0.157f)
                curveToRelative(0.704f, 0.099f, 1.37f, 0.177f, 2.086f, 0.252f)
                curveToRelative(0.62f, 0.064f, 1.928f, 0.633f, 2.48f, 0.372f)
                curveToRelative(0.501f, -0.237f, 0.274f, -0.83f, 0.533f, -1.133f)
                curveToRelative(0.373f, -0.435f, 1.108f, -0.36f, 0.597f, -1.29f)
                curveToRelative(-0.389f, -0.708f, -1.808f, -0.938f, -2.542f, -0.794f)
                curveToRelative(-0.073f, -0.447f, 0.269f, -0.249f, 0.359f, -0.481f)
                curveToRelative(0.13f, -0.335f, 0.13f, -0.852f, -0.088f, -1.224f)
                curveToRelative(-0.394f, -0.677f, -2.266f, -0.917f, -2.267f, -0.916f)
                curveToRelative(-4.491f, -0.723f, -12.572f, -1.503f, -21.173f, -0.5f)
                curveToRelative(-1.427f, 0.167f, -3.931f, 0.345f, -5.393f, 0.937f)
                curveToRelative(-0.647f, 0.262f, -0.637f, 0.268f, -0.717f, 0.692f)
                curveToRelative(-0.077f, 0.603f, 0.213f, 1.306f, 0.938f, 1.156f)
                curveToRelative(1.389f, -0.286f, 3.843f, -0.683f, 4.546f, -0.862f)
                curveToRelative(3.469f, -0.883f, 15.015f, -0.711f, 16.502f, -0.358f)
                curveToRelative(0.919f, 0.196f, 5.968f, 0.362f, 6.089f, 1.286f)
                curveToRelative(-11.782f, -0.488f, -16.28f, -0.483f, -26.859f, 0.774f)
                curveToRelative(-0.884f, 0.146f, -1.415f, 0.339f, -2.112f, 0.575f)
                curveToRelative(-0.859f, 0.289f, -1.44f, 1.346f, -0.252f, 1.785f)
                close()
            }
            // One path with two closed subpaths: a small shape near the top centre starting at
            // (28.208,9.892), and a wide shape whose right end starts at (50.887,34.98).
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter =
                    1.0f, pathFillType = NonZero) {
                moveTo(28.208f, 9.892f)
                curveToRelative(0.412f, 0.036f, 3.667f, 0.133f, 3.854f, -1.14f)
                curveToRelative(0.106f, -0.722f, -0.608f, -1.894f, -0.813f, -2.106f)
                curveToRelative(-0.27f, -0.223f, -0.865f, 1.722f, -1.015f, -0.191f)
                curveToRelative(-0.024f, -0.312f, -0.104f, -0.795f, -0.251f, -1.09f)
                curveToRelative(-0.074f, -0.148f, -0.165f, -0.256f, -0.275f, -0.256f)
                // Small circular arc of radius 0.388, with both the large-arc and sweep flags
                // false, moving the point by (-0.18, 0.062).
                arcToRelative(0.388f, 0.388f, 0.0f, false, false, -0.18f, 0.062f)
                curveToRelative(-0.094f, 0.061f, -0.228f, 0.259f, -0.295f, 0.425f)
                curveToRelative(-0.184f, 0.454f, -0.265f, 2.209f, -0.72f, 2.238f)
                curveToRelative(-0.495f, 0.032f, -0.48f, -1.124f, -0.414f, -1.46f)
                curveToRelative(0.011f, -0.055f, -0.001f, -0.068f, -0.023f, -0.063f)
                curveToRelative(-0.047f, 0.013f, -0.062f, 0.022f, -0.1f, 0.035f)
                curveToRelative(-0.297f, 0.114f, -0.636f, 0.459f, -0.661f, 0.484f)
                curveToRelative(-0.466f, 0.478f, -1.096f, 1.725f, -0.778f, 2.299f)
                curveToRelative(0.331f, 0.593f, 1.323f, 0.732f, 1.671f, 0.763f)
                close()
                // Second subpath. It is filled together with the first under `NonZero`, so the two
                // separate outlines simply add to the painted area.
                moveTo(50.887f, 34.98f)
                curveToRelative(-0.035f, -0.249f, -0.108f, -0.402f, -0.277f, -0.631f)
                curveToRelative(-0.613f, -0.839f, -3.495f, -1.401f, -3.496f, -1.391f)
                curveToRelative(-1.447f, -0.316f, -3.114f, -0.588f, -4.975f, -0.815f)
                curveToRelative(0.265f, -1.258f, -0.012f, -3.579f, -0.019f, -4.386f)
                curveToRelative(0.037f, -1.441f, 0.007f, -5.166f, -0.102f, -6.108f)
                curveToRelative(-0.083f, -0.885f, -0.201f, -1.272f, -0.686f, -2.004f)
                curveToRelative(-0.348f, -0.523f, -0.455f, -1.034f, -1.257f, -0.953f)
                curveToRelative(-0.73f, 0.073f, -0.999f, 1.086f, -0.874f, 1.702f)
                lineToRelative(0.314f, 1.253f)
                curveToRelative(0.131f, 0.259f, 0.485f, 8.386f, 0.405f, 9.094f)
                curveToRelative(0.007f, 0.343f, -0.025f, 0.785f, -0.035f, 1.159f)
                curveToRelative(-1.897f, -0.18f, -3.96f, -0.319f, -6.169f, -0.416f)
                lineToRelative(0.087f, -0.069f)
                curveToRelative(1.057f, -0.822f, 0.691f, -1.914f, 0.514f, -3.104f)
                curveToRelative(-0.241f, -1.905f, -0.057f, -7.311f, -0.284f, -7.962f)
                curveToRelative(-0.154f, -0.51f, -0.588f, -0.804f, -0.966f, -1.193f)
                curveToRelative(-0.466f, -0.48f, -1.051f, -0.627f, -1.588f, -0.076f)
                curveToRelative(-0.527f, 0.478f, 0.132f, 7.304f, 0.169f, 10.302f)
                curveToRelative(0.048f, 0.628f, -0.092f, 1.415f, 0.158f, 2.022f)
                curveToRelative(-0.204f, -0.008f, -5.628f, -0.121f, -6.084f, -0.113f)
                curveToRelative(0.006f, -0.106f, -0.065f, -0.241f, -0.116f, -0.344f)
                curveToRelative(-0.136f, -0.275f, -0.328f, -0.917f, -0.383f, -1.217f)
                // Arc of radius 12.788 with the sweep flag true, bending the edge over a
                // 0.187-by-1.729 step.
                arcToRelative(12.788f, 12.788f, 0.0f, false, true, -0.187f, -1.729f)
                curveToRelative(-0.041f, -1.24f, 0.074f, -5.076f, 0.212f, -6.08f)
                curveToRelative(0.155f, -1.11f, 0.746f, -3.068f, -1.179f, -2.637f)
                curveToRelative(-0.208f, 0.047f, -1.228f, 0.173f, -1.501f, 0.388f)
                curveToRelative(-0.317f, 0.249f, -0.286f, 0.873f, -0.298f, 1.218f)
                curveToRelative(-0.045f, 1.31f, -0.19f, 5.438f, -0.182f, 6.43f)
                curveToRelative(0.01f, 0.833f, 0.159f, 1.905f, 0.464f, 2.718f)
                curveToRelative(0.186f, 0.494f, 0.737f, 0.986f, 1.313f, 1.297f)
                curveToRelative(-1.059f, 0.029f, -2.079f, 0.063f, -2.441f, 0.083f)
                curveToRelative(-1.788f, 0.1f, -3.159f, 0.199f, -4.495f, 0.33f)
                lineToRelative(-0.017f, -0.064f)
                curveToRelative(-0.224f, -0.69f, 0.098f, -3.538f, 0.718f, -8.879f)
                curveToRelative(0.15f, -1.288f, -0.077f, -1.339f, -0.861f, -2.065f)
                curveToRelative(-0.45f, -0.417f, -0.831f, -0.698f, -1.613f, -0.071f)
                curveToRelative(-0.496f, 0.398f, -0.367f, 0.909f, -0.452f, 1.483f)
                curveToRelative(-0.297f, 2.003f, -0.73f, 5.149f, -0.914f, 7.188f)
                curveToRelative(-0.052f, 0.563f, 0.027f, 1.851f, 0.171f, 2.632f)
                curveToRelative(0.013f, 0.037f, 0.008f, 0.078f, 0.026f, 0.118f)
                curveToRelative(-0.776f, 0.104f, -1.557f, 0.218f, -2.438f, 0.353f)
                curveToRelative(-2.146f, 0.333f, -4.043f, 0.415f, -5.332f, 0.993f)
                curveToRelative(-0.792f, 0.357f, -0.837f, 0.475f, -1.024f, 0.764f)
                arcToRelative(0.752f, 0.752f, 0.0f, false, false, -0.099f, 0.341f)
                curveToRelative(-0.002f, 0.022f, 0.016f, 0.307f, 0.038f, 0.391f)
                arcToRelative(1.056f, 1.056f, 0.0f, false, false, 0.715f, 0.76f)
                curveToRelative(0.098f, 0.031f, 0.695f, 0.081f, 0.758f, 0.087f)
                curveToRelative(1.44f, 0.145f, 2.233f, -0.205f, 3.641f, -0.76f)
                curveToRelative(6.975f, -2.783f, 26.934f, -1.94f, 31.33f, -1.109f)
                curveToRelative(1.909f, 0.38f, 4.856f, 0.778f, 6.683f, 1.825f)
                curveToRelative(0.298f, 0.163f, 0.577f, 0.282f, 0.832f, 0.359f)
                curveToRelative(0.128f, 0.039f, 0.251f, 0.058f, 0.364f, 0.085f)
                curveToRelative(0.28f, 0.066f, 0.578f, 0.006f, 0.628f, -0.004f)
                curveToRelative(0.1f, -0.019f, 0.197f, -0.048f, 0.285f, -0.086f)
                curveToRelative(0.177f, -0.075f, 0.32f, -0.184f, 0.388f, -0.316f)
                curveToRelative(0.049f, -0.095f, 0.11f, -0.278f, 0.139f, -0.429f)
                arcToRelative(1.518f, 1.518f, 0.0f, false, false, -0.008f, -0.364f)
                close()
            }
            // Last path: closed outlines laid in a row along the bottom band. Each tall outline
            // starts at y=40.979 and spans 8.332 units, ending at y=49.311.
            path(fill = SolidColor(Color(0xFF333333)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Bevel, strokeLineMiter =
                    1.0f, pathFillType = NonZero) {
                // First outline. Its horizontal steps 1.632, 2.144, 1.247, 1.259, 2.144 and 1.713
                // carry it from x=7.29 to x=17.429 before it turns back to its start.
                moveTo(9.143f, 40.979f)
                lineTo(7.29f, 40.979f)
                lineToRelative(1.632f, 8.332f)
                horizontalLineToRelative(2.144f)
                lineToRelative(1.247f, -5.64f)
                lineToRelative(1.259f, 5.64f)
                horizontalLineToRelative(2.144f)
                lineToRelative(1.713f, -8.332f)
                horizontalLineToRelative(-1.736f)
                lineToRelative(-1.049f, 6.375f)
                lineToRelative(-1.364f, -6.375f)
                horizontalLineToRelative(-1.806f)
                lineToRelative(-1.387f, 6.351f)
                lineToRelative(-0.944f, -6.351f)
                close()
                // The outline starting at x=48.614 repeats this command sequence with the same
                // relative steps, shifted 24.862 to the right.
                moveTo(23.752f, 40.979f)
                horizontalLineToRelative(-5.209f)
                verticalLineToRelative(8.332f)
                horizontalLineToRelative(5.326f)
                verticalLineToRelative(-1.399f)
                horizontalLineToRelative(-3.566f)
                verticalLineToRelative(-2.074f)
                horizontalLineToRelative(3.042f)
                lineTo(23.345f, 44.44f)
                horizontalLineToRelative(-3.042f)
                verticalLineToRelative(-2.063f)
                horizontalLineToRelative(3.45f)
                verticalLineToRelative(-1.398f)
                // The step of -0.001 leaves the point almost at the start, and `close()` then
                // draws the last tiny segment back to it.
                horizontalLineToRelative(-0.001f)
                close()
                // Outer contour of a shape with two inner contours (next two subpaths). This
                // contour winds with negative signed area in the y-down viewport.
                moveTo(25.237f, 40.979f)
                verticalLineToRelative(8.332f)
                horizontalLineToRelative(3.1f)
                curveToRelative(1.958f, 0.0f, 2.89f, -0.932f, 2.89f, -2.331f)
                curveToRelative(0.0f, -1.783f, -1.573f, -1.981f, -1.573f, -1.981f)
                // A reflective curve takes its first control point by reflecting the previous
                // curve's second control point about the current point. Here that control point
                // was (-1.573,-1.981) relative, which equals the previous end point. The
                // reflection therefore puts the new first control point at the start of this
                // curve.
                reflectiveCurveToRelative(1.119f, -0.478f, 1.119f, -1.865f)
                curveToRelative(0.0f, -1.399f, -0.897f, -2.156f, -2.75f, -2.156f)
                horizontalLineToRelative(-2.786f)
                verticalLineToRelative(0.001f)
                close()
                // Inner contour wound the opposite way to the one at x=25.237: up, right, then
                // curving back. Its winding cancels the outer one under `NonZero`, so this area is
                // left unfilled as a hole.
                moveTo(26.997f, 44.487f)
                verticalLineToRelative(-2.203f)
                horizontalLineToRelative(0.583f)
                curveToRelative(1.037f, 0.0f, 1.457f, 0.349f, 1.457f, 1.084f)
                curveToRelative(0.0f, 0.746f, -0.42f, 1.119f, -1.282f, 1.119f)
                horizontalLineToRelative(-0.758f)
                close()
                // Second hole in the same outer contour, also wound opposite to it.
                moveTo(26.997f, 48.007f)
                verticalLineToRelative(-2.249f)
                horizontalLineToRelative(1.072f)
                curveToRelative(0.897f, 0.0f, 1.387f, 0.35f, 1.387f, 1.095f)
                curveToRelative(0.0f, 0.746f, -0.454f, 1.154f, -1.492f, 1.154f)
                horizontalLineToRelative(-0.967f)
                close()
                // Small closed round shape about 1.8 units across, centred near (33.26,48.55),
                // built from four relative cubic curves.
                moveTo(33.255f, 49.428f)
                curveToRelative(0.536f, 0.0f, 0.909f, -0.373f, 0.909f, -0.897f)
                curveToRelative(0.0f, -0.536f, -0.373f, -0.862f, -0.886f, -0.862f)
                curveToRelative(-0.536f, 0.0f, -0.921f, 0.338f, -0.921f, 0.886f)
                curveToRelative(0.001f, 0.489f, 0.304f, 0.873f, 0.898f, 0.873f)
                close()
                // Outer contour paired with the hole at (37.434,47.913), using the same
                // opposite-winding arrangement as the contours at x=25.237.
                moveTo(35.674f, 40.979f)
                verticalLineToRelative(8.332f)
                horizontalLineToRelative(2.074f)
                curveToRelative(2.867f, 0.0f, 4.335f, -1.631f, 4.335f, -4.242f)
                curveToRelative(0.0f, -2.552f, -1.294f, -4.091f, -4.16f, -4.091f)
                horizontalLineToRelative(-2.249f)
                verticalLineToRelative(0.001f)
                close()
                // This hole starts by moving up 5.536 and then curves back down, which opposes the
                // outer contour's winding so the inside stays unfilled.
                moveTo(37.434f, 47.913f)
                verticalLineToRelative(-5.536f)
                horizontalLineToRelative(0.478f)
                curveToRelative(1.608f, 0.0f, 2.389f, 0.956f, 2.389f, 2.808f)
                curveToRelative(0.0f, 1.841f, -0.757f, 2.727f, -2.377f, 2.727f)
                horizontalLineToRelative(-0.49f)
                verticalLineToRelative(0.001f)
                close()
                // Final outline, matching the one at x=23.752 step for step. The only differences
                // are 3.449 instead of 3.45 and the absence of the tiny closing step.
                moveTo(48.614f, 40.979f)
                horizontalLineToRelative(-5.209f)
                verticalLineToRelative(8.332f)
                horizontalLineToRelative(5.326f)
                verticalLineToRelative(-1.399f)
                horizontalLineToRelative(-3.566f)
                verticalLineToRelative(-2.074f)
                horizontalLineToRelative(3.042f)
                lineTo(48.207f, 44.44f)
                horizontalLineToRelative(-3.042f)
                verticalLineToRelative(-2.063f)
                horizontalLineToRelative(3.449f)
                verticalLineToRelative(-1.398f)
                close()
            }
        }
        .build()
        // Reached only after the assignment above, so the value is the icon just built.
        return requireNotNull(webDeIcon)
    }

/**
 * File-private cache. It stays null until the first read of `Webde`, and after that it holds the
 * built icon.
 */
private var webDeIcon: ImageVector? = null
