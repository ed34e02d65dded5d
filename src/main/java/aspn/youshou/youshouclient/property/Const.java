package aspn.youshou.youshouclient.property;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;

import aspn.youshou.youshouclient.LoginActivity;
import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.KJData;

/**
 * State shared by the screens, and the helpers they all call.
 */
public class Const {

    /** Transition direction: "B" slides from/to the bottom, anything else from the right. */
    public static String WLocation = "L";
    /** GoodsList tab: G goods, H hotdeal, D doctor, O hospital. */
    public static String GORH = "D";
    /** My information scrap tab: S goods, H hotdeal, M magazine. */
    public static String SHM = "H";
    /** My information tab: K consulting, R reservation, S scrap. */
    public static String KRS = "K";
    /** Review tab: R real, V visit. */
    public static String RORV = "R";
    /** Magazine tab. */
    public static String FYEP = "F";

    // consultation (KJ) choices
    public static ArrayList<String> KJ_FIRST_SELECT = new ArrayList<String>();
    public static String KJ_SECOND_STR = "";
    public static String KJ_THIRD_STR = "";
    public static String KJ_FOURTH_STR = "";
    public static ArrayList<File> KJ_FIFTH_FILE_LIST = new ArrayList<File>();
    /** The login dialog was raised from the third consultation step. */
    public static boolean KJ_THIRD_LOGIN = false;
    public static String cd_opt_1 = "";
    public static String cd_opt_1_str = "";
    public static final String JMJD_MODULE = "31";

    // body-part codes, in the order the doctor list checks them
    public static final String DC_ICON1 = "3";   // eye
    public static final String DC_ICON2 = "4";   // nose
    public static final String DC_ICON3 = "5";   // face
    public static final String DC_ICON4 = "6";   // breast
    public static final String DC_ICON5 = "8";   // anti-aging
    public static final String DC_ICON6 = "9";   // inhale
    public static final String DC_ICON7 = "10";  // beauty
    public static final String DC_ICON8 = "7";   // skin
    public static final String DC_ICON9 = "11";  // hair
    public static final String DC_ICON10 = "12"; // etc

    // main screen cache
    public static ArrayList<KJData> staticKJList = new ArrayList<KJData>();
    public static boolean doNotMainAnimation = false;
    public static boolean doMainRefresh = false;
    public static String ANSWER_TODAY_CNT = "";
    public static String ANSWER_TOTAL_CNT = "";
    public static String EVENT_CNT = "";
    /** URL of the last push, opened on the next main screen start. */
    public static String BAIDU_PUSH_URL = "";
    public static boolean INNER_HARDWARE_BACKKEY = false;

    /**
     * Resets the consultation choices.
     */
    public static void commonInit() {
        KJ_FIRST_SELECT.clear();
        KJ_SECOND_STR = "";
        KJ_THIRD_STR = "";
        KJ_FOURTH_STR = "";
        KJ_FIFTH_FILE_LIST.clear();
        KJ_THIRD_LOGIN = false;
        cd_opt_1 = "";
        cd_opt_1_str = "";
    }

    /**
     * Asks the user to log in, and opens the login screen on confirm.
     */
    public static void showCommonDialog(final Context context) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(context.getResources().getString(R.string.alim_str));
        ab.setMessage("\u8bf7\u5148\u767b\u5f55");
        ab.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                context.startActivity(new Intent(context, LoginActivity.class));
                WLocation = "B";
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
            }
        }).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        ab.show();
    }

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Drops the web view's cookies, cache and history.
     */
    public static void clearWebView(WebView webView, Context context) {
        CookieManager.getInstance().removeAllCookies(null);
        webView.clearCache(true);
        webView.clearHistory();
    }
}
