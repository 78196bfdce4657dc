package icons.pack.style

import icons.pack.IconPack

/**
 * The pack has one style.
 */
object IconStyles {
    fun defaultStyle(root: IconPack): IconStyles = this
}
