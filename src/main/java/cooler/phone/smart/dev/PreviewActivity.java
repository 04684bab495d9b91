/*
 * Pages through image files full screen. It receives a list of paths (or of Photos, whose paths it
 * takes) and a start index, and turns each path into a FileWithDetail that a PreviewPagerAdapter
 * shows. position follows the page on screen, and the share, info and delete buttons act on that
 * entry. Deleting an entry removes it from both fileWithDetails and listPath and rebuilds the
 * adapter. Leaving by back or home returns the remaining listPath with RESULT_OK, so the caller
 * learns about deletions.
 */
package cooler.phone.smart.dev;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cooler.phone.smart.dev.filmanager.adapter.PreviewPagerAdapter;
import cooler.phone.smart.dev.filmanager.helper.RootHelper;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends AppCompatActivity {
    private Drawable lockBitmapDrawable = null;
    private ViewPager viewPager;
    private PreviewPagerAdapter previewPagerAdapter;
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private ArrayList<Object> listPath = new ArrayList<>();
    private ImageButton actionBack;
    private ImageButton actionShare;
    private ImageButton actionInfor;
    private ImageButton actionDelete;
    private RelativeLayout actionBar;
    private LinearLayout bottomBar;
    private int position = 0;
    private boolean isShowActionView = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        // Order matters: the views are found first, the data is built next, and only then does the
        // pager get an adapter over that data.
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    /**
     * Home returns the same result as back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                Intent intent = new Intent();
                intent.putExtra("listImage", listPath);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("listImage", listPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initIdView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        actionBack = (ImageButton) findViewById(R.id.action_back);
        actionShare = (ImageButton) findViewById(R.id.action_share);
        actionInfor = (ImageButton) findViewById(R.id.action_infor);
        actionDelete = (ImageButton) findViewById(R.id.action_delete);
        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
    }

    private void initValue() {
        // Requires extras carrying "listImage" as a list of paths or of Photos; the remaining
        // items go back in the same form. Paths for which generateBaseFile returns null are left
        // out of fileWithDetails, and each one before the tapped entry moves its page back by one.
        listPath = (ArrayList<Object>) getIntent().getExtras().getSerializable("listImage");
        for (Object item : listPath) {
            String path = item instanceof Photo ? ((Photo) item).getPath() : (String) item;
            HybridFileParcelable hybridFileParcelable = RootHelper.generateBaseFile(new File(path), false);
            if (hybridFileParcelable != null) {
                FileWithDetail fileWithDetail = createListParcelables(hybridFileParcelable);
                if (fileWithDetail != null) {
                    this.fileWithDetails.add(fileWithDetail);
                }
            } else if (listPath.indexOf(item) < getIntent().getExtras().getInt("position")) {
                position--;
            }
        }
        // Falls back to 0 when no "position" extra is present.
        position += getIntent().getExtras().getInt("position");
    }

    private void initView() {
        previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), fileWithDetails);
        viewPager.setAdapter(previewPagerAdapter);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                position = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Wraps the single entry in a list for the shared delete dialog. On success it removes the
     * entry at position from fileWithDetails and the item of its path from listPath, which may
     * hold more items, and steps back one page, except at page 0. For example, deleting page 2 of
     * 5 leaves 4 pages showing page 1. The adapter is rebuilt, not notified.
     */
    public void deleteFile(final FileWithDetail fileWithDetail) {
        ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
        fileWithDetails.add(fileWithDetail);
        GeneralDialogCreation.deleteFilesDialog(fileWithDetails, this, new GeneralDialogCreation.DeleteSuccess() {
            @Override
            public void onSuccess() {
                PreviewActivity.this.fileWithDetails.remove(position);
                for (Object item : listPath) {
                    String path = item instanceof Photo ? ((Photo) item).getPath() : (String) item;
                    if (new File(path).getPath().equals(fileWithDetail.getDesc())) {
                        listPath.remove(item);
                        break;
                    }
                }
                if (position == 0) {
                    position = 0;
                } else {
                    position--;
                }
                previewPagerAdapter = new PreviewPagerAdapter(getSupportFragmentManager(), PreviewActivity.this.fileWithDetails);
                viewPager.setAdapter(previewPagerAdapter);
                viewPager.setCurrentItem(position);
            }
        });
    }

    public void setActionBar() {
        // Each call flips the top and bottom bars together between shown and gone.
        isShowActionView = !isShowActionView;
        if (isShowActionView) {
            actionBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            actionBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void initActionView() {
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileWithDetails.isEmpty()) return;
                ArrayList<File> arrayList = new ArrayList<>();
                // Shares a one-file list built from the current entry's desc.
                arrayList.add(new File(fileWithDetails.get(position).getDesc()));
                FileUtils.shareFiles(arrayList, PreviewActivity.this);
            }
        });
        actionInfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileWithDetails.isEmpty()) return;
                GeneralDialogCreation.showPropertiesDialogWithPermissions(fileWithDetails.get(position),
                        fileWithDetails.get(position).getPermissions(), PreviewActivity.this, false);
            }
        });
        actionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileWithDetails != null && !fileWithDetails.isEmpty()) {
                    // Clamps position into range before deleting: with 3 entries, a position of 5
                    // becomes 2. An empty list does nothing.
                    position = position < 0 ? 0 : position;
                    position = position >= fileWithDetails.size() ? fileWithDetails.size() - 1 : position;
                    deleteFile(fileWithDetails.get(position));

                }
            }
        });
    }

    /**
     * Folders get the lock icon if their name ends in ".kfm", otherwise the folder icon. The lock
     * drawable is loaded once and kept in the field. Files get a formatted size and a MIME icon
     * chosen by path. A size of -1 leaves the text empty and longSize at 0.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        String size = "";
        long longSize = 0;
        String name = baseFile.getName();

        Drawable folderDrawable;
        if (baseFile.isDirectory()) {
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);

            Drawable folder = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            folderDrawable = name.endsWith(".kfm") ? lockBitmapDrawable : folder;

        } else {

            if (baseFile.getSize() == -1) {
                size = "";
            } else
                try {
                    longSize = baseFile.getSize();
                    size = Formatter.formatFileSize(this, longSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            folderDrawable = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());
        }
        // The date is turned into text by string concatenation.
        FileWithDetail files = new FileWithDetail(folderDrawable,
                baseFile.getPath(), baseFile.getPermission(),
                baseFile.getLink(), size, longSize, baseFile.isDirectory(),
                false, baseFile.getDate() + "");
        files.setMode(baseFile.getMode());

        return files;
    }
}
