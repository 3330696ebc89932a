/*
 * Binds a list of integers to rows of the item_mine layout, and BaseQuickAdapter calls convert()
 * once for each row it binds.
 */
package com.fennelin.practice.paste.adapter;

import com.fennelin.practice.paste.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Each item is a drawable resource id shown in iv_item.
 */
public class MineAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public MineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // Only the image resource of iv_item changes per item, and nothing else in the row is set
        // here.
        holder.setImageResource(R.id.iv_item, item);
    }
}
