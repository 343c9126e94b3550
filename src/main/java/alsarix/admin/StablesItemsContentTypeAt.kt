/*
 * Resolves a list index to that stable's content type by applying the supplied function.
 */
package alsarix.admin

import alsarix.admin.network.StableDto

internal class StablesItemsContentTypeAt(
    private val contentType: (StableDto) -> Any?,
    private val items: List<StableDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
