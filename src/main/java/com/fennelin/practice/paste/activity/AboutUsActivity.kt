/*
 * Shows a static about screen: initData sets the top bar title, a back button and a fixed version
 * label.
 */
package com.fennelin.practice.paste.activity

import android.annotation.SuppressLint
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about_us

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // 初始化顶部栏
        topbar.setTitle("关于我们")
        // The back button goes through onBackPressed rather than calling finish directly.
        topbar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        // 初始化版本号
        tv_app_version.setText("V1.0")
    }
}
