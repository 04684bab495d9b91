package cooler.phone.smart.dev;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cooler.phone.smart.dev.filmanager.adapter.AppManagerAdapter;
import cooler.phone.smart.dev.filmanager.model.AppInfo;
import cooler.phone.smart.dev.filmanager.view.AppDetailDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager: the installed apps that are not part of the system. A row opens AppDetailDialog
 * (details, backup, share, uninstall); the row's uninstall button asks the system to uninstall.
 * The list is read again on every resume, so an uninstalled app drops out.
 */
public class AppManagerActivity extends AppCompatActivity
        implements AppManagerAdapter.OnItemClickListener, AppDetailDialog.ReportListenner {

    RecyclerView rv_apps;
    final List<AppInfo> mApps = new ArrayList<>();
    AppManagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        rv_apps = findViewById(R.id.rv_apps);
        rv_apps.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppManagerAdapter(this, mApps);
        adapter.setOnItemClickListener(this);
        rv_apps.setAdapter(adapter);
        // BackupDialog writes to external storage.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mApps.clear();
        PackageManager pm = getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                mApps.add(new AppInfo(pm, info));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(int position, AppInfo appInfo) {
        new AppDetailDialog(this, appInfo, this).show();
    }

    @Override
    public void onLongClick(int position, AppInfo appInfo) {
    }

    @Override
    public void onUnInstall(int position, AppInfo appInfo) {
        onUninstall(appInfo);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onUninstall(AppInfo appInfo) {
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", appInfo.getPackname(), null)));
    }
}
