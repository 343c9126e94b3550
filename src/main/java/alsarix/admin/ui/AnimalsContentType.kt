/*
 * Maps a lazy-list index to the content type of its item.
 */
package alsarix.admin.ui

class AnimalsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
