/*
 * Shows photo albums as cards, each with the album name and up to four thumbnails, and reports a
 * tap on a card as the AlbumImage at that position. Each album's images are read as Image objects
 * through a cast. Their file paths become file URIs, which Glide loads at 120 by 120 pixels.
 * notifyData swaps the album list and redraws all cards.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.AlbumImage;
import cooler.phone.smart.dev.filmanager.model.Image;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read both during binding and inside the click handler, so after notifyData the listener sees
     * the current list.
     */
    private ArrayList<AlbumImage> albumImages;

    private OnItemClickListener mOnItemClickListener;

    public FolderAdapter(Context mContext, ArrayList<AlbumImage> albumImages) {
        this.mContext = mContext;
        this.albumImages = albumImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item layout's root attributes are not measured against
        // the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_folder_image,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumImage image = albumImages.get(position);
        holder.nameFolder.setText(image.getName());

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_doc_image_dark);
        // A recycled card still shows the last album's thumbnails, so every slot is emptied first
        // and the slots this album has no image for stay empty.
        for (ImageView slot : new ImageView[]{holder.image1, holder.image2, holder.image3, holder.image4}) {
            Glide.with(mContext).clear(slot);
            slot.setImageDrawable(null);
        }
        // The loop visits every image, but only indices 0 to 3 load anything. An album of six
        // images fills image1 to image4 and skips the last two. An album of two fills only image1
        // and image2.
        for (int i = 0; i < image.getImages().size(); i++){
            if (i== 0){
                // The cast requires every element of getImages to be an Image; any other type
                // throws ClassCastException at bind time.
                Uri uri = Uri.fromFile(new File(((Image) image.getImages().get(i)).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri)
                        .apply(new RequestOptions().override(120,120))
                        .into(holder.image1);
            }else if (i == 1){
                Uri uri = Uri.fromFile(new File(((Image) image.getImages().get(i)).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri)
                        .apply(new RequestOptions().override(120,120))
                        .into(holder.image2);
            }else if (i ==2){
                Uri uri = Uri.fromFile(new File(((Image) image.getImages().get(i)).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri)
                        .apply(new RequestOptions().override(120,120))
                        .into(holder.image3);
            }else if (i == 3){
                Uri uri = Uri.fromFile(new File(((Image) image.getImages().get(i)).getPath()));
                Glide.with(mContext)
                        .setDefaultRequestOptions(options)
                        .load(uri)
                        .apply(new RequestOptions().override(120,120))
                        .into(holder.image4);
            }

        }
    }

    public void notifyData(ArrayList<AlbumImage> albumImages){
        this.albumImages = albumImages;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumImages.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * ViewHolder is an inner class, so its click handler can reach the adapter's albumImages and
     * listener fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private TextView nameFolder;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageView image4;

        public ViewHolder(View view){
            super(view);
            nameFolder = (TextView) view.findViewById(R.id.name_folder);
            image1 = (ImageView) view.findViewById(R.id.image1);
            image2 = (ImageView) view.findViewById(R.id.image2);
            image3 = (ImageView) view.findViewById(R.id.image3);
            image4 = (ImageView) view.findViewById(R.id.image4);
            // The whole card is the tap target. The position comes from getAdapterPosition at tap
            // time; a tap during a data refresh, when it is NO_POSITION (-1), is left out.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        mOnItemClickListener.setItemClickListener(albumImages.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void setItemClickListener(AlbumImage albumImage);
    }
}
