package dk.ixmerex.foldersync.automation.widgets

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/* compiled from: AutomationPropertyItemUi.kt */
@Suppress("UNCHECKED_CAST")
object ComposableSingletonsAutomationPropertyItemUiKt {
    /**
     * Each lambda is built once here and shared by every composition that uses it. Its integer key
     * must stay equal to the key its body passes to traceEventStart, so the trace entries line up
     * with this lambda.
     */
    var lambda1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-154731086, false, ComposableSingletonsAutomationPropertyItemUiKt1) as Function2<Composer, Int, Unit>
    var lambda2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-136304333, false, ComposableSingletonsAutomationPropertyItemUiKt2) as Function2<Composer, Int, Unit>
    var lambda3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1276452260, false, ComposableSingletonsAutomationPropertyItemUiKt3) as Function2<Composer, Int, Unit>
    var lambda4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-117877580, false, ComposableSingletonsAutomationPropertyItemUiKt4) as Function2<Composer, Int, Unit>
}
