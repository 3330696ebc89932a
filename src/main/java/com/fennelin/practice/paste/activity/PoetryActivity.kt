/*
 * Lists poems fetched page by page and hands the tapped poem's text back to the caller as an
 * activity result. initView sets up the adapter, list and pull layout, shows a loading state and
 * fetches page 1. Each bottom pull bumps the shared page counter and fetches again, and results
 * are appended to the adapter so pages accumulate. The PullAction passed along tells the callbacks
 * whether to end a pull or the initial loading state.
 */
package com.fennelin.practice.paste.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.adapter.PoetryAdapter
import com.fennelin.practice.paste.base.BaseActivity
import com.fennelin.practice.paste.entity.PoetryModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import com.rxjava.rxlife.h_2
import io.reactivex.functions.Consumer
import k.f.i.q
import kotlinx.android.synthetic.main.activity_poetry.*

class PoetryActivity: BaseActivity() {
    // The page to request next starts at 1 and only grows, so after three bottom pulls the request
    // carries page 4.
    private var page = 1
    private lateinit var adapter: PoetryAdapter

    override fun getLayoutId(): Int = R.layout.activity_poetry

    override fun initView() {
        topBar.setTitle("古诗文集")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = PoetryAdapter(ArrayList<PoetryModel.ResultModel>())
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val intent = Intent()
                // The caller reads the chosen poem from the content extra after this RESULT_OK
                // finish.
                intent.putExtra("content",adapter.getItem(position).content)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        })
        // Items without their own layout params get full width and wrapped height from this
        // override.
        recycler_poetry.setLayoutManager(object : LinearLayoutManager(this) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        })
        recycler_poetry.setAdapter(adapter)
        pullLayout.setActionListener(object : QMUIPullLayout.ActionListener {
            override fun onActionTriggered(pullAction: QMUIPullLayout.PullAction) {
                // A pull at the bottom edge loads the next page
                if(pullAction.getPullEdge()== QMUIPullLayout.PULL_EDGE_BOTTOM){
                    loadNextPage(pullAction)
                }
            }
        })
        showLoading("")
        loadPoetry(null)
    }

    // pull is null only for the first load from initView; success and failure both end whichever
    // indicator is active, so neither stays stuck.
    private fun loadPoetry(pull:QMUIPullLayout.PullAction?){
        //爬古诗文
        q.j("http://poetry.apiopen.top/poetry?count=20")
            .q("page", page.toString())
            .b(PoetryModel::class.java)
            .`as`(h_2.c(this))
            .a(object : Consumer<PoetryModel> {
            override fun accept(model: PoetryModel) {
                // addData appends rather than replaces, which is what lets later pages extend the
                // list.
                adapter.addData(model.result)
                if(pull!=null){
                    pullLayout.finishActionRun(pull)
                }else{
                    finishRefreshing()
                }
            }
        },object :Consumer<Throwable>{
            override fun accept(throwable: Throwable) {
                showLoadError(topBar, "加载失败！")
                if(pull!=null){
                    pullLayout.finishActionRun(pull)
                }else{
                    finishRefreshing()
                }
            }
        })
    }

    private fun loadNextPage(pull:QMUIPullLayout.PullAction){
        page++
        loadPoetry(pull)
    }
}
