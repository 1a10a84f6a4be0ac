package app.onhand.ui.bill.dialog

/** 账单页的对话框与 app.onhand.accounttype 的对话框共用一个基类 */
typealias BaseDialog = app.onhand.accounttype.BaseDialog
