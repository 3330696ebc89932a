/*
 * Three Robolectric tests drive the consent dialog that StartActivity shows. Agreeing opens
 * LauncherActivity, which moves on to MainActivity only after a delay of at most one second.
 * Declining finishes with no next screen and remembers nothing. An earlier agreement lets a later
 * start skip the dialog. After every click the test idles the main looper, because the dialog's
 * handlers and the delayed start run there. The agreement has to outlive the activity that
 * recorded it within one test, while Robolectric gives each test a fresh application.
 */
package com.fennelin.practice.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;


import com.fennelin.practice.paste.activity.LauncherActivity;
import com.fennelin.practice.paste.activity.MainActivity;
import com.fennelin.practice.paste.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Casts the latest dialog, so it throws ClassCastException if the screen showed any dialog
     * other than an AppCompat AlertDialog.
     */
    private static androidx.appcompat.app.AlertDialog consentDialog() {
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensTheSplashThenTheFontList() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        assertTrue(consentDialog().isShowing());
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the click posted, such as dismissing the dialog and starting the next
        // screen, before anything is checked.
        shadowOf(start.getMainLooper()).idle();

        // getNextStartedActivity removes the intent from the queue, so each start can be read only
        // once.
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Building the launcher from the same intent gives it whatever extras StartActivity put
        // there.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup();
        // Nothing has started yet, which shows that the switch to MainActivity is posted with a
        // delay.
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());
        // Moves the looper's clock forward one second and runs every post that falls due in that
        // time.
        shadowOf(launcher.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void decliningClosesWithoutOpeningAnything() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        consentDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(start.getMainLooper()).idle();

        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(start.isFinishing());
        // Nothing was remembered, so the next start asks again.
        Robolectric.setupActivity(StartActivity.class);
        assertTrue(consentDialog().isShowing());
    }

    @Test
    public void aSecondStartSkipsTheDialog() {
        StartActivity first = Robolectric.setupActivity(StartActivity.class);
        consentDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(first.getMainLooper()).idle();
        // Clears the first start's dialog, so the null check below sees only dialogs from the
        // second start.
        ShadowDialog.reset();

        StartActivity second = Robolectric.setupActivity(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
