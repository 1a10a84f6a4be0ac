/*
 * Login state depends only on whether a phone number is stored in MMKV. checkLogin runs its
 * callback when logged in; otherwise it checks the phone permission for the SDK level, requests it
 * through RxPermissions if needed, and then opens RRLoginPhoneActivity with the fromTag extra.
 * logout clears the token, phone, cached user and preferences, posts RRFromLoginMsg(-1), shows a
 * toast and calls fetchUserBean again. fetchUserBean saves a returned token and user to SPUtils
 * and UserCache on an IO coroutine. LoginHelper forwards to these top-level functions.
 */
package app.login.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.login.core.common.util.UserCache
import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.app.RRMyApplication
import com.ly.account.onhand.bean.RRFromLoginMsg
import com.ly.account.onhand.ui.login.RRLoginPhoneActivity
import com.ly.account.onhand.util.MmkvUtil
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.SharedPreUtils
import com.ly.account.onhand.util.ThreadUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.regex.Pattern

/*
 * 登录相关工具：跳转登录页、权限检查、用户信息获取等
 */

@JvmField
val PHONE_NUMBERS_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_NUMBERS)
@JvmField
val PHONE_STATE_PERMISSIONS = arrayOf(Manifest.permission.READ_PHONE_STATE)

/**
 * 是否已登录
 */
fun isLoggedIn(): Boolean = hasStoredPhone()

/**
 * 判断是否为需要登录的错误
 */
fun isLoginRequiredError(code: Int, msg: String): Boolean {
    // True only for code 501 with this exact message: (501, "") gives false, and so does (401,
    // "请先登录").
    return code == 501 && msg.isNullOrEmpty().not() && msg == "请先登录"
}

/**
 * 设置点击事件，回调中传入被点击的 View 本身
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(block: (T) -> Unit) {
    // The listener receives the receiver view itself, so the cast back to T matches.
    setOnClickListener { block(it as T) }
}


// ----- 登录动作：权限检查后跳转登录页 -----
fun loginWithPermissionCheck(context: FragmentActivity, fromTag: Int) {
    // The return stops the permission request from running when the login screen has already
    // opened.
    if (hasPhonePermission(context)){
        startLoginActivity(context, fromTag)
        return
    }

    requestPhonePermissions(context, fromTag)
}

/**
 * 检查手机相关权限
 */
fun hasPhonePermission(context: Context): Boolean {
    // Below API 23 permissions are granted at install, so the result is true. API 30+ checks
    // READ_PHONE_NUMBERS and API 23–29 checks READ_PHONE_STATE, which matches
    // getRequiredPermissions.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            context.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED
        } else{
            context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        }
    } else {
        true
    }
}

/**
 * 检查登录状态，未登录则跳转登录页
 * @receiver 用于权限检查和跳转
 * @param fromTag  登录页入口标识
 * @param onLoggedIn 已登录时执行
 */
fun FragmentActivity.checkLogin(
    fromTag: Int = 0,
    onLoggedIn: (() -> Unit)? = null
): Boolean {
    // True means the user is logged in and onLoggedIn has run. False means the login flow has
    // started and onLoggedIn is not called.
    return if (isLoggedIn()) {
        onLoggedIn?.invoke()
        true
    } else {
        loginWithPermissionCheck(this, fromTag)
        false
    }
}


/**
 * 登出：清除 token/phone，提示并重新拉取用户信息
 */
fun logout(activity: Activity?) {
    // Token and phone are cleared before the event is posted, so subscribers already see
    // isLoggedIn as false. The later fetchUserBean call then sends its request without a token
    // parameter.
    SPUtils.getInstance().put("token", "")
    MmkvUtil.set("phone", "")
    UserCache.getInstance().userBean = null
    EventBus.getDefault().post(RRFromLoginMsg(-1))
    SharedPreUtils.getInstance().clearAllData()
    showToast("登录失效，请重新登录")
    fetchUserBean()
}

/**
 * 主线程显示 Toast
 */
fun showToast(message: String) {
    // The toast is posted to the UI thread because callers such as fetchUserBean's IO coroutine
    // run off the main thread.
    ThreadUtils.runOnUiThread {
        Toast.makeText(RRMyApplication.CONTEXT, message, Toast.LENGTH_LONG).show()
    }
}


/**
 * 请求手机相关权限
 */
