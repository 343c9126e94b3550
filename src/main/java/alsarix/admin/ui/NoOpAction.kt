package alsarix.admin.ui

/** Shared action that does nothing. */
internal object NoOpAction : () -> Unit {
    /**
     * Returns Unit without side effects, so one instance serves every caller.
     */
    override fun invoke() = Unit
}
