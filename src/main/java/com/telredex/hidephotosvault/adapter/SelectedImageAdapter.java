/*
 * RecyclerView adapter for the images already picked in ImagePickerActivity. Each row loads its
 * path with Glide and has a close button that asks the activity to deselect that path. The item
 * list and click wiring come from the base ClickableRecyclerAdapter, which this extends without
 * type arguments. bindItem passes each row to bindImage, cast to SelectedImageHolder.
 */
package com.telredex.hidephotosvault.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.activity.ImagePickerActivity;

public class SelectedImageAdapter extends ClickableRecyclerAdapter {

    Context context;
    int maxSelection;
    ImagePickerActivity activity;

    public SelectedImageAdapter(Context c, int maxSelection, ImagePickerActivity activity) {
        super(c);
        context = c;
        this.maxSelection = maxSelection;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }


    public void bindImage(SelectedImageHolder holder, int position) {
        // getItem returns null when no list is set. In that case getItemCount is zero, so
        // bindImage is not asked to bind any position.
        String path = getItem(position);
        Glide.with(context)
                .load(path.toString())
                .d()
                .a()
                .placeholder(R.drawable.placeholder)
                .into(holder.photoView);
        // The path is stored in the close button's tag so the single listener made in the holder
        // knows which image to remove, even after the holder is rebound to another row.
        holder.closeButton.setTag(path);
    }


    /**
     * Inflated with the parent and attachToRoot false, so the row takes its layout params from the
     * RecyclerView without being added to it; RecyclerView adds it itself.
     */
    public SelectedImageHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.adapter_selected_image, parent, false);
        return new SelectedImageHolder(this, itemView);
    }

    public class SelectedImageHolder extends RecyclerView.ViewHolder {

        final SelectedImageAdapter adapter;
        ImageView photoView;
        ImageView closeButton;

        public SelectedImageHolder(SelectedImageAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            photoView = itemView.findViewById(R.id.selected_photo);
            closeButton = itemView.findViewById(R.id.iv_close);

            // The listener is created once per holder and reads the tag when clicked, rather than
            // capturing a path, so it always acts on the image bound last.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectedImageHolder.this.adapter.activity.deselectImage((String) (v.getTag()));
                }
            });
        }
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindImage((SelectedImageHolder) holder, position);
    }


}
