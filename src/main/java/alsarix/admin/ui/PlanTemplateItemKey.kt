package alsarix.admin.ui

import alsarix.admin.network.PlanTemplateDto

/** Maps a list index to the key of the template at that position. */
class PlanTemplateItemKey(
    private val key: (PlanTemplateDto) -> Any,
    private val items: List<PlanTemplateDto>
) : (Int) -> Any {
    /**
     * The index must be within the items list, otherwise the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
