package com.fennelin.practice.paste;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennelin.practice.paste.activity.CalligraphyActivity;
import com.fennelin.practice.paste.activity.MainActivity;
import com.fennelin.practice.paste.activity.MineActivity;
import com.fennelin.practice.paste.entity.MainMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontListTest {

    @Test
    public void eachFontIsACardAndATapOpensTheSheetWithIt() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.recycler_main);
        assertEquals(2, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("KaiTi", ((TextView) card.findViewById(R.id.tv_item2)).getText().toString());

        card.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CalligraphyActivity.class.getName(), intent.getComponent().getClassName());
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
}
