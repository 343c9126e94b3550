/*
 * Maps a list index to its item, then to that item's content type.
 */
package alsarix.admin.ui

internal class HandoverAnimalsItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
