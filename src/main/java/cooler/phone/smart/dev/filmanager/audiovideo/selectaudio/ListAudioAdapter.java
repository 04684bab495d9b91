/*
 * Shows FileWithDetail entries as rows with title, size, date and an overflow menu, and has a
 * selection mode that shows a check icon on each row. Actions go to three optional listeners. Taps
 * and long presses report the row's adapter position through OnItemClickListener. File operations
 * such as delete, compress or encrypt pass the row's item to OnActionFileListener, and the jump
 * entry passes it to OnItemTagetClickListener. A row slides in when its position is higher than
 * any bound before. setSelectionOpen and notifyData both redraw every row.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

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

public class ListAudioAdapter extends RecyclerView.Adapter<ListAudioAdapter.ViewHolder> {
    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;
    private ListAudioAdapter.OnItemClickListener mOnItemClickListener;
    private OnItemTagetClickListener onItemTagetClickListener;
    /**
     * Highest position animated so far. It starts at -1 so position 0 animates on first bind, and
     * it only grows; nothing here resets it.
     */
    int lastPosition = -1;
    /**
     * When true, every bound row shows its selection image and check icon; change it through
     * setSelectionOpen so all rows are rebound.
     */
    private boolean isSelectionOpen = false;
    private OnActionFileListener onActionListener;

    public ListAudioAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
    }

    @NonNull
    @Override
    public ListAudioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false: layout params come from the
        // RecyclerView, which adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_audio_layout, parent, false);
        return new ListAudioAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListAudioAdapter.ViewHolder holder, int position) {
        final FileWithDetail rowItem = fileWithDetails.get(position);
        // Both visibility states are set on every bind because a recycled holder keeps whatever
        // its previous row left.
        if(isSelectionOpen){
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        }else{
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }


        // The check image follows the item's own selected flag, so selection lives in the data and
        // survives recycling.
        if(rowItem.isSelected()){
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        }else{
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        holder.txtTitle.setText(rowItem.getTitle());
        // Generic text and permissions are blanked on each bind so a recycled row shows no stale
        // text.
        holder.genericText.setText("");
        holder.checkImageView.setVisibility(View.VISIBLE);
        holder.rl.setSelected(true);
        holder.perm.setText("");
        holder.date.setText(rowItem.getFormattedDate() + "");
        holder.txtDesc.setText(rowItem.getSize());
        holder.rl.setBackgroundColor(Utils.getColor(context, R.color.item_background));
        // A fresh listener is attached on every bind and captures this row's item, so the menu
        // acts on the item bound now, not the one the holder showed before.
        holder.about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.about);
                popupMenu.inflate(R.menu.item_extras);
                // getDesc() is used as the file path here and below; lower-casing it makes the
                // suffix tests ignore case, e.g. SONG.ZIP still shows the extract entry.
                final String extension = rowItem.getDesc().toLowerCase();
                // Directories lose open-with and share, and files lose the bookmark entry, so
                // bookmarking is only offered for directories.
                if (rowItem.isDirectory()) {
                    popupMenu.getMenu().findItem(R.id.open_with).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.share).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.book).setVisible(false);
                }
                // Each test checks the end of the whole path; a.tar.gz needs its own test because
                // it ends in .gz, not .tar.
                if (extension.endsWith(".zip") || extension.endsWith(".jar") || extension.endsWith(".apk") || extension.endsWith(".rar") || extension.endsWith(".tar") || extension.endsWith(".tar.gz")) {
                    popupMenu.getMenu().findItem(R.id.ex).setVisible(true);
                }
                // Copy, cut, rename and the jump entry are hidden for every row, whatever the item
                // type.
                popupMenu.getMenu().findItem(R.id.copy).setVisible(false);
                popupMenu.getMenu().findItem(R.id.cut).setVisible(false);
                popupMenu.getMenu().findItem(R.id.rename).setVisible(false);
                popupMenu.getMenu().findItem(R.id.lujintiaozhuan).setVisible(false);
                // On API 18 and above, a .kfm suffix shows decrypt and any other suffix shows
                // encrypt; on lower APIs this code turns neither on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (extension.endsWith(".kfm"))
                        popupMenu.getMenu().findItem(R.id.decrypt).setVisible(true);
                    else
                        popupMenu.getMenu().findItem(R.id.encrypt).setVisible(true);
                }

                // Cases returning true consume the click. open_with, open_with1 and share break
                // out of the switch and reach the final return true, which does the same. Unknown
                // ids return false.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.about:
                                GeneralDialogCreation.showPropertiesDialogWithPermissions(rowItem, rowItem.getPermissions(), context, false);
                                return true;
                            case R.id.book:
                                // The bookmark stores the row's title and its path string.
                                DataUtils.getInstance().addBook(new Bookmark(rowItem.getTitle(), rowItem.getDesc()));
                                Toast.makeText(context, context.getResources().getString(R.string.bookmarksadded), Toast.LENGTH_LONG).show();
                                return true;
                            case R.id.copy:
                                // With no action listener set, copy and the other delegated
                                // entries still consume the click and do nothing.
                                if(onActionListener != null) {
                                    onActionListener.setItemCopyListener(rowItem);
                                }
                                return true;
                            case R.id.cut:
                                if(onActionListener != null) {
                                    onActionListener.setItemCutListener(rowItem);
                                }
                                return true;
                            case R.id.open_with:
                                File shareFile = new File(rowItem.getDesc());
                                FileUtils.openWith(shareFile, context);
                                break;
                            case R.id.open_with1:
                                File shareFile1 = new File(rowItem.getDesc());
                                FileUtils.openFile(shareFile1, context);
                                break;
                            case R.id.share:
                                ArrayList<File> arrayList = new ArrayList<>();
                                arrayList.add(new File(rowItem.getDesc()));
                                FileUtils.shareFiles(arrayList, context);
                                break;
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
                            case R.id.ex:
                                if (onActionListener != null) {
                                    onActionListener.setOnExtractListener(rowItem);
                                }
                                return true;
                            // Consumes the click with no other effect.
                            case R.id.return_select:
                                return true;
                            case R.id.lujintiaozhuan:
                                if (onItemTagetClickListener != null) {
                                    onItemTagetClickListener.setItemTagetListener(rowItem);
                                }
                                return true;
                            default:
                                return false;
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        // Because lastPosition only grows, a position plays the animation only when it is higher
        // than any bound before: bind 0 to 7, scroll back, and row 3 stays still.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            holder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Swaps the list reference and rebinds every row; lastPosition is kept, so rows at positions
     * already seen do not animate for the new data.
     */
    public void notifyData(ArrayList<FileWithDetail> fileWithDetails) {
        this.fileWithDetails = fileWithDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return fileWithDetails == null ? 0 : fileWithDetails.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public View rl;

        public TextView perm;
        public TextView date;
        public TextView txtDesc;

        public TextView genericText;
        public ImageButton about;
        public ImageView checkImageView, imgSelected, chkImgSelection;


        public ViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.firstline);
            rl = view.findViewById(R.id.second);
            perm = (TextView) view.findViewById(R.id.permis);
            date = (TextView) view.findViewById(R.id.date);
            txtDesc = (TextView) view.findViewById(R.id.secondLine);
            genericText = (TextView) view.findViewById(R.id.generictext);
            about = (ImageButton) view.findViewById(R.id.properties);
            checkImageView = (ImageView) view.findViewById(R.id.check_icon);
            // itemView is the view passed to super, so these lookups search the same row as the
            // ones above.
            imgSelected = (ImageView) itemView.findViewById(R.id.imgSelected);
            chkImgSelection = (ImageView) itemView.findViewById(R.id.imgSelectionCheck);
            // All three handlers read getAdapterPosition() when the gesture happens and skip
            // NO_POSITION, which is reported while the row is being removed or the data is being
            // refreshed.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });

            // Tapping the selection image reports the same plain click as tapping the row, so the
            // listener cannot tell the two apart.
            imgSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            // Returning true consumes the long press even with no listener set, so no plain click
            // follows it.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    return true;
                }
            });
        }
    }
    /**
     * Redraws every row so the selection icons appear or vanish together; the items' selected
     * flags are left as they are.
     */
    public void setSelectionOpen(boolean selectionOpen) {
        isSelectionOpen = selectionOpen;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }
    public void setOnItemClickListener(ListAudioAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemTagetListener(OnItemTagetClickListener onItemTagetClickListener) {
        this.onItemTagetClickListener = onItemTagetClickListener;
    }

    public void setOnActionListener(OnActionFileListener onActionListener){
        this.onActionListener= onActionListener;
    }

    /**
     * Positions are adapter positions at the moment of the gesture; the receiver maps them to
     * items itself.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);
        void setItemLongClickListener(int position);
    }

    /**
     * Receives the row's item when the jump menu entry is chosen.
     */
    public interface OnItemTagetClickListener {
        void setItemTagetListener(FileWithDetail fileWithDetails);
    }
}
