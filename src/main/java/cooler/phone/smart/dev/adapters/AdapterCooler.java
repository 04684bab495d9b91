package cooler.phone.smart.dev.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.model.Item;

import java.util.List;

/**
 * The apps the cooler's scan found, with their cache sizes. It holds the caller's list, so a
 * notifyDataSetChanged shows that list's new contents. A tap opens the app's details screen.
 */
public class AdapterCooler extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context mContext;
    private final List<Item> mItems;

    public AdapterCooler(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_cooler, parent, false);
        Item item = getItem(position);
        ((ImageView) view.findViewById(R.id.img_icon)).setImageDrawable(item.getIcon());
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getApplicationName());
        ((TextView) view.findViewById(R.id.tv_size)).setText(StorageSpaceUtils.convertStorage(item.getCacheSize()));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getItem(position).getPackageName()));
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
