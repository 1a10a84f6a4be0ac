package com.ly.account.onhand.bean

/**
 * Any of the three lists may be null; each item shares InfoBean with a nullable year.
 */
class RRBillTimeBean {
    var yearList /* yearList */ // 列表
            : List<InfoBean>? = null
    var monthList /* monthList */ // 列表
            : List<InfoBean>? = null
    var weekList /* weekList */ // 列表
            : List<InfoBean>? = null

    class InfoBean {
        var year /* year */ // 年
                : Int? = null
        /**
         * Index is a month or a week depending on which list holds the item.
         */
        var index /* index */ // 月份或者周
                : Int?= null
        var indexName /* indexName */ // 月份或者周的名称
                : String? = null
    }
}
