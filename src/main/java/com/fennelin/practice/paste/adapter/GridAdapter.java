package com.fennelin.practice.paste.adapter;

import com.fennelin.practice.paste.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GridAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * Position 3 starts out selected. Items are drawable resource ids.
     */
    private int selected = 3;

    public GridAdapter(List<Integer> data) {
        super(R.layout.item_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        holder.setImageResource(R.id.iv_item2, item);
        holder.setVisible(R.id.iv_item1, selected == getItemPosition(item));
    }

    public void setSelected(int position) {
        if (selected == position) {
            return;
        }
        int old = selected;
        selected = position;
        // Both the old and the new position are passed to notifyItemChanged(). The call is skipped when the
        // selection does not change.
        notifyItemChanged(old);
        notifyItemChanged(selected);
    }
}
