/*
 * Shows a grid of video files in a RecyclerView, sizing each cell from the screen width and
 * loading each thumbnail with Glide from the item's path, which is held in getDesc(). Binding
 * reads the shared list and the selection-mode flag, and both notifyData and setSelectionOpen
 * replace that state and rebind every cell. Each cell's overflow button opens a popup menu whose
 * visible entries depend on whether the item is a directory and on its file extension. Some chosen
 * entries are handled in place (open, share, bookmark, properties), and the rest are forwarded to
 * listeners the host registers through the setters, so an unset listener turns its action into a
 * no-op. Taps and long taps on a cell report the adapter position to OnItemClickListener.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.content.Context;
import android.net.Uri;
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

public class ListVideoTypeGridAdapter extends RecyclerView.Adapter<ListVideoTypeGridAdapter.ViewHolder> {
    /**
     * Backing list, kept by reference and swapped wholesale by notifyData; may be null, in which
     * case getItemCount reports zero and no cell is bound.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    private Context context;
    /**
     * When true, every bound cell shows the selection overlay and checkbox; changed only through
     * setSelectionOpen, which rebinds all cells.
     */
    private boolean isSelectionOpen = false;
    /**
     * Captured once in the constructor; cell sizes and thumbnail sizes are fractions of
     * widthPixels, so a later change in screen width is not picked up by this adapter instance.
     */
    private DisplayMetrics metrics;
    /**
     * Read from the R.bool.isTablet resource; selects a third of the screen width per cell instead
     * of a half.
     */
    private boolean tabletSize;
    private ListVideoTypeGridAdapter.OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    /**
     * Highest position that has already played the entry animation; starting at -1 lets position 0
     * animate, and it is never reset, so notifyData does not replay animations for positions
     * already seen.
     */
    int lastPosition = -1;

    public ListVideoTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        tabletSize = context.getResources().getBoolean(R.bool.isTablet);

    }

    /**
     * Gives the root view, the selection overlay and the content layout one shared LayoutParams.
     * On a phone 1080 pixels wide that is 540 by 810 (half the width, with a height of three
     * quarters of the width); on a tablet of the same width it is 360 by 540.
     */
    public ListVideoTypeGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.grid_video_layout, viewGroup, false);
        LinearLayout layout1 = view.findViewById(R.id.ln_content);
        ImageView imageView = view.findViewById(R.id.imgSelected);
        RelativeLayout.LayoutParams layoutParams1;
        // The two branches differ only in the fractions; the margins are zeroed so cells sit edge
        // to edge.
        if (tabletSize) {
            layoutParams1 = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 2);
            layoutParams1.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams1);
            imageView.setLayoutParams(layoutParams1);
            layout1.setLayoutParams(layoutParams1);
        } else {
            layoutParams1 = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels * 3 / 4);
            layoutParams1.setMargins(0, 0, 0, 0);
            view.setLayoutParams(layoutParams1);
            imageView.setLayoutParams(layoutParams1);
            layout1.setLayoutParams(layoutParams1);
        }
        return new ListVideoTypeGridAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ListVideoTypeGridAdapter.ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Both visibilities are set on every bind because holders are recycled; a cell last bound
        // in selection mode would otherwise keep its overlay after selection mode ends.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The checkbox image is reset either way for the same recycling reason, so a recycled cell
        // never shows another item's checked state.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }
        // The decode size is square: on a 1080-wide phone Glide is asked for 540 by 540, and on a
        // tablet for 360 by 360, which keeps the bitmaps close to the cell size.
        RequestOptions options = new RequestOptions();
        if (tabletSize)
            options = options.override(metrics.widthPixels / 3, metrics.widthPixels / 3);
        else
            options = options.override(metrics.widthPixels / 2, metrics.widthPixels / 2);

        // getDesc() holds the file path for these items and is turned into a file URI;
        // thumbnail(0.1f) shows a tenth-size preview while the full thumbnail loads.
        Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
        Glide.with(context).setDefaultRequestOptions(options).load(uri).thumbnail(0.1f).into(holder.iconThumb);
        holder.rl.setSelected(true);

        holder.date.setText(rowItem.getFormattedDate() + "");
        // The second text line is always cleared, and the date and title are rewritten on every
        // bind.
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // The popup menu is built again on each tap, so the visible entries always reflect this
        // cell's current rowItem.
        holder.about.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // The path is lower-cased so the extension checks below match any letter case, for
                // example "CLIP.ZIP".
                String path1 = rowItem.getDesc().toLowerCase();
                // Directories lose "open with" and "share", and files lose "bookmark".
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // Only archive-like extensions reveal the extract entry; every other file keeps
                // the inflated menu's default for it.
                if (path1.endsWith(".zip") || path1.endsWith(".jar") || path1.endsWith(".apk") || path1.endsWith(".rar") || path1.endsWith(".tar") || path1.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // Copy, cut and rename are hidden for every item, and the lujintiaozhuan entry is
                // shown for every item.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // On API 18 and above, paths ending in .kfm get the decrypt entry and all other
                // paths get encrypt; below API 18 neither entry is made visible here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (path1.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }


                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each handled id returns true to consume the click, and unknown ids fall
                        // through to false. return_select is consumed with no action.
                        switch (item.getItemId()) {
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.copy:
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.return_select:
                                return true;

                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.share:
                                // Share always sends a one-element list holding just this item's
                                // file.
                                ArrayList<File> fileList = new ArrayList<>();
                                File path = new File(rowItem.getDesc());
                                fileList.add(path);
                                FileUtils.shareFiles(fileList, context);
                                return true;
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.book:
                                // The bookmark stores the title and the path through the DataUtils
                                // singleton, then confirms with a long toast.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));

                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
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
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // The animation plays only for positions beyond any bound before. For example, after
        // binding 0 to 5, scrolling back to 3 binds it without animating, while reaching 6
        // animates it and raises lastPosition to 6.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Takes the caller's list by reference and redraws all cells; lastPosition is kept, so the
     * entry animation plays only for positions beyond the old maximum.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (fileWithDetails == null)
            return 0;
        else
            return this.fileWithDetails.size();
    }


    /**
     * Rebinding every cell is what shows or hides the overlays, since onBindViewHolder reads the
     * flag.
     */
    public void setSelectionOpen(boolean isSelectionOpen) {
        this.isSelectionOpen = isSelectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return this.isSelectionOpen;
    }

    /**
     * Both callbacks receive getAdapterPosition() at the time of the tap, and are not called when
     * that position is NO_POSITION.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);

        void setItemLongClickListener(int pos);
    }

    /**
     * Called from the lujintiaozhuan popup entry with the item whose menu was opened.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail rowItem);
    }

    /**
     * Looks up the cell's views once per holder. The click handlers read the adapter's listener
     * field when the tap happens, so setOnItemClickListener also takes effect for holders created
     * earlier.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDesc;
        public TextView date;
        public ImageView iconThumb;
        public View rl;
        public ImageButton about;
        public ImageView imgSelected;
        public ImageView chkImgSelection;

        public ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.firstline);
            iconThumb = view.findViewById(R.id.icon_thumb);
            rl = view.findViewById(R.id.second);
            date = view.findViewById(R.id.date);
            txtDesc = view.findViewById(R.id.secondLine);
            about = view.findViewById(R.id.properties);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View clickedView) {
                    if (ListVideoTypeGridAdapter.this.mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() can be NO_POSITION while a layout change is
                        // pending; such a tap is left out above.
                        ListVideoTypeGridAdapter.this.mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View clickedView) {
                    // Returns true even with no listener set, so the long press is always consumed
                    // and no ordinary click follows it.
                    if (ListVideoTypeGridAdapter.this.mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        ListVideoTypeGridAdapter.this.mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }


    /**
     * Can be set at any time; the holders read it when the tap happens rather than when they are
     * created.
     */
    public void setOnItemClickListener(ListVideoTypeGridAdapter.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener listener) {
        onItemTagetClickListener = listener;
    }

    public void setOnActionListener(OnActionFileListener onActionFileListener) {
        this.onActionListener = onActionFileListener;
    }


}
