package alsarix.admin.ui

/**
 * Content-type function that gives every item a null type, so all rows share one content type.
 */
object MyFeedsTabNoContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
