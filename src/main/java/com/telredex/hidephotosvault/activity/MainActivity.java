/*
 * Main vault screen listing album names in a grid, with a navigation drawer, a collapsing app bar
 * and a button for adding albums. onCreate asks for storage write permission and seeds three
 * starter albums on first run. It then builds the toolbar, drawer and collapsing bar before the
 * views, because initViews may use the app bar. loadAlbums reads album names off the UI thread and
 * posts a new FolderAdapter back to the grid. It runs again on every resume, after each album is
 * created, and whenever the adapter reports a change. Tapping an album stores its name in
 * PhotoVault.privateAlbumName and opens HiddenImageActivity.
 */
package com.telredex.hidephotosvault.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.adapter.FolderAdapter;
import com.telredex.hidephotosvault.ads.AdFrequencyController;
import com.telredex.hidephotosvault.d.Constants;
import com.telredex.hidephotosvault.d.PhotoDbHelper;
import com.telredex.hidephotosvault.d.PhotoVault;
import com.telredex.hidephotosvault.d.PreferenceStore;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Kept as the Activity and Context for builders, dialogs and store calls, including from
     * anonymous inner classes.
     */
    Activity activity = MainActivity.this;

    /**
     * The only permission checked and requested; both request codes 2 and 3 ask for this same
     * array.
     */
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    List<String> albumNames;
    GridView folderGrid;
    Toolbar toolbar;
    AccountHeader drawerResult = null;
    Drawer drawer = null;
    AppBarLayout appBarLayout;
    FolderAdapter folderAdapter;
    FloatingActionButton fabAddFolder;

    /**
     * Created in onCreate but not read again in this class.
     */
    PhotoVault albumSession;
    PhotoDbHelper storageInitializer;
    /**
     * Set once storage permission has been requested from onCreate or loadAlbums, so loadAlbums
     * does not ask a second time.
     */
    boolean permissionRequested;
    SharedPreferences prefs ;
    SharedPreferences.Editor sharedPrefsEditor;

    /**
     * Builds the account header first, because the drawer takes it through withAccountHeader.
     * savedInstanceState goes to both builders, which pass it to the drawer library.
     */
    private void setupDrawer(boolean imageFlag, Bundle savedInstanceState) {

        drawerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeightDp(230)
                .b(false)
                .withHeaderBackground(R.drawable.drawer_image)
                .a(imageFlag)
                .withSavedInstance(savedInstanceState)
                .build();


        // Resolved once and shared by every drawer item for text, icon and selected colors.
        final int colorDrawerText = getResources().getColor(R.color.drawerText);
        final int colorDrawerSelected = getResources().getColor(R.color.drawerSelected);
        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .a(false)
                .withAccountHeader(drawerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("Setting").withIcon(R.drawable.btn_setting).withTextColor(colorDrawerText).withSelectedColor(colorDrawerSelected)
                                .withIconColor(colorDrawerText),
                        new DividerDrawerItem(),
                        new PrimaryDrawerItem().withName("Like").withIcon(R.drawable.btn_like).withTextColor(colorDrawerText).withSelectedColor(colorDrawerSelected)
                                .withIconColor(colorDrawerText),
                        new PrimaryDrawerItem().withName("About_us").withIcon(R.drawable.btn_info).withTextColor(colorDrawerText).withSelectedColor(colorDrawerSelected)
                                .withIconColor(colorDrawerText),
                        new PrimaryDrawerItem().withName("Help").withIcon(R.drawable.btn_help).withTextColor(colorDrawerText).withSelectedColor(colorDrawerSelected)
                                .withIconColor(colorDrawerText),
                        new PrimaryDrawerItem().withName("Privacy").withIcon(R.drawable.btn_privacy).withTextColor(colorDrawerText).withSelectedColor(colorDrawerSelected)
                                .withIconColor(colorDrawerText),
                        new DividerDrawerItem())
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // The case numbers follow the order of items added above, counting from 1:
                        // Setting 1, Like 3, About_us 4, Help 5, Privacy 6. The dividers at 2 and
                        // 7 fall through with no action.
                        if (drawerItem != null) {
                            Intent intent = null;
                            switch (position) {
                                case 1:
                                    intent = new Intent(activity, SettingActivity.class);
                                    startActivity(intent);
                                    break;
                                // Like opens this app's store listing through the market scheme.
                                case 3:
                                    Intent viewIntent = new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + getPackageName()));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    try {
                                        startActivity(viewIntent);
                                    } catch (ActivityNotFoundException e1) {
                                        // Used when no installed app handles the market scheme;
                                        // the same listing opens as a web URL.
                                        startActivity((new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id="
                                                        + getPackageName()))));
                                    }
                                    break;
                                case 4:
                                    // About_Us is shared by three items; the "id" extra ("1", "2"
                                    // or "3") selects which content it shows.
                                    intent = new Intent(MainActivity.this, About_Us.class);
                                    intent.putExtra("id", "1");
                                    startActivity(intent);
                                    break;
                                case 5:
                                    intent = new Intent(MainActivity.this, About_Us.class);
                                    intent.putExtra("id", "2");
                                    startActivity(intent);
                                    break;
                                case 6:
                                    intent = new Intent(MainActivity.this, About_Us.class);
                                    intent.putExtra("id", "3");
                                    startActivity(intent);
                                    break;

                            }

                        }

                        // Returning false does not consume the click, so the drawer keeps its
                        // default handling after the activity starts.
                        return false;
                    }
                })
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                    @Override
                    public boolean onNavigationClickListener(View drawerView) {


                        // Returning true consumes the navigation click, so the drawer library
                        // takes no further action on it.
                        return true;

                    }
                })
                .withSliderBackgroundColor(getResources().getColor(R.color.drawerBackground))
                .b()
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * Orders setup so dependencies exist before use: the toolbar before the drawer that attaches
     * to it, and the collapsing bar (which sets appBarLayout) before initViews, which may collapse
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        albumSession = new PhotoVault(activity);


        // The store helper is created only once permission is held. Otherwise request code 2 is
        // used and the helper is created in onRequestPermissionsResult.
        if (hasPermissions(activity, permissions)) {
            storageInitializer = new PhotoDbHelper(activity);
        } else {
            permissionRequested = true;
            ActivityCompat.requestPermissions(activity, permissions, 2);
        }

        // Runs only while the stored "appFirstTime" value reads "0". It flips the value to "1",
        // sets "timeDelay" and adds three starter albums, so later launches skip it.
        if (PreferenceStore.getPreference(activity, "appFirstTime").equals("0")) {
            PreferenceStore.savePreference(activity, "appFirstTime", "1");
            PreferenceStore.savePreference(activity, "timeDelay", "1");
            PreferenceStore.addAlbumImage(activity, "Documents");
            PreferenceStore.addAlbumImage(activity, "Private Photo");
            PreferenceStore.addAlbumImage(activity, "Security Card");
        }
        // The first stored album becomes the current album until a grid tap replaces it.
        PhotoVault.privateAlbumName = PreferenceStore.getAlbumImages(activity).get(0);

        setupToolbar();
        setupDrawer(false, savedInstanceState);
        setupCollapsingToolbar();
        initViews();
        setupListeners();
        loadAlbums();
        // The ad key is written after initViews has already tested it. On a launch where it was
        // never stored, that test sees "" and skips ads; later launches find it.
        prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sharedPrefsEditor = prefs.edit();
        sharedPrefsEditor.putString(Constants.ADS_KEY, Constants.ADS_KEY);
        sharedPrefsEditor.commit();

    }

    /**
     * Code 2 comes from onCreate and creates the store helper on a grant. Code 3 comes from
     * loadAlbums and reloads albums on a grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // The break sits inside the if, so a denied code 2 falls into case 3. Its
                // identical check also fails, and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    storageInitializer = new PhotoDbHelper(activity);
                    break;
                }
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadAlbums();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Wires the grid tap and the add-album button; folderGrid and fabAddFolder must already be set
     * by initViews.
     */
    private void setupListeners() {
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The album name goes both into the static PhotoVault field and into the intent
                // extra under FOLDER_NAME_KEY.
                PhotoVault.privateAlbumName = albumNames.get(position);
                Intent intent = new Intent(activity, HiddenImageActivity.class);
                intent.putExtra(Constants.FOLDER_NAME_KEY, albumNames.get(position));
                startActivity(intent);

            }
        });

        fabAddFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before its views are looked up, because the dialog inflates its custom
                // layout when it is shown; earlier lookups would return null.
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("Create Album")
                        .setView(R.layout.layout_create_album)
                        .create();
                dialog.show();
                final EditText createEdt = dialog.findViewById(R.id.editAlbumName);
                Button createButton = dialog.findViewById(R.id.btnCreate);
                Button cancelButton = dialog.findViewById(R.id.btnCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty string is rejected, so a name of spaces is accepted as
                        // typed.
                        if (createEdt.getText().toString().isEmpty()) {
                            createEdt.setError("Required Field");
                            createEdt.requestFocus();
                        } else {
                            // The name is saved first, then loadAlbums rereads the store and
                            // rebuilds the grid adapter, so the new album appears.
                            PreferenceStore.addAlbumImage(activity, createEdt.getText().toString());
                            createEdt.setText("");
                            dialog.dismiss();
                            loadAlbums();
                        }

                    }
                });


            }
        });
    }

    /**
     * Looks up the add button and grid and enables nested scrolling so the grid can drive the
     * collapsing bar. It then shows ads only if the ad key stored in preferences equals the key
     * itself.
     */
    private void initViews() {
        fabAddFolder = findViewById(R.id.fabAddFolder);
        folderGrid = findViewById(R.id.gridFolderName);
        // Below Lollipop, the app bar starts collapsed. This depends on setupCollapsingToolbar
        // having run first to assign appBarLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            folderGrid.setNestedScrollingEnabled(true);
        } else {
            appBarLayout.setExpanded(false);
        }
        ViewCompat.setNestedScrollingEnabled(folderGrid, true);
        prefs = getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE);
        sharedPrefsEditor = prefs.edit();
        if (prefs.getString(Constants.ADS_KEY, "").equals(Constants.ADS_KEY)) {
            AdFrequencyController.showAdsIfDue(getApplicationContext());
        }
    }

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Runs the body on AsyncTask's shared background executor; only setAdapter is posted back to
     * the UI thread, since views may only be touched there.
     */
    private void loadAlbums() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Without permission, the request with code 3 is made at most once per activity
                // instance; the grant handler then calls this method again.
                if (hasPermissions(activity, permissions)) {
                    albumNames = PreferenceStore.getAlbumImages(activity);
                    // An empty store gets a "Default" album, added both to the store and to the
                    // list already in hand, so the grid is never empty. For example, deleting the
                    // last album yields a grid showing only "Default".
                    if (albumNames.size() == 0) {
                        PreferenceStore.addAlbumImage(activity, "Default");
                        albumNames.add("Default");
                    }
                    if (albumNames != null && albumNames.size() > 0) {
                        // A new adapter is built on each load. Its change listener calls
                        // loadAlbums, so edits made through the adapter rebuild the grid.
                        folderAdapter = new FolderAdapter(activity, albumNames);
                        folderAdapter.setListener(new FolderAdapter.OnDataChangedListener() {
                            @Override
                            public void onDataChanged() {
                                loadAlbums();

                            }
                        });
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                folderGrid.setAdapter(folderAdapter);

                            }
                        });
                    }
                } else if (!permissionRequested) {
                    // Asked once per screen; a denial is not asked again on every resume.
                    permissionRequested = true;
                    ActivityCompat.requestPermissions(activity, permissions, 3);
                }
            }
        });
    }

    /**
     * Sets the title and banner image, starts the bar expanded, and tracks whether it has fully
     * collapsed.
     */
    private void setupCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
        appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        final ImageView backdrop = findViewById(R.id.backdrop);
        backdrop.setImageResource(R.drawable.header_banner);
        // tracks whether the app bar is fully collapsed

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The scroll range is read on the first offset callback and cached; -1 marks it as
                // not yet measured.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 (expanded) down to minus the range. For example, with
                // a range of 400, an offset of -400 gives 0 and marks the bar collapsed; any other
                // offset clears the flag.
                if (scrollRange + verticalOffset == 0) {

                    collapsed = true;
                } else if (collapsed) {
                    collapsed = false;
                }
            }
        });

    }

    /**
     * Returns false as soon as one permission is not granted. It returns true below Marshmallow,
     * where permissions are granted at install, and when context or the permission list is null.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Back asks for confirmation instead of leaving. The dialog cannot be cancelled by Back or an
     * outside tap, so only Yes (finish) or No (dismiss) closes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                activity);

        builder.setMessage("Are you sure want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * The albums reload on every resume, so changes made in other screens show up on return. On a
     * fresh start, this runs right after onCreate's own load.
     */
    @Override
    protected void onResume() {
        loadAlbums();
        super.onResume();
    }
}
