/*
 * Entry screen that gates on a privacy dialog before moving on to LauncherActivity. If showPrivacy
 * returns false, the launcher opens at once; otherwise accepting in the dialog opens it and
 * declining only closes this screen.
 */
package com.fennelin.practice.paste.activity

import com.fennelin.practice.paste.R
import com.fennelin.practice.paste.base.BaseActivity
import com.fennelin.practice.paste.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity :BaseActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_start

    override fun initView() {
          val showPrivacy = PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
               override fun onPositiveClick() {
                   startActivity<LauncherActivity>()
                   finish()
               }

               override fun onNegtiveClick() {
                   finish()
               }
           })
           if(!showPrivacy){
               startActivity<LauncherActivity>()
               finish()
           }
    }
}
