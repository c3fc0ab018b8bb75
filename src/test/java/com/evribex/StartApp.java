/*
 * Installs four packages, one of them flagged as a system app, starts MainActivity, prints each
 * visible row's label, version and size, then renders the whole window to a 1080x1920 PNG.
 */
package com.evribex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app on a stand-in device with a few installed apps, prints
 * the rows of the main screen once they have loaded and saves a picture of it as
 * target/main-screen.png. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.install("org.example.notes", "Notes", "3.1", false, 240_000);
        AppTestSupport.install("org.example.camera", "Camera Plus", "1.0.2", false, 1_200_000);
        AppTestSupport.install("org.example.weather", "Weather", "12", false, 560_000);
        // The true flag marks a system app, which StartTest shows the main list leaves out.
        AppTestSupport.install("android.example.settings", "Settings", "15", true, 80_000);

        final MainActivity activity = AppTestSupport.startFromLauncher().get();

        AppTestSupport.shownLabels(activity.appsRecyclerView);
        // A RecyclerView holds only its laid-out children, so rows beyond the visible area are not
        // printed.
        for (int i = 0; i < activity.appsRecyclerView.getChildCount(); i++) {
            final View row = activity.appsRecyclerView.getChildAt(i);
            System.out.println("row: " + text(row, R.id.text_view_label) + " | " + text(row, R.id.text_view_version)
                    + " | " + text(row, R.id.text_view_size));
        }
        final View screen = activity.getWindow().getDecorView();
        // EXACTLY specs force a 1080x1920 size whatever the configured display is; without measure
        // and layout the decor view would draw at zero size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        final Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // target does not exist.
        final File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    /**
     * A missing id makes findViewById return null and getText throw NullPointerException.
     */
    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
