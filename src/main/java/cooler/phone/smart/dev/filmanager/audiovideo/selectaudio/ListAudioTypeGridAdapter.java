/*
 * Shows a list of FileWithDetail entries as grid cells whose size comes from the screen width,
 * each with a popup menu of file actions. The constructor reads the display metrics and tablet
 * flag once, onCreateViewHolder turns them into a fixed cell size, and onBindViewHolder applies
 * the shared selection mode, the item's selected flag and the item's menu. Taps and long presses
 * report the adapter position to OnItemClickListener. Menu choices either call file utilities
 * directly or pass the item to OnActionFileListener or OnItemTagetClickListener, and are skipped
 * when that listener is unset. setSelectionOpen and notifyData change shared state and rebind
 * every row, and lastPosition limits the entry animation to newly reached positions.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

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

public class ListAudioTypeGridAdapter extends RecyclerView.Adapter<ListAudioTypeGridAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Applies to every row at once: while true, each bound cell shows its selection overlay and
     * checkbox. It changes only through setSelectionOpen, which rebinds all rows.
     */
    private boolean isSelectionOpen = false;
    private ListAudioTypeGridAdapter.OnItemClickListener mOnItemClickListener;
    private ListAudioTypeGridAdapter.OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    /**
     * Filled once in the constructor and never refreshed by this adapter, so cell and overlay
     * sizes follow the screen width at the time of construction.
     */
    private DisplayMetrics metrics;
    private boolean tabletSize;
    /**
     * Highest position that has already played the entry animation. Starting at -1 lets position 0
     * animate on its first bind.
     */
    int lastPosition = -1;

    public ListAudioTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        // getMetrics writes the default display's size into the metrics object created on the next
        // line, so it must run after that object exists.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(this.metrics);
        this.tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    @NonNull
    @Override
    public ListAudioTypeGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ListAudioTypeGridAdapter.ViewHolder viewHolder;
        RelativeLayout.LayoutParams parms;
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_audio_layout, viewGroup, false);
        LinearLayout ln_content = (LinearLayout) v.findViewById(R.id.ln_content);
        ImageView imgSelected = (ImageView) v.findViewById(R.id.imgSelected);
        // On tablets a cell is a third of the width wide and half of it tall; on phones it is half
        // wide and three quarters tall. For example, a 1080 px phone gives 540 x 810 and a 1200 px
        // tablet gives 400 x 600. The same params go to the root, the overlay and the content, so
        // the overlay covers the whole cell.
        if (this.tabletSize) {
            parms = new RelativeLayout.LayoutParams(this.metrics.widthPixels / 3, this.metrics.widthPixels / 2);
            parms.setMargins(0, 0, 0, 0);
            v.setLayoutParams(parms);
            imgSelected.setLayoutParams(parms);
            ln_content.setLayoutParams(parms);
        } else {
            parms = new RelativeLayout.LayoutParams(this.metrics.widthPixels / 2, (this.metrics.widthPixels * 3) / 4);
            parms.setMargins(0, 0, 0, 0);
            v.setLayoutParams(parms);
            imgSelected.setLayoutParams(parms);
            ln_content.setLayoutParams(parms);
        }
        viewHolder = new ListAudioTypeGridAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The position must be inside fileWithDetails, because get throws for an index outside the
        // list.
        final FileWithDetail rowItem = this.fileWithDetails.get(position);

        // Both branches set the visibility because holders are recycled. Without the else branch,
        // a reused cell would keep the overlay it had for an earlier item.
        if (this.isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The checkbox image follows the item's own flag, while its visibility follows the shared
        // mode set above.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }
        RequestOptions options = new RequestOptions();
        if (this.tabletSize) {
            options.override(this.metrics.widthPixels / 3, this.metrics.widthPixels / 3);
        } else {
            options.override(this.metrics.widthPixels / 2, this.metrics.widthPixels / 2);
        }
        holder.rl.setSelected(true);
        // Concatenating with an empty string turns the value into a String; a null result would
        // show as the text "null".
        holder.date.setText("" + rowItem.getFormattedDate());
        // The description is cleared on every bind so that a recycled cell never shows text left
        // over from another item.
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));

        // A new listener is attached on each bind and captures this rowItem, so the menu always
        // acts on the item currently shown in the cell.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // getDesc is used as the file path in the actions below. Lowercasing it makes the
                // extension checks case-insensitive, so "Song.ZIP" matches ".zip".
                String filename = rowItem.getDesc().toLowerCase();

                // Folders lose open_with and share, and files lose the bookmark entry. Every item
                // gets exactly one of these two sets of changes.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }

                // The extract entry appears only for these archive endings; for any other name its
                // visibility is left as set in the menu resource.
                if (filename.endsWith(".zip") || filename.endsWith(".jar") || filename.endsWith(".apk") || filename.endsWith(".rar") || filename.endsWith(".tar") || filename.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);

                }

                // Copy, cut and rename are hidden for every item in this grid, and the path-jump
                // entry is always shown.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);

                // On API 18 and above, names ending in ".kfm" get decrypt and all others get
                // encrypt. On older versions neither entry's visibility is changed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (filename.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Every listed id returns true to mark the click as handled, and unknown
                        // ids return false.
                        switch (item.getItemId()) {

                            // Consumes the click without taking any action.
                            case R.id.return_select:

                                return true;

                            case R.id.about:

                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);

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

                            case R.id.ex:

                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }

                                return true;

                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;

                            case R.id.compress:

                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }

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

                            // open_with goes through FileUtils.openWith, while open_with1 below
                            // goes through FileUtils.openFile. Both use a File built from the
                            // item's path.
                            case R.id.open_with:

                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;

                            case R.id.open_with1:

                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;

                            case R.id.delete:

                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }

                                return true;

                            case R.id.share:

                                // The share list always holds just this one file.
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                return true;

                            case R.id.book:
                                // The bookmark takes the item's title as its name and getDesc as
                                // its path, and a long toast confirms it.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;

                            case R.id.rename:

                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }

                                return true;

                            default:

                                return false;
                        }
                    }
                });


                popupMenu.show();
            }
        });
        // Animate only items appearing for the first time while scrolling down
        if (position > this.lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.up_from_bottom);

            holder.itemView.startAnimation(animation);

            // Raising the mark means that scrolling back up rebinds lower positions without
            // animating them. Since notifyData does not reset it, a new list also animates only
            // positions beyond the old mark.
            this.lastPosition = position;
        }
    }

    /**
     * Keeps a reference to the caller's list instead of a copy, then rebinds every row.
     */
    public void notifyData(ArrayList<FileWithDetail> myList) {
        this.fileWithDetails = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells instead of throwing.
        if (this.fileWithDetails == null) {
            return 0;
        }
        return this.fileWithDetails.size();
    }

    /**
     * Changing the mode rebinds all rows, so every visible cell shows or hides its overlay and
     * checkbox together.
     */
    public void setSelectionOpen(boolean isSelectionOpen) {
        this.isSelectionOpen = isSelectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return this.isSelectionOpen;
    }

    public void setOnItemClickListener(ListAudioTypeGridAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemTagetListener(ListAudioTypeGridAdapter.OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }

    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }


    /**
     * The holder is a non-static inner class, so its click listeners read the adapter's current
     * mOnItemClickListener at the moment of each tap.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle, date, txtDesc;
        public View rl;
        public ImageButton about;
        public ImageView imgSelected;
        public ImageView chkImgSelection;

        public ViewHolder(View v) {
            super(v);
            this.txtTitle = (TextView) v.findViewById(R.id.firstline);
            this.rl = v.findViewById(R.id.second);
            this.date = (TextView) v.findViewById(R.id.date);
            this.txtDesc = (TextView) v.findViewById(R.id.secondLine);
            this.about = (ImageButton) v.findViewById(R.id.properties);
            this.imgSelected = (ImageView) this.itemView.findViewById(R.id.imgSelected);
            this.chkImgSelection = (ImageView) this.itemView.findViewById(R.id.imgSelectionCheck);

            // The position is read when the tap happens, not when the holder is created, so it
            // stays correct after items move.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() can be NO_POSITION (-1) while the layout is
                        // pending; such a tap is left out above.
                        mOnItemClickListener.setItemClickListener(ViewHolder.this.getAdapterPosition());
                    }
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && ViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(ViewHolder.this.getAdapterPosition());
                    }

                    // Returns true even when no listener is set or the position is unknown, so a
                    // long press never also fires a normal click.
                    return true;
                }
            });
        }
    }


    /**
     * Both callbacks receive adapter positions, not items, so the receiver looks the item up in
     * its own list.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);

        void setItemLongClickListener(int pos);
    }

    /**
     * Called from the path-jump menu entry with the FileWithDetail that is bound to that cell.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail item);
    }
}
