/*
 * Binds a list of FileWithDetail entries to grid cells in a RecyclerView. For each entry it picks
 * a loaded thumbnail, an app bitmap, a lock icon or a tinted generic icon from the type that
 * Icons.getTypeOfFile reports for the entry's path. Each cell's properties button opens a popup
 * menu whose visible items depend on whether the entry is a directory and on its path suffix.
 * Chosen items either act directly or are handed to the action or target listener. Taps and long
 * taps go to OnItemClickListener by adapter position.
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

import java.io.File;
import java.util.ArrayList;

public class ListFileTypeGridAdapter extends RecyclerView.Adapter<ListFileTypeGridAdapter.ViewHolder> {
    /**
     * Highest position animated so far. Only rows beyond it get the entry animation, so scrolling
     * back up shows no animation. notifyData does not reset it, so a new list only animates rows
     * past the old maximum.
     */
    int lastPosition = -1;
    private Context context;
    /**
     * Held by reference, not copied; changes the caller makes to this list show up only after a
     * notify call.
     */
    private ArrayList<FileWithDetail> fileWithDetails;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Resolved once in the constructor, so binding a row never looks up a colour resource.
     */
    private int goBackColor,videoColor,audioColor,pdfColor,
            codeColor,textColor,archiveColor,genericColor,whiteColor;
    /**
     * Receives the entry chosen through the lujintiaozhuan menu item; when null, that item does
     * nothing.
     */
    private OnItemTagetClickListener onItemTagetClickListener;

    /**
     * Receives the extract, encrypt, decrypt, copy, cut, rename, delete and compress requests;
     * when null, those menu items are consumed but do nothing.
     */
    private OnActionFileListener onActionListener;



    public ListFileTypeGridAdapter(@NonNull Context ctx, ArrayList<FileWithDetail> fileWithDetails) {
        context = ctx;
        this.fileWithDetails = fileWithDetails;
        goBackColor=Utils.getColor(ctx,R.color.goback_item);
        videoColor=Utils.getColor(ctx,R.color.video_item);
        audioColor=Utils.getColor(ctx,R.color.audio_item);
         pdfColor=Utils.getColor(ctx,R.color.pdf_item);
        codeColor=Utils.getColor(ctx,R.color.code_item);
        textColor=Utils.getColor(ctx,R.color.text_item);
        archiveColor=Utils.getColor(ctx,R.color.archive_item);
         genericColor=Utils.getColor(ctx,R.color.generic_item);
         whiteColor=Utils.getColor(ctx,R.color.vectors_white);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_file_layout, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Map the file type to the kind of icon shown below
        int type;
        // getDesc is treated as the file path throughout. For example, type 8 becomes kind 0
        // (thumbnail), 7 becomes kind 1 (app bitmap), 0 becomes kind 2 (thumbnail), and 6 becomes
        // kind 3. Type 9 becomes kind 4 (lock icon) for a file but -1 for a directory. Any other
        // type becomes -1, which keeps the entry's own icon.
        switch (Icons.getTypeOfFile(rowItem.getDesc())) {
            case 8:
                type = 0;
                break;
            case 7:
                type = 1;
                break;
            case 0:
                type = 2;
                break;
            case 6:
                type = 3;
                break;
            case 9:
                if (rowItem.isDirectory())
                    type = -1;
                else
                    type = 4;
                break;
            default:
                type = -1;
                break;
        }
        holder.txtTitle.setText(rowItem.getTitle());
        // Each bind resets both image views and the check mark, so a recycled cell keeps nothing
        // from the row it showed before.
        holder.genericIcon.setImageDrawable(rowItem.getIcon());
        holder.genericIcon.setVisibility(View.VISIBLE);
        holder.iconThumb.setVisibility(View.INVISIBLE);
        holder.checkIconGrid.setVisibility(View.INVISIBLE);
        switch (type) {
            case 0:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // The placeholder is set before the asynchronous load starts, so the cell shows it
                // until the decoded image arrives.
                holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_grid));
                Uri uri = Uri.fromFile(new File(rowItem.getDesc()));
                // Target size passed to ImageLoader, so it can decode a scaled-down bitmap instead
                // of the full image.
                ImageSize imageSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), holder.iconThumb, imageSize);
                break;
            case 1:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                // getAppDrawable returns a Bitmap built from the file at the entry's path.
                holder.iconThumb.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2:
                holder.genericIcon.setVisibility(View.GONE);
                holder.iconThumb.setVisibility(View.VISIBLE);
                holder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
                Uri videoUri = Uri.fromFile(new File(rowItem.getDesc()));
                ImageSize videoSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(videoUri.toString(), holder.iconThumb, videoSize);
                break;
            case 3:
                // Directories never get an extension looked up, so for them ext stays null and the
                // icon is left in place.
                String ext = null;
                if (!rowItem.isDirectory())
                    ext = MimeTypes.getExtension(rowItem.getTitle());
                if (ext == null || ext.trim().length() == 0)
                    holder.genericIcon.setVisibility(View.VISIBLE);
                else
                    holder.genericIcon.setImageDrawable(null);
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                break;
            case 4:
                // The lock bitmap is decoded from resources on every bind of a kind 4 row.
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_file_lock_white_36dp));
                holder.genericIcon.setVisibility(View.VISIBLE);
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setImageDrawable(drawable);
                break;
            default:
                holder.iconThumb.setVisibility(View.GONE);
                holder.genericIcon.setVisibility(View.VISIBLE);
                break;
        }



        holder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        holder.rl.setSelected(false);
        holder.checkIconGrid.setVisibility(View.GONE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        // String concatenation turns the value into text even when it is null.
        holder.date.setText("" + rowItem.getFormattedDate());
        holder.txtDesc.setText("");
        holder.txtTitle.setText(rowItem.getTitle());

        // This sets the entry's own icon again, after the type-specific handling above; the lock
        // icon of kind 4 stays.
        if (type != 4)
            holder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Tinting applies only to non-directories. Directories and types with no case get the
        // layout's own background colour and no filter, whatever the recycled view had.
        ((GradientDrawable)holder.genericIcon.getBackground()).setColor(genericColor);
        holder.genericIcon.setColorFilter(null);
        if (!rowItem.isDirectory()) {
            // Every file type from 0 through 8 gets a white icon background. Types 7 and 8 get no
            // tint; 0 gets video, 1 audio, 2 pdf, 3 code, 4 text, 5 archive, and 6 the generic
            // colour. Example: a type 1 file gets a white background with the audio tint. Type 9
            // and any other value fall through and keep the genericColor background set just
            // above.
            switch (Icons.getTypeOfFile(rowItem.getDesc())) {
                case 0:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(videoColor);
                    break;
                case 1:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(audioColor);
                    break;
                case 7:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                case 2:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(pdfColor);
                    break;
                case 8:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(null);
                    break;
                case 3:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(codeColor);
                    break;
                case 4:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(textColor);
                    break;
                case 5:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(archiveColor);
                    break;
                case 6:
                    ((GradientDrawable)holder.genericIcon.getBackground()).setColor(whiteColor);
                    holder.genericIcon.setColorFilter(genericColor);
                    break;
                default:
                    break;

            }

        }

        // This colour replaces the ripple background resource set earlier, so the row ends up with
        // a plain white background.
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));
        // The popup is built again on every click, so its items always reflect the entry bound at
        // that moment.
        holder.about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // The path is lower-cased so the suffix checks below match regardless of letter
                // case.
                String lowerCase = rowItem.getDesc().toLowerCase();
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }

                // ".tar.gz" needs its own check because such a name does not end with ".tar". The
                // extract item is shown only for these suffixes.
                if (lowerCase.endsWith(".zip") || lowerCase.endsWith(".jar") || lowerCase.endsWith(".apk") || lowerCase.endsWith(".rar") || lowerCase.endsWith(".tar") || lowerCase.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // Copy, cut and rename are hidden for every entry, so their handlers below are
                // reachable only if this changes.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(true);
                // On API 18 and later, a ".kfm" path offers decrypt and any other path offers
                // encrypt. On older devices this code makes neither visible.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (lowerCase.endsWith(".kfm"))  {
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Each listed id returns true and so consumes the click, even when its
                        // listener is null. Only ids not listed here return false.
                        switch (menuItem.getItemId()) {
                            case R.id.about:
                            // Passing false as the last argument is the only form used in this
                            // adapter.
                            GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                            break;
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.ex:
                                if (onActionListener != null)
                                    onActionListener.setOnExtractListener(rowItem);
                                break;
                            case R.id.decrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnDeccryptListener(rowItem);
                                break;
                            case R.id.encrypt:
                                if (onActionListener != null)
                                    onActionListener.setOnEncryptListener(rowItem);
                                break;
                            case R.id.copy:
                                if (onActionListener != null)
                                    onActionListener.setItemCopyListener(rowItem);
                                break;
                            case R.id.cut:
                                if (onActionListener != null)
                                    onActionListener.setItemCutListener(rowItem);
                                break;
                            case R.id.rename:
                                if (onActionListener != null)
                                    onActionListener.setOnRenameListener(rowItem);
                                break;
                            case R.id.delete:
                                if (onActionListener != null)
                                    onActionListener.setOnDeleteListener(rowItem);
                                break;
                            case R.id.share:
                                ArrayList<File> files = new ArrayList<>();
                                files.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(files, context);
                                break;
                            case R.id.compress:
                                if (onActionListener != null)
                                    onActionListener.setOnCompressListener(rowItem);
                                break;
                            case R.id.book:
                                // The bookmark stores the entry's title and path. The toast
                                // confirms the add without checking whether that bookmark already
                                // existed.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                break;
                            case R.id.lujintiaozhuan:
                                if(onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                break;
                            // Consumed without any action.
                            case R.id.return_select:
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
        // Because positions at or below lastPosition are skipped, each position animates at most
        // once until lastPosition is lowered.
        if (position > lastPosition) {

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition=position;
        }


    }

    /**
     * Replaces the list reference and redraws every row; null is allowed because getItemCount
     * treats it as empty.
     */
    public void notifyData(ArrayList<FileWithDetail> myList) {
        this.fileWithDetails = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    /**
     * The click handlers read this field at click time, so a listener set after binding still
     * takes effect.
     */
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
     * Both callbacks receive the adapter position, not the entry, so the receiver must index the
     * same list this adapter holds.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int pos);
        void setItemLongClickListener(int pos);
    }

    /**
     * Called with the entry itself when the lujintiaozhuan menu item is chosen.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail rowItem);
    }


    /**
     * Non-static inner class, so its click handlers can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconThumb;
        public TextView txtDesc;
        public ImageButton about;
        public TextView txtTitle;
        public ImageView checkIconGrid;
        public ImageView genericIcon;
        public View rl;
        public TextView perm,date;

        /**
         * Views are looked up once per holder and reused for every row it binds. Click handlers
         * are attached here rather than in onBindViewHolder, so they are not recreated on each
         * bind.
         */
        public ViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.firstline);
            iconThumb = (ImageView) v.findViewById(R.id.icon_thumb);
            rl = v.findViewById(R.id.second);
            perm = (TextView) v.findViewById(R.id.permis);
            date = (TextView) v.findViewById(R.id.date);
            txtDesc = (TextView) v.findViewById(R.id.secondLine);
            about = (ImageButton) v.findViewById(R.id.properties);
            checkIconGrid = (ImageView) v.findViewById(R.id.check_icon_grid);
            genericIcon = (ImageView) v.findViewById(R.id.generic_icon);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION (-1) while a layout is pending;
                    // such a tap is left out.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Same position guard as the tap handler above.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returns true even with no listener, so a long press never also fires the
                    // normal click.
                    return true;
                }
            });
        }
    }
}
