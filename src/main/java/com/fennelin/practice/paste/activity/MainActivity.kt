/*
 * Home screen that lists each file in the assets fonts folder in a three-column grid and opens
 * CalligraphyActivity for the tapped font. A top-bar icon opens MineActivity. initData applies the
 * fade transition, then calls initTopBar, which also calls loadFonts.
 */
package com.fennelin.practice.paste.activity

import android.view.Gravity
import androidx.recyclerview.widget.GridLayoutManager
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.adapter.MainModeAdapter
import com.fennelin.practice.paste.base.BaseActivity
import com.fennelin.practice.paste.entity.MainMode
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    private fun initTopBar() {
        topbar.setTitle(R.string.app_name)
        topbar.setTitleGravity(Gravity.START)
        topbar.addRightImageButton(R.mipmap.ic_main_mine, R.id.top_bar_right_image).let {
            it.setOnClickListener {
                startActivity<MineActivity>()
            }
        }

        // 初始化字体列表
        loadFonts()
    }

    private fun loadFonts() {
        val fontlist = ArrayList<MainMode>()

        // AssetManager.list returns bare file names, so the "fonts/" prefix is added back when
        // building the path.
        for (item in mContext.assets.list("fonts")!!) {
            val index = item.indexOf(".")
            // The display name is the file name up to its first dot, so "kai.ttf" gives "kai". A
            // name with no dot makes indexOf return -1, which substring rejects with an exception.
            val name = item.substring(0,index)

            fontlist.add(MainMode(name, "fonts/$item"))
        }

        val mAdapter = MainModeAdapter(fontlist)
        mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val font = mAdapter.getItem(position)
            // The tapped MainMode is passed on as the "model" extra.
            startActivity<CalligraphyActivity>("model" to font)
        })

        recycler_main.layoutManager = GridLayoutManager(this, 3)
        recycler_main.adapter = mAdapter
    }

    override fun initData() {
        // 从原页面进入动画
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initTopBar()
    }
}
