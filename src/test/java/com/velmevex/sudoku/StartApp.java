/*
 * Launches the app the way a launcher would, under Robolectric, and saves a picture of its window.
 * It resolves the launcher activity from the manifest at runtime instead of naming it, builds and
 * sets up that activity with the launch intent, waits until the view pager has been laid out, then
 * draws the decor view into a bitmap and writes it to target/home.png.
 */
package com.velmevex.sudoku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Not a test: `mvn test -Dtest=StartApp` starts the app as Android would, the manifest's launcher
 * activity through SudokuApp, under Robolectric, and writes its window to target/home.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.velmevex.sudoku");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View window = activity.getWindow().getDecorView();
        // Drawing before layout would leave a zero-sized window, and Bitmap.createBitmap rejects a
        // zero width or height.
        await(() -> window.findViewById(R.id.viewpager).isLaidOut());
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
