/*
 * Renders a list of GDData goods into recycled rows and lets the user delete a scrapped item from
 * that list. getView binds each row, choosing the image source and the price layout from the
 * global Const.GORH and Const.SHM flags. Tapping a row's close icon stores the item's link and the
 * delete URL in adapter fields and starts DeleteScrapProcess, which copies those fields when it is
 * constructed. That task posts them as multipart form text on a background thread, then on success
 * removes the matching entry from the list it shares with the caller and redraws.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.GDData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.SessionControl;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListActivityAdapter extends BaseAdapter
{
    private final String TAG = "GoodsListActivityAdapter";

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference, so removals after a successful delete also change the
     * caller's list.
     */
    private ArrayList<GDData> gdList;

    private ImageLoader mImageLoader;
    /**
     * This field, mUrl and targetLink are written by the close-icon click and read by
     * DeleteScrapProcess's field initializers, so they must be set before that task is
     * constructed.
     */
    private HashMap<String, String> mStrMap;
    /**
     * Response body stream of the latest delete request, kept as a field so the finally block in
     * doInBackground can close it.
     */
    private InputStream mInputStream = null;

    private String mUrl;
    private String targetLink;

    /**
     * Set to the position of the row most recently bound in getView.
     */
    private int removeIdx;

    public GoodsListActivityAdapter(Context context, ArrayList<GDData> gdList)
    {
        this.context = context;
        this.gdList = gdList;
        inflater = LayoutInflater.from(this.context);
        mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
    }

    @Override
    public int getCount() {
        return gdList.size();
    }

    @Override
    public Object getItem(int position) {
        return gdList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids of later rows shift down by one after an item is removed.
        return position;
    }

    /**
     * Caches a row's child views, looked up once when the row is inflated and stored as the row
     * view's tag.
     */
    public class ViewHolder
    {
        NetworkImageView gdAttachImg;
        TextView likeCntTxt;
        TextView nameTxt;
        TextView orderPriceTxt;
        TextView organizeNmTxt;
        TextView venderNmTxt;
        TextView requestPriceTxt;
        TextView saleRateTxt;
        TextView hOrderPriceTxt;
        TextView forPriceTxt;
        LinearLayout eventYnLl;
        ImageView scrapCloseImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final ViewHolder viewHolder;
        removeIdx = position;

        // A row is inflated only when there is no recycled view to reuse; otherwise its holder
        // comes back from the tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_gdlistview_adapter, parent, false);
            viewHolder.gdAttachImg = (NetworkImageView)convertView.findViewById(R.id.gdAttachImg);
            viewHolder.likeCntTxt = (TextView)convertView.findViewById(R.id.likeCntTxt);
            viewHolder.nameTxt = (TextView)convertView.findViewById(R.id.nameTxt);
            viewHolder.orderPriceTxt = (TextView)convertView.findViewById(R.id.orderPriceTxt);
            viewHolder.organizeNmTxt = (TextView)convertView.findViewById(R.id.organizeNmTxt);
            viewHolder.venderNmTxt = (TextView)convertView.findViewById(R.id.venderNmTxt);
            viewHolder.requestPriceTxt = (TextView)convertView.findViewById(R.id.requestPriceTxt);
            viewHolder.saleRateTxt = (TextView)convertView.findViewById(R.id.saleRateTxt);
            viewHolder.hOrderPriceTxt = (TextView)convertView.findViewById(R.id.hOrderPriceTxt);
            viewHolder.forPriceTxt = (TextView)convertView.findViewById(R.id.forPriceTxt);
            viewHolder.eventYnLl = (LinearLayout)convertView.findViewById(R.id.eventYnLl);
            viewHolder.scrapCloseImg = (ImageView)convertView.findViewById(R.id.scrapCloseImg);
        	convertView.setTag(viewHolder);

        }
        else
            viewHolder = (ViewHolder)convertView.getTag();

        // The listener is replaced on every bind so a recycled row deletes the item now shown at
        // this position, not an earlier one.
        viewHolder.scrapCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh map per click means a task already started keeps the map it captured.
                mStrMap = new HashMap<>();
                targetLink = gdList.get(position).getLINK();
                mStrMap.put("link", targetLink);
                mUrl = "https://www.market.example/sys/link/app/scrapDelete.do";
                new DeleteScrapProcess().execute();
            }
        });


	    // G or S mode hides the sale and original price views and uses ATTACH_INFO with a fade-in
	    // animation. A price such as "128" shows "￥128"; "0" or "" shows the request-price label
	    // instead.
	    if ( Const.GORH.equals("G") || Const.SHM.equals("S") ) {
            viewHolder.saleRateTxt.setVisibility(View.GONE);
            viewHolder.hOrderPriceTxt.setVisibility(View.GONE);
            viewHolder.forPriceTxt.setVisibility(View.GONE);
	    	// An empty URL is passed to NetworkImageView so a recycled row does not keep the
	    	// previous item's image.
	    	if(!gdList.get(position).getATTACH_INFO().equals("")){
	    		if (gdList.get(position).getATTACH_INFO().length() > 0) {
                    viewHolder.gdAttachImg.setImageUrl("https://www.market.example" + gdList.get(position).getATTACH_INFO(), mImageLoader);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
                    viewHolder.gdAttachImg.setAnimation(animation);
                } else {
                    viewHolder.gdAttachImg.setImageUrl("", mImageLoader);
                }
            }else{
                viewHolder.gdAttachImg.setImageUrl("", mImageLoader);
	    	}

            if(!gdList.get(position).getORDER_PRICE().equals("0") && !gdList.get(position).getORDER_PRICE().equals("")){
                viewHolder.requestPriceTxt.setVisibility(View.GONE);
                viewHolder.orderPriceTxt.setVisibility(View.VISIBLE);
                viewHolder.orderPriceTxt.setText("￥" + gdList.get(position).getORDER_PRICE());
            }else{
                viewHolder.requestPriceTxt.setVisibility(View.VISIBLE);
                viewHolder.orderPriceTxt.setVisibility(View.GONE);
            }
		}else if(Const.GORH.equals("H") || Const.SHM.equals("H") ) {
            // These views are set back to VISIBLE on every bind because the branches below may
            // hide them, and the row may be recycled.
            viewHolder.saleRateTxt.setVisibility(View.VISIBLE);
            viewHolder.hOrderPriceTxt.setVisibility(View.VISIBLE);
            viewHolder.forPriceTxt.setVisibility(View.VISIBLE);
            // H mode loads WEB_ATTACH_INFO with no animation.
            if(!gdList.get(position).getWEB_ATTACH_INFO().equals("")){
                if (gdList.get(position).getWEB_ATTACH_INFO().length() > 0) {
                    viewHolder.gdAttachImg.setImageUrl("https://www.market.example" + gdList.get(position).getWEB_ATTACH_INFO(), mImageLoader);
                } else {
                    viewHolder.gdAttachImg.setImageUrl("", mImageLoader);
                }
            }else{
                viewHolder.gdAttachImg.setImageUrl("", mImageLoader);
            }
            // Both prices must be present and non-zero. For example ORDER_PRICE "80", FOR_PRICE
            // "100" and SALE_RATE "20" show "￥80", a struck-through "￥100" and "20%".
            if(!gdList.get(position).getORDER_PRICE().equals("0") && !gdList.get(position).getORDER_PRICE().equals("")
                    && !gdList.get(position).getFOR_PRICE().equals("0") && !gdList.get(position).getFOR_PRICE().equals("")) {
                viewHolder.requestPriceTxt.setVisibility(View.GONE);
                viewHolder.orderPriceTxt.setVisibility(View.GONE);
                viewHolder.hOrderPriceTxt.setText("￥" + gdList.get(position).getORDER_PRICE());
                viewHolder.forPriceTxt.setText("￥" + gdList.get(position).getFOR_PRICE());
                // The strike-through flag is ORed into the existing paint flags, so other flags
                // are kept and repeat binds leave it set.
                viewHolder.forPriceTxt.setPaintFlags(viewHolder.forPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if(!gdList.get(position).getSALE_RATE().equals("0")){
                    viewHolder.saleRateTxt.setText(gdList.get(position).getSALE_RATE() + "%");
                }else {
                    viewHolder.saleRateTxt.setVisibility(View.GONE);
                }
            }else{
                viewHolder.requestPriceTxt.setVisibility(View.VISIBLE);
                viewHolder.orderPriceTxt.setVisibility(View.GONE);
                viewHolder.hOrderPriceTxt.setVisibility(View.GONE);
                viewHolder.forPriceTxt.setVisibility(View.GONE);

            }
        }

        // A null CD_EVENT counts as no event; only "1" shows the event banner.
        if(gdList.get(position).getCD_EVENT() != null){
            if(gdList.get(position).getCD_EVENT().equals("1")) {
                viewHolder.eventYnLl.setVisibility(View.VISIBLE);
            }else{
                viewHolder.eventYnLl.setVisibility(View.GONE);
            }
        }else{
            viewHolder.eventYnLl.setVisibility(View.GONE);
        }

        // 찜좋아요
		viewHolder.likeCntTxt.setText(gdList.get(position).getLINK_CNT());
		viewHolder.nameTxt.setText(gdList.get(position).getNAME());
		viewHolder.organizeNmTxt.setText(gdList.get(position).getORGANIZE_NM());
        viewHolder.venderNmTxt.setText(gdList.get(position).getVENDOR_NM());

        // The close icon appears only for items that have a link, since deletion is keyed by link;
        // this also keeps targetLink non-null for the removal loop.
        if(gdList.get(position).getLINK() != null){
            viewHolder.scrapCloseImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.scrapCloseImg.setVisibility(View.GONE);
        }

		return convertView;
	}

    /**
     * The field initializers run when the task is constructed on the UI thread. They capture the
     * adapter's current request values so a later click cannot change what this task sends or
     * removes.
     */
    private class DeleteScrapProcess extends AsyncTask<Void,Void,String> { 
        private final HashMap<String, String> mStrMap = GoodsListActivityAdapter.this.mStrMap;
        private final String mUrl = GoodsListActivityAdapter.this.mUrl;
        private final String targetLink = GoodsListActivityAdapter.this.targetLink;

    	/**
    	 * Builds one text part per map entry, posts it with the client from SessionControl, and
    	 * reads the whole body line by line. Any exception is printed and "" is returned, which
    	 * onPostExecute reports as a network error.
    	 */
    	@Override protected String doInBackground(Void... unused) {
    		String responseString="";
    		
        	try {
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            	builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);	
	        	
            	//Set Multipart Data
	        
            	// Normal string data
	        	if (mStrMap != null && mStrMap.size() > 0 ) {
	        		Set<String> keys = mStrMap.keySet(); 
	        		Iterator<String> keyIterator = keys.iterator(); 
	        		
	        		for( ; keyIterator.hasNext(); ) {
						String key = keyIterator.next(); 
						String value = mStrMap.get(key);
						builder.addTextBody(key, value);
					}
	        	}
	        	HttpClient httpclient = SessionControl.getHttpclient();
	        	HttpPost httppost = new HttpPost(mUrl);
	        	// 실제로 보내질 엔티티 셋팅
	        	httppost.setEntity(builder.build());	 
	            // Execute HTTP Post Request
	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();
	            // Stored in the field rather than a local so the finally block can reach it.
	            mInputStream = entity.getContent();
				
	            BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8")); 
	            StringBuilder stringBuilder = new StringBuilder(); 

	            // Each line gets a trailing "\n"; JSONObject ignores the surrounding whitespace
	            // when parsing.
	            for ( String line = null; (line = reader.readLine()) != null; ) { 
	            	stringBuilder.append(line).append("\n"); 
	            } 
	            responseString =  stringBuilder.toString(); 
	            
        	} catch (Exception e) {
	        	e.printStackTrace();
	        }finally{
	    		// The stream is null when the request failed before a response body was obtained,
	    		// so it is closed only if it was opened.
	    		if(mInputStream!=null){
	    			try {
	    				mInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	    		}
	    	}
        	return responseString;
        	
        }
    	
    	@Override protected void onPreExecute() { 
    		super.onPreExecute(); 
    	}
    	
    	// doInBackground(Params...) 함수의  실행 결과를 input Param으로 receive
    	@Override protected void onPostExecute(String result) { 
    		// Runs on the UI thread, so the toasts and the list changes below happen there.
    		Log.i(TAG, "Result : " + result);

			// An empty result means doInBackground failed or the server sent nothing.
			if( TextUtils.isEmpty( result ) ){
				Log.i(TAG, "Result is null.");
				Toast.makeText(context, context.getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject(result);
					// "0000" is the success code. Only the first entry whose LINK equals
					// targetLink is removed; the break stops the loop because removal shifts later
					// indexes.
					if(json.getString("res_cd").equals("0000")){
						for(int i = 0;i<gdList.size();i++){
							if(targetLink.equals(gdList.get(i).getLINK())){
								gdList.remove(i);
								break;
							}
						}
						Toast.makeText(context, "已删除收藏", Toast.LENGTH_SHORT).show();
					}else{
						// For any other code the server's res_msg is shown as is.
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					e.printStackTrace();
					Toast.makeText(context, context.getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				}finally {
					// Runs for every non-empty result, success or not, so the list always redraws
					// after a reply.
					notifyDataSetChanged();
				}
			}
    		
    	} 
    }




}
