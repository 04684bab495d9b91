/*
 * Binds a list of FileWithDetail rows to a RecyclerView of large files. Each row's icon style
 * comes from the file type that Icons.getTypeOfFile reports for the path in getDesc().
 * onBindViewHolder resets every icon view, shows the picture, APK/video or generic view, tints the
 * generic icon's background by type, and attaches a popup menu whose actions go to the registered
 * listeners. Selection mode is adapter-wide state: setSelectionOpen rebinds all rows, and
 * notifyData swaps the list the same way. Taps and long taps on a row report only its adapter
 * position.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectlargefile;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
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
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.utils.MimeTypes;
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds no per-row state beyond the list itself, so anything a recycled ViewHolder shows must be
 * set again on every bind.
 */
public class ListLargeFileAdapter extends RecyclerView.Adapter<ListLargeFileAdapter.ViewHolder> {

    /**
     * Highest position animated so far. It starts at -1 so that position 0 animates on its first
     * bind, and it only ever grows, so rows scrolled back into view do not animate again.
     */
    int lastPosition = -1;
    /**
     * Background fills for the generic icon, one per file type. They are resolved once in the
     * constructor so binding does no resource lookups for them.
     */
    private int genericColor;
    private int textColor;
    private int codeColor;
    private int archiveColor;
    private int audioColor;
    private int videoColor;
    private int goBackColor;
    private int pdfColor;
    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;
    private int whiteColor;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    /**
     * Adapter-wide flag. When true, every bound row shows the selection overlay and checkbox, and
     * each row's checked state comes from FileWithDetail.isSelected().
     */
    private boolean isSelectionOpen = false;

