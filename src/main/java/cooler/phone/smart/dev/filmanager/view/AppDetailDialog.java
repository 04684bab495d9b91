/*
 * Shows a dialog describing one AppInfo entry and passes the user's button taps back to the caller
 * through ReportListenner. onCreate inflates dialog_app_info into a borderless, full-width window,
 * binds the views with ButterKnife and then fills them in initData, so the bound fields are null
 * until onCreate has run. The isFile flag chooses between two modes of the same layout. One shows
 * a flagged file with its virus name and a REMOVE action; the other shows an installed app with
 * package, version, update date, size and detail, backup and share actions. The positive button
 * always hands the AppInfo to onUninstall, whichever mode is shown.
 */
package cooler.phone.smart.dev.filmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.AppInfo;
import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.filmanager.utils.Utils;

public class AppDetailDialog extends Dialog implements View.OnClickListener {

  private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
  private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
  private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
  private static final String APP_PKG_NAME_22 = "pkg";
  private static final String SCHEME = "package";

  @BindView(R.id.tvNegative)
  TextView tvNegative;
  @BindView(R.id.tvPositive)
  TextView tvPositive;
  @BindView(R.id.imgLogo)
  ImageView imgLogo;
  @BindView(R.id.tvAppName)
  TextView tvAppName;
  @BindView(R.id.tvPackage)
  TextView tvPackage;
  @BindView(R.id.tvBackup)
  TextView tvBackup;
  @BindView(R.id.tvDetail)
  TextView tvDetail;
  @BindView(R.id.tvShare)
  TextView tvShare;
  @BindView(R.id.tvDescription)
  TextView tvDescription;

  /**
   * Gets the cancel and positive-button callbacks; it must be non-null whenever those buttons can
   * be tapped, since onClick calls it directly.
   */
  ReportListenner reportListenner;

  AppInfo appInfo;

  /**
   * Stores the app and listener only; the views are bound later in onCreate, so nothing here
   * touches the layout.
   */
  public AppDetailDialog(@NonNull Context context, AppInfo appInfo, ReportListenner reportListenner) {
    super(context);
    this.appInfo = appInfo;
    this.reportListenner = reportListenner;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before any content is set, because window features cannot be requested after
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Window window = getWindow();
    // Clearing these flags lets the window take focus and show the soft keyboard, and
    // ADJUST_RESIZE shrinks the window rather than letting the keyboard cover it.
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    LayoutInflater m_factory = (LayoutInflater) getContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    // Inflated with a null parent, so the root's own layout params are dropped; setLayout below
    // supplies full width and content height instead.
    ViewGroup dialog =
        (ViewGroup) m_factory.inflate(R.layout.dialog_app_info, null);

    window.setContentView(dialog);

    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Binds against the inflated root rather than the decor view, and must come before initData,
    // which dereferences every bound field.
    ButterKnife.bind(this, dialog);

    setCancelable(true);
    initData();
  }

  private void initData() {
    tvNegative.setOnClickListener(this);
    tvPositive.setOnClickListener(this);
    imgLogo.setImageDrawable(appInfo.getAppIcon());
    tvAppName.setText(appInfo.getAppName());
    // File mode hides the package, backup, detail and share rows and never gives them click
    // listeners, so only the two bottom buttons respond.
    if (appInfo.isFile) {
      tvPackage.setVisibility(View.GONE);
      tvBackup.setVisibility(View.GONE);
      tvDetail.setVisibility(View.GONE);
      tvShare.setVisibility(View.GONE);
      tvPositive.setText("REMOVE");
      tvDescription.setText("VIRUS NAME: "+appInfo.getVirusName());
      tvDescription.setTextColor(Color.RED);
    } else {
      tvPackage.setVisibility(View.VISIBLE);
      tvBackup.setVisibility(View.VISIBLE);
      tvDetail.setVisibility(View.VISIBLE);
      tvShare.setVisibility(View.VISIBLE);

      // These listeners are set only in app mode, which keeps the hidden rows inert for flagged
      // files.
      tvShare.setOnClickListener(this);
      tvBackup.setOnClickListener(this);

      tvPackage.setText(getContext().getString(R.string.packages)+": "+appInfo.getPackname());
      // Builds three lines: the version, the last update time formatted with the pattern shown,
      // and the package size converted to readable units by StorageSpaceUtils.
      tvDescription.setText(
          getContext().getString(R.string.version)
              + ": "
              + appInfo.getVersion()
              + "\n"
              + getContext().getString(R.string.createtime)
              + ": "
              + Utils.convertLongToStringWithFormat(appInfo.getLastupdate(), "dd - MM- yyyy")
              + "\n"
              + getContext().getString(R.string.size)
              + ": "
              + StorageSpaceUtils.convertStorage(appInfo.getPkgSize())
      );
      tvDetail.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tvNegative:
        // The listener is told before dismiss, so it runs while the dialog is still showing.
        reportListenner.onCancel();
        dismiss();
        break;
      case R.id.tvDetail:
        // Leaves this dialog open, so the system app-details screen opens on top of it.
        getContext().startActivity(Utils.newAppDetailsIntent(getContext(), appInfo.getPackname()));
        break;
      case R.id.tvPositive:
        // The dialog removes nothing itself; the listener decides what onUninstall means for a
        // flagged file versus an installed app.
        reportListenner.onUninstall(appInfo);
        dismiss();
        break;
      case R.id.tvBackup:
        // Dismissed first so that only the backup progress dialog stays on screen; that dialog
        // starts copying as soon as it is created.
        dismiss();
        new BackupDialog(getContext(), appInfo).show();
        break;
      case R.id.tvShare:
        // Shares plain text holding a store link for this package; the chooser title is the
        // literal text share_choose_app, not a string resource.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+appInfo.getPackname());
        getContext().startActivity(Intent.createChooser(sendIntent, "share_choose_app"));
        break;
      default:
        break;
    }
  }

  public interface ReportListenner {
    void onCancel();

    void onUninstall(AppInfo appInfo);
  }

  @Override
  public void show() {
    super.show();
  }
}
