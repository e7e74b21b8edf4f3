/*
 * Drives the image and video detail screens the way a user would. Each test writes media files
 * with chosen modification times, opens HomeActivity, taps a grid row, and follows each started
 * intent into the next activity. It then checks the pager position, playback, the options menu and
 * the intent sent back to HomeActivity. Dialogs are answered through the latest AlertDialog, and
 * the main looper is idled after each step so posted work runs.
 */
package com.ixdavia.app.mygallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ixdavia.app.mygallery.adapters.VideoDetailAdapter;
import com.ixdavia.app.mygallery.utils.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DetailTest extends GalleryTestBase {

    @Test
    public void imageOpensAtItsIndexAndBackReturnsIt() throws Exception {
        media("old.png", 1_000_000);
        media("new.png", 2_000_000);
        HomeActivity home = home();
        row(grid(home, 0), 1).performClick();
        ImageDetailActivity detail = follow(home, ImageDetailActivity.class);
        // Idling lets the pager lay out and apply scrollToPosition before its position is read.
        ShadowLooper.idleMainLooper();

        RecyclerView pager = detail.findViewById(R.id.rv);
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        ImageView image = pager.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        // The picture arrives after the first layout. This polls up to 250 times at 20 ms, about 5
        // seconds, idling the looper each time so that work posted to the main thread runs.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());

        detail.onBackPressed();
        home = follow(detail, HomeActivity.class);
        // The index of the page on screen comes back in the intent, and the Images tab (0) stays
        // current.
        assertEquals(1, home.getIntent().getIntExtra(Utility.EXTRA_IMAGE_FILE_INDEX, -1));
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void videoPlaysAndBackReturnsToTheVideosTab() throws Exception {
        media("old.mp4", 1_000_000);
        String newest = media("new.mp4", 2_000_000);
        VideoDetailActivity detail = openFirstVideo(home());

        VideoView video = videoView(detail);
        assertEquals(newest, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        detail.onBackPressed();
        HomeActivity home = follow(detail, HomeActivity.class);
        // Back from a video lands on the Videos tab, index 1.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void repeatTogglesLoopingAndItsTitle() throws Exception {
        media("clip.mp4", 1_000_000);
        VideoDetailActivity detail = openFirstVideo(home());
        Menu menu = optionsMenu(detail);
        VideoDetailAdapter adapter = (VideoDetailAdapter) ((RecyclerView) detail.findViewById(R.id.rv)).getAdapter();

        menu.performIdentifierAction(R.id.option_loop, 0);
        assertTrue(adapter.getLoop());
        assertEquals("No-repeat", menu.findItem(R.id.option_loop).getTitle());

        menu.performIdentifierAction(R.id.option_loop, 0);
        assertFalse(adapter.getLoop());
        assertEquals("Repeat", menu.findItem(R.id.option_loop).getTitle());
    }

    @Test
    public void shareOffersTheVideo() throws Exception {
        String clip = media("clip.mp4", 1_000_000);
        VideoDetailActivity detail = openFirstVideo(home());

        optionsMenu(detail).performIdentifierAction(R.id.option_share, 0);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(clip)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksForPermissionThenConfirmation() throws Exception {
        File oldest = new File(media("old.mp4", 1_000_000));
        File newest = new File(media("new.mp4", 2_000_000));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        VideoDetailActivity detail = openFirstVideo(home);
        RecyclerView pager = detail.findViewById(R.id.rv);
        Menu menu = optionsMenu(detail);

        menu.performIdentifierAction(R.id.option_delete, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Delivers the system's answer by hand, since Robolectric shows no permission dialog; the
        // confirmation dialog then follows.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Cancelling leaves the file and both pages in place.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(newest.exists());
        assertEquals(2, pager.getAdapter().getItemCount());

        // With WRITE now granted, delete goes straight to the dialog without a new permission
        // request.
        menu.performIdentifierAction(R.id.option_delete, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(newest.exists());
        // The deleted newest video's page is removed, leaving old.mp4 as the only page.
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());

        // A file already gone is not dropped from the pager.
        assertTrue(oldest.delete());
        menu.performIdentifierAction(R.id.option_delete, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The count stays 1 and the failure toast is shown.
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals("Video could not be deleted", ShadowToast.getTextOfLatestToast());

        // Once the last video is deleted no page is visible: share, delete and repeat do nothing.
        assertTrue(oldest.createNewFile());
        menu.performIdentifierAction(R.id.option_delete, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        // The recreated old.mp4 is deleted this time, emptying the pager.
        assertEquals(0, pager.getAdapter().getItemCount());
        shadowOf(detail).clearNextStartedActivities();
        menu.performIdentifierAction(R.id.option_share, 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
        menu.performIdentifierAction(R.id.option_delete, 0);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Video could not be deleted", ShadowToast.getTextOfLatestToast());
        // There is no assertion here; the test passes as long as the repeat tap on an empty pager
        // throws nothing.
        menu.performIdentifierAction(R.id.option_loop, 0);
    }

    /**
     * Row 0 of the Videos tab is the newest video; idling lets the detail pager lay out its first
     * page.
     */
    private VideoDetailActivity openFirstVideo(HomeActivity home) {
        row(grid(home, 1), 0).performClick();
        VideoDetailActivity detail = follow(home, VideoDetailActivity.class);
        ShadowLooper.idleMainLooper();
        return detail;
    }

    private static VideoView videoView(VideoDetailActivity detail) {
        // Child 0 is the first laid-out page, which is the one on screen after openFirstVideo.
        return ((RecyclerView) detail.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.videoView);
    }

    /** The options menu as the action bar holds it. */
    private static Menu optionsMenu(VideoDetailActivity detail) {
        return ((Toolbar) detail.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    private static void answer(int button) {
        // Fails with a ClassCastException or NullPointerException if no AlertDialog was shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        // The click alone must dismiss the dialog.
        assertFalse(dialog.isShowing());
    }
}
