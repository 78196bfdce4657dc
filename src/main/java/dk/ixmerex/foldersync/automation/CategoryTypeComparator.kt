/*
 * Orders categories by comparing the toString text of their type alphabetically.
 */
package dk.ixmerex.foldersync.automation

class CategoryTypeComparator : Comparator<EventPropertyUiCategory> {
    override fun compare(o1: EventPropertyUiCategory, o2: EventPropertyUiCategory): Int {
        return compareValues(o1.type.toString(), o2.type.toString())
    }

}
