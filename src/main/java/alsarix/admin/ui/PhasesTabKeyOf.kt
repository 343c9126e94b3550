/*
 * Maps a list index to the key of the phase stored there.
 */
package alsarix.admin.ui

class PhasesTabKeyOf(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? = key(items[index])
}
