/*
 * Shows image entries in a two-column scrolling grid. The host must call setActivity,
 * setFileSelectedListener and setImageIndex before the view is created, because onCreateView reads
 * all three to build the ImageAdapter, give it the listener and pick the first scroll position. A
 * new adapter is made each time the view is created, and the public field always points at the
 * latest one.
 */
package com.ixdavia.app.mygallery.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdavia.app.mygallery.R;
import com.ixdavia.app.mygallery.adapters.ImageAdapter;
import com.ixdavia.app.mygallery.interfaces.FileSelectedListener;

public class ImagesFragment extends Fragment {
    public ImageAdapter imageAdapter;
    private View rootView;
    private Activity activity;
    /**
     * Position to scroll to on first display; -1 skips scrolling, and the unset default of 0 also
     * starts at the top.
     */
    private int imageIndex;
    FileSelectedListener fileSelectedListener;


    public void setFileSelectedListener(FileSelectedListener fileSelectedListener) {
        this.fileSelectedListener = fileSelectedListener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_images_fragment, container, false);
        // Built from the stored activity rather than getActivity(), so setActivity must come
        // first.
        imageAdapter = new ImageAdapter(activity);
        imageAdapter.setFileSelectedListener(fileSelectedListener);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
        // Example: an index of 5 scrolls the sixth item into view.
        if (imageIndex != -1)
            recyclerView.scrollToPosition(imageIndex);
        return rootView;
    }
}
