package alsarix.admin.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.UUID

/**
 * Stand-in for the stables backend's data: the in-memory store behind [StubServer], seeded from
 * JSON (one array per collection). It signs users in with bearer tokens, keeps push tokens, works
 * out each user's stables and permissions from owners' flags and grants, and lists, reads, creates,
 * updates and deletes every other collection's items.
 */
class StubStore(seed: JsonObject) {
    val data: MutableMap<String, MutableList<JsonObject>> =
        seed.mapValues { (_, v) -> v.jsonArray.map { it.jsonObject }.toMutableList() }.toMutableMap()
    private val tokens = mutableMapOf<String, String>()
    /** Push token to the user it reaches. */
    val pushTokens = mutableMapOf<String, String>()
    private var nextId = 1

    fun coll(name: String) = data.getOrPut(name) { mutableListOf() }

    fun user(id: String) = coll("users").first { it.str("id") == id }

    fun publicUser(u: JsonObject) = JsonObject(u - "password")

    fun signIn(email: String?, password: String?): JsonObject {
        val u = coll("users").firstOrNull { it.str("email") == email && it.str("password") == password }
            ?: throw StubError(401, "Wrong email or password")
        val token = UUID.randomUUID().toString()
        tokens[token] = u.str("id")!!
        return JsonObject(mapOf("token" to JsonPrimitive(token), "user" to publicUser(u)))
    }

    fun userFor(token: String?): JsonObject = tokens[token]?.let(::user) ?: throw StubError(401, "Not signed in")

    fun grant(userId: String, stableId: String) =
        coll("grants").firstOrNull { it.str("userId") == userId && it.str("stableId") == stableId }

    fun upsertGrant(userId: String, stableId: String, fields: Map<String, JsonElement>): JsonObject {
        val old = grant(userId, stableId)
        val base = old ?: JsonObject(mapOf("userId" to JsonPrimitive(userId), "stableId" to JsonPrimitive(stableId)))
        val next = base + fields
        coll("grants").apply { remove(old); add(next) }
        return next
    }

    fun stable(id: String) = coll("stables").firstOrNull { it.str("id") == id } ?: throw StubError(404, "Stable not found")

    /**
     * [s] as [u] sees it, or null without access. Owners and superadmins get the owner's flags; a
     * grant gives what both it and the owner's flags allow;
     * notifications come only from a grant.
     */
    fun stableFor(s: JsonObject, u: JsonObject): JsonObject? {
        val uid = u.str("id")!!
        val full = s.str("ownerUserId") == uid || u.flag("isSuperAdmin")
        val g = grant(uid, s.str("id")!!)
        if (!full && g == null) return null
        val perms = listOf("canManageRegistry", "canManageGroups", "canRunHerdChecks", "canManageHerdImprovement")
            .associateWith { JsonPrimitive(s.flag("owner" + it.removePrefix("can").let { n -> "Can$n" }) && (full || g!!.flag(it))) }
        return JsonObject(
            mapOf(
                "id" to s["id"]!!, "userId" to s["ownerUserId"]!!, "name" to s["name"]!!,
                "latitude" to (s["latitude"] ?: JsonNull), "longitude" to (s["longitude"] ?: JsonNull),
                "myNotifications" to JsonPrimitive(g?.flag("receivesNotifications") == true),
            ) + perms,
        )
    }

    fun newId(prefix: String) = "$prefix-${nextId++}"

    fun list(name: String): JsonArray = JsonArray(coll(name))
}

/** A refused call: the HTTP status and the message the app shows. */
class StubError(val status: Int, message: String) : Exception(message)

internal fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

internal fun JsonObject.flag(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull == true

internal operator fun JsonObject.plus(other: Map<String, JsonElement>) = JsonObject(toMap() + other)
