/*
 * Binds a list of MZData items to list rows that show an image, a name, two counts and a close
 * button. Tapping close posts the item's link as a multipart form on a background task, and on a
 * success code removes the matching item from the list and redraws. The click handler writes the
 * form map, URL and link into adapter fields, and DeleteScrapProcess copies them into its own
 * final fields when it is constructed. Because of that, a later click cannot change a request that
 * is already running. Row images load through the ImageLoader taken from VolleySingleton.
 */
package aspn.youshou.youshouclient.adapter;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.R;
import aspn.youshou.youshouclient.data.MZData;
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

public class MagazineActivityAdapter extends BaseAdapter {

	private int removeIdx;
	private final String TAG = "MagazineActivityAdapter";
	private Context context;
	/**
	 * Held by reference rather than copied, so the removal in onPostExecute also changes the
	 * caller's list.
	 */
	private ArrayList<MZData> mzList;
	private LayoutInflater inflater;
	/**
	 * Shared by every delete task: each doInBackground assigns it and closes it in its finally
	 * block.
	 */
	private InputStream mInputStream = null;
	
	private ImageLoader mImageLoader;

	public MagazineActivityAdapter(Context context, ArrayList<MZData> _mzList) {
		this.context = context;
		this.mzList = _mzList;
		this.inflater = LayoutInflater.from(context);
		
		mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
	}

	/**
	 * Stored as the row's tag, so a recycled row reuses these lookups instead of calling
	 * findViewById again.
	 */
	public class ViewHolder {
		NetworkImageView mzAttachImg;
		TextView mzNameTxt;
		TextView mzLikeTxt;
		TextView mzCommentTxt;
		ImageView scrapCloseImg;
	}

	@Override
	public int getCount() {
		return mzList.size();
	}

	@Override
	public Object getItem(int position) {
		return mzList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after a removal and do not identify an item
		// across changes.
		return position;
	}

	@Override
	public View getView(final int posi, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		removeIdx = posi;

		// A non-null convertView is a recycled row that already carries a ViewHolder tag; only a
		// null one is inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_magazine_adapter,
					parent, false);
			viewHolder.mzAttachImg = (NetworkImageView) convertView
					.findViewById(R.id.mzAttachImg);
			viewHolder.mzNameTxt = (TextView) convertView
					.findViewById(R.id.mzNameTxt);
			viewHolder.mzLikeTxt = (TextView) convertView
					.findViewById(R.id.mzLikeTxt);
			viewHolder.mzCommentTxt = (TextView) convertView
					.findViewById(R.id.mzCommentTxt);
			viewHolder.scrapCloseImg = (ImageView) convertView
					.findViewById(R.id.scrapCloseImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is set again on every bind; otherwise a recycled row would keep a listener
		// that captured an earlier position.
		viewHolder.scrapCloseImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The request goes through adapter fields, which the task copies when it is created,
				// so a second click does not replace the first link.
				mStrMap = new HashMap<>();
				
				// The task later matches items by this link rather than by position, so it still
				// finds the item if the list has changed while the request ran.
				targetLink = mzList.get(posi).getLINK();
				
				mStrMap.put("link", targetLink);
				mUrl = "https://www.service.example/sys/link/app/scrapDelete.do";
				
				new DeleteScrapProcess().execute();
				
				
			}
		});

		// A non-empty ATTACH_INFO is a path appended to the server base. An empty one clears the
		// image with an empty URL, so a recycled row does not keep the previous item's picture.
		if (!mzList.get(posi).getATTACH_INFO().equals("")
				&& mzList.get(posi).getATTACH_INFO().length() > 0) {
			
			viewHolder.mzAttachImg.setImageUrl("https://www.service.example" + mzList.get(posi).getATTACH_INFO(), mImageLoader);
			Animation imgAnim = AnimationUtils.loadAnimation(context,
					R.anim.common_image_appear2);
			viewHolder.mzAttachImg.setAnimation(imgAnim);
		} else { 
			viewHolder.mzAttachImg.setImageUrl("", mImageLoader);
		}

		viewHolder.mzNameTxt.setText(mzList.get(posi).getNAME());
		viewHolder.mzLikeTxt.setText(mzList.get(posi).getLINK_CNT());
		viewHolder.mzCommentTxt.setText(mzList.get(posi).getCOMMENT_CNT());

		/* X button is shown only for items that have a link */
		if (mzList.get(posi).getLINK() != null) {
			viewHolder.scrapCloseImg.setVisibility(View.VISIBLE);
		} else {
			viewHolder.scrapCloseImg.setVisibility(View.GONE);
		}

		return convertView;
	}
	

	/**
	 * Written by the click handler just before a task is created, then copied by the task's field
	 * initializers.
	 */
	private HashMap<String, String> mStrMap;
	private String mUrl;
	private String targetLink;
	
	
	private class DeleteScrapProcess extends AsyncTask<Void, Void, String>{
		/**
		 * These initializers run on the UI thread when the task is constructed, before execute
		 * starts background work.
		 */
		private final HashMap<String, String> mStrMap = MagazineActivityAdapter.this.mStrMap;
		private final String mUrl = MagazineActivityAdapter.this.mUrl;
		private final String targetLink = MagazineActivityAdapter.this.targetLink;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			
			try {
				MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
				multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				// Each map entry becomes one text part. A null or empty map sends a post with no
				// parts.
				if(mStrMap != null && mStrMap.size() > 0){
					Set<String> strKeys = mStrMap.keySet();
					Iterator<String> strIterator = strKeys.iterator();
					
					while(strIterator.hasNext()){
						String key = strIterator.next();
						multipartEntityBuilder.addTextBody(key, mStrMap.get(key));					
					}
				}
				
				HttpClient mHttpclient = SessionControl.getHttpclient();
				HttpPost mHttpPost = new HttpPost(mUrl);
				HttpEntity reqEntity = multipartEntityBuilder.build();
				mHttpPost.setEntity(reqEntity);

				HttpResponse response = mHttpclient.execute(mHttpPost);
				HttpEntity resEntity = response.getEntity();

				mInputStream = resEntity.getContent();

				StringBuilder sb = new StringBuilder();
				String line = null;
				BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				// Lines are rejoined with "\n", so the result ends with a newline; JSONObject
				// parsing ignores that trailing whitespace.
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				result = sb.toString();
				
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					if(mInputStream != null){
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
			
			if(TextUtils.isEmpty(result)){
				Log.i(TAG, "Result is null.");
				Toast.makeText(context, context.getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				return;
			}
			
			try {
				JSONObject resultJson = new JSONObject(result);
				// Only a res_cd of "0000" counts as success; any other code shows res_msg. A
				// missing key throws JSONException, which is reported as a network error.
				if(resultJson.getString("res_cd").equals("0000")){
					
					// Only the first item whose link equals targetLink is removed. If none
					// matches, the list stays as it was but the success toast still shows.
					for(int i = 0; i<mzList.size(); i++){
						
						if(targetLink != null && targetLink.equals(mzList.get(i).getLINK())){
							mzList.remove(i);
							break;
						}
					}
					Toast.makeText(context, "已删除收藏", Toast.LENGTH_SHORT).show();
					
				} else{
					Toast.makeText(context, ""+resultJson.getString("res_msg"), Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, context.getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} finally{
				// Because this is in finally, the view redraws after success, an error code or a
				// parse failure. It does not run after the empty-result return, which exits before
				// the try.
				MagazineActivityAdapter.this.notifyDataSetChanged();
			}
		}
	}
	
	
}
