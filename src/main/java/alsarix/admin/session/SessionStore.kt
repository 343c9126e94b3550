/*
 * Holds the session as Compose state backed by one JSON file: the snapshot is read once at
 * construction, and every change goes through save, which swaps the snapshot, updates the
 * observable states and rewrites the file. Screens can observe token, user and selectedStableId,
 * and ApiClient reads token for each request.
 */
package alsarix.admin.session

import androidx.compose.runtime.mutableStateOf
import alsarix.admin.network.UserSummary
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.io.File
import java.util.UUID

/**
 * The signed-in session: token, user and selected stable, persisted as JSON in [file] so they
 * survive a restart. The push token belongs to the installation and outlives sign-out.
 */
class SessionStore(private val file: File = File(System.getProperty("user.home"), ".ams-admin/session.json")) {
    @Serializable
    private data class Saved(
        val token: String? = null,
        val user: UserSummary? = null,
        val selectedStableId: String? = null,
        val pushToken: String = UUID.randomUUID().toString(),
    )

    /**
     * A missing or unreadable file falls back to a fresh Saved, which also draws a new random push
     * token.
     */
    private var saved = runCatching { Json.decodeFromString<Saved>(file.readText()) }.getOrElse { Saved() }

    val token = mutableStateOf(saved.token)
    val user = mutableStateOf(saved.user)
    val selectedStableId = mutableStateOf(saved.selectedStableId)
    val pushToken: String get() = saved.pushToken

    /**
     * Keeps the stored selected stable, whereas clear drops it along with token and user.
     */
    fun signIn(token: String, user: UserSummary) = save(saved.copy(token = token, user = user))

    fun selectStable(id: String) = save(saved.copy(selectedStableId = id))

    fun clearSelectedStable() = save(saved.copy(selectedStableId = null))

    fun clear() = save(Saved(pushToken = saved.pushToken))

    private fun save(next: Saved) {
        // The states are set before the file is written, so if the write throws the UI already
        // shows the new values.
        saved = next
        token.value = next.token
        user.value = next.user
        selectedStableId.value = next.selectedStableId
        file.parentFile?.mkdirs()
        file.writeText(Json.encodeToString(next))
    }
}
