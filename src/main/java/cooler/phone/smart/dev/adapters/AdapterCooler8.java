package cooler.phone.smart.dev.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cooler.phone.smart.dev.R;

import java.util.List;

/**
 * The launcher apps, icon and name, that the cooler lists when its scan found no cache.
 */
public class AdapterCooler8 extends BaseAdapter {
    private final Context mContext;
    private final List<ResolveInfo> mApps;
    private final PackageManager mPackageManager;

    public AdapterCooler8(Context context, List<ResolveInfo> apps, PackageManager packageManager,
                          List<ApplicationInfo> applicationInfo) {
        mContext = context;
        mApps = apps;
        mPackageManager = packageManager;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_cooler, parent, false);
        ResolveInfo app = getItem(position);
        ((ImageView) view.findViewById(R.id.img_icon)).setImageDrawable(app.loadIcon(mPackageManager));
        ((TextView) view.findViewById(R.id.tv_name)).setText(app.loadLabel(mPackageManager));
        ((TextView) view.findViewById(R.id.tv_size)).setText("");
        return view;
    }
}
