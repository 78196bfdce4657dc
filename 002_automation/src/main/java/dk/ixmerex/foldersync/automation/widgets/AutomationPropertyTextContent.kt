package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.b.c.aa
import androidx.compose.b.c.ap
import androidx.compose.b.c.g
import androidx.compose.b.d.c
import androidx.compose.d.bc
import androidx.compose.d.cx
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp

import dk.ixmerex.android.foldersync.compose.styling.Spacing

internal class AutomationPropertyTextContent(private val text: String) : Function3<c, Composer, Int, Unit> {

    override fun invoke(scope: c, composer: Composer, changed: Int) {
        Content(scope, composer, changed)
    }

    // Centered text inside a box limited to 340 dp, with horizontal padding
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    fun Content(scope: c, composer: Composer, changed: Int) {
        // Skips only when the caller reports this group unchanged and the composer allows
        // skipping. Otherwise the whole body runs again.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Tracing is optional, but each traceEventStart must be matched by the traceEventEnd
            // below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1611109752, changed, -1,
                        "dk.ixmerex.foldersync.automation.widgets.AutomationPropertyListUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AutomationPropertyListUi.kt:120)")
            }
            val center = Alignment.Companion.center
            val modifier: Modifier = Modifier.Companion
            // The plain integer 340 becomes a Dp width, so the box never grows wider than 340 dp.
            val width = 340
            val modifier1 = aa.a(ap.a(ap.b(modifier, Dp.constructor_impl(width.toFloat())), 0.0f, 1, null),
                    Spacing.INSTANCE.horizontalPadding, 0.0f, 2, null)
            val s = text
            val i4 = 48
            // Four groups or nodes open here and at 55, 65 and 82. They must close in reverse
            // order at 89 to 92, or composition fails.
            composer.startReplaceableGroup(733328855)
            ComposerKt.sourceInformation(composer, "CC(Box)P(2,1,3)71@3309L67,72@3381L130:Box.kt#2w3rfo")
            // With i4 = 48, (48 shr 3) is 6, so the flags are (0xe and 6) or (0x70 and 6) = 6.
            // Also i6 = 0x70 and 384 = 0.
            val policy = g.a(center, false, composer, (0xe and (i4 shr 3)) or (0x70 and (i4 shr 3)))
            val i6 = 0x70 and (i4 shl 3)
            composer.startReplaceableGroup(-1323940314)
            ComposerKt.sourceInformation(composer, "CC(Layout)P(!1,2)79@3208L23,81@3298L420:Layout.kt#80mrfh")
            val currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val constructor = ComposeUiNode.Companion.constructor
            val function = LayoutKt.modifierMaterializerOf(modifier1)
            val i8 = 6 or (0x1c00 and (i6 shl 9))
            // Fails at once if this node is not being composed into a UI applier.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // A new node is created on first composition, and the existing node is reused on
            // recomposition.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val composer1 = Updater.constructor_impl(composer)
            Updater.set_impl(composer1, policy, ComposeUiNode.Companion.setMeasurePolicy)
            Updater.set_impl(composer1, currentCompositionLocalMap,
                    ComposeUiNode.Companion.setResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.setCompositeKeyHash
            // The key hash is written only on insert or when it changed, which avoids redundant
            // node updates.
            if (composer1.inserting || composer1.rememberedValue() != currentCompositeKeyHash) {
                composer1.updateRememberedValue(currentCompositeKeyHash)
                composer1.apply(currentCompositeKeyHash, setCompositeKeyHash)
            }
            function.invoke(SkippableUpdater.box_impl(SkippableUpdater.constructor_impl(composer)), composer,
                    0x70 and (i8 shr 3))
            composer.startReplaceableGroup(2058660585)
            ComposerKt.sourceInformationMarkerStart(composer, -2146772375, "C73@3426L9:Box.kt#2w3rfo")
            val style = bc.a.b(composer, bc.b).i()
            cx.a(s, null, 0L, 0L, null, null, null, 0L, null,
                    TextAlign.box_impl(TextAlign.Companion.center_e0LSkKk), 0L, 0, false, 0, 0, null, style,
                    composer, 0, 0, 65022)
            ComposerKt.sourceInformationMarkerEnd(composer)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
