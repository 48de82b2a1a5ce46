/*
 * Lets the user pick images from the device's photo library for import: it lists one row per
 * album, opens an album into a thumbnail grid, and shows chosen paths in a horizontal strip.
 * Albums and images come from MediaStore queries; tapping a thumbnail toggles its path in the
 * static selectedPaths list, which the grid adapter, the strip adapter and a hand-kept counter all
 * reflect. The done item finishes with the selection kept, while leaving from the album list
 * clears it, and back from the grid returns to the album list instead of closing.
 */
package com.telredex.hidephotosvault.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.adapter.AlbumAdapter;
import com.telredex.hidephotosvault.adapter.SelectedImageAdapter;
import com.telredex.hidephotosvault.ads.AdMobHelper;
import com.telredex.hidephotosvault.c.StringPair;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImagePickerActivity extends AppCompatActivity {
    public View rootView;
    /**
     * Static, so it outlives the activity and is shared by every instance; the done item leaves it
     * filled, and back from the album list empties it.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();


    /**
     * Columns requested by both queries; loadImages reads them by these indices, and
     * loadBucketImages reads _data through its MediaStore constant.
     */
    private final String[] projection = {"bucket_id", "bucket_display_name", "_data"};
    View rootLayout;
    ListView bucketList;
    GridView imageGrid;
    GridImageAdapter gridAdapter;
    AlbumAdapter bucketAdapter;
    FrameLayout selectedContainer;
    RecyclerView selectedRecycler;
    TextView selectedTitle;
    SelectedImageAdapter selectedAdapter;
    /**
     * Tracks the number of selected paths by hand: it starts from the paths kept in selectedPaths,
     * and every add or remove on selectedPaths must adjust it too.
     */
    int selectedCount = 0;
    /**
     * Display name of the album opened from the list; loadBucketImages filters on it, so albums
     * that share a display name show their images together.
     */
    String bucketName = "";
    protected Toolbar toolbar;
    /**
     * One pair per album, the display name first and the path of its newest existing image second,
     * filled by loadImages.
     */
    private ArrayList<StringPair> photoBuckets;

    private void initViews() {
        bucketList = findViewById(R.id.list);
        rootLayout = findViewById(R.id.view_root);
        imageGrid = findViewById(R.id.gallery_grid);
        selectedTitle = findViewById(R.id.tv_selected_title);
        selectedRecycler = findViewById(R.id.rc_selected_photos);
        selectedContainer = findViewById(R.id.view_selected_photos_container);
    }

    private void setListeners() {
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggleImage(gridAdapter.getItem(position));
                gridAdapter.notifyDataSetChanged();
            }
        });
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageGrid.setVisibility(View.VISIBLE);
                bucketList.setVisibility(View.GONE);
                // The album is identified by its display name rather than its bucket id, and this
                // must be set before loadBucketImages runs.
                bucketName = photoBuckets.get(position).getFirst();
                List<String> images = null;
                try {
                    images = loadBucketImages(getApplicationContext());
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // A new adapter is built for each opened album, replacing the previous grid
                // contents.
                gridAdapter = new ImagePickerActivity.GridImageAdapter(getApplicationContext(), images);
                imageGrid.setAdapter(gridAdapter);
            }
        });
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Import Photos");
    }

    // collects one entry per bucket (album), walking from the newest image backwards
    private void loadImages() {
        // Sorting ascending by date_added and then walking from the last row backwards visits the
        // newest images first.
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                "date_added");

        if (cursor == null) {
            return;
        }

        Collection<StringPair> buckets = new ArrayList<>(cursor.getCount());
        Set<Long> seen = new HashSet<>();

        if (cursor.moveToLast()) {
            do {
                // Stops early if the thread was interrupted, keeping whatever albums were found so
                // far.
                if (Thread.interrupted()) {
                    break;
                }
                long bucketId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                String name = cursor.getString(cursor.getColumnIndex(projection[1]));
                String data = cursor.getString(cursor.getColumnIndex(projection[2]));

                // The first existing file met for a bucket becomes its cover; for a missing file
                // the bucket stays unmarked, and continue still runs moveToPrevious, so an older
                // image of the same bucket can take its place. Example: if an album's newest file
                // was deleted but the next one exists, that next one is used.
                if (!seen.contains(bucketId)) {
                    if (!new File(data).exists()) {
                        continue;
                    }
                    buckets.add(new StringPair(name, data));
                    seen.add(bucketId);
                }
            } while (cursor.moveToPrevious());
        }

        cursor.close();

        if (photoBuckets == null) {
            photoBuckets = new ArrayList<>();
        }

        photoBuckets.clear();
        photoBuckets.addAll(buckets);
    }

    private void setupSelectedRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        // TYPE_VERTICAL makes getItemOffsets put the gap on each item's right edge, which
        // separates thumbnails in this horizontal list.
        ImagePickerActivity.SpacingItemDecoration itemDecoration = new ImagePickerActivity.SpacingItemDecoration(dpToPx(8), ImagePickerActivity.SpacingItemDecoration.TYPE_VERTICAL);
        selectedRecycler.addItemDecoration(itemDecoration);
        selectedRecycler.setHasFixedSize(true);
        selectedAdapter = new SelectedImageAdapter(getApplicationContext(), R.mipmap.cancel_img, this);
        selectedAdapter.setItems(selectedPaths);
        selectedRecycler.setAdapter(selectedAdapter);
        // The counter is seeded from whatever the static selectedPaths already holds; with an
        // empty list it stays at 0.
        if (selectedPaths.size() > 0) {
            selectedCount = selectedPaths.size();
        }
    }


    private void setupBucketList() {
        loadImages();
        bucketAdapter = new AlbumAdapter(getApplicationContext(), photoBuckets, R.layout.snippet_list_row, 2);
        bucketList.setAdapter(bucketAdapter);
    }

    public int dpToPx(int dp) {
        // Uses the system display density and truncates: at density 2.75, 8 dp gives 22 px; at
        // 1.5, 5 dp gives 7.5, cut to 7.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public List<String> loadBucketImages(Context context) {
        List<String> result = new ArrayList<String>();

        final String[] dataColumns = {MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
        // Selects images whose album display name equals bucketName, newest first; the placeholder
        // is bound from selectionArgs.
        final String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?";
        final String[] selectionArgs = {bucketName};
        final String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder);
            // A row that fails to read is skipped; a failure of the query itself is printed and
            // yields the list gathered so far, possibly empty.
            while (cursor.moveToNext()) {
                try {
                    result.add(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released whichever way the loop ends.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public void toggleImage(String imagePath) {
        // Membership is checked first, so this method never adds a path twice; tapping a chosen
        // thumbnail deselects it.
        if (isSelected(imagePath)) {
            deselectImage(imagePath);
        } else {
            selectedPaths.add(imagePath);
            // The counter and title are updated by hand alongside the list; for example two chosen
            // images plus one tap gives a count of three.
            selectedCount++;
            selectedTitle.setText(selectedCount + " selectes images");
            selectedAdapter.setItems(selectedPaths);
            gridAdapter.notifyDataSetChanged();

            // Scrolls the strip to its last item so the newly added thumbnail is in view.
            selectedRecycler.scrollToPosition(selectedAdapter.getItemCount() - 1);
        }
    }

    public boolean isSelected(String imagePath) {
        return selectedPaths.contains(imagePath);
    }

    public void deselectImage(String imagePath) {
        selectedCount--;
        selectedTitle.setText(selectedCount + " selectes images");
        // remove(Object) drops the first matching path; the grid then redraws to hide its overlay
        // and the strip is reset to the shorter list.
        selectedPaths.remove(imagePath);
        gridAdapter.notifyDataSetChanged();
        selectedAdapter.setItems(selectedPaths);

    }

    public void captureRootView() {
        rootView = this.getWindow().getDecorView().getRootView();
    }

    @Override
    public void onBackPressed() {
        // From the album list, leaving discards the selection; from the grid, back only swaps to
        // the list and keeps the selection.
        if (bucketList.getVisibility() == View.VISIBLE) {
            selectedPaths.clear();
            finish();
        } else {
            bucketList.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        setupToolbar();
        initViews();
        // Order matters: the album list must load before setListeners, whose click handler reads
        // photoBuckets, and setupSelectedRecycler must create selectedAdapter before any thumbnail
        // tap; rootView is captured before the banner helper gets it.
        setupBucketList();
        setupSelectedRecycler();
        setListeners();
        captureRootView();
        AdMobHelper.showBanner(getApplicationContext(), rootView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow reuses the back logic, so from the grid it returns to the album
                // list.
                onBackPressed();
                return true;
            case R.id.menu_done:
                // Done finishes without clearing selectedPaths; with no return here the method
                // ends by returning super's result.
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cached in each grid cell's tag; imagePath records what the cell's ImageView was last loaded
     * with.
     */
    class ThumbnailHolder {
        ImageView thumbnail;
        LinearLayout selectedOverlay;
        String imagePath;

        public ThumbnailHolder(View view) {
            thumbnail = view.findViewById(R.id.thumbnail_image);
            selectedOverlay = view.findViewById(R.id.selectedLayout);
        }

    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public static final int TYPE_VERTICAL = 1;
        public static final int TYPE_HORIZONTAL = 0;
        private int spacing;
        private int lastPosition = -1;
        private int orientation;

        public SpacingItemDecoration(int spacing, int orientation) {
            if (orientation != TYPE_VERTICAL && orientation != TYPE_HORIZONTAL)
                new RuntimeException("mode have to  TYPE_VERTICAL or TYPE_VERTICAL");
            else {
                this.spacing = spacing;
                this.orientation = orientation;
            }
        }

        // every item except the last one gets the spacing
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the last adapter position gets no offset; with three items and 8 dp spacing,
            // positions 0 and 1 get the gap and position 2 gets none.
            int position = parent.getChildAdapterPosition(view);

            int lastIndex = parent.getAdapter().getItemCount() - 1;
            if (position != lastIndex) {
                // TYPE_HORIZONTAL puts the gap below an item; any other stored orientation puts it
                // to the right.
                if (orientation == TYPE_HORIZONTAL)
                    outRect.bottom = spacing;
                else outRect.right = spacing;
            }
        }
    }

    public class GridImageAdapter extends ArrayAdapter<String> {
        Context context;

        public GridImageAdapter(Context context, List<String> items) {
            super(context, 0, items);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImagePickerActivity.ThumbnailHolder thumbnailHolder;
            // A fresh cell gets a new holder stored in its tag; a recycled one reuses the holder
            // saved there.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_grid_image, null);
                thumbnailHolder = new ImagePickerActivity.ThumbnailHolder(convertView);
                convertView.setTag(thumbnailHolder);
            } else {
                thumbnailHolder = (ImagePickerActivity.ThumbnailHolder) convertView.getTag();
            }
            String path = getItem(position);
            // The overlay is set on every bind, since selection can change while the cell's path
            // stays the same.
            if (isSelected(path)) {
                thumbnailHolder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                thumbnailHolder.selectedOverlay.setVisibility(View.GONE);

            }
            // reload only when the recycled view showed a different image
            if (thumbnailHolder.imagePath == null || !thumbnailHolder.imagePath.equals(path)) {
                // A new holder has a null imagePath, so its first bind always loads; recording the
                // path afterwards lets later binds of the same image skip Glide.
                Glide.with(context).load(path.toString()).placeholder(R.drawable.placeholder).into(thumbnailHolder.thumbnail);

                thumbnailHolder.imagePath = path;
            }
            return convertView;
        }

    }
}
