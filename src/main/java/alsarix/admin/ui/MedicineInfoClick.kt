/*
 * Passes the MedicineSummaryDto given at each call straight to onMedicineInfo, holding no item of
 * its own.
 */
package alsarix.admin.ui

import alsarix.admin.network.MedicineSummaryDto

internal class MedicineInfoClick(
    private val onMedicineInfo: (MedicineSummaryDto) -> Unit,
) : (MedicineSummaryDto) -> Unit {
    override fun invoke(medicine: MedicineSummaryDto) = onMedicineInfo(medicine)
}
