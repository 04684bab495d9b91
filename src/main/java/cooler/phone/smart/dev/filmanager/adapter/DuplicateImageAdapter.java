/*
 * Shows photos as square thumbnails sized as a fraction of the screen width. An optional selection
 * mode overlays a tint and a checked or unchecked mark on each photo. Screen width and a tablet
 * flag are read once in the constructor and reused for every row. Taps and long presses report
 * only the live adapter position, so the listener changes a Photo's selected state itself, and the
 * change shows once the adapter is notified.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.Photo;

import java.util.ArrayList;

public class DuplicateImageAdapter extends RecyclerView.Adapter<DuplicateImageAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Photo> photos;

    private OnItemClickListener mOnItemClickListener;
    private boolean isSelectionOpen=false;
    /**
     * Metrics of the default display, taken at construction and never refreshed, so a rotation
     * keeps the old width until the adapter is rebuilt.
     */
    private DisplayMetrics metrics;
    /**
     * Read from the isTablet boolean resource, so its value follows the resource qualifiers chosen
     * for the device.
     */
    private boolean tabletSize;

    public DuplicateImageAdapter(Context mContext, ArrayList<Photo> photos) {
        this.mContext = mContext;
        this.photos = photos;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        tabletSize = mContext.getResources().getBoolean(R.bool.isTablet);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout attributes are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_duplicate_image,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Photo photo = photos.get(position);
        holder.imgPicture.setClickable(false);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_doc_image_dark);

        // Glide decodes at 160 by 160 pixels whatever the on-screen size, and shows the image
        // placeholder until loading finishes.
        Glide.with(mContext)
                .setDefaultRequestOptions(options)
                .load(photo.getPath())
                .apply(new RequestOptions().override(160,160))
                .into(holder.imgPicture);

        // Both overlay views follow the adapter-wide flag, so toggling it through setSelectionOpen
        // changes every row.
        if (isSelectionOpen){
            holder.imgSelected.setVisibility(View.VISIBLE);
            holder.chkImgSelection.setVisibility(View.VISIBLE);
        }else {
            holder.imgSelected.setVisibility(View.GONE);
            holder.chkImgSelection.setVisibility(View.GONE);
        }

        if (photo.isSelected()){
            holder.chkImgSelection.setImageResource(R.drawable.checked);
        }else {
            holder.chkImgSelection.setImageResource(R.drawable.unchecked);
        }
        if(tabletSize) {

            // Tablets size thumbnails to a third of the screen width: a 1200 pixel wide screen
            // gives 400 by 400, with an 8 pixel margin on every side.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 3, metrics.widthPixels / 3);
            params.setMargins(8, 8, 8, 8);

            holder.imgPicture.setLayoutParams(params);
            holder.imgSelected.setLayoutParams(params);
        }
        else
        {
            // Phones use half the width, so a 1080 pixel screen gives 540 by 540; the same params
            // object goes to the picture and its tint so the two overlap exactly.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(metrics.widthPixels / 2, metrics.widthPixels / 2);


            params.setMargins(8, 8, 8, 8);

            holder.imgPicture.setLayoutParams(params);
            holder.imgSelected.setLayoutParams(params);
        }
    }
    public void notifyData(ArrayList<Photo> photos){
        this.photos = photos;
        notifyDataSetChanged();
    }
    /**
     * Redraws all rows so every overlay appears or hides at once.
     */
    public void setSelectionOpen(boolean visibility) {
        isSelectionOpen = visibility;
        notifyDataSetChanged();
    }

    public boolean isSelectionOpen() {
        return isSelectionOpen;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imgPicture;
        ImageView imgSelected;
        ImageView chkImgSelection;

        public ViewHolder(View view){
            super(view);

            imgPicture = (ImageView) view.findViewById(R.id.imgPicture);
            imgSelected = (ImageView) view.findViewById(R.id.imgSelected);
            chkImgSelection = (ImageView) view.findViewById(R.id.imgSelectionCheck);

            imgPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the holder's current position at tap time; a tap
                    // while the data is being refreshed, when it is NO_POSITION (-1), is left out.
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mOnItemClickListener.setItemClickListener(getAdapterPosition());
                    }
                }
            });
            imgPicture.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mOnItemClickListener.setItemLongClickListener(getAdapterPosition());
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void setItemClickListener(int pos);
        void setItemLongClickListener(int pos);
    }
}
