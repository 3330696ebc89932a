/*
 * Maps the practice page's generated R.id values onto short constant names, so that code can name
 * each view with one field. The views include the top bar, the calligraphy grid and its page
 * controls, the toolbar buttons, and the controls inside the text, grid and paper dialogs.
 */
package com.fennelin.practice.paste;

/**
 * The practice page's view ids.
 */
public final class ViewIds {
    public static final int topBar = R.id.top_bar;
    public static final int flCalligraphy = R.id.fl_calligraphy;
    public static final int recyclerCalligraphy = R.id.recycler_calligraphy;
    public static final int tvPage = R.id.tv_page;
    public static final int tvPrePage = R.id.tv_pre_page;
    public static final int tvNextPage = R.id.tv_next_page;
    public static final int btnText = R.id.btn_text;
    public static final int btnGrid = R.id.btn_grid;
    public static final int btnBg = R.id.btn_bg;
    public static final int btnPoetry = R.id.btn_poetry;
    public static final int btnContent = R.id.btn_content;
    public static final int btnExport = R.id.btn_export;
    public static final int recyclerColorText = R.id.recycler_color_text;
    public static final int radioGroupText = R.id.radio_group_text;
    /**
     * In SheetTest, progress on this bar sets the adapter's text size (19 gives 35), while
     * progress on the two bars below changes the column and row counts.
     */
    public static final int sbSize = R.id.sb_size;
    public static final int sbLr = R.id.sb_lr;
    public static final int sbTb = R.id.sb_tb;
    public static final int recyclerColorGrid = R.id.recycler_color_grid;
    public static final int recyclerGrid = R.id.recycler_grid;
    public static final int recyclerColorBg = R.id.recycler_color_bg;
}
