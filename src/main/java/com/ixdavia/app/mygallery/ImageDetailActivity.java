/*
 * Builds a horizontal RecyclerView over the image paths from Utility, with a PagerSnapHelper so
 * each swipe settles on one whole image, and scrolls it to the index HomeActivity sent. The
 * layoutManager field is kept so that goBack can read which page is on screen and send that index
 * back in a new HomeActivity intent before finishing. Back and the up arrow both take this path.
 */
package com.ixdavia.app.mygallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.ixdavia.app.mygallery.adapters.ImageDetailAdapter;
import com.ixdavia.app.mygallery.utils.Utility;

/**
 * Full-screen horizontal pager with one image per page. It returns its position to HomeActivity.
 */
public class ImageDetailActivity extends MainActivity {

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.goFullScreen(this);

        setContentView(R.layout.activity_image_detail);
        enableBackButton();

        RecyclerView rv = findViewById(R.id.rv);
        // The list's own size does not change with its items, so RecyclerView can skip
        // re-measuring when the adapter changes.
        rv.setHasFixedSize(true);
        new PagerSnapHelper().attachToRecyclerView(rv);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);

        // The index is a position in the same list that the Images tab shows.
        rv.setAdapter(new ImageDetailAdapter(Utility.getAllShownImagesPath(this), this));
        // Without the extra, the pager opens at index 0.
        rv.scrollToPosition(getIntent().getIntExtra(Utility.EXTRA_IMAGE_FILE_INDEX, 0));
    }

    public void goBack() {
        Intent intent = new Intent(ImageDetailActivity.this, HomeActivity.class);
        // This is RecyclerView.NO_POSITION (-1) when no page is fully visible, for example
        // mid-swipe, and HomeActivity then receives -1.
        intent.putExtra(Utility.EXTRA_IMAGE_FILE_INDEX, layoutManager.findFirstCompletelyVisibleItemPosition());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
