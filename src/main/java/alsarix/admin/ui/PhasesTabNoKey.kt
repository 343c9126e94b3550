package alsarix.admin.ui

/**
 * Key function that returns null for every phase, leaving keys to list positions.
 */
object PhasesTabNoKey : (Any?) -> Nothing? {
    override operator fun invoke(item: Any?): Nothing? = null
}
