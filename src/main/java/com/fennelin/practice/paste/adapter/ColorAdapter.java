/*
 * Adapter for a list of color values. Each row draws its color as a tinted image, and a marker is
 * shown on the selected position, which is 0 unless the constructor is given another. The
 * selection is a position index, not a color value.
 */
package com.fennelin.practice.paste.adapter;

import android.widget.ImageView;

import com.fennelin.practice.paste.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Row index of the marked color. The color value itself is not stored.
     */
    private int selected;

    public ColorAdapter(List<Integer> data) {
        this(data, 0);
    }

   public ColorAdapter(List<Integer> data, int selected) {
        super(R.layout.item_color, data);
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // The marker is shown only where this row's position equals selected. Every other row
        // hides it, so rebinding a row clears a stale marker.
        holder.setVisible(R.id.iv_item1, selected == getItemPosition(item));
        ((ImageView) holder.getView(R.id.iv_item2)).setColorFilter(item);
    }

   /**
    * Returns early for the same position. Otherwise both the old and the new position are passed
    * to notifyItemChanged().
    */
   public void setSelected(int position) {
        if (selected == position) {
            return;
        }
        int old = selected;
        selected = position;
        notifyItemChanged(old);
        notifyItemChanged(selected);
    }
}
