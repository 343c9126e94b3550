package alsarix.admin.ui

/** Default per-item function for the template list: yields null for every item. */
object PlanTemplateItemDefaultContentType : (Any?) -> Any? {
    /**
     * Ignores its argument, so every item gets the same null result.
     */
    override fun invoke(item: Any?): Any? = null
}
