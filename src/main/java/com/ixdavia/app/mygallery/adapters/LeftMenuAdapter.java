/*
 * Renders a list of LeftMenuModel entries as rows with an icon and a title, and only the first row
 * shows its top divider. Every row forwards its clicks to the one View.OnClickListener given to
 * the constructor, which the adapter passes into each new holder. The listener receives the row
 * view itself, not a position, so it must work out which entry was chosen from that view.
 */
package com.ixdavia.app.mygallery.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdavia.app.mygallery.R;
import com.ixdavia.app.mygallery.models.LeftMenuModel;

import java.util.List;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.LeftMenuViewHolder> {

    private View.OnClickListener leftMenuItemClickListener;
    private List<LeftMenuModel> leftMenuItems;
    static class LeftMenuViewHolder extends RecyclerView.ViewHolder {
        private View topDividerLayout;
        private ImageView itemImage;
        private TextView itemTitle;
        /**
         * The listener is captured once, when the holder is created, and stays with the holder
         * through recycling.
         */
        LeftMenuViewHolder(View itemView, final View.OnClickListener leftMenuItemClickListener) {
            super(itemView);

            topDividerLayout = itemView.findViewById(R.id.top_divider_layout);
            itemImage = itemView.findViewById(R.id.item_image);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftMenuItemClickListener.onClick(itemView);
                }
            });

        }
    }

    public LeftMenuAdapter(List<LeftMenuModel> leftMenuItems, View.OnClickListener leftMenuItemClickListener) {
        this.leftMenuItems = leftMenuItems;
        this.leftMenuItemClickListener = leftMenuItemClickListener;
    }

    @Override
    @NonNull
    public LeftMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_left_menu_item, parent, false);
        return new LeftMenuViewHolder(v, leftMenuItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull LeftMenuViewHolder holder, int position) {
        // getImage must return a drawable resource id, as setImageResource expects.
        holder.itemImage.setImageResource(leftMenuItems.get(position).getImage());
        holder.itemTitle.setText(leftMenuItems.get(position).getTitle());
        // Rows after the first hide their top divider. The first row shows it, also when its
        // holder was recycled from a later row.
        if (position>0)
            holder.topDividerLayout.setVisibility(View.GONE);
        else
            holder.topDividerLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return leftMenuItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


}
