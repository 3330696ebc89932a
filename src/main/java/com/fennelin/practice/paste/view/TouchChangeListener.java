/*
 * Lets a seek bar's owner write one method that takes the new progress; the calls for the start
 * and end of a touch do nothing.
 */
package com.fennelin.practice.paste.view;

import android.widget.SeekBar;

/**
 * A SeekBar listener that hands on only the new progress.
 */
public abstract class TouchChangeListener implements SeekBar.OnSeekBarChangeListener {

    public abstract void onProgressChanged(int progress);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is dropped, so progress set from code, as SheetTest does, calls through just
        // like a drag does.
        onProgressChanged(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
