/*
 * Shows a list of FileWithDetail entries as RecyclerView grid cards, sized from the screen width
 * and a resource flag that marks tablets. Binding fills each card with its title and date, a
 * thumbnail chosen for the whole adapter by typeFile, and a check mark when selection mode is on.
 * Each card's overflow button opens a popup menu. Some choices are handled here (properties,
 * bookmark, open, share); the rest are passed with the row to the OnActionFileListener or
 * OnItemTagetClickListener the host sets. Taps and long presses reach OnItemClickListener by
 * adapter position, and notifyData and setSelectionOpen both rebind every row.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectdocument;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class ListDocumentTypeGridAdapter extends RecyclerView.Adapter<ListDocumentTypeGridAdapter.ViewHolder> {
    /**
     * Filled once in the constructor, so every card created later is sized from the screen width
     * at that time.
     */
    private DisplayMetrics metrics;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    /**
     * Picks the tablet card size (a third of the width) over the phone size (half the width) in
     * onCreateViewHolder.
     */
    private boolean tabletSize;
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Read on every bind, so setSelectionOpen must trigger a full rebind for visible cards to show
     * or hide their check marks.
     */
    private boolean isSelectionOpen = false;
    /**
     * Compared against the switch codes in onBindViewHolder to choose one thumbnail for every row.
     */
    private int typeFile;

    /**
     * The context must supply the window service and the isTablet boolean resource, because both
     * are read here before any card exists.
     */
    public ListDocumentTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails, int typeFile) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        this.typeFile = typeFile;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_doc_layout, parent, false);
        LinearLayout ln_content = view.findViewById(R.id.ln_content);
        ImageView imgSelected = view.findViewById(R.id.imgSelected);
        if (tabletSize) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 2);
            params.setMargins(4, 4, 4, 4);
            view.setLayoutParams(params);
            // The root view, the selection overlay and the content layout all get the same size,
            // so the overlay covers the whole card.
            imgSelected.setLayoutParams(params);
            ln_content.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels * 3 / 4);
            params.setMargins(4, 4, 4, 4);
            view.setLayoutParams(params);
            imgSelected.setLayoutParams(params);
            ln_content.setLayoutParams(params);
        }
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    /**
     * Highest position that has played the entry animation so far. It only grows and notifyData
     * never resets it, so after a data change only positions past the old maximum animate.
     */
    int lastPosition = -1;
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position comes from RecyclerView and stays below getItemCount, so it indexes
        // fileWithDetails directly.
        final FileWithDetail rowItem = fileWithDetails.get(position);

        // Both branches set visibility because holders are recycled; a card reused from selection
        // mode would otherwise keep its overlay.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }

        // The check image always mirrors the row's own selected flag, whether or not selection
        // mode is showing it.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

            // A typeFile outside these codes sets no drawable, so the thumbnail stays as the
            // layout or a recycled card left it.
            switch (typeFile) {
                case 11:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.xls));
                    break;

                case 12:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf));
                    break;

                case 13:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.txt));
                    break;

                case 14:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.xml));
                    break;

                case 15:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.html));
                    break;

                case 16:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.doc));
                    break;

                case 3:
                    holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.unknown));
                    break;
            }

        holder.rl.setSelected(true);
        holder.date.setText("" + rowItem.getFormattedDate());
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A new listener is attached on every bind and captures this row, so the menu always acts
        // on the file bound at that moment.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.about);
                popup.inflate(R.menu.item_extras);
                // The row's desc is the file path; a lower-cased copy is used only for the
                // extension checks below, and it must not be null.
                String desc = rowItem.getDesc().toLowerCase();
                // Directories lose open-with and share; plain files lose bookmarking.
                if (rowItem.isDirectory()) {
                    popup.getMenu().findItem(R.id.open_with).setVisible(false);
                    popup.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popup.getMenu().findItem(R.id.book).setVisible(false);
                }
                // Each suffix is tested separately; for example "a.tar.gz" matches only the
                // ".tar.gz" test, since it ends with ".gz".
                if (desc.endsWith(".zip") || desc.endsWith(".jar") || desc.endsWith(".apk") || desc.endsWith(".rar") || desc.endsWith(".tar") || desc.endsWith(".tar.gz")) {
                    popup.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // These run after the checks above, so copy, cut and rename are hidden and
                // lujintiaozhuan is shown for every row.
                popup.getMenu().findItem(R.id.copy).setVisible(false);
                popup.getMenu().findItem(R.id.cut).setVisible(false);
                popup.getMenu().findItem(R.id.rename).setVisible(false);
                popup.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // From API 18 a ".kfm" path gets decrypt and any other path gets encrypt; below 18
                // this code makes neither visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (desc.endsWith(".kfm")) {
                        popup.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popup.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }

                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returns true for every id listed, consuming the click, and false for any
                        // other id. Forwarded actions are dropped without notice when no listener
                        // has been set.
                        switch (item.getItemId()) {
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.book:
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;

                            case R.id.copy:
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                return true;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            case R.id.share:

                                // Share always sends a one-item list built from this row's path.
                                ArrayList<File> fi = new ArrayList<>();
                                fi.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(fi, context);

                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
                                return true;
                            // Consumes the click and does nothing else, so the menu just closes.
                            case R.id.return_select:
                                return true;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                        }
                        return false;

                    }
                });
                popup.show();
            }
        });
        // Plays the entry animation only for positions past the highest one animated; scrolling
        // back to earlier cards does not replay it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up on the next
     * bind.
     */
    public void notifyData(ArrayList<FileWithDetail> list) {
        this.fileWithDetails = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing rather than failing.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    public void setSelectionOpen(boolean isSelectionOpen) {
        this.isSelectionOpen = isSelectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener mItemClickListener) {
        this.onItemTagetClickListener = mItemClickListener;
    }

    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * The method names are callbacks; both receive the adapter position at the time of the touch.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);

        void setItemLongClickListener(int pos);
    }

    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail file);
    }

    /**
     * Looks up the card's views once; onBindViewHolder only changes their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView iconThumb;
        public View rl;
        public TextView date;
        public TextView txtDesc;
        public ImageButton about;
        public ImageView imgSelected, chkImgSelection;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.firstline);
            iconThumb = itemView.findViewById(R.id.icon_thumb);
            rl = itemView.findViewById(R.id.second);
            date = itemView.findViewById(R.id.date);
            txtDesc = itemView.findViewById(R.id.secondLine);
            about = itemView.findViewById(R.id.properties);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);

            // The click listeners are attached once per holder and read the position when the
            // touch happens, so they stay right after items move. While an item is being removed
            // that position can be RecyclerView.NO_POSITION, and such a touch is left out.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the same touch does not also fire
                    // the click listener.
                    return true;
                }
            });
        }
    }
}
