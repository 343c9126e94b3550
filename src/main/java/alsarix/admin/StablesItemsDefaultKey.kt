package alsarix.admin

internal object StablesItemsDefaultKey : (Any?) -> Any? {
    /**
     * Returning null for every item means no explicit key is supplied.
     */
    override fun invoke(it: Any?): Any? = null
}
