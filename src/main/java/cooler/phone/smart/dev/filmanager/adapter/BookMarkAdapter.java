/*
 * Lists saved bookmarks, each showing a title and its url, and reports three actions to one
 * listener. The actions are tapping the row, and choosing delete or edit from a popup menu opened
 * by the row's action icon. notifyData replaces the whole list and redraws every row. Delete hands
 * back the Bookmark itself, while edit hands back only the position, so an edit listener has to
 * look the item up in its own copy of the list.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.Bookmark;

import java.util.ArrayList;

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.ViewHolder> {

    private Context context;
    /**
     * Same list reference that the caller passes in; getItemCount and binding read it directly.
     */
    private ArrayList<Bookmark> bookmarks;

    private OnItemClickListener mOnItemClickListener;

    public BookMarkAdapter(@NonNull Context context, ArrayList<Bookmark> bookmarks) {
        this.context = context;
        this.bookmarks = bookmarks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Bookmark rowItem = bookmarks.get(position);
        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtDesc.setText(rowItem.getUrl());

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    // The listener receives the Bookmark bound to this row, captured in the
                    // closure at bind time.
                    mOnItemClickListener.setItemClickListener(rowItem);
                }
            }
        });

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PopupMenu is built on every tap and anchored to the action icon, so no
                // menu state is kept between taps.
                PopupMenu menu = new PopupMenu(context,holder.actionButton);
                menu.inflate(R.menu.item_bookmark);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.delete:
                                if (mOnItemClickListener != null){
                                    mOnItemClickListener.setItemDeleteListener(rowItem);
                                }
                                // Returning true marks the menu item as handled; any other item id
                                // falls through to false.
                                return true;
                            case R.id.edit:
                                if (mOnItemClickListener != null){
                                    // position is the index from the last bind, not a live adapter
                                    // position.
                                    mOnItemClickListener.setItemEditListener(position);
                                }
                                return true;
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });
    }

    public void notifyData(ArrayList<Bookmark> bookmarks){
        // The old list is dropped and all rows redraw; passing null would make getItemCount throw.
        this.bookmarks = bookmarks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setItemClickListener(Bookmark bookmark);
        void setItemDeleteListener(Bookmark bookmark);
        void setItemEditListener(int pos);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txtTitle;
        private TextView txtDesc;
        private LinearLayout row;
        private ImageView actionButton;

        public ViewHolder(View view){
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.text1);
            txtDesc = (TextView) view.findViewById(R.id.text2);
            row = (LinearLayout) view.findViewById(R.id.bookmarkrow);
            // The action icon uses the delete_button id even though it opens a menu with both
            // delete and edit.
            actionButton = (ImageView) view.findViewById(R.id.delete_button);
        }
    }
}
