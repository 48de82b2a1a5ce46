/*
 * Base RecyclerView adapter over a list of strings. It attaches optional click and long-click
 * callbacks to every row, then hands the actual binding to subclasses through bindItem, cast to
 * the holder type H. Items arrive through setItems, which swaps the list and redraws all rows.
 * While no list is set, the count is zero and getItem returns null.
 */
package com.telredex.hidephotosvault.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ClickableRecyclerAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    OnItemClickListener clickListener;
    OnItemLongClickListener longClickListener;
    protected List<String> items;

    public ClickableRecyclerAdapter(Context c) {
        context = c;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Both callbacks are installed again on every bind and capture the position passed to that
        // bind, so a click reports the row's position as of its last bind.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }


        // If a long click listener is set
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    longClickListener.onItemLongClick(holder.itemView, position);
                    // Returning true consumes the long press, so the click listener does not fire
                    // for the same gesture.
                    return true;
                }
            });
        }

        // The cast is unchecked, so a holder of the wrong type shows up only when the subclass
        // uses it; subclasses must create holders of type H.
        bindItem((H) holder, position);

    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row. Passing null empties the
     * adapter.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract void bindItem(H holder, int position);

    public String getItem(int position) {
        // When a list is set, position must lie between 0 and size minus 1, or get throws.
        return items == null ? null : items.get(position);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
