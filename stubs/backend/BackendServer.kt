/*
 * Stand-in for the app's backend server, which cannot be had: a small HTTP server on localhost that
 * serves every endpoint of com.zaldadex.jiafutong.model.api.ApiService (POST /<method name>, a JSON
 * object of params) in the JSON shapes the app's models declare. Every answer is
 * {"code", "msg", "data": {"code", "msg", ...}}, code "0000" for success and a message otherwise.
 * It keeps its own state: users (passwords, the sms codes it issues, session tokens), bank cards,
 * real-name and card bindings, merchant applications, trades, orders and uploaded pictures (served
 * back under /files/). List content comes from a data file (system property jiafutong.backendData,
 * default stubs/backend/data.json). Sms codes are printed and readable through smsCode(mobile).
 * In tests: BackendServer.start(port = 0) gives its URL. Standalone: main(port), default 8080.
 */
package backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Base64
import java.util.Random
import java.util.UUID

/**
 * Answers requests one at a time: handle, start, smsCode and settleTrade all lock the same object.
 * handle turns a POST body into string params, dropping nulls and calling toString on the rest, so
 * numbers parsed by Gson arrive as doubles such as "1.0"; it then looks up the endpoint by path
 * and finds the caller from the token param. GETs serve only uploaded files and generated h5
 * pages. answer runs the endpoint and nests its result, after the endpoint's defaults and the code
 * and msg, under data, with code and msg repeated outside; a Fail keeps its code, any other
 * exception gives "9000", and a request whose token is unknown fails in me with "9999". Sign-in
 * takes two calls: login parks the user in pendingLogins, and selectOem then issues the token.
 * Each sms code is removed once checkCode accepts it, and once the server has started, start
 * returns the first URL without reloading the data.
 */
typealias Json = Map<String, Any?>

object BackendServer {
    private val gson = Gson()
    private var server: HttpServer? = null
    private var base = ""
    private var data: Json = emptyMap()
    private val users = ArrayList<User>()
    private val tokens = HashMap<String, User>()
    private val pendingLogins = HashMap<String, User>()
    private val smsCodes = HashMap<String, String>()
    private val files = HashMap<String, ByteArray>()
    private val random = Random()
    private var seq = 1000

    /** Starts the server on [port] (0: a free one) with the list content of [dataFile]; returns its URL. */
    @Synchronized
    fun start(port: Int = 0, dataFile: String = System.getProperty("jiafutong.backendData") ?: "stubs/backend/data.json"): String {
        server?.let { return base }
        data = gson.fromJson(File(dataFile).readText(), object : TypeToken<Map<String, Any?>>() {}.type)
        users.clear()
        list("users").forEach { users.add(User(it)) }
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        base = "http://localhost:${s.address.port}/"
        return base
    }

    /** The last sms code issued for [mobile]. */
    @Synchronized
    fun smsCode(mobile: String): String? = smsCodes[mobile]

    /** Ends trade [tradeNum] the way its other side would (a merchant taking a payment code, a payer paying a
     *  collect code, the payer's bank confirming a scan payment above the pin-free limit): [status] "0" paid or "2" failed,
     *  with the [amount] and [merchantName] it was made for. */
    @Synchronized
    fun settleTrade(tradeNum: String?, status: String, amount: String? = null, merchantName: String? = null) {
        val t = users.flatMap { it.trades }.firstOrNull { it["tradeNum"] == tradeNum } ?: return
        t["status"] = status
        amount?.let { t["amount"] = it }
        merchantName?.let { t["merchantName"] = it }
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println("Backend stand-in at " + start(args.getOrNull(0)?.toInt() ?: 8080))
    }

