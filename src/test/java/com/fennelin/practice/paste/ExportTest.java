/*
 * Drives export end to end under Robolectric. A sheet filled with just over two pages of text
 * opens ExportActivity, whose top-bar right action saves the pages. With storage granted, every
 * page becomes a PNG the size of the page view and both screens close. The last page leaves its
 * unused cells empty. A refusal writes nothing and keeps the export open. An export started
 * without a sheet reports failure and finishes.
 */
package com.fennelin.practice.paste;

import static com.fennelin.practice.paste.SheetTest.adapter;
import static com.fennelin.practice.paste.SheetTest.openSheet;
import static com.fennelin.practice.paste.SheetTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.fennelin.practice.paste.activity.CalligraphyActivity;
import com.fennelin.practice.paste.activity.ExportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * Native graphics mode draws real pixels, so the saved PNGs have real sizes that ImageIO can read
 * back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {

    /**
     * The two storage permissions: the first test grants them up front, and the refusal test
     * checks that the export asks for two.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private static ExportActivity exportThreePages(CalligraphyActivity sheet) {
        // 2 × cells + 1 characters fill two pages and put one on a third; with 24 cells, for
        // example, 49 characters make pages of 24, 24 and 1, hence "1/3".
        SheetTest.setText(sheet, SheetTest.repeat(2 * adapter(sheet).getItemCount() + 1));
        sheet.findViewById(R.id.btn_export).performClick();
        // peek leaves the sheet's request queued, so the first test can later take it with getNext
        // and pass back the export's result; building from that intent hands the export the
        // sheet's settings.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class,
                shadowOf(sheet).peekNextStartedActivityForResult().intent).setup().get();
        // Runs the work that setup posted, so the pager text is set before it is read.
        shadowOf(export.getMainLooper()).idle();
        assertEquals("1/3", page(export));
        export.findViewById(R.id.top_bar_right_text).performClick();
        return export;
    }

    private static File[] saved() {
        // Lists the folder that ImageUtils.saveToAlbum writes into.
        return new File(App.getInstance().getPicturesPath()).listFiles();
    }

    @Test
    public void everyPageIsSavedAsAnImageThenBothPagesClose() throws Exception {
        // Granting before the sheet opens lets the export's permission check pass at once, so no
        // request is raised.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        CalligraphyActivity sheet = openSheet();
        ExportActivity export = exportThreePages(sheet);
        // Saving spans threads, so each round sleeps 20 ms of real time and then advances the
        // paused main looper by 100 ms; after 250 rounds, about 5 s of sleeping, the assertion
        // below gives up.
        for (int i = 0; i < 250 && !export.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(export.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(export.isFinishing());
        assertEquals("导出成功~\n可在系统相册中查看！", ShadowToast.getTextOfLatestToast());

        // viewToBitmap sizes each bitmap from the view, so every file must match the page view's
        // width and height.
        View page = export.findViewById(R.id.fl_calligraphy);
        assertEquals(3, saved().length);
        for (File file : saved()) {
            // ImageIO decodes on the JVM, so the file is checked as a real PNG apart from
            // Android's own decoder.
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file);
            assertEquals(page.getWidth(), image.getWidth());
            assertEquals(page.getHeight(), image.getHeight());
        }
        // The sheet started the export for a result; passing back the export's result code must
        // close the sheet as well.
        ShadowActivity.IntentForResult request = shadowOf(sheet).getNextStartedActivityForResult();
        shadowOf(sheet).receiveResult(request.intent, shadowOf(export).getResultCode(), null);
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void theLastPageShowsOnlyItsOwnCharacters() {
        ExportActivity export = exportThreePages(openSheet());
        // Two taps reach the third page, whose single character leaves the second cell empty.
        SheetTest.click(export, R.id.tv_next_page);
        SheetTest.click(export, R.id.tv_next_page);
        assertEquals("3/3", page(export));
        assertEquals("", SheetTest.cell(export, 1));
    }

    @Test
    public void refusedPermissionWritesNothing() {
        ExportActivity export = exportThreePages(openSheet());
        // Without a grant, the export asked instead of saving; the test answers by hand with two
        // denials.
        ShadowActivity.PermissionsRequest asked = shadowOf(export).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        export.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Three seconds of looper time let any delayed work run before the test checks that
        // nothing was saved.
        shadowOf(export.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, saved().length);
        assertFalse(export.isFinishing());
    }

    @Test
    public void withoutASheetTheExportClosesAtOnce() {
        // Started without a sheet's extras, the export has nothing to draw, so it must show the
        // failure toast and finish during setup.
        Activity export = Robolectric.setupActivity(ExportActivity.class);
        assertEquals("导出失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(export.isFinishing());
    }
}
