/*
 * Lets the user replace a stored password after confirming the current one, and loads a banner ad
 * and an interstitial ad. Pref must be initialised before its getters and setters run; the click
 * handler reads and writes the value under the "PASSWORD_BAOTROM_V2" key.
 */
package cooler.phone.smart.dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import cooler.phone.smart.dev.utils.Pref;

public class ChangePassWord extends AppCompatActivity {
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.edt_old_pass)
    EditText edt_old_pass;
    @BindView(R.id.edt_newpass)
    EditText edt_newpass;
    @BindView(R.id.adView)
    AdView mAdView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        // Binding must come before any use of the annotated fields, which stay null until this
        // call assigns them.
        ButterKnife.bind(this);
        Pref.init(this);
        // One request object serves both the interstitial and the banner loads.
        AdRequest adRequest = new AdRequest.Builder()

                .build();

        this.mInterstitialAd = new InterstitialAd(this);
        this.mInterstitialAd.setAdUnitId(getString(R.string.inter_moi));
        this.mInterstitialAd.loadAd(adRequest);
        mAdView.loadAd(adRequest);


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; if either is empty the prompt toast is shown and
                // the stored value is left untouched.
                if (!edt_newpass.getText().toString().equalsIgnoreCase("") && !edt_old_pass.getText().toString().equalsIgnoreCase("")) {
                    // The comparison ignores case and falls back to an empty default when nothing
                    // is stored; for example a stored "Abc" is matched by typing "aBC".
                    if (edt_old_pass.getText().toString().equalsIgnoreCase(Pref.getString("PASSWORD_BAOTROM_V2", ""))) {
                        Pref.putString("PASSWORD_BAOTROM_V2", edt_newpass.getText().toString());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.luumatkhauthanhcong), Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Enter_password), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Shows the interstitial only once it has finished loading; otherwise the call does nothing.
     */
    private void showInterstitial() {
        if (ChangePassWord.this.mInterstitialAd.isLoaded()) {
            ChangePassWord.this.mInterstitialAd.show();
        }
    }
}