    /**
     * The list is kept by reference. getItemCount treats a null list as empty, and the context is
     * reused later for Glide loads, resources and popup menus.
     */
    public ListLargeFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        videoColor = Utils.getColor(context, R.color.video_item);
        audioColor = Utils.getColor(context, R.color.audio_item);
        pdfColor = Utils.getColor(context, R.color.pdf_item);
        codeColor = Utils.getColor(context, R.color.code_item);
        textColor = Utils.getColor(context, R.color.text_item);
        archiveColor = Utils.getColor(context, R.color.archive_item);
        genericColor = Utils.getColor(context, R.color.generic_item);
        whiteColor = Utils.getColor(context, R.color.vectors_white);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View row_item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_file_large_layout, viewGroup, false);
        return new ListLargeFileAdapter.ViewHolder(row_item);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Holders are recycled, so each view below is either reset or set on every path; otherwise
        // a row could keep the icon, text or tint of the previous item.
        final FileWithDetail rowItem = fileWithDetails.get(position);
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The checkbox image is set even while it is hidden, so it is already right when selection
        // mode opens.
        if (rowItem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        // -1 means none of the listed types and falls to the default branch, which shows the
        // generic icon. An encrypted directory also stays at -1, because code 4 needs a file.
        int image_type = -1;

        // Map the file type to the way its icon is drawn below
        int type = Icons.getTypeOfFile(rowItem.getDesc());
        if (type == Icons.VIDEO) {
            image_type = 2;
        } else if (type == Icons.GENERIC) {
            image_type = 3;
        } else if (type == Icons.APK) {
            image_type = 1;
        } else if (type == Icons.PICTURE) {
            image_type = 0;
        } else if (type == Icons.ENCRYPTED && !rowItem.isDirectory()) {
            image_type = 4;
        }

        // Baseline state before the switch: generic icon visible with the item's drawable and no
        // extension text, and the other icon views hidden.
        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericText.setText("");
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);
        holder.icVideoPause.setVisibility(View.GONE);
        switch (image_type) {
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);
                // The placeholder shows while Glide loads the image straight from the file path.
                // override(160, 160) asks for a 160x160 decode instead of the full image, which
                // keeps large pictures cheap to show.
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_doc_image_dark);
                Glide.with(context).setDefaultRequestOptions(options)
                        .load(rowItem.getDesc())
                        .apply(new RequestOptions().override(160, 160))
                        .into(holder.pictureIcon);
                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // APK rows show a bitmap returned by FileUtils.getAppDrawable for the file path,
                // set directly rather than loaded through Glide.
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                // The pause overlay shows on video rows only; every bind hides it first.
                holder.icVideoPause.setVisibility(View.VISIBLE);
                RequestOptions video_options = new RequestOptions();
                video_options.override(160, 160);

                // Video rows reuse apkIcon as the thumbnail view. Glide loads a frame from the
                // file Uri, and thumbnail(0.1f) first shows a copy at a tenth of the requested
                // size.
                Uri videoUri = Uri.fromFile(new File(rowItem.getDesc()));
                Glide.with(context).setDefaultRequestOptions(video_options).load(videoUri).thumbnail(0.1f).into(holder.apkIcon);
                break;
            case 3:
                // Directories keep ext null. For a file, a non-blank extension from MimeTypes is
                // written into genericText and the drawable is cleared so the text stands alone; a
                // null or blank result keeps the item's drawable.
                String ext = null;
                if (!rowItem.isDirectory()) {
                    ext = MimeTypes.getExtension(rowItem.getTitle());
                }
                if (ext == null || ext.trim().length() == 0) {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.genericText.setText(ext);
                    holder.genericIcon.setImageDrawable(null);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;
            case 4:
                // The lock bitmap is decoded from resources again on each bind of an encrypted
                // file.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(bitmapDrawable);
                break;
            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }
        // Sets the row background and selection flags; the background is set again to the
        // item_background colour near the end of the bind.
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        // Concatenating with "" turns the formatted date into a string, so a null value would show
        // as the text null.
        holder.date.setText("" + rowItem.getFormattedDate());
        holder.txtDesc.setText(rowItem.getSize());
        holder.txtTitle.setText(rowItem.getTitle());
        // The generic icon is reset to the item's own drawable here, after the switch above, but
        // for the extension text and the lock bitmap, which keep what the switch gave them.
        if (image_type != 3 && image_type != 4)
            holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // The tint is only set for files. A directory, and any code not listed below, shows the
        // generic background with the drawable's own colours.
        ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
        // Clears any filter left by a recycled row before the type switch applies a new one;
        // directories keep it cleared.
        holder.genericIcon.setColorFilter(null);
        if (!rowItem.isDirectory()) {
            // The same type code as above picks the tint. Codes 7 and 8 clear the white colour
            // filter and keep the drawable's own colours.
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(audioColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.GENERIC:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(pdfColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(archiveColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.APK:
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(codeColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(textColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
            }
        }
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A fresh listener is attached on each bind and captures this bind's rowItem, so the menu
        // always acts on the item the row currently shows.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // Lower-cased so the extension checks below match any case; for example
                // "BACKUP.ZIP" becomes "backup.zip" and shows the extract entry.
                String mime_string = rowItem.getDesc().toLowerCase();

                // Directories lose open with and share, and files lose bookmark; the other entries
                // keep the visibility set in the menu resource.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // A name ending in ".tar.gz" has its own check because it does not end in ".tar".
                if ((mime_string.endsWith(".zip") || mime_string.endsWith(".jar") || mime_string.endsWith(".apk") || mime_string.endsWith(".rar")
                        || mime_string.endsWith(".tar") || mime_string.endsWith(".tar.gz"))) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // Copy, cut and rename are hidden from this list even though their handlers below
                // remain; the jump entry is always shown.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // Only on API 18 and above is encrypt or decrypt made visible: decrypt for names
                // ending in ".kfm", encrypt for all others.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (mime_string.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the click as handled and false lets PopupMenu pass
                        // it on.
                        switch (item.getItemId()) {

                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                break;
                            case R.id.book:
                                // Bookmarks keep the title and full path, then a long toast
                                // confirms the add.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                break;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.copy:
                                // Each listener-backed action is null-checked, so without a
                                // registered OnActionFileListener the entry does nothing but still
                                // reports the click as handled.
                                if (onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                break;
                            case R.id.cut:
                                if (onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                break;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                break;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                break;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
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
                            case R.id.compress:
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                break;
                            // The jump entry goes to the separate OnItemTagetClickListener, not to
                            // onActionListener.
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                break;
                            case R.id.share:
                                // Share always sends a one-element list holding this row's file.
                                ArrayList<File> f = new ArrayList<File>();
                                f.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(f, context);
                                break;
                            // Consumes the click without any action.
                            case R.id.return_select:

                                break;
                            // Unknown ids are reported as not handled.
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // Only rows beyond the furthest one seen animate: after positions 0 to 7 are bound,
        // lastPosition is 7, so rebinding 3 does nothing and binding 8 animates and sets it to 8.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Replaces the list and rebinds every row. lastPosition is not reset, so rows at or below the
     * old maximum do not animate again.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be created before the data arrives.
        if (null == fileWithDetails) return 0;
        return fileWithDetails.size();
    }

    /**
     * Rebinds all rows because the overlay and checkbox visibility are set only in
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
     * Only one click listener is kept; a later call replaces the earlier one, and null turns off
     * tap and long-tap reporting.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }

    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Receives the row item when the jump entry of the popup menu is chosen.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }

    /**
     * Reports row taps and long taps by adapter position, not by item; the receiver looks the item
     * up in its own list.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }


    /**
     * Looks up every row view once at creation so binding does no findViewById calls, and installs
     * the tap handlers that read the position at click time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date, perm, txtTitle, txtDesc, genericText;
        public ImageView checkImageView, genericIcon, apkIcon;
        public ImageButton about;
        public CircleImageView pictureIcon;
        public View rl;
        public ImageView imgSelected, chkImgSelection;
        private ImageView icVideoPause;

        public ViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.firstline);
            pictureIcon = view.findViewById(R.id.picture_icon);
            rl = view.findViewById(R.id.second);
            perm = view.findViewById(R.id.permis);
            date = view.findViewById(R.id.date);
            txtDesc = view.findViewById(R.id.secondLine);
            apkIcon = view.findViewById(R.id.apk_icon);
            genericText = view.findViewById(R.id.generictext);
            about = view.findViewById(R.id.properties);
            checkImageView = view.findViewById(R.id.check_icon);
            genericIcon = view.findViewById(R.id.generic_icon);
            // itemView is the same view passed to the constructor, so these lookups search the
            // same row as the ones above.
            imgSelected = itemView.findViewById(R.id.imgSelected);
            icVideoPause = itemView.findViewById(R.id.ic_video_pause);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mOnItemClickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() may be RecyclerView.NO_POSITION (-1) while an
                        // update is pending; such a tap is left out above.
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition() is read at click time, so moves and inserts since the
                    // last bind still yield the current position.
                    if (null != mOnItemClickListener && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // The long tap is always consumed, even with no listener or no valid position,
                    // so it never also fires a normal click.
                    return true;
                }
            });
        }
    }
}
