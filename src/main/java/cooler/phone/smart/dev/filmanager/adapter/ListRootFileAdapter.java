/*
 * Shows a list of FileWithDetail rows in a RecyclerView, giving each row a thumbnail, app icon,
 * extension label, lock icon or tinted generic icon, plus a popup menu of file actions. The
 * constructor resolves the palette once from the Context. onBindViewHolder reads the row, maps its
 * file type code to a display style, resets the recycled views, applies that style, picks a
 * background color and builds the menu. Taps and long taps report the adapter position through
 * OnItemClickListener, and most menu actions are handed to OnActionFileListener, so each path does
 * nothing until its listener is set. The row list is held by reference, replaced by notifyData and
 * grown by addItem.
 */
package cooler.phone.smart.dev.filmanager.adapter;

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

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.interfaces.OnActionFileListener;
import cooler.phone.smart.dev.filmanager.model.Bookmark;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.Icons;
import cooler.phone.smart.dev.filmanager.utils.DataUtils;
import cooler.phone.smart.dev.filmanager.utils.FileUtils;
import cooler.phone.smart.dev.filmanager.utils.MimeTypes;
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps no copy of the rows: the caller's list is read at bind time, so changes to it show only
 * after one of the notify calls.
 */
public class ListRootFileAdapter extends RecyclerView.Adapter<ListRootFileAdapter.ViewHolder> {

