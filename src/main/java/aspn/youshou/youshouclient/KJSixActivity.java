/*
 * Uploads the answers gathered on the earlier steps, kept in Const, together with the chosen files
 * as one multipart POST, and then shows the outcome. init starts the loading animation and calls
 * doSendEstimate, which builds the request URL and the text and file maps, then launches
 * EstimateProcessAsyncTask. The task's upload listener posts percentages to handler, which moves
 * the character image and fills the number bar. onPostExecute reads the JSON reply: on success it
 * closes the earlier step screens and resets Const, otherwise it lets the user go back. The two
 * flags it sets decide what onBackPressed does.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class KJSixActivity extends Activity implements OnProgressBarListener, View.OnClickListener {

    private static final String TAG = "KJSixActivity";

    private Context context;

    private HashMap<String, File> mFileMap;
    private HashMap<String, String> mStrMap;
    private String mUrl;
    /**
     * Starts as the summed size of the chosen files, then is overwritten in doInBackground with
     * the multipart entity's length; the progress handler scales against whichever value is
     * current.
     */
    private long totalFileOfLength;

    private TextView kjsTxt;
    private TextView kjsHTxt;
    private ImageView hospitalImg;
    private Button kjsCloseBtn;
    private Button kjsCloseIcBtn;

    private NumberProgressBar numberProgress;
    private ImageView kjSixCharacterImg;
    private InputStream mInputStream = null;
    private TextView kjs2Txt;
    private TextView kjsH2Txt;

    /**
     * Set by onPostExecute once the server accepted the upload; on back it makes the exit reset
     * the shared answers and fade out.
     */
    private boolean checkComplete = false;
    /**
     * Set by onPostExecute on an empty, unparseable or rejected response; on back it leaves with
     * the slide-out and keeps the answers for another try.
     */
    private boolean checkNoResponse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kj_six);

        context = this;
        init();
    }

    private void init(){
        kjsCloseIcBtn = (Button)findViewById(R.id.kjsCloseIcBtn);
        kjsCloseIcBtn.setOnClickListener(this);

        kjsTxt = (TextView)findViewById(R.id.kjsTxt);
        kjsHTxt = (TextView)findViewById(R.id.kjsHTxt);
        kjs2Txt = (TextView)findViewById(R.id.kjs2Txt);
        kjsH2Txt = (TextView)findViewById(R.id.kjsH2Txt);

        kjsCloseBtn = (Button)findViewById(R.id.kjsCloseBtn);
        kjsCloseBtn.setOnClickListener(this);
        kjsCloseBtn.setEnabled(false);

        hospitalImg = (ImageView)findViewById(R.id.hospitalImg);

        numberProgress = (NumberProgressBar)findViewById(R.id.numberProgress);
        numberProgress.setOnProgressBarListener(this);

        kjSixCharacterImg = (ImageView)findViewById(R.id.kjSixCharacterImg);
        // Starting the animation in a posted Runnable waits until the view is attached; the null
        // check skips starting when the view has no background.
        final AnimationDrawable loadingAnimation = (AnimationDrawable)kjSixCharacterImg.getBackground();
        kjSixCharacterImg.post(new Runnable() {
            @Override
            public void run() {
                if(loadingAnimation != null){
                    loadingAnimation.start();
                }
            }
        });

        // The upload begins as soon as the screen is built, with no user action needed.
        doSendEstimate();
    }

    private void doSendEstimate(){
        mStrMap = new HashMap<String, String>();
        mFileMap = new HashMap<String, File>();
        PreferenceUtil pu = PreferenceUtil.getInstance(context);
        // The user id is URI-encoded so characters such as & or spaces cannot break the query
        // string.
        mUrl = "https://www.service.example/sys/contents/app/liveQaInsert.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";

        try {
            String opt_str_1 = "";

            // Joins the first-step selections with commas, e.g. ["A","B","C"] gives "A,B,C"; an
            // empty list leaves an empty string.
            for(int i = 0 ; i < Const.KJ_FIRST_SELECT.size() ; i++){
                opt_str_1 += Const.KJ_FIRST_SELECT.get(i);
                if(i != Const.KJ_FIRST_SELECT.size() - 1){
                    opt_str_1 += ",";
                }
            }

            Log.i(TAG, "Fist : " + Const.cd_opt_1 + " Second : " + opt_str_1 + " Third : " + Const.KJ_THIRD_STR + " Fourth : " + Const.KJ_FOURTH_STR);
            Log.i(TAG, "Fifth : " + Const.KJ_FIFTH_FILE_LIST.size());

            mStrMap.put("cd_opt_1", Const.cd_opt_1);
            mStrMap.put("opt_str_1", opt_str_1);
            // The memo is the fourth-step text followed by three "label : value" lines: the
            // first-step option text, the price picked on the second screen and the third-step
            // location.
            mStrMap.put("memo", Const.KJ_FOURTH_STR + "\n" + getResources().getString(R.string.condition_operation_yn_str)+ " : " + Const.cd_opt_1_str + "\n" + getResources().getString(R.string.want_price_str) + " : " + Const.KJ_SECOND_STR + "\n"+ getResources().getString(R.string.want_location_str) + " : " + Const.KJ_THIRD_STR);
            mStrMap.put("module", Const.JMJD_MODULE);

            // Files are keyed by their index ("0", "1", ...) only to keep them distinct in the
            // map; every file is later sent under the same part name.
            for(int i = 0 ; i < Const.KJ_FIFTH_FILE_LIST.size() ; i++) {
                mFileMap.put("" + i, Const.KJ_FIFTH_FILE_LIST.get(i));
                totalFileOfLength += Const.KJ_FIFTH_FILE_LIST.get(i).length();
            }

            // Runs the network call on a background thread; the result comes back in onPostExecute
            // on the main thread.
            new EstimateProcessAsyncTask().execute();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called by the progress bar; when it reaches its maximum, the hospital icon switches to its
     * selected state, which onPostExecute also does on success.
     */
    @Override
    public void onProgressChange(int current, int max) {
        if(current == max){
            hospitalImg.setBackgroundResource(R.drawable.popup6_sel_hospital_icon);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.kjsCloseBtn){
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
        }else if(v.getId() == R.id.kjsCloseIcBtn){
            Const.commonInit();

            KJFirstActivity.kjFirstActivity.finish();
            KJSecondActivity.kjSecondActivity.finish();
            KJThirdActivity.kjThirdActivity.finish();
            KJFourthActivity.kjFourthActivity.finish();
            KJFifthActivity.kjFifthActivity.finish();

            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Which exit runs depends on the upload outcome; while the upload is still pending neither
        // flag is set, so only the default back handling applies.
        if(checkNoResponse) {
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
            checkNoResponse = false;
        } else if(checkComplete) {
            Const.commonInit();
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
            checkComplete = false;
        }
    }

    private class EstimateProcessAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";

            Log.i(TAG, "FileLength : " + totalFileOfLength);

            try {
                HttpClient httpClient = SessionControl.getHttpclient();
                HttpPost httpPost = new HttpPost(mUrl);
                // Converts the bytes sent into a whole percentage and posts it to handler, which
                // updates the views; e.g. 500,000 of 2,000,000 bytes gives what = 25.
                CountingMultiPartEntity multipart = new CountingMultiPartEntity(new CountingMultiPartEntity.OnUploadProgressListener() {
                    @Override
                    public void transferred(long transferLength, long transferredlength) {
                        Log.i(TAG, "trans Length : " + transferLength + " transferred : " + transferredlength);
                        handler.sendEmptyMessage((int) ((100 * transferredlength) / transferLength));
                    }
                });

                StringBody stringBody;
                if (mStrMap != null && mStrMap.size() > 0) {
                    for (String key : mStrMap.keySet()) {
                        stringBody = new StringBody(mStrMap.get(key)
                                .toString(), Charset.forName("UTF-8"));
                        multipart.addPart(key, stringBody);
                    }
                }

                if (mFileMap != null && mFileMap.size() > 0) {
                    for (String key : mFileMap.keySet()) {
                        FileBody fileBody = new FileBody(mFileMap.get( key ));
                        // Every file goes under the part name fileList, so the server receives
                        // them as one repeated field.
                        multipart.addPart("fileList", fileBody);
                    }

                }

                // Replaces the file-only sum with the entity's own length, which the progress
                // handler then scales against.
                totalFileOfLength = multipart.getContentLength();
                numberProgress.setMax((int)totalFileOfLength);
                httpPost.setEntity(multipart);

                HttpResponse response = httpClient.execute(httpPost);

                // The whole body is read line by line with UTF-8 decoding, and each line gets a
                // trailing newline back.
                mInputStream = response.getEntity().getContent();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));

                StringBuilder stringBuilder = new StringBuilder();

                String strLine = null;

                while ((strLine = bufferedReader.readLine()) != null) {
                    stringBuilder.append(strLine + "\n");
                }

                result = stringBuilder.toString();

            } catch (Exception e) {
                // Any failure leaves result as the empty string, which onPostExecute reports as no
                // response.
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

            // An empty result covers both a failed request and an empty body; the close button is
            // enabled so the user can leave and retry from the previous screen.
            if(TextUtils.isEmpty(result)){
                Log.i(TAG, "Result is null");
                Toast.makeText(context, "No Response", Toast.LENGTH_SHORT).show();
                checkNoResponse = true;
                kjsCloseBtn.setEnabled(true);
            }else {
                try {
                    JSONObject json = new JSONObject(result);
                    // "0000" in res_cd is the success code this screen checks; any other value
                    // shows the server's res_msg.
                    if (json.getString("res_cd").equals("0000")) {
                        hospitalImg.setBackgroundResource(R.drawable.popup6_sel_hospital_icon);
                        kjSixCharacterImg.setVisibility(View.GONE);
                        kjsTxt.setVisibility(View.GONE);
                        kjsHTxt.setVisibility(View.VISIBLE);
                        kjs2Txt.setVisibility(View.GONE);
                        kjsH2Txt.setVisibility(View.VISIBLE);

                        kjsCloseBtn.setEnabled(true);

                        // On success the earlier steps are closed and the shared answers reset,
                        // leaving only this result screen open.
                        KJFirstActivity.kjFirstActivity.finish();
                        KJSecondActivity.kjSecondActivity.finish();
                        KJThirdActivity.kjThirdActivity.finish();
                        KJFourthActivity.kjFourthActivity.finish();
                        KJFifthActivity.kjFifthActivity.finish();

                        Const.commonInit();

                        checkComplete = true;

                        Const.doMainRefresh = true;
                    } else {
                        Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                        checkNoResponse = true;
                        kjsCloseBtn.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON or lacks res_cd is treated like a rejected request.
                    e.printStackTrace();
                    checkNoResponse = true;
                    kjsCloseBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Receives the upload percentage in msg.what. It slides the character 10 px per percent along
     * x and sets the bar to the same share of totalFileOfLength; e.g. what = 25 with 2,000,000
     * bytes gives x = 250 and progress 500,000.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "Character Animate : " + (10*msg.what));
            kjSixCharacterImg.animate().x(10 * msg.what).setDuration(0).start();
            numberProgress.setProgress((int)((totalFileOfLength * msg.what)/100));
        }
    };

}
