/*
 * Uploads a consultation request as soon as the screen opens, then shows whether the server
 * accepted it. doDCSendEstimate fills mStrMap with text fields and mFileMap with the files listed
 * in Const. It picks one of two field sets depending on whether all four intent extras arrived.
 * DCEstimateProcessAsyncTask posts both maps as one multipart request on a worker thread and
 * reports upload percent to handler, which moves the character image and the number bar.
 * onPostExecute sets checkComplete or checkNoResponse, and onBackPressed reads those flags to
 * decide how to leave.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.NumberProgressBar;
import aspn.youshou.youshouclient.util.OnProgressBarListener;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectConsultingCompleteActivity extends Activity implements OnProgressBarListener, android.view.View.OnClickListener {
    private final String TAG = "DirectConsultingCompleteActivity";
    private Context context;

    private ImageView dcCharacterImg;
    private ImageView dcHospitalImg;
    private NumberProgressBar dcNumberProgress;

    private TextView dcFTxt;
    private TextView dcFHTxt;
    private TextView dcSTxt;
    private TextView dcSHTxt;

    private Button dcCloseBtn;

    /**
     * Text parts keyed by form field name. The file map's keys are only the indexes "0", "1", …
     * that keep entries distinct; every file is sent under the same part name.
     */
    private HashMap<String, String> mStrMap;
    private HashMap<String, File> mFileMap;

    private String mUrl;
    private InputStream mInputStream = null;


    /**
     * At most one of these is set by onPostExecute: checkComplete after a "0000" reply,
     * checkNoResponse after any failure. onBackPressed reads them and clears them.
     */
    private boolean checkComplete = false;
    private boolean checkNoResponse = false;

    /**
     * First holds the summed file sizes, then is replaced in doInBackground by the whole multipart
     * length, which handler scales by the percent to get the bar position.
     */
    private long totalFileOfLength;

    /**
     * These stay null unless the intent carries all four extras, and that choice selects the
     * branch in doDCSendEstimate.
     */
    private String opt_str_1;
    private String sale;
    private String sale_nm;
    private String organization;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_consulting_complete);
        context = this;
        init();
    }

    private void init() {
        dcCharacterImg = (ImageView) findViewById(R.id.dcCharacterImg);
        // The layout must give this image an AnimationDrawable background, or the cast throws.
        final AnimationDrawable loadingAnimation = (AnimationDrawable) dcCharacterImg.getBackground();
        // Posting to the view starts the animation after the view is attached, once the UI thread
        // reaches the queued task.
        dcCharacterImg.post(new Runnable() {
            @Override
            public void run() {
                //start the animation
                if (loadingAnimation != null) {
                    loadingAnimation.start();
                }
            }
        });

        dcHospitalImg = (ImageView) findViewById(R.id.dcHospitalImg);

        dcNumberProgress = (NumberProgressBar) findViewById(R.id.dcNumberProgress);
        dcNumberProgress.setOnProgressBarListener(this);

        dcFTxt = (TextView) findViewById(R.id.dcFTxt);
        dcFHTxt = (TextView) findViewById(R.id.dcFHTxt);
        dcSTxt = (TextView) findViewById(R.id.dcSTxt);
        dcSHTxt = (TextView) findViewById(R.id.dcSHTxt);

        dcCloseBtn = (Button) findViewById(R.id.dcCloseBtn);
        dcCloseBtn.setOnClickListener(this);

        Intent directToCompleteIntent = getIntent();
        // All four extras must be non-null for any of them to be copied; if even one is missing,
        // all four fields stay null.
        if (directToCompleteIntent.getStringExtra("opt_str_1") != null
                & directToCompleteIntent.getStringExtra("sale") != null
                & directToCompleteIntent.getStringExtra("sale_nm") != null
                & directToCompleteIntent.getStringExtra("organization") != null) {
            opt_str_1 = directToCompleteIntent.getStringExtra("opt_str_1");
            sale = directToCompleteIntent.getStringExtra("sale");
            sale_nm = directToCompleteIntent.getStringExtra("sale_nm");
            organization = directToCompleteIntent.getStringExtra("organization");
        }
        // The upload starts right away during onCreate, with no user action.
        doDCSendEstimate();
    }

    private void doDCSendEstimate() {
        mStrMap = new HashMap<String, String>();
        mFileMap = new HashMap<String, File>();

        PreferenceUtil pu = PreferenceUtil.getInstance(context);

        // Uri.encode escapes reserved characters in the user id, so it cannot break the query
        // string.
        mUrl = "https://www.service-host.example/sys/contents/app/liveQaInsert.do?user_id=" + Uri.encode(pu.getUserId())
                + "&transfer_type=alive";

        // With the intent extras, opt_str_1 comes from the intent and two extra numeric fields are
        // sent: opt_int_2 from sale and opt_int_1 from organization.
        if (opt_str_1 != null && sale != null && sale_nm != null && organization != null) {
            try {
                mStrMap.put("cd_opt_1", Const.cd_opt_1);
                mStrMap.put("opt_str_1", opt_str_1);

                // The memo is four lines: the fourth-step text, then three "label : value" lines
                // built from string resources and values in Const.
                mStrMap.put("memo", Const.KJ_FOURTH_STR + "\n"
                        + getResources().getString(R.string.condition_operation_yn_str) + " : " + Const.cd_opt_1_str + "\n"
                        + getResources().getString(R.string.want_price_str) + " : " + Const.KJ_SECOND_STR + "\n"
                        + getResources().getString(R.string.want_location_str) + " : " + Const.KJ_THIRD_STR);
                mStrMap.put("module", Const.JMJD_MODULE);
                mStrMap.put("opt_int_2", sale);
                mStrMap.put("opt_int_1", organization);

                // Each file is keyed by its index, and its length is added to totalFileOfLength.
                for (int i = 0; i < Const.KJ_FIFTH_FILE_LIST.size(); i++) {
                    mFileMap.put("" + i, Const.KJ_FIFTH_FILE_LIST.get(i));
                    totalFileOfLength += Const.KJ_FIFTH_FILE_LIST.get(i).length();
                }
                // The task starts only after both maps are filled; an exception while building
                // them is printed and no request is sent.
                new DCEstimateProcessAsyncTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without the extras, opt_str_1 is built from the first-step selections and the
            // opt_int fields are left out.
            try {
                String opt_str_1 = "";
                // Joins the selections with commas and no trailing comma, e.g. ["A","B","C"] gives
                // "A,B,C"; an empty list gives "".
                for (int i = 0; i < Const.KJ_FIRST_SELECT.size(); i++) {
                    opt_str_1 = opt_str_1 + Const.KJ_FIRST_SELECT.get(i);
                    if (i != Const.KJ_FIRST_SELECT.size() - 1) {
                        opt_str_1 = opt_str_1 + ",";
                    }
                }
                mStrMap.put("cd_opt_1", Const.cd_opt_1);
                mStrMap.put("opt_str_1", opt_str_1);

                mStrMap.put("memo", Const.KJ_FOURTH_STR + "\n"
                        + getResources().getString(R.string.condition_operation_yn_str) + " : " + Const.cd_opt_1_str + "\n"
                        + getResources().getString(R.string.want_price_str) + " : " + Const.KJ_SECOND_STR + "\n"
                        + getResources().getString(R.string.want_location_str) + " : " + Const.KJ_THIRD_STR);
                mStrMap.put("module", Const.JMJD_MODULE);

                for (int i = 0; i < Const.KJ_FIFTH_FILE_LIST.size(); i++) {
                    mFileMap.put("" + i, Const.KJ_FIFTH_FILE_LIST.get(i));

                    totalFileOfLength += Const.KJ_FIFTH_FILE_LIST.get(i).length();
                }
                new DCEstimateProcessAsyncTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgressChange(int current, int max) {

    }

    @Override
    public void onClick(View v) {
        // Closes without calling Const.commonInit; on success that reset has already run in
        // onPostExecute.
        if (v.getId() == R.id.dcCloseBtn) {
            finish();
            overridePendingTransition(R.anim.commons_slide_to_bottom, R.anim.commons_slide_to_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the flags below only add the
        // slide-down transition and, after success, reset Const a second time.
        super.onBackPressed();

        if (checkNoResponse) {
            finish();
            overridePendingTransition(R.anim.commons_slide_to_bottom, R.anim.commons_slide_to_bottom);
            checkNoResponse = false;
        } else if (checkComplete) {
            Const.commonInit();

            finish();
            overridePendingTransition(R.anim.commons_slide_to_bottom, R.anim.commons_slide_to_bottom);
            checkComplete = false;
        }
    }

    private class DCEstimateProcessAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays "" if any exception occurs, and onPostExecute treats "" as a network error.
            String result = "";
            Log.i(TAG, "FileLength : " + totalFileOfLength);
            try {
                HttpClient httpClient = SessionControl.getHttpclient();

                HttpPost httpPost = new HttpPost(mUrl);
                // The callback gets the total length and the bytes sent so far, and turns them
                // into a whole percent, e.g. 512 of 2048 gives 25. That percent goes to handler as
                // the message's what.
                CountingMultiPartEntity mpe = new CountingMultiPartEntity(new CountingMultiPartEntity.OnUploadProgressListener() {
                    @Override
                    public void transferred(long length, long transferred) {

                        Log.i(TAG, "trans Length : " + length + " transferred : " + transferred);
                        int progress = (int) ((transferred * 100) / length);
                        handler.sendEmptyMessage(progress);
                    }
                });

                if (mStrMap != null && mStrMap.size() > 0) {
                    Iterator<String> si = mStrMap.keySet().iterator();
                    while (si.hasNext()) {
                        String key = si.next();
                        // The text parts are encoded as UTF-8, so non-ASCII text in the memo
                        // reaches the server intact.
                        StringBody sb = new StringBody(mStrMap.get(key).toString(), Charset.forName("UTF-8"));
                        mpe.addPart(key, sb);
                    }
                }

                if (mFileMap != null && mFileMap.size() > 0) {
                    Iterator<String> fi = mFileMap.keySet().iterator();
                    while (fi.hasNext()) {
                        String key = fi.next();
                        FileBody fb = new FileBody(mFileMap.get(key));
                        // Every file is added under the single part name "fileList", so the server
                        // receives a repeated field.
                        mpe.addPart("fileList", fb);
                    }
                }

                // getContentLength covers the text parts and multipart framing as well as the
                // files, so the bar's max matches what the listener counts.
                totalFileOfLength = mpe.getContentLength();
                dcNumberProgress.setMax((int) totalFileOfLength);
                /*
                *  리퀘스트 값 셋팅
                **/
                httpPost.setEntity(mpe);

                // Blocks until the server answers; this is why the request runs in doInBackground.
                HttpResponse response = httpClient.execute(httpPost);

                mInputStream = response.getEntity().getContent();

                BufferedReader br = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Rejoins the body line by line with "\n", so a non-empty result always ends with
                // a newline.
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The response stream is closed in finally, so it is released even when reading
                // throws.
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
            // An empty result means either an exception in doInBackground or an empty body; both
            // are reported as a network error, and the close button is enabled.
            if (TextUtils.isEmpty(result)) {
                Log.i(TAG, "Result is null");
                Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
                checkNoResponse = true;
                dcCloseBtn.setEnabled(true);
            } else {
                try {
                    JSONObject json = new JSONObject(result);

                    // The code "0000" means the server accepted the request; any other code shows
                    // the server's res_msg.
                    if (json.getString("res_cd").equals("0000")) {
                        /*
                        * 전문가 연결 화면 셋팅 변경
                        **/
                        dcHospitalImg.setBackgroundResource(R.drawable.popup6_sel_hospital_icon);

                        dcCharacterImg.setVisibility(View.GONE);
                        dcCloseBtn.setEnabled(true);
                        dcFTxt.setVisibility(View.GONE);
                        dcFHTxt.setVisibility(View.VISIBLE);
                        dcSTxt.setVisibility(View.GONE);
                        dcSHTxt.setVisibility(View.VISIBLE);

                        // Closes the earlier consulting screen through its static reference, then
                        // resets the shared form state in Const.
                        DirectConsultingActivity.directConsultingActivity.finish();
                        Const.commonInit();
                        checkComplete = true;
                        // Sets the shared doMainRefresh flag in Const.
                        Const.doMainRefresh = true;
                    } else {
                        Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        checkNoResponse = true;
                        dcCloseBtn.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
                    checkNoResponse = true;
                    dcCloseBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Created while the activity is constructed on the UI thread, so handleMessage runs there and
     * may touch views; msg.what carries the upload percent, 0 to 100.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "Character Animate : " + msg.what * 10);
            // Moves the character 10 pixels per percent with no animation time, e.g. 25% places it
            // at x = 250.
            dcCharacterImg.animate()
                          .x(msg.what * 10)
                          .setDuration(0)
                          .start();
            // Multiplies before dividing, in long arithmetic: a total of 4000 at 25% gives
            // progress 1000.
            dcNumberProgress.setProgress((int) (totalFileOfLength * msg.what / 100));
        }
    };
}
