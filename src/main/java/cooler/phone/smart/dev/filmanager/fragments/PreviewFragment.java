/*
 * Shows one image file, whose path arrives in the arguments, in an ImageView, and calls the host's
 * setActionBar when the image is tapped. The factory stores the path under "pathImage". Once the
 * view exists, onViewCreated reads the path back and builds a FileWithDetail from RootHelper's
 * description of the file. Glide then loads the image from the described path, or from the raw
 * path when no description was made. The tap handler casts the host to PreviewActivity.
 */
package cooler.phone.smart.dev.filmanager.fragments;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cooler.phone.smart.dev.PreviewActivity;
import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.helper.RootHelper;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.model.Icons;

import java.io.File;

public class PreviewFragment extends Fragment {
    private ImageView imgPreview;
    private String path;
    private FileWithDetail fileWithDetail;
    private Drawable lockBitmapDrawable = null;
    public static PreviewFragment getInstance(String path){
        PreviewFragment previewFragment = new PreviewFragment();
        Bundle args = new Bundle();
        // This key must match the one initValue reads back.
        args.putString("pathImage",path);
        previewFragment.setArguments(args);
        return previewFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: imgPreview must be found before initActionView sets its listener, and
        // initValue must fill path and fileWithDetail before initView reads them.
        initIdView(view);
        initValue();
        initView();
        initActionView();
    }

    private void initIdView(View view) {
        imgPreview = view.findViewById(R.id.imgPreview);
    }

    /**
     * fileWithDetail stays null if there are no arguments or the file can't be described, e.g. it
     * was deleted since; initView then loads the path argument as it is.
     */
    private void initValue() {
        if(getArguments()!=null){
            path = getArguments().getString("pathImage");
            HybridFileParcelable hybridFileParcelable = RootHelper.generateBaseFile(new File(path),false);
            if(hybridFileParcelable!=null){
                FileWithDetail fileWithDetail = createListParcelables(hybridFileParcelable);
                if(fileWithDetail!=null){
                    this.fileWithDetail = fileWithDetail;
                }
            }
        }
    }

    private void initView() {
     // Loads from the FileWithDetail desc field, which is filled with the base file's path, or
     // from the raw argument when the file could not be described.
     Uri uri = Uri.fromFile(new File(fileWithDetail != null ? fileWithDetail.getDesc() : path));
        Glide.with(getContext()).load(uri).into(imgPreview);
    }

    private void initActionView() {
            imgPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be a PreviewActivity; any other host makes this cast throw
                    // ClassCastException.
                    PreviewActivity mainActivity = (PreviewActivity) getActivity();
                        mainActivity.setActionBar();
                }
            });
    }
    /**
     * Builds the display model for one file. Directories get an empty size and a folder icon, or
     * the lock icon when the name ends in ".kfm". Other files get a formatted size and a MIME icon
     * chosen from their path.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        Drawable icon;
        long folderSize = 0;
        String size;
        if (baseFile.isDirectory()) {
            size = "";
            folderSize = 0;
            // The lock drawable is cached in the field and reused on later calls, while the folder
            // drawable is loaded again each time.
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            Drawable folder = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm")) {
                icon = lockBitmapDrawable;
            } else {
                icon = folder;
            }
        } else {

            // -1 marks an unknown size: the size string stays empty and folderSize stays 0. A size
            // of 2048, for example, is formatted as about 2 kB, with the exact text depending on
            // locale and platform.
            if (baseFile.getSize() != -1) {
                try {
                    folderSize = baseFile.getSize();
                    size = Formatter.formatFileSize(getContext(), folderSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    size = "";
                }
            } else

                size = "";
            icon = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());

        }
        // Appending an empty string turns the date into its decimal text; the flag after
        // isDirectory is always passed as false.
        FileWithDetail fileWithDetail = new FileWithDetail(
                icon,
                baseFile.getPath(),
                baseFile.getPermission(),
                baseFile.getLink(),
                size,
                folderSize,
                baseFile.isDirectory(),
                false, baseFile.getDate() + "");
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }
}
