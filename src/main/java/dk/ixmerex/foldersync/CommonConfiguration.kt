/*
 * Shared constants; Ui.sizes holds fourteen ascending sizes from 16 to 128.
 */
package dk.ixmerex.foldersync

object CommonConfiguration {

    object Ui {
        val sizes = listOf(16, 24, 32, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128)
    }

}
