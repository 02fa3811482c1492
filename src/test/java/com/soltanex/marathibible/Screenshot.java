/*
 * Draws an activity's whole window into a PNG file so a test can keep a picture of a screen, then
 * prints the size and path.
 */
package com.soltanex.marathibible;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;

public final class Screenshot {
    public static void save(Activity a, File out) throws Exception {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // A window that was never laid out is 0x0, which createBitmap rejects, so it is measured
        // and laid out at exactly 960x1410 (320*3 by 470*3) first.
        if (w == 0 || h == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(320 * 3, View.MeasureSpec.EXACTLY),
                         View.MeasureSpec.makeMeasureSpec(470 * 3, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            w = root.getWidth(); h = root.getHeight();
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // mkdirs creates any missing parent folders before the stream opens the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + w + "x" + h + " -> " + out.getAbsolutePath());
    }
}
