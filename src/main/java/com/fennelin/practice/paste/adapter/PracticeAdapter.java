/*
 * Read-only form of the calligraphy grid. Text style, color and size, the grid icon and its color,
 * and the column and row counts all come from an ExportModel. The model's content, with line
 * breaks removed, is split into characters once at construction. It is then paged the same way as
 * the calligraphy grid: each cell shows the character at its position plus the page offset, or
 * stays blank past the end. reset() returns to the first page, and nextPage() and previousPage()
 * step without bounds checks.
 */
package com.fennelin.practice.paste.adapter;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennelin.practice.paste.R;
import com.fennelin.practice.paste.util.AppResources;
import com.fennelin.practice.paste.entity.ExportModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PracticeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private final Typeface typeface;
    /**
     * Read on every bind, so new values returned by the model appear on the next redraw.
     */
    private final ExportModel model;
    /**
     * Filled once by loadCharacters() and never changed afterwards.
     */
    private final List<Character> characters = new ArrayList<>();
    private final int itemSize;
    private int pageIndex;
    private int pageCount;

    public PracticeAdapter(Typeface typeface, ExportModel model, int itemSize) {
        // The cells are built from the model's column and row before the fields are set.
        // loadCharacters() relies on getItemCount() already reflecting that grid.
        super(R.layout.item_calligraphy, AppResources.createGridData(model.getColumn(), model.getRow()));
        this.typeface = typeface;
        this.model = model;
        this.itemSize = itemSize;
        loadCharacters();
    }

    private void loadCharacters() {
        // Only newline characters are removed. Content with "ab" and "cd" on two lines gives the
        // characters a, b, c, d, and any carriage return is kept as a character.
        for (char c : model.getContent().replace("\n", "").toCharArray()) {
            characters.add(c);
        }
        updatePageCount();
    }

    private void updatePageCount() {
        if (characters != null && characters.size() > 0) {
            // Rounds up: 10 characters with getItemCount() at 4 give 3 pages. Empty content still counts as 1
            // page.
            pageCount = characters.size() / getItemCount();
            if (characters.size() % getItemCount() > 0) {
                pageCount++;
            }
        } else {
            pageCount = 1;
        }
        pageIndex = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = layoutParams.height = itemSize;
        holder.itemView.setLayoutParams(layoutParams);

        // With getItemCount() at 9 and pageIndex 2, the cell at position 4 shows character 4 + 9 ×
        // 2 = 22.
        int characterIndex = getItemPosition(item) + getItemCount() * pageIndex;

        TextView tvItem = holder.getView(R.id.tv_item);

        if (characters != null && characters.size() > characterIndex) {
            tvItem.setTypeface(Typeface.create(typeface, model.getTypefaceStyle()));
            tvItem.setTextColor(model.getTextColor());
            tvItem.setTextSize(model.getTextSize());
            tvItem.setText(characters.get(characterIndex).toString());
        } else {
            tvItem.setText("");
        }

        ImageView imageView = holder.getView(R.id.iv_item);
        imageView.setImageResource(model.getGrid());
        imageView.setColorFilter(model.getGridColor());
    }

    public void reset() {
        // Only the page moves. The character list and the page count stay as built.
        pageIndex = 0;
        notifyDataSetChanged();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNumber() {
        return pageIndex + 1;
    }

    /**
     * The caller keeps pageIndex in range. This method only steps forward and reports whether a
     * page remains after the new one.
     */
    public boolean nextPage() {
        pageIndex++;
        notifyDataSetChanged();
        return pageIndex < pageCount - 1;
    }

    /**
     * The caller keeps pageIndex at 0 or above. This method only steps back and reports whether an
     * earlier page remains.
     */
    public boolean previousPage() {
        pageIndex--;
        notifyDataSetChanged();
        return pageIndex > 0;
    }
}
