/*
 * Wraps Material 3's experimental TopAppBar, so screens using this bar need no opt-in of their
 * own.
 */
package dk.ixmerex.android.foldersync.compose.widgets

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.compose.stringResource
import dk.ixmerex.resources.ResourceCatalog.StringResources

/**
 * Top bar with a title and a back arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FolderSyncTopBar(
    title: String,
    onBack: () -> Unit,
) {
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                // The auto-mirrored arrow points the other way in right-to-left layouts, and the
                // back string labels it for accessibility.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(StringResources.back))
            }
        },
    )
}
