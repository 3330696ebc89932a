/*
 * Shows a feedback form whose submit button only shows a thank-you toast and closes the screen,
 * without reading the entered text.
 */
package com.fennelin.practice.paste.activity

import android.widget.Toast
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initData() {
        // 初始化顶部栏
        topbar.setTitle("给点建议")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        submit.setOnClickListener {
            Toast.makeText(this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show()
            finish()
        }
    }
}
