package dk.ixmerex.foldersync.domain.models

import dev.b.a.a.f

/**
 * formatArgs keeps any format arguments in call order; passing none is allowed.
 */
class StringResourceData(
    val resource: f,
    vararg val formatArgs: Any
) : UiText
