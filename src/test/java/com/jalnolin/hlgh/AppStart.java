package com.jalnolin.hlgh;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (`mvn -B test -Dtest=AppStart`), not a test: it does the host's part of starting the
 * app under Robolectric. The backend stand-in runs and the app's server settings point at it;
 * Robolectric creates the application from the manifest; the activity that the manifest names as
 * launcher is launched, the activities it starts are started in turn while the clock runs for
 * eight seconds, and the screen is drawn to target/start.png. With -Dstart.later=true the device
 * is one where the privacy consent was given on an earlier launch.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.later")) {
            consentGiven();
        }
        launchApp();
        advance(Duration.ofSeconds(8));
        Activity activity = top();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("On top: " + activity.getClass().getName() + "; screenshot: " + file.getAbsolutePath());
    }
}
