/*
 * Shows one of several bundled HTML documents in a WebView and fills app-specific text into it
 * once it has loaded. The type extra, defaulting to 0, picks the title and asset. After each page
 * finishes, three JavaScript functions defined in that HTML are called with string values.
 */
package com.fennelin.practice.paste.activity

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.base.BaseActivity
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

class PrivacyActivity: BaseActivity() {
    companion object {
        @JvmStatic
        fun launchPrivacy(context: Context?, type: Int) {
            // A null context returns silently without launching anything.
            context?:return
            context.startActivity<PrivacyActivity>(Pair("type",type))
        }
    }

    override fun getLayoutId(): Int= R.layout.activity_privacy

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val type = intent.getIntExtra("type",0)
        val webSettings: WebSettings = webView.getSettings()
        webSettings.javaScriptEnabled = true //允许使用js
        webView.webViewClient = object : WebViewClient() {
            // This runs after the page finishes, so the functions the script calls already exist;
            // the result callbacks are empty, so their return values are ignored.
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')") { //setCompany 方法即为html 中的方法
                }
                webView.evaluateJavascript(
                    "textModify('" + getString(R.string.app_name) + "')") { //textModify 方法即为html 中的方法
                }
                webView.evaluateJavascript(
                    "setQQ('" + "contact@mail.example" + "')") { //setQQ 方法即为html 中的方法
                }
            }
        }
        // Any type other than 0 or 2, including 1, shows the user agreement.
        when(type){
            0->{
                //隐私政策
                topBar.setTitle("隐私政策")
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
            2->{
                //购买须知
                topBar.setTitle("购买须知")
                webView.loadUrl("file:///android_asset/vip.html")
            }
            else->{
                //用户协议
                topBar.setTitle("用户协议")
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
        }
    }
}
