/*
 * Callback that, when invoked, writes its feed into the shared editing state and replaces any
 * earlier value.
 */
package alsarix.admin.ui

import androidx.compose.runtime.MutableState
import alsarix.admin.network.StableFeedDto

internal class EditFeedAction(
    private val sf: StableFeedDto,
    private val editing: MutableState<StableFeedDto?>
) : () -> Unit
{
    override operator fun invoke() { editing.value = sf }
}
