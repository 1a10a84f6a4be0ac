package com.ly.account.onhand.ui.wb

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ly.account.onhand.R
import com.ly.account.onhand.ui.base.BaseActivity
import com.ly.account.onhand.util.StatusBarUtil

class RROtherH5Activity : BaseActivity() {
    var isLoad = false
    var mUrl: String? = null
    /**
     * Loaded on every onResume while it is non-empty.
     */
    var redirect_url: String? = null
    var mInitTitle: String? = null
    override fun setLayoutId(): Int {
        return R.layout.rr_activity_other_h5
    }

    override fun initView(savedInstanceState: Bundle?) {}
    override fun initData() {
        val extras = intent.extras
        if (extras != null) {
            // Missing extras leave mUrl and mInitTitle null, so neither the page load nor the
            // title update runs.
            getBundleExtras(extras!!)
        }
        initViewsAndEvents()
    }

    //获取传递的参数
    fun getBundleExtras(extras: Bundle) {
        // Absent keys yield an empty string, which initViewsAndEvents treats as nothing to load.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { v: View? -> finish() }
    }

    fun initViewsAndEvents() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, false)
        initWebView()
        // The WebView is configured first, so its clients and settings apply to this first
        // request.
        if (!TextUtils.isEmpty(mUrl)) findViewById<WebView>(R.id.webView).loadUrl(mUrl!!)
        if (!TextUtils.isEmpty(mInitTitle)) findViewById<TextView>(R.id.tv_title).setText(mInitTitle)
        initLisenter()
    }

    /**
     * 检查是否安装微信
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager // 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        // Walks the installed packages and returns true on the first exact package-name match; a
        // null list gives false.
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        val webView = findViewById<WebView>(R.id.webView)
        val settings = webView.settings
        settings.javaScriptEnabled = true // 启用 JS
        settings.domStorageEnabled = true // 开启 DOM storage API 功能
        webView.webViewClient = webClien
        webView.webChromeClient = webChomrClient
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(false) //是否使用缓存
        // Cached copies are used whenever present, even expired ones, and the network only
        // otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        settings.setSupportZoom(true)
        settings.setUseWideViewPort(true) //将图片调整到适合webView的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN) //支持内容重新布局
        settings.setDisplayZoomControls(true) //显示原生的缩放控件
        settings.setDefaultFontSize(12)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }
        // Page scripts can reach this activity through the global object android.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors during clean-up are swallowed so they never interrupt the activity's destruction.
        try {
            val webView = findViewById<WebView>(R.id.webView)
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
        }
    }

    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }
    val webClien: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            try {
                if (url.startsWith("weixin://") //微信
                        || url.startsWith("alipays://") //支付宝
                ) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    // Returning true tells the WebView not to load the scheme URL itself.
                    return true
                }
            } catch (e: Exception) {
                // If starting the intent throws, for example because no app can open the link, the
                // URL is still kept from the WebView.
                return true
            }
            // Every other URL is loaded by the WebView as usual.
            return false
        }

        override fun onReceivedSslError(
                view: WebView?,
                sslErrorHandler: SslErrorHandler,
                sslError: SslError?
        ) {
            sslErrorHandler.cancel() //证书无效时不继续加载
        }

        override fun onPageFinished(view: WebView?, description: String?) {
        }
    }

    /**
     * 监听手机的返回按钮
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back always closes the activity instead of stepping back through the page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) finish()
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }
    }
}
