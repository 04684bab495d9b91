/*
 * Shows the stored bookmark list in a vertical list and lets the user pick, delete or edit an
 * entry. The list comes from the DataUtils singleton and is handed to the adapter. Deletions and
 * edits change that same list object, refresh the adapter with it and write it back through
 * setBooks. Picking an entry ends the activity and returns the chosen Bookmark to the caller under
 * the "bookmark" extra with RESULT_OK. Edits go through a two-field dialog whose confirm button is
 * switched on and off by text watchers on the title and path fields.
 */
package cooler.phone.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cooler.phone.smart.dev.filmanager.adapter.BookMarkAdapter;
import cooler.phone.smart.dev.filmanager.model.Bookmark;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.view.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;

/**
 * This activity will show bookmarked files and folders saved by the user
 */
public class BookMarkActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BookMarkAdapter bookMarkAdapter;
    /**
     * Starts as an empty list only so the field is never null; onCreate replaces it with the list
     * from DataUtils, and every later change works on that replacement.
     */
    private ArrayList<Bookmark> bookmarks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        setTitle(getString(R.string.book_mark));

        recyclerView = (RecyclerView) findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter and the delete and edit handlers all use this one list, so it must be
        // assigned before the adapter is built.
        bookmarks = DataUtils.getInstance().getBooks();
        bookMarkAdapter = new BookMarkAdapter(this, bookmarks);
        recyclerView.setAdapter(bookMarkAdapter);
        bookMarkAdapter.setOnItemClickListener(new BookMarkAdapter.OnItemClickListener() {

            @Override
            public void setItemClickListener(final Bookmark book) {

                // The Bookmark travels as an intent extra, so its type must be Parcelable or
                // Serializable; the caller reads it back under the "bookmark" key in
                // onActivityResult.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("bookmark", book);
                setResult(RESULT_OK, returnIntent);
                finish();

            }

            @Override
            public void setItemDeleteListener(final Bookmark bookmark) {

                int color = getResources().getColor(R.color.primary_pink);
                new MaterialDialog.Builder(BookMarkActivity.this).title(R.string.questiondelete_shortcut)
                        .positiveText(R.string.ok)
                        .positiveColor(color)
                        .negativeText(R.string.cancel)
                        .negativeColor(color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {

                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog,
                                                @NonNull DialogAction dialogAction) {

                                // remove relies on Bookmark equality; if no element matches,
                                // nothing is changed or stored and the failure toast is shown
                                // instead.
                                if (bookmarks.remove(bookmark)) {
                                    bookMarkAdapter.notifyData(bookmarks);
                                    // The list is stored only after a successful removal, so a
                                    // failed delete never rewrites the stored list.
                                    DataUtils.getInstance().setBooks(bookmarks);
                                    Toast.makeText(BookMarkActivity.this, getResources().getString(R.string.bookmarkremove),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                                else {
                                    Toast.makeText(BookMarkActivity.this, getResources().getString(R.string.bookmarkremovefailed),
                                            Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        })
                        .show();

            }

            @Override
            public void setItemEditListener(final int position) {

                // The position must be a valid index into this activity's bookmarks list, in the
                // same order the adapter shows it.
                loadEditDialog(bookmarks.get(position));
            }
        });

    }

    /**
     * Builds and shows the edit dialog for one bookmark, filled with its title and path. Both
     * fields are filled before the watchers are attached, so the filled-in text does not run the
     * checks and the confirm button starts enabled.
     */
    private void loadEditDialog(final Bookmark bookmark) {

        int color = getResources().getColor(R.color.primary_pink);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_two_edittexts, null);
        final TextInputLayout text_input1 = (TextInputLayout) view.findViewById(R.id.text_input1);
        text_input1.setHint(getString(R.string.name));
        final TextInputLayout text_input2 = (TextInputLayout) view.findViewById(R.id.text_input2);
        text_input2.setHint(getString(R.string.directory));

        final AppCompatEditText text1 = (AppCompatEditText) view.findViewById(R.id.text1);
        final AppCompatEditText text2 = (AppCompatEditText) view.findViewById(R.id.text2);
        text1.setText(bookmark.getTitle());
        text2.setText(bookmark.getUrl());

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.edit_shortcut)
                .positiveColor(color)
                .positiveText(getString(R.string.doit)
                        .toUpperCase())
                .negativeColor(color)
                .negativeText(R.string.cancel)
                .customView(view, false)
                .build();

        // Each watcher sets the confirm button from its own field only, so whichever field was
        // edited last decides the state: clearing the title disables it, and then typing an
        // existing path in the second field enables it again.
        disableButtonIfTitleEmpty(text1, dialog);
        disableButtonIfNotPath(text2, dialog);

        // Setting a listener directly on the action button replaces the dialog's own button
        // handling, which is why this handler dismisses the dialog itself.
        dialog.getActionButton(DialogAction.POSITIVE)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The edited title and path go into the bookmark, then the adapter is
                        // refreshed from the current list and the whole list is stored again
                        // through DataUtils.
                        bookmark.setTitle(text1.getText().toString());
                        bookmark.setUrl(text2.getText().toString());
                        bookMarkAdapter.notifyData(bookmarks);
                        DataUtils.getInstance().setBooks(bookmarks);
                        Toast.makeText(BookMarkActivity.this, getResources().getString(R.string.bookmarkupdate), Toast.LENGTH_LONG)
                                .show();
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Enables the confirm button only while the text names something that exists on the file
     * system, checked after every change; a path to either a file or a directory passes.
     */
    private void disableButtonIfNotPath(EditText text, final MaterialDialog dialog) {

        text.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // The text is taken as a path exactly as typed; java.io.File resolves a relative
                // string against the process working directory.
                File file = new File(s.toString());

                if (file.exists()) {
                    dialog.getActionButton(DialogAction.POSITIVE)
                            .setEnabled(true);
                }
                else {
                    dialog.getActionButton(DialogAction.POSITIVE)
                            .setEnabled(false);
                }
            }
        });
    }

    /**
     * Enables the confirm button only while the title has at least one character; a single space
     * counts, because the text is not trimmed.
     */
    private void disableButtonIfTitleEmpty(EditText text, final MaterialDialog dialog) {

        text.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                dialog.getActionButton(DialogAction.POSITIVE)
                        .setEnabled(s.toString().length() > 0);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Finishing through back without a prior setResult gives the caller RESULT_CANCELED, so no
        // bookmark is returned on this path.
        super.onBackPressed();
    }

}
