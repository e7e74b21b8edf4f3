/*
 * Shows every image path returned by Utility.getAllShownImagesPath as a grid cell and decodes each
 * file into its ImageView. A tap toggles selection when the owner has set isActionModeStarted.
 * Otherwise a tap opens ImageDetailActivity with the tapped index and finishes the current
 * activity. A long press always toggles selection. Each toggle is reported to the
 * FileSelectedListener and redraws all rows, so the checkbox overlay follows each model's
 * isSelected flag.
 */
package com.ixdavia.app.mygallery.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdavia.app.mygallery.ImageDetailActivity;
import com.ixdavia.app.mygallery.R;
import com.ixdavia.app.mygallery.interfaces.FileSelectedListener;
import com.ixdavia.app.mygallery.models.FileModel;
import com.ixdavia.app.mygallery.utils.Utility;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {


    /**
     * Loaded once in the constructor; selection state lives on these models, so it survives row
     * recycling.
     */
    private ArrayList<FileModel> images;
    private Activity activity;
    /**
     * Must be set before the first click or long click, since both handlers call it without a null
     * check.
     */
    FileSelectedListener fileSelectedListener;
    /**
     * Written by the owner; the adapter only reads it to choose between toggling and opening the
     * detail screen.
     */
    public boolean isActionModeStarted;

    public void setFileSelectedListener(FileSelectedListener fileSelectedListener)
    {
        this.fileSelectedListener = fileSelectedListener;
    }

    public ImageAdapter(Activity activity) {
        this.activity = activity;
        images = Utility.getAllShownImagesPath(activity);
        isActionModeStarted = false;
    }

    /**
     * Clears every selection flag and rebinds all rows, which hides every checkbox;
     * isActionModeStarted is left for the owner to reset.
     */
    public void resetData(){
        for(int i = 0; i < images.size(); i++)
        {
            images.get(i).isSelected = false;
        }
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.single_image_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, final int position) {

        // Decodes the whole file on every bind; if decodeFile cannot read it, it returns null and
        // the view is left without a bitmap.
        Bitmap bmp = BitmapFactory.decodeFile(images.get(position).fileName);
        holder.imageView.setImageBitmap(bmp);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActionModeStarted) {
                    images.get(position).isSelected = !images.get(position).isSelected;
                    fileSelectedListener.onSelected(images.get(position));
                    // A full refresh rebinds every row, so the checkbox visibility set at the end
                    // of onBindViewHolder catches up with the toggled flag.
                    notifyDataSetChanged();
                }
                else {
                    Intent intent = new Intent(activity, ImageDetailActivity.class);
                    intent.putExtra(Utility.EXTRA_IMAGE_FILE_INDEX, position);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                images.get(position).isSelected = !images.get(position).isSelected;
                fileSelectedListener.onSelected(images.get(position));
                notifyDataSetChanged();
                // Returning true consumes the long press, so the click handler does not also run
                // and toggle the same item back.
                return true;
            }
        });

        if (images.get(position).isSelected) {
            holder.checkbox.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView checkbox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            checkbox = itemView.findViewById(R.id.checkbox);
        }
    }
}
