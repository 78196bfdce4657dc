/*
 * Pairs a string resource with vararg format arguments and exposes them as a UiText.
 */
package dk.ixmerex.foldersync.domain.models

import dev.icerock.moko.resources.StringResource

class StringResourceData(
    val resource: StringResource,
    vararg val formatArgs: Any
) : UiText
