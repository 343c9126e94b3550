/*
 * Draws one row of a lazy list of feeds. For the given index it reads the StableFeedDto at that
 * position in items and passes it to MyFeedCard with an edit callback and a delete callback.
 * Calling either callback writes that item into its MutableState (editing or deleteConfirm), so
 * code that reads those states sees which feed was picked. The callbacks are kept in the
 * composer's remembered slots between recompositions, and the whole body is skipped when the dirty
 * flags allow it.
 */
package alsarix.admin.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import alsarix.admin.network.StableFeedDto

class MyFeedsTabItemContent(
    private val items: List<Any?>,
    private val editing: MutableState<StableFeedDto?>,
    private val deleteConfirm: MutableState<StableFeedDto?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C178@8834L22:LazyDsl.kt#428nma")
        var dirty = changed
        if ((changed and 6) == 0) {
            // Bits 6 of changed carry the caller's knowledge of the scope; only when they are zero
            // is the scope compared here, adding 4 if it changed and 2 if not.
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Nothing to redraw when neither the scope nor the index changed
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Every entry must be a StableFeedDto; a null or other element makes this cast throw,
            // as does an index outside items.
            val sf = items[index] as StableFeedDto
            composer.startReplaceGroup(-244947021)
            // Callbacks are remembered and rebuilt only when the item changes
            val editInvalid = composer.changed(sf)
            // The edit lambda's slot is read before the delete lambda's; swapping the order would
            // give each callback the other's cached value.
            val cachedEdit = composer.rememberedValue()
            val onEdit = if (!editInvalid && cachedEdit !== Composer.Empty) {
                cachedEdit
            } else {
                editing.let { editing ->
                    { editing.value = sf }
                }.also { composer.updateRememberedValue(it) }
            } as () -> Unit
            // Each changed call uses its own slot, so sf is compared again here just to decide
            // whether the delete lambda is rebuilt.
            val deleteInvalid = composer.changed(sf)
            val cachedDelete = composer.rememberedValue()
            val onDelete = if (!deleteInvalid && cachedDelete !== Composer.Empty) {
                cachedDelete
            } else {
                deleteConfirm.let { deleteConfirm ->
                    { deleteConfirm.value = sf }
                }.also { composer.updateRememberedValue(it) }
            } as () -> Unit
            MyFeedCard(
                sf,
                onEdit,
                onDelete,
                composer,
                0
            )
            // Must stay paired with startReplaceGroup on this branch, or the composer's groups are
            // left unbalanced.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
