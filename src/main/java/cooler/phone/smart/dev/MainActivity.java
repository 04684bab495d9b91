package cooler.phone.smart.dev;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;

import cooler.phone.smart.dev.broadcasts.RebootReceiver;
import cooler.phone.smart.dev.filmanager.audiovideo.selectaudio.SelectAudioActivity;
import cooler.phone.smart.dev.filmanager.audiovideo.selectdocument.SelectDocActivity;
import cooler.phone.smart.dev.filmanager.audiovideo.selectlargefile.ListFileActivity;
import cooler.phone.smart.dev.filmanager.audiovideo.selecvideo.SelectVideoActivity;
import cooler.phone.smart.dev.filmanager.model.ItemMenuMain;
import cooler.phone.smart.dev.filmanager.model.Photo;
import cooler.phone.smart.dev.filmanager.model.SDCardInfo;
import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.services.ServiceAndroid7;
import cooler.phone.smart.dev.services.ServiceBatteryAndroid8;
import cooler.phone.smart.dev.utils.Constants;
import cooler.phone.smart.dev.utils.Pref;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: RAM and storage in use, the phone's temperature stored by the battery service, and
 * the menu list of the app's features.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.ll_ROM)
    LinearLayout ll_ROM;
    @BindView(R.id.softlist)
    ListView softlist;
    @BindView(R.id.tv_nhietdo)
    TextView tv_nhietdo;
    @BindView(R.id.SeekBar_RAM)
    ProgressBar SeekBar_RAM;
    @BindView(R.id.SeekBar_ROM)
    ProgressBar SeekBar_ROM;
    @BindView(R.id.tv_temp_atten)
    TextView tv_temp_atten;
    @BindView(R.id.title_ram)
    TextView title_ram;
    @BindView(R.id.title_rom)
    TextView title_rom;
    @BindView(R.id.rippleBackground)
    RippleBackground rippleBackground;
    @BindView(R.id.img_setting)
    ImageView img_setting;
    @BindView(R.id.ll_ram_booster)
    LinearLayout ll_ram_booster;
    @BindView(R.id.ln_bg_home)
    LinearLayout ln_bg_home;

    List<ItemMenuMain> mMenu = new ArrayList<>();
    /**
     * The RAM in use, in percent, that the home last showed; RamBoosterFinish tells what a boost
     * freed from it.
     */
    static int sRamPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Pref.init(this);
        startBatteryService();
        addMenu("PHONE_COOLER", R.string.phone_cooler, R.string.phone_cooler_description, R.drawable.bg_menu_cooler,
                R.drawable.img_cpu);
        addMenu("FILE_MANAGER", R.string.file_manager, R.string.file_manager_info, R.drawable.bg_icon_button, R.drawable.ic_menu_file);
        addMenu("PHOTOS", R.string.photo, R.string.photo_description, R.drawable.bg_menu_photos, R.drawable.ic_menu_photos);
        addMenu("AUDIO", R.string.audio, R.string.audio_description, R.drawable.bg_audio_icon, R.drawable.ic_menu_audio);
        addMenu("VIDEO", R.string.video, R.string.video_description, R.drawable.bg_menu_video, R.drawable.ic_menu_video);
        addMenu("DOCUMENTS", R.string.doc, R.string.doc_description, R.drawable.bg_menu_doc, R.drawable.ic_menu_doc);
        addMenu("LARGE_FILES", R.string.large_file, R.string.large_file_description, R.drawable.bg_generic_icon, R.drawable.ic_menu_large);
        addMenu("APP_MANAGER", R.string.app_manager, R.string.app_manager_description, R.drawable.bg_menu_apps, R.drawable.ic_menu_apps);
        softlist.setAdapter(new ArrayAdapter<ItemMenuMain>(this, R.layout.item_menu_main, mMenu) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_menu_main, parent, false);
                ItemMenuMain item = getItem(position);
                ImageView icon = view.findViewById(R.id.img_icon);
                icon.setImageResource(item.idIcon);
                icon.setBackgroundResource(item.iBackground);
                ((TextView) view.findViewById(R.id.tv_name)).setText(item.sItemName);
                ((TextView) view.findViewById(R.id.tv_description)).setText(item.sItemDescription);
                return view;
            }
        });
        softlist.setOnItemClickListener(this);
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingApps.class));
            }
        });
        rippleBackground.startRippleAnimation();
        ll_ram_booster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RamBooster.class));
            }
        });
    }

    /**
     * Starts the battery service of this API level, as the boot broadcast does, unless it already
     * runs: before the first reboot nothing else starts it.
     */
    void startBatteryService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!RebootReceiver.isMyServiceRunning(ServiceBatteryAndroid8.class, this)) {
                startForegroundService(new Intent(this, ServiceBatteryAndroid8.class));
            }
        } else if (!RebootReceiver.isMyServiceRunning(ServiceAndroid7.class, this)) {
            startService(new Intent(this, ServiceAndroid7.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFigures();
    }

    /**
     * RAM and storage in use, in percent and in bytes, and the last stored temperature, which the
     * battery service keeps in tenths of a degree.
     */
    void showFigures() {
        long totalRam = StorageSpaceUtils.getTotalMemory(this);
        long usedRam = totalRam - StorageSpaceUtils.getAvailMemory(this);
        sRamPercent = (int) (usedRam * 100.0 / totalRam);
        SeekBar_RAM.setProgress(sRamPercent);
        title_ram.setText(StorageSpaceUtils.convertStorage(usedRam) + "/" + StorageSpaceUtils.convertStorage(totalRam));

        SDCardInfo rom = StorageSpaceUtils.getSystemSpaceInfo(this);
        SDCardInfo sd = StorageSpaceUtils.getSDCardInfo();
        long totalRom = rom.total + (sd != null ? sd.total : 0);
        long usedRom = totalRom - rom.free - (sd != null ? sd.free : 0);
        SeekBar_ROM.setProgress((int) (usedRom * 100.0 / totalRom));
        title_rom.setText(StorageSpaceUtils.convertStorage(usedRom) + "/" + StorageSpaceUtils.convertStorage(totalRom));

        DecimalFormat df = new DecimalFormat("0.0");
        tv_nhietdo.setText(df.format(Pref.getInt("NhietDoS_V3", 300) * 0.1) + "\u2103");
    }

    /**
     * Adds one entry to the menu list; its id tells onItemClick which screen to open.
     */
    void addMenu(String id, int name, int description, int background, int icon) {
        ItemMenuMain item = new ItemMenuMain();
        item.sItemID = id;
        item.sItemName = getString(name);
        item.sItemDescription = getString(description);
        item.iBackground = background;
        item.idIcon = icon;
        mMenu.add(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mMenu.get(position).sItemID) {
            case "PHONE_COOLER":
                startActivity(new Intent(this, PhoneCoolerScan.class));
                break;
            case "FILE_MANAGER":
                startActivity(new Intent(this, FileActivity.class));
                break;
            case "PHOTOS":
                startActivityForResult(new Intent(this, SelectImageActivity.class), Constants.REQUEST_CODE_SELECT_IMAGE);
                break;
            case "AUDIO":
                startActivity(new Intent(this, SelectAudioActivity.class));
                break;
            case "VIDEO":
                startActivity(new Intent(this, SelectVideoActivity.class));
                break;
            case "DOCUMENTS":
                startActivity(new Intent(this, SelectDocActivity.class));
                break;
            case "LARGE_FILES":
                startActivity(new Intent(this, ListFileActivity.class));
                break;
            case "APP_MANAGER":
                startActivity(new Intent(this, AppManagerActivity.class));
                break;
        }
    }

    /**
     * The album strip's choice opens its screen: the large or duplicate photos get their paths as
     * Photos, an album is listed as it comes. Leaving one of those screens comes back to the strip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_CODE_SELECT_IMAGE && resultCode == RESULT_OK && data != null) {
            String folderName = data.getStringExtra("folderName");
            ArrayList<Photo> photos = new ArrayList<>();
            for (String path : data.getStringArrayListExtra("listImage")) {
                Photo photo = new Photo();
                photo.setPath(path);
                photo.setSize(new File(path).length());
                photos.add(photo);
            }
            if ("Large Photos".equals(folderName)) {
                startActivityForResult(new Intent(this, LargeImageActivity.class).putExtra("largeImages", photos),
                        Constants.REQUEST_CODE_LARGE_IMAGE);
            } else if ("Duplicate Photos".equals(folderName)) {
                startActivityForResult(new Intent(this, DuplicateImageActivity.class).putExtra("duplicateImages", photos),
                        Constants.REQUEST_CODE_DUPLICATE_IMAGE);
            } else {
                startActivityForResult(new Intent(this, ListImageActivity.class).putExtras(data), Constants.REQUEST_CODE_LIST_IMAGE);
            }
        } else if (requestCode == Constants.REQUEST_CODE_LIST_IMAGE || requestCode == Constants.REQUEST_CODE_LARGE_IMAGE
                || requestCode == Constants.REQUEST_CODE_DUPLICATE_IMAGE) {
            startActivityForResult(new Intent(this, SelectImageActivity.class), Constants.REQUEST_CODE_SELECT_IMAGE);
        }
    }
}
