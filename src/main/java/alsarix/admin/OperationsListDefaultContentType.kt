package alsarix.admin

/**
 * Typed Nothing?, so it fits any item type's content-type slot.
 */
internal object OperationsListDefaultContentType : (Any?) -> Nothing? {
    /**
     * Always returns null, so the list uses no custom content types.
     */
    override fun invoke(item: Any?): Nothing? = null
}
