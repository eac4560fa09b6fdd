package opg.hongkouandroidapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import opg.hongkouandroidapp.basic.Uris;

/**
 * The app's small helpers: toasts, input checks (each shows its own toast when the input fails), dates, sizes
 * and image addresses.
 */
public final class Utils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private Utils() {
    }

    public static void showToast(Context context, String text) {
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToast(context, "手机号不能为空");
            return false;
        }
        if (!PHONE.matcher(phone).matches()) {
            showToast(context, "手机号格式不正确");
            return false;
        }
        return true;
    }

    public static boolean checkEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            showToast(context, "邮箱不能为空");
            return false;
        }
        if (!EMAIL.matcher(email).matches()) {
            showToast(context, "邮箱格式不正确");
            return false;
        }
        return true;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The day of a server time ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" or milliseconds) as "yyyy-MM-dd"; other
     * text as it is, null as "".
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(time)) {
            return formatDate(new Date(Long.parseLong(time)), "yyyy-MM-dd");
        }
        try {
            return formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time), "yyyy-MM-dd");
        } catch (ParseException e) {
            return time;
        }
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * An image path of the server as a full address: absolute ones stay, relative ones go under
     * Uris.getImageUrl().
     */
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return Uris.getInstance().getImageUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
