package alsarix.admin.ui

import alsarix.admin.network.CensusDto

/**
 * Maps a lazy-list index to its stable key, resolving the item through the
 * captured [items] list.
 */
internal class CensusItemKey(
    private val key: (CensusDto) -> Any,
    private val items: List<CensusDto>,
) : (Int) -> Any {
    /**
     * The key lambda must return a value unique across the list; duplicate keys in a lazy list
     * throw at runtime.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
