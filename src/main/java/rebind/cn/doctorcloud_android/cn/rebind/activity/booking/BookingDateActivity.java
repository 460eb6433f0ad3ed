/*
 * Shows a calendar that only allows dates from two weeks to two months ahead, and prints the
 * selected date in a text view. onCreate starts an asynchronous holiday fetch and calls initWidget
 * straight away with an empty date list. When the fetch succeeds, each yyyy-MM-dd string becomes a
 * CalendarDay in that list and initWidget runs again. That second run hands the filled list to
 * another PrimeDayDisableDecorator.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.NetworkProgress;
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushList;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class BookingDateActivity extends AppCompatActivity implements OnDateSelectedListener , OnMonthChangedListener {

    /**
     * Uses the default locale's date format; it serves only to display the selected day.
     */
    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    @BindView(R.id.calendarView)
    MaterialCalendarView widget;
    @BindView(R.id.textView)
    TextView textView;
    @BindString(R.string.err_network)
    String hint_network_err;

    JPushList info;
    /**
     * Created in onCreate before getHoliday, because both the response handler and initWidget use
     * this same list.
     */
    List<CalendarDay> dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_date_activity_layout);
        ButterKnife.bind(this);
        dates = new ArrayList<CalendarDay>();

        getHoliday();
        // Runs before the holidays arrive, so this first decorator is built while the list is
        // still empty.
        initWidget();
    }

    public void initWidget()
    {
        //获取两周后的时间
        Calendar week = Calendar.getInstance();
        week.add(Calendar.WEEK_OF_YEAR,2);

        //获取两个月后的时间
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 2);

        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);

        // Minimum is two weeks from now and maximum two months from now, the same range that
        // BookingActivity shows as its booking window.
        widget.state().edit()
                .setMinimumDate(week.getTime())
                .setMaximumDate(month.getTime())
                .commit();
        Log.d("init看长度:",String.valueOf(dates.size()));
        // Each call adds a further decorator, so after a successful fetch the widget holds two.
        widget.addDecorator(new PrimeDayDisableDecorator(dates));
        textView.setText(getSelectedDatesString());
    }

    public void getHoliday() {
        NetworkProgress.show(BookingDateActivity.this);
        AppUtils.getHttpClient().get(WebConst.GetHoliday, null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(hint_network_err);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                info = AppUtils.getNewGson().fromJson(responseString, JPushList.class);
                Log.d("假期",AppUtils.getNewGson().toJson(info));
                for (String s : info.data) {
                    // Entries are parsed as yyyy-MM-dd; any entry that does not parse is logged
                    // and skipped, and the rest are still added.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date = dateFormat.parse(s);
                        CalendarDay calendarDay = CalendarDay.from(date);
                        dates.add(calendarDay);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("看长度",String.valueOf(dates.size()));
                // Re-running initWidget rebuilds the limits and the decorator now that the list is
                // filled.
                initWidget();
            }
        });
    }
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        textView.setText(getSelectedDatesString());
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
    }

    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        // With nothing selected the label reads "No Selection" rather than a formatted date.
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }


}