fun requestPhonePermissions(
    activity: FragmentActivity,
    fromTag: Int
) {
    val rxPermissions = RxPermissions(activity)
    val permissions = getRequiredPermissions()

    // requestEach emits once per permission. The arrays from getRequiredPermissions hold one
    // entry, so one activity opens. Granted and denied both open the login screen with fromTag.
    rxPermissions.requestEach(*permissions)
        .subscribe { result ->
            if (result.granted) {
                startLoginActivity(activity, fromTag)
            } else {
                activity.startActivity<RRLoginPhoneActivity>("fromTag" to fromTag)
            }
        }
}

/**
 * 跳转到登录页
 */
fun startLoginActivity(
    activity: FragmentActivity,
    fromTag: Int
) {
    activity.startActivity<RRLoginPhoneActivity>("fromTag" to fromTag)
}


/**
 * 根据 token 拉取用户信息并保存
 */
fun fetchUserBean() {
    val params = mutableMapOf<String, Any>()
    // An empty token is left out of params instead of being sent as an empty value.
    val token = SPUtils.getInstance().getString("token", "")
    if (token.isNotEmpty()) {
        params["token"] = token
    }
    // The request runs on a new IO scope that is not tied to any lifecycle, and this function
    // returns before it finishes.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            val api = RRRetrofitClient(1).service
            val response = api.getToken(params)
            // Only a 200 code with data updates storage; any other response leaves the token and
            // cache unchanged.
            if (response.code == 200 && response.data != null) {
                SPUtils.getInstance().put("token", response.data!!.token)
                UserCache.getInstance().userBean = response.data!!
            }
        } catch (e: Exception) {
            // Any exception, including a network failure, is shown to the user as its toString
            // text.
            showToast(e.toString())
        }
    }
}

/**
 * 是否已存储过手机号
 */
fun hasStoredPhone(): Boolean {
    val phone = MmkvUtil.getString("phone")
    // Both null and "" count as not logged in.
    return !phone.isNullOrEmpty()
}

/**
 * 从 theme 中根据 attrId 解析出资源 id
 */
fun TypedValue.resolveResourceId(attrId: Int, theme: Resources.Theme): Int {
    theme.resolveAttribute(attrId, this, true)
    return resourceId
}

/**
 * 根据颜色资源 id 取颜色值
 */
fun View.color(colorRes: Int): Int = context.color(colorRes)


/**
 * 判断手机号是否合法（中国大陆手机号）
 */
fun isValidPhone(phone: String?): Boolean {
    return try {
        // Requires 11 digits, starting with 1 and then 3–9: "13812345678" passes, "12812345678"
        // fails. A null phone makes matcher throw, and the catch returns false.
        Pattern.compile("^1[3-9]\\d{9}$").matcher(phone).matches()
    } catch (e: Exception) {
        false
    }
}

/**
 * 根据 SDK 版本返回需要请求的权限列表
 */
fun getRequiredPermissions(): Array<String> {
    // API 30 (R) and above.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        PHONE_NUMBERS_PERMISSIONS
    } else {
        PHONE_STATE_PERMISSIONS
    }
}

/**
 * 根据颜色资源 id 取颜色值
 */
fun Context.color(colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * 空实现
 */
fun noOp(value: Int) {}

/**
 * 调用方以 LoginHelper.xxx 的形式使用上面的顶层函数
 */
object LoginHelper {
    /**
     * These use fully qualified names because an unqualified call inside the object would resolve
     * to the object's own member and recurse.
     */
    fun isLoggedIn(): Boolean = app.login.util.isLoggedIn()

    fun hasStoredPhone(): Boolean = app.login.util.hasStoredPhone()

    fun isLoginRequiredError(code: Int, msg: String): Boolean = app.login.util.isLoginRequiredError(code, msg)

    /**
     * This is the same check as isLoginRequiredError.
     */
    fun isTokenInvalid(code: Int, msg: String): Boolean = app.login.util.isLoginRequiredError(code, msg)

    fun checkLogin(activity: FragmentActivity, fromTag: Int = 0, onLoggedIn: (() -> Unit)? = null): Boolean =
        activity.checkLogin(fromTag, onLoggedIn)

    fun startLogin(activity: FragmentActivity, fromTag: Int = 0) = startLoginActivity(activity, fromTag)

    fun logout(activity: Activity?) = app.login.util.logout(activity)

    fun showToast(message: String) = app.login.util.showToast(message)

    fun fetchUserBean() = app.login.util.fetchUserBean()
}
