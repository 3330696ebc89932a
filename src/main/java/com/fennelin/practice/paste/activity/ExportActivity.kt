/*
 * Shows an ExportModel from the intent as A4-proportioned pages and saves each page to the photo
 * album. initData reads the model, then setupCalligraphyView sizes the page container and builds
 * the PracticeAdapter after layout. The previous and next buttons call onBtnClick to page through
 * the adapter. The export button first requests storage permissions. exportPages then snapshots
 * the container on a worker thread, while the UI thread advances the adapter between snapshots.
 */
package com.fennelin.practice.paste.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.adapter.PracticeAdapter
import com.fennelin.practice.paste.base.BaseActivity
import com.fennelin.practice.paste.entity.ExportModel
import com.fennelin.practice.paste.util.ImageUtils
import com.fennelin.practice.paste.util.PermissionUtils
import frame.core.app.util.DensityUtil
import kotlinx.android.synthetic.main.activity_export.*

/**
 * 生成临摹文档
 */
class ExportActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_export

    private lateinit var exportModel: ExportModel
    // This is assigned only inside the posted layout callback, and the paging and export handlers
    // expect it to be set by then.
    private lateinit var adapter: PracticeAdapter

    override fun initData() {
        // 初始化顶部栏
        topbar.setTitle("导出文字")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightTextButton("导出", R.id.top_bar_right_text).apply {
            setTextSize(14F)
            setOnClickListener {
                PermissionUtils.request(this@ExportActivity, object : PermissionUtils.Callback {
                    override fun onGranted() {
                        exportPages()
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE /*对SD卡的写操作*/, Manifest.permission.READ_EXTERNAL_STORAGE /*对SD卡的读操作*/)
            }
        }


        // 获取传递过来的参数
        val model = this.intent.getSerializableExtra("ExportModel")
        // A missing extra or any other type shows the failure toast and closes the screen.
        if (model != null && model is ExportModel) {
            this.exportModel = model

            setupCalligraphyView()
        } else {
            // 参数错误
            Toast.makeText(this, "导出失败！", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupCalligraphyView() {
        // 初始化页面
        fl_calligraphy.setBackgroundColor(exportModel.bgColor)
        // 需要动态处理配置
        fl_calligraphy.post {
            val contentLP = fl_calligraphy.layoutParams
            // 高度的计算依据w:h=210mm:297mm
            contentLP.height = (fl_calligraphy.width / 210f * 297).toInt()
            fl_calligraphy.layoutParams = contentLP

            //（内容宽度-水平间距）/列数
            val itemWidth = (fl_calligraphy.width - DensityUtil.dp2px(this, exportModel.intervalH * 2)) / exportModel.column
            adapter = PracticeAdapter(Typeface.createFromAsset(this.assets, exportModel.typefacePath), exportModel, itemWidth)
            recycler_calligraphy.layoutManager = GridLayoutManager(this, exportModel.column)
            recycler_calligraphy.adapter = adapter

            tv_page.text = "${adapter.getPageNumber()}/${adapter.getPageCount()}"
            tv_pre_page.isEnabled = false
            tv_next_page.isEnabled = adapter.getPageCount() > 0 && adapter.getPageNumber() < adapter.getPageCount()
        }
    }

    @SuppressLint("SetTextI18n")
    fun onBtnClick(v: View) {
        when (v) {
            tv_pre_page -> {
                // The Boolean from previousPage decides whether stepping back stays enabled, and
                // after moving back, next is always enabled again.
                tv_pre_page.isEnabled = adapter.previousPage()
                tv_next_page.isEnabled = true
                tv_page.text = "${adapter.getPageNumber()}/${adapter.getPageCount()}"
            }
            tv_next_page -> {
                tv_pre_page.isEnabled = true
                tv_next_page.isEnabled = adapter.nextPage()
                tv_page.text = "${adapter.getPageNumber()}/${adapter.getPageCount()}"
            }
        }
    }

    // 导出
    @SuppressLint("SetTextI18n")
    private fun exportPages() {
        // Both paging buttons stay disabled during export, so the user cannot change pages between
        // snapshots.
        tv_pre_page.isEnabled = false
        tv_next_page.isEnabled = false
        adapter.reset()
        tv_page.text = "正在导出...${adapter.getPageNumber()}/${adapter.getPageCount()}"
        // 延时处理
        Thread(Runnable {

            // Waits 500 ms before the first snapshot so the view can redraw.
            Thread.sleep(500)
            // 逐页生成
            for (i in 1..adapter.getPageCount()) {

                // 生成图片
                ImageUtils.saveToAlbum(this, ImageUtils.viewToBitmap(fl_calligraphy))

                // 显示下一页
                if (i < adapter.getPageCount()) {
                    // The adapter is paged on the UI thread, and the worker then sleeps 500 ms so
                    // the new page is drawn before it is captured.
                    runOnUiThread(Runnable {
                        adapter.nextPage()
                        tv_page.text = "正在导出...${adapter.getPageNumber()}/${adapter.getPageCount()}"
                    })
                    Thread.sleep(500)
                }
            }

            // After the last page, the toast, the result and finish run on the UI thread.
            runOnUiThread(Runnable {
                Toast.makeText(this, "导出成功~\n可在系统相册中查看！", Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                finish()
            })
        }).start()
    }
}
