/*
 * Checks HomeActivity's tabs and selection through its grids. Media are written with interleaved
 * modification times so each tab's order can be seen. Permission is either granted up front
 * through home() or left ungranted so the request path runs. Selection is driven by long-press and
 * taps and read back from selectedFiles and actionMode, and the drawer test follows HomeActivity
 * into ChangePasswordActivity.
 */
package com.ixdavia.app.mygallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class HomeActivityTest extends GalleryTestBase {

    @Test
    public void tabsListTheirOwnFilesNewestFirst() throws Exception {
        String oldImage = media("old.png", 1_000_000);
        String newImage = media("new.png", 3_000_000);
        String oldVideo = media("old.mp4", 2_000_000);
        // Times interleave across kinds (image 1, video 2, image 3, video 4), so each tab must
        // sort only its own files: newest first, without the other kind.
        String newVideo = media("new.mp4", 4_000_000);
        HomeActivity home = home();

        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
        RecyclerView images = grid(home, 0);
        RecyclerView videos = grid(home, 1);
        assertEquals(2, images.getAdapter().getItemCount());
        assertEquals(2, videos.getAdapter().getItemCount());

        // Selecting the rows in grid order lists their files in that order.
        row(images, 0).performLongClick();
        row(images, 1).performClick();
        row(videos, 0).performClick();
        row(videos, 1).performClick();
        // selectedFiles keeps the order of selection, which here is grid order across both tabs.
        assertEquals(Arrays.asList(newImage, oldImage, newVideo, oldVideo), home.selectedFiles);
    }

    @Test
    public void asksForStorageAndBuildsTabsOnceGranted() throws Exception {
        media("photo.png", 1_000_000);
        // Built without any granted permission, so Home must request READ_EXTERNAL_STORAGE and
        // leave the pager without an adapter.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewpager);

        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        assertNull(pager.getAdapter());

        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial builds nothing.
        assertNull(pager.getAdapter());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the tabs are built; idling lays out the grid so its one image is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, grid(home, 0).getAdapter().getItemCount());
    }

    @Test
    public void longPressStartsSelectionAndLastDeselectEndsIt() throws Exception {
        media("photo.png", 1_000_000);
        media("clip.mp4", 2_000_000);
        HomeActivity home = home();
        RecyclerView images = grid(home, 0);
        RecyclerView videos = grid(home, 1);

        // A long press starts the action mode with the count "1" as its title and shows the row's
        // checkbox.
        row(images, 0).performLongClick();
        assertEquals("1", home.actionMode.getTitle());
        assertEquals(View.VISIBLE, mark(images, 0).getVisibility());

        // During the mode, a plain tap toggles selection, even across tabs; the title tracks the
        // count, 1 to 2 and back.
        row(videos, 0).performClick();
        assertEquals("2", home.actionMode.getTitle());
        row(images, 0).performClick();
        assertEquals("1", home.actionMode.getTitle());
        assertEquals(View.GONE, mark(images, 0).getVisibility());

        row(videos, 0).performClick();
        // Deselecting the last file ends the mode and clears the field.
        assertNull(home.actionMode);
        assertEquals(View.GONE, mark(videos, 0).getVisibility());
        // With the mode over, a tap opens the file again instead of selecting it.
        row(images, 0).performClick();
        assertEquals(ImageDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsEverySelectedFile() throws Exception {
        String image = media("photo.png", 1_000_000);
        String video = media("clip.mp4", 2_000_000);
        HomeActivity home = home();
        row(grid(home, 0), 0).performLongClick();
        row(grid(home, 1), 0).performClick();

        // The share item sends every selected file as one SEND_MULTIPLE intent, in selection
        // order, then ends the mode and empties the selection.
        home.actionMode.getMenu().performIdentifierAction(R.id.option_share, 0);

        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(new File(image)), Uri.fromFile(new File(video))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertNull(home.actionMode);
        assertTrue(home.selectedFiles.isEmpty());
    }

    @Test
    public void drawerRowOpensChangePassword() {
        HomeActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);

        // Clicking the home item opens the left drawer.
        shadowOf(home).clickMenuItem(android.R.id.home);
        // The drawer slides in over a second of frames; each frame asks it to scroll on.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One explicit scroll step after the second of frames lets the drawer settle fully open.
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        RecyclerView menu = home.findViewById(R.id.left_menu);
        // The first row of the left menu starts ChangePasswordActivity, and Home finishes itself.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        follow(home, ChangePasswordActivity.class);
        assertTrue(home.isFinishing());
    }
}
