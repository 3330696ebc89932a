/*
 * Application subclass that stores itself in a static field at startup so getInstance() can return
 * it anywhere. It installs MultiDex before any other setup and starts several libraries in
 * onCreate(). getPicturesPath() builds a folder path under the shared public Pictures directory,
 * named after the app, and passes it to DirectoryUtils.ensureDirectory before returning it.
 */
package com.fennelin.practice.paste;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.fennelin.practice.paste.util.DirectoryUtils;
import com.fennelin.practice.paste.util.SdkInitializer;
import com.qmuiteam.qmui.arch.d_2;

import f.b.a.j_2;

import org.litepal.LitePal;

public class App extends Application {

    /**
     * Set only in onCreate(), so getInstance() returns null if it is called before that.
     */
    private static App mApp;

    public static App getInstance() {
        return mApp;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate(), so classes in secondary dex files can be loaded while the
        // libraries below start.
        MultiDex.install(this);
    }

    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/" + getText(R.string.app_name);
        DirectoryUtils.ensureDirectory(path);
        return path;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library calls below, so those calls and anything they trigger can
        // already reach getInstance().
        mApp = this;
        j_2.g(true);
        d_2.d(this);
        SdkInitializer.init(this);
        LitePal.initialize(this);
    }
}
