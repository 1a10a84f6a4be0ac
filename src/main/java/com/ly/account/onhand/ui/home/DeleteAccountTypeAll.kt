/*
 * Removes the bills of one account type within the chosen month. It fetches that month's bills,
 * fills the caller's list with a header section per day followed by that day's bills whose remarks
 * contain deleteAccount, and drops headers of days with no match. It then deletes each matching
 * bill through the service, one at a time. setDefultAccount() runs at the end of every path except
 * a response code other than 200; cancellation is always rethrown.
 */
package com.ly.account.onhand.ui.home

import android.util.Log
import com.ly.account.onhand.api.RRRetrofitClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The list is appended to, not cleared, so the caller should pass an empty one; a null
 * deleteAccount throws at `!!` and ends in the outer catch.
 */
suspend fun NewHomeFragment.runDeleteAccountTypeAll(deletedataList: MutableList<RRHomeSection>) {
    try {
        val service = RRRetrofitClient(1).service
        val body = service.getMonthBill(chooseMonth)
        // Any other code skips everything, including setDefultAccount().
        if (body.code == 200) {
            val dailyBillDetailList = body.data!!.dailyBillDetailList
            if (dailyBillDetailList!!.isNotEmpty()) {
                for (element in dailyBillDetailList) {
                    val section: RRHomeSection =
                        RRHomeSection(true, element)
                    deletedataList.add(section)
                    // 当天没有匹配的账目时，移除该日期的分组头
                    var found = false
                    if (element.userAccountBooks != null && element.userAccountBooks!!.isNotEmpty()) {
                        for (userAccountBook in element.userAccountBooks!!) {
                            // This is a substring test, so deleteAccount "b" also matches a remark
                            // "abc".
                            if (userAccountBook.remarks.contains(deleteAccount!!)) {
                                Log.v("类型", userAccountBook.remarks)
                                deletedataList.add(RRHomeSection(userAccountBook))
                                found = true
                            }
                        }
                    }
                    // A day with three bills, one matching, keeps its header plus that one bill; a
                    // day with none loses its header.
                    if (!found) {
                        deletedataList.remove(section)
                    }
                }
                // The list holds both headers and bill sections; only headers carry dailyBillDetail,
                // so bill sections are skipped and each day's matching bills are deleted once.
                if (deletedataList.size > 0) {
                    var location: Int = 0
                    for (j in 0 until deletedataList.size) {
                        val userAccountBooks = deletedataList.get(j).dailyBillDetail?.userAccountBooks
                        if (userAccountBooks != null && userAccountBooks.size > 0) {
                            for (k in 0 until userAccountBooks.size) {
                                // The remarks are tested again on the header's full day list, so
                                // the result matches the bills collected above.
                                if (userAccountBooks.get(k).remarks.contains(deleteAccount!!)) {
                                    try {
                                        Log.v("类型1", userAccountBooks.get(k).remarks)
                                        // Each delete runs on the IO dispatcher and is waited for
                                        // before the next one; a failed delete is caught below.
                                        withContext(Dispatchers.IO) {
                                            val service =
                                                RRRetrofitClient(1).service
                                            service.deleteBill(
                                                deletedataList.get(j).dailyBillDetail!!.userAccountBooks!!.get(
                                                    k
                                                ).id
                                            )
                                            location = k
                                        }
                                    } catch (e: Exception) {
                                        // Cancellation is rethrown so the coroutine still stops;
                                        // any other failure skips to the next bill.
                                        if (e is CancellationException) throw e
                                        location = k
                                    }
                                }
                            }
                        }
                    }
                    // setDefultAccount() runs once every delete has finished.
                    setDefultAccount()

                } else {
                    // Reached when no bill in the month matched.
                    setDefultAccount()
                }
            } else {
                setDefultAccount()
            }
        }
    } catch (e: Exception) {
        // Non-cancellation errors, including a null data or bill list hitting `!!`, still end in
        // setDefultAccount().
        if (e is CancellationException) throw e
        setDefultAccount()
    }

}
