/*
 * Gathers static helpers that reach resources, preferences and toasts through DocApp's application
 * Context, so they need DocApp.onCreate to have run first. It keeps one lazily built
 * AsyncHttpClient with a persistent cookie store. It turns possibly empty stored strings into
 * display text, such as array entries picked by index, masked phone and ID numbers, and values
 * with units. It also checks phone and ID formats and builds small views, red spans and a dosage
 * input limiter.
 */
package rebind.cn.doctorcloud_android.cn.rebind.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rebind.cn.doctorcloud_android.R;

/**
 * 公共工具：配置存取、网络客户端、Gson、空值转换、资源读取、日期、键盘、红色标记等
 */
public class AppUtils {

    private static final String TAG = "DocApp";

    /* 配置文件名（SharedPreferences） */
    private static final String CONFIG_NAME = "doctorcloud_config";

    /* 用药剂量上限及小数位数（setRegion） */
    private static final int DOSAGE_MAX = 1000000;
    private static final int DOSAGE_DECIMALS = 5;

    private static AsyncHttpClient httpClient;

    /* ---------- 配置 ---------- */

    /**
     * 读取配置，未保存过时返回 ""
     */
    public static String loadConfig(String key) {
        SharedPreferences sp = DocApp.getAppContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static void saveConfig(String key, String value) {
        SharedPreferences sp = DocApp.getAppContext().getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so a loadConfig right after sees the new value.
        sp.edit().putString(key, value).commit();
    }

    /* ---------- 网络 / Json ---------- */

    /**
     * 全应用共用一个 AsyncHttpClient
     */
    public static synchronized AsyncHttpClient getHttpClient() {
        // synchronized makes sure the client is created only once, even when first calls come from
        // several threads.
        if (httpClient == null) {
            httpClient = new AsyncHttpClient() {
                //每个请求用自己的 HttpContext，父级是共用的（cookie）：同时进行的请求不会读到别的请求的连接
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                               String contentType, ResponseHandlerInterface responseHandler, Context context) {
                    // The child context keeps each request's own attributes. Lookups it lacks fall
                    // through to the shared parent, where the cookie store lives.
                    return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
                }
            };
            httpClient.setCookieStore(new PersistentCookieStore(DocApp.getAppContext())); // 登录的会话 cookie，启动时检查版本用
        }
        return httpClient;
    }

    /**
     * Returns a new instance on each call, with default settings.
     */
    public static Gson getNewGson() {
        return new Gson();
    }

    /* ---------- 提示 / 日志 ---------- */

