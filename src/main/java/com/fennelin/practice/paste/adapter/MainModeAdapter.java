/*
 * Adapter for the list of main modes. Each row shows the mode's title in two labels. The first
 * label's typeface is loaded from the asset at the mode's path, on a new thread for every bind.
 * The label is tagged with its item, so a typeface that finishes loading after the row has been
 * reused for another mode is dropped.
 */
package com.fennelin.practice.paste.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.fennelin.practice.paste.R;
import com.fennelin.practice.paste.entity.MainMode;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MainModeAdapter extends BaseQuickAdapter<MainMode, BaseViewHolder> {

    public MainModeAdapter(List<MainMode> data) {
        super(R.layout.item_main, data);
    }

    private void loadTypeface(MainMode item, TextView tvItem1) {
        // Runs on the worker thread started in convert(). It reads the asset from disk on every
        // bind.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), item.getPath());
        // post() applies the typeface on the view's UI thread, not on the loading thread, and only
        // while the row still shows this item.
        tvItem1.post(() -> {
            if (tvItem1.getTag() == item) {
                tvItem1.setTypeface(typeface);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder holder, MainMode item) {
        TextView tvItem1 = holder.getView(R.id.tv_item1);
        tvItem1.setText(item.getTitle());
        // Set before the thread starts, so the tag check in loadTypeface() compares against this
        // bind's item.
        tvItem1.setTag(item);
        new Thread(() -> loadTypeface(item, tvItem1)).start();

        holder.setText(R.id.tv_item2, item.getTitle());
    }
}
