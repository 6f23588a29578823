// Stand-in for the app's own server (the eight api.*.example host names of the app's code): an
// HttpsServer in this JVM that answers every path the app calls with the JSON the app parses. Like the
// real backend with Firebase's admin side, it maps ID tokens to uids through the auth stand-in, reads
// and writes users/<uid> in the database stand-in, and asks the billing stand-in whether a purchase
// token was paid, as the real server asks Google Play. Tips and news come from server/tips.json.
package com.caldanix.stubs.server

import com.android.billingclient.api.PlayStore
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.FirebaseDatabase
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.FileInputStream
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.json.JSONObject

object TipServer {
    /** Diamonds a new user starts with, sent by getId as register_prize. */
    @Volatile
    var registerPrize = 100

    /** Tips or news a page; a test may shorten it to page a short list. */
    @Volatile
    var pageSize = 5

    /** Test only: how long each answer's body follows its headers, as on a slow network. */
    @Volatile
    var bodyDelayMillis = 0L

    private const val DAY = 86400L

    private var server: HttpsServer? = null
    private val nextId = AtomicInteger(1)
    // Guards every read-then-write of a users/<uid> record and the set of credited purchase tokens.
    private val lock = Any()
    private val creditedTokens = HashSet<String>()

    private val data = JSONObject(resource("server/tips.json").toString(Charsets.UTF_8))
    private val matches = data.getJSONArray("matches").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private val news = data.getJSONArray("news").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
    private val flagPng = resource("server/flag.png")

    // The section of each VIP list and the users/<uid> field holding its expiry in seconds.
    private val vipLists = mapOf(
        "getOvunData" to ("ovun" to "ovun"),
        "getHtftData" to ("htft" to "htft"),
        "getOddsData" to ("odds" to "twoh"),
        "getPlatData" to ("plat" to "plat")
    )

