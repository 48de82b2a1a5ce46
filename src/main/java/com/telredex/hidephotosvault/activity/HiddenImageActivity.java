/*
 * Shows the photos of one album, named by an intent extra, in a grid, and opens them in a
 * full-screen pager that can run a timed slideshow. onCreate sets up the toolbar, binds views and
 * wires listeners, then loadImages reads the album's rows from PhotoDbHelper into images and
 * builds a fresh grid adapter. The images list is the shared index space: grid positions, the
 * adapter's checkedStates flags and the pager's fragments all point into it by position. The
 * delete, export, share and move actions read checkedStates when the grid is active, or the
 * current page when viewerOpen is true. When delete, export, import or move finish, they call
 * loadImages on the main thread to rebuild the grid from the database.
 */
package com.telredex.hidephotosvault.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.ads.AdFrequencyController;
import com.telredex.hidephotosvault.ads.AdMobHelper;
import com.telredex.hidephotosvault.c.HiddenPhoto;
import com.telredex.hidephotosvault.d.Constants;
import com.telredex.hidephotosvault.d.PageTransformer;
import com.telredex.hidephotosvault.d.PhotoDbHelper;
import com.telredex.hidephotosvault.d.PhotoVault;
import com.telredex.hidephotosvault.d.PreferenceStore;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for one album. The btn methods are public, return void and take a single View, which is
 * the signature Android uses for click handlers named in a layout.
 */
