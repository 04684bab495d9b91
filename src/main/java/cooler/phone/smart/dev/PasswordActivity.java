package cooler.phone.smart.dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cooler.phone.smart.dev.utils.Pref;

/**
 * Asks for the first anti-theft password; saving it stores it under "PASSWORD_BAOTROM_V2" and
 * arms the alarm ("SETTING_BAOTROM_V2"). Opened from SacPin and SettingApps while no password
 * exists.
 */
public class PasswordActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        Pref.init(this);
        final EditText edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = edt_password.getText().toString();
                if (password.equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Enter_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                Pref.putString("PASSWORD_BAOTROM_V2", password);
                Pref.putBoolean("SETTING_BAOTROM_V2", true);
                Toast.makeText(getApplicationContext(), getString(R.string.baotrom_bat), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
