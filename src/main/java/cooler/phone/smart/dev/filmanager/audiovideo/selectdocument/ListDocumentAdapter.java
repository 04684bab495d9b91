/*
 * Binds a list of FileWithDetail items to RecyclerView rows, showing each item's title, date and
 * size, with an icon chosen by the type code given at construction. Each row's overflow button
 * builds a popup menu whose entries either act directly (properties dialog, bookmark, share, open)
 * or are passed on to an optional OnActionFileListener or OnItemTagetClickListener. A selection
 * mode, toggled through setSelectionOpen, shows check images whose state comes from each item's
 * isSelected. Row taps and long taps are reported by adapter position to an optional
 * OnItemClickListener, and rows slide in the first time they are bound while scrolling down.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectdocument;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.interfaces.OnActionFileListener;
import cooler.phone.smart.dev.filmanager.model.Bookmark;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;

import java.io.File;
import java.util.ArrayList;

public class ListDocumentAdapter extends RecyclerView.Adapter<ListDocumentAdapter.ViewHolder> {
    /**
     * Highest adapter position that has played the entry animation so far; starting at -1 lets
     * position 0 animate on its first bind.
     */
    int lastPosition = -1;
    /**
     * Replaced as a whole by notifyData and may be null, which getItemCount reports as zero rows.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    /**
     * While true, rows show the selection images; changing it through setSelectionOpen rebinds
     * every row.
     */
    private boolean isSelectionOpen = false;
    /**
     * Fixed at construction, so every row gets the same icon from it whatever the item's own
     * extension; a code outside the switch sets no drawable, and the view keeps the one it already
     * shows.
     */
    private int typeFile;
    private OnActionFileListener onActionListener;

    /**
     * Receives the adapter position of a tap on the row or on imgSelected, and of a long tap on
     * the row.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }
    /**
     * Receives the bound item when the lujintiaozhuan menu entry is chosen.
     */
    public interface OnItemTagetClickListener{
        void setItemTagetListener(FileWithDetail file);
    }

    /**
     * The list is kept by reference, so later changes to it show only after notifyData or another
     * notify call.
     */
    public ListDocumentAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails, int typeFile) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        this.typeFile = typeFile;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_doc_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);

        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        holder.txtTitle.setText(rowItem.getTitle());
        // genericText and perm are cleared instead of being left alone, so a recycled row shows no
        // old text.
        holder.genericText.setText("");

        holder.pictureIcon.setVisibility(View.VISIBLE);

        // The icon depends on the adapter's typeFile, not on the row: for example, typeFile 12
        // gives the pdf drawable to every row.
        switch (typeFile) {
            case 16:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.doc));
                break;
            case 11:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.xls));
                break;
            case 12:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
                break;
            case 15:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.html));
                break;
            case 13:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.txt));
                break;
            case 14:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.xml));
                break;
            case 3:
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.unknown));
                break;

        }
        holder.rl.setSelected(true);
        holder.perm.setText("");
        // Concatenating "" turns the value into a String for setText; a null result shows as
        // "null".
        holder.date.setText(rowItem.getFormattedDate()+"");
        holder.txtDesc.setText(rowItem.getSize());
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A new listener is attached on each bind, replacing the one from the holder's previous
        // row; it captures rowItem, so the menu acts on the item bound now.
        holder.about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The menu is inflated fresh on each tap, so the visibility changes below start
                // from the layout defaults every time.
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // getDesc is the same string later passed to new File for share and open;
                // lowercasing it makes the extension checks ignore case, so "/sdcard/A.ZIP" ends
                // with ".zip" and shows the ex entry.
                String ext = rowItem.getDesc().toLowerCase();
                // Directories lose open_with and share; plain files lose book.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                if (ext.endsWith(".zip") || ext.endsWith(".jar") || ext.endsWith(".apk") || ext.endsWith
                        (".rar") || ext.endsWith(".tar") || ext.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // These four entries are hidden for every item, whatever its type.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // On API 18 and above exactly one of encrypt and decrypt is made visible, decrypt
                // for names ending ".kfm" and encrypt otherwise; below that level this code turns
                // neither on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (ext.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Cases that break fall through to the final return true, so only default
                        // returns false; cases routed to a listener still consume the click when
                        // that listener is null.
                        switch (item.getItemId()) {
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;

                            case R.id.compress:
                                if (onActionListener != null) onActionListener.setOnCompressListener(rowItem);
                                return true;

                            case R.id.ex:
                                if (onActionListener != null) onActionListener.setOnExtractListener(rowItem);
                                return true;

                            // Code for add bookmarks
                            case R.id.book:
                                // The bookmark pairs the title with the desc path and goes into
                                // the DataUtils singleton, followed by a long toast.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem
                                        .getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string
                                        .bookmarksadded), Toast.LENGTH_LONG).show();

                                break;
                            case R.id.return_select:
                                break;

                            case R.id.share:
                                // shareFiles takes a list, so the single file is wrapped in one.
                                ArrayList<File> shareList = new ArrayList<File>();
                                shareList.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(shareList, context);
                                break;

                            case R.id.rename:
                                if (onActionListener != null) onActionListener.setOnRenameListener(rowItem);
                                break;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) onItemTagetClickListener.setItemTagetListener(rowItem);
                                return true;
                            case R.id.open_with1:
                                // open_with1 goes through FileUtils.openFile, while open_with
                                // below uses FileUtils.openWith; both get a File built from the
                                // desc path.
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                break;

                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;

                            case R.id.cut:
                                if (onActionListener != null) onActionListener.setItemCutListener(rowItem);
                                return true;
                            case R.id.copy:
                                if (onActionListener != null) onActionListener.setItemCopyListener(rowItem);
                                break;

                            case R.id.encrypt:
                                if (onActionListener != null) onActionListener.setOnEncryptListener(rowItem);
                                break;
                            case R.id.decrypt:
                                if (onActionListener != null) onActionListener.setOnDeccryptListener(rowItem);
                                break;
                            case R.id.delete:
                                if (onActionListener != null) onActionListener.setOnDeleteListener(rowItem);
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }

        });

        // code for animation of reycler items
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Swaps the list reference and rebinds all rows; passing null empties the view.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    /**
     * Child views are looked up once per holder and reused on each bind; the listeners here read
     * getAdapterPosition at tap time, not the position at bind time, so they report the row's
     * current position after inserts or moves.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDesc;
        public TextView genericText,date,perm;
        public View rl;
        public ImageView pictureIcon;
        public ImageButton about;
        public ImageView imgSelected, chkImgSelection;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.firstline);
            pictureIcon= itemView.findViewById(R.id.picture_icon);
            rl= itemView.findViewById(R.id.second);
            perm = itemView.findViewById(R.id.permis);
            date = itemView.findViewById(R.id.date);
            txtDesc =  itemView.findViewById(R.id.secondLine);
            genericText = itemView.findViewById(R.id.generictext);
            about = itemView.findViewById(R.id.properties);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a layout
                    // change is pending; such a tap is left out.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                }
            });

            // A tap on imgSelected is reported exactly like a tap on the row itself.
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                }
            });

            // Returning true consumes the long press, so no ordinary click follows, even when no
            // listener is set or the position is NO_POSITION.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    return true;
                }
            });
        }
    }

    /**
     * Rebinding every row is what shows or hides the selection images on rows already on screen.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    /**
     * Optional; the field is read at each event, so the listener can be set or replaced at any
     * time, and while it is null taps are ignored.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Read only when the lujintiaozhuan entry is chosen; while it is null that entry does nothing
     * but still consumes the click.
     */
    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetListener) {
        this.onItemTagetClickListener = onItemTagetListener;
    }

    /**
     * Receives compress, extract, rename, cut, copy, encrypt, decrypt and delete requests from the
     * popup menu; while it is null those entries do nothing.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
