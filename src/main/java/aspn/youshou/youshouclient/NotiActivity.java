/*
 * Shows a list of notices fetched from a server. onCreate binds the list view and top button,
 * connects an adapter to ntList, and then starts a background task. That task posts a multipart
 * request with the text fields in mStrMap, which is empty here, through the client from
 * SessionControl and reads the response body as UTF-8 text. Back on the UI thread, if res_cd is
 * "0000" each noticeList entry becomes an NTData appended to ntList and the adapter is refreshed;
 * otherwise res_msg is toasted. Tapping a notice opens DetailWebViewActivity with that notice's
 * DETAIL_INFO.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.NotiAdapter;
import aspn.youshou.youshouclient.data.NTData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotiActivity extends Activity implements OnClickListener, OnItemClickListener {

    /**
     * Backing list shared by reference with notiAdapter; it is changed only on the UI thread, and
     * the adapter must be notified after each change.
     */
    private ArrayList<NTData> ntList;
    private ListView notiListView;
    private NotiAdapter notiAdapter;
    private ImageView btn_top_menu;
    /**
     * Form fields sent as multipart text bodies by the background task; setNotiData resets it to
     * an empty map, so no fields are sent.
     */
    private HashMap<String, String> mStrMap;
    private String mUrl;
    private final String TAG = "NotiActivity";
    /**
     * Kept as a field so the task's finally block can close it whether reading succeeded or not.
     */
    private InputStream mInputStream = null;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        
        context = this;
        
        // init must run first because the task's onPostExecute uses ntList and notiAdapter.
        init();
        setNotiData();
    }

    private void init() {
        ntList = new ArrayList<NTData>();
        
        notiListView = (ListView)findViewById(R.id.notiListView);
        notiListView.setOnItemClickListener(this);
        
        btn_top_menu = (ImageView)findViewById(R.id.btn_top_menu);
        btn_top_menu.setOnClickListener(this);
        
        // The adapter holds this same list instance, so later loads clear and append to it rather
        // than assigning a new list.
        notiAdapter = new NotiAdapter(context, ntList);
        notiListView.setAdapter(notiAdapter);
    }

    private void setNotiData() {
        
        // Clearing avoids duplicate notices on a repeat load; the adapter is not notified until
        // the task finishes.
        if(ntList.size() > 0)
            ntList.clear();
        
        mStrMap = new HashMap<String, String>();

        mUrl = "https://www.shop.example/sys/banner/app/customNoticeList.do";
        
        new NotiListProcessAsyncTask().execute();
    }
    
    /**
     * Copies one noticeList entry into an NTData; a key that is missing or JSON null becomes an
     * empty string, because isNull is true in both cases.
     */
    private void setNoti(JSONObject jo){
        NTData nt = new NTData();
        try{
            nt.setRN(jo.isNull("RN")?"":jo.getString("RN"));
            nt.setBANNER(jo.isNull("BANNER")?"":jo.getString("BANNER"));
            nt.setMODULE(jo.isNull("MODULE")?"":jo.getString("MODULE"));
            nt.setTITLE(jo.isNull("TITLE")?"":jo.getString("TITLE"));
            nt.setCD_GUBN(jo.isNull("CD_GUBN")?"":jo.getString("CD_GUBN"));
            nt.setDATE_C(jo.isNull("DATE_C")?"":jo.getString("DATE_C"));
            nt.setDETAIL_INFO(jo.isNull("DETAIL_INFO")?"":jo.getString("DETAIL_INFO"));
        }catch(JSONException je){
            je.printStackTrace();
        }finally{
            // the item is added even when parsing failed part way
            ntList.add(nt);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the closing animation: this screen slides out to the right while the one below
        // holds still.
        overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.btn_top_menu:
            // The top button exits the same way as the back key, with the same animation.
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        
        // The cast relies on the adapter returning the NTData objects from ntList.
        NTData nt = (NTData)adapter.getItemAtPosition(pos);
        
        Intent rIntent = new Intent(context,DetailWebViewActivity.class);
        // DETAIL_INFO may be an empty string if the server sent none.
        rIntent.putExtra("detailUrl", nt.getDETAIL_INFO());
        rIntent.putExtra("noti", "Y");
        startActivity(rIntent);
        
        // Because WLocation is set to "L" here, the check below always takes the slide-from-right
        // branch, and the shared static value stays "L" for other code.
        Const.WLocation = "L";
        
        if(Const.WLocation.equals("B"))
        {
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
        }
        else
        {
            overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
        }
    }
    
    private class NotiListProcessAsyncTask extends AsyncTask<Void, Void, String> {
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = "";
            try {
                
                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // With no fields, the request body is a multipart entity without parts.
                if(mStrMap != null && (mStrMap.size() > 0))
                {
                    for(String key : mStrMap.keySet())
                    {
                        builder.addTextBody(key, mStrMap.get(key));
                    }
                }

                Log.i(TAG, "Url : " + mUrl);
                // Uses the client held by SessionControl rather than creating a new one per
                // request.
                HttpClient httpClient = SessionControl.getHttpclient();
                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(builder.build());
                
                HttpResponse httpResponse = httpClient.execute(httpPost);

                HttpEntity httpEntity = httpResponse.getEntity(); 
                mInputStream = httpEntity.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
                String line = "";
                StringBuilder sb = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    // readLine strips line endings, so one is added back; the result ends with a
                    // newline, which JSONObject accepts as trailing whitespace.
                    sb.append(line + "\n");
                }
                result = sb.toString();
            } catch (Exception e) {
                // On any failure result stays "", which onPostExecute treats as no result.
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Null when the request failed before the content stream was obtained.
                    if(mInputStream != null)
                        mInputStream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "Result : " + result);
            
            // Failed requests arrive here as an empty string; the list stays as it was and the
            // adapter is not notified.
            if(TextUtils.isEmpty(result))
            {
                Log.i(TAG, "Result is null");
                return ;
            }
            try
            {
                JSONObject json = new JSONObject(result);
                // getString throws JSONException if res_cd is absent, which the catch below logs.
                if(json.getString("res_cd").equals("0000"))
                {
                    JSONArray rArrList = json.getJSONArray("noticeList");
                    
                    for(int i = 0;i < rArrList.length();i++)
                    {
                        setNoti(rArrList.getJSONObject(i));
                    }
                }
                else
                {
                    Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
                }
            }
            catch(JSONException je)
            {
                je.printStackTrace();
            }
            finally
            {
                // Runs even when parsing threw part way, so entries added before the error are
                // still shown.
                notiAdapter.notifyDataSetChanged();
            }
            return ;
        }
    }
}
