package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import alsarix.admin.network.GroupPhaseDto
import alsarix.admin.network.PlanTemplateDto
import alsarix.admin.network.StableFeedDto
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import org.jetbrains.compose.resources.stringResource

/**
 * Runs [body] through the caller's [composer], for the callers written in the compiler's lowered
 * form that pass the composer and change bits themselves.
 */
@Suppress("UNCHECKED_CAST")
private fun runComposable(composer: Composer, changed: Int, body: @Composable () -> Unit) =
    (body as (Composer, Int) -> Unit)(composer, changed)

fun MyFeedCard(sf: StableFeedDto, onEdit: () -> Unit, onDelete: () -> Unit, composer: Composer, changed: Int) =
    runComposable(composer, changed) {
        ItemCard(sf.name, "${sf.subcategory} · ${sf.dailyKg} kg") {
            ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = onEdit)
            ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
        }
    }

/** A plan phase; [isCurrent] highlights the phase a group is in. */
fun PhaseRow(p: GroupPhaseDto, isCurrent: Boolean, onEdit: () -> Unit, onDelete: () -> Unit, composer: Composer, changed: Int) =
    runComposable(composer, changed) {
        ItemCard(p.name, stringResource(Res.string.phase_days, p.days), selected = isCurrent) {
            ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = onEdit)
            ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = onDelete)
        }
    }

/** A template card; the user's own templates are marked, and null actions are not offered. */
@Composable
fun PlanTemplateCard(template: PlanTemplateDto, currentUserId: String?, onEdit: (() -> Unit)?, onDelete: (() -> Unit)?) {
    val mine = template.ownerUserId == currentUserId
    ItemCard(template.name, if (mine) stringResource(Res.string.template_mine) else "") {
        onEdit?.let { ActionIcon(Icons.Default.Edit, Res.string.action_edit, onClick = it) }
        onDelete?.let { ActionIcon(Icons.Default.Delete, Res.string.action_delete, onClick = it) }
    }
}
