/*
 * Checks that the decorator disables exactly the days in the list it was given. It keeps reading
 * that same list, so days added after construction count too. The decorator is then applied to a
 * DayViewFacade to see that it marks days disabled.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrimeDayDisableDecoratorTest {

    /** Exactly the listed days are disabled, also days added to the list after the decorator was made. */
    @Test
    public void disablesTheListedDaysIncludingDaysAddedLater() throws Exception {
        List<CalendarDay> holidays = new ArrayList<>();
        holidays.add(CalendarDay.from(2024, 4, 1));
        PrimeDayDisableDecorator decorator = new PrimeDayDisableDecorator(holidays);
        holidays.add(CalendarDay.from(2024, 4, 3)); // the holiday request fills the list later

        assertTrue(decorator.shouldDecorate(CalendarDay.from(2024, 4, 1)));
        assertTrue(decorator.shouldDecorate(CalendarDay.from(2024, 4, 3)));
        // A day lying between two listed days must not match.
        assertFalse(decorator.shouldDecorate(CalendarDay.from(2024, 4, 2)));

        // DayViewFacade has no public constructor, so it is created by reflection to call decorate
        // outside a calendar view.
        Constructor<DayViewFacade> c = DayViewFacade.class.getDeclaredConstructor();
        c.setAccessible(true);
        DayViewFacade facade = c.newInstance();
        decorator.decorate(facade);
        assertTrue(facade.areDaysDisabled());
    }
}