    // ---- HTTP ----

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        val bytes: ByteArray
        var type = "application/json; charset=utf-8"
        if (ex.requestMethod == "GET") {
            val parts = path.split('/')
            bytes = when (parts[0]) {
                "files" -> files[parts.getOrNull(1)]?.also { type = "image/jpeg" }
                "h5" -> "<html><body><h3>${query(ex)["title"] ?: parts.last()}</h3></body></html>".toByteArray().also { type = "text/html; charset=utf-8" }
                else -> null
            } ?: return send(ex, 404, "text/plain", "not found".toByteArray())
        } else {
            val raw: Map<String, Any?>? = gson.fromJson(ex.requestBody.reader(Charsets.UTF_8), object : TypeToken<Map<String, Any?>>() {}.type)
            val params = raw.orEmpty().filterValues { it != null }.mapValues { it.value.toString() }
            val ep = endpoints[path] ?: return send(ex, 404, "text/plain", "no endpoint $path".toByteArray())
            bytes = gson.toJson(answer(ep, Req(params, tokens[params["token"]]))).toByteArray()
        }
        send(ex, 200, type, bytes)
    }

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun query(ex: HttpExchange): Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    // ---- envelopes, state, helpers ----

    private class Fail(val code: String, msg: String) : Exception(msg)

    private fun fail(msg: String, code: String = "1001"): Nothing = throw Fail(code, msg)

    /** One endpoint: the payload fields a failure still carries (non-null lists), and its answer. */
    private class Ep(val defaults: Json, val run: Req.() -> Json)

    private fun ep(vararg defaults: Pair<String, Any?>, run: Req.() -> Json) = Ep(mapOf(*defaults), run)

    private fun answer(ep: Ep, req: Req): Json = try {
        val result = ep.run(req)
        val msg = result["msg"] ?: "成功"
        mapOf("code" to "0000", "msg" to msg, "data" to mapOf("code" to "0000", "msg" to msg) + ep.defaults + result)
    } catch (e: Exception) {
        val code = (e as? Fail)?.code ?: "9000"
        mapOf("code" to code, "msg" to e.message, "data" to mapOf("code" to code, "msg" to e.message) + ep.defaults)
    }

    private class Req(val p: Map<String, String>, val user: User?) {
        operator fun get(key: String): String? = p[key]?.takeIf { it.isNotBlank() }
        fun need(key: String, msg: String): String = get(key) ?: fail(msg)
        fun int(key: String, default: Int) = get(key)?.toIntOrNull() ?: default
        val me: User get() = user ?: fail("登录已失效，请重新登录", "9999")
    }

    /** A user of the data file with the state the server keeps for it. */
    private class User(val d: Json) {
        val mobile = d["mobile"] as String
        val password = d["password"] as String
        var oemUid: String? = null
        var identity: Pair<String, String>? = null
        @Suppress("UNCHECKED_CAST")
        var realName: MutableMap<String, String?>? = (d["realName"] as Map<String, String?>?)?.toMutableMap()
        @Suppress("UNCHECKED_CAST")
        var merchant: MutableMap<String, String?>? = (d["merchant"] as Map<String, String?>?)?.toMutableMap()
        @Suppress("UNCHECKED_CAST")
        val cards = ((d["cards"] as List<Json>?) ?: emptyList()).map { it.toMutableMap() }.toMutableList()
        val trades = ArrayList<MutableMap<String, Any?>>()
        val orders = ArrayList<MutableMap<String, Any?>>()
        var transId: String? = null
        operator fun get(key: String): String? = d[key]?.toString()
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(key: String): List<Json> = (data[key] as List<Json>?) ?: emptyList()

    private fun nameOf(listKey: String, code: String?): String? = list(listKey).firstOrNull { it["code"] == code }?.get("name") as String?

    private fun next(prefix: String) = prefix + (++seq)

    private fun h5(title: String) = base + "h5/page?title=" + java.net.URLEncoder.encode(title, "UTF-8")

    /** A page of [items] under [key], with totalPage and totalCount computed from the list size. */
    private fun Req.page(items: List<Any?>, key: String = "resultList"): Json {
        val size = int("pageSize", 10).coerceAtLeast(1)
        val index = int("pageIndex", 1).coerceAtLeast(1)
        val from = ((index - 1) * size).coerceAtMost(items.size)
        return mapOf(key to items.subList(from, (from + size).coerceAtMost(items.size)),
            "totalPage" to (items.size + size - 1) / size, "totalCount" to items.size.toString())
    }

    /** Checks the sms code last issued for [mobile]; a used code is gone. */
    private fun Req.checkCode(mobile: String?) {
        val code = need("verifyCode", "请输入验证码")
        if (mobile == null || smsCodes[mobile] != code) fail("验证码错误")
        smsCodes.remove(mobile)
    }

    private fun issueCode(mobile: String?): String {
        if (mobile == null || !Regex("1\\d{10}").matches(mobile)) fail("手机号码格式错误")
        val code = (100000 + random.nextInt(900000)).toString()
        smsCodes[mobile] = code
        println("backend: sms code $code for $mobile")
        return code
    }

    private fun userInfo(u: User, msg: String): Json {
        val token = UUID.randomUUID().toString()
        tokens[token] = u
        return mapOf("msg" to msg, "token" to token, "userId" to u["userId"], "appTag" to (u["appTag"] ?: "APP"), "oemUid" to u.oemUid,
            "mobile" to u.mobile, "officeCode" to u["officeCode"], "developCode" to u["developCode"], "officeName" to u["officeName"],
            "masterName" to u["masterName"], "status" to merchantStatus(u), "isService" to data["servicePhone"])
    }

    /** "0" no real name, "1" real name but no merchant, "2" micro, "3" individual, "4" company merchant. */
    private fun merchantStatus(u: User): String = when {
        u.realName == null -> "0"
        u.merchant == null -> "1"
        else -> when (u.merchant!!["merType"]) { "1" -> "3"; "2" -> "4"; else -> "2" }
    }

    private fun bankOf(cardNo: String?): Json = list("banks").firstOrNull { cardNo != null && cardNo.startsWith(it["bin"] as String) }
        ?: fail("无法识别该银行卡")

    private fun User.card(id: String?) = cards.firstOrNull { it["id"] == id }

    /** "0": [accountNo] is a card of the user already signed up (signUpStatus "1"), no sms code needed; "1": it needs one. */
    private fun User.openStatus(accountNo: String?) = if (cards.any { it["cardNumber"] == accountNo && it["signUpStatus"] == "1" }) "0" else "1"

    /** The user's own state of channel [code] in the data file (status, payChannelStatus, failCause, reportStatus). */
    @Suppress("UNCHECKED_CAST")
    private fun User.channel(code: Any?): Json = (d["channels"] as List<Json>?)?.firstOrNull { it["channelCode"] == code }.orEmpty()

    private fun User.addCard(cardNo: String, mobile: String?, fields: Json): MutableMap<String, Any?> {
        cards.firstOrNull { it["cardNumber"] == cardNo }?.let { it.putAll(fields); return it }
        val bank = bankOf(cardNo)
        val card = mutableMapOf<String, Any?>("id" to next("C"), "cardNumber" to cardNo, "phoneNumber" to mobile, "status" to "1",
            "cardType" to bank["cardType"], "bankName" to bank["bankName"], "bankCode" to bank["bankCode"], "logoImageUrl" to bank["logo"],
            "backGroundImageUrl" to bank["background"], "accountName" to realName?.get("realName"), "certNumber" to realName?.get("certNo"),
            "isSettle" to "1", "isWithdraw" to "1", "signUpStatus" to "1", "sort" to cards.size.toString())
        card.putAll(fields)
        cards.add(card)
        return card
    }

    private fun amountOf(s: String?): Double = s?.toDoubleOrNull()?.takeIf { it > 0 } ?: fail("请输入正确的金额")

    private fun User.trade(channel: String, amount: String?, status: String, card: Json?, extra: Json = emptyMap()): MutableMap<String, Any?> {
        val t = mutableMapOf<String, Any?>("tradeNum" to next("T"), "orderCode" to next("O"), "amount" to amount, "status" to status,
            "channelName" to channel, "payCardNo" to (card?.get("cardNumber") ?: "0000"), "bankName" to card?.get("bankName"),
            "cardNo" to card?.get("cardNumber"), "payTime" to LocalDateTime.now().toString().take(19).replace('T', ' '))
        t["txnTime"] = t["payTime"]
        t.putAll(extra)
        trades.add(0, t)
        return t
    }

    private fun tradeAnswer(t: Json, msg: String): Json = mapOf("msg" to msg, "tradeNum" to t["tradeNum"], "tranStatus" to t["status"],
        "amount" to t["amount"], "merchantName" to t["merchantName"], "cardNo" to t["cardNo"], "bankName" to t["bankName"],
        "qrCodeUrl" to t["qrCodeUrl"], "paymentCode" to t["paymentCode"], "needSignUp" to false)

    private fun User.order(code: String?) = orders.firstOrNull { it["orderCode"] == code } ?: fail("订单不存在")

    // ---- the endpoints ----

    private val endpoints: Map<String, Ep> = mapOf(
        // sign-in and account
        "sendVerifyCode" to ep { issueCode(get("mobile") ?: get("phone")); mapOf("msg" to "验证码已发送") },
        "login" to ep("oems" to emptyList<Any>()) {
            val u = users.firstOrNull { it.mobile == get("mobile") } ?: fail("该手机号未注册")
            if (get("password") != null) {
                if (get("password") != u.password) fail("密码错误")
            } else checkCode(u.mobile)
            pendingLogins[u.mobile] = u
            @Suppress("UNCHECKED_CAST")
            mapOf("oems" to (u.d["oems"] as List<String>).map { mapOf("oemUid" to it) })
        },
        "selectOem" to ep {
            val u = pendingLogins[get("mobile")] ?: fail("请先登录")
            val oem = need("oemUid", "OemID为空")
            @Suppress("UNCHECKED_CAST")
            if (oem !in u.d["oems"] as List<String>) fail("无此OEM")
            u.oemUid = oem
            pendingLogins.remove(u.mobile)
            userInfo(u, "登录成功")
        },
        "loadAccountStatus" to ep {
            if (me.d["hasOtherAccount"] != true) fail("没有可切换的账户")
            userInfo(me, "切换成功")
        },
        "loadOfficeAccount" to ep("isHave" to "1") { mapOf("isHave" to if (me.d["hasOtherAccount"] == true) "0" else "1") },
        "getOfficeAccount" to ep {
            @Suppress("UNCHECKED_CAST")
            (me.d["account"] as Json? ?: emptyMap()) + mapOf("authStatus" to (if (me.realName != null) "1" else "0"), "officeName" to me["officeName"],
                "realName" to me.realName?.get("realName"), "servicePhone" to data["servicePhone"],
                "totalAmount" to "%.2f".format(me.trades.filter { it["status"] == "0" }.sumOf { (it["amount"] as String).toDouble() }))
        },
        "getOfficeInfo" to ep {
            mapOf("officeName" to me["officeName"], "realName" to me.realName?.get("realName"), "certNo" to me.realName?.get("certNo"),
                "mobile" to me.mobile, "developCode" to me["developCode"], "fatherOfficeName" to me["fatherOfficeName"],
                "masterName" to me["masterName"], "fatherName" to me["fatherName"], "channelList" to list("memberChannels"))
        },
        "getMemberInfo" to ep { me; emptyMap() },
        "getReceiveAddressList" to ep("resultList" to emptyList<Any>()) { me; mapOf("resultList" to list("addresses")) },
        "queryOrderPage" to ep("resultList" to emptyList<Any>()) { me; page(list("addresses")) },
        "queryCrmOemRgtCfg" to ep { mapOf("showStatus" to (list("oems").firstOrNull { it["oemUid"] == me.oemUid }?.get("showStatus") ?: "0")) },

        // home and content
        "queryAppMenu" to ep("bannerList" to emptyList<Any>()) {
            @Suppress("UNCHECKED_CAST")
            mapOf("bannerList" to ((data["banners"] as Json)[get("confFlag") ?: "1"] ?: emptyList<Any>()))
        },
        "queryByBusFlag" to ep { mapOf("apps" to list("appMenus").filter { get("busFlag") in listOf(null, "2", it["busFlag"]) }) },
        "querySonMenu" to ep("busShopInfoVOList" to emptyList<Any>()) {
            page(list("sonMenus").filter { (get("parentUid") ?: it["parentUid"]) == it["parentUid"] && (get("isBest") ?: it["isBest"]) == it["isBest"] },
                "busShopInfoVOList")
        },
        "queryNoticeList" to ep("cltNoticeMagLists" to emptyList<Any>()) { mapOf("cltNoticeMagLists" to list("notices")) },
        "getShareMould" to ep("imgList" to emptyList<Any>()) { mapOf("imgList" to list("shares")) },
        "getDevelopCodeUrl" to ep { mapOf("developCodeUrl" to h5("邀请码 " + me["developCode"])) },
        "getQuestionTypeInfo" to ep("resultList" to emptyList<Any>()) { page(list("questionTypes")) },
        "getQuestionInfo" to ep { page(list("questions").filter { it["questionTypeUid"] == get("questionTypeUid") }) },
        "getSchoolVideoList" to ep("resultList" to emptyList<Any>()) { page(list("videos")) },
        "loadOrderMenuList" to ep("orderMenuList" to emptyList<Any>()) { me; mapOf("orderMenuList" to list("orderMenus")) },

        // partners, income, statistics
        "getDevelopOfficeDetail" to ep("resultList" to emptyList<Any>()) {
            page(list("partners").filter { (get("queryOfficeType") ?: if (get("developType") == "2") "1" else "0") == it["team"] &&
                (get("officeBusStatus")?.takeIf { s -> s != "0" } ?: it["status"]) == it["status"] })
        },
        "getAllStatistics" to ep("officeStatisticsRes" to mapOf("timeoffs" to emptyList<Any>())) {
            val p = list("partners")
            mapOf("officeStatisticsRes" to mapOf("timeoffs" to listOf(mapOf("levelOff" to p.count { it["team"] == "0" }.toString(),
                "teamlOff" to p.count { it["team"] == "1" }.toString()))))
        },
        "getRevenueRecord" to ep("revenueList" to emptyList<Any>()) {
            val r = list("revenues")
            mapOf("revenueList" to r, "accumulatedRevenue" to "%.2f".format(r.sumOf { (it["revenue"] as String).toDouble() }))
        },
        "queryExpenditureRecords" to ep("revenueList" to emptyList<Any>()) { page(list("expenditures"), "revenueList") },
        "getBusOrderStatisticsList" to ep("resultList" to emptyList<Any>()) {
            mapOf("resultList" to list("busOrderStatistics").filter { get("busCode") == null || (it["busInfo"] as Json?)?.get("busCode") == get("busCode") })
        },
        "queryScanCodePay" to ep {
            val today = LocalDate.now()
            fun sum(test: (LocalDate) -> Boolean) = "%.2f".format(me.trades.filter { it["status"] == "0" && test(LocalDate.parse((it["payTime"] as String).take(10))) }
                .sumOf { (it["amount"] as String).toDouble() })
            mapOf("totalAmount" to sum { true }, "todayAmount" to sum { it == today }, "yesterdayAmount" to sum { it == today.minusDays(1) },
                "monthAmount" to sum { it.withDayOfMonth(1) == today.withDayOfMonth(1) },
                "lastMonthAmount" to sum { it.withDayOfMonth(1) == today.withDayOfMonth(1).minusMonths(1) })
        },

        // real name, settlement and withdrawal cards
        "verifyCertificate" to ep {
            val name = need("name", "请输入姓名")
            val certNo = need("certNbr", "请输入身份证号")
            if (!Regex("\\d{17}[\\dXx]").matches(certNo)) fail("身份证号格式错误")
            val bound = me.realName
            if (bound != null && (bound["realName"] != name || bound["certNo"] != certNo)) fail("与已实名信息不一致")
            me.identity = name to certNo
            mapOf("verifyStatus" to if (bound != null) "1" else "2")
        },
        "realNameAuth" to ep {
            val mobile = need("reservedMobile", "请输入预留手机号")
            checkCode(mobile)
            val (name, certNo) = (get("realName") ?: get("name"))?.let { it to need("certNo", "请输入身份证号") } ?: me.identity ?: fail("请先验证身份")
            val accountNo = need("accountNo", "请输入银行卡号").also { bankOf(it) }
            me.realName = (me.realName ?: mutableMapOf()).also {
                it.putAll(mapOf("realName" to name, "certNo" to certNo, "accountNo" to accountNo, "reservedMobile" to mobile,
                    "bankCode" to get("bankCode"), "bankName" to get("bankName"), "subCode" to get("subCode"), "subName" to get("subName"),
                    "openProvince" to (get("openProvince") ?: get("province")), "openCity" to (get("openCity") ?: get("city")), "area" to get("area")))
            }
            me.cards.forEach { it["isSettle"] = "1" }
            me.addCard(accountNo, mobile, mapOf("isSettle" to "0", "accountName" to name, "certNumber" to certNo))
            mapOf("msg" to "实名认证成功")
        },
        "getRealNameInfo" to ep {
            val r = me.realName ?: fail("尚未实名认证")
            val m = me.merchant.orEmpty()
            m + r + mapOf("openProvinceName" to nameOf("areas", r["openProvince"]), "openCityName" to nameOf("areas", r["openCity"]),
                "provinceName" to nameOf("areas", m["province"]), "cityName" to nameOf("areas", m["city"]), "areaName" to nameOf("areas", m["area"]),
                "busiMccName" to nameOf("industries", m["busiMccCode"]), "busiName" to m["custName"])
        },
        "queryMerchantStatus" to ep {
            val m = me.merchant
            mapOf("status" to merchantStatus(me), "unionStatus" to if (m != null) "1" else "0",
                "busiImgStatus" to if (m?.get("busiDoorPho").isNullOrBlank()) "1" else "0", "msg" to if (me.realName == null) "请先实名认证" else "成功")
        },
        "queryBindCardDetail" to ep("bankImg" to "", "bankImgBack" to "") {
            val r = me.realName ?: me.identity?.let { (name, certNo) -> mapOf("realName" to name, "certNo" to certNo) } ?: fail("尚未绑定结算卡")
            r + mapOf("name" to r["realName"], "certNbr" to r["certNo"], "openBankCode" to r["subCode"], "openBankName" to r["subName"],
                "provinceName" to nameOf("areas", r["openProvince"]), "cityName" to nameOf("areas", r["openCity"]),
                "officeCode" to me["officeCode"], "merType" to me.merchant?.get("merType"))
                .filterValues { it != null }
        },
        "updateSettleAccount" to ep {
            val r = me.realName ?: fail("尚未实名认证")
            val accountNo = need("accountNo", "请输入银行卡号").also { bankOf(it) }
            val mobile = need("reservedMobile", "请输入预留手机号")
            checkCode(mobile)
            listOf("bankCode", "bankName", "subCode", "subName", "openProvince", "openCity", "area", "bankImg", "bankImgBack").forEach { k -> get(k)?.let { r[k] = it } }
            r["accountNo"] = accountNo
            r["reservedMobile"] = mobile
            me.cards.forEach { it["isSettle"] = "1" }
            me.addCard(accountNo, mobile, mapOf("isSettle" to "0"))
            mapOf("msg" to "结算卡变更成功", "url" to h5("结算卡变更成功"))
        },
        "queryBindCardStatus" to ep("resultList" to emptyList<Any>()) {
            mapOf("resultList" to listOf(mapOf("status" to if (me.cards.any { it["isWithdraw"] == "0" }) "3" else "0")))
        },
        "queryOpenStatus" to ep { me.realName ?: fail("尚未实名认证"); mapOf("openStatus" to me.openStatus(get("accountNo"))) },
        "modifyOfficeBindCard" to ep {
            me.realName ?: fail("尚未实名认证")
            val mobile = need("mobile", "请输入预留手机号")
            if (get("smsFlag") == "1") {
                issueCode(mobile)
                me.transId = next("TR")
                return@ep mapOf("msg" to "验证码已发送", "transId" to me.transId)
            }
            if (get("transId") != null && get("transId") != me.transId) fail("transId无效")
            val accountNo = need("accountNo", "请输入银行卡号")
            if (bankOf(accountNo)["cardType"] != "2") fail("提现卡须为储蓄卡")
            if (me.openStatus(accountNo) == "1") checkCode(mobile)
            me.cards.forEach { it["isWithdraw"] = "1" }
            me.addCard(accountNo, mobile, mapOf("isWithdraw" to "0"))
            mapOf("msg" to "提现卡绑定成功", "url" to h5("提现卡绑定成功"))
        },

        // bank cards
        "queryBanner" to ep("resultList" to emptyList<Any>()) { mapOf("resultList" to me.cards.sortedBy { (it["sort"] as String).toInt() }) },
        "queryBank" to ep("bankCardType" to "") { mapOf("bankCardType" to bankOf(need("bankCardNo", "请输入银行卡号"))["cardType"]) },
        "addOnlineOfficeBankcard" to ep {
            val cardNo = need("cardNumber", "请输入银行卡号")
            if (me.cards.any { it["cardNumber"] == cardNo }) fail("该卡已添加")
            bankOf(cardNo)
            checkCode(get("phoneNumber"))
            me.addCard(cardNo, get("phoneNumber"), mapOf("accountName" to get("accountName"), "certNumber" to get("certNumber"),
                "bankProvinceName" to nameOf("areas", get("bankProvince")), "bankCityName" to nameOf("areas", get("bankCity")),
                "bankCountyName" to nameOf("areas", get("bankCounty")), "subCode" to get("subCode"), "subName" to get("subName")))
            mapOf("msg" to "添加成功")
        },
        "onlineBindCard" to ep {
            val cardNo = need("accountNo", "请输入信用卡号")
            if (bankOf(cardNo)["cardType"] != "1") fail("请输入信用卡号")
            checkCode(get("reservedMobile"))
            me.addCard(cardNo, get("reservedMobile"), emptyMap())
            mapOf("msg" to "绑卡成功")
        },
        "unbindCard" to ep {
            val card = me.cards.firstOrNull { it["cardNumber"] == get("cardNumber") || it["id"] == get("cardNumber") } ?: fail("银行卡不存在")
            if (card["isSettle"] == "0") fail("结算卡不能解绑")
            me.cards.remove(card)
            mapOf("msg" to "解绑成功")
        },
        "saveSortOrder" to ep {
            val order = need("cardList", "排序为空").split(',').map { it.substringBefore(':') to it.substringAfter(':') }
            order.forEach { (id, sort) -> (me.card(id) ?: fail("银行卡不存在"))["sort"] = sort }
            mapOf("msg" to "保存成功")
        },
        "queryTradeStatus" to ep { me.card(get("cardId")) ?: fail("请选择银行卡"); mapOf("msg" to "无进行中的交易") },

        // pictures, OCR, merchant onboarding
        "uploadPic" to ep {
            val bytes = try { Base64.getMimeDecoder().decode(need("file", "图片为空")) } catch (e: IllegalArgumentException) { fail("图片数据错误") }
            val id = next("F")
            files[id] = bytes
            mapOf("msg" to "上传成功", "filePath" to base + "files/" + id + "/" + (get("filaname") ?: "image.jpg"))
        },
        "ocrRecognize" to ep { me; mapOf("msg" to "识别结果已保存") },
        "companyAccess" to ep {
            need("custName", "请输入商户名称")
            need("accountNo", "未获取到结算卡号")
            me.realName ?: fail("请先实名认证")
            me.merchant = (me.merchant ?: mutableMapOf()).apply { putAll(p - "token") }
            mapOf("msg" to "提交成功，请等待审核")
        },
        "submitSmallBusinessInfo" to ep {
            val r = me.realName ?: fail("请先实名认证")
            listOf("certFace", "certBack", "certBody", "bankImg", "bankImgBack").forEach { k -> get(k)?.let { r[k] = it } }
            me.merchant = (me.merchant ?: mutableMapOf<String, String?>("merType" to "0")).apply { putAll(p - "token") }
            mapOf("msg" to "提交成功")
        },
        "submitMicroMerchantInfo" to ep {
            me.merchant = (me.merchant ?: mutableMapOf<String, String?>("merType" to "0")).apply { putAll(p - "token") }
            mapOf("msg" to "进件成功")
        },

        // payments
        "requestPayInfo" to ep("onlineOfficeBusFeeInfos" to emptyList<Any>()) { mapOf("onlineOfficeBusFeeInfos" to list("payFeeInfos")) },
        "requestChannelExplain" to ep {
            val c = list("channels").firstOrNull { it["channelCode"] == get("channelCode") } ?: fail("通道不存在")
            mapOf("imgUrl" to c["imgUrl"], "bankImgUrl" to c["bankImgUrl"])
        },
        "requestMerchantChannelList" to ep("channelList" to emptyList<Any>()) {
            val open = if (me.merchant != null) "0" else "1"
            mapOf("channelList" to list("channels").filter { (get("channelCode") ?: it["channelCode"]) == it["channelCode"] }.map { it + mapOf("status" to open, "payChannelStatus" to open) + me.channel(it["channelCode"]) },
                "merType" to me.merchant?.let { when (it["merType"]) { "1" -> "2"; "2" -> "3"; else -> "1" } }, "settBankName" to me.realName?.get("bankName"), "settBankNbr" to me.realName?.get("accountNo"))
        },
        "requestMerchantStatus" to ep {
            val status = me.channel(get("channelBusCode"))["reportStatus"] ?: if (me.merchant != null) "0" else "6"
            if (status == "0") mapOf("reportStatus" to "0") else mapOf("reportStatus" to status, "url" to h5("商户签约"), "msg" to "请先开通商户")
        },
        "scanCodePay" to ep {
            val card = me.card(get("bindUid"))
            if (card == null && (get("tradeType") == "PAYMENT_CODE" || get("amount") != null)) fail("请选择付款银行卡")
            if (card?.get("signUpStatus") == "0") return@ep mapOf("msg" to "请先签约", "needSignUp" to true,
                "contentHtml" to "<html><body><a href=\"" + h5("银联签约 " + card["cardNumber"]) + "\">银联签约</a></body></html>")
            when (get("tradeType")) {
                "PAYMENT_CODE" -> tradeAnswer(me.trade("付款码", null, "1", card, mapOf("paymentCode" to (1..18).joinToString("") { random.nextInt(10).toString() })), "付款码已生成")
                else -> {
                    val qr = need("qrCodeUrl", "二维码为空")
                    val merchant = get("merchantName") ?: Regex("[?&]name=([^&]*)").find(qr)?.groupValues?.get(1)?.let { URLDecoder.decode(it, "UTF-8") } ?: "扫码商户"
                    if (get("amount") == null) {
                        val amount = Regex("[?&]amount=([\\d.]+)").find(qr)?.groupValues?.get(1) ?: "0.0"
                        tradeAnswer(me.trade("扫码支付", amount, "1", card, mapOf("qrCodeUrl" to qr, "merchantName" to merchant)), "请确认付款")
                    } else {
                        // above the pin-free limit the payer's bank confirms later: processing until settleTrade
                        val pending = amountOf(get("amount")) > (data["pinFreeLimit"] as String? ?: "1000.00").toDouble()
                        val t = me.trades.firstOrNull { it["tradeNum"] == get("tradeNum") } ?: me.trade("扫码支付", null, "1", card, mapOf("qrCodeUrl" to qr, "merchantName" to merchant))
                        t.putAll(mapOf("amount" to get("amount"), "status" to if (pending) "1" else "0", "cardNo" to card!!["cardNumber"], "payCardNo" to card["cardNumber"], "bankName" to card["bankName"]))
                        tradeAnswer(t, if (pending) "支付处理中" else "支付成功")
                    }
                }
            }
        },
        "requestUnionTradeQuery" to ep {
            tradeAnswer(me.trades.firstOrNull { it["tradeNum"] == get("tradeNum") } ?: fail("交易不存在"), "查询成功")
        },
        "requestPayment" to ep {
            val amount = get("amount")?.also { amountOf(it) }
            val t = me.trade("收款码", amount, "1", null, mapOf("tradeType" to get("tradeType")))
            mapOf("tradeNum" to t["tradeNum"], "unionUrl" to h5("收款 " + t["tradeNum"]))
        },
        "onlineFastPay" to ep {
            val type = get("tradeType")
            if (type == "FACE_PAY_CONFIRM") {
                val t = me.trades.firstOrNull { it["tradeNum"] == get("tradeNum") } ?: fail("交易不存在")
                need("faceUid", "人脸识别失败")
                t["status"] = "0"
                return@ep mapOf("msg" to "支付成功", "tradeNum" to t["tradeNum"], "tranStatus" to "0")
            }
            amountOf(get("amount"))
            val card = if (type == "ALI_QUICK") null else me.card(get("bindUid")) ?: fail("请选择银行卡")
            val t = me.trade(if (type == "ALI_QUICK") "支付宝" else "快捷支付", get("amount"), "1", card)
            mapOf("msg" to "下单成功", "tradeNum" to t["tradeNum"], "tranStatus" to "1", "faceAuthAble" to "1",
                "url" to h5("付款 " + t["tradeNum"]), "aliTradeNum" to h5("支付宝付款 " + t["tradeNum"]))
        },
        "submitPay" to ep { me; mapOf("urlMessage" to "auth_type=AUTHACCOUNT&target_id=" + next("A")) },
        "posOrder" to ep {
            amountOf(get("amount"))
            val t = me.trade("手机POS", get("amount"), "1", null)
            mapOf("tradeNum" to t["tradeNum"], "amount" to get("amount"), "reportStatus" to "0", "channelCode" to get("channelBusCode"),
                "channelMerchantNo" to "M" + me["userId"], "channelBusinessNo" to next("B"), "notifyUrl" to base + "posNotify",
                "verCode" to next("V"), "createTime" to t["payTime"])
        },
        "queryOnLinePos" to ep { mapOf("reportStatus" to if (me.merchant != null) "0" else "4") },
        "getOnlineTradeList" to ep("resultList" to emptyList<Any>()) { page(me.trades.filter { get("status") == null || it["status"] == get("status") }) },

        // membership and orders
        "memberInfo" to ep {
            val o = mutableMapOf<String, Any?>("orderCode" to next("MO"), "mbrCode" to (get("busRgtCode") ?: "V1"), "mbrName" to "会员",
                "mbrAmt" to (data["memberPrice"] ?: "99.00"), "disAmt" to "0.00", "status" to "0", "officeCode" to me["officeCode"], "officeName" to me["officeName"])
            o["body"] = "out_trade_no=${o["orderCode"]}&total_amount=${o["mbrAmt"]}"
            me.orders.add(o)
            o
        },
        "refreshMemberInfo" to ep { val o = me.orders.lastOrNull(); mapOf("body" to o?.get("body"), "totalPage" to "1", "totalCount" to me.orders.size.toString()) },
        "memberProfCfg" to ep { emptyMap() },
        "queryBusRgtInfo" to ep("busInfoList" to emptyList<Any>()) { me; mapOf("busInfoList" to list("busRgtInfo")) },
        "buyMemberOrderDetail" to ep { me.order(get("orderCode")) },
        "queryOrders" to ep {
            val paid = me.order(get("orderCode"))["status"] == "1"
            mapOf("payResult" to if (paid) "0000" else "0001", "msg" to if (paid) "支付成功" else "订单未支付")
        },
        "queryOrderDetail" to ep { me.order(get("orderCode")); emptyMap() },
        "queryProductPage" to ep { page(list("products")) - "resultList" },
        "submitOrder" to ep {
            val products = need("productList", "请选择商品")
            if (get("shipType") == "0") need("addrID", "请选择收货地址")
            me.orders.add(mutableMapOf("orderCode" to next("SO"), "productList" to products, "status" to "0"))
            mapOf("msg" to "下单成功")
        }
    )
}
