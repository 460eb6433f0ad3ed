/*
 * Wraps the platform date picker dialog, keeps the listener to itself and calls it from its own
 * positive-button handler.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 只在点“确定”时回调一次 onDateSet 的DatePickerDialog。
 * 有些系统版本在对话框关闭（含点取消、点外面）时也会回调 onDateSet，或回调两次；这里不把监听器
 * 交给系统对话框，自己在确定按钮上调用。
 */
public class BugFixedDatePickerDialog extends DatePickerDialog {

    private final OnDateSetListener onDateSetListener;

    public BugFixedDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        // Passing null means the platform dialog has no listener it could call on its own.
        super(context, null, year, monthOfYear, dayOfMonth);
        onDateSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE) {
            DatePicker picker = getDatePicker();
            // Clearing focus first commits a date typed into the picker's text field before the
            // year, month and day are read.
            picker.clearFocus();
            if (onDateSetListener != null) {
                onDateSetListener.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        } else {
            super.onClick(dialog, which);
        }
    }
}
