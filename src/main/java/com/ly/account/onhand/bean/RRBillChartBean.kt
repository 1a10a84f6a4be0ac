package com.ly.account.onhand.bean

// 记录统计分析bean
class RRBillChartBean {
    /**
     * Every field is nullable, so charts must handle absent dates, totals and lists.
     */
    var startDate /* startDate */ // 开始日期
            : String? = null
    var endDate /* endDate */ // 结束日期
            : String? = null
    var billType /* billType */ // 账目类型
            : Int? = null
    /**
     * Totals and averages arrive as strings; parse them before doing arithmetic.
     */
    var totalAmount /* totalAmount */ // 总金额
            : String? = null
    var averageAmount /* averageAmount */ // 平均金额
            : String = "0"
    var statisticsDataList /* statisticsDataList */ // 横轴金额列表
            : List<StatisticsDataList>? = null
    var typeStatisticsList /* typeStatisticsList */ // 饼状统计列表
            : List<TypeStatisticsList>? = null

    class StatisticsDataList {
        var index /* index */ // 横轴刻度
                : String? = null
        var indexStartDate /* indexStartDate */ // 横轴对应时间段--开始日期
                : String? = null
        var indexEndDate /* indexEndDate */ // 横轴对应时间段--结束日期
                : String? = null
        /**
         * Defaults to empty rather than null, so empty input must be handled when parsing.
         */
        var statisticsAmount /* statisticsAmount */ // 统计金额
                : String = ""
    }

    class TypeStatisticsList {
        /**
         * The ratio is numeric and the percentage is a string; the two are not derived from each
         * other here.
         */
        var ratio /* ratio */ // 比率
                : Double? = null
        var percentage /* percentage */ // 百分比
                : String? = null
        var billName /* billName */ // 记录名称
                : String? = null
        var totalAmount /* totalAmount */ // 总金额
                : String = "0"
    }
}
