/*
 * Exercises StubServer's login and bill endpoints through the app's real LoginRepository and
 * RRRetrofitClient, with no screens. The first test logs in by SMS and stores the token where the
 * client picks it up. It then posts three bills and checks the month view. The second test stores
 * a token the server never issued and checks the login-required answer.
 */
package com.ly.account.onhand

import app.data.account.onhand.repository.LoginRepository
import app.login.util.isLoginRequiredError
import app.repository.datasource.JZRemoteDataSource
import com.ly.account.onhand.Robo.call
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.bean.RRSingleBillBean
import com.ly.account.onhand.bean.base.ResultData
import com.ly.account.onhand.server.StubServer
import com.ly.account.onhand.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Server stand-in through the app's own client: SMS login, bills of a month, login required. */
@RunWith(RobolectricTestRunner::class)
class ServerTest {

    @Test
    fun smsLoginThenTwoBillsReadBackWithDayAndMonthTotals() {
        StubServer.start()
        val phone = "13800000301"
        val repository = LoginRepository(JZRemoteDataSource())
        assertTrue(call { repository.getSMS(mapOf("phone" to phone)) } is ResultData.Success)
        // The test reads back the code the server issued for this phone instead of receiving an
        // SMS.
        val code = StubServer.smsCode(phone)!!
        val user = (call { repository.login(mapOf("phone" to phone, "code" to code)) } as ResultData.Success).data!!
        assertEquals(phone, user.phoneNumber)
        // Bill calls are authorised by the token stored here; with an unknown token the server
        // answers 501, as the next test shows.
        SPUtils.getInstance().put("token", user.token)

        val service = RRRetrofitClient(1).service
        call { service.addBill(bill("餐饮", "12.5", "2024-03-05", 2)) }
        call { service.addBill(bill("工资", "100", "2024-03-20", 1)) }
        // Dated in April, so the March query must leave it out.
        call { service.addBill(bill("交通", "3", "2024-04-01", 2)) } // next month
        val result = call { service.getMonthBill("2024-03") }
        assertEquals(200, result.code)
        val month = result.data
        // Totals carry two decimals: 100 gives "100.00", 12.5 gives "12.50".
        assertEquals("100.00", month.totalIncomeAmount)
        assertEquals("12.50", month.totalExpenditureAmount)
        val days = month.dailyBillDetailList
        // Days come newest first. Each day has its own income and expense totals and holds only
        // that day's bills.
        assertEquals(listOf("2024-03-20", "2024-03-05"), days.map { it.billDate })
        assertEquals(listOf("100.00", "0.00"), days.map { it.incomeAmount })
        assertEquals(listOf("0.00", "12.50"), days.map { it.expenditureAmount })
        assertEquals(listOf("工资", "餐饮"), days.map { it.userAccountBooks.single().billName })
    }

    @Test
    fun unknownTokenGets501LoginRequired() {
        StubServer.start()
        // A token the server never issued.
        SPUtils.getInstance().put("token", "no-such-token")
        val result = call { RRRetrofitClient(1).getService().getMonthBill("2024-03") }
        assertEquals(501, result.getCode())
        assertEquals("请先登录", result.message)
        // The code and the message together must be recognised as a login-required error.
        assertTrue(isLoginRequiredError(result.code, result.message))
    }

    private fun bill(name: String, amount: String, date: String, type: Int) = RRSingleBillBean().apply {
        billName = name; billAmount = amount; billDate = date; billType = type; remarks = ""
    }
}
