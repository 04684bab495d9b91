/*
 * A RecyclerView adapter that shows a list of FileWithDetail items as a grid of image thumbnails,
 * with cells sized from the screen width captured when the adapter is built. onCreateViewHolder
 * sizes each cell, and onBindViewHolder loads the thumbnail with Glide from the item's getDesc
 * path, applies the selection-mode overlay and builds a per-item popup menu. Menu choices are
 * either handled inline (properties dialog, bookmark, open, share) or forwarded to the optional
 * OnActionFileListener or OnItemTagetClickListener. Taps and long taps on a cell go to
 * OnItemClickListener by adapter position. The item list, the isSelectionOpen flag and
 * lastPosition are shared across all binds.
 */
package cooler.phone.smart.dev.filmanager.adapter;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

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

public class ListImageTypeGridAdapter extends RecyclerView.Adapter<ListImageTypeGridAdapter.ViewHolder> {

    /**
     * Used for Glide requests, popup menus, toasts, dialogs and resource lookups.
     */
    private Context context;

    /**
     * Held by reference and replaced wholesale by notifyData; a null list counts as empty in
     * getItemCount.
     */
    private ArrayList<FileWithDetail> fileWithDetails;

    /**
     * Filled once in the constructor, so every cell and thumbnail size comes from the display
     * width at construction time.
     */
    private DisplayMetrics metrics;

    /**
     * Chooses the three-column sizing (true) or the two-column sizing (false) in both cell layout
     * and thumbnail decode.
     */
    private boolean tabletSize;

    /**
     * When true, every bound cell shows the overlay and check icon; change it through
     * setSelectionOpen so the visible cells are rebound.
     */
    private boolean isSelectionOpen = false;

    /**
     * All three listeners are optional; each call site checks for null and does nothing without
     * one.
     */
    private OnItemClickListener mOnItemClickListener;

    private OnActionFileListener onActionListener;
    private OnItemTagetClickListener onItemTagetClickListener;

