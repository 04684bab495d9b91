/*
 * Lists the files of one TypeFile category in a swipe-to-refresh RecyclerView and lets the user
 * open, rename, delete, compress, extract, encrypt and decrypt them. onCreate inflates the layout
 * once and runs four setup steps in a fixed order: bind the views, build a linear and a grid
 * adapter over one shared list, start a LoadFilesListTask for the category path, and attach item
 * and action listeners to both adapters. The task hands its result back through
 * onAsyncTaskFinished, which sorts it by the saved sort preferences and passes it to both
 * adapters. Deletes and successful decrypts start a fresh load after cancelling any running one.
 * Compress, extract, encrypt and decrypt end with a dialog whose positive button opens a folder
 * through FileActivity.goManagerFile.
 */
package cooler.phone.smart.dev.filmanager.fragments;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.FileActivity;
import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.adapter.ListFileAdapter;
import cooler.phone.smart.dev.filmanager.adapter.ListFileTypeGridAdapter;
import cooler.phone.smart.dev.filmanager.asynctasks.LoadFilesListTask;
import cooler.phone.smart.dev.filmanager.database.CryptHandler;
import cooler.phone.smart.dev.filmanager.exceptions.CryptException;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptButtonCallback;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptButtonAccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptButtonCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.OnActionFileListener;
import cooler.phone.smart.dev.filmanager.interfaces.OnAsyncTaskFinished;
import cooler.phone.smart.dev.filmanager.interfaces.OnBackPressedListener;
import cooler.phone.smart.dev.filmanager.interfaces.OnCompressSuccessCallBack;
import cooler.phone.smart.dev.filmanager.interfaces.OnExtractSuccessCallBack;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;
import cooler.phone.smart.dev.filmanager.model.FileListSorter;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.OpenMode;
import cooler.phone.smart.dev.filmanager.utils.CryptUtil;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.utils.EncryptDecryptUtils;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;
import cooler.phone.smart.dev.filmanager.utils.TypeFile;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implements OnAsyncTaskFinished so each LoadFilesListTask can deliver its file list back to this
 * fragment, and OnBackPressedListener with an empty handler.
 */
public class DetailFileTypeFragment extends BaseFragment implements OnAsyncTaskFinished, OnBackPressedListener {

    /**
     * The RecyclerView that shows either the list or the grid adapter, depending on the view-type
     * preference.
     */
    private RecyclerView recyleView;
    /**
     * Overlay shown while extract, encrypt or decrypt work is running; each of those paths hides
     * it again in its success callback or its catch blocks.
     */
    private RelativeLayout progreesBar;
    /**
     * Empty-state view, made visible by onAsyncTaskFinished when a load returns no entries.
     */
    private RelativeLayout relNoFile;

    /**
     * Both layout managers are built once in initValue and kept, so changeTypeView can swap
     * between them without creating new ones.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;

    /**
     * Both adapters stay alive whichever one is attached, and every finished load notifies both,
     * so switching the view type shows current data with no reload.
     */
    private ListFileAdapter listFileAdapter;
    private ListFileTypeGridAdapter listFileTypeGridAdapter;

    /**
     * The list that item-click handlers index into by adapter position; onAsyncTaskFinished
     * replaces it with the sorted result of each load.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();

    private TypeFile typeFile;

    private Context mContext;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The most recent load task. Every place that starts a load first cancels this one if it is
     * still RUNNING, then stores the new task here.
     */
    private LoadFilesListTask loadFilesListTask;

    /**
     * Request code passed to requestPermissions; the permission result for that request comes back
     * carrying this value.
     */
    int REQUEST_ID_MULTIPLE_PERMISSIONS = 999;

    /**
     * Set from typeFile.toString() in initValue and passed as the path argument to every
     * LoadFilesListTask this fragment starts.
     */
    private String CURRENT_PATH = "";
    private String CURRENT_PATH1 = "";

