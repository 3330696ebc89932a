/*
 * Supplies the sheet's fixed choices: a palette of ten colours, the six grid images, and a
 * placeholder list with one entry per cell. The first three colours match the defaults the sheet
 * starts with. Dialogs and the adapter look up choices by position in these lists.
 */
package com.fennelin.practice.paste.util;

import android.graphics.Color;

import com.fennelin.practice.paste.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppResources {

    /**
     * Position 0 is the paper's white, 1 the text's black and 2 the grid's red.
     */
    public static List<Integer> getColors() {
        // Arrays.asList returns a fixed-size list, so callers can read it but not add to it;
        // SheetTest picks position 3 and gets 0xFF1E88E5, the first colour after the defaults.
        return Arrays.asList(Color.WHITE, Color.BLACK, Color.RED, 0xFF1E88E5, 0xFF43A047,
                0xFF8D6E63, 0xFFFB8C00, 0xFF8E24AA, 0xFFFFF8E1, 0xFF9E9E9E);
    }

    /**
     * The six grid styles, in the order the grid dialog maps its positions.
     */
    public static List<Integer> getGrids() {
        return Arrays.asList(R.mipmap.ic_calligraphy01, R.mipmap.ic_calligraphy02,
                R.mipmap.ic_calligraphy03, R.mipmap.ic_calligraphy04, R.mipmap.ic_calligraphy05,
                R.mipmap.ic_calligraphy06);
    }

    /**
     * One distinct item per cell, so each cell's position can be looked up from its item.
     */
    public static List<String> createGridData(int column, int row) {
        List<String> data = new ArrayList<>();
        // A product of 0 or less yields an empty list; for example, 4 columns by 6 rows yields 24
        // items, "0" through "23".
        for (int i = 0; i < column * row; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }
}