    @Synchronized
    fun start() {
        if (server != null) return
        val password = System.getProperty("stubs.keystore.password", "changeit").toCharArray()
        val keyStore = KeyStore.getInstance("PKCS12")
        FileInputStream(System.getProperty("stubs.keystore", "target/stubs/server.p12")).use {
            keyStore.load(it, password)
        }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keyManagers.init(keyStore, password)
        // The default provider: under Robolectric that is Conscrypt, and "SunJSSE" fails its handshake.
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(keyManagers.keyManagers, null, null)

        val httpsServer = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 0)
        httpsServer.httpsConfigurator = HttpsConfigurator(sslContext)
        httpsServer.executor = Executors.newFixedThreadPool(4)
        httpsServer.createContext("/") { handle(it) }
        httpsServer.start()
        server = httpsServer
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val parts = exchange.requestURI.path.split("/").filter { it.isNotEmpty() }
            if (parts.firstOrNull() == "flags") {
                send(exchange, "image/png", flagPng)
                return
            }
            val answer = try {
                answer(parts)
            } catch (e: Exception) {
                // A missing path segment or a page that is not a number.
                status("error")
            }
            send(exchange, "application/json; charset=utf-8", answer.toString().toByteArray(Charsets.UTF_8))
        } finally {
            exchange.close()
        }
    }

    private fun answer(parts: List<String>): JSONObject {
        val name = parts[0]
        return when (name) {
            "getId" -> status("ok").put("id", nextId.getAndIncrement()).put("register_prize", registerPrize)
            "getFreeData" -> {
                val lang = lang(parts[1])
                page(matches.filter { it.getString("section") == "free" }.map { tip(it, lang, false) }, parts[2])
            }
            "getNewsData" -> {
                val lang = lang(parts[1])
                page(news.map { newsItem(it, lang) }, parts[2])
            }
            "getPaidData", "getWonData" -> {
                val uid = uid(parts[1]) ?: return status("error")
                val lang = lang(parts[2])
                val bought = boughtIds(user(uid))
                val tips = if (name == "getPaidData") {
                    matches.filter { it.getString("section") == "paid" }
                } else {
                    // RCAdapter shows result 1 as won (tick), 2 as lost, 0 as open.
                    matches.filter { it.getString("section") in setOf("free", "paid") && it.getInt("result") == 1 }
                }
                page(tips.map { tip(it, lang, it.getInt("id").toString() in bought) }, parts[3])
            }
            in vipLists -> {
                val (section, field) = vipLists.getValue(name)
                val uid = uid(parts[1]) ?: return status("not_vip")
                if (number(user(uid), field) <= now()) return status("not_vip")
                val lang = lang(parts[2])
                page(matches.filter { it.getString("section") == section }.map { tip(it, lang, false) }, parts[3])
            }
            "buy" -> buy(parts[1], parts[2])
            "verify_purchase" -> verifyPurchase(parts[1], parts[2], parts[3])
            "verify_sub" -> verifySub(parts[1], parts[2], parts[3])
            else -> status("error")
        }
    }

    private fun buy(token: String, matchId: String): JSONObject {
        val uid = uid(token) ?: return status("error")
        val match = matches.firstOrNull { it.getInt("id").toString() == matchId && it.getString("section") == "paid" }
            ?: return status("error")
        synchronized(lock) {
            val user = user(uid)
            val bought = boughtIds(user)
            if (matchId in bought) return status("ok")
            val credit = number(user, "credit")
            val price = match.getInt("price")
            if (credit < price) return status("insufficient_credit")
            child(uid, "credit").setValue(credit - price)
            child(uid, "purchasedIDs").setValue((bought + matchId).joinToString(","))
        }
        return status("ok")
    }

    /** A paid diaN purchase adds N diamonds once per purchase token. */
    private fun verifyPurchase(purchaseToken: String, token: String, sku: String): JSONObject {
        val uid = uid(token) ?: return status("error")
        val paid = PlayStore.paidPurchase(purchaseToken) ?: return status("error")
        if (paid.sku != sku || !sku.startsWith("dia")) return status("error")
        val diamonds = sku.removePrefix("dia").toLongOrNull() ?: return status("error")
        synchronized(lock) {
            if (!creditedTokens.add(purchaseToken)) return status("error")
            child(uid, "credit").setValue(number(user(uid), "credit") + diamonds)
        }
        return status("ok")
    }

    /**
     * A paid subscription sets the expiry of each plan it covers to its purchase time plus its
     * period, e.g. odds_3m bought at T gives twoh = T + 90 days and twoh_sku = "odds_3m". Once that
     * time has passed, the plans on record with this product whose expiry has passed are set back
     * to 0 and "0".
     */
    private fun verifySub(purchaseToken: String, token: String, sku: String): JSONObject {
        val uid = uid(token) ?: return status("error")
        val paid = PlayStore.paidPurchase(purchaseToken) ?: return status("error")
        if (paid.sku != sku) return status("error")
        val fields = when (sku.substringBefore("_")) {
            "ovun" -> listOf("ovun")
            "htft" -> listOf("htft")
            "odds" -> listOf("twoh")
            "plat" -> listOf("plat")
            "packet1" -> listOf("twoh", "plat")
            "packet2" -> listOf("ovun", "htft", "twoh", "plat")
            else -> return status("error")
        }
        // The packets carry no term in their id and run for a month.
        val days = when (sku.substringAfter("_", "1m")) {
            "1m" -> 30
            "3m" -> 90
            "6m" -> 180
            "1y" -> 365
            else -> return status("error")
        }
        val expiry = paid.purchaseTime / 1000 + days * DAY
        synchronized(lock) {
            val user = user(uid)
            if (expiry <= now()) {
                for (field in fields) {
                    if (user.child("${field}_sku").value?.toString() == sku && number(user, field) <= now()) {
                        child(uid, field).setValue(0L)
                        child(uid, "${field}_sku").setValue("0")
                    }
                }
                return status("set_to_zero")
            }
            // renew_ok when this purchase extends an expiry already on record; ok when it is the
            // first for these plans or was already applied.
            var renewed = false
            for (field in fields) {
                val stored = number(user, field)
                if (expiry > stored) {
                    if (stored > 0) renewed = true
                    child(uid, field).setValue(expiry)
                    child(uid, "${field}_sku").setValue(sku)
                }
            }
            return status(if (renewed) "renew_ok" else "ok")
        }
    }

    /** Items [(page - 1) * pageSize, page * pageSize) keyed "0", "1", ...; null_data past the end. */
    private fun page(items: List<JSONObject>, pageText: String): JSONObject {
        val page = pageText.toInt()
        val pageSize = pageSize
        val from = (page - 1) * pageSize
        if (page < 1 || from >= items.size) return status("null_data")
        val pageData = JSONObject()
        items.subList(from, minOf(from + pageSize, items.size)).forEachIndexed { i, item ->
            pageData.put(i.toString(), item)
        }
        return status("ok").put("data", pageData)
    }

    /** A paid tip not bought shows its teams, date and result but not its scores, ratio and prediction. */
    private fun tip(match: JSONObject, lang: String, bought: Boolean): JSONObject {
        val text = match.getJSONObject(lang)
        val locked = match.getInt("price") > 0 && !bought
        return JSONObject()
            .put("id", match.getInt("id").toString())
            .put("price", match.getInt("price").toString())
            .put("userBought", if (bought) "1" else "0")
            .put("leagueName", text.getString("leagueName"))
            .put("teamOne", match.getString("teamOne"))
            .put("teamTwo", match.getString("teamTwo"))
            .put("date", match.getString("date"))
            .put("result", match.getInt("result").toString())
            .put("teamOneScore", if (locked) "-" else match.getString("teamOneScore"))
            .put("teamTwoScore", if (locked) "-" else match.getString("teamTwoScore"))
            .put("info", if (locked) "-" else text.getString("info"))
            .put("ratio", if (locked) "-" else match.getString("ratio"))
    }

    private fun newsItem(item: JSONObject, lang: String): JSONObject = JSONObject()
        .put("id", item.getInt("id").toString())
        .put("newstext", item.getString(lang))
        .put("flag", "https://api.sportsnews.example/flags/${item.getString("flag")}.png")

    private fun lang(text: String) = if (text == "tr") "tr" else "en"

    private fun status(status: String) = JSONObject().put("status", status)

    private fun uid(token: String): String? = FirebaseAuth.getInstance().uidForIdToken(token)

    private fun user(uid: String): DataSnapshot =
        Tasks.await(FirebaseDatabase.getInstance().reference.child("users/$uid").get())

    private fun child(uid: String, field: String) = FirebaseDatabase.getInstance().reference.child("users/$uid/$field")

    /** A numeric field of the record; missing or not a number counts as 0. */
    private fun number(user: DataSnapshot, field: String): Long =
        user.child(field).value?.toString()?.toDoubleOrNull()?.toLong() ?: 0L

    /** Ids of the tips the user bought, from purchasedIDs ("0" when none). */
    private fun boughtIds(user: DataSnapshot): List<String> =
        (user.child("purchasedIDs").value?.toString() ?: "0").split(",").filter { it.isNotEmpty() && it != "0" }

    private fun now() = System.currentTimeMillis() / 1000

    private fun send(exchange: HttpExchange, type: String, body: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(200, body.size.toLong())
        if (bodyDelayMillis > 0) {
            exchange.responseBody.flush()
            Thread.sleep(bodyDelayMillis)
        }
        exchange.responseBody.write(body)
    }

    private fun resource(path: String): ByteArray =
        TipServer::class.java.classLoader!!.getResourceAsStream(path)!!.use { it.readBytes() }
}
