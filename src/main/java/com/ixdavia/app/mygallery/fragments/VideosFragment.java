/*
 * Shows video entries in a two-column scrolling grid, built the same way as the image fragment.
 * setActivity, setFileSelectedListener and setVideoIndex must all be called before onCreateView,
 * which uses them to build the VideosAdapter, give it the selection callback and choose the first
 * scroll position. Each view creation replaces the public adapter field with a new instance.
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
import com.ixdavia.app.mygallery.adapters.VideosAdapter;
import com.ixdavia.app.mygallery.interfaces.FileSelectedListener;

public class VideosFragment extends Fragment {

    public VideosAdapter videosAdapter;
    private View rootView;
    private Activity activity;
    /**
     * Grid position to open at; -1 leaves the list at the top, and the unset default of 0 does the
     * same.
     */
    private int videoIndex;
    FileSelectedListener fileSelectedListener;

    public void setFileSelectedListener(FileSelectedListener fileSelectedListener) {
        this.fileSelectedListener = fileSelectedListener;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_videos_fragment, container, false);
        // Uses the stored activity, not getActivity(), so a null here comes from a missing
        // setActivity call.
        videosAdapter = new VideosAdapter(activity, false);
        videosAdapter.setFileSelectedListener(fileSelectedListener);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videosAdapter);
        // Example: an index of 3 brings the fourth video into view.
        if (videoIndex != -1)
            recyclerView.scrollToPosition(videoIndex);
        return rootView;
    }

}
