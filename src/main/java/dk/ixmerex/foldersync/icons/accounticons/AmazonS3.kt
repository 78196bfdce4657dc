/*
 * Builds an 80 by 80 vector image as an extension property on AccountIcons and keeps it in a
 * file-level variable. The getter checks that variable first. On a miss it runs the ImageVector
 * builder, stores the built image and returns it. The builder draws a gradient square over the
 * whole viewport, then one white shape made of several subpaths. Path order matters: later paths
 * paint over earlier ones, so the white shape must come after the background.
 */
package dk.ixmerex.foldersync.icons.accounticons

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import dk.ixmerex.foldersync.icons.AccountIcons

// Built once on first access, then reused.
private var cachedImage: ImageVector? = null

val AccountIcons.amazonS3: ImageVector
    get() {
        // This early return means the builder below runs only while the cache is still null.
        cachedImage?.let { return it }

        // The default size in dp matches the viewport one to one, so one path unit draws as one dp
        // at default size.
        return ImageVector.Builder(
            name = "amazons3",
            defaultWidth = 80.dp,
            defaultHeight = 80.dp,
            viewportWidth = 80f,
            viewportHeight = 80f
        ).apply {
            // The gradient runs from the bottom-left (0,80) to the top-right (80,0), with the
            // darker green at stop 0 and the lighter green at stop 1.
            path(
                fill = Brush.linearGradient(
                    0f to Color(0xFF1B660F),
                    1f to Color(0xFF6CAE3E),
                    start = Offset(0f, 80f),
                    end = Offset(80f, 0f),
                )
            ) {
                // Traces the whole 80x80 viewport: right 80, down 80, back to x=0, then close.
                moveTo(0f, 0f)
                horizontalLineToRelative(80f)
                verticalLineToRelative(80f)
                horizontalLineTo(0f)
                close()
            }
            // All subpaths in this one path share a single white fill.
            path(fill = SolidColor(Color.White)) {
                moveTo(60.84f, 42.9f)
                lineToRelative(0.38f, -2.71f)
                curveToRelative(3.54f, 2.12f, 3.59f, 3.0f, 3.59f, 3.02f)
                curveToRelative(-0.01f, 0.0f, -0.61f, 0.5f, -3.97f, -0.32f)
                close()
                // After close() the pen returns to the subpath start (60.84, 42.9), so this
                // relative move starts the next subpath at (58.89, 42.35).
                moveToRelative(-1.95f, -0.55f)
                curveToRelative(-6.12f, -1.85f, -14.64f, -5.76f, -18.09f, -7.39f)
                verticalLineToRelative(-0.04f)
                // With the large-arc flag set, this draws the longer way round a radius-2.4
                // circle, ending 2.4 left and 2.4 down.
                arcToRelative(2.4f, 2.4f, 0f, true, false, -2.4f, 2.4f)
                arcToRelative(2.39f, 2.39f, 0f, false, false, 1.53f, -0.56f)
                curveToRelative(4.06f, 1.92f, 12.51f, 5.77f, 18.68f, 7.6f)
                lineToRelative(-2.44f, 17.2f)
                lineToRelative(-0.01f, 0.14f)
                curveToRelative(0f, 1.52f, -6.7f, 4.3f, -17.67f, 4.3f)
                curveToRelative(-11.07f, 0f, -17.85f, -2.78f, -17.85f, -4.3f)
                verticalLineToRelative(-0.13f)
                lineToRelative(-5.1f, -37.21f)
                curveTo(19.94f, 27.39f, 29.43f, 29f, 38.5f, 29f)
                curveToRelative(9.06f, 0f, 18.52f, -1.6f, 22.94f, -4.63f)
                lineTo(58.9f, 42.35f)
                close()
                moveTo(15f, 20.48f)
                curveTo(15.07f, 19.16f, 22.63f, 14f, 38.5f, 14f)
                curveToRelative(15.86f, 0f, 23.43f, 5.16f, 23.5f, 6.48f)
                verticalLineToRelative(0.45f)
                curveTo(61.13f, 23.88f, 51.33f, 27f, 38.5f, 27f)
                curveToRelative(-12.85f, 0f, -22.66f, -3.13f, -23.5f, -6.09f)
                verticalLineToRelative(-0.43f)
                close()
                // close() put the pen back at (15, 20.48), so this relative move lands at (64,
                // 20.5).
                moveToRelative(49f, 0.02f)
                curveToRelative(0f, -3.46f, -9.93f, -8.5f, -25.5f, -8.5f)
                // reflectiveCurveTo mirrors the previous curve's second control point through the
                // current point to get its own first control point.
                reflectiveCurveTo(13f, 17.04f, 13f, 20.5f)
                lineToRelative(0.1f, 0.75f)
                lineToRelative(5.54f, 40.53f)
                curveTo(18.77f, 66.3f, 30.86f, 68f, 38.5f, 68f)
                curveToRelative(9.48f, 0f, 19.54f, -2.18f, 19.67f, -6.22f)
                lineToRelative(2.4f, -16.9f)
                arcToRelative(14.76f, 14.76f, 0f, false, false, 3.3f, 0.49f)
                curveToRelative(1.19f, 0f, 1.99f, -0.3f, 2.47f, -0.87f)
                arcToRelative(1.95f, 1.95f, 0f, false, false, 0.44f, -1.66f)
                curveToRelative(-0.26f, -1.38f, -1.9f, -2.88f, -5.25f, -4.79f)
                lineTo(63.9f, 21.3f)
                close()
            }
        }.build().also {
            // This line runs only after build() returns, so a build that throws leaves the cache
            // empty.
            cachedImage = it
        }
    }