    /**
     * Factory that stores the category in the fragment's arguments under the key "typeFile";
     * onCreate reads it back from there. Creating the fragment without this factory leaves
     * getArguments() null, so onCreate would throw a NullPointerException.
     */
    public static DetailFileTypeFragment instance(TypeFile typeFile) {
        DetailFileTypeFragment detailFileTypeFragment = new DetailFileTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeFile", typeFile);
        detailFileTypeFragment.setArguments(bundle);
        return detailFileTypeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once here. The permission check and FileUtils.openFile use this field, while
        // most other handlers call getContext() each time they run.
        mContext = getContext();

        // Arguments set by instance(); the framework restores them when it recreates the fragment,
        // so the category survives recreation.
        typeFile = (TypeFile) getArguments().getSerializable("typeFile");

        // containerView and inflater are inherited from BaseFragment. The guard builds the view
        // tree and wires the listeners only while containerView is still null. Order matters:
        // initIdView binds the views the others dereference, initValue sets CURRENT_PATH and
        // creates the adapters, initView reads CURRENT_PATH to start the first load, and
        // initActionView attaches listeners to the adapters.
        if (containerView == null) {
            // Defines the xml file for the fragment
            containerView = inflater.inflate(R.layout.fragment_detail_file_type, null);
            initIdView(containerView);
            initValue();
            initView();
            initActionView();
        }
    }

