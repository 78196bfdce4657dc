package icons.pack

/**
 * The app's own icon pack. Its vectors are plain placeholders: one solid shape each.
 */
object IconPack {
    val root: IconPack = this
}
