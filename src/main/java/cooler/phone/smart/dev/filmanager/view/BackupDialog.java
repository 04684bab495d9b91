/*
 * Copies one installed app's package file into a BackupClean folder on external storage while
 * showing progress, and offers a close button once the copy reports 100. The backup starts from
 * initData during onCreate, so showing the dialog is enough to begin it. Utils.backupAPK runs on
 * an AsyncTask background thread and reports through a callback. publishProgress carries each
 * value to the UI thread, where the bar, the percent text and the close button are updated.
 */
package cooler.phone.smart.dev.filmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.model.AppInfo;
import cooler.phone.smart.dev.filmanager.utils.Utils;

import java.io.File;

public class BackupDialog extends Dialog implements View.OnClickListener {


  @BindView(R.id.tvPositive)
  TextView tvPositive;
  @BindView(R.id.progressBar)
  ProgressBar progressBar;
  @BindView(R.id.tvPercent)
  TextView tvPercent;
  @BindView(R.id.tvInfo)
  TextView tvInfo;

  /**
   * Computed once per dialog instance at construction; the folder itself is created in initData.
   */
  String pathBackup = Environment.getExternalStorageDirectory().getPath() + "/"+ "BackupClean";

  AppInfo appInfo;

  public BackupDialog(@NonNull Context context, AppInfo appInfo) {
    super(context);
    this.appInfo = appInfo;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    LayoutInflater m_factory = (LayoutInflater) getContext().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);
    ViewGroup dialog =
        (ViewGroup) m_factory.inflate(R.layout.dialog_backup, null);

    window.setContentView(dialog);

    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    ButterKnife.bind(this, dialog);

    setCancelable(true);
    initData();
  }

  private void initData() {
    // Starts in progress mode: the close button stays hidden until progress reaches 100, so before
    // then the dialog can only be closed by cancelling, which setCancelable(true) allows.
    tvPositive.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    tvPercent.setVisibility(View.VISIBLE);

    tvPositive.setOnClickListener(this);
    progressBar.setProgress(0);
    tvInfo.setText(getContext().getResources().getString(R.string.backingup)+": "+appInfo.getAppName());

    File file = new File(pathBackup);
    if (!file.exists()) {
      // mkdir makes only the BackupClean folder itself and relies on its parent already existing.
      file.mkdir();
    }
    // Spaces are stripped from name and version, so "My App" at version "1.0 beta" gives
    // BackupClean/MyApp_1.0beta.apk; two apps whose stripped name and version match map to the
    // same path.
    String destPath = pathBackup + "/" + appInfo.getAppName().replace(" ", "") + "_" + appInfo.getVersion().replace(" ", "") + ".apk";

    new AsyncTask<Void, Integer, Void>() {
      @Override
      protected Void doInBackground(Void... params) {
        //luu phien ban
        Utils.backupAPK(getContext(), appInfo.getPackname(), destPath, new Utils.OnProgressListener() {
          @Override
          public void onProgress(int progress) {
            // Views must not be touched from this background callback; publishProgress forwards
            // the value to onProgressUpdate on the UI thread.
            publishProgress(progress);
          }
        });
        return null;
      }

      @Override
      protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progress.length > 0) {
          int p = progress[0];
          progressBar.setProgress(p);
          tvPercent.setText(p+" %");
          // Completion is detected only by an exact value of 100; if backupAPK never reports 100,
          // the dialog stays in progress mode.
          if (p == 100) {
            tvPositive.setVisibility(View.VISIBLE);
            // Replaces the "backing up" text with the saved file's full path.
            tvInfo.setText(getContext().getResources().getString(R.string.path)+": "+destPath);
            progressBar.setVisibility(View.GONE);
            tvPercent.setVisibility(View.GONE);
          }
        }

      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

      }
    }.execute();
  }

  public interface ReportListenner {
    void onCancel();

    void onUninstall();
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvPositive:
        // tvPositive is the only view given this listener, so any click that reaches here closes
        // the dialog.
        dismiss();
        break;
    }
  }
}
