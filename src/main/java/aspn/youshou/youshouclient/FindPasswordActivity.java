/*
 * Sends a temporary password to a typed email address. A TextWatcher checks the address on every
 * edit and keeps fmCheck in step, and the send button works only while fmCheck is true.
 * SendTempPasswordProcessAsyncTask posts the address as one multipart text field on a worker
 * thread and reads back a JSON reply. Code "0000" opens LoginActivity and closes this screen; any
 * other code shows the server's message. An IOException sets ctCheck, which onPostExecute turns
 * into a network-error toast.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends Activity implements View.OnClickListener {
    private final String TAG = "FindPasswordActivity";
    private Context context;

    private ImageView fEmailImg;
    private TextView fEmailTxt;
    private EditText fmailEdt;

    private Button fpBtn;
    private Button fpCloseBtn;

    /**
     * Rebuilt on each accepted button press and read by the background task.
     */
    private HashMap<String, String> mStrMap;
    private String mUrl;
    private InputStream mInputStream = null;

    /**
     * fmCheck is true only while the current text is 6 or more characters and matches
     * isValidEmail. ctCheck is set on an IOException in the background and cleared once its toast
     * is shown.
     */
    private boolean fmCheck = false;
    private boolean ctCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        context = this;

        init();
    }

    private void init() {
        fpBtn = (Button) findViewById(R.id.fpBtn);
        fpBtn.setOnClickListener(this);
        fpCloseBtn = (Button) findViewById(R.id.fpCloseBtn);
        fpCloseBtn.setOnClickListener(this);

        fEmailImg = (ImageView) findViewById(R.id.fEmailImg);
        fEmailTxt = (TextView) findViewById(R.id.fEmailTxt);
        fmailEdt = (EditText) findViewById(R.id.fmailEdt);

        fmailEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    fEmailImg.setVisibility(View.GONE);
                    fmCheck = false;
                } else if (s.length() < 6) {
                    fEmailImg.setBackgroundResource(R.drawable.modify_pass_n);
                    fEmailImg.setVisibility(View.VISIBLE);
                    fEmailTxt.setVisibility(View.VISIBLE);
                    fmCheck = false;
                } else if (s.length() >= 6) {
                    fEmailImg.setVisibility(View.VISIBLE);
                    // The error text is set here and shown only when the regex fails, and hidden
                    // on a match.
                    if (isValidEmail(s.toString())) {
                        fEmailImg.setBackgroundResource(R.drawable.modify_pass_y);
                        fEmailTxt.setVisibility(View.GONE);
                        fmCheck = true;
                    } else {
                        fEmailImg.setBackgroundResource(R.drawable.modify_pass_n);
                        fEmailTxt.setText(getResources().getString(R.string.find_pwd_email_err_str));
                        fEmailTxt.setVisibility(View.VISIBLE);
                        fmCheck = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*
    *  이메일 유효성 검사
    **/
    static boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call, and this runs on each keystroke once the
        // text has 6 or more characters.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fpBtn) {
            // A press while the address is not valid only shows a prompt and sends nothing.
            if (!fmCheck) {
                Toast.makeText(context, getResources().getString(R.string.find_pwd_email_confirm_str), Toast.LENGTH_SHORT).show();
            } else {
                mStrMap = new HashMap<String, String>();
                mUrl = "https://www.service-host.example/sys/member/app/sendTmpPwdAjax.do";

                // The typed address is sent as the "member" field.
                mStrMap.put("member", fmailEdt.getText().toString());
                // Each accepted press starts a new task, so repeated taps send repeated requests.
                new SendTempPasswordProcessAsyncTask().execute();
            }
        } else if (v.getId() == R.id.fpCloseBtn) {
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity already; the extra finish is there so the
        // slide-out transition can be applied.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
    }

    private class SendTempPasswordProcessAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                // BROWSER_COMPATIBLE mode writes the multipart headers in the simpler form that
                // browsers send.
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                if (mStrMap != null && mStrMap.size() > 0) {
                    Iterator<String> si = mStrMap.keySet().iterator();
                    while (si.hasNext()) {
                        String key = si.next();
                        builder.addTextBody(key, mStrMap.get(key));
                    }
                }

                HttpClient httpClient = SessionControl.getHttpclient();
                final HttpParams httpParams = httpClient.getParams();
                // The 5-second connect and read timeouts are set on the params object the shared
                // client returns, not on this request alone.
                HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
                HttpConnectionParams.setSoTimeout(httpParams, 5 * 1000);

                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(builder.build());

                /*
                *  outputStream 전송
                **/
                HttpResponse httpResponse = httpClient.execute(httpPost);

                /**
                 * 안드로이드에서 전송한 데이터를 서버측에서 정상적으로 수신했는지 확인하는 부분으로 아래와 같이 확인한다.
                 */
                HttpEntity httpEntity =  httpResponse.getEntity();
                mInputStream =  httpEntity.getContent();

                BufferedReader br = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;

                while((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
                ctCheck = true;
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

            // The toast covers the failed-connection case; the empty result then makes the branch
            // below only log.
            if (ctCheck) {
                Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
                ctCheck = false;
            }

            // An empty body with no IOException is only logged, so the user sees no message.
            if (TextUtils.isEmpty(result)) {
                Log.i(TAG, "Result is null");
            } else {
                try {
                    JSONObject json = new JSONObject(result);
                    // "0000" means the email was sent: the user is told, taken to LoginActivity,
                    // and this screen closes.
                    if (json.getString("res_cd").equals("0000")) {
                        Toast.makeText(context, getResources().getString(R.string.find_pwd_email_send_complete_str), Toast.LENGTH_SHORT).show();

                        Intent loginIntent = new Intent(context, LoginActivity.class);
                        startActivity(loginIntent);
                        finish();
                        overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
                    } else {
                        Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks res_cd or res_msg, is only printed,
                    // and the user sees nothing.
                    e.printStackTrace();
                }
            }
        }
    }
}
