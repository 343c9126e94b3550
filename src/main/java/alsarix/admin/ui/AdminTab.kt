/*
 * Lists the dashboard tabs in a fixed order; each constant pairs a Material icon with label and
 * description string resources from the generated Res class, so a new tab needs both string keys
 * added to the resources before this compiles.
 */
package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Agriculture
import androidx.compose.material.icons.filled.Factory
import androidx.compose.material.icons.filled.Grass
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Medication
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.ViewTimeline
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.StringResource

/** The dashboard's tabs, each with its icon, label and one-line description. */
enum class AdminTab(val icon: ImageVector, val labelRes: StringResource, val descriptionRes: StringResource) {
    /**
     * First constant, so ordinal 0 and first in AdminTab.entries.
     */
    Stables(Icons.Default.Home, Res.string.tab_stables, Res.string.tab_stables_desc),
    AllStables(Icons.Default.Agriculture, Res.string.tab_all_stables, Res.string.tab_all_stables_desc),
    Users(Icons.Default.People, Res.string.tab_users, Res.string.tab_users_desc),
    SlaughterHouses(Icons.Default.Factory, Res.string.tab_slaughterhouses, Res.string.tab_slaughterhouses_desc),
    Transporters(Icons.Default.LocalShipping, Res.string.tab_transporters, Res.string.tab_transporters_desc),
    Feeds(Icons.Default.Grass, Res.string.tab_feeds, Res.string.tab_feeds_desc),
    Medicines(Icons.Default.Medication, Res.string.tab_medicines, Res.string.tab_medicines_desc),
    PlanTemplates(Icons.Default.ViewTimeline, Res.string.tab_plan_templates, Res.string.tab_plan_templates_desc),
    /**
     * Last constant, ordinal 8; a tab added after it shifts no ordinal, while inserting one
     * earlier renumbers every following tab.
     */
    PushTest(Icons.Default.NotificationsActive, Res.string.tab_push_test, Res.string.tab_push_test_desc),
}
