package alsarix.admin

import androidx.compose.foundation.pager.PagerState
import alsarix.admin.ui.StableTab

/** Scrolls [tabPagerState] to [tab]'s page, by its index in [visibleTabs]. */
suspend fun scrollToStableTab(tabPagerState: PagerState, visibleTabs: List<StableTab>, tab: StableTab) {
    // indexOf returns -1 when tab is not in visibleTabs, so the caller must pass a tab that is
    // visible.
    tabPagerState.animateScrollToPage(visibleTabs.indexOf(tab))
}
