/*
 * Dialog fragment in which a patient picks a hoped-for visit date with a doctor and submits it.
 * newInstance stores the doctor id in the arguments. onViewCreated wires the Book button, reads
 * the id, takes the host as a BookingActivity, requests the doctor's holidays and sets up the
 * calendar. Holidays arrive as "yyyy-MM-dd" strings, are turned into CalendarDay values in dates
 * and reach the calendar through PrimeDayDisableDecorator; initWidget runs once straight away with
 * an empty list and again after the holidays load. Booking posts the patient id, doctor id and
 * date, refreshes the host on success and closes the dialog.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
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
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.BookingActivity;
import rebind.cn.doctorcloud_android.cn.rebind.activity.booking.PrimeDayDisableDecorator;
import rebind.cn.doctorcloud_android.cn.rebind.model.JPushList;
import rebind.cn.doctorcloud_android.cn.rebind.model.WebResult;
import rebind.cn.doctorcloud_android.cn.rebind.utils.AppUtils;
import rebind.cn.doctorcloud_android.cn.rebind.utils.WebConst;

public class MCalendarDialog  extends AppCompatDialogFragment implements OnDateSelectedListener, OnMonthChangedListener {

    /**
     * Default-locale date format used for the selected-date label.
     */
    private  static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();

    MaterialCalendarView widget;
    TextView textView;
    JPushList info;
    Button btnBook;

    String doctorid;

    /**
     * The id goes into the arguments Bundle, so the framework can restore it when it recreates the
     * fragment.
     */
    public static final MCalendarDialog newInstance(String doctorid) {
        MCalendarDialog msg = new MCalendarDialog();
        Bundle args = new Bundle();
        args.putString("doctorid", doctorid);
        msg.setArguments(args);
        return msg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.booking_date_activity_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textView = (TextView) view.findViewById(R.id.textView);
        widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        btnBook = (Button) view.findViewById(R.id.btnBook);

        btnBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getSelectedDate is null until the user taps a day, and that is the case this
                // warns about.
                CalendarDay calendarDay = widget.getSelectedDate();
                if (calendarDay == null) {
                    AppUtils.Warning(AppUtils.getString(R.string.booking_hope_date));
                    return;
                } else {
                    int year = calendarDay.getYear();
                    int month = calendarDay.getMonth();
                    int day = calendarDay.getDay();
                    Log.d("设置的日期", year + "-" + month + "1-" + day);
                    // CalendarDay months are zero-based
                    String hopeDate = year + "-" + checkMonth(String.valueOf(month + 1))+ "-" + checkMonth(String.valueOf(day));
                    Log.d("看看hopeDate:", hopeDate);
                    // The stored user id is sent as patientid and is also formatted into the
                    // BookingHopeDate URL.
                    String patientID = AppUtils.loadConfig("CONF_USERID");
                    NetworkProgress.show(getActivity());
                    RequestParams params = new RequestParams();
                    params.add("patientid", patientID);
                    params.add("returnVisit", "");
                    params.add("doctorid", doctorid);
                    params.add("hopeDate", hopeDate);

                    AppUtils.getHttpClient().post(String.format(WebConst.BookingHopeDate, patientID), params, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            NetworkProgress.dismiss();
                            AppUtils.Warning(AppUtils.getString(R.string.err_network));
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            NetworkProgress.dismiss();
                            WebResult webResult = AppUtils.getNewGson().fromJson(responseString, WebResult.class);
                            AppUtils.Warning(webResult.msg);
                            // The server message is shown for every reply and the dialog closes
                            // either way; only a MSG_SUCCESS code refreshes the host's booking
                            // info.
                            if (webResult.code.equals(WebConst.MSG_SUCCESS)) {
                                activity.getBookingInfo();
                            }
                            dismiss();
                        }
                    });
                }
            }
        });
        // dates must exist before initWidget and getHoliday's callback use it, and activity must
        // be set before any successful booking reply calls it.
        dates = new ArrayList<>();
        doctorid = getArguments().getString("doctorid");
        // This cast means the dialog works only from a BookingActivity; any other host throws
        // ClassCastException here.
        activity = (BookingActivity) getActivity();
        getHoliday(doctorid);
        // This first call runs before the holiday reply arrives, so the decorator starts with an
        // empty list.
        initWidget();
    }
    BookingActivity activity;
    public void initWidget(){
        Calendar beginCalendar = Calendar.getInstance();
        // Selectable dates run from two weeks after today to two months after today.
        beginCalendar.add(Calendar.WEEK_OF_YEAR,2);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.MONTH, 2);

        widget.setOnDateChangedListener(this);
        widget.setOnMonthChangedListener(this);
        widget
                .state()
                .edit()
                .setMinimumDate(beginCalendar.getTime())
                .setMaximumDate(endCalendar.getTime())
                .commit();

        Log.d("init看长度:",String.valueOf(dates.size()));
        widget.addDecorator(new PrimeDayDisableDecorator(dates));
    }
    List<CalendarDay> dates;
    /**
     * Fetches the doctor's holidays with a GET keyed by doctorId and fills dates from the reply.
     */
    public void getHoliday(String doctorId) {
        NetworkProgress.show(getActivity());
        RequestParams params = new RequestParams();
        params.add("doctorId", doctorId);
        AppUtils.getHttpClient().get(WebConst.GetHoliday, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                NetworkProgress.dismiss();
                AppUtils.Warning(AppUtils.getString(R.string.err_network));
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                NetworkProgress.dismiss();
                info = AppUtils.getNewGson().fromJson(responseString, JPushList.class);
                Log.d("假期", AppUtils.getNewGson().toJson(info));
                // Each string is parsed as "yyyy-MM-dd"; a string that fails to parse is logged
                // and skipped, so the rest still load.
                for (String date : info.data) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date2 = null;
                    try {
                        date2 = dateFormat.parse(date);
                        CalendarDay day = CalendarDay.from(date2);
                        dates.add(day);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("看长度", String.valueOf(dates.size()));
                // Running initWidget again reapplies the date range and adds a decorator for the
                // list, which is now filled.
                initWidget();
            }
        });
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        // The label follows the selection through getSelectedDatesString.
        textView.setText(getSelectedDatesString());
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

    }
    /**
     * Returns the selected day in FORMATTER's style, or "No Selection" when no day is chosen.
     */
    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return FORMATTER.format(date.getDate());
    }

    /**
     * if month<10，month should be (01,02,03....09)
     */
    public String checkMonth(String month){
        // Used for days as well as months: "7" becomes "07" and "12" is left as it is.
        if(Integer.valueOf(month)<10){
            month="0"+month;
        }
        return  month;
    }
}
