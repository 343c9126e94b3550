package alsarix.admin.ui

/**
 * Content-type function that returns null for every phase, so all rows share one content type.
 */
object PhasesTabNoContentType : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
