/*
 * Shows a questionnaire page layout whose bound progress bar is set to a fixed value of 50 in
 * onCreate; the question title view is bound, but this code never writes to it.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.HorizontalProgressBarWithNumber;

public class ScaleQuestionnairePageActivity extends Activity {

    @BindView(R.id.progressBar)
    HorizontalProgressBarWithNumber mProgressBar;
    @BindView(R.id.questionTitle)
    TextView questionTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scale_questionnaire_layout);
        ButterKnife.bind(this);
        mProgressBar.setProgress(50);
    }

}
