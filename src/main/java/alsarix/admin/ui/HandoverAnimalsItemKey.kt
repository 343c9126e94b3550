/*
 * Maps a list index to its item, then to that item's key.
 */
package alsarix.admin.ui

internal class HandoverAnimalsItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(items[index])
}
