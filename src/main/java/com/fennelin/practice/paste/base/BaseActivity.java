/*
 * Gives every screen the same start-up order and two tip dialogs. onCreate sets the content view
 * before ButterKnife binds, because binding looks views up in that layout. It then sets mContext
 * so that subclasses can use it in init. init runs initView before initData, so data arrives in
 * views that are already prepared. showLoading keeps its dialog in a field so that
 * finishRefreshing can close it later, while showLoadError shows a fail tip that closes by itself.
 * onDestroy unbinds the views before the activity goes.
 */
package com.fennelin.practice.paste.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout that getLayoutId() names, binds its views and then runs init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder unbinder;
    /**
     * Holds the dialog from the latest showLoading call and is null before the first one, which is
     * why finishRefreshing checks for null; a second showLoading call replaces the reference.
     */
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mContext = this;
        unbinder = ButterKnife.bind(this);
        init();
    }

    protected void init() {
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void showLoading(String msg) {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.show();
    }

    protected void finishRefreshing() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected void showLoadError(View view, String msg) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create();
        dialog.show();
        // The view serves only as a handler for the delayed dismiss; 1500 ms keeps the tip up for
        // one and a half seconds.
        view.postDelayed(dialog::dismiss, 1500);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