    /**
     * Looks up the four views in the inflated layout; any method touching these fields must run
     * after this.
     */
    private void initIdView(View view) {
        recyleView = (RecyclerView) view.findViewById(R.id.recyle_view);
        relNoFile = (RelativeLayout) view.findViewById(R.id.rel_no_file);
        progreesBar = (RelativeLayout) view.findViewById(R.id.progrees_bar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
    }

    private void initValue() {

        // The category's string form is the path handed to LoadFilesListTask together with
        // OpenMode.CUSTOM.
        CURRENT_PATH = typeFile.toString();

        // Tells RecyclerView that adapter content changes will not change the RecyclerView's own
        // size, which lets it skip resizing itself on updates.
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        // Grid mode lays items out in two columns.
        mLayoutManagerTypeGrid = new GridLayoutManager(getContext(), 2);

        // Both adapters start with the same list instance, which is empty until the first load
        // finishes.
        listFileAdapter = new ListFileAdapter(getContext(), fileWithDetails);
        listFileTypeGridAdapter = new ListFileTypeGridAdapter(getContext(), fileWithDetails);


        // Chooses the layout manager and adapter pair from the stored preference; changeTypeView
        // repeats this same choice later.
        if( SharedPreferencesUtils.isShowViewTypeList(getContext())) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listFileAdapter);
        }
        else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listFileTypeGridAdapter);
        }
    }

    private void initView() {

        // Pull-to-refresh reruns the load for CURRENT_PATH; the spinner is stopped in
        // onAsyncTaskFinished.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A still-running older load is cancelled so it does not compete with the new one;
                // only the RUNNING status is checked.
                if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                    loadFilesListTask.cancel(true);
                }
                // The fragment itself is passed as the OnAsyncTaskFinished callback, which is how
                // results reach onAsyncTaskFinished.
                loadFilesListTask = new LoadFilesListTask(getContext(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Turns the spinner on for the initial load, since no swipe gesture triggers it;
        // onAsyncTaskFinished turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        // Same cancel-then-start pattern as the refresh handler; the null check skips cancelling
        // when no task has been created yet.
        if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadFilesListTask.cancel(true);
        }
        loadFilesListTask = new LoadFilesListTask(getContext(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
        // executeOnExecutor with THREAD_POOL_EXECUTOR runs the task on the shared pool rather than
        // AsyncTask's default serial executor.
        loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Returns true only when CAMERA, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE are all
     * granted. Otherwise it asks the activity for just the missing ones and returns false without
     * waiting for the answer, so the caller's action is dropped and the user must tap again after
     * granting. Example: if only WRITE is missing, the request array holds one entry and the
     * method returns false.
     */
    private boolean checkandRequestPermission() {

        int CameraPermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA);
        int ReadExternalStoragePermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int WriteExternalStoragePermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.CAMERA);
        }
        if (ReadExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // toArray with a correctly sized array produces the String[] that requestPermissions
        // expects.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    private void initActionView() {

        // An empty click listener makes the overlay clickable, so while it is visible it consumes
        // taps instead of passing them to the list underneath.
        progreesBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The grid adapter's listeners are also registered inside this block, so both adapters get
        // their handlers here.
        if (listFileAdapter != null) {
            // List-mode item tap: opens the file only after the permission check passes, then
            // records it in the history.
            listFileAdapter.setOnItemClickListener(new ListFileAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {

                    // Check grant permission
                    if(checkandRequestPermission()) {
                        // The entry's getDesc() value is used as the file system path throughout
                        // this class.
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), mContext);
                        // openFile has already run by this point; only the history entry is
                        // skipped when the path is empty.
                        if( !fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {}
            });

            // Action handlers for the list adapter. The grid adapter registers a near-identical
            // set below, so a change here usually needs the same change there.
            listFileAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    // Both rename callbacks are empty, so the list is not reloaded after a rename
                    // from this screen.
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, getContext(), new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }

                @Override
                public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                    // This local one-element list shadows the field of the same name, so the
                    // delete dialog receives only the chosen entry and the displayed list is left
                    // alone until the reload.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);

                    GeneralDialogCreation.deleteFilesDialog(fileWithDetails, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // After a confirmed delete the category is reloaded so the removed
                            // file disappears from both adapters.
                            if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                                loadFilesListTask.cancel(true);
                            }
                            // This reload passes getActivity() as its context, while initView
                            // passes getContext().
                            loadFilesListTask = new LoadFilesListTask(getActivity(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                            loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    // Compression gets a one-element list built from the chosen entry; the field
                    // list is not touched.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);


                    File file = new File(fileWithDetail.getDesc());
                    // The archive is written into the folder that holds the source file, e.g. a
                    // path "/storage/x/a.txt" gives the folder "/storage/x".
                    GeneralDialogCreation.showCompressDialog(getContext(), fileWithDetails, file.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(final String pathSuccess) {

                            // The same color is used for both dialog buttons.
                            int primaryPink = getContext().getResources().getColor(R.color.primary_pink);

                            new MaterialDialog.Builder(getContext())
                                    .title(R.string.yaShuo1)
                                    .content(R.string.yaShuo2)
                                    .positiveText(R.string.jieya3)
                                    .positiveColor(primaryPink)
                                    .negativeText(R.string.cancel)
                                    .negativeColor(primaryPink)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            // pathSuccess is the path reported on success; its
                                            // parent folder is opened in FileActivity's manager.
                                            File file = new File(pathSuccess);

                                            ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                        }
                                    })
                                    .show();

                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {
                    // Extraction targets the folder that contains the archive.
                    File file = new File(fileWithDetail.getDesc());

                    // The overlay is shown before unzip and hidden either in onSuccess or in the
                    // IOException catch.
                    progreesBar.setVisibility(View.VISIBLE);

                    String path = file.getParent();

                    try {
                        FileUtils.unzip(getContext(), fileWithDetail.getDesc(), path, new OnExtractSuccessCallBack() {
                            @Override
                            public void onSuccess(final String pathSuccess) {

                                // The overlay is hidden before the dialog appears.
                                progreesBar.setVisibility(View.GONE);

                                int primaryPink = getContext().getResources().getColor(R.color.primary_pink);

                                new MaterialDialog.Builder(getContext())
                                        .title(R.string.yaShuo1)
                                        .content(R.string.yaShuo2)
                                        .positiveText(R.string.jieya3)
                                        .positiveColor(primaryPink)
                                        .negativeText(R.string.cancel)
                                        .negativeColor(primaryPink)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            // Unlike the compress handler, the folder opened here
                                            // is pathSuccess itself, not its parent.
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                ((FileActivity)getActivity()).goManagerFile(pathSuccess);


                                            }
                                        })
                                        .show();

                            }
                        });
                    } catch (IOException e) {
                        // An IOException from unzip hides the overlay and only prints the stack
                        // trace; the user gets no message.
                        progreesBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // When the confirm preference is on, a warning dialog runs first and the
                    // password step follows only after its button is pressed; otherwise the
                    // password step runs at once.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(getContext())) {
                        GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {

                                // A non-empty saved password is reused without asking. Otherwise
                                // the user is prompted, and the answer is saved before encryptFile
                                // runs.
                                if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                                } else {

                                    GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(),
                                            new EncryptButtonAccessCallback() {
                                                @Override
                                                public void onButtonPressed(String inputPassword) {

                                                    // Persisting the password here means later
                                                    // encryptions skip the prompt, because the check
                                                    // above then finds a non-empty value.
                                                    SharedPreferencesUtils.setPasswordEncrypt(getContext(), inputPassword);
                                                    encryptFile(fileWithDetail, inputPassword);
                                                }
                                            });
                                }
                            }
                        });
                    } else {
                        // Same password step as inside the warning dialog's callback, without the
                        // warning.
                        if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                        } else {

                            GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(),
                                    new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String inputPassword) {

                                            SharedPreferencesUtils.setPasswordEncrypt(getContext(), inputPassword);
                                            encryptFile(fileWithDetail, inputPassword);
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    // Decryption starts by looking up the stored EncryptedEntry for this path. No
                    // entry means a failure toast and no dialog; a CryptException from the lookup
                    // ends with the same toast.
                    try {
                        EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(getContext(), fileWithDetail.getDesc());
                        if (entry == null) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String passwordText = entry.getPassword();
                            // The stored password is handed to the dialog, which reports back
                            // through confirm or failed. confirm does not use its inputPassword
                            // argument.
                            GeneralDialogCreation.showDecryptDialog(getContext(), passwordText, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String inputPassword) {
                                    // The overlay is shown here rather than in decryptFile;
                                    // decryptFile hides it in its success callback and in each
                                    // catch block.
                                    progreesBar.setVisibility(View.VISIBLE);
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    // failed shows the wrong-password message rather than the
                                    // generic decryption failure.
                                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                // Copy and cut do nothing from this screen.
                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }
            });

            // The target action opens the folder that contains the file in FileActivity's manager.
            listFileAdapter.setOnItemTagetListener(new ListFileAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                    // getParent of the entry's path gives that folder.
                    File file = new File(fileWithDetail.getDesc());

                    ((FileActivity)getActivity()).goManagerFile(file.getParent());
                }
            });

            // Grid-mode tap opens the file directly, with no permission check and no history
            // entry, unlike the list adapter's tap handler.
            listFileTypeGridAdapter.setOnItemClickListener(new ListFileTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), mContext);
                }

                @Override
                public void setItemLongClickListener(int position) {}
            });

            // Grid adapter action handlers; they match the list adapter's set above.
            listFileTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    // Rename here passes mContext instead of getContext(); both callbacks are
                    // empty, as in list mode.
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, mContext, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }

                @Override
                public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                    // Local one-element list shadowing the field, as in the list handler.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);

                    GeneralDialogCreation.deleteFilesDialog(fileWithDetails, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // Reload after a confirmed delete so the grid and list both lose the
                            // entry.
                            if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                                loadFilesListTask.cancel(true);
                            }
                            loadFilesListTask = new LoadFilesListTask(getActivity(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                            loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    // Compression input is just the chosen entry; the output goes into the source
                    // file's folder.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);


                    File file = new File(fileWithDetail.getDesc());
                    GeneralDialogCreation.showCompressDialog(getContext(), fileWithDetails, file.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(final String pathSuccess) {

                            int primaryPink = getContext().getResources().getColor(R.color.primary_pink);

                            new MaterialDialog.Builder(getContext())
                                    .title(R.string.yaShuo1)
                                    .content(R.string.yaShuo2)
                                    .positiveText(R.string.jieya3)
                                    .positiveColor(primaryPink)
                                    .negativeText(R.string.cancel)
                                    .negativeColor(primaryPink)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            // Opens the parent folder of the created archive's
                                            // path.
                                            File file = new File(pathSuccess);
                                            ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                        }
                                    })
                                    .show();
                        }
                    });
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {
                    // Extracts into the archive's own folder, with the overlay shown until success
                    // or an IOException.
                    File file = new File(fileWithDetail.getDesc());

                    progreesBar.setVisibility(View.VISIBLE);

                    String path = file.getParent();

                    try {
                        FileUtils.unzip(getContext(), fileWithDetail.getDesc(), path, new OnExtractSuccessCallBack() {
                            @Override
                            public void onSuccess(final String pathSuccess) {

                                progreesBar.setVisibility(View.GONE);

                                int primaryPink = getContext().getResources().getColor(R.color.primary_pink);

                                new MaterialDialog.Builder(getContext())
                                        .title(R.string.yaShuo1)
                                        .content(R.string.yaShuo2)
                                        .positiveText(R.string.jieya3)
                                        .positiveColor(primaryPink)
                                        .negativeText(R.string.cancel)
                                        .negativeColor(primaryPink)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            // Opens pathSuccess itself, matching the list-mode
                                            // extract handler.
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                                ((FileActivity)getActivity()).goManagerFile(pathSuccess);
                                            }
                                        })
                                        .show();
                            }
                        });
                    } catch (IOException e) {
                        // An IOException hides the overlay and is only logged.
                        progreesBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // Same optional warning dialog followed by the reuse-or-prompt password step
                    // as in list mode.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(getContext())) {
                        GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {

                                if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                                } else {

                                    GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(),
                                            new EncryptButtonAccessCallback() {
                                                @Override
                                                public void onButtonPressed(String inputPassword) {

                                                    // Saved before encrypting so the next encryption
                                                    // reuses it without prompting.
                                                    SharedPreferencesUtils.setPasswordEncrypt(getContext(), inputPassword);
                                                    encryptFile(fileWithDetail, inputPassword);
                                                }
                                            });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                        } else {

                            GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(),
                                    new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String inputPassword) {

                                            SharedPreferencesUtils.setPasswordEncrypt(getContext(), inputPassword);
                                            encryptFile(fileWithDetail, inputPassword);
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {

                    // Same lookup, dialog and failure toasts as the list-mode decrypt handler.
                    try {
                        EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(getContext(), fileWithDetail.getDesc());
                        if (entry == null) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String passwordText = entry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(getContext(), passwordText, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String inputPassword) {
                                    // The overlay stays visible until decryptFile's success
                                    // callback or one of its catch blocks hides it.
                                    progreesBar.setVisibility(View.VISIBLE);
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                // Copy and cut are no-ops here as well.
                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }
            });

            // Opens the folder holding the file, as in list mode.
            listFileTypeGridAdapter.setOnItemTagetListener(new ListFileTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {
                    File file = new File(fileWithDetail.getDesc());

                    ((FileActivity)getActivity()).goManagerFile(file.getParent());
                }
            });
        }
    }


    /**
     * Shows the overlay, stores an EncryptedEntry with the password, then starts CryptUtil.encrypt
     * with a success callback that hides the overlay, shows a toast and offers to open the source
     * folder. Every catch block does the same thing: hide the overlay, log, and show the generic
     * encryption failure toast. The last catch takes any other Exception.
     */
    private void encryptFile(final FileWithDetail fileWithDetail, String password) {

        try {
            progreesBar.setVisibility(View.VISIBLE);
            CryptHandler cryptHandler = new CryptHandler(getContext());
            // The entry's path is the original path with ".kfm" appended, e.g. "/x/a.jpg" becomes
            // "/x/a.jpg.kfm". It is stored before encryption starts.
            cryptHandler.addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));
            CryptUtil.encrypt(getContext(), fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    // The list is not reloaded after encryption; only the overlay, toast and
                    // dialog change.
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                    progreesBar.setVisibility(View.GONE);

                    int primaryPink = getContext().getResources().getColor(R.color.primary_pink);

                    new MaterialDialog.Builder(getContext())
                            .title(R.string.yaShuo1)
                            .content(R.string.yaShuo2)
                            .positiveText(R.string.jieya3)
                            .positiveColor(primaryPink)
                            .negativeText(R.string.cancel)
                            .negativeColor(primaryPink)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // Opens the folder that held the original file.
                                    File file = new File(fileWithDetail.getDesc());
                                    ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                }
                            })
                            .show();

                }
            });
        } catch (CryptException e) {
            // All catches from here on have identical bodies, so the failure handling only needs
            // changing consistently across them.
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Runs CryptUtil.decrypt; on success it hides the overlay that the caller showed, reloads the
     * category because the files on disk changed, and offers to open the entry's folder. Each
     * catch hides the overlay and shows the generic decryption failure toast.
     */
    private void decryptFile(final FileWithDetail fileWithDetail) {
        try {
            CryptUtil.decrypt(getContext(), fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                    progreesBar.setVisibility(View.GONE);

                    // Cancel-then-start, as at every other load site, so an older running load is
                    // cancelled before the reload.
                    if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
                        loadFilesListTask.cancel(true);
                    }
                    loadFilesListTask = new LoadFilesListTask(getContext(), CURRENT_PATH, OpenMode.CUSTOM, DetailFileTypeFragment.this);
                    loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    // The dialog is shown while the reload is still running in the background.
                    int primaryPink = getContext().getResources().getColor(R.color.primary_pink);

                    new MaterialDialog.Builder(getContext())
                            .title(R.string.yaShuo1)
                            .content(R.string.yaShuo2)
                            .positiveText(R.string.jieya3)
                            .positiveColor(primaryPink)
                            .negativeText(R.string.cancel)
                            .negativeColor(primaryPink)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Opens the parent folder of the decrypted entry's path.
                                    File file = new File(fileWithDetail.getDesc());
                                    ((FileActivity)getActivity()).goManagerFile(file.getParent());
                                }
                            })
                            .show();
                }
            });
        } catch (IOException e) {
            // All catch blocks below share the same body; the final Exception catch covers
            // anything not listed.
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();

        } catch (CertificateException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Callback from LoadFilesListTask. It sorts the result, pushes it to both adapters, toggles
     * the empty-state view and stops the refresh spinner.
     */
    @Override
    public void onAsyncTaskFinished(ArrayList<FileWithDetail> data) {

        // sortList sorts data in place and returns the same object, so the field now refers to the
        // task's own list.
        fileWithDetails = sortList(data);

        // Both adapters get the list even though only one is attached, so changeTypeView can
        // switch without a reload.
        listFileAdapter.notifyData(fileWithDetails);
        listFileTypeGridAdapter.notifyData(fileWithDetails);

        // Zero entries shows the empty-state view; any entries hide it.
        if (data.size() == 0) {
            relNoFile.setVisibility(View.VISIBLE);
        } else {
            relNoFile.setVisibility(View.GONE);
        }
        // Ends the spinner started in initView or by a swipe.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Re-reads the view-type preference and attaches the matching layout manager and adapter. Both
     * adapters already hold the current list, so no reload is done.
     */
    public void changeTypeView() {
        if( SharedPreferencesUtils.isShowViewTypeList(getContext())) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listFileAdapter);
        }
        else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listFileTypeGridAdapter);
        }
    }

    /**
     * Re-sorts the current list in place using the current sort preferences and pushes it to both
     * adapters, without reloading files.
     */
    public void changeTypeSort() {
        fileWithDetails = sortList(fileWithDetails);

        listFileAdapter.notifyData(fileWithDetails);
        listFileTypeGridAdapter.notifyData(fileWithDetails);
    }

    /**
     * Reads two integer preferences and sorts the given list in place with a FileListSorter;
     * returns the same list object.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> fileWithDetails) {

        // Values above 3 encode the same sort keys in descending order
        int byTypeSort = Integer.parseInt(SharedPreferencesUtils.getTypeSort(getContext()));
        // orderSort is passed to FileListSorter as its third argument: 1 for the stored values 0
        // to 3, -1 above 3.
        int orderSort = 1;
        // Worked values: a stored "5" gives byTypeSort 1 and orderSort -1; a stored "2" leaves
        // byTypeSort 2 and orderSort 1.
        if( byTypeSort > 3 ) {
            orderSort = -1;
            byTypeSort = byTypeSort > 3 ? byTypeSort - 4: 0;
        }
        // parseInt throws NumberFormatException if either stored preference string is not an
        // integer.
        int typeSort = Integer.parseInt(SharedPreferencesUtils.getDSort(getContext()));

        // Collections.sort is stable, so entries the sorter treats as equal keep their relative
        // order.
        Collections.sort(fileWithDetails, new FileListSorter(typeSort, byTypeSort, orderSort));
        return fileWithDetails;
    }

    /**
     * Empty handler: a back press delivered to this listener does nothing here.
     */
    @Override
    public void onBackPressed() {

    }
}
