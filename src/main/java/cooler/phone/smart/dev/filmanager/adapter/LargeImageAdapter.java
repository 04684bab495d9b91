/*
 * Shows a list of photos as a grid of square tiles, each with a thumbnail loaded by Glide and its
 * size in megabytes. The constructor reads the screen width and the isTablet resource once. Each
 * bind uses them to size the tile: a third of the width on tablets, half of it otherwise. While
 * selection mode is on, every tile shows an overlay and a check image that follows the Photo's
 * selected flag. Taps and long presses on the picture pass the tile's adapter position to the
 * registered OnItemClickListener.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.Photo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LargeImageAdapter extends RecyclerView.Adapter<LargeImageAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<Photo> photos;
    /**
     * When true, every bound tile shows the overlay and check image. It changes only through
     * setSelectionOpen, which also rebinds all tiles.
     */
    private boolean isSelectionOpen = false;
    /**
     * Read from the isTablet boolean resource; true gives three tiles per screen width instead of
     * two.
     */
    private boolean tabletSize;
    private DisplayMetrics metrics;
    private OnItemClickListener mOnItemClickListener;
    private DecimalFormat format;

    public LargeImageAdapter(Context context, ArrayList<Photo> objects) {
        this.mContext = context;
        this.photos = objects;
        format = new DecimalFormat("0.0");

        //Setting up grid scape
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        // Fills metrics from the default display once. Tile sizes in onBindViewHolder follow the
        // width read at construction, not any later change of display size.
        wm.getDefaultDisplay().getMetrics(metrics);
        tabletSize = mContext.getResources().getBoolean(R.bool.isTablet);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_large_image, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Photo currentIem = photos.get(position);

        holder.imgPicture.setClickable(false);

        //Loading image document using glide
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_doc_image_dark);
        // Loads the file at the photo's path into the tile, showing the image placeholder until
        // the load completes.
        Glide.with(mContext).load(currentIem.getPath())
                .apply(options)
                .into(holder.imgPicture);
        // 1.0 * makes the division floating-point before formatting to one decimal. For example,
        // 1572864 bytes / 1048576 = 1.5, shown as "1.5 MB".
        holder.tvSizeImage.setText(format.format(1.0 * currentIem.getSize() / (1024 * 1024)) + " MB");


        // Both selection views are set on every bind, because a recycled holder may still carry
        // the visibility from the previous mode.
        if (isSelectionOpen) {
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }

        // The check image follows each Photo's own flag, but it is visible only while selection
        // mode is on.
        if (currentIem.isSelected()) {
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        } else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }

        // Tiles are square, with side width/3 on tablets and width/2 otherwise; a 1080-pixel-wide
        // phone gives 540 x 540. The same params object goes to the picture and the overlay, so
        // the overlay covers the picture exactly.
        if (tabletSize) {

            //Setting grid up to tablet landscape scape
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    metrics.widthPixels / 3, metrics.widthPixels / 3);
            // setMargins takes raw pixels, so the 8-pixel gap does not scale with screen density.
            params.setMargins(8, 8, 8, 8);
            holder.imgPicture.setLayoutParams(params);
            holder.imgSelected.setLayoutParams(params);
        } else {


            //Setting grid up to mobile scape
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    metrics.widthPixels / 2, metrics.widthPixels / 2);
            params.setMargins(8, 8, 8, 8);
            holder.imgPicture.setLayoutParams(params);
            holder.imgSelected.setLayoutParams(params);
        }
    }

    /**
     * Keeps the given list by reference and rebinds every tile; getItemCount reads this list's
     * size from then on.
     */
    public void notifyData(ArrayList<Photo> files) {
        this.photos = files;
        notifyDataSetChanged();
    }

    public void setSelectionOpen(boolean open) {
        this.isSelectionOpen = open;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Both callbacks receive the adapter position, not the Photo, so the caller indexes its own
     * list with it.
     */
    public interface OnItemClickListener {
        void setItemClickListener(int position);

        void setItemLongClickListener(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Non-static, so its listeners read mOnItemClickListener at tap time; a listener set after
     * holders exist still receives clicks.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPicture, imgSelected, chkImgSelection;
        TextView tvSizeImage;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPicture = itemView.findViewById(R.id.imgPicture);
            imgSelected = itemView.findViewById(R.id.imgSelected);
            chkImgSelection = itemView.findViewById(R.id.imgSelectionCheck);
            tvSizeImage = itemView.findViewById(R.id.tv_size_image);
            imgPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing when no listener is set or when the holder has no adapter
                    // position, as during a pending layout or after the item is removed.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            imgPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so the normal click does not also
                    // fire when the finger is lifted.
                    return true;
                }
            });
        }
    }
}
