/*
 * Builds the account tab. onCreateView inflates the layout, binds the annotated views and strings
 * with ButterKnife, sets the title and hides the header's back and right buttons. It then gives
 * each menu row a click handler that starts that row's screen. Logout runs through the btnLogout
 * click binding: it clears the stored user id and name and the HTTP client's cookies, then
 * restarts at the login screen in a fresh task. lazyLoad is empty, so showing the tab loads
 * nothing.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.HttpClientContext;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo.EditBaseInfoActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.AllBookingActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.ChangePWDActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.main.LoginActivity;
import rebind.cn.doctorcloud_android.cn.rebind.control.LazyFragment;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;

/**
 * 我的：修改密码、新消息设置、基本信息、预约提醒、用药提醒、我的预约、我的病历、问答、二维码、版本信息，退出登录
 */
public class MeFragment extends LazyFragment {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnBack)
    Button btnBack;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.btnLogout)
    View btnLogout;
    @BindView(R.id.changePWDLayout)
    View changePWDLayout;   //修改密码
    @BindView(R.id.new_message)
    View newMessageLayout;  //新消息设置
    @BindView(R.id.baseInfo)
    View baseInfo;          //基本信息
    @BindView(R.id.booking_alarm)
    View bookingAlarmLayout;//预约提醒
    @BindView(R.id.pillAlarm)
    View pillAlarmLayout;   //用药提醒
    @BindView(R.id.my_booking)
    View myBookingLayout;   //我的预约
    @BindView(R.id.quest_answer)
    View questAnswer;       //问答
    @BindView(R.id.QRCode)
    View QRCode;            //二维码
    @BindView(R.id.version)
    View versionInfoLayout; //版本信息
    @BindView(R.id.booking_alarm_listview)
    UnScrolledListView listView;
    @BindString(R.string.err_network)
    String hint_network_err;
    @BindString(R.string.title_me)
    String title;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // This must run before any bound field is touched, because until then every @BindView
        // field is null; it also attaches the logOut click handler.
        ButterKnife.bind(this, view);

        txtTitle.setText(title);
        // The buttons are made INVISIBLE rather than GONE, so the header keeps their space and
        // layout.
        btnBack.setVisibility(View.INVISIBLE);
        btnRight.setVisibility(View.INVISIBLE);

        open(changePWDLayout, ChangePWDActivity.class);
        open(newMessageLayout, NewMessageActivity.class);
        open(baseInfo, EditBaseInfoActivity.class);
        open(bookingAlarmLayout, BookingRemindActivity.class);
        open(pillAlarmLayout, PillAlarmActivity.class);
        open(myBookingLayout, AllBookingActivity.class);
        // This row has no field and is found directly in the inflated view. If the id were
        // missing, findViewById would return null and open would throw a NullPointerException.
        open(view.findViewById(R.id.me_ehistory), MeEhistoryActivity.class); //我的病历（按日期）
        open(questAnswer, SearchQuestionActivity.class);
        // 二维码（微信订阅号）显示在版本信息页
        open(QRCode, VersionActivity.class);
        open(versionInfoLayout, VersionActivity.class);
        return view;
    }

    //点击一行打开对应的界面
    private void open(View row, final Class<?> screen) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    /**
     * This is left empty: all setup happens in onCreateView, and nothing loads when the tab
     * becomes visible.
     */
    @Override
    protected void lazyLoad() {

    }

    //退出登录：清除保存的用户和会话，回到登录界面
    @OnClick(R.id.btnLogout)
    void logOut() {
        // The keys are overwritten with empty strings rather than removed.
        AppUtils.saveConfig("CONF_USERID", "");
        AppUtils.saveConfig("CONF_USERNAME", "");
        ((CookieStore) AppUtils.getHttpClient().getHttpContext().getAttribute(HttpClientContext.COOKIE_STORE)).clear(); //忘记登录的会话
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, so
        // pressing back from login cannot return to the account screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
