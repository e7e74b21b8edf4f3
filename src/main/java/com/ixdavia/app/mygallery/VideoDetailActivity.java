/*
 * Shows every video full screen in a horizontal RecyclerView, snapped one page at a time and
 * starting at the index from the intent. Share, delete and back all treat the first completely
 * visible item as the current video. Delete checks write permission, asks for confirmation,
 * removes the MediaStore row matching the file path, and then removes the entry from the list it
 * shares with the adapter. Loop flips a flag on the adapter and installs a completion listener on
 * the on-screen VideoView. Back reopens HomeActivity with the current index so the Videos tab is
 * shown.
 */
package com.ixdavia.app.mygallery;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixdavia.app.mygallery.adapters.VideoDetailAdapter;
import com.ixdavia.app.mygallery.models.FileModel;
import com.ixdavia.app.mygallery.utils.Utility;

import java.io.File;
import java.util.ArrayList;

public class VideoDetailActivity extends MainActivity {

    /**
     * The same list object is held by the adapter, so any removal here must be followed by a
     * notify call.
     */
    private ArrayList<FileModel> videos;
    private RecyclerView rv;
    private int videoIndex;
    private VideoDetailAdapter videoDetailAdapter;
    private LinearLayoutManager layoutManager;
    private Menu menu;

    /**
     * Its title is flipped between "Repeat" and "No-repeat". It stays null until
     * onCreateOptionsMenu runs.
     */
    private MenuItem optionLoop;

    private final int PERMISSION_EXTERNAL_STORAGE = 565;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView so the window is full screen from the start.
        Utility.goFullScreen(this);

        setContentView(R.layout.activity_video_detail);
        enableBackButton();

        videos = new ArrayList<>();

        if (getIntent() != null) {
            rv = findViewById(R.id.rv);
            rv.setHasFixedSize(true);

            // Snapping leaves one page fully on screen when scrolling stops, which lets
            // findFirstCompletelyVisibleItemPosition serve as the current index.
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rv);

            layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(layoutManager);

            // Defaults to 0, the first video, when the extra is missing.
            videoIndex = getIntent().getIntExtra(Utility.EXTRA_VIDEO_FILE_INDEX, 0);
            videos = Utility.getAllShownVideosPath(this);
            videoDetailAdapter = new VideoDetailAdapter(videos, this);
            videoDetailAdapter.setSelectedIndex(videoIndex);
            rv.setAdapter(videoDetailAdapter);

            // The adapter is told the start index and the list is scrolled to it, so that video is
            // on screen when the activity opens.
            rv.scrollToPosition(videoIndex);
        }
    }

    public void goBack() {
        Intent intent = new Intent(VideoDetailActivity.this, HomeActivity.class);
        // Returns -1 mid-swipe or when no video is left. HomeActivity treats -1 as no video index
        // and stays on the Images tab.
        intent.putExtra(Utility.EXTRA_VIDEO_FILE_INDEX, layoutManager.findFirstCompletelyVisibleItemPosition());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Mirrors the delete path: the confirmation dialog opens only after the write permission
        // is granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                requestCode == PERMISSION_EXTERNAL_STORAGE)
            confirmDeleteFile();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The action bar is hidden in landscape and shown in portrait. Other orientation values
        // change nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().show();
                }
                break;
        }
    }

    private void confirmDeleteFile() {
        new AlertDialog.Builder(this)
                .setMessage("Delete this video?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is read when "Yes" is tapped, so a swipe made while the
                        // dialog is open changes which video is targeted.
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        // No page is fully visible (-1) once the last video is deleted.
                        int deleted = position < 0 ? 0 : getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.MediaColumns.DATA + "=?", new String[]{videos.get(position).fileName});
                        // delete returns the number of rows removed. It is 0 when no row has that
                        // path, or when position was negative and no delete was made.
                        if (deleted > 0) {
                            // The adapter holds this same list.
                            videos.remove(position);
                            // Example: deleting index 2 of 5 shifts items 3 and 4 down to 2 and 3
                            // and animates the gap.
                            videoDetailAdapter.notifyItemRemoved(position);
                            Utility.showSuccess(VideoDetailActivity.this, "Video deleted");
                        } else {
                            Utility.showError(VideoDetailActivity.this, "Video could not be deleted");
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                goBack();
                break;
            case R.id.option_share:
                // -1 while no page is fully visible, during a swipe or once no video is left.
                int sharePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (sharePosition < 0)
                    break;
                Uri videoUri = Uri.fromFile(new File(videos.get(sharePosition).fileName));
                Intent shareIntent = new Intent(Intent.ACTION_SEND, videoUri);
                shareIntent.setDataAndType(videoUri, "video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                // The chooser lets the user pick the receiving app for the single video URI.
                startActivity(Intent.createChooser(shareIntent, "Share video using"));
                break;
            case R.id.option_delete:
                // On M and above, confirmDeleteFile runs only once WRITE_EXTERNAL_STORAGE is
                // granted. Otherwise it runs from onRequestPermissionsResult. Below M the
                // permission is granted at install.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        confirmDeleteFile();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_EXTERNAL_STORAGE);
                    }
                } else {
                    confirmDeleteFile();
                }
                break;

            case R.id.option_loop:
                // No page is on screen once the last video is deleted.
                if (rv.getChildCount() == 0)
                    break;
                // Flips the flag that both the adapter and the completion listener below read.
                videoDetailAdapter.setLoop(!videoDetailAdapter.getLoop());
                // Takes the first attached child as the current page; with one page snapped in
                // view, that is the video shown.
                View view = rv.getChildAt(0);
                VideoDetailAdapter.VideoDetailViewHolder videoDetailViewHolder = (VideoDetailAdapter.VideoDetailViewHolder) rv.getChildViewHolder(view);
                // The flag is read again at completion time, so turning loop off stops the
                // restarts without removing the listener.
                videoDetailViewHolder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (videoDetailAdapter.getLoop())
                            mp.start();
                    }
                });
                // The title names the mode a tap will switch to: "No-repeat" while looping is on.
                if (optionLoop != null) {
                    if (videoDetailAdapter.getLoop()) {
                        optionLoop.setTitle("No-repeat");
                    } else {
                        optionLoop.setTitle("Repeat");
                    }

                }

        }

        // Every item is reported as handled, including ids the switch does not match.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_detail_video, menu);
        this.menu = menu;

        // Taken by index, so the loop item must stay first in menu_detail_video.
        optionLoop = menu.getItem(0);

        return true;
    }
}
