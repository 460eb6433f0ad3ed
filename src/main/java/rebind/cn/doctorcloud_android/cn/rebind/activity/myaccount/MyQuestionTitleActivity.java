/*
 * Shows the signed-in patient's questions in a pull-to-refresh list and lets the user filter them
 * by title. onCreate binds the views, wires the search icon and item taps, then runs the first
 * unfiltered fetch. Each fetch sends the current title to the server. On success it replaces info
 * and the adapter together, so list rows line up with info entries. Tapping a row opens
 * QuestionChatActivity for that question's titleid.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.MyQuestionAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.MyQuestionTitleResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class MyQuestionTitleActivity extends Activity implements XListView.IXListViewListener {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.txtSearch)
    EditText txtSearch;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    @BindView(R.id.questList)
    XListView lstQuest;

    /**
     * Last search text; it starts empty so the first fetch asks for all titles.
     */
    String title="";
    /**
     * Rows of the latest successful response; the item click handler indexes into this list.
     */
    List<MyQuestionTitleResult.TitleInfo> info;
    MyQuestionAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_question_search_layout);
        ButterKnife.bind(this);
        txtTitle.setText(getResources().getString(R.string.hint_question));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches store the trimmed text, so blank input becomes "" and "  fever "
                // becomes "fever".
                if (txtSearch.getText().toString().trim().equals(""))
                    title = "";
                else
                    title = txtSearch.getText().toString().trim();
                GetMyQuest(title);
            }
        });
        //打开问题的对话（列表第0行是XListView的头部）
        lstQuest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyQuestionTitleActivity.this, QuestionChatActivity.class);
                // Row 0 is the list header, so position 1 maps to info index 0.
                intent.putExtra("titleid", info.get(position - 1).titleid);
                startActivity(intent);
            }
        });
        GetMyQuest(title);
    }

    public void GetMyQuest(String title)
    {
        // The patient id saved in config under CONF_USERID is formatted into the request URL.
        final String patientID = AppUtils.loadConfig("CONF_USERID");
        NetworkProgress.show(this);
        RequestParams params = new RequestParams();
        // closeFlag is always sent as "0", while title may be empty to request every question.
        params.add("title", title);
        params.add("closeFlag", "0");
        AppUtils.getHttpClient().get(String.format(WebConst.GetMyQuestion, patientID), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Progress is dismissed first on both paths, so it never stays on screen after a
                // reply.
                NetworkProgress.dismiss();
                AppUtils.Warning(getResources().getString(R.string.err_network));
                // After the generic network warning, the HTTP status code is shown as a second
                // warning.
                AppUtils.Warning(String.valueOf(i));
            }

            @Override
            public void onSuccess(int i, Header[] headers, String responseData) {
                NetworkProgress.dismiss();
                MyQuestionTitleResult result = AppUtils.getNewGson().fromJson(responseData, MyQuestionTitleResult.class);
                // Only a code equal to WebConst.MSG_SUCCESS updates the list; any other code shows
                // the server's msg and leaves the previous rows in place.
                if (result.code.equals(WebConst.MSG_SUCCESS))
                {
                    info = result.data;
                    // The adapter is built from the same info list that the click handler reads,
                    // keeping positions and data in step.
                    adapter = new MyQuestionAdapter(MyQuestionTitleActivity.this, info);
                    lstQuest.setAdapter(adapter);
                }
                else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
