/*
 * Holds one month of bills in three nested levels: the month totals, a list of DailyBillDetail
 * entries for each day, and under each day a list of UserAccountBook entries, one per bill. Every
 * class is Serializable, so the whole tree can travel in an Intent or Bundle, and the getters and
 * setters only read and write fields. Amounts start as "0.00" and a bill's text fields as empty
 * strings, so a value the response omits reads as that default rather than null. The lists stay
 * null until set.
 */
package com.ly.account.onhand.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页月账单 bean：月收入、月支出，按天（新的在前）分组的账单。
 * Amounts are decimal strings.
 */
public class RRHomeBillBean implements Serializable {
    /**
     * Amounts are kept as text, not numbers, so they show as sent; a caller doing arithmetic must
     * parse them, for example with BigDecimal.
     */
    private String totalIncomeAmount = "0.00"; // 月总收入
    private String totalExpenditureAmount = "0.00"; // 月总支出
    /**
     * The list stays null, not empty, when the response carries no list, so callers should check
     * it before iterating.
     */
    private List<DailyBillDetail> dailyBillDetailList; // 每天的账单

    public String getTotalIncomeAmount() {
        return totalIncomeAmount;
    }

    public void setTotalIncomeAmount(String totalIncomeAmount) {
        this.totalIncomeAmount = totalIncomeAmount;
    }

    public String getTotalExpenditureAmount() {
        return totalExpenditureAmount;
    }

    public void setTotalExpenditureAmount(String totalExpenditureAmount) {
        this.totalExpenditureAmount = totalExpenditureAmount;
    }

    /**
     * Returns the stored list object itself, so changes made through it change this bean.
     */
    public List<DailyBillDetail> getDailyBillDetailList() {
        return dailyBillDetailList;
    }

    public void setDailyBillDetailList(List<DailyBillDetail> dailyBillDetailList) {
        this.dailyBillDetailList = dailyBillDetailList;
    }

    /** 某一天的账单 */
    public static class DailyBillDetail implements Serializable {
        /**
         * This is the same value the deleteDay endpoint takes to remove all of this day's bills.
         */
        private long id; // 当天 id
        private String billDate; // 日期 yyyy-MM-dd
        private String weekFlag; // 星期
        private String incomeAmount = "0.00"; // 当天收入
        private String expenditureAmount = "0.00"; // 当天支出
        /**
         * Null until set, like the month-level list.
         */
        private List<UserAccountBook> userAccountBooks; // 当天的账目

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getWeekFlag() {
            return weekFlag;
        }

        public void setWeekFlag(String weekFlag) {
            this.weekFlag = weekFlag;
        }

        public String getIncomeAmount() {
            return incomeAmount;
        }

        public void setIncomeAmount(String incomeAmount) {
            this.incomeAmount = incomeAmount;
        }

        public String getExpenditureAmount() {
            return expenditureAmount;
        }

        public void setExpenditureAmount(String expenditureAmount) {
            this.expenditureAmount = expenditureAmount;
        }

        /**
         * Returns the same list object that is stored, like the month-level getter.
         */
        public List<UserAccountBook> getUserAccountBooks() {
            return userAccountBooks;
        }

        public void setUserAccountBooks(List<UserAccountBook> userAccountBooks) {
            this.userAccountBooks = userAccountBooks;
        }

        /** 一条账目 */
        public static class UserAccountBook implements Serializable {
            /**
             * Passed to the bill delete endpoint and used to match the bill on edit.
             */
            private long id; // 账目 id
            /**
             * Links the bill to the DailyBillDetail whose id matches.
             */
            private long dailyBillId; // 所属天的 id
            private String billName = ""; // 记录名称（类别）
            private String billAmount = "0.00"; // 金额
            private String billDate = ""; // 日期 yyyy-MM-dd
            /**
             * As a primitive int it reads 0 when the response omits it, which is neither 1 nor 2.
             */
            private int billType; // 1 收入 2 支出
            private String billTypeName = ""; // 收入 / 支出
            private String remarks = ""; // 备注：标签^z#bq备注$$##sbjz账本名

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getDailyBillId() {
                return dailyBillId;
            }

            public void setDailyBillId(long dailyBillId) {
                this.dailyBillId = dailyBillId;
            }

            public String getBillName() {
                return billName;
            }

            public void setBillName(String billName) {
                this.billName = billName;
            }

            public String getBillAmount() {
                return billAmount;
            }

            public void setBillAmount(String billAmount) {
                this.billAmount = billAmount;
            }

            public String getBillDate() {
                return billDate;
            }

            public void setBillDate(String billDate) {
                this.billDate = billDate;
            }

            public int getBillType() {
                return billType;
            }

            public void setBillType(int billType) {
                this.billType = billType;
            }

            public String getBillTypeName() {
                return billTypeName;
            }

            public void setBillTypeName(String billTypeName) {
                this.billTypeName = billTypeName;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }
}
