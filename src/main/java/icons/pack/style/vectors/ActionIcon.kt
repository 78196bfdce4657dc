/*
 * Builds the action vector lazily on first use and returns that one instance for every style
 * passed in.
 */
package icons.pack.style.vectors

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import icons.pack.style.IconStyles

/**
 * Placeholder for an automation action: a solid orange arrow head pointing right.
 */
object ActionIcon {
    private val icon: ImageVector by lazy {
        ImageVector.Builder(
            name = "action",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(fill = SolidColor(Color(0xFFE65100))) {
                // The triangle runs from (6,4) to the tip at (20,12) and on to (6,20), and close()
                // draws the left edge back, all in the 24-unit viewport.
                moveTo(6f, 4f)
                lineTo(20f, 12f)
                lineTo(6f, 20f)
                close()
            }
        }.build()
    }

    fun vector(style: IconStyles): ImageVector = icon
}
