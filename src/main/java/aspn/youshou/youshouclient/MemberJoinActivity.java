/*
 * Runs the sign-up form. Four text watchers keep one validity flag per field and redraw that
 * field's mark and error text, while the terms rows toggle three consent boxes plus an all box,
 * and each terms link opens DetailWebViewActivity. On submit the flags and boxes are checked in a
 * fixed order and only the first failure is reported. If every check passes, the fields go out
 * through LoginActivity.postForm on a background task. A "0000" reply opens LoginActivity and
 * closes this screen; any other code shows the server's message.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberJoinActivity extends Activity implements View.OnClickListener {
    private final String TAG = "MemberJoinActivity";
    private Context context;

    private EditText emailEdt;
    private EditText nickEdt;
    private EditText passwordEdt;
    private EditText rPasswordEdt;
    /**
     * allCheckCk is not checked on submit. It drives the all-toggle and is recalculated whenever
     * one of the three consent boxes changes.
     */
    private CheckBox allCheckCk;
    private CheckBox checkServiceCk;
    private CheckBox checkPersonCk;
    private CheckBox checkOtherPersonCk;
    /**
     * Shown from onPreExecute until onPostExecute while the request runs.
     */
    private LinearLayout memberJoinLoadingLayout;

    private HashMap<String, String> mStrMap;
    private String mUrl;

    /**
     * All start false, so untouched fields fail the submit checks. ctCheck carries an IOException
     * from the background thread to onPostExecute.
     */
    private boolean emCheck = false;
    private boolean nkCheck = false;
    private boolean pwCheck = false;
    private boolean rpCheck = false;
    private boolean ctCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_join);
        context = this;

        init();
    }

    private void init() {
        // The rows get the click listener rather than the boxes; each id listed here has its own
        // branch in onClick.
        int[] clickIds = {R.id.memberJoinBtn, R.id.joinCloseBtn, R.id.allCheckLl, R.id.checkServiceLl, R.id.checkPersonLl,
                R.id.checkOtherPersonLl, R.id.agreeServiceLl, R.id.agreePersonLl, R.id.agreeOtherPersonLl};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        emailEdt = (EditText) findViewById(R.id.emailEdt);
        nickEdt = (EditText) findViewById(R.id.nickEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        rPasswordEdt = (EditText) findViewById(R.id.rPasswordEdt);
        allCheckCk = (CheckBox) findViewById(R.id.allCheckCk);
        checkServiceCk = (CheckBox) findViewById(R.id.checkServiceCk);
        checkPersonCk = (CheckBox) findViewById(R.id.checkPersonCk);
        checkOtherPersonCk = (CheckBox) findViewById(R.id.checkOtherPersonCk);
        memberJoinLoadingLayout = (LinearLayout) findViewById(R.id.memberJoinLoadingLayout);

        // The marks and error texts are final locals captured by the watchers, since only the
        // watchers change them.
        final ImageView emailIcon = (ImageView) findViewById(R.id.emailIcon);
        final ImageView nickIcon = (ImageView) findViewById(R.id.nickIcon);
        final ImageView passwordIcon = (ImageView) findViewById(R.id.passwordIcon);
        final ImageView rPasswordIcon = (ImageView) findViewById(R.id.rPasswordIcon);
        final TextView emEmailTxt = (TextView) findViewById(R.id.emEmailTxt);
        final TextView emNickTxt = (TextView) findViewById(R.id.emNickTxt);
        final TextView emPasswordTxt = (TextView) findViewById(R.id.emPasswordTxt);
        final TextView emrPasswordTxt = (TextView) findViewById(R.id.emrPasswordTxt);

        emailEdt.addTextChangedListener(new JoinWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the login screen, an emptied field still shows the error here, because
                // show has no exception for empty text.
                emCheck = FindPasswordActivity.isValidEmail(s.toString());
                show(emailIcon, emEmailTxt, emCheck, R.string.member_join_email_err_str);
            }
        });
        nickEdt.addTextChangedListener(new JoinWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces at the ends do not count: " a " trims to length 1 and fails, while "ab"
                // passes.
                nkCheck = s.toString().trim().length() >= 2;
                show(nickIcon, emNickTxt, nkCheck, R.string.member_join_nick_err_str);
            }
        });
        passwordEdt.addTextChangedListener(new JoinWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Raw length, so spaces count toward the 6 characters.
                pwCheck = s.length() >= 6;
                show(passwordIcon, emPasswordTxt, pwCheck, R.string.member_join_pwd_more_err_Str);
                // Only the flag is refreshed when the first password changes; the repeat field's
                // mark and text are redrawn only by that field's own watcher.
                rpCheck = pwCheck && rPasswordEdt.getText().toString().equals(s.toString());
            }
        });
        rPasswordEdt.addTextChangedListener(new JoinWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also needs pwCheck, so two matching 5-character entries still fail.
                rpCheck = pwCheck && s.toString().equals(passwordEdt.getText().toString());
                show(rPasswordIcon, emrPasswordTxt, rpCheck, R.string.member_join_pwd_err);
            }
        });
    }

    /**
     * Base for the four watchers so each only writes onTextChanged. It is an inner class so that
     * show can reach getResources.
     */
    private abstract class JoinWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void afterTextChanged(Editable s) {}

        /** The field's mark and its error text follow the check. */
        void show(ImageView icon, TextView errTxt, boolean ok, int errStr) {
            // The mark turns visible on the first edit and stays visible, switching between the
            // pass and fail drawables. The error text is reset on every call and shown only while
            // the check fails.
            icon.setBackgroundResource(ok ? R.drawable.modify_pass_y : R.drawable.modify_pass_n);
            icon.setVisibility(View.VISIBLE);
            errTxt.setText(getResources().getString(errStr));
            errTxt.setVisibility(ok ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * url is a path, not a full address, and is sent as detailUrl. extra is the key of a "Y" flag
     * added to the same Intent.
     */
    private void openTerm(String url, String extra) {
        Intent termIntent = new Intent(context, DetailWebViewActivity.class);
        termIntent.putExtra("detailUrl", url);
        termIntent.putExtra(extra, "Y");
        startActivity(termIntent);
        // Set after the start, in step with the slide-from-bottom animation that follows.
        Const.WLocation = "B";
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
    }

    private void toast(int str) {
        Toast.makeText(context, getResources().getString(str), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.allCheckLl) {
            // The new state is the inverse of the all box and goes to all four boxes. With only
            // the service box ticked and the all box clear, one tap ticks every box, and a second
            // tap clears them all.
            boolean all = !allCheckCk.isChecked();
            allCheckCk.setChecked(all);
            checkServiceCk.setChecked(all);
            checkPersonCk.setChecked(all);
            checkOtherPersonCk.setChecked(all);
        } else if (id == R.id.checkServiceLl || id == R.id.checkPersonLl || id == R.id.checkOtherPersonLl) {
            // Maps the tapped row to its box. After the toggle, the all box is ticked only when
            // all three boxes are ticked.
            CheckBox ck = id == R.id.checkServiceLl ? checkServiceCk : id == R.id.checkPersonLl ? checkPersonCk : checkOtherPersonCk;
            ck.setChecked(!ck.isChecked());
            allCheckCk.setChecked(checkServiceCk.isChecked() && checkPersonCk.isChecked() && checkOtherPersonCk.isChecked());
        } else if (id == R.id.agreeServiceLl) {
            openTerm("/sys/banner/app/customService.do", "memberService");
        } else if (id == R.id.agreePersonLl) {
            openTerm("/sys/banner/app/customPerson.do", "personService");
        } else if (id == R.id.agreeOtherPersonLl) {
            openTerm("/sys/banner/app/customOtherPerson.do", "otherService");
        } else if (id == R.id.joinCloseBtn) {
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
        } else if (id == R.id.memberJoinBtn) {
            // Fields are checked first, then the consents. Only the first failure gets a toast,
            // and nothing is sent until every check passes.
            if (!emCheck) {
                toast(R.string.member_join_email_validation_err_str);
            } else if (!nkCheck) {
                toast(R.string.member_join_nick_validation_err_Str);
            } else if (!pwCheck) {
                toast(R.string.member_join_pwd_validation_err_str);
            } else if (!rpCheck) {
                toast(R.string.member_join_pwd_validation2_err_str);
            } else if (!checkServiceCk.isChecked()) {
                toast(R.string.member_join_service_clause_err_str);
            } else if (!checkPersonCk.isChecked()) {
                toast(R.string.member_join_person_clause_err_str);
            } else if (!checkOtherPersonCk.isChecked()) {
                toast(R.string.member_join_other_person_clause_err_str);
            } else {
                mStrMap = new HashMap<String, String>();
                mUrl = "https://www.member-service.example/sys/member/app/memberJoinAjax.do";
                mStrMap.put("member", emailEdt.getText().toString().trim());
                mStrMap.put("user_nm", nickEdt.getText().toString().trim());
                // The trimmed password goes through convertMD5 before sending, the same step the
                // login screen uses.
                mStrMap.put("user_pwd", ModifyInformationActivity.convertMD5(passwordEdt.getText().toString().trim()));
                // A new task on each submit, since an AsyncTask runs only once.
                new MemberJoinProcessAsyncTask().execute();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
    }

    private class MemberJoinProcessAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the indicator is up before the
            // request starts.
            memberJoinLoadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Reuses the login screen's form poster. An IOException becomes an empty result
                // with ctCheck set.
                return LoginActivity.postForm(mUrl, mStrMap);
            } catch (IOException e) {
                e.printStackTrace();
                ctCheck = true;
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "Result : " + result);
            // Hidden before any early return, so the indicator clears on every outcome below.
            memberJoinLoadingLayout.setVisibility(View.GONE);

            if (ctCheck) {
                toast(R.string.network_err_str);
                ctCheck = false;
            }
            // An empty result, from a network failure or an empty body, ends here after any
            // network toast.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // A missing res_cd throws JSONException, which is only printed, and the form stays
                // as it was.
                if (json.getString("res_cd").equals("0000")) {
                    // This screen is finished after the login screen opens, so Back from login
                    // does not return to the filled form.
                    startActivity(new Intent(context, LoginActivity.class));
                    finish();
                    overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
                } else {
                    Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
