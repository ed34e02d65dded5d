/*
 * Shows the user's profile header and three top tabs (mConsultingLl, mReservationLl, mScrapLl).
 * The scrap tab is split into goods, hd and magazine sub-tabs, and each list is filled by a POST
 * whose JSON reply is parsed into data objects. A tap records the tab letter in Const.KRS and the
 * sub-tab letter in Const.SHM, restyles the tab bar and calls a setX method. That method clears
 * the backing list, stores mUrl and mStrMap, and starts an AsyncTask, which copies both fields,
 * posts in the background and, on the UI thread, appends items, toggles empty-state views and
 * notifies the adapter.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.GoodsListActivityAdapter;
import aspn.youshou.youshouclient.adapter.MagazineActivityAdapter;
import aspn.youshou.youshouclient.adapter.MyInformationKJAdapter;
import aspn.youshou.youshouclient.adapter.MyInformationRVAdapter;
import aspn.youshou.youshouclient.data.GDData;
import aspn.youshou.youshouclient.data.MKJData;
import aspn.youshou.youshouclient.data.MRVData;
import aspn.youshou.youshouclient.data.MZData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.AspnToast;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.Rotate3dAnimation;
import aspn.youshou.youshouclient.util.SessionControl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, item-click and scroll listener for all of its views. The shared handlers
 * branch on the view id or on the Const.KRS and Const.SHM letters, not on which list fired the
 * event.
 */
