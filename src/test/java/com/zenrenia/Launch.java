package com.zenrenia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The start: runs ZenreNia in its host, Robolectric, and plays the device's part for the game
 * view. Writes target/launch/settings.png and target/launch/game.png. Run with
 * mvn -q test -Dtest=Launch
 */
public class Launch extends AppHarness {

    @Test
    public void launch() throws Exception {
        open();
        File dir = new File("target/launch");
        dir.mkdirs();
        View window = activity.getWindow().getDecorView();
        Bitmap settings = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(settings));
        write(settings, new File(dir, "settings.png"));

        click(R.id.startButton);
        showSurface();
        Thread.sleep(2000);
        synchronized (holder) {
            write(holder.bitmap, new File(dir, "game.png"));
        }
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
