/*
 * Shows a picker of photo groups (a horizontal row of albums plus one entry for large photos and
 * one for photos in similar-photo groups) and sets the chosen group as this activity's result.
 * Each resume starts three loads through ManagerThead. The album list then starts one image load
 * per album. The large-photo list fills three preview slots and a total-size label. The duplicate
 * list is grouped by SimilarPhoto through runOtherThead before its previews are set through
 * runUiThead. The three lists it keeps are what the click handlers read when a group is tapped.
 */
package cooler.phone.smart.dev;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cooler.phone.smart.dev.filmanager.adapter.FolderAdapter;
import cooler.phone.smart.dev.filmanager.customview.ShadowLayout;
import cooler.phone.smart.dev.filmanager.helper.AlbumLoaderRunnable;
import cooler.phone.smart.dev.filmanager.helper.ImageDuplicateLoaderRunnable;
import cooler.phone.smart.dev.filmanager.helper.ImageLargeLoaderRunnable;
import cooler.phone.smart.dev.filmanager.helper.ImageLoaderRunnable;
import cooler.phone.smart.dev.filmanager.model.AlbumImage;
import cooler.phone.smart.dev.filmanager.model.Group;
import cooler.phone.smart.dev.filmanager.model.Image;
import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.filmanager.utils.ManagerThead;
import cooler.phone.smart.dev.filmanager.utils.SimilarPhoto;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends AppCompatActivity {

    /**
     * Horizontal album row; initView gives it its layout manager and folderAdapter.
     */
    private RecyclerView folderImage;
    /**
     * Three preview slots per group; only entries 0, 1 and 2 of the matching list are ever drawn,
     * in list order.
     */
    private ImageView imageLarge1,imageLarge2,imageLarge3,imageDuplicate1,imageDuplicate2,imageDuplicate3;
    /**
     * Tappable group entries; each is set to GONE when its list comes back empty and to VISIBLE
     * otherwise.
     */
    private ShadowLayout selectLargePhoto,selectDuplicatePhoto;
    /**
     * Built in initValue around the starting empty albumImages, then fed each new list through
     * notifyData.
     */
    private FolderAdapter folderAdapter;
    /**
     * Replaced by the loader's list on each successful album load; the per-album callbacks hold
     * their album itself, so a callback of an older load never lands on this list.
     */
    private ArrayList<AlbumImage> albumImages = new ArrayList<>();
    /**
     * Flattened members of every similar-photo group with more than one photo; replaced whole on
     * each duplicate load and read by the duplicate entry's click.
     */
    private ArrayList<Photo> duplicateImages = new ArrayList<>();
    /**
     * Replaced whole by each large-photo load; its paths are what the large entry returns when
     * tapped.
     */
    private ArrayList<Photo> largeImages = new ArrayList<>();
    private TextView tvLargeImage;
    /**
     * Pattern 0.0 rounds the size label to one decimal place, e.g. 1.5.
     */
    private DecimalFormat format;
    /**
     * The init steps depend on this order: initValue builds folderAdapter, initView attaches it,
     * and initActionView sets listeners on the adapter and on views that initIdView looked up, so
     * an earlier call would hit null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // getSupportActionBar is null when the theme has no action bar, so the Up arrow and title
        // are set only when one exists.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.photo);
        }

        initIdView();
        initValue();
        initView();
        initActionView();
    }

    /**
     * Loading here rather than in onCreate refreshes all three groups each time the screen comes
     * back to the front; each pass builds new runnables and replaces the lists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFolderImage();
    }

    /**
     * The Up arrow enabled in onCreate arrives as android.R.id.home; it finishes without
     * setResult, so the caller gets the default cancelled result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated
     * activity_select_image layout.
     */
    private void initIdView() {
        imageLarge1 = findViewById(R.id.image_large1);
        imageLarge2 = findViewById(R.id.image_large2);
        imageLarge3 = findViewById(R.id.image_large3);

        imageDuplicate1 = findViewById(R.id.image_duplicate1);
        imageDuplicate2 = findViewById(R.id.image_duplicate2);
        imageDuplicate3 = findViewById(R.id.image_duplicate3);

        folderImage = findViewById(R.id.folder_image);
        selectLargePhoto = findViewById(R.id.select_large_photo);
        selectDuplicatePhoto = findViewById(R.id.select_duplicate_photo);
        tvLargeImage  = findViewById(R.id.tv_large_image);
    }

    private void initValue() {
        format = new DecimalFormat("0.0");
        // The adapter starts on the empty list from the field initializer; content arrives only
        // through notifyData in the album callback.
        folderAdapter = new FolderAdapter(this,albumImages);
    }

    /**
     * The three loads are independent: each callback touches only its own list and views, so their
     * order of completion does not matter to the others.
     */
    private void loadFolderImage() {
        // onStart and onError are empty, so a failed album load leaves the previous list and
        // adapter content unchanged.
        AlbumLoaderRunnable runnable = new AlbumLoaderRunnable(this, new AlbumLoaderRunnable.OnListennerLoadAbumble() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<AlbumImage> albumImageList) {
                // albumImages is swapped before notifyData so the loop below walks the same list
                // the adapter was just given.
                albumImages = albumImageList;
                folderAdapter.notifyData(albumImages);

                for (int i = 0; i < albumImages.size(); i++) {
                    // Each per-album load captures its album so its result lands on the right
                    // album, even when a later album load swaps the list first.
                    final AlbumImage album = albumImages.get(i);
                    // One load per album, keyed by the album's name; with N albums this starts N
                    // loads, and each success re-notifies the adapter with the whole list, so the
                    // row refreshes up to N times.
                    ImageLoaderRunnable imageLoaderRunnable = new ImageLoaderRunnable(SelectImageActivity.this, albumImages.get(i).getName(), new ImageLoaderRunnable.OnImageLoaderRunaable() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final ArrayList<Image> listImage) {
                            // setImages and notifyData change what the adapter draws, so they are
                            // posted through runUiThead instead of running in the loader's
                            // callback directly.
                            ManagerThead.getInstance().runUiThead(new Runnable() {
                                @Override
                                public void run() {
                                    album.setImages(listImage);
                                    folderAdapter.notifyData(albumImages);
                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    ManagerThead.getInstance().runUiThead(imageLoaderRunnable);
                }
            }

            @Override
            public void onError(String s) {

            }
        });

        // Only the album loader starts here; the per-album loads are started from inside its
        // onSuccess.
        ManagerThead.getInstance().runUiThead(runnable);

        //Lấy danh sách ảnh có dung lượng lớn
        ImageLargeLoaderRunnable imageLargeLoaderRunnable = new ImageLargeLoaderRunnable(this, new ImageLargeLoaderRunnable.OnImageLoaderRunable() {
            @Override
            public void onStart() {

            }

            // Receives the large photos and moves to runUiThead to set visibility, previews and
            // the size label.
            @Override
            public void onSuccess(final ArrayList<Photo> listLargePhoto) {
                ManagerThead.getInstance().runUiThead(new Runnable() {
                    @Override
                    public void run() {
                        largeImages = listLargePhoto;
                        // With no large photos the large-photo entry is hidden; like the
                        // duplicate entry, it comes back when a later resume finds some.
                        if(largeImages.size()==0){
                            selectLargePhoto.setVisibility(View.GONE);
                        }else {
                            selectLargePhoto.setVisibility(View.VISIBLE);
                            // sum is a long so byte sizes of many photos add up past the int
                            // range; every photo counts toward it, not just the three previewed.
                            long sum = 0;
                            //Lấy 3 ảnh hiển thị riêng
                            for( int i = 0; i< largeImages.size(); i++){
                                sum = sum + largeImages.get(i).getSize();
                                // Only indices 0, 1 and 2 load a preview; with fewer than three
                                // photos the remaining slots are not touched here.
                                if(i == 0) {
                                    Uri uri = Uri.fromFile(new File(largeImages.get(i).getPath()));
                                    // Loading through the application context ties the request to
                                    // the app rather than to this activity, and override(160, 160)
                                    // decodes at 160 by 160 pixels instead of full size.
                                    Glide.with(SelectImageActivity.this.getApplicationContext())
                                            .load(uri)
                                            .apply(new RequestOptions().override(160, 160))
                                            .into(imageLarge1);

                                }else if(i == 1){
                                    Uri uri = Uri.fromFile(new File(largeImages.get(i).getPath()));
                                    Glide.with(SelectImageActivity.this.getApplicationContext())
                                            .load(uri)
                                            .apply(new RequestOptions().override(160, 160))
                                            .into(imageLarge2);

                                }else if(i == 2){
                                    Uri uri = Uri.fromFile(new File(largeImages.get(i).getPath()));
                                    Glide.with(SelectImageActivity.this.getApplicationContext())
                                            .load(uri)
                                            .apply(new RequestOptions().override(160, 160))
                                            .into(imageLarge3);

                                }
                            }

                            // The threshold is 1024*1024*1024 = 1073741824 bytes. Below it the
                            // label shows MB, e.g. 1572864 / 1048576 = 1.5 MB. At or above it the
                            // label shows GB, e.g. 2147483648 bytes gives 2.0 GB.
                            if(sum < 1024 * 1024 * 1024){
                                // Multiplying by 1.0 makes the division floating point, so the
                                // fraction survives until format rounds it.
                                tvLargeImage.setText(getResources().getString(R.string.select_large_photo)+" "+format.format(sum * 1.0 / (1024 * 1024))+" MB large photos");
                            }else {
                                tvLargeImage.setText(getResources().getString(R.string.select_large_photo)+" "+format.format(sum * 1.0 / (1024 * 1024 * 1024))+" GB large photos");
                            }
                        }

                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        ManagerThead.getInstance().runUiThead(imageLargeLoaderRunnable);

        ImageDuplicateLoaderRunnable imageDuplicateLoaderRunnable = new ImageDuplicateLoaderRunnable(this, new ImageDuplicateLoaderRunnable.OnImageLoaderRunable() {
            @Override
            public void onStart() {

            }

            // The raw list goes to SimilarPhoto.find through runOtherThead; the view changes go
            // back through runUiThead afterwards.
            @Override
            public void onSuccess(final ArrayList<Photo> listDuplicatePhoto) {
                ManagerThead.getInstance().runOtherThead(new Runnable() {
                    @Override
                    public void run() {
                        //Lấy các ảnh trùng lặp
                        List<Group> groups = SimilarPhoto.find(SelectImageActivity.this,listDuplicatePhoto);
                        ArrayList<Photo> photos = new ArrayList<>();
                        for (Group group : groups) {
                            // Only groups with more than one member count, so an unmatched photo
                            // is dropped; groups of sizes 3, 1 and 2 give 5 photos, in group
                            // order.
                            if (group.getPhotos().size() > 1){
                                for (Photo photo: group.getPhotos()) {
                                    photos.add(photo);
                                }
                            }
                        }
                        // Set before the UI step, which reads this field rather than the local
                        // list.
                        duplicateImages = photos;
                        ManagerThead.getInstance().runUiThead(new Runnable() {
                            @Override
                            public void run() {
                                // Same rule as the large entry: an empty list hides the entry,
                                // otherwise the first three photos become previews.
                                if(duplicateImages.size()==0){
                                    selectDuplicatePhoto.setVisibility(View.GONE);
                                }else {
                                    selectDuplicatePhoto.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < duplicateImages.size(); i++){
                                        if(i==0){
                                            Uri uri = Uri.fromFile(new File(duplicateImages.get(i).getPath()));
                                            Glide.with(SelectImageActivity.this.getApplicationContext())
                                                    .load(uri)
                                                    .apply(new RequestOptions().override(160, 160))
                                                    .into(imageDuplicate1);

                                        }else if(i==1){
                                            Uri uri = Uri.fromFile(new File(duplicateImages.get(i).getPath()));
                                            Glide.with(SelectImageActivity.this.getApplicationContext())
                                                    .load(uri)
                                                    .apply(new RequestOptions().override(160, 160))
                                                    .into(imageDuplicate2);

                                        }else if(i==2){
                                            Uri uri = Uri.fromFile(new File(duplicateImages.get(i).getPath()));
                                            Glide.with(SelectImageActivity.this.getApplicationContext())
                                                    .load(uri)
                                                    .apply(new RequestOptions().override(160, 160))
                                                    .into(imageDuplicate3);

                                        }
                                    }

                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onError() {

            }
        });

        ManagerThead.getInstance().runUiThead(imageDuplicateLoaderRunnable);
    }

    private void initView() {
        // Horizontal and not reversed, so albums scroll sideways in one row, first album on the
        // left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        folderImage.setLayoutManager(layoutManager);
        folderImage.setAdapter(folderAdapter);
    }

    /**
     * All three listeners end the same way: a result intent with listImage and folderName extras,
     * RESULT_OK, then finish, so the caller reads both extras for any choice.
     */
    private void initActionView() {
        folderAdapter.setOnItemClickListener(new FolderAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(AlbumImage albumImage) {
                Intent intent = new Intent();
                // Passes the album's own getListImage() value, so its type comes from AlbumImage,
                // while the two entries below pass an ArrayList of path strings.
                intent.putExtra("listImage",albumImage.getListImage());
                intent.putExtra("folderName",albumImage.getName());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        selectLargePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Paths are built at tap time from largeImages, so they match the last completed
                // large-photo load; folderName is a fixed label, not a folder.
                ArrayList<String> paths = new ArrayList<>();
                for (Photo photo: largeImages) {
                    paths.add(photo.getPath());
                }
                Intent intent = new Intent();
                intent.putExtra("listImage",paths);
                intent.putExtra("folderName","Large Photos");
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        selectDuplicatePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same shape as the large entry, using the flattened duplicate groups as the
                // paths.
                ArrayList<String> paths = new ArrayList<>();
                for (Photo photo: duplicateImages) {
                    paths.add(photo.getPath());
                }
                Intent intent = new Intent();
                intent.putExtra("listImage",paths);
                intent.putExtra("folderName","Duplicate Photos");
                setResult(RESULT_OK,intent);
                finish();

            }
        });
    }
}
