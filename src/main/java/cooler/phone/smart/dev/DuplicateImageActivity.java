/*
 * Shows a grid of photos passed in through the "duplicateImages" extra and lets the user preview
 * them or select and permanently delete them. A selection-mode flag kept in the adapter decides
 * what a tap does: outside the mode a tap opens PreviewActivity, inside it a tap toggles the
 * photo's selected flag. Long press, the Select All menu item and the delete bar all switch
 * between the two modes, keeping the menu title and the delete bar in step. Deletion removes
 * selected files from storage and from the MediaStore image table, then drops them from the list.
 */
package cooler.phone.smart.dev;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cooler.phone.smart.dev.filmanager.adapter.DuplicateImageAdapter;
import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;
import cooler.phone.smart.dev.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class DuplicateImageActivity extends AppCompatActivity {

    private RecyclerView recycleDuplicate;
    private ArrayList<Photo> photoArrayList = new ArrayList<>();
    private DuplicateImageAdapter duplicateImageAdapter;
    /**
     * Saved in onCreateOptionsMenu; the long-press and delete handlers use it to retitle the
     * select item, so they rely on the menu having been created first.
     */
    private Menu menu;
    private RelativeLayout relDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_image);
        // Assumes the theme supplies an action bar; without one getSupportActionBar returns null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.duplicate);

        // The order matters: views are found first, the adapter is built from the intent, then the
        // grid is set up and listeners are attached to the adapter and the delete bar.
        initIdView();
        initValue();
        initView();
        initActionView();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        else if (item.getItemId() == R.id.select_all) {
            // The adapter's selection flag, not the menu title, decides which way the toggle goes:
            // entering selects every photo and shows the delete bar, leaving clears every flag and
            // hides it.
            if (duplicateImageAdapter != null) {
                if (!duplicateImageAdapter.isSelectionOpen()) {
                    for (Photo p : photoArrayList) {
                        p.setSelected(true);
                        duplicateImageAdapter.notifyData(photoArrayList);
                    }
                    duplicateImageAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    item.setTitle("Deselect All");
                }
                else {
                    for (Photo p : photoArrayList) {
                        p.setSelected(false);
                        duplicateImageAdapter.notifyData(photoArrayList);
                    }
                    duplicateImageAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setTitle("Select All");
                }
            }
        }
        // Select All also falls through to the default handling, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void initIdView() {

        recycleDuplicate = (RecyclerView) findViewById(R.id.recycle_duplicate);
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);
    }

    private void initValue() {

        // The launching intent must carry this extra as a serialized ArrayList of Photo; the cast
        // is unchecked.
        photoArrayList = (ArrayList<Photo>) getIntent().getExtras()
                .getSerializable("duplicateImages");
        duplicateImageAdapter = new DuplicateImageAdapter(this, photoArrayList);
    }

    private void initView() {

        SharedPreferencesUtils.isShowViewTypeList(this);

        GridLayoutManager layoutManager;
        // Tablets, as flagged by the isTablet resource, get three columns and other devices get
        // two.
        if (getResources().getBoolean(R.bool.isTablet)) {
            layoutManager = new GridLayoutManager(this, 3);
        }
        else {
            layoutManager = new GridLayoutManager(this, 2);
        }

        recycleDuplicate.setLayoutManager(layoutManager);
        recycleDuplicate.setAdapter(duplicateImageAdapter);
    }

    private void initActionView() {

        duplicateImageAdapter.setOnItemClickListener(new DuplicateImageAdapter.OnItemClickListener() {

            @Override
            public void setItemClickListener(int position) {

                // In selection mode a tap only flips that photo's flag and leaves the mode on,
                // even when the last selected photo is cleared.
                if (duplicateImageAdapter.isSelectionOpen()) {
                    photoArrayList.get(position)
                            .setSelected(!photoArrayList.get(position)
                                    .isSelected());
                    duplicateImageAdapter.notifyData(photoArrayList);
                }
                else {
                    Intent intent = new Intent(DuplicateImageActivity.this, PreviewActivity.class);
                    // The preview receives the whole list and the tapped index, and may send back
                    // a changed list under the same "listImage" key.
                    intent.putExtra("listImage", photoArrayList);
                    intent.putExtra("position", position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        startActivityForResult(intent, Constants.REQUEST_CODE_PREVIEW_IMAGE);
                    }
                    else {
                        startActivityForResult(intent, Constants.REQUEST_CODE_PREVIEW_IMAGE);
                    }
                }
            }

            @Override
            public void setItemLongClickListener(int position) {

                // A long press only starts selection mode; while the mode is already on, long
                // presses are ignored.
                if (!duplicateImageAdapter.isSelectionOpen()) {
                    duplicateImageAdapter.setSelectionOpen(true);
                    photoArrayList.get(position).setSelected(true);
                    duplicateImageAdapter.notifyData(photoArrayList);
                    menu.findItem(R.id.select_all).setTitle("Deselect All");
                    relDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        relDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDeleteAlert();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces the activity's own list, so later taps, selections and
            // deletes work on the list the preview sent back; data must be non-null whenever
            // RESULT_OK comes back.
            photoArrayList = (ArrayList<Photo>) data.getSerializableExtra("listImage");
            duplicateImageAdapter.notifyData(photoArrayList);
        }
    }
    private void showDeleteAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(DuplicateImageActivity.this);
        builder.setTitle("Delete alert");
        builder.setMessage("All selected photos will be deleted permanently.\nAre you sure you want to delete selected photos?");
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                boolean failed = false;
                // The loop runs from the end so that removing index i never shifts an element not
                // yet visited; for example, with three photos where indices 0 and 2 are selected,
                // 2 is removed, 1 is kept, then 0 is removed, leaving the former middle photo.
                for (int i = photoArrayList.size() - 1; i >= 0; i--) {
                    if (photoArrayList.get(i).isSelected()) {
                        File file = new File(photoArrayList.get(i).getPath());
                        try {
                            // A missing file is skipped, but its MediaStore row is still removed
                            // by matching the DATA column against the path; a file that could not
                            // be deleted keeps its row.
                            if (!file.exists() || file.delete()) {
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only a photo whose file is gone leaves the list; the others stay, and
                        // the toast reports the failure.
                        if (file.exists()) failed = true;
                        else photoArrayList.remove(i);
                    }
                }
                duplicateImageAdapter.notifyData(photoArrayList);
                Toast.makeText(DuplicateImageActivity.this, failed ? getString(R.string.delete_failed) : "Photos deleted successfully.", Toast.LENGTH_LONG).show();

                // After deletion the remaining photos are unselected and selection mode is closed,
                // matching the state that Deselect All restores.
                for (Photo photo : photoArrayList) {
                    photo.setSelected(false);
                    duplicateImageAdapter.notifyData(photoArrayList);
                }
                duplicateImageAdapter.setSelectionOpen(false);
                relDelete.setVisibility(View.GONE);
                menu.findItem(R.id.select_all).setTitle("Select All");
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.selection_menu, menu);
        // The menu is kept so later handlers can change the select item's title.
        this.menu = menu;
        return true;
    }
}
