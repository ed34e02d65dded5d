/*
 * Loads and shows review lists from a server: a vertical list with a horizontal header strip of
 * best reviews and a second list of visit reviews, chosen by two tabs that set Const.RORV to "R"
 * or "V". Each load puts request fields into mStrMap and a target into mUrl, then starts an
 * AsyncTask that copies both when constructed, posts them as a multipart form, reads the JSON
 * reply and appends parsed rows to the list objects the adapters were built over. Opening the
 * screen runs init and then the first real-review load, and a successful real reply goes on to
 * start the best-review load. Scrolling to the bottom requests the next page until the loaded
 * count reaches totalCnt, with doWorkProcess blocking overlapping page requests and currentTask
 * letting only the newest list task apply its reply. While a task runs, viewLayout is shown with a
 * looping rotation that cycles four images.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.ReviewBestAdapter;
import aspn.youshou.youshouclient.adapter.ReviewRealAdapter;
import aspn.youshou.youshouclient.adapter.ReviewVisitAdapter;
import aspn.youshou.youshouclient.data.RBestData;
import aspn.youshou.youshouclient.data.RReviewData;
import aspn.youshou.youshouclient.data.VReviewData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.AspnToast;
import aspn.youshou.youshouclient.util.HorizontalListView;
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
import java.util.Set;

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

public class ReviewActivity extends Activity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnClickListener {
	private final String TAG = "ReviewActivity";
	
	private Context context;
	
	/**
	 * Four frames of the loading indicator; DisplayNextView shows the next one on each repeat of
	 * the rotation, so exactly one should be visible for the cycle to advance.
	 */
	private ImageView changeLodingImg1, changeLodingImg2, changeLodingImg3, changeLodingImg4;
	/**
	 * containerLl is the view that applyRotation animates; viewLayout is the loading overlay each
	 * task shows in onPreExecute and hides in onPostExecute.
	 */
	private LinearLayout containerLl, viewLayout;
	/**
	 * Shared by every task: each doInBackground stores its response stream here and closes it in
	 * its finally block.
	 */
	private InputStream mInputStream = null;
	/**
	 * Form fields for the next request. Callers must assign a new map and mUrl before constructing
	 * a task, because each task captures both references in its own field initializers.
	 */
	private HashMap<String, String> mStrMap;
	private String mUrl;
	
	private LinearLayout visitLineConditionLl;
	private View hiddenVisittLineView2;
	private LinearLayout bottomKJLl, bottomGDLl, bottomRVLl, bottomMZLl, bottomMILl;
	private ImageView bottomKJLlImg, bottomGDLlImg, bottomRVLlImg, bottomMZLlImg, bottomMILlImg;
	private TextView bottomKJLlTxt,  bottomGDLlTxt,  bottomRVLlTxt,  bottomMZLlTxt,  bottomMILlTxt;
	
	private RelativeLayout categoryRl, orderbyRl;
	private RelativeLayout categoryHiddenLl, hotdealHiddenLl;
	private TextView categoryCctTxt, categoryCobTxt;					// 카테고리 , 정렬
	private ImageView cBtn, oBtn;
	private ImageView visitWriteImg, listTopImg;
	
	private LinearLayout realReviewLl, visitReviewLl;					// 실사용 후기 radio btn, 방문후기 radio btn
	private TextView realReviewLlTxt, visitReviewLlTxt;
	private View hiddenVisittLineView;									// 카테고리 , 정렬 영역 아래 line
	private LinearLayout hiddenVisitConditionLl;					// 방문 후기시 사라지는 영역(카테고리 , 정렬 영역, 실사용,방문 후기 line)
	/**
	 * Parallel lists: entry i of a layout list belongs with entry i of the matching text list, and
	 * touchActionCategory, touchActionOrderby and allReset index both lists with the same counter,
	 * so they must stay equal in length and order.
	 */
	private ArrayList<LinearLayout> categoryLayoutList, orderbyLayoutList;
	private ArrayList<TextView> categoryTextList, orderbyTextList;
	private LinearLayout gkAllLl, gkEyeLl, gkNoseLl, 
						gkFaceLl, gkBreastLl, gkSkinLl,
						gkAntiLl, gkInhaleLl, gkBTLl,
						gkHairLl, gkEtcLl;
	private TextView gkAllLlTxt, gkEyeLlTxt, gkNoseLlTxt, 
						gkFaceLlTxt, gkBreastLlTxt, gkSkinLlTxt,
						gkAntiLlTxt, gkInhaleLlTxt, gkBTLlTxt,
						gkHairLlTxt, gkEtcLlTxt;
	private LinearLayout gdOrderResLl, gdOrderComLl, gdOrderLowLl, gdOrderShtLl;
	private TextView gdOrderResLlTxt, gdOrderComLlTxt, gdOrderLowLlTxt, gdOrderShtLlTxt;
	
	/**
	 * Sent as the "category" field only when not null; a category button sets it and allReset sets
	 * it back to null so the next request omits it.
	 */
	private String category;
	/**
	 * Sent as the "whereKey" field only when not null; set by the four order buttons and cleared
	 * by allReset.
	 */
	private String whereKey;
	
	/**
	 * Row holding the horizontal best-review strip, added as a header of the real-review list, so
	 * that list's positions and totalItemCount include one extra row.
	 */
	private View header;
	private HorizontalListView reviewBestList;							// horizontal listview
	private ReviewBestAdapter reviewBestAdapter;						// 인기 후기
	private ReviewRealAdapter reviewRealAdapter;						// 실사용 후기 adapter
	private ReviewVisitAdapter reviewVisitAdapter;						// 방문 후기 adapter
	private ArrayList<RBestData> rBestList;								// 인기 후기 data list
	private ArrayList<RReviewData> rReviewList;							// 실사용 후기 data list
	private ArrayList<VReviewData> vReviewList;							// 방문 후기 data list
	private ListView realReviewListView, visitReviewListView;			// 실사용 후기 listview, 방문 후기 listview
	
	/**
	 * Set by onScroll whenever the last row is on screen and read by onScrollStateChanged when
	 * scrolling stops, to decide whether to request the next page.
	 */
	private boolean lastItemVisibleFlag = false;						// last item 여부
	/**
	 * RN value of the last loaded row, sent to the server as the "page" field of a paging request.
	 */
	private String lastItemCode = "";									// last item Rn
	/**
	 * First visible position from onScroll; onScrollStateChanged shows the scroll-to-top button
	 * once it is above 3 and hides it at 0.
	 */
	private int firstItemPosition = 0; 									// list first item position
	/**
	 * 10dp and 70dp converted to pixels in init; used as margins for listTopImg, with the 70dp
	 * bottom margin applied only in the visit tab where visitWriteImg is shown.
	 */
	private float commonMarginHeight = 0, bottomCommonMarginHeight = 0; // list top image margin
	/**
	 * Row count reported by the server; paging continues only while the loaded list is smaller.
	 * Reset to 0 before each fresh load so paging cannot start until a reply sets it.
	 */
	private int totalCnt;												// total list cnt
	/**
	 * Set to true just before a paging task starts; the more-list and visit tasks clear it on
	 * every exit path of onPostExecute.
	 */
	private boolean doWorkProcess = false;								// more-list loading in progress
	/**
	 * Assigned in onPreExecute of the real, more-list and visit tasks, so starting a new one makes
	 * any earlier one stale and its reply is dropped. The best-review task never sets it.
	 */
	private AsyncTask<Void, Void, String> currentTask;					// latest real / visit list task
	
	private AspnToast mToast;
	/**
	 * Time of the last back press that only showed the exit toast; stays 0 until the first press.
	 */
	private long mBackPressedTime = 0;
	private final long FINISH_INTERVAL_TIME = 2000;
	
	/**
	 * Set from a background thread when a request throws IOException; the next onPostExecute of
	 * any task shows the network error toast and clears it.
	 */
	private boolean ctCheck = false;
	/**
	 * Length in milliseconds of one rotation pass; because the rotation repeats forever, the
	 * loading image changes every 750 ms.
	 */
	private int DURATION = 750;
	/**
	 * Pivot of the rotation, both 30dp converted to pixels in init.
	 */
	private float centerX, centerY;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review);
		
		context = this;
		
		// init must come first: it creates the data lists and adapters that setRealReviewData
		// clears and the task fills.
		init();
		setRealReviewData();
	}
	
	/**
	 * Builds a 3D rotation from start to mid around (centerX, centerY) with the given depth and
	 * runs it on containerLl; end and depth also go to the listener. With the arguments the tasks
	 * pass (0, 90, 180, 0) each pass turns the container from 0 to 90 degrees.
	 */
	private void applyRotation(float start, float mid, float end, float depth) {
		// Find the center of image
		Rotate3dAnimation rot = new Rotate3dAnimation(start, mid, centerX, centerY, depth, true);
		Log.i(TAG, "X : " + centerX + " Y: " + centerY);
		
		// Customize the animation here
		rot.setDuration(DURATION);
		rot.setAnimationListener(new DisplayNextView(mid, end, depth));
		// Infinite repetition makes onAnimationRepeat fire once per DURATION, which is what drives
		// the four-image cycle.
		rot.setRepeatCount(Animation.INFINITE);
		
		containerLl.startAnimation(rot);
	}
	
	// 화면 처리 class
	private class DisplayNextView implements Animation.AnimationListener {		
		private float mid, end, depth;
		
		public DisplayNextView(float mid, float end, float depth) {
			this.mid = mid;
			this.end = end;
			this.depth = depth;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
		}

		/**
		 * Moves visibility one step through the four images: 1 to 2, 2 to 3, 3 to 4 and 4 back to
		 * 1. For example, when image 2 is visible it is hidden and image 3 shown. If none is
		 * visible nothing changes.
		 */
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
	 * Looks up every view, makes this activity the click, scroll and item-click listener, and
	 * builds the three adapters over the list fields. Because adapters and activity share the same
	 * list objects, later code must clear and add to those lists, never replace them, and then
	 * call notifyDataSetChanged.
	 */
	private void init() {
		mToast = new AspnToast(context);
		
		centerX = Const.convertDpToPixel(30, context);
		centerY = Const.convertDpToPixel(30, context);
		changeLodingImg1 = (ImageView) findViewById(R.id.changeLodingImg1);
		changeLodingImg2 = (ImageView) findViewById(R.id.changeLodingImg2);
		changeLodingImg3 = (ImageView) findViewById(R.id.changeLodingImg3);
		changeLodingImg4 = (ImageView) findViewById(R.id.changeLodingImg4);
		
		containerLl = (LinearLayout) findViewById(R.id.containerLl);
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		visitLineConditionLl = (LinearLayout) findViewById(R.id.visitLineConditionLl);
		commonMarginHeight = Const.convertDpToPixel(10, context);
		bottomCommonMarginHeight = Const.convertDpToPixel(70, context);
		
		hiddenVisittLineView2 = findViewById(R.id.hiddenVisittLineView2);
		
		bottomKJLl = (LinearLayout) findViewById(R.id.bottomKJLl);	bottomKJLl.setOnClickListener(this);
		bottomGDLl = (LinearLayout) findViewById(R.id.bottomGDLl);	bottomGDLl.setOnClickListener(this);
		bottomRVLl = (LinearLayout) findViewById(R.id.bottomRVLl);	bottomRVLl.setOnClickListener(this);
		bottomMZLl = (LinearLayout) findViewById(R.id.bottomMZLl);	bottomMZLl.setOnClickListener(this);
		bottomMILl = (LinearLayout) findViewById(R.id.bottomMILl);	bottomMILl.setOnClickListener(this);
		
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
		
		visitWriteImg = (ImageView) findViewById(R.id.visitWriteImg);
		visitWriteImg.setOnClickListener(this);
		
		listTopImg = (ImageView) findViewById(R.id.listTopImg);
		listTopImg.setOnClickListener(this);
		
		categoryHiddenLl = (RelativeLayout) findViewById(R.id.categoryHiddenLl);
		hotdealHiddenLl = (RelativeLayout) findViewById(R.id.hotdealHiddenLl);
		
		categoryCctTxt = (TextView) findViewById(R.id.categoryCctTxt);
		categoryCobTxt = (TextView) findViewById(R.id.categoryCobTxt);
		
		cBtn = (ImageView) findViewById(R.id.cBtn);
		oBtn = (ImageView) findViewById(R.id.oBtn);

		categoryRl = (RelativeLayout) findViewById(R.id.categoryRl);	categoryRl.setOnClickListener(this);
		orderbyRl = (RelativeLayout) findViewById(R.id.orderbyRl);		orderbyRl.setOnClickListener(this);
		
		// 새로 선언
		categoryLayoutList = new ArrayList<LinearLayout>();	categoryTextList = new ArrayList<TextView>();
		orderbyLayoutList = new ArrayList<LinearLayout>();	orderbyTextList = new ArrayList<TextView>();
		
		hiddenVisittLineView = findViewById(R.id.hiddenVisittLineView);
		hiddenVisitConditionLl = (LinearLayout) findViewById(R.id.hiddenVisitConditionLl);
		
		realReviewLlTxt = (TextView) findViewById(R.id.realReviewLlTxt);
		visitReviewLlTxt = (TextView) findViewById(R.id.visitReviewLlTxt);
		
		realReviewLl = (LinearLayout) findViewById(R.id.realReviewLl);	realReviewLl.setOnClickListener(this);
		visitReviewLl = (LinearLayout) findViewById(R.id.visitReviewLl);	visitReviewLl.setOnClickListener(this);
		
		// These exact list instances are handed to the adapters just below.
		rBestList = new ArrayList<RBestData>(); rReviewList = new ArrayList<RReviewData>();	vReviewList = new ArrayList<VReviewData>(); // 실데이터 리스트
		realReviewListView = (ListView) findViewById(R.id.realReviewListView);	realReviewListView.setOnScrollListener(this); realReviewListView.setOnItemClickListener(this);
		visitReviewListView = (ListView) findViewById(R.id.visitReviewListView); visitReviewListView.setOnScrollListener(this); visitReviewListView.setOnItemClickListener(this);
		
		reviewBestAdapter = new ReviewBestAdapter(context, rBestList);	reviewRealAdapter = new ReviewRealAdapter(context, rReviewList);
		reviewVisitAdapter = new ReviewVisitAdapter(context, vReviewList);
		
		// Inflated with a null parent so it can be passed to addHeaderView.
		header = getLayoutInflater().inflate(R.layout.activity_review_header, null, false);
		reviewBestList = (HorizontalListView) header.findViewById(R.id.reviewBestList); reviewBestList.setOnItemClickListener(this);
		
		// The header is added before setAdapter, the order ListView required before API 19. Since
		// it is added without data, clicking it yields a null item.
		realReviewListView.addHeaderView(header);
		
		reviewBestList.setAdapter(reviewBestAdapter);
		realReviewListView.setAdapter(reviewRealAdapter);
		visitReviewListView.setAdapter(reviewVisitAdapter);
		
		gkAllLl = (LinearLayout) findViewById(R.id.gkAllLl);	gkAllLl.setOnClickListener(this);
		gkEyeLl = (LinearLayout) findViewById(R.id.gkEyeLl);	gkEyeLl.setOnClickListener(this);
		gkNoseLl = (LinearLayout) findViewById(R.id.gkNoseLl);	gkNoseLl.setOnClickListener(this);
		gkFaceLl = (LinearLayout) findViewById(R.id.gkFaceLl);	gkFaceLl.setOnClickListener(this);
		gkBreastLl = (LinearLayout) findViewById(R.id.gkBreastLl);	gkBreastLl.setOnClickListener(this);
		gkAntiLl = (LinearLayout) findViewById(R.id.gkAntiLl);	gkAntiLl.setOnClickListener(this);
		gkInhaleLl = (LinearLayout) findViewById(R.id.gkInhaleLl);	gkInhaleLl.setOnClickListener(this);
		gkBTLl = (LinearLayout) findViewById(R.id.gkBTLl);	gkBTLl.setOnClickListener(this);
		gkSkinLl = (LinearLayout) findViewById(R.id.gkSkinLl);	gkSkinLl.setOnClickListener(this);
		gkHairLl = (LinearLayout) findViewById(R.id.gkHairLl);	gkHairLl.setOnClickListener(this);
		gkEtcLl = (LinearLayout) findViewById(R.id.gkEtcLl);	gkEtcLl.setOnClickListener(this);
		
		gkAllLlTxt = (TextView) findViewById(R.id.gkAllLlTxt);	
		gkEyeLlTxt = (TextView) findViewById(R.id.gkEyeLlTxt);
		gkNoseLlTxt = (TextView) findViewById(R.id.gkNoseLlTxt);
		gkFaceLlTxt = (TextView) findViewById(R.id.gkFaceLlTxt);
		gkBreastLlTxt = (TextView) findViewById(R.id.gkBreastLlTxt);
		gkAntiLlTxt = (TextView) findViewById(R.id.gkAntiLlTxt);
		gkInhaleLlTxt = (TextView) findViewById(R.id.gkInhaleLlTxt);
		gkBTLlTxt = (TextView) findViewById(R.id.gkBTLlTxt);
		gkSkinLlTxt = (TextView) findViewById(R.id.gkSkinLlTxt);
		gkHairLlTxt = (TextView) findViewById(R.id.gkHairLlTxt);
		gkEtcLlTxt = (TextView) findViewById(R.id.gkEtcLlTxt);
		
		gdOrderResLl = (LinearLayout) findViewById(R.id.gdOrderResLl);	gdOrderResLl.setOnClickListener(this);
		gdOrderComLl = (LinearLayout) findViewById(R.id.gdOrderComLl);	gdOrderComLl.setOnClickListener(this);
		gdOrderLowLl = (LinearLayout) findViewById(R.id.gdOrderLowLl);  gdOrderLowLl.setOnClickListener(this);
		gdOrderShtLl = (LinearLayout) findViewById(R.id.gdOrderShtLl);  gdOrderShtLl.setOnClickListener(this);
		
		gdOrderResLlTxt = (TextView) findViewById(R.id.gdOrderResLlTxt);
		gdOrderComLlTxt = (TextView) findViewById(R.id.gdOrderComLlTxt);
		gdOrderLowLlTxt = (TextView) findViewById(R.id.gdOrderLowLlTxt);
		gdOrderShtLlTxt = (TextView) findViewById(R.id.gdOrderShtLlTxt);
		
		// 리스트에 데이터 추가.
		categoryLayoutList.add(gkAllLl); categoryLayoutList.add(gkEyeLl); categoryLayoutList.add(gkNoseLl); categoryLayoutList.add(gkFaceLl); categoryLayoutList.add(gkBreastLl);
		categoryLayoutList.add(gkAntiLl); categoryLayoutList.add(gkInhaleLl); categoryLayoutList.add(gkBTLl); categoryLayoutList.add(gkSkinLl); categoryLayoutList.add(gkHairLl); categoryLayoutList.add(gkEtcLl); 
		
		categoryTextList.add(gkAllLlTxt); categoryTextList.add(gkEyeLlTxt); categoryTextList.add(gkNoseLlTxt); categoryTextList.add(gkFaceLlTxt); categoryTextList.add(gkBreastLlTxt); 
		categoryTextList.add(gkAntiLlTxt); categoryTextList.add(gkInhaleLlTxt); categoryTextList.add(gkBTLlTxt); categoryTextList.add(gkSkinLlTxt); categoryTextList.add(gkHairLlTxt);
		categoryTextList.add(gkEtcLlTxt); 
		
		// Order buttons follow the same pairing rule as the category lists.
		orderbyLayoutList.add(gdOrderResLl); orderbyLayoutList.add(gdOrderComLl); orderbyLayoutList.add(gdOrderLowLl); orderbyLayoutList.add(gdOrderShtLl);
		
		orderbyTextList.add(gdOrderResLlTxt); orderbyTextList.add(gdOrderComLlTxt); orderbyTextList.add(gdOrderLowLlTxt); orderbyTextList.add(gdOrderShtLlTxt);
	}
	
	// 실사용 리뷰 리스트 호출 
	private void setRealReviewData() {
		// Notifying right after clear keeps the adapter from drawing rows that are no longer in
		// the list while the request runs.
		if (rReviewList.size() > 0) { rReviewList.clear(); reviewRealAdapter.notifyDataSetChanged(); }
		totalCnt = 0;
		Const.RORV = "R";
		
		// A new map each time, so a task already holding the previous map is not affected by this
		// request's fields.
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.beautyreview.example/sys/contents/app/reviewList.do";
		
		new RealReviewListProcessAsyncTask().execute();
	}
	
	// 인기 리뷰
	private void setBestReviewData() {
		if (rBestList.size() > 0) { rBestList.clear(); reviewBestAdapter.notifyDataSetChanged(); }
		
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.beautyreview.example/sys/contents/app/reviewBestList.do";
		
		new BestReviewListProcessAsyncTask().execute();
	}
	
	/**
	 * Fresh first-page load of visit reviews; the same visit task is reused for paging, and
	 * clearing here is what keeps a fresh load from appending to old rows.
	 */
	private void setVisitReviewData() {
		if (vReviewList.size() > 0) { vReviewList.clear(); reviewVisitAdapter.notifyDataSetChanged(); }
		totalCnt = 0;
		Const.RORV = "V";
		
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.beautyreview.example/sys/contents/app/visitReviewList.do";
		
		new VisitReviewListProcessAsyncTask().execute();
	}
	
	// 인기 리뷰 / 리뷰 리스트 아이템 클릭
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every list shares this listener, so the handler ignores taps while either dropdown panel
		// is open, then checks the adapter's class name to tell the horizontal best strip apart
		// from the vertical lists.
		if(categoryHiddenLl.getVisibility() != View.VISIBLE && hotdealHiddenLl.getVisibility() != View.VISIBLE) { // category hidden checked
			if(parent.getAdapter().getClass().toString().indexOf("ReviewBestAdapter") > -1) {
				RBestData rb = (RBestData) parent.getItemAtPosition(position);
				
				if(rb.getDETAIL_INFO() != null) {
					// Opens the review's detail page in DetailWebViewActivity, passing its
					// DETAIL_INFO as "detailUrl".
					Intent sIntent = new Intent(context, DetailWebViewActivity.class);
					sIntent.putExtra("detailUrl", rb.getDETAIL_INFO());
					startActivity(sIntent);
					Const.WLocation = "L";
					
					if(Const.WLocation.equals("B")) { overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold); } 
					else { overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold); }
				}
			} else {
				// The vertical list being tapped is identified by the active tab, which decides
				// whether the item is cast to RReviewData or VReviewData.
				if(Const.RORV.equals("R")) {
					RReviewData rr = (RReviewData) parent.getItemAtPosition(position);
					
					// A tap on the header row of the real list returns null from
					// getItemAtPosition, and this check skips it.
					if(rr != null) {
						Intent sIntent = new Intent(context, DetailWebViewActivity.class);
						sIntent.putExtra("detailUrl", rr.getDETAIL_INFO());
						Log.i(TAG, "OnItem Check : " + rr.getDETAIL_INFO());
						startActivity(sIntent);
						Const.WLocation = "L";
						
						if(Const.WLocation.equals("B")) { overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold); } 
						else { overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold); }
					}
				} else {
					VReviewData vr = (VReviewData) parent.getItemAtPosition(position);
					
					if(vr != null) {
						Intent sIntent = new Intent(context, DetailWebViewActivity.class);
						sIntent.putExtra("detailUrl", vr.getDETAIL_INFO());
						// The extra "visitDetail" set to "Y" is what separates a visit-review
						// detail from a real-review detail for the opened activity.
						sIntent.putExtra("visitDetail", "Y");
						Log.i(TAG, "OnItem Check : " + vr.getDETAIL_INFO());
						startActivity(sIntent);
						Const.WLocation = "L";
						
						if(Const.WLocation.equals("B")) { overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold); } 
						else { overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold); }
					}
				}
			}
		}
	}
	
	// 리스트 스크롤 상태 변경시
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the last row visible, requests the next page of the active tab
		// while fewer rows are loaded than totalCnt. For example, with 20 rows loaded and totalCnt
		// 45, the RN of row 20 is sent as "page" and the reply is appended.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItemVisibleFlag) {
			if(Const.RORV.equals("R")) {
				if(rReviewList.size() < totalCnt) { // 전체 개수보다 적을 때만 리스트 더 조회
					lastItemCode = rReviewList.get(rReviewList.size()-1).getRN();
												
					// The map and URL are replaced even when a page request is already running; a
					// task only reads them when it is constructed, so nothing uses them unless a
					// task starts.
					mStrMap = new HashMap<String, String>();
					mUrl = "https://www.beautyreview.example/sys/contents/app/reviewList.do";
					mStrMap.put("page", lastItemCode);
					if(!doWorkProcess) {
						doWorkProcess = true;
						// Unlike setRealReviewData, this path does not clear rReviewList, so the
						// next page is appended to the rows already shown.
						new RealReviewMoreListProcessAsyncTask().execute();
					}
				}
			} else {
				if(vReviewList.size() < totalCnt) { // 전체 개수보다 적을 때만 리스트 더 조회
					lastItemCode = vReviewList.get(vReviewList.size()-1).getRN();
					
					mStrMap = new HashMap<String, String>();
					mUrl = "https://www.beautyreview.example/sys/contents/app/visitReviewList.do";
					mStrMap.put("page", lastItemCode);
					if(!doWorkProcess) {
						doWorkProcess = true;
						// The visit task used for the first load also serves paging; it appends,
						// and only setVisitReviewData clears the list.
						new VisitReviewListProcessAsyncTask().execute();
					}
				}
			}
		} else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// The scroll-to-top button appears once the first visible position is 4 or more and
			// hides only at 0; positions 1 to 3 leave it as it was.
			if(firstItemPosition != 0 && firstItemPosition > 3) {
				listTopImg.setVisibility(View.VISIBLE);
			} else if(firstItemPosition == 0){
				listTopImg.setVisibility(View.GONE);
			}
		}
	}
	
	// 리스트 스크롤 시
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the visible window reaches the end; for example first 18, visible 3 and total
		// 21 give 21 >= 21. An empty list gives false through the first test.
		lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
		firstItemPosition = firstVisibleItem;
	}
	
	/**
	 * Fills one best-review row from a JSON object; a null or missing key becomes "" because
	 * org.json's isNull is true for both, and number values come back as their string form.
	 */
	private void setBest(JSONObject jo) {
		RBestData rb = new RBestData();
		
		try {
			rb.setVENDOR_NM(jo.isNull("VENDOR_NM") == true ? "" : jo.getString("VENDOR_NM"));
			rb.setGRADE(jo.isNull("GRADE") ==true ? "" : jo.getString("GRADE"));
			rb.setCONTENTS(jo.isNull("CONTENTS") == true ? "" : jo.getString("CONTENTS"));
			rb.setSALE_NM(jo.isNull("SALE_NM") == true ? "" : jo.getString("SALE_NM"));
			rb.setLINK_CNT(jo.isNull("LINK_CNT") == true ? "" : jo.getString("LINK_CNT"));
			rb.setATTACH_INFO(jo.isNull("ATTACH_INFO") == true ? "" : jo.getString("ATTACH_INFO"));
			rb.setTOPIC(jo.isNull("TOPIC") == true ? "" : jo.getString("TOPIC"));
			rb.setSALE(jo.isNull("SALE") == true ? "" : jo.getString("SALE"));
			rb.setATTACH(jo.isNull("ATTACH") == true ? "" : jo.getString("ATTACH"));
			rb.setCOMMENT_CNT(jo.isNull("COMMENT_CNT") == true ? "" : jo.getString("COMMENT_CNT"));
			rb.setORGANIZE_NM(jo.isNull("ORGANIZE_NM") == true ? "" : jo.getString("ORGANIZE_NM"));
			rb.setDETAIL_INFO(jo.isNull("DETAIL_INFO") == true ? "" : jo.getString("DETAIL_INFO"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the row is appended even if a field threw, holding whatever was
			// set before the exception.
			rBestList.add(rb);
		}
	}
	
	/**
	 * Like setBest, plus the attachInfo array. If that key is missing or not an array,
	 * getJSONArray throws, setAttachInfo is never called and the row is still appended by finally.
	 */
	private void setReal(JSONObject jo) {
		RReviewData rr = new RReviewData();
		ArrayList<String> aAttachList = new ArrayList<String>();
		
		try {
			rr.setDATE_C(jo.isNull("DATE_C") == true ? "" : jo.getString("DATE_C"));
			rr.setDETAIL_INFO(jo.isNull("DETAIL_INFO") == true ? "" : jo.getString("DETAIL_INFO"));
			rr.setVENDOR_NM(jo.isNull("VENDOR_NM") == true ? "" : jo.getString("VENDOR_NM"));
			rr.setGRADE(jo.isNull("GRADE") ==true ? "" : jo.getString("GRADE"));
			rr.setSALE_NM(jo.isNull("SALE_NM") == true ? "" : jo.getString("SALE_NM"));
			rr.setLINK_CNT(jo.isNull("LINK_CNT") == true ? "" : jo.getString("LINK_CNT"));
			rr.setTOPIC(jo.isNull("TOPIC") == true ? "" : jo.getString("TOPIC"));
			rr.setCNT_VIEW(jo.isNull("CNT_VIEW") == true ? "" : jo.getString("CNT_VIEW"));
			rr.setSALE(jo.isNull("SALE") == true ? "" : jo.getString("SALE"));
			rr.setCOMMENT_CNT(jo.isNull("COMMENT_CNT") == true ? "" : jo.getString("COMMENT_CNT"));
			rr.setORGANIZE_NM(jo.isNull("ORGANIZE_NM") == true ? "" : jo.getString("ORGANIZE_NM"));
			rr.setCONTENTS(jo.isNull("CONTENTS") == true ? "" : jo.getString("CONTENTS"));
			rr.setRN(jo.isNull("RN") == true ? "" : jo.getString("RN"));
			
			// attach info data
			JSONArray aArrList = jo.getJSONArray("attachInfo");
			for(int i = 0; i < aArrList.length(); i++)
				aAttachList.add(aArrList.getJSONObject(i).isNull("ATTACH_INFO") == true ? "" : aArrList.getJSONObject(i).getString("ATTACH_INFO"));
			rr.setAttachInfo(aAttachList);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			rReviewList.add(rr);
		}
		
	}
	
	/**
	 * Fills one visit-review row with the same null-to-"" rule and, through finally, appends it
	 * even when a field fails.
	 */
	private void setVisit(JSONObject jo) {
		VReviewData vr = new VReviewData();
		
		try {
			vr.setDATE_C(jo.isNull("DATE_C") == true ? "" : jo.getString("DATE_C"));
			vr.setDETAIL_INFO(jo.isNull("DETAIL_INFO") == true ? "" : jo.getString("DETAIL_INFO"));
			vr.setMEMBER(jo.isNull("MEMBER") == true ? "" : jo.getString("MEMBER"));
			vr.setOPT_INT_1(jo.isNull("OPT_INT_1") == true ? "" : jo.getString("OPT_INT_1"));
			vr.setCONTENTS(jo.isNull("CONTENTS") == true ? "" : jo.getString("CONTENTS"));
			vr.setLINK_CNT(jo.isNull("LINK_CNT") ==true ? "" : jo.getString("LINK_CNT"));
			vr.setTOPIC(jo.isNull("TOPIC") == true ? "" : jo.getString("TOPIC"));
			vr.setMEMO(jo.isNull("MEMO") == true ? "" : jo.getString("MEMO"));
			vr.setUSER_NM(jo.isNull("USER_NM") == true ? "" : jo.getString("USER_NM"));
			vr.setCOMMENT_CNT(jo.isNull("COMMENT_CNT") ==true ? "" : jo.getString("COMMENT_CNT"));
			vr.setOPT_STR_1(jo.isNull("OPT_STR_1") == true ? "" : jo.getString("OPT_STR_1"));
			vr.setRN(jo.isNull("RN") == true ? "" : jo.getString("RN"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			vReviewList.add(vr);
		}
	}
	
	// 클릭 처리
	@Override
	public void onClick(View v) {
		// Switches to the real tab only when it is not already active. It restores listTopImg's
		// 10dp margins, closes any open panel with a slide, restyles the tabs, shows the real
		// list, resets the filters and starts a fresh load.
		if(v.getId() == R.id.realReviewLl) {
			if(!Const.RORV.equals("R")) {
				viewLayout.setVisibility(View.GONE);
				visitWriteImg.setVisibility(View.GONE);
				
				// New layout params replace the old ones outright, so the 70dp bottom margin from
				// the visit tab does not carry over.
				RelativeLayout.LayoutParams lpl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lpl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpl2.rightMargin = (int) commonMarginHeight;
				lpl2.bottomMargin = (int) commonMarginHeight;
				listTopImg.setLayoutParams(lpl2); // listTopImg item standard setting..
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				
				if(categoryHiddenLl.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
					categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
				} else if (hotdealHiddenLl.getVisibility() == View.VISIBLE) {
					Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
					hotdealHiddenLl.setAnimation(animation);	hotdealHiddenLl.setVisibility(View.GONE); viewColorCheck();
				}

				hiddenVisitConditionLl.setVisibility(View.VISIBLE);
				realReviewLlTxt.setTextColor(Color.parseColor("#e53873")); realReviewLlTxt.setTypeface(null, Typeface.BOLD);
				visitReviewLlTxt.setTextColor(Color.parseColor("#444444")); visitReviewLlTxt.setTypeface(null, Typeface.NORMAL);
				realReviewListView.setVisibility(View.VISIBLE);	visitReviewListView.setVisibility(View.GONE);
				visitLineConditionLl.setVisibility(View.VISIBLE);
				
				allReset();
				setRealReviewData();
			}
		} else if(v.getId() == R.id.visitReviewLl) {
			// Switches to the visit tab: shows visitWriteImg, lifts listTopImg to a 70dp bottom
			// margin, hides the filter area and both panels without animation, resets filters and
			// loads the first visit page.
			if(!Const.RORV.equals("V")) {
				viewLayout.setVisibility(View.GONE);
				visitWriteImg.setVisibility(View.VISIBLE);
				
				RelativeLayout.LayoutParams lpl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lpl2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lpl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lpl2.rightMargin = (int) commonMarginHeight;
				lpl2.bottomMargin = (int) bottomCommonMarginHeight;
				listTopImg.setLayoutParams(lpl2); // listTopImg item standard setting..
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				// 방문 후기 선택시 사라지는 레이아웃
				hiddenVisitConditionLl.setVisibility(View.GONE);
				realReviewLlTxt.setTextColor(Color.parseColor("#444444")); realReviewLlTxt.setTypeface(null, Typeface.NORMAL);
				visitReviewLlTxt.setTextColor(Color.parseColor("#e53873")); visitReviewLlTxt.setTypeface(null, Typeface.BOLD);
				realReviewListView.setVisibility(View.GONE); visitReviewListView.setVisibility(View.VISIBLE);
				
				categoryHiddenLl.setVisibility(View.GONE);	hotdealHiddenLl.setVisibility(View.GONE);
				
				hiddenVisittLineView.setBackgroundResource(R.drawable.line_gray); hiddenVisittLineView2.setBackgroundResource(R.drawable.line_gray);
				visitLineConditionLl.setVisibility(View.GONE);
				
				allReset();
				setVisitReviewData();
			}
		} else if (v.getId() == R.id.categoryRl) {
			// Toggles the category panel. Opening it hides the order panel, turns only cBtn's
			// arrow up and highlights the category header; closing restores both arrows and
			// headers to idle.
			if(categoryHiddenLl.getVisibility() == View.VISIBLE) { 
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
				categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				hiddenVisittLineView.setBackgroundResource(R.drawable.line_gray); hiddenVisittLineView2.setBackgroundResource(R.drawable.line_gray);
			} else {  // Show 
				cBtn.setBackgroundResource(R.drawable.common_arrow_u);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				
				hotdealHiddenLl.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_from_top);
				categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.VISIBLE); 
				
				categoryRl.setBackgroundColor(Color.WHITE);	orderbyRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				hiddenVisittLineView.setBackgroundColor(Color.WHITE); hiddenVisittLineView2.setBackgroundResource(R.drawable.line_gray);
			}
		} else if(v.getId() == R.id.orderbyRl) {
			// oBtn's arrow is set up before the branch, so when the order panel was already open
			// the closing branch sets it back down.
			oBtn.setBackgroundResource(R.drawable.common_arrow_u);
			if(hotdealHiddenLl.getVisibility() == View.VISIBLE) { 
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
				hotdealHiddenLl.setAnimation(animation); hotdealHiddenLl.setVisibility(View.GONE); viewColorCheck();
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				hiddenVisittLineView.setBackgroundResource(R.drawable.line_gray); hiddenVisittLineView2.setBackgroundResource(R.drawable.line_gray);
			} else {
				categoryHiddenLl.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_from_top);
				hotdealHiddenLl.setAnimation(animation); hotdealHiddenLl.setVisibility(View.VISIBLE); 
				
				categoryRl.setBackgroundColor(Color.parseColor("#f3f3f3")); orderbyRl.setBackgroundColor(Color.WHITE);
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow_u);
				hiddenVisittLineView2.setBackgroundColor(Color.WHITE); hiddenVisittLineView.setBackgroundResource(R.drawable.line_gray);
			} 
		} else if(v.getId() == R.id.gkAllLl) {
			categoryCctTxt.setText(getResources().getString(R.string.all_str));
			category = "all";
			touchActionCategory(gkAllLl, gkAllLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkEyeLl) {
			categoryCctTxt.setText(getResources().getString(R.string.eye_str));
			category = "3";
			touchActionCategory(gkEyeLl, gkEyeLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkNoseLl) {
			categoryCctTxt.setText(getResources().getString(R.string.nose_str));
			category = "4";
			touchActionCategory(gkNoseLl, gkNoseLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkFaceLl) {
			categoryCctTxt.setText(getResources().getString(R.string.face_str));
			category = "5";
			touchActionCategory(gkFaceLl, gkFaceLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkBreastLl) {
			categoryCctTxt.setText(getResources().getString(R.string.breast_str));
			category = "6";
			touchActionCategory(gkBreastLl, gkBreastLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkAntiLl) {
			categoryCctTxt.setText(getResources().getString(R.string.antiaging_str));
			category = "8";
			touchActionCategory(gkAntiLl, gkAntiLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkInhaleLl) {
			categoryCctTxt.setText(getResources().getString(R.string.inhale_str));
			category = "9";
			touchActionCategory(gkInhaleLl, gkInhaleLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkBTLl) {
			categoryCctTxt.setText(getResources().getString(R.string.beauty_str));
			category = "10";
			touchActionCategory(gkBTLl, gkBTLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkSkinLl) {
			categoryCctTxt.setText(getResources().getString(R.string.skin_str));
			category = "7";
			touchActionCategory(gkSkinLl, gkSkinLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkHairLl) {
			categoryCctTxt.setText(getResources().getString(R.string.hair_str));
			category = "11";
			touchActionCategory(gkHairLl, gkHairLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gkEtcLl) {
			categoryCctTxt.setText(getResources().getString(R.string.etc_str));
			category = "12";
			touchActionCategory(gkEtcLl, gkEtcLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(animation); categoryHiddenLl.setVisibility(View.GONE); viewColorCheck();
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();	
		} else if(v.getId() == R.id.gdOrderResLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_recent_str));
			whereKey = "date_c";
			touchActionOrderby(gdOrderResLl, gdOrderResLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(animation); hotdealHiddenLl.setVisibility(View.GONE); viewColorCheck();
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gdOrderComLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_review_comment_str));
			whereKey = "review";
			touchActionOrderby(gdOrderComLl, gdOrderComLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(animation); hotdealHiddenLl.setVisibility(View.GONE); viewColorCheck();
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gdOrderLowLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_satisfy_str));
			whereKey = "grade";
			touchActionOrderby(gdOrderLowLl, gdOrderLowLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(animation); hotdealHiddenLl.setVisibility(View.GONE); viewColorCheck();
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.gdOrderShtLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_like_str));
			whereKey = "link";
			touchActionOrderby(gdOrderShtLl, gdOrderShtLlTxt);
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(animation); hotdealHiddenLl.setVisibility(View.GONE); viewColorCheck();
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			setRealReviewData();
		} else if(v.getId() == R.id.listTopImg) {
			if(Const.RORV.equals("R"))
				realReviewListView.smoothScrollToPosition(0);
			else
				visitReviewListView.smoothScrollToPosition(0);
		} else if(v.getId() == R.id.visitWriteImg) {
			// Opens the visit-review form with the stored user id passed through Uri.encode, so
			// characters such as '&' or spaces cannot break the query string; "vWrite" is set to
			// "Y" for the opened activity.
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			
			Intent vrIntent = new Intent(context, DetailWebViewActivity.class);
			vrIntent.putExtra("detailUrl", "/sys/contents/app/visitReviewFrm.do?user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive");
			vrIntent.putExtra("vWrite", "Y");
			startActivity(vrIntent);
			Const.WLocation = "B";
			
			if(Const.WLocation.equals("B")) { overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold); } 
			else { overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold); }
		} else if(v.getId() == R.id.bottomKJLl) {
			// The five bottom buttons first restyle the bar so only the tapped icon is on; the
			// buttons that navigate then start their screen and call finish, removing this
			// activity from the back stack.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_on); bottomKJLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off); bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off); bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off); bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off); bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			finish();
		} else if(v.getId() == R.id.bottomGDLl) {
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off); bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_on); bottomGDLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off); bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off); bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off); bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			Intent intent = new Intent(context, GoodsListActivity.class);
			startActivity(intent);
			finish();
		} else if(v.getId() == R.id.bottomRVLl) {
			// The review button restyles the bar only, with no navigation.
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off); bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off); bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_on); bottomRVLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off); bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off); bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
		} else if(v.getId() == R.id.bottomMZLl) {
			bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off); bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off); bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off); bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
			bottomMZLlImg.setBackgroundResource(R.drawable.icon4_on); bottomMZLlTxt.setTextColor(Color.parseColor("#f74f71"));
			bottomMILlImg.setBackgroundResource(R.drawable.icon5_off); bottomMILlTxt.setTextColor(Color.parseColor("#383c40"));
			Intent intent = new Intent(context, MagazineActivity.class);
			startActivity(intent);
			finish();
		} else if(v.getId() == R.id.bottomMILl) {
			PreferenceUtil pu = PreferenceUtil.getInstance(context); 
			// The my-information screen opens only when a user id is stored; otherwise
			// Const.showCommonDialog is shown and the bar is left unchanged.
			if(pu.getUserId() != null) {
				bottomKJLlImg.setBackgroundResource(R.drawable.icon1_off); bottomKJLlTxt.setTextColor(Color.parseColor("#383c40"));
				bottomGDLlImg.setBackgroundResource(R.drawable.icon2_off); bottomGDLlTxt.setTextColor(Color.parseColor("#383c40"));
				bottomRVLlImg.setBackgroundResource(R.drawable.icon3_off); bottomRVLlTxt.setTextColor(Color.parseColor("#383c40"));
				bottomMZLlImg.setBackgroundResource(R.drawable.icon4_off); bottomMZLlTxt.setTextColor(Color.parseColor("#383c40"));
				bottomMILlImg.setBackgroundResource(R.drawable.icon5_on); bottomMILlTxt.setTextColor(Color.parseColor("#f74f71"));
				Intent myInformationIntent = new Intent(context, MyInfomationActivity.class);
				startActivity(myInformationIntent);
				finish();
			} else {
				Const.showCommonDialog(context);
			}
		} 
	}
	
	/**
	 * Returns both filter headers to the grey background and both separator lines to line_gray;
	 * called whenever a panel closes.
	 */
	private void viewColorCheck() {
		categoryRl.setBackgroundColor(Color.parseColor("#f3f3f3")); orderbyRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
		hiddenVisittLineView.setBackgroundResource(R.drawable.line_gray); hiddenVisittLineView2.setBackgroundResource(R.drawable.line_gray);
	}
	
	/**
	 * Resets every category button to the unselected look, then highlights only the given layout
	 * and label.
	 */
	private void touchActionCategory(LinearLayout l, TextView v) {
		for(int i = 0; i < categoryLayoutList.size(); i++) { 
			categoryLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d); categoryTextList.get(i).setTextColor(Color.parseColor("#666666")); categoryTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873")); v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Same single-selection highlight for the four order buttons.
	 */
	private void touchActionOrderby(LinearLayout l, TextView v) {
		for(int i = 0; i < orderbyLayoutList.size(); i++) { 
			orderbyLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d); orderbyTextList.get(i).setTextColor(Color.parseColor("#666666")); orderbyTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873")); v.setTypeface(null, Typeface.BOLD);
	}
	
	// reset category and order filters
	private void allReset() {
		for(int i = 0; i < categoryLayoutList.size(); i++) { 
			categoryLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d); categoryTextList.get(i).setTextColor(Color.parseColor("#666666")); categoryTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		for(int i = 0; i < orderbyLayoutList.size(); i++) { 
			orderbyLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d); orderbyTextList.get(i).setTextColor(Color.parseColor("#666666")); orderbyTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		category = null;	whereKey = null;
		categoryCctTxt.setText(getResources().getString(R.string.goods_list_category_str));	categoryCobTxt.setText(getResources().getString(R.string.goods_list_orderby_str));
		viewColorCheck(); cBtn.setBackgroundResource(R.drawable.common_arrow); oBtn.setBackgroundResource(R.drawable.common_arrow);
		
		gkAllLl.setBackgroundResource(R.drawable.btn_direct_input_c); gkAllLlTxt.setTextColor(Color.parseColor("#e53873")); gkAllLlTxt.setTypeface(null, Typeface.BOLD);
		gdOrderResLl.setBackgroundResource(R.drawable.btn_direct_input_c); gdOrderResLlTxt.setTextColor(Color.parseColor("#e53873")); gdOrderResLlTxt.setTypeface(null, Typeface.BOLD);
	}
	
	
	// 뒤로 가기 버튼 클릭..
	@Override
	public void onBackPressed() {
		// Exits only on a second back press within 2000 ms. For example, a press at time t shows
		// the toast, another at t+1500 gives 1500 and finishes, while one at t+2500 shows the
		// toast again and restarts the window. The 0 lower bound rejects a clock that moved
		// backwards.
		long tempTime        = System.currentTimeMillis();
		long intervalTime    = tempTime - mBackPressedTime;
		 
		if ( 0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime ) {
			finish();
		} else {
			mBackPressedTime = tempTime;
			mToast.showToast(R.string.exit_again_str);
		}
	}
	
	/**
	 * Loads the best-review strip. Unlike the other tasks it does not set currentTask, so its
	 * reply is never discarded, and it appends to rBestList, which setBestReviewData cleared
	 * beforehand.
	 */
	private class BestReviewListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Field initializers run in the constructor on the calling thread, capturing the map and
		 * URL of this request before any later call replaces the activity's fields.
		 */
		private final HashMap<String, String> mStrMap = ReviewActivity.this.mStrMap;
		private final String mUrl = ReviewActivity.this.mUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			viewLayout.setVisibility(View.VISIBLE);
			applyRotation(0, 90, 180, 0);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			
			try {
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				// Each map entry becomes one text part of the multipart body; an empty map sends a
				// form with no fields.
				if (mStrMap != null && mStrMap.size() > 0) {
					Set<String> keySet = mStrMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					
					while (iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key, mStrMap.get(key));
					}
				}	
				Log.i(TAG, "Url : " + mUrl);
				// The client comes from SessionControl, and both 10-second timeouts are written
				// into that client's own parameter object.
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				// Send request
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();
				
				//Bring result
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				
				// readLine drops the line terminators, so a newline is appended after each line
				// and a non-empty result ends with "\n".
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			}catch(IOException e) {
				e.printStackTrace();
				ctCheck = true;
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
			
			// After a network failure the empty result also reaches the branch below, so two error
			// toasts are shown.
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			
			if (TextUtils.isEmpty(result)) {			
				Log.i(TAG, "Result is null");
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					// The list is parsed only when res_cd equals "0000"; any other code shows the
					// server's res_msg instead. A missing res_cd throws and lands in the catch.
					if(json.getString("res_cd").equals("0000")) {
						JSONArray rArrList = json.getJSONArray("bestList");
						for(int i = 0; i < rArrList.length(); i++) {
							setBest(rArrList.getJSONObject(i));
						}
					} else {
						Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					viewLayout.setVisibility(View.GONE);
				} finally {
					// finally runs after a parse failure too, so the adapter is refreshed and the
					// overlay hidden either way.
					reviewBestAdapter.notifyDataSetChanged();
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * First-page load of real reviews. It becomes currentTask in onPreExecute, so a newer real,
	 * more-list or visit task started before its reply arrives causes this reply to be dropped.
	 */
	private class RealReviewListProcessAsyncTask extends AsyncTask<Void, Void, String> {	
		private final HashMap<String, String> mStrMap = ReviewActivity.this.mStrMap;
		private final String mUrl = ReviewActivity.this.mUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			currentTask = this;
			viewLayout.setVisibility(View.VISIBLE);
			applyRotation(0, 90, 180, 0);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			
			try {
				// These puts run on the background thread but go into the map this task captured,
				// which the activity has already replaced by the time another request is set up.
				if(category != null)
					mStrMap.put("category", category);
				
				if(whereKey != null)
					mStrMap.put("whereKey", whereKey);
				
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				if (mStrMap != null && mStrMap.size() > 0) {
					Set<String> keySet = mStrMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					
					while (iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key, mStrMap.get(key));
					}
				}	
				Log.i(TAG, "Url : " + mUrl);
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				// Send request
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();
				
				//Bring result
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			}catch(IOException e) {
				e.printStackTrace();
				ctCheck = true;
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
			
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			// A reply from a task that is no longer the newest is dropped, and doWorkProcess is
			// cleared here so paging cannot stay blocked; the overlay is left to the newer task.
			if(currentTask != this) { doWorkProcess = false; return; }
			
			if (TextUtils.isEmpty(result)) {			
				Log.i(TAG, "Result is null");
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					if(json.getString("res_cd").equals("0000")) {
						JSONArray rArrList = json.getJSONArray("reviewList");
						for(int i = 0; i < rArrList.length(); i++) {
							setReal(rArrList.getJSONObject(i));
						}
						
						// totalCnt from this reply bounds later paging; it stays 0 when res_cd is
						// not "0000".
						totalCnt = Integer.parseInt(json.getString("totalCnt"));
					} else {
						Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
					
					// The best strip is reloaded after every reply that parsed as JSON, whatever
					// its res_cd; a JSON failure jumps to the catch and skips it.
					setBestReviewData();
				} catch (JSONException e) {
					e.printStackTrace();
					viewLayout.setVisibility(View.GONE);
				} finally {
					reviewRealAdapter.notifyDataSetChanged();
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Loads the next page of real reviews: same request as the first-page task but with "page" in
	 * the map, and rows are appended because nothing clears rReviewList here.
	 */
	private class RealReviewMoreListProcessAsyncTask extends AsyncTask<Void, Void, String> {	
		private final HashMap<String, String> mStrMap = ReviewActivity.this.mStrMap;
		private final String mUrl = ReviewActivity.this.mUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			currentTask = this;
			viewLayout.setVisibility(View.VISIBLE);
			applyRotation(0, 90, 180, 0);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			
			try {
				// The active filters are sent with every page so later pages keep the same
				// category and order as the first.
				if(category != null)
					mStrMap.put("category", category);
				
				if(whereKey != null)
					mStrMap.put("whereKey", whereKey);
				
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				if (mStrMap != null && mStrMap.size() > 0) {
					Set<String> keySet = mStrMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					
					while (iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key, mStrMap.get(key));
					}
				}	
				Log.i(TAG, "Url : " + mUrl);
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				// Send request
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();
				
				//Bring result
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			}catch(IOException e) {
				e.printStackTrace();
				ctCheck = true;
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
			
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			// Stale replies are dropped; clearing doWorkProcess here, in the empty branch and in
			// finally means every exit path lets the next page request start.
			if(currentTask != this) { doWorkProcess = false; return; }
			
			if (TextUtils.isEmpty(result)) {			
				Log.i(TAG, "Result is null");
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					if(json.getString("res_cd").equals("0000")) {
						JSONArray rArrList = json.getJSONArray("reviewList");
						for(int i = 0; i < rArrList.length(); i++) {
							setReal(rArrList.getJSONObject(i));
						}
						
						// Refreshing totalCnt from each page lets paging stop when the server's
						// count is reached, even if it changed since the first page.
						totalCnt = Integer.parseInt(json.getString("totalCnt"));
					} else {
						Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				} finally {
					reviewRealAdapter.notifyDataSetChanged();
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	
	/**
	 * Loads visit reviews for both the first page and paging; unlike the real-review tasks it does
	 * not add category or whereKey, so only the fields put in the map by the caller are sent.
	 */
	private class VisitReviewListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		private final HashMap<String, String> mStrMap = ReviewActivity.this.mStrMap;
		private final String mUrl = ReviewActivity.this.mUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			currentTask = this;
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
					Set<String> keySet = mStrMap.keySet();
					Iterator<String> iterator = keySet.iterator();
					
					while (iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key, mStrMap.get(key));
					}
				}	
				Log.i(TAG, "Url : " + mUrl);
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				// Send request
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();
				
				//Bring result
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder stringBuilder = new StringBuilder();
				String line = null;
				
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			}catch(IOException e) {
				e.printStackTrace();
				ctCheck = true;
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
			
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			// A reply that is no longer the newest is discarded, so a late visit page cannot
			// append to the list after the user has switched tabs and started another load.
			if(currentTask != this) { doWorkProcess = false; return; }
			
			if (TextUtils.isEmpty(result)) {			
				Log.i(TAG, "Result is null");
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					if(json.getString("res_cd").equals("0000")) {
						JSONArray rArrList = json.getJSONArray("reviewList");
						for(int i = 0; i < rArrList.length(); i++) {
							setVisit(rArrList.getJSONObject(i));
						}
						
						// Sets the bound that onScrollStateChanged compares vReviewList against
						// before requesting more.
						totalCnt = Integer.parseInt(json.getString("totalCnt"));
					} else {
						Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					viewLayout.setVisibility(View.GONE);
				} finally {
					reviewVisitAdapter.notifyDataSetChanged();
					// Cleared here because this task also serves paging; on a fresh load it was
					// already false, so clearing it does no harm.
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
