/*
 * Shows a set of media files passed in by path, in a list or a grid. The user can select several
 * files and delete them, or run rename, delete, compress, encrypt and decrypt on a single file.
 * Paths arrive in the "listImage" intent extra; RootHelper turns each into a HybridFileParcelable,
 * which becomes a FileWithDetail row, and the rows are sorted by the saved sort preferences. One
 * list, fileWithDetails, feeds both a linear adapter and a grid adapter; every change goes to both
 * through notifyData and both selection flags are set together, so switching layouts keeps the
 * same rows and selection. Encryption stores an EncryptedEntry with the password before CryptUtil
 * runs, and decryption looks that entry up again.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.database.CryptHandler;
import cooler.phone.smart.dev.filmanager.exceptions.CryptException;
import cooler.phone.smart.dev.filmanager.helper.RootHelper;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptButtonCallback;
import cooler.phone.smart.dev.filmanager.interfaces.DecryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptButtonAccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptButtonCallback;
import cooler.phone.smart.dev.filmanager.interfaces.EncryptSuccessCallback;
import cooler.phone.smart.dev.filmanager.interfaces.OnActionFileListener;
import cooler.phone.smart.dev.filmanager.interfaces.OnCompressSuccessCallBack;
import cooler.phone.smart.dev.filmanager.interfaces.OnSortCompleteCallBack;
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;
import cooler.phone.smart.dev.filmanager.model.FileListSorter;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.utils.CryptUtil;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.utils.EncryptDecryptUtils;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.utils.SharedPreferencesUtils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;
import cooler.phone.smart.dev.utils.Constants;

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
 * Activity state lives in the fields below and is changed only on the main thread, from click,
 * menu and dialog callbacks.
 */
