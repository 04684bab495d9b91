/*
 * Shows each AlbumAudio as a RecyclerView row with its name and up to four icons, one per audio,
 * and passes row taps to an optional listener along with the tapped album. The adapter keeps a
 * reference to the list it was given. notifyData swaps in a new list and redraws every row.
 * Binding, counting and the click handler all read that one list, so it must not be null.
 */
package cooler.phone.smart.dev.filmanager.audiovideo.selectaudio;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cooler.phone.smart.dev.R;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class FolderAudioAdapter extends RecyclerView.Adapter<FolderAudioAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<AlbumAudio> albumAudios;
    private OnItemClickListener mOnItemClickListener;

    public FolderAudioAdapter(Context context, ArrayList<AlbumAudio> albumAudios) {
        mContext = context;
        this.albumAudios = albumAudios;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters from the row's root element are
        // dropped and RecyclerView applies its defaults.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_folder_audio, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlbumAudio album = albumAudios.get(position);

        holder.nameFolder.setText(album.getName());
        ImageSize imageViewSize = new ImageSize(120, 120);
        // Makes one icon visible per audio, capped at four. An album with 2 audios shows icons 1
        // and 2, and one with 9 shows all four; a recycled row first hides the icons it showed.
        holder.imageIcon1.setVisibility(View.INVISIBLE);
        holder.imageIcon2.setVisibility(View.INVISIBLE);
        holder.imageIcon3.setVisibility(View.INVISIBLE);
        holder.imageIcon4.setVisibility(View.INVISIBLE);
        for(int i=0; i<album.getAudios().size(); i++) {
            if (i == 0) {
                holder.imageIcon1.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                holder.imageIcon2.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                holder.imageIcon3.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                holder.imageIcon4.setVisibility(View.VISIBLE);
            } else {
                break;
            }
        }
    }

    /**
     * Stores the reference rather than a copy; later edits to the passed list show up only after
     * the next notify call.
     */
    public void notifyData(ArrayList<AlbumAudio> albumAudios) {
        this.albumAudios = albumAudios;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return albumAudios.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Receives the album at the tapped row's current position.
     */
    public interface OnItemClickListener {
        void setItemClickListener(  AlbumAudio albumImages);
    }

    /**
     * Looks up the label and the four icon views once per created row, so each bind only sets
     * their values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameFolder;
        private ImageView imageIcon1;
        private ImageView imageIcon2;
        private ImageView imageIcon3;
        private ImageView imageIcon4;

        public ViewHolder(View itemView) {
            super(itemView);
            nameFolder = (TextView) itemView.findViewById(R.id.name_folder);
            imageIcon1 = (ImageView) itemView.findViewById(R.id.imageIcon1);
            imageIcon2 = (ImageView) itemView.findViewById(R.id.imageIcon2);
            imageIcon3 = (ImageView) itemView.findViewById(R.id.imageIcon3);
            imageIcon4 = (ImageView) itemView.findViewById(R.id.imageIcon4);
            // Reads getAdapterPosition() at tap time instead of the bind-time position, so it
            // stays correct after items move. Taps arriving while the row is being removed or the
            // data is being reset give NO_POSITION and are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.setItemClickListener(albumAudios.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
