package alsarix.admin

internal object OperationsListDefaultKey : (Any?) -> Nothing? {
    /**
     * Always returns null, so the list uses no custom keys or content types.
     */
    override fun invoke(item: Any?): Nothing? = null
}
