/*
 * Lists the device's video folders in a horizontal strip and shows a card for large videos with up
 * to three previews and a total size. onCreate looks up the views, builds the folder adapter on
 * the albumVideo list, sets the layout and registers the click listeners, then loads the banner
 * ad. Each onResume runs loadFolderImage, which passes a folder loader to ManagerThead's
 * runUiThead; once the folder list arrives, it starts one video loader per folder. A separate
 * large-video loader fills the card. Tapping a folder or the card opens ListVideoActivity with a
 * list of paths under "listImage" and a title under "folderName".
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.utils.ManagerThead;
import cooler.phone.smart.dev.filmanager.customview.ShadowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectVideoActivity extends AppCompatActivity {
    private ImageView imageLarge1, imageLarge2, imageLarge3;
    private ImageView imageLargeIcon1, imageLargeIcon2, imageLargeIcon3;
    private RecyclerView folderVideo;
    private FolderVideoAdapter folderAdapter;
    /**
     * Replaced by the loader's list in onSuccess; the adapter built in initValue receives each new
     * list through notifyData.
     */
    private ArrayList<AlbumVideo> albumVideo = new ArrayList<>();
    /**
     * Holds the latest large-video result; the card's click handler reads it at tap time, so a tap
     * before any result arrives sends an empty path list.
     */
    private ArrayList<Video> large = new ArrayList<>();
    private ShadowLayout selectLargeVideo;
    /**
     * One decimal place, used for the MB or GB figure on the large-video card.
     */
    private DecimalFormat format;
    private TextView tvLargeVideo;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.video);
        initIdView();
        initValue();
        initView();
        initActionView();
        intitAds();
    }

    /**
     * The banner is shown only after an ad loads and is hidden if loading fails; the other
     * callbacks are left empty.
     */
    void intitAds() {
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFolderImage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initIdView() {
        imageLarge1 = (ImageView) findViewById(R.id.image_large1);
        imageLarge2 = (ImageView) findViewById(R.id.image_large2);
        imageLarge3 = (ImageView) findViewById(R.id.image_large3);
        imageLargeIcon1 = (ImageView) findViewById(R.id.image_large_icon1);
        imageLargeIcon2 = (ImageView) findViewById(R.id.image_large_icon2);
        imageLargeIcon3 = (ImageView) findViewById(R.id.image_large_icon3);
        folderVideo = (RecyclerView) findViewById(R.id.folder_video);
        selectLargeVideo = (ShadowLayout) findViewById(R.id.select_large_video);
        tvLargeVideo = (TextView) findViewById(R.id.tv_large_video);
    }

    private void initValue() {
        format = new DecimalFormat("0.0");
        folderAdapter = new FolderVideoAdapter(this, albumVideo);
    }

    private void loadFolderImage() {
        final AlbumVideoLoaderRunnable runnable = new AlbumVideoLoaderRunnable(this, new AlbumVideoLoaderRunnable.OnListennerLoadAbumble() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<AlbumVideo> videos) {
                // The adapter is given the new list first, so folders appear before their video
                // lists are filled in.
                albumVideo = videos;
                folderAdapter.notifyData(albumVideo);
                for (int i = 0; i < albumVideo.size(); i++) {
                    final AlbumVideo album = albumVideo.get(i);
                    // One loader per folder fills in that folder's video list; the album is
                    // captured so each result goes to its own album.
                    VideoLoaderRunnable videoLoader = new VideoLoaderRunnable(SelectVideoActivity.this, albumVideo.get(i).getName(), new VideoLoaderRunnable.OnVideoLoaderRunable() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final ArrayList<Video> arrayList) {

                            ManagerThead.getInstance().runUiThead(new Runnable() {
                                @Override
                                public void run() {
                                    // Fills the captured album and redraws the whole strip; each
                                    // folder's result triggers its own full notifyData.
                                    album.setImages(arrayList);
                                    folderAdapter.notifyData(albumVideo);

                                }
                            });
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    ManagerThead.getInstance().runUiThead(videoLoader);
                }
            }

            @Override
            public void onError(String message) {

            }
        });
        ManagerThead.getInstance().runUiThead(runnable);

        // Runs independently of the folder loader, so the card can update before, between or after
        // the folder results.
        VideoLargeLoaderRunnable largeImageLoader = new VideoLargeLoaderRunnable(SelectVideoActivity.this, new VideoLargeLoaderRunnable.OnVideoLargeLoaderRunable() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ArrayList<Video> arrayList) {
                ManagerThead.getInstance().runUiThead(new Runnable() {
                    @Override
                    public void run() {
                        large = arrayList;
                        // With no large videos the whole card is hidden. Otherwise it shows, with
                        // no previews but those of the videos found now.
                        if (large.size() == 0) {
                            selectLargeVideo.setVisibility(View.GONE);
                        } else {
                            selectLargeVideo.setVisibility(View.VISIBLE);
                            // All three icons and previews are reset before filling, so a result
                            // with one video does not leave previews from an earlier result with
                            // three in slots two and three.
                            imageLargeIcon1.setVisibility(View.GONE);
                            imageLargeIcon2.setVisibility(View.GONE);
                            imageLargeIcon3.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(null, imageLarge1);
                            ImageLoader.getInstance().displayImage(null, imageLarge2);
                            ImageLoader.getInstance().displayImage(null, imageLarge3);
                            // The total covers every large video, while only the first three get a
                            // 120 by 120 preview and a visible icon.
                            long totalSize = 0;
                            for (int i = 0; i < large.size(); i++) {
                                totalSize += large.get(i).getSize();
                                if (i == 0) {
                                    imageLargeIcon1.setVisibility(View.VISIBLE);
                                    Uri uri = Uri.fromFile(new File(large.get(i).getPath()));
                                    int imageWidth2 = 120;
                                    int imageHeight2 = 120;
                                    ImageSize targetSize2 = new ImageSize(imageWidth2, imageHeight2);
                                    ImageLoader.getInstance().displayImage(uri.toString(), imageLarge1, targetSize2);
                                } else if (i == 1) {
                                    imageLargeIcon2.setVisibility(View.VISIBLE);
                                    Uri uri = Uri.fromFile(new File(large.get(i).getPath()));
                                    int imageWidth2 = 120;
                                    int imageHeight2 = 120;
                                    ImageSize targetSize2 = new ImageSize(imageWidth2, imageHeight2);
                                    ImageLoader.getInstance().displayImage(uri.toString(), imageLarge2, targetSize2);
                                } else if (i == 2) {
                                    imageLargeIcon3.setVisibility(View.VISIBLE);
                                    Uri uri = Uri.fromFile(new File(large.get(i).getPath()));
                                    int imageWidth2 = 120;
                                    int imageHeight2 = 120;
                                    ImageSize targetSize2 = new ImageSize(imageWidth2, imageHeight2);
                                    ImageLoader.getInstance().displayImage(uri.toString(), imageLarge3, targetSize2);
                                }
                            }
                            // Totals under 1 GiB (1073741824 bytes) are shown in MB by dividing by
                            // 1048576, and larger totals in GB. For example, 524288000 bytes shows
                            // as "500.0 MB" and 1610612736 bytes as "1.5 GB".
                            if (totalSize < 1073741824L) {
                                tvLargeVideo.setText(getResources().getString(R.string.select_large_video) + " " + format.format(totalSize * 1.0 / 1048576.0) + " MB large videos");
                            } else {
                                tvLargeVideo.setText(getResources().getString(R.string.select_large_video) + " " + format.format(totalSize * 1.0 / 1073741824.0) + " GB large videos");
                            }
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        ManagerThead.getInstance().runUiThead(largeImageLoader);
    }

    private void initView() {
        // Horizontal orientation makes the folder list a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        folderVideo.setLayoutManager(layoutManager);
        folderVideo.setAdapter(folderAdapter);
    }

    private void initActionView() {
        // A folder tap passes that album's getListImage() paths and its name to the list screen.
        folderAdapter.setOnItemClickListener(new FolderVideoAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(AlbumVideo albumVideo) {
                Intent i = new Intent(SelectVideoActivity.this, ListVideoActivity.class);
                i.putExtra("listImage", albumVideo.getListImage());
                i.putExtra("folderName", albumVideo.getName());
                startActivity(i);
            }
        });
        selectLargeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card tap builds the path list from large at the moment of the tap, then opens
                // the same list screen with a fixed title.
                ArrayList<String> paths = new ArrayList<>();
                for (Video video : large) {
                    paths.add(video.getPath());
                }
                Intent intent = new Intent(SelectVideoActivity.this, ListVideoActivity.class);
                intent.putExtra("listImage", paths);
                intent.putExtra("folderName", "Large Videos");
                startActivity(intent);
            }
        });
    }
}
