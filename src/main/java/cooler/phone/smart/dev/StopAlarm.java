package cooler.phone.smart.dev;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import cooler.phone.smart.dev.services.Antitheft;
import cooler.phone.smart.dev.utils.Pref;

/**
 * Shown over the lock screen while the anti-theft alarm sounds; only the stored password stops
 * the Antitheft service, and with it the sound and the vibration.
 */
public class StopAlarm extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_stop_alarm);
        Pref.init(this);
        final EditText edt_password = findViewById(R.id.edt_password);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = edt_password.getText().toString();
                if (password.equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Enter_password), Toast.LENGTH_SHORT).show();
                } else if (password.equals(Pref.getString("PASSWORD_BAOTROM_V2", ""))) {
                    stopService(new Intent(StopAlarm.this, Antitheft.class));
                    finish();
                } else {
                    edt_password.setText("");
                    Toast.makeText(getApplicationContext(), getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
