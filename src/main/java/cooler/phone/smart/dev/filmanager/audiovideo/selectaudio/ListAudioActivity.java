/*
 * Shows a folder's audio files in one RecyclerView that switches between a list adapter and a grid
 * adapter, and offers per-file actions (open, rename, delete, compress, encrypt, decrypt),
 * multi-select delete and sorting. File paths arrive in the launching intent, become
 * FileWithDetail items through createListParcelables, and are ordered by sortList using the stored
 * sort preferences. The activity owns a single list, fileWithDetails, and passes it to both
 * adapters after every change, so both views always reflect the same items and selection flags.
 * The options menu is captured in onCreateOptionsMenu and later changed by the selection handlers.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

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
 * Both adapters are built over the same fileWithDetails list, and the selection mode is tracked in
 * each adapter separately. The handlers below therefore update both adapters together, so that
 * switching between list and grid keeps the same state.
 */
public class ListAudioActivity extends AppCompatActivity {
    private RecyclerView recyleView;
    /**
     * Linear manager for list mode; it pairs with listAudioAdapter when the view type is switched.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Grid manager for grid mode, with three columns on tablets and two otherwise; it pairs with
     * listAudioTypeGridAdapter.
     */
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    /**
     * The items shown by both adapters. The field can be replaced by a new list (bulk delete,
     * preview result), so listeners read the field at call time rather than keeping their own
     * reference.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private ListAudioAdapter listAudioAdapter;
    private ListAudioTypeGridAdapter listAudioTypeGridAdapter;
    /**
     * Bottom delete bar. It is shown only while selection mode is on, and it deletes every item
     * whose selected flag is set.
     */
    private RelativeLayout relDelete;
    /**
     * Lazily loaded lock icon, cached so it is loaded from resources only once however many .kfm
     * directories are listed.
     */
    private Drawable lockBitmapDrawable = null;
    /**
     * Set in onCreateOptionsMenu; the long-click and bulk-delete handlers use it to retitle the
     * select_all item, so it must be set before they run.
     */
    private Menu menu;
    /**
     * The order matters: views are looked up first because initValue configures recyleView, and
     * initValue creates both adapters before initActionView attaches listeners to them. If
     * initActionView ran earlier, its adapter null check would skip every listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_audio);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.audio);

        initIdView();
        initValue();
        initView();
        initActionView();
    }

    /**
     * Back returns RESULT_OK with an empty intent, so the caller can treat a return to it as a
     * normal finish. The home button does the same.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK,returnIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * Must run before initValue and initActionView, which dereference recyleView and relDelete.
     */
    private void initIdView() {
        recyleView = findViewById(R.id.recyle_view);
        relDelete = findViewById(R.id.rel_delete);
    }

