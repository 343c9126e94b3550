package alsarix.admin.ui

// Maps an item index to the key of the item at that index.
internal class ItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws if index is outside items; items must match the list shown.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
