/*
 * Collects a StateFlow into Compose State, starting from the flow's current value.
 */
package dk.ixmerex.android.foldersync.compose.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import kotlinx.coroutines.flow.StateFlow

@Composable
fun <T> StateFlow<T>.kmpCollectAsState(): State<T> = collectAsState()
