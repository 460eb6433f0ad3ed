/*
 * Lists popular questions for a fixed disease id and lets the user search questions by keyword.
 * onCreate sets up the title bar, loads the popular list at once, then wires the search icon, the
 * top-right button and the add-question view. GetHotQuest and SearchQuest share the questions list
 * and the adapter: the popular load replaces both, while a search reuses them, creating them only
 * if no popular load has succeeded. Both requests show a progress indicator and dismiss it in
 * every callback.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.QuestionAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.model.SearchQuestionResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**问题搜索页：显示热门问题列表，并可按关键字搜索问题
 */
public class SearchQuestionActivity extends Activity
{
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    @BindView(R.id.my_question)
    View addQuest;
    /**
     * Number of popular questions requested, sent as the "top" parameter; 10 asks for ten.
     */
    int top=10;
    @BindView(R.id.questList)
    UnScrolledListView lstQuest;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtSearch)
    EditText txtSearch;
    /**
     * Shared by both loaders; SearchQuest must fill this same object that the adapter was built
     * with.
     */
    List<SearchQuestionResult.Question> questions;
    QuestionAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_question_layout);
        ButterKnife.bind(this);
        txtTitle.setText(getResources().getString(R.string.hint_search_question));
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(R.drawable.me);
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Starts the popular-list request before the listeners are set; the reply arrives later on
        // a callback.
        GetHotQuest();
        imgSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Whitespace-only input such as "   " trims to "" and reloads the popular list
                // instead of searching.
                if(txtSearch.getText().toString().trim().equals(""))
                {
                    GetHotQuest();
                }else
                {
                    SearchQuest(txtSearch.getText().toString().trim());
                }
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The top-right button, set visible above, opens the list of the user's own
                // questions.
                Intent intent=new Intent(SearchQuestionActivity.this,MyQuestionTitleActivity.class);
                startActivity(intent);
            }
        });

        addQuest.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the doctor picker, where a new question is written and sent.
                Intent intent=new Intent(SearchQuestionActivity.this,SelectDoctorActivity.class);
                startActivity(intent);
            }
        });
    }
    //疾病的热门问题列表
    public void GetHotQuest()
    {
        // Disease id is fixed at "1" and sent both inside the URL and as a parameter.
        String diseaseid="1";
        NetworkProgress.show(this);
        //创建requestParams
        RequestParams params = new RequestParams();
        params.add("diseaseid",diseaseid);
        // top is an int field, turned into a string for the request.
        params.add("top",String.valueOf(top));
        AppUtils.getHttpClient().get(String.format(WebConst.HotQuestion,diseaseid), params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                NetworkProgress.dismiss();
                AppUtils.Warning(getResources().getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                NetworkProgress.dismiss();
                SearchQuestionResult result = AppUtils.getNewGson().fromJson(responseString, SearchQuestionResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS))
                {
                    // Replaces the shared list and builds a new adapter, so a later search fills
                    // this new list.
                    questions = result.data;
                    adapter=new QuestionAdapter(SearchQuestionActivity.this,questions);
                    lstQuest.setAdapter(adapter);
                }
                else
                {
                    // On a non-success code the current list is left as it was and the server's
                    // message is shown.
                    AppUtils.Warning(result.msg);
                }

            }
        });

    }

    //根据问题关键字搜索
    public void SearchQuest(String content)
    {
        // Same fixed disease id as the popular list; the keyword goes only in the parameters.
        String diseaseid="1";
        NetworkProgress.show(this);
        //创建requestParams
        RequestParams params = new RequestParams();
        params.add("diseaseid",diseaseid);
        params.add("content",content);
        AppUtils.getHttpClient().get(String.format(WebConst.SearchQuestion,diseaseid), params,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                NetworkProgress.dismiss();
                AppUtils.Warning(getResources().getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                NetworkProgress.dismiss();
                SearchQuestionResult result = AppUtils.getNewGson().fromJson(responseString, SearchQuestionResult.class);
                if (result.code.equals(WebConst.MSG_SUCCESS))
                {
                    //热门问题未加载成功时，先建立列表
                    if (questions==null||adapter==null)
                    {
                        // A new empty list and adapter are set up here so that the search can fill
                        // them as usual.
                        questions=new ArrayList<>();
                        adapter=new QuestionAdapter(SearchQuestionActivity.this,questions);
                        lstQuest.setAdapter(adapter);
                    }
                    // removeAll with the list itself empties it in place, so the list object
                    // passed to the adapter stays the same one; assigning a new list would leave
                    // the adapter with the old one.
                    questions.removeAll(questions);
                    // Copies results one by one; with three results the list ends with exactly
                    // three items.
                    for(int i=0;i<result.data.size();i++)
                    {
                        questions.add(result.data.get(i));
                    }
                    // Needed because the adapter's list changed without a new adapter being set.
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    AppUtils.Warning(result.msg);
                }

            }
        });

    }
    //按下屏幕时隐藏软键盘
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the first touch of a gesture hides the keyboard; moves and releases pass straight
        // through.
        if (event.getAction()==MotionEvent.ACTION_DOWN)
        {
            AppUtils.hiddenKeyBoard(SearchQuestionActivity.this);
        }
        // The return value comes from the base class, so this override does not consume the event.
        return super.onTouchEvent(event);
    }
}
