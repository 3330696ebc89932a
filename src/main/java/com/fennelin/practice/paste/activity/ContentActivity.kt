/*
 * Lets the user edit text passed in under the "content" extra. The done button returns the edited
 * text to the caller with RESULT_OK, while the back button finishes without setting a result. A
 * touch listener on the edit box stops a scrolling parent from taking over drags while the box has
 * overflowing text.
 */
package com.fennelin.practice.paste.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.base.BaseActivity
import kotlinx.android.synthetic.main.activity_content.*

/**
 * 输入要生成的内容
 */
class ContentActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_content

    private fun canTextScroll(): Boolean {
        val et = et_content
        val scrollY = et.scrollY
        // This is the text layout height minus the visible text area. For example, an 800 px
        // layout in a 500 px box with 20 px padding top and bottom gives 800-(500-40)=340, and 0
        // means the text fits.
        val size = et.layout.height - (et.height - et.compoundPaddingTop - et.compoundPaddingBottom)
        return size != 0 && (scrollY > 0 || scrollY < size - 1)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {

        // 初始化顶部栏
        topbar.setTitle("编辑内容")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("完成", R.id.top_bar_right_text).apply {
            setTextSize(14F)
            setOnClickListener {
                val intent = Intent()
                intent.putExtra("content", et_content.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        // 初始化编辑输入框
        val content = intent.getStringExtra("content")
        if (!content.isNullOrEmpty()) {
            et_content.setText(content)
        }
        et_content.setOnTouchListener { v, event ->
            if (canTextScroll()) {
                et_content.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    // On ACTION_UP the parent may intercept touches again, because the gesture has
                    // ended.
                    et_content.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false leaves the event unconsumed, so the edit box still handles it
            // itself.
            return@setOnTouchListener false
        }
    }

}
