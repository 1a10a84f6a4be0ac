package com.ly.account.onhand.api

import com.ly.account.onhand.bean.DateBean
import com.ly.account.onhand.bean.RRAgreementEntry
import com.ly.account.onhand.bean.RRAllLocalBillCommitBean
import com.ly.account.onhand.bean.RRBillChartBean
import com.ly.account.onhand.bean.RRFeedbackBean
import com.ly.account.onhand.bean.RRHomeBillBean
import com.ly.account.onhand.bean.RRQuerySecurityBean
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.bean.RRUpdateBean
import com.ly.account.onhand.bean.RRUpdateRequest
import com.ly.account.onhand.bean.RRUserBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 服务端接口。返回 RRApiResult：code 200 成功，501 + "请先登录" 需要登录。
 * 登录后的接口由 RRRetrofitClient 在请求头 "token" 里带上 SPUtils 中的 token。
 * 金额为字符串（两位小数），日期为 yyyy-MM-dd，月份为 yyyy-MM，billType 1 收入 / 2 支出。
 */
interface RRApiService {

    // 刷新会话：参数 token（可为空，为空时服务端发一个游客 token），返回用户信息
    @FormUrlEncoded
    @POST("user/getToken")
    suspend fun getToken(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): RRApiResult<RRUserBean>

    // 查询隐私密码
    @GET("user/querySecurity")
    suspend fun getQuerySecurity(): RRApiResult<RRQuerySecurityBean>

    // 设置隐私密码，空字符串为关闭
    @FormUrlEncoded
    @POST("user/setSecurity")
    suspend fun setQuerySecurity(@Field("privacyPassword") privacyPassword: String): RRApiResult<RRQuerySecurityBean>

    // 月账单：chooseMonth 形如 2024-03
    @GET("bill/month")
    suspend fun getMonthBill(@Query("chooseMonth") chooseMonth: String): RRApiResult<RRHomeBillBean>

    // 新增账单：billName, billAmount, billDate, billType, remarks
    @POST("bill/add")
    suspend fun addBill(@Body bean: RRSingleBillBean): RRApiResult<RRSingleBillBean>

    // 编辑账单：按 id 修改
    @POST("bill/edit")
    suspend fun editBill(@Body bean: RRSingleBillBean): RRApiResult<RRSingleBillBean>

    // 删除单条账单
    @FormUrlEncoded
    @POST("bill/delete")
    suspend fun deleteBill(@Field("id") id: Long): RRApiResult<Any>

    // 删除某一天的全部账单，id 为 dailyBillDetail 的 id
    @FormUrlEncoded
    @POST("bill/deleteDay")
    suspend fun deleteDayBill(@Field("id") id: Long): RRApiResult<Any>

    // 登录后上传本地账单
    @POST("bill/uploadLocal")
    suspend fun postAllLocalBill(@Body bean: RRAllLocalBillCommitBean): RRApiResult<Any>

    // 发送短信验证码：参数 phone
    @FormUrlEncoded
    @POST("user/sms")
    suspend fun getSMS(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): RRApiResult<Any>

    // 验证码登录：参数 phone, code，返回用户信息（含 token）
    @FormUrlEncoded
    @POST("user/login")
    suspend fun login(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): RRApiResult<RRUserBean>

    // 意见反馈
    @POST("user/feedback")
    suspend fun getFeedResult(@Body bean: RRFeedbackBean): RRApiResult<String>

    // 退出登录：参数 token，返回新的游客 token
    @FormUrlEncoded
    @POST("user/logout")
    suspend fun outAccount(@FieldMap params: Map<String, @JvmSuppressWildcards Any?>): RRApiResult<RRUserBean>

    // 检查更新：按 configKey 取配置
    @POST("config/get")
    suspend fun getUpdate(@Body bean: RRUpdateRequest): RRApiResult<RRUpdateBean>

    // 统计：year, monthly(月模式), statisticsMode(2 月 / 3 年), billType
    @GET("bill/chart")
    suspend fun getBillChart(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): RRApiResult<RRBillChartBean>

    // 导出：startDate, endDate（yyyy-MM-dd）之间的账单
    @GET("bill/export")
    suspend fun exportDataList(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): RRApiResult<DateBean>

    // 注销账号
    @FormUrlEncoded
    @POST("user/cancel")
    suspend fun postLogoutAccount(@Field("token") token: String): RRApiResult<Any>

    // 协议地址：protocolKey 如 user_agreement
    @GET("config/agreement")
    suspend fun getAgreement(@Query("protocolKey") protocolKey: String): RRApiResult<RRAgreementEntry>
}
