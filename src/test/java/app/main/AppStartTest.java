/*
 * Starts the launcher activity over the stub media provider, walks its visible view tree for
 * texts, prints them and checks that the app name is shown. It then draws the decor view into a
 * bitmap and writes it as target/start.png, printing the path, so the first screen can be
 * inspected after a run.
 */
package app.main;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.media.MediaStoreProvider;

/** The start: the launcher as a user first sees it, its texts printed and a screenshot written. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsLauncher() throws Exception {
        // The stub provider is registered before the activity is created, so any media query at
        // startup reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        // visible() attaches the window so the decor view is measured and laid out; createBitmap
        // below throws on a zero width or height.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("screen: " + text);
        }
        assertTrue(texts.contains(activity.getString(
                photoeditor.effect.backgroundchanger.backgrounderaser.R.string.app_name)));

        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start.png");
        // The path is relative to the working directory, so the target folder is created there
        // first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first walk that skips every non-visible view together with its whole subtree, so text
     * inside GONE or INVISIBLE containers is never collected; empty TextViews are skipped too.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