    /**
     * The context must supply WINDOW_SERVICE and the R.bool.isTablet resource, since both are read
     * here.
     */
    public ListImageTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        WindowManager window = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        window.getDefaultDisplay().getMetrics(metrics);
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image_layout, parent, false);
        LinearLayout ln_content = (LinearLayout) v.findViewById(R.id.ln_content);
        ImageView imgSelected = (ImageView) v.findViewById(R.id.imgSelected);
        // Tablet cells are width/3 by width/2, e.g. 1200 px wide gives 400 x 600; phone cells are
        // width/2 by width*3/4, e.g. 1080 gives 540 x 810. The same params object goes to the
        // root, overlay and content so they fill the cell.
        if (tabletSize) {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 2);
            param.setMargins(0, 0, 0, 0);
            v.setLayoutParams(param);
            imgSelected.setLayoutParams(param);
            ln_content.setLayoutParams(param);
        } else {
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels * 3 / 4);
            param.setMargins(0, 0, 0, 0);
            v.setLayoutParams(param);
            imgSelected.setLayoutParams(param);
            ln_content.setLayoutParams(param);
        }
        return new ViewHolder(v);
    }

    /**
     * Highest position already animated; starting at -1 lets position 0 animate on first bind.
     */
    int lastPosition = -1;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Both branches set visibility because holders are recycled; skipping one would carry a
        // previous item's overlay state into this cell.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // Set on every bind for the same recycling reason; the item's own selected flag decides
        // the icon.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }
        // The placeholder drawable shows until Glide finishes loading the file at getDesc.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_doc_image_dark);
        // Decode size is a square of width/3 or width/2, e.g. 1080 px phone gives 540 x 540,
        // smaller than the 540 x 810 cell.
        if (tabletSize) {
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(rowItem.getDesc()).apply(new RequestOptions().override(metrics.widthPixels / 3, metrics.widthPixels / 3))
                    .into(holder.iconThumb);
        } else {
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load(rowItem.getDesc()).apply(new RequestOptions().override(metrics.widthPixels / 2, metrics.widthPixels / 2))
                    .into(holder.iconThumb);
        }
        // Always marked selected, independent of rowItem.isSelected, which only drives the check
        // icon.
        holder.rl.setSelected(true);
        // String concatenation turns a null date into the text "null" rather than throwing.
        holder.date.setText("" + rowItem.getFormattedDate());
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        // Reset on every bind so a recycled cell does not keep another item's background.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));

        // A new listener is made on each bind, capturing this rowItem, so the menu acts on the
        // item bound to the cell at that moment.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, holder.about);
                popup.inflate(R.menu.item_extras);
                // Lowercased so the extension checks below ignore case; getDesc is treated as the
                // file path throughout.
                final String fileName = rowItem.getDesc().toLowerCase();
                // Directories lose open-with and share, while files lose the bookmark entry.
                if (rowItem.isDirectory()) {
                    popup.getMenu().findItem(R.id.open_with).setVisible(false);
                    popup.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popup.getMenu().findItem(R.id.book).setVisible(false);
                }

                // The archive extensions reveal the extract entry; ".tar.gz" needs its own check
                // because it does not end with ".tar", e.g. "Photos.TAR.GZ" lowercases and matches
                // it.
                if ((fileName.endsWith(".zip")) || (fileName.endsWith(".jar"))
                        || (fileName.endsWith(".apk")) || (fileName.endsWith(".rar"))
                        || (fileName.endsWith(".tar") || (fileName.endsWith(".tar.gz")))) {

                    popup.getMenu().findItem(R.id.ex).setVisible(true);

                }

                // Copy, cut and rename are hidden for every item type in this grid; the path-jump
                // entry is always shown.
                popup.getMenu().findItem(R.id.copy).setVisible(false);

                popup.getMenu().findItem(R.id.cut).setVisible(false);
                popup.getMenu().findItem(R.id.rename).setVisible(false);
                popup.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);

                // On API 18 and above, ".kfm" files get decrypt and all others get encrypt; below
                // that, this code reveals neither.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (fileName.endsWith(".kfm")) popup.getMenu()
                            .findItem(R.id.decrypt).setVisible(true);
                    else popup.getMenu().findItem(R.id.encrypt).setVisible(true);
                }



                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the click as handled; unknown ids fall to default
                        // and return false.
                        switch (item.getItemId()) {
                            case R.id.delete:

                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                break;
                            case R.id.copy:
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                break;
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                break;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                break;
                            // Properties are shown directly through a dialog rather than through
                            // the action listener.
                            case R.id.about:

                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem,
                                        rowItem.getPermissions(), context, false);
                                break;
                            // The bookmark stores the item's title and path, then a long toast
                            // confirms it.
                            case R.id.book:

                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(),
                                        rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().
                                        getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                break;
                            // Consumed with no action, so the menu simply closes.
                            case R.id.return_select:
                                break;
                            // open_with goes to FileUtils.openWith and open_with1 goes to
                            // FileUtils.openFile, both with a File built from the path.
                            case R.id.open_with:

                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.open_with1:

                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                break;

                            case R.id.ex:

                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                break;

                            case R.id.compress:

                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                break;

                            case R.id.encrypt:

                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                break;

                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
                                break;
                            // The path-jump entry goes to the separate OnItemTagetClickListener,
                            // not to onActionListener.
                            case R.id.lujintiaozhuan:

                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                break;
                            // Sharing wraps the single file in a list because shareFiles takes a
                            // list.
                            case R.id.share:
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                break;
                            default:
                                return false;
                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

        // Animates only positions beyond the highest seen, e.g. binding 0 to 5 animates each once
        // and rebinding 3 on scroll-back does not; notifyData does not reset this, so a new list
        // animates only beyond the old maximum.
        if (position > lastPosition) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(anim);
            lastPosition = position;
        }

    }

    /**
     * Swaps the list reference and rebinds every cell.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so binding is never asked for.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    /**
     * A full rebind is needed because visibility of the overlay and check icon is applied only in
     * onBindViewHolder.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    /**
     * Non-static so the click handlers can reach the adapter's mOnItemClickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDesc;
        public ImageView iconThumb, imgSelected, chkImgSelection;
        public ImageButton about;
        public TextView date;
        public View rl;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused across every bind.
            txtTitle = itemView.findViewById(R.id.firstline);
            iconThumb = itemView.findViewById(R.id.icon_thumb);
            rl = itemView.findViewById(R.id.second);
            date = itemView.findViewById(R.id.date);
            txtDesc = itemView.findViewById(R.id.secondLine);
            about = itemView.findViewById(R.id.properties);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) while a layout is pending;
                    // such a tap is left out.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            // Always returns true, consuming the long press even when no listener is set or the
            // position is pending.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    return true;
                }
            });

        }
    }


    /**
     * Passing null stops tap and long-tap delivery.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }

    /**
     * Both methods receive the adapter position at the moment of the touch, which indexes the
     * current list.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * Receives delete, copy, cut, rename, extract, compress, encrypt and decrypt requests from the
     * popup menu.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Receives the whole FileWithDetail for the path-jump menu entry.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }
}
