package app.data.account.onhand.repository

import com.ly.account.onhand.bean.RRUserBean
import com.ly.account.onhand.bean.base.ResultData
import app.repository.datasource.JZRemoteDataSource

/**
 *登录
 */
public class LoginRepository(val loginJZRemoteDataSource: JZRemoteDataSource) {
    /**
     * Requests an SMS code; keyWord is forwarded as-is, so keys and null values are chosen by
     * callers.
     */
    suspend fun getSMS(keyWord: Map<String, Any?>): ResultData<Any?> {
        return loginJZRemoteDataSource.getSMS(keyWord)
    }

    suspend fun login(keyWord: Map<String, Any?>): ResultData<RRUserBean?> {
        // Login results, including failures, reach the caller unchanged and nothing is stored here.
        return loginJZRemoteDataSource.login(keyWord)
    }
}
