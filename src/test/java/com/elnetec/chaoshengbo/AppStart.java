package com.elnetec.chaoshengbo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elnetec.chaoshengbo.activity.LauncherActivity;
import com.elnetec.chaoshengbo.activity.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host driver (README): starts the backend stand-in on loopback (AppTestBase),
 * fires the launcher intent, lets the splash run on into MainTabActivity, and for each screen it
 * reaches prints the visible text and writes a PNG under target/start/. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTestBase {
    private int shot;

    private void show(String name, View root) throws Exception {
        System.out.println("===== " + name + " =====");
        System.out.print(visibleText(root));
        File dir = new File("target/start");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(" + png.getPath() + ")");
    }

    @Test
    public void start() throws Exception {
        // a returning user: the first run's guide is shown by the tests
        RuntimeEnvironment.getApplication().getSharedPreferences("lottery", 0).edit()
                .putInt(LauncherActivity.KEY_VERSION_CODE, 1).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launcher).setup().get();
        waitFor(() -> ((android.widget.TextView) splash.findViewById(R.id.time_go)).length() > 0, 5000);
        show("LauncherActivity", splash.getWindow().getDecorView());
        waitFor(splash::isFinishing, 10000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        for (int tab : new int[]{2, 0, 1, 3, 4}) {
            main.mTabHost.setCurrentTab(tab);
            waitFor(() -> false, 1500);
            Activity shown = main.getCurrentActivity();
            show("MainTabActivity-tab" + tab + "-" + (shown == null ? "" : shown.getClass().getSimpleName()),
                    main.getWindow().getDecorView());
        }
    }
}
