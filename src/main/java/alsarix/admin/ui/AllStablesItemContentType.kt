package alsarix.admin.ui

import alsarix.admin.network.AdminStableDto

/**
 * Maps a lazy-list index to its content type, resolving the item through the
 * captured [items] list.
 */
internal class AllStablesItemContentType(
    private val contentType: (AdminStableDto) -> Any?,
    private val items: List<AdminStableDto>,
) : (Int) -> Any? {
    /**
     * Uses the same captured list as the key mapping, so both must be built from one snapshot of
     * the items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
