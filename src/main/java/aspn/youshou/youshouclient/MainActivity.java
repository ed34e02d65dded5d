/*
 * Runs the home screen. It loads the user's questions and answer counts from the server, shows the
 * newest question with its answer counter, option icons and sample images, and opens an event list
 * and a swipeable reply carousel. Three AsyncTasks follow one pattern: a click or setData writes
 * mUrl and mStrMap, the task copies them when it is created, posts a multipart request off the UI
 * thread, and parses the JSON on the UI thread. Parsed items go into Const.staticKJList, kjdList
 * and evList, which the list adapters and carousel read. Const flags let a recreated screen reuse
 * cached data instead of reloading it.
 */
package aspn.youshou.youshouclient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.FlipAdapter;
import aspn.youshou.youshouclient.adapter.MainActivitySampleAdapter;
import aspn.youshou.youshouclient.adapter.MainEventActivityAdapter;
import aspn.youshou.youshouclient.data.CMData;
import aspn.youshou.youshouclient.data.EVData;
import aspn.youshou.youshouclient.data.KJDData;
import aspn.youshou.youshouclient.data.KJData;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.AspnToast;
import aspn.youshou.youshouclient.util.CarouselPagerAdapter;
import aspn.youshou.youshouclient.util.FlipView;
import aspn.youshou.youshouclient.util.OverFlipMode;
import aspn.youshou.youshouclient.util.PreferenceUtil;
import aspn.youshou.youshouclient.util.Rotate3dAnimation;
import aspn.youshou.youshouclient.util.SessionControl;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.youshou.youshouclient.volley.VolleySingleton;

import java.io.BufferedReader;
import java.io.File;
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
 * The activity is its own touch listener for the drag handle moveImg, its own click listener for
 * tabs and buttons, and its own item listener for the question list.
 */
