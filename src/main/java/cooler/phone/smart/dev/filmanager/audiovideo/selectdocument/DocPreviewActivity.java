package cooler.phone.smart.dev.filmanager.audiovideo.selectdocument;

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

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.asynctasks.LoadFilesListTask;
import cooler.phone.smart.dev.filmanager.database.CryptHandler;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The documents of the kind that SelectDocActivity's tile sends as "type_doc", as LoadFilesListTask
 * finds them under that kind's category code, in a list or a grid: a tap opens a file, a long
 * press starts selecting, and the menus select all, delete the selected files, sort, and run the
 * row actions (delete, compress, encrypt, decrypt), as ListFileActivity does for the large files.
 */
public class DocPreviewActivity extends AppCompatActivity implements OnAsyncTaskFinished {
    private static final String[] TYPES = {"Xls", "Pdf", "Txt", "Xml", "Html", "Word", "More Document"};
    private static final int[] CODES = {11, 12, 13, 14, 15, 16, 3};
    private static final int[] TITLES = {R.string.doc_xls, R.string.doc_pdf, R.string.doc_txt, R.string.doc_xml,
            R.string.doc_html, R.string.doc_word, R.string.doc_more};

    private RecyclerView recyleView;
    private RelativeLayout relDelete;
    private RelativeLayout relNoFile;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.LayoutManager mLayoutManagerTypeGrid;
    private ListDocumentAdapter listDocumentAdapter;
    private ListDocumentTypeGridAdapter listDocumentTypeGridAdapter;
    private ArrayList<FileWithDetail> fileWithDetails = new ArrayList<>();
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_preview);
        int type = Arrays.asList(TYPES).indexOf(getIntent().getStringExtra("type_doc"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TITLES[type]);
        recyleView = findViewById(R.id.recyle_view);
        relDelete = findViewById(R.id.rel_delete);
        relNoFile = findViewById(R.id.rel_no_file);

        new LoadFilesListTask(this, String.valueOf(CODES[type]), OpenMode.CUSTOM, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        recyleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManagerTypeGrid = new GridLayoutManager(this, getResources().getBoolean(R.bool.isTablet) ? 3 : 2);
        listDocumentAdapter = new ListDocumentAdapter(this, fileWithDetails, CODES[type]);
        listDocumentTypeGridAdapter = new ListDocumentTypeGridAdapter(this, fileWithDetails, CODES[type]);
        if (SharedPreferencesUtils.isShowViewTypeList(this)) {
            recyleView.setLayoutManager(mLayoutManager);
            recyleView.setAdapter(listDocumentAdapter);
        } else {
            recyleView.setLayoutManager(mLayoutManagerTypeGrid);
            recyleView.setAdapter(listDocumentTypeGridAdapter);
        }

        listDocumentAdapter.setOnItemClickListener(new ListDocumentAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                onItemClick(position);
            }

            @Override
            public void setItemLongClickListener(int position) {
                onItemLongClick(position);
            }
        });
        listDocumentTypeGridAdapter.setOnItemClickListener(new ListDocumentTypeGridAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                onItemClick(position);
            }

            @Override
            public void setItemLongClickListener(int position) {
                onItemLongClick(position);
            }
        });
        listDocumentAdapter.setOnActionListener(actionListener);
        listDocumentTypeGridAdapter.setOnActionListener(actionListener);

        relDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FileWithDetail> selected = new ArrayList<>();
                for (FileWithDetail fileWithDetail : fileWithDetails) {
                    if (fileWithDetail.isSelected()) {
                        selected.add(fileWithDetail);
                    }
                }
                GeneralDialogCreation.deleteFilesDialog(selected, DocPreviewActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                    @Override
                    public void onSuccess() {
                        ArrayList<FileWithDetail> kept = new ArrayList<>();
                        for (FileWithDetail fileWithDetail : fileWithDetails) {
                            if (!fileWithDetail.isSelected()) {
                                kept.add(fileWithDetail);
                            }
                        }
                        fileWithDetails = kept;
                        notifyAdapters();
                        setSelectionOpen(false);
                    }
                });
            }
        });
    }

    private void onItemClick(int position) {
        FileWithDetail fileWithDetail = fileWithDetails.get(position);
        if (listDocumentAdapter.isSelectionOpen()) {
            fileWithDetail.setSelected(!fileWithDetail.isSelected());
            notifyAdapters();
        } else {
            FileUtils.openFile(new File(fileWithDetail.getDesc()), this);
        }
    }

    private void onItemLongClick(int position) {
        if (!listDocumentAdapter.isSelectionOpen()) {
            fileWithDetails.get(position).setSelected(true);
            notifyAdapters();
            setSelectionOpen(true);
        }
    }

    /**
     * Opens or closes selection on both adapters, with the delete bar and the select-all item.
     */
    private void setSelectionOpen(boolean open) {
        listDocumentAdapter.setSelectionOpen(open);
        listDocumentTypeGridAdapter.setSelectionOpen(open);
        relDelete.setVisibility(open ? View.VISIBLE : View.GONE);
        MenuItem selectAll = menu.findItem(R.id.select_all);
        selectAll.setTitle(open ? R.string.deselect_all : R.string.select_all);
        selectAll.setIcon(open ? R.drawable.ic_action_close : R.drawable.ic_action_select);
    }

    private void notifyAdapters() {
        listDocumentAdapter.notifyData(fileWithDetails);
        listDocumentTypeGridAdapter.notifyData(fileWithDetails);
    }

    private final OnActionFileListener actionListener = new OnActionFileListener() {
        @Override
        public void setOnDeleteListener(final FileWithDetail fileWithDetail) {
            ArrayList<FileWithDetail> files = new ArrayList<>();
            files.add(fileWithDetail);
            GeneralDialogCreation.deleteFilesDialog(files, DocPreviewActivity.this, new GeneralDialogCreation.DeleteSuccess() {
                @Override
                public void onSuccess() {
                    fileWithDetails.remove(fileWithDetail);
                    notifyAdapters();
                }
            });
        }

        @Override
        public void setOnCompressListener(FileWithDetail fileWithDetail) {
            ArrayList<FileWithDetail> files = new ArrayList<>();
            files.add(fileWithDetail);
            GeneralDialogCreation.showCompressDialog(DocPreviewActivity.this, files, new File(fileWithDetail.getDesc()).getParent(), new OnCompressSuccessCallBack() {
                @Override
                public void onSuccess(String path) {
                    Toast.makeText(DocPreviewActivity.this, getString(R.string.yaShuo1) + " " + path, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * A saved password is reused; otherwise one is asked and saved. The warning comes first
         * while the preference asks for it.
         */
        @Override
        public void setOnEncryptListener(final FileWithDetail fileWithDetail) {
            if (SharedPreferencesUtils.isShowCofirmEncrypt(DocPreviewActivity.this)) {
                GeneralDialogCreation.showEncryptWarningDialog(DocPreviewActivity.this, new EncryptButtonCallback() {
                    @Override
                    public void onButtonPressed() {
                        encryptWithPassword(fileWithDetail);
                    }
                });
            } else {
                encryptWithPassword(fileWithDetail);
            }
        }

        @Override
        public void setOnDeccryptListener(final FileWithDetail fileWithDetail) {
            try {
                EncryptedEntry entry = EncryptDecryptUtils.findEncryptedEntry(DocPreviewActivity.this, fileWithDetail.getDesc());
                if (entry == null) {
                    toast(R.string.crypt_decryption_fail);
                    return;
                }
                GeneralDialogCreation.showDecryptDialog(DocPreviewActivity.this, entry.getPassword(), new DecryptButtonCallback() {
                    @Override
                    public void confirm(String password) {
                        try {
                            CryptUtil.decrypt(DocPreviewActivity.this, fileWithDetail, new DecryptSuccessCallback() {
                                @Override
                                public void success() {
                                    toast(R.string.crypt_decryption_succsess);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            toast(R.string.crypt_decryption_fail);
                        }
                    }

                    @Override
                    public void failed() {
                        toast(R.string.crypt_decryption_fail_password);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                toast(R.string.crypt_decryption_fail);
            }
        }

        @Override
        public void setOnRenameListener(FileWithDetail fileWithDetail) {
        }

        @Override
        public void setItemCutListener(FileWithDetail fileWithDetail) {
        }

        @Override
        public void setItemCopyListener(FileWithDetail fileWithDetail) {
        }

        @Override
        public void setOnExtractListener(FileWithDetail fileWithDetail) {
        }
    };

    private void encryptWithPassword(final FileWithDetail fileWithDetail) {
        String saved = SharedPreferencesUtils.getPasswordEncrypt(this);
        if (!saved.equals("")) {
            encryptFile(fileWithDetail, saved);
        } else {
            GeneralDialogCreation.showEncryptAuthenticateDialog(this, new EncryptButtonAccessCallback() {
                @Override
                public void onButtonPressed(String password) {
                    SharedPreferencesUtils.setPasswordEncrypt(DocPreviewActivity.this, password);
                    encryptFile(fileWithDetail, password);
                }
            });
        }
    }

    /**
     * Stores the password under the encrypted file's path, where decryption looks it up, then
     * encrypts.
     */
    private void encryptFile(FileWithDetail fileWithDetail, String password) {
        try {
            new CryptHandler(this).addEntry(new EncryptedEntry(fileWithDetail.getDesc().concat(".kfm"), password));
            CryptUtil.encrypt(this, fileWithDetail, new EncryptSuccessCallback() {
                @Override
                public void success() {
                    toast(R.string.crypt_encryption_succsess);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            toast(R.string.crypt_encryption_fail);
        }
    }

    private void toast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.selection_doc_menu, menu);
        this.menu = menu;
        boolean list = SharedPreferencesUtils.isShowViewTypeList(this);
        menu.findItem(R.id.action_list).setVisible(!list);
        menu.findItem(R.id.action_gridview).setVisible(list);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                setResult(RESULT_OK, new Intent());
                finish();
                return true;
            case R.id.action_list:
            case R.id.action_gridview:
                boolean list = item.getItemId() == R.id.action_list;
                SharedPreferencesUtils.setIsShowViewTypeList(this, list);
                menu.findItem(R.id.action_list).setVisible(!list);
                menu.findItem(R.id.action_gridview).setVisible(list);
                recyleView.setLayoutManager(list ? mLayoutManager : mLayoutManagerTypeGrid);
                recyleView.setAdapter(list ? listDocumentAdapter : listDocumentTypeGridAdapter);
                return true;
            case R.id.select_all:
                boolean open = !listDocumentAdapter.isSelectionOpen();
                for (FileWithDetail fileWithDetail : fileWithDetails) {
                    fileWithDetail.setSelected(open);
                }
                notifyAdapters();
                setSelectionOpen(open);
                return true;
            case R.id.sortby:
                GeneralDialogCreation.showSortDialog(this, new OnSortCompleteCallBack() {
                    @Override
                    public void onSuccess() {
                        sortList();
                        notifyAdapters();
                    }
                });
                return true;
            case R.id.dsort:
                new MaterialDialog.Builder(this)
                        .title(R.string.directorysort)
                        .items(getResources().getStringArray(R.array.directorysortmode))
                        .itemsCallbackSingleChoice(Integer.parseInt(SharedPreferencesUtils.getDSort(this)), new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                SharedPreferencesUtils.setDSort(DocPreviewActivity.this, "" + which);
                                sortList();
                                notifyAdapters();
                                return true;
                            }
                        })
                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sorts by the saved field (0 name, 1 date, 2 size, 3 type; 4 more for descending) and the
     * saved folder order.
     */
    private void sortList() {
        int sortby = Integer.parseInt(SharedPreferencesUtils.getTypeSort(this));
        int asc = sortby > 3 ? -1 : 1;
        int dsort = Integer.parseInt(SharedPreferencesUtils.getDSort(this));
        Collections.sort(fileWithDetails, new FileListSorter(dsort, sortby % 4, asc));
    }

    @Override
    public void onAsyncTaskFinished(ArrayList<FileWithDetail> result) {
        fileWithDetails = result;
        sortList();
        notifyAdapters();
        relNoFile.setVisibility(result.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
