/*
 * Binds a caller-supplied list of video files to pages that each hold a VideoView with its own
 * MediaController. When a page is bound, it starts playing only if its position equals the
 * selected index. The loop flag decides whether a finished video restarts. setSelectedIndex and
 * setLoop only store values: the index takes effect at the next bind, while the loop flag is read
 * each time a video ends.
 */
package com.ixdavia.app.mygallery.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixdavia.app.mygallery.R;
import com.ixdavia.app.mygallery.models.FileModel;

import java.util.ArrayList;

public class VideoDetailAdapter extends RecyclerView.Adapter<VideoDetailAdapter.VideoDetailViewHolder> {

    private ArrayList<FileModel> videos;
    private Context context;
    /**
     * Starts at -1, which matches no position, so nothing plays until setSelectedIndex is called
     * and the row is rebound.
     */
    private int selectedIndex;
    private boolean isLoop;

    public void setSelectedIndex(int index)
    {
        selectedIndex = index;
    }

    public VideoDetailAdapter(ArrayList<FileModel> videos, Context context) {
        this.videos = videos;
        this.context = context;
        selectedIndex = -1;
        isLoop = false;
    }

    @Override
    @NonNull
    public VideoDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_video_detail, parent, false);
        return new VideoDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoDetailViewHolder holder, int position) {
        holder.videoView.setVideoPath(videos.get(position).fileName);
        // VideoView.seekTo takes milliseconds, so each bound video is positioned 100 ms in before
        // any playback.
        holder.videoView.seekTo(100);

        if (selectedIndex == position)
            holder.videoView.start();

        holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Read at completion time rather than at bind time, so setLoop also affects videos
                // that are already playing.
                if (isLoop)
                {
                    mp.start();
                }
            }
        });

    }

    public void setLoop(boolean isLoop)
    {
        this.isLoop = isLoop;
    }

    public boolean getLoop(){return isLoop;}
    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoDetailViewHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;

        public VideoDetailViewHolder(View itemView) {
            super(itemView);
            videoView = itemView.findViewById(R.id.videoView);
            videoView.setMediaController(new MediaController(context));
        }
    }
}
