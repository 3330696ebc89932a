/*
 * Binds PoetryModel.ResultModel entries to item_poetry rows: convert() fills three text views with
 * each entry's title, writer and content, and BaseQuickAdapter calls it once per bound row.
 */
package com.fennelin.practice.paste.adapter;

import com.fennelin.practice.paste.R;
import com.fennelin.practice.paste.entity.PoetryModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PoetryAdapter extends BaseQuickAdapter<PoetryModel.ResultModel, BaseViewHolder> {

    public PoetryAdapter(List<PoetryModel.ResultModel> data) {
        super(R.layout.item_poetry, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PoetryModel.ResultModel item) {
        holder.setText(R.id.tv_item1, item.getTitle());
        // The writer "佚名" (anonymous) is shown as empty text. getWriter() must not be null.
        holder.setText(R.id.tv_item2,
                item.getWriter().equals("佚名") ? "" : item.getWriter());
        // Content is set as given, with no trimming or line-break handling.
        holder.setText(R.id.tv_item3, item.getContent());
    }
}
