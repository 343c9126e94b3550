package alsarix.admin

/**
 * A single stateless instance, so every list that uses it receives the same function object.
 */
internal object StablesItemsDefaultContentType : (Any?) -> Any? {
    /**
     * Returning null for every item means no explicit content type is supplied.
     */
    override fun invoke(item: Any?): Any? = null
}
