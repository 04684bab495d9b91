/*
 * Shows audio albums in a horizontal list and a card that sums up large audio files, and reloads
 * both in every onResume. onCreate finds the views, creates the album adapter over an empty list,
 * sets up the list and click listeners, and then starts the banner ad. loadFolderImage starts two
 * loader runnables through ManagerThead. Album results replace the adapter's data and switch the
 * empty view on or off. Large-file results set the card's visibility, up to three preview icons
 * and a total-size label. Choosing an album or the card opens ListAudioActivity with a list under
 * "listImage" and a title under "folderName".
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.utils.ManagerThead;
import cooler.phone.smart.dev.filmanager.customview.ShadowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectAudioActivity extends AppCompatActivity{
    AdView mAdView;

    private RecyclerView folderVideo;
    private FolderAudioAdapter folderAdapter;
    /**
     * The adapter starts with this empty list; each successful album load replaces both this
     * reference and the adapter's data.
     */
    private ArrayList<AlbumAudio> albumVideo = new ArrayList<>();
    private ShadowLayout selectLargeVideo;
    /**
     * Read by the card's click listener. It stays empty until the large-file loader reports, so a
     * tap before then opens an empty list.
     */
    private ArrayList<Audio> large = new ArrayList<>();
    private DecimalFormat format;
    private ImageView imageLargeIcon1, imageLargeIcon2, imageLargeIcon3;
    private TextView tvLargeVideo;
    private RelativeLayout rel_no_file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.audio);
        // These calls depend on each other's order: views must be found before initValue builds
        // the adapter, and the adapter must exist before initView attaches it and initActionView
        // sets its listener.
        initIdView();
        initValue();
        initView();
        initActionView();
        intitAds();
        // Assigned after the other setup but still inside onCreate, so it is set before onResume
        // starts the loaders whose callbacks use it.
        rel_no_file=(RelativeLayout)findViewById(R.id.rel_no_file);


    }

    void intitAds(){
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest1);

        // The banner is shown only after an ad loads and is removed from the layout if loading
        // fails; the other callbacks do nothing.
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
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate refreshes the albums and the large-file card each
        // time the screen comes back into view.
        loadFolderImage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    private void initIdView() {
        imageLargeIcon1 = findViewById(R.id.image_large_icon1);
        imageLargeIcon2 = findViewById(R.id.image_large_icon2);
        imageLargeIcon3 = findViewById(R.id.image_large_icon3);

        folderVideo = findViewById(R.id.folder_video);
        selectLargeVideo = findViewById(R.id.select_large_video);
        tvLargeVideo = findViewById(R.id.tv_large_video);
    }

    private void initValue() {
        // Pattern "0.0" keeps one decimal place, so 1,572,864 bytes shows as "1.5" MB.
        format = new DecimalFormat("0.0");

        folderAdapter = new FolderAudioAdapter(SelectAudioActivity.this, albumVideo);
    }

    private void loadFolderImage() {
        AlbumAudioLoaderRunnable albumAudioLoaderRunnable =
                new AlbumAudioLoaderRunnable(SelectAudioActivity.this, new AlbumAudioLoaderRunnable.OnListennerLoadAbumble() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ArrayList<AlbumAudio> currentFolder) {
                albumVideo = currentFolder;
                folderAdapter.notifyData(albumVideo);
                // The empty view shows only while no album is found.
                if (currentFolder == null||currentFolder.size()<1) {
                    rel_no_file.setVisibility(View.VISIBLE);
                } else {
                    rel_no_file.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String err) {

            }
        });
        ManagerThead.getInstance().runUiThead(albumAudioLoaderRunnable);

        AudioLargeLoaderRunnable audioLargeLoaderRunnable = new AudioLargeLoaderRunnable(SelectAudioActivity.this, new AudioLargeLoaderRunnable.OnAudioLargeLoaderRunable() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final ArrayList<Audio> arrayList) {
                ManagerThead.getInstance().runUiThead(new Runnable() {
                    @Override
                    public void run() {
                        large = arrayList;
                        // With no large files the card is hidden; otherwise it shows, with the
                        // preview icons of the files found now.
                        if (large.size()==0){
                            selectLargeVideo.setVisibility(View.GONE);
                        }
                        else {
                            selectLargeVideo.setVisibility(View.VISIBLE);
                            imageLargeIcon1.setVisibility(View.GONE);
                            imageLargeIcon2.setVisibility(View.GONE);
                            imageLargeIcon3.setVisibility(View.GONE);
                            // The sum is a long so that many large files do not overflow. The loop
                            // also shows one preview icon for each of the first three files; any
                            // further files add only to the total.
                            long totalSize = 0;
                            for (int i = 0; i < large.size(); i++) {
                                Audio largeAudio = large.get(i);
                                totalSize += largeAudio.getSize();
                                if (i == 0) {
                                    imageLargeIcon1.setVisibility(View.VISIBLE);
                                } else if (i == 1) {
                                    imageLargeIcon2.setVisibility(View.VISIBLE);
                                } else if (i == 2) {
                                    imageLargeIcon3.setVisibility(View.VISIBLE);
                                }
                            }

                            // Below 1 GiB (1,073,741,824 bytes) the total is shown in MB, and from
                            // there on in GB. Multiplying by 1.0 forces floating-point division:
                            // 524,288,000 bytes shows "500.0 MB", and 1,610,612,736 bytes shows
                            // "1.5 GB".
                            if (totalSize < 1024 * 1024 * 1024)
                                tvLargeVideo.setText(getResources().getString(R.string.select_large_audio) + " " + format.format(1.0 * totalSize / (1024 * 1024)) + " MB large audios");
                            else
                                tvLargeVideo.setText(getResources().getString(R.string.select_large_audio) + " " + format.format(1.0 * totalSize / (1024 * 1024 * 1024)) + " GB large audios");
                        }
                    }
                });
            }

            @Override
            public void onError() {

            }
        });
        ManagerThead.getInstance().runUiThead(audioLargeLoaderRunnable);
    }

    private void initView() {
        // Albums scroll sideways, in the order the loader returned them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        folderVideo.setLayoutManager(linearLayoutManager);
        folderVideo.setAdapter(folderAdapter);
    }

    private void initActionView() {
        // An album tap passes that album's own audio list and name to the list screen.
        folderAdapter.setOnItemClickListener(new FolderAudioAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(AlbumAudio alBumImage) {
                Intent intent = new Intent(SelectAudioActivity.this, ListAudioActivity.class);
                intent.putExtra("listImage", alBumImage.getListAudio());
                intent.putExtra("folderName", alBumImage.getName());
                startActivity(intent);
            }
        });
        selectLargeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the path of every large file, in loader order, so the list screen gets
                // the same set that the card summed up.
                ArrayList<String> largeImg = new ArrayList<>();
                for (Audio largeAudio : large) {
                    largeImg.add(largeAudio.getPath());
                }
                Intent intent = new Intent(SelectAudioActivity.this, ListAudioActivity.class);
                intent.putExtra("listImage", largeImg);
                intent.putExtra("folderName", "Large Audios");
                startActivity(intent);
            }
        });
    }
}