public class HiddenImageActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Album name from the launching intent. It is the toolbar title and the query key in
     * loadImages, and it is left out of the move targets in btnMove.
     */
    String folderName;
    ImageGridAdapter gridAdapter;
    ImagePagerAdapter pagerAdapter;
    PhotoDbHelper dbHelper;
    PhotoVault storageHelper;
    Activity activity = this;
    /**
     * Rows of the current album in the order the database returns them. Index i here is grid
     * position i, checkedStates[i] and, once the viewer is built, fragments page i.
     */
    List<HiddenPhoto> images = new ArrayList<>();
    LinearLayout noImageLayout;
    LinearLayout operationLayout;
    LinearLayout unlockLayout, deleteLayout, shareLayout, moveLayout, selectAllLayout;
    GridView gridView;
    /**
     * Index of the pager page on screen. It is set by a grid tap, updated by the page-change
     * listener and advanced by the slideshow step.
     */
    int currentPosition;
    ViewPager viewPager;
    LinearLayout pagerLayout, infoLayout, playLayout, leftLayout, rightLayout;
    TextView currentPageText, totalText;
    ImageView playPauseButton;
    /**
     * True while the full-screen pager is shown. Delete, export, share and move then act on the
     * current page instead of the grid selection.
     */
    boolean viewerOpen = false;
    boolean slideshowRunning = false;
    /**
     * Non-null only while a slideshow step is scheduled. onBackPressed uses this to decide whether
     * Back stops the slideshow or closes the viewer.
     */
    Handler slideshowHandler;
    /**
     * Holds the slideshow step after its first run, so that pause and Back can remove its pending
     * repost.
     */
    Runnable slideshowRunnable;
    /**
     * One ImageFragment per entry in images, rebuilt by showImageAt. The pager adapter reads its
     * pages and count straight from this list, and removals after delete, export or move shrink it
     * in place.
     */
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Non-null while the grid's multi-select mode is active. The grid adapter draws selection
     * overlays only during that time.
     */
    ActionMode actionMode;
    FloatingActionButton addImageFab;
    public View rootView;
    List<String> folders = new ArrayList<>();
    /**
     * Records whether the last Select All press selected everything, so the next press clears the
     * selection instead.
     */
    private boolean allSelected = false;

    private com.facebook.ads.InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_image);
        dbHelper = new PhotoDbHelper(activity);
        storageHelper = new PhotoVault(activity);
        Bundle extras = getIntent().getExtras();
        // getExtras is used without a check, so the launching intent must carry FOLDER_NAME_KEY.
        folderName = extras.getString(Constants.FOLDER_NAME_KEY);
        // setupToolbar needs folderName for the title. loadImages runs last because it fills the
        // grid that bindViews looks up.
        setupToolbar();
        bindViews();
        setListeners();
        loadImages();
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back_selector);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(folderName);
    }

    private void bindViews() {
        addImageFab = findViewById(R.id.fabAddImage);
        noImageLayout = findViewById(R.id.llNoImage);
        gridView = findViewById(R.id.gridHideImage);
        // Multiple modal choice makes a long press start an action mode, which the listener
        // attached in setListeners drives.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        gridView.setTextFilterEnabled(true);
        operationLayout = findViewById(R.id.llOperation);
        // The operation bar and the pager start hidden. Action mode and grid taps make them
        // visible.
        operationLayout.setVisibility(View.GONE);
        unlockLayout = findViewById(R.id.llUnlock);
        shareLayout = findViewById(R.id.llShare);
        deleteLayout = findViewById(R.id.llDelete);
        moveLayout = findViewById(R.id.llMove);
        selectAllLayout = findViewById(R.id.llSelectAll);
        pagerLayout = findViewById(R.id.layoutPager);
        pagerLayout.setVisibility(View.GONE);
        viewPager = findViewById(R.id.viewPager1);
        infoLayout = findViewById(R.id.llInfo);
        leftLayout = findViewById(R.id.llLeft);
        rightLayout = findViewById(R.id.llRight);
        playLayout = findViewById(R.id.llPlay);
        playPauseButton = findViewById(R.id.imgPlayPause);
        currentPageText = findViewById(R.id.txtCurrent);
        totalText = findViewById(R.id.txtTotal);
        AdFrequencyController.showAdsIfDue(getApplicationContext());
        // rootView is set here before the banner helper receives it.
        initRootView();
        AdMobHelper.showBanner(getApplicationContext(), rootView);
    }

    private void setListeners() {
        addImageFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 4 is the code onActivityResult checks before it imports
                // ImagePickerActivity.selectedPaths.
                startActivityForResult(new Intent(activity, ImagePickerActivity.class), 4);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening the viewer rebuilds a page for every photo in the album, then jumps to
                // the tapped position.
                pagerLayout.setVisibility(View.VISIBLE);
                viewerOpen = true;
                showImageAt(position);
            }
        });
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // No menu items are used here, because the operation bar carries the actions.
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Kept so that getView, btnSelectAll and the tasks can tell whether selection mode
                // is active and can end it.
                actionMode = mode;
                selectAllLayout.setVisibility(View.VISIBLE);
                // Returning true lets the mode start. The Select All button is shown for the
                // mode's lifetime.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears both selection records and the select-all flag so the next action mode
                // starts with nothing selected.
                for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                    gridAdapter.checkedStates[i] = false;
                }
                gridAdapter.clearSelection();
                allSelected = false;
                operationLayout.setVisibility(View.GONE);
                addImageFab.setVisibility(View.VISIBLE);
                actionMode = null;
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title uses the grid's own checked count, while the adapter keeps separate
                // per-position flags for drawing and for the actions.
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                // The adapter flips its own flags on each callback instead of copying checked. The
                // actions read those flags, not the grid's.
                gridAdapter.toggleSelection(position);
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Runs whenever the mode is prepared and swaps the add button for the operation
                // bar. It returns false because the menu itself is unchanged.
                operationLayout.setVisibility(View.VISIBLE);
                addImageFab.setVisibility(View.GONE);
                return false;
            }

        });
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info dialog is not opened while a slideshow is running.
                if (!slideshowRunning) {
                    AlertDialog infoDialog = new AlertDialog.Builder(activity).setTitle("Image Info").setView(R.layout.layout_image_info).create();
                    // The dialog builds its content from setView only when it is shown, so the
                    // views are looked up after show.
                    infoDialog.show();
                    TextView fileName = infoDialog.findViewById(R.id.txtImgName);
                    TextView imgResolution = infoDialog.findViewById(R.id.txtImgResolution);
                    TextView imgSize = infoDialog.findViewById(R.id.txtImgSize);
                    TextView imgPath = infoDialog.findViewById(R.id.txtImgPath);
                    // After a page is removed, currentPosition can equal the page count. Stepping
                    // back one keeps the lookup inside images.
                    if (currentPosition >= fragments.size()) {
                        currentPosition--;
                    }
                    HiddenPhoto photo = images.get(currentPosition);
                    // The name shown comes from the original path. Resolution, size and the
                    // displayed path all come from the stored copy at getCurrentPath.
                    File file = new File(photo.getImagePath());
                    fileName.setText(file.getName());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header to fill outWidth and
                    // outHeight, without allocating pixel memory.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photo.getCurrentPath(), options);
                    imgResolution.setText(options.outWidth + " x " + options.outHeight);
                    File imageFile = new File(photo.getCurrentPath());
                    // Example: a 2,621,440-byte file is 2560 KB, which is not below 1024, so it
                    // shows as 2.50 MB. A 512,000-byte file is 500 KB and shows as 500.00 KB.
                    float imageSizeKb = ((float) imageFile.length() / 1024.0f);
                    float imageSizeMB = (imageSizeKb / 1024.0f);
                    float displaySize = (imageSizeKb < 1024 ? imageSizeKb : imageSizeMB);
                    String sizeUnit = (imageSizeKb < 1024 ? "  KB" : "  MB");
                    imgSize.setText(String.format("%.02f", displaySize) + sizeUnit);
                    imgPath.setText(photo.getCurrentPath());
                }
            }
        });
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back one page unless the first page is already shown.
                if ((currentPosition - 1) >= 0) {
                    viewPager.setCurrentItem(currentPosition - 1, true);
                }
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager limits setCurrentItem to its last page, so pressing this on the final
                // page leaves the view where it is.
                if ((currentPosition+1) <= fragments.size()) {
                    viewPager.setCurrentItem(currentPosition+1, true);
                }
            }
        });
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing cancels the pending step and drops the handler, so the next play creates
                // a new one.
                if (slideshowRunning) {
                    if (slideshowHandler != null) {
                        slideshowHandler.removeCallbacks(slideshowRunnable);
                    }
                    slideshowHandler = null;
                    slideshowRunning = false;
                    playPauseButton.setImageResource(R.drawable.btn_play);
                } else {
                    playPauseButton.setImageResource(R.drawable.btn_pause);
                    slideshowRunning = true;
                    slideshowHandler = new Handler();
                    // The timeDelay preference holds seconds as text, so "2.5" becomes 2500 ms.
                    // Float.parseFloat throws on text that is not a number.
                    final float timeDelay = Float.parseFloat(PreferenceStore.getPreference(activity, "timeDelay")) * 1000.0f;
                    // The first step runs with no delay; each later step re-posts itself after
                    // timeDelay until currentPosition+1 reaches fragments.size().
                    slideshowHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Captured on the first run so that code outside this Runnable can
                            // cancel the repost.
                            slideshowRunnable=this;
                            if ((currentPosition+1) < fragments.size()) {
                                // The pre-increment updates currentPosition before the next check,
                                // without waiting for the page listener. Example: with 5 pages
                                // starting at index 2, the show moves to 3 and then 4, and stops
                                // there because 5 is not below 5.
                                viewPager.setCurrentItem(++currentPosition, true);
                                slideshowHandler.postDelayed(slideshowRunnable, (long) timeDelay);
                            } else {
                                // At the last page the show stops itself and resets the button,
                                // just as a manual pause does.
                                slideshowHandler.removeCallbacks(slideshowRunnable);
                                slideshowHandler=null;
                                slideshowRunning=false;
                                playPauseButton.setImageResource(R.drawable.btn_play);
                            }
                        }
                    }, 0);
                }
            }
        });
    }

    private void loadImages() {
        // images is replaced by a new list from the database. The new adapter below gives
        // checkedStates a fresh all-false array sized to that list.
        images = dbHelper.getPhotosInFolder(folderName);
        // The empty-album message is shown when the query returns no rows.
        if (images.size() <= 0) {
            noImageLayout.setVisibility(View.VISIBLE);
        } else {
            noImageLayout.setVisibility(View.GONE);
        }
        gridAdapter = new ImageGridAdapter(activity, images);
        gridView.setAdapter(gridAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            // The toolbar up arrow goes through the same staged Back handling as the hardware key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;

        }
        return result;
    }

    public void initRootView() {
        // Takes the window's decor root, which is then passed to the banner helper.
        rootView = getWindow().getDecorView().getRootView();
    }

    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            final ProgressDialog progressDialog = new ProgressDialog(HiddenImageActivity.this);
            progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progressDialog.setMessage("Loading Ads");
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        interstitialAd.show();
                        AdFrequencyController.showAdsIfDue(getApplicationContext());
                    }
                }
            }, 1000);

        }
    }

    private void showImageAt(int position) {
        currentPosition = position;
        // Select All is hidden while the viewer is open.
        if (selectAllLayout.getVisibility() == View.VISIBLE) {
            selectAllLayout.setVisibility(View.GONE);
        }
        // The counters are 1-based: position 0 of 7 photos shows as 1 of 7.
        totalText.setText("" + images.size());
        currentPageText.setText("" + (currentPosition+1));
        // The pages are rebuilt from images each time. Each page receives its stored path,
        // original path and database id.
        fragments.clear();
        for (int i = 0; i < images.size(); i++) {
            fragments.add(ImageFragment.newInstance(images.get(i).getCurrentPath(), images.get(i).getImagePath(), images.get(i).getId()));
        }
        // A new adapter is made on each open. Its getItemPosition returns POSITION_NONE, so
        // notifyDataSetChanged recreates pages after a removal.
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), activity);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPageText.setText("" + (currentPosition + 1));
            }

            // During a drag, onPageScrolled reports the left-hand page, so currentPosition and the
            // counter follow the drag as well as the settled page.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPageText.setText("" + (currentPosition + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first argument reverses the order in which pages are drawn for the depth transform.
        viewPager.setPageTransformer(true, new PageTransformer(PageTransformer.TransformType.DEPTH));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 4:
                // Imports only when the picker has left paths in its static list. The result code
                // is not consulted.
                if (ImagePickerActivity.selectedPaths.size() > 0) {
                    new ImportImagesTask(HiddenImageActivity.this).execute();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back works in stages. It first stops a running slideshow, then closes the viewer, and
        // only then clears the share folder and finishes.
        if (slideshowHandler != null) {
            slideshowHandler.removeCallbacks(slideshowRunnable);
            slideshowHandler = null;
            slideshowRunning = false;
            playPauseButton.setImageResource(R.drawable.btn_play);
        } else if (pagerLayout.getVisibility() == View.VISIBLE) {
            viewerOpen = false;
            pagerLayout.setVisibility(View.GONE);
        } else {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Copies written for sharing are deleted on a background thread, and finish
                    // does not wait for that deletion.
                    File dir = new File(PhotoVault.shareDir);
                    if (dir.isDirectory()) {
                        String[] children = dir.list();
                        for (String file : children) {
                            new File(dir, file).delete();
                        }
                    }
                }
            });
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pages come straight from the activity's fragments list. Any change to that list must happen
     * on the main thread and be followed by notifyDataSetChanged.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager manager;
        Context context;

        public ImagePagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            manager = fm;
            this.context = context;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every existing page count as gone on each data change, so the
            // visible pages are rebuilt. This keeps the pages matched to fragments after a removal
            // from the middle.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int index) {
            return fragments.get(index);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Full-screen page for one photo. Its arguments carry the stored path under "image", the
     * original path under "imgPath", and the database id.
     */
    public static class ImageFragment extends Fragment {

        ImageView imageView;
        PhotoVault storage;
        PhotoDbHelper imageDb;

        public static final ImageFragment newInstance(String image, String imgPath, String id) {
            ImageFragment f = new ImageFragment();
            // The 1 is only the bundle's initial capacity, and the bundle still holds all three
            // values.
            Bundle bundle = new Bundle(1);
            bundle.putString("image", image);
            bundle.putString("imgPath", imgPath);
            bundle.putString("id", id);
            f.setArguments(bundle);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.layout_display_image, container, false);
            imageView = v.findViewById(R.id.imgNews);
            storage = new PhotoVault(getActivity());
            imageDb = new PhotoDbHelper(getActivity());
            String image = getArguments().getString("image");
            File imgFile = new File(image);
            // If the stored file is missing, the page stays blank instead of loading anything.
            if (imgFile.exists()) {
                Glide.with(getContext())
                        .load(imgFile)
                        .into(imageView);
            }
            return v;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
        }
    }

    /**
     * Keeps two selection records: checkedStates, which getView and the actions read, and
     * selectedPositions, which toggleSelection updates alongside it.
     */
    public class ImageGridAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        Activity activity;
        List<HiddenPhoto> items = new ArrayList<>();
        public boolean[] checkedStates;
        private SparseBooleanArray selectedPositions;

        public ImageGridAdapter(Activity activity, List<HiddenPhoto> items) {
            this.activity = activity;
            this.items = items;
            // The array is sized once from the list, so the adapter must be rebuilt whenever
            // images changes, which loadImages does.
            checkedStates = new boolean[this.items.size()];
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            selectedPositions = new SparseBooleanArray();
        }

        /**
         * Resets only selectedPositions. onDestroyActionMode clears checkedStates itself before
         * calling this.
         */
        public void clearSelection() {
            selectedPositions = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        /**
         * Flips both records for one position. Toggling position 3 twice leaves it unselected in
         * both.
         */
        public void toggleSelection(int position) {
            checkedStates[position] = !checkedStates[position];
            setItemSelected(position, !selectedPositions.get(position));
        }

        /**
         * A false entry is deleted rather than stored, so selectedPositions holds only selected
         * indices.
         */
        public void setItemSelected(int index, boolean selected) {
            if (selected) {
                selectedPositions.put(index, selected);
            } else {
                selectedPositions.delete(index);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, since nothing here looks up a row through the adapter.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // Recycled cells reuse the holder stored in their tag, so the lookups run only when a
            // cell is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_grid_image, null);

                holder = new ViewHolder();
                holder.thumbnail = convertView.findViewById(R.id.thumbnail_image);
                holder.selectedLayout = convertView.findViewById(R.id.selectedLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (items.size() > 0) {
                // Overlays are drawn only during action mode, so flags left outside it do not
                // show.
                if (actionMode == null) {
                    holder.selectedLayout.setVisibility(View.GONE);
                } else {
                    if (checkedStates[position]) {
                        holder.selectedLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedLayout.setVisibility(View.GONE);
                    }
                }
                // Thumbnails load from the stored copy, with a placeholder shown until the image
                // is ready.
                Glide.with(activity)
                        .load(items.get(position).getCurrentPath())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView thumbnail;
            LinearLayout selectedLayout;
        }
    }

    /**
     * Async task that hides the images picked in ImagePickerActivity
     */
    public class ImportImagesTask extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        Activity activity;

        /**
         * Keeps the activity that is used for the progress dialog and for the per-file call to
         * deleteImageAndEntry.
         */
        public ImportImagesTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Importing...Please wait");
            // Tapping outside closes the dialog, but the import carries on.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "valid";
            // Each picked path is hidden with its index passed along; an exception for one path is
            // printed, its original is kept, and the loop goes on with the next.
            for (int i = 0; i < ImagePickerActivity.selectedPaths.size(); i++) {
                final String path = ImagePickerActivity.selectedPaths.get(i);
                try {
                    PhotoVault.hideImage(ImagePickerActivity.selectedPaths.get(i), PhotoVault.privateAlbumName, i);
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // These steps run only after hideImage returned normally. The source file is
                // deleted and then passed to deleteImageAndEntry with the activity.
                File file = new File(String.valueOf(path));
                file.delete();
                PhotoVault.deleteImageAndEntry(file, activity);
            }
            return result;
        }

        @Override
        public void onPostExecute(String answer) {
            onImportFinished(answer);
        }

        /**
         * On success, the picker's static list is cleared so the same paths are not imported
         * again, and the grid is reloaded.
         */
        public void onImportFinished(String result) {
            dialog.dismiss();
            if (!result.equals("error")) {
                ImagePickerActivity.selectedPaths.clear();
                loadImages();
            }
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                showInterstitialAd();
            }
        }
    }

    /**
     * Deletes either the photo on the current page or every checked grid photo, removing the
     * stored file and the database row by id.
     */
    public class DeleteImagesTask extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Deleting...Please wait");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "valid";
            // The choice between page and selection is made from viewerOpen as it stands when the
            // task runs.
            if (viewerOpen) {
                File file = new File(images.get(currentPosition).getCurrentPath());
                file.delete();
                dbHelper.deletePhoto(images.get(currentPosition).getId());
            } else {
                // Walks checkedStates by index into images, so both must come from the same
                // loadImages call.
                for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                    if (gridAdapter.checkedStates[i]) {
                        File file = new File(images.get(i).getCurrentPath());
                        file.delete();
                        dbHelper.deletePhoto(images.get(i).getId());
                    }
                }
            }
            return result;
        }

        public void onDeleteFinished(String result) {
            dialog.dismiss();
            if (!result.equals("error")) {
                if (viewerOpen) {
                    // The removed photo's page is dropped here, on the main thread that the pager
                    // reads from. If pages remain, the pager and counters are refreshed, else the
                    // viewer closes; the grid is then reloaded from the database.
                    fragments.remove(currentPosition);
                    if (fragments.size() > 0) {
                        pagerAdapter.notifyDataSetChanged();
                        totalText.setText("" + fragments.size());
                        currentPageText.setText("" + (viewPager.getCurrentItem() + 1));
                    } else {
                        viewerOpen = false;
                        pagerLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Ending action mode also clears the selection flags through
                    // onDestroyActionMode.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                loadImages();
            }
        }

        @Override
        public void onPostExecute(String answer) {
            onDeleteFinished(answer);
        }

    }

    /**
     * Restores either the current page or every checked photo through PhotoVault.restoreImage,
     * passing stored path, original path and id. It then updates the pager or grid in the same way
     * as DeleteImagesTask.
     */
    public class ExportImagesTask extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Exporting...Please wait");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "valid";
            PhotoVault storage = new PhotoVault(activity);
            if (viewerOpen) {
                storage.restoreImage(images.get(currentPosition).getCurrentPath(), images.get(currentPosition).getImagePath(),
                        images.get(currentPosition).getId());
            } else {
                for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                    if (gridAdapter.checkedStates[i]) {
                        storage.restoreImage(images.get(i).getCurrentPath(), images.get(i).getImagePath(), images.get(i).getId());
                        // Each restored position's flag is cleared as the loop goes.
                        gridAdapter.checkedStates[i] = false;
                    }
                }
            }
            return result;
        }

        public void onExportFinished(String result) {
            dialog.dismiss();
            if (!result.equals("error")) {
                if (viewerOpen) {
                    // The restored photo's page is dropped and the pager refreshed, or the viewer
                    // closes when no pages remain. The grid is then reloaded.
                    fragments.remove(currentPosition);
                    if (fragments.size() > 0) {
                        pagerAdapter.notifyDataSetChanged();
                        totalText.setText("" + fragments.size());
                        currentPageText.setText("" + (viewPager.getCurrentItem() + 1));
                    } else {
                        viewerOpen = false;
                        pagerLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                loadImages();
            }
        }

        @Override
        public void onPostExecute(String answer) {
            onExportFinished(answer);
        }

    }

    /**
     * Asks for confirmation first. setCancelable(false) means the dialog cannot be dismissed by
     * Back or by an outside tap, so one of the two buttons must be chosen.
     */
    public void btnDelete(final View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Are you sure you want to delete this images?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                (new DeleteImagesTask()).execute();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Works only inside action mode and switches between all and none using allSelected. It writes
     * checkedStates, which the actions read, and redraws. With 12 photos the title reads "12
     * Selected".
     */
    public void btnSelectAll(View v) {
        if (actionMode != null) {
            if (allSelected) {
                allSelected = false;
                for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                    gridAdapter.checkedStates[i] = false;
                }
                actionMode.setTitle("0 Selected");
                gridAdapter.notifyDataSetChanged();
            } else {
                allSelected = true;
                for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                    gridAdapter.checkedStates[i] = true;
                }
                actionMode.setTitle(gridAdapter.getCount() + " Selected");
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the export task, which restores either the selection or the current page.
     */
    public void btnUnlock(View v) {
        (new ExportImagesTask()).execute();
    }

    /**
     * In the viewer, the single photo is copied on a background thread with no dialog. In the
     * grid, the task copies all checked photos behind a progress dialog.
     */
    public void btnShare(View v) {
        if (viewerOpen) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    shareImageAt(viewPager.getCurrentItem());
                }
            });
        } else {
            new ShareImagesTask(HiddenImageActivity.this).execute();
        }
    }

    /**
     * Copies the stored file into the share folder under its original file name, then sends
     * ACTION_SEND with a file URI. An existing copy with that name is reused without being
     * rewritten. Any exception is printed and nothing is sent.
     */
    private void shareImageAt(int index) {
        try {
            FileInputStream fio = new FileInputStream(images.get(index).getCurrentPath());
            // Chunks are at most 1 MiB and are sized by available(). A 3 MiB file is read in three
            // 1,048,576-byte chunks, and the loop ends when available() reports 0 and the read
            // returns 0.
            int maxBufferSize = 1024 * 1024;
            int bytesAvailable = fio.available();
            int bufferSize = Math.min(bytesAvailable, maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = fio.read(buffer, 0, bufferSize);
            PhotoVault.ensureDirectory(PhotoVault.shareDir);
            File outFile = new File(PhotoVault.shareDir, new File(images.get(index).getImagePath()).getName());
            if (!outFile.exists()) {
                DataOutputStream dos = new DataOutputStream(new FileOutputStream(outFile));
                while (bytesRead > 0) {
                    dos.write(buffer, 0, bytesRead);
                    bytesAvailable = fio.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fio.read(buffer, 0, bufferSize);
                }
                dos.close();
            }
            fio.close();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
            shareIntent.setType("image/*");
            startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every checked photo into the share folder and sends one ACTION_SEND_MULTIPLE carrying
     * all their URIs.
     */
    public class ShareImagesTask extends AsyncTask<String, Void, String> {

        ProgressDialog dialog;
        Activity activity;
        FileInputStream fio;
        int bufferSize, maxBufferSize = 1024 * 1024;
        byte[] buffer;
        int bytesAvailable;
        int bytesRead;
        String fileName = null;
        File outFile = null;
        /**
         * URIs are filled in doInBackground and read in onShareFinished, after the background work
         * has completed.
         */
        ArrayList<Uri> uris = new ArrayList<Uri>();

        public ShareImagesTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Sharing...Please wait");
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return prepareShareFiles();
        }

        @Override
        public void onPostExecute(String answer) {
            onShareFinished(answer);
        }

        public void onShareFinished(String result) {
            dialog.dismiss();
            if (!result.equals("error")) {
                // Ends selection mode before starting the share activity.
                if (actionMode != null) {
                    actionMode.finish();
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                shareIntent.setType("image/*");
                startActivity(shareIntent);
            }
        }

        private String prepareShareFiles() {
            try {
                // The share folder is created if needed before any copy is written into it.
                PhotoVault.ensureDirectory(PhotoVault.shareDir);
                uris.clear();
                for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                    if (gridAdapter.checkedStates[i]) {
                        fileName = new File(images.get(i).getImagePath()).getName();
                        fio = new FileInputStream(images.get(i).getCurrentPath());
                        bytesAvailable = fio.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        buffer = new byte[bufferSize];
                        bytesRead = fio.read(buffer, 0, bufferSize);
                        outFile = new File(PhotoVault.shareDir, fileName);
                        // A copy with the same name already in the folder is reused, and its URI
                        // is still added.
                        if (!outFile.exists()) {
                            DataOutputStream dos = new DataOutputStream(new FileOutputStream(outFile));
                            while (bytesRead > 0) {
                                dos.write(buffer, 0, bytesRead);
                                bytesAvailable = fio.available();
                                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                                bytesRead = fio.read(buffer, 0, bufferSize);
                            }
                            dos.flush();
                            dos.close();
                        }
                        fio.close();
                        uris.add(Uri.fromFile(outFile));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "valid";
        }
    }

    /**
     * Offers every album except the current one. If no other album exists, a toast is shown
     * instead.
     */
    public void btnMove(View v) {
        folders.clear();
        List<String> updatedFolders = new ArrayList<>();
        // The album names from PreferenceStore.getAlbumImages replace folders. updatedFolders then
        // drops the current album's name.
        folders = PreferenceStore.getAlbumImages(activity);
        for (int i = 0; i < folders.size(); i++) {
            if (!folders.get(i).equals(folderName)) {
                updatedFolders.add(folders.get(i));
            }
        }
        if (updatedFolders.size() > 0) {
            final AlertDialog moveDialog = new AlertDialog.Builder(activity).setTitle("Move to").setView(R.layout.layout_list).create();
            moveDialog.show();
            final ListView folderListView = moveDialog.findViewById(R.id.list_folder);
            ArrayAdapter<String> folderListAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_activated_1, android.R.id.text1, updatedFolders);
            folderListView.setAdapter(folderListAdapter);
            folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Moving only calls updateFolderName with the chosen name and the photo id. No
                    // files are touched here.
                    String name = (String) folderListView.getItemAtPosition(position);
                    if (viewerOpen) {
                        // In the viewer, the photo on the current page is moved. Its page is
                        // removed, and the pager is then refreshed or closed in the same way as
                        // after a delete.
                        dbHelper.updateFolderName(name, images.get(viewPager.getCurrentItem()).getId());
                        fragments.remove(viewPager.getCurrentItem());

                        if (fragments.size()>0) {
                            pagerAdapter.notifyDataSetChanged();
                            totalText.setText(""+fragments.size());
                            currentPageText.setText(""+(viewPager.getCurrentItem()+1));
                        } else {
                            viewerOpen = false;
                            pagerLayout.setVisibility(View.GONE);
                        }
                        loadImages();
                        moveDialog.dismiss();
                    } else {
                        // In the grid, each checked photo is moved. The mode is then ended and the
                        // grid reloaded without the moved photos.
                        for (int i = 0; i < gridAdapter.checkedStates.length; i++) {
                            if (gridAdapter.checkedStates[i]) {
                                dbHelper.updateFolderName(name, images.get(i).getId());
                            }
                        }
                        if (actionMode != null) {
                            actionMode.finish();
                        }
                        operationLayout.setVisibility(View.GONE);
                        loadImages();
                        moveDialog.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(activity, "You have only one folder", Toast.LENGTH_LONG).show();
        }
    }
}
