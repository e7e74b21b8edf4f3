/*
 * Binds a caller-supplied list of files to full-size image pages and loads each path with Glide
 * into the row's ImageView. The constructor keeps the caller's list reference, so changes the
 * caller makes to it show up after the adapter is notified.
 */
package com.ixdavia.app.mygallery.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavia.app.mygallery.R;
import com.ixdavia.app.mygallery.models.FileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.ArrayList;

public class ImageDetailAdapter extends RecyclerView.Adapter<ImageDetailAdapter.ImageDetailViewHolder> {


    private ArrayList<FileModel> images;
    private Context context;

    public ImageDetailAdapter(ArrayList<FileModel> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    @NonNull
    public ImageDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_image_detail, parent, false);
        return new ImageDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageDetailViewHolder holder, int position) {

        // Glide loads asynchronously, so binding returns at once and the image appears when
        // decoding finishes. Loading into a new target for the same view replaces that view's
        // earlier request.
        Glide.with(context).load(images.get(position).fileName).into(new GlideDrawableImageViewTarget(holder.imageView));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageDetailViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
