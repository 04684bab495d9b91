/*
 * Recycler adapter that shows each AlbumVideo as a row with its name and up to four thumbnails
 * taken from the first four videos' file paths, loaded at 120 by 120 through the bundled
 * ImageLoader. Tapping a row passes that album to the registered OnItemClickListener, and
 * notifyData swaps the whole list and rebinds every row.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selecvideo;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cooler.phone.smart.dev.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter hiển thị danh sách thư mục có chứa video
 */
public class FolderVideoAdapter extends RecyclerView.Adapter<FolderVideoAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Must be non-null, because getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<AlbumVideo> albumVideos;

    public FolderVideoAdapter(Context mContext, ArrayList<AlbumVideo> albumVideos) {
        this.mContext = mContext;
        this.albumVideos = albumVideos;
    }

    public interface OnItemClickListener {
        /**
         * Receives the album behind the tapped row.
         */
        void setItemClickListener(AlbumVideo albumVideo);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_folder_video, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumVideo albumVideo = albumVideos.get(position);
        holder.nameFolder.setText(albumVideo.getName());
        // Both sides are fixed at 120 pixels, and one ImageSize serves all four thumbnails.
        int WIDTH_ICON = 120;
        int HEIGHT_ICON = 120;
        ImageSize imageSize = new ImageSize(WIDTH_ICON,HEIGHT_ICON);
        // Index i fills slot i+1 and makes its icon visible, and the loop breaks on index 4. An
        // album of six videos fills all four slots, while an album of two fills slots 1 and 2 and
        // leaves slots 3 and 4 empty. A recycled row is emptied here first: displayImage with no
        // uri cancels a slot's pending load and clears its picture.
        holder.imageIcon1.setVisibility(View.INVISIBLE);
        holder.imageIcon2.setVisibility(View.INVISIBLE);
        holder.imageIcon3.setVisibility(View.INVISIBLE);
        holder.imageIcon4.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().displayImage(null, holder.image1);
        ImageLoader.getInstance().displayImage(null, holder.image2);
        ImageLoader.getInstance().displayImage(null, holder.image3);
        ImageLoader.getInstance().displayImage(null, holder.image4);
        for (int i = 0; i < albumVideo.getImages().size(); i++) {
               if (i == 0){
                   holder.imageIcon1.setVisibility(View.VISIBLE);
                   // The path is turned into a file URI string, the form passed to displayImage.
                   Uri imageUri = Uri.fromFile(new File(albumVideo.getImages().get(i).getPath()));
                   ImageLoader.getInstance().displayImage(imageUri.toString(),holder.image1,imageSize);
               }else if (i == 1){
                   holder.imageIcon2.setVisibility(View.VISIBLE);
                   Uri imageUri = Uri.fromFile(new File(albumVideo.getImages().get(i).getPath()));
                   ImageLoader.getInstance().displayImage(imageUri.toString(),holder.image2,imageSize);
               }else if (i == 2){
                   holder.imageIcon3.setVisibility(View.VISIBLE);
                   Uri imageUri = Uri.fromFile(new File(albumVideo.getImages().get(i).getPath()));
                   ImageLoader.getInstance().displayImage(imageUri.toString(),holder.image3,imageSize);
               }else if (i == 3){
                   holder.imageIcon4.setVisibility(View.VISIBLE);
                   Uri imageUri = Uri.fromFile(new File(albumVideo.getImages().get(i).getPath()));
                   ImageLoader.getInstance().displayImage(imageUri.toString(),holder.image4,imageSize);
               }else {
                   break;
               }
        }
     }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageIcon1, imageIcon2, imageIcon3, imageIcon4, image1, image2, image3, image4;
        private TextView nameFolder;

        public ViewHolder(View itemView) {
            super(itemView);
            nameFolder = itemView.findViewById(R.id.name_folder);

            image1 = itemView.findViewById(R.id.image1);
            image2 = itemView.findViewById(R.id.image2);
            image3 = itemView.findViewById(R.id.image3);
            image4 = itemView.findViewById(R.id.image4);

            imageIcon1 = itemView.findViewById(R.id.imageIcon1);
            imageIcon2 = itemView.findViewById(R.id.imageIcon2);
            imageIcon3 = itemView.findViewById(R.id.imageIcon3);
            imageIcon4 = itemView.findViewById(R.id.imageIcon4);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FolderVideoAdapter.this.mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Looks the album up by the holder's adapter position at click time, so
                        // the listener gets the album shown there now, even after notifyData.
                        FolderVideoAdapter.this.mOnItemClickListener.setItemClickListener(albumVideos.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    /**
     * Replaces the list reference, not its contents, and redraws all rows.
     */
    public void notifyData(ArrayList<AlbumVideo> albumVideos) {
        this.albumVideos = albumVideos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumVideos.size();
    }

    /**
     * Only one listener is kept; setting another replaces it, and clicks made before any is set
     * are ignored.
     */
    public void setOnItemClickListener(FolderVideoAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
