/*
 * Shows the relationship selection layout with its title text and a back button that finishes the
 * activity; no other behaviour is set up in this code.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

public class SelectRelationshipActivity extends Activity {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_relationship_layout);
        // Binding must happen after setContentView, since the views are looked up in the inflated
        // layout, and before the title and listener are set on them.
        ButterKnife.bind(this);

        txtTitle.setText(AppUtils.getString(R.string.title_relationship));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
