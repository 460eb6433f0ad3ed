/*
 * Disables every calendar day that appears in the given list, matching days by CalendarDay
 * equality.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

/**
 * 把列出的日期（医生休假日）设为不可选。保留传进来的列表本身而不复制：调用方先传空列表，
 * 休假日请求返回后再往同一个列表里加日期。
 */
public class PrimeDayDisableDecorator implements DayViewDecorator {

    private final List<CalendarDay> dates;

    public PrimeDayDisableDecorator(List<CalendarDay> dates) {
        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A linear contains on the live list, so dates added after construction count the next
        // time the calendar asks about a day.
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
