package com.fennelin.practice.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelin.practice.paste.activity.AboutUsActivity;
import com.fennelin.practice.paste.activity.FeedbackActivity;
import com.fennelin.practice.paste.activity.MineActivity;
import com.fennelin.practice.paste.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MineTest.RecordingWebView.class)
public class MineTest {

    /** Keeps every script a page is asked to run. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The list is static and shared by all tests, so the policy test clears it before each
         * page.
         */
        static final List<String> SCRIPTS = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Only records the script: the callback is never called and nothing runs.
            SCRIPTS.add(script);
        }
    }

    @Test
    public void theRowsOpenAboutUsFeedbackThePrivacyPolicyAndTheUserAgreement() {
        MineActivity mine = Robolectric.setupActivity(MineActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recycler_mine);
        // The expected screen for each row in order; the last two rows both open PrivacyActivity.
        Class<?>[] screens = {AboutUsActivity.class, FeedbackActivity.class, PrivacyActivity.class, PrivacyActivity.class};
        for (int i = 0; i < 4; i++) {
            // getChildAt depends on setupActivity having laid out all four rows.
            rows.getChildAt(i).performClick();
            Intent next = shadowOf(mine).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // About and feedback carry no type, so they read as the default -1; the policy rows
            // give i − 2, that is 0 and 1.
            assertEquals(i < 2 ? -1 : i - 2, next.getIntExtra("type", -1));
        }
    }

    @Test
    public void aboutUsShowsTheVersionAndFeedbackThanksAndCloses() {
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());

        FeedbackActivity feedback = Robolectric.setupActivity(FeedbackActivity.class);
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("多些字体");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aPolicyPageIsFilledInOnceItsBundledPageHasLoaded() throws Exception {
        String[] pages = {"privacy_policy.html", "user_agreement.html"};
        for (int type = 0; type < 2; type++) {
            RecordingWebView.SCRIPTS.clear();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class).putExtra("type", type);
            // Built from an intent so that the type extra reaches the activity.
            PrivacyActivity policy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
            WebView web = policy.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + pages[type], shadowOf(web).getLastLoadedUrl());
            // Nothing may run before the page finishes, because the functions only exist once the
            // page has loaded policy.js.
            assertTrue(RecordingWebView.SCRIPTS.isEmpty());

            // Robolectric does not load pages, so the activity's own WebViewClient is told by hand
            // that loading has finished.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals(Arrays.asList("setCompany('Fennelin')", "textModify('练字帖')", "setQQ('contact@mail.example')"),
                    RecordingWebView.SCRIPTS);
            // Reads both bundled files as UTF-8 to confirm that the page includes policy.js and
            // that the script defines each function the activity calls.
            try (InputStream page = policy.getAssets().open(pages[type]); InputStream script = policy.getAssets().open("policy.js")) {
                assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<script src=\"policy.js\"></script>"));
                String functions = new String(script.readAllBytes(), "UTF-8");
                for (String function : new String[]{"setCompany", "textModify", "setQQ"}) {
                    assertTrue(functions.contains("function " + function + "("));
                }
            }
        }
    }
}
