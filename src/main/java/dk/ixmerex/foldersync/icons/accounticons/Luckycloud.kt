/*
 * Builds the Luckycloud account icon as a one-colour Compose vector and keeps it in a file-private
 * variable, so later calls return the same instance. The getter first checks the cache. If it is
 * empty, it assembles one filled path from six closed contours inside an 84.67 by 85.04 viewport,
 * stores the result and returns it. What gets painted depends on contour direction under the
 * default nonzero fill rule. The outer outline runs one way round and the other five contours run
 * the other way, so the areas they enclose are cut out of the fill.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

/**
 * Private to this file, so each icon file can keep its own cache under the same name. It stays
 * null until the first call to getLuckycloud has built the icon.
 */
private var cachedIcon: ImageVector? = null

/** Luckycloud account icon, built once and cached. */
public fun AccountIcons.getLuckycloud(): ImageVector {
    // Every call after the first returns here with the instance stored at the end of the function,
    // so the path data below is processed only once.
    if (cachedIcon != null) return cachedIcon!!

    // The default size equals the viewport, so one path unit maps to one dp at the icon's natural
    // size. Scaling the icon scales every coordinate below together.
    val icon = ImageVector.Builder(
        name = "IcLuckycloud",
        defaultWidth = 84.67.dp,
        defaultHeight = 85.04.dp,
        viewportWidth = 84.67f,
        viewportHeight = 85.04f
    ).apply {
        // All six contours belong to this single path, which has an opaque fill and the default
        // nonzero fill rule. Whether a point is painted depends on the sum of the windings of the
        // contours around it.
        path(
            fill = SolidColor(Color(0xFF65BF2A))
        ) {
            // Outer outline: it starts near the top-left and runs down the left side first. Every
            // later contour runs the opposite way round.
            moveTo(16.55f, 0.84f)
            curveTo(8.79f, 3.04f, 2.72f, 9.41f, 0.71f, 17.47f)
            // Relative curves add to the current point: from (0.71, 17.47) this one ends at (8.24,
            // 42.51), the left waist of the outline. The next curve returns to x 0.71 at y 67.57.
            curveToRelative(-2.15f, 8.63f, 0.61f, 17.65f, 7.53f, 25.04f)
            curveToRelative(-6.94f, 7.39f, -9.68f, 16.43f, -7.53f, 25.06f)
            curveTo(2.72f, 75.63f, 8.79f, 82.0f, 16.55f, 84.2f)
            // From (16.55, 84.2) this ends at (42.33, 76.54), the bottom notch on the vertical
            // midline. The next curve ends at (68.12, 84.2), mirroring the left corner.
            curveToRelative(5.0f, 1.42f, 14.82f, 2.2f, 25.78f, -7.66f)
            curveToRelative(10.94f, 9.87f, 20.78f, 9.08f, 25.79f, 7.66f)
            curveToRelative(7.76f, -2.2f, 13.83f, -8.57f, 15.84f, -16.63f)
            curveToRelative(2.15f, -8.63f, -0.61f, -17.65f, -7.53f, -25.04f)
            curveToRelative(6.94f, -7.39f, 9.68f, -16.43f, 7.53f, -25.06f)
            curveToRelative(-1.05f, -4.22f, -3.21f, -7.98f, -6.15f, -10.92f)
            curveToRelative(-2.67f, -2.67f, -5.99f, -4.67f, -9.68f, -5.71f)
            // This ends at (42.35, 8.5), the top notch. The absolute curve after it returns
            // exactly to the start point, so close adds no visible segment.
            curveToRelative(-5.0f, -1.42f, -14.82f, -2.2f, -25.78f, 7.66f)
            curveTo(31.4f, -1.37f, 21.56f, -0.58f, 16.55f, 0.84f)
            close()
            // Left teardrop, traced the opposite way to the outer outline, with its tip at (15.29,
            // 42.52). It lies in the band between the outer outline and the contour starting at
            // (66.83, 5.39), so the two windings cancel and the teardrop is cut out of the fill.
            moveTo(21.12f, 45.54f)
            curveToRelative(-1.41f, -0.44f, -2.85f, -1.11f, -4.27f, -1.97f)
            curveToRelative(-0.54f, -0.33f, -1.05f, -0.68f, -1.56f, -1.05f)
            curveToRelative(0.51f, -0.37f, 1.03f, -0.73f, 1.56f, -1.05f)
            curveToRelative(1.4f, -0.85f, 2.87f, -1.53f, 4.3f, -1.98f)
            curveToRelative(0.56f, -0.19f, 1.15f, -0.21f, 1.73f, -0.08f)
            curveToRelative(1.0f, 0.23f, 1.87f, 0.96f, 2.25f, 1.91f)
            curveToRelative(0.15f, 0.38f, 0.23f, 0.79f, 0.23f, 1.2f)
            curveToRelative(0.0f, 0.42f, -0.08f, 0.82f, -0.23f, 1.2f)
            curveToRelative(-0.16f, 0.4f, -0.4f, 0.75f, -0.7f, 1.06f)
            curveToRelative(-0.43f, 0.43f, -0.96f, 0.72f, -1.55f, 0.86f)
            curveTo(22.31f, 45.77f, 21.72f, 45.74f, 21.12f, 45.54f)
            close()
            // Right teardrop, a mirror of the left one about x 42.33: its tip at (69.37, 42.52) is
            // 27.04 units from the midline, as the left tip at x 15.29 is.
            moveTo(63.54f, 39.5f)
            curveToRelative(1.39f, 0.44f, 2.87f, 1.12f, 4.27f, 1.97f)
            curveToRelative(0.54f, 0.33f, 1.05f, 0.68f, 1.56f, 1.05f)
            curveToRelative(-0.51f, 0.37f, -1.03f, 0.73f, -1.56f, 1.05f)
            curveToRelative(-1.4f, 0.85f, -2.87f, 1.53f, -4.3f, 1.98f)
            curveToRelative(-0.56f, 0.19f, -1.15f, 0.21f, -1.73f, 0.08f)
            curveToRelative(-1.0f, -0.23f, -1.87f, -0.97f, -2.25f, -1.91f)
            curveToRelative(-0.15f, -0.38f, -0.23f, -0.79f, -0.23f, -1.2f)
            curveToRelative(0.0f, -0.42f, 0.08f, -0.82f, 0.23f, -1.2f)
            curveToRelative(0.16f, -0.4f, 0.4f, -0.75f, 0.7f, -1.06f)
            curveToRelative(0.43f, -0.43f, 0.96f, -0.72f, 1.55f, -0.86f)
            curveTo(62.35f, 39.27f, 62.95f, 39.3f, 63.54f, 39.5f)
            close()
            // Inner contour, running opposite to the outer outline. The region it encloses has
            // zero winding and stays unpainted, leaving a band. It bends inward around each
            // teardrop so that every teardrop stays inside the band.
            moveTo(66.83f, 5.39f)
            curveToRelative(6.14f, 1.74f, 10.94f, 6.81f, 12.54f, 13.23f)
            curveToRelative(1.75f, 7.03f, -0.58f, 14.48f, -6.41f, 20.69f)
            curveToRelative(-0.85f, -0.67f, -1.75f, -1.3f, -2.69f, -1.87f)
            // This absolute curve resets the reference point to (65.0, 35.0). Every relative
            // command after it measures from the point before it, so editing one segment shifts
            // the rest of the contour.
            curveTo(68.52f, 36.37f, 66.74f, 35.55f, 65.0f, 35.0f)
            curveToRelative(-1.37f, -0.46f, -2.85f, -0.53f, -4.26f, -0.21f)
            curveToRelative(-1.46f, 0.33f, -2.79f, 1.07f, -3.85f, 2.12f)
            curveToRelative(-0.76f, 0.76f, -1.34f, 1.64f, -1.74f, 2.62f)
            curveToRelative(-0.39f, 0.95f, -0.58f, 1.95f, -0.58f, 2.98f)
            curveToRelative(0.0f, 1.03f, 0.2f, 2.03f, 0.58f, 2.98f)
            curveToRelative(0.96f, 2.36f, 3.09f, 4.19f, 5.59f, 4.75f)
            curveToRelative(1.41f, 0.32f, 2.89f, 0.25f, 4.23f, -0.2f)
            curveToRelative(1.78f, -0.56f, 3.56f, -1.38f, 5.3f, -2.44f)
            curveToRelative(0.94f, -0.57f, 1.84f, -1.2f, 2.69f, -1.87f)
            curveToRelative(5.83f, 6.22f, 8.16f, 13.66f, 6.41f, 20.69f)
            curveToRelative(-1.6f, 6.42f, -6.4f, 11.49f, -12.54f, 13.23f)
            curveToRelative(-6.88f, 1.95f, -14.38f, -0.39f, -21.25f, -6.55f)
            curveToRelative(0.66f, -0.84f, 1.28f, -1.73f, 1.84f, -2.65f)
            curveToRelative(1.06f, -1.75f, 1.88f, -3.53f, 2.43f, -5.27f)
            curveToRelative(0.46f, -1.37f, 0.53f, -2.85f, 0.21f, -4.26f)
            curveToRelative(-0.33f, -1.46f, -1.07f, -2.79f, -2.12f, -3.85f)
            curveToRelative(-0.75f, -0.75f, -1.64f, -1.34f, -2.62f, -1.74f)
            // This ends at (42.34, 54.75), the tip of the dent around the bottom teardrop, whose
            // nearest point is at y 59.49, so the dent never touches the teardrop.
            curveToRelative(-0.95f, -0.39f, -1.95f, -0.58f, -2.98f, -0.58f)
            curveToRelative(-1.03f, 0.0f, -2.03f, 0.2f, -2.98f, 0.58f)
            curveToRelative(-0.98f, 0.4f, -1.87f, 0.98f, -2.62f, 1.74f)
            curveToRelative(-1.06f, 1.06f, -1.8f, 2.39f, -2.12f, 3.85f)
            curveToRelative(-0.32f, 1.42f, -0.25f, 2.89f, 0.2f, 4.22f)
            curveToRelative(0.56f, 1.78f, 1.38f, 3.56f, 2.44f, 5.31f)
            curveToRelative(0.56f, 0.92f, 1.18f, 1.8f, 1.84f, 2.65f)
            curveToRelative(-6.89f, 6.17f, -14.38f, 8.49f, -21.25f, 6.55f)
            curveTo(11.7f, 77.92f, 6.9f, 72.85f, 5.3f, 66.43f)
            curveToRelative(-1.75f, -7.03f, 0.58f, -14.48f, 6.41f, -20.69f)
            curveToRelative(0.85f, 0.67f, 1.75f, 1.3f, 2.69f, 1.87f)
            curveToRelative(1.75f, 1.06f, 3.53f, 1.88f, 5.27f, 2.43f)
            curveToRelative(1.37f, 0.46f, 2.85f, 0.53f, 4.26f, 0.21f)
            curveToRelative(1.46f, -0.33f, 2.79f, -1.07f, 3.85f, -2.12f)
            curveToRelative(0.75f, -0.75f, 1.34f, -1.64f, 1.74f, -2.62f)
            // This ends at (30.1, 42.53), the innermost point of the dent around the left
            // teardrop. The teardrop only reaches x 25.36, so it stays inside the painted band.
            curveToRelative(0.39f, -0.95f, 0.58f, -1.95f, 0.58f, -2.98f)
            curveToRelative(0.0f, -1.03f, -0.2f, -2.03f, -0.58f, -2.98f)
            curveToRelative(-0.96f, -2.36f, -3.09f, -4.18f, -5.59f, -4.75f)
            curveToRelative(-1.41f, -0.32f, -2.89f, -0.25f, -4.23f, 0.2f)
            curveToRelative(-1.78f, 0.56f, -3.56f, 1.38f, -5.3f, 2.44f)
            curveToRelative(-0.94f, 0.57f, -1.84f, 1.2f, -2.69f, 1.87f)
            curveTo(5.88f, 33.07f, 3.55f, 25.64f, 5.3f, 18.61f)
            curveToRelative(1.6f, -6.42f, 6.4f, -11.49f, 12.54f, -13.23f)
            curveToRelative(6.88f, -1.95f, 14.38f, 0.39f, 21.25f, 6.55f)
            curveToRelative(-0.66f, 0.84f, -1.28f, 1.73f, -1.84f, 2.65f)
            curveToRelative(-1.06f, 1.75f, -1.88f, 3.53f, -2.43f, 5.27f)
            curveToRelative(-0.46f, 1.37f, -0.53f, 2.85f, -0.21f, 4.26f)
            curveToRelative(0.57f, 2.5f, 2.38f, 4.63f, 4.75f, 5.59f)
            curveToRelative(0.95f, 0.38f, 1.95f, 0.58f, 2.98f, 0.58f)
            curveToRelative(1.03f, 0.0f, 2.03f, -0.2f, 2.98f, -0.58f)
            curveToRelative(0.98f, -0.4f, 1.87f, -0.98f, 2.62f, -1.74f)
            curveToRelative(1.06f, -1.06f, 1.8f, -2.39f, 2.12f, -3.85f)
            curveToRelative(0.32f, -1.41f, 0.25f, -2.89f, -0.2f, -4.23f)
            curveToRelative(-0.56f, -1.78f, -1.38f, -3.56f, -2.44f, -5.3f)
            curveToRelative(-0.56f, -0.92f, -1.18f, -1.8f, -1.84f, -2.65f)
            curveTo(52.47f, 5.77f, 59.96f, 3.44f, 66.83f, 5.39f)
            close()
            // Bottom teardrop, with its tip at (42.33, 69.56), 27.04 units below the centre at y
            // 42.52. Like the others, it runs opposite to the outer outline.
            moveTo(42.33f, 69.56f)
            curveToRelative(-0.37f, -0.51f, -0.73f, -1.03f, -1.05f, -1.56f)
            curveToRelative(-0.85f, -1.4f, -1.53f, -2.87f, -1.98f, -4.31f)
            curveToRelative(-0.19f, -0.55f, -0.22f, -1.15f, -0.08f, -1.72f)
            curveToRelative(0.13f, -0.58f, 0.43f, -1.12f, 0.86f, -1.55f)
            curveToRelative(0.31f, -0.31f, 0.66f, -0.54f, 1.06f, -0.7f)
            curveToRelative(0.38f, -0.15f, 0.79f, -0.23f, 1.2f, -0.23f)
            curveToRelative(0.42f, 0.0f, 0.82f, 0.08f, 1.2f, 0.23f)
            curveToRelative(0.95f, 0.38f, 1.69f, 1.25f, 1.91f, 2.25f)
            curveToRelative(0.13f, 0.57f, 0.1f, 1.17f, -0.1f, 1.76f)
            curveToRelative(-0.44f, 1.41f, -1.11f, 2.85f, -1.97f, 4.27f)
            curveTo(43.06f, 68.54f, 42.7f, 69.05f, 42.33f, 69.56f)
            close()
            // Top teardrop, with its tip at (42.33, 15.48). Together with the other three, its tip
            // is spaced evenly around (42.33, 42.52).
            moveTo(42.33f, 15.48f)
            curveToRelative(0.37f, 0.51f, 0.73f, 1.03f, 1.05f, 1.56f)
            curveToRelative(0.85f, 1.4f, 1.53f, 2.87f, 1.98f, 4.3f)
            curveToRelative(0.19f, 0.56f, 0.21f, 1.15f, 0.08f, 1.73f)
            curveToRelative(-0.13f, 0.58f, -0.43f, 1.12f, -0.86f, 1.55f)
            curveToRelative(-0.31f, 0.31f, -0.66f, 0.54f, -1.06f, 0.7f)
            curveToRelative(-0.38f, 0.15f, -0.79f, 0.23f, -1.2f, 0.23f)
            curveToRelative(-0.42f, 0.0f, -0.82f, -0.08f, -1.2f, -0.23f)
            curveToRelative(-0.95f, -0.39f, -1.69f, -1.25f, -1.91f, -2.25f)
            curveToRelative(-0.13f, -0.57f, -0.1f, -1.17f, 0.1f, -1.77f)
            curveToRelative(0.44f, -1.41f, 1.11f, -2.85f, 1.97f, -4.27f)
            curveTo(41.61f, 16.5f, 41.97f, 15.99f, 42.33f, 15.48f)
            close()
        }
    }.build()
    // Stored before returning so that the check at the top of the function short-circuits on every
    // later call.
    cachedIcon = icon
    return icon
}
