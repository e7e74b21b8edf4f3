/*
 * Runs the app on a Robolectric device as a test. It copies a folder's files into external
 * storage, starts the launcher activity and keeps following each started intent, so a login screen
 * with no password hands over to HomeActivity. The screen it ends on is printed as visible texts
 * and grid sizes, then drawn in native graphics mode into a PNG.
 */
package com.ixdavia.app.mygallery;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: mvn -B test -Dtest=LaunchApp -Dmedia=FOLDER. FOLDER's files become the device's
 * external storage; the app starts from its launcher activity and the screen it ends on is printed
 * and saved to target/screenshots/launch.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends GalleryTestBase {

    @Test
    public void start() throws Exception {
        // The folder comes from -Dmedia and defaults to "media" in the working directory.
        // listFiles gives null if it does not exist, and then storage stays empty.
        File[] media = new File(System.getProperty("media", "media")).listFiles();
        if (media != null) {
            for (File file : media) {
                // Files.copy copies a directory as an empty one, so only the top-level files
                // arrive. COPY_ATTRIBUTES keeps their modification times, which set the order the
                // app lists them in.
                Files.copy(file.toPath(), new File(Environment.getExternalStorageDirectory(), file.getName()).toPath(),
                        StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Granting both permissions first keeps the app from stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity activity = launch();
        // Each screen's first started intent is built in turn until a screen starts nothing; later
        // intents from an earlier screen are not followed.
        for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
             intent = shadowOf(activity).getNextStartedActivity()) {
            activity = start(intent);
        }
        // Idling runs posted work and layout so the final screen is drawn with its content.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen: " + activity.getClass().getSimpleName());
        print(screen);

        // The qualifiers give a 360x640 dp screen at xhdpi, 2 px per dp, and the bitmap takes the
        // decor view's pixel size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/launch.png");
        // The path is relative to the working directory; mkdirs creates target/screenshots if it
        // is missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // An invisible or gone view is skipped with its whole subtree, so only what is on screen
        // is printed, depth first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() instanceof GridLayoutManager) {
            System.out.println("  grid: " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
