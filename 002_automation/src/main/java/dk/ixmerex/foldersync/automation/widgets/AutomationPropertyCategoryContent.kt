package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.b.d.c
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import dk.ixmerex.foldersync.automation.EventPropertyUiCategory

internal class AutomationPropertyCategoryContent(private val category: EventPropertyUiCategory) : Function3<c, Composer, Int, Unit> {

    override fun invoke(scope: c, composer: Composer, changed: Int) {
        CategoryHeader(scope, composer, changed)
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    fun CategoryHeader(scope: c, composer: Composer, changed: Int) {
        // Skips only when the caller reports this group unchanged and the composer allows
        // skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each traceEventStart must be paired with the traceEventEnd below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(158978162, changed, -1,
                        "dk.ixmerex.foldersync.automation.widgets.AutomationPropertyListUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AutomationPropertyListUi.kt:139)")
            }
            // Both the title and the additional info come from category.type, so a category
            // without a matching translation affects both lines.
            AutomationPropertyCategoryHeaderUiKt.AutomationPropertyCategoryHeaderUi(
                    AutomationPropertyListUiKt.getTranslatedName(category.type, composer, 0),
                    AutomationPropertyListUiKt.getTranslatedAdditionalInfo(category.type, composer, 0), null, composer, 0, 4)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
