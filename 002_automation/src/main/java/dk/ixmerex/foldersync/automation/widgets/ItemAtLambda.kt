package dk.ixmerex.foldersync.automation.widgets

// Maps an index to the result of transform applied to the item at that index
class ItemAtLambda(
    private val transform: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {

    /**
     * The index must lie within items, or IndexOutOfBoundsException propagates. transform runs on
     * every call, with no caching.
     */
    fun valueAt(index: Int): Any? {
        return transform.invoke(items[index])
    }

    override fun invoke(index: Int): Any? {
        return valueAt(index)
    }
}
