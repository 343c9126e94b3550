/*
 * Maps a list index to the content type of its phase.
 */
package alsarix.admin.ui

class PhasesTabTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = contentType(items[index])
}
