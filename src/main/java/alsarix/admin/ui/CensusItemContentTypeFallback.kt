package alsarix.admin.ui

import alsarix.admin.network.CensusDto

/**
 * Default content type for census list items: every item gets `null`
 * (used when no content type lambda is supplied).
 */
internal object CensusItemContentTypeFallback : (CensusDto) -> Any? {
    /**
     * A single null type for all census rows lets every row reuse any other's composition.
     */
    override fun invoke(census: CensusDto): Any? = null
}