public class MyInfomationActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private final String TAG = "MyInfomationActivity";
	private Globals g;
	private Context context;
	/**
	 * Form fields for the next request. Each setX call replaces this map, and the task built right
	 * after it reads the map once.
	 */
	private HashMap<String, String> mStrMap;
	/**
	 * Response stream of the latest request. Every task's doInBackground writes it here instead of
	 * in a local variable, then closes it in its finally block.
	 */
	private InputStream mInputStream = null;
	/**
	 * First visible row index of whichever list scrolled last. onScroll writes it, and
	 * onScrollStateChanged reads it once scrolling stops.
	 */
	private int firstItemPosition = 0;
	/**
	 * Height given to the selected top tab; commonPixelC below is the height of an unselected one.
	 * Both are set in init through Const.convertDpToPixel.
	 */
	private float commonPixelE = 0;
	private float commonPixelC = 0;
	private ArrayList<MKJData> mkjList;
	private MyInformationKJAdapter myInformationKJAdapter;
	private ArrayList<MRVData> mrvList;
	private MyInformationRVAdapter myInformationRVAdapter;
	private ArrayList<GDData> gdList;
	private AsyncTask<Void, Void, String> gdTask; // the load that fills gdList now
	private GoodsListActivityAdapter goodsListActivityAdapter;
	private ArrayList<MZData> mzList;
	private MagazineActivityAdapter magazineActivityAdapter;
	/**
	 * Request URL for the next task, assigned together with mStrMap by every setX method.
	 */
	private String mUrl;
	private AspnToast mToast;
	/**
	 * Time of the last back press that showed the exit toast. It stays 0 until the first press, so
	 * that first press always gets the toast because the interval equals the current clock time.
	 */
	private long mBackPressedTime = 0;
	/**
	 * Window, in milliseconds, in which a second back press closes the screen.
	 */
	private final long FINISH_INTERVAL_TIME = 2000;
	private ListView kjListView;
	private ListView rvListView;
	private GridView scGridView;
	private ListView scListView;
	private LinearLayout containerLl;
	private LinearLayout viewLayout;
	private ImageView changeLodingImg1;
	private ImageView changeLodingImg2;
	private ImageView changeLodingImg3;
	private ImageView changeLodingImg4;
	/**
	 * Length in milliseconds of one cycle of the loading rotation; each repeat swaps the visible
	 * loading image.
	 */
	private int DURATION = 750;
	/**
	 * Set by the consulting and reservation tasks when their request throws an IOException, and
	 * cleared again in their onPostExecute.
	 */
	private boolean ctCheck = false;
	
	private LinearLayout myInformationModifyLl;
	private TextView myInfoUserTxt;
	private TextView myInfoIdTxt;
	
	private LinearLayout bottomKJLl;
	private LinearLayout bottomGDLl;
	private LinearLayout bottomRVLl;
	private LinearLayout bottomMZLl;
	private LinearLayout bottomMILl;
	private ImageView bottomKJLlImg;
	private ImageView bottomGDLlImg;
	private ImageView bottomRVLlImg;
	private ImageView bottomMZLlImg;
	private ImageView bottomMILlImg;
	private TextView bottomKJLlTxt;
	private TextView bottomGDLlTxt;
	private TextView bottomRVLlTxt;
	private TextView bottomMZLlTxt;
	private TextView bottomMILlTxt;
	
	private ImageView myInformationScrapEmptyImg;
	private TextView myInformationemptyScrapMsgTxt;
	
	private LinearLayout goodsLl;
	private LinearLayout hdLl;
	private LinearLayout mzLl;
	private TextView goodsLlTxt;
	private TextView hdLlTxt;
	private TextView mzLlTxt;
	
	private LinearLayout mConsultingLl;
	private LinearLayout mReservationLl;
	private LinearLayout mScrapLl;
	private TextView mConsultingLlTxt;
	private TextView mReservationLlTxt;
	private TextView mScrapLlTxt;
	
	private LinearLayout myInformationScrapLl;
	
	private ImageView listTopImg;
	/**
	 * Pivot point of the loading rotation; init sets both coordinates from the value
	 * convertDpToPixel returns for 30.
	 */
	private float centerX;
	private float centerY;
	private ImageView myInformationListTopImg;
	private ImageView myInformationEmptyImg;
	private TextView myInformationemptyMsgTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_information);
		
		context = this;
		init();
	}
	
	/**
	 * Routes every click by view id. The three top tabs and the three scrap sub-tabs share one
	 * pattern: tapping the tab already selected only restores list visibility, while a new tab
	 * collapses the old one, expands itself, restyles the bar, records its letter and reloads. The
	 * bottom items restyle the nav bar, and all but bottomMILl replace this screen with another
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mConsultingLl) {
			//선택한 카테고리와 현재 카테고리가 동일한 경우
			if (Const.KRS.equals("K")) {
				// Only visibility is restored here; the list keeps its loaded rows and no request
				// is sent.
				kjListView.setVisibility(View.VISIBLE);
				rvListView.setVisibility(View.GONE);
				myInformationScrapLl.setVisibility(View.GONE);
			} else {
				// Hides the loading overlay for the switch; MIKJProcessAsyncTask shows it again in
				// its onPreExecute.
				viewLayout.setVisibility(View.GONE);
				kjListView.setVisibility(View.VISIBLE);
				rvListView.setVisibility(View.GONE);
				myInformationScrapLl.setVisibility(View.GONE);
				
				// The old KRS letter picks the tab to shrink to commonPixelC, so this check has to
				// stay above the assignment of K below.
				if (Const.KRS.equals("R")) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_col);
					mReservationLl.setAnimation(animation);
					mReservationLl.getLayoutParams().height = (int) commonPixelC;
				} else if (Const.KRS.equals("S")) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_col);
					mScrapLl.setAnimation(animation);
					mScrapLl.getLayoutParams().height = (int) commonPixelC;
				}
				
				// The newly selected tab grows to commonPixelE, with the expand animation attached
				// to the same view.
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_exp);
				mConsultingLl.setAnimation(animation);
				mConsultingLl.getLayoutParams().height = (int) commonPixelE;
				
				Const.KRS = "K";
				mConsultingLl.setBackgroundResource(R.drawable.my_information_menu_bg_c);
				mReservationLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
				mScrapLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
				mConsultingLlTxt.setTextColor(Color.parseColor("#ffffff"));
				mConsultingLlTxt.setTypeface(null, Typeface.BOLD);
				mReservationLlTxt.setTextColor(Color.parseColor("#999999"));
				mReservationLlTxt.setTypeface(null, Typeface.NORMAL);
				mScrapLlTxt.setTextColor(Color.parseColor("#999999"));
				mScrapLlTxt.setTypeface(null, Typeface.NORMAL);
				
				// Reloads from scratch: setKj clears mkjList before sending the new request.
				setKj();
			}
		} else if (v.getId() == R.id.mReservationLl) {
			//선택한 카테고리와 현재 카테고리가 동일한 경우
			if (Const.KRS.equals("R")) {
				rvListView.setVisibility(View.VISIBLE);
				kjListView.setVisibility(View.GONE);
				myInformationScrapLl.setVisibility(View.GONE);
			} else {
				// Same collapse-then-expand order as the consulting branch, with R as the new
				// letter and setRv as the loader.
				viewLayout.setVisibility(View.GONE);
				rvListView.setVisibility(View.VISIBLE);
				kjListView.setVisibility(View.GONE);
				myInformationScrapLl.setVisibility(View.GONE);
				
				if (Const.KRS.equals("K")) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_col);
					mConsultingLl.setAnimation(animation);
					mConsultingLl.getLayoutParams().height = (int) commonPixelC;
				} else if (Const.KRS.equals("S")) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_col);
					mScrapLl.setAnimation(animation);
					mScrapLl.getLayoutParams().height = (int) commonPixelC;
				}
				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_exp);
				mReservationLl.setAnimation(animation);
				mReservationLl.getLayoutParams().height = (int) commonPixelE;
				
				Const.KRS = "R";
				mConsultingLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
				mReservationLl.setBackgroundResource(R.drawable.my_information_menu_bg_c);
				mScrapLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
				mConsultingLlTxt.setTextColor(Color.parseColor("#999999"));
				mConsultingLlTxt.setTypeface(null, Typeface.NORMAL);
				mReservationLlTxt.setTextColor(Color.parseColor("#ffffff"));
				mReservationLlTxt.setTypeface(null, Typeface.BOLD);
				mScrapLlTxt.setTextColor(Color.parseColor("#999999"));
				mScrapLlTxt.setTypeface(null, Typeface.NORMAL);
				
				setRv();
			}
		} else if (v.getId() == R.id.mScrapLl) {
			//선택한 카테고리와 현재 카테고리가 동일한 경우
			if (Const.KRS.equals("S")) {
				kjListView.setVisibility(View.GONE);
				rvListView.setVisibility(View.GONE);
				myInformationScrapLl.setVisibility(View.VISIBLE);
			} else {
				// The scrap panel replaces both top lists. The old KRS letter still decides which
				// tab collapses before S is stored.
				viewLayout.setVisibility(View.GONE);
				kjListView.setVisibility(View.GONE);
				rvListView.setVisibility(View.GONE);
				myInformationScrapLl.setVisibility(View.VISIBLE);
				
				if (Const.KRS.equals("K")) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_col);
					mConsultingLl.setAnimation(animation);
					mConsultingLl.getLayoutParams().height = (int) commonPixelC;
				} else if (Const.KRS.equals("R")) {
					Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_col);
					mReservationLl.setAnimation(animation);
					mReservationLl.getLayoutParams().height = (int) commonPixelC;
				}
				
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_exp);
				mScrapLl.setAnimation(animation);
				mScrapLl.getLayoutParams().height = (int) commonPixelE;
				
				Const.KRS = "S";
				mConsultingLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
				mReservationLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
				mScrapLl.setBackgroundResource(R.drawable.my_information_menu_bg_c);
				mConsultingLlTxt.setTextColor(Color.parseColor("#999999"));
				mConsultingLlTxt.setTypeface(null, Typeface.NORMAL);
				mReservationLlTxt.setTextColor(Color.parseColor("#999999"));
				mReservationLlTxt.setTypeface(null, Typeface.NORMAL);
				mScrapLlTxt.setTextColor(Color.parseColor("#ffffff"));
				mScrapLlTxt.setTypeface(null, Typeface.BOLD);
				// Entering the scrap tab always resets it to the goods sub-tab: the magazine grid
				// is hidden, the goods label is highlighted, and SHM becomes S before setGd loads.
				scGridView.setVisibility(View.GONE);
				goodsLlTxt.setTextColor(Color.parseColor("#e53873"));
				goodsLlTxt.setTypeface(null, Typeface.BOLD);
				hdLlTxt.setTextColor(Color.parseColor("#444444"));
				hdLlTxt.setTypeface(null, Typeface.NORMAL);
				mzLlTxt.setTextColor(Color.parseColor("#444444"));
				mzLlTxt.setTypeface(null, Typeface.NORMAL);
				
				Const.SHM = "S";
				setGd();
			}
		} else if (v.getId() == R.id.myInformationModifyLl) {
			// Opens the profile editor on top of this screen without finishing it.
			Intent miModifyIntent = new Intent(context, ModifyInformationActivity.class);
			startActivity(miModifyIntent);
		} else if (v.getId() == R.id.myInformationListTopImg) {
			// Scrolls the active list back to the top. The magazine grid jumps there with
			// setSelection(0) instead of scrolling smoothly.
			if (Const.KRS.equals("K")) {
				kjListView.smoothScrollToPosition(0);
			} else if (Const.KRS.equals("R")) {
				rvListView.smoothScrollToPosition(0);
			} else if (Const.KRS.equals("S") && Const.SHM.equals("S")) {
				// Goods and hd scraps share scListView, so both cases scroll the same list.
				scListView.smoothScrollToPosition(0);
			} else if (Const.KRS.equals("S") && Const.SHM.equals("H")) {
				scListView.smoothScrollToPosition(0);
			} else if (Const.KRS.equals("S") && Const.SHM.equals("M")) {
				scGridView.setSelection(0);
			}
		} else if (v.getId() == R.id.goodsLl) {
			//선택한 카테고리와 현재 카테고리가 동일한 경우
			if (Const.SHM.equals("S")) {
				// Same sub-tab: only visibility is restored, and no reload is started.
				scListView.setVisibility(View.VISIBLE);
				scGridView.setVisibility(View.GONE);
			} else {
				// The top button starts hidden for the new list; onScrollStateChanged shows it
				// again once scrolling stops past row 3.
				myInformationListTopImg.setVisibility(View.GONE);
				scListView.setVisibility(View.VISIBLE);
				scGridView.setVisibility(View.GONE);
				
				goodsLlTxt.setTextColor(Color.parseColor("#e53873"));
				goodsLlTxt.setTypeface(null, Typeface.BOLD);
				hdLlTxt.setTextColor(Color.parseColor("#444444"));
				hdLlTxt.setTypeface(null, Typeface.NORMAL);
				mzLlTxt.setTextColor(Color.parseColor("#444444"));
				mzLlTxt.setTypeface(null, Typeface.NORMAL);
				
				Const.SHM = "S";
				setGd();
			}
		} else if (v.getId() == R.id.hdLl) {
			//선택한 카테고리와 현재 카테고리가 동일한 경우
			if (Const.SHM.equals("H")) {
				scListView.setVisibility(View.VISIBLE);
				scGridView.setVisibility(View.GONE);
			} else {
				myInformationListTopImg.setVisibility(View.GONE);
				scListView.setVisibility(View.VISIBLE);
				scGridView.setVisibility(View.GONE);
				
				hdLlTxt.setTextColor(Color.parseColor("#e53873"));
				hdLlTxt.setTypeface(null, Typeface.BOLD);
				goodsLlTxt.setTextColor(Color.parseColor("#444444"));
				goodsLlTxt.setTypeface(null, Typeface.NORMAL);
				mzLlTxt.setTextColor(Color.parseColor("#444444"));
				mzLlTxt.setTypeface(null, Typeface.NORMAL);
				
				// Sets KRS as well as SHM, so onItemClick and the top button treat the screen as
				// the scrap tab.
				Const.KRS = "S";
				Const.SHM = "H";
				setHd();
			}
		} else if (v.getId() == R.id.mzLl) {
			//선택한 카테고리와 현재 카테고리가 동일한 경우
			if (Const.SHM.equals("M")) {
				scListView.setVisibility(View.GONE);
				scGridView.setVisibility(View.VISIBLE);
			} else {
				myInformationListTopImg.setVisibility(View.GONE);
				scListView.setVisibility(View.GONE);
				scGridView.setVisibility(View.VISIBLE);
				
				mzLlTxt.setTextColor(Color.parseColor("#e53873"));
				mzLlTxt.setTypeface(null, Typeface.BOLD);
				goodsLlTxt.setTextColor(Color.parseColor("#444444"));
				goodsLlTxt.setTypeface(null, Typeface.NORMAL);
				hdLlTxt.setTextColor(Color.parseColor("#444444"));
				hdLlTxt.setTypeface(null, Typeface.NORMAL);
				
				Const.KRS = "S";
				Const.SHM = "M";
				setMz();
			}
		} else if (v.getId() == R.id.bottomKJLl) {
			// Highlights the tapped nav item, then starts MainActivity and finishes this screen so
			// it is not left behind it.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_on);
			bottomKJLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off);
			bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off);
			bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off);
			bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off);
			bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.bottomGDLl) {
			// Same pattern as above, leading to GoodsListActivity.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off);
			bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_on);
			bottomGDLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off);
			bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off);
			bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off);
			bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			
			Intent intent = new Intent(context, GoodsListActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.bottomRVLl) {
			// Same pattern, leading to ReviewActivity.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off);
			bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off);
			bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_on);
			bottomRVLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off);
			bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off);
			bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			
			Intent intent = new Intent(context, ReviewActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.bottomMZLl) {
			// Same pattern, leading to MagazineActivity.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off);
			bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off);
			bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off);
			bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_on);
			bottomMZLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off);
			bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			
			Intent intent = new Intent(context, MagazineActivity.class);
			startActivity(intent);
			finish();
		} else if (v.getId() == R.id.bottomMILl) {
			// This screen's own nav item: only the highlight changes, and nothing is started or
			// finished.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off);
			bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off);
			bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off);
			bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off);
			bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_on);
			bottomMILlTxt.setTextColor(Color.parseColor("#f74f71"));
		} else if (v.getId() == R.id.listTopImg) {
			// This second scroll-to-top button acts only while the consulting tab is selected.
			if (Const.KRS.equals("K")) kjListView.smoothScrollToPosition(0);
		}
	}
	
	/**
	 * Chooses the item type from the current KRS and SHM letters rather than from parent, so each
	 * cast holds only while the letters match the list that was tapped. Every case opens a detail
	 * screen with the item's DETAIL_INFO, plus a flag extra for some types.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Const.KRS.equals("K")) {
			// Consulting rows open KJDetailActivity with both the detail info and the contents,
			// plus a kjDetail flag.
			MKJData kj = (MKJData) parent.getItemAtPosition(position);

			Intent kjDetailIntent = new Intent(context, KJDetailActivity.class);
			kjDetailIntent.putExtra("detailInfo", kj.getDETAIL_INFO());
			kjDetailIntent.putExtra("contents", kj.getCONTENTS());
			kjDetailIntent.putExtra("kjDetail", "Y");
			startActivity(kjDetailIntent);
			// WLocation is set to L just before the check, so the slide-from-right transition is
			// the one applied while this screen holds.
			Const.WLocation = "L";
			if (Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}
		} else if (Const.KRS.equals("R")) {
			MRVData rv = (MRVData) parent.getItemAtPosition(position);

			// Reservation rows open the web view with the row's DETAIL_INFO as detailUrl and an
			// rvDetail flag.
			Intent detailIntent = new Intent(context, DetailWebViewActivity.class);
			detailIntent.putExtra("detailUrl", rv.getDETAIL_INFO());
			detailIntent.putExtra("rvDetail", "Y");
			startActivity(detailIntent);
			Const.WLocation = "L";
			if (Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}
		} else if (Const.KRS.equals("S") && Const.SHM.equals("S")) {
			// Goods and hd scraps both hold GDData and open the web view without a flag extra.
			GDData gd = (GDData) parent.getItemAtPosition(position);

			Intent detailIntent = new Intent(context, DetailWebViewActivity.class);
			detailIntent.putExtra("detailUrl", gd.getDETAIL_INFO());
			startActivity(detailIntent);
			Const.WLocation = "L";
			if (Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}
		} else if (Const.KRS.equals("S") && Const.SHM.equals("H")) {
			GDData gd = (GDData) parent.getItemAtPosition(position);

			Intent detailIntent = new Intent(context, DetailWebViewActivity.class);
			detailIntent.putExtra("detailUrl", gd.getDETAIL_INFO());
			startActivity(detailIntent);
			Const.WLocation = "L";
			if (Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}
		} else if (Const.KRS.equals("S") && Const.SHM.equals("M")) {
			// Magazine items come from scGridView as MZData and carry a magazineDetail flag.
			MZData mz = (MZData) parent.getItemAtPosition(position);

			Intent detailIntent = new Intent(context, DetailWebViewActivity.class);
			detailIntent.putExtra("detailUrl", mz.getDETAIL_INFO());
			detailIntent.putExtra("magazineDetail", "Y");
			startActivity(detailIntent);
			Const.WLocation = "L";
			if (Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}
		}
	}
	
	/**
	 * Acts only when scrolling stops. With firstItemPosition 5 the button is shown and with 0 it
	 * is hidden, while rows 1 to 3 leave it unchanged; for example, 2 changes nothing. Scrap lists
	 * drive myInformationListTopImg, the consulting list drives listTopImg, and the reservation
	 * tab changes neither.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && Const.KRS.equals("S")) {
    		if (firstItemPosition != 0 && firstItemPosition > 3) {
    			myInformationListTopImg.setVisibility(ImageView.VISIBLE);
    		} else if (firstItemPosition == 0) {
    			myInformationListTopImg.setVisibility(ImageView.GONE);
    		}
		} else if (scrollState == SCROLL_STATE_IDLE && Const.KRS.equals("K")) {
			if (firstItemPosition != 0 && firstItemPosition > 3) {
				listTopImg.setVisibility(ImageView.VISIBLE);
    		} else if (firstItemPosition == 0) {
    			listTopImg.setVisibility(ImageView.GONE);
    		}
		}
	}

	/**
	 * All four lists register this activity, so firstItemPosition always holds the value from the
	 * list that moved last.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemPosition = firstVisibleItem;
	}
	
	/**
	 * Starts the loading animation on containerLl. It builds a Rotate3dAnimation from start, mid,
	 * the centerX/centerY pivot and depth, runs it for DURATION ms per cycle, and attaches
	 * DisplayNextView to swap images. The consulting and reservation tasks call it from
	 * onPreExecute with 0, 90, 180 and 0.
	 */
	private void applyRotation(float start, float mid, float end, float depth) {
		Rotate3dAnimation rot = new Rotate3dAnimation(start, mid, centerX, centerY, depth, true);
		Log.i(TAG, "X : " + centerX + " Y: " + centerY);
		rot.setDuration(DURATION);
		rot.setAnimationListener(new DisplayNextView(mid, end, depth));
		// Repeats without end, so onAnimationRepeat fires every DURATION ms for as long as the
		// animation runs.
		rot.setRepeatCount(Animation.INFINITE);
		containerLl.startAnimation(rot);
	}
	
	// Cycles the four loading images on every repeat of the rotation
	private class DisplayNextView implements Animation.AnimationListener {
		
		private float mid;
		private float end;
		private float depth;
		
		public DisplayNextView(float mid, float end, float depth) {
			this.mid = mid;
			this.end = end;
			this.depth = depth;
		}

		@Override
		public void onAnimationStart(Animation animation) { }

		@Override
		public void onAnimationEnd(Animation animation) { }

		/**
		 * Advances one step through images 1, 2, 3, 4 and back to 1, working out the current step
		 * from whichever image is visible. If none is visible, nothing changes.
		 */
		@Override
		public void onAnimationRepeat(Animation animation) {
			if (changeLodingImg1.getVisibility() == View.VISIBLE) {
				changeLodingImg1.setVisibility(View.GONE);
				changeLodingImg2.setVisibility(View.VISIBLE);
			} else if (changeLodingImg2.getVisibility() == View.VISIBLE) {
				changeLodingImg2.setVisibility(View.GONE);
				changeLodingImg3.setVisibility(View.VISIBLE);
			} else if (changeLodingImg3.getVisibility() == View.VISIBLE) {
				changeLodingImg3.setVisibility(View.GONE);
				changeLodingImg4.setVisibility(View.VISIBLE);
			} else if (changeLodingImg4.getVisibility() == View.VISIBLE) {
				changeLodingImg4.setVisibility(View.GONE);
				changeLodingImg1.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Binds every view and listener, builds the four lists and their adapters, fills the profile
	 * header, selects the consulting tab and starts its first load. The lists must exist before
	 * the adapters are built, because each adapter is given the same list instance that the tasks
	 * later fill and notify.
	 */
	private void init() {
		// Pivot for the loading rotation used by applyRotation.
		centerX = Const.convertDpToPixel(30, context);
		centerY = Const.convertDpToPixel(30, context);
		changeLodingImg1 = (ImageView) findViewById(R.id.changeLodingImg1);
		changeLodingImg2 = (ImageView) findViewById(R.id.changeLodingImg2);
		changeLodingImg3 = (ImageView) findViewById(R.id.changeLodingImg3);
		changeLodingImg4 = (ImageView) findViewById(R.id.changeLodingImg4);
		containerLl = (LinearLayout) findViewById(R.id.containerLl);
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		
		g = Globals.getInstance();
		mToast = new AspnToast(context);
		// Selected and unselected heights applied to the top tabs in onClick.
		commonPixelE = Const.convertDpToPixel(36, context);
		commonPixelC = Const.convertDpToPixel(30, context);
		listTopImg = (ImageView) findViewById(R.id.listTopImg);
		listTopImg.setOnClickListener(this);
		
		myInformationScrapEmptyImg = (ImageView) findViewById(R.id.myInformationScrapEmptyImg);
		myInformationemptyScrapMsgTxt = (TextView) findViewById(R.id.myInformationemptyScrapMsgTxt);
		
		bottomKJLl = (LinearLayout) findViewById(R.id.bottomKJLl);
		bottomKJLl.setOnClickListener(this);
		bottomGDLl = (LinearLayout) findViewById(R.id.bottomGDLl);
		bottomGDLl.setOnClickListener(this);
		bottomRVLl = (LinearLayout) findViewById(R.id.bottomRVLl);
		bottomRVLl.setOnClickListener(this);
		bottomMZLl = (LinearLayout) findViewById(R.id.bottomMZLl);
		bottomMZLl.setOnClickListener(this);
		bottomMILl = (LinearLayout) findViewById(R.id.bottomMILl);
		bottomMILl.setOnClickListener(this);
		bottomKJLlImg = (ImageView) findViewById(R.id.bottomKJLlImg);
		bottomGDLlImg = (ImageView) findViewById(R.id.bottomGDLlImg);
		bottomRVLlImg = (ImageView) findViewById(R.id.bottomRVLlImg);
		bottomMZLlImg = (ImageView) findViewById(R.id.bottomMZLlImg);
		bottomMILlImg = (ImageView) findViewById(R.id.bottomMILlImg);
		bottomKJLlTxt = (TextView) findViewById(R.id.bottomKJLlTxt);
		bottomGDLlTxt = (TextView) findViewById(R.id.bottomGDLlTxt);
		bottomRVLlTxt = (TextView) findViewById(R.id.bottomRVLlTxt);
		bottomMZLlTxt = (TextView) findViewById(R.id.bottomMZLlTxt);
		bottomMILlTxt = (TextView) findViewById(R.id.bottomMILlTxt);
		
		myInformationScrapLl = (LinearLayout) findViewById(R.id.myInformationScrapLl);
		// The scrap panel starts hidden because the consulting tab is selected first.
		myInformationScrapLl.setVisibility(View.GONE);
		goodsLl = (LinearLayout) findViewById(R.id.goodsLl);
		goodsLl.setOnClickListener(this);
		hdLl = (LinearLayout) findViewById(R.id.hdLl);
		hdLl.setOnClickListener(this);
		mzLl = (LinearLayout) findViewById(R.id.mzLl);
		mzLl.setOnClickListener(this);
		goodsLlTxt = (TextView) findViewById(R.id.goodsLlTxt);
		hdLlTxt = (TextView) findViewById(R.id.hdLlTxt);
		mzLlTxt = (TextView) findViewById(R.id.mzLlTxt);
		
		myInformationListTopImg = (ImageView) findViewById(R.id.myInformationListTopImg);
		myInformationListTopImg.setOnClickListener(this);
		myInformationEmptyImg = (ImageView) findViewById(R.id.myInformationEmptyImg);
		myInformationemptyMsgTxt = (TextView) findViewById(R.id.myInformationemptyMsgTxt);
		
		// These list instances are only cleared and refilled, never reassigned, so the adapters
		// built below keep seeing the current rows.
		mkjList = new ArrayList<MKJData>();
		mrvList = new ArrayList<MRVData>();
		gdList = new ArrayList<GDData>();
		mzList = new ArrayList<MZData>();
		
		kjListView = (ListView) findViewById(R.id.kjListView);
		rvListView = (ListView) findViewById(R.id.rvListView);
		scListView = (ListView) findViewById(R.id.scListView);
		scGridView = (GridView) findViewById(R.id.scGridView);
		myInformationKJAdapter = new MyInformationKJAdapter(context, mkjList);
		myInformationRVAdapter = new MyInformationRVAdapter(context, mrvList);
		goodsListActivityAdapter = new GoodsListActivityAdapter(context, gdList);
		magazineActivityAdapter = new MagazineActivityAdapter(context, mzList);
		kjListView.setAdapter(myInformationKJAdapter);
		kjListView.setOnItemClickListener(this);
		// Every list shares this activity as its scroll listener, which keeps firstItemPosition
		// current whichever list is moved.
		kjListView.setOnScrollListener(this);
		rvListView.setAdapter(myInformationRVAdapter);
		rvListView.setOnItemClickListener(this);
		rvListView.setOnScrollListener(this);
		scListView.setAdapter(goodsListActivityAdapter);
		scListView.setOnItemClickListener(this);
		scListView.setOnScrollListener(this);
		scGridView.setAdapter(magazineActivityAdapter);
		scGridView.setOnItemClickListener(this);
		scGridView.setOnScrollListener(this);
		
		myInformationModifyLl = (LinearLayout) findViewById(R.id.myInformationModifyLl);
		myInformationModifyLl.setOnClickListener(this);
		myInfoUserTxt = (TextView) findViewById(R.id.myInfoUserTxt);
		myInfoIdTxt = (TextView) findViewById(R.id.myInfoIdTxt);
		
		mConsultingLl = (LinearLayout) findViewById(R.id.mConsultingLl);
		mReservationLl = (LinearLayout) findViewById(R.id.mReservationLl);
		mScrapLl = (LinearLayout) findViewById(R.id.mScrapLl);
		mConsultingLl.setOnClickListener(this);
		mReservationLl.setOnClickListener(this);
		mScrapLl.setOnClickListener(this);
		
		mConsultingLlTxt = (TextView) findViewById(R.id.mConsultingLlTxt);
		mReservationLlTxt = (TextView) findViewById(R.id.mReservationLlTxt);
		mScrapLlTxt = (TextView) findViewById(R.id.mScrapLlTxt);
		
		// The header text views keep their layout text when no nickname or id is stored.
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		if (pu.getUserNickname() != null) myInfoUserTxt.setText(pu.getUserNickname());
		if (pu.getUserId() != null) myInfoIdTxt.setText(pu.getUserId());
		
		// Sets up the consulting-selected state directly instead of going through onClick.
		// Const.KRS could already hold K, and onClick's same-tab branch would then skip the load.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_scale_y_exp);
		mConsultingLl.setAnimation(animation);
		mConsultingLl.getLayoutParams().height = (int) commonPixelE;
		Const.KRS = "K";
		mConsultingLl.setBackgroundResource(R.drawable.my_information_menu_bg_c);
		mReservationLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
		mScrapLl.setBackgroundResource(R.drawable.my_information_menu_bg_d);
		mConsultingLlTxt.setTextColor(Color.parseColor("#ffffff"));
		mConsultingLlTxt.setTypeface(null, Typeface.BOLD);
		mReservationLlTxt.setTextColor(Color.parseColor("#999999"));
		mReservationLlTxt.setTypeface(null, Typeface.NORMAL);
		mScrapLlTxt.setTextColor(Color.parseColor("#999999"));
		mScrapLlTxt.setTypeface(null, Typeface.NORMAL);
		
		//초기에는 무조건 KJ(자문) 보여주기
		setKj();
	}
	
	/**
	 * Loads the goods or hd scrap list into gdList. Unlike the consulting and reservation tasks,
	 * it shows no loading overlay and sets no timeouts before posting.
	 */
	private class GoodsListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Copied when the task object is constructed on the UI thread, right after setGd or setHd
		 * assigns the fields, so later assignments do not change this request.
		 */
		private final String mUrl = MyInfomationActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MyInfomationActivity.this.mStrMap;
		
		@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    	}
		
		@Override
    	protected String doInBackground(Void... params) {
    		// Stays empty on any failure, and onPostExecute treats an empty result as a network
    		// error.
    		String result = "";
    		try {
    			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        		// Each map entry becomes one multipart text part; goods and hd requests send a
        		// single module field.
        		if (mStrMap != null && mStrMap.size() > 0) {
        			Iterator<String> iterator = mStrMap.keySet().iterator();
    				while (iterator.hasNext()) {
    					String key = iterator.next();
    					builder.addTextBody(key, mStrMap.get(key));
    				}
        		}
    			HttpClient httpClient = SessionControl.getHttpclient();
    			HttpPost httpPost = new HttpPost(mUrl);
    			httpPost.setEntity(builder.build());
    			HttpResponse httpResponse = httpClient.execute(httpPost);
    			HttpEntity httpEntity = httpResponse.getEntity();
    			// Stored in the activity field that every task shares, then closed in the finally
    			// block below.
    			mInputStream = httpEntity.getContent();
    			BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
    			StringBuilder stringBuilder = new StringBuilder();
    			String line;
    			while ((line = reader.readLine()) != null) {
    				// readLine strips line endings, so each line is rejoined with a newline; the
    				// JSON parser ignores that whitespace.
    				stringBuilder.append(line + "\n");
    			}
    			result = stringBuilder.toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if (mInputStream != null) mInputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return result;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		Log.i(TAG, "Result : " + result);
    		// Empty body: the adapter is notified so the already-cleared list shows no stale rows,
    		// and a network error toast appears. The empty-state views are left as they were on
    		// this path.
    		if (TextUtils.isEmpty(result)) {
    			Log.i(TAG, "Result is null.");
    			goodsListActivityAdapter.notifyDataSetChanged();
    			Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
    		} else {
    			try {
    				JSONObject json = new JSONObject(result);
            		// A res_cd of 0000 marks success. Any other code shows the server's res_msg
            		// and adds no items.
            		if (json.getString("res_cd").equals("0000")) {
            			JSONArray jArrList = json.getJSONArray("scrapList");
            			// Each element is appended through setGoods. A JSONException partway
            			// through leaves the earlier items in gdList.
            			for (int i = 0; i < jArrList.length(); i++) {
            				setGoods(jArrList.getJSONObject(i));
            			}
            		} else {
            			Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
            		}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			} finally {
    				// Runs after success, a server error code or a parse error alike. It chooses
    				// between the empty message and the list from gdList's size, and hides
    				// kjListView.
    				if (gdList.size() <= 0) {
    					myInformationScrapEmptyImg.setVisibility(View.VISIBLE);
    					myInformationemptyScrapMsgTxt.setVisibility(View.VISIBLE);
    					scListView.setVisibility(View.GONE);
    				} else {
    					myInformationScrapEmptyImg.setVisibility(View.GONE);
    					myInformationemptyScrapMsgTxt.setVisibility(View.GONE);
    					scListView.setVisibility(View.VISIBLE);
    				}
    				kjListView.setVisibility(View.GONE);
    				goodsListActivityAdapter.notifyDataSetChanged();
    			}
    		}
    	}
	}
	
	/**
	 * Loads the consulting list into mkjList behind the rotating loading overlay, with ten-second
	 * connect and read timeouts.
	 */
	private class MIKJProcessAsyncTask extends AsyncTask<Void, Void, String> {
		private final String mUrl = MyInfomationActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MyInfomationActivity.this.mStrMap;
		
		@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		
			//로딩이미지 표시
			viewLayout.setVisibility(View.VISIBLE);
			// Starts the rotation each time the task runs; the overlay stays up until
			// onPostExecute hides it.
			applyRotation(0, 90, 180, 0);
    	}
		
		@Override
    	protected String doInBackground(Void... params) {
    		String result = "";
    		try {
    			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        		if (mStrMap != null && mStrMap.size() > 0) {
        			Iterator<String> iterator = mStrMap.keySet().iterator();
    				while (iterator.hasNext()) {
    					String key = iterator.next();
    					builder.addTextBody(key, mStrMap.get(key));
    				}
        		}
    			HttpClient httpClient = SessionControl.getHttpclient();
    			HttpParams httpParams = httpClient.getParams();
    			// 10 * 1000 ms gives ten seconds to connect and ten seconds between reads, both
    			// set on the client's parameters before the post.
    			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
    			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
    			HttpPost httpPost = new HttpPost(mUrl);
    			httpPost.setEntity(builder.build());
    			HttpResponse httpResponse = httpClient.execute(httpPost);
    			HttpEntity httpEntity = httpResponse.getEntity();
    			mInputStream = httpEntity.getContent();
    			BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
    			StringBuilder stringBuilder = new StringBuilder();
    			String line;
    			while ((line = reader.readLine()) != null) {
    				stringBuilder.append(line + "\n");
    			}
    			result = stringBuilder.toString();
    		} catch (IOException e) {
    			e.printStackTrace();
    			ctCheck = true;
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if (mInputStream != null) mInputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return result;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		Log.i(TAG, "Result : " + result);
    		// The flag is only reset here; the empty result alone decides whether the error path
    		// runs.
    		if (ctCheck) {
    			ctCheck = false;
    		}
    		// On an empty reply the overlay is hidden and a toast is shown, and the empty-state
    		// views are left as they were.
    		if (TextUtils.isEmpty(result)) {
    			Log.i(TAG, "Result is null.");
    			viewLayout.setVisibility(View.GONE);
    			
    			Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
    		} else {
    			try {
    				JSONObject json = new JSONObject(result);
            		if (json.getString("res_cd").equals("0000")) {
            			// Consulting rows arrive under liveQaList, and setMyQuestionList turns
            			// each one into an MKJData.
            			JSONArray jArrList = json.getJSONArray("liveQaList");
            			for (int i = 0; i < jArrList.length(); i++) {
            				setMyQuestionList(jArrList.getJSONObject(i));
            			}
            		} else {
            			Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
            		}
    			} catch (JSONException e) {
    				e.printStackTrace();
        			viewLayout.setVisibility(View.GONE);
    			} finally {
    				// Shows the shared empty image with the consulting no-data text when nothing
    				// was added, otherwise the list, and hides the overlay in every case.
    				if (mkjList.size() <= 0) {
    					myInformationEmptyImg.setVisibility(View.VISIBLE);
    					myInformationemptyMsgTxt.setVisibility(View.VISIBLE);
    					myInformationemptyMsgTxt.setText(getResources().getString(R.string.kj_detail_no_data_str));
    					kjListView.setVisibility(View.GONE);
    				} else {
    					myInformationEmptyImg.setVisibility(View.GONE);
    					myInformationemptyMsgTxt.setVisibility(View.GONE);
    					kjListView.setVisibility(View.VISIBLE);
    				}
    				myInformationKJAdapter.notifyDataSetChanged();
        			viewLayout.setVisibility(View.GONE);
    			}
    		}
    	}
	}
	
	/**
	 * Same flow as the consulting task, for reservations. reserveList rows go through
	 * setMyReservationList into mrvList, and the shared empty views get the reservation empty
	 * text.
	 */
	private class MIRVProcessAsyncTask extends AsyncTask<Void, Void, String> {
		private final String mUrl = MyInfomationActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MyInfomationActivity.this.mStrMap;
		
		@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		
    		//로딩이미지 표시
			viewLayout.setVisibility(View.VISIBLE);
			applyRotation(0, 90, 180, 0);
    	}
		
		@Override
    	protected String doInBackground(Void... params) {
    		String result = "";
    		try {
    			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        		if (mStrMap != null && mStrMap.size() > 0) {
        			Iterator<String> iterator = mStrMap.keySet().iterator();
    				while (iterator.hasNext()) {
    					String key = iterator.next();
    					builder.addTextBody(key, mStrMap.get(key));
    				}
        		}
    			HttpClient httpClient = SessionControl.getHttpclient();
    			HttpParams httpParams = httpClient.getParams();
    			HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
    			HttpConnectionParams.setSoTimeout(httpParams, 10 * 1000);
    			HttpPost httpPost = new HttpPost(mUrl);
    			httpPost.setEntity(builder.build());
    			HttpResponse httpResponse = httpClient.execute(httpPost);
    			HttpEntity httpEntity = httpResponse.getEntity();
    			mInputStream = httpEntity.getContent();
    			BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
    			StringBuilder stringBuilder = new StringBuilder();
    			String line;
    			while ((line = reader.readLine()) != null) {
    				stringBuilder.append(line + "\n");
    			}
    			result = stringBuilder.toString();
    		} catch (IOException e) {
    			e.printStackTrace();
    			ctCheck = true;
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if (mInputStream != null) mInputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return result;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		Log.i(TAG, "Result : " + result);
    		if (ctCheck) {
    			ctCheck = false;
    		}
    		if (TextUtils.isEmpty(result)) {
    			Log.i(TAG, "Result is null.");
    			viewLayout.setVisibility(View.GONE);
    			
    			Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
    		} else {
    			try {
    				JSONObject json = new JSONObject(result);
            		if (json.getString("res_cd").equals("0000")) {
            			JSONArray jArrList = json.getJSONArray("reserveList");
            			for (int i = 0; i < jArrList.length(); i++) {
            				setMyReservationList(jArrList.getJSONObject(i));
            			}
            		} else {
            			Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
            		}
    			} catch (JSONException e) {
    				e.printStackTrace();
        			viewLayout.setVisibility(View.GONE);
    			} finally {
    				if (mrvList.size() <= 0) {
    					myInformationEmptyImg.setVisibility(View.VISIBLE);
    					myInformationemptyMsgTxt.setVisibility(View.VISIBLE);
    					myInformationemptyMsgTxt.setText(getResources().getString(R.string.myInformation_reservation_empty_str));
    					rvListView.setVisibility(View.GONE);
    				} else {
    					myInformationEmptyImg.setVisibility(View.GONE);
    					myInformationemptyMsgTxt.setVisibility(View.GONE);
    					rvListView.setVisibility(View.VISIBLE);
    				}
    				// Also hides kjListView, so the consulting list cannot stay visible beneath
    				// the reservation results.
    				kjListView.setVisibility(View.GONE);
    				myInformationRVAdapter.notifyDataSetChanged();
        			viewLayout.setVisibility(View.GONE);
    			}
    		}
    	}
	}
	
	/**
	 * Loads magazine scraps into mzList for scGridView without an overlay. An empty or failed
	 * reply notifies the adapter and toasts a network error.
	 */
	private class MagazineListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		private final String mUrl = MyInfomationActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MyInfomationActivity.this.mStrMap;
		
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
        		if (mStrMap != null && mStrMap.size() > 0) {
        			Iterator<String> iterator = mStrMap.keySet().iterator();
    				while (iterator.hasNext()) {
    					String key = iterator.next();
    					builder.addTextBody(key, mStrMap.get(key));
    				}
        		}
    			HttpClient httpClient = SessionControl.getHttpclient();
    			HttpPost httpPost = new HttpPost(mUrl);
    			httpPost.setEntity(builder.build());
    			HttpResponse httpResponse = httpClient.execute(httpPost);
    			HttpEntity httpEntity = httpResponse.getEntity();
    			mInputStream = httpEntity.getContent();
    			BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
    			StringBuilder stringBuilder = new StringBuilder();
    			String line;
    			while ((line = reader.readLine()) != null) {
    				stringBuilder.append(line + "\n");
    			}
    			result = stringBuilder.toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		} finally {
    			try {
    				if (mInputStream != null) mInputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return result;
    	}

    	@Override
    	protected void onPostExecute(String result) {
    		Log.i(TAG, "Result : " + result);
    		if (TextUtils.isEmpty(result)) {
    			Log.i(TAG, "Result is null.");
    			magazineActivityAdapter.notifyDataSetChanged();
    			Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
    		} else {
    			try {
    				JSONObject json = new JSONObject(result);
            		if (json.getString("res_cd").equals("0000")) {
            			// Items come from magazineList. The finally block shows either the grid or
            			// the scrap empty views, depending on mzList's size.
            			JSONArray jArrList = json.getJSONArray("magazineList");
            			for (int i = 0; i < jArrList.length(); i++) {
            				setMagazine(jArrList.getJSONObject(i));
            			}
            		} else {
            			Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
            		}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			} finally {
    				if (mzList.size() <= 0) {
    					myInformationScrapEmptyImg.setVisibility(View.VISIBLE);
    					myInformationemptyScrapMsgTxt.setVisibility(View.VISIBLE);
    					scGridView.setVisibility(View.GONE);
    				} else {
    					myInformationScrapEmptyImg.setVisibility(View.GONE);
    					myInformationemptyScrapMsgTxt.setVisibility(View.GONE);
    					scGridView.setVisibility(View.VISIBLE);
    				}
    				magazineActivityAdapter.notifyDataSetChanged();
    			}
    		}
    	}
	}
	
	/**
	 * Clears the old rows, stores an empty form map and a URL carrying the stored user id, then
	 * starts a consulting load. The adapter is notified only when the task finishes.
	 */
	private void setKj() {
		if (mkjList.size() > 0) {
			mkjList.clear();
		}
		
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		mStrMap = new HashMap<String, String>();
		// Uri.encode escapes the stored id so characters such as & or spaces cannot break the
		// query string.
		mUrl = "https://www.shop-service.example/sys/contents/app/myLiveQaList.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
		new MIKJProcessAsyncTask().execute();
	}
	
	/**
	 * Same steps as setKj, for the reservation list and its task.
	 */
	private void setRv() {
		if (mrvList.size() > 0) {
			mrvList.clear();
		}
		
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.shop-service.example/sys/reserve/app/myReserveList.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
		new MIRVProcessAsyncTask().execute();
	}
	
	/**
	 * Requests goods scraps. It uses the same URL as setHd, and the two differ only in the module
	 * form field and the SHM letter.
	 */
	private void setGd() {
		if (gdList.size() > 0) {
			gdList.clear();
		}
		
		// Sets SHM itself, so calls from the scrap-tab branch and from the goods sub-tab leave the
		// same state.
		Const.SHM = "S";
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		mStrMap = new HashMap<String, String>();
		mStrMap.put("module", "10");
		mUrl = "https://www.shop-service.example/sys/sale/app/myScrapList.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
		// Cancelling the previous goods or hd task keeps its reply out of the freshly cleared
		// gdList, because AsyncTask skips onPostExecute for a cancelled task. Passing false lets
		// that request finish in the background.
		if (gdTask != null) gdTask.cancel(false);
		gdTask = new GoodsListProcessAsyncTask().execute();
	}
	
	/**
	 * Hd counterpart of setGd. It shares gdList and gdTask, which is why a pending goods or hd
	 * task is cancelled before a new one starts.
	 */
	private void setHd() {
		if (gdList.size() > 0) {
			gdList.clear();
		}
		
		Const.SHM = "H";
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		mStrMap = new HashMap<String, String>();
		mStrMap.put("module", "26");
		mUrl = "https://www.shop-service.example/sys/sale/app/myScrapList.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
		if (gdTask != null) gdTask.cancel(false);
		gdTask = new GoodsListProcessAsyncTask().execute();
	}
	
	/**
	 * Clears mzList, sets SHM to M and starts a magazine scrap load with an empty form map.
	 */
	private void setMz() {
		if (mzList.size() > 0) {
			mzList.clear();
		}
		
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		Const.SHM = "M";
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.shop-service.example/sys/magazine/app/myMzScrapList.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
		new MagazineListProcessAsyncTask().execute();
	}
	
	/**
	 * Turns one liveQaList element into an MKJData. isNull is true both for a missing key and for
	 * JSON null, so every guarded field falls back to an empty string instead of throwing. The
	 * item is added in finally, so it reaches mkjList even when parsing stops early.
	 */
	private void setMyQuestionList(JSONObject jo) {
		MKJData mkj = new MKJData();
		ArrayList<String> attachList = new ArrayList<String>();
		try {
			mkj.setDATE_C(jo.isNull("DATE_C") ? "" : jo.getString("DATE_C"));
    		mkj.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
    		mkj.setCONTENTS(jo.isNull("CONTENTS") ? "" : jo.getString("CONTENTS"));
    		mkj.setOPT_STR_1(jo.isNull("OPT_STR_1") ? "" : jo.getString("OPT_STR_1"));
    		mkj.setMEMO(jo.isNull("MEMO") ? "" : jo.getString("MEMO"));
    		mkj.setCOMT_CNT(jo.isNull("COMT_CNT") ? "" : jo.getString("COMT_CNT"));
    		mkj.setMIN_VALUE(jo.isNull("MIN_VALUE") ? "" : jo.getString("MIN_VALUE"));
    		mkj.setMAX_VALUE(jo.isNull("MAX_VALUE") ? "" : jo.getString("MAX_VALUE"));
    		mkj.setNEW_BOARD(jo.isNull("NEW_BOARD") ? "" : jo.getString("NEW_BOARD"));
    		// getJSONArray throws when attachInfo is absent, which leaves the attach list unset on
    		// this item. An element with three attachInfo objects yields their three ATTACH_INFO
    		// strings, in order.
    		JSONArray aArrList = jo.getJSONArray("attachInfo");
    		for (int i = 0; i < aArrList.length(); i++) {
    			attachList.add(aArrList.getJSONObject(i).getString("ATTACH_INFO"));
    		}
    		mkj.setAttachInfo(attachList);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			mkjList.add(mkj);
		}
	}

	/**
	 * Same mapping for one reserveList element. Each listed key that is missing or null becomes an
	 * empty string, and the item is appended in finally.
	 */
	private void setMyReservationList(JSONObject jo) {
		MRVData mrv = new MRVData();
		try {
			mrv.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
			mrv.setVENDOR_NM(jo.isNull("VENDOR_NM") ? "" : jo.getString("VENDOR_NM"));
			mrv.setORDER_PRICE(jo.isNull("ORDER_PRICE") ? "" : jo.getString("ORDER_PRICE"));
			mrv.setRESERVE_TIME(jo.isNull("RESERVE_TIME") ? "" : jo.getString("RESERVE_TIME"));
			mrv.setSALE_NM(jo.isNull("SALE_NM") ? "" : jo.getString("SALE_NM"));
			mrv.setWRITE_INFO(jo.isNull("WRITE_INFO") ? "" : jo.getString("WRITE_INFO"));
			mrv.setCD_RESERVE(jo.isNull("CD_RESERVE") ? "" : jo.getString("CD_RESERVE"));
			mrv.setWEB_ATTACH(jo.isNull("WEB_ATTACH") ? "" : jo.getString("WEB_ATTACH"));
			mrv.setRESERVE_DATE(jo.isNull("RESERVE_DATE") ? "" : jo.getString("RESERVE_DATE"));
			mrv.setRESERVE(jo.isNull("RESERVE") ? "" : jo.getString("RESERVE"));
			mrv.setSALE(jo.isNull("SALE") ? "" : jo.getString("SALE"));
			mrv.setMODULE(jo.isNull("MODULE") ? "" : jo.getString("MODULE"));
			mrv.setFILE_INFO(jo.isNull("FILE_INFO") ? "" : jo.getString("FILE_INFO"));
			mrv.setRESERVE_NO(jo.isNull("RESERVE_NO") ? "" : jo.getString("RESERVE_NO"));
			mrv.setORGANIZE_NM(jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			mrvList.add(mrv);
		}
	}

	/**
	 * Maps one scrapList element to GDData. Values such as ORDER_PRICE and SALE_RATE are kept as
	 * strings even when sent as numbers, because getString converts them to text.
	 */
	private void setGoods(JSONObject jo) {
    	GDData gd = new GDData();
    	try {
    		gd.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
    		gd.setVENDOR_NM(jo.isNull("VENDOR_NM") ? "" : jo.getString("VENDOR_NM"));
    		gd.setNAME(jo.isNull("NAME") ? "" : jo.getString("NAME"));
    		gd.setCOLUMN_1(jo.isNull("COLUMN_1") ? "" : jo.getString("COLUMN_1"));
    		gd.setORDER_PRICE(jo.isNull("ORDER_PRICE") ? "" : jo.getString("ORDER_PRICE"));
    		gd.setLINK_CNT(jo.isNull("LINK_CNT") ? "" : jo.getString("LINK_CNT"));
    		gd.setATTACH_INFO(jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO"));
    		gd.setSTATION_INFO(jo.isNull("STATION_INFO") ? "" : jo.getString("STATION_INFO"));
    		gd.setRESERVE_CNT(jo.isNull("RESERVE_CNT") ? "" : jo.getString("RESERVE_CNT"));
    		gd.setREVIEW_CNT(jo.isNull("REVIEW_CNT") ? "" : jo.getString("REVIEW_CNT"));
    		gd.setSALE(jo.isNull("SALE") ? "" : jo.getString("SALE"));
    		gd.setWEB_ATTACH_INFO(jo.isNull("WEB_ATTACH_INFO") ? "" : jo.getString("WEB_ATTACH_INFO"));
    		gd.setATTACH(jo.isNull("ATTACH") ? "" : jo.getString("ATTACH"));
    		gd.setORGANIZE_NM(jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM"));
    		gd.setSALE_RATE(jo.isNull("SALE_RATE") ? "" : jo.getString("SALE_RATE"));
    		gd.setFOR_PRICE(jo.isNull("FOR_PRICE") ? "" : jo.getString("FOR_PRICE"));
    		gd.setWEB_ATTACH(jo.isNull("WEB_ATTACH") ? "" : jo.getString("WEB_ATTACH"));
    		gd.setCD_EVENT(jo.isNull("CD_EVENT") ? "" : jo.getString("CD_EVENT"));
    		gd.setRN(jo.isNull("RN") ? "" : jo.getString("RN"));
    		gd.setLINK(jo.isNull("LINK") ? "" : jo.getString("LINK"));
    	} catch (JSONException e) {
    		e.printStackTrace();
    	} finally {
    		gdList.add(gd);
    	}
	}
	
	/**
	 * Maps one magazineList element to MZData with the same rule of missing or null becoming an
	 * empty string, and appends it in finally.
	 */
	private void setMagazine(JSONObject jo) {
		MZData mz = new MZData();
		try {
			mz.setDATE_C(jo.isNull("DATE_C") ? "" : jo.getString("DATE_C"));
			mz.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
			mz.setNAME(jo.isNull("NAME") ? "" : jo.getString("NAME"));
			mz.setLINK_CNT(jo.isNull("LINK_CNT") ? "" : jo.getString("LINK_CNT"));
			mz.setATTACH_INFO(jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO"));
			mz.setPRODUCT(jo.isNull("PRODUCT") ? "" : jo.getString("PRODUCT"));
			mz.setUSER_NM(jo.isNull("USER_NM") ? "" : jo.getString("USER_NM"));
			mz.setATTACH(jo.isNull("ATTACH") ? "" : jo.getString("ATTACH"));
			mz.setCOMMENT_CNT(jo.isNull("COMMENT_CNT") ? "" : jo.getString("COMMENT_CNT"));
			mz.setTAG(jo.isNull("TAG") ? "" : jo.getString("TAG"));
			mz.setLINK(jo.isNull("LINK") ? "" : jo.getString("LINK"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			mzList.add(mz);
		}
	}

	/**
	 * A first press at time t stores t and shows the exit toast. A second press at t+1500 gives an
	 * interval of 1500, inside 0 to 2000, and finishes the screen; one at t+2500 shows the toast
	 * again and restarts the window. A negative interval, as after the clock is set back, also
	 * counts as a first press.
	 */
	@Override
	public void onBackPressed() {
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - mBackPressedTime;
		
		// A second back press within the interval closes the screen
		if (0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime) {
			finish();
		} else {
			// Only a press outside the window moves the window's start time.
			mBackPressedTime = tempTime;
			mToast.showToast(R.string.exit_again_str);
		}
	}
}
