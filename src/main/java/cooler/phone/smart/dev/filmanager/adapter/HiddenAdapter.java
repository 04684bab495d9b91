/*
 * Lists FileWithDetail entries as two-line rows, title over description, using the history_row
 * layout. The tapped entry goes to a single listener set by the caller. The list is kept by
 * reference and there is no method to replace it, so the caller changes it in place and notifies
 * the adapter.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

import java.util.ArrayList;

public class HiddenAdapter extends RecyclerView.Adapter<HiddenAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FileWithDetail> fileWithDetails;

    private OnItemClickListener mOnItemClickListener;

    public HiddenAdapter(@NonNull Context context, ArrayList<FileWithDetail> fileWithDetails) {
        this.context = context;
        this.fileWithDetails = fileWithDetails;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // rowItem is captured at bind time, so the listener gets the entry this row showed at its
        // last bind.
        final FileWithDetail rowItem = fileWithDetails.get(position);
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getDesc());

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.setItemClickListener(rowItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileWithDetails.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Null is allowed and makes row taps do nothing.
        this.mOnItemClickListener =  onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtTitle;
        private TextView txtDesc;
        private LinearLayout row;

        public ViewHolder(View view){
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.text1);
            txtDesc = (TextView) view.findViewById(R.id.text2);
            // The row container id bookmarkrow comes from history_row, so that layout must keep a
            // LinearLayout under this id or the cast fails.
            row = (LinearLayout) view.findViewById(R.id.bookmarkrow);
        }
    }

    public interface OnItemClickListener{
        void setItemClickListener(FileWithDetail fileWithDetail);
    }
}