public class ListVideoActivity extends AppCompatActivity {
    private RecyclerView recyleView;
    private RelativeLayout relDelete;
    /**
     * Linear manager used when the list layout preference is on; created once in initValue and
     * reused on every layout switch.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Grid manager with 3 columns when R.bool.isTablet is true and 2 otherwise, also created once
     * and reused.
     */
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    /**
     * The single row list shared by both adapters; it is replaced by a new list after a
     * multi-delete or a preview result, and each replacement is pushed to both adapters through
     * notifyData.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private ListVideoAdapter listVideoAdapter;
    private ListVideoTypeGridAdapter listVideoTypeGridAdapter;
    /**
     * Cached lock icon for directories whose name ends in ".kfm"; it is loaded on first need in
     * createListParcelables and then reused.
     */
    private Drawable lockBitmapDrawable = null;
    /**
     * Captured in onCreateOptionsMenu; the long-click and multi-delete callbacks change the
     * select_all title through it, so they depend on the menu having been created first.
     */
    private Menu menu;
    /**
     * Setup order matters: initIdView must look up recyleView and relDelete before initValue
     * attaches adapters and initActionView adds click handlers to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // This title is replaced in initValue by the "folderName" extra.
        getSupportActionBar().setTitle(R.string.photo);
        initIdView();
        initValue();
        initView();
        initActionView();
    }

    @Override
    public void onBackPressed() {
        // Leaving by back reports RESULT_OK with an empty Intent, the same result the home button
        // sends in onOptionsItemSelected.
        setResult(Activity.RESULT_OK,new Intent());
        finish();
        super.onBackPressed();
    }

    private void initIdView() {
        recyleView = (RecyclerView) findViewById(R.id.recyle_view);
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);
    }

    /**
     * Builds the rows from the "listImage" extra, which the caller must supply because the loop
     * dereferences it directly. Paths for which generateBaseFile returns null are skipped. The
     * sorted list is then given to both adapters, and the saved view-type preference decides which
     * adapter and layout manager go on the RecyclerView first.
     */
    private void initValue() {
        // A missing "folderName" extra gives a null title.
        String title = getIntent().getStringExtra("folderName");
        getSupportActionBar().setTitle(title);
        ArrayList<String> listImage = getIntent().getStringArrayListExtra("listImage");
        for (String s : listImage) {
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(s), false);
            if (baseFile != null) {
                FileWithDetail fileWithDetail = createListParcelables(baseFile);
                if (fileWithDetail != null) {
                    fileWithDetails.add(fileWithDetail);
                }
            }
        }
        // sortList sorts in place and returns the same list, so both adapters below start with the
        // sorted order.
        fileWithDetails = sortList(fileWithDetails);
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 3);
        } else {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 2);
        }
        // Both adapters get the same list object, so a selection flag changed through one row
        // object is seen by both.
        listVideoAdapter = new ListVideoAdapter(this, fileWithDetails);
        listVideoTypeGridAdapter = new ListVideoTypeGridAdapter(this, fileWithDetails);
        // The list/grid choice persists across launches through SharedPreferencesUtils; the menu
        // toggles in onOptionsItemSelected update it.
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listVideoAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listVideoTypeGridAdapter);
        }
    }
    /**
     * Adds the same set of handlers to the linear adapter and to the grid adapter. The two sets
     * differ only in which adapter's isSelectionOpen they check, and since both flags are always
     * set together the layouts behave alike. Row handlers index fileWithDetails by the adapter
     * position, so the adapters must show this exact list in this order.
     */
    private void initActionView() {
        if (listVideoAdapter != null) {
            listVideoAdapter.setOnItemClickListener(new ListVideoAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    // In selection mode a tap flips the row's selected flag and refreshes both
                    // adapters; otherwise it opens the file.
                    if (listVideoAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        // getDesc holds the file path: createListParcelables passes
                        // baseFile.getPath() into that slot of the FileWithDetail constructor.
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListVideoActivity.this);
                        // An empty path is never added to history, but it is still passed to
                        // openFile.
                        if (!fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    if (!listVideoAdapter.isSelectionOpen()) {
                        listVideoAdapter.setSelectionOpen(true);
                        listVideoTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        // The title set here pairs with the "Select All" reset after a
                        // multi-delete; both use the menu captured in onCreateOptionsMenu.
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        // relDelete is the multi-delete bar and is visible only while selection
                        // mode is open.
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            listVideoAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListVideoActivity.this, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }

                @Override
                public void setOnDeleteListener(FileWithDetail itemModel) {
                    ArrayList<FileWithDetail> listDelete = new ArrayList<>();
                    listDelete.add(itemModel);
                    GeneralDialogCreation.deleteFilesDialog(listDelete, ListVideoActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // Removes this row object from the shared list; both adapters are then
                            // refreshed because they show the same data.
                            fileWithDetails.remove(itemModel);
                            listVideoAdapter.notifyData(fileWithDetails);
                            listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        }
                    });

                }

                @Override
                public void setOnCompressListener(FileWithDetail itemModel) {
                    ArrayList<FileWithDetail> detailList = new ArrayList<>();
                    detailList.add(itemModel);
                    File fileDes = new File(itemModel.getDesc());
                    GeneralDialogCreation.showCompressDialog(ListVideoActivity.this, detailList, fileDes.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + path, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail detail) {
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListVideoActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListVideoActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this).equals("")) {
                                    encryptFile(detail, SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, password);
                                            encryptFile(detail, password);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this).equals("")) {
                            encryptFile(detail, SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, password);
                                    encryptFile(detail, password);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail detail) {
                    try {
                        final EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListVideoActivity.this, detail.getDesc());
                        if (entry == null) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String password = entry.getPassword();
                            // Only the password stored in the entry is passed here; the password
                            // given back to confirm is not used by decryptFile.
                            GeneralDialogCreation.showDecryptDialog(ListVideoActivity.this, password, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(detail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnExtractListener(FileWithDetail itemModel) {

                }
            });
            listVideoAdapter.setOnItemTagetListener(new ListVideoAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
            // Same handlers as those on the linear adapter, checking the grid adapter's selection
            // flag; both flags are set together, so either check gives the same result.
            listVideoTypeGridAdapter.setOnItemClickListener(new ListVideoTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    if (listVideoTypeGridAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListVideoActivity.this);
                        if (!fileWithDetails.get(position).getDesc().equals("")) {
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                        }
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    if (!listVideoTypeGridAdapter.isSelectionOpen()) {
                        listVideoAdapter.setSelectionOpen(true);
                        listVideoTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Per-item actions for grid rows, the same as those on the linear adapter, so an
            // action gives the same result from either layout.
            listVideoTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListVideoActivity.this, new GeneralDialogCreation.RenameSuccess() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
                }

                @Override
                public void setOnDeleteListener(FileWithDetail itemModel) {
                    ArrayList<FileWithDetail> listDelete = new ArrayList<>();
                    listDelete.add(itemModel);
                    GeneralDialogCreation.deleteFilesDialog(listDelete, ListVideoActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            fileWithDetails.remove(itemModel);
                            listVideoAdapter.notifyData(fileWithDetails);
                            listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail itemModel) {
                    ArrayList<FileWithDetail> detailList = new ArrayList<>();
                    detailList.add(itemModel);
                    File fileDes = new File(itemModel.getDesc());
                    GeneralDialogCreation.showCompressDialog(ListVideoActivity.this, detailList, fileDes.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + path, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail detail) {
                    // Same encryption gate as for linear rows: optional warning dialog, then the
                    // stored password or a newly prompted one that is saved before encryptFile
                    // runs.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListVideoActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListVideoActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this).equals("")) {
                                    encryptFile(detail, SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, password);
                                            encryptFile(detail, password);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this).equals("")) {
                            encryptFile(detail, SharedPreferencesUtils.getPasswordEncrypt(ListVideoActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListVideoActivity.this, new EncryptButtonAccessCallback() {
                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListVideoActivity.this, password);
                                    encryptFile(detail, password);
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail detail) {
                    try {
                        final EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListVideoActivity.this, detail.getDesc());
                        if (entry == null) {
                            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String password = entry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListVideoActivity.this, password, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(detail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnExtractListener(FileWithDetail itemModel) {

                }
            });
            listVideoTypeGridAdapter.setOnItemTagetListener(new ListVideoTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
        }
        // Multi-delete bar: collects the selected rows in list order and passes them to the shared
        // delete dialog. If none are selected, the dialog gets an empty list.
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileWithDetail> list = new ArrayList<>();
                for (FileWithDetail fileWithDetail : fileWithDetails) {
                    if (fileWithDetail.isSelected()) {
                        list.add(fileWithDetail);
                    }
                }
                GeneralDialogCreation.deleteFilesDialog(list, ListVideoActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // After success, unselected rows are kept in a new list rather than
                        // removed from the old one. The new list then replaces the field and goes
                        // to both adapters before their selection mode is closed.
                        ArrayList<FileWithDetail> temp = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            if (!fileWithDetail.isSelected()) {
                                temp.add(fileWithDetail);
                            }
                        }
                        fileWithDetails = temp;
                        listVideoTypeGridAdapter.notifyData(fileWithDetails);
                        listVideoTypeGridAdapter.setSelectionOpen(false);
                        listVideoAdapter.notifyData(fileWithDetails);
                        listVideoAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        // Resets the title that the long-click handlers set to "Deselect All".
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
            }
        });
    }

    /**
     * Records an EncryptedEntry whose path is the row's path with ".kfm" appended, together with
     * the password, then starts CryptUtil.encrypt; only its success callback shows the success
     * toast. Every listed checked exception, and any other Exception, ends in the same
     * encryption-failure toast and a printed stack trace, so the caller never sees an exception.
     */
    private void encryptFile(FileWithDetail detail, String password) {
        try {
            // The entry is written before CryptUtil.encrypt is called, so a failure thrown by
            // encrypt comes after the entry is stored.
            new CryptHandler(ListVideoActivity.this).addEntry(new EncryptedEntry(detail.getDesc().concat(".kfm"), password));
            CryptUtil.encrypt(ListVideoActivity.this, detail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (CryptException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Decrypts the row through CryptUtil.decrypt; success shows the success toast from the
     * callback. Each failure type ends in the same decryption-failure toast plus a stack trace, so
     * callers from the dialog callbacks see no exception.
     */
    private void decryptFile(FileWithDetail detail) {
        try {
            CryptUtil.decrypt(this, detail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListVideoActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    private void initView() {

    }

    /**
     * Builds one display row from a HybridFileParcelable. Directories get the lock icon when their
     * name ends in ".kfm" and the folder icon otherwise; files get a MIME-based icon and, when the
     * size is known, a formatted size. A size of -1 means unknown: size stays 0 and formattedSize
     * stays "". Shown code never returns null, so the null checks in the callers never drop a row.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        long size = 0;
        String formattedSize = "";
        String date = "";
        String permission = "";
        String symlink = "";
        Drawable drawable = null;
        if (baseFile.isDirectory()) {
            // Loaded at most once per activity; the folder drawable below is loaded on every
            // directory row.
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            Drawable folder = getResources().getDrawable(
                    R.drawable.ic_grid_folder_new);
            if (baseFile.getName().endsWith(".kfm")) {
                drawable = lockBitmapDrawable;
            } else {
                drawable = folder;
            }

        } else {
            if (baseFile.getSize() != -1) {
                try {
                    size = baseFile.getSize();
                    formattedSize = Formatter.formatFileSize(this, size);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            drawable = Icons.loadMimeIcon(
                    baseFile.getPath(),
                    false,
                    getResources());
        }
        // The raw getDate value becomes a string with no formatting; a value of 0 would give "0".
        date = baseFile.getDate() + "";
        permission = baseFile.getPermission();
        symlink = baseFile.getLink();


        // The false argument here matches the starting state of selection mode, where every row
        // begins unselected.
        FileWithDetail fileWithDetail = new FileWithDetail(drawable, baseFile.getPath(), permission, symlink, formattedSize, size, baseFile.isDirectory(), false, date);
        // The mode from the base file is copied separately because the constructor does not take
        // it.
        fileWithDetail.setMode(baseFile.getMode());
        return fileWithDetail;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_PREVIEW_IMAGE && resultCode == Activity.RESULT_OK) {
            ArrayList<String> listImage = data.getStringArrayListExtra("listImage");
            // A new list object replaces the field; the adapters see it only through the
            // notifyData calls below.
            fileWithDetails = new ArrayList<>();
            for (String s : listImage) {
                HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(s), false);
                if (baseFile != null) {
                    FileWithDetail fileWithDetail = createListParcelables(baseFile);
                    if (fileWithDetail != null) {
                        fileWithDetails.add(fileWithDetail);
                    }
                }
            }
            listVideoAdapter.notifyData(fileWithDetails);
            listVideoTypeGridAdapter.notifyData(fileWithDetails);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
        // Stores the menu so that callbacks outside this method can retitle select_all.
        this.menu = menu;
        // Only the switch to the layout not shown now stays visible: in list mode that is
        // action_gridview, in grid mode action_list.
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            menu.findItem(R.id.action_list).setVisible(false);
            menu.findItem(R.id.action_gridview).setVisible(true);
        } else {
            menu.findItem(R.id.action_list).setVisible(true);
            menu.findItem(R.id.action_gridview).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home returns RESULT_OK with an empty Intent and finishes, as back does.
        if (id == android.R.id.home) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return true;
        } else if (id == R.id.select_all) {
            if (listVideoAdapter != null) {
                if (!listVideoAdapter.isSelectionOpen()) {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(true);
                    }
                    listVideoAdapter.notifyData(fileWithDetails);
                    listVideoAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    // Only the icon changes here; the title that the long-click and multi-delete
                    // handlers set is left as it is.
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                } else {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(false);
                    }
                    listVideoAdapter.notifyData(fileWithDetails);
                    listVideoAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                }
            }
            if (listVideoTypeGridAdapter != null) {
                if (!listVideoTypeGridAdapter.isSelectionOpen()) {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(true);
                    }
                    listVideoTypeGridAdapter.notifyData(fileWithDetails);
                    listVideoTypeGridAdapter.setSelectionOpen(true);
                    relDelete.setVisibility(View.VISIBLE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                } else {
                    for (FileWithDetail fileWithDetail : fileWithDetails) {
                        fileWithDetail.setSelected(false);
                    }
                    listVideoTypeGridAdapter.notifyData(fileWithDetails);
                    listVideoTypeGridAdapter.setSelectionOpen(false);
                    relDelete.setVisibility(View.GONE);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                }
            }

        } else if (id == R.id.action_gridview) {
            SharedPreferencesUtils.setIsShowViewTypeList(this, false);
            menu.findItem(R.id.action_list).setVisible(true);
            menu.findItem(R.id.action_gridview).setVisible(false);
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listVideoTypeGridAdapter);
            return true;
        } else if (id == R.id.action_list) {
            SharedPreferencesUtils.setIsShowViewTypeList(this, true);
            menu.findItem(R.id.action_list).setVisible(false);
            menu.findItem(R.id.action_gridview).setVisible(true);
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listVideoAdapter);
            return true;
        } else if (id == R.id.sortby) {
            // The sort dialog saves the chosen sort type itself; changeTypeSort then reapplies it
            // to the current rows.
            GeneralDialogCreation.showSortDialog(ListVideoActivity.this, new OnSortCompleteCallBack() {
                @Override
                public void onSuccess() {
                    changeTypeSort();
                }
            });
            return true;
        } else if (id == R.id.dsort) {
            // Directory sort choice: the saved index is parsed to preselect an item, and the
            // chosen index is saved back as a string, e.g. choosing the second item stores "1".
            // The dialog closes because the callback returns true.
            String[] arrayDSort = getResources().getStringArray(R.array.directorysortmode);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.directorysort);
            builder.items(arrayDSort).itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getDSort(this)), new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    SharedPreferencesUtils.setDSort(ListVideoActivity.this, which + "");
                    changeTypeSort();
                    return true;
                }
            });
            builder.build().show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-sorts the shared list in place and refreshes both adapters, so the layout not shown is
     * already in order when the user switches.
     */
    private void changeTypeSort() {
        fileWithDetails = sortList(fileWithDetails);
        listVideoAdapter.notifyData(fileWithDetails);
        listVideoTypeGridAdapter.notifyData(fileWithDetails);
    }

    /**
     * Reads the saved sort type and directory sort mode, both stored as numeric strings, and sorts
     * the given list in place with FileListSorter. It returns the same list object. Worked value:
     * a stored type of "5" gives asc = -1 and sortby = 1, so FileListSorter gets mode 1
     * descending; a stored "2" gives mode 2 with asc = 1.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> list) {
        ArrayList<FileWithDetail> list_common_sort = new ArrayList<>();
        int sortby = Integer.parseInt(SharedPreferencesUtils.getTypeSort(this));
        int asc = 1;

        // values above 3 are the descending variants of sort modes 0..3
        if (sortby <= 3) {
            asc = 1;
        } else if (sortby > 3) {
            asc = -1;
            sortby -= 4;
        }
        // The directory sort mode goes to FileListSorter unchanged, in the same form the dsort
        // dialog saves it.
        int dsort = Integer.parseInt(SharedPreferencesUtils.getDSort(this));
        Collections.sort(list, new FileListSorter(dsort, sortby, asc));
        return list;
    }
}
