/*
 * Gives every test the same device setup. Before each test, the media provider is registered for
 * MediaStore.AUTHORITY, so the app's media queries read the files that media() has just written.
 * Helpers then start activities from intents, follow the intent a screen started, and reach the
 * tabs' grids and rows. The order matters: media files must exist before HomeActivity is built,
 * because its grids are filled when it starts.
 */
package com.ixdavia.app.mygallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.providers.media.MediaStoreProvider;
import com.ixdavia.app.mygallery.adapters.HomePagerAdapter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The media stand-in over files that each test writes, and the steps the device takes between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryTestBase {

    /**
     * Used to grant permissions and to read the package's launch intent.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes a file into external storage, modified at the given time; a .png is a real picture. */
    protected static String media(String name, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        if (name.endsWith(".png")) {
            // A 16x16 all-black PNG, so that image loading yields a real drawable; other names get
            // 64 zero bytes.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            Files.write(file.toPath(), new byte[64]);
        }
        // This time orders the files: the provider sorts by it, and Home lists newest first. The
        // absolute path returned matches the provider's _data column.
        file.setLastModified(modified);
        return file.getAbsolutePath();
    }

    /** Starts the activity that the manifest marks as the launcher. */
    protected Activity launch() throws ClassNotFoundException {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the intent names. */
    protected static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume, so the returned activity is on
        // screen.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Starts the activity that {@code from} has just started, as the device would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, and gives null when none is left;
        // the next line then throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected HomeActivity home() {
        // With both permissions granted up front, HomeActivity asks for none and builds its tabs
        // at once.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The grid of the Images (0) or Videos (1) tab. */
    protected static RecyclerView grid(HomeActivity home, int tab) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // getItem returns the fragment that was added, and getView is null until that fragment has
        // created its view.
        return ((HomePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    /** The picture of a grid row, once the grid is laid out. */
    protected static View row(RecyclerView grid, int position) {
        // Idling first lets a pending layout bind the rows; findViewHolderForAdapterPosition gives
        // null for a row that is not laid out.
        ShadowLooper.idleMainLooper();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.image);
    }

    protected static View mark(RecyclerView grid, int position) {
        // The checkbox is a sibling of the picture in the row layout.
        return ((View) row(grid, position).getParent()).findViewById(R.id.checkbox);
    }
}
