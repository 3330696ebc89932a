/*
 * Grid adapter that shows a list of characters one page at a time, one character per cell, drawn
 * over an icon tinted with a chosen color. The adapter's items come from
 * AppResources.createGridData(column, row), and convert() uses only each item's position. The text
 * in a cell is taken from the characters list, offset by the current page. Style and color setters
 * only trigger a redraw. Changes to the grid or the item size rebuild the cells through
 * resetGrid(), which also recounts the pages and returns to the first one.
 */
package com.fennelin.practice.paste.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.practice.paste.R;
import com.fennelin.practice.paste.util.AppResources;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CalligraphyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final Typeface typeface;
    private int textColor = Color.BLACK;
    private int textStyle = Typeface.NORMAL;
    /**
     * Passed to TextView.setTextSize(float), which reads the value in scaled pixels.
     */
    private int textSize = 16;
    private int tintColor = Color.RED;
    private int iconRes = R.mipmap.ic_calligraphy04;
    /**
     * Width and height in pixels applied to every cell in convert().
     */
    private int itemSize;
    private int column, row;
    /**
     * Null until setCharacters() is called. While it is null, every cell is blank.
     */
    private List<Character> characters;
    /**
     * Zero-based. getPageNumber() reports this value plus one.
     */
    private int pageIndex = 0;
    private int pageCount = 1;

    public CalligraphyAdapter(Typeface typeface, int itemSize, int column, int row) {
        // The cells are built from column and row here, but pageCount stays 1 until
        // setCharacters() is called.
        super(R.layout.item_calligraphy, AppResources.createGridData(column, row));
        this.typeface = typeface;
        this.itemSize = itemSize;
        this.column = column;
        this.row = row;
    }

    private void resetGrid() {
        // The cell list is replaced first, so recalculatePages() divides by the new cell count.
        setList(AppResources.createGridData(column, row));
        recalculatePages();
        notifyDataSetChanged();
    }

    private void recalculatePages() {
        if (characters != null && characters.size() > 0) {
            // Ceiling division: 10 characters with getItemCount() at 4 give 2 full pages plus 1 partial, so 3
            // pages. getItemCount() must be non-zero here. A null or empty list counts as 1 page.
            pageCount = characters.size() / getItemCount();
            if (characters.size() % getItemCount() > 0) {
                pageCount++;
            }
        } else {
            pageCount = 1;
        }
        // Every recount goes back to the first page.
        pageIndex = 0;
    }

    public void setGridSize(int column, int row) {
        this.column = column;
        this.row = row;
        resetGrid();
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        notifyDataSetChanged();
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
        notifyDataSetChanged();
    }

    public void setItemSize(int itemSize, int column, int row) {
        // Only a change of itemSize rebuilds the grid. A call with the same itemSize ignores the
        // new column and row.
        if (this.itemSize == itemSize) {
            return;
        }

        this.itemSize = itemSize;
        this.column = column;
        this.row = row;
        resetGrid();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    public void setTextSizeAndGrid(int textSize, int itemSize, int column, int row) {
        // Gated on textSize alone. The same textSize with a new item size or grid changes nothing.
        if (this.textSize == textSize) {
            return;
        }

        this.textSize = textSize;
        this.itemSize = itemSize;
        this.column = column;
        this.row = row;
        resetGrid();
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Every cell is made square at itemSize before it is bound.
        layoutParams.width = layoutParams.height = itemSize;
        holder.itemView.setLayoutParams(layoutParams);

        // Offset into the whole list: position 2 on page index 1 with getItemCount() at 4 gives character 6.
        int characterIndex = getItemPosition(item) + getItemCount() * pageIndex;

        TextView tvItem = holder.getView(R.id.tv_item);

        // Cells past the last character are left blank. The icon below is still drawn.
        if (characters != null && characters.size() > characterIndex) {
            // Derives the requested style variant, for example Typeface.BOLD, from the base
            // typeface on each bind.
            tvItem.setTypeface(Typeface.create(typeface, textStyle));
            tvItem.setTextColor(textColor);
            tvItem.setTextSize(textSize);
            tvItem.setText(characters.get(characterIndex).toString());
        } else {
            tvItem.setText("");
        }

        ImageView imageView = holder.getView(R.id.iv_item);
        imageView.setImageResource(iconRes);
        // setColorFilter(int) tints the icon with tintColor using SRC_ATOP mode.
        imageView.setColorFilter(tintColor);
    }

    public int getColumn() {
        return column;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNumber() {
        return pageIndex + 1;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTintColor() {
        return tintColor;
    }

    public int getRow() {
        return row;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextStyle() {
        return textStyle;
    }

    /**
     * There is no bounds check, so the caller stops once this returns false. With 3 pages and
     * starting from index 0, the first call moves to 1 and returns true (1 < 2). The second call
     * moves to 2 and returns false.
     */
    public boolean nextPage() {
        pageIndex++;
        notifyDataSetChanged();
        return pageIndex < pageCount - 1;
    }

    /**
     * Mirrors nextPage(). From index 2 it moves to 1 and returns true, then to 0 and returns
     * false. It does not stop below 0 by itself.
     */
    public boolean previousPage() {
        pageIndex--;
        notifyDataSetChanged();
        return pageIndex > 0;
    }

    /**
     * The given list is kept as is, not copied. Later changes to it appear on the next redraw, but
     * the page count is recomputed only here and in resetGrid().
     */
    public void setCharacters(List<Character> characters) {
        this.characters = characters;
        recalculatePages();
        notifyDataSetChanged();
    }
}
