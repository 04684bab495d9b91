package cooler.phone.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cooler.phone.smart.dev.utils.Pref;

import java.text.DecimalFormat;

/**
 * The cooler's finished screen: the temperature after the cool-down and the number of apps whose
 * background processes were closed. The battery service's notification opens it too, with no extras.
 */
public class FinishCooler extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tv_Temp)
    TextView tv_Temp;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_kill)
    TextView tv_kill;
    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_cooler);
        ButterKnife.bind(this);
        Pref.init(this);
        DecimalFormat df = new DecimalFormat("0.0");
        tv_Temp.setText(df.format(Pref.getInt("NhietDoS_V3", 300) * 0.1) + "\u2103");
        tv_kill.setText(getString(R.string.apps_closed, PhoneCoolerScan.mCacheListItem.size()));
        img_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
