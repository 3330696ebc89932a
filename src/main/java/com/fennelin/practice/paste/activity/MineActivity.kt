/*
 * Shows a list of four entries and opens a screen for whichever row is tapped. initView sets the
 * title and back button, builds the adapter from drawable resource IDs, and routes clicks by row
 * position, so the list order and the when branches must stay aligned.
 */
package com.fennelin.practice.paste.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.adapter.MineAdapter
import com.fennelin.practice.paste.base.BaseActivity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.activity_mine.*
import org.jetbrains.anko.startActivity

class MineActivity: BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_mine

    override fun initView() {
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Each item is a mipmap resource ID, and its index is the position the click handler
        // switches on, so reordering these adds also changes where each row leads.
        val list =  ArrayList<Int>()
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_feedback)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_user_agreement)
        val adapter: BaseQuickAdapter<Int, BaseViewHolder> = MineAdapter(list)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(position){
                    0->{
                        startActivity<AboutUsActivity>()
                    }
                    1->{
                        startActivity<FeedbackActivity>()
                    }
                    // Rows 2 and 3 both open PrivacyActivity and differ only by the type extra: 0
                    // loads the privacy policy page, and 1 falls to its else branch, the user
                    // agreement.
                    2->{
                        PrivacyActivity.launchPrivacy(this@MineActivity,0)
                    }
                    3->{
                        PrivacyActivity.launchPrivacy(this@MineActivity,1)
                    }
                }
            }
        })
        recycler_mine.setLayoutManager(LinearLayoutManager(this))
        recycler_mine.setAdapter(adapter)
    }
}
