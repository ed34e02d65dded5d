/*
 * Shows one request and the list of replies to it, loaded from a server in a single POST. onCreate
 * runs init, which binds the views, builds the adapter over kjdList and reads the detailInfo and
 * contents extras; only a non-empty detailInfo starts setData, which fills mStrMap and runs
 * KJDetailProcessAsyncTask. The task's background step returns the raw response text, and
 * onPostExecute on the UI thread parses it, adds one row per reply through setKJDetailList, copies
 * the header fields and fills the views. Row taps and the more text open DetailWebViewActivity
 * with a detail address, while the top button and back close the screen with a slide-out
 * animation.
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
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.KJDetailActivityAdapter;
import aspn.youshou.youshouclient.data.KJDData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the top button and the more text, and row taps for the reply list. The views
 * and fields set in init must exist before the async task's onPostExecute writes into them.
 */
public class KJDetailActivity extends Activity implements OnClickListener, OnItemClickListener {
	private final String TAG = "KJDetailActivity";
	private Context context;

	/**
	 * Form fields for the POST; setData fills it and doInBackground turns each entry into a
	 * multipart text part.
	 */
	private Map<String, String> mStrMap;
	private String mUrl;
	/**
	 * Kept as a field so the finally block in doInBackground can close the response stream even
	 * when reading it fails partway.
	 */
	private InputStream mInputStream = null;

	private TextView alongTxt;
	private ImageView btn_top_menu;

	/**
	 * Handed to the adapter at construction and later filled in place by setKJDetailList, followed
	 * by notifyDataSetChanged in onPostExecute.
	 */
	private ArrayList<KJDData> kjdList;
	private KJDetailActivityAdapter kJDetailActivityAdapter;

	private TextView kjdAnswerTxt, kjdPartTxt, kjdTimeTxt, kjdMemoTxt, kjdMinTxt, kjdMaxTxt, kjdMoreTxt;
	private ListView kjdListView;

	/**
	 * Default to empty, but getStringExtra may replace them with null when the starting Intent
	 * lacks that extra.
	 */
	private String detailInfo = "";
	private String contents = "";
	private String DATE_C;	// 접수일자
	private String MEMO;	// 요구사항
	private String DETAIL_INFO;	// 상세페이지주소
	/**
	 * Filled from the response together with the fields above it; all stay null until the first
	 * successful parse, and some remain unshown because only some are written into views.
	 */
	private String CONTENTS;
	private String COMT_CNT;	// 답변 수
	private String OPT_STR_1;	// 진찰희망부위
	private String MIN_VALUE;	// 진찰희망금액(최소)
	private String MAX_VALUE;	// 진찰희망금액(최대)

