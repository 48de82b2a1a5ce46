/*
 * GridView adapter that shows each album as a title and a cover image. Each album is a string
 * pair: the first string is the title and the second is the image source that Glide loads. Rows
 * are recycled through a holder kept in each row's tag. The adapter reads the caller's list
 * directly, with no copy, so changes to that list show on the next redraw.
 */
package com.telredex.hidephotosvault.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.c.StringPair;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private Context context;

    private List<StringPair> albums;
    private LayoutInflater inflater = null;
    PackageManager packageManager;
    public int columnCount;
    int imageSize;

    public AlbumAdapter(Context context, List<StringPair> albums, int column_count, int size) {
        this.context = context;
        this.albums = albums;
        columnCount = column_count;
        packageManager = context.getPackageManager();
        imageSize = size;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {

        return albums.size();
    }

    @Override
    public Object getItem(int i) {

        // Returns the position itself, not the album pair, so callers must index the album list
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {


        AlbumHolder holder;

        // A row is inflated only when the grid offers no recycled view. Its child views are then
        // looked up once and cached in the holder, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_main, null);
            holder = new AlbumHolder(this);

            holder.title = convertView.findViewById(R.id.txtTitle);
            holder.cover = convertView.findViewById(R.id.imgLiveo);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHolder) convertView.getTag();
        }

        if (albums.size() <= 0) {
            holder.title.setText("No Data");

        } else {
            holder.title.setText(albums.get(position).getFirst());
            // Glide shows the placeholder until the cover has loaded. Loading into the holder's
            // ImageView replaces any request still pending from the row's earlier position, so a
            // recycled row does not end up with an old cover.
            Glide.with(context)
                    .load(albums.get(position).getSecond())
                    .placeholder(R.drawable.placeholder)
                    .a()
                    .into(holder.cover);
        }

        return convertView;
    }

    /**
     * Holds one row's cover and title views so they can be reused when the row is recycled.
     */
    public class AlbumHolder {

        public ImageView cover;
        public TextView title;

        final AlbumAdapter adapter;

        public AlbumHolder(AlbumAdapter adapter) {

            this.adapter = adapter;

        }

    }


}
