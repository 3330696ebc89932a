/*
 * Checks a set of runtime permissions and, if any is missing, asks for all of them through the
 * activity's result registry. The callback runs only when every answer is a grant. A refusal calls
 * nothing, so the caller simply stays where it is.
 */
package com.fennelin.practice.paste.util;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

public class PermissionUtils {

    public interface Callback {
        void onGranted();
    }

    /**
     * Calls back once every permission is granted, at once when they already are.
     */
    public static void request(ComponentActivity activity, Callback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            // Using &= keeps one running result over all permissions; with no permissions passed,
            // the loop never runs and the callback fires at once.
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        // The one-slot array lets the lambda reach the launcher that register returns, because a
        // local variable captured by a lambda must be effectively final.
        ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        launcher[0] = activity.getActivityResultRegistry().register("permissions",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // Each request registers under the "permissions" key, and the registration is
                    // dropped after the first answer, so the next request starts with a fresh one.
                    launcher[0].unregister();
                    // An empty result map counts as a refusal, and so does any single false value.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.onGranted();
                    }
                });
        ((ActivityResultLauncher<String[]>) launcher[0]).launch(permissions);
    }
}
