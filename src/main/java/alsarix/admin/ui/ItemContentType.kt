package alsarix.admin.ui

// Maps an item index to the content type of the item at that index.
internal class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * The index is looked up in items, so both must describe the same list.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
