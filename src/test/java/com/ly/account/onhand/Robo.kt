package com.ly.account.onhand

import android.os.Looper
import androidx.core.content.FileProvider
import app.data.account.onhand.repository.LoginRepository
import app.repository.datasource.JZRemoteDataSource
import com.ly.account.onhand.bean.RRUserBean
import com.ly.account.onhand.bean.base.ResultData
import com.ly.account.onhand.server.StubServer
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.SPUtils
import app.login.core.common.util.UserCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Test helpers: the main looper under Robolectric is the test thread, server answers arrive through it. */
object Robo {
    /**
     * idleFor advances the looper clock, so posts delayed within that many seconds also run.
     */
    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS)

    /** Runs the looper until [cond] holds (server calls finish on other threads). */
    fun until(timeoutMs: Long = 10000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // idle() runs only what is due now; the sleep gives other threads time to post.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A final second lets delayed follow-ups of the awaited result run.
        idle()
    }

    /** Runs a suspend call off the main thread and waits for it while the looper runs. */
    @Suppress("OPT_IN_USAGE")
    fun <T> call(block: suspend () -> T): T {
        // Running on IO keeps the test thread, which is the main looper, free to deliver answers
        // posted back to it.
        val job = GlobalScope.async(Dispatchers.IO) { block() }
        until { job.isCompleted }
        // getCompleted rethrows the block's exception if it failed.
        return job.getCompleted()
    }

    /** FileProvider caches its roots statically, while each test has its own files directories. */
    fun forgetFileRoots() = FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as HashMap<*, *>).clear() }

    /** Signs in through the app's own LoginRepository and stores the session as the login screen does. */
    fun signIn(phone: String): RRUserBean {
        StubServer.start()
        val repository = LoginRepository(JZRemoteDataSource())
        // The code must be requested first so the server has one for this phone.
        call { repository.getSMS(mapOf("phone" to phone)) }
        val result = call { repository.login(mapOf("phone" to phone, "code" to StubServer.smsCode(phone))) }
        val user = (result as ResultData.Success).data!!
        MmkvUtil.set("phone", phone)
        SPUtils.getInstance().put("token", user.token)
        UserCache.getInstance().userBean = user
        return user
    }
}
