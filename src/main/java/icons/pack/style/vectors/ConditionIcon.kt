/*
 * Builds the condition vector lazily on first use and returns that one instance for every style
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
 * Placeholder for an automation condition: a solid blue diamond.
 */
object ConditionIcon {
    private val icon: ImageVector by lazy {
        ImageVector.Builder(
            name = "condition",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).apply {
            path(fill = SolidColor(Color(0xFF1565C0))) {
                // The four corners sit at the midpoints of the viewport's edges: top (12,2), right
                // (22,12), bottom (12,22) and left (2,12), each 2 units in from the 24-unit
                // border.
                moveTo(12f, 2f)
                lineTo(22f, 12f)
                lineTo(12f, 22f)
                lineTo(2f, 12f)
                close()
            }
        }.build()
    }

    fun vector(style: IconStyles): ImageVector = icon
}
