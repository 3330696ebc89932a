package com.fennelin.practice.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelin.practice.paste.activity.CalligraphyActivity;
import com.fennelin.practice.paste.adapter.CalligraphyAdapter;
import com.fennelin.practice.paste.entity.MainMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Tests the practice sheet under Robolectric and provides the helpers that ExportTest reuses.
 * openSheet builds CalligraphyActivity with a KaiTi MainMode, setText feeds text in as the content
 * editor's result, and page, cell and click read and drive the page. The tests cover paging across
 * several pages, how the page count rounds up, how text size and the two interval bars change
 * columns and rows, and how each dialog's choices reach the adapter or the paper background. Each
 * step that posts work is followed by idling the main looper, so assertions see the settled page.
 */
@RunWith(RobolectricTestRunner.class)
public class SheetTest {

    static CalligraphyActivity openSheet() {
        // The font travels as "model", the same extra MainActivity sends, and the intent names the
        // app's package and activity directly.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("model", new MainMode("KaiTi", "fonts/KaiTi.ttc"));
        intent.setClassName("com.fennelin.practice.paste", CalligraphyActivity.class.getName());
        CalligraphyActivity sheet = Robolectric.buildActivity(CalligraphyActivity.class, intent).setup().get();
        // Runs the work posted during setup, so the grid and pager are filled before a test reads
        // them.
        shadowOf(sheet.getMainLooper()).idle();
        return sheet;
    }

    static CalligraphyAdapter adapter(Activity sheet) {
        // The item count of this adapter is the number of cells on one page, which the tests use
        // as the page size.
        return (CalligraphyAdapter) ((RecyclerView) sheet.findViewById(R.id.recycler_calligraphy)).getAdapter();
    }

