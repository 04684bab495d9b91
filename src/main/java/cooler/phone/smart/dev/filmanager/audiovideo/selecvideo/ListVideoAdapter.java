/*
 * Recycler adapter that lists video files (FileWithDetail rows) with a Glide thumbnail, title,
 * date and size, plus an optional selection checkbox per row. Row taps, taps on the selection icon
 * and long taps report the adapter position to OnItemClickListener. Each row's overflow button
 * opens a PopupMenu whose entries call FileUtils, DataUtils, dialogs or the OnActionFileListener
 * with the row's FileWithDetail. Selection mode is adapter-wide state flipped by setSelectionOpen,
 * which rebinds all rows, while each row's checked state is read from the item itself. Rows slide
 * in the first time a new, higher index is bound.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.content.Context;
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
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.filmanager.view.GeneralDialogCreation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class ListVideoAdapter extends RecyclerView.Adapter<ListVideoAdapter.ViewHolder> {


    /**
     * Highest index that has played the entry animation; starting at -1 lets row 0 animate.
     * notifyData does not reset it, so after a list swap only indices past the old maximum
     * animate.
     */
    int lastPosition = -1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    private OnActionFileListener onActionListener;
    private Context context;
    /**
     * Adapter-wide flag: when true, every row shows its selection views.
     */
    private boolean isSelectionOpen = false;
    /**
     * Rows in display order; may be null, which shows an empty list.
     */
    private ArrayList<FileWithDetail> fileWithDetails;

    public ListVideoAdapter(@NonNull Context context,ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params, and the RecyclerView attaches it itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int i) {
        final FileWithDetail rowItem = fileWithDetails.get(i);
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's state.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }
        // The check image is chosen from the item on every bind, even while hidden, so opening
        // selection mode shows correct marks without touching the items.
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
        RequestOptions myOptions = new RequestOptions()
                .override(160, 160);
        // getDesc holds the file path, and it is used that way here and throughout the menu
        // actions.
        Uri imageUriVideo = Uri.fromFile(new File(rowItem.getDesc()));
        // Glide decodes at most 160 by 160 and first shows a preview at a tenth of that size while
        // the full frame loads.
        Glide.with(context).setDefaultRequestOptions(myOptions).load(imageUriVideo)
                .thumbnail(0.1f).into(holder.pictureIcon);
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        // Concatenating with an empty string turns the date into text whatever its type.
        holder.date.setText(rowItem.getFormattedDate() + "");
        holder.txtDesc.setText(rowItem.getSize());
        // Background and selected state are reset on each bind so recycled rows look the same.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // Lower-cased once so the extension checks below ignore case; for example,
                // MOVIE.ZIP matches .zip.
                String s = rowItem.getDesc().toLowerCase();
                // Directories lose the open-with and share entries, and files lose the bookmark
                // entry.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // Archive extensions reveal the extract entry. It is only ever made visible here,
                // never hidden, so its default comes from the menu resource.
                if (s.endsWith(".zip") || s.endsWith(".jar") || s.endsWith(".apk") || s.endsWith(".rar") || s.endsWith(".tar") || s.endsWith
                        (".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // These four entries are always hidden in this menu, so their cases in the switch
                // below are not reached through it.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // Encryption entries appear only on API 18 and later: a .kfm file gets decrypt,
                // and anything else gets encrypt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (s.endsWith(".kfm")) {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }


                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks the click handled; unknown ids fall to default and
                        // return false, so the click is reported as not handled.
                        switch (item.getItemId()) {
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem,
                                        rowItem.getPermissions(), context, false);
                                break;
                            case R.id.book:
                                // Bookmarks the row under its title and path, then confirms with a
                                // long toast.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(),rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                break;
                            case R.id.compress:
                                // Each action callback below is dropped silently when no
                                // OnActionFileListener has been set.
                                if (onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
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
                            case R.id.decrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeccryptListener(rowItem);
                                }
                                break;
                            // Consumes the click without doing anything.
                            case R.id.return_select:
                                break;
                            case R.id.delete:
                                if (onActionListener != null) {
                                    onActionListener.setOnDeleteListener(rowItem);
                                }
                                break;
                            case R.id.encrypt:
                                if (onActionListener != null) {
                                    onActionListener.setOnEncryptListener(rowItem);
                                }
                                break;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                break;
                            // open_with goes through FileUtils.openWith and open_with1 through
                            // FileUtils.openFile, both on a File built from the row path.
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.rename:
                                if (onActionListener != null) {
                                    onActionListener.setOnRenameListener(rowItem);
                                }
                                break;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                break;
                            case R.id.share:
                                // Sharing always sends a one-element list holding this row's file.
                                ArrayList<File> f = new ArrayList<>();
                                f.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(f, context);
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
        // Only an index above every index bound before animates. After binding 0 to 7, scrolling
        // back to 3 plays nothing, while binding 8 plays the animation and raises lastPosition to
        // 8.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }

    /**
     * Replaces the list reference and rebinds every row; null is accepted because getItemCount
     * then reports 0.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null-safe, so the adapter may be created or refreshed with no list.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, perm, date, genericText, txtDesc;
        public CircleImageView pictureIcon;
        public View rl;
        public ImageView apkIcon, genericIcon, checkImageView, imgSelected, chkImgSelection;
        public ImageButton about;

        public ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.firstline);
            pictureIcon = itemView.findViewById(R.id.picture_icon);
            rl = itemView.findViewById(R.id.second);

            perm = itemView.findViewById(R.id.permis);
            date = itemView.findViewById(R.id.date);

            txtDesc = itemView.findViewById(R.id.secondLine);
            apkIcon = (ImageView) itemView.findViewById(R.id.apk_icon);
            genericText = (TextView) itemView.findViewById(R.id.generictext);
            about = itemView.findViewById(R.id.properties);
            checkImageView = itemView.findViewById(R.id.check_icon);
            genericIcon = itemView.findViewById(R.id.generic_icon);

            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);

            // Tapping the row and tapping the selection icon report the same position through
            // setItemClickListener, so the listener cannot tell them apart.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read at click time so it reflects moves made since
                        // binding.
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            // Returning true consumes the long press so it is not followed by a normal click.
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
     * Flipping the mode rebinds every row so all selection views appear or disappear together.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }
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
     * Both callbacks receive an adapter position rather than the FileWithDetail.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    public interface OnItemTagetClickListener {
        /**
         * Receives the row whose lujintiaozhuan menu entry was chosen.
         */
        void setItemTagetListener(FileWithDetail rowItem);
    }
}
