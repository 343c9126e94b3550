package alsarix.admin.ui

import alsarix.admin.network.PlanTemplateDto

/** Maps a list index to the content type of the template at that position. */
class PlanTemplateItemContentType(
    private val contentType: (PlanTemplateDto) -> Any?,
    private val items: List<PlanTemplateDto>
) : (Int) -> Any? {
    /**
     * The index must be within the items list; a null result is passed straight through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
