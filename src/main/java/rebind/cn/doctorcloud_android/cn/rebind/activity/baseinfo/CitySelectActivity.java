/*
 * Lets the user pick a province and then a city from region lists loaded from the server, and
 * hands both back to the caller as a result. The same list and request serve both steps.
 * baseRegion starts at "1" for the top level; the first tap stores the province and reloads with
 * its id, and the second tap returns the choice. province stays empty until a city list has
 * loaded, and onItemClick uses that to tell the two steps apart.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.adapter.RegionAdapter;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.RegionResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class CitySelectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.lstCities)
    ListView lstCities;

    List<RegionResult.Region> regions;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Empty means the list on screen holds provinces.
     */
    String province = "";
    String provinceName = "";
    String city = "";
    String cityName = "";
    /**
     * Region whose children are listed; "1" is the top level.
     */
    String baseRegion = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);

        ButterKnife.bind(this);
        txtTitle.setText(AppUtils.getString(R.string.title_select_city));
        getRegions();
    }

    private void getRegions(){
        NetworkProgress.show(this);
        // The region id is put into the GetRegions URL, and both callbacks close the progress
        // dialog.
        AppUtils.getHttpClient().get(String.format(WebConst.GetRegions, baseRegion), null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                RegionResult result = AppUtils.getNewGson().fromJson(responseString, RegionResult.class);

                if (result.code.equals(WebConst.MSG_SUCCESS)) {
                    regions = result.data;
                    // The province counts as chosen once its cities are listed.
                    province = baseRegion.equals("1") ? "" : baseRegion;
                    RegionAdapter adapter = new RegionAdapter(CitySelectActivity.this, regions);
                    lstCities.setAdapter(adapter);
                    lstCities.setOnItemClickListener(CitySelectActivity.this);
                } else {
                    AppUtils.Warning(result.msg);
                }
            }
        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position indexes regions, which holds the list loaded most recently.
        RegionResult.Region region = regions.get(position);
        if (province.equals("")){
            provinceName = region.regionName;
            baseRegion = region.regionid;

            getRegions();
        }
        else{

            Intent intent = new Intent();
            intent.putExtra("PROVINCE", province);
            intent.putExtra("PROVINCENAME", provinceName);
            intent.putExtra("CITY", region.regionid);
            intent.putExtra("CITYNAME", region.regionName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
