/*
 * Lets a signed-in user edit a stored profile (password, birth date, gender, a set of interest
 * codes and one route code) and posts the changes to a member service. init() reads the current
 * values from PreferenceUtil, highlights the matching buttons and seeds the mo_* fields and
 * mo_cd_interest; onClick then changes those fields as the user taps. On save, onClick fills
 * mStrMap and mUrl and starts ModifyUpdateProcessAsyncTask, which posts them as multipart text on
 * a worker thread. On a "0000" result code it copies the sent values into Globals and
 * PreferenceUtil before closing the screen. LogoutProcessAsyncTask reads the same mStrMap and mUrl
 * fields, so it posts whatever values were last assigned there.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one click listener for every tappable view registered in init(), and onClick tells
 * them apart by view id.
 */
public class ModifyInformationActivity extends Activity implements View.OnClickListener {
    private final String TAG = ModifyInformationActivity.class.getSimpleName();

    private Context context;
    private ImageView btn_top_prev;

    /**
     * Form fields sent as multipart text parts; rebuilt on each save and read by the background
     * task, so it must be filled before execute() is called.
     */
    private HashMap<String, String> mStrMap;
    /**
     * Response stream of whichever task ran last; held in a field so the task's finally block can
     * close it whether reading finished or threw.
     */
    private InputStream mInputStream = null;
    /**
     * Target of the POST, set together with mStrMap in the save handler; the user id is
     * URI-encoded into its query string.
     */
    private String mUrl;

    private TextView birthTxt;
    private TextView miUserId, miUserNickNm;

    /**
     * Today's date, captured in init(); used only as the first selection of the date picker, not
     * as the stored birth date.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    private DatePicker datePicker;

    private TextView directEyeLlTxt, directNoseLlTxt, directFaceLlTxt, directBreastLlTxt, directAntiLlTxt, directInhaleLlTxt, directBeautyLlTxt, directSkinLlTxt, directHairLlTxt, directEtcLlTxt;
    private TextView route1LlTxt, route2LlTxt, route3LlTxt, route4LlTxt, route5LlTxt;
    private EditText pwdEdt, pwdCEdt;
    private ImageView modifyPwdImg, modifyPwdCImg;

    private LinearLayout directEyeLl, directNoseLl, directFaceLl, directBreastLl, directAntiLl, directInhaleLl, directBeautyLl, directSkinLl, directHairLl, directEtcLl;
    private LinearLayout route1Ll, route2Ll, route3Ll, route4Ll, route5Ll;
    private LinearLayout miSaveLl, miLogoutLl;
    private ImageView genderManImg, genderWomanImg;

    /**
     * Selection flags for the ten interest buttons, d1 to d10 matching codes 3 to 12 in order.
     * Each must stay in step with whether its code is in mo_cd_interest, because onClick uses the
     * flag to choose between adding and removing.
     */
    private boolean d1Touch = false, d2Touch = false, d3Touch = false, d4Touch = false, d5Touch = false, d6Touch = false, d7Touch = false, d8Touch = false, d9Touch = false, d10Touch = false;
    /**
     * Comma-joined interest codes built at save time, e.g. ["3", "10"] becomes "3,10"; kept in a
     * field so onPostExecute can store the exact value that was sent.
     */
    private String partStr = "";
    /**
     * Values to be sent, seeded from preferences in init() and overwritten by taps. An untouched
     * choice keeps its stored value, and a choice with no stored value stays null until the user
     * picks one.
     */
    private String mo_user_pwd, mo_birth, mo_cd_route, mo_sex;

