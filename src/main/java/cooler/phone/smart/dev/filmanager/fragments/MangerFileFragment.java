/*
 * Drives a file-browser screen: it lists one directory in a RecyclerView and lets the user open,
 * move, copy, rename, delete, compress, extract, encrypt and decrypt entries, and create folders
 * and text notes. Listing goes through homePath, which starts a LoadFilesListTask; the result
 * comes back through onAsyncTaskFinished, which sorts it into the shared fileWithDetails list,
 * refreshes both the list and grid adapters and writes the directory into mPathView. Several later
 * actions (paste, new folder, new note) read that label as their target directory, so it must
 * match the directory being shown. When the requested path does not exist, a SearchAsyncTask
 * streams matches into the same list through the SearchCallbacks methods instead.
 */
package cooler.phone.smart.dev.filmanager.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.snatik.storage.EncryptConfiguration;
import com.snatik.storage.Storage;

import cooler.phone.smart.dev.FileActivity;
import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.adapter.ListRootFileAdapter;
import cooler.phone.smart.dev.filmanager.adapter.ListRootFileTypeGridAdapter;
import cooler.phone.smart.dev.filmanager.asynctasks.LoadFilesListTask;
import cooler.phone.smart.dev.filmanager.asynctasks.SearchAsyncTask;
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
import cooler.phone.smart.dev.filmanager.interfaces.SearchCallbacks;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;
import cooler.phone.smart.dev.filmanager.model.FileListSorter;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.OpenMode;
import cooler.phone.smart.dev.filmanager.utils.CryptUtil;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.utils.EncryptDecryptUtils;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;
import cooler.phone.smart.dev.filmanager.view.AddItemsDialog;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;
import cooler.phone.smart.dev.filmanager.view.NewFolderDialog;
import cooler.phone.smart.dev.filmanager.view.NewTextFileDialog;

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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Acts as the load callback, back handler, add-item dialog listener, folder and note dialog
 * listener, and search listener, so the dialogs and background tasks it starts all report back to
 * this instance.
 */
