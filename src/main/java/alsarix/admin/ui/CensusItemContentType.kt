package alsarix.admin.ui

import alsarix.admin.network.CensusDto

/**
 * Maps a lazy-list index to its content type, resolving the item through the
 * captured [items] list.
 */
internal class CensusItemContentType(
    private val contentType: (CensusDto) -> Any?,
    private val items: List<CensusDto>,
) : (Int) -> Any? {
    /**
     * Reads through the same captured list as the key, so both stay in step only when built
     * together.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
