/*
 * Turns a view into a bitmap of its current size and stores bitmaps as PNG files that the system
 * gallery can pick up. viewToBitmap can be called from any thread and blocks until the drawing is
 * done. saveToAlbum writes under App's pictures path, which must already exist.
 */
package com.fennelin.practice.paste.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Looper;
import android.view.View;

import com.fennelin.practice.paste.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ImageUtils {

    /**
     * A view may only be drawn on its UI thread, so a caller on another thread waits for it there.
     */
    public static Bitmap viewToBitmap(View view) {
        FutureTask<Bitmap> drawing = new FutureTask<>(() -> {
            // A view that has not been laid out has width or height 0, and createBitmap throws on
            // that; the exception reaches the caller wrapped, first by get and then by
            // RuntimeException.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        });
        // Posting from the main thread and then blocking in get would stall the very looper that
        // has to run the task, so on the main thread the task runs in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            drawing.run();
        } else {
            view.post(drawing);
        }
        try {
            return drawing.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's pictures folder and tells the media scanner.
     */
    public static void saveToAlbum(Context context, Bitmap bitmap) {
        // The file is named after the current time in milliseconds; FileOutputStream does not
        // create missing folders, so the pictures folder has to be created beforehand.
        File file = new File(App.getInstance().getPicturesPath(), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The scan starts only after the stream has closed, so the gallery indexes the finished
        // file; with a null callback, nothing waits for the scan to end.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
