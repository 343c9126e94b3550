/*
 * Shows one stable as a scaffold with back and menu icons, a scrollable tab row and a horizontal
 * pager. The tab row and the pager share one ordered list of allowed tabs. That list is filtered
 * from the StableTab entries once per stable, and its size is the pager's page count, so tab index
 * i and page i always name the same tab. The pager's current page decides which tab is marked, and
 * a tab click scrolls the pager from a coroutine.
 */
package alsarix.admin

import amsadmin.composeapp.generated.resources.*
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import alsarix.admin.network.StableDto
import alsarix.admin.ui.ActionIcon
import alsarix.admin.ui.AdminMenuIcon
import alsarix.admin.ui.AdminScaffold
import alsarix.admin.ui.StableTab
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/** One stable: a tab for each part of it that the user's permissions there allow. */
@Composable
fun StableScreen(services: AdminServices, stable: StableDto, onBack: () -> Unit) {
    val scope = rememberCoroutineScope()
    // Filtering keeps the enum's order, e.g. if only Animals and Milk are allowed, page 0 is
    // Animals and page 1 is Milk.
    val visibleTabs = remember(stable) { StableTab.entries.filter { it.allowed(stable) } }
    val tabPagerState = rememberPagerState { visibleTabs.size }
    AdminScaffold(stable.name, navigationIcon = {
        Row {
            ActionIcon(Icons.AutoMirrored.Filled.ArrowBack, Res.string.button_back, onClick = onBack)
            AdminMenuIcon()
        }
    }) {
        // With no allowed tab only the scaffold's bar is drawn, since the tab row and pager would
        // have no page 0.
        if (visibleTabs.isEmpty()) return@AdminScaffold
        ScrollableTabRow(selectedTabIndex = tabPagerState.currentPage) {
            // Scrolling the pager suspends, so each tab's click launches it in the screen's scope
            // rather than running it in the handler.
            visibleTabs.forEachIndexed { i, tab ->
                Tab(
                    selected = tabPagerState.currentPage == i,
                    onClick = { scope.launch { scrollToStableTab(tabPagerState, visibleTabs, tab) } },
                    text = { Text(stringResource(tab.labelRes)) },
                )
            }
        }
        // Each page looks up the tab at its own index to choose its content.
        HorizontalPager(tabPagerState) { page ->
            when (visibleTabs[page]) {
                StableTab.Animals -> AnimalsTab(services, stable)
                StableTab.Census -> CensusTab(services, stable)
                StableTab.Births -> BirthsTab(services, stable)
                StableTab.Variations -> VariationsTab(services, stable)
                StableTab.Tagging -> TaggingTab(services, stable)
                StableTab.Milk -> MilkTab(services, stable)
            }
        }
    }
}
