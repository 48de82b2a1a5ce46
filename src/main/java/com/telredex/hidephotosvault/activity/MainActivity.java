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
import android.support.v4.view.ag;
import android.support.v7.app.e;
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
import com.mikepenz.materialdrawer.b_2;
import com.mikepenz.materialdrawer.c_2;
import com.mikepenz.materialdrawer.d.g;
import com.mikepenz.materialdrawer.d.j;
import com.mikepenz.materialdrawer.d_2;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends e {
    Activity activity = MainActivity.this;

    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };
    List<String> albumNames;
    GridView folderGrid;
    Toolbar toolbar;
    com.mikepenz.materialdrawer.a_2 drawerResult = null;
    c_2 drawer = null;
    AppBarLayout appBarLayout;
    FolderAdapter folderAdapter;
    FloatingActionButton fabAddFolder;

    PhotoVault albumSession;
    PhotoDbHelper storageInitializer;
    boolean permissionRequested;
    SharedPreferences prefs ;
    SharedPreferences.Editor sharedPrefsEditor;

    private void setupDrawer(boolean imageFlag, Bundle savedInstanceState) {

        drawerResult = new b_2()
                .a(this)
                .a(230)
                .b(false)
                .b(R.drawable.drawer_image)
                .a(imageFlag)
                .a(savedInstanceState)
                .a();


        final int colorDrawerText = getResources().getColor(R.color.drawerText);
        final int selectednav = getResources().getColor(R.color.drawerSelected);
        drawer = new d_2()
                .a(activity)
                .a(toolbar)
                .a(false)
                .a(drawerResult)
                .a(
                        new j().a("Setting").a(R.drawable.btn_setting).c(colorDrawerText).b(selectednav)
                                .d(colorDrawerText),
                        new g(),
                        new j().a("Like").a(R.drawable.btn_like).c(colorDrawerText).b(selectednav)
                                .d(colorDrawerText),
                        new j().a("About_us").a(R.drawable.btn_info).c(colorDrawerText).b(selectednav)
                                .d(colorDrawerText),
                        new j().a("Help").a(R.drawable.btn_help).c(colorDrawerText).b(selectednav)
                                .d(colorDrawerText),
                        new j().a("Privacy").a(R.drawable.btn_privacy).c(colorDrawerText).b(selectednav)
                                .d(colorDrawerText),
                        new g())
                .a(new c_2.a_2() {
                    @Override
                    public boolean a(View view, int position, com.mikepenz.materialdrawer.d.a.a_2 drawerItem) {
                        if (drawerItem != null) {
                            Intent intent = null;
                            switch (position) {
                                case 1:
                                    intent = new Intent(activity, SettingActivity.class);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    Intent viewIntent = new Intent(
                                            "android.intent.action.VIEW",
                                            Uri.parse("market://details?id=" + getPackageName()));
                                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                    try {
                                        startActivity(viewIntent);
                                    } catch (ActivityNotFoundException e1) {
                                        startActivity((new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id="
                                                        + getPackageName()))));
                                    }
                                    break;
                                case 4:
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

                        return false;
                    }
                })
                .a(new c_2.d() {
                    @Override
                    public boolean a(View drawerView) {


                        return true;

                    }
                })
                .b(getResources().getColor(R.color.drawerBackground))
                .b()
                .a(savedInstanceState)
                .e();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        albumSession = new PhotoVault(activity);


        if (hasPermissions(activity, permissions)) {
            storageInitializer = new PhotoDbHelper(activity);
        } else {
            permissionRequested = true;
            android.support.v4.b.a_2.a(activity, permissions, 2);
        }

        if (PreferenceStore.getPreference(activity, "appFirstTime").equals("0")) {
            PreferenceStore.savePreference(activity, "appFirstTime", "1");
            PreferenceStore.savePreference(activity, "timeDelay", "1");
            PreferenceStore.addAlbumImage(activity, "Documents");
            PreferenceStore.addAlbumImage(activity, "Private Photo");
            PreferenceStore.addAlbumImage(activity, "Security Card");
        }
        PhotoVault.privateAlbumName = PreferenceStore.getAlbumImages(activity).get(0);

        setupToolbar();
        setupDrawer(false, savedInstanceState);
        setupCollapsingToolbar();
        initViews();
        setupListeners();
        loadAlbums();
        prefs = getSharedPreferences(Constants.PREFS_NAME, 0);
        sharedPrefsEditor = prefs.edit();
        sharedPrefsEditor.putString(Constants.ADS_KEY, Constants.ADS_KEY);
        sharedPrefsEditor.commit();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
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

    private void setupListeners() {
        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                PhotoVault.privateAlbumName = albumNames.get(i);
                Intent intent = new Intent(activity, HiddenImageActivity.class);
                intent.putExtra(Constants.FOLDER_NAME_KEY, albumNames.get(i));
                startActivity(intent);

            }
        });

        fabAddFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final android.support.v7.app.d dialog = new android.support.v7.app.d.a_2(activity)
                        .a("Create Album")
                        .a(R.layout.layout_create_album)
                        .b();
                dialog.show();
                final EditText createEdt = (EditText) dialog.findViewById(R.id.editAlbumName);
                Button createButton = (Button) dialog.findViewById(R.id.btnCreate);
                Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                createButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (createEdt.getText().toString().isEmpty()) {
                            createEdt.setError("Required Field");
                            createEdt.requestFocus();
                        } else {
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

    private void initViews() {
        fabAddFolder = (FloatingActionButton) findViewById(R.id.fabAddFolder);
        folderGrid = (GridView) findViewById(R.id.gridFolderName);
        if (Build.VERSION.SDK_INT >= 21) {
            folderGrid.setNestedScrollingEnabled(true);
        } else {
            appBarLayout.setExpanded(false);
        }
        ag.d(folderGrid, true);
        prefs = getSharedPreferences(Constants.PREFS_NAME, 0);
        sharedPrefsEditor = prefs.edit();
        if (prefs.getString(Constants.ADS_KEY, "").equals(Constants.ADS_KEY)) {
            AdFrequencyController.showAdsIfDue(getApplicationContext());
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
    }

    private void loadAlbums() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                if (hasPermissions(activity, permissions)) {
                    albumNames = new ArrayList<>();
                    albumNames = PreferenceStore.getAlbumImages(activity);
                    if (albumNames.size() == 0) {
                        PreferenceStore.addAlbumImage(activity, "Default");
                        albumNames.add("Default");
                    }
                    if (albumNames != null && albumNames.size() > 0) {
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
                    android.support.v4.b.a_2.a(activity, permissions, 3);
                }
            }
        });
    }

    private void setupCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);
        final ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        backdrop.setImageResource(R.drawable.header_banner);
        // tracks whether the app bar is fully collapsed

        appBarLayout.a(new AppBarLayout.b() {
            boolean collapsed = false;
            int scrollRange = -1;

            @Override
            public void a(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {

                    collapsed = true;
                } else if (collapsed) {
                    collapsed = false;
                }
            }
        });

    }

    public boolean hasPermissions(Context context, String... permissions) {
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && context != null && permissions != null) {
            for (String permission : permissions) {
                if (android.support.v4.c.a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {

                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        android.support.v7.app.d.a_2 builder = new android.support.v7.app.d.a_2(
                activity);

        builder.b("Are you sure want to exit?");
        builder.a("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.b("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.a(false);
        builder.c();

    }

    @Override
    protected void onResume() {
        loadAlbums();
        super.onResume();
    }
}
