package app.onhand.accounttype

/** 账本列表里删除账本前的确认框，即账单页的 ConfirmDialog */
typealias ConfirmDialog = app.onhand.ui.bill.dialog.ConfirmDialog
