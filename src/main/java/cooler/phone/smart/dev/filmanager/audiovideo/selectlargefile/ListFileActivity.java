/*
 * Lists files loaded by a background LoadFilesListTask and lets the user open, select, delete,
 * compress, encrypt and decrypt them, with a linear and a grid view of the same data. Both
 * adapters are built on the shared fileWithDetails list, and selection is stored on each
 * FileWithDetail item, so every change refreshes both adapters to keep the two views in step. The
 * task's result arrives through onAsyncTaskFinished, which sorts it by the stored preferences and
 * shows an empty-state layout when nothing was found. The options menu switches view type, toggles
 * select-all, and changes the file and directory sort modes, re-sorting the list in place.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectlargefile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cooler.phone.smart.dev.R;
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
import cooler.phone.smart.dev.filmanager.interfaces.OnCompressSuccessCallBack;
import cooler.phone.smart.dev.filmanager.interfaces.OnSortCompleteCallBack;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;
import cooler.phone.smart.dev.filmanager.model.FileListSorter;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.OpenMode;
import cooler.phone.smart.dev.filmanager.utils.CryptUtil;
import cooler.phone.smart.dev.filmanager.utils.EncryptDecryptUtils;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Implements OnAsyncTaskFinished so that LoadFilesListTask can hand its loaded list back to this
 * activity; the same instance is passed both as the context and as the callback when the task is
 * created.
 */
public class ListFileActivity extends AppCompatActivity implements OnAsyncTaskFinished {
    /**
     * Vertical list layout manager, paired with listLargeFileAdapter whenever the list view type
     * is shown.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Grid layout manager paired with listLargeFileTypeGridAdapter; its column count is fixed in
     * initValue from the tablet resource flag.
     */
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    private RecyclerView recyleView;
    /**
     * Bar for deleting the selected files; it is shown when selection mode opens and hidden again
     * after a successful bulk delete or a deselect-all.
     */
    private RelativeLayout relDelete;
    /**
     * Empty-state layout, made visible by onAsyncTaskFinished when the loaded list has no entries.
     */
    private RelativeLayout relNoFile;
    private ListLargeFileAdapter listLargeFileAdapter;
    /**
     * Menu saved in onCreateOptionsMenu so that click handlers and the delete callback can later
     * change the select-all item's title and swap which view-type item is visible.
     */
    private Menu menu;
    private ListLargeFileTypeGridAdapter listLargeFileTypeGridAdapter;
    /**
     * Backing list shared by both adapters; it is replaced wholesale after loading, sorting and
     * bulk deletion, and each replacement is pushed to both adapters through notifyData.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    /**
     * Kept so that a still-running load can be cancelled before a new one is started in initValue.
     */
    private LoadFilesListTask loadFilesListTask;
    /**
     * Banner ad view; it stays hidden unless an ad actually loads.
     */
    AdView mAdView;

    /**
     * The init calls run in a fixed order: views are looked up first, then the load task and
     * adapters are created, and only then are listeners attached, because initActionView needs the
     * adapters and relDelete to exist.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_file);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.large_file);
        initIdView();
        initValue();
        initView();
        initActionView();
        intitAds();
    }

    /**
     * Requests a banner ad and toggles the view's visibility from the load outcome: VISIBLE once
     * an ad loads, GONE when the request fails.
     */
    void intitAds(){
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest    adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // Only the loaded and failed callbacks change anything; the others are left with no
        // action.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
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

    /**
     * Must run before initValue and initActionView, which read recyleView, relDelete and
     * relNoFile.
     */
    private void initIdView(){
        recyleView = (RecyclerView) findViewById(R.id.recyle_view);
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);
        relNoFile = (RelativeLayout) findViewById(R.id.rel_no_file);
    }

