/*
 * Lists videos as thumbnail cells. The list comes from Utility.getAllShownVideosPath, or, when the
 * adapter is built with isFromInternalMemory true, holds one entry made from an empty string and
 * false. A tap toggles selection while isActionModeStarted is set. Otherwise a tap opens
 * VideoDetailActivity with the tapped index and the internal-memory flag, then finishes the
 * current activity. A long press always toggles selection. Toggles go to the FileSelectedListener
 * and redraw every row, so each checkbox follows its model's isSelected flag.
 */
package com.ixdavia.app.mygallery.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavia.app.mygallery.R;
import com.ixdavia.app.mygallery.VideoDetailActivity;
import com.ixdavia.app.mygallery.interfaces.FileSelectedListener;
import com.ixdavia.app.mygallery.models.FileModel;
import com.ixdavia.app.mygallery.utils.Utility;

import java.util.ArrayList;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.VideoViewHolder>{

    private ArrayList<FileModel> videos;
    private Activity context;
    /**
     * Set by the constructor and sent with each detail launch, alongside the tapped index.
     */
    private boolean isFromInternalMemory;
    /**
     * Must be set before any click or long click, since both handlers call it without a null
     * check.
     */
    FileSelectedListener fileSelectedListener;
    public boolean isActionModeStarted;

    public boolean isFromInternalMemory() {
        return isFromInternalMemory;
    }

    public void setFromInternalMemory(boolean fromInternalMemory) {
        isFromInternalMemory = fromInternalMemory;
    }

    public void setFileSelectedListener(FileSelectedListener fileSelectedListener)
    {
        this.fileSelectedListener = fileSelectedListener;
    }

    public VideosAdapter(Activity localContext, boolean isFromInternalMemory) {
        context = localContext;
        setFromInternalMemory(isFromInternalMemory);
        isActionModeStarted = false;
        // With isFromInternalMemory true, getItemCount returns 1. Otherwise this empty list is
        // replaced by whatever Utility returns.
        videos = new ArrayList<>();

        if (isFromInternalMemory){
            videos.add(new FileModel("", false));
        }
        else
            videos = Utility.getAllShownVideosPath(context);

    }

    @Override
    @NonNull
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_image_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, final int position) {

        // createVideoThumbnail returns null when it cannot read the file, which leaves the cell
        // without a bitmap.
        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videos.get(position).fileName, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        holder.imageView.setImageBitmap(bMap);

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                videos.get(position).isSelected = !videos.get(position).isSelected;
                fileSelectedListener.onSelected(videos.get(position));
                notifyDataSetChanged();
                // Returning true consumes the long press, so the click handler does not also
                // toggle the same item back.
                return true;
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isActionModeStarted) {
                    videos.get(position).isSelected = !videos.get(position).isSelected;
                    fileSelectedListener.onSelected(videos.get(position));
                    // A full refresh rebinds every row, so the checkbox visibility set at the end
                    // of onBindViewHolder matches the toggled flag.
                    notifyDataSetChanged();
                }
                else {

                    Intent intent = new Intent(context, VideoDetailActivity.class);
                    intent.putExtra(Utility.EXTRA_IS_FROM_INTERNAL_MEMORY, isFromInternalMemory());
                    intent.putExtra(Utility.EXTRA_VIDEO_FILE_INDEX, position);
                    context.startActivity(intent);
                    context.finish();
                }

            }
        });

        if (videos.get(position).isSelected) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Clears every selection flag and redraws, so all checkboxes hide. isActionModeStarted is left
     * for the owner to reset.
     */
    public void resetData(){
        for(int i = 0; i < videos.size(); i++)
        {
            videos.get(i).isSelected = false;
        }
        notifyDataSetChanged();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, checkbox;

        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
