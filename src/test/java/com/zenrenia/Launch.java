package com.zenrenia;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * The start: runs ZenreNia in its host, Robolectric, and plays the device's part for the game
 * view. Writes target/launch/settings.png and target/launch/game.png. Run with
 * mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapSurfaceShadow.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ZenreNia activity = Robolectric.buildActivity(ZenreNia.class).setup().get();
        File dir = new File("target/launch");
        dir.mkdirs();
        View window = activity.getWindow().getDecorView();
        Bitmap settings = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(settings));
        write(settings, new File(dir, "settings.png"));

        activity.findViewById(R.id.startButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PokerView view = activity.findViewById(R.id.headsup);
        BitmapSurfaceShadow.BitmapHolder holder =
                (BitmapSurfaceShadow.BitmapHolder) ((BitmapSurfaceShadow) Shadow.extract(view)).getHolder();
        holder.show(view.getWidth(), view.getHeight());
        Thread.sleep(2000);
        synchronized (holder) {
            write(holder.bitmap, new File(dir, "game.png"));
        }
        view.surfaceDestroyed(holder);
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
