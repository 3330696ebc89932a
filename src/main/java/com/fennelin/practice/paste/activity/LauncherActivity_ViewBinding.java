/*
 * Butter Knife binding for LauncherActivity. The constructor finds the required FrameLayout in
 * source and assigns it to the activity's field. unbind() clears that field and releases the
 * activity.
 */
package com.fennelin.practice.paste.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennelin.practice.paste.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    private LauncherActivity target;

    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        this.target = target;
        // Throws if the view is missing from source or is not a FrameLayout.
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        target.mSplashContainer = null;
        target = null;
    }
}
