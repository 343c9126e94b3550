package alsarix.admin.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the stables backend, which cannot be had here: a JDK HTTP server on 127.0.0.1
 * answering every path the app's API classes call, over a [StubStore]. Every call but sign-in needs
 * a bearer token.
 */
class StubServer(seed: String, port: Int = 0) {
    val store = StubStore(Json.parseToJsonElement(seed).jsonObject)
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { ex -> synchronized(store) { answer(ex) } }
    }
    val port: Int get() = server.address.port

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(ex: HttpExchange) {
        val (status, body) = try {
            val text = ex.requestBody.readBytes().decodeToString()
            val json = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
            val query = ex.requestURI.rawQuery?.split('&')?.associate {
                it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
            } ?: emptyMap()
            val segs = ex.requestURI.path.split('/').filter { it.isNotEmpty() }
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            route(ex.requestMethod, segs, query, json, token)?.let { 200 to it.toString() } ?: (204 to "")
        } catch (e: StubError) {
            e.status to e.message!!
        }
        val bytes = body.encodeToByteArray()
        ex.responseHeaders.add("Content-Type", if (status == 200) "application/json" else "text/plain")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun route(method: String, segs: List<String>, query: Map<String, String>, body: JsonObject, token: String?): JsonElement? {
        if (segs == listOf("auth", "login")) return store.signIn(body.str("email"), body.str("password"))
        val user = store.userFor(token)
        return when (segs.firstOrNull()) {
            "devices" -> devices(method, segs, body, user)
            "admin" -> admin(method, segs, body, user)
            "stables" -> if (segs.size <= 2 || segs[2] == "my-notifications") stables(method, segs, body, user)
            else generic(method, segs, query, body, user)
            else -> generic(method, segs, query, body, user)
        }
    }

    private fun devices(method: String, segs: List<String>, body: JsonObject, user: JsonObject): JsonElement? {
        if (method == "POST") store.pushTokens[body.str("token")!!] = user.str("id")!! else store.pushTokens.remove(segs[1])
        return null
    }

    private fun admin(method: String, segs: List<String>, body: JsonObject, user: JsonObject): JsonElement? {
        if (!user.flag("isSuperAdmin")) throw StubError(403, "Superadmins only")
        return when {
            segs[1] == "stables" -> store.list("stables")
            segs.size == 2 -> JsonArray(store.coll("users").map(store::publicUser))
            segs.size == 4 -> JsonArray(store.coll("grants").filter { it.str("userId") == segs[2] })
            else -> permissions(segs[2], store.stable(segs[4]), body)
        }
    }

    /** Sets what a user may do in a stable: an owner's flags are the stable's, a grant may not newly exceed them. */
    private fun permissions(userId: String, s: JsonObject, req: JsonObject): JsonElement {
        val perms = listOf("canManageRegistry", "canManageGroups", "canRunHerdChecks", "canManageHerdImprovement")
        val ownerKey = { p: String -> "owner" + p.replaceFirstChar { it.uppercase() } }
        if (s.str("ownerUserId") == userId) {
            val next = s + perms.associate { ownerKey(it) to JsonPrimitive(req.flag(it)) }
            store.coll("stables").replaceAll { if (it === s) next else it }
        } else if (perms.any { req.flag(it) && !s.flag(ownerKey(it)) && store.grant(userId, s.str("id")!!)?.flag(it) != true }) {
            throw StubError(400, "The owner has no such permission to share")
        }
        return store.upsertGrant(userId, s.str("id")!!, req.filterKeys { it in perms || it == "receivesNotifications" })
    }

    private fun stables(method: String, segs: List<String>, body: JsonObject, user: JsonObject): JsonElement? {
        val uid = user.str("id")!!
        if (segs.size == 1) return JsonArray(store.coll("stables").mapNotNull { store.stableFor(it, user) })
        val s = store.stable(segs[1])
        store.stableFor(s, user) ?: throw StubError(404, "Stable not found")
        val mayChange = s.str("ownerUserId") == uid || user.flag("isSuperAdmin")
        when {
            segs.size == 3 -> store.upsertGrant(uid, s.str("id")!!, mapOf("receivesNotifications" to body["enabled"]!!))
            method == "GET" -> return store.stableFor(s, user)
            !mayChange -> throw StubError(403, "Only the owner may change this stable")
            method == "DELETE" -> store.coll("stables").remove(s)
            else -> {
                val next = s + body.filterKeys { it in setOf("name", "latitude", "longitude") }
                store.coll("stables").replaceAll { if (it === s) next else it }
                return store.stableFor(next, user)
            }
        }
        return null
    }

    /**
     * Any other collection: `/a/{id}/b/{id}/c[/{id}]` works on collection c, its items bound to
     * their nearest parent by the fields in [parentFields]; query values other than paging narrow a list
     * to items whose field holds them (ids whole, other text in part).
     */
    private fun generic(method: String, segs: List<String>, query: Map<String, String>, body: JsonObject, user: JsonObject): JsonElement? {
        val name = if (segs.size % 2 == 1) segs.last() else segs[segs.size - 2]
        val id = if (segs.size % 2 == 0) segs.last() else null
        val parents = segs.take(if (id == null) segs.size - 1 else segs.size - 2).chunked(2)
            .associate { (c, pid) -> (parentFields[c] ?: throw StubError(404, "No such path")) to pid }
        // Items are bound to their nearest parent; a stable higher up is checked for access only.
        val bound = parents.toList().takeLast(1).toMap()
        parents["stableId"]?.let { sid -> store.stableFor(store.stable(sid), user) ?: throw StubError(403, "No access to this stable") }
        val owned = if (name in userOwned && !user.flag("isSuperAdmin")) mapOf("userId" to user.str("id")!!) else emptyMap()
        val items = store.coll(name)
        val mine = items.filter { item -> (bound + owned).all { (k, v) -> item.str(k) == v } }
        val templateId = if (name == "plan-templates") id else parents["templateId"]
        if (method != "GET" && templateId != null && !canEdit(store.coll("plan-templates").first { it.str("id") == templateId }, user)) {
            throw StubError(403, "Only the template's owner may change it")
        }
        if (id == null && method == "GET") {
            val filters = query - "page" - "size"
            val found = mine.filter { item -> filters.all { (k, v) -> if (k.endsWith("Id")) item.str(k) == v else item.str(k)?.contains(v, ignoreCase = true) == true } }
            val size = query["size"]?.toInt() ?: found.size.coerceAtLeast(1)
            val page = found.drop((query["page"]?.toInt() ?: 0) * size).take(size)
            return JsonArray(page.map { decorate(name, it, user) })
        }
        if (id == null) {
            val created = body + bound.mapValues { JsonPrimitive(it.value) } + owned.mapValues { JsonPrimitive(it.value) } +
                mapOf("id" to JsonPrimitive(store.newId(name)))
            items.add(created)
            return created
        }
        val item = mine.firstOrNull { it.str("id") == id } ?: throw StubError(404, "Not found")
        return when (method) {
            "GET" -> decorate(name, item, user)
            "DELETE" -> null.also { items.remove(item) }
            else -> (item + body.filterKeys { it != "id" && it !in bound }).also { next ->
                items.replaceAll { if (it === item) next else it }
            }.let { decorate(name, it, user) }
        }
    }

    private fun canEdit(template: JsonObject, user: JsonObject) =
        template.str("ownerUserId") == user.str("id") || user.flag("isSuperAdmin")

    private fun decorate(name: String, item: JsonObject, user: JsonObject): JsonElement =
        if (name == "plan-templates") item + mapOf("canEdit" to JsonPrimitive(canEdit(item, user))) else item

    companion object {
        /** Path segments whose id binds the items below them, and the field it binds. */
        val parentFields = mapOf(
            "stables" to "stableId", "variations" to "variationId", "tag-applications" to "applicationId",
            "milk-sessions" to "sessionId", "plan-templates" to "templateId",
        )

        /** Collections that belong to one user each. */
        val userOwned = setOf("feeds")
    }
}

/** Starts the stand-in: `[port] [seed.json]`, by default 8080 and stubs/seed.json. */
fun main(args: Array<String>) {
    val seed = File(args.getOrNull(1) ?: "stubs/seed.json").readText()
    val server = StubServer(seed, args.getOrNull(0)?.toInt() ?: 8080).start()
    println("Stand-in backend on http://127.0.0.1:${server.port}")
}