    /**
     * Selected interest codes as strings, in the order they were restored or tapped; partStr keeps
     * that order.
     */
    private ArrayList<String> mo_cd_interest;
    /**
     * Process-wide singleton that receives the saved values after a successful update.
     */
    private Globals globals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_information);
        // Both the enter and exit resources are the same slide-in animation, applied as this
        // screen opens.
        overridePendingTransition(R.anim.commons_slide_from_right, R.anim.commons_slide_from_right);

        // Stored so the inner task classes and the listeners can reach the activity as a Context
        // for toasts and PreferenceUtil.
        context = this;
        // init() must run after setContentView, since every findViewById lookup depends on the
        // inflated layout.
        init();
    }

    /**
     * Looks up the views, registers this activity as their click listener and restores the
     * previous profile from PreferenceUtil, so the highlights and the mo_* fields agree before any
     * tap.
     */
    private void init() {
        PreferenceUtil pu = PreferenceUtil.getInstance(context);
        globals = Globals.getInstance();
        // Created empty before the interest restore below, which is the only place besides onClick
        // that adds codes.
        mo_cd_interest = new ArrayList<String>();

        // Each interest button uses this activity as its listener. A new button needs both a
        // registration here and a branch in onClick.
        directEyeLl = (LinearLayout)findViewById(R.id.directEyeLl);
        directEyeLl.setOnClickListener(this);

        directNoseLl = (LinearLayout)findViewById(R.id.directNoseLl);
        directNoseLl.setOnClickListener(this);

        directFaceLl = (LinearLayout)findViewById(R.id.directFaceLl);
        directFaceLl.setOnClickListener(this);

        directBreastLl = (LinearLayout)findViewById(R.id.directBreastLl);
        directBreastLl.setOnClickListener(this);

        directAntiLl = (LinearLayout)findViewById(R.id.directAntiLl);
        directAntiLl.setOnClickListener(this);

        directInhaleLl = (LinearLayout)findViewById(R.id.directInhaleLl);
        directInhaleLl.setOnClickListener(this);

        directBeautyLl = (LinearLayout)findViewById(R.id.directBeautyLl);
        directBeautyLl.setOnClickListener(this);

        directSkinLl = (LinearLayout)findViewById(R.id.directSkinLl);
        directSkinLl.setOnClickListener(this);

        directHairLl = (LinearLayout)findViewById(R.id.directHairLl);
        directHairLl.setOnClickListener(this);

        directEtcLl = (LinearLayout)findViewById(R.id.directEtcLl);
        directEtcLl.setOnClickListener(this);

        // The label views are restyled together with their buttons to show the selected state;
        // they are not clickable themselves.
        directEyeLlTxt = (TextView)findViewById(R.id.directEyeLlTxt);
        directNoseLlTxt = (TextView)findViewById(R.id.directNoseLlTxt);
        directFaceLlTxt = (TextView)findViewById(R.id.directFaceLlTxt);
        directBreastLlTxt = (TextView)findViewById(R.id.directBreastLlTxt);
        directAntiLlTxt = (TextView)findViewById(R.id.directAntiLlTxt);
        directInhaleLlTxt = (TextView)findViewById(R.id.directInhaleLlTxt);
        directBeautyLlTxt = (TextView)findViewById(R.id.directBeautyLlTxt);
        directSkinLlTxt = (TextView)findViewById(R.id.directSkinLlTxt);
        directHairLlTxt = (TextView)findViewById(R.id.directHairLlTxt);
        directEtcLlTxt = (TextView)findViewById(R.id.directEtcLlTxt);

        // Route buttons follow the same pattern, and their labels below are restyled when a route
        // is selected.
        route1Ll = (LinearLayout)findViewById(R.id.route1Ll);
        route1Ll.setOnClickListener(this);
        route2Ll = (LinearLayout)findViewById(R.id.route2Ll);
        route2Ll.setOnClickListener(this);
        route3Ll = (LinearLayout)findViewById(R.id.route3Ll);
        route3Ll.setOnClickListener(this);
        route4Ll = (LinearLayout)findViewById(R.id.route4Ll);
        route4Ll.setOnClickListener(this);
        route5Ll = (LinearLayout)findViewById(R.id.route5Ll);
        route5Ll.setOnClickListener(this);

        route1LlTxt = (TextView)findViewById(R.id.route1LlTxt);
        route2LlTxt = (TextView)findViewById(R.id.route2LlTxt);
        route3LlTxt = (TextView)findViewById(R.id.route3LlTxt);
        route4LlTxt = (TextView)findViewById(R.id.route4LlTxt);
        route5LlTxt = (TextView)findViewById(R.id.route5LlTxt);

        // Calendar months are zero-based, so month holds 0 to 11, which is what DatePickerDialog
        // expects.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        birthTxt = (TextView)findViewById(R.id.birthTxt);

        // The stored birth string is shown as-is and also becomes mo_birth. The save handler reads
        // the label text back anyway, so both stay equal unless a new date is picked.
        if(pu.getUserBirth() != null) {
            birthTxt.setText(pu.getUserBirth());
            mo_birth = pu.getUserBirth();
        }
        // Tapping the birth label opens the date picker through setDate().
        birthTxt.setOnClickListener(this);

        genderManImg = (ImageView)findViewById(R.id.genderManImg);
        genderManImg.setOnClickListener(this);
        genderWomanImg = (ImageView)findViewById(R.id.genderWomanImg);
        genderWomanImg.setOnClickListener(this);

        miSaveLl = (LinearLayout)findViewById(R.id.miSaveLl);
        miSaveLl.setOnClickListener(this);

        miUserId = (TextView)findViewById(R.id.miUserId);
        miUserNickNm = (TextView)findViewById(R.id.miUserNickNm);

        // Back arrow, handled in onClick by finishing with a slide-out animation.
        btn_top_prev = (ImageView)findViewById(R.id.btn_top_prev);
        btn_top_prev.setOnClickListener(this);

        modifyPwdImg = (ImageView)findViewById(R.id.modifyPwdImg);
        modifyPwdCImg = (ImageView)findViewById(R.id.modifyPwdCImg);

        // The watcher only drives the check icon: empty text hides it, fewer than six characters
        // shows the "n" icon, and six or more shows the "y" icon. For example "abcde" shows
        // modify_pass_n and "abcdef" shows modify_pass_y. The save handler applies no length rule
        // of its own.
        pwdEdt = (EditText)findViewById(R.id.pwdEdt);
        pwdEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0) {
                    modifyPwdImg.setVisibility(View.GONE);
                } else {
                    if(s.length() < 6) {
                        modifyPwdImg.setBackgroundResource(R.drawable.modify_pass_n);
                        modifyPwdImg.setVisibility(View.VISIBLE);
                    } else if(s.length() >= 6) {
                        modifyPwdImg.setBackgroundResource(R.drawable.modify_pass_y);
                        modifyPwdImg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same indicator rules as pwdEdt, applied to the confirmation field with its own icon.
        pwdCEdt = (EditText)findViewById(R.id.pwdCEdt);
        pwdCEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() == 0) {
                    modifyPwdCImg.setVisibility(View.GONE);
                } else {
                    if(s.length() < 6) {
                        modifyPwdCImg.setBackgroundResource(R.drawable.modify_pass_n);
                        modifyPwdCImg.setVisibility(View.VISIBLE);
                    } else if(s.length() >= 6) {
                        modifyPwdCImg.setBackgroundResource(R.drawable.modify_pass_y);
                        modifyPwdCImg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The id and nickname are display-only here; the id is read again from preferences when
        // the save URL is built.
        if(pu.getUserId() != null) {
            miUserId.setText(pu.getUserId());
        }
        if(pu.getUserNickname() != null) {
            miUserNickNm.setText(pu.getUserNickname());
        }

        // Any stored value other than "1" is treated as "2", so for example a stored "0" is shown
        // and sent as the woman option. If nothing is stored, neither image is changed here and
        // mo_sex stays null.
        if(pu.getUserSex() != null) {
            if (pu.getUserSex().equals("1")) {
                genderManImg.setBackgroundResource(R.drawable.btn_gender_man_on);
                genderWomanImg.setBackgroundResource(R.drawable.btn_gender_woman_off);
                mo_sex = "1";
            } else {
                genderManImg.setBackgroundResource(R.drawable.btn_gender_man_off);
                genderWomanImg.setBackgroundResource(R.drawable.btn_gender_woman_on);
                mo_sex = "2";
            }
        }

        // Interest codes are found by substring search on the stored string, not by splitting it.
        // For a stored "3,10" only the checks for "3" and "10" match, so d1Touch and d8Touch
        // become true and mo_cd_interest holds ["3", "10"].
        if(pu.getUserInterestPart() != null) {
            if (pu.getUserInterestPart().indexOf("3") > -1) {
                d1Touch = true;
                mo_cd_interest.add("3");
                directEyeLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directEyeLlTxt.setTextColor(Color.parseColor("#e53873"));
                directEyeLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("4") > -1) {
                d2Touch = true;
                mo_cd_interest.add("4");
                directNoseLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directNoseLlTxt.setTextColor(Color.parseColor("#e53873"));
                directNoseLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("5") > -1) {
                d3Touch = true;
                mo_cd_interest.add("5");
                directFaceLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directFaceLlTxt.setTextColor(Color.parseColor("#e53873"));
                directFaceLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("6") > -1) {
                d4Touch = true;
                mo_cd_interest.add("6");
                directBreastLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directBreastLlTxt.setTextColor(Color.parseColor("#e53873"));
                directBreastLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("7") > -1) {
                d5Touch = true;
                mo_cd_interest.add("7");
                directAntiLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directAntiLlTxt.setTextColor(Color.parseColor("#e53873"));
                directAntiLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("8") > -1) {
                d6Touch = true;
                mo_cd_interest.add("8");
                directInhaleLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directInhaleLlTxt.setTextColor(Color.parseColor("#e53873"));
                directInhaleLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("9") > -1) {
                d7Touch = true;
                mo_cd_interest.add("9");
                directBeautyLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directBeautyLlTxt.setTextColor(Color.parseColor("#e53873"));
                directBeautyLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("10") > -1) {
                d8Touch = true;
                mo_cd_interest.add("10");
                directSkinLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directSkinLlTxt.setTextColor(Color.parseColor("#e53873"));
                directSkinLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("11") > -1) {
                d9Touch = true;
                mo_cd_interest.add("11");
                directHairLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directHairLlTxt.setTextColor(Color.parseColor("#e53873"));
                directHairLlTxt.setTypeface(null, Typeface.BOLD);
            }
            if (pu.getUserInterestPart().indexOf("12") > -1) {
                d10Touch = true;
                mo_cd_interest.add("12");
                directEtcLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directEtcLlTxt.setTextColor(Color.parseColor("#e53873"));
                directEtcLlTxt.setTypeface(null, Typeface.BOLD);
            }
        }

        // One route button is highlighted, chosen by exact match on the codes "001" to "005". An
        // unknown code highlights none, yet it is still kept in mo_cd_route and sent unchanged on
        // save.
        if(pu.getUserRoute() != null) {
            if (pu.getUserRoute().equals("001")) {
                route1Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
                route1LlTxt.setTextColor(Color.parseColor("#e53873"));
                route1LlTxt.setTypeface(null, Typeface.BOLD);
            } else if (pu.getUserRoute().equals("002")) {
                route2Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
                route2LlTxt.setTextColor(Color.parseColor("#e53873"));
                route2LlTxt.setTypeface(null, Typeface.BOLD);
            } else if (pu.getUserRoute().equals("003")) {
                route3Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
                route3LlTxt.setTextColor(Color.parseColor("#e53873"));
                route3LlTxt.setTypeface(null, Typeface.BOLD);
            } else if (pu.getUserRoute().equals("004")) {
                route4Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
                route4LlTxt.setTextColor(Color.parseColor("#e53873"));
                route4LlTxt.setTypeface(null, Typeface.BOLD);
            } else if (pu.getUserRoute().equals("005")) {
                route5Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
                route5LlTxt.setTextColor(Color.parseColor("#e53873"));
                route5LlTxt.setTypeface(null, Typeface.BOLD);
            }

            mo_cd_route = pu.getUserRoute();
        }
    }

    /**
     * Opens the managed dialog whose id, 999, onCreateDialog recognises.
     */
    public void setDate(){
        showDialog(999);
    }

    /**
     * The framework calls this only the first time an id is shown and reuses the returned dialog
     * afterwards, so the picker starts at today's date only on its first opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        // Any other id returns null, meaning no dialog exists for it.
        return null;
    }

    /**
     * Receives the chosen date when the user confirms; the zero-based month is shifted to 1 to 12
     * before display.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int monthOfYear, int dayOfMonth) {
                    showDate(year, monthOfYear+1, dayOfMonth);
                }
            };

    /**
     * Writes the date into birthTxt without zero padding, e.g. 5 January 2000 becomes "2000-1-5",
     * and this text is what the save handler sends as birth. The parameters shadow the year, month
     * and day fields, which stay at today's date.
     */
    private void showDate(int year, int month, int day) {
        birthTxt.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
    }

    /**
     * Compares the clicked id against back, save, the two gender images, the birth label, ten
     * interest toggles and five route choices.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_top_prev) {
            // Calling overridePendingTransition after finish sets the animation used as this
            // screen leaves.
            finish();
            overridePendingTransition(R.anim.commons_slide_to_right, R.anim.commons_slide_to_right);
        } else if(v.getId() == R.id.miSaveLl) {
            // A new password is taken only if either field has text, and both fields must then be
            // equal; otherwise a toast is shown and the save stops. Equality is checked on the raw
            // text, but the hash is taken of pwdEdt after trim, so "abc " in both fields sends the
            // hash of "abc".
            if((pwdEdt.getText().toString().length() > 0) || (pwdCEdt.getText().toString().length() > 0)) {
                if (pwdEdt.getText().toString().equals(pwdCEdt.getText().toString())) {
                    mo_user_pwd = convertMD5(pwdEdt.getText().toString().trim());
                } else {
                    Toast.makeText(context, getResources().getString(R.string.password_confirm_str), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                // With both fields empty, the password value stored in preferences is sent as it
                // is, without hashing it again.
                PreferenceUtil pu = PreferenceUtil.getInstance(context);
                mo_user_pwd = pu.getUserPwd();
            }

            // Joins the codes with commas and no trailing separator: ["4", "12", "7"] becomes
            // "4,12,7", and an empty list gives "".
            if(mo_cd_interest.size() > 0) {
                partStr = "";
                for(int i = 0; i < mo_cd_interest.size(); i++) {
                    partStr += mo_cd_interest.get(i);
                    if(i != (mo_cd_interest.size()-1)) partStr += ",";
                }
            } else if(mo_cd_interest.size() == 0) {
                partStr = "";
            }
            // birthTxt is the source of the date. It holds either the restored value or the last
            // picked one.
            mo_birth = birthTxt.getText().toString();

            // A new map on each save, so values from an earlier attempt never carry over; the keys
            // are the form field names posted to the server.
            mStrMap = new HashMap<>();
            PreferenceUtil pu = PreferenceUtil.getInstance(context);
            // Uri.encode percent-encodes reserved characters such as & or spaces in the id, so
            // they stay part of user_id instead of splitting the query.
            mUrl = "https://www.member-service.example/sys/member/app/mbInfoUpdate.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
            mStrMap.put("user_pwd", mo_user_pwd);
            mStrMap.put("birth", mo_birth);
            mStrMap.put("sex_fm", mo_sex);
            mStrMap.put("cd_interest", partStr);
            mStrMap.put("cd_route", mo_cd_route);

            // Each tap starts a new task. The request reads mStrMap and mUrl from the fields, so
            // both must be assigned before this call.
            new ModifyUpdateProcessAsyncTask().execute();
        } else if(v.getId() == R.id.genderManImg) {
            genderManImg.setBackgroundResource(R.drawable.btn_gender_man_on);
            genderWomanImg.setBackgroundResource(R.drawable.btn_gender_woman_off);
            mo_sex = "1";
        } else if(v.getId() == R.id.genderWomanImg) {
            genderManImg.setBackgroundResource(R.drawable.btn_gender_man_off);
            genderWomanImg.setBackgroundResource(R.drawable.btn_gender_woman_on);
            mo_sex = "2";
        } else if(v.getId() == R.id.birthTxt) {
            setDate();
        } else if(v.getId() == R.id.directEyeLl) {
            if(d1Touch) {
                mo_cd_interest.remove("3");
                directEyeLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directEyeLlTxt.setTextColor(Color.parseColor("#666666"));
                directEyeLlTxt.setTypeface(null, Typeface.NORMAL);
                d1Touch = false;
            } else {
                mo_cd_interest.add("3");
                directEyeLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directEyeLlTxt.setTextColor(Color.parseColor("#e53873"));
                directEyeLlTxt.setTypeface(null, Typeface.BOLD);
                d1Touch = true;
            }
        } else if(v.getId() == R.id.directNoseLl) {
            if(d2Touch) {
                mo_cd_interest.remove("4");
                directNoseLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directNoseLlTxt.setTextColor(Color.parseColor("#666666"));
                directNoseLlTxt.setTypeface(null, Typeface.NORMAL);
                d2Touch = false;
            } else {
                mo_cd_interest.add("4");
                directNoseLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directNoseLlTxt.setTextColor(Color.parseColor("#e53873"));
                directNoseLlTxt.setTypeface(null, Typeface.BOLD);
                d2Touch = true;
            }
        } else if(v.getId() == R.id.directFaceLl) {
            if(d3Touch) {
                mo_cd_interest.remove("5");
                directFaceLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directFaceLlTxt.setTextColor(Color.parseColor("#666666"));
                directFaceLlTxt.setTypeface(null, Typeface.NORMAL);
                d3Touch = false;
            } else {
                mo_cd_interest.add("5");
                directFaceLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directFaceLlTxt.setTextColor(Color.parseColor("#e53873"));
                directFaceLlTxt.setTypeface(null, Typeface.BOLD);
                d3Touch = true;
            }
        } else if(v.getId() == R.id.directBreastLl) {
            if(d4Touch) {
                mo_cd_interest.remove("6");
                directBreastLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directBreastLlTxt.setTextColor(Color.parseColor("#666666"));
                directBreastLlTxt.setTypeface(null, Typeface.NORMAL);
                d4Touch = false;
            } else {
                mo_cd_interest.add("6");
                directBreastLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directBreastLlTxt.setTextColor(Color.parseColor("#e53873"));
                directBreastLlTxt.setTypeface(null, Typeface.BOLD);
                d4Touch = true;
            }
        } else if(v.getId() == R.id.directAntiLl) {
            if(d5Touch) {
                mo_cd_interest.remove("7");
                directAntiLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directAntiLlTxt.setTextColor(Color.parseColor("#666666"));
                directAntiLlTxt.setTypeface(null, Typeface.NORMAL);
                d5Touch = false;
            } else {
                mo_cd_interest.add("7");
                directAntiLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directAntiLlTxt.setTextColor(Color.parseColor("#e53873"));
                directAntiLlTxt.setTypeface(null, Typeface.BOLD);
                d5Touch = true;
            }
        } else if(v.getId() == R.id.directInhaleLl) {
            if(d6Touch) {
                mo_cd_interest.remove("8");
                directInhaleLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directInhaleLlTxt.setTextColor(Color.parseColor("#666666"));
                directInhaleLlTxt.setTypeface(null, Typeface.NORMAL);
                d6Touch = false;
            } else {
                mo_cd_interest.add("8");
                directInhaleLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directInhaleLlTxt.setTextColor(Color.parseColor("#e53873"));
                directInhaleLlTxt.setTypeface(null, Typeface.BOLD);
                d6Touch = true;
            }
        } else if(v.getId() == R.id.directBeautyLl) {
            if(d7Touch) {
                mo_cd_interest.remove("9");
                directBeautyLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directBeautyLlTxt.setTextColor(Color.parseColor("#666666"));
                directBeautyLlTxt.setTypeface(null, Typeface.NORMAL);
                d7Touch = false;
            } else {
                mo_cd_interest.add("9");
                directBeautyLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directBeautyLlTxt.setTextColor(Color.parseColor("#e53873"));
                directBeautyLlTxt.setTypeface(null, Typeface.BOLD);
                d7Touch = true;
            }
        } else if(v.getId() == R.id.directSkinLl) {
            if(d8Touch) {
                mo_cd_interest.remove("10");
                directSkinLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directSkinLlTxt.setTextColor(Color.parseColor("#666666"));
                directSkinLlTxt.setTypeface(null, Typeface.NORMAL);
                d8Touch = false;
            } else {
                mo_cd_interest.add("10");
                directSkinLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directSkinLlTxt.setTextColor(Color.parseColor("#e53873"));
                directSkinLlTxt.setTypeface(null, Typeface.BOLD);
                d8Touch = true;
            }
        } else if(v.getId() == R.id.directHairLl) {
            if(d9Touch) {
                mo_cd_interest.remove("11");
                directHairLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directHairLlTxt.setTextColor(Color.parseColor("#666666"));
                directHairLlTxt.setTypeface(null, Typeface.NORMAL);
                d9Touch = false;
            } else {
                mo_cd_interest.add("11");
                directHairLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directHairLlTxt.setTextColor(Color.parseColor("#e53873"));
                directHairLlTxt.setTypeface(null, Typeface.BOLD);
                d9Touch = true;
            }
        } else if(v.getId() == R.id.directEtcLl) {
            if(d10Touch) {
                mo_cd_interest.remove("12");
                directEtcLl.setBackgroundResource(R.drawable.btn_direct_input_d);
                directEtcLlTxt.setTextColor(Color.parseColor("#666666"));
                directEtcLlTxt.setTypeface(null, Typeface.NORMAL);
                d10Touch = false;
            } else {
                mo_cd_interest.add("12");
                directEtcLl.setBackgroundResource(R.drawable.btn_direct_input_c);
                directEtcLlTxt.setTextColor(Color.parseColor("#e53873"));
                directEtcLlTxt.setTypeface(null, Typeface.BOLD);
                d10Touch = true;
            }
        } else if(v.getId() == R.id.route1Ll) {
            mo_cd_route = "001";
            route1Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
            route1LlTxt.setTextColor(Color.parseColor("#e53873"));
            route1LlTxt.setTypeface(null, Typeface.BOLD);

            route2Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route2LlTxt.setTextColor(Color.parseColor("#666666"));
            route2LlTxt.setTypeface(null, Typeface.NORMAL);

            route3Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route3LlTxt.setTextColor(Color.parseColor("#666666"));
            route3LlTxt.setTypeface(null, Typeface.NORMAL);

            route4Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route4LlTxt.setTextColor(Color.parseColor("#666666"));
            route4LlTxt.setTypeface(null, Typeface.NORMAL);

            route5Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route5LlTxt.setTextColor(Color.parseColor("#666666"));
            route5LlTxt.setTypeface(null, Typeface.NORMAL);
        } else if(v.getId() == R.id.route2Ll) {
            mo_cd_route = "002";
            route2Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
            route2LlTxt.setTextColor(Color.parseColor("#e53873"));
            route2LlTxt.setTypeface(null, Typeface.BOLD);

            route1Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route1LlTxt.setTextColor(Color.parseColor("#666666"));
            route1LlTxt.setTypeface(null, Typeface.NORMAL);

            route3Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route3LlTxt.setTextColor(Color.parseColor("#666666"));
            route3LlTxt.setTypeface(null, Typeface.NORMAL);

            route4Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route4LlTxt.setTextColor(Color.parseColor("#666666"));
            route4LlTxt.setTypeface(null, Typeface.NORMAL);

            route5Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route5LlTxt.setTextColor(Color.parseColor("#666666"));
            route5LlTxt.setTypeface(null, Typeface.NORMAL);
        } else if(v.getId() == R.id.route3Ll) {
            mo_cd_route = "003";
            route3Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
            route3LlTxt.setTextColor(Color.parseColor("#e53873"));
            route3LlTxt.setTypeface(null, Typeface.BOLD);

            route2Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route2LlTxt.setTextColor(Color.parseColor("#666666"));
            route2LlTxt.setTypeface(null, Typeface.NORMAL);

            route1Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route1LlTxt.setTextColor(Color.parseColor("#666666"));
            route1LlTxt.setTypeface(null, Typeface.NORMAL);

            route4Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route4LlTxt.setTextColor(Color.parseColor("#666666"));
            route4LlTxt.setTypeface(null, Typeface.NORMAL);

            route5Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route5LlTxt.setTextColor(Color.parseColor("#666666"));
            route5LlTxt.setTypeface(null, Typeface.NORMAL);
        } else if(v.getId() == R.id.route4Ll) {
            mo_cd_route = "004";
            route4Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
            route4LlTxt.setTextColor(Color.parseColor("#e53873"));
            route4LlTxt.setTypeface(null, Typeface.BOLD);

            route2Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route2LlTxt.setTextColor(Color.parseColor("#666666"));
            route2LlTxt.setTypeface(null, Typeface.NORMAL);

            route3Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route3LlTxt.setTextColor(Color.parseColor("#666666"));
            route3LlTxt.setTypeface(null, Typeface.NORMAL);

            route1Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route1LlTxt.setTextColor(Color.parseColor("#666666"));
            route1LlTxt.setTypeface(null, Typeface.NORMAL);

            route5Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route5LlTxt.setTextColor(Color.parseColor("#666666"));
            route5LlTxt.setTypeface(null, Typeface.NORMAL);
        } else if(v.getId() == R.id.route5Ll) {
            mo_cd_route = "005";
            route5Ll.setBackgroundResource(R.drawable.btn_direct_input_c);
            route5LlTxt.setTextColor(Color.parseColor("#e53873"));
            route5LlTxt.setTypeface(null, Typeface.BOLD);

            route2Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route2LlTxt.setTextColor(Color.parseColor("#666666"));
            route2LlTxt.setTypeface(null, Typeface.NORMAL);

            route3Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route3LlTxt.setTextColor(Color.parseColor("#666666"));
            route3LlTxt.setTypeface(null, Typeface.NORMAL);

            route4Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route4LlTxt.setTextColor(Color.parseColor("#666666"));
            route4LlTxt.setTypeface(null, Typeface.NORMAL);

            route1Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
            route1LlTxt.setTextColor(Color.parseColor("#666666"));
            route1LlTxt.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Applies the same slide-out animation as the back arrow when the system back key closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.commons_slide_to_right, R.anim.commons_slide_to_right);
    }

    /**
     * Sends the edit form and, on success, copies the sent values into local storage.
     * doInBackground runs off the main thread, and onPostExecute runs back on it, so it can show
     * toasts and change Globals and the activity.
     */
    private class ModifyUpdateProcessAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty if anything in the request throws; onPostExecute treats an empty string
            // as a network error.
            String result = "";

            try {
                MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
                entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // Each map entry becomes one text part. HashMap iteration order is unspecified, so
                // the parts are not sent in the order they were put.
                if (mStrMap != null && mStrMap.size() > 0) {
                    Iterator<String> iter = mStrMap.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        entityBuilder.addTextBody(key, mStrMap.get(key));
                    }
                }

                // Uses the client returned by SessionControl instead of building one for each
                // request.
                HttpClient httpClient = SessionControl.getHttpclient();

                // mUrl already carries user_id and transfer_type in its query, while the form
                // fields travel in the multipart body.
                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(entityBuilder.build());
                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();
                mInputStream = httpEntity.getContent();

                // The body is decoded as UTF-8 and rebuilt line by line with "\n" appended, so a
                // one-line JSON reply gains a trailing newline, which JSONObject parsing accepts.
                BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                result = stringBuilder.toString();

            } catch (Exception e) {
                // Any connection, HTTP or read failure is only printed, which leaves result empty.
                e.printStackTrace();
            } finally {
                // The stream is held in a field so this block can close it whether reading
                // completed or threw.
                try {
                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The raw reply is logged in full before parsing.
            Log.i(TAG, "Result : " + result);
            // TextUtils.isEmpty covers both null and "", the value left by any exception in
            // doInBackground.
            if (TextUtils.isEmpty(result)) {
                Log.i(TAG, "Result is null");
                Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
            } else {
                // saved lets the finally block act only after a confirmed success. A JSON error
                // leaves it false, so nothing more is shown.
                boolean saved = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when res_cd is absent, which lands in the
                    // catch with saved still false.
                    String resCode = jsonObject.getString("res_cd");
                    // "0000" is the only code treated as success; any other code shows the
                    // server's res_msg text instead.
                    if(resCode.equals("0000")) {
                        saved = true;
                        // Globals is updated first, and preferences are then written from Globals,
                        // so both hold the values that were actually posted, including mo_user_pwd
                        // as sent.
                        globals.user_birth = mo_birth;
                        globals.user_cd_interest = partStr;
                        globals.user_cd_route = mo_cd_route;
                        globals.user_sex = mo_sex;
                        globals.userPwd = mo_user_pwd;

                        PreferenceUtil pu = PreferenceUtil.getInstance(context);
                        pu.setUserPwd(globals.userPwd);
                        pu.setUserBirth(globals.user_birth);
                        pu.setUserSex(globals.user_sex);
                        pu.setUserInterestPart(globals.user_cd_interest);
                        pu.setUserRoute(globals.user_cd_route);
                    } else {
                        // res_msg is read with getString, so a reply without it throws and is
                        // caught below without a toast.
                        Toast.makeText(context, "" + jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (saved) {
                        Toast.makeText(context, getResources().getString(R.string.change_complete_str), Toast.LENGTH_SHORT).show();
                        // A Handler created here on the main thread posts to the main looper. The
                        // 1000 ms delay lets the success toast appear before the screen closes.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread after the delay and finishes with the
                                // same slide-out animation as the back arrow.
                                finish();
                                overridePendingTransition(R.anim.commons_slide_to_right, R.anim.commons_slide_to_right);
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Hashes str with MD5 and returns 32 lowercase hex characters, or null if no MD5 provider is
     * available. getBytes() uses the platform default charset, so non-ASCII text is hashed in that
     * encoding.
     */
    public static String convertMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] byteData = md.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces a three-digit hex value, and substring(1) drops its leading
                // 1, which gives a zero-padded byte. For example 0x0a becomes 266, "10a", then
                // "0a"; a byte of -1 masks to 255, becomes 511, "1ff", then "ff".
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The exception is printed and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts mStrMap to mUrl like the update task, then clears the local session and restarts the
     * app at MainActivity. It reads the same shared fields, so its request carries whatever the
     * activity last stored there.
     */
    private class LogoutProcessAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Empty on any exception, in which case onPostExecute only logs and the screen stays
            // open.
            String result = "";

            try {
                MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
                entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                if (mStrMap != null && mStrMap.size() > 0) {
                    Iterator<String> iter = mStrMap.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        entityBuilder.addTextBody(key, mStrMap.get(key));
                    }
                }

                HttpClient httpClient = SessionControl.getHttpclient();

                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(entityBuilder.build());
                HttpResponse response = httpClient.execute(httpPost);

                HttpEntity httpEntity = response.getEntity();
                // Same shared stream field as the update task, closed in the finally block below.
                mInputStream = httpEntity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line + "\n");
                }
                result = stringBuilder.toString();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "Result : " + result);
            // An empty result only logs; no toast or navigation follows.
            if (TextUtils.isEmpty(result)) {
                Log.i(TAG, "Result is null");
            } else {
                try {
                    // Parsing expects the same res_cd and res_msg layout as the update reply.
                    JSONObject jsonObject = new JSONObject(result);
                    String resCode = jsonObject.getString("res_cd");
                    // Globals and the stored preferences are cleared only on "0000". Other codes
                    // show res_msg and keep the local data.
                    if(resCode.equals("0000")) {
                        globals.clear();
                        PreferenceUtil pu = PreferenceUtil.getInstance(context);
                        pu.spClear();
                    } else {
                        Toast.makeText(context, "" + jsonObject.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    Toast.makeText(context, getResources().getString(R.string.complete_logout_str), Toast.LENGTH_LONG).show();
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // context is this activity, captured in onCreate, so MainActivity is
                            // started from it just before it finishes.
                            Intent mainIntent = new Intent(context, MainActivity.class);
                            // NEW_TASK combined with CLEAR_TASK removes every existing activity in
                            // the task, so pressing back from MainActivity cannot return here.
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                            finish();
                            overridePendingTransition(R.anim.commons_slide_to_right, R.anim.commons_slide_to_right);
                        }
                    }, 1000);
                }
            }
        }
    }
}
