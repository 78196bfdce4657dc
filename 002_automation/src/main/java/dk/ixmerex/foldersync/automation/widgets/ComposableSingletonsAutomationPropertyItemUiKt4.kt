package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.c.a.a
import androidx.compose.c.a.b.H
import androidx.compose.d.aN
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import dev.b.a.a.a.c
import dk.ixmerex.core.resources.strings.ResourceIds

/* compiled from: AutomationPropertyItemUi.kt */
internal object ComposableSingletonsAutomationPropertyItemUiKt4 : Function2<Composer, Int, Unit> {

    // Renders the icon with its localized content description
    fun content(composer: Composer, changed: Int) {
        // Skips only when the low two change bits report no change and the composer allows
        // skipping; otherwise the icon is drawn again.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Start and end tracing are guarded by the same check, so they always come in pairs.
            if (isTraceInProgress()) {
                // This key matches the lambda4 key.
                traceEventStart(
                    -117877580, changed, -1,
                    "dk.ixmerex.foldersync.automation.widgets.ComposableSingletons\$AutomationPropertyItemUiKt.lambda-4.<anonymous> (AutomationPropertyItemUi.kt:99)"
                )
            }
            aN.a(H.a(a.b.a), c.a(ResourceIds.strings.propertyIconDescription(), composer, 0), null, 0L, composer, 0, 12)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        content(composer, changed)
    }
}
