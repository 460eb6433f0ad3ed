package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.TestSupport;

/** Steps the pill alarm tests share. */
final class PillAlarmTestData {
    private PillAlarmTestData() {
    }

    /** Completes AlarmAddPillActivity opened by an add button: one medicine (spinner position) with a dosage, before meals. */
    static void addThroughScreen(Intent open, int medicine, String dosage) {
        AlarmAddPillActivity add = Robolectric.buildActivity(AlarmAddPillActivity.class, open).setup().get();
        TestSupport.waitFor("medicines", () -> add.pills != null);
        add.lstPills.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.cbxPills)).setSelection(medicine);
        ((EditText) d.findViewById(R.id.txtDosage)).setText(dosage);
        d.findViewById(R.id.btnOK).performClick();
        add.before.setChecked(true);
        TestSupport.click(add.btnAdd);
        assertTrue(add.isFinishing());
    }

    /** The next time of day hour:minute, in epoch seconds (alarm times keep the milliseconds of the moment picked). */
    static long nextAt(int hour, int minute) {
        LocalDateTime t = LocalDateTime.now().withHour(hour).withMinute(minute).withSecond(0).withNano(0);
        return (t.isBefore(LocalDateTime.now()) ? t.plusDays(1) : t).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A default ringtone the alarm screens can play. */
    static void ringtone() {
        Context ctx = RuntimeEnvironment.getApplication();
        Uri tone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(ctx.getContentResolver(), Settings.System.RINGTONE, tone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ctx, tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