    /** Hands text back to the sheet as the text editor does. */
    static void setText(CalligraphyActivity sheet, String text) {
        // Tapping the content button starts the editor for a result; instead of opening it, the
        // test answers with RESULT_OK and the text under "content".
        sheet.findViewById(R.id.btn_content).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(sheet).getNextStartedActivityForResult();
        shadowOf(sheet).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("content", text));
        shadowOf(sheet.getMainLooper()).idle();
    }

    static String repeat(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Consecutive characters starting at '一', so that no two cells show the same one and a
            // cell's text shows which character of the string it holds.
            text.append((char) ('一' + i));
        }
        return text.toString();
    }

    static String page(Activity sheet) {
        return ((TextView) sheet.findViewById(R.id.tv_page)).getText().toString();
    }

    static String firstCell(Activity sheet) {
        return cell(sheet, 0);
    }

    static String cell(Activity sheet, int child) {
        RecyclerView grid = sheet.findViewById(R.id.recycler_calligraphy);
        // child counts laid-out children, which line up with positions while the grid shows one
        // page from its start.
        return ((TextView) grid.getChildAt(child).findViewById(R.id.tv_item)).getText().toString();
    }

    static void click(Activity sheet, int id) {
        sheet.findViewById(id).performClick();
        shadowOf(sheet.getMainLooper()).idle();
    }

    @Test
    public void aTextOfSeveralPagesIsLaidOutOneCharacterACellAndPagedThrough() {
        CalligraphyActivity sheet = openSheet();
        int cells = adapter(sheet).getItemCount();
        String text = repeat(2 * cells + 3);
        // A line break after one page's worth of text; the second page still starts at
        // text.substring(cells), so the break takes no cell. With 24 cells, 51 characters give
        // pages of 24, 24 and 3.
        setText(sheet, text.substring(0, cells) + "\n" + text.substring(cells));

        assertEquals("1/3", page(sheet));
        assertEquals(text.substring(0, 1), firstCell(sheet));
        assertFalse(sheet.findViewById(R.id.tv_pre_page).isEnabled());
        click(sheet, R.id.tv_next_page);
        assertEquals("2/3", page(sheet));
        assertEquals(text.substring(cells, cells + 1), firstCell(sheet));
        assertTrue(sheet.findViewById(R.id.tv_next_page).isEnabled());
        click(sheet, R.id.tv_next_page);
        assertEquals("3/3", page(sheet));
        // The last page holds 3 characters, so the fourth cell is empty.
        assertEquals("", cell(sheet, 3));
        assertFalse(sheet.findViewById(R.id.tv_next_page).isEnabled());
        click(sheet, R.id.tv_pre_page);
        assertEquals("2/3", page(sheet));
        assertTrue(sheet.findViewById(R.id.tv_pre_page).isEnabled());
        click(sheet, R.id.tv_pre_page);
        assertEquals("1/3", page(sheet));
        assertFalse(sheet.findViewById(R.id.tv_pre_page).isEnabled());
    }

    @Test
    public void pagesRoundUpAndAFullLastPageAddsNone() {
        CalligraphyActivity sheet = openSheet();
        // With no text there is one page, so the next-page button starts disabled.
        assertFalse(sheet.findViewById(R.id.tv_next_page).isEnabled());
        int cells = adapter(sheet).getItemCount();
        // Pages are the length divided by cells, rounded up: exactly one page's worth gives "1/1",
        // and one character more gives "1/2".
        setText(sheet, repeat(cells));
        assertEquals("1/1", page(sheet));
        assertFalse(sheet.findViewById(R.id.tv_next_page).isEnabled());
        setText(sheet, repeat(cells + 1));
        assertEquals("1/2", page(sheet));
        assertTrue(sheet.findViewById(R.id.tv_next_page).isEnabled());
    }

    static Dialog openDialog(Activity sheet, int button) {
        click(sheet, button);
        return ShadowDialog.getLatestDialog();
    }

    static void pick(Dialog dialog, int list, int position) {
        RecyclerView recycler = dialog.findViewById(list);
        // The dialog's list has not been laid out, so it is measured and laid out in a 2000 × 500
        // box to give the picked position a view holder to click.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 2000, 500);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void sizeAndIntervalsSetColumnsAndRows() {
        CalligraphyActivity sheet = openSheet();
        Dialog dialog = openDialog(sheet, R.id.btn_text);
        GridLayoutManager layout = (GridLayoutManager) ((RecyclerView) sheet.findViewById(R.id.recycler_calligraphy)).getLayoutManager();

        ((SeekBar) dialog.findViewById(R.id.sb_size)).setProgress(19);
        assertEquals(35, adapter(sheet).getTextSize());
        assertEquals(5, adapter(sheet).getColumn());
        assertEquals(5, layout.getSpanCount());
        ((SeekBar) dialog.findViewById(R.id.sb_lr)).setProgress(30);
        assertEquals(4, adapter(sheet).getColumn());
        assertEquals(4, layout.getSpanCount());

        // sb_tb changes only the rows: columns stay at 4, rows fall, and a page holds columns ×
        // rows cells, for example 4 × 6 = 24.
        int rows = adapter(sheet).getRow();
        ((SeekBar) dialog.findViewById(R.id.sb_tb)).setProgress(40);
        assertEquals(4, adapter(sheet).getColumn());
        assertTrue(adapter(sheet).getRow() < rows);
        assertEquals(4 * adapter(sheet).getRow(), adapter(sheet).getItemCount());
    }

    @Test
    public void theDialogsChoicesReachTheSheet() {
        CalligraphyActivity sheet = openSheet();
        // The defaults are the red grid tint and the fourth grid image.
        assertEquals(Color.RED, adapter(sheet).getTintColor());
        assertEquals(R.mipmap.ic_calligraphy04, adapter(sheet).getIconRes());

        Dialog text = openDialog(sheet, R.id.btn_text);
        // Palette position 2 is red, which now becomes the text colour.
        pick(text, R.id.recycler_color_text, 2);
        assertEquals(Color.RED, adapter(sheet).getTextColor());
        // The fourth style button selects bold italic.
        text.findViewById(R.id.rb_text4).performClick();
        assertEquals(Typeface.BOLD_ITALIC, adapter(sheet).getTextStyle());

        Dialog grid = openDialog(sheet, R.id.btn_grid);
        pick(grid, R.id.recycler_color_grid, 3);
        // Palette position 3 is the first colour after the three defaults.
        assertEquals(0xFF1E88E5, adapter(sheet).getTintColor());
        // Grid positions map to the images in order, so 0 picks the first image and 5 the last.
        pick(grid, R.id.recycler_grid, 0);
        assertEquals(R.mipmap.ic_calligraphy01, adapter(sheet).getIconRes());
        pick(grid, R.id.recycler_grid, 5);
        assertEquals(R.mipmap.ic_calligraphy06, adapter(sheet).getIconRes());

        Dialog paper = openDialog(sheet, R.id.btn_bg);
        pick(paper, R.id.recycler_color_bg, 8);
        // Palette position 8 colours the paper behind the grid.
        assertEquals(0xFFFFF8E1, ((ColorDrawable) sheet.findViewById(R.id.fl_calligraphy).getBackground()).getColor());
    }
}
