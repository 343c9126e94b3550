/*
 * Callback that, when invoked, writes its feed into the shared deleteConfirm state and replaces
 * any feed already held there.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableFeedDto

internal class DeleteFeedConfirmAction(
    private val sf: StableFeedDto,
    private val deleteConfirm: MutableState<StableFeedDto?>
) : () -> Unit
{
    override operator fun invoke() { deleteConfirm.value = sf }
}
