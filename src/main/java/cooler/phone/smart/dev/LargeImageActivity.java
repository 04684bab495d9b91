/*
 * Shows a grid of photos passed in through the launching intent and lets the user preview, select
 * and delete them. onCreate finds the views, takes the list from the extras, builds the adapter
 * and then installs the click handlers, in that order. photoArrayList is the shared state. The
 * adapter, the preview result, the select-all menu item and the delete dialog all read or replace
 * it. The adapter's selection-open flag decides whether a tap previews a photo or toggles its
 * selection, and the menu reference saved in onCreateOptionsMenu is later used to relabel the
 * select-all item.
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

import cooler.phone.smart.dev.filmanager.adapter.LargeImageAdapter;
import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class LargeImageActivity extends AppCompatActivity {
    private RecyclerView recycleLarge;
    /**
     * Starts empty and is replaced in initValue, and again when a preview returns a result. Each
     * replacement is passed to the adapter through notifyData.
     */
    private ArrayList<Photo> photoArrayList = new ArrayList<>();
    private LargeImageAdapter largeImageAdapter;
    private RelativeLayout relDelete;
    /**
     * Null until onCreateOptionsMenu runs. The long-click and delete handlers dereference it to
     * rename the select-all item, so they rely on the menu having been created.
     */
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.large);
        // Order matters here. Views must be found before listeners attach to relDelete, and the
        // adapter must exist before initView hands it to the RecyclerView.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            // The toggle follows the adapter's selection-open flag, not whether every photo is
            // selected. After a long press opens selection with one photo, tapping this item takes
            // the else branch and deselects everything.
            case R.id.select_all:
                if (largeImageAdapter != null) {
                    if (!largeImageAdapter.isSelectionOpen()) {
                        for (Photo photo : photoArrayList) {
                            photo.setSelected(true);
                            largeImageAdapter.notifyData(photoArrayList);
                        }
                        largeImageAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setTitle("Deselect All");
                    } else {
                        for (Photo photo : photoArrayList) {
                            photo.setSelected(false);
                            largeImageAdapter.notifyData(photoArrayList);
                        }
                        largeImageAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setTitle("Select All");
                    }
                }
                break;
        }
        // Both select_all paths break here, so the superclass still sees the item and its return
        // value is what the framework receives.
        return super.onOptionsItemSelected(item);
    }

    private void initIdView() {
        recycleLarge = (RecyclerView) findViewById(R.id.recycle_large);
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);
    }

    private void initValue() {
        // Requires an extra named largeImages that holds the photo list. The adapter is built
        // around this same list object.
        photoArrayList = (ArrayList<Photo>) getIntent().getExtras().getSerializable("largeImages");
        largeImageAdapter = new LargeImageAdapter(this, photoArrayList);
    }

    private void initView() {
        RecyclerView.LayoutManager gridLayoutManager;
        // isTablet comes from a boolean resource, so the column count (3 on tablets, 2 otherwise)
        // follows the device's resource qualifiers rather than a size measured at runtime.
        if (getResources().getBoolean(R.bool.isTablet)) {
            gridLayoutManager = new GridLayoutManager(this, 3);
        } else {
            gridLayoutManager = new GridLayoutManager(this, 2);
        }

        recycleLarge.setLayoutManager(gridLayoutManager);
        recycleLarge.setAdapter(largeImageAdapter);
    }

    private void initActionView() {
        largeImageAdapter.setOnItemClickListener(new LargeImageAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                // In selection mode a tap flips that photo's flag. Otherwise it opens
                // PreviewActivity with the full list and the tapped index, and the result comes
                // back in onActivityResult.
                if (largeImageAdapter.isSelectionOpen()) {
                    photoArrayList.get(position).setSelected(!photoArrayList.get(position).isSelected());
                    largeImageAdapter.notifyData(photoArrayList);
                } else {
                    Intent intent = new Intent(LargeImageActivity.this, PreviewActivity.class);
                    intent.putExtra("listImage", photoArrayList);
                    intent.putExtra("position", position);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                        startActivityForResult(intent, Constants.REQUEST_CODE_PREVIEW_IMAGE);
                    else
                        startActivityForResult(intent, Constants.REQUEST_CODE_PREVIEW_IMAGE);
                }
            }

            @Override
            public void setItemLongClickListener(int position) {
                // A long press only opens selection mode. Once selection is open, further long
                // presses do nothing and taps do the toggling.
                if (!largeImageAdapter.isSelectionOpen()) {
                    largeImageAdapter.setSelectionOpen(true);
                    photoArrayList.get(position).setSelected(true);
                    largeImageAdapter.notifyData(photoArrayList);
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
        // Only an OK result from the preview replaces the list. The returned intent must carry
        // listImage, because the list the adapter shows is swapped for it.
        if (requestCode == Constants.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK) {
            photoArrayList = (ArrayList<Photo>) data.getSerializableExtra("listImage");
            largeImageAdapter.notifyData(photoArrayList);
        }
    }

    private void showDeleteAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete alert");
        builder.setMessage("All selected photos will be deleted permanently.\nAre you sure you want to delete selected photos?");
        builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                boolean failed = false;

                // Walks backwards so that remove(i) only shifts items already visited. With photos
                // 1 and 2 of four selected, i=3 is kept, removing index 2 leaves three items, and
                // i=1 still points at the right photo.
                for (int i = photoArrayList.size() - 1; i >= 0; i--) {
                    if (photoArrayList.get(i).isSelected()) {
                        File file = new File(photoArrayList.get(i).getPath());

                        // A failure is caught per photo, so one bad file does not stop the loop.
                        // The item is dropped from the list only once its file is gone.
                        try {
                            // Removes the media store row whose DATA column equals the file's
                            // path, so media store queries no longer return the photo; a file
                            // that could not be deleted keeps its row.
                            if (!file.exists() || file.delete()) {
                                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        if (file.exists()) failed = true;
                        else photoArrayList.remove(i);
                    }
                }
                largeImageAdapter.notifyData(photoArrayList);
                Toast.makeText(LargeImageActivity.this, failed ? getString(R.string.delete_failed) : "Photos deleted successfully.", Toast.LENGTH_LONG).show();

                // Afterwards every remaining photo is cleared and selection mode is closed,
                // returning the screen to its state before any long press.
                for (Photo photo : photoArrayList) {
                    photo.setSelected(false);
                    largeImageAdapter.notifyData(photoArrayList);
                }
                largeImageAdapter.setSelectionOpen(false);
                relDelete.setVisibility(View.GONE);
                menu.findItem(R.id.select_all).setTitle("Select All");
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.selection_menu, menu);
        // Saved so the click and delete handlers can rename the select-all item outside
        // onOptionsItemSelected.
        this.menu = menu;
        return true;
    }
}
