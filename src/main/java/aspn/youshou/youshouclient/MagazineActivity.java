/*
 * Shows a paged grid of magazine entries fetched from a server, with four category tabs, a bottom
 * navigation bar and a spinning loading overlay. Each category setter clears the shared list,
 * records the active category in Const.FYEP, fills mStrMap and mUrl, then starts
 * MagazineListProcessAsyncTask. That task snapshots those two fields, posts them as multipart text
 * fields and parses the JSON reply into MZData items appended to mzList. Scrolling to the end of
 * the grid while idle requests the next page, keyed by the RN value of the last loaded item, until
 * the list reaches the server's totalCnt. The currentTask field keeps superseded responses from
 * landing, and doWorkProcess stops a second scroll-triggered page request while one is running.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.MagazineActivityAdapter;
import aspn.youshou.youshouclient.data.MZData;
import aspn.youshou.youshouclient.property.Const;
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
 * Registered as click listener for the tabs, the navigation entries and the scroll-to-top image,
 * and as item-click and scroll listener for the grid, so all user input arrives through onClick,
 * onItemClick, onScroll and onScrollStateChanged.
 */
public class MagazineActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
	
	private final String TAG = "MagazineActivity";
	
	/**
	 * Set to this activity in onCreate; used by the adapter, intents, toasts and the inner task.
	 */
	private Context context;
	
	/**
	 * Four loading images of which DisplayNextView keeps one visible at a time, advancing on each
	 * animation repeat.
	 */
	private ImageView changeLodingImg1;
	private ImageView changeLodingImg2;
	private ImageView changeLodingImg3;
	private ImageView changeLodingImg4;
	/**
	 * Loading overlay: shown in onPreExecute and hidden once a response has been handled.
	 */
	private LinearLayout viewLayout;
	private LinearLayout containerLl;
	/**
	 * Rotation pivot for applyRotation; both are set in init to 30dp converted to pixels by
	 * Const.convertDpToPixel.
	 */
	private float centerX;
	private float centerY;
	
	/**
	 * Scroll-to-top button, toggled by onScrollStateChanged from firstItemPosition.
	 */
	private ImageView listTopImg;
		
	/**
	 * Bottom navigation entries; onClick restyles their icons and labels and, for all but the
	 * magazine entry, leaves for another activity.
	 */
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
	
	private GridView mzGridView;
	
	private LinearLayout fullLl;
	private LinearLayout youshouLl;
	private LinearLayout eatLl;
	private LinearLayout playLl;
	
	private TextView fullLlTxt; 
    private TextView youshouLlTxt;
    private TextView eatLlTxt; 
    private TextView playLlTxt;
    
    /**
     * Backing list shared by reference with magazineActivityAdapter, so every clear or add must be
     * followed by notifyDataSetChanged for the grid to reflect it.
     */
    private ArrayList<MZData> mzList; 
    private MagazineActivityAdapter magazineActivityAdapter;
    
    /**
     * Form fields and target of the next request; a task copies both references when it is
     * constructed, so reassigning them afterwards does not change a request already started.
     */
    private HashMap<String, String> mStrMap;
	/**
	 * Response stream of the latest request, opened in doInBackground and closed in its finally
	 * block.
	 */
	private InputStream mInputStream = null;
		
	private String mUrl;
    
	/**
	 * Set by onScroll when the last adapter item is on screen; onScrollStateChanged reads it to
	 * decide whether to load the next page.
	 */
	private boolean lastItemVisibleFlag = false;
	
	/**
	 * RN value of the last loaded item, sent as the page parameter for the following page.
	 */
	private String lastItemCode = "";

	/**
	 * True from a scroll-triggered page request until its response is handled, so further
	 * idle-at-bottom events do not start another request.
	 */
	private boolean doWorkProcess = false;
	
	/**
	 * Most recently started task; onPostExecute drops results from any other task.
	 */
	private MagazineListProcessAsyncTask currentTask;
	
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 makes the first press
	 * fall outside the interval.
	 */
	private long mBackPressedTime = 0;
	/**
	 * Window in milliseconds within which a second back press closes the activity.
	 */
	private final long FINISH_INTERVAL_TIME = 2000;
	
	private AspnToast mToast;
	
	/**
	 * Server-reported total for the current category; reset to 0 on each category change, so no
	 * paging happens before the first reply sets it.
	 */
	private int totalCnt;
	
	/**
	 * Index of the first visible grid item, refreshed on every onScroll call.
	 */
	private int firstItemPosition = 0;
	
	/**
	 * Set by doInBackground on an IOException and cleared in onPostExecute after the network error
	 * toast is shown.
	 */
	private boolean ctCheck = false;
	
	/**
	 * Length in ms of one rotation pass; since each repeat also advances the loading image, the
	 * four images cycle every 3000 ms.
	 */
	private int DURATION = 750;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magazine);
		context = this;
		// init must run first: setFullData clears and fills mzList and notifies the adapter that
		// init creates.
		init();
		setFullData();
	}
	
	/**
	 * Starts an endlessly repeating rotation of containerLl from startDegree to middleDegree
	 * around (centerX, centerY), with depthZ passed to the animation and the listener. The task
	 * calls it as (0, 90, 180, 0), so each 750 ms pass turns the container through 90 degrees and
	 * the listener swaps the visible loading image on every repeat.
	 */
	private void applyRotation(float startDegree, float middleDegree, float endDegree, float depthZ) {		 
        final Rotate3dAnimation rotation = new Rotate3dAnimation(startDegree, middleDegree, centerX, centerY, depthZ, true);
        Log.i(TAG, "X : " + centerX + " Y: " + centerY);
 		rotation.setDuration(DURATION);
 		rotation.setAnimationListener(new DisplayNextView(middleDegree, endDegree, depthZ));
 		rotation.setRepeatCount(Animation.INFINITE);
 		containerLl.startAnimation(rotation);
	}
	
	/**
	 * Looks up every view, registers this activity as listener, and binds the empty mzList to the
	 * grid through the adapter.
	 */
	private void init() {
		centerX = Const.convertDpToPixel(30, context);
		centerY = Const.convertDpToPixel(30, context);
		
		changeLodingImg1 = (ImageView) findViewById(R.id.changeLodingImg1);
		changeLodingImg2 = (ImageView) findViewById(R.id.changeLodingImg2);
		changeLodingImg3 = (ImageView) findViewById(R.id.changeLodingImg3);
		changeLodingImg4 = (ImageView) findViewById(R.id.changeLodingImg4);
		containerLl = (LinearLayout) findViewById(R.id.containerLl);
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		
		mToast = new AspnToast(context);
		
		listTopImg = (ImageView) findViewById(R.id.listTopImg);
		listTopImg.setOnClickListener(this);
		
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
		
		mzGridView = (GridView) findViewById(R.id.mzGridView);
		mzGridView.setOnScrollListener(this);
		mzGridView.setOnItemClickListener(this);
		
		fullLl = (LinearLayout) findViewById(R.id.fullLl);
		fullLl.setOnClickListener(this);
		youshouLl = (LinearLayout) findViewById(R.id.youshouLl);
		youshouLl.setOnClickListener(this);
		eatLl = (LinearLayout) findViewById(R.id.eatLl);
		eatLl.setOnClickListener(this);
		playLl = (LinearLayout) findViewById(R.id.playLl);
		playLl.setOnClickListener(this);
		
		fullLlTxt = (TextView) findViewById(R.id.fullLlTxt);
	    youshouLlTxt = (TextView) findViewById(R.id.youshouLlTxt);
	    eatLlTxt = (TextView) findViewById(R.id.eatLlTxt);
	    playLlTxt = (TextView) findViewById(R.id.playLlTxt);
	    
		// The adapter holds this same list instance, which later code clears and appends to rather
		// than replacing.
		mzList = new ArrayList<MZData>();
		magazineActivityAdapter = new MagazineActivityAdapter(context,mzList);
		mzGridView.setAdapter(magazineActivityAdapter);		
	}
	/**
	 * Loads the first page of the all-tag category: clears the grid, resets totalCnt, marks
	 * Const.FYEP as F and sends tag all with no page field. The other three setters repeat these
	 * steps with Y and tag 4, E and tag 1, P and tag 2.
	 */
	private void setFullData() {
		// Clearing before the request leaves the grid empty while the new category loads.
		if(mzList.size() > 0){
			mzList.clear();
			magazineActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		Const.FYEP = "F";
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
		mStrMap.put("tag", "all");
		// Not gated by doWorkProcess: a tab change always starts a request, and the new task
		// becomes currentTask, so a response still in flight for the old category is discarded.
		new MagazineListProcessAsyncTask().execute();
	}
	private void setYoushouData() {
		if(mzList.size() > 0){
			mzList.clear();
			magazineActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		Const.FYEP = "Y";
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
		mStrMap.put("tag", "4");
		new MagazineListProcessAsyncTask().execute();
	}
	private void setEatData() {
		if(mzList.size() > 0){
			mzList.clear();
			magazineActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		Const.FYEP = "E";
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
		mStrMap.put("tag", "1");
		new MagazineListProcessAsyncTask().execute();
	}
	private void setPlayData() {
		if(mzList.size() > 0){
			mzList.clear();
			magazineActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		Const.FYEP = "P";
		mStrMap = new HashMap<String, String>();
		mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
		mStrMap.put("tag", "2");
		new MagazineListProcessAsyncTask().execute();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the last item visible, requests the next page for the category
		// stored in Const.FYEP; otherwise only the scroll-to-top button is updated.
		if(scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag) {
			if(Const.FYEP.equals("F")){
				// Paging stops once the list holds totalCnt items. Example: totalCnt 50 with 20
				// items loaded whose last RN is 20 sends page=20 with tag all.
				if(mzList.size() < totalCnt){
					lastItemCode = mzList.get(mzList.size() - 1).getRN();
					mStrMap = new HashMap<String, String>();
					mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
					mStrMap.put("page", lastItemCode);
					mStrMap.put("tag", "all");
					// mStrMap and mUrl are rewritten before this check, but a skipped request
					// leaves the running task unaffected because it already holds its own copies.
					if(doWorkProcess == false) {
						doWorkProcess = true;
						new MagazineListProcessAsyncTask().execute();
					}
				}
			}else if(Const.FYEP.equals("Y")){
				if(mzList.size() < totalCnt){
					lastItemCode = mzList.get(mzList.size() - 1).getRN();
					mStrMap = new HashMap<String, String>();
					mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
					mStrMap.put("page", lastItemCode);
					mStrMap.put("tag", "4");
					if(doWorkProcess == false) {
						doWorkProcess = true;	
						new MagazineListProcessAsyncTask().execute();
					}
				}
			}else if(Const.FYEP.equals("E")){
				if(mzList.size() < totalCnt){
					lastItemCode = mzList.get(mzList.size() - 1).getRN();
					mStrMap = new HashMap<String, String>();
					mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
					mStrMap.put("page", lastItemCode);
					mStrMap.put("tag", "1");
					if(doWorkProcess == false) {
						doWorkProcess = true;
						new MagazineListProcessAsyncTask().execute();
					}
				}
			}else if(Const.FYEP.equals("P")){
				if(mzList.size() < totalCnt){
					lastItemCode = mzList.get(mzList.size() - 1).getRN();
					mStrMap = new HashMap<String, String>();
					mUrl = "https://www.shop-app.example/sys/magazine/app/magazineList.do"; 
					mStrMap.put("page", lastItemCode);
					mStrMap.put("tag", "2");
					if(doWorkProcess == false) {
						doWorkProcess = true;
						new MagazineListProcessAsyncTask().execute();
					}
				}
			}
		}else if(scrollState == SCROLL_STATE_IDLE){
			// Shown once the first visible index passes 3 and hidden at 0; indexes 1 to 3 leave it
			// as it was. This branch is skipped while the last item is visible.
			if(firstItemPosition != 0 && firstItemPosition > 3){
				listTopImg.setVisibility(View.VISIBLE);
			}else if(firstItemPosition == 0){
				listTopImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the visible range reaches the end of the adapter. Example: first index 6, 6
		// visible, 12 total gives 12 >= 12, so true; an empty grid always gives false.
		lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
		firstItemPosition = firstVisibleItem;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The clicked item's DETAIL_INFO becomes the page the detail screen loads, and
		// magazineDetail=Y is passed along with it.
		MZData mz = (MZData) parent.getItemAtPosition(position);
		Intent sIntent = new Intent(context, DetailWebViewActivity.class);
		sIntent.putExtra("detailUrl", mz.getDETAIL_INFO());
		sIntent.putExtra("magazineDetail", "Y");
		
		startActivity(sIntent);
		
		// Transition direction depends on the configured window location
		if(Const.WLocation.equals("B")){
			overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
		}else{
			overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Category tabs: clicking the category already active returns at once, so nothing reloads;
		// otherwise the chosen label is set to the highlight color in bold, the others are reset,
		// and that category's first page is loaded.
		if(v.getId() == R.id.fullLl){
			if(Const.FYEP.equals("F")){
				return ;
			}else{
				fullLlTxt.setTextColor(Color.parseColor("#e53873"));
				fullLlTxt.setTypeface(null, Typeface.BOLD);
				
				youshouLlTxt.setTextColor(Color.parseColor("#444444"));
			    youshouLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    eatLlTxt.setTextColor(Color.parseColor("#444444"));
			    eatLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    playLlTxt.setTextColor(Color.parseColor("#444444"));
			    playLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    setFullData();
			}
		}else if(v.getId() == R.id.youshouLl){
			if(Const.FYEP.equals("Y")){
				return ;
			}else{
				fullLlTxt.setTextColor(Color.parseColor("#444444"));
				fullLlTxt.setTypeface(null, Typeface.NORMAL);
				
				youshouLlTxt.setTextColor(Color.parseColor("#e53873"));
			    youshouLlTxt.setTypeface(null, Typeface.BOLD);
			    
			    eatLlTxt.setTextColor(Color.parseColor("#444444"));
			    eatLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    playLlTxt.setTextColor(Color.parseColor("#444444"));
			    playLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    setYoushouData();
			}
		}else if(v.getId() == R.id.eatLl){
			if(Const.FYEP.equals("E")){
				return ;
			}else{
				fullLlTxt.setTextColor(Color.parseColor("#444444"));
				fullLlTxt.setTypeface(null, Typeface.NORMAL);
				
				youshouLlTxt.setTextColor(Color.parseColor("#444444"));
			    youshouLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    eatLlTxt.setTextColor(Color.parseColor("#e53873"));
			    eatLlTxt.setTypeface(null, Typeface.BOLD);
			    
			    playLlTxt.setTextColor(Color.parseColor("#444444"));
			    playLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    setEatData();
			}
		
		}else if(v.getId() == R.id.playLl){
			if(Const.FYEP.equals("P")){
				return ;
			}else{
				fullLlTxt.setTextColor(Color.parseColor("#444444"));
				fullLlTxt.setTypeface(null, Typeface.NORMAL);
				
				youshouLlTxt.setTextColor(Color.parseColor("#444444"));
			    youshouLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    eatLlTxt.setTextColor(Color.parseColor("#444444"));
			    eatLlTxt.setTypeface(null, Typeface.NORMAL);
			    
			    playLlTxt.setTextColor(Color.parseColor("#e53873"));
			    playLlTxt.setTypeface(null, Typeface.BOLD);
			    
			    setPlayData();
			}
		
		}else if(v.getId() == R.id.bottomKJLl){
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
		}else if(v.getId() == R.id.bottomGDLl){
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
		}else if(v.getId() == R.id.bottomRVLl){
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
		}else if(v.getId() == R.id.bottomMZLl){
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
		}else if(v.getId() == R.id.bottomMILl){
			// The personal-info entry needs a stored user id; without one Const.showCommonDialog
			// is shown and nothing is restyled.
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() != null){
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
		        
		        Intent myInformationIntent = new Intent(context,MyInfomationActivity.class);
		        startActivity(myInformationIntent);
		        finish();
			}else{
				Const.showCommonDialog(context);
			}
		}else if(v.getId() == R.id.listTopImg){
			mzGridView.setSelection(0);
		}
	}
	
	/**
	 * Fetches one page in the background and appends it to mzList on the UI thread. Its field
	 * initializers run at construction, which every caller does right after setting mStrMap and
	 * mUrl, so each task posts the parameters current at its creation.
	 */
	private class MagazineListProcessAsyncTask extends AsyncTask<Void, Void, String>{
		private final HashMap<String, String> mStrMap = MagazineActivity.this.mStrMap;
		private final String mUrl = MagazineActivity.this.mUrl;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marking itself current makes any earlier task's onPostExecute return without
			// touching the list.
			currentTask = this;
			viewLayout.setVisibility(View.VISIBLE);
			
			applyRotation(0, 90, 180, 0);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			try{
				MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
				mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				// Each map entry becomes one text part; a null or empty map sends a body with no
				// fields.
				if(mStrMap != null && mStrMap.size() > 0){
					Iterator<String> mIterator = mStrMap.keySet().iterator();
					while(mIterator.hasNext()){
						String key = mIterator.next();
						mBuilder.addTextBody(key, mStrMap.get(key));
					}
				}
				
				// The client comes from SessionControl; 10000 ms connect and read timeouts are set
				// on its parameters before every request.
				HttpClient mHttpClient = SessionControl.getHttpclient();
				HttpParams mHttpParams = mHttpClient.getParams();
				
				HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000);
				HttpConnectionParams.setSoTimeout(mHttpParams, 10000);
				
				HttpPost mHttpPost = new HttpPost(mUrl);
				mHttpPost.setEntity(mBuilder.build());
				
				HttpResponse mHttpResponse = mHttpClient.execute(mHttpPost);
				HttpEntity mHttpEntity = mHttpResponse.getEntity();
				// Kept in the outer field so the finally block can close it.
				mInputStream = mHttpEntity.getContent();
				
				BufferedReader mBufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder mStringBuilder = new StringBuilder();
				
				String line;
				while((line = mBufferedReader.readLine()) != null){
					// readLine strips line ends, so each line gets a newline back; any body with
					// at least one line therefore yields a non-empty result.
					mStringBuilder.append(line + "\n");
				}
				result = mStringBuilder.toString();
			}catch(IOException e){
				e.printStackTrace();
				ctCheck = true;
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				try{
					if(mInputStream != null){
						mInputStream.close();
					}
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			return result;			
		}
		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "Result : " + result);
			// This toast is shown before the currentTask check, so it appears even for a
			// superseded task.
			if(ctCheck){
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			// A task that is no longer current drops its result, so items of an earlier category
			// never mix into the new list.
			if(currentTask != this){
				return ;
			}
			
			// An empty result means the request failed or returned nothing; doWorkProcess is
			// cleared so a later scroll can retry.
			if(TextUtils.isEmpty(result)){
				Log.i(TAG, "Result is null");
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				return ;
			}
			
			try {
				JSONObject json = new JSONObject(result);
				// res_cd 0000 marks success: each entry of magazineList is appended through
				// setMagazine, then totalCnt is refreshed for the paging check. Any other code
				// shows res_msg and leaves the list unchanged.
				if(json.getString("res_cd").equals("0000")){
					JSONArray jArrList = json.getJSONArray("magazineList");
					for(int i = 0;i<jArrList.length();i++){
						setMagazine(jArrList.getJSONObject(i));
					}
					totalCnt = Integer.parseInt(json.getString("totalCnt"));
				}else{
					Toast.makeText(context, ""+json.getString("res_msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
			}finally{
				magazineActivityAdapter.notifyDataSetChanged();
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Builds one MZData from a JSON entry; missing or JSON-null fields become empty strings and
	 * others are read as strings. The finally block appends the item even if a read throws,
	 * keeping whatever fields were set before the failure.
	 */
	private void setMagazine(JSONObject jo){
		MZData mz = new MZData();
		try{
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
			// RN is read back by onScrollStateChanged as the page parameter for the following
			// page.
			mz.setRN(jo.isNull("RN") ? "" : jo.getString("RN"));
		}catch(JSONException e){
			e.printStackTrace();
		}finally{
			mzList.add(mz);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Two presses within FINISH_INTERVAL_TIME close the activity; otherwise the press time is
		// recorded and the exit hint shown. Example: presses at 10000 and 11500 ms give 1500 and
		// finish; a later press 2500 ms after the recorded one only shows the hint again. The 0 <=
		// check rejects a negative interval if the clock moved back.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - mBackPressedTime;
		if(0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime){
			finish();
		}else{
			mBackPressedTime = tempTime;
			mToast.showToast(R.string.exit_again_str);
		}
	}
	
	/**
	 * Cycles through the four loading images each time the rotation animation repeats.
	 */
	private class DisplayNextView implements Animation.AnimationListener {
		private float mid;
		private float end;
		private float depth;

		public DisplayNextView(float mid,float end, float depth) {
			this.mid = mid;
			this.end = end;
			this.depth = depth;
		}

		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// Advances image 1 to 2, 2 to 3, 3 to 4 and 4 back to 1, acting on the first visible
			// image in that order; if none is visible, nothing changes.
			if(changeLodingImg1.getVisibility() == View.VISIBLE){
				changeLodingImg1.setVisibility(View.GONE);
	    		changeLodingImg2.setVisibility(View.VISIBLE);
			}else if(changeLodingImg2.getVisibility() == View.VISIBLE){
				changeLodingImg2.setVisibility(View.GONE);
				changeLodingImg3.setVisibility(View.VISIBLE);
			}else if(changeLodingImg3.getVisibility() == View.VISIBLE){
				changeLodingImg3.setVisibility(View.GONE);
				changeLodingImg4.setVisibility(View.VISIBLE);
			}else if(changeLodingImg4.getVisibility() == View.VISIBLE){
				changeLodingImg4.setVisibility(View.GONE);
				changeLodingImg1.setVisibility(View.VISIBLE);
			}
		}
	}

}
