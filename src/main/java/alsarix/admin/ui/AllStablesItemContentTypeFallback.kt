package alsarix.admin.ui

import alsarix.admin.network.AdminStableDto

/**
 * Default content type for all-stable list items: every item gets `null`
 * (used when no content type lambda is supplied).
 */
internal object AllStablesItemContentTypeFallback : (AdminStableDto) -> Any? {
    /**
     * Returning null for every item puts all rows under one shared content type, so any row's
     * composition can be reused for any other.
     */
    override fun invoke(s: AdminStableDto): Any? = null
}
