package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import alsarix.admin.network.StableDto
import org.jetbrains.compose.resources.StringResource

/** The stable screen's tabs; [allowed] tells whether a stable's permission flags show the tab. */
enum class StableTab(val labelRes: StringResource, val allowed: (StableDto) -> Boolean) {
    /**
     * Births, Variations and Tagging read the same registry flag as Animals, so that one flag
     * shows or hides all four tabs.
     */
    Animals(Res.string.stable_tab_animals, { it.canManageRegistry }),
    Census(Res.string.stable_tab_census, { it.canRunHerdChecks }),
    Births(Res.string.stable_tab_births, { it.canManageRegistry }),
    Variations(Res.string.stable_tab_variations, { it.canManageRegistry }),
    Tagging(Res.string.stable_tab_tagging, { it.canManageRegistry }),
    Milk(Res.string.stable_tab_milk, { it.canManageHerdImprovement }),
}
