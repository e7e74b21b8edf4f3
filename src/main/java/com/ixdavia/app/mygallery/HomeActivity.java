/*
 * Shows the device's images and videos in two tabs of a ViewPager, built only once read-storage
 * permission is held, next to a left drawer with a single menu entry. Both fragments report
 * selection changes through one shared FileSelectedListener, which keeps selectedFiles and starts
 * or ends a contextual action mode. Sharing sends every selected path in one ACTION_SEND_MULTIPLE
 * intent. Ending the mode clears the selection and resets both adapters. Image and video indices
 * passed in the launching intent are forwarded to the fragments, and a video index opens the
 * Videos tab.
 */
package com.ixdavia.app.mygallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixdavia.app.mygallery.adapters.HomePagerAdapter;
import com.ixdavia.app.mygallery.adapters.LeftMenuAdapter;
import com.ixdavia.app.mygallery.enums.LeftMenuItems;
import com.ixdavia.app.mygallery.fragments.ImagesFragment;
import com.ixdavia.app.mygallery.fragments.VideosFragment;
import com.ixdavia.app.mygallery.interfaces.FileSelectedListener;
import com.ixdavia.app.mygallery.models.FileModel;
import com.ixdavia.app.mygallery.models.LeftMenuModel;
import com.ixdavia.app.mygallery.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends MainActivity implements ActionMode.Callback {

    /**
     * Non-null exactly while the contextual mode is open. The listener uses it to decide whether
     * to start the mode, and onDestroyActionMode sets it back to null.
     */
    ActionMode actionMode;
    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private final int PERMISSION_EXTERNAL_STORAGE = 565;


    /**
     * -1 means the intent carried no index. Both values are passed to the fragments unchanged, and
     * a videoIndex other than -1 switches the pager to the Videos tab.
     */
    private int imageIndex = -1;
    private int videoIndex = -1;

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private ImagesFragment imagesFragment;
    private VideosFragment videosFragment;

    /**
     * Paths of the items currently selected in either tab, in selection order. They become the
     * share URIs, and the list is replaced with an empty one when the mode ends.
     */
    ArrayList<String> selectedFiles = new ArrayList<>();

    /**
     * Both fragments call this each time an item's selection flips, so one list and one action
     * mode cover images and videos together.
     */
    FileSelectedListener fileSelectedListener = new FileSelectedListener() {
        @Override
        public void onSelected(FileModel fileModel) {
            if (fileModel.isSelected) {
                selectedFiles.add(fileModel.fileName);    //add item in array list
            } else {
                selectedFiles.remove(fileModel.fileName);   //remove item in array list
            }

            // The first toggle starts the mode and tells both adapters about it. This needs
            // showImages to have run, because both fragments are dereferenced here.
            if (actionMode == null) {
                actionMode = startActionMode(HomeActivity.this);
                imagesFragment.imageAdapter.isActionModeStarted = true;
                videosFragment.videosAdapter.isActionModeStarted = true;
            }
            if (actionMode != null) {
                // Example: selecting two files sets the title to "2". Deselecting both brings the
                // size to 0, so the mode finishes and onDestroyActionMode resets everything.
                if (selectedFiles.size() == 0) {
                    actionMode.setTitle("");
                    actionMode.finish();
                } else {
                    actionMode.setTitle("" + selectedFiles.size());
                }

            }
        }
    };

    // left menu drawer and items
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private RecyclerView leftMenuRV;
    private List<LeftMenuModel> leftMenuItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // On M and above the tabs are built only once READ_EXTERNAL_STORAGE is granted. If it is
        // not yet granted, showImages runs later from onRequestPermissionsResult. Below M the
        // permission is granted at install.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showImages();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_EXTERNAL_STORAGE);
            }
        } else {
            showImages();
        }


        //region HANDLE LEFT DRAWER AND ITS ITEMS CLICK
        mDrawerLayout = findViewById(R.id.drawer_layout);

        leftMenuRV = findViewById(R.id.left_menu);
        // Content changes do not resize the list, so RecyclerView can skip relayout of its own
        // bounds.
        leftMenuRV.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        leftMenuRV.setLayoutManager(llm);

        // Must run before the adapter is created, because the adapter is handed leftMenuItems.
        setLeftMenuItems();
        LeftMenuAdapter leftMenuAdapter = new LeftMenuAdapter(leftMenuItems, leftMenuItemClickListener);
        leftMenuRV.setAdapter(leftMenuAdapter);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        // Needs mDrawerLayout assigned first, since the toggle is attached to it.
        setupDrawer();
        //endregion
    }

    /**
     * Ties the action bar home button to the drawer. Opening or closing the drawer rebuilds the
     * options menu through invalidateOptionsMenu, and syncState makes the indicator match the
     * drawer's current state.
     */
    public void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public View.OnClickListener leftMenuItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The row's adapter position is compared with the enum value. Only the change-password
            // row is handled: it opens ChangePasswordActivity and finishes this screen.
            int position =  leftMenuRV.getChildLayoutPosition(view);

            if(position == LeftMenuItems.CHANGE_PASSWORD.getItem())
            {
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                finish();
            }
        }
    };

    /**
     * Rows are matched by position, so the order of entries here must line up with the positions
     * LeftMenuItems reports.
     */
    public void setLeftMenuItems() {
        leftMenuItems = new ArrayList<>();
        leftMenuItems.add(new LeftMenuModel(R.drawable.icon_security, "Change Password"));
    }

    /**
     * Each call creates new fragments and a new adapter, so the pager is rebuilt from scratch.
     */
    private void showImages() {
        viewPager = findViewById(R.id.viewpager);
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());

        if (getIntent() != null) {
            // Both default to -1 when the extra is absent.
            imageIndex = getIntent().getIntExtra(Utility.EXTRA_IMAGE_FILE_INDEX, -1);
            videoIndex = getIntent().getIntExtra(Utility.EXTRA_VIDEO_FILE_INDEX, -1);
        }

        //  ADD IMAGES AND VIDEOS FRAGMENT
        imagesFragment = new ImagesFragment();
        // Each fragment receives the activity, its start index and the shared listener before it
        // is added to the pager.
        imagesFragment.setActivity(this);
        imagesFragment.setImageIndex(imageIndex);
        imagesFragment.setFileSelectedListener(fileSelectedListener);

        videosFragment = new VideosFragment();
        videosFragment.setActivity(this);
        videosFragment.setVideoIndex(videoIndex);
        videosFragment.setFileSelectedListener(fileSelectedListener);

        // The order of these calls sets the tab positions: Images is 0 and Videos is 1, which
        // setCurrentItem(1) below relies on.
        adapter.addFragment(imagesFragment, "Images");
        adapter.addFragment(videosFragment, "Videos");
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Example: returning from VideoDetailActivity with index 3 opens the Videos tab. Index -1
        // leaves Images showing.
        if(videoIndex != -1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested. If it is
        // denied, the pager stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                requestCode == PERMISSION_EXTERNAL_STORAGE)
            showImages();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Uses the video detail menu as the contextual menu. Only its share item is handled in
        // onActionItemClicked.
        mode.getMenuInflater().inflate(R.menu.menu_detail_video, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu needed no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.option_share:
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                share.putExtra(Intent.EXTRA_SUBJECT, "Share via");
                share.setType("*/*");

                ArrayList<Uri> files = new ArrayList<>();
                for (int i = 0; i < selectedFiles.size(); i++) {
                    File file = new File(selectedFiles.get(i));
                    Uri uri = Uri.fromFile(file);
                    files.add(uri);
                }
                share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                startActivity(share);
                // Finishing the mode triggers onDestroyActionMode, which empties the selection
                // after the share intent has been started.
                actionMode.setTitle("");
                actionMode.finish();
                return true;
            default:
                // Any other item is reported as not handled.
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        // Both adapters drop their action-mode flag and clear their selection state, so the next
        // tap starts a fresh mode.
        selectedFiles = new ArrayList<>();
        imagesFragment.imageAdapter.isActionModeStarted = false;
        imagesFragment.imageAdapter.resetData();
        videosFragment.videosAdapter.isActionModeStarted = false;
        videosFragment.videosAdapter.resetData();
    }

    private void goBack() {
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the drawer toggle consumes options items; it returns false for anything else.
        return mDrawerToggle.onOptionsItemSelected(item);
    }
}