    public static void Warning(String msg) {
        // Uses the application Context, so no Activity is needed. The call must run on a thread
        // with a Looper, usually the UI thread.
        Toast.makeText(DocApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void DebugLog(String msg) {
        // String.valueOf turns a null message into "null", because Log.d rejects a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    /* ---------- 空值转换 ---------- */

    private static boolean isEmpty(String value) {
        // Only null and the zero-length string count as empty; "  " does not.
        return value == null || value.equals("");
    }

    /**
     * null 转为 ""
     */
    public static String checkNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * 数字文本，空时为 "0"（调用方再 Integer.valueOf）
     */
    public static String checkNullToInt(String value) {
        // Whitespace is not trimmed, so " " passes through and then fails Integer.valueOf.
        return isEmpty(value) ? "0" : value;
    }

    /**
     * 数值加单位，空时为 ""：("3", "岁") 得 "3岁"
     */
    public static String checkNullToIntString(String value, String unit) {
        // Example: (null, "kg") and ("", "kg") both give "".
        return isEmpty(value) ? "" : value + unit;
    }

    /**
     * 数值加单位，空时为 ""
     */
    public static String checkNullWithUnit(String value, String unit) {
        return isEmpty(value) ? "" : value + unit;
    }

    /**
     * 保存的下标转为数组文字：("1", 是否数组) 得数组第 2 项；空时为 ""
     */
    public static String checkNullToBoolean(String value, int arrId) {
        if (isEmpty(value)) {
            return "";
        }
        // Text that is not a number throws NumberFormatException. An index outside the array
        // throws ArrayIndexOutOfBoundsException.
        return getStrArr(arrId)[Integer.valueOf(value)];
    }

    /**
     * 下标文字，附带年龄（发育项）或异常说明（视力、听力），换两行与标题的提示行对齐
     */
    public static String checkNullToBooleanRegress(String value, String age, int arrId) {
        String text = checkNullToBoolean(value, arrId);
        if (text.equals("") || isEmpty(age)) {
            return text;
        }
        // Example: ("0", "6", arr) gives arr[0], a blank line, then "6". An empty age returns
        // arr[0] alone.
        return text + "\n\n" + age;
    }

    /**
     * 下标文字，附带说明：("1", "说明", 有无数组) 得 "有 说明"
     */
    public static String checkNullToBooleanRemark(String value, String remark, int arrId) {
        String text = checkNullToBoolean(value, arrId);
        if (text.equals("") || isEmpty(remark)) {
            return text;
        }
        return text + " " + remark;
    }

    /**
     * 抽搐：有无文字，附带类型和控制情况
     */
    public static String checkConvulsions(String exist, String type, String control, int arrId) {
        String text = checkNullToBoolean(exist, arrId);
        // trim drops the joining space when one part is missing. For example, (null, "x") gives
        // "x", and with both missing the bare text is returned.
        String detail = (checkNull(type) + " " + checkNull(control)).trim();
        if (text.equals("") || detail.equals("")) {
            return text;
        }
        return text + "\n\n" + detail;
    }

    /**
     * 手机号中间四位隐藏：13812345678 得 138****5678
     */
    public static String checkNullPhone(String value) {
        if (isEmpty(value)) {
            return "";
        }
        // Numbers that are not exactly 11 characters long are shown unmasked.
        if (value.length() != 11) {
            return value;
        }
        return value.substring(0, 3) + "****" + value.substring(7);
    }

    /**
     * 证件号只显示前 4 位和后 4 位，中间以 * 代替
     */
    public static String checkNullIdentity(String value) {
        if (isEmpty(value)) {
            return "";
        }
        if (value.length() <= 8) {
            return value;
        }
        StringBuilder sb = new StringBuilder(value.substring(0, 4));
        // Example: an 18-character ID keeps its first 4 and last 4 characters and shows 10 stars
        // between them.
        for (int i = 4; i < value.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(value.substring(value.length() - 4)).toString();
    }

    /* ---------- 校验 ---------- */

    /**
     * 大陆手机号：1 开头、第二位 3-9、共 11 位数字
     */
    public static boolean checkTel(String tel) {
        // matches needs the whole string to fit, so leading or trailing spaces fail.
        return tel != null && tel.matches("1[3-9]\\d{9}");
    }

    /**
     * 身份证号：15 位数字，或 17 位数字加数字/X
     */
    public static boolean checkGuardianID(String id) {
        // The value is trimmed first, and a lowercase x is accepted as the last character.
        return id != null && id.trim().matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /* ---------- 资源 ---------- */

    public static String getString(int resId) {
        return DocApp.getAppContext().getResources().getString(resId);
    }

    public static String[] getStrArr(int resId) {
        return DocApp.getAppContext().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(DocApp.getAppContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(DocApp.getAppContext(), resId);
    }

    public static int getDimen(int resId) {
        return DocApp.getAppContext().getResources().getDimensionPixelSize(resId);
    }

    /* ---------- 日期 / 数字 ---------- */

    /**
     * 当前时间，列表刷新时间用
     */
    public static String getTime() {
        // Creates a new formatter on each call, because SimpleDateFormat keeps state and is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /**
     * yyyy-MM-dd
     */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * min 到 max（含两端）的数字文本："0".."60"
     */
    public static ArrayList<String> numberArray(int min, int max) {
        ArrayList<String> list = new ArrayList<>();
        // When min is greater than max, the list is empty.
        for (int i = min; i <= max; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /* ---------- 界面 ---------- */

    public static void hiddenKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falling back to the decor view gives a window token even when nothing has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 文字中的每个 "*" 标红（必填标记）
     */
    public static void spannableStringRed(TextView tv, String text) {
        SpannableString span = new SpannableString(text);
        int pos = text.indexOf('*');
        while (pos != -1) {
            span.setSpan(new ForegroundColorSpan(Color.RED), pos, pos + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Searching again from pos + 1 moves past each match, so every asterisk gets its own
            // one-character span.
            pos = text.indexOf('*', pos + 1);
        }
        tv.setText(span);
    }

    /**
     * start 到 end（不含）之间的文字标红
     */
    public static void spannableStringRedByPosition(TextView tv, String text, int start, int end) {
        SpannableString span = new SpannableString(text);
        // start and end must lie within text with start no greater than end, or setSpan throws.
        span.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(span);
    }

    /**
     * 剂量输入限制：不超过 DOSAGE_MAX，小数点后最多 DOSAGE_DECIMALS 位
     */
    public static void setRegion(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // Example: in "1.123456" the dot is at 1 with 6 digits after it, so the text is
                // cut from 7 to give "1.12345".
                if (posDot >= 0 && temp.length() - posDot - 1 > DOSAGE_DECIMALS) {
                    Warning(getString(R.string.error_pill_number));
                    // Editing inside afterTextChanged calls this watcher again with the shorter
                    // text. Returning here leaves the size check to that nested call.
                    s.delete(posDot + DOSAGE_DECIMALS + 1, temp.length());
                    return;
                }
                try {
                    // Example: "2000000" is replaced with "1000000". The replace also calls this
                    // watcher again, and that call passes.
                    if (Double.parseDouble(temp) > DOSAGE_MAX) {
                        Warning(getString(R.string.error_number));
                        s.replace(0, s.length(), String.valueOf(DOSAGE_MAX));
                    }
                } catch (NumberFormatException e) {
                    // 空或只有 "." 时不判断大小
                }
            }
        });
    }

    /**
     * 列表用文字控件：行高 default_item_height，垂直居中，深色字
     */
    public static TextView getTextView(Context context) {
        TextView tv = getTextViewNoColor(context);
        tv.setTextColor(getColor(R.color.dark_word));
        return tv;
    }

    public static TextView getTextViewNoColor(Context context) {
        TextView tv = new TextView(context);
        // setHeight sets a fixed height in pixels, taken from the dimen resource.
        tv.setHeight(getDimen(R.dimen.default_item_height));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    public static ImageView getImageView(Context context) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        return iv;
    }

    /**
     * 打开应用市场中的应用页
     */
    public static void goToMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because context may be a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles market links, the failure is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 网络图片的显示选项：内存和磁盘缓存
     */
    public static DisplayImageOptions getImageOptions() {
        // RGB_565 uses 2 bytes per pixel and no alpha. considerExifParams applies the image's EXIF
        // rotation.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
