/*
 * GridView adapter for the vault's folders. Each row shows the folder name, its photo count and
 * the folder's first photo as a thumbnail, all read from the photo database each time the row is
 * bound. A dots button on each row opens a menu with Rename, Delete and Unlock all. Each choice
 * runs an AsyncTask on the folder picked by its grid position, shows a progress dialog while it
 * works, and afterwards calls the OnDataChangedListener so the owner can reload. The tasks write
 * into the shared folderPhotos and albumNames fields, so those hold whatever the last task loaded.
 */
package com.telredex.hidephotosvault.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telredex.hidephotosvault.R;
import com.telredex.hidephotosvault.c.AppInfo;
import com.telredex.hidephotosvault.c.HiddenPhoto;
import com.telredex.hidephotosvault.d.ImageUtils;
import com.telredex.hidephotosvault.d.PhotoDbHelper;
import com.telredex.hidephotosvault.d.PhotoVault;
import com.telredex.hidephotosvault.d.PreferenceStore;
import com.telredex.hidephotosvault.widget.ActionMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private List<String> folderNames;
    private Context context;
    private LayoutInflater inflater = null;
    PreferenceStore folderDb;
    PhotoDbHelper imageDb;
    /**
     * Scratch lists that the background tasks overwrite; getView never reads them.
     */
    List<HiddenPhoto> folderPhotos = new ArrayList<HiddenPhoto>();
    List<String> albumNames = new ArrayList<String>();
    ByteArrayOutputStream outputBuffer;
    /**
     * ExportTask hands it each photo's current path, stored image path and id.
     */
    PhotoVault exporter;

    public FolderAdapter(Context context, List<String> folderNames) {
        folderDb = new PreferenceStore(context);
        imageDb = new PhotoDbHelper(context);
        exporter = new PhotoVault(context);
        this.context = context;
        this.folderNames = folderNames;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        outputBuffer = new ByteArrayOutputStream();
    }

    /**
     * Set by the owner and may stay null; every task checks it before calling it.
     */
    private OnDataChangedListener listener;

    @Override
    public int getCount() {

        return folderNames.size();
    }


    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getItem(int i) {

        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {


        FolderHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_folder, null);
            holder = new FolderHolder(this);


            holder.title = convertView.findViewById(R.id.txtFolderName);
            holder.thumbnail = convertView.findViewById(R.id.imgPhoto);
            holder.dotsMenu = convertView.findViewById(R.id.dots);


            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }

        if (folderNames.size() <= 0) {
            holder.title.setText("No Data");

        } else {
            // The photos are queried on every bind. The first photo supplies the thumbnail and the
            // list size supplies the count shown in the title.
            List<HiddenPhoto> folderImages = imageDb.getPhotosInFolder(folderNames.get(position));
            // An empty folder gets the placeholder set explicitly, so a recycled row does not keep
            // another folder's thumbnail.
            if(folderImages.size()<=0){
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.placeholder));
            }
            else {
                File imgFile = new File(folderImages.get(0).getCurrentPath());
                // A missing file shows the placeholder, so a recycled row does not keep the
                // previous album's cover.
                if (imgFile.exists())
                    holder.thumbnail.setImageBitmap(ImageUtils.decodeScaledBitmap(folderImages.get(0).getCurrentPath()));
                else
                    holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.placeholder));
            }
            // For example, a folder "Trips" holding 3 photos is titled "Trips (3)".
            holder.title.setText(folderNames.get(position) + " (" + folderImages.size() + ")");
        }

        // Listener for the dots menu
        holder.dotsMenu.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(final View v) {


                // The position is worked out again at click time rather than taken from getView,
                // because this listener belongs to a row that may have been recycled. The dots
                // view's grandparent is treated as the row view, and the GridView above it maps
                // that view to a position. This works only while the dots view sits exactly two
                // levels below the row root in layout_folder.
                View itemView = (View) v.getParent().getParent();
                final int position = ((GridView) itemView.getParent()).getPositionForView(itemView);

                // The ids 1, 2 and 3 come back as resourceID in onItemSelected and decide which
                // action runs.
                AppInfo renameInfo = new AppInfo(1, "Rename", null);
                AppInfo deleteInfo = new AppInfo(2, "Delete", null);
                AppInfo unlockInfo = new AppInfo(3, "Unlock all", null);

                ActionMenu menu = new ActionMenu(context, LinearLayout.VERTICAL);
                menu.addActionItem(renameInfo);
                menu.addActionItem(deleteInfo);
                menu.addActionItem(unlockInfo);
                menu.show(v);
                menu.setOnActionItemClickListener(new ActionMenu.OnMenuItemSelectedListener() {

                    @Override
                    public void onItemSelected(ActionMenu menu, int itemPosition, int resourceID) {


                        if (resourceID == 1) {
                            // The rename dialog reuses the create-album layout. Its views exist
                            // only once the dialog is shown, so they are looked up after show().
                            final AlertDialog renameFolderDialog = new AlertDialog.Builder(context)
                                    .setTitle("Rename Album")
                                    .setView(R.layout.layout_create_album)
                                    .create();
                            renameFolderDialog.show();
                            final EditText folderNameInput = renameFolderDialog.findViewById(R.id.editAlbumName);
                            Button btnCancel = renameFolderDialog.findViewById(R.id.btnCancel);
                            Button btnCreate = renameFolderDialog.findViewById(R.id.btnCreate);
                            // Fills in the current folder name and puts the cursor at its end.
                            folderNameInput.setText(folderNames.get(position));
                            folderNameInput.setSelection(folderNameInput.getText().length());
                            btnCreate.setText("Rename");
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    renameFolderDialog.dismiss();
                                }
                            });
                            btnCreate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An empty name keeps the dialog open and shows an error. Any
                                    // non-empty text, even the current name, starts the rename.
                                    if (folderNameInput.getText().toString().isEmpty()) {
                                        folderNameInput.setError("Required Field");
                                        folderNameInput.requestFocus();
                                    } else {
                                        RenameTask task = new RenameTask(FolderAdapter.this);
                                        // The task gets the folder position as a string plus the
                                        // new name, and parses the position back while it runs in
                                        // the background.
                                        task.execute(String.valueOf(position), folderNameInput.getText().toString());
                                        folderNameInput.setText("");
                                        renameFolderDialog.dismiss();

                                    }
                                }
                            });


                        } else if (resourceID == 3) {
                            // Unlock all starts right away, with no confirmation step.
                            ExportTask task = new ExportTask(FolderAdapter.this);
                            task.execute(String.valueOf(position));

                        } else if (resourceID == 2) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Are you sure you want to delete this images?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DeleteTask task = new DeleteTask(FolderAdapter.this);
                                    task.execute(String.valueOf(position));
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // The confirmation cannot be dismissed by the back button or an
                            // outside touch, so only Yes or No closes it.
                            builder.setCancelable(false);
                            builder.show();
                        }

                    }
                });
                // Listener for when the popup is dismissed
                menu.setOnDismissListener(new ActionMenu.OnMenuDismissListener() {

                    @Override
                    public void onDismiss() {

                    }
                });


            }
        });
        return convertView;
    }

    /**
     * Renames a folder. Every photo of the folder at position params[0] is moved to the name in
     * params[1] in the database, the saved album name list is updated, and the listener is then
     * called on the UI thread.
     */
    class RenameTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        final FolderAdapter adapter;

        RenameTask(FolderAdapter adapter) {
            this.adapter = adapter;
        }

        public String renameFolder(String... params) {


            // The folder name is looked up from the adapter's list when the task runs, so the
            // position must still point at the same folder. The photos are read under the old name
            // before any of them are updated.
            adapter.folderPhotos = adapter.imageDb.getPhotosInFolder(adapter.folderNames.get(Integer.parseInt(params[0])));
            adapter.albumNames = PreferenceStore.getAlbumImages(adapter.context);


            for (int i = 0; i < adapter.folderPhotos.size(); i++) {
                adapter.imageDb.updateFolderName(params[1], adapter.folderPhotos.get(i).getId());
            }

            for (int i = 0; i < adapter.albumNames.size(); i++) {
                if (adapter.albumNames.get(i).equals(adapter.folderNames.get(Integer.parseInt(params[0])))) {
                    adapter.albumNames.set(Integer.parseInt(params[0]), params[1]);
                    break;
                }
            }
            // The album list is saved back whether or not a matching name was found.
            PreferenceStore.saveAlbumImages(adapter.context, adapter.albumNames);


            // This is the only result returned, so onResult always goes on to the listener call.
            // Exceptions in this method are not caught.
            return "valid";


        }


        /**
         * Runs on the UI thread. It closes the progress dialog first, then notifies the owner.
         */
        public void onResult(String result) {
            progressDialog.dismiss();
            if (!result.equals("error")) {
                if (adapter.listener != null) {
                    adapter.listener.onDataChanged();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return renameFolder(params);
        }


        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

        /**
         * Runs on the UI thread before doInBackground. Touching outside the dialog only hides it;
         * the task keeps running and still calls the listener when it finishes.
         */
        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Renaming...Please wait");
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();


        }
    }

    /**
     * Unlocks every photo of the chosen folder. It calls PhotoVault.restoreImage once per photo,
     * with that photo's current path, stored image path and id, then notifies the listener.
     */
    class ExportTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        final FolderAdapter adapter;

        ExportTask(FolderAdapter adapter) {
            this.adapter = adapter;
        }

        public String exportFolder(String... folderPosition) {


            // The position is resolved to a folder name when the task runs, so if the folder list
            // changed after the tap, a different folder could be picked.
            adapter.folderPhotos = adapter.imageDb.getPhotosInFolder(adapter.folderNames.get(Integer.parseInt(folderPosition[0])));

            for (int i = 0; i < adapter.folderPhotos.size(); i++) {
                adapter.exporter.restoreImage(adapter.folderPhotos.get(i).getCurrentPath(), adapter.folderPhotos.get(i).getImagePath(), adapter.folderPhotos.get(i).getId());
            }


            return "valid";


        }


        public void onResult(String result) {
            progressDialog.dismiss();
            if (!result.equals("error")) {
                if (adapter.listener != null) {
                    adapter.listener.onDataChanged();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return exportFolder(params);
        }


        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

        @Override
        protected void onPreExecute() {

            // Shown on the UI thread before the background work starts; it is dismissed in
            // onResult.
            progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Exporting...Please wait");
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();


        }
    }


    /**
     * Deletes the chosen folder. It removes each photo's file and database row, then drops the
     * folder's name from the saved album list and notifies the listener.
     */
    public class DeleteTask extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;
        final FolderAdapter adapter;

        DeleteTask(FolderAdapter adapter) {
            this.adapter = adapter;
        }

        public String deleteFolder(String... folderPosition) {


            adapter.albumNames = PreferenceStore.getAlbumImages(adapter.context);
            adapter.folderPhotos = adapter.imageDb.getPhotosInFolder(adapter.folderNames.get(Integer.parseInt(folderPosition[0])));

            for (int i = 0; i < adapter.folderPhotos.size(); i++) {
                // The database row is removed whether or not the file deletion succeeds.
                File file = new File(adapter.folderPhotos.get(i).getCurrentPath());
                file.delete();
                adapter.imageDb.deletePhoto(adapter.folderPhotos.get(i).getId());
            }

            // Only the first saved name equal to the folder name is removed, and the search stops
            // there. With no match, the list is saved unchanged.
            for (int i = 0; i < adapter.albumNames.size(); i++) {
                if (adapter.albumNames.get(i).equals(adapter.folderNames.get(Integer.parseInt(folderPosition[0])))) {
                    adapter.albumNames.remove(i);
                    break;
                }
            }

            PreferenceStore.saveAlbumImages(adapter.context, adapter.albumNames);


            return "valid";


        }


        public void onResult(String result) {
            progressDialog.dismiss();
            if (!result.equals("error")) {
                if (adapter.listener != null) {
                    adapter.listener.onDataChanged();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return deleteFolder(params);
        }


        @Override
        protected void onPostExecute(String result) {
            onResult(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setMessage("Deleting...Please wait");
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.show();


        }
    }


    /**
     * Implemented by the grid's owner to reload the folders after a rename, delete or unlock
     * finishes. It is called on the UI thread.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Holds one row's thumbnail, title and dots button views, and is stored in the row's tag for
     * reuse.
     */
    public class FolderHolder {

        public ImageView thumbnail;
        public TextView title;

        public LinearLayout dotsMenu;

        final FolderAdapter folderAdapter;

        public FolderHolder(FolderAdapter folderAdapter) {

            this.folderAdapter = folderAdapter;
        }
    }


}
