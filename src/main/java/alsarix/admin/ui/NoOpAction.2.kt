package alsarix.admin.ui

/**
 * Shared action that does nothing, for slots that require a callback when no action applies.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
