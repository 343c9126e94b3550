/*
 * Maps a list index to the content type of its item.
 */
package alsarix.admin.ui

class MyFeedsTabTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
