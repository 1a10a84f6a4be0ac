/*
 * Sends one feedback bean to the remote data source and hands back its result unchanged, keeping
 * no state of its own.
 */
package app.data.account.onhand.repository

import com.ly.account.onhand.bean.RRFeedbackBean
import com.ly.account.onhand.bean.base.ResultData
import app.repository.datasource.JZRemoteDataSource

public class FeedbackRepository(val feedbackJZRemoteDataSource: JZRemoteDataSource) {
    suspend fun feedback(mRRFeedbackBean: RRFeedbackBean): ResultData<String?> {
        // This call suspends, so feedback can only be called from a coroutine or another suspend
        // function.
        return feedbackJZRemoteDataSource.feedback(mRRFeedbackBean)
    }
}