	private ImageView emptyImg;
	private TextView emptyMsgTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kj_detail);
		context = this;

		init();
	}

	private void init() {
		alongTxt = (TextView) findViewById(R.id.alongTxt);

		btn_top_menu = (ImageView) findViewById(R.id.btn_top_menu);
		btn_top_menu.setOnClickListener(this);

		kjdList = new ArrayList<>();
		kJDetailActivityAdapter = new KJDetailActivityAdapter(context, kjdList);

		kjdAnswerTxt = (TextView) findViewById(R.id.kjdAnswerTxt);
		kjdPartTxt = (TextView) findViewById(R.id.kjdPartTxt);
		kjdTimeTxt = (TextView) findViewById(R.id.kjdTimeTxt);
		kjdMemoTxt = (TextView) findViewById(R.id.kjdMemoTxt);
		kjdMinTxt = (TextView) findViewById(R.id.kjdMinTxt);
		kjdMaxTxt = (TextView) findViewById(R.id.kjdMaxTxt);
		kjdMoreTxt = (TextView) findViewById(R.id.kjdMoreTxt);
		// The more text opens the web view using DETAIL_INFO, which holds a value only after the
		// server response has been parsed.
		kjdMoreTxt.setOnClickListener(this);

		kjdListView = (ListView) findViewById(R.id.kjdListView);
		kjdListView.setOnItemClickListener(this);
		// Setting the adapter before any data arrives means the list starts empty and is refreshed
		// later by notifyDataSetChanged.
		kjdListView.setAdapter(kJDetailActivityAdapter);

		emptyImg = (ImageView) findViewById(R.id.emptyImg);
		emptyMsgTxt = (TextView) findViewById(R.id.emptyMsgTxt);

		Intent kjdIntent = getIntent();
		detailInfo = kjdIntent.getStringExtra("detailInfo");
		contents = kjdIntent.getStringExtra("contents");

		// detailInfo only decides whether a request is made; the request itself sends contents,
		// not detailInfo. With no usable detailInfo the screen keeps its layout defaults and no
		// network call happens.
		if (detailInfo != null && detailInfo.length() > 0) {
			setData();
		}
	}

	private void setData() {
		mStrMap = new HashMap<>();
		// Two form fields are sent: contents from the Intent and the module constant, and the
		// iteration order of the HashMap decides the order of the parts.
		mStrMap.put("contents", contents);
		mStrMap.put("module",Const.JMJD_MODULE);
		mUrl = "https://www.clinic-app.example/sys/contents/app/myLiveQaDetail.do";

		Log.i(TAG, "KJDetail Url : https://www.clinic-app.example/sys/contents/app/myLiveQaDetail.do");

		// A new task instance is needed for each load, because an AsyncTask can be executed only
		// once.
		new KJDetailProcessAsyncTask().execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.kjdMoreTxt) {
			Intent kjdIntent = new Intent(context, DetailWebViewActivity.class);
			kjdIntent.putExtra("detailUrl", DETAIL_INFO);
			kjdIntent.putExtra("kjText", "Y");
			startActivity(kjdIntent);

			// Const.WLocation is a shared static value; onItemClick writes it, so tapping a row
			// changes which animation this branch picks later.
			if(Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			}else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}

		}else if(v.getId() == R.id.btn_top_menu) {
			// finish comes before overridePendingTransition so the slide-to-right exit applies to
			// this activity closing; onBackPressed uses the same pair.
			finish();
			overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
		}
	}

	private class KJDetailProcessAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Stays empty if anything in the try block throws, and onPostExecute treats an empty
			// result as a network error.
			String response = "";
			try {

				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
				entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

				// BROWSER_COMPATIBLE mode is set above; each map entry becomes one text part named
				// after its key.
				if (mStrMap != null && mStrMap.size() > 0) {
					Set<String> keySet = mStrMap.keySet();
					Iterator<String> mIterator = keySet.iterator();
					String tempKey = "";
					while (mIterator.hasNext()) {
						tempKey = mIterator.next();
						entityBuilder.addTextBody(tempKey, mStrMap.get(tempKey));
					}
				}

				// The client comes from SessionControl rather than being created here, so the
				// request shares whatever session state that helper holds.
				HttpClient httpclient = SessionControl.getHttpclient();
				HttpPost httppost = new HttpPost(mUrl);
				httppost.setEntity(entityBuilder.build());
				HttpResponse mResponse = httpclient.execute(httppost);

				HttpEntity resEntity = mResponse.getEntity();
				mInputStream = resEntity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder builder = new StringBuilder();
				// Each line is appended with a trailing newline, so a one-line body such as
				// {"res_cd":"0000"} arrives as that text plus one newline, which JSONObject still
				// parses.
				for (String line = null; (line = reader.readLine()) != null;) {
					builder.append(line + "\n");
				}

				response = builder.toString();

			} catch (Exception e) {
				// Any failure in building, sending or reading is only logged here; the method then
				// returns an empty string.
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

			return response;
		}

		// Async Task 실행 후, 결과를 받아 처리하는 부분
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so it may update views and the adapter directly.
			Log.i(TAG, "Result : " + result);
			// Empty means the request or read failed; the toast is shown and the views are left
			// untouched, because the finally block below belongs only to the else branch.
			if(TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			}else {
				try {
					JSONObject json = new JSONObject(result);

					// Only res_cd "0000" counts as success; any other code shows the server's
					// res_msg. A missing res_cd or liveQaItem throws JSONException, which shows
					// the network error toast instead.
					if(json.getString("res_cd").equals("0000")) {
						JSONObject jo = json.getJSONObject("liveQaItem");
						JSONArray commentList = jo.getJSONArray("commentList");

						// Replies are appended to kjdList before the header fields are read; if
						// one reply object throws, the loop stops and the rows added so far stay
						// in the list.
						for(int i=0; i < commentList.length(); i++) {
							setKJDetailList(commentList.getJSONObject(i));
						}

						// isNull is true for both a missing key and an explicit JSON null, so each
						// header field becomes an empty string rather than the text "null".
						DATE_C = jo.isNull("DATE_C") ? "":jo.getString("DATE_C");
						MEMO = jo.isNull("MEMO") ? "" : jo.getString("MEMO");
						DETAIL_INFO = jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO");
						CONTENTS = jo.isNull("CONTENTS") ? "" : jo.getString("CONTENTS");
						COMT_CNT = jo.isNull("COMT_CNT") ? "" : jo.getString("COMT_CNT");
						OPT_STR_1 = jo.isNull("OPT_STR_1") ? "" : jo.getString("OPT_STR_1");
						MIN_VALUE = jo.isNull("MIN_VALUE") ? "" : jo.getString("MIN_VALUE");
						MAX_VALUE = jo.isNull("MAX_VALUE") ? "" : jo.getString("MAX_VALUE");
					}else {
						Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				} finally {
					// Runs after success, a server error or a parse failure. In the last two cases
					// the header fields keep their previous values, which are null on the first
					// load.
					kjdAnswerTxt.setText(COMT_CNT);
					kjdTimeTxt.setText(DATE_C);

					// Turns the comma-separated OPT_STR_1 codes into labels. Codes "3" through
					// "12" each add one string resource and any other code adds nothing. The six
					// branches for i from 0 to 5 hold the same mapping, so it has to be changed in
					// all six places.
					String partTmp = "";
					// An empty OPT_STR_1 splits into one empty element, which matches no code and
					// is the last element, so partTmp stays empty.
					if(OPT_STR_1!=null) {
						String[] part = OPT_STR_1.split(",");
						for(int i=0; i < part.length; i++) {
							if(i == 0) {
								if(part[i].equals("3")) {
									partTmp += getResources().getString(R.string.eye_str);
								}else if(part[i].equals("4")) {
									partTmp += getResources().getString(R.string.nose_str);
								}else if(part[i].equals("5")) {
									partTmp += getResources().getString(R.string.face_str);
								}else if(part[i].equals("6")) {
									partTmp += getResources().getString(R.string.breast_str);
								}else if(part[i].equals("7")) {
									partTmp += getResources().getString(R.string.skin_str);
								}else if(part[i].equals("8")) {
									partTmp += getResources().getString(R.string.antiaging_str);
								}else if(part[i].equals("9")) {
									partTmp += getResources().getString(R.string.inhale_str);
								}else if(part[i].equals("10")) {
									partTmp += getResources().getString(R.string.beauty_str);
								}else if(part[i].equals("11")) {
									partTmp += getResources().getString(R.string.hair_str);
								}else if(part[i].equals("12")) {
									partTmp += getResources().getString(R.string.etc_str);
								}
							}else if(i == 1) {
								if(part[i].equals("3")) {
									partTmp += getResources().getString(R.string.eye_str);
								}else if(part[i].equals("4")) {
									partTmp += getResources().getString(R.string.nose_str);
								}else if(part[i].equals("5")) {
									partTmp += getResources().getString(R.string.face_str);
								}else if(part[i].equals("6")) {
									partTmp += getResources().getString(R.string.breast_str);
								}else if(part[i].equals("7")) {
									partTmp += getResources().getString(R.string.skin_str);
								}else if(part[i].equals("8")) {
									partTmp += getResources().getString(R.string.antiaging_str);
								}else if(part[i].equals("9")) {
									partTmp += getResources().getString(R.string.inhale_str);
								}else if(part[i].equals("10")) {
									partTmp += getResources().getString(R.string.beauty_str);
								}else if(part[i].equals("11")) {
									partTmp += getResources().getString(R.string.hair_str);
								}else if(part[i].equals("12")) {
									partTmp += getResources().getString(R.string.etc_str);
								}
							}else if(i == 2) {
								if(part[i].equals("3")) {
									partTmp += getResources().getString(R.string.eye_str);
								}else if(part[i].equals("4")) {
									partTmp += getResources().getString(R.string.nose_str);
								}else if(part[i].equals("5")) {
									partTmp += getResources().getString(R.string.face_str);
								}else if(part[i].equals("6")) {
									partTmp += getResources().getString(R.string.breast_str);
								}else if(part[i].equals("7")) {
									partTmp += getResources().getString(R.string.skin_str);
								}else if(part[i].equals("8")) {
									partTmp += getResources().getString(R.string.antiaging_str);
								}else if(part[i].equals("9")) {
									partTmp += getResources().getString(R.string.inhale_str);
								}else if(part[i].equals("10")) {
									partTmp += getResources().getString(R.string.beauty_str);
								}else if(part[i].equals("11")) {
									partTmp += getResources().getString(R.string.hair_str);
								}else if(part[i].equals("12")) {
									partTmp += getResources().getString(R.string.etc_str);
								}
							}else if(i == 3) {
								if(part[i].equals("3")) {
									partTmp += getResources().getString(R.string.eye_str);
								}else if(part[i].equals("4")) {
									partTmp += getResources().getString(R.string.nose_str);
								}else if(part[i].equals("5")) {
									partTmp += getResources().getString(R.string.face_str);
								}else if(part[i].equals("6")) {
									partTmp += getResources().getString(R.string.breast_str);
								}else if(part[i].equals("7")) {
									partTmp += getResources().getString(R.string.skin_str);
								}else if(part[i].equals("8")) {
									partTmp += getResources().getString(R.string.antiaging_str);
								}else if(part[i].equals("9")) {
									partTmp += getResources().getString(R.string.inhale_str);
								}else if(part[i].equals("10")) {
									partTmp += getResources().getString(R.string.beauty_str);
								}else if(part[i].equals("11")) {
									partTmp += getResources().getString(R.string.hair_str);
								}else if(part[i].equals("12")) {
									partTmp += getResources().getString(R.string.etc_str);
								}
							}else if(i == 4) {
								if(part[i].equals("3")) {
									partTmp += getResources().getString(R.string.eye_str);
								}else if(part[i].equals("4")) {
									partTmp += getResources().getString(R.string.nose_str);
								}else if(part[i].equals("5")) {
									partTmp += getResources().getString(R.string.face_str);
								}else if(part[i].equals("6")) {
									partTmp += getResources().getString(R.string.breast_str);
								}else if(part[i].equals("7")) {
									partTmp += getResources().getString(R.string.skin_str);
								}else if(part[i].equals("8")) {
									partTmp += getResources().getString(R.string.antiaging_str);
								}else if(part[i].equals("9")) {
									partTmp += getResources().getString(R.string.inhale_str);
								}else if(part[i].equals("10")) {
									partTmp += getResources().getString(R.string.beauty_str);
								}else if(part[i].equals("11")) {
									partTmp += getResources().getString(R.string.hair_str);
								}else if(part[i].equals("12")) {
									partTmp += getResources().getString(R.string.etc_str);
								}
							}else if(i == 5) {
								if(part[i].equals("3")) {
									partTmp += getResources().getString(R.string.eye_str);
								}else if(part[i].equals("4")) {
									partTmp += getResources().getString(R.string.nose_str);
								}else if(part[i].equals("5")) {
									partTmp += getResources().getString(R.string.face_str);
								}else if(part[i].equals("6")) {
									partTmp += getResources().getString(R.string.breast_str);
								}else if(part[i].equals("7")) {
									partTmp += getResources().getString(R.string.skin_str);
								}else if(part[i].equals("8")) {
									partTmp += getResources().getString(R.string.antiaging_str);
								}else if(part[i].equals("9")) {
									partTmp += getResources().getString(R.string.inhale_str);
								}else if(part[i].equals("10")) {
									partTmp += getResources().getString(R.string.beauty_str);
								}else if(part[i].equals("11")) {
									partTmp += getResources().getString(R.string.hair_str);
								}else if(part[i].equals("12")) {
									partTmp += getResources().getString(R.string.etc_str);
								}
							}

							// At most six codes are shown. Example: "3,4,5,6,7,8,9" adds labels
							// for indexes 0 to 4 each followed by a comma, then the label for
							// index 5 followed by "...", and stops. A list of exactly six codes
							// ends on its last label with no ellipsis.
							if(i == 5 && i != part.length-1) {
								partTmp += "...";
								break;
							}else {
								// Commas depend only on position, so an unknown code in the
								// middle, as in "3,99,4", still leaves its separator and gives two
								// commas in a row.
								if(i != part.length-1)	partTmp += ",";
							}
						}
					}

					kjdPartTxt.setText(partTmp);
					kjdMemoTxt.setText(MEMO);

					// alongTxt shows and hides with the minimum value only; when just a maximum is
					// present, kjdMaxTxt appears alone.
					if(MIN_VALUE != null && MIN_VALUE.length() > 0) {
						kjdMinTxt.setText(MIN_VALUE);
						kjdMinTxt.setVisibility(View.VISIBLE);
						alongTxt.setVisibility(View.VISIBLE);
					}else {
						kjdMinTxt.setVisibility(View.GONE);
						alongTxt.setVisibility(View.GONE);
					}

					if(MAX_VALUE != null && MAX_VALUE.length() > 0) {
						kjdMaxTxt.setText(MAX_VALUE);
						kjdMaxTxt.setVisibility(View.VISIBLE);
					}else {
						kjdMaxTxt.setVisibility(View.GONE);
					}

					// An empty list, whether the server sent no replies or the parse failed before
					// any were added, swaps the list view for the empty image and message.
					if(kjdList.size() <= 0) {
						emptyMsgTxt.setVisibility(View.VISIBLE);
						emptyImg.setVisibility(View.VISIBLE);
						kjdListView.setVisibility(View.GONE);
					}else {
						emptyMsgTxt.setVisibility(View.GONE);
						emptyImg.setVisibility(View.GONE);
						kjdListView.setVisibility(View.VISIBLE);
					}

					// Tells the adapter that kjdList was filled in place above so the rows are
					// redrawn.
					kJDetailActivityAdapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Copies one reply object into a KJDData, storing an empty string for each missing or null
	 * key.
	 */
	private void setKJDetailList(JSONObject jo) {
		KJDData kjd = new KJDData();
		try {
			kjd.setDATE_C(jo.isNull("DATE_C") ? "" : jo.getString("DATE_C"));
			kjd.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO")); // 상세페이지주소
			kjd.setDESCRIPTION(jo.isNull("DESCRIPTION") ? "" : jo.getString("DESCRIPTION"));
			kjd.setCONTENTS(jo.isNull("CONTENTS") ? "" : jo.getString("CONTENTS"));
			kjd.setCOMMENTS(jo.isNull("COMMENTS") ? "" : jo.getString("COMMENTS"));
			kjd.setATTACH_INFO(jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO"));
			kjd.setATTACH(jo.isNull("ATTACH") ? "" : jo.getString("ATTACH"));
			kjd.setSALE_CNT(jo.isNull("SALE_CNT") ? "" : jo.getString("SALE_CNT")); // 판매횟수
			kjd.setMIN_VALUE(jo.isNull("MIN_VALUE") ? "" : jo.getString("MIN_VALUE")); //최소금액
			kjd.setNEW_BOARD(jo.isNull("NEW_BOARD") ? "" : jo.getString("NEW_BOARD"));
			kjd.setORGANIZE_NM(jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM"));

		} catch (JSONException e) {
			e.printStackTrace();
		}finally {
			// Runs even after a JSONException, so every call adds exactly one item, keeping
			// whatever fields were set before the failure.
			kjdList.add(kjd);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition returns the adapter's item for the tapped row, which is cast back to
		// the KJDData built by setKJDetailList.
		KJDData kjd = (KJDData) parent.getItemAtPosition(position);

		Intent kjdIntent = new Intent(context, DetailWebViewActivity.class);
		kjdIntent.putExtra("detailUrl", kjd.getDETAIL_INFO());
		// This path sends the kjDetail flag, while the more text in onClick sends kjText, so
		// DetailWebViewActivity receives a different extra depending on how it was opened.
		kjdIntent.putExtra("kjDetail", "Y");
		startActivity(kjdIntent);

		// Writes the shared static before the check below, so this method always takes the
		// right-slide branch, and onClick later reads the same "L" value.
		Const.WLocation = "L";
		if(Const.WLocation.equals("B")) {
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
		}else {
			overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first, and the override then applies the same
		// hold and slide-to-right pair as the top button.
		super.onBackPressed();

		overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
	}
}