    /**
     * Fill colors for the circle behind the generic icon, resolved once in the constructor;
     * whiteColor is the tint laid over the glyph.
     */
    private int codeColor;
    private int pdfColor;
    private int archiveColor;
    private int textColor;
    private int videoColor;
    private int audioColor;
    private int genericColor;
    private int whiteColor;
    private int goBackColor;
    private int primaryPink;
    private OnItemClickListener mOnItemClickListener;
    private OnActionFileListener onActionListener;
    private Context context;
    /**
     * Highest position animated so far; a row animates only when bound above it, so rows scrolled
     * back into view do not animate again.
     */
    int lastPosition = -1;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    public ListRootFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor= Utils.getColor(context,R.color.goback_item);
        primaryPink= Utils.getColor(context, R.color.primary_pink);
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
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_file_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final  ViewHolder holder, int i) {
        final FileWithDetail rowItem = fileWithDetails.get(i);
        // which icon style to show for this file type
        int id = -1;
        // The type code is computed from getDesc, the row's path, and the same call is repeated
        // further down to choose the background color.
        int typeOfFile = Icons.getTypeOfFile(rowItem.getDesc());
        // Maps the type code to a style: code 0 gives style 2, 6 gives 3, 7 gives 1, 8 gives 0,
        // and 9 gives 4 for files but -1 for directories; any other code keeps -1. For example,
        // code 7 takes style 1 and shows the app icon.
        if (typeOfFile != 0) {
            switch (typeOfFile) {
                case 6:
                    id = 3;
                    break;
                case 7:
                    id = 1;
                    break;
                case 8:
                    id = 0;
                    break;
                case 9:
                    if (!rowItem.isDirectory()) {
                        id = 4;
                        break;
                    } else {
                        id = -1;
                        break;
                    }
                default:
                    break;
            }
        } else {
            id = 2;
        }
        // A recycled holder still carries the previous row's text and visibility, so these
        // defaults are set before the style switch changes them.
        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericText.setText("");
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);
        switch (id) {
            // Style 0 shows a placeholder first, then loads a 100x100 thumbnail from a file URI
            // built from the path into pictureIcon.
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_dark));
                Uri path = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(path.toString(), holder.pictureIcon, targetSize);
                break;
            // Style 1 decodes an app icon bitmap from the file at the row's path and shows it in
            // the round apkIcon view.
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            // Style 2 also uses apkIcon, as the target for a 100x100 thumbnail of the file at the
            // row's path, with a placeholder shown until it loads.
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                holder.apkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
                Uri videoUri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize size1 = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(videoUri.toString(), holder.apkIcon, size1);
                break;
            // Style 3 prints the file extension in place of the icon; directories and names with a
            // blank or absent extension keep the row's own icon instead.
            case 3:
                String ext;
                if (!rowItem.isDirectory()) {
                    ext = MimeTypes.getExtension(rowItem.getTitle());
                } else {
                    ext = null;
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
            // Style 4 decodes the lock bitmap from resources again on every bind and shows it in
            // the generic icon.
            case 4:
                BitmapDrawable lockDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(lockDrawable);
                break;
            // Style -1, and any code the mapping left unset, shows only the generic icon.
            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkImageView.setVisibility(View.VISIBLE);
        // Styles 3, 4 and -1 all show the generic icon; its background must be a GradientDrawable,
        // or the cast on the next line throws ClassCastException.
        if (id != 0 && id != 1 && id != 2) {
            holder.apkIcon.setVisibility(View.GONE);
            holder.pictureIcon.setVisibility(View.GONE);
            holder.genericIcon.setVisibility(View.VISIBLE);
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
        }
        holder.rl.setSelected(true);
        holder.perm.setText("");
        // Concatenating an empty string turns the formatted date into text even if
        // getFormattedDate returns a non-String value.
        holder.date.setText(rowItem.getFormattedDate() + "");
        holder.txtDesc.setText(rowItem.getSize());
        holder.txtTitle.setText(rowItem.getTitle());

        // The extension label of style 3 and the lock icon of style 4 keep what the switch gave.
        if (id != 3 && id != 4)
            holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Directories get the pink circle with a white glyph whatever their type code; only files
        // reach the per-type switch.
        if (rowItem.isDirectory()) {
            holder.date.setText(rowItem.getFormattedDate() + "");
            ((GradientDrawable) holder.genericIcon.getBackground()).setColor(primaryPink);
            holder.genericIcon.setColorFilter(whiteColor);

        } else {
            // Files get a fill color by type code; codes 7 and 8 clear the tint so a full-color
            // glyph keeps its colors, and an unknown code falls back to the video color.
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case 0:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 1:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(audioColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 2:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(pdfColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 3:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(codeColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 4:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(textColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 5:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(archiveColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 6:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
                case 7:
                case 8:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(goBackColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                default:
                    ((GradientDrawable) holder.genericIcon.getBackground()).setColor(videoColor);
                    holder.genericIcon.setColorFilter(whiteColor);
                    break;
            }
        }
        // Setting a plain color replaces the ripple background resource applied above, so the row
        // ends with a white background.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));


        // A new listener is attached on each bind, so a recycled holder's menu always acts on the
        // row it currently shows.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // Lower-casing the path makes the extension checks below case-insensitive, so
                // ".ZIP" matches ".zip".
                String name = rowItem.getDesc().toLowerCase();

                // Directories lose "open with" and "share"; files lose the bookmark entry.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }

                // The extract entry is shown only for these archive and package suffixes, for
                // example "photos.tar.gz" or "app.apk".
                if (name.endsWith(".zip") || name.endsWith(".jar") || name.endsWith(".apk") ||
                        name.endsWith(".rar") || name.endsWith(".tar") || name.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // This entry is always hidden here, and its click case below only returns true.
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // From API 18 on, files ending in ".kfm" offer decrypt and every other row offers
                // encrypt; below API 18 neither entry is made visible by this code.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (name.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Returns true for each handled id, even when the action listener is null
                        // and nothing happens; only ids not listed return false.
                        switch (menuItem.getItemId()) {
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            // The bookmark is stored under the row title with the row path, and a
                            // toast confirms it.
                            case R.id.book:
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(),rowItem.getDesc()));

                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.compress:
                                // Compress, copy, cut, decrypt, delete, encrypt, extract and
                                // rename all pass the row to the action listener, which does the
                                // file work.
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
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }

                                return true;
                            case R.id.lujintiaozhuan:
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }

                                return true;
                            // Sharing wraps the single path in a one-element list; with no break,
                            // control runs on into the next case, which returns true.
                            case R.id.share:
                                ArrayList<File> arrayList = new ArrayList<File>();
                                File file = new File(rowItem.getDesc());
                                arrayList.add(file);
                                FileUtils.shareFiles(arrayList, context);

                            case R.id.return_select:
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        // Loads and starts the slide-up animation for each newly reached position; for example,
        // after rows 0 to 7 have bound, rebinding row 3 does not animate.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }

    /**
     * Replaces the list reference and redraws every row; lastPosition is kept, so rows at or below
     * it do not animate again.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    /**
     * After the append the new row sits at size minus one; for example, adding to a list of 5
     * inserts position 5. The list must not be null here.
     */
    public void addItem(FileWithDetail fileWithDetail) {
        this.fileWithDetails.add(fileWithDetail);

        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (fileWithDetails == null) {
            return 0;
        } else {
            size = fileWithDetails.size();
        }
        return size;
    }


    /**
     * Declared as an inner class so its click handlers read the adapter's current
     * mOnItemClickListener at tap time; a listener set after holders are created still receives
     * taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public View rl;
        public TextView txtTitle;
        public CircleImageView apkIcon;
        public CircleImageView pictureIcon;
        public ImageView genericIcon;
        public TextView genericText;
        public TextView perm;
        public TextView txtDesc;
        public TextView date;
        public ImageButton about;
        public ImageView checkImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txtTitle = itemView.findViewById(R.id.firstline);
            this.pictureIcon = itemView.findViewById(R.id.picture_icon);
            this.rl = itemView.findViewById(R.id.second);
            this.perm = itemView.findViewById(R.id.permis);
            this.date = itemView.findViewById(R.id.date);
            this.txtDesc = itemView.findViewById(R.id.secondLine);
            this.apkIcon = itemView.findViewById(R.id.apk_icon);
            this.genericText = itemView.findViewById(R.id.generictext);
            this.about = itemView.findViewById(R.id.properties);
            this.checkImageView = itemView.findViewById(R.id.check_icon);
            this.genericIcon = itemView.findViewById(R.id.generic_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION (-1) while a layout is pending;
                    // such a tap is left out.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            // Returning true consumes the long press, so no ordinary click follows it.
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
     * Receives row taps and long taps by adapter position; while it is null, touches on rows do
     * nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    /**
     * Receives the file actions chosen from a row's popup menu; while it is null, those menu
     * entries close with no effect.
     */
    public void setOnActionListener(OnActionFileListener listener) {
        onActionListener = listener;
    }

    /**
     * Callbacks for row touches; both receive the adapter position, which the holder checks is not
     * NO_POSITION first.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }
}
