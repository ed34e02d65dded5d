/*
 * Shows a settings screen whose rows open a notice screen and web pages, switch push notifications
 * on or off, and log the user out. init() wires the click handlers and sets the push switch image
 * and the logout rows' visibility from stored preferences. onClick either starts another activity
 * or fills the shared mStrMap and mUrl fields and then starts one of two AsyncTasks. Each task
 * posts mStrMap as a multipart body to mUrl on a background thread and reads the reply as text.
 * Its onPostExecute parses the reply as JSON and treats res_cd "0000" as success: the push task
 * stores and shows the new flag, and the logout task clears session state and restarts
 * MainActivity. Both fields must be set before execute(), since the tasks read them.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

@SuppressWarnings("deprecation")
public class SettingActivity extends Activity implements View.OnClickListener {
    
    /**
     * Tag for the log lines that print each server reply.
     */
    private final String TAG = SettingActivity.class.getSimpleName();
    
    private Context context;
    
    /**
     * settingRl5 is the logout row; settingRl6 and the two divider views are shown or hidden
     * together with it.
     */
    private RelativeLayout settingRl1,settingRl2,settingRl3,settingRl4,settingRl5,settingRl6;
    private ImageView btn_top_menu,pushImg;
    private View rl5View,rl6View;
    
    /**
     * Request parameters and target URL for the next AsyncTask, written on the UI thread in
     * onClick just before execute() and read by the task.
     */
    private HashMap<String, String> mStrMap;
    private String mUrl;
    /**
     * Body stream of the latest response, kept in a field so the task's finally block can close it
     * whether or not reading succeeded.
     */
    private InputStream mInputStream = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Kept so the inner listener and AsyncTask classes can build intents, dialogs and toasts.
        context = this;
        init();
    }

    private void init() {
        
        pushImg = (ImageView)findViewById(R.id.pushImg);
        pushImg.setOnClickListener(this);
        rl5View = findViewById(R.id.rl5View);
        rl6View = findViewById(R.id.rl6View);
        
        settingRl6 = (RelativeLayout)findViewById(R.id.settingRl6);
        settingRl5 = (RelativeLayout)findViewById(R.id.settingRl5);
        settingRl5.setOnClickListener(this);

        btn_top_menu = (ImageView)findViewById(R.id.btn_top_menu);
        btn_top_menu.setOnClickListener(this);
        
        settingRl1 = (RelativeLayout)findViewById(R.id.settingRl1);
        settingRl1.setOnClickListener(this);
        
        settingRl2 = (RelativeLayout)findViewById(R.id.settingRl2);
        settingRl2.setOnClickListener(this);
        
        settingRl3 = (RelativeLayout)findViewById(R.id.settingRl3);
        settingRl3.setOnClickListener(this);
        
        settingRl4 = (RelativeLayout)findViewById(R.id.settingRl4);
        settingRl4.setOnClickListener(this);
        
        PreferenceUtil pu = PreferenceUtil.getInstance(context);
        
        // Any stored value other than "Y" shows the off image.
        if(pu.getPushYn().equals("Y")) {
          //push on
            pushImg.setBackgroundResource(R.drawable.push_btn_on);
        }else {
          //push off
            pushImg.setBackgroundResource(R.drawable.push_btn_off);
        }
        
        // logout row is shown only for a logged-in user
        if(pu.getUserId() != null) {
            // A null user id means nobody is logged in, so all four logout views are hidden.
            settingRl5.setVisibility(View.VISIBLE);
            settingRl6.setVisibility(View.VISIBLE);
            rl5View.setVisibility(View.VISIBLE);
            rl6View.setVisibility(View.VISIBLE);
        }else {
            settingRl5.setVisibility(View.GONE);
            settingRl6.setVisibility(View.GONE);
            rl5View.setVisibility(View.GONE);
            rl6View.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.settingRl1) {
            //酷乐通知
            Intent notiIntent = new Intent(context, NotiActivity.class);
            startActivity(notiIntent);
            overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
        }else if(v.getId() == R.id.settingRl2) {
            //客服中心
            Intent cusIntent = new Intent(context, DetailWebViewActivity.class);
            // Only a relative path is passed; a second extra set to "Y" tells the web view which
            // page this is.
            cusIntent.putExtra("detailUrl", "/sys/banner/app/customFaq.do");
            cusIntent.putExtra("customerCenter", "Y");
            startActivity(cusIntent);
            // WLocation is set to "L" just before the check, so the right-slide branch runs; the
            // shared field keeps "L" for any other screen that reads it.
            Const.WLocation = "L";
            if(Const.WLocation.equals("B")) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
            }else {
                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        }else if(v.getId() == R.id.settingRl3) {
            //服务条款
            Intent cusIntent = new Intent(context, DetailWebViewActivity.class);
            cusIntent.putExtra("detailUrl", "/sys/banner/app/customService.do");
            cusIntent.putExtra("serviceTerm", "Y");
            startActivity(cusIntent);
            Const.WLocation = "L";
            if(Const.WLocation.equals("B")) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
            }else {
                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        }else if(v.getId() == R.id.settingRl4) {
            //关于有手
            Intent cusIntent = new Intent(context, DetailWebViewActivity.class);
            cusIntent.putExtra("detailUrl", "/sys/banner/app/customYoushou.do");
            cusIntent.putExtra("youshouWhat", "Y");
            startActivity(cusIntent);
            Const.WLocation = "L";
            if(Const.WLocation.equals("B")) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
            }else {
                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        }else if(v.getId() == R.id.btn_top_menu) {
            // The hold and slide-to-right pair plays this screen out to the right.
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
        }else if(v.getId() == R.id.pushImg) {
            
            PreferenceUtil pu = PreferenceUtil.getInstance(context);
            
            // Requests the opposite of the stored flag, e.g. stored "Y" posts push_yn=N. The
            // stored flag and image change only in onPostExecute after res_cd "0000", so a failed
            // request leaves the switch as it was.
            if(pu.getPushYn().equals("Y")) {
                
                mStrMap = new HashMap<String, String>();
                mStrMap.put("push_yn", "N");
                
                // The user id is URL-encoded into the query string, while push_yn travels in the
                // multipart body.
                mUrl = "https://www.app-server.example/sys/member/app/memberPushControl.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
                new PushConditionProcessAsyncTask().execute();
                
            }else {
                
                mStrMap = new HashMap<String, String>();
                mStrMap.put("push_yn", "Y");
                
                mUrl = "https://www.app-server.example/sys/member/app/memberPushControl.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
                new PushConditionProcessAsyncTask().execute();
            }
        }else if(v.getId() == R.id.settingRl5) {
            //logout alert dialog
            AlertDialog.Builder ab = new AlertDialog.Builder(context);
            ab.setTitle(getResources().getString(R.string.alim_str));
            ab.setMessage(getResources().getString(R.string.logout_str));
            ab.setPositiveButton("\u662f", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    
                    PreferenceUtil pu = PreferenceUtil.getInstance(context);
                    
                    // An empty map makes doInBackground skip its parameter loop, so the logout
                    // POST sends no text parts and the user id goes only in the URL.
                    mStrMap = new HashMap<String, String>();
                    
                    mUrl = "https://www.app-server.example/sys/member/web/logoutAjax.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
                    
                  //logout process
                    new LogoutProcessAsyncTask().execute();
                }
            }).setNegativeButton("\u5426", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            ab.show();
        }
    }
    
    @Override
    public void onBackPressed() {
        // The slide-to-right transition is applied after the activity finishes, matching the
        // top-menu back button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
    }
    
    /**
     * Sends the logout request and, on success, wipes the stored session, globals and cached
     * lists, then restarts MainActivity.
     */
    private class LogoutProcessAsyncTask extends AsyncTask<Void, Void, String> {
        
        @SuppressWarnings("resource")
        @Override
        protected String doInBackground(Void... params) {
            // Stays "" if any exception occurs, which onPostExecute reports as a network error.
            String result = "";
            
            try {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                // BROWSER_COMPATIBLE mode writes the multipart body as a web form upload would.
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                
                if(mStrMap != null && mStrMap.size() > 0) {
                    Iterator<String> iterator = mStrMap.keySet().iterator();
                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        builder.addTextBody(key, mStrMap.get(key));
                    }
                }

                // Reuses the HttpClient held by SessionControl instead of building a new one, so
                // this request goes through the same client as the app's other calls.
                HttpClient httpClient = SessionControl.getHttpclient();
                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(builder.build());

                //making POST request.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                mInputStream = httpEntity.getContent();
                
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                
                String line = null;
                while((line = bufferedReader.readLine()) != null){
                    // Each line gets "\n" appended, so a non-empty reply always ends with a
                    // newline; JSONObject accepts that trailing whitespace.
                    stringBuilder.append(line + "\n");
                }
                result = stringBuilder.toString();
            
            }catch (Exception e) {
                e.printStackTrace();
            }finally  {
                try {
                    // Closed here so the stream is released even when reading threw.
                    if(mInputStream != null) mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            return result;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(String result) {
            
            Log.i(TAG, "Result : " + result);
            
            // An empty result covers both a caught exception and an empty response body.
            if(TextUtils.isEmpty(result)){
                Log.i(TAG, "Result is null");
                Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
            }else {
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws JSONException when res_cd is missing; the catch below only
                    // prints it, so no toast is shown in that case.
                    if(json.getString("res_cd").equals("0000")) {
                        
                        // Global state is cleared before the HTTP client, so nothing cached from
                        // this user survives into the restarted MainActivity.
                        Globals g = Globals.getInstance();
                        g.clear();
                        
                        PreferenceUtil pu = PreferenceUtil.getInstance(context);
                        pu.spClear();
                        
                        Const.staticKJList.clear();
                        
                        // Resets Const's shared fields after the list above has been emptied.
                        Const.commonInit();
                        
                        SessionControl.setHttpClientClear();
                        
                        Const.doNotMainAnimation = false;
                        
                      //clear cookies for web view
                        if(DetailWebViewActivity.detailWebView != null) Const.clearWebView(DetailWebViewActivity.detailWebView, context);
                        
                        Toast.makeText(context, getResources().getString(R.string.complete_logout_str), Toast.LENGTH_LONG).show();
                        
                        // Created in onPostExecute on the main thread, so the delayed runnable
                        // also runs there, 500 ms after the logout toast appears.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes every screen in the current
                                // task, so Back cannot return to a logged-in screen.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mainIntent);
                                finish();
                                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                            }
                        }, 500);
                    }else{
                        // "" + turns the server's res_msg into the toast text.
                        Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Sends the push on/off request and, on success, saves the requested flag and swaps the switch
     * image.
     */
    private class PushConditionProcessAsyncTask extends AsyncTask<Void, Void, String> {
        
        /**
         * The field initializer runs when onClick constructs the task, right after mStrMap was
         * filled, so the requested value is captured even if mStrMap is replaced later.
         */
        private final String pushYn = mStrMap.get("push_yn");
        
        @SuppressWarnings("resource")
        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            
            try {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                
                if(mStrMap != null && mStrMap.size() > 0) {
                    Iterator<String> iterator = mStrMap.keySet().iterator();
                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        builder.addTextBody(key, mStrMap.get(key));
                    }
                }

                HttpClient httpClient = SessionControl.getHttpclient();
                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(builder.build());

                //making POST request.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                mInputStream = httpEntity.getContent();
                
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                StringBuilder stringBuilder = new StringBuilder();
                
                String line = null;
                while((line = bufferedReader.readLine()) != null){
                    stringBuilder.append(line + "\n");
                }
                result = stringBuilder.toString();
            
            }catch (Exception e) {
                e.printStackTrace();
            }finally  {
                try {
                    if(mInputStream != null) mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            return result;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(String result) {
            
            Log.i(TAG, "Result : " + result);
            
            if(TextUtils.isEmpty(result)){
                Log.i(TAG, "Result is null");
                Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
            }else {
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getString("res_cd").equals("0000")) {
                        
                        PreferenceUtil pu = PreferenceUtil.getInstance(context);
                        
                        // "N" turns the switch off; any other captured value turns it on.
                        if(pushYn.equals("N")) {
                            pu.setPushYn("N");
                            pushImg.setBackgroundResource(R.drawable.push_btn_off);
                        }else {
                            pu.setPushYn("Y");
                            pushImg.setBackgroundResource(R.drawable.push_btn_on);
                        }
                    }else{
                        // On a non-"0000" code the stored flag is left unchanged and the server
                        // message is shown.
                        Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
