package app.shared.core.core.dialog

/** 首页持有的账本列表对话框，与 AccountTypeClickListener 建的是同一个 */
typealias AccountTypeDialog = app.common.base.core.dialog.AccountTypeDialog
