/*
 * Lists the patient's treatment records and lets a long press delete one. getTreatmentInfo fetches
 * the list for the CONF_USERID patient, keeps the parsed reply in tResult and sets a fresh
 * ShowTreatmentAdapter on its treatmentMedicine list. A long press asks for confirmation, then
 * posts the matching recordid to the delete endpoint. On a success code the message is shown and
 * getTreatmentInfo runs again to redraw the list. Each request shows the progress indicator and
 * dismisses it in both callbacks.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.ShowTreatmentAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.TreatmentResult;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

/**
 * 查看就诊记录
 */
public class ShowCompleteEHistoryActivity extends Activity {

  @BindView(R.id.txtTitle)
  TextView title;
  @BindView(R.id.allTreatmentRecord)
  ListView tlist;
  @BindView(R.id.btnBack)
  Button btnBack;

  /**
   * Latest parsed list reply. The delete handler reads recordid from it by list position, so it
   * must match the data the adapter was built from.
   */
  TreatmentResult tResult;
  ShowTreatmentAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.show_all_complete_ehistory);
    ButterKnife.bind(this);

    title.setText(AppUtils.getString(R.string.title_show_treatment));

    getTreatmentInfo();

    btnBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
      // Returning true consumes the long press so it is not also treated as an ordinary click.
      tlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

              // Only a positive button is set, so closing the dialog any other way sends no delete
              // request.
              new AlertDialog.Builder(ShowCompleteEHistoryActivity.this)
                      .setTitle(getResources().getString(R.string.title_delete_pill))
                      .setMessage(getResources().getString(R.string.delete_message))
                      .setPositiveButton(AppUtils.getString(R.string.hint_ok), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              // The position is resolved only when OK is pressed, against whatever
                              // tResult holds at that moment; position 2 picks
                              // treatmentMedicine.get(2), the third row shown.
                              String recordid= tResult.data.treatmentMedicine.get(position).recordid;
                              String patientid = AppUtils.loadConfig("CONF_USERID");
                              // The indicator shown here is dismissed in either callback, and a
                              // successful delete then shows it again for the refresh.
                              NetworkProgress.show(ShowCompleteEHistoryActivity.this);

                              final RequestParams params = new RequestParams();
                              params.add("patientid", patientid);
                              params.add("recordid",recordid);

                              // The patient id is formatted into the URL and also sent with
                              // recordid as form parameters of the POST.
                              AppUtils.getHttpClient().post(String.format(WebConst.DeleteTreatment,patientid), params, new TextHttpResponseHandler() {
                                  @Override
                                  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                      NetworkProgress.dismiss();
                                      // The error text is read from resources at failure time
                                      // rather than from a bound field.
                                      AppUtils.Warning(getResources().getString(R.string.err_network));
                                  }

                                  @Override
                                  public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                      NetworkProgress.dismiss();
                                      WebResult commonResult = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                                      // The message is shown in both cases, but only on success is
                                      // the list fetched again so the deleted row disappears.
                                      if (commonResult.code.equals(WebConst.MSG_SUCCESS)) {
                                          AppUtils.Warning(commonResult.msg);
                                          getTreatmentInfo();
                                      } else {
                                          AppUtils.Warning(commonResult.msg);
                                      }
                                  }
                              });
                          }
                      }).show();
              return true;
          }
      });
  }

  public void getTreatmentInfo(){
      String patientID = AppUtils.loadConfig("CONF_USERID");
      RequestParams params = new RequestParams();
      params.add("patientID", patientID);
      NetworkProgress.show(this);
      // Each call starts a new GET. A finished call replaces tResult and the adapter, so a refresh
      // after a delete rebuilds the whole list.
      AppUtils.getHttpClient().get(String.format(WebConst.TreatmentShow, patientID), params, new TextHttpResponseHandler() {
          @Override
          public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
              NetworkProgress.dismiss();
              AppUtils.Warning(AppUtils.getString(R.string.err_network));
          }

          @Override
          public void onSuccess(int statusCode, Header[] headers, String responseString) {
              NetworkProgress.dismiss();
              tResult = AppUtils.getNewGson().fromJson(responseString, TreatmentResult.class);
              // Logs the reply re-serialized from the parsed object, not the raw response text.
              Log.d("获取数据：",AppUtils.getNewGson().toJson(tResult));
              adapter = new ShowTreatmentAdapter(ShowCompleteEHistoryActivity.this,tResult.data.treatmentMedicine);
              tlist.setAdapter(adapter);

          }
      });
  }
}
