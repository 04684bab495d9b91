/*
 * Shows image files in a RecyclerView, one row per FileWithDetail, with a thumbnail, title, size
 * and date, and a popup of file actions for each row. onCreateViewHolder inflates the rows and
 * onBindViewHolder fills them. Binding reads the shared isSelectionOpen flag and each item's
 * selected state to draw the selection check. Row taps and long taps reach an OnItemClickListener
 * by adapter position. Popup actions either run here (properties, bookmark, open, share) or go to
 * an OnActionFileListener or OnItemTagetClickListener. The list, the selection flag and the
 * listeners can be set at any time, and both data setters redraw every row.
 */
package cooler.phone.smart.dev.filmanager.adapter;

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

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class ListImageAdapter extends RecyclerView.Adapter<ListImageAdapter.ViewHolder> {

    /**
     * Positions passed to these callbacks index the list last handed to the constructor or to
     * notifyData.
     */
    public interface OnItemClickListener {
        public void setItemClickListener(int position);

        public void setItemLongClickListener(int position);
    }

    /**
     * Receives the whole row item rather than a position, for the lujintiaozhuan menu entry.
     */
    public interface OnItemTagetClickListener {
        public void setItemTagetListener(FileWithDetail fileItem);
    }

    /**
     * Highest position already animated in; starting at -1 lets position 0 animate on its first
     * bind. It only ever rises, and notifyData does not reset it, so only rows beyond it slide in.
     */
    int lastPosition = -1;

    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    /**
     * May be null, in which case getItemCount reports zero rows. The field holds the caller's list
     * reference, so changes the caller makes to that list appear only after a notify call.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    private OnActionFileListener onActionListener;

    /**
     * When true, every row shows the selection overlay and check icon. Change it through
     * setSelectionOpen so that rows are redrawn.
     */
    private boolean isSelectionOpen = false;

    public ListImageAdapter(@NonNull Context mContext, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = mContext;
        this.fileWithDetails = fileWithDetails;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_image_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        final FileWithDetail rowItem = fileWithDetails.get(i);
        // Visibility is set in both branches because holders are reused, so a row bound while
        // selection was open would otherwise keep its overlay.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);

        }

        // Both branches set an image for the same reuse reason, so a recycled holder never shows
        // the previous item's check state.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }
        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericText.setText("");
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.GONE);
        holder.genericIcon.setVisibility(View.GONE);
        holder.pictureIcon.setVisibility(View.VISIBLE);
        // The placeholder shows while Glide loads the thumbnail. override(160, 160) asks Glide to
        // decode at 160 by 160 pixels instead of full size. getDesc() is used as the file's path
        // here and in every menu action.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_doc_image_dark);

        Glide.with(context).setDefaultRequestOptions(options).load(rowItem.getDesc()).apply(new RequestOptions().override(160, 160)).into(holder.pictureIcon);


        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        holder.date.setText("" + rowItem.getFormattedDate());
        holder.txtDesc.setText(rowItem.getSize());
        // The background is reset on each bind since the holder may come from another row.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A new listener is attached on every bind so the popup acts on the item now bound to this
        // holder, not on the one it showed before.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // The path is lower-cased once so the extension tests match names such as
                // PHOTO.ZIP or a.Tar.Gz. The file operations below use getDesc() with its case
                // unchanged.
                String path = rowItem.getDesc().toLowerCase();
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // ".tar.gz" needs its own test because such a name ends in .gz, not .tar.
                if (path.endsWith(".zip") || path.endsWith(".jar") || path.endsWith(".apk") || path.endsWith(".rar") ||
                        path.endsWith(".tar") || path.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // These four entries are hidden on every row, whatever the file type.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);

                // Encrypt and decrypt entries are made visible only on API 18 (JELLY_BEAN_MR2) and
                // newer. A name ending in .kfm gets decrypt and any other name gets encrypt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (path.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the click as handled; an id not listed here falls
                        // through to false. Each entry that delegates to a listener does nothing
                        // when that listener has not been set.
                        switch (item.getItemId()) {
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            // Consumed with no further action.
                            case R.id.return_select:
                                return true;
                            case R.id.book:
                                // The bookmark stores the row's title together with its path.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.open_with:
                                File fileToOpen = new File(rowItem.getDesc());
                                FileUtils.openWith(fileToOpen, context);
                                return true;
                            case R.id.share:
                                // shareFiles takes a list, so the single file is wrapped in one.
                                ArrayList<File> filesToShare = new ArrayList<>();
                                filesToShare.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(filesToShare, context);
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
                            case R.id.open_with1:
                                File fileToView = new File(rowItem.getDesc());
                                FileUtils.openFile(fileToView, context);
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
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        // For example, if the first screen binds 0 to 7, each row animates and lastPosition ends
        // at 7. Scrolling back to 3 rebinds it without animation, while 8 animates the first time
        // it appears.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }

    /**
     * Replaces the list reference and rebinds every row with no item-level diff. lastPosition is
     * kept, so rows up to it reappear without animation.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built and attached before data is
        // available.
        if (fileWithDetails == null)
            return 0;
        else return fileWithDetails.size();
    }

    /**
     * Because ViewHolder is an inner class, its click listeners read the adapter's
     * mOnItemClickListener when a tap happens. A listener set after rows already exist therefore
     * still receives taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtDesc;
        public CircleImageView pictureIcon;
        public TextView perm, genericText, date;
        public View rl;
        public ImageView genericIcon, apkIcon;
        public ImageButton about;
        public ImageView checkImageView;
        public ImageView imgSelected, chkImgSelection;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.firstline);
            pictureIcon =  itemView.findViewById(R.id.picture_icon);
            rl = itemView.findViewById(R.id.second);
            perm = itemView.findViewById(R.id.permis);
            date = itemView.findViewById(R.id.date);

            txtDesc = itemView.findViewById(R.id.secondLine);
            apkIcon = itemView.findViewById(R.id.apk_icon);
            genericText = itemView.findViewById(R.id.generictext);
            about = itemView.findViewById(R.id.properties);
            checkImageView = itemView.findViewById(R.id.check_icon);
            genericIcon = itemView.findViewById(R.id.generic_icon);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);


            // getAdapterPosition is read at click time, not at bind time, so the listener gets the
            // current position even after items move; a tap while a layout change is pending, when
            // it is RecyclerView.NO_POSITION, is left out.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            // Tapping the selection overlay reports the same click as tapping the row itself.
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            // Returning true consumes the long press even when no listener is set, so no plain
            // click fires after it.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Redraws every row so the overlay and check appear or disappear everywhere at once.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        this.isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }


    /**
     * Taps on rows that already exist go to this listener too, since the holders look it up when
     * tapped.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }


    /**
     * The menu entries handed to this listener (encrypt, decrypt, delete, compress, extract and
     * the others) do nothing until it is set.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }


}
