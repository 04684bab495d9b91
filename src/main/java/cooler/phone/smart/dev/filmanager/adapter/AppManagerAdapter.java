/*
 * Shows installed-app entries in a RecyclerView, each row with its icon, name and readable package
 * size. Row taps and uninstall taps go to one listener, together with the row position and its
 * AppInfo. The caller supplies the list and sets the listener. Rows bound before
 * setOnItemClickListener still reach the listener, because the click handlers read the field at
 * click time, not at bind time.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.AppInfo;
import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;

import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, and getItemCount reads its size directly, so the caller must notify the
     * adapter after changing the list.
     */
    private List<AppInfo> mDataSet;
    /**
     * Package-private and may be null; every click handler checks it before calling.
     */
    OnItemClickListener onItemClickListener;

    public AppManagerAdapter(Context mContext, List<AppInfo> mDataSet) {
        this.mContext = mContext;
        this.mDataSet = mDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry is allowed: its views are left unset, and the click handlers still pass
        // null on to the listener as the AppInfo.
        final AppInfo appInfo = mDataSet.get(position);
        if (appInfo != null) {
            holder.appIcon.setImageDrawable(appInfo.getAppIcon());
            holder.appName.setText(appInfo.getAppName());
            if (appInfo.isInRom()) {
                holder.size.setText(StorageSpaceUtils.convertStorage(appInfo.getPkgSize()));
            } else {
                holder.size.setText(StorageSpaceUtils.convertStorage(appInfo.getPkgSize()));
            }
        }
        // position is captured when the row is bound, so the listener receives the index from the
        // last bind, not a live adapter position.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!= null){
                    onItemClickListener.onClick(position,appInfo);
                }
            }
        });
        holder.tvUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onUnInstall(position,appInfo);
                }
            }
        });
        holder.raidoChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.raidoChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_icon)
        ImageView appIcon;
        @BindView(R.id.app_name)
        TextView appName;
        @BindView(R.id.app_size)
        TextView size;
        @BindView(R.id.tvUnInstall)
        TextView tvUnInstall;
        @BindView(R.id.vRoot)
        View vRoot;
        @BindView(R.id.raidoChecked)
        RadioButton raidoChecked;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    /**
     * Implementations receive the bound row index and the item for row taps and uninstall taps.
     */
    public interface OnItemClickListener{
        public void onClick(int position,AppInfo appInfo);
        public void onLongClick(int position,AppInfo appInfo);
        public void onUnInstall(int position,AppInfo appInfo);
    }
}
