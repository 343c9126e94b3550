/*
 * Read and delete calls for a stable's animal registry, each scoped by the stable id in the path.
 */
package alsarix.admin.network

/** A stable's animal registry: animals, operations with their census, and births. */
class RegistryApi(private val c: ApiClient) {
    suspend fun animals(stableId: String): List<AnimalDto> = c.get("stables/$stableId/animals")

    suspend fun operations(stableId: String): List<OperationDto> = c.get("stables/$stableId/operations")

    /**
     * operationId goes as a query parameter rather than in the path, e.g. operation 7 gives
     * stables/{stableId}/census?operationId=7.
     */
    suspend fun census(stableId: String, operationId: Long): List<CensusDto> =
        c.get("stables/$stableId/census", "operationId" to operationId)

    suspend fun deleteCensus(stableId: String, id: String) = c.delete("stables/$stableId/census/$id")

    suspend fun births(stableId: String): List<BirthRegistrationSummaryDto> = c.get("stables/$stableId/births")

    suspend fun deleteBirth(stableId: String, id: String) = c.delete("stables/$stableId/births/$id")
}
