package com.ly.account.onhand.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.onhand.ui.bill.dialog.ConfirmDialog
import app.policy.consent.agreement.store.AgreementStore

/**
 * 启动页：首次启动先征得用户协议同意，再进入首页（type = 1 时首页校验隐私密码）
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (AgreementStore.isAgreementStatus()) {
            startMain()
            return
        }
        val dialog = ConfirmDialog(this, "用户协议与隐私政策", "请阅读并同意《用户协议》和《隐私协议》后开始使用", true, "同意")
        dialog.setConfirmListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                AgreementStore.setAgreementStatus(true)
            }
        })
        // Cancel or back stores the refusal and closes the app; confirm goes on to the home screen.
        dialog.setOnDismissListener {
            if (AgreementStore.isAgreementStatus()) {
                startMain()
            } else {
                AgreementStore.setAgreementStatus(false)
                finish()
            }
        }
        dialog.show()
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java).putExtra("type", 1))
        finish()
    }
}
