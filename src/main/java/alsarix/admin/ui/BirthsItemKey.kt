/*
 * Maps a lazy-list index to the key computed for its item.
 */
package alsarix.admin.ui

class BirthsItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
