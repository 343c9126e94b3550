package alsarix.admin.ui

import alsarix.admin.network.AdminStableDto

/**
 * Maps a lazy-list index to its stable key, resolving the item through the
 * captured [items] list.
 */
internal class AllStablesItemKey(
    private val key: (AdminStableDto) -> Any,
    private val items: List<AdminStableDto>,
) : (Int) -> Any {
    /**
     * The index must be within the captured list; if the list passed in differs from the one the
     * lazy list sized itself on, this throws or keys the wrong item.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
