/*
 * Turns a list of GDData items into ListView rows, each with an image, prices, an event badge and
 * a close icon for removing a scrap. The static flags Const.GORH and Const.SHM pick the layout:
 * "G" or "S" shows a single order price, and "H" shows a current price, a struck-through original
 * price and a sale rate. Tapping the close icon stores the row's link in adapter fields and starts
 * DeleteScrapProcess. The task copies those fields, posts the link as multipart form data and, if
 * the server returns "0000", removes the matching item from the caller's list and refreshes the
 * rows.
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

public class HotdealListActivityAdapter extends BaseAdapter {

	/**
	 * Tag used by every Log call in the delete task.
	 */
	private final String TAG = "GoodsListActivityAdapter";

	private Context context;

	private ArrayList<GDData> gdList;

	private LayoutInflater inflater;

	private ImageLoader mImageLoader;

	/**
	 * mUrl, mStrMap and targetLink are overwritten on each tap and read only by
	 * DeleteScrapProcess's field initializers.
	 */
	private String mUrl;

	private HashMap<String, String> mStrMap;

	/**
	 * Holds the response stream of the running task so its finally block can close it.
	 */
	private InputStream mInputStream = null;

	private int removeIdx;

	private String targetLink;

	/**
	 * The list reference is kept, not copied, so a removal in onPostExecute also changes the
	 * caller's list.
	 */
	public HotdealListActivityAdapter(Context context, ArrayList<GDData> gdList) {
		this.context = context;
		this.gdList = gdList;
		this.inflater = LayoutInflater.from(context);
		this.mImageLoader = VolleySingleton.getInstance(this.context).getImageLoader();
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
		// The id is just the position, so ids shift down by one for rows after a removed item.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		removeIdx = position;
		// A new row is inflated and its child views are looked up once, then cached in the tag; a
		// recycled row reuses the cached holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_gdlistview_adapter, parent, false);

			viewHolder.gdAttachImg = (NetworkImageView) convertView.findViewById(R.id.gdAttachImg);
			viewHolder.likeCntTxt = (TextView) convertView.findViewById(R.id.likeCntTxt);
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
			viewHolder.orderPriceTxt = (TextView) convertView.findViewById(R.id.orderPriceTxt);
			viewHolder.organizeNmTxt = (TextView) convertView.findViewById(R.id.organizeNmTxt);
			viewHolder.venderNmTxt = (TextView) convertView.findViewById(R.id.venderNmTxt);
			viewHolder.requestPriceTxt = (TextView) convertView.findViewById(R.id.requestPriceTxt);
			viewHolder.saleRateTxt = (TextView) convertView.findViewById(R.id.saleRateTxt);
			viewHolder.hOrderPriceTxt = (TextView) convertView.findViewById(R.id.hOrderPriceTxt);
			viewHolder.forPriceTxt = (TextView) convertView.findViewById(R.id.forPriceTxt);
			viewHolder.eventYnLl = (LinearLayout) convertView.findViewById(R.id.eventYnLl);
			viewHolder.scrapCloseImg = (ImageView) convertView.findViewById(R.id.scrapCloseImg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind, so a recycled row's close icon acts on the
		// position it was last bound to, captured through the final parameter.
		viewHolder.scrapCloseImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The task copies mStrMap, mUrl and targetLink from adapter fields when it is created,
				// so they must be filled before it is.
				mStrMap = new HashMap<String, String>();
				targetLink = gdList.get(position).getLINK();
				mStrMap.put("link", targetLink);

				mUrl = "https://www.app-server.example/sys/link/app/scrapDelete.do";
				new DeleteScrapProcess().execute();
			}
		});

		// GORH is tested first and the two tests are joined by OR, so GORH "H" with SHM "S" still
		// takes this branch because SHM matches.
		if (Const.GORH.equals("G") || Const.SHM.equals("S")) {

			viewHolder.saleRateTxt.setVisibility(View.GONE);
			viewHolder.hOrderPriceTxt.setVisibility(View.GONE);
			viewHolder.forPriceTxt.setVisibility(View.GONE);

			// An empty path passes "" to the image view; a non-empty path is appended to the
			// server base URL and gets the fade-in animation, which only this branch uses.
			if (gdList.get(position).getATTACH_INFO().equals("") || gdList.get(position).getATTACH_INFO().length() <= 0) {
				viewHolder.gdAttachImg.setImageUrl("", mImageLoader);
			} else {
				viewHolder.gdAttachImg.setImageUrl("https://www.app-server.example" + gdList.get(position).getATTACH_INFO(), mImageLoader);
				Animation appearAnimation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
				viewHolder.gdAttachImg.setAnimation(appearAnimation);
			}

			// A price of "0" or "" shows the request-price label instead of a number.
			if (gdList.get(position).getORDER_PRICE().equals("0") || gdList.get(position).getORDER_PRICE().equals("")) {
				viewHolder.requestPriceTxt.setVisibility(View.VISIBLE);
				viewHolder.orderPriceTxt.setVisibility(View.GONE);

			} else {
				viewHolder.requestPriceTxt.setVisibility(View.GONE);
				viewHolder.orderPriceTxt.setVisibility(View.VISIBLE);
				viewHolder.orderPriceTxt.setText("￥" + gdList.get(position).getORDER_PRICE());
			}

		} else if (Const.GORH.equals("H") || Const.SHM.equals("H")) {

			// These views are set visible again because a recycled row may have hidden them in the
			// other branch or by a zero sale rate.
			viewHolder.saleRateTxt.setVisibility(View.VISIBLE);
			viewHolder.hOrderPriceTxt.setVisibility(View.VISIBLE);
			viewHolder.forPriceTxt.setVisibility(View.VISIBLE);

			if (gdList.get(position).getWEB_ATTACH_INFO().equals("") || gdList.get(position).getWEB_ATTACH_INFO().length() <= 0) {
				viewHolder.gdAttachImg.setImageUrl("", mImageLoader);
			} else {
				viewHolder.gdAttachImg.setImageUrl("https://www.app-server.example" + gdList.get(position).getWEB_ATTACH_INFO(), mImageLoader);
			}
			// If either price is "0" or empty, all price views are hidden and only the request
			// label shows; otherwise both prices are shown.
			if (gdList.get(position).getORDER_PRICE().equals("0") || gdList.get(position).getORDER_PRICE().equals("") || gdList.get(position).getFOR_PRICE().equals("0") || gdList.get(position).getFOR_PRICE().equals("")) {

				viewHolder.requestPriceTxt.setVisibility(View.VISIBLE);
				viewHolder.orderPriceTxt.setVisibility(View.GONE);
				viewHolder.hOrderPriceTxt.setVisibility(View.GONE);
				viewHolder.forPriceTxt.setVisibility(View.GONE);

			} else {
				viewHolder.requestPriceTxt.setVisibility(View.GONE);
				viewHolder.orderPriceTxt.setVisibility(View.GONE);

				viewHolder.hOrderPriceTxt.setText("￥" + gdList.get(position).getORDER_PRICE());
				viewHolder.forPriceTxt.setText("￥" + gdList.get(position).getFOR_PRICE());
				// The OR keeps any existing paint flags and only adds the strike-through.
				viewHolder.forPriceTxt.setPaintFlags(viewHolder.forPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

				// For example, SALE_RATE "15" shows "15%", while "0" hides the rate view.
				if (!gdList.get(position).getSALE_RATE().equals("0")) {
					viewHolder.saleRateTxt.setText(gdList.get(position).getSALE_RATE() + "%");
				} else {
					viewHolder.saleRateTxt.setVisibility(View.GONE);
				}
			}
		}

		// When CD_EVENT is null, the event badge is hidden, as for any code other than "1".
		if (gdList.get(position).getCD_EVENT() != null) {
			if (gdList.get(position).getCD_EVENT().equals("1")) {
				viewHolder.eventYnLl.setVisibility(View.VISIBLE);
			} else {
				viewHolder.eventYnLl.setVisibility(View.GONE);
			}
		} else {
			viewHolder.eventYnLl.setVisibility(View.GONE);
		}

		// These four fields are set on every bind, whichever price branch ran.
		viewHolder.likeCntTxt.setText(gdList.get(position).getLINK_CNT());
		viewHolder.nameTxt.setText(gdList.get(position).getNAME());
		viewHolder.organizeNmTxt.setText(gdList.get(position).getORGANIZE_NM());
		viewHolder.venderNmTxt.setText(gdList.get(position).getVENDOR_NM());

		// The close icon only appears when there is a link, because the delete request sends that
		// link.
		if (gdList.get(position).getLINK() != null)
			viewHolder.scrapCloseImg.setVisibility(View.VISIBLE);
		else
			viewHolder.scrapCloseImg.setVisibility(View.GONE);

		return convertView;
	}

	private class DeleteScrapProcess extends AsyncTask<Void, Void, String> {
		/**
		 * Field initializers run when the task is constructed, so a later tap cannot change this
		 * task's request or the item it removes.
		 */
		private final HashMap<String, String> mStrMap = HotdealListActivityAdapter.this.mStrMap;
		private final String mUrl = HotdealListActivityAdapter.this.mUrl;
		private final String targetLink = HotdealListActivityAdapter.this.targetLink;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			// result stays "" if anything throws, and onPostExecute treats that as a network
			// error.
			String result = "";

			try {
				MultipartEntityBuilder multiBuilder = MultipartEntityBuilder.create();
				multiBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

				// Each map entry becomes one text part; the click listener puts only the "link"
				// entry.
				if (mStrMap != null && mStrMap.size() > 0) {
					Set<String> keySet = mStrMap.keySet();
					Iterator<String> it = keySet.iterator();
					while (it.hasNext()) {
						String key = it.next();
						String value = mStrMap.get(key);
						multiBuilder.addTextBody(key, value);
					}
				}

				HttpClient httpClient = SessionControl.getHttpclient();
				HttpPost postRequest = new HttpPost(mUrl);
				postRequest.setEntity(multiBuilder.build());

				HttpResponse response = httpClient.execute(postRequest);

				HttpEntity entity = response.getEntity();
				mInputStream = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				// Every line gets "\n" appended, so a non-empty body always ends with a newline.
				for (String line = null; ((line = reader.readLine()) != null);) {
					builder.append(line + "\n");
				}

				result += builder.toString();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (mInputStream != null)
						mInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "Result : " + result);
			// When the result is empty, an error toast is shown and the list is neither changed
			// nor refreshed.
			if (TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null.");
				Toast.makeText(context, context.getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObj = new JSONObject(result);
					// On "0000", only the first item whose LINK equals targetLink is removed, then
					// the loop stops.
					if (jsonObj.getString("res_cd").equals("0000")) {
						for (int i = 0; i < gdList.size(); i++) {
							if (targetLink.equals(gdList.get(i).getLINK())) {
								gdList.remove(i);
								break;
							}
						}
						Toast.makeText(context, "已删除收藏", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, jsonObj.getString("res_msg") + "", Toast.LENGTH_SHORT).show();
						// This return leaves the try block, but the finally below still calls
						// notifyDataSetChanged.
						return;
					}
				} catch (JSONException e) {
					// This catches malformed JSON or a missing res_cd or res_msg key and shows the
					// network error toast.
					e.printStackTrace();
					Toast.makeText(context, context.getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				} finally {
					// This refresh runs after a success, an error code or a JSON failure.
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Caches one row's child views in the row's tag so getView skips findViewById on recycled
	 * rows.
	 */
	public class ViewHolder {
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
}
