/*
 * Shows a list of FileWithDetail entries as grid cells in a RecyclerView. onBindViewHolder
 * classifies each entry with Icons.getTypeOfFile into a local display mode, picks a thumbnail or a
 * generic icon, then tints the icon and its rounded background using colours the constructor
 * resolves once. Each cell's overflow button opens a popup menu whose items are shown or hidden by
 * path suffix, directory status and API level. Most menu choices are forwarded to the
 * OnActionFileListener set through setOnActionListener. Taps and long taps on a cell go by adapter
 * position to the OnItemClickListener, and both listeners are optional.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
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

public class ListRootFileTypeGridAdapter extends RecyclerView.Adapter<ListRootFileTypeGridAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;
    /**
     * Highest position bound so far; starting at -1 lets position 0 animate on its first bind, and
     * positions at or below it bind without the entry animation.
     */
    int lastPosition = -1;
    private OnItemClickListener mOnItemClickListener;
    private OnActionFileListener onActionListener;
    /**
     * Resolved once in the constructor, so each bind only reads ints instead of looking up colour
     * resources.
     */
    private int goBackColor,primaryPink,audioColor,textColor,codeColor,videoColor,genericColor,pdfColor,archiveColor,whiteColor;

    /**
     * Receiver for taps on whole cells; it gets the adapter position rather than the item, so the
     * caller looks the entry up in its own list.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    /**
     * Keeps the list reference as given, so later changes the caller makes to that list appear
     * after a notify call.
     */
    public ListRootFileTypeGridAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails){
        this.context = context;
        this.fileWithDetails = fileWithDetails;
        goBackColor = Utils.getColor(context, R.color.goback_item);
        primaryPink = Utils.getColor(context, R.color.primary_pink);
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
        // attachToRoot is false because RecyclerView adds the cell to its parent itself; passing
        // the parent still lets the layout's own layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_file_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        final FileWithDetail rowItem = fileWithDetails.get(i);
        // The mode chooses how the icon area is drawn: 0 and 2 load a thumbnail from the file path
        // through ImageLoader, 1 asks FileUtils for a bitmap, 3 and -1 keep the generic icon, and
        // 4 shows a lock image.
        int mode = -1;
        switch(Icons.getTypeOfFile(rowItem.getDesc())){
            // video
            case 0:
                mode = 2;
                break;
            case 6:
                mode = 3;
                break;
            case 7:
                mode = 1;
                break;
            case 8:
                mode = 0;
                break;
            case 9:
                // Type 9 maps to the lock mode only for files; a directory of that type keeps mode
                // -1 and its generic icon.
                if(!rowItem.isDirectory()) {
                    mode = 4;
                }
                else {
                    // directory
                    mode = -1;
                }
                break;
            default:
                mode = -1;
        }
        // These defaults reset every recycled cell before the mode switch, so a holder reused from
        // a thumbnail row does not keep its old visibility.
        viewHolder.txtTitle.setText(rowItem.getTitle());
        viewHolder.genericIcon.setImageDrawable(rowItem.getIcon());
        viewHolder.genericIcon.setVisibility(View.VISIBLE);
        viewHolder.iconThumb.setVisibility(View.INVISIBLE);
        viewHolder.checkIconGrid.setVisibility(View.INVISIBLE);
        switch (mode) {
            case 0:
                viewHolder.genericIcon.setVisibility(View.GONE);
                viewHolder.iconThumb.setVisibility(View.VISIBLE);
                viewHolder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_image_grid));
                // getDesc holds the file path here, and it is turned into a file URI string, the
                // form ImageLoader takes for local files.
                File imageFile = new File(rowItem.getDesc());
                Uri imageUri = Uri.fromFile(imageFile);
                // Asks for the image at about 100 by 100 pixels, which keeps thumbnail bitmaps
                // small.
                ImageSize imageSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(imageUri.toString(), viewHolder.iconThumb, imageSize);
                break;
            case 1:
                viewHolder.genericIcon.setVisibility(View.GONE);
                viewHolder.iconThumb.setVisibility(View.VISIBLE);
                viewHolder.iconThumb.setImageBitmap(FileUtils.getAppDrawable(rowItem.getDesc(), context));
                break;
            case 2:
                viewHolder.genericIcon.setVisibility(View.GONE);
                viewHolder.iconThumb.setVisibility(View.VISIBLE);
                viewHolder.iconThumb.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_doc_video_dark));
                File videoFile = new File(rowItem.getDesc());
                Uri uri = Uri.fromFile(videoFile);
                ImageSize targetSize = new ImageSize(100, 100);
                ImageLoader.getInstance().displayImage(uri.toString(), viewHolder.iconThumb, targetSize);
                break;
            case 3:
                String extension=null;
                // Directories never look up an extension, so for them it stays null and the
                // visible branch below is taken.
                if(!rowItem.isDirectory()) extension = MimeTypes.getExtension(rowItem.getTitle());
                if(extension==null||extension.trim().length()==0){
                    viewHolder.genericIcon.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolder.genericIcon.setImageDrawable(null);
                }
                viewHolder.genericIcon.setVisibility(View.VISIBLE);
                viewHolder.iconThumb.setVisibility(View.GONE);
                break;
            case 4:
                // The lock bitmap is decoded from resources again on every bind of such a cell.
                BitmapDrawable lockDrawable=new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.ic_file_lock_white_36dp));
                viewHolder.genericIcon.setVisibility(View.VISIBLE);
                viewHolder.iconThumb.setVisibility(View.GONE);
                viewHolder.genericIcon.setImageDrawable(lockDrawable);
                break;
            // Mode -1 lands here: the generic icon alone is shown.
            default:
                viewHolder.iconThumb.setVisibility(View.GONE);
                viewHolder.genericIcon.setVisibility(View.VISIBLE);
        }
        viewHolder.rl.setBackgroundResource(R.drawable.safr_ripple_white);
        viewHolder.rl.setSelected(false);

        viewHolder.checkIconGrid.setVisibility(View.GONE);
        // Every mode without a thumbnail forces the generic icon visible and tints its background
        // with goBackColor. The type switch further down repaints that background white for
        // directories and for file types 0 through 8, so goBackColor stays only on files whose
        // type matches none of those cases. The cast requires the icon's background to be a
        // GradientDrawable, or binding throws ClassCastException.
        if (mode != 0 && mode != 1 && mode != 2) {
            viewHolder.iconThumb.setVisibility(View.GONE);
            viewHolder.genericIcon.setVisibility(View.VISIBLE);
            GradientDrawable shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
            shape.setColor(goBackColor);
        }
        viewHolder.rl.setSelected(true);
        // The permission and description lines stay empty in grid cells; clearing them stops text
        // from a recycled cell carrying over.
        viewHolder.perm.setText("");
        viewHolder.txtDesc.setText("");
        viewHolder.txtTitle.setText(rowItem.getTitle());
        // This resets the generic icon's drawable after the mode switch, so the cleared drawable
        // of mode 3 is overwritten here (the grid has no extension label); mode 4 keeps its lock.
        if (mode != 4)
            viewHolder.genericIcon.setImageDrawable(rowItem.getIcon());
        // Files show their size in the date field and a tint chosen by type, while directories
        // show their formatted date with a primaryPink filter on a white background.
        if(!rowItem.isDirectory())
        {
            viewHolder.date.setText(rowItem.getSize());
            // apply colour filters dynamically
            switch (Icons.getTypeOfFile(rowItem.getDesc())){

                // Types 0 to 6 pair a white background with a type colour filter, and 7 and 8 keep
                // the white background but clear the filter. Every branch sets or clears the
                // filter, because a recycled cell would otherwise keep the tint of its previous
                // item.
                case 0:
                    GradientDrawable shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(videoColor);
                    break;
                case 1:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(audioColor);
                    break;
                case 2:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(pdfColor);
                    break;
                case 3:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(codeColor);
                    break;
                case 4:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(textColor);
                    break;
                case 5:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(archiveColor);
                    break;
                case 6:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(genericColor);
                    break;
                case 7:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(null);
                    break;
                case 8:
                    shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
                    shape.setColor(whiteColor);
                    viewHolder.genericIcon.setColorFilter(null);
                    break;
                // Unmatched types only clear the filter, leaving the background colour set earlier
                // in this bind.
                default:
                    viewHolder.genericIcon.setColorFilter(null);
            }

        }
        else
        {
            // Concatenating with an empty string turns the date into text whatever type
            // getFormattedDate returns.
            viewHolder.date.setText(""+rowItem.getFormattedDate());
            GradientDrawable shape = (GradientDrawable) viewHolder.genericIcon.getBackground();
            shape.setColor(whiteColor);
            viewHolder.genericIcon.setColorFilter(primaryPink);
        }
        viewHolder.rl.setBackgroundColor(Utils.getColor(context, R.color.white));
        // The listener is replaced on every bind and captures this bind's rowItem, so a recycled
        // cell's menu acts on its current entry.
        viewHolder.about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final android.support.v7.widget.PopupMenu menu = new android.support.v7.widget.PopupMenu(context, viewHolder.about);
                menu.inflate(R.menu.item_extras);
                // Lowercased once so the suffix tests ignore case; for example Backup.ZIP still
                // shows the extract item.
                String path = rowItem.getDesc().toLowerCase();
                // Directories lose the open-with and share items, and files lose the bookmark
                // item.
                if (rowItem.isDirectory()) {
                    menu.getMenu().findItem(R.id.open_with).setVisible(false);
                    menu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    menu.getMenu().findItem(R.id.book).setVisible(false);
                }
                if (path.endsWith(".zip") ||
                        path.endsWith(".jar") ||
                        path.endsWith(".apk") ||
                        path.endsWith(".rar") ||
                        path.endsWith(".tar") ||
                        path.endsWith(".tar.gz")
                        ) {
                    menu.getMenu().findItem(R.id.ex).setVisible(true);
                }

                menu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // Encrypt and decrypt are turned visible only on API 18 (Jelly Bean MR2) and
                // above, and never together: a path ending in .kfm gets decrypt, and any other
                // path gets encrypt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (path.endsWith(".kfm")) {
                        menu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    } else {
                        menu.getMenu().findItem(R.id.encrypt).setVisible(true);
                    }
                }
                // Returning true marks a choice as handled, and ids not listed return false.
                menu.setOnMenuItemClickListener(new android.support.v7.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.lujintiaozhuan:
                                return true;
                            case R.id.delete:
                                // Delete, rename, cut, copy, extract, compress, encrypt and
                                // decrypt are all handed to onActionListener with this row's
                                // entry, and do nothing while no listener is set.
                                if (onActionListener != null)
                                    onActionListener.setOnDeleteListener(rowItem);
                                return true;
                            case R.id.rename:
                                if (onActionListener != null)
                                    onActionListener.setOnRenameListener(rowItem);
                                return true;
                            // The properties dialog is built here directly from the entry and its
                            // permissions, without going through the listener.
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem,
                                        rowItem.getPermissions(), context, false);
                                return true;
                            // The bookmark stores the title and path in the DataUtils singleton,
                            // and a long toast confirms it.
                            case R.id.book:
                                Bookmark bookmark = new Bookmark(rowItem.getTitle(), rowItem.getDesc());
                                DataUtils.getInstance().addBook(bookmark);
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            // Open-with and open call FileUtils directly with a File built from
                            // the path.
                            case R.id.open_with:
                                FileUtils.openWith(new File(rowItem.getDesc()), context);
                                break;
                            case R.id.decrypt:
                                if (onActionListener != null) onActionListener.setOnDeccryptListener(rowItem);
                                return true;
                            case R.id.encrypt:
                                if (onActionListener != null) onActionListener.setOnEncryptListener(rowItem);
                                return true;
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            case R.id.open_with1:
                                FileUtils.openFile(new File(rowItem.getDesc()), context);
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
                            case R.id.share:
                                ArrayList<File> allfilesshare = new ArrayList<>();
                                allfilesshare.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(allfilesshare, context);
                            case R.id.return_select:
                                return true;
                            case R.id.compress:
                                if(onActionListener != null) {
                                    onActionListener.setOnCompressListener(rowItem);
                                }
                                return true;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                menu.show();
            }


        });
        // The entry animation runs only when a position beyond lastPosition is bound. After
        // binding 0 to 5, scrolling back to 3 shows no animation, while binding 6 animates and
        // sets lastPosition to 6. notifyData leaves lastPosition alone, so a refreshed list
        // animates only past the old highest position.
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            viewHolder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }

    /**
     * Swaps in the given list by reference and redraws every cell.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails){
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and announces one insertion at the new last index; with 4 items
     * before, the new one is inserted at 4. The current list must be non-null here.
     */
    public void addItem(FileWithDetail file){
        fileWithDetails.add(file);
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before any data is set.
        return fileWithDetails==null?0:fileWithDetails.size();
    }

    /**
     * Looks up every child view once per inflated cell, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView genericIcon, iconThumb,checkIconGrid;
        public View rl;
        public TextView txtTitle,txtDesc,perm,date;
        public ImageButton about;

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

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press even when no listener is set, so a
                    // plain click does not also fire.
                    return true;
                }
            });
        }
    }



    /**
     * Optional; passing null turns off the cell tap callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the menu actions; until it is set, the delegated actions are ignored.
     */
    public void setOnActionListener(OnActionFileListener onActionListener) {
        this.onActionListener = onActionListener;
    }

}
