/*
 * Splash screen that shows its layout for one second, then starts MainActivity and closes itself.
 * If the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, it closes at once and schedules
 * nothing. finish() is overridden to drop the exit animation. onDestroy() empties the splash
 * container and cancels the pending navigation, so MainActivity is not started after this screen
 * is gone.
 */
package com.fennelin.practice.paste.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.fennelin.practice.paste.R;
import com.fennelin.practice.paste.base.BaseActivity;

public class LauncherActivity extends BaseActivity {

    @SuppressLint("NonConstantResourceId")
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        // Tests only that one bit, so other flags on the intent do not affect the check.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        scheduleNavigation();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        // Passing null removes every pending callback and message on this handler, including the
        // scheduled navigation.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void navigateToMain() {
        startActivity(new Intent(mContext, MainActivity.class));
        finish();
    }

    private void scheduleNavigation() {
        // Opens MainActivity after 1000 ms on the main thread, unless this screen is destroyed first.
        mHandler.postDelayed(this::navigateToMain, 1_000);
    }
}
