/*
 * Lets the user turn ring and vibrate notifications on or off and stores each choice as a boolean
 * in the app's shared preferences, under the keys from R.string.ring and R.string.vibrate.
 * onCreate reads each flag, using true when it is missing, sets the switch to match and writes the
 * value back, so both keys exist after the first visit. The listeners are attached only after that
 * step, so the initial setChecked calls do not trigger them. Later toggles write the new state at
 * once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rebind.cn.doctorcloud_android.R;

public class NewMessageActivity extends Activity {
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.switchRing)
    Switch switchRing;
    @BindView(R.id.switchVibrate)
    Switch switchVibrate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_message_layout);
        ButterKnife.bind(this);
        // The editor and the reader use the same file, and commit() writes synchronously, so later
        // reads see the new value.
        final SharedPreferences.Editor editor = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE).edit();
        final SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.sharedPreferences_name), MODE_PRIVATE);
        txtTitle.setText(R.string.new_message);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Example: on a first install the key is absent, so getBoolean returns the default true,
        // the switch shows on and true is stored.
        if(preferences.getBoolean(getResources().getString(R.string.ring),true))
        {
            switchRing.setChecked(true);
            editor.putBoolean(getResources().getString(R.string.ring),true);
            editor.commit();
        }
        else {
            switchRing.setChecked(false);
            editor.putBoolean(getResources().getString(R.string.ring),false);
            editor.commit();
        }
        if(preferences.getBoolean(getResources().getString(R.string.vibrate),true))
        {
            switchVibrate.setChecked(true);
            editor.putBoolean(getResources().getString(R.string.vibrate),true);
            editor.commit();
        }
        else {
            switchVibrate.setChecked(false);
            editor.putBoolean(getResources().getString(R.string.vibrate),false);
            editor.commit();
        }

        // isChecked is stored as it is, so each toggle overwrites the previous value for the ring
        // key.
        switchRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    editor.putBoolean(getResources().getString(R.string.ring), true);
                    editor.commit();
                }
                else  {
                    editor.putBoolean(getResources().getString(R.string.ring), false);
                    editor.commit();
                }
            }
        });

        // Works like the ring switch, but for the vibrate key.
        switchVibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    editor.putBoolean(getResources().getString(R.string.vibrate), true);
                    editor.commit();
                }
                else   {
                    editor.putBoolean(getResources().getString(R.string.vibrate), false);
                    editor.commit();
                }
            }
        });
    }
}