public class MangerFileFragment extends BaseFragment implements OnAsyncTaskFinished,
        OnBackPressedListener, AddItemsDialog.DialogListener, NewFolderDialog.DialogListener,
        NewTextFileDialog.DialogListener, SearchCallbacks {

    /**
     * Directory currently shown. It stays empty until the first load, and homePath swaps an empty
     * value for the external storage root.
     */
    private String path = "";

    /**
     * Kept so a search still running can be cancelled before a new one starts.
     */
    private SearchAsyncTask searchAsyncTask;
    private RecyclerView recyleView;
    private RelativeLayout relNoFile;
    Context mContext;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutGrirdManager;
    /**
     * One list shared by both adapters. onAsyncTaskFinished replaces the reference and hands the
     * new list to both adapters, and search results are appended to it in place.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private ListRootFileAdapter listRootFileAdapter;
    private ListRootFileTypeGridAdapter listRootFileTypeGridAdapter;
    private FloatingActionButton floatingActionButton;
    private LoadFilesListTask loadFilesListTask;
    private TextView mPathView;
    private LinearLayout mMovingLayout;
    private TextView mMovingText;
    private Button declineMove;
    private Button acceptMove;
    private LinearLayout ll_file_store1, ll_file_store2;
    /**
     * Source path of a pending cut or copy. It is null when nothing is pending; the accept and
     * decline buttons clear it.
     */
    private String mMovingPath;
    /**
     * True when the pending paste is a copy, false when it is a move. It is only read while
     * mMovingPath is non-null.
     */
    private boolean mCopy;
    private Storage storage;
    /**
     * True after the popup menu switched to the internal files directory. It decides which of the
     * internal and external menu items is visible.
     */
    private boolean mInternal = false;
    private RelativeLayout progreesBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Factory that stores the starting directory under the "path" argument key, which initValue
     * reads back.
     */
    public static MangerFileFragment instance(String path) {
        MangerFileFragment manager = new MangerFileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        manager.setArguments(bundle);
        return manager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set-up runs here rather than in a view callback. The containerView null check builds the
        // view tree and wires its listeners only once per fragment instance.
        super.onCreate(savedInstanceState);
        mContext = getContext();
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_manger_file, null);
            // Order matters: initIdView finds the views that initValue fills, and initValue
            // creates the two adapters that initActionView attaches listeners to.
            initIdView(containerView);
            initValue();
            initView();
            initActionView();
        }
    }

    private void initIdView(View view) {
        recyleView = view.findViewById(R.id.recyle_view);
        relNoFile = view.findViewById(R.id.rel_no_file);
        floatingActionButton = view.findViewById(R.id.fab);
        mPathView = view.findViewById(R.id.path);
        mMovingLayout = view.findViewById(R.id.moving_layout);
        mMovingText = view.findViewById(R.id.moving_file_name);
        declineMove = view.findViewById(R.id.decline_move);
        acceptMove = view.findViewById(R.id.accept_move);
        progreesBar = view.findViewById(R.id.progrees_bar);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    }

    private void initValue() {
        // A single Storage instance serves move, copy, folder creation and note creation, so
        // settings made on it in onNewFile persist between calls.
        storage = new Storage(getContext());
        recyleView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext());
        // Grid mode shows three columns.
        mLayoutGrirdManager = new GridLayoutManager(getContext(), 3);
        // specify an adapter
        listRootFileAdapter = new ListRootFileAdapter(getContext(), fileWithDetails);
        listRootFileTypeGridAdapter = new ListRootFileTypeGridAdapter(getContext(), fileWithDetails);
        // The stored view-type preference picks which manager and adapter pair is attached first.
        // changeTypeView repeats this choice when the preference changes.
        if (SharedPreferencesUtils.isShowViewTypeList(getContext())) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listRootFileAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutGrirdManager);
            recyleView.setAdapter(listRootFileTypeGridAdapter);
        }
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }
        // An existing path, or no path at all, is listed directly. Any other value is treated as a
        // name to look for under external storage.
        if (new File(path).exists()||path.equals("")) {
            homePath(path);
        } else {
            // the given path does not exist, search for it on external storage
            if (searchAsyncTask != null && searchAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                searchAsyncTask.cancel(true);
            }
            // The search reports each match through onProgressUpdate and its end through
            // onPostExecute. The progress bar shown below is hidden only by that end callback.
            searchAsyncTask = new SearchAsyncTask(getContext(), path, Environment.getExternalStorageDirectory(), this);
            searchAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
            // The label shows the storage root because the search starts there.
            mPathView.setText(Environment.getExternalStorageDirectory().getPath());
            progreesBar.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh reloads the current directory. onAsyncTaskFinished stops the
                // refresh spinner when the new listing arrives.
                homePath(path);
            }
        });

        // consume clicks so the views underneath stay inactive while loading
        progreesBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initActionView() {
        listRootFileAdapter.setOnItemClickListener(new ListRootFileAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                // Directories are opened inside this fragment by reloading with their path. Files
                // are handed to FileUtils.openFile, so an item's getDesc value is treated as its
                // absolute path.
                if((fileWithDetails.get(position)).isDirectory()) {
                    homePath(fileWithDetails.get(position).getDesc());
                } else {
                    FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), mContext);
                }
            }

            @Override
            public void setItemLongClickListener(int position) {

            }
        });
        listRootFileAdapter.setOnActionListener(new OnActionFileListener() {
            @Override
            public void setItemCutListener(FileWithDetail fileWithDetail) {
                // Cut only records the source and shows the paste bar; nothing moves until
                // acceptMove is pressed. The destination is whatever directory is shown at that
                // moment.
                mMovingText.setText(getString(R.string.moving_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = false;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setItemCopyListener(FileWithDetail fileWithDetail) {
                mMovingText.setText(getString(R.string.copy_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = true;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setOnRenameListener(FileWithDetail fileWithDetail) {
                GeneralDialogCreation.showRenameDialog(fileWithDetail, getContext(), new GeneralDialogCreation.RenameSuccess() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(getContext(), getContext().getResources ().getString (R.string.rename_success), Toast.LENGTH_LONG).show();
                        // After a rename succeeds the current directory is reloaded so the new
                        // name appears. A failed rename only shows a toast.
                        homePath(path);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), getContext().getResources ().getString (R.string.rename_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                // This local list shadows the field. Only the chosen item goes to the delete
                // dialog, and the shown list is refreshed by reloading rather than by removing the
                // item.
                ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                fileWithDetails.add(fileWithDetail);
                GeneralDialogCreation.deleteFilesDialog(fileWithDetails, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        homePath(path);
                    }
                });
            }

            @Override
            public void setOnCompressListener(FileWithDetail fileWithDetail) {
                ArrayList<FileWithDetail> fileWithDetailsList = new ArrayList<FileWithDetail>();
                fileWithDetailsList.add(fileWithDetail);
                File zipFile = new File(fileWithDetail.getDesc());
                // The archive is created next to the source item, in its parent directory.
                String zipPath = zipFile.getParent();
                GeneralDialogCreation.showCompressDialog(getContext(), fileWithDetailsList, zipPath, new OnCompressSuccessCallBack() {
                    @Override
                    public void onSuccess(final String pathSuccess) {
                        // When compression succeeds, a dialog offers to open the directory that
                        // holds the new archive, through the hosting FileActivity.
                        int replyColor = getContext().getResources().getColor(R.color.primary_pink);
                        new MaterialDialog.Builder(getContext())
                            .title(R.string.yaShuo1)
                            .content(R.string.yaShuo2)
                            .positiveText(R.string.jieya3)
                            .positiveColor(replyColor)
                            .negativeText(R.string.cancel)
                            .negativeColor(replyColor)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    File fileLocation = new File(pathSuccess);
                                    ((FileActivity) getActivity()).goManagerFile(fileLocation.getParent());
                                }
                            })
                            .show();
                    }
                });
            }

            @Override
            public void setOnExtractListener(FileWithDetail fileWithDetail) {
                // Progress is shown before unzip starts and hidden in both the success callback
                // and the IOException branch, so every way out of the try clears it.
                progreesBar.setVisibility(View.VISIBLE);
                File zipFile = new File(fileWithDetail.getDesc());
                String zipPath = zipFile.getParent();
                try {
                    // Unzips into the archive's own parent directory. On success the dialog offers
                    // to open pathSuccess itself, not its parent as the compress handler does.
                    FileUtils.unzip(getContext(), fileWithDetail.getDesc(), zipPath, new OnExtractSuccessCallBack() {
                        @Override
                        public void onSuccess(final String pathSuccess) {
                            progreesBar.setVisibility(View.GONE);
                            int replyColor = getContext().getResources().getColor(R.color.primary_pink);
                            new MaterialDialog.Builder(getContext())
                                .title(R.string.yaShuo1)
                                .content(R.string.yaShuo2)
                                .positiveText(R.string.jieya3)
                                .positiveColor(replyColor)
                                .negativeText(R.string.cancel)
                                .negativeColor(replyColor)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        ((FileActivity) getActivity()).goManagerFile(pathSuccess);
                                    }
                                })
                                .show();
                        }
                    });
                } catch (IOException e) {
                    progreesBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                // When the confirmation preference is on, a warning dialog comes first and the
                // password step runs only after its button is pressed. Otherwise the password step
                // runs at once.
                if(SharedPreferencesUtils.isShowCofirmEncrypt(getContext())) {
                    GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                        @Override
                        public void onButtonPressed() {
                            // A non-empty saved password is reused without asking. When none is
                            // saved, the entered password is stored first and then used, so later
                            // encryptions skip the prompt.
                            if(!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                                encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                            } else {
                                GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                                    @Override
                                    public void onButtonPressed(String password) {
                                        SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                        encryptFile(fileWithDetail, password);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    if(!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                        encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                    } else {
                        GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                            @Override
                            public void onButtonPressed(String password) {
                                SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                encryptFile(fileWithDetail, password);
                            }
                        });
                    }
                }
            }

            @Override
            public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                try {
                    // Looks up the password recorded for this exact path. A null result means
                    // nothing was recorded for it, and the user sees a failure toast without a
                    // dialog.
                    EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry (getContext(), fileWithDetail.getDesc());
                    if(encryptedEntry == null) {
                        Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    } else {
                        String password = encryptedEntry.getPassword();
                        // The dialog is given the recorded password and reports back through
                        // confirm or failed. Only confirm starts decryption, and decryptFile's
                        // callbacks hide the progress bar shown just before it.
                        GeneralDialogCreation.showDecryptDialog(getContext(), password, new DecryptButtonCallback() {
                            @Override
                            public void confirm(String result) {
                                progreesBar.setVisibility(View.VISIBLE);
                                decryptFile(fileWithDetail);
                            }

                            @Override
                            public void failed() {
                                Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (CryptException e) {
                    // A CryptException from the lookup gets the same failure toast as a missing
                    // entry.
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The grid adapter's click and action handlers repeat the list adapter's logic. Both views
        // show the same data, so a change made in one set of handlers should be made in the other.
        listRootFileTypeGridAdapter.setOnItemClickListener(new ListRootFileTypeGridAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                if((fileWithDetails.get(position)).isDirectory()) {
                    homePath(fileWithDetails.get(position).getDesc());
                } else {
                    FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), mContext);
                }
            }

            @Override
            public void setItemLongClickListener(int position) {

            }
        });
        listRootFileTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
            @Override
            public void setItemCutListener(FileWithDetail fileWithDetail) {
                // Stages a move from the grid view into the same mMovingPath and mCopy fields that
                // the list view's cut uses.
                mMovingText.setText(getString(R.string.moving_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = false;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setItemCopyListener(FileWithDetail fileWithDetail) {
                // Stages a copy from the grid view, the same way the list view's copy does.
                mMovingText.setText(getString(R.string.copy_file, storage.getFile(fileWithDetail.getDesc()).getName()));
                mMovingPath = fileWithDetail.getDesc();
                mCopy = true;
                mMovingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void setOnRenameListener(FileWithDetail fileWithDetail) {
                GeneralDialogCreation.showRenameDialog(fileWithDetail, getContext(), new GeneralDialogCreation.RenameSuccess() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(getContext(), getContext().getResources ().getString (R.string.rename_success), Toast.LENGTH_LONG).show();
                        // After a rename from the grid the current directory is reloaded.
                        homePath(path);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getContext(), getContext().getResources ().getString (R.string.rename_failed), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void setOnDeleteListener(FileWithDetail fileWithDetail) {
                // Wraps the single item for the delete dialog and reloads the directory after a
                // successful delete.
                ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                fileWithDetails.add(fileWithDetail);
                GeneralDialogCreation.deleteFilesDialog(fileWithDetails, getContext(), new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        homePath(path);
                    }
                });
            }

            @Override
            public void setOnCompressListener(FileWithDetail fileWithDetail) {
                ArrayList<FileWithDetail> fileWithDetailsList = new ArrayList<FileWithDetail>();
                fileWithDetailsList.add(fileWithDetail);
                File zipFile = new File(fileWithDetail.getDesc());
                // The archive goes into the source item's parent directory, as in the list view.
                String zipPath = zipFile.getParent();
                GeneralDialogCreation.showCompressDialog(getContext(), fileWithDetailsList, zipPath, new OnCompressSuccessCallBack() {
                    @Override
                    public void onSuccess(final String pathSuccess) {
                        int replyColor = getContext().getResources().getColor(R.color.primary_pink);
                        new MaterialDialog.Builder(getContext())
                                .title(R.string.yaShuo1)
                                .content(R.string.yaShuo2)
                                .positiveText(R.string.jieya3)
                                .positiveColor(replyColor)
                                .negativeText(R.string.cancel)
                                .negativeColor(replyColor)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        File fileLocation = new File(pathSuccess);
                                        ((FileActivity) getActivity()).goManagerFile(fileLocation.getParent());
                                    }
                                })
                                .show();
                    }
                });
            }

            @Override
            public void setOnExtractListener(FileWithDetail fileWithDetail) {
                // Progress is shown before unzip and cleared on success or on IOException.
                progreesBar.setVisibility(View.VISIBLE);
                File zipFile = new File(fileWithDetail.getDesc());
                String zipPath = zipFile.getParent();
                try {
                    FileUtils.unzip(getContext(), fileWithDetail.getDesc(), zipPath, new OnExtractSuccessCallBack() {
                        @Override
                        public void onSuccess(final String pathSuccess) {
                            progreesBar.setVisibility(View.GONE);
                            int replyColor = getContext().getResources().getColor(R.color.primary_pink);
                            new MaterialDialog.Builder(getContext())
                                    .title(R.string.yaShuo1)
                                    .content(R.string.yaShuo2)
                                    .positiveText(R.string.jieya3)
                                    .positiveColor(replyColor)
                                    .negativeText(R.string.cancel)
                                    .negativeColor(replyColor)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            ((FileActivity) getActivity()).goManagerFile(pathSuccess);
                                        }
                                    })
                                    .show();
                        }
                    });
                } catch (IOException e) {
                    progreesBar.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }

            @Override
            public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                // Runs the same warning, saved-password and prompt sequence as the list view's
                // encrypt handler.
                if(SharedPreferencesUtils.isShowCofirmEncrypt(getContext())) {
                    GeneralDialogCreation.showEncryptWarningDialog(getContext(), new EncryptButtonCallback() {
                        @Override
                        public void onButtonPressed() {
                            if(!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                                encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                            } else {
                                GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                                    @Override
                                    public void onButtonPressed(String password) {
                                        SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                        encryptFile(fileWithDetail, password);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    if(!SharedPreferencesUtils.getPasswordEncrypt(getContext()).equals("")) {
                        encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(getContext()));
                    } else {
                        GeneralDialogCreation.showEncryptAuthenticateDialog(getContext(), new EncryptButtonAccessCallback() {
                            @Override
                            public void onButtonPressed(String password) {
                                SharedPreferencesUtils.setPasswordEncrypt(getContext(), password);
                                encryptFile(fileWithDetail, password);
                            }
                        });
                    }
                }
            }

            @Override
            public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                try {
                    // Decrypting from the grid also needs an entry recorded under the item's path.
                    EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry (getContext(), fileWithDetail.getDesc());
                    if(encryptedEntry == null) {
                        Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    } else {
                        String password = encryptedEntry.getPassword();
                        GeneralDialogCreation.showDecryptDialog(getContext(), password, new DecryptButtonCallback() {
                            @Override
                            public void confirm(String result) {
                                progreesBar.setVisibility(View.VISIBLE);
                                decryptFile(fileWithDetail);
                            }

                            @Override
                            public void failed() {
                                Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (CryptException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The add button opens the add-items dialog with this fragment as listener. The chosen
        // option arrives in onOptionClick.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddItemsDialog addItemsDialog = AddItemsDialog.newInstance();
                addItemsDialog.setmListener(MangerFileFragment.this);
                addItemsDialog.show(getActivity().getFragmentManager(), "add_items");
            }
        });

        mPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the path label opens the navigation menu built in showPathMenu.
                showPathMenu();
            }
        });

        declineMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMovingLayout.setVisibility(View.GONE);
                // Cancelling clears the pending source, so a later accept does nothing.
                mMovingPath = null;
            }
        });
        acceptMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is hidden before the null check, so pressing accept with no pending
                // source just closes it.
                mMovingLayout.setVisibility(View.GONE);
                if (mMovingPath != null) {
                    if (!mCopy) {
                        // The destination is the shown directory plus the source's file name.
                        // Example: moving /sdcard/a/x.txt while /sdcard/b is shown gives
                        // /sdcard/b/x.txt. If the result equals the source, the file is already in
                        // the shown directory and nothing is moved.
                        String newPath = mPathView.getText().toString() + File.separator + storage.getFile(mMovingPath).getName();
                        if (!mMovingPath.equals(newPath)) {
                            storage.move(mMovingPath, newPath);
                            Toast.makeText(getContext(), "Moved", Toast.LENGTH_SHORT).show();
                            homePath(path);
                        } else {
                            Toast.makeText(getContext(), "The file is already here", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A copy gets "copy " before its name, so copying x.txt into /sdcard/b
                        // gives /sdcard/b/copy x.txt. Because the name always changes, no
                        // same-path check is made here.
                        String newPath = mPathView.getText().toString() + File.separator + "copy " + storage.getFile(mMovingPath).getName();
                        storage.copy(mMovingPath, newPath);
                        Toast.makeText(getContext(), "Copied", Toast.LENGTH_SHORT).show();
                        homePath(path);
                    }
                    // Clearing the source makes each staged cut or copy apply only once.
                    mMovingPath = null;
                }
            }
        });
    }

    /**
     * Initialisation vector, key and salt arguments passed, in that order, to setEncryptContent
     * when onNewFile builds an encrypted note.
     */
    private static final String SECRET_KEY = "secret1234567890";
    private static final String IVX = "abcdefghijklmnop";
    private static final byte[] SALT;

    static {
        SALT = "0000111100001111".getBytes();
    }

    /**
     * Records an EncryptedEntry for the item's path with ".kfm" appended before encryption starts,
     * so the password is stored even if encryption later fails. The decrypt handlers find it only
     * when they are given that suffixed path.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String password) {
        try {
            progreesBar.setVisibility(View.VISIBLE);
            CryptHandler cryptHandler = new CryptHandler(getContext());
            cryptHandler.addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));
            // Success is reported asynchronously through the callback, which hides progress and
            // reloads the directory. Every catch below also hides progress, so the bar cannot stay
            // visible after an exception.
            CryptUtil.encrypt(getContext(), fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    progreesBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                    homePath(path);
                }
            });
        } catch (CryptException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            e.printStackTrace();
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void decryptFile(FileWithDetail fileWithDetail) {
        try {
            // The caller has already shown the progress bar. The callback hides it and reloads the
            // directory so the decrypted result appears.
            CryptUtil.decrypt(getContext(), fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    progreesBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                    homePath(path);
                }
            });
        } catch (IOException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            progreesBar.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources ().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private void showPathMenu() {
        // The menu is anchored on the path label.
        PopupMenu menu = new PopupMenu(getContext(), mPathView);
        menu.getMenuInflater().inflate(R.menu.path_menu, menu.getMenu());
        // Only one of go internal and go external is visible, chosen by mInternal, so the menu
        // offers switching to whichever root is not active.
        menu.getMenu().findItem(R.id.go_internal).setVisible(!mInternal);
        menu.getMenu().findItem(R.id.go_external).setVisible(mInternal);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.go_external:
                        // mInternal is updated after the reload is requested, so the next time the
                        // menu opens it shows the other root option.
                        homePath(storage.getExternalStorageDirectory());
                        mInternal = false;
                        break;
                    case R.id.go_internal:
                        homePath(storage.getInternalFilesDirectory());
                        mInternal = true;
                        break;
                    case R.id.go_up:
                        // Going up stops at either root: when the current path equals the external
                        // storage root or the internal files directory, the item does nothing.
                        if(!path.equals(Environment.getExternalStorageDirectory().getPath()) && !path.equals(storage.getInternalFilesDirectory())) {
                            File file = new File(path);
                            path = file.getParent();
                            homePath(path);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Stores the directory and starts loading it. When the field is still empty, as on first load
     * with no argument, the external storage root is used and the argument is ignored; otherwise
     * the argument becomes the current path.
     */
    private void homePath(String path) {
        if(this.path.equals("")) {
            this.path = Environment.getExternalStorageDirectory().getPath();
        } else {
            this.path = path;
        }

        // A listing still running is cancelled before a new one starts, so an older load is
        // abandoned in favour of the latest request.
        if (loadFilesListTask!=null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadFilesListTask.cancel(true);
        }
        // The argument, not the resolved field, is recorded in history, and only when it is
        // non-empty. An empty first load therefore adds no history entry.
        if(!path.equals("")) {
            DataUtils.getInstance().addHistoryFile(path);
        }
        // The task loads this.path in file mode and reports to onAsyncTaskFinished.
        loadFilesListTask = new LoadFilesListTask(getActivity(), this.path, OpenMode.FILE, this);
        loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onAsyncTaskFinished(ArrayList<FileWithDetail> result) {
        // sortList sorts the list it is given in place and returns it, so the field becomes the
        // loaded list itself, in the current sort order.
        fileWithDetails = sortList(result);
        // Both adapters receive the new list, so switching between list and grid later shows the
        // same, current entries without reloading.
        listRootFileAdapter.notifyData(fileWithDetails);
        listRootFileTypeGridAdapter.notifyData(fileWithDetails);
        // The empty-folder view depends only on whether the result has any entries.
        if (result.size() == 0) {
            relNoFile.setVisibility(View.VISIBLE);
        } else {
            relNoFile.setVisibility(View.GONE);
        }
        // The label is updated here, once the data has arrived, so paste and create actions that
        // read it target the directory whose contents are on screen.
        mPathView.setText(path);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level unless the current directory is one of the two roots. A path that
        // no longer exists is left unchanged.
        if(!path.equals(Environment.getExternalStorageDirectory().getPath()) && !path.equals(storage.getInternalFilesDirectory())) {
            File file = new File(path);
            if(file.exists()) {
                path = file.getParent();
                homePath(path);
            }
        }
    }

    /**
     * Called when the view-type preference changes. It re-reads the preference and swaps the
     * manager and adapter, with no reload, because both adapters already hold the list.
     */
    public void changeTypeView() {
        if (SharedPreferencesUtils.isShowViewTypeList(getContext())) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listRootFileAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutGrirdManager);
            recyleView.setAdapter(listRootFileTypeGridAdapter);
        }
    }

    /**
     * Re-sorts the entries already loaded with the current preferences and pushes them to both
     * adapters.
     */
    public void changeTypeSort() {
        fileWithDetails = sortList(fileWithDetails);
        listRootFileAdapter.notifyData(fileWithDetails);
        listRootFileTypeGridAdapter.notifyData(fileWithDetails);
    }

    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> fileWithDetails) {
        // sort values above 3 select descending order
        int typeSort = Integer.parseInt(SharedPreferencesUtils.getTypeSort(getContext()));
        int dSort = 1;
        // Example: stored 6 gives dSort -1 and typeSort 2, so field 2 is sorted in descending
        // order. Stored 2 keeps dSort 1, so the same field is ascending.
        if (typeSort > 3) {
            if (typeSort > 3) {
                dSort = -1;
                typeSort = typeSort-4;
            } else {
                typeSort = 0;
            }
        }
        // A second preference is read the same way and passed as the sorter's first argument. Both
        // preferences must hold integer strings, or parseInt throws.
        int typeCompare = Integer.parseInt(SharedPreferencesUtils.getDSort(getContext()));
        Collections.sort(fileWithDetails, new FileListSorter(typeCompare, typeSort, dSort));
        return fileWithDetails;
    }

    // khi click vao icon them thu muc hoac tao moi note
    @Override
    public void onOptionClick(int itemId, String option) {
        switch (itemId) {
            case R.id.new_folder:
                NewFolderDialog dialog = NewFolderDialog.newInstance();
                dialog.setmListener(this);
                dialog.show(getActivity().getFragmentManager(), "new_folder_dialog");
                break;
            case R.id.new_file:
                NewTextFileDialog fileDialog = NewTextFileDialog.newInstance();
                fileDialog.setmListener(this);
                fileDialog.show(getActivity().getFragmentManager(), "new_file_dialog");
                break;
        }
    }

    // them thu muc
    @Override
    public void onNewFolder(String name) {
        // New folders go under the directory shown in the label. The list is reloaded only when
        // createDirectory reports success.
        String newPath = mPathView.getText().toString() + File.separator + name;
        if (storage.createDirectory(newPath)) {
            homePath(path);
            Toast.makeText(getContext(), "New folder created: " + name, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Failed create folder: " + name, Toast.LENGTH_SHORT).show();
        }
    }

    // tao moi note
    @Override
    public void onNewFile(String name, String content, boolean encrypt) {
        String newPath = mPathView.getText().toString() + File.separator + name;
        // The encryption setting stays on the shared Storage instance, so it is set on every call:
        // built from the class constants when encrypt is true, and cleared to null otherwise.
        if (encrypt) {
            storage.setEncryptConfiguration(new EncryptConfiguration.Builder()
                    .setEncryptContent (IVX, SECRET_KEY, SALT)
                    .build());
        } else {
            storage.setEncryptConfiguration(null);
        }
        // The note is written to the shown directory plus the given name, and the directory is
        // reloaded. The toast reports creation regardless of the createFile outcome.
        storage.createFile(newPath, content);
        homePath(path);
        Toast.makeText(getContext(), "New file created: " + name, Toast.LENGTH_SHORT).show();
    }

    // search callbacks
    @Override
    public void onPreExecute(String fileName) {

    }

    @Override
    public void onPostExecute(String fileName) {
        // The search has finished, so the progress bar shown when it started in initValue is
        // removed.
        progreesBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressUpdate(FileWithDetail fileWithDetail) {
        // Each search match is appended to the shared list, and both adapters are told that one
        // row was added at the last index. Example: with 2 entries the new one lands at index 2.
        fileWithDetails.add(fileWithDetail);
        listRootFileAdapter.notifyItemInserted(fileWithDetails.size() - 1);
        listRootFileTypeGridAdapter.notifyItemInserted(fileWithDetails.size() - 1);
        if (fileWithDetails.size() == 0) {
            relNoFile.setVisibility(View.VISIBLE);
        } else {
            relNoFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelled() {

    }
}
