package dk.ixmerex.foldersync.automation.widgets

// Default item key: no key is given for any item
class ItemKeyLambda : Function1<Any?, Void?> {

    fun keyFor(item: Any?): Void? {
        return null
    }

    override fun invoke(item: Any?): Void? {
        return keyFor(item)
    }

    companion object {
        /**
         * This class holds no state, so one shared instance serves every caller.
         */
        @JvmField
        val INSTANCE = ItemKeyLambda()
    }
}
