package com.fennelin.practice.paste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelin.practice.paste.activity.CalligraphyActivity;
import com.fennelin.practice.paste.activity.MainActivity;
import com.fennelin.practice.paste.activity.MineActivity;
import com.fennelin.practice.paste.adapter.MainModeAdapter;
import com.fennelin.practice.paste.entity.MainMode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tests the font list: it shows two cards, a tap starts CalligraphyActivity with the chosen
 * MainMode in the "model" extra, and the top bar's right icon opens MineActivity. The last test
 * checks a race in MainModeAdapter. A row bound to one font and rebound to another before the
 * first font has loaded off the main thread must end with the second font. Two latches hold the
 * first load inside getAssets until the rebind has shown its result.
 */
@RunWith(RobolectricTestRunner.class)
public class FontListTest {

    @Test
    public void eachFontIsACardAndATapOpensTheSheetWithIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycler_main);
        // The first card is KaiTi, and tapping it must carry KaiTi's asset path.
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("KaiTi", ((TextView) card.findViewById(R.id.tv_item2)).getText().toString());

        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CalligraphyActivity.class.getName(), intent.getComponent().getClassName());
        // MainMode is Serializable, so it arrives as a serializable extra with its title and path
        // intact.
        MainMode font = (MainMode) intent.getSerializableExtra("model");
        assertEquals("KaiTi", font.getTitle());
        assertEquals("fonts/KaiTi.ttc", font.getPath());
    }

    @Test
    public void theTopBarIconOpensMine() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(MineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRowReusedBeforeItsFontLoadsKeepsTheNewRowsFont() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // loading tells the test that the first background load has reached getAssets; release
        // lets that load continue.
        CountDownLatch loading = new CountDownLatch(1), release = new CountDownLatch(1);
        AtomicBoolean first = new AtomicBoolean(true);
        // The list's context wraps main, so that asset reads by rows created for this list pass
        // through the override below.
        RecyclerView list = new RecyclerView(new ContextWrapper(main) {
            @Override
            public AssetManager getAssets() {
                // The first font load off the main thread waits until the test lets it go.
                if (Looper.myLooper() != Looper.getMainLooper() && first.getAndSet(false)) {
                    // The count drops before the wait, so the test knows the load is held here
                    // before it rebinds.
                    loading.countDown();
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getAssets();
            }
        });
        list.setLayoutManager(new LinearLayoutManager(main));
        MainModeAdapter adapter = new MainModeAdapter(Arrays.asList(
                new MainMode("KaiTi", "fonts/KaiTi.ttc"), new MainMode("MicroHei", "fonts/MicroHei.ttc")));
        list.setAdapter(adapter);
        // The row gets a window through setContentView without the list being laid out, so the
        // test drives binding by hand.
        BaseViewHolder row = adapter.createViewHolder(list, 0);
        main.setContentView(row.itemView);
        TextView title = row.getView(R.id.tv_item1);
        // The default typeface, kept so the test can tell when a font has been applied.
        Typeface before = title.getTypeface();

        // Binding position 0 starts KaiTi's load, which then blocks; waiting on loading makes sure
        // the rebind below happens while that load is held.
        adapter.bindViewHolder(row, 0);
        loading.await();
        adapter.bindViewHolder(row, 1);
        // first is now false, so MicroHei's load is not held, and the test waits until it replaces
        // the default typeface.
        TextSourcesTest.waitFor(main, () -> title.getTypeface() != before);
        Typeface microHei = title.getTypeface();

        // Lets the held KaiTi load finish, then sleeps until it has posted to the main looper, up
        // to 500 × 10 ms, and runs what it posted.
        release.countDown();
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The late KaiTi result must not overwrite the newer binding, so the very same MicroHei
        // object must remain.
        assertSame(microHei, title.getTypeface());
    }
}
