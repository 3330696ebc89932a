/*
 * Gives start-up one static call that takes the Application and does nothing with it.
 */
package com.fennelin.practice.paste.util;

import android.app.Application;

/**
 * Sets up the third-party SDKs at start. The app bundles none, so there is nothing to set up.
 */
public class SdkInitializer {

    public static void init(Application application) {
    }
}
