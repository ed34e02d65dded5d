/*
 * Shows the login form, checks the email and password as they are typed, and on submit posts them
 * as a multipart form from a background task. The text watchers set emCheck and pwCheck. onClick
 * reads those flags and fills mUrl and mStrMap, and LoginProcessAsyncTask passes both to postForm
 * off the main thread. A network failure comes back through ctCheck. A reply whose res_cd is
 * "0000" has its user fields stored in PreferenceUtil before the screen closes, and postForm is
 * also used by MemberJoinActivity for its own form.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.data.LOGINData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private final String TAG = "LoginActivity";
    private Context context;

    private EditText emailEdt;
    private EditText passwordEdt;
    private TextView eEmailTxt;
    private TextView ePasswordTxt;

    /**
     * The pending request's fields and target, rebuilt by onClick just before each task starts and
     * read by the task on its background thread.
     */
    private HashMap<String, String> mStrMap;
    private String mUrl;

    /**
     * The flags start false, so the login button refuses to send until both watchers have seen a
     * valid value. ctCheck is set by the background task on an IOException and cleared once its
     * toast has been shown.
     */
    private boolean emCheck = false;
    private boolean pwCheck = false;
    private boolean ctCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;

        init();
    }

    private void init() {
        ((Button) findViewById(R.id.loginBtn)).setOnClickListener(this);
        ((Button) findViewById(R.id.loginCloseBtn)).setOnClickListener(this);
        ((Button) findViewById(R.id.memberJoinBtn)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.fPasswordLl)).setOnClickListener(this);

        emailEdt = (EditText) findViewById(R.id.emailEdt);
        passwordEdt = (EditText) findViewById(R.id.passwordEdt);
        eEmailTxt = (TextView) findViewById(R.id.eEmailTxt);
        ePasswordTxt = (TextView) findViewById(R.id.ePasswordTxt);

        emailEdt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecked on every change. The error line is hidden while the text is valid and
                // also while the field is empty, so a cleared field shows no error.
                emCheck = FindPasswordActivity.isValidEmail(s.toString());
                eEmailTxt.setVisibility(emCheck || s.length() == 0 ? View.GONE : View.VISIBLE);
            }
            public void afterTextChanged(Editable s) {}
        });
        passwordEdt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the raw length counts: 5 characters shows the error, 6 or more hides it,
                // and 0 hides it too.
                pwCheck = s.length() >= 6;
                ePasswordTxt.setVisibility(pwCheck || s.length() == 0 ? View.GONE : View.VISIBLE);
            }
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Posts the fields as a multipart form with the shared client.
     *
     * @return the answer's body
     */
    static String postForm(String url, HashMap<String, String> strMap) throws IOException {
        // Each map entry becomes one UTF-8 text part, in HashMap iteration order, which is not
        // fixed. Browser-compatible mode writes the part headers the way HTML form posts do.
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (String key : strMap.keySet()) {
            builder.addPart(key, new StringBody(strMap.get(key), Charset.forName("UTF-8")));
        }

        // The client is fetched from SessionControl on each call. Connect and read timeouts of 5 *
        // 1000 = 5000 ms each are written into the params it returns before the request runs.
        HttpClient httpClient = SessionControl.getHttpclient();
        final HttpParams httpParams = httpClient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);

        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(builder.build());
        // Blocks the calling thread, so the callers here run it in doInBackground. An IOException
        // from execute or from reading goes to the caller.
        HttpResponse httpResponse = httpClient.execute(httpPost);
        InputStream mInputStream = httpResponse.getEntity().getContent();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Appends "\n" after every line, so a one-line body {"a":1} comes back as {"a":1}
            // followed by a newline, and an empty body comes back as the empty string.
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
        } finally {
            // Closing in finally releases the response stream even when reading throws.
            mInputStream.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginBtn) {
            // If either flag is false, one generic toast is shown and nothing is sent.
            if (!emCheck || !pwCheck) {
                Toast.makeText(context, getResources().getString(R.string.login_validation_err_str), Toast.LENGTH_SHORT).show();
            } else {
                PreferenceUtil pu = PreferenceUtil.getInstance(context);
                mStrMap = new HashMap<String, String>();
                mUrl = "https://www.member-service.example/sys/member/app/loginAjax.do";
                // The email and password are trimmed, and the password is passed through
                // ModifyInformationActivity.convertMD5, so its result is posted rather than the
                // typed text.
                mStrMap.put("member", emailEdt.getText().toString().trim());
                mStrMap.put("user_pwd", ModifyInformationActivity.convertMD5(passwordEdt.getText().toString().trim()));
                // Concatenating with "" turns the stored ids into text, whatever type the getters
                // return.
                mStrMap.put("baidu_user_id", "" + pu.getBaiduUserId());
                mStrMap.put("baidu_channel_id", "" + pu.getBaiduChannelId());
                // Starts a new task on each tap, since an AsyncTask instance can be executed only
                // once.
                new LoginProcessAsyncTask().execute();
            }
        } else if (v.getId() == R.id.fPasswordLl) {
            startActivity(new Intent(context, FindPasswordActivity.class));
            // overridePendingTransition is called right after startActivity or finish so that it
            // replaces that change's default animation.
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
        } else if (v.getId() == R.id.memberJoinBtn) {
            startActivity(new Intent(context, MemberJoinActivity.class));
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
        } else if (v.getId() == R.id.loginCloseBtn) {
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the override then gives the exit the same
        // slide-down as the close button.
        super.onBackPressed();
        overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
    }

    private class LoginProcessAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // On IOException the flag is set and an empty string is returned. onPostExecute then
            // shows the network toast and stops at the empty check.
            try {
                return postForm(mUrl, mStrMap);
            } catch (IOException e) {
                e.printStackTrace();
                ctCheck = true;
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "Result : " + result);

            // Cleared after use because the field outlives the task and the next attempt reuses
            // it.
            if (ctCheck) {
                Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
                ctCheck = false;
            }
            // Also returns here when the server sent an empty body, with no message shown.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                // getString throws JSONException when res_cd is missing; that lands in the catch
                // below and leaves the screen open. Any code other than "0000" shows the server's
                // res_msg and stops.
                if (!json.getString("res_cd").equals("0000")) {
                    Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
                LOGINData ld = new LOGINData();
                // optString yields "" for a missing key, so absent user fields are stored as empty
                // strings instead of failing the login.
                ld.setUSER_ID(json.optString("USER_ID"));
                ld.setUSER_NM(json.optString("USER_NM"));
                ld.setUSER_PWD(json.optString("USER_PWD"));
                ld.setBIRTH(json.optString("BIRTH"));
                ld.setSEX_FM(json.optString("SEX_FM"));
                ld.setCD_INTEREST(json.optString("CD_INTEREST"));
                ld.setCD_ROUTE(json.optString("CD_ROUTE"));

                PreferenceUtil pu = PreferenceUtil.getInstance(context);
                pu.setUserId(ld.getUSER_ID());
                pu.setUserNickname(ld.getUSER_NM());
                pu.setUserPwd(ld.getUSER_PWD());
                pu.setUserBirth(ld.getBIRTH());
                pu.setUserSex(ld.getSEX_FM());
                pu.setUserInterestPart(ld.getCD_INTEREST());
                pu.setUserRoute(ld.getCD_ROUTE());
                Const.doMainRefresh = true;

                // When the flag is set, it is cleared and the activity only finishes, revealing
                // the screen beneath; otherwise MainActivity is started first.
                if (Const.KJ_THIRD_LOGIN) {
                    // back to the consultation step that asked for the login
                    Const.KJ_THIRD_LOGIN = false;
                } else {
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity in the task forward with the
                    // activities above it removed, instead of stacking a second one. returnUrl is
                    // copied from the Intent that opened this screen and is null if that Intent
                    // had none.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mainIntent.putExtra("returnUrl", getIntent().getStringExtra("returnUrl"));
                    startActivity(mainIntent);
                }
                // Runs on both branches, so a successful login always closes this screen with the
                // slide-down exit.
                finish();
                overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
