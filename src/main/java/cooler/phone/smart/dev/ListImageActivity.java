/*
 * Shows a set of image paths handed in by the launching Intent as a list or a grid. The user can
 * preview, select, delete, rename, compress, encrypt or decrypt them. onCreate binds the views,
 * turns each path into a FileWithDetail through RootHelper and createListParcelables, builds a
 * linear and a grid adapter over the same list, then wires their callbacks. Both adapters share
 * fileWithDetails, are notified together and have their selection-mode flags switched together, so
 * changing the layout keeps the selection. A result from PreviewActivity replaces the list, and
 * every exit reports RESULT_OK to the caller.
 */
package cooler.phone.smart.dev;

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

import cooler.phone.smart.dev.filmanager.adapter.ListImageAdapter;
import cooler.phone.smart.dev.filmanager.adapter.ListImageTypeGridAdapter;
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
import cooler.phone.smart.dev.filmanager.model.EncryptedEntry;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.utils.CryptUtil;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.utils.EncryptDecryptUtils;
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

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ListImageActivity extends AppCompatActivity {
    /**
     * Single RecyclerView that hosts whichever of the two adapters matches the saved view-type
     * preference. The adapter and its layout manager are always swapped together.
     */
    private RecyclerView recyleView;
    private ListImageAdapter listImageAdapter;
    private ListImageTypeGridAdapter listImageTypeGridAdapter;
    /**
     * Captured in onCreateOptionsMenu. The long-click, batch delete and select-all paths use it to
     * rewrite the title of the select_all item.
     */
    private Menu menu;
    /**
     * Bar that starts the batch delete. It is made visible when selection mode opens, and hidden
     * again when select-all closes the mode or a batch delete succeeds.
     */
    private RelativeLayout relDelete;
    /**
     * Both managers are created once in initValue and kept, so switching the view type reuses
     * them. The grid manager has 3 columns on tablets and 2 otherwise.
     */
    private RecyclerView.LayoutManager mLayoutManager, mLayoutManagerTypeGrid;
    /**
     * The one list behind both adapters; each item's selected flag is the whole selection state.
     * Single-item deletes remove from it in place. The batch delete and the preview result instead
     * assign a new list and pass that list to both adapters.
     */
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    /**
     * Lock icon for directories whose name ends in ".kfm". It is loaded on first need in
     * createListParcelables and reused for every later entry.
     */
    private Drawable lockBitmapDrawable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.photo);
        // initIdView must run first because initValue sets the layout manager and adapter on
        // recyleView. initActionView must come after initValue because it only registers listeners
        // once the adapters exist.
        initIdView();
        initValue();
        initView();
        initActionView();

    }

    @Override
    public void onBackPressed() {
        // Sends an empty Intent with RESULT_OK back to the caller, the same as the up button in
        // onOptionsItemSelected, so the caller gets a result on every exit. No data is attached.
        Intent intentResult = new Intent();
        setResult(RESULT_OK, intentResult);
        finish();
        super.onBackPressed();
    }

    /**
     * Looks up the RecyclerView and the delete bar in activity_list_image; every later method
     * relies on these two fields being set.
     */
    private void initIdView() {
        recyleView = (RecyclerView) findViewById(R.id.recyle_view);
        relDelete = (RelativeLayout) findViewById(R.id.rel_delete);

    }

    /**
     * Registers the same handlers on the list and the grid adapter. A tap toggles selection or
     * opens the preview, a long tap enters selection mode, and the per-item actions open dialogs
     * from GeneralDialogCreation. It also wires the batch delete bar, which works from the
     * selected flags in fileWithDetails.
     */
    private void initActionView() {
        if (listImageAdapter != null) {
            listImageAdapter.setOnItemClickListener(new ListImageAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(final int position) {
                    // In selection mode a tap flips the item's selected flag. Both adapters are
                    // refreshed so that the hidden layout shows the same state when the user
                    // switches views.
                    if (listImageAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        // Outside selection mode, the full path list and the tapped index go to
                        // PreviewActivity. For example, paths [a.jpg, b.jpg, c.jpg] with position
                        // 1 open the preview at b.jpg. The answer comes back in onActivityResult
                        // under REQUEST_CODE_PREVIEW_IMAGE.
                        Intent intent = new Intent(ListImageActivity.this, PreviewActivity.class);
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            arrayList.add(fileWithDetail.getDesc());
                        }
                        intent.putExtra("listImage", arrayList);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, Constants.REQUEST_CODE_PREVIEW_IMAGE);
                        // Only a non-empty path is added to the history kept by DataUtils.
                        if (!fileWithDetails.get(position).getDesc().equals(""))
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // A long tap acts only while selection mode is off. It opens the mode on both
                    // adapters, selects the pressed item, relabels the menu item to "Deselect All"
                    // and shows the delete bar. A long tap while the mode is already on does
                    // nothing.
                    if (!listImageAdapter.isSelectionOpen()) {
                        listImageAdapter.setSelectionOpen(true);
                        listImageTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Per-item menu actions for the list layout; each handler works only on the single
            // FileWithDetail it receives.
            listImageAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListImageActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
                    // This local list shadows the field and holds only the one item given to the
                    // delete dialog. Inside the callback the field is reached through
                    // ListImageActivity.this.
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(fileWithDetails, ListImageActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            // After the dialog reports success, the same object is removed from
                            // the shared list and both adapters are refreshed with it.
                            ListImageActivity.this.fileWithDetails.remove(fileWithDetail);
                            listImageAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                            listImageTypeGridAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);
                    // The parent directory of the item's path goes to the compress dialog; for
                    // example, /sdcard/DCIM/a.jpg gives /sdcard/DCIM. The path passed to the
                    // success callback is shown in the toast.
                    File file = new File(fileWithDetail.getDesc());
                    GeneralDialogCreation.showCompressDialog(ListImageActivity.this, fileWithDetails, file.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String filePath) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + filePath, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {

                    // When the confirm preference is on, a warning dialog comes first and the
                    // password step runs only after its button is pressed. When the preference is
                    // off, the same password step runs at once.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListImageActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListImageActivity.this, new EncryptButtonCallback() {

                            @Override
                            public void onButtonPressed() {
                                // A stored non-empty password is reused without asking. With none
                                // stored, the authenticate dialog asks for one, saves it to
                                // preferences and then encrypts, so later encryptions skip the
                                // prompt.
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {

                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                            encryptFile(fileWithDetail, password);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals(""))
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                        else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {

                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                    encryptFile(fileWithDetail, password);
                                }
                            });
                        }

                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        // The lookup key is the item's path. encryptFile stores entries under the
                        // plain path with ".kfm" appended, so a file named a.jpg.kfm finds the
                        // entry written when a.jpg was encrypted.
                        EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListImageActivity.this,
                                fileWithDetail.getDesc());
                        // A null entry means nothing was recorded for this path. Decryption is
                        // then refused with the failure toast before any dialog opens.
                        if (encryptedEntry == null) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String password = encryptedEntry.getPassword();
                            // The stored password goes to the decrypt dialog, which reports back
                            // through confirm or failed. confirm starts decryptFile and failed
                            // shows the wrong-password toast; the password passed to confirm is
                            // not read here.
                            GeneralDialogCreation.showDecryptDialog(ListImageActivity.this, password, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        // A CryptException from the lookup is logged and shown as the same generic
                        // decryption failure as a missing entry.
                        e.printStackTrace();
                        Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }
            });

            listImageAdapter.setOnItemTagetListener(new ListImageAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
            // Mirrors the list adapter's handlers one for one, so both layouts behave alike. A
            // change to one set normally needs the same change in the other.
            listImageTypeGridAdapter.setOnItemClickListener(new ListImageTypeGridAdapter.OnItemClickListener() {
                @Override
                public void setItemClickListener(final int position) {
                    // Reads the grid adapter's own flag, which the long-tap and select-all paths
                    // keep equal to the list adapter's flag.
                    if (listImageTypeGridAdapter.isSelectionOpen()) {
                        fileWithDetails.get(position).setSelected(!fileWithDetails.get(position).isSelected());
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                    } else {
                        Intent intent = new Intent(ListImageActivity.this, PreviewActivity.class);
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            arrayList.add(fileWithDetail.getDesc());
                        }
                        intent.putExtra("listImage", arrayList);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, Constants.REQUEST_CODE_PREVIEW_IMAGE);
                        if (!fileWithDetails.get(position).getDesc().equals(""))
                            DataUtils.getInstance().addHistoryFile(fileWithDetails.get(position).getDesc());
                    }
                }

                @Override
                public void setItemLongClickListener(int position) {
                    // A long tap in the grid also opens selection mode on the list adapter, so
                    // switching layouts mid-selection keeps the mode.
                    if (!listImageTypeGridAdapter.isSelectionOpen()) {
                        listImageAdapter.setSelectionOpen(true);
                        listImageTypeGridAdapter.setSelectionOpen(true);
                        fileWithDetails.get(position).setSelected(true);
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        menu.findItem(R.id.select_all).setTitle("Deselect All");
                        relDelete.setVisibility(View.VISIBLE);
                    }
                }
            });
            listImageTypeGridAdapter.setOnActionListener(new OnActionFileListener() {
                @Override
                public void setOnRenameListener(FileWithDetail fileWithDetail) {
                    GeneralDialogCreation.showRenameDialog(fileWithDetail, ListImageActivity.this, new GeneralDialogCreation.RenameSuccess() {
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
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);
                    GeneralDialogCreation.deleteFilesDialog(fileWithDetails, ListImageActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                        @Override
                        public void onSuccess() {
                            ListImageActivity.this.fileWithDetails.remove(fileWithDetail);
                            listImageAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                            listImageTypeGridAdapter.notifyData(ListImageActivity.this.fileWithDetails);
                        }
                    });
                }

                @Override
                public void setOnCompressListener(FileWithDetail fileWithDetail) {
                    ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
                    fileWithDetails.add(fileWithDetail);

                    File file = new File(fileWithDetail.getDesc());

                    GeneralDialogCreation.showCompressDialog(ListImageActivity.this, fileWithDetails, file.getParent(), new OnCompressSuccessCallBack() {
                        @Override
                        public void onSuccess(String filePath) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.yaShuo1) + " save file at: " + filePath, Toast.LENGTH_LONG).show();
                        }
                    });
                }

                @Override
                public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
                    // Same confirm, reuse-or-prompt password flow as the list adapter's encrypt
                    // handler.
                    if (SharedPreferencesUtils.isShowCofirmEncrypt(ListImageActivity.this)) {
                        GeneralDialogCreation.showEncryptWarningDialog(ListImageActivity.this, new EncryptButtonCallback() {

                            @Override
                            public void onButtonPressed() {
                                if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals("")) {
                                    encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                                } else {
                                    GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {

                                        @Override
                                        public void onButtonPressed(String password) {
                                            SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                            encryptFile(fileWithDetail, password);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (!SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this).equals(""))
                            encryptFile(fileWithDetail, SharedPreferencesUtils.getPasswordEncrypt(ListImageActivity.this));
                        else {
                            GeneralDialogCreation.showEncryptAuthenticateDialog(ListImageActivity.this, new EncryptButtonAccessCallback() {

                                @Override
                                public void onButtonPressed(String password) {
                                    SharedPreferencesUtils.setPasswordEncrypt(ListImageActivity.this, password);
                                    encryptFile(fileWithDetail, password);
                                }
                            });
                        }

                    }
                }

                @Override
                public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
                    try {
                        EncryptedEntry encryptedEntry = EncryptDecryptUtils.findEncryptedEntry(ListImageActivity.this,
                                fileWithDetail.getDesc());
                        if (encryptedEntry == null) {
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                        } else {
                            String password = encryptedEntry.getPassword();
                            GeneralDialogCreation.showDecryptDialog(ListImageActivity.this, password, new DecryptButtonCallback() {
                                @Override
                                public void confirm(String password) {
                                    decryptFile(fileWithDetail);
                                }

                                @Override
                                public void failed() {
                                    Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail_password), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    } catch (CryptException e) {
                        e.printStackTrace();
                        Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void setItemCopyListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setItemCutListener(FileWithDetail fileWithDetail) {

                }

                @Override
                public void setOnExtractListener(FileWithDetail fileWithDetail) {

                }
            });
            listImageTypeGridAdapter.setOnItemTagetListener(new ListImageTypeGridAdapter.OnItemTagetClickListener() {
                @Override
                public void setItemTagetListener(FileWithDetail fileWithDetail) {

                }
            });
        }
        // The batch delete collects every item whose selected flag is set, in list order, and
        // hands them to the delete dialog together. With nothing selected, the dialog gets an
        // empty list.
        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileWithDetail> withDetails = new ArrayList<>();
                for (FileWithDetail fileWithDetail : fileWithDetails) {
                    if (fileWithDetail.isSelected()) {
                        withDetails.add(fileWithDetail);
                    }
                }
                GeneralDialogCreation.deleteFilesDialog(withDetails, ListImageActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        // On success the list is rebuilt from the unselected items and assigned to
                        // the field; for example, five items with two selected leave three. Both
                        // adapters get the new list and leave selection mode, the bar is hidden,
                        // and the menu title returns to "Select All".
                        ArrayList<FileWithDetail> remaining = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            if (!fileWithDetail.isSelected()) {
                                remaining.add(fileWithDetail);
                            }
                        }
                        fileWithDetails = remaining;
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.setSelectionOpen(false);
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        menu.findItem(R.id.select_all).setTitle("Select All");
                    }
                });
            }
        });
    }


    /**
     * Records an EncryptedEntry in CryptHandler under the item's path with ".kfm" appended,
     * together with the password, then calls CryptUtil.encrypt. For example, /sdcard/a.jpg is
     * stored as /sdcard/a.jpg.kfm. The entry is written before encrypt runs, and
     * setOnDeccryptListener later finds it by that path to read the password back.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String password) {
        try {
            new CryptHandler(ListImageActivity.this).addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));
            CryptUtil.encrypt(ListImageActivity.this,
                    fileWithDetail, new EncryptSuccessCallback() {
                        @Override
                        public void success() {

                            // The success toast appears only when CryptUtil calls success on this
                            // callback.
                            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_succsess), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (CryptException e) {
            // Every failure, whether from the key store, the cipher setup or file I/O, is logged
            // and ends in the same encryption-failed toast. The final catch takes any other
            // exception, so none reaches the dialog callback that called this method.
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (KeyStoreException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (CertificateException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (BadPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail),
                    Toast.LENGTH_LONG).show();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_encryption_fail), Toast
                    .LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Passes the item straight to CryptUtil.decrypt. The password has already gone through the
     * decrypt dialog in setOnDeccryptListener, and no CryptHandler lookup happens here.
     */
    private void decryptFile(FileWithDetail fileWithDetail) {
        try {
            CryptUtil.decrypt(ListImageActivity.this, fileWithDetail, new DecryptSuccessCallback() {

                @Override
                public void success() {
                    Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_succsess), Toast.LENGTH_LONG).show();
                }
            });
        } catch (IOException e) {
            // Every exception type ends in the same decryption-failed toast and a stack trace. The
            // success toast comes only through the callback.
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (CertificateException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (BadPaddingException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (KeyStoreException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (Exception e) {
            Toast.makeText(ListImageActivity.this, getResources().getString(R.string.crypt_decryption_fail), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Builds the list entry (icon, size, permissions, date) for a single file.
     */
    private FileWithDetail createListParcelables(HybridFileParcelable baseFile) {
        // Defaults used for directories and for unknown sizes: size stays 0 and the size text
        // stays empty, so a directory entry never shows a size.
        long size = 0;
        String sizeString = "";
        Drawable drawable;
        if (baseFile.isDirectory()) {
            // The lock icon is loaded once and cached, while the folder drawable is loaded on
            // every call. A directory named x.kfm gets the lock icon and any other directory gets
            // the folder icon.
            if (lockBitmapDrawable == null)
                lockBitmapDrawable = getResources().getDrawable(R.drawable.ic_folder_lock_white_36dp);
            Drawable folder = getResources().getDrawable(R.drawable.ic_grid_folder_new);
            drawable = baseFile.getName().endsWith(".kfm") ? lockBitmapDrawable : folder;
        } else {
            // A size of -1 means unknown and keeps the defaults. Any other value is turned by
            // Formatter.formatFileSize into readable text in a unit such as KB or MB for the
            // current locale.
            if (baseFile.getSize() != -1) {
                try {
                    size = baseFile.getSize();
                    sizeString = Formatter.formatFileSize(this, size);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Files get an icon chosen by Icons.loadMimeIcon from their path.
            drawable = Icons.loadMimeIcon(baseFile.getPath(), false, getResources());
        }

        // The path fills the field the rest of the activity reads with getDesc, and selection
        // starts false. The date becomes a string by concatenation. The method always returns a
        // new object.
        FileWithDetail fileWithDetail = new FileWithDetail(drawable, baseFile.getPath(), baseFile.getPermission(), baseFile.getLink(), sizeString, size, baseFile
                .isDirectory(), false, (baseFile.getDate() + ""));
        fileWithDetail.setMode(baseFile.getMode());

        return fileWithDetail;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer from the preview changes anything; any other result keeps the
        // current list.
        if (requestCode == Constants.REQUEST_CODE_PREVIEW_IMAGE) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                // The returned path list replaces the whole list. Each path becomes a
                // HybridFileParcelable through RootHelper, paths for which it returns null are
                // left out, and both adapters receive the new list. The new FileWithDetail objects
                // start unselected.
                ArrayList<String> arrPath = data.getStringArrayListExtra("listImage");
                fileWithDetails = new ArrayList<>();
                for (String path : arrPath) {
                    File file = new File(path);

                    HybridFileParcelable baseFile = RootHelper.generateBaseFile(file, false);
                    if (baseFile != null) {
                        FileWithDetail fileWithDetail = createListParcelables(baseFile);
                        if (fileWithDetail != null) fileWithDetails.add(fileWithDetail);
                    }
                }
                listImageAdapter.notifyData(fileWithDetails);
                listImageTypeGridAdapter.notifyData(fileWithDetails);

            }
        }
    }

    private void initValue() {
        // The launching Intent supplies the title in "folderName" and the paths in "listImage".
        // The path list must be present, since it is iterated directly.
        String folderName = getIntent().getStringExtra("folderName");
        getSupportActionBar().setTitle(folderName);
        ArrayList<String> arrPath = getIntent().getStringArrayListExtra("listImage");
        for (String path : arrPath) {
            File file = new File(path);

            // Same conversion as in onActivityResult, with the second argument false. Null results
            // are dropped, and the order of the Intent's list is kept.
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(file, false);
            if (baseFile != null) {
                FileWithDetail fileWithDetail = createListParcelables(baseFile);
                if (fileWithDetail != null) fileWithDetails.add(fileWithDetail);
            }
        }


        //list
        recyleView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);

        // grid layout manager, more columns on tablets
        if (getResources().getBoolean(R.bool.isTablet)) {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 3);
        } else {
            mLayoutManagerTypeGrid = new GridLayoutManager(this, 2);

        }
        // Both adapters receive the same list instance, so a selected flag set through one is seen
        // by the other. The saved preference decides which adapter and manager the RecyclerView
        // starts with.
        listImageAdapter = new ListImageAdapter(this, fileWithDetails);
        listImageTypeGridAdapter = new ListImageTypeGridAdapter(this, fileWithDetails);
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listImageAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listImageTypeGridAdapter);
        }
    }

    private void initView() {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection_menu, menu);
        ListImageActivity.this.menu = menu;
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


        switch (item.getItemId()) {
            // Up navigation returns RESULT_OK in the same way as onBackPressed.
            case android.R.id.home:
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                return true;
            // Select All toggles each adapter by its own flag. Because both flags are set together
            // elsewhere, the two blocks normally agree: when closed, every item is selected and
            // both adapters open; when open, every item is cleared and both close. The case breaks
            // to the superclass call instead of returning true.
            case R.id.select_all:
                if (listImageAdapter != null) {
                    if (!listImageAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setTitle("Deselect All");
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listImageAdapter.notifyData(fileWithDetails);
                        listImageAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setTitle("Select All");
                    }
                }
                if (listImageTypeGridAdapter != null) {
                    if (!listImageTypeGridAdapter.isSelectionOpen()) {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(true);
                        }
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.setSelectionOpen(true);
                        relDelete.setVisibility(View.VISIBLE);
                        item.setTitle("Deselect All");
                    } else {
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            fileWithDetail.setSelected(false);
                        }
                        listImageTypeGridAdapter.notifyData(fileWithDetails);
                        listImageTypeGridAdapter.setSelectionOpen(false);
                        relDelete.setVisibility(View.GONE);
                        item.setTitle("Select All");
                    }
                }
                break;
            // Saves the grid choice, swaps which menu option is visible and attaches the grid
            // manager and adapter. Items and selection carry over because both adapters share
            // fileWithDetails.
            case R.id.action_gridview:
                SharedPreferencesUtils.setIsShowViewTypeList(this, false);
                menu.findItem(R.id.action_list).setVisible(true);
                menu.findItem(R.id.action_gridview).setVisible(false);
                recyleView.setLayoutManager(mLayoutManagerTypeGrid);
                recyleView.setAdapter(listImageTypeGridAdapter);
                return true;
            // The reverse of the grid case: the list choice is saved and the linear manager and
            // list adapter are attached.
            case R.id.action_list:
                SharedPreferencesUtils.setIsShowViewTypeList(this, true);
                menu.findItem(R.id.action_list).setVisible(false);
                menu.findItem(R.id.action_gridview).setVisible(true);
                recyleView.setLayoutManager(mLayoutManager);
                recyleView.setAdapter(listImageAdapter);
                return true;

        }


        // Any other item, and select_all once its case breaks, goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
