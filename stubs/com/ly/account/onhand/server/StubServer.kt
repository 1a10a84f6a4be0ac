// Stand-in for the app's backend (sign-in service + bookkeeping server), which can't be had here.
// An in-process HTTP server on a loopback port that answers the calls of
// com.ly.account.onhand.api.RRApiService with the same JSON the app reads (RRApiResult: code, message,
// data). It keeps users, tokens, SMS codes, bills and privacy passwords in memory;
// feedback is checked and answered.
//
// Start: StubServer.start() returns the base URL and sets the system property onhand.server.url,
// which RRRetrofitClient reads. Standalone: run main (port from the first argument, default 8080,
// the port of R.string.server_url). SMS codes are printed to System.out.
package com.ly.account.onhand.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.YearMonth
import java.util.Random
import java.util.UUID
import java.util.concurrent.Executors

object StubServer {
    private const val LOGIN_REQUIRED = "请先登录"
    private val WEEK = arrayOf("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")
    private val AGREEMENTS = linkedMapOf(
        "user_agreement" to "用户协议",
        "privacy_agreement" to "隐私协议",
        "sdk_list_agreement" to "第三方SDK列表",
        "detailed_list_agreement" to "收集个人信息明示清单"
    )

    private class User(val phone: String) {
        var nickname: String? = null
        var headPicture: String? = null
        var privacyPassword = ""
        val activeDays = HashSet<LocalDate>()
        val bills = ArrayList<Bill>()
    }

    private class Bill(
        val id: Long, var billName: String, var amount: BigDecimal, var date: LocalDate,
        var billType: Int, var remarks: String
    )

    private class Req(
        val query: Map<String, String>, val form: Map<String, String>, val body: JsonObject?,
        val headerToken: String?
    ) {
        fun param(name: String): String? =
            form[name] ?: query[name] ?: body?.get(name)?.takeUnless { it.isJsonNull }?.asString
    }

    private class Fail(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val random = Random()
    private val users = HashMap<String, User>() // phone -> user
    private val sessions = HashMap<String, String>() // token -> phone ("" = visitor)
    private val smsCodes = HashMap<String, String>() // phone -> code
    private var nextBillId = 1L
    private var server: HttpServer? = null
    private var baseUrl = ""

    /** Starts on a free loopback port (or -Donhand.server.port); returns the base URL. */
    @JvmStatic
    fun start(): String = start(Integer.getInteger("onhand.server.port", 0))

    @JvmStatic
    @Synchronized
    fun start(port: Int): String {
        if (server == null) {
            val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            // one worker: requests are handled one after another, so the state needs no locks
            s.executor = Executors.newSingleThreadExecutor { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            s.createContext("/") { handle(it) }
            s.start()
            server = s
            baseUrl = "http://127.0.0.1:${s.address.port}/"
            println("[StubServer] listening on $baseUrl")
        }
        System.setProperty("onhand.server.url", baseUrl)
        return baseUrl
    }

    /** The last SMS code sent to this phone and not used yet (also printed to the log). */
    @JvmStatic
    @Synchronized
    fun smsCode(phone: String): String? = smsCodes[phone]

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: 8080)
    }

