/*
 * These tests cover how text reaches the sheet from the text editor and from the poem picker,
 * using SheetTest's sheet helpers. open clicks a sheet button and builds the screen from the
 * request the sheet made for a result. handBack takes that request off the queue and feeds the
 * screen's result back into the sheet. Each screen must therefore be opened and then handed back,
 * in that order. waitFor polls the main looper while the picker loads in the background. Only the
 * second test starts PoemServer; the failure test runs with no server and expects the load to
 * fail.
 */
package com.fennelin.practice.paste;

import static com.fennelin.practice.paste.SheetTest.firstCell;
import static com.fennelin.practice.paste.SheetTest.openSheet;
import static com.fennelin.practice.paste.SheetTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelin.practice.paste.activity.CalligraphyActivity;
import com.fennelin.practice.paste.activity.ContentActivity;
import com.fennelin.practice.paste.activity.PoetryActivity;
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.PoemServer;

@RunWith(RobolectricTestRunner.class)
public class TextSourcesTest {

    /** Opens the screen that a sheet's button launches and returns it with the sheet's request. */
    private static <T extends Activity> T open(CalligraphyActivity sheet, int button, Class<T> type) {
        sheet.findViewById(button).performClick();
        // peekNextStartedActivityForResult leaves the request queued, so handBack can still take
        // it later.
        return Robolectric.buildActivity(type, shadowOf(sheet).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the screen's result back to the sheet, as Android does when the screen closes. */
    private static void handBack(CalligraphyActivity sheet, Activity screen) {
        // Removes the request that open peeked at; if no request is pending this is null and the
        // next line throws.
        ShadowActivity.IntentForResult request = shadowOf(sheet).getNextStartedActivityForResult();
        // Calls the sheet's onActivityResult with the code and data the screen finished with. A
        // screen that never set a result reports RESULT_CANCELED.
        shadowOf(sheet).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(sheet.getMainLooper()).idle();
    }

    /**
     * Tries up to 200 rounds of 25 ms, about five seconds in all, idling the main looper between
     * rounds so that callbacks posted from background threads run. The final assertion turns a
     * timeout into a test failure instead of a hang.
     */
    static void waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(activity.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theEditorsTextReachesTheSheetAndBackOrEmptyChangesNothing() {
        CalligraphyActivity sheet = openSheet();
        ContentActivity editor = open(sheet, R.id.btn_content, ContentActivity.class);
        ((EditText) editor.findViewById(R.id.et_content)).setText("永字\n八法");
        editor.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(editor.isFinishing());
        handBack(sheet, editor);
        // The first character fills the first cell, and four characters plus a line break still
        // fit on one page.
        assertEquals("永", firstCell(sheet));
        assertEquals("1/1", page(sheet));

        editor = open(sheet, R.id.btn_content, ContentActivity.class);
        // The editor opens with the sheet's current text, so the sheet sends its text with the
        // request.
        assertEquals("永字\n八法", ((EditText) editor.findViewById(R.id.et_content)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_content)).setText("");
        editor.findViewById(R.id.top_bar_right_text).performClick();
        handBack(sheet, editor);
        // Confirming an empty text leaves the earlier text in place.
        assertEquals("永", firstCell(sheet));

        editor = open(sheet, R.id.btn_content, ContentActivity.class);
        ((EditText) editor.findViewById(R.id.et_content)).setText("别的");
        // Going back instead of confirming discards the edit, so the sheet still shows the earlier
        // text.
        editor.onBackPressed();
        handBack(sheet, editor);
        assertEquals("永", firstCell(sheet));
    }

    @Test
    public void aPoemFromTheSecondPageReachesTheSheet() throws Exception {
        // The port is fixed, and the finally block stops the server even if an assertion fails, so
        // later runs can bind it again.
        HttpServer server = PoemServer.start(18765);
        try {
            CalligraphyActivity sheet = openSheet();
            PoetryActivity picker = open(sheet, R.id.btn_poetry, PoetryActivity.class);
            RecyclerView list = picker.findViewById(R.id.recycler_poetry);
            // The first page fills 20 rows.
            waitFor(picker, () -> list.getAdapter().getItemCount() == 20);
            View anonymous = row(list, 1);
            assertEquals("长歌行", ((TextView) anonymous.findViewById(R.id.tv_item1)).getText().toString());
            // The second row's second text view holds empty text.
            assertEquals("", ((TextView) anonymous.findViewById(R.id.tv_item2)).getText().toString());

            // Robolectric cannot drag the list, so the test reads the layout's private listener
            // and bottom action and fires the same call a pull-up at the end of the list would
            // make.
            QMUIPullLayout pull = picker.findViewById(R.id.pullLayout);
            ((QMUIPullLayout.ActionListener) field(pull, "mActionListener"))
                    .onActionTriggered((QMUIPullLayout.PullAction) field(pull, "mBottomPullAction"));
            // The second page brings only two more rows, for 22 in total, so row 21 is the last
            // one.
            waitFor(picker, () -> list.getAdapter().getItemCount() == 22);
            row(list, 21).performClick();
            assertTrue(picker.isFinishing());
            handBack(sheet, picker);
            // The chosen poem's text now starts the sheet, replacing what was there before.
            assertEquals("月", firstCell(sheet));
        } finally {
            server.stop(0);
        }
    }

    /**
     * scrollToPosition only records a target. The explicit measure and layout at 480 by 800 pixels
     * make the list bind that row; without them the holder lookup would return null.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField sees only fields declared in QMUIPullLayout itself, not in its
        // superclasses, and owner must be a QMUIPullLayout.
        Field field = QMUIPullLayout.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aFailedLoadSaysSoAndEndsTheLoadingTip() throws Exception {
        PoetryActivity picker = Robolectric.setupActivity(PoetryActivity.class);
        // Robolectric lists shown dialogs in the order they appeared: the loading tip first, then
        // the failure tip.
        waitFor(picker, () -> ShadowDialog.getShownDialogs().size() == 2);
        // The loading tip has been dismissed after the failure.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
        assertTrue(hasText(ShadowDialog.getShownDialogs().get(1).getWindow().getDecorView(), "加载失败！"));
    }

    /**
     * Needs an exact match on the whole text. Unlike printTexts, it also searches views that are
     * not visible.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
