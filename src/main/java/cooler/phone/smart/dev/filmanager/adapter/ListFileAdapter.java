/*
 * Binds FileWithDetail rows into a file list. Each row shows title, date and size, plus an icon
 * chosen from the type code that Icons gives for the row's path. Each row's overflow button opens
 * a popup menu. Which items it shows depends on directory or file, the name's suffix and the API
 * level. Some actions (share, bookmark, properties, open) run directly. The rest go to an
 * OnActionFileListener or OnItemTagetClickListener, and row taps send the adapter position to an
 * OnItemClickListener. One shared field, lastPosition, makes each row run the entry animation only
 * the first time its position is reached.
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
import android.util.Log;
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

public class ListFileAdapter extends RecyclerView.Adapter<ListFileAdapter.ViewHolder> {
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on first bind. Only
     * onBindViewHolder changes it, so notifyData does not reset it.
     */
    int lastPosition = -1;
    private ArrayList<FileWithDetail> fileWithDetails;
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private OnActionFileListener onActionListener;
    /**
     * All resolved once in the constructor. Typed files use them as the icon circle's background
     * colour, picked by type code.
     */
    private int goBackColor, videoColor, audioColor, pdfColor, codeColor, textColor, archiveColor, genericColor;
    private OnItemTagetClickListener onItemTagetClickListener;

    public ListFileAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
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
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets layout params from the
        // RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_file_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Declared apart from the other colours but filled in the constructor like them. It is the
     * white filter applied to icons of typed files.
     */
    int whiteColor;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);

        // getDesc is the string the row uses as its file path elsewhere. The type code comes from
        // it, and the same lookup runs again below for the tint.
        int typeOfFile = Icons.getTypeOfFile(rowItem.getDesc());

        // Maps type code to icon mode. Code 6 gives mode 3 (extension label), 7 gives 1 (app
        // icon), 8 gives 0 (image thumbnail) and 0 gives 2 (video thumbnail). Code 9 gives 4
        // (lock) for a file but -1 for a directory, and any other code gives -1 (plain icon).
        int iconValue;
        switch (typeOfFile) {
            case 6:
                iconValue = 3;
                break;
            case 7:
                iconValue = 1;
                break;
            case 8:
                iconValue = 0;
                break;
            case 9:
                iconValue = !rowItem.isDirectory() ? 4 : -1;
                break;
            default:
                iconValue = typeOfFile != 0 ? -1 : 2;
                break;
        }

        // Title, icon, label and visibilities are reset first because holders are recycled.
        // Without this, a row that showed an extension label or thumbnail would keep it when
        // rebound.
        holder.txtTitle.setText(rowItem.getTitle());
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericText.setText("");
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.pictureIcon.setVisibility(View.INVISIBLE);
        holder.apkIcon.setVisibility(View.INVISIBLE);
        holder.checkImageView.setVisibility(View.INVISIBLE);

        switch (iconValue) {
            // The placeholder is set first so a recycled thumbnail is not shown while ImageLoader
            // loads the file URI, decoded to fit 100 x 100.
            case 0:
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.VISIBLE);

                holder.pictureIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_dark));

                Uri imageUri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize targetSize = new ImageSize(100, 100); // result Bitmap will be fit to this size
                ImageLoader.getInstance().displayImage(imageUri.toString(), holder.pictureIcon, targetSize);
                break;
            // The app icon bitmap comes from FileUtils.getAppDrawable, called on this thread
            // during bind.
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);
                holder.apkIcon.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            // Videos also use apkIcon: a placeholder first, then a loaded thumbnail with the same
            // 100 x 100 target.
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.VISIBLE);

                holder.apkIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));

                Uri videoUri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize videoSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(videoUri.toString(), holder.apkIcon, videoSize);
                break;
            // Directories skip the extension lookup and keep the generic icon. For a file, a
            // non-blank extension from MimeTypes replaces the icon with text; a lookup returning
            // "md" shows "md" in the circle.
            case 3:
                String extension = null;
                if (!rowItem.isDirectory()) {
                    extension = MimeTypes.getExtension(rowItem.getTitle());
                }
                if (extension == null || extension.trim().length() == 0) {
                    holder.genericIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.genericText.setText(extension);
                    holder.genericIcon.setImageDrawable(null);
                }
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                break;
            // The lock bitmap is decoded from resources on every bind of such a row.
            case 4:
                BitmapDrawable lockDrawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(lockDrawable);
                break;
            default:
                holder.pictureIcon.setVisibility(View.GONE);
                holder.apkIcon.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }

        // These steps leave every row selected with its check image visible, whatever the item.
        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);


        holder.perm.setText("");
        // String concatenation passes setText a String whatever type getFormattedDate returns; a
        // null prints as "null".
        holder.date.setText(rowItem.getFormattedDate() + "");
        holder.txtDesc.setText(rowItem.getSize());

        holder.txtTitle.setText(rowItem.getTitle());
        // Title and icon are set a second time here, except for the extension label of mode 3 and
        // the lock icon of mode 4, which keep what the switch above gave them.
        if (iconValue != 3 && iconValue != 4)
            holder.genericIcon.setImageDrawable(rowItem.getIcon());

        // The background tint depends on the type code, not the icon mode. Directories and types
        // with no case get the layout's own colour and no filter, whatever a recycled holder had.
        ((GradientDrawable) holder.genericIcon.getBackground()).setColor(genericColor);
        holder.genericIcon.setColorFilter(null);
        // The tint switch reruns getTypeOfFile. Codes 0–6 get their colour plus the white filter,
        // while 7 and 8 get goBackColor with no filter. Codes outside 0–8 keep the genericColor
        // and null filter set just above.
        if (!rowItem.isDirectory()) {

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
            }
        }
        // Replaces the ripple background set earlier, so the row ends with a plain white
        // background.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));

        // A new listener on each bind captures this row's rowItem, so the menu acts on the file
        // the holder shows now.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // Lower-cased so the suffix tests ignore case; "Backup.ZIP" matches ".zip".
                String file = rowItem.getDesc().toLowerCase();

                // Directories lose open_with and share, while files lose book, so only directories
                // can be bookmarked from here.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // Only these suffixes make the ex item visible; otherwise it keeps the visibility
                // from the menu resource.
                if (file.endsWith(".zip") || file.endsWith(".jar") || file.endsWith(".apk")
                        || file.endsWith(".rar")
                        || file.endsWith(".tar") || file.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }

                // copy, cut and rename are hidden for every row, whatever the menu resource
                // declares.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);

                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // On API 18 and later, a name ending in .kfm gets decrypt and anything else,
                // directories included, gets encrypt. Below API 18 both keep the menu resource's
                // visibility.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (file.endsWith(".kfm")) {//加密文件有后缀 .kfm
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);

                    }
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Logs path and title for every menu tap, handled or not.
                        Log.d("Filetenla", rowItem.getDesc() + " : " + rowItem.getTitle());
                        // Each handled id returns true to mark the click consumed, and ids not
                        // listed fall through to false. Listener-based actions do nothing when no
                        // listener is registered.
                        switch (menuItem.getItemId()) {
                            case R.id.return_select:
                                return true;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            case R.id.share:
                                // Shares a one-element list built from the row's path.
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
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

                            case R.id.book:
                                // Bookmarks the row by title and path, then shows the toast right
                                // after addBook returns.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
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
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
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
        // Only positions beyond the highest one seen animate. After rows 0–12 are shown, scrolling
        // back up does not animate them again. After notifyData, rows 0–12 of the new list also
        // skip the animation and row 13 is the first to run it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }


    }


    /**
     * Keeps the given list by reference and rebinds every row. lastPosition is left as it was.
     */
    public void notifyData(ArrayList<FileWithDetail> files) {
        this.fileWithDetails = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetListener) {
        this.onItemTagetClickListener = onItemTagetListener;
    }


    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Both callbacks receive the adapter position, not the FileWithDetail, so the caller looks the
     * item up in its own list.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * Called from the lujintiaozhuan menu item with the whole row item.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetail);
    }

    /**
     * Non-static, so its listeners read mOnItemClickListener when the tap happens; a listener set
     * after holders exist still takes effect.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public CircleImageView pictureIcon;
        public View rl;
        public TextView perm;
        public TextView date;
        public TextView txtDesc;
        public ImageView apkIcon;
        public TextView genericText;
        public ImageButton about;
        public ImageView checkImageView;
        public ImageView genericIcon;


        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.firstline);
            pictureIcon = itemView.findViewById(R.id.picture_icon);
            rl = itemView.findViewById(R.id.second);
            perm = itemView.findViewById(R.id.permis);
            date = itemView.findViewById(R.id.date);
            txtDesc = itemView.findViewById(R.id.secondLine);
            apkIcon = itemView.findViewById(R.id.apk_icon);
            genericText = itemView.findViewById(R.id.generictext);
            about = itemView.findViewById(R.id.properties);
            checkImageView = itemView.findViewById(R.id.check_icon);
            genericIcon = itemView.findViewById(R.id.generic_icon);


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
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The long press is consumed even when no listener is set, so it never also
                    // produces a click on release.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }
}