    // ---------------------------------------------------------------- HTTP

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            if (path.startsWith("agreement/")) {
                val key = path.removePrefix("agreement/").removeSuffix(".html")
                val title = AGREEMENTS[key]
                if (title == null) send(ex, 404, "text/plain", "not found")
                else send(ex, 200, "text/html", "<html><head><meta charset=\"utf-8\"><title>$title</title></head>" +
                        "<body><h2>$title</h2><p>$title 的正文由服务端提供。</p></body></html>")
                return
            }
            val bodyText = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val req = Req(
                parseForm(ex.requestURI.rawQuery),
                if (type.startsWith("application/x-www-form-urlencoded")) parseForm(bodyText) else emptyMap(),
                if (type.startsWith("application/json") && bodyText.isNotBlank()) JsonParser.parseString(bodyText).asJsonObject else null,
                ex.requestHeaders.getFirst("token")
            )
            val answer = synchronized(this) {
                try {
                    result(200, "success", route(path, req))
                } catch (f: Fail) {
                    result(f.code, f.message ?: "", null)
                } catch (e: Exception) {
                    result(500, "参数错误：${e.message}", null)
                }
            }
            send(ex, if (answer["code"] == 404) 404 else 200, "application/json", gson.toJson(answer))
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "text/plain", e.toString())
        }
    }

    private fun result(code: Int, message: String, data: Any?) =
        linkedMapOf<String, Any?>("code" to code, "message" to message, "data" to data)

    private fun send(ex: HttpExchange, status: Int, type: String, text: String) {
        val bytes = text.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(text: String?): Map<String, String> {
        if (text.isNullOrEmpty()) return emptyMap()
        return text.split("&").filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            val v = if (i < 0) "" else it.substring(i + 1)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
    }

    private fun route(path: String, req: Req): Any? = when (path) {
        "user/getToken" -> getToken(req)
        "user/sms" -> sendSms(req)
        "user/login" -> login(req)
        "user/logout" -> logout(req)
        "user/cancel" -> cancelAccount(req)
        "user/querySecurity" -> mapOf("privacyPassword" to user(req).privacyPassword)
        "user/setSecurity" -> setSecurity(req)
        "user/feedback" -> saveFeedback(req)
        "bill/month" -> monthBill(user(req), req)
        "bill/add" -> billJson(addBill(user(req), req.body ?: throw Fail(500, "参数错误")))
        "bill/edit" -> editBill(user(req), req.body ?: throw Fail(500, "参数错误"))
        "bill/delete" -> deleteBill(user(req), req)
        "bill/deleteDay" -> deleteDay(user(req), req)
        "bill/uploadLocal" -> uploadLocal(user(req), req)
        "bill/chart" -> chart(user(req), req)
        "bill/export" -> export(user(req), req)
        "config/get" -> config(req)
        "config/agreement" -> agreement(req)
        else -> throw Fail(404, "接口不存在")
    }

    // ---------------------------------------------------------------- users and sessions

    private fun tokenOf(req: Req): String =
        req.param("token")?.takeIf { it.isNotEmpty() } ?: req.headerToken ?: ""

    /** The signed-in user of this request, else code 501 "请先登录". */
    private fun user(req: Req): User {
        val phone = sessions[tokenOf(req)]
        val u = if (phone.isNullOrEmpty()) null else users[phone]
        u ?: throw Fail(501, LOGIN_REQUIRED)
        u.activeDays.add(LocalDate.now())
        return u
    }

    private fun newToken(phone: String): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = phone
        return token
    }

    private fun userJson(u: User?, token: String): Map<String, Any?> = linkedMapOf(
        "token" to token,
        "phoneNumber" to u?.phone,
        "nickname" to u?.nickname,
        "headPicture" to u?.headPicture,
        "activeDayCnt" to (u?.activeDays?.size ?: 0)
    )

    // no token: a visitor token; a known token: its user; an unknown one: login required
    private fun getToken(req: Req): Any {
        val token = tokenOf(req)
        if (token.isEmpty()) return userJson(null, newToken(""))
        val phone = sessions[token] ?: throw Fail(501, LOGIN_REQUIRED)
        if (phone.isEmpty()) return userJson(null, token)
        return userJson(user(req), token)
    }

    private fun sendSms(req: Req): Any? {
        val phone = req.param("phone") ?: ""
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) throw Fail(500, "请输入正确的手机号")
        val code = String.format("%06d", random.nextInt(1000000))
        smsCodes[phone] = code
        println("[StubServer] SMS code for $phone: $code")
        return null
    }

    private fun login(req: Req): Any {
        val phone = req.param("phone") ?: ""
        val code = req.param("code") ?: ""
        if (code.isEmpty() || smsCodes[phone] != code) throw Fail(500, "验证码错误")
        smsCodes.remove(phone)
        val u = users.getOrPut(phone) { User(phone) }
        u.activeDays.add(LocalDate.now())
        req.headerToken?.let { if (sessions[it] == "") sessions.remove(it) }
        return userJson(u, newToken(phone))
    }

    // ends the session and hands out a visitor token instead
    private fun logout(req: Req): Any {
        user(req)
        sessions.remove(tokenOf(req))
        return userJson(null, newToken(""))
    }

    // deletes the account with its bills and every session of it
    private fun cancelAccount(req: Req): Any? {
        val u = user(req)
        users.remove(u.phone)
        sessions.values.removeAll { it == u.phone }
        smsCodes.remove(u.phone)
        return null
    }

    private fun setSecurity(req: Req): Any {
        val u = user(req)
        val password = req.param("privacyPassword") ?: ""
        if (password.isNotEmpty() && !password.all { it.isDigit() }) throw Fail(500, "密码只能是数字")
        u.privacyPassword = password
        return mapOf("privacyPassword" to password)
    }

    private fun saveFeedback(req: Req): Any {
        val content = req.param("content") ?: ""
        if (content.isBlank()) throw Fail(500, "请输入反馈内容")
        return "提交成功"
    }

    // ---------------------------------------------------------------- bills

    private fun fmt(amount: BigDecimal): String = amount.setScale(2, RoundingMode.HALF_UP).toPlainString()

    private fun sum(bills: List<Bill>, billType: Int): BigDecimal =
        bills.filter { it.billType == billType }.fold(BigDecimal.ZERO) { a, b -> a.add(b.amount) }

    private fun dayId(date: LocalDate): Long = date.year * 10000L + date.monthValue * 100 + date.dayOfMonth

    private fun typeName(billType: Int) = if (billType == 1) "收入" else "支出"

    private fun billJson(b: Bill): Map<String, Any?> = linkedMapOf(
        "id" to b.id,
        "dailyBillId" to dayId(b.date),
        "billName" to b.billName,
        "billAmount" to fmt(b.amount),
        "billDate" to b.date.toString(),
        "billType" to b.billType,
        "billTypeName" to typeName(b.billType),
        "remarks" to b.remarks
    )

    private fun date(text: String?): LocalDate {
        if (text == null || text.length < 10) throw Fail(500, "日期格式不正确")
        return try {
            LocalDate.parse(text.substring(0, 10))
        } catch (e: Exception) {
            throw Fail(500, "日期格式不正确")
        }
    }

    private fun field(o: JsonObject, name: String): JsonElement? = o.get(name)?.takeUnless { it.isJsonNull }

    private fun amount(e: JsonElement?): BigDecimal {
        val value = try {
            e?.asBigDecimal
        } catch (x: Exception) {
            null
        }
        if (value == null || value.signum() < 0) throw Fail(500, "金额不正确")
        return value
    }

    private fun billType(e: JsonElement?): Int {
        val t = try {
            e?.asInt
        } catch (x: Exception) {
            null
        }
        if (t == null || (t != 1 && t != 2)) throw Fail(500, "收支类型不正确")
        return t
    }

    private fun newBill(o: JsonObject): Bill = Bill(
        nextBillId,
        field(o, "billName")?.asString ?: "",
        amount(field(o, "billAmount")),
        date(field(o, "billDate")?.asString),
        billType(field(o, "billType")),
        field(o, "remarks")?.asString ?: ""
    )

    private fun addBill(u: User, o: JsonObject): Bill {
        val b = newBill(o)
        nextBillId++
        u.bills.add(b)
        return b
    }

    private fun findBill(u: User, id: Long?): Bill =
        u.bills.firstOrNull { it.id == id } ?: throw Fail(500, "账单不存在")

    private fun editBill(u: User, o: JsonObject): Any {
        val b = findBill(u, field(o, "id")?.asLong)
        field(o, "billName")?.let { b.billName = it.asString }
        field(o, "billAmount")?.let { b.amount = amount(it) }
        field(o, "billDate")?.let { b.date = date(it.asString) }
        field(o, "billType")?.let { b.billType = billType(it) }
        field(o, "remarks")?.let { b.remarks = it.asString }
        return billJson(b)
    }

    private fun deleteBill(u: User, req: Req): Any? {
        u.bills.remove(findBill(u, req.param("id")?.toLongOrNull()))
        return null
    }

    private fun deleteDay(u: User, req: Req): Any? {
        val id = req.param("id")?.toLongOrNull()
        if (!u.bills.removeAll { dayId(it.date) == id }) throw Fail(500, "账单不存在")
        return null
    }

    // all or nothing: a bad entry rejects the whole upload
    private fun uploadLocal(u: User, req: Req): Any? {
        val books = req.body?.get("userAccountBooks")?.takeIf { it.isJsonArray }?.asJsonArray ?: return null
        val added = books.map { newBill(it.asJsonObject).also { nextBillId++ } }
        u.bills.addAll(added)
        return null
    }

    // the month's days newest first, each with its income, expense and bills, plus month totals
    private fun monthBill(u: User, req: Req): Any {
        val month = try {
            YearMonth.parse(req.param("chooseMonth") ?: "")
        } catch (e: Exception) {
            throw Fail(500, "月份格式不正确")
        }
        val bills = u.bills.filter { YearMonth.from(it.date) == month }
        val days = bills.groupBy { it.date }.toSortedMap(compareByDescending { it })
        val dailyList = days.map { (day, list) ->
            linkedMapOf(
                "id" to dayId(day),
                "billDate" to day.toString(),
                "weekFlag" to WEEK[day.dayOfWeek.value - 1],
                "incomeAmount" to fmt(sum(list, 1)),
                "expenditureAmount" to fmt(sum(list, 2)),
                "userAccountBooks" to list.sortedByDescending { it.id }.map { billJson(it) }
            )
        }
        return linkedMapOf(
            "totalIncomeAmount" to fmt(sum(bills, 1)),
            "totalExpenditureAmount" to fmt(sum(bills, 2)),
            "dailyBillDetailList" to dailyList
        )
    }

    // statisticsMode 2: a month by day; 3: a year by month; for one billType
    private fun chart(u: User, req: Req): Any {
        val year = req.param("year")?.toIntOrNull() ?: throw Fail(500, "请选择年份")
        val mode = req.param("statisticsMode")?.toIntOrNull() ?: 2
        val type = req.param("billType")?.toIntOrNull() ?: 2
        val start: LocalDate
        val end: LocalDate
        val buckets = ArrayList<Triple<String, LocalDate, LocalDate>>() // index, start, end
        if (mode == 2) {
            val month = req.param("monthly")?.toIntOrNull() ?: throw Fail(500, "请选择月份")
            start = LocalDate.of(year, month, 1)
            end = start.plusMonths(1).minusDays(1)
            var d = start
            while (!d.isAfter(end)) {
                buckets.add(Triple("${d.dayOfMonth}", d, d)); d = d.plusDays(1)
            }
        } else {
            start = LocalDate.of(year, 1, 1)
            end = LocalDate.of(year, 12, 31)
            for (m in 1..12) {
                val first = LocalDate.of(year, m, 1)
                buckets.add(Triple("$m", first, first.plusMonths(1).minusDays(1)))
            }
        }
        val selected = u.bills.filter { it.billType == type && !it.date.isBefore(start) && !it.date.isAfter(end) }
        val total = sum(selected, type)
        val days = end.toEpochDay() - start.toEpochDay() + 1
        val series = buckets.map { (index, from, to) ->
            linkedMapOf(
                "index" to index,
                "indexStartDate" to from.toString(),
                "indexEndDate" to to.toString(),
                "statisticsAmount" to fmt(sum(selected.filter { !it.date.isBefore(from) && !it.date.isAfter(to) }, type))
            )
        }
        val byName = selected.groupBy { it.billName }
            .map { (name, list) -> name to sum(list, type) }
            .sortedByDescending { it.second }
            .map { (name, amount) ->
                val ratio = if (total.signum() == 0) BigDecimal.ZERO else amount.divide(total, 4, RoundingMode.HALF_UP)
                linkedMapOf(
                    "ratio" to ratio.toDouble(),
                    "percentage" to ratio.movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%",
                    "billName" to name,
                    "totalAmount" to fmt(amount)
                )
            }
        return linkedMapOf(
            "startDate" to start.toString(),
            "endDate" to end.toString(),
            "billType" to type,
            "totalAmount" to fmt(total),
            "averageAmount" to fmt(total.divide(BigDecimal(days), 2, RoundingMode.HALF_UP)),
            "statisticsDataList" to series,
            "typeStatisticsList" to byName
        )
    }

    // rows between startDate and endDate (both included), oldest first
    private fun export(u: User, req: Req): Any {
        val start = date(req.param("startDate"))
        val end = date(req.param("endDate"))
        if (end.isBefore(start)) throw Fail(500, "结束时间必须大于等于开始时间")
        return u.bills.filter { !it.date.isBefore(start) && !it.date.isAfter(end) }
            .sortedWith(compareBy({ it.date }, { it.id }))
            .map {
                linkedMapOf(
                    "billAmount" to it.amount.toDouble(),
                    "billDate" to it.date.toString(),
                    "billName" to it.billName,
                    "billType" to it.billType,
                    "billTypeName" to typeName(it.billType),
                    "remarks" to it.remarks
                )
            }
    }

    // ---------------------------------------------------------------- configuration

    // version info comes from -Donhand.server.version (unset: no newer version on offer)
    private fun config(req: Req): Any {
        val key = req.param("configKey") ?: ""
        if (key != "version_message_info") throw Fail(500, "配置不存在")
        val version = System.getProperty("onhand.server.version")
        if (version.isNullOrEmpty()) return mapOf("configKey" to key, "configValue" to "", "status" to 0)
        val info = linkedMapOf(
            "versionId" to version,
            "versionBody" to System.getProperty("onhand.server.versionBody", "修复已知问题"),
            "downloadUrl" to "${baseUrl}download/onhand-$version.apk",
            "mustUpdate" to System.getProperty("onhand.server.mustUpdate", "false").toBoolean()
        )
        return mapOf("configKey" to key, "configValue" to gson.toJson(info), "status" to 1)
    }

    private fun agreement(req: Req): Any {
        val key = req.param("protocolKey") ?: ""
        if (key !in AGREEMENTS) throw Fail(500, "协议不存在")
        return linkedMapOf(
            "channel" to "",
            "protocolType" to AGREEMENTS.keys.indexOf(key) + 1,
            "protocolUrl" to "${baseUrl}agreement/$key.html",
            "appSource" to "sbjz"
        )
    }
}
