/*
 * Performs SMS, login and feedback calls against a Retrofit service and turns each response into a
 * ResultData. The public entry points login, feedback and getSMS each run their matching request
 * method inside safeApiCall. Each request method creates a fresh RRRetrofitClient(1) service,
 * treats response code 200 as Success and any other code as an Error wrapping an IOException. The
 * SMS and login paths also show the server message to the user through showToast.
 */
package app.repository.datasource

import android.widget.Toast

import com.ly.account.onhand.api.RRRetrofitClient
import com.ly.account.onhand.app.RRMyApplication
import com.ly.account.onhand.bean.RRFeedbackBean
import com.ly.account.onhand.bean.RRUserBean
import com.ly.account.onhand.bean.base.ResultData
import com.ly.account.onhand.util.SPUtils
import com.ly.account.onhand.util.ThreadUtils
import com.ly.account.onhand.util.safeApiCall

import java.io.IOException

class JZRemoteDataSource {

    suspend fun requestSMS(map: Map<String, Any?>):ResultData<out Any>{
        val apiService = RRRetrofitClient(1).service
        val loginResponse = apiService.getSMS(map)
        // Only code 200 counts as success, and its data is returned unchanged; any other code
        // shows the server message and appends it to the IOException text.
        return if (loginResponse.code == 200) {
            showToast("短信发送成功")
            ResultData.Success(loginResponse.data)
        } else {
            showToast(loginResponse.message)
            ResultData.Error(IOException("Failed to sms" + loginResponse.message))
        }
    }

    suspend fun requestLogin(map: Map<String, Any?>):ResultData<RRUserBean>{
        // Token header is built but not passed to the login request
        val header: MutableMap<String, String> = mutableMapOf()

        val token = SPUtils.getInstance().getString("token","")
        header["token"] = token

        val apiService = RRRetrofitClient(1).service
        val loginResponse = apiService.login(map)
        return if (loginResponse.code == 200) {
            ResultData.Success(loginResponse.data)
        } else {
            showToast(loginResponse.message)
            ResultData.Error(IOException("Failed to login" + loginResponse.message))
        }
    }

    suspend fun login(map: Map<String, Any?>): ResultData<RRUserBean> {

        return safeApiCall {
            requestLogin(map)
        }
    }


    suspend fun feedback(beanJD: RRFeedbackBean): ResultData<String> {

        return safeApiCall {
            requestFeedback(beanJD)
        }
    }

    /**
     * Unlike the SMS and login paths, a failure here shows no Toast, so only the Error result
     * carries the server message.
     */
    suspend fun requestFeedback(jzFeedbackBean: RRFeedbackBean): ResultData<String> {
        val apiService = RRRetrofitClient(1).service
        val loginResponse = apiService.getFeedResult(jzFeedbackBean)
        return if (loginResponse.code == 200) {
            ResultData.Success(loginResponse.data)
        } else {
            ResultData.Error(IOException("Failed to get feedback" + loginResponse.message))
        }
    }

    suspend fun getSMS(heaers: Map<String, Any?>): ResultData<out Any> {

        return safeApiCall {
            requestSMS(heaers)
        }
    }

    /**
     * A Toast must be shown from a thread with a Looper, so the call is posted through
     * ThreadUtils.runOnUiThread using the application-wide context.
     */
    fun showToast(str:String){
        ThreadUtils.runOnUiThread{
            Toast.makeText(RRMyApplication.CONTEXT,str,Toast.LENGTH_LONG).show()
        }
    }
}