    /**
     * Builds the shown list from the intent extras, sorts it, and picks the layout from the saved
     * view type.
     */
    private void initValue() {
        // The folder name from the caller becomes the action bar title, replacing the generic
        // audio title set in onCreate.
        String nameFile = getIntent().getStringExtra("folderName");
        getSupportActionBar().setTitle(nameFile);
        // The paths arrive under the "listImage" key even here; each path that RootHelper can turn
        // into a base file becomes one item, and paths it returns null for are dropped.
        final ArrayList<String> listImage = getIntent().getStringArrayListExtra("listImage");
        for (String str : listImage) {
            final HybridFileParcelable baseFile = RootHelper.generateBaseFile(new File(str),false);
            if(baseFile != null) {
                FileWithDetail mInfo = createListParcelables(baseFile);
                if (mInfo != null) {
                    fileWithDetails.add(mInfo);
                }
            }
        }
        // sortList sorts in place and returns the same list, so the adapters created below see the
        // sorted order.
        fileWithDetails = sortList(fileWithDetails);
        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        // The resource boolean picks the column count, for example 3 columns on a device flagged
        // as a tablet and 2 on a phone.
        if(getResources().getBoolean(R.bool.isTablet)){
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 3);
        } else {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 2);
        }
        // Both adapters share the one list; only one is attached at a time, but both are kept so a
        // menu switch can swap them without rebuilding data.
        listAudioAdapter = new ListAudioAdapter(this, fileWithDetails);
        listAudioTypeGridAdapter = new ListAudioTypeGridAdapter(this, fileWithDetails);
        // The persisted view-type preference decides the starting pair of layout manager and
        // adapter; onCreateOptionsMenu reads the same preference to show the opposite switch item.
        if(SharedPreferencesUtils.isShowViewTypeList(this)) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listAudioAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listAudioTypeGridAdapter);
        }
    }
    private void initView(){

    }

    /**
     * Wires click, long-click and per-item action callbacks for both adapters, plus the bulk
     * delete bar. The grid handlers mirror the list handlers, so each change to one should be made
     * in the other.
     */
    private void initActionView() {
        if(listAudioAdapter != null) {
            // In selection mode a tap toggles that item's selected flag; otherwise it opens the
            // file. Both adapters are refreshed so the hidden view stays consistent.
            listAudioAdapter.setOnItemClickListener(new ListAudioAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    if (listAudioAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        // Outside selection mode the item's path (getDesc) is handed to
                        // FileUtils.openFile.
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListAudioActivity.this);
                        // Only a non-empty path is recorded in the shared history held by
                        // DataUtils.
                        if(!fileWithDetails.get(position).getDesc().equals(""))
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // A long press enters selection mode on both adapters at once and pre-selects
                    // the pressed item; while selection is already open, long presses do nothing.
                    if (!listAudioAdapter.isSelectionOpen()) {
                        listAudioAdapter.setSelectionOpen(true);
                        listAudioTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        // The menu's select_all item is retitled so the next tap reads as a
                        // deselect; this needs menu to have been created already.
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Per-item actions for the list view. Each action receives the tapped FileWithDetail
            // rather than a position, so it does not depend on the list index.
            listAudioAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(final FileWithDetail fileWithDetail) {
                    // Both rename callbacks are empty, so the shown list is not changed by a
                    // rename from here.
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListAudioActivity.this
                            , new GeneralDialogCreation.RenameSuccess() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                }

                @Override
                public void setOnDeleteListener(final FileWithDetail fileWithDetail) {
                    // The delete dialog takes a list, so the single item is wrapped in a
                    // one-element list.
                    ArrayList<FileWithDetail> listFiles = new ArrayList<>();
                    listFiles.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(listFiles,
                            ListAudioActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                                @Override
                                public void onSuccess() {
                                    // After a confirmed delete the item is removed by object
                                    // identity from the shared list and both adapters are
                                    // refreshed.
                                    fileWithDetails.remove(fileWithDetail);
                                    listAudioAdapter.notifyData(fileWithDetails);
                                    listAudioTypeGridAdapter.notifyData(fileWithDetails);
                                }
                            });
                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    // The compress dialog also takes a list; the single file is wrapped the same
                    // way.
                    ArrayList<FileWithDetail> arrayList = new ArrayList<FileWithDetail>();
                    arrayList.add(fileWithDetail);
                    // The archive destination is the file's own parent folder, for example
                    // "/sdcard/Music/a.mp3" gives "/sdcard/Music".
                    File image = new File(fileWithDetail.getDesc());
                    String dest = image.getParent();
                    GeneralDialogCreation.showCompressDialog(ListAudioActivity.this, arrayList, dest, new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String fileName) {
                            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + fileName, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnExtractListener(final FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // A preference decides whether a warning dialog comes before encryption; the
                    // password logic after it is the same in both branches.
                    if(SharedPreferencesUtils.isShowCofirmEncrypt(ListAudioActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListAudioActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                // A stored non-empty password is reused without asking; an empty
                                // stored value means none has been set yet, so the user is
                                // prompted.
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                                } else {
                                    // The entered password is saved before encrypting, so later
                                    // encryptions reuse it without another prompt.
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this
                                            , new EncryptButtonAccessCallback() {
                                                @Override
                                                public void onButtonPressed(String passwordEncypt) {
                                                    SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, passwordEncypt);
                                                    encryptFile(fileWithDetail, passwordEncypt);
                                                }

                                            });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this
                                    , new EncryptButtonAccessCallback() {
                                        @Override
                                        public void onButtonPressed(String passwordEncypt) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, passwordEncypt);
                                            encryptFile(fileWithDetail, passwordEncypt);
                                        }

                                    });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        // Looks up the record that encryptFile saved for this path; without it
                        // there is no password to check, so decryption is refused with the failure
                        // toast.
                        EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListAudioActivity.this, fileWithDetail.getDesc());
                        if (entry == null) {
                            Toast.makeText(ListAudioActivity.this,
                                    getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String pass = entry.getPassword();
                            // The dialog receives the stored password; confirm leads to
                            // decryptFile and failed shows the wrong-password toast. The typed
                            // password is not passed on to decryptFile.
                            GeneralDialogCreation.showDecryptDialog(ListAudioActivity.this, pass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListAudioActivity.this,
                                            getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        // A lookup failure gives the same generic decryption-failure toast as a
                        // missing entry.
                        e.printStackTrace();
                        Toast.makeText(ListAudioActivity.this,
                                getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }
            });

            listAudioAdapter.setOnItemTagetListener(new ListAudioAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });

            // Grid counterpart of the list click handlers, with the same selection toggle, open,
            // history and long-press behaviour, and it updates both adapters.
            listAudioTypeGridAdapter.setOnItemClickListener(new ListAudioTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(int position) {
                    if (listAudioTypeGridAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        FileUtils.openFile(new File(fileWithDetails.get(position).getDesc()), ListAudioActivity.this);
                        if(!fileWithDetails.get(position).getDesc().equals(""))
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // Checks the grid adapter's own flag; since every entry into selection mode
                    // sets both flags, the two normally agree.
                    if (!listAudioTypeGridAdapter.isSelectionOpen()) {
                        listAudioAdapter.setSelectionOpen(true);
                        listAudioTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Grid counterpart of the list action listener; rename, delete, compress, encrypt and
            // decrypt behave the same as above.
            listAudioTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(final FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListAudioActivity.this
                            , new GeneralDialogCreation.RenameSuccess() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                }

                @Override
                public void setOnDeleteListener(final FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> listFiles = new ArrayList<>();
                    listFiles.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(listFiles,
                            ListAudioActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Removal from the shared list is reflected in both adapters,
                                    // so the list view matches after switching back.
                                    fileWithDetails.remove(fileWithDetail);
                                    listAudioAdapter.notifyData(fileWithDetails);
                                    listAudioTypeGridAdapter.notifyData(fileWithDetails);
                                }
                            });
                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> arrayList = new ArrayList<FileWithDetail>();
                    arrayList.add(fileWithDetail);
                    File image = new File(fileWithDetail.getDesc());
                    String dest = image.getParent();
                    GeneralDialogCreation.showCompressDialog(ListAudioActivity.this, arrayList, dest, new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String fileName) {
                            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + fileName, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnExtractListener(final FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    if(SharedPreferencesUtils.isShowCofirmEncrypt(ListAudioActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListAudioActivity.this, new EncryptButtonCallback() {
                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this
                                            , new EncryptButtonAccessCallback() {
                                                @Override
                                                public void onButtonPressed(String passwordEncypt) {
                                                    SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, passwordEncypt);
                                                    encryptFile(fileWithDetail, passwordEncypt);
                                                }

                                            });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this).equals("")) {
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListAudioActivity.this));
                        } else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListAudioActivity.this
                                    , new EncryptButtonAccessCallback() {
                                        // The password is stored before encryptFile runs, so a
                                        // failure during encryption still leaves it saved for the
                                        // next attempt.
                                        @Override
                                        public void onButtonPressed(final String passwordEncypt) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListAudioActivity.this, passwordEncypt);
                                            encryptFile(fileWithDetail, passwordEncypt);
                                        }

                                    });
                        }
                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(ListAudioActivity.this, fileWithDetail.getDesc());
                        if (entry == null) {
                            Toast.makeText(ListAudioActivity.this,
                                    getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String pass = entry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListAudioActivity.this, pass, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListAudioActivity.this,
                                            getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListAudioActivity.this,
                                getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }
            });

            listAudioTypeGridAdapter.setOnItemTagetListener(new ListAudioTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
        }
        // Bulk delete of every selected item, available while the delete bar is visible.
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is read from the items' own flags, so it covers both views' selections
                // in one pass.
                ArrayList<FileWithDetail> arrayListFileDelete = new ArrayList<>();
                for(FileWithDetail fileWithDetail : fileWithDetails){
                    if(fileWithDetail.isSelected()){
                        arrayListFileDelete.add(fileWithDetail);
                    }
                }

                // The list is only rebuilt after the dialog reports success; if the user cancels,
                // the items and selection stay as they were.
                GeneralDialogCreation.deleteFilesDialog(arrayListFileDelete, ListAudioActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // Survivors are taken as the items not selected, rather than by removing
                        // the deleted ones. For example, with items A, B and C and B selected, the
                        // new list is [A, C].
                        ArrayList<FileWithDetail> list = new ArrayList<>();
                        for(FileWithDetail fileWithDetail : fileWithDetails){
                            if(!fileWithDetail.isSelected()){
                                list.add(fileWithDetail);
                            }
                        }
                        // The field is replaced with a new list, so both adapters must be given it
                        // again; the next two notifyData calls do that.
                        fileWithDetails = list;
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        // Selection mode is closed on both adapters, and the bar and menu title
                        // are reset, so the next long press starts a fresh selection.
                        listAudioTypeGridAdapter.setSelectionOpen(false);

                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioAdapter.setSelectionOpen(false);

                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
            }
        });
    }

    /**
     * Records an EncryptedEntry for the output path (the file path plus ".kfm") with the password,
     * then starts encryption. The success toast comes from the callback, not from this method
     * returning.
     */
    private void encryptFile(final FileWithDetail fileWithDetail, final String password) {
        try {
            CryptHandler handler = new CryptHandler(ListAudioActivity.this);
            // The entry is keyed by the future encrypted path, so the decrypt handler, looking up
            // by an item's path, finds it when that item is the .kfm file.
            handler.addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));

            // Any exception from the handler or from the encryption start lands in one of the
            // catches below.
            CryptUtil.encrypt(ListAudioActivity.this, fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (CryptException e) {
            // Every failure type, from keystore and cipher setup to I/O, leads to the same
            // encryption-failure toast; only the stack trace tells them apart.
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Starts decryption of the item; success is reported from the callback, and any thrown
     * exception gives the generic decryption-failure toast.
     */
    private void decryptFile(final FileWithDetail fileWithDetail){
        try {
            CryptUtil.decrypt(ListAudioActivity.this, fileWithDetail, new DecryptSuccessCallback() {
                @Override
                public void success() {
                    Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            // Every catch here shows the same message, so the user cannot tell an I/O error from a
            // key or cipher error.
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e){
            Toast.makeText(ListAudioActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
    /**
     * Converts a base file into a display item with an icon, a formatted size and metadata. The
     * result is never null as written.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        String size = "";
        long longSize = 0;
        Drawable drawable;
        // Directories get a folder icon and no size; size stays "" and longSize stays 0.
        if (baseFile.isDirectory()) {
            drawable = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            // Loads the lock icon on first need and then reuses the cached drawable.
            if (lockBitmapDrawable == null) {
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            }
            // A directory whose name ends in ".kfm" shows the lock icon instead of the folder
            // icon.
            if (baseFile.getName().endsWith(".kfm")) {
                drawable = lockBitmapDrawable;
            }
        } else {
            // A size of -1 means it is unknown; then the text stays empty and the numeric size
            // stays 0. Otherwise, for example, 1048576 bytes is shown by Formatter.formatFileSize
            // as a locale-formatted megabyte value.
            if (baseFile.getSize() != -1) {
                try {
                    longSize = baseFile.getSize();
                    size = Formatter.formatFileSize(this, longSize);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // File icons come from the MIME lookup on the path, not from the file's content.
            drawable = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());
        }

        // The path is passed in the position that getDesc later returns; the open, compress,
        // encrypt and history code all rely on getDesc holding the full path. The selected flag
        // starts false.
        FileWithDetail mInfo = new FileWithDetail(drawable
                , baseFile.getPath()
                , baseFile.getPermission()
                , baseFile.getLink()
                , size
                , longSize
                , baseFile.isDirectory()
                , false
                , baseFile.getDate() + "");
        // The mode is copied separately because the constructor does not take it.
        mInfo.setMode(baseFile.getMode());
        return mInfo;
    }
    /**
     * Handles the preview screen's result by rebuilding the list from the returned paths.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview request code with RESULT_OK is handled; any other result leaves the
        // list unchanged.
        if( requestCode == Constants.REQUEST_CODE_PREVIEW_IMAGE && resultCode == RESULT_OK){
            final ArrayList<String> listImage = data.getStringArrayListExtra("listImage");
            // A fresh list replaces the old one, so earlier selection flags are discarded. The new
            // list is not passed through sortList, so it keeps the order of the returned paths.
            fileWithDetails = new ArrayList<>();
            for (String str : listImage) {
                final HybridFileParcelable baseFile = RootHelper
                        .generateBaseFile(new File(str), false);
                if (baseFile != null) {
                    FileWithDetail mInfo = createListParcelables(baseFile);
                    if (mInfo != null) {
                        fileWithDetails.add(mInfo);
                    }
                }
            }
            // Both adapters are given the new list object, since the field now points somewhere
            // other than the list they held.
            listAudioAdapter.notifyData(fileWithDetails);
            listAudioTypeGridAdapter.notifyData(fileWithDetails);
        }
    }

    /**
     * Captures the menu for later retitling and shows only the switch item that leads to the other
     * view type.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
        this.menu = menu;
        // In list mode only the grid switch is visible, and in grid mode only the list switch,
        // matching the layout chosen in initValue.
        if(SharedPreferencesUtils.isShowViewTypeList(this)) {
            menu.findItem(R.id.action_list).setVisible(false);
            menu.findItem(R.id.action_gridview).setVisible(true);
        } else {
            menu.findItem(R.id.action_list).setVisible(true);
            menu.findItem(R.id.action_gridview).setVisible(false);
        }
        return true;
    }

    /**
     * Handles view-type switching, select-all toggling, up navigation and both sort dialogs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Switching persists the choice, swaps the visible switch item and attaches the list
            // manager and adapter; the data is shared, so nothing is reloaded.
            case R.id.action_list:
                SharedPreferencesUtils.setIsShowViewTypeList(this, true);
                menu.findItem(R.id.action_list).setVisible(false);
                menu.findItem(R.id.action_gridview).setVisible(true);
                recyleView.setLayoutManager(mLayoutManager);
                recyleView.setAdapter(listAudioAdapter);
                return true;
            // Mirror of the list switch for grid mode, using the tablet-dependent column count
            // chosen in initValue.
            case R.id.action_gridview:
                SharedPreferencesUtils.setIsShowViewTypeList(this, false);
                menu.findItem(R.id.action_list).setVisible(true);
                menu.findItem(R.id.action_gridview).setVisible(false);
                recyleView.setLayoutManager(mLayoutManagerTypeGrid);
                recyleView.setAdapter(listAudioTypeGridAdapter);
                return true;
            // Toggles selection of all items. The list adapter and the grid adapter are each
            // toggled on their own flag, and each pass sets every item's flag, so the final flags
            // follow the grid adapter's branch.
            case R.id.select_all:
                // If selection is closed, every item is selected, the delete bar is shown and the
                // icon becomes a close icon; if it is open, everything is cleared and the bar
                // hidden.
                if(listAudioAdapter != null) {
                    if (!listAudioAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listAudioAdapter.notifyData(fileWithDetails);
                        listAudioAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                    }
                }

                // Same toggle for the grid adapter. Because a long press opens both flags, the two
                // blocks normally take the same branch.
                if(listAudioTypeGridAdapter != null) {
                    if (!listAudioTypeGridAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_close));
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listAudioTypeGridAdapter.notifyData(fileWithDetails);
                        listAudioTypeGridAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setIcon(getResources().getDrawable(R.drawable.ic_action_select));
                    }
                }
                // Breaking out, instead of returning, passes select_all on to the superclass after
                // the toggle.
                break;
            // Up navigation finishes with RESULT_OK and an empty intent, the same as the back
            // button.
            case android.R.id.home:
                Intent returnIntent = new Intent();
                setResult(RESULT_OK,returnIntent);
                finish();
                return true;
            // The sort dialog stores its own choice; on success the list is re-sorted with the new
            // preference.
            case R.id.sortby:
                GeneralDialogCreation.showSortDialog(ListAudioActivity.this, new OnSortCompleteCallBack() {
                    @Override
                    public void onSuccess() {
                        changeTypeSort();
                    }
                });
                return true;
            // Directory sort mode: the stored index preselects the matching option, and a pick is
            // saved as its index string and applied at once.
            case R.id.dsort:
                String[] directoryOptions = getResources().getStringArray(R.array.directorysortmode);

                MaterialDialog.Builder b = new MaterialDialog.Builder(this);
                b.title(R.string.directorysort);

                // The stored dsort value must parse as an int; it is the index into the
                // directorysortmode array.
                b.items(directoryOptions).itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getDSort(ListAudioActivity.this)), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // The index is stored as a string, because getDSort is read back through
                        // Integer.parseInt.
                        SharedPreferencesUtils.setDSort(ListAudioActivity.this, "" + i);
                        changeTypeSort();
                        return true;
                    }
                });
                MaterialDialog dialog = b.build();
                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Re-sorts the shared list in place and refreshes both adapters; it is called after either
     * sort preference changes.
     */
    private void changeTypeSort(){
        fileWithDetails = sortList(fileWithDetails);
        listAudioAdapter.notifyData(fileWithDetails);
        listAudioTypeGridAdapter.notifyData(fileWithDetails);
    }
    /**
     * Sorts the given list in place with FileListSorter and returns that same list.
     */
    private ArrayList<FileWithDetail> sortList(ArrayList<FileWithDetail> listImages){
        ArrayList<FileWithDetail> newListFile = new ArrayList<>();
        // Stored sort codes 0 to 3 mean ascending; 4 to 7 mean the same criteria descending.
        int sort = Integer.parseInt(SharedPreferencesUtils.getTypeSort(ListAudioActivity.this));
        int asc = 1;
        // A code above 3 is mapped down and the direction flipped. For example, code 5 gives asc =
        // -1 and sort = 1, while code 2 stays sort = 2 with asc = 1.
        if (sort > 3) {
            if (sort > 3) {
                asc = -1;
                sort -= 4;
            } else {
                sort = 0;
            }
        }
        // The directory sort mode is passed to the sorter along with the criterion and direction.
        int dsort = Integer.parseInt(SharedPreferencesUtils.getDSort(ListAudioActivity.this));
        Collections.sort(listImages, new FileListSorter(dsort, sort, asc));
        // The caller's list object is returned, so assigning the result back to fileWithDetails
        // does not change which list the adapters hold.
        return listImages;
    }
}