    /**
     * Starts the file load and sets up both layout managers and both adapters, attaching the pair
     * that matches the saved view-type preference.
     */
    private void initValue(){
        // On the first onCreate the field is still null, so this cancel only takes effect when a
        // previous task is still running.
        if (loadFilesListTask != null && loadFilesListTask.getStatus() == AsyncTask.Status.RUNNING){
            loadFilesListTask.cancel(true);
        }
        String path = "17";
        // The task is given the path value as it stands and OpenMode.CUSTOM; it runs on the shared
        // thread pool, and its result comes back through onAsyncTaskFinished.
        loadFilesListTask = new LoadFilesListTask(this, path, OpenMode.CUSTOM,this);
        loadFilesListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // Tells the RecyclerView that its own size does not depend on the adapter's content, so
        // item changes do not trigger a relayout of the view itself.
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // Grid column count depends on the device class: 3 columns when the isTablet boolean
        // resource is true, 2 otherwise.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 3);
        } else {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 2);
        }

        // Both adapters receive the same list instance, so a selection flag set on one item is
        // seen by both views.
        listLargeFileAdapter = new ListLargeFileAdapter(this, fileWithDetails);
        listLargeFileTypeGridAdapter = new ListLargeFileTypeGridAdapter(this, fileWithDetails);

        // The saved preference picks which manager/adapter pair is attached at start;
        // onOptionsItemSelected swaps the pair later and writes the choice back to the preference.
        if (SharedPreferencesUtils.isShowViewTypeList(this)){
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listLargeFileAdapter);
        }else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listLargeFileTypeGridAdapter);
        }
    }

    /**
     * Wires click, long-click and per-item action handlers on both adapters, plus the bulk-delete
     * bar. The grid handlers repeat the list handlers, so any behaviour change here has to be made
     * in both places to keep the two views consistent.
     */
    private void initActionView(){
        if (listLargeFileAdapter != null){
            listLargeFileAdapter.setOnItemClickListener(new ListLargeFileAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    // While selection mode is open, a tap flips that item's selected flag instead
                    // of opening the file, and both adapters are refreshed.
                    if (listLargeFileAdapter.isSelectionOpen()){
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                    }else {
                        // Outside selection mode the item's getDesc value is used as the file path
                        // to open.
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListFileActivity.this);
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // A long press opens selection mode on both adapters at once and selects the
                    // pressed item. The menu field must already be set by onCreateOptionsMenu,
                    // because its select-all title is changed here.
                    if (!listLargeFileAdapter.isSelectionOpen()){
                        listLargeFileAdapter.setSelectionOpen(true);
                        listLargeFileTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);

                        menu.findItem(R.id.select_all).setTitle("Deselect All");

                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            listLargeFileAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListFileActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
                    final ArrayList<FileWithDetail> files = new ArrayList<>();
                    files.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(files, ListFileActivity.this,new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // Removal is by object reference, so it is the exact instance the
                            // adapter passed in that is dropped.
                            fileWithDetails.remove(fileWithDetail);
                            listLargeFileAdapter.notifyData(fileWithDetails);
                            listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> compressFiles = new ArrayList<>();
                    compressFiles.add(fileWithDetail);
                    File file = new File(fileWithDetail.getDesc());
                    String path = file.getParent();
                    GeneralDialogCreation.showCompressDialog(ListFileActivity.this, compressFiles, path, new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ListFileActivity.this,getResources().getString(R.string.yaShuo1)+" save file at: "+path,Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(FileWithDetail fileWithDetail) {
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListFileActivity.this)){
                        GeneralDialogCreation.showEncryptWarningDialog(ListFileActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")){
                                    encryptFile(fileWithDetail,SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
                                }else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String password) {
                                            // The password is saved before encrypting, so it
                                            // persists even if encryptFile then fails.
                                            SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this,password);
                                            encryptFile(fileWithDetail,password);
                                        }
                                    });
                                }
                            }
                        });
                    }else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")){
                            encryptFile(fileWithDetail,SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
                        }else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this,password);
                                    encryptFile(fileWithDetail,password);
                                }
                            });
                        }
                    }

                }

                @Override
                public void setOnDeccryptListener(FileWithDetail fileWithDetail) {
                    EncryptedEntry encryptedEntry = null;
                    try {
                        encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListFileActivity.this, fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        }else {
                            String encryptedEntryPass = encryptedEntry.getPassword();
                            // The entry's stored password is handed to the decrypt dialog, which
                            // calls confirm or failed; on confirm decryptFile receives only the
                            // file, not the typed password.
                            GeneralDialogCreation.showDecryptDialog(ListFileActivity.this, encryptedEntryPass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }
            });

            listLargeFileAdapter.setOnItemTagetListener(new ListLargeFileAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });

            // Grid counterpart of the list click handlers: it toggles selection in selection mode,
            // otherwise opens the file, and a long press opens selection mode on both adapters.
            listLargeFileTypeGridAdapter.setOnItemClickListener(new ListLargeFileTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    if (listLargeFileTypeGridAdapter.isSelectionOpen()){
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                    }else {
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListFileActivity.this);
                    }
                }
                @Override
                public void setItemLongClickListener(int position) {
                    if (!listLargeFileTypeGridAdapter.isSelectionOpen()){
                        listLargeFileAdapter.setSelectionOpen(true);
                        listLargeFileTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);

                        menu.findItem(R.id.select_all).setTitle("Deselect All");

                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Grid counterpart of the list action listener, with the same rename, delete,
            // compress, encrypt and decrypt behaviour against the shared list.
            listLargeFileTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListFileActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
                    final ArrayList<FileWithDetail> files = new ArrayList<>();
                    files.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(files, ListFileActivity.this,new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            fileWithDetails.remove(fileWithDetail);
                            listLargeFileAdapter.notifyData(fileWithDetails);
                            listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> compressFiles = new ArrayList<>();
                    compressFiles.add(fileWithDetail);
                    File file = new File(fileWithDetail.getDesc());
                    String path = file.getParent();
                    GeneralDialogCreation.showCompressDialog(ListFileActivity.this, compressFiles, path, new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ListFileActivity.this,getResources().getString(R.string.yaShuo1)+" save file at: "+path,Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(FileWithDetail fileWithDetail) {
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListFileActivity.this)){
                        GeneralDialogCreation.showEncryptWarningDialog(ListFileActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")){
                                    encryptFile(fileWithDetail,SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
                                }else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this,password);
                                            encryptFile(fileWithDetail,password);
                                        }
                                    });
                                }
                            }
                        });
                    }else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this).equals("")){
                            encryptFile(fileWithDetail,SharedPreferencesUtils.getPasswordEncrypt(ListFileActivity.this));
                        }else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListFileActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListFileActivity.this,password);
                                    encryptFile(fileWithDetail,password);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(FileWithDetail fileWithDetail) {
                    EncryptedEntry encryptedEntry = null;
                    try {
                        encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListFileActivity.this, fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        }else {
                            String encryptedEntryPass = encryptedEntry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListFileActivity.this, encryptedEntryPass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }
            });

            listLargeFileTypeGridAdapter.setOnItemTagetListener(new ListLargeFileTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
        }

        // Bulk delete: collects every item whose selected flag is set and passes them to the
        // delete dialog; an empty selection still yields an empty list for the dialog.
        relDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ArrayList<FileWithDetail> filesSelected = new ArrayList<>();
                for (FileWithDetail fileWithDetail : fileWithDetails){
                    if (fileWithDetail.isSelected()){
                        filesSelected.add(fileWithDetail);
                    }
                }
                GeneralDialogCreation.deleteFilesDialog(filesSelected, ListFileActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // After deletion the surviving items are found by the same selected flag,
                        // so the flags must not change while the dialog is open.
                        ArrayList<FileWithDetail> fileWithDetailsNoDelete = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails){
                            if (!fileWithDetail.isSelected()){
                                fileWithDetailsNoDelete.add(fileWithDetail);
                            }
                        }
                        // The field is replaced with a new list, and the new reference is pushed
                        // to both adapters; selection mode is then closed on both and the delete
                        // bar hidden.
                        fileWithDetails = fileWithDetailsNoDelete;
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.setSelectionOpen(false);
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });

            }
        });
    }

    /**
     * Records an EncryptedEntry for the file's path with ".kfm" appended, together with the
     * password, in the CryptHandler store, then starts encryption through CryptUtil. The success
     * toast comes from the callback; every exception type, plus any other Exception, ends in the
     * same failure toast.
     */
    private void encryptFile(FileWithDetail fileWithDetail,String password){
        try {
            final CryptHandler cryptHandler = new CryptHandler(ListFileActivity.this);
            // The recorded path is the one that later lookups use to find the stored password,
            // since the entry is added before CryptUtil.encrypt is called.
            EncryptedEntry encryptedEntryBackup = new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password);
            cryptHandler.addEntry(encryptedEntryBackup);
            CryptUtil.encrypt(ListFileActivity.this, fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (CryptException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Asks CryptUtil to decrypt the file; success is reported through the callback, and every
     * caught exception shows the same decryption-failure toast.
     */
    private void decryptFile(FileWithDetail fileWithDetail){
        try {
            CryptUtil.decrypt(ListFileActivity.this, fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListFileActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Besides inflating the menu, this stores it in the field used by the click handlers, and
     * shows only the item that switches to the other view type.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
        this.menu = menu;
        // When the list view is active, only the grid option is offered, and the other way round.
        if (SharedPreferencesUtils.isShowViewTypeList(this)){
            menu.findItem(R.id.action_list).setVisible(false);
            menu.findItem(R.id.action_gridview).setVisible(true);
        }else {
            menu.findItem(R.id.action_list).setVisible(true);
            menu.findItem(R.id.action_gridview).setVisible(false);
        }
        return true;
    }

    /**
     * Home finishes with RESULT_OK and an empty Intent. The other items handle select-all,
     * view-type switching and the two sort dialogs; unhandled ids fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            Intent output = new Intent();

            setResult(RESULT_OK, output);
            finish();
            return true;
        }else {
            int id = item.getItemId();

            // Select-all toggles each adapter on its own isSelectionOpen state and flips the item
            // icon between close and select. Both branches write the same flags onto the shared
            // items, so the two adapters move together when they start in the same state.
            if (id == R.id.select_all) {
                if (listLargeFileAdapter != null){
                    if (!listLargeFileAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listLargeFileAdapter.notifyData(fileWithDetails);
                        listLargeFileAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                    }
                }
                if (listLargeFileTypeGridAdapter != null){
                    if (!listLargeFileTypeGridAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
                        listLargeFileTypeGridAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                    }
                }
            } else if (id == R.id.action_gridview) {
                // Switching to grid saves the preference, swaps the visible menu items, and
                // reattaches the grid manager and adapter; the data list itself is untouched.
                SharedPreferencesUtils.setIsShowViewTypeList(ListFileActivity.this, false);
                menu.findItem(R.id.action_list).setVisible(true);
                menu.findItem(R.id.action_gridview).setVisible(false);
                recyleView.setLayoutManager(mLayoutManagerTypeGrid);
                recyleView.setAdapter(listLargeFileTypeGridAdapter);
                return true;

            } else if (id == R.id.action_list) {
                SharedPreferencesUtils.setIsShowViewTypeList(ListFileActivity.this, true);
                menu.findItem(R.id.action_list).setVisible(false);
                menu.findItem(R.id.action_gridview).setVisible(true);
                recyleView.setLayoutManager(mLayoutManager);
                recyleView.setAdapter(listLargeFileAdapter);
                return true;
            }else if (id == R.id.sortby){
                // The sort dialog stores the chosen mode itself; the callback only re-sorts the
                // current list with whatever is now saved.
                GeneralDialogCreation.showSortDialog(ListFileActivity.this, new OnSortCompleteCallBack() {
                    @Override
                    public void onSuccess() {
                        changeTypeSort();
                    }
                });
                return true;
            }else if (id == R.id.dsort){
                // Directory sort modes come from a string array resource; the chosen index is the
                // value stored in preferences.
                String[] directorySort = getResources().getStringArray(R.array.directorysortmode);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.directorysort);
                // The stored directory-sort string is parsed as an int to preselect the dialog
                // row, so it must be a valid index for that array or parseInt and the preselection
                // will fail.
                builder.items(directorySort).itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getDSort(ListFileActivity.this)), new MaterialDialog.ListCallbackSingleChoice()
                {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                    {
                        // The chosen row index is saved as a string, e.g. which 1 is stored as
                        // "1", and the list is re-sorted right away.
                        SharedPreferencesUtils.setDSort(ListFileActivity.this, ""+which);
                        changeTypeSort();
                        return true;
                    }
                });
                builder.build().show();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-sorts the current list using the saved preferences and pushes it to both adapters.
     */
    private void changeTypeSort(){
        fileWithDetails = sortList(fileWithDetails);
        listLargeFileAdapter.notifyData(fileWithDetails);
        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
    }

    /**
     * Builds a FileListSorter from the saved sort and directory-sort preferences and sorts the
     * passed list in place. It returns that same list; newList is not the one returned.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> fileWithDetails){
        ArrayList<FileWithDetail> newList = new ArrayList<>();

        int sortby=0;
        int  asc=1;
        // The stored sort value mixes field and direction: values 0 to 3 sort ascending on that
        // field, and values above 3 mean descending on field value minus 4.
        sortby = Integer.parseInt(SharedPreferencesUtils.getTypeSort(ListFileActivity.this));
        // Worked example: a stored "5" gives sortby 1 and asc -1, i.e. field 1 descending; a
        // stored "2" leaves sortby 2 with asc 1.
        if(sortby > 3) {
            if(sortby > 3)
            {
                asc = -1;
                sortby -= 4;
            }
            else
                sortby = 0;
        }
        //get directory sort mode
        int dsort = Integer.parseInt(SharedPreferencesUtils.getDSort(ListFileActivity.this));
        // The sorter gets directory mode, field and direction in that order; asc is 1 or -1.
        FileListSorter fileListSorter = new FileListSorter(dsort,sortby,asc);

        Collections.sort(fileWithDetails, fileListSorter);
        return fileWithDetails;
    }

    @Override
    public void onAsyncTaskFinished(ArrayList<FileWithDetail> result) {
        this.fileWithDetails = sortList(result);
        listLargeFileAdapter.notifyData(fileWithDetails);
        listLargeFileTypeGridAdapter.notifyData(fileWithDetails);
        // The size check uses result, which is the same instance that sortList returns, so it
        // matches the list the adapters now hold.
        if (result.size()==0){
            relNoFile.setVisibility(View.VISIBLE);
        }else {
            relNoFile.setVisibility(View.GONE);
        }
    }

    private void initView() {

    }




}
