package alsarix.admin.ui

import amsadmin.composeapp.generated.resources.*
import org.jetbrains.compose.resources.StringResource

/** A list filter's choice: the value sent to the backend (null for all) and its label. */
interface FilterOption {
    val apiValue: String?
    val labelRes: StringResource
}

enum class VariationType(override val apiValue: String?, override val labelRes: StringResource) : FilterOption {
    All(null, Res.string.filter_all),
    Addition("ADDITION", Res.string.variation_addition),
    Removal("REMOVAL", Res.string.variation_removal),
    Handover("HANDOVER", Res.string.variation_handover),
}

enum class VariationStatus(override val apiValue: String?, override val labelRes: StringResource) : FilterOption {
    All(null, Res.string.filter_all),
    Pending("PENDING", Res.string.status_pending),
    Confirmed("CONFIRMED", Res.string.status_confirmed),
}

enum class AdditionSubType(override val apiValue: String?, override val labelRes: StringResource) : FilterOption {
    All(null, Res.string.filter_all),
    Birth("BIRTH", Res.string.subtype_birth),
    Purchase("PURCHASE", Res.string.subtype_purchase),
}

enum class RemovalSubType(override val apiValue: String?, override val labelRes: StringResource) : FilterOption {
    All(null, Res.string.filter_all),
    Death("DEATH", Res.string.subtype_death),
    Sale("SALE", Res.string.subtype_sale),
}

enum class TagApplicationStatusUi(override val apiValue: String?, override val labelRes: StringResource) : FilterOption {
    All(null, Res.string.filter_all),
    Pending("PENDING", Res.string.status_pending),
    Applied("APPLIED", Res.string.status_applied),
}
