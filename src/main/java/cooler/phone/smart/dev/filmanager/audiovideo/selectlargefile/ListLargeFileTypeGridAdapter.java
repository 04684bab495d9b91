/*
 * Shows a list of FileWithDetail items as fixed-size RecyclerView grid cells, each with a
 * thumbnail or a tinted type icon, a title and a date-and-size line. The constructor caches type
 * colours, the screen metrics and a tablet flag. onCreateViewHolder sizes each cell from the
 * screen width, and onBindViewHolder picks a preview from the file type, tints the icon and wires
 * an overflow popup menu. Taps pass the adapter position to an OnItemClickListener, and menu
 * actions pass the item itself to an OnActionFileListener or OnItemTagetClickListener; any of
 * these may be left unset, and its actions then do nothing. Selection mode is one adapter-wide
 * flag, and replacing the list or toggling the flag rebinds every visible row.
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
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.utils.MimeTypes;
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;

import java.io.File;
import java.util.ArrayList;

public class ListLargeFileTypeGridAdapter extends RecyclerView.Adapter<ListLargeFileTypeGridAdapter.ViewHolder> {
    /**
     * Used for colour lookups, Glide requests, popup menus, toasts and the file actions, so it
     * must outlive the adapter's use.
     */
    private Context context;
    /**
     * Type colours are resolved once here so that binding does not look them up for every row. The
     * tint switch in onBindViewHolder picks one per file type, and whiteColor fills the icon
     * background of typed files.
     */
    private int goBackColor;
    private int videoColor;
    private int audioColor;
    private int pdfColor;
    private int codeColor;
    private int textColor;
    private int archiveColor;
    private int genericColor;
    private int whiteColor;

    /**
     * Highest position that has already played the entrance animation. Starting at -1 lets
     * position 0 animate on its first bind.
     */
    int lastPosition = -1;
    /**
     * Display size in pixels, read once in the constructor. Cell sizes and Glide decode sizes are
     * fractions of widthPixels, so a later size change is not picked up by this adapter.
     */
    private DisplayMetrics metrics;
    /**
     * Read from a resource bool, so its value follows the resource qualifiers. When true, cells
     * use a third of the screen width instead of a half.
     */
    private boolean tabletSize;
    /**
     * Held by reference, not copied, and replaced whole by notifyData. It may be null, which
     * getItemCount reports as zero rows.
     */
    private ArrayList<FileWithDetail> fileWithDetails;

    /**
     * When true, every bound row shows the selection overlay and checkbox. It changes only through
     * setSelectionOpen.
     */
    private boolean isSelectionOpen = false;

    /**
     * The context must return a WindowManager for WINDOW_SERVICE, because the metrics are filled
     * from its default display.
     */
    public ListLargeFileTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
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

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        // getMetrics fills the passed DisplayMetrics in place, so the object must exist before
        // this call.
        windowManager.getDefaultDisplay().getMetrics(metrics);

        tabletSize = context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Every cell gets the same fixed pixel size from the screen width, so the layout manager's
     * span count has to match for cells to fill a row. On a 1080-pixel-wide phone a cell is 540 by
     * 810 (1080/2 by 1080*3/4); on a 1080-pixel-wide tablet it is 360 by 540.
     */
    @NonNull
    @Override
    public ListLargeFileTypeGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_file_large_layout, viewGroup, false);

        LinearLayout ln_content = (LinearLayout) view.findViewById(R.id.ln_content);
        ImageView imgSelected = (ImageView) view.findViewById(R.id.imgSelected);

        // One params object is shared by the cell, the selection overlay and the content layout,
        // so the overlay covers the cell exactly. In widthPixels * 3 / 4 the multiplication runs
        // first, so nothing is truncated before scaling.
        if (tabletSize) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 2);
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            imgSelected.setLayoutParams(params);
            ln_content.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels * 3 / 4);
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            imgSelected.setLayoutParams(params);
            ln_content.setLayoutParams(params);
        }

        return new ViewHolder(view);
    }

    /**
     * Runs for every row that scrolls into view, including recycled holders. For this reason each
     * visibility and image it touches is set on every path, so the previous row's state does not
     * leak into this one.
     */
    @Override
    public void onBindViewHolder(@NonNull final ListLargeFileTypeGridAdapter.ViewHolder holder, int i) {

        final FileWithDetail rowItem = fileWithDetails.get(i);

        // The overlay follows the adapter-wide flag, but the checkbox image follows the item's own
        // selected state. Selection therefore lives in the FileWithDetail objects and survives
        // mode toggles and recycling.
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

        // 0 = image thumbnail, 1 = apk icon, 2 = video thumbnail, 3 = generic, 4 = encrypted
        int viewType = -1;
        // getDesc is treated as the file path here and below. Types without a case, such as audio
        // or PDF, leave viewType at -1 and fall to the default branch, as does an encrypted
        // directory.
        switch (Icons.getTypeOfFile(rowItem.getDesc())) {
            case Icons.VIDEO:
                viewType = 0x02;
                break;
            case Icons.APK:
                viewType = 0x01;
                break;
            case Icons.PICTURE:
                viewType = 0x00;
                break;
            case Icons.GENERIC:
                viewType = 0x03;
                break;
            case Icons.ENCRYPTED:
                if (!rowItem.isDirectory()) {
                    viewType = 0x04;
                }
                break;
            case -1:
                break;
            default:
                break;
        }

        holder.txtTitle.setText(rowItem.getTitle());

        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericIcon.setVisibility(View.VISIBLE);

        // Reset before the switch so a recycled holder does not show the previous row's thumbnail
        // or play badge when this row has none.
        holder.iconThumb.setVisibility(View.INVISIBLE);
        holder.icVideoPause.setVisibility(View.GONE);

        holder.checkIconGrid.setVisibility(View.INVISIBLE);
        // For a picture, the placeholder shows until Glide finishes. The image is decoded to a
        // square of a third of the screen width on a tablet and a half on a phone, for example 540
        // by 540 on a 1080-pixel phone.
        switch (viewType) {
            case 0: {
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                RequestOptions defaultRequestOptions = new RequestOptions();
                defaultRequestOptions.placeholder(R.drawable.ic_doc_image_dark);
                if (tabletSize) {
                    // Glide.with(context) ties the request to that context's lifecycle. Loading
                    // into the same ImageView replaces any earlier request still pending for a
                    // recycled holder.
                    Glide.with(context).setDefaultRequestOptions(defaultRequestOptions)
                            .load(rowItem.getDesc())
                            .apply(new RequestOptions().override(metrics.widthPixels / 3, metrics.widthPixels / 3)).into(holder.iconThumb);
                } else {
                    Glide.with(context).setDefaultRequestOptions(defaultRequestOptions)
                            .load(rowItem.getDesc())
                            .apply(new RequestOptions().override(metrics.widthPixels / 2, metrics.widthPixels / 2)).into(holder.iconThumb);
                }
            }
            break;
            case 1: {
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // The APK icon is extracted inside this bind call, on the thread that binds rows,
                // rather than through Glide.
                holder.iconThumb.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
            }
            break;
            case 2: {
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // The play badge is made visible only for videos; for every other type the reset
                // before the switch keeps it hidden.
                holder.icVideoPause.setVisibility(View.VISIBLE);

                RequestOptions defaultRequestOptions = new RequestOptions();
                if (tabletSize) {
                    defaultRequestOptions.override(metrics.widthPixels / 3, metrics.widthPixels / 3);
                } else {
                    defaultRequestOptions.override(metrics.widthPixels / 2, metrics.widthPixels / 2);
                }

                // The video is loaded from a file Uri built from the raw path. thumbnail(0.1f)
                // first shows a tenth-size result of the same load while the full frame decodes,
                // and the size override travels in the default options.
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                Glide.with(context)
                        .setDefaultRequestOptions(defaultRequestOptions)
                        .load(uri)
                        .thumbnail(0.1f)
                        .into(holder.iconThumb);
            }
            break;
            // Both branches end with the generic icon visible and the thumbnail gone. A drawable
            // cleared here for a file with an extension is set again from the item after the
            // switch, at the viewType != 4 check.
            case 3:
                String extension = null;
                if (!rowItem.isDirectory()) {
                    extension = MimeTypes.getExtension(rowItem.getTitle());
                }
                if (extension != null && extension.trim().length() != 0) {
                    holder.genericIcon.setImageDrawable(null);
                } else {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                break;
            case 4:
                // The lock bitmap is decoded from resources again each time an encrypted file is
                // bound.
                BitmapDrawable img = new BitmapDrawable(context.getResources(),
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(img);
                break;
            // Reached for viewType -1, which covers untyped files and encrypted directories; only
            // the item's own icon shows.
            default:
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
        }

        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkIconGrid.setVisibility(View.GONE);

        holder.rl.setSelected(true);
        holder.perm.setText("");
        // Date and size share one line, separated by four spaces. perm and txtDesc are cleared so
        // that a recycled holder shows nothing in them.
        holder.date.setText(rowItem.getFormattedDate() + "    " + rowItem.getSize());
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());
        // The item's own icon comes back here, but for the lock bitmap of an encrypted file.
        if (viewType != 4)
            holder.genericIcon.setImageDrawable(rowItem.getIcon());

        // Directories, and the types with no tint below, show the generic background with the
        // drawable's own colours.
        ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
        // Clears any tint left from the row this holder showed before. The cast above requires the
        // generic_icon background to be a GradientDrawable; any other drawable type would throw
        // ClassCastException.
        holder.genericIcon.setColorFilter(null);
        // Only files are tinted. Types with no case here, as well as ENCRYPTED and -1, keep the
        // generic background and no filter set just above.
        if (!rowItem.isDirectory()) {
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case Icons.AUDIO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(audioColor);
                    break;
                case Icons.VIDEO:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(videoColor);
                    break;
                case Icons.PDF:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(pdfColor);
                    break;
                case Icons.CODE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(codeColor);
                    break;
                case Icons.TEXT:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(textColor);
                    break;
                case Icons.COMPRESSED:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(archiveColor);
                    break;
                case Icons.GENERIC:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(genericColor);
                    break;
                // Previews already carry their own colours, so they get the white background with
                // no tint.
                case Icons.APK:
                case Icons.PICTURE:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                case Icons.ENCRYPTED:
                    break;
                case -1:
                    break;
            }
        }

        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));

        // A new listener is built on every bind, capturing this rowItem. The menu therefore always
        // acts on the item most recently bound to this holder.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                PopupMenu popup = new PopupMenu(context, holder.about);
                popup.inflate(R.menu.item_extras);
                // The path is lowercased only for the extension checks, so "Backup.ZIP" still
                // matches ".zip". The actions below use the unchanged getDesc.
                final String path = rowItem.getDesc().toLowerCase();

                // Directories lose open-with and share, and files lose bookmark. Other entries
                // keep the visibility given in the menu resource unless changed below.
                if (rowItem.isDirectory()) {
                    popup.getMenu().findItem(R.id.open_with).setVisible(false);
                    popup.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popup.getMenu().findItem(R.id.book).setVisible(false);

                }
                // Extract is only ever switched on here. For any other path it keeps its
                // visibility from the menu resource.
                if (path.endsWith(".zip") || path.endsWith(".jar") ||
                        path.endsWith(".apk") || path.endsWith(".rar") || path.endsWith(".tar") || path.endsWith(".tar.gz"))
                    popup.getMenu().findItem(R.id.ex).setVisible(true);
                // Copy, cut and rename are always hidden in this menu, so their cases in the click
                // handler are not reached from it.
                popup.getMenu().findItem(R.id.copy).setVisible(false);
                popup.getMenu().findItem(R.id.cut).setVisible(false);
                popup.getMenu().findItem(R.id.rename).setVisible(false);

                popup.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);

                // Encrypt and decrypt are only offered from API 18. A path ending in ".kfm" offers
                // decrypt; anything else, directories included, offers encrypt.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                    if (path.endsWith(".kfm"))
                        popup.getMenu().findItem(R.id.decrypt).setVisible(true);
                    else
                        popup.getMenu().findItem(R.id.encrypt).setVisible(true);
                }
                // Each handled id returns true to mark the click as consumed, and unknown ids
                // return false. Actions that need the host go through listeners and do nothing
                // when none is set.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.book:
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            // This entry is consumed without any action.
                            case R.id.return_select:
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
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                return true;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                return true;
                            case R.id.open_with1:
                                // Both open entries build a File from the original-case path.
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.share:
                                // Sharing sends a one-element list holding this file.
                                ArrayList<File> s = new ArrayList<File>();
                                s.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(s, context);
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
                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }

                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });


        // Only positions past the highest one already shown animate. If the first screen binds 0
        // to 5, all six animate and lastPosition becomes 5; scrolling back to 2 does not animate,
        // and 6 does. Nothing resets lastPosition, so after notifyData the old positions stay
        // quiet.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it show up on the next bind.
     * notifyDataSetChanged rebinds every visible row.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (fileWithDetails == null)
            return 0;
        return fileWithDetails.size();
    }

    /**
     * Rebinds all rows so that the overlays appear or disappear together. Each item's own selected
     * flag is left as it is.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    /**
     * Looks up the cell's child views once, so binding does not search the view tree. As an inner
     * class, it can read the adapter's click listener at tap time.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView iconThumb;
        public View rl;
        public TextView perm;
        public TextView date;
        public TextView txtDesc;
        public ImageButton about;
        public ImageView checkIconGrid;
        public ImageView genericIcon;

        public ImageView imgSelected;
        public ImageView chkImgSelection;
        public ImageView icVideoPause;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = (TextView) itemView.findViewById(R.id.firstline);
            iconThumb = (ImageView) itemView.findViewById(R.id.icon_thumb);
            rl = itemView.findViewById(R.id.second);
            perm = (TextView) itemView.findViewById(R.id.permis);
            date = (TextView) itemView.findViewById(R.id.date);
            txtDesc = (TextView) itemView.findViewById(R.id.secondLine);
            about = (ImageButton) itemView.findViewById(R.id.properties);
            checkIconGrid = (ImageView) itemView.findViewById(R.id.check_icon_grid);
            genericIcon = (ImageView) itemView.findViewById(R.id.generic_icon);

            imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
            chkImgSelection = (ImageView) itemView.findViewById(R.id.imgSelectionCheck);
            icVideoPause = (ImageView) itemView.findViewById(R.id.ic_video_pause);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read when the tap happens, so one set after binding still
                    // receives taps.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while a
                        // data change is pending; such a tap is left out above.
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
                    // Returns true even when no listener is set, so the long press is always
                    // consumed and no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * May stay null; taps and long presses are then ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Both methods receive the adapter position at the moment of the tap, not the position the row
     * had when it was bound.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * Receives the item when the lujintiaozhuan menu entry is picked; it may stay null, and that
     * entry then does nothing.
     */
    private OnItemTagetClickListener onItemTagetClickListener;

    public void setOnItemTagetListener(OnItemTagetClickListener listener) {
        this.onItemTagetClickListener = listener;
    }

    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }

    /**
     * Receives the item for delete, compress, extract, encrypt and decrypt, as well as copy, cut
     * and rename. When it is null, these entries do nothing.
     */
    private OnActionFileListener onActionListener;

    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }
}