public class MainActivity extends FragmentActivity implements View.OnTouchListener, View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Tag used for every Log call in this class.
	 */
	private final String TAG = "MainActivity";

	/**
	 * Response stream of the request in flight. Each task assigns it in doInBackground and closes
	 * it in that method's finally block.
	 */
	private InputStream mInputStream = null;
	
	/**
	 * Static handle to the live activity, set in onCreate before init. Dialogs, toasts, intents
	 * and adapters in this class all use it.
	 */
	public static Context context;	

	/**
	 * Events parsed by setEventList, cleared before each event request and shown through
	 * MainEventActivityAdapter.
	 */
	private ArrayList<EVData> evList;
	/**
	 * Form fields for the next request. A task copies this map when it is constructed, so
	 * replacing it later does not change a request already started.
	 */
	private HashMap<String, String> mStrMap;
	
	/**
	 * Directory under external storage that init creates if it does not exist.
	 */
	private File mFile;
	/**
	 * URL for the next request. The task field initializers copy it the same way as mStrMap.
	 */
	private String mUrl;
	/**
	 * Preference wrapper assigned in init. The user id it returns decides whether the gated
	 * buttons act or show the common dialog.
	 */
	private PreferenceUtil pu;
	
	private Button directConsultingBtn;
	private ImageView mainArrowLeftImg;
	private ImageView mainArrowRightImg;
	private LinearLayout limitLl;
	
	private LinearLayout hiddenViewLayout;
	private ImageView hiddenEventCloseImg;
	private LinearLayout hiddenContainerLl;
	private ListView hiddenEventListView;
	
	private ImageView swipeCloseImg;
	private LinearLayout swipeViewLayout;
	
	private TextView eventTxt;
	private ImageView btn_top_setting;
	private LinearLayout eventLl;
	private LinearLayout viewLayout;
	private RelativeLayout mechanicRl;
	private TextView alongTxt;
	private LinearLayout gesTLl;
	private LinearLayout gesSLl;
	private RelativeLayout eventRl;
	
	/**
	 * Volley image loader that firstItemView passes to the NetworkImageViews showing sample
	 * images.
	 */
	private ImageLoader mImageLoader;
	
	private AspnToast mToast;
	private MainActivitySampleAdapter mainActivitySampleAdapter;
	private MainEventActivityAdapter mainEventActivityAdapter;
	
	private ImageView changeLodingImg1, changeLodingImg2, changeLodingImg3, 
						changeLodingImg4;
	private LinearLayout containerLl;
	
	private ImageView swipeChangeLodingImg1, swipeChangeLodingImg2, swipeChangeLodingImg3, 
						swipeChangeLodingImg4;
	private LinearLayout swipeContainerLl;

	private ImageView hiddenChangeLodingImg1, hiddenChangeLodingImg2, hiddenChangeLodingImg3, 
						hiddenChangeLodingImg4;
	
	/**
	 * Shared Globals instance. Its rUserId is set from the home response and controls the
	 * signature-versus-counter branch in firstItemView.
	 */
	private Globals g;

	/**
	 * Start and end coordinates of the gesture areas gesTLl and gesSLl. minusY is start minus end,
	 * so it is positive for an upward swipe and negative for a downward one.
	 */
	int startYPosi = 0;
	int endYPosi = 0;
	int minusY = 0;
	int startXPosi = 0;
	int endXPosi = 0;
	int minusX = 0;
	
	private LinearLayout mainSampleImgLl1, mainSampleImgLl2, mainSampleImgLl3, mainSampleImgLl4,
						 mainSampleImgMoreLl;
	private ImageView ypImg, npImg, sampleSignatureImg;
	private ImageView optStr1Img, optStr2Img, optStr3Img, optStr4Img, optStr5Img, 
						optStr6Img, optStr7Img;
	private NetworkImageView mainSampleImg1, mainSampleImg2, mainSampleImg3, mainSampleImg4;
	
	private LinearLayout bottomKJLl, bottomGDLl, bottomRVLl, bottomMZLl, bottomMILl;
	private ImageView bottomKJLlImg, bottomGDLlImg, bottomRVLlImg, bottomMZLlImg, bottomMILlImg;
	private TextView bottomKJLlTxt, bottomGDLlTxt, bottomRVLlTxt, bottomMZLlTxt, bottomMILlTxt;
	
	private RelativeLayout mainHiddenKjDetailRl;
	private ImageView mainKjDetailIcon;
	private TextView mainKjDetailComment;

	/**
	 * Reply carousel, looked up and configured each time a detail response arrives.
	 */
	public ViewPager mainKjDetailViewPager;
	/**
	 * Number of parsed replies in kjdList. It is reset to 0 when the list is cleared and set to
	 * the list size before the carousel adapter is attached.
	 */
	public static int count = 0;
	public static int FIRST_PAGE = 0;
	/**
	 * Carousel card size in pixels, converted from 230dp and 325dp in init. cMargin is the page
	 * margin chosen by screen width in onWindowFocusChanged.
	 */
	public static int cWidth = 0;
	public static int cHeight = 0;
	public static int cMargin = 0;
	/**
	 * Static list of reply items that setKJDetailList fills for the carousel. init recreates it,
	 * and each successful detail response clears it.
	 */
	public static ArrayList<KJDData> kjdList;
	
	private LinearLayout ecEmptyHiddenLl;
	private LinearLayout ecHiddenLl;
	
	private TextView moreTxt;
	private LinearLayout mainBgZoomLl;
	private RelativeLayout fmItemRl;
	private TextView mainTimeTxt, minValueTxt, maxValueTxt, mainMemoTxt;
	private LinearLayout descriptionTxt2Ll;
	private LinearLayout descriptionTxtLl;
	private LinearLayout textLl;
	private LinearLayout bottomAnimationLl;
	private RelativeLayout animationRl;
	private LinearLayout eBottomAnimationLl;
	private TextView mainTotalTxt, mainTodayTxt;
	private TextView eMainTodayTxt, eMainTotalTxt;
	private ImageView mainConditionYImg, mainConditionNImg;
	private ImageView moveImg;
	/**
	 * Width in pixels of the snap zones at each end of the drag track, converted from 15dp in
	 * init.
	 */
	private float alPosition;
	private FlipView firstFlip, secondFlip;
	private FlipAdapter mAdapter;
	private ListView mainListView;
	/**
	 * dX is the offset between the handle's x position and the finger's raw x at touch-down, so
	 * the handle keeps its place under the finger while dragged. dY is not assigned in this class.
	 */
	private float dX, dY;
	/**
	 * fp stores the handle's resting x, recorded once on the first touch-down. FP becomes true
	 * after that, so later touches never overwrite it, and every release animates the handle back
	 * to fp.
	 */
	private float fp;
	/**
	 * Set while the finger is inside the yes or no snap zone. ACTION_UP reads them to decide
	 * whether to record an answer and open KJFirstActivity.
	 */
	private boolean MY, MN;
	private boolean FP = false;
	/**
	 * Optional "returnUrl" intent extra. After the home data loads successfully it is opened in
	 * DetailWebViewActivity with the user id appended.
	 */
	private String returnUrl = "";

	/**
	 * Count strings from the liveQaCnt object of the home response. A JSON null becomes "", and a
	 * missing eventCnt becomes "0".
	 */
	private String ANSWER_TOTAL_CNT, ANSWER_TODAY_CNT, ORGANIZE_CNT, SALE_CNT;
	private String eventCnt;
	/**
	 * Pivot point for the 3D loading rotations, 30dp by 30dp converted to pixels in init.
	 */
	private float centerX;
	private float centerY;

	/**
	 * Chooses between a full load and a cached redraw. Const.doNotMainAnimation starts the zoom
	 * animation and network load only the first time, or whenever Const.staticKJList is empty.
	 * Later instances redraw from the cached list and counts in Const and reload only when
	 * Const.doMainRefresh is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_main);
			context = this;
			
			// An empty cached list forces the loading branch. This guarantees the else branch,
			// which calls firstItemView and reads element 0, only runs when an item exists.
			if (Const.staticKJList.size() <= 0) {
				Const.doNotMainAnimation = false;
			}
			
			// The zoom plays on the first load only. Setting the flag to true afterwards makes
			// later instances take the cached branch.
			if (!Const.doNotMainAnimation) {
				init();
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_zoom_in);
				mainBgZoomLl.setAnimation(animation);
				Const.doNotMainAnimation = true;
				
				setData();				
			} else {
				// Cached path: the counts come from the Const copies that the last successful home
				// response stored, so no request is made unless a refresh was requested.
				init();
				
				// Shows at once the panels that initAnimation would otherwise fade in after a
				// load.
				textLl.setVisibility(View.VISIBLE);
				animationRl.setVisibility(View.VISIBLE);
				bottomAnimationLl.setVisibility(View.VISIBLE);
				
				firstItemView();
				mainTodayTxt.setText(Const.ANSWER_TODAY_CNT);
				mainTotalTxt.setText(Const.ANSWER_TOTAL_CNT);
				eMainTodayTxt.setText(Const.ANSWER_TODAY_CNT);
				eMainTotalTxt.setText(Const.ANSWER_TOTAL_CNT);
				eventTxt.setText(Const.EVENT_CNT);
				
				if (Const.doMainRefresh) {
					setData();
					Const.doMainRefresh = false;
				}
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while inflating or initialising is only logged, so the
			// activity stays open with whatever views were set up.
			e.printStackTrace();
		}
		
		// A pending push URL opens once in DetailWebViewActivity with the encoded user id and
		// transfer_type appended, then is cleared so a later onCreate does not open it again. pu
		// is assigned in init, which both branches above call.
		if (Const.BAIDU_PUSH_URL.length() > 0) {
			Intent pdIntent = new Intent(context, DetailWebViewActivity.class);
			pdIntent.putExtra("detailUrl", Const.BAIDU_PUSH_URL + "&user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive");
			startActivity(pdIntent);
			Const.BAIDU_PUSH_URL = "";
			
			// With WLocation just set to "L", the check below picks the slide-from-right
			// transition.
			Const.WLocation = "L";
			if (Const.WLocation.equals("B")) {
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
			}
		}
	}
	
	/**
	 * Set only to 0 in this class.
	 */
	private int xPosi = 0;
	/**
	 * Runs after the window gets or loses focus. Each time, it derives the drag track bounds and
	 * carousel margin from the screen width and the hardware back key flag from the screen height.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        
        // Width buckets: 1440 and up gives a track of 560 to 860 pixels, 1080 and up gives 435 to
        // 665, and 720 and up gives 285 to 445. Narrower screens keep the earlier values, which
        // start at 0 and 0, leaving an empty track so no drag moves the handle.
        if (size.x >= 1440) {
        	lxPosi = 560;
    		rxPosi = 860;
    		cMargin = -550;
        } else if (size.x >= 1080) {
        	lxPosi = 435;
        	rxPosi = 665;
        	cMargin = -400;
        } else if (size.x >= 720) {
        	lxPosi = 285;
        	rxPosi = 445;
        	cMargin = -250;
        }
        
        // Height rule: heights strictly between 800 and 1280, 1280 and 1920, or 1920 and 2560 set
        // the flag. For example, a 1776-pixel height sets it true, while exactly 1920 or 1280 sets
        // it false. The expand gesture reads the flag to pick the top margin of mechanicRl.
        if (size.y > 1280 && size.y < 1920 || size.y > 1920 && size.y < 2560 || size.y > 800 && size.y < 1280) {
        	Const.INNER_HARDWARE_BACKKEY = true;
        } else {
        	Const.INNER_HARDWARE_BACKKEY = false;
        }
	}
	
	/**
	 * Logs the on-screen rectangle of a view, as left top right bottom, for layout debugging.
	 */
	public void getAbsCoord(View v) {
	     Rect r = new Rect();
	     v.getGlobalVisibleRect(r);
	     Log.d(TAG,  r.left + " " + r.top + " " + r.right + " " + r.bottom);
	}
	
	/**
	 * Starts the spinner on the home loading overlay. It is a 3D rotation from start to mid around
	 * centerX and centerY that lasts DURATION and repeats forever. Each repeat advances the four
	 * loading images through DisplayNextView. end and depth are only passed to the listener.
	 */
	private void applyRotation(float start, float mid, float end, float depth) {
		
		Rotate3dAnimation rot = new Rotate3dAnimation(start, mid, centerX, centerY, depth, true);
		Log.i(TAG, "X : " + centerX + " Y: " + centerY);
		rot.setDuration(DURATION);
		
		rot.setAnimationListener(new DisplayNextView(mid, end, depth));
		// With infinite repeats the animation never ends by itself, so onAnimationRepeat keeps
		// cycling the images while the overlay is visible.
		rot.setRepeatCount(Animation.INFINITE);
		
		containerLl.startAnimation(rot);
	}
	
	/**
	 * Same spinner as applyRotation, but on the reply-detail overlay's container, with its own
	 * listener cycling the swipe loading images.
	 */
	private void swipeKJApplyRotation(float start, float mid, float end, float depth) {

		Rotate3dAnimation rot = new Rotate3dAnimation(start, mid, centerX, centerY, depth, true);
		Log.i(TAG, "X : " + centerX + " Y: " + centerY);
		rot.setDuration(DURATION);
		rot.setAnimationListener(new SwipeKJDisplayNextView(mid, end, depth));
		rot.setRepeatCount(Animation.INFINITE);
		
		swipeContainerLl.startAnimation(rot);
	}
	
	/**
	 * Same spinner again, for the event list overlay, cycling the hidden loading images.
	 */
	private void hiddenApplyRotation(float start, float mid, float end, float depth) {

		Rotate3dAnimation rot = new Rotate3dAnimation(start, mid, centerX, centerY, depth, true);
		Log.i(TAG, "X : " + centerX + " Y: " + centerY);
		rot.setDuration(DURATION);
		rot.setAnimationListener(new HiddenDisplayNextView(mid, end, depth));
		rot.setRepeatCount(Animation.INFINITE);
		
		hiddenContainerLl.startAnimation(rot);
	}
	
	/**
	 * Repeat listener for the home spinner. Exactly one of the four images is expected to be
	 * visible. Each repeat hides it and shows the next, wrapping from 4 back to 1. If none is
	 * visible, nothing changes.
	 */
	private class DisplayNextView implements Animation.AnimationListener {
		
		private float mid, end, depth;
		
		/**
		 * Keeps the values passed by applyRotation. None of the callbacks below reads them.
		 */
		public DisplayNextView(float mid, float end, float depth) {
			this.mid = mid;
			this.end = end;
			this.depth = depth;
		}
		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			// cycle through the four loading images on each repeat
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
	 * Length in milliseconds of one rotation pass, so the loading images change every 750 ms.
	 */
	private int DURATION = 750;
	
	/**
	 * Refreshes the home data on return when Const.doMainRefresh is set, then clears the flag so
	 * only one reload happens. onCreate checks the same flag on its cached path.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Const.doMainRefresh) {
			setData();
			Const.doMainRefresh = false;
		}
	}

	/**
	 * Set by the swipe gestures during ACTION_MOVE and consumed and cleared on ACTION_UP, so a
	 * swipe toggles the panel only once when it ends.
	 */
	private boolean expandOn = false;
	private boolean collspandOn = false;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always falls outside the window.
	 */
	private long mBackPressedTime = 0;
	/**
	 * Window in milliseconds in which a second back press closes the activity.
	 */
	private final long FINISH_INTERVAL_TIME = 2000;
	/**
	 * Set by any task whose request throws an IOException. The next onPostExecute shows the
	 * network error toast and clears it. All three tasks share it.
	 */
	private boolean ctCheck = false;
	/**
	 * Looks up and wires every view, sets up the gesture areas, arrows, flip counters and list
	 * adapter, and marks the first bottom tab active. It also opens a deep-link target when the
	 * launch intent carries a Base64 "actionUrl" query parameter. Both onCreate branches call it
	 * before reading any view field, and it assigns pu, which onCreate's push handling needs.
	 */
	private void init() {
		
		String actionUrl = null;
		try {
			Uri uriData = getIntent().getData();
			if (uriData != null) {
				// A missing parameter makes toString throw inside the try. The exception is caught
				// and logged, and actionUrl stays null, so no detail screen opens.
				String strParameter = uriData.getQueryParameter("actionUrl").toString();
				byte[] byteData = Base64.decode(strParameter, Base64.DEFAULT);
				actionUrl = new String(byteData);
			
				Log.i(TAG, "Url Confirm : " + actionUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so it also acts when decoding succeeded but something later in the
			// try failed. Only a path starting with "/" is accepted.
			if (actionUrl != null && actionUrl.startsWith("/")) {
				Intent detail2Intent = new Intent(context, DetailWebView2Activity.class);
				detail2Intent.putExtra("detailUrl", actionUrl);
				startActivity(detail2Intent);
				
				Const.WLocation = "L";
				if (Const.WLocation.equals("B")) {
					overridePendingTransition(R.anim.common_hold, R.anim.slide_in_from_bottom);
				} else {
					overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_from_right);
				}
			}
		}
		
		// Carousel card size in pixels, stored in the static fields next to the carousel state.
		cWidth = (int) Const.convertDpToPixel(230, context);
		cHeight = (int) Const.convertDpToPixel(325, context);
		
		swipeViewLayout = (LinearLayout) this.findViewById(R.id.swipeViewLayout);
		swipeChangeLodingImg1 = (ImageView) this.findViewById(R.id.swipeChangeLodingImg1);
		swipeChangeLodingImg2 = (ImageView) this.findViewById(R.id.swipeChangeLodingImg2);
		swipeChangeLodingImg3 = (ImageView) this.findViewById(R.id.swipeChangeLodingImg3);
		swipeChangeLodingImg4 = (ImageView) this.findViewById(R.id.swipeChangeLodingImg4);
		
		mainHiddenKjDetailRl = (RelativeLayout) this.findViewById(R.id.mainHiddenKjDetailRl);
		mainKjDetailIcon = (ImageView) this.findViewById(R.id.mainKjDetailIcon);
		mainKjDetailComment = (TextView) this.findViewById(R.id.mainKjDetailComment);
		
		// A fresh reply list for this instance. The detail task fills it when the list view is
		// tapped.
		kjdList = new ArrayList<KJDData>();
		swipeCloseImg = (ImageView) this.findViewById(R.id.swipeCloseImg);
		swipeCloseImg.setOnClickListener(this);
		
		hiddenContainerLl = (LinearLayout) this.findViewById(R.id.hiddenContainerLl);
		swipeContainerLl = (LinearLayout) this.findViewById(R.id.swipeContainerLl);
		evList = new ArrayList<EVData>();
		
		hiddenChangeLodingImg1 = (ImageView) this.findViewById(R.id.hiddenChangeLodingImg1);
		hiddenChangeLodingImg2 = (ImageView) this.findViewById(R.id.hiddenChangeLodingImg2);
		hiddenChangeLodingImg3 = (ImageView) this.findViewById(R.id.hiddenChangeLodingImg3);
		hiddenChangeLodingImg4 = (ImageView) this.findViewById(R.id.hiddenChangeLodingImg4);
		
		hiddenViewLayout = (LinearLayout) this.findViewById(R.id.hiddenViewLayout);
		hiddenEventCloseImg = (ImageView) this.findViewById(R.id.hiddenEventCloseImg);
		hiddenEventCloseImg.setOnClickListener(this);
		
		mechanicRl = (RelativeLayout) this.findViewById(R.id.mechanicRl);
		eventRl = (RelativeLayout) this.findViewById(R.id.eventRl);
		
		alPosition = Const.convertDpToPixel(15, context);
		centerX = Const.convertDpToPixel(30, context);
		centerY = Const.convertDpToPixel(30, context);
		
		// Re-enables push each time the screen is set up.
		pu = PreferenceUtil.getInstance(context);
		pu.setPushYn("Y");
		
		// mkdir creates only the final directory, so it needs the external storage root to exist
		// already.
		mFile = new File(Environment.getExternalStorageDirectory()+"/YouShou/");
		
		if (!mFile.exists()) {
			mFile.mkdir();
		}
		
		mToast = new AspnToast(context);
		
		// Closes a still-running tutorial screen through its static reference, so back navigation
		// cannot return to it.
		TutorialActivity tutActivity = (TutorialActivity) TutorialActivity.tutorialActivity;
		if (tutActivity != null) {
			tutActivity.finish();
		}
		
		// Read before any load completes. The home task opens it only after a successful response.
		returnUrl = getIntent().getStringExtra("returnUrl");

		eventTxt = (TextView) this.findViewById(R.id.eventTxt);
		
		changeLodingImg1 = (ImageView) this.findViewById(R.id.changeLodingImg1);
		changeLodingImg2 = (ImageView) this.findViewById(R.id.changeLodingImg2);
		changeLodingImg3 = (ImageView) this.findViewById(R.id.changeLodingImg3);
		changeLodingImg4 = (ImageView) this.findViewById(R.id.changeLodingImg4);
		containerLl = (LinearLayout) this.findViewById(R.id.containerLl);
		
		btn_top_setting = (ImageView) this.findViewById(R.id.btn_top_setting);
		btn_top_setting.setOnClickListener(this);
		
		viewLayout = (LinearLayout) this.findViewById(R.id.viewLayout);
		alongTxt = (TextView) this.findViewById(R.id.alongTxt);
		
		gesTLl = (LinearLayout) this.findViewById(R.id.gesTLl);
		// Upward swipe on the collapsed view. It expands the description panel only when more than
		// one question is cached and the collapsed panels are showing.
		gesTLl.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
							// ACTION_DOWN must return true (via the break and the final return)
							// for this view to receive the MOVE and UP events of the same gesture.
							startYPosi = (int) event.getY();
							startXPosi = (int) event.getX();
							break;
					case MotionEvent.ACTION_MOVE:
							endYPosi = (int) event.getY();
							endXPosi = (int) event.getX();
							
							// Example: down at y=500 and move to y=460 gives minusY 40, which
							// exceeds 30 and arms the expand.
							minusY = startYPosi - endYPosi;
							minusX = startXPosi - endXPosi;
							
							// an upward swipe of more than 30px expands the description panel
							if (minusY > 30) {
								expandOn = true;
							}
							break;
					case MotionEvent.ACTION_UP:
							// With one question or none, the armed flag is left set and nothing
							// animates.
							if (Const.staticKJList.size() > 1) {
								
								if (expandOn) {
									
									if (animationRl.getVisibility() == View.VISIBLE) {
										
										// Each animation is attached before the visibility change,
										// so views fade or slide when they appear or disappear.
										// The two slide animations make the counter bar and its
										// expanded twin trade places.
										Animation slideInFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
										Animation slideOutToBottom = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
										Animation alphaDisappear = AnimationUtils.loadAnimation(context, R.anim.commons_alpha_disappear);
										Animation alphaAppear = AnimationUtils.loadAnimation(context, R.anim.commons_alpha_appear);
												
										descriptionTxtLl.setAnimation(alphaAppear);
										descriptionTxt2Ll.setAnimation(alphaAppear);
										
										textLl.setAnimation(alphaDisappear);
										animationRl.setAnimation(alphaDisappear);
										bottomAnimationLl.setAnimation(slideOutToBottom);
										eBottomAnimationLl.setAnimation(slideInFromBottom);
										
										descriptionTxtLl.setVisibility(View.VISIBLE);
										descriptionTxt2Ll.setVisibility(View.VISIBLE);
										
										textLl.setVisibility(View.GONE);
										animationRl.setVisibility(View.GONE);
										bottomAnimationLl.setVisibility(View.GONE);
										eBottomAnimationLl.setVisibility(View.VISIBLE);
										
										// Moves mechanicRl down by a fixed top margin, 155dp with
										// the flag and 170dp without. The cast assumes mechanicRl
										// sits in a LinearLayout.
										if (Const.INNER_HARDWARE_BACKKEY) {
											LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) mechanicRl.getLayoutParams();
											plControl.topMargin = (int) Const.convertDpToPixel(155, context);
											mechanicRl.setLayoutParams(plControl);
										} else {
											LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) mechanicRl.getLayoutParams();
											plControl.topMargin = (int) Const.convertDpToPixel(170, context);
											mechanicRl.setLayoutParams(plControl);
										}
									}
								
									expandOn = false;
								}
							}
							
							break;
					// Other actions, such as ACTION_CANCEL, are not consumed.
					default:
							return false;
				}
				return true;
			}
		});
				
		gesSLl = (LinearLayout) this.findViewById(R.id.gesSLl);
		// Downward swipe on the expanded view, the mirror of gesTLl. For example, down at y=300
		// and move to y=350 gives minusY -50 and arms the collapse. It reverses the panel swap
		// only while animationRl is hidden and sets no margin.
		gesSLl.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
							startYPosi = (int) event.getY();
							startXPosi = (int) event.getX();
							break;
					case MotionEvent.ACTION_MOVE:
							endYPosi = (int) event.getY();
							endXPosi = (int) event.getX();
							
							minusY = startYPosi - endYPosi;
							minusX = startXPosi - endXPosi;
							
							// a downward swipe of more than 30px collapses the description panel
							if (minusY < -30) {
								collspandOn = true;
							}
							break;
					case MotionEvent.ACTION_UP:
							if (collspandOn) {
								
								if (animationRl.getVisibility() == View.GONE) {
									Animation slideInFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
									Animation slideOutToBottom = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
									Animation alphaDisappear = AnimationUtils.loadAnimation(context, R.anim.commons_alpha_disappear);
									Animation alphaAppear = AnimationUtils.loadAnimation(context, R.anim.commons_alpha_appear);
									
									descriptionTxtLl.setAnimation(alphaDisappear);
									descriptionTxt2Ll.setAnimation(alphaDisappear);
									
									textLl.setAnimation(alphaAppear);
									animationRl.setAnimation(alphaAppear);
									bottomAnimationLl.setAnimation(slideInFromBottom);
									eBottomAnimationLl.setAnimation(slideOutToBottom);
									
									descriptionTxtLl.setVisibility(View.GONE);
									descriptionTxt2Ll.setVisibility(View.GONE);
									
									textLl.setVisibility(View.VISIBLE);
									animationRl.setVisibility(View.VISIBLE);
									bottomAnimationLl.setVisibility(View.VISIBLE);
									eBottomAnimationLl.setVisibility(View.GONE);
								}
								
								collspandOn = false;
							}
					
							break;
					default:
							return false;
				}
				
				return true;
			}
		});
		// One shared Volley image loader for all sample thumbnails.
		mImageLoader = VolleySingleton.getInstance(context).getImageLoader();
		
		directConsultingBtn = (Button) this.findViewById(R.id.directConsultingBtn);
		directConsultingBtn.setOnClickListener(this);
		limitLl = (LinearLayout) this.findViewById(R.id.limitLl);
		
		mainArrowLeftImg = (ImageView) this.findViewById(R.id.mainArrowLeftImg);
        // The arrow backgrounds are AnimationDrawables. Starting them in a posted Runnable runs
        // after the view is attached, when start() takes effect.
        final AnimationDrawable loadingAnimation = (AnimationDrawable) mainArrowLeftImg.getBackground();
        mainArrowLeftImg.post(new Runnable() {
            public void run() {
                if(loadingAnimation != null) { 
                	loadingAnimation.start();
                }
            }
        });

        mainArrowRightImg = (ImageView) this.findViewById(R.id.mainArrowRightImg);
        final AnimationDrawable loadingAnimation1 = (AnimationDrawable) mainArrowRightImg.getBackground();
        mainArrowRightImg.post(new Runnable() {
            public void run() {
                if(loadingAnimation1 != null) { 
                	loadingAnimation1.start();
                }
            }
        });
        
        // Tapping the featured question card opens its detail screen through onClick.
        fmItemRl = (RelativeLayout) this.findViewById(R.id.fmItemRl);
        fmItemRl.setOnClickListener(this);
		eventLl = (LinearLayout) this.findViewById(R.id.eventLl);
		eventLl.setOnClickListener(this);
		
		bottomKJLl = (LinearLayout) this.findViewById(R.id.bottomKJLl);
		bottomKJLl.setOnClickListener(this);
		bottomGDLl = (LinearLayout) this.findViewById(R.id.bottomGDLl);
		bottomGDLl.setOnClickListener(this);
		bottomRVLl = (LinearLayout) this.findViewById(R.id.bottomRVLl);
		bottomRVLl.setOnClickListener(this);
		bottomMZLl = (LinearLayout) this.findViewById(R.id.bottomMZLl);
		bottomMZLl.setOnClickListener(this);
		bottomMILl = (LinearLayout) this.findViewById(R.id.bottomMILl);
		bottomMILl.setOnClickListener(this);
		
		bottomKJLlImg = (ImageView) this.findViewById(R.id.bottomKJLlImg);
		bottomGDLlImg = (ImageView) this.findViewById(R.id.bottomGDLlImg);
		bottomRVLlImg = (ImageView) this.findViewById(R.id.bottomRVLlImg);
		bottomMZLlImg = (ImageView) this.findViewById(R.id.bottomMZLlImg);
		bottomMILlImg = (ImageView) this.findViewById(R.id.bottomMILlImg);
		
		bottomKJLlTxt = (TextView) this.findViewById(R.id.bottomKJLlTxt);
		bottomGDLlTxt = (TextView) this.findViewById(R.id.bottomGDLlTxt);
		bottomRVLlTxt = (TextView) this.findViewById(R.id.bottomRVLlTxt);
		bottomMZLlTxt = (TextView) this.findViewById(R.id.bottomMZLlTxt);
		bottomMILlTxt = (TextView) this.findViewById(R.id.bottomMILlTxt);
		
		mainSampleImg1 = (NetworkImageView) this.findViewById(R.id.mainSampleImg1);
		mainSampleImg2 = (NetworkImageView) this.findViewById(R.id.mainSampleImg2);
		mainSampleImg3 = (NetworkImageView) this.findViewById(R.id.mainSampleImg3);
		mainSampleImg4 = (NetworkImageView) this.findViewById(R.id.mainSampleImg4);
		
		moreTxt = (TextView) this.findViewById(R.id.moreTxt);
		mainTimeTxt = (TextView) this.findViewById(R.id.mainTimeTxt);
		minValueTxt = (TextView) this.findViewById(R.id.minValueTxt);
		maxValueTxt = (TextView) this.findViewById(R.id.maxValueTxt);
		mainMemoTxt = (TextView) this.findViewById(R.id.mainMemoTxt);
		
		optStr1Img = (ImageView) this.findViewById(R.id.optStr1Img);
		optStr2Img = (ImageView) this.findViewById(R.id.optStr2Img);
		optStr3Img = (ImageView) this.findViewById(R.id.optStr3Img);
		optStr4Img = (ImageView) this.findViewById(R.id.optStr4Img);
		optStr5Img = (ImageView) this.findViewById(R.id.optStr5Img);
		optStr6Img = (ImageView) this.findViewById(R.id.optStr6Img);
		optStr7Img = (ImageView) this.findViewById(R.id.optStr7Img);
				
		sampleSignatureImg = (ImageView) this.findViewById(R.id.sampleSignatureImg);
		firstFlip = (FlipView) findViewById(R.id.firstFlip);
		secondFlip = (FlipView) findViewById(R.id.secondFlip);
		// One adapter serves both digit counters. firstFlip shows the tens digit and secondFlip
		// the units digit, set through smoothFlipTo in firstItemView.
		mAdapter = new FlipAdapter(context);
		firstFlip.setAdapter(mAdapter);
		secondFlip.setAdapter(mAdapter);
		// Rubber-band over-flip mode on both flip counters.
		firstFlip.setOverFlipMode(OverFlipMode.RUBBER_BAND);
		secondFlip.setOverFlipMode(OverFlipMode.RUBBER_BAND);
		
		mainSampleImgLl1 = (LinearLayout) this.findViewById(R.id.mainSampleImgLl1);
		mainSampleImgLl2 = (LinearLayout) this.findViewById(R.id.mainSampleImgLl2);
		mainSampleImgLl3 = (LinearLayout) this.findViewById(R.id.mainSampleImgLl3);
		mainSampleImgLl4 = (LinearLayout) this.findViewById(R.id.mainSampleImgLl4);
		mainSampleImgMoreLl = (LinearLayout) this.findViewById(R.id.mainSampleImgMoreLl);
		
		ecHiddenLl = (LinearLayout) this.findViewById(R.id.ecHiddenLl);
		ecEmptyHiddenLl = (LinearLayout) this.findViewById(R.id.ecEmptyHiddenLl);
		
		descriptionTxtLl = (LinearLayout) this.findViewById(R.id.descriptionTxtLl);
		descriptionTxt2Ll = (LinearLayout) this.findViewById(R.id.descriptionTxt2Ll);
		textLl = (LinearLayout) this.findViewById(R.id.textLl);
		animationRl = (RelativeLayout) this.findViewById(R.id.animationRl);
		eBottomAnimationLl = (LinearLayout) this.findViewById(R.id.eBottomAnimationLl);
		
		g = Globals.getInstance();
		mainTotalTxt = (TextView) this.findViewById(R.id.mainTotalTxt);
		mainTodayTxt = (TextView) this.findViewById(R.id.mainTodayTxt);
		
		eMainTodayTxt = (TextView) this.findViewById(R.id.eMainTodayTxt);
		eMainTotalTxt = (TextView) this.findViewById(R.id.eMainTotalTxt);
		
		mainConditionYImg = (ImageView) this.findViewById(R.id.mainConditionYImg);
		moveImg = (ImageView) this.findViewById(R.id.moveImg);
		moveImg.setOnTouchListener(this);
		mainConditionNImg = (ImageView) this.findViewById(R.id.mainConditionNImg);

		mainBgZoomLl = (LinearLayout) this.findViewById(R.id.mainBgZoomLl);
		bottomAnimationLl = (LinearLayout) this.findViewById(R.id.bottomAnimationLl);
		mainListView = (ListView) this.findViewById(R.id.mainListView);
		mainListView.setOnItemClickListener(this);
		
		// The adapter is built over Const.staticKJList, the list that setData clears and
		// setMyQuestionList refills, so a refresh only needs notifyDataSetChanged.
		mainActivitySampleAdapter = new MainActivitySampleAdapter(context, Const.staticKJList);
		mainListView.setAdapter(mainActivitySampleAdapter);
		
		// Marks this screen's tab as selected: pink text and the "on" icon for tab 1, grey and
		// "off" for the others.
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
	}
	
	/**
	 * Fades in the text and animation panels and slides the bottom bar up. It is called after a
	 * successful home load, while the cached path in onCreate makes them visible without
	 * animation.
	 */
	private void initAnimation() {
		Animation fAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_alpha_appear);
		textLl.setAnimation(fAnimation);
		animationRl.setAnimation(fAnimation);
		textLl.setVisibility(View.VISIBLE);
		animationRl.setVisibility(View.VISIBLE);
		
		Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.main_slide_to_top);
		bottomAnimationLl.setAnimation(animation2);
		bottomAnimationLl.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts a home reload. The cached list is emptied first, so the response replaces it rather
	 * than adding to it. The request is a POST to the home endpoint with the encoded user id in
	 * the query string and no form fields.
	 */
	private void setData() {
		
		if (Const.staticKJList.size() > 0) {
			Const.staticKJList.clear();
		}

		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		
		mStrMap = new HashMap<String, String>();
		
		mUrl = "https://www.app-server.example/sys/main/app/appHome.do?" + "user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive";
		
		new MainKJListProcessAsyncTask().execute();
	}
	
	/**
	 * Home request. It shows the loading overlay and spinner, posts the request, and on a "0000"
	 * result code rebuilds the cached questions, counts and first-item view, then hides the
	 * overlay and animates the panels in.
	 */
	private class MainKJListProcessAsyncTask extends AsyncTask<Void, Void, String> {

		/**
		 * Field initializers run when the task is constructed on the UI thread, so these copies
		 * hold the URL and map set just before execute().
		 */
		private final String mUrl = MainActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MainActivity.this.mStrMap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			viewLayout.setVisibility(View.VISIBLE);
			applyRotation(0, 90, 180, 0);
		}
		
		/**
		 * Runs off the UI thread. It returns the whole body, with each line followed by "\n", or
		 * "" if anything throws.
		 */
		@Override
		protected String doInBackground(Void... params) {
			
			String result = "";
			try {
				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
				entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

				// Each map entry becomes a text part of the multipart body. An empty or null map
				// gives a body with no parts.
				if (mStrMap != null && mStrMap.size() > 0) {
					
					Iterator<String> iterator = mStrMap.keySet().iterator();
					
					String key;
		               
	                while (iterator.hasNext()) {
	                    key = iterator.next();
	                    entityBuilder.addTextBody(key, mStrMap.get(key));
	                }
				}
				
				// Uses the shared client from SessionControl and sets 10-second connect and read
				// timeouts on its parameters before each request.
				HttpClient client = SessionControl.getHttpclient();
				HttpParams params2 = client.getParams();
				HttpConnectionParams.setConnectionTimeout(params2, 10000); //timeout
	            HttpConnectionParams.setSoTimeout(params2, 10000); //timeout
	            HttpPost httpPost = new HttpPost(mUrl); //URL
				httpPost.setEntity(entityBuilder.build());
				
				HttpResponse httpResponse  = client.execute(httpPost); 
				HttpEntity httpEntity = httpResponse.getEntity(); 
				mInputStream = httpEntity.getContent(); 
				
				// The body is decoded as UTF-8 regardless of the response headers.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				StringBuilder stringBuilder = new StringBuilder(); 
				String line = null; 
				
				while((line = bufferedReader.readLine()) != null) { 
					stringBuilder.append(line + "\n"); 
				}

				result = stringBuilder.toString();
				
			}catch (IOException e) { 
		    	e.printStackTrace();
		    	// Only I/O failures flag the network toast. Other exceptions are logged and still
		    	// return "".
		    	ctCheck = true;
		    } catch(Exception e) { 
				e.printStackTrace(); 
			} finally {
				// Closes the stream on every path. A null stream, when the request never got a
				// response, is skipped.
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
		
		/**
		 * Runs on the UI thread. On an I/O failure both the flagged toast and the empty-result
		 * toast appear, because the result is also "".
		 */
		@Override
		protected void onPostExecute(String result) {
			
			Log.i(TAG, "Result : " + result);
			
			if (ctCheck) {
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
					
					// Only a result code of "0000" updates the screen. Any other code shows the
					// server's res_msg in a toast.
					if (json.getString("res_cd").equals("0000")) {
						g.rUserId = json.getString("user_id");
						
						// Each question appends one KJData to Const.staticKJList, in server order,
						// so index 0 is the first question the server returned.
						JSONArray jArrList = json.getJSONArray("myQuestionList");
						
						for (int i = 0; i < jArrList.length(); i++) {
							
							setMyQuestionList(jArrList.getJSONObject(i));
						}
						
						// liveQaCnt is read with getString and parsed again, so it can be a nested
						// object or a JSON string of an object.
						JSONObject jo = new JSONObject(json.getString("liveQaCnt"));
						SALE_CNT = jo.isNull("SALE_CNT") ? "" : jo.getString("SALE_CNT");
						ORGANIZE_CNT = jo.isNull("ORGANIZE_CNT") ? "" : jo.getString("ORGANIZE_CNT");
						ANSWER_TOTAL_CNT = jo.isNull("ANSWER_TOTAL_CNT") ? "" : jo.getString("ANSWER_TOTAL_CNT");
						ANSWER_TODAY_CNT = jo.isNull("ANSWER_TODAY_CNT") ? "" : jo.getString("ANSWER_TODAY_CNT");
						eventCnt = json.isNull("eventCnt") ? "0" : json.getString("eventCnt");
						
						// firstItemView reads element 0, so it is only called when the response
						// had at least one question.
						if (Const.staticKJList.size() > 0) {
							firstItemView();
						}
						mainActivitySampleAdapter.notifyDataSetChanged();
						
						// Stored in Const so a later onCreate on the cached path can show the same
						// counts without a request.
						Const.ANSWER_TODAY_CNT = ANSWER_TODAY_CNT;
						Const.ANSWER_TOTAL_CNT = ANSWER_TOTAL_CNT;
						Const.EVENT_CNT = eventCnt;
						
						mainTodayTxt.setText(ANSWER_TODAY_CNT);
						mainTotalTxt.setText(ANSWER_TOTAL_CNT);
						
						eMainTodayTxt.setText(ANSWER_TODAY_CNT);
						eMainTotalTxt.setText(ANSWER_TOTAL_CNT);
						
						eventTxt.setText(eventCnt);
						
						
						// The return target opens only after a successful load, with the user id
						// and transfer_type appended like the other detail URLs.
						if (returnUrl != null && returnUrl.length() > 0) {
							PreferenceUtil pu = PreferenceUtil.getInstance(context);
							Intent returnIntent = new Intent(context, DetailWebViewActivity.class);
							returnIntent.putExtra("detailUrl", returnUrl + "&user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive");
							startActivity(returnIntent);
							Const.WLocation = "L";
							if (Const.WLocation.equals("B")) {
								overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
							} else {
								overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
							}
						}
						
						// Hides the loading overlay only on success. The JSON error path below
						// hides it too.
						viewLayout.setVisibility(View.GONE);
						initAnimation();
					} else {
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					viewLayout.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	/**
	 * Converts one question object into KJData, turning each JSON null into "". Its commentList
	 * becomes a list of CMData. The item is added to Const.staticKJList in finally, so even an
	 * item whose parsing throws is added, with only the fields set before the failure.
	 */
	private void setMyQuestionList(JSONObject jo) {
		
		KJData kj = new KJData();
		ArrayList<CMData> cmList = new ArrayList<CMData>();
		
		try {
			kj.setDATE_C(jo.isNull("DATE_C") ? "" : jo.getString("DATE_C"));
			kj.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
			kj.setCONTENTS(jo.isNull("CONTENTS") ? "" : jo.getString("CONTENTS"));
			kj.setOPT_STR_1(jo.isNull("OPT_STR_1") ? "" : jo.getString("OPT_STR_1"));
			kj.setMEMO(jo.isNull("MEMO") ? "" : jo.getString("MEMO"));
			kj.setANSWER_CNT(jo.isNull("ANSWER_CNT") ? "" : jo.getString("ANSWER_CNT"));
			kj.setMIN_VALUE(jo.isNull("MIN_VALUE") ? "" : jo.getString("MIN_VALUE"));
			kj.setMAX_VALUE(jo.isNull("MAX_VALUE") ? "" : jo.getString("MAX_VALUE"));
			kj.setDATA_CHECK(jo.isNull("DATA_CHECK") ? "" : jo.getString("DATA_CHECK"));
			
			
			// A missing commentList throws here. That skips setCmList but still adds the item in
			// finally.
			JSONArray aArrList = jo.getJSONArray("commentList");
			for (int i = 0; i < aArrList.length(); i++) {
				
				CMData cm = new CMData();
				cm.setDATE_C(aArrList.getJSONObject(i).isNull("DATE_C") ? "" : aArrList.getJSONObject(i).getString("DATE_C"));
				cm.setDETAIL_INFO(aArrList.getJSONObject(i).isNull("DETAIL_INFO") ? "" : aArrList.getJSONObject(i).getString("DETAIL_INFO"));
				cm.setDESCRIPTION(aArrList.getJSONObject(i).isNull("DESCRIPTION") ? "" : aArrList.getJSONObject(i).getString("DESCRIPTION"));
				cm.setCONTENTS(aArrList.getJSONObject(i).isNull("CONTENTS") ? "" : aArrList.getJSONObject(i).getString("CONTENTS"));
				cm.setCOMMENTS(aArrList.getJSONObject(i).isNull("COMMENTS") ? "" : aArrList.getJSONObject(i).getString("COMMENTS"));
				cm.setATTACH_INFO(aArrList.getJSONObject(i).isNull("ATTACH_INFO") ? "" : aArrList.getJSONObject(i).getString("ATTACH_INFO"));
				cm.setATTACH(aArrList.getJSONObject(i).isNull("ATTACH") ? "" : aArrList.getJSONObject(i).getString("ATTACH"));
				cm.setSALE_CNT(aArrList.getJSONObject(i).isNull("SALE_CNT") ? "" : aArrList.getJSONObject(i).getString("SALE_CNT"));
				cm.setNEW_BOARD(aArrList.getJSONObject(i).isNull("NEW_BOARD") ? "" : aArrList.getJSONObject(i).getString("NEW_BOARD"));
				cm.setORGANIZE_NM(aArrList.getJSONObject(i).isNull("ORGANIZE_NM") ? "" : aArrList.getJSONObject(i).getString("ORGANIZE_NM"));
				
				cmList.add(cm);
			}
			
			kj.setCmList(cmList);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			
			Const.staticKJList.add(kj);
		}
	}
	
	/**
	 * Fills the featured card from Const.staticKJList.get(0): time, min and max values, up to
	 * seven option icons, the answer counter or signature image, the memo, and up to four sample
	 * images with a "+n" overflow. Callers must make sure the list is not empty.
	 */
	private void firstItemView() {
		
		// Starts with every option icon and sample slot hidden, so slots left over from a previous
		// item do not stay on screen.
		for (View v : new View[] {optStr1Img, optStr2Img, optStr3Img, optStr4Img, optStr5Img, optStr6Img, optStr7Img,
				mainSampleImgLl1, mainSampleImgLl2, mainSampleImgLl3, mainSampleImgLl4, mainSampleImgMoreLl}) {
			v.setVisibility(View.GONE);
		}
		
		// An empty minimum also hides alongTxt, the connector shown between the two values.
		if (Const.staticKJList.get(0).getMIN_VALUE().length() > 0) {
			minValueTxt.setText(Const.staticKJList.get(0).getMIN_VALUE());
			minValueTxt.setVisibility(View.VISIBLE);
		} else {
			minValueTxt.setVisibility(View.GONE);
			alongTxt.setVisibility(View.GONE);
		}
		
		if (Const.staticKJList.get(0).getMAX_VALUE().length() > 0) {
			maxValueTxt.setText(Const.staticKJList.get(0).getMAX_VALUE());
			maxValueTxt.setVisibility(View.VISIBLE);
		} else {
			maxValueTxt.setVisibility(View.GONE);
		}
		
		mainTimeTxt.setText(Const.staticKJList.get(0).getDATE_C());

		try {
			// Option codes are comma-separated. Code k at position i sets the drawable of icon i+1
			// and makes icons 1 through i+1 visible. For example, "3,7" shows icons 1 and 2 with
			// the drawables for codes 3 and 7. Positions past the seventh are ignored, and unknown
			// codes keep the icon's earlier background.
			if (Const.staticKJList.get(0).getOPT_STR_1() != null) {
				String[] tc = Const.staticKJList.get(0).getOPT_STR_1().split(",");
				
				for (int i = 0; i < tc.length; i++) {
					if (i == 0) {
						optStr1Img.setVisibility(View.VISIBLE);
						if (tc[i].equals("3")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr1Img.setBackgroundResource(R.drawable.icon_etc);
						} else if (tc[i].equals("0")) {
							// Only at the first position does code "0" hide the icon. A later
							// position re-shows icon 1 anyway.
							optStr1Img.setVisibility(View.GONE);
						}
					} else if (i == 1) {
						optStr1Img.setVisibility(View.VISIBLE);
						optStr2Img.setVisibility(View.VISIBLE);

						if (tc[i].equals("3")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr2Img.setBackgroundResource(R.drawable.icon_etc);
						}
					} else if (i == 2) {
						
						optStr1Img.setVisibility(View.VISIBLE);
						optStr2Img.setVisibility(View.VISIBLE);
						optStr3Img.setVisibility(View.VISIBLE);
						
						if (tc[i].equals("3")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr3Img.setBackgroundResource(R.drawable.icon_etc);
						}
					} else if (i == 3) {
						optStr1Img.setVisibility(View.VISIBLE);
						optStr2Img.setVisibility(View.VISIBLE);
						optStr3Img.setVisibility(View.VISIBLE);
						optStr4Img.setVisibility(View.VISIBLE);
						
						if (tc[i].equals("3")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr4Img.setBackgroundResource(R.drawable.icon_etc);
						}
					} else if (i == 4) {
						
						optStr1Img.setVisibility(View.VISIBLE);
						optStr2Img.setVisibility(View.VISIBLE);
						optStr3Img.setVisibility(View.VISIBLE);
						optStr4Img.setVisibility(View.VISIBLE);
						optStr5Img.setVisibility(View.VISIBLE);
						
						if (tc[i].equals("3")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr5Img.setBackgroundResource(R.drawable.icon_etc);
						}
					} else if (i == 5) {
						
						optStr1Img.setVisibility(View.VISIBLE);
						optStr2Img.setVisibility(View.VISIBLE);
						optStr3Img.setVisibility(View.VISIBLE);
						optStr4Img.setVisibility(View.VISIBLE);
						optStr5Img.setVisibility(View.VISIBLE);
						optStr6Img.setVisibility(View.VISIBLE);
						
						if (tc[i].equals("3")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr6Img.setBackgroundResource(R.drawable.icon_etc);
						}
					} else if (i == 6) {
						
						optStr1Img.setVisibility(View.VISIBLE);
						optStr2Img.setVisibility(View.VISIBLE);
						optStr3Img.setVisibility(View.VISIBLE);
						optStr4Img.setVisibility(View.VISIBLE);
						optStr5Img.setVisibility(View.VISIBLE);
						optStr6Img.setVisibility(View.VISIBLE);
						optStr7Img.setVisibility(View.VISIBLE);
						
						if (tc[i].equals("3")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_eye);
						} else if (tc[i].equals("4")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_nose);
						} else if (tc[i].equals("5")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_wrinkle);
						} else if (tc[i].equals("6")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_breast);
						} else if (tc[i].equals("7")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_skin);
						} else if (tc[i].equals("8")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_skin_1);
						} else if (tc[i].equals("9")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_body);
						} else if (tc[i].equals("10")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_beauty);
						} else if (tc[i].equals("11")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_hair);
						} else if (tc[i].equals("12")) {
							optStr7Img.setBackgroundResource(R.drawable.icon_etc);
						}
					}
				}
				// After the icons are set, the codes and all seven icons are passed to
				// MainActivitySampleAdapter.hideEmptyPartSlots.
				MainActivitySampleAdapter.hideEmptyPartSlots(tc, optStr1Img, optStr2Img, optStr3Img, optStr4Img, optStr5Img, optStr6Img, optStr7Img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a user id from the server, or when the first item's DATA_CHECK is "2", the
		// signature image is shown and the units counter flips to 8. Otherwise the answer count
		// drives both counters.
		if (g.rUserId != null && g.rUserId.length() >= 1) {
			
			if (Const.staticKJList.get(0).getDATA_CHECK().equals("2")) {
				sampleSignatureImg.setVisibility(View.VISIBLE);
				secondFlip.smoothFlipTo(8);
				
			} else {
				sampleSignatureImg.setVisibility(View.GONE);
				
				if (Const.staticKJList.get(0).getANSWER_CNT() != null) {
					
					// Two or more characters: the first two digits go to the tens and units
					// counters, so "27" flips to 2 and 7, and "123" to 1 and 2. One character,
					// such as "5", gives 0 and 5. An empty count gives 0 and 0.
					if (Const.staticKJList.get(0).getANSWER_CNT().length() > 1) {
						String f = Const.staticKJList.get(0).getANSWER_CNT().substring(0, 1);
						String s = Const.staticKJList.get(0).getANSWER_CNT().substring(1, 2);
						
						firstFlip.smoothFlipTo(Integer.parseInt(f));
						secondFlip.smoothFlipTo(Integer.parseInt(s));
						
					} else {
						firstFlip.smoothFlipTo(0);
						secondFlip.smoothFlipTo(Const.staticKJList.get(0).getANSWER_CNT().length() > 0 ? Integer.parseInt(Const.staticKJList.get(0).getANSWER_CNT()) : 0);
					}
				}
			}
		} else {
			sampleSignatureImg.setVisibility(View.VISIBLE);
			secondFlip.smoothFlipTo(8);
		}
		
		mainMemoTxt.setText(Const.staticKJList.get(0).getMEMO());
		
		// Without comments the empty placeholder is shown. Otherwise the sample area is shown and
		// each of the first four comments fills one slot.
		if (Const.staticKJList.get(0).getCmList().size() <= 0) {
			ecEmptyHiddenLl.setVisibility(View.VISIBLE);
			ecHiddenLl.setVisibility(View.GONE);
		} else {
			ecEmptyHiddenLl.setVisibility(View.GONE);
			ecHiddenLl.setVisibility(View.VISIBLE);
			
			for (int i = 0; i < Const.staticKJList.get(0).getCmList().size(); i++) {
				if (i == 0) {
					mainSampleImgLl1.setVisibility(View.VISIBLE);
					// Only a non-empty ATTACH_INFO is loaded, appended to the server address, with
					// a fade-in. An empty one clears the slot's image by passing an empty URL.
					if (!Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().equals("") 
							&& Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().length() > 0) {
						
						mainSampleImg1.setImageUrl("https://www.app-server.example"+Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO(),
								mImageLoader);
						
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
						mainSampleImg1.setAnimation(animation);
					} else {
						mainSampleImg1.setImageUrl("", mImageLoader);
					}
				} else if (i == 1) {
					mainSampleImgLl2.setVisibility(View.VISIBLE);
					
					if (!Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().equals("") 
							&& Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().length() > 0) {
						mainSampleImg2.setImageUrl("https://www.app-server.example"+Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO(),
								mImageLoader);
						
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
						mainSampleImg2.setAnimation(animation);
					} else {
						mainSampleImg2.setImageUrl("", mImageLoader);
					}
				} else if (i == 2) {
					mainSampleImgLl3.setVisibility(View.VISIBLE);
					if (!Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().equals("") 
							&& Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().length() > 0) {
						mainSampleImg3.setImageUrl("https://www.app-server.example"+Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO(),
								mImageLoader);
						
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
						mainSampleImg3.setAnimation(animation);
					} else {
						mainSampleImg3.setImageUrl("", mImageLoader);
					}
				} else if (i == 3) {
					mainSampleImgLl4.setVisibility(View.VISIBLE);
					if (!Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().equals("") 
							&& Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO().length() > 0) {
						mainSampleImg4.setImageUrl("https://www.app-server.example"+Const.staticKJList.get(0).getCmList().get(i).getATTACH_INFO(),
								mImageLoader);
						
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.common_image_appear2);
						mainSampleImg4.setAnimation(animation);
					} else {
						mainSampleImg4.setImageUrl("", mImageLoader);
					}
				} else {
					
					// Every comment past the fourth shows the overflow slot with the number of
					// extra comments. For example, six comments show "+2". The text is the same on
					// each pass.
					mainSampleImgMoreLl.setVisibility(View.VISIBLE);
					moreTxt.setText("+" + (Const.staticKJList.get(0).getCmList().size() - 4));
				}
			}
		}
	}
	
	/**
	 * Left and right raw-x bounds of the drag track, chosen by screen width in
	 * onWindowFocusChanged.
	 */
	private int lxPosi = 0;
	private int rxPosi = 0;
	
	/**
	 * Drag handler for moveImg. The handle follows the finger inside the track from lxPosi to
	 * rxPosi. Releasing inside the yes or no zone records the answer in Const and opens
	 * KJFirstActivity after 200 ms. Any release slides the handle back to its resting x.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				
					if (!FP) {
						fp = v.getX();
						FP = true;
					}
						
					// Raw x is in screen coordinates while getX is relative to the parent, so this
					// offset keeps the handle's position relative to the finger constant.
					dX = v.getX() - event.getRawX(); 
					break;
					
			case MotionEvent.ACTION_MOVE:
					
					// the handle is dragged between lxPosi and rxPosi; near either end it selects yes or no
					if (event.getRawX() > lxPosi && event.getRawX() < rxPosi) {
						v.animate().x(event.getRawX() + dX).setDuration(0).start();
					} else {
						break;
					}
					
					// Yes zone: the first alPosition pixels of the track. On a 1080-wide screen
					// with alPosition at 45, raw x from 436 to 479 lights the yes image. Moving
					// outside it resets the image and clears MY.
					if (event.getRawX() < lxPosi + alPosition && event.getRawX() > lxPosi) {
						mainConditionYImg.setBackgroundResource(R.drawable.main_condition_y_h);
						MY = true;
					} else {
						mainConditionYImg.setBackgroundResource(R.drawable.main_condition_y);
						MY = false;
					}
					
					// No zone: the last alPosition pixels of the track. With the same numbers, raw
					// x from 621 to 664 lights the no image and sets MN.
					if (event.getRawX() > rxPosi - alPosition && event.getRawX() < rxPosi) {
						mainConditionNImg.setBackgroundResource(R.drawable.main_condition_n_h);
						MN = true;
					} else {
						mainConditionNImg.setBackgroundResource(R.drawable.main_condition_n);
						MN = false;
					}
					
					break;
					
			case MotionEvent.ACTION_UP:
					
					// Yes is checked before no. The answer code and its display string go into
					// Const for the next screen. The 200 ms delay lets the handle start its return
					// before the activity opens.
					if (MY) {
						Const.cd_opt_1 = "02";
						Const.cd_opt_1_str = getResources().getString(R.string.yes_str);
						moveImg.animate().x(fp).setDuration(300).start();
						mainConditionNImg.setBackgroundResource(R.drawable.main_condition_n);
						mainConditionYImg.setBackgroundResource(R.drawable.main_condition_y);
						
						Handler mHandler = new Handler();
			            mHandler.postDelayed(new Runnable() {
			            	
			                @Override
			                public void run() {
			                	Intent mainToKjIntent = new Intent(context, KJFirstActivity.class);
			            		startActivity(mainToKjIntent);
			            		overridePendingTransition(R.anim.commons_alpha_appear, R.anim.common_hold);
			                }
			            }, 200);
					} else if (MN) {
						Const.cd_opt_1 = "01";
						Const.cd_opt_1_str = getResources().getString(R.string.no_str);
						moveImg.animate().x(fp).setDuration(300).start();
						mainConditionNImg.setBackgroundResource(R.drawable.main_condition_n);
						mainConditionYImg.setBackgroundResource(R.drawable.main_condition_y);
						
						Handler mHandler = new Handler();
			            mHandler.postDelayed(new Runnable() {
			            	
			                @Override
			                public void run() {
			                	Intent mainToKjIntent = new Intent(context, KJFirstActivity.class);
			            		startActivity(mainToKjIntent);
			            		overridePendingTransition(R.anim.commons_alpha_appear, R.anim.common_hold);
			                }
			            }, 200);
					} else {
						// Released outside both zones: the handle just slides back and nothing is
						// recorded.
						moveImg.animate().x(fp).setDuration(300).start();
					}
					break;
			default:
					return false;
		}
		
		return true;
	}

	/**
	 * Handles clicks by view id: the bottom tabs (tabs 2 to 5 open their screen and finish this
	 * one), the event panel open and close, direct consulting, the featured card, settings, and
	 * closing the reply overlay. Actions that need an account check pu.getUserId() and show the
	 * common dialog when it is null.
	 */
	@Override
	public void onClick(View v) {
		// This screen's own tab only restyles the bar and starts nothing.
		if (v.getId() == R.id.bottomKJLl) {
			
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
		} else if (v.getId() == R.id.bottomGDLl) {
			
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
			
			if (pu.getUserId() != null) {
				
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
				
				Intent myInformationIntent = new Intent(context, MyInfomationActivity.class);
				startActivity(myInformationIntent);
				finish();
			} else {
				Const.showCommonDialog(context);
			}
		} else if (v.getId() == R.id.eventLl) {
			// Opens the event panel and requests the event list with no form fields. evList is
			// cleared first so the new response does not add to the old entries.
			eventRl.setVisibility(View.VISIBLE);
			eventLl.setVisibility(View.GONE);
			
			if (evList.size() > 0) {
				evList.clear();
			}

			mStrMap = new HashMap<String, String>();
			
			mUrl = "https://www.app-server.example/project/event/app/eventList.do";
			
			// The task copies the mUrl and mStrMap set just above when it is constructed.
			new MainEventProcessAsyncTask().execute();
		} else if (v.getId() == R.id.hiddenEventCloseImg) {
			eventRl.setVisibility(View.GONE);
			eventLl.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.directConsultingBtn) {
			if (pu.getUserId() != null) {
				Intent directIntent = new Intent(context, DirectConsultingActivity.class);
				startActivity(directIntent);
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			} else {
				Const.showCommonDialog(context);
			}
		} else if (v.getId() == R.id.fmItemRl) {
			// The featured card opens its detail only for a user with an id, a non-empty cached
			// list, and a first item whose DATA_CHECK is not "2". Otherwise the tap does nothing.
			if (pu.getUserId() != null) {
				if (Const.staticKJList.size() > 0) {
					if (!Const.staticKJList.get(0).getDATA_CHECK().equals("2")) {
						Intent kjDetailIntent = new Intent(context, KJDetailActivity.class);
						kjDetailIntent.putExtra("detailInfo", Const.staticKJList.get(0).getDETAIL_INFO());
						kjDetailIntent.putExtra("contents", Const.staticKJList.get(0).getCONTENTS());
						startActivity(kjDetailIntent);
						
						Const.WLocation = "L";
						if (Const.WLocation.equals("B")) {
							overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
						} else {
							overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
						}
					}
				}
			}
		} else if (v.getId() == R.id.btn_top_setting) {
			Intent miSettingIntent = new Intent(context, SettingActivity.class);
			startActivity(miSettingIntent);
			overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
		} else if (v.getId() == R.id.swipeCloseImg) {
			// Hides the reply carousel overlay opened from a list item.
			mainHiddenKjDetailRl.setVisibility(View.GONE);
		}

	}

	/**
	 * Opens the reply carousel for a tapped question that has replies, by requesting that
	 * question's detail with its contents and module as form fields. A question with an empty or
	 * zero answer count only gets a toast saying no reply is available.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		KJData kj = (KJData) parent.getItemAtPosition(position);
		
		// An empty count fails the length check before parseInt, so it never reaches the parse.
		if (kj.getANSWER_CNT().length() > 0 && Integer.parseInt(kj.getANSWER_CNT()) > 0 ) {
			mainHiddenKjDetailRl.setVisibility(View.VISIBLE);
			
			mStrMap = new HashMap<String, String>();
			mStrMap.put("contents", kj.getCONTENTS());
			mStrMap.put("module", Const.JMJD_MODULE);
			
			mUrl = "https://www.app-server.example/sys/contents/app/myLiveQaDetail.do";
			Log.i(TAG, "KJDetail Url : https://www.app-server.example/sys/contents/app/myLiveQaDetail.do");
			new KJDetailProcessAsyncTask().execute();
		} else {
			Toast.makeText(context, "暂无咨询回复", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Reply-detail request. It shows the swipe overlay spinner, posts the contents and module
	 * fields, and on a "0000" result code rebuilds kjdList, sets the memo and category icon, and
	 * attaches a fresh carousel adapter. The request code follows the home task.
	 */
	private class KJDetailProcessAsyncTask extends AsyncTask<Void, Void, String> {

		/**
		 * Copies the URL and form map set by onItemClick when the task is constructed.
		 */
		private final String mUrl = MainActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MainActivity.this.mStrMap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			swipeViewLayout.setVisibility(View.VISIBLE);
			swipeKJApplyRotation(0, 90, 180, 0);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			String result = "";
			try {
				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
				entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

				if (mStrMap != null && mStrMap.size() > 0) {
					
					Iterator<String> iterator = mStrMap.keySet().iterator();
					
					String key;
	               
	                while (iterator.hasNext()) {
	                    key = iterator.next();
	                    entityBuilder.addTextBody(key, mStrMap.get(key));
	                }
				}
				
				HttpClient client = SessionControl.getHttpclient();
				HttpParams params2 = client.getParams();
				HttpConnectionParams.setConnectionTimeout(params2, 10000); //timeout
	            HttpConnectionParams.setSoTimeout(params2, 10000); //timeout
	            HttpPost httpPost = new HttpPost(mUrl); //URL
				httpPost.setEntity(entityBuilder.build());
				
				HttpResponse httpResponse  = client.execute(httpPost); 
				HttpEntity httpEntity = httpResponse.getEntity(); 
				mInputStream = httpEntity.getContent(); 
				
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				StringBuilder stringBuilder = new StringBuilder(); 
				String line = null; 
				
				while((line = bufferedReader.readLine()) != null) { 
					stringBuilder.append(line + "\n"); 
				}

				result = stringBuilder.toString();
				
			}catch (IOException e) { 
		    	e.printStackTrace();
		    	// Flags the network toast for onPostExecute, like the other tasks.
		    	ctCheck = true;
		    } catch(Exception e) { 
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
		
		/**
		 * Runs on the UI thread. An empty result hides the spinner overlay without a toast. On
		 * other paths, finally hides it once parsing is done.
		 */
		@Override
		protected void onPostExecute(String result) {
			
			Log.i(TAG, "Result : " + result);
			
			if (ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			
			if (TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
				swipeViewLayout.setVisibility(View.GONE);
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					if (json.getString("res_cd").equals("0000")) {
						
						// Clears the previous question's replies and resets count, so the carousel
						// shows only this response.
						if (kjdList.size() > 0) {
							kjdList.clear();
							count = 0;
						}
						
						JSONObject jo = json.getJSONObject("liveQaItem");
						JSONArray jArrList = jo.getJSONArray("commentList");
						
						for (int i = 0; i < jArrList.length(); i++) {
							setKJDetailList(jArrList.getJSONObject(i));
						}
						
						mainKjDetailComment.setText(jo.isNull("MEMO") ? "" : jo.getString("MEMO"));
						
						// Only the first, trimmed option code picks the category icon. An empty
						// value or an unknown code leaves the icon as it was.
						String OPT_STR_1 = jo.isNull("OPT_STR_1") ? "" : jo.getString("OPT_STR_1");
						if (OPT_STR_1.length() > 0) {
							String tOpts = OPT_STR_1.split(",")[0].trim();
							if (tOpts.equals("3")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_eye);
							} else if (tOpts.equals("4")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_nose);
							} else if (tOpts.equals("5")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_face);
							} else if (tOpts.equals("6")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_breast);
							} else if (tOpts.equals("7")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_skin);
							} else if (tOpts.equals("8")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_anti);
							} else if (tOpts.equals("9")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_inhale);
							} else if (tOpts.equals("10")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_beauty);
							} else if (tOpts.equals("11")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_hair);
							} else if (tOpts.equals("12")) {
								mainKjDetailIcon.setBackgroundResource(R.drawable.icon_cate_etc);
							}
						}
						
						// One slide-from-top animation is shared by the icon and the comment, so
						// both enter together.
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
						mainKjDetailIcon.setAnimation(animation);
						mainKjDetailIcon.setVisibility(View.VISIBLE);
						
						mainKjDetailComment.setAnimation(animation);
						mainKjDetailComment.setVisibility(View.VISIBLE);
						
						// The static count and kjdList are set before the adapter is created.
						count = kjdList.size();
						mainKjDetailViewPager = (ViewPager) findViewById(R.id.mainKjDetailViewPager);
						mainKjDetailViewPager.setCurrentItem(FIRST_PAGE);
						// Keeps up to three pages on each side alive. The negative cMargin from
						// onWindowFocusChanged pulls neighbouring pages closer, so they overlap
						// the current one.
						mainKjDetailViewPager.setOffscreenPageLimit(3);
						mainKjDetailViewPager.setPageMargin(cMargin);
						
						// A new adapter is attached and added as a page-change listener on each
						// response.
						CarouselPagerAdapter adapter = new CarouselPagerAdapter(MainActivity.this, getSupportFragmentManager());
						mainKjDetailViewPager.setAdapter(adapter);                        
						mainKjDetailViewPager.addOnPageChangeListener(adapter);
						adapter.notifyDataSetChanged();
					} else {
						// Any other result code shows the server message and closes the overlay
						// the item tap opened.
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
						mainHiddenKjDetailRl.setVisibility(View.GONE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					swipeViewLayout.setVisibility(View.GONE);
				} finally {
					// Runs after success, failure and JSON errors alike, so the spinner never
					// stays up once a non-empty response has been handled.
					swipeViewLayout.setVisibility(View.GONE);
				}
				
			}
		}
	}
	
	/**
	 * Converts one reply object into KJDData, turning each JSON null into "". The item is appended
	 * to kjdList in finally, so a reply whose parsing throws is still added with the fields read
	 * before the failure.
	 */
	private void setKJDetailList(JSONObject jo) {
		
		KJDData kjd = new KJDData();

		try {
			
			kjd.setDATE_C(jo.isNull("DATE_C") ? "" : jo.getString("DATE_C"));
			kjd.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
			kjd.setDESCRIPTION(jo.isNull("DESCRIPTION") ? "" : jo.getString("DESCRIPTION"));
			kjd.setCONTENTS(jo.isNull("CONTENTS") ? "" : jo.getString("CONTENTS"));
			kjd.setCOMMENTS(jo.isNull("COMMENTS") ? "" : jo.getString("COMMENTS"));
			kjd.setATTACH_INFO(jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO"));
			kjd.setATTACH(jo.isNull("ATTACH") ? "" : jo.getString("ATTACH"));
			kjd.setSALE_CNT(jo.isNull("SALE_CNT") ? "" : jo.getString("SALE_CNT"));
			kjd.setMIN_VALUE(jo.isNull("MIN_VALUE") ? "" : jo.getString("MIN_VALUE"));
			kjd.setNEW_BOARD(jo.isNull("NEW_BOARD") ? "" : jo.getString("NEW_BOARD"));
			kjd.setORGANIZE_NM(jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM"));
			kjd.setEACH_COMT_CNT(jo.isNull("EACH_COMT_CNT") ? "" : jo.getString("EACH_COMT_CNT"));
			kjd.setCD_LINK(jo.isNull("CD_LINK") ? "" : jo.getString("CD_LINK"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			kjdList.add(kjd);
		}
	}
	
	/**
	 * Two presses within FINISH_INTERVAL_TIME close the activity. Example: a press at 10000 ms
	 * shows the toast and records the time, a press at 11500 ms (interval 1500) finishes, and a
	 * press at 12500 ms instead (interval 2500) shows the toast again.
	 */
	@Override
	public void onBackPressed() {
	
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - mBackPressedTime;
		
		// The lower bound rejects a negative interval, which happens if the clock moved back since
		// the last press.
		if (0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime) {
			finish();
		} else {
			mBackPressedTime = tempTime;
			mToast.showToast(R.string.exit_again_str);
		}
	}
	
	/**
	 * Event list request. It shows the event overlay spinner, posts with no form fields, adds each
	 * event to evList, and rebuilds the event list view with its click handler, entry animation
	 * and adapter.
	 */
	private class MainEventProcessAsyncTask extends AsyncTask<Void, Void, String> {

		/**
		 * Copies the event URL and empty map set by onClick when the task is constructed.
		 */
		private final String mUrl = MainActivity.this.mUrl;
		private final HashMap<String, String> mStrMap = MainActivity.this.mStrMap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			hiddenViewLayout.setVisibility(View.VISIBLE);
			hiddenApplyRotation(0, 90, 180, 0);
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			String result = "";
			try {
				MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
				entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

				if (mStrMap != null && mStrMap.size() > 0) {
					
					Iterator<String> iterator = mStrMap.keySet().iterator();
					
					String key;
	               
	                while (iterator.hasNext()) {
	                    key = iterator.next();
	                    entityBuilder.addTextBody(key, mStrMap.get(key));
	                }
				}
				
				HttpClient client = SessionControl.getHttpclient();
				HttpParams params2 = client.getParams();
				HttpConnectionParams.setConnectionTimeout(params2, 10000); //timeout
	            HttpConnectionParams.setSoTimeout(params2, 10000); //timeout
	            HttpPost httpPost = new HttpPost(mUrl); //URL
				httpPost.setEntity(entityBuilder.build());
				
				HttpResponse httpResponse  = client.execute(httpPost); 
				HttpEntity httpEntity = httpResponse.getEntity(); 
				mInputStream = httpEntity.getContent(); 
				
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				StringBuilder stringBuilder = new StringBuilder(); 
				String line = null; 
				
				while((line = bufferedReader.readLine()) != null) { 
					stringBuilder.append(line + "\n"); 
				}

				result = stringBuilder.toString();
				
			}catch (IOException e) { 
		    	e.printStackTrace();
		    	ctCheck = true;
		    } catch(Exception e) { 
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
			
			if (ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			
			// On an empty result only the overlay is hidden and the toast shown. The list view and
			// adapter below are set up only after a non-empty response.
			if (TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
				hiddenViewLayout.setVisibility(View.GONE);
				
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					
					// Events are appended to evList, which onClick cleared before starting this
					// request.
					if (json.getString("res_cd").equals("0000")) {
						
						JSONArray jArrList = json.getJSONArray("eventList");
						
						for (int i = 0; i < jArrList.length(); i++) {
							setEventList(jArrList.getJSONObject(i));
						}
						
					} else {
						
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hiddenViewLayout.setVisibility(View.GONE);
				} finally {
					// Runs whether the code was "0000", another code, or the JSON failed to parse.
					// The list is then bound to whatever evList holds, which is empty when nothing
					// was parsed.
					hiddenViewLayout.setVisibility(View.GONE);
					hiddenEventListView = (ListView) findViewById(R.id.hiddenEventListView);
					// Opening an event appends the encoded user id and transfer_type to its
					// DETAIL_INFO URL and marks the detail screen with eventDetail "Y".
					hiddenEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
							EVData ev = (EVData) parent.getItemAtPosition(position);
							
							Intent kjDetailIntent = new Intent(context, DetailWebViewActivity.class);
							kjDetailIntent.putExtra("detailUrl", ev.getDETAIL_INFO() + "&user_id=" + Uri.encode(pu.getUserId()) + "&transfer_type=alive");
							kjDetailIntent.putExtra("eventDetail", "Y");
							startActivity(kjDetailIntent);
							
							Const.WLocation = "L";
							if (Const.WLocation.equals("B")) {
								overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
							} else {
								overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
							}
						}
					});
					
					AnimationSet set = new AnimationSet(true);

			        // Each row slides in from one full row-width to the left over 300 ms. The
			        // controller's 0.5 delay starts each row 150 ms after the one before.
			        Animation animation = new TranslateAnimation(
			                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
			        );
			        animation.setDuration(300);
			        set.addAnimation(animation);

			        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
			        hiddenEventListView.setLayoutAnimation(controller);
					
					// A new adapter over evList is set after the layout animation, so the rows
					// animate in as the list is filled.
					mainEventActivityAdapter = new MainEventActivityAdapter(context, evList);
					hiddenEventListView.setAdapter(mainEventActivityAdapter);
				}
				
			}
		}
		
	}
	
	/**
	 * Repeat listener for the reply overlay spinner. Each repeat hides the visible swipe loading
	 * image and shows the next, wrapping from 4 to 1. Nothing changes if none is visible.
	 */
	private class SwipeKJDisplayNextView implements Animation.AnimationListener {
		
		private float mid, end, depth;
		
		public SwipeKJDisplayNextView(float mid, float end, float depth) {
			this.mid = mid;
			this.end = end;
			this.depth = depth;
		}
		@Override
		public void onAnimationStart(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {}
		@Override
		public void onAnimationRepeat(Animation animation) {
			if (swipeChangeLodingImg1.getVisibility() == View.VISIBLE) {
				swipeChangeLodingImg1.setVisibility(View.GONE);
				swipeChangeLodingImg2.setVisibility(View.VISIBLE);
			} else if (swipeChangeLodingImg2.getVisibility() == View.VISIBLE) {
				swipeChangeLodingImg2.setVisibility(View.GONE);
				swipeChangeLodingImg3.setVisibility(View.VISIBLE);
			} else if (swipeChangeLodingImg3.getVisibility() == View.VISIBLE) {
				swipeChangeLodingImg3.setVisibility(View.GONE);
				swipeChangeLodingImg4.setVisibility(View.VISIBLE);
			} else if (swipeChangeLodingImg4.getVisibility() == View.VISIBLE) {
				swipeChangeLodingImg4.setVisibility(View.GONE);
				swipeChangeLodingImg1.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Repeat listener for the event overlay spinner, cycling the four hidden loading images the
	 * same way.
	 */
	private class HiddenDisplayNextView implements Animation.AnimationListener {
		
		private float mid, end, depth;
		
		public HiddenDisplayNextView(float mid, float end, float depth) {
			this.mid = mid;
			this.end = end;
			this.depth = depth;
		}
		@Override
		public void onAnimationStart(Animation animation) {}
		@Override
		public void onAnimationEnd(Animation animation) {}
		@Override
		public void onAnimationRepeat(Animation animation) {
			if (hiddenChangeLodingImg1.getVisibility() == View.VISIBLE) {
				hiddenChangeLodingImg1.setVisibility(View.GONE);
				hiddenChangeLodingImg2.setVisibility(View.VISIBLE);
			} else if (hiddenChangeLodingImg2.getVisibility() == View.VISIBLE) {
				hiddenChangeLodingImg2.setVisibility(View.GONE);
				hiddenChangeLodingImg3.setVisibility(View.VISIBLE);
			} else if (hiddenChangeLodingImg3.getVisibility() == View.VISIBLE) {
				hiddenChangeLodingImg3.setVisibility(View.GONE);
				hiddenChangeLodingImg4.setVisibility(View.VISIBLE);
			} else if (hiddenChangeLodingImg4.getVisibility() == View.VISIBLE) {
				hiddenChangeLodingImg4.setVisibility(View.GONE);
				hiddenChangeLodingImg1.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Converts one event object into EVData, turning each JSON null into "". DETAIL_INFO is the
	 * URL that the event list click opens.
	 */
	private void setEventList(JSONObject jo) {
		
		EVData ev = new EVData();

		try {
			ev.setDATE_C(jo.isNull("DATE_C") ? "" : jo.getString("DATE_C"));
			ev.setDETAIL_INFO(jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO"));
			ev.setVIEW_YN(jo.isNull("VIEW_YN") ? "" : jo.getString("VIEW_YN"));
			ev.setCHAR_DATE(jo.isNull("CHAR_DATE") ? "" : jo.getString("CHAR_DATE"));
			ev.setLINK_CNT(jo.isNull("LINK_CNT") ? "" : jo.getString("LINK_CNT"));
			ev.setCHAR_D(jo.isNull("CHAR_D") ? "" : jo.getString("CHAR_D"));
			ev.setATTACH_INFO(jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO"));
			ev.setUPDATE_TIME(jo.isNull("UPDATE_TIME") ? "" : jo.getString("UPDATE_TIME"));
			ev.setRN(jo.isNull("RN") ? "" : jo.getString("RN"));
			ev.setVIEW_CNT(jo.isNull("VIEW_CNT") ? "" : jo.getString("VIEW_CNT"));
			ev.setCHAR_H(jo.isNull("CHAR_H") ? "" : jo.getString("CHAR_H"));
			ev.setSUB_TITLE(jo.isNull("SUB_TITLE") ? "" : jo.getString("SUB_TITLE"));
			ev.setCHAR_M(jo.isNull("CHAR_M") ? "" : jo.getString("CHAR_M"));
			ev.setLIKE_YN(jo.isNull("LIKE_YN") ? "" : jo.getString("LIKE_YN"));
			ev.setEVENT_C_DATE(jo.isNull("EVENT_C_DATE") ? "" : jo.getString("EVENT_C_DATE"));
			ev.setEVENT(jo.isNull("EVENT") ? "" : jo.getString("EVENT"));
			ev.setATTACH(jo.isNull("ATTACH") ? "" : jo.getString("ATTACH"));
			ev.setNEW_BOARD(jo.isNull("NEW_BOARD") ? "" : jo.getString("NEW_BOARD"));
			ev.setTITLE(jo.isNull("TITLE") ? "" : jo.getString("TITLE"));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Added in finally, so an event whose parsing throws still takes its place in the list
			// with the fields read before the failure.
			evList.add(ev);
		}
	}
}
