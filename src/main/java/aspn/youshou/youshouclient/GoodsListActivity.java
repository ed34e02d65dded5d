/*
 * Runs a listing screen with four tabs (goods, hot deal, doctor and hospital), and the shared
 * Const.GORH code "G", "H", "D" or "O" records which tab is active. One onClick handler switches
 * tabs, opens one of three drop-down filter panels, and records the chosen category, sort key and
 * detail conditions in fields. A reload runs through setGoodsData, setHotdealData, setDoctorData
 * or setHospitalData. Each of these clears its list, stages mStrMap and mUrl, and starts one of
 * three AsyncTasks. The task POSTs the parameters and current filters, parses the JSON reply into
 * rows and refreshes the adapter. Scrolling to the end fetches the next page while fewer rows than
 * totalCnt are loaded.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.adapter.DoctorListActivityAdapter;
import aspn.youshou.youshouclient.adapter.GoodsListActivityAdapter;
import aspn.youshou.youshouclient.adapter.GoodsListHospitalActivityAdapter;
import aspn.youshou.youshouclient.adapter.HotdealListActivityAdapter;
import aspn.youshou.youshouclient.data.DCData;
import aspn.youshou.youshouclient.data.GDData;
import aspn.youshou.youshouclient.data.OZData;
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
 * This one activity instance is the click, scroll and item-click listener for every tab, header,
 * chip, list and grid that init wires up. Each callback therefore branches on the view id, or on
 * Const.GORH, to decide which list, panel or request is meant.
 */
public class GoodsListActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Log tag used for the spin pivot written in applyRotation and for the raw reply logged by
	 * each task's onPostExecute.
	 */
	private final String TAG = "GoodsListActivity";

	/**
	 * Assigned to this in onCreate before init runs. init needs it for the adapters, toast helper
	 * and dp conversions, and it is used later for animations, toasts and intents.
	 */
	private Context context;
	
	/**
	 * Hospital tab ("O" mode): the tab row, its label, the list view and its adapter. ozList is
	 * the adapter's own backing list and is only cleared and appended in place, so
	 * notifyDataSetChanged shows every change.
	 */
	private LinearLayout hospitalLl;
	private TextView hospitalLlTxt;
	private ListView hsListView;
	private GoodsListHospitalActivityAdapter goodsListHospitalActivityAdapter;
	private ArrayList<OZData> ozList;
	
	/**
	 * Loading layer. Each task's onPreExecute shows it, and the current task hides it again once
	 * its result has been handled or has failed.
	 */
	private LinearLayout viewLayout;
	/**
	 * Scroll-to-top button. It is shown when scrolling stops with the first visible row above
	 * index 3, hidden at row 0, and hidden on every tab switch.
	 */
	private ImageView listTopImg;
	
	private LinearLayout goodsLl;
	private TextView goodsLlTxt;
	
	private TextView doctorLlTxt;
	
	/**
	 * Headers of the three drop-down panels: hExceptionRl opens the detail-condition panel,
	 * categoryRl the category panel and orderbyRl the sort panel. The three Txt views show the
	 * current choice. cBtn, dBtn and oBtn are the matching arrow icons, which switch to
	 * common_arrow_u while their panel is open.
	 */
	private RelativeLayout hExceptionRl;
	private RelativeLayout categoryRl;
	private TextView categoryCctTxt;
	private TextView categoryCdtTxt;
	private TextView categoryCobTxt;
	private RelativeLayout orderbyRl;
	private ImageView cBtn;
	private ImageView dBtn;
	private ImageView oBtn;
	
	/**
	 * Shown in goods, doctor and hospital modes. It is hidden in hot-deal mode together with the
	 * category and detail headers.
	 */
	private View behindView;
	private LinearLayout doctorLl;
	
	/**
	 * gdListView and hdListView both display GDData rows, but each has its own list (gdList,
	 * hdList) and adapter, so goods and hot-deal rows never mix.
	 */
	private TextView hotLlTxt;
	private LinearLayout hotdealLl;
	private ListView hdListView;
	private ListView gdListView;
	private GoodsListActivityAdapter goodsListActivityAdapter;
	private HotdealListActivityAdapter hotdealListActivityAdapter;
	private ArrayList<GDData> gdList;
	private ArrayList<GDData> hdList;
	
	/**
	 * Doctor mode uses a grid instead of a list. dcList backs its adapter and holds DCData rows.
	 */
	private GridView dcGridView;
	private DoctorListActivityAdapter doctorListActivityAdapter;
	private ArrayList<DCData> dcList;
	
	/**
	 * Tappable banner that only the doctor tab makes visible. A tap opens an external page. It
	 * slides out on a fling and slides back in when scrolling stops.
	 */
	private LinearLayout logoVHLl;
	
	/**
	 * The three drop-down panels. Opening any of them sets the other two to GONE, so at most one
	 * is open at a time. hotdealHiddenLl is the panel toggled by orderbyRl, and each sort chip
	 * closes it, in every mode.
	 */
	private RelativeLayout detailConditionHiddenLl;
	private RelativeLayout hotdealHiddenLl;
	private RelativeLayout categoryHiddenLl;
	
	/**
	 * Category chips. A chip's click stores its category code, highlights it through
	 * touchActionCategory, closes the panel and reloads the current mode.
	 */
	private LinearLayout gkAllLl;
	private LinearLayout gkEyeLl;
	private LinearLayout gkNoseLl;
	private LinearLayout gkFaceLl;
	private LinearLayout gkBreastLl;
	private LinearLayout gkAntiLl;
	private LinearLayout gkInhaleLl;
	private LinearLayout gkBTLl;
	private LinearLayout gkSkinLl;
	private LinearLayout gkHairLl;
	private LinearLayout gkEtcLl;
	
	/**
	 * Labels of the category chips, stored in categoryTextList in the same order as the chips.
	 */
	private TextView gkAllLlTxt;
	private TextView gkEyeLlTxt;
	private TextView gkNoseLlTxt;
	private TextView gkFaceLlTxt;
	private TextView gkBreastLlTxt;
	private TextView gkAntiLlTxt;
	private TextView gkInhaleLlTxt;
	private TextView gkBTLlTxt;
	private TextView gkSkinLlTxt;
	private TextView gkHairLlTxt;
	private TextView gkEtcLlTxt;
	
	/**
	 * Detail-condition chips, arranged in seven groups where only one chip per group can be
	 * chosen. Each group writes one cd_ field when a chip is selected and nulls it when the chip
	 * is deselected. resetLl clears every choice, and applyLl closes the panel and reloads with
	 * the choices.
	 */
	private LinearLayout gdNormalLl;
	private LinearLayout gdIngLl;
	private LinearLayout gdGangnamLl;
	private LinearLayout gdSeochoLl;
	private LinearLayout gdEtcLl;
	private LinearLayout gdOtherLl;
	private LinearLayout gdTRecovertyLl;
	private LinearLayout gdOnedayLl;
	private LinearLayout gdThreedayLl;
	private LinearLayout gdWeekLl;
	private LinearLayout gdTwoWeekLl;
	private LinearLayout gdMonthLl;
	private LinearLayout gdHaveLl;
	private LinearLayout gdNotLl;
	private LinearLayout gdIn5Ll;
	private LinearLayout gdIn10Ll;
	private LinearLayout gdIn20Ll;
	private LinearLayout gdOver20Ll;
	private LinearLayout gdCEOLl;
	private LinearLayout gdDirectorLl;
	private LinearLayout gdIn30MLl;
	private LinearLayout gdIn1HLl;
	private LinearLayout gdIn3HLl;
	private LinearLayout gdOver3HLl;
	private LinearLayout resetLl;
	private LinearLayout applyLl;
	
	/**
	 * Labels paired one to one with the detail chips above. Their colour and weight show whether
	 * the chip is selected.
	 */
	private TextView gdNormalLlTxt;
	private TextView gdIngLlTxt;
	private TextView gdGangnamLlTxt;
	private TextView gdSeochoLlTxt;
	private TextView gdEtcLlTxt;
	private TextView gdOtherLlTxt;
	private TextView gdTRecovertyLlTxt;
	private TextView gdOnedayLlTxt;
	private TextView gdThreedayLlTxt;
	private TextView gdWeekLlTxt;
	private TextView gdTwoWeekLlTxt;
	private TextView gdMonthLlTxt;
	private TextView gdHaveLlTxt;
	private TextView gdNotLlTxt;
	private TextView gdIn5LlTxt;
	private TextView gdIn10LlTxt;
	private TextView gdIn20LlTxt;
	private TextView gdOver20LlTxt;
	private TextView gdCEOLlTxt;
	private TextView gdDirectorLlTxt;
	private TextView gdIn30MLlTxt;
	private TextView gdIn1HLlTxt;
	private TextView gdIn3HLlTxt;
	private TextView gdOver3HLlTxt;
	
	/**
	 * gdDifferentLl is a row of the sort panel that is shown only in goods and hot-deal modes. The
	 * five gdOrder chips set whereKey to the empty string, "review", "reserve", "order_price" or
	 * "link".
	 */
	private LinearLayout gdDifferentLl;
	private LinearLayout gdOrderResLl;
	private LinearLayout gdOrderComLl;
	private LinearLayout gdOrderLowLl;
	private LinearLayout gdOrderShtLl;
	private LinearLayout gdOrderCarLl;
	private TextView gdOrderResLlTxt;
	private TextView gdOrderComLlTxt;
	private TextView gdOrderLowLlTxt;
	private TextView gdOrderShtLlTxt;
	private TextView gdOrderCarLlTxt;
	
	/**
	 * Four frames of the loading indicator. DisplayNextView shows them one at a time while
	 * containerLl spins.
	 */
	private ImageView changeLodingImg1;
	private ImageView changeLodingImg2;
	private ImageView changeLodingImg3;
	private ImageView changeLodingImg4;
	private LinearLayout containerLl;
	
	/**
	 * Dividers under the headers: fhView under category, shView under detail conditions, thView
	 * under sort. The divider under an open panel turns white, and viewColorCheck returns all
	 * three to line_gray.
	 */
	private View fhView;
	private View shView;
	private View thView;
	
	/**
	 * Rows of the detail-condition panel. The hExceptionRl click shows rows 6 and 7 only in doctor
	 * mode, no rows in hospital mode, and all seven in any other mode.
	 */
	private LinearLayout ddDifferent1;
	private LinearLayout ddDifferent2;
	private LinearLayout ddDifferent3;
	private LinearLayout ddDifferent4;
	private LinearLayout ddDifferent5;
	private LinearLayout ddDifferent6;
	private LinearLayout ddDifferent7;
	
	/**
	 * Bottom navigation. Tapping an entry marks it with the _on icon and #f74f71 text and greys
	 * the others. Most entries then start another activity and finish this one.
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
	
	/**
	 * Parallel lists: index i of each layout list is the chip whose label sits at index i of the
	 * matching text list. The highlight helpers walk both lists with one index, so each pair must
	 * be filled in the same order and to the same length.
	 */
	private ArrayList<LinearLayout> categoryLayoutList;
	private ArrayList<TextView> categoryTextList;
	private ArrayList<LinearLayout> orderbyLayoutList;
	private ArrayList<TextView> orderbyTextList;
	private ArrayList<LinearLayout> allDetailLayoutList;
	private ArrayList<TextView> allDetailTextList;
	private ArrayList<LinearLayout> detailLayout1List;
	private ArrayList<TextView> detailText1List;
	private ArrayList<LinearLayout> detailLayout2List;
	private ArrayList<TextView> detailText2List;
	private ArrayList<LinearLayout> detailLayout3List;
	private ArrayList<TextView> detailText3List;
	private ArrayList<LinearLayout> detailLayout4List;
	private ArrayList<TextView> detailText4List;
	private ArrayList<LinearLayout> detailLayout5List;
	private ArrayList<TextView> detailText5List;
	private ArrayList<LinearLayout> detailLayout6List;
	private ArrayList<TextView> detailText6List;
	private ArrayList<LinearLayout> detailLayout7List;
	private ArrayList<TextView> detailText7List;
	
	/**
	 * Request parameters and endpoint staged by the setXData methods or by the paging code. Each
	 * task copies both references when it is constructed, so they must be set before new
	 * ...AsyncTask() runs. Replacing them afterwards does not change a task that is already built.
	 */
	private HashMap<String, String> mStrMap;
	private String mUrl;
	/**
	 * Response stream of the latest request. It is closed in the finally block of each
	 * doInBackground.
	 */
	private InputStream mInputStream = null;
	
	private AspnToast mToast;
	
	/**
	 * onScroll sets this flag when the last row is on screen, and onScrollStateChanged uses it to
	 * start paging. lastItemCode holds the RN value of the last loaded row, which is sent as the
	 * page parameter.
	 */
	private boolean lastItemVisibleFlag = false;
	private String lastItemCode = "";
	/**
	 * Category code sent as the category parameter. It holds "all" or a numeric code after a chip
	 * is tapped, and null after allReset, which leaves the parameter out.
	 */
	private String category;
	
	// CD_CAREER
	private String cd_career;
	
	// CD_POSITION
	private String cd_position;
	
	// CD_REMOVE
	private String cd_remove;
	
	// CD_LOCATION
	private String cd_location;
	
	// CD_RECOVERY_TIME
	private String cd_recovery_time;
	
	// CD_OPER_TIME
	private String cd_oper_time;
	
	// CD_EVENT
	private String cd_event;
	
	/**
	 * Sort key sent as whereKey when not null. dCount is the number of chosen detail conditions:
	 * getConditionCount fills it, and it is zeroed after each apply and in allReset.
	 */
	private String whereKey;
	private int dCount = 0;
	
	/**
	 * Row total from the last successful reply's totalCnt. It is reset to 0 before every fresh
	 * load. Paging asks for more rows only while the current mode's list is shorter than this
	 * total.
	 */
	private int totalCnt;
	/**
	 * Selection flags for the detail chips: d1-d2 set cd_event, d4-d7 cd_location, d8-d13
	 * cd_recovery_time, d14-d15 cd_remove, d16-d19 cd_career, d20-d21 cd_position and d22-d25
	 * cd_oper_time. Selecting a chip clears the other flags of its group, so each group has at
	 * most one true flag. getConditionCount counts the true flags.
	 */
	private boolean d1Touch = false;
	private boolean d2Touch = false;
	private boolean d3Touch = false;
	private boolean d4Touch = false;
	private boolean d5Touch = false;
	private boolean d6Touch = false;
	private boolean d7Touch = false;
	private boolean d8Touch = false;
	private boolean d9Touch = false;
	private boolean d10Touch = false;
	private boolean d11Touch = false;
	private boolean d12Touch = false;
	private boolean d13Touch = false;
	private boolean d14Touch = false;
	private boolean d15Touch = false;
	private boolean d16Touch = false;
	private boolean d17Touch = false;
	private boolean d18Touch = false;
	private boolean d19Touch = false;
	private boolean d20Touch = false;
	private boolean d21Touch = false;
	private boolean d22Touch = false;
	private boolean d23Touch = false;
	private boolean d24Touch = false;
	private boolean d25Touch = false;
	
	/**
	 * Pixel heights written into the panels' layout params before they open, chosen by mode. init
	 * computes them with Const.convertDpToPixel from 360, 180, 100, 90 and 60.
	 */
	private float detailGoodsConditionHeight = 0;
	private float detailDoctorConditionHeight = 0;
	private float detailHospitalConditionHeight = 0;
	private float orderGoodsConditionHeight = 0;
	private float orderDoctorConditionHeight = 0;
	
	/**
	 * doWorkProcess blocks a second paging request while one is running. Only the paging code sets
	 * it, and the current task's onPostExecute clears it. currentTask is the task started most
	 * recently; results from any other task are dropped.
	 */
	private boolean doWorkProcess = false;
	private AsyncTask<Void, Void, String> currentTask;
	/**
	 * Time of the last back press that showed the exit toast. A second press within
	 * FINISH_INTERVAL_TIME milliseconds finishes the activity.
	 */
	private long mBackPressedTime = 0;
	private final long FINISH_INTERVAL_TIME = 2000;
	
	/**
	 * firstItemPosition is the first visible row from the latest onScroll call. ctCheck is set by
	 * a task whose request threw an IOException and cleared once the network toast has been shown.
	 */
	private int firstItemPosition = 0;
	private boolean ctCheck = false;
	
    /**
     * DURATION is one spin cycle in milliseconds. centerX and centerY are the spin pivot, filled
     * in by init.
     */
    private int DURATION = 750;
    private float centerX;
    private float centerY;
    
	/**
	 * setContentView must run before init, because init looks up every view by id. init must run
	 * before setDoctorData, because it creates the lists and adapters that the first load fills
	 * and sets the mode to "D". The screen therefore opens on the doctor grid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_goodslist);
		
		init();
		
		setDoctorData();
	}
	
	/**
	 * Starts the loading spin on containerLl. It builds a Rotate3dAnimation from start, mid, the
	 * centerX/centerY pivot, depth and true, lasting DURATION and repeating without end. Its
	 * DisplayNextView listener changes the visible frame on every repeat. All three tasks call
	 * this with 0, 90, 180, 0.
	 */
	private void applyRotation(float start, float mid, float end, float depth) {
	    // Create a new 3D rotation with the supplied parameter
	    // The animation listener swaps the loading images on each repeat
	    final Rotate3dAnimation rotation = new Rotate3dAnimation(start, mid, centerX, centerY, depth, true);
	    Log.i(TAG, "X : " + centerX + " Y: " + centerY);
	    rotation.setDuration(DURATION);
	    // The listener gets mid, end and depth. Its only work is in onAnimationRepeat, which runs
	    // once per DURATION because of the infinite repeat count set next.
	    rotation.setAnimationListener(new DisplayNextView(mid, end, depth));
	    rotation.setRepeatCount(Animation.INFINITE);
	    containerLl.startAnimation(rotation);
	}

	/**
	 * Animation listener that advances the loading frames. It keeps the mid, end and depth values
	 * passed in from applyRotation.
	 */
	private class DisplayNextView implements Animation.AnimationListener {
	    private float mid;
	    private float end;
	    private float depth;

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
	     * Advances the frame in the cycle 1, 2, 3, 4, 1. The first visible frame found is hidden
	     * and the next one is shown, so if exactly one frame was visible, exactly one still is. If
	     * none is visible, nothing changes.
	     */
	    public void onAnimationRepeat(Animation animation) {
	    	if(changeLodingImg1.getVisibility() == View.VISIBLE) {
	    		changeLodingImg1.setVisibility(View.GONE);
	    		changeLodingImg2.setVisibility(View.VISIBLE);
	    	} else if(changeLodingImg2.getVisibility() == View.VISIBLE) {
	    		changeLodingImg2.setVisibility(View.GONE);
	    		changeLodingImg3.setVisibility(View.VISIBLE);
	    	} else if(changeLodingImg3.getVisibility() == View.VISIBLE) {
	    		changeLodingImg3.setVisibility(View.GONE);
	    		changeLodingImg4.setVisibility(View.VISIBLE);
	    	} else if(changeLodingImg4.getVisibility() == View.VISIBLE) {
	    		changeLodingImg4.setVisibility(View.GONE);
	    		changeLodingImg1.setVisibility(View.VISIBLE);
	    	}
	    }
	}
	
	/**
	 * Looks up every view, registers this activity as listener and creates each list together with
	 * its adapter. It then fills the parallel chip lists and ends by setting Const.GORH to "D", so
	 * the first load is handled as doctor mode.
	 */
	private void init() {
		mToast = new AspnToast(context);
		
		// Pivot of the loading spin. Both coordinates are computed by Const.convertDpToPixel from
		// 30.
		centerX = Const.convertDpToPixel(30, context);
		centerY = Const.convertDpToPixel(30, context);
		
		// The frames and their container must be found here, before any task's onPreExecute calls
		// applyRotation on them.
		changeLodingImg1 = (ImageView) findViewById(R.id.changeLodingImg1);
		changeLodingImg2 = (ImageView) findViewById(R.id.changeLodingImg2);
		changeLodingImg3 = (ImageView) findViewById(R.id.changeLodingImg3);
		changeLodingImg4 = (ImageView) findViewById(R.id.changeLodingImg4);
		
		containerLl = (LinearLayout) findViewById(R.id.containerLl);
		
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		
		ddDifferent6 = (LinearLayout) findViewById(R.id.ddDifferent6);
		ddDifferent7 = (LinearLayout) findViewById(R.id.ddDifferent7);
		
		hospitalLl = (LinearLayout) findViewById(R.id.hospitalLl);
		hospitalLl.setOnClickListener(this);
		hospitalLlTxt = (TextView) findViewById(R.id.hospitalLlTxt);
		
		// Each list view gets this activity as scroll and item-click listener. The adapter is
		// handed ozList itself, so later clear and add calls on ozList change what the adapter
		// shows.
		hsListView = (ListView) findViewById(R.id.hsListView);
		hsListView.setOnScrollListener(this);
		hsListView.setOnItemClickListener(this);
		ozList = new ArrayList<>();
		goodsListHospitalActivityAdapter = new GoodsListHospitalActivityAdapter(context, ozList);
		hsListView.setAdapter(goodsListHospitalActivityAdapter);
		
		// Its click is handled by the listTopImg branch of onClick, which scrolls the list of the
		// current mode.
		listTopImg = (ImageView) findViewById(R.id.listTopImg);
		listTopImg.setOnClickListener(this);
		
		// Panel heights per mode. The hExceptionRl and orderbyRl clicks write them into the
		// panels' layout params before showing the panel.
		detailDoctorConditionHeight = Const.convertDpToPixel(180, context);
		detailGoodsConditionHeight = Const.convertDpToPixel(360, context);
		detailHospitalConditionHeight = Const.convertDpToPixel(100, context);
		orderDoctorConditionHeight = Const.convertDpToPixel(60, context);
		orderGoodsConditionHeight = Const.convertDpToPixel(90, context);
		
		fhView = findViewById(R.id.fhView);
		shView = findViewById(R.id.shView);
		thView = findViewById(R.id.thView);
		
		// The banner and the five bottom entries all send their clicks to onClick, matched by view
		// id.
		logoVHLl = (LinearLayout) findViewById(R.id.logoVHLl);
		logoVHLl.setOnClickListener(this);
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
		
		ddDifferent1 = (LinearLayout) findViewById(R.id.ddDifferent1);
		ddDifferent2 = (LinearLayout) findViewById(R.id.ddDifferent2);
		ddDifferent3 = (LinearLayout) findViewById(R.id.ddDifferent3);
		ddDifferent4 = (LinearLayout) findViewById(R.id.ddDifferent4);
		ddDifferent5 = (LinearLayout) findViewById(R.id.ddDifferent5);
		
		gdDifferentLl = (LinearLayout) findViewById(R.id.gdDifferentLl);
		
		allDetailLayoutList = new ArrayList<>();
		allDetailTextList = new ArrayList<>();
		
		cBtn = (ImageView) findViewById(R.id.cBtn);
		dBtn = (ImageView) findViewById(R.id.dBtn);
		oBtn = (ImageView) findViewById(R.id.oBtn);
		
		categoryCctTxt = (TextView) findViewById(R.id.categoryCctTxt);
		categoryCdtTxt = (TextView) findViewById(R.id.categoryCdtTxt);
		categoryCobTxt = (TextView) findViewById(R.id.categoryCobTxt);
		
		// Only looked up here; their starting visibility comes from the layout, and onClick
		// changes it later.
		detailConditionHiddenLl = (RelativeLayout) findViewById(R.id.detailConditionHiddenLl);
		hotdealHiddenLl = (RelativeLayout) findViewById(R.id.hotdealHiddenLl);
		categoryHiddenLl = (RelativeLayout) findViewById(R.id.categoryHiddenLl);
		
		categoryRl = (RelativeLayout) findViewById(R.id.categoryRl);
		categoryRl.setOnClickListener(this);
		
		orderbyRl = (RelativeLayout) findViewById(R.id.orderbyRl);
		orderbyRl.setOnClickListener(this);
		
		behindView = findViewById(R.id.behindView);
		
		goodsLlTxt = (TextView) findViewById(R.id.goodsLlTxt);
		doctorLlTxt = (TextView) findViewById(R.id.doctorLlTxt);
		hotLlTxt = (TextView) findViewById(R.id.hotLlTxt);
		
		// These lists are created once and never reassigned, and the adapters below keep the same
		// objects. Every later load therefore clears and appends instead of swapping in a new
		// list.
		gdList = new ArrayList<>();
		hdList = new ArrayList<>();
		dcList = new ArrayList<>();
		
		goodsLl = (LinearLayout) findViewById(R.id.goodsLl);
		goodsLl.setOnClickListener(this);
		doctorLl = (LinearLayout) findViewById(R.id.doctorLl);
		doctorLl.setOnClickListener(this);
		hotdealLl = (LinearLayout) findViewById(R.id.hotdealLl);
		hotdealLl.setOnClickListener(this);
		
		hExceptionRl = (RelativeLayout) findViewById(R.id.hExceptionRl);
		hExceptionRl.setOnClickListener(this);
		
		// The goods, hot-deal and doctor views get the same listener wiring as the hospital list.
		// The doctor view is a GridView, which is why scroll-to-top uses setSelection for it.
		gdListView = (ListView) findViewById(R.id.gdListView);
		gdListView.setOnScrollListener(this);
		gdListView.setOnItemClickListener(this);
		hdListView = (ListView) findViewById(R.id.hdListView);
		hdListView.setOnScrollListener(this);
		hdListView.setOnItemClickListener(this);
		dcGridView = (GridView) findViewById(R.id.dcGridView);
		dcGridView.setOnScrollListener(this);
		dcGridView.setOnItemClickListener(this);
		goodsListActivityAdapter = new GoodsListActivityAdapter(context, gdList);
		gdListView.setAdapter(goodsListActivityAdapter);
		hotdealListActivityAdapter = new HotdealListActivityAdapter(context, hdList);
		hdListView.setAdapter(hotdealListActivityAdapter);
		doctorListActivityAdapter = new DoctorListActivityAdapter(context, dcList);
		dcGridView.setAdapter(doctorListActivityAdapter);
		
		gkAllLl = (LinearLayout) findViewById(R.id.gkAllLl);
		gkAllLl.setOnClickListener(this);
		gkEyeLl = (LinearLayout) findViewById(R.id.gkEyeLl);
		gkEyeLl.setOnClickListener(this);
		gkNoseLl = (LinearLayout) findViewById(R.id.gkNoseLl);
		gkNoseLl.setOnClickListener(this);
		gkFaceLl = (LinearLayout) findViewById(R.id.gkFaceLl);
		gkFaceLl.setOnClickListener(this);
		gkBreastLl = (LinearLayout) findViewById(R.id.gkBreastLl);
		gkBreastLl.setOnClickListener(this);
		gkAntiLl = (LinearLayout) findViewById(R.id.gkAntiLl);
		gkAntiLl.setOnClickListener(this);
		gkInhaleLl = (LinearLayout) findViewById(R.id.gkInhaleLl);
		gkInhaleLl.setOnClickListener(this);
		gkBTLl = (LinearLayout) findViewById(R.id.gkBTLl);
		gkBTLl.setOnClickListener(this);
		gkSkinLl = (LinearLayout) findViewById(R.id.gkSkinLl);
		gkSkinLl.setOnClickListener(this);
		gkHairLl = (LinearLayout) findViewById(R.id.gkHairLl);
		gkHairLl.setOnClickListener(this);
		gkEtcLl = (LinearLayout) findViewById(R.id.gkEtcLl);
		gkEtcLl.setOnClickListener(this);
		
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
		
		gdNormalLl = (LinearLayout) findViewById(R.id.gdNormalLl);
		gdNormalLl.setOnClickListener(this);
		gdIngLl = (LinearLayout) findViewById(R.id.gdIngLl);
		gdIngLl.setOnClickListener(this);
		gdGangnamLl = (LinearLayout) findViewById(R.id.gdGangnamLl);
		gdGangnamLl.setOnClickListener(this);
		gdSeochoLl = (LinearLayout) findViewById(R.id.gdSeochoLl);
		gdSeochoLl.setOnClickListener(this);
		gdEtcLl = (LinearLayout) findViewById(R.id.gdEtcLl);
		gdEtcLl.setOnClickListener(this);
		gdOtherLl = (LinearLayout) findViewById(R.id.gdOtherLl);
		gdOtherLl.setOnClickListener(this);
		gdTRecovertyLl = (LinearLayout) findViewById(R.id.gdTRecovertyLl);
		gdTRecovertyLl.setOnClickListener(this);
		gdOnedayLl = (LinearLayout) findViewById(R.id.gdOnedayLl);
		gdOnedayLl.setOnClickListener(this);
		gdThreedayLl = (LinearLayout) findViewById(R.id.gdThreedayLl);
		gdThreedayLl.setOnClickListener(this);
		gdWeekLl = (LinearLayout) findViewById(R.id.gdWeekLl);
		gdWeekLl.setOnClickListener(this);
		gdTwoWeekLl = (LinearLayout) findViewById(R.id.gdTwoWeekLl);
		gdTwoWeekLl.setOnClickListener(this);
		gdMonthLl = (LinearLayout) findViewById(R.id.gdMonthLl);
		gdMonthLl.setOnClickListener(this);
		gdHaveLl = (LinearLayout) findViewById(R.id.gdHaveLl);
		gdHaveLl.setOnClickListener(this);
		gdNotLl = (LinearLayout) findViewById(R.id.gdNotLl);
		gdNotLl.setOnClickListener(this);
		gdIn5Ll = (LinearLayout) findViewById(R.id.gdIn5Ll);
		gdIn5Ll.setOnClickListener(this);
		gdIn10Ll = (LinearLayout) findViewById(R.id.gdIn10Ll);
		gdIn10Ll.setOnClickListener(this);
		gdIn20Ll = (LinearLayout) findViewById(R.id.gdIn20Ll);
		gdIn20Ll.setOnClickListener(this);
		gdOver20Ll = (LinearLayout) findViewById(R.id.gdOver20Ll);
		gdOver20Ll.setOnClickListener(this);
		gdCEOLl = (LinearLayout) findViewById(R.id.gdCEOLl);
		gdCEOLl.setOnClickListener(this);
		gdDirectorLl = (LinearLayout) findViewById(R.id.gdDirectorLl);
		gdDirectorLl.setOnClickListener(this);
		gdIn30MLl = (LinearLayout) findViewById(R.id.gdIn30MLl);
		gdIn30MLl.setOnClickListener(this);
		gdIn1HLl = (LinearLayout) findViewById(R.id.gdIn1HLl);
		gdIn1HLl.setOnClickListener(this);
		gdIn3HLl = (LinearLayout) findViewById(R.id.gdIn3HLl);
		gdIn3HLl.setOnClickListener(this);
		gdOver3HLl = (LinearLayout) findViewById(R.id.gdOver3HLl);
		gdOver3HLl.setOnClickListener(this);
		resetLl = (LinearLayout) findViewById(R.id.resetLl);
		resetLl.setOnClickListener(this);
		applyLl = (LinearLayout) findViewById(R.id.applyLl);
		applyLl.setOnClickListener(this);
		
		gdNormalLlTxt = (TextView) findViewById(R.id.gdNormalLlTxt);
		gdIngLlTxt = (TextView) findViewById(R.id.gdIngLlTxt);
		gdGangnamLlTxt = (TextView) findViewById(R.id.gdGangnamLlTxt);
		gdSeochoLlTxt = (TextView) findViewById(R.id.gdSeochoLlTxt);
		gdEtcLlTxt = (TextView) findViewById(R.id.gdEtcLlTxt);
		gdOtherLlTxt = (TextView) findViewById(R.id.gdOtherLlTxt);
		gdTRecovertyLlTxt = (TextView) findViewById(R.id.gdTRecovertyLlTxt);
		gdOnedayLlTxt = (TextView) findViewById(R.id.gdOnedayLlTxt);
		gdThreedayLlTxt = (TextView) findViewById(R.id.gdThreedayLlTxt);
		gdWeekLlTxt = (TextView) findViewById(R.id.gdWeekLlTxt);
		gdTwoWeekLlTxt = (TextView) findViewById(R.id.gdTwoWeekLlTxt);
		gdMonthLlTxt = (TextView) findViewById(R.id.gdMonthLlTxt);
		gdHaveLlTxt = (TextView) findViewById(R.id.gdHaveLlTxt);
		gdNotLlTxt = (TextView) findViewById(R.id.gdNotLlTxt);
		gdIn5LlTxt = (TextView) findViewById(R.id.gdIn5LlTxt);
		gdIn10LlTxt = (TextView) findViewById(R.id.gdIn10LlTxt);
		gdIn20LlTxt = (TextView) findViewById(R.id.gdIn20LlTxt);
		gdOver20LlTxt = (TextView) findViewById(R.id.gdOver20LlTxt);
		gdCEOLlTxt = (TextView) findViewById(R.id.gdCEOLlTxt);
		gdDirectorLlTxt = (TextView) findViewById(R.id.gdDirectorLlTxt);
		gdIn30MLlTxt = (TextView) findViewById(R.id.gdIn30MLlTxt);
		gdIn1HLlTxt = (TextView) findViewById(R.id.gdIn1HLlTxt);
		gdIn3HLlTxt = (TextView) findViewById(R.id.gdIn3HLlTxt);
		gdOver3HLlTxt = (TextView) findViewById(R.id.gdOver3HLlTxt);
		
		gdOrderResLl = (LinearLayout) findViewById(R.id.gdOrderResLl);
		gdOrderResLl.setOnClickListener(this);
		gdOrderComLl = (LinearLayout) findViewById(R.id.gdOrderComLl);
		gdOrderComLl.setOnClickListener(this);
		gdOrderLowLl = (LinearLayout) findViewById(R.id.gdOrderLowLl);
		gdOrderLowLl.setOnClickListener(this);
		gdOrderShtLl = (LinearLayout) findViewById(R.id.gdOrderShtLl);
		gdOrderShtLl.setOnClickListener(this);
		gdOrderCarLl = (LinearLayout) findViewById(R.id.gdOrderCarLl);
		gdOrderCarLl.setOnClickListener(this);
		
		gdOrderResLlTxt = (TextView) findViewById(R.id.gdOrderResLlTxt);
		gdOrderComLlTxt = (TextView) findViewById(R.id.gdOrderComLlTxt);
		gdOrderLowLlTxt = (TextView) findViewById(R.id.gdOrderLowLlTxt);
		gdOrderShtLlTxt = (TextView) findViewById(R.id.gdOrderShtLlTxt);
		gdOrderCarLlTxt = (TextView) findViewById(R.id.gdOrderCarLlTxt);
		
		categoryLayoutList = new ArrayList<>();
		categoryTextList = new ArrayList<>();
		
		// Seven groups that the detailConditionNCell helpers grey out before highlighting one
		// chip. Group N here lines up with detailTextNList below, index for index.
		detailLayout1List = new ArrayList<>();
		detailLayout1List.add(gdNormalLl);
		detailLayout1List.add(gdIngLl);
		detailLayout2List = new ArrayList<>();
		detailLayout2List.add(gdGangnamLl);
		detailLayout2List.add(gdSeochoLl);
		detailLayout2List.add(gdEtcLl);
		detailLayout2List.add(gdOtherLl);
		detailLayout3List = new ArrayList<>();
		detailLayout3List.add(gdTRecovertyLl);
		detailLayout3List.add(gdOnedayLl);
		detailLayout3List.add(gdThreedayLl);
		detailLayout3List.add(gdWeekLl);
		detailLayout3List.add(gdTwoWeekLl);
		detailLayout3List.add(gdMonthLl);
		detailLayout4List = new ArrayList<>();
		detailLayout4List.add(gdHaveLl);
		detailLayout4List.add(gdNotLl);
		detailLayout5List = new ArrayList<>();
		detailLayout5List.add(gdIn5Ll);
		detailLayout5List.add(gdIn10Ll);
		detailLayout5List.add(gdIn20Ll);
		detailLayout5List.add(gdOver20Ll);
		detailLayout6List = new ArrayList<>();
		detailLayout6List.add(gdCEOLl);
		detailLayout6List.add(gdDirectorLl);
		detailLayout7List = new ArrayList<>();
		detailLayout7List.add(gdIn30MLl);
		detailLayout7List.add(gdIn1HLl);
		detailLayout7List.add(gdIn3HLl);
		detailLayout7List.add(gdOver3HLl);
		
		detailText1List = new ArrayList<>();
		detailText1List.add(gdNormalLlTxt);
		detailText1List.add(gdIngLlTxt);
		detailText2List = new ArrayList<>();
		detailText2List.add(gdGangnamLlTxt);
		detailText2List.add(gdSeochoLlTxt);
		detailText2List.add(gdEtcLlTxt);
		detailText2List.add(gdOtherLlTxt);
		detailText3List = new ArrayList<>();
		detailText3List.add(gdTRecovertyLlTxt);
		detailText3List.add(gdOnedayLlTxt);
		detailText3List.add(gdThreedayLlTxt);
		detailText3List.add(gdWeekLlTxt);
		detailText3List.add(gdTwoWeekLlTxt);
		detailText3List.add(gdMonthLlTxt);
		detailText4List = new ArrayList<>();
		detailText4List.add(gdHaveLlTxt);
		detailText4List.add(gdNotLlTxt);
		detailText5List = new ArrayList<>();
		detailText5List.add(gdIn5LlTxt);
		detailText5List.add(gdIn10LlTxt);
		detailText5List.add(gdIn20LlTxt);
		detailText5List.add(gdOver20LlTxt);
		detailText6List = new ArrayList<>();
		detailText6List.add(gdCEOLlTxt);
		detailText6List.add(gdDirectorLlTxt);
		detailText7List = new ArrayList<>();
		detailText7List.add(gdIn30MLlTxt);
		detailText7List.add(gdIn1HLlTxt);
		detailText7List.add(gdIn3HLlTxt);
		detailText7List.add(gdOver3HLlTxt);
		
		orderbyLayoutList = new ArrayList<>();
		orderbyTextList = new ArrayList<>();
		
		// Category chips, in the order that touchActionCategory pairs with categoryTextList.
		categoryLayoutList.add(gkAllLl);
		categoryLayoutList.add(gkEyeLl);
		categoryLayoutList.add(gkNoseLl);
		categoryLayoutList.add(gkFaceLl);
		categoryLayoutList.add(gkBreastLl);
		categoryLayoutList.add(gkAntiLl);
		categoryLayoutList.add(gkInhaleLl);
		categoryLayoutList.add(gkBTLl);
		categoryLayoutList.add(gkSkinLl);
		categoryLayoutList.add(gkHairLl);
		categoryLayoutList.add(gkEtcLl);
		
		categoryTextList.add(gkAllLlTxt);
		categoryTextList.add(gkEyeLlTxt);
		categoryTextList.add(gkNoseLlTxt);
		categoryTextList.add(gkFaceLlTxt);
		categoryTextList.add(gkBreastLlTxt);
		categoryTextList.add(gkAntiLlTxt);
		categoryTextList.add(gkInhaleLlTxt);
		categoryTextList.add(gkBTLlTxt);
		categoryTextList.add(gkSkinLlTxt);
		categoryTextList.add(gkHairLlTxt);
		categoryTextList.add(gkEtcLlTxt);
		
		// The five sort chips and their labels, aligned index for index.
		orderbyLayoutList.add(gdOrderResLl);
		orderbyLayoutList.add(gdOrderComLl);
		orderbyLayoutList.add(gdOrderLowLl);
		orderbyLayoutList.add(gdOrderShtLl);
		orderbyLayoutList.add(gdOrderCarLl);
		orderbyTextList.add(gdOrderResLlTxt);
		orderbyTextList.add(gdOrderComLlTxt);
		orderbyTextList.add(gdOrderLowLlTxt);
		orderbyTextList.add(gdOrderShtLlTxt);
		orderbyTextList.add(gdOrderCarLlTxt);
		
		// All 24 detail chips and their labels. allReset and allConditionReset use them to clear
		// every highlight in one loop.
		allDetailLayoutList.add(gdNormalLl);
		allDetailLayoutList.add(gdIngLl);
		allDetailLayoutList.add(gdGangnamLl);
		allDetailLayoutList.add(gdSeochoLl);
		allDetailLayoutList.add(gdEtcLl);
		allDetailLayoutList.add(gdOtherLl);
		allDetailLayoutList.add(gdTRecovertyLl);
		allDetailLayoutList.add(gdOnedayLl);
		allDetailLayoutList.add(gdThreedayLl);
		allDetailLayoutList.add(gdWeekLl);
		allDetailLayoutList.add(gdTwoWeekLl);
		allDetailLayoutList.add(gdMonthLl);
		allDetailLayoutList.add(gdHaveLl);
		allDetailLayoutList.add(gdNotLl);
		allDetailLayoutList.add(gdIn5Ll);
		allDetailLayoutList.add(gdIn10Ll);
		allDetailLayoutList.add(gdIn20Ll);
		allDetailLayoutList.add(gdOver20Ll);
		allDetailLayoutList.add(gdCEOLl);
		allDetailLayoutList.add(gdDirectorLl);
		allDetailLayoutList.add(gdIn30MLl);
		allDetailLayoutList.add(gdIn1HLl);
		allDetailLayoutList.add(gdIn3HLl);
		allDetailLayoutList.add(gdOver3HLl);
		
		allDetailTextList.add(gdNormalLlTxt);
		allDetailTextList.add(gdIngLlTxt);
		allDetailTextList.add(gdGangnamLlTxt);
		allDetailTextList.add(gdSeochoLlTxt);
		allDetailTextList.add(gdEtcLlTxt);
		allDetailTextList.add(gdOtherLlTxt);
		allDetailTextList.add(gdTRecovertyLlTxt);
		allDetailTextList.add(gdOnedayLlTxt);
		allDetailTextList.add(gdThreedayLlTxt);
		allDetailTextList.add(gdWeekLlTxt);
		allDetailTextList.add(gdTwoWeekLlTxt);
		allDetailTextList.add(gdMonthLlTxt);
		allDetailTextList.add(gdHaveLlTxt);
		allDetailTextList.add(gdNotLlTxt);
		allDetailTextList.add(gdIn5LlTxt);
		allDetailTextList.add(gdIn10LlTxt);
		allDetailTextList.add(gdIn20LlTxt);
		allDetailTextList.add(gdOver20LlTxt);
		allDetailTextList.add(gdCEOLlTxt);
		allDetailTextList.add(gdDirectorLlTxt);
		allDetailTextList.add(gdIn30MLlTxt);
		allDetailTextList.add(gdIn1HLlTxt);
		allDetailTextList.add(gdIn3HLlTxt);
		allDetailTextList.add(gdOver3HLlTxt);
		
		// Start in doctor mode, matching the setDoctorData call that onCreate makes right after
		// init.
		Const.GORH = "D";
	}
	
	/**
	 * Reloads goods from the first page. It clears old rows and refreshes the adapter so they
	 * vanish while the request runs, zeroes totalCnt and sets mode "G". It then stages the
	 * endpoint with module 10 and no page parameter, and starts a GoodsListProcessAsyncTask, which
	 * adds the current filters.
	 */
	private void setGoodsData() {
		if(gdList.size() > 0) {
			gdList.clear();
			goodsListActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		
		// The mode must be set before the task starts, because onPostExecute reads Const.GORH to
		// choose the reply array and the adapter.
		Const.GORH = "G";
		// A fresh map without a page entry asks for the first page. The task constructed below
		// captures this map and mUrl.
		mStrMap = new HashMap<>();
		mUrl = "https://www.beauty-app.example/sys/sale/app/saleList.do";
		mStrMap.put("module", "10");
		new GoodsListProcessAsyncTask().execute();
	}
	
	/**
	 * Same flow as setGoodsData for doctor mode: it clears dcList, sets mode "D" and stages the
	 * doctor endpoint with module 1. The GoodsListProcessAsyncTask it starts reads vendorList and
	 * fills dcList, because the mode is "D" when the reply arrives.
	 */
	private void setDoctorData() {
		if(dcList.size() > 0) {
			dcList.clear();
			doctorListActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		
		Const.GORH = "D";
		mStrMap = new HashMap<>();
		mUrl = "https://www.beauty-app.example/sys/vendor/app/doctorList.do";
		mStrMap.put("module", "1");
		new GoodsListProcessAsyncTask().execute();
	}

	/**
	 * Hospital variant: it clears ozList, sets mode "O" and stages module 23. It then runs a
	 * HospitalListProcessAsyncTask, which sends only category, cd_location and whereKey among the
	 * filters.
	 */
	private void setHospitalData() {
		if(ozList.size() > 0) {
			ozList.clear();
			goodsListHospitalActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		
		Const.GORH = "O";
		mStrMap = new HashMap<>();
		mUrl = "https://www.beauty-app.example/sys/organization/app/organizeList.do";
		mStrMap.put("module", "23");
		new HospitalListProcessAsyncTask().execute();
	}
	
	/**
	 * Hot-deal variant. It uses the same sale endpoint as goods but with module 26, sets mode "H",
	 * and runs a HotdealListProcessAsyncTask that appends to hdList.
	 */
	private void setHotdealData() {
		if(hdList.size() > 0) {
			hdList.clear();
			hotdealListActivityAdapter.notifyDataSetChanged();
		}
		totalCnt = 0;
		
		Const.GORH = "H";
		mStrMap = new HashMap<>();
		mUrl = "https://www.beauty-app.example/sys/sale/app/saleList.do";
		mStrMap.put("module", "26");
		new HotdealListProcessAsyncTask().execute();
	}
	
	/**
	 * Copies one saleList entry into a new GDData and appends it to gdList. Each key that is
	 * missing or JSON null is passed to its setter as an empty string instead of null.
	 */
	private void setGoods(JSONObject jo) {
		GDData gd = new GDData();
		
		try {
			gd.setDETAIL_INFO((jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO")));
			gd.setVENDOR_NM((jo.isNull("VENDOR_NM") ? "" : jo.getString("VENDOR_NM")));
			gd.setNAME((jo.isNull("NAME") ? "" : jo.getString("NAME")));
			gd.setCOLUMN_1((jo.isNull("COLUMN_1") ? "" : jo.getString("COLUMN_1")));
			gd.setORDER_PRICE((jo.isNull("ORDER_PRICE") ? "" : jo.getString("ORDER_PRICE")));
			gd.setLINK_CNT((jo.isNull("LINK_CNT") ? "" : jo.getString("LINK_CNT")));
			gd.setATTACH_INFO((jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO")));
			gd.setSTATION_INFO((jo.isNull("STATION_INFO") ? "" : jo.getString("STATION_INFO")));
			gd.setRESERVE_CNT((jo.isNull("RESERVE_CNT") ? "" : jo.getString("RESERVE_CNT")));
			gd.setREVIEW_CNT((jo.isNull("REVIEW_CNT") ? "" : jo.getString("REVIEW_CNT")));
			gd.setSALE((jo.isNull("SALE") ? "" : jo.getString("SALE")));
			gd.setWEB_ATTACH_INFO((jo.isNull("WEB_ATTACH_INFO") ? "" : jo.getString("WEB_ATTACH_INFO")));
			gd.setATTACH((jo.isNull("ATTACH") ? "" : jo.getString("ATTACH")));
			gd.setORGANIZE_NM((jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM")));
			gd.setSALE_RATE((jo.isNull("SALE_RATE") ? "" : jo.getString("SALE_RATE")));
			gd.setFOR_PRICE((jo.isNull("FOR_PRICE") ? "" : jo.getString("FOR_PRICE")));
			gd.setWEB_ATTACH((jo.isNull("WEB_ATTACH") ? "" : jo.getString("WEB_ATTACH")));
			gd.setCD_EVENT((jo.isNull("CD_EVENT") ? "" : jo.getString("CD_EVENT")));
			gd.setRN((jo.isNull("RN") ? "" : jo.getString("RN")));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			gdList.add(gd);
		}
	}
	
	/**
	 * Same field mapping as setGoods, but the row is appended to hdList for the hot-deal list.
	 */
	private void setHotdeal(JSONObject jo) {
		GDData gd = new GDData();
		
		try {
			gd.setDETAIL_INFO((jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO")));
			gd.setVENDOR_NM((jo.isNull("VENDOR_NM") ? "" : jo.getString("VENDOR_NM")));
			gd.setNAME((jo.isNull("NAME") ? "" : jo.getString("NAME")));
			gd.setCOLUMN_1((jo.isNull("COLUMN_1") ? "" : jo.getString("COLUMN_1")));
			gd.setORDER_PRICE((jo.isNull("ORDER_PRICE") ? "" : jo.getString("ORDER_PRICE")));
			gd.setLINK_CNT((jo.isNull("LINK_CNT") ? "" : jo.getString("LINK_CNT")));
			gd.setATTACH_INFO((jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO")));
			gd.setSTATION_INFO((jo.isNull("STATION_INFO") ? "" : jo.getString("STATION_INFO")));
			gd.setRESERVE_CNT((jo.isNull("RESERVE_CNT") ? "" : jo.getString("RESERVE_CNT")));
			gd.setREVIEW_CNT((jo.isNull("REVIEW_CNT") ? "" : jo.getString("REVIEW_CNT")));
			gd.setSALE((jo.isNull("SALE") ? "" : jo.getString("SALE")));
			gd.setWEB_ATTACH_INFO((jo.isNull("WEB_ATTACH_INFO") ? "" : jo.getString("WEB_ATTACH_INFO")));
			gd.setATTACH((jo.isNull("ATTACH") ? "" : jo.getString("ATTACH")));
			gd.setORGANIZE_NM((jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM")));
			gd.setSALE_RATE((jo.isNull("SALE_RATE") ? "" : jo.getString("SALE_RATE")));
			gd.setFOR_PRICE((jo.isNull("FOR_PRICE") ? "" : jo.getString("FOR_PRICE")));
			gd.setWEB_ATTACH((jo.isNull("WEB_ATTACH") ? "" : jo.getString("WEB_ATTACH")));
			gd.setCD_EVENT((jo.isNull("CD_EVENT") ? "" : jo.getString("CD_EVENT")));
			gd.setRN((jo.isNull("RN") ? "" : jo.getString("RN")));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			hdList.add(gd);
		}
	}
	
	/**
	 * Copies one vendorList entry into a DCData and appends it to dcList, storing missing or null
	 * keys as empty strings. RN matters because paging sends the last row's RN as the page.
	 */
	private void setDoctors(JSONObject jo) {
		DCData dc = new DCData();
		
		try {
			dc.setVENDOR((jo.isNull("VENDOR") ? "" : jo.getString("VENDOR")));
			dc.setNAME((jo.isNull("NAME") ? "" : jo.getString("NAME")));
			dc.setORGANIZE_NM((jo.isNull("ORGANIZE_NM") ? "" : jo.getString("ORGANIZE_NM")));
			dc.setRANK((jo.isNull("RANK") ? "" : jo.getString("RANK")));
			dc.setSALE_CNT((jo.isNull("SALE_CNT") ? "" : jo.getString("SALE_CNT")));
			dc.setREVIEW_CNT((jo.isNull("REVIEW_CNT") ? "" : jo.getString("REVIEW_CNT")));
			dc.setATTACH((jo.isNull("ATTACH") ? "" : jo.getString("ATTACH")));
			dc.setATTACH_INFO((jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO")));
			dc.setTOTAL_CATEGORY((jo.isNull("TOTAL_CATEGORY") ? "" : jo.getString("TOTAL_CATEGORY")));
			dc.setDATE_C((jo.isNull("DATE_C") ? "" : jo.getString("DATE_C")));
			dc.setCD_MEMBER((jo.isNull("CD_MEMBER") ? "" : jo.getString("CD_MEMBER")));
			dc.setRESERVE_CNT((jo.isNull("RESERVE_CNT") ? "" : jo.getString("RESERVE_CNT")));
			dc.setDETAIL_INFO((jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO")));
			dc.setRN((jo.isNull("RN") ? "" : jo.getString("RN")));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// As in setGoods, the object is appended even when parsing stopped part way.
			dcList.add(dc);
		}
	}
	
	/**
	 * Copies one organizeList entry into an OZData for ozList. It uses the same empty-string
	 * default for missing or null keys and the same append-in-finally rule.
	 */
	private void setHospital(JSONObject jo) {
		OZData oz = new OZData();
		
		try {
			oz.setORGANIZATION((jo.isNull("ORGANIZATION") ? "" : jo.getString("ORGANIZATION")));
			oz.setORGANIZE_RESERVE_CNT((jo.isNull("ORGANIZE_RESERVE_CNT") ? "" : jo.getString("ORGANIZE_RESERVE_CNT")));
			oz.setFOR_LOCATION((jo.isNull("FOR_LOCATION") ? "" : jo.getString("FOR_LOCATION")));
			oz.setDETAIL_INFO((jo.isNull("DETAIL_INFO") ? "" : jo.getString("DETAIL_INFO")));
			oz.setNAME((jo.isNull("NAME") ? "" : jo.getString("NAME")));
			oz.setLINK_CNT((jo.isNull("LINK_CNT") ? "" : jo.getString("LINK_CNT")));
			oz.setATTACH_INFO((jo.isNull("ATTACH_INFO") ? "" : jo.getString("ATTACH_INFO")));
			oz.setATTACH((jo.isNull("ATTACH") ? "" : jo.getString("ATTACH")));
			oz.setORGANIZE_REVIEW_CNT((jo.isNull("ORGANIZE_REVIEW_CNT") ? "" : jo.getString("ORGANIZE_REVIEW_CNT")));
			oz.setORGANIZE_CATEGORY_CD((jo.isNull("ORGANIZE_CATEGORY_CD") ? "" : jo.getString("ORGANIZE_CATEGORY_CD")));
			oz.setRN((jo.isNull("RN") ? "" : jo.getString("RN")));
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			ozList.add(oz);
		}
	}
	
	/**
	 * Single click handler for every wired view: tab switches, the three panel headers, category,
	 * sort and detail chips, reset and apply, bottom navigation, the banner and scroll-to-top.
	 * Each branch is chosen by comparing the view id.
	 */
	@Override
	public void onClick(View v) {
		// Goods tab. Nothing happens if the mode is already "G". Otherwise it hides the loading
		// layer and scroll-to-top button, resets arrows and dividers, closes any open panel, shows
		// the goods list with all three headers and reloads.
		if(v.getId() == R.id.goodsLl) {
			if(!Const.GORH.equals("G")) {
				viewLayout.setVisibility(View.GONE);
				listTopImg.setVisibility(View.GONE);
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
				
				// Only the first open panel found is closed with the slide-to-top animation.
				// Opening a panel hides the other two, so normally at most one is open. allReset
				// below also calls viewColorCheck, so header colours are reset on every path,
				// including the last branch.
				if(hotdealHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
					hotdealHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(detailConditionHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					detailConditionHiddenLl.setAnimation(commonSlideToTopAnimation);
					detailConditionHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(categoryHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
					categoryHiddenLl.setVisibility(View.GONE);
				}
				
				// In goods mode all three headers are visible, and gdListView is the only one of
				// the four lists shown.
				hExceptionRl.setVisibility(View.VISIBLE);
				categoryRl.setVisibility(View.VISIBLE);
				dcGridView.setVisibility(View.GONE);
				behindView.setVisibility(View.VISIBLE);
				gdListView.setVisibility(View.VISIBLE);
				hdListView.setVisibility(View.GONE);
				hsListView.setVisibility(View.GONE);
				// The active tab label becomes #e53873 bold, and the other three become #444444
				// normal.
				hospitalLlTxt.setTextColor(Color.parseColor("#444444"));
				hospitalLlTxt.setTypeface(null, Typeface.NORMAL);
				goodsLlTxt.setTextColor(Color.parseColor("#e53873"));
				goodsLlTxt.setTypeface(null, Typeface.BOLD);
				hotLlTxt.setTextColor(Color.parseColor("#444444"));
				hotLlTxt.setTypeface(null, Typeface.NORMAL);
				doctorLlTxt.setTextColor(Color.parseColor("#444444"));
				doctorLlTxt.setTypeface(null, Typeface.NORMAL);
				// The banner belongs to doctor mode only, so every other tab hides it.
				logoVHLl.setVisibility(View.GONE);
				
				// Filters from the previous mode are cleared before the new mode's first request.
				// The new list therefore starts with no category, no detail conditions and no
				// whereKey.
				allReset();
				
				setGoodsData();
			}
		} else if(v.getId() == R.id.hotdealLl) {
			// Hot-deal tab: the same closing steps as the goods tab. Only the sort header remains,
			// because the category and detail headers and behindView are hidden in this mode.
			if(!Const.GORH.equals("H")) {
				viewLayout.setVisibility(View.GONE);
				listTopImg.setVisibility(View.GONE);
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				
				if(categoryHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
					categoryHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(detailConditionHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					detailConditionHiddenLl.setAnimation(commonSlideToTopAnimation);
					detailConditionHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(hotdealHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
					hotdealHiddenLl.setVisibility(View.GONE);
				}
				
				hExceptionRl.setVisibility(View.GONE);
				categoryRl.setVisibility(View.GONE);
				dcGridView.setVisibility(View.GONE);
				behindView.setVisibility(View.GONE);
				gdListView.setVisibility(View.GONE);
				hsListView.setVisibility(View.GONE);
				hdListView.setVisibility(View.VISIBLE);
				hospitalLlTxt.setTextColor(Color.parseColor("#444444"));
				hospitalLlTxt.setTypeface(null, Typeface.NORMAL);
				hotLlTxt.setTextColor(Color.parseColor("#e53873"));
				hotLlTxt.setTypeface(null, Typeface.BOLD);
				goodsLlTxt.setTextColor(Color.parseColor("#444444"));
				goodsLlTxt.setTypeface(null, Typeface.NORMAL);
				doctorLlTxt.setTextColor(Color.parseColor("#444444"));
				doctorLlTxt.setTypeface(null, Typeface.NORMAL);
				logoVHLl.setVisibility(View.GONE);
				
				allReset();
				
				setHotdealData();
			}
		} else if(v.getId() == R.id.doctorLl) {
			// Doctor tab: the same steps. It shows the grid and, only in this mode, the logoVHLl
			// banner.
			if(!Const.GORH.equals("D")) {
				viewLayout.setVisibility(View.GONE);
				listTopImg.setVisibility(View.GONE);
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
				
				if(categoryHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
					categoryHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(hotdealHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
					hotdealHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(detailConditionHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					detailConditionHiddenLl.setAnimation(commonSlideToTopAnimation);
					detailConditionHiddenLl.setVisibility(View.GONE);
				}
				
				hExceptionRl.setVisibility(View.VISIBLE);
				categoryRl.setVisibility(View.VISIBLE);
				behindView.setVisibility(View.VISIBLE);
				gdListView.setVisibility(View.GONE);
				dcGridView.setVisibility(View.VISIBLE);
				hsListView.setVisibility(View.GONE);
				hdListView.setVisibility(View.GONE);
				hospitalLlTxt.setTextColor(Color.parseColor("#444444"));
				hospitalLlTxt.setTypeface(null, Typeface.NORMAL);
				doctorLlTxt.setTextColor(Color.parseColor("#e53873"));
				doctorLlTxt.setTypeface(null, Typeface.BOLD);
				goodsLlTxt.setTextColor(Color.parseColor("#444444"));
				goodsLlTxt.setTypeface(null, Typeface.NORMAL);
				hotLlTxt.setTextColor(Color.parseColor("#444444"));
				hotLlTxt.setTypeface(null, Typeface.NORMAL);
				logoVHLl.setVisibility(View.VISIBLE);
				
				allReset();
				
				setDoctorData();
			}
		} else if(v.getId() == R.id.hospitalLl) {
			// Hospital tab: the same steps, showing hsListView. In this mode the detail panel has
			// no visible rows, as the hExceptionRl branch shows.
			if(!Const.GORH.equals("O")) {
				viewLayout.setVisibility(View.GONE);
				listTopImg.setVisibility(View.GONE);
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
				
				if(categoryHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
					categoryHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(hotdealHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
					hotdealHiddenLl.setVisibility(View.GONE);
					viewColorCheck();
				} else if(detailConditionHiddenLl.getVisibility() == View.VISIBLE) {
					Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
					detailConditionHiddenLl.setAnimation(commonSlideToTopAnimation);
					detailConditionHiddenLl.setVisibility(View.GONE);
				}
				
				hExceptionRl.setVisibility(View.VISIBLE);
				categoryRl.setVisibility(View.VISIBLE);
				behindView.setVisibility(View.VISIBLE);
				gdListView.setVisibility(View.GONE);
				dcGridView.setVisibility(View.GONE);
				hsListView.setVisibility(View.VISIBLE);
				hdListView.setVisibility(View.GONE);
				hospitalLlTxt.setTextColor(Color.parseColor("#e53873"));
				hospitalLlTxt.setTypeface(null, Typeface.BOLD);
				doctorLlTxt.setTextColor(Color.parseColor("#444444"));
				doctorLlTxt.setTypeface(null, Typeface.NORMAL);
				goodsLlTxt.setTextColor(Color.parseColor("#444444"));
				goodsLlTxt.setTypeface(null, Typeface.NORMAL);
				hotLlTxt.setTextColor(Color.parseColor("#444444"));
				hotLlTxt.setTypeface(null, Typeface.NORMAL);
				logoVHLl.setVisibility(View.GONE);
				
				allReset();
				
				setHospitalData();
			}
		} else if(v.getId() == R.id.categoryRl) {
			if(categoryHiddenLl.getVisibility() == View.VISIBLE) {
				Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
				categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
				categoryHiddenLl.setVisibility(View.GONE);
				viewColorCheck();
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
			} else {
				// While this panel is open, only the category arrow points up.
				cBtn.setBackgroundResource(R.drawable.common_arrow_u);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				detailConditionHiddenLl.setVisibility(View.GONE);
				hotdealHiddenLl.setVisibility(View.GONE);
				Animation commonSlideInFromTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
				categoryHiddenLl.setAnimation(commonSlideInFromTopAnimation);
				categoryHiddenLl.setVisibility(View.VISIBLE);
				
				// The open panel's header turns white and the other two headers stay #f3f3f3.
				categoryRl.setBackgroundColor(Color.parseColor("#ffffff"));
				orderbyRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				hExceptionRl.setBackgroundColor(Color.parseColor("#f3f3f3"));

				fhView.setBackgroundColor(Color.parseColor("#ffffff"));
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
			}
		} else if(v.getId() == R.id.hExceptionRl) {
			// Doctor mode uses detailDoctorConditionHeight and shows only rows 6 and 7.
			if(Const.GORH.equals("D")) {
				detailConditionHiddenLl.getLayoutParams().height = (int) detailDoctorConditionHeight;
				ddDifferent1.setVisibility(View.GONE);
				ddDifferent2.setVisibility(View.GONE);
				ddDifferent3.setVisibility(View.GONE);
				ddDifferent4.setVisibility(View.GONE);
				ddDifferent5.setVisibility(View.GONE);
				ddDifferent6.setVisibility(View.VISIBLE);
				ddDifferent7.setVisibility(View.VISIBLE);
			} else if(Const.GORH.equals("O")) {
				detailConditionHiddenLl.getLayoutParams().height = (int) detailHospitalConditionHeight;
				ddDifferent1.setVisibility(View.GONE);
				ddDifferent2.setVisibility(View.GONE);
				ddDifferent3.setVisibility(View.GONE);
				ddDifferent4.setVisibility(View.GONE);
				ddDifferent5.setVisibility(View.GONE);
				ddDifferent6.setVisibility(View.GONE);
				ddDifferent7.setVisibility(View.GONE);
			} else {
				detailConditionHiddenLl.getLayoutParams().height = (int) detailGoodsConditionHeight;
				ddDifferent1.setVisibility(View.VISIBLE);
				ddDifferent2.setVisibility(View.VISIBLE);
				ddDifferent3.setVisibility(View.VISIBLE);
				ddDifferent4.setVisibility(View.VISIBLE);
				ddDifferent5.setVisibility(View.VISIBLE);
				ddDifferent6.setVisibility(View.VISIBLE);
				ddDifferent7.setVisibility(View.VISIBLE);
			}
			
			if(detailConditionHiddenLl.getVisibility() == View.VISIBLE) {
				Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
				detailConditionHiddenLl.setAnimation(commonSlideToTopAnimation);
				detailConditionHiddenLl.setVisibility(View.GONE);
				viewColorCheck();
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
			} else {
				// The other two panels are closed without animation, so only the detail panel
				// stays open.
				categoryHiddenLl.setVisibility(View.GONE);
				hotdealHiddenLl.setVisibility(View.GONE);
				Animation commonSlideInFromTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
				detailConditionHiddenLl.setAnimation(commonSlideInFromTopAnimation);
				detailConditionHiddenLl.setVisibility(View.VISIBLE);

				categoryRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				orderbyRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				hExceptionRl.setBackgroundColor(Color.parseColor("#ffffff"));
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow_u);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				shView.setBackgroundColor(Color.parseColor("#ffffff"));
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
			}
		} else if(v.getId() == R.id.orderbyRl) {
			if(Const.GORH.equals("D") || Const.GORH.equals("O")) {
				hotdealHiddenLl.getLayoutParams().height = (int) orderDoctorConditionHeight;
				gdDifferentLl.setVisibility(View.GONE);
			} else {
				hotdealHiddenLl.getLayoutParams().height = (int) orderGoodsConditionHeight;
				gdDifferentLl.setVisibility(View.VISIBLE);
			}
			
			// The arrow is set to point up first. The closing branch below turns it back down, so
			// it ends up pointing up only when the panel opens.
			oBtn.setBackgroundResource(R.drawable.common_arrow_u);
			if(hotdealHiddenLl.getVisibility() == View.VISIBLE) {
				Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
				hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
				hotdealHiddenLl.setVisibility(View.GONE);
				viewColorCheck();
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow);
				fhView.setBackgroundResource(R.drawable.line_gray);
				thView.setBackgroundResource(R.drawable.line_gray);
				shView.setBackgroundResource(R.drawable.line_gray);
			} else {
				categoryHiddenLl.setVisibility(View.GONE);
				detailConditionHiddenLl.setVisibility(View.GONE);
				Animation commonSlideInFromTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
				hotdealHiddenLl.setAnimation(commonSlideInFromTopAnimation);
				hotdealHiddenLl.setVisibility(View.VISIBLE);

				categoryRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				orderbyRl.setBackgroundColor(Color.parseColor("#ffffff"));
				hExceptionRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
				
				cBtn.setBackgroundResource(R.drawable.common_arrow);
				dBtn.setBackgroundResource(R.drawable.common_arrow);
				oBtn.setBackgroundResource(R.drawable.common_arrow_u);
				// In hot-deal mode the other two headers are hidden, so all three dividers are
				// whitened. In the other modes only thView, under the sort header, is.
				if(Const.GORH.equals("H")) {
					thView.setBackgroundColor(Color.parseColor("#ffffff"));
					shView.setBackgroundColor(Color.parseColor("#ffffff"));
					fhView.setBackgroundColor(Color.parseColor("#ffffff"));
				} else {
					thView.setBackgroundColor(Color.parseColor("#ffffff"));
					fhView.setBackgroundResource(R.drawable.line_gray);
					shView.setBackgroundResource(R.drawable.line_gray);					
				}
			}
		} else if(v.getId() == R.id.gkAllLl) {
			// Category chip: show the chip's label in the header, store its code, highlight it,
			// close the panel and reload the current mode's first page. "all" is sent as a value,
			// unlike the null left by allReset, which sends no category at all.
			categoryCctTxt.setText(getResources().getString(R.string.all_str));
			category = "all";
			touchActionCategory(gkAllLl, gkAllLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			// Reload for the current mode. Each setXData clears its list first, so rows for the
			// new category never mix with rows for the old one.
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkEyeLl) {
			categoryCctTxt.setText(getResources().getString(R.string.eye_str));
			// Every other category chip repeats the "all" steps with its own code. The codes do
			// not follow chip order: for example, the skin chip sends 7, the anti-aging chip 8 and
			// the beauty chip 10.
			category = "3";
			touchActionCategory(gkEyeLl, gkEyeLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkNoseLl) {
			categoryCctTxt.setText(getResources().getString(R.string.nose_str));
			category = "4";
			touchActionCategory(gkNoseLl, gkNoseLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkFaceLl) {
			categoryCctTxt.setText(getResources().getString(R.string.face_str));
			category = "5";
			touchActionCategory(gkFaceLl, gkFaceLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkBreastLl) {
			categoryCctTxt.setText(getResources().getString(R.string.breast_str));
			category = "6";
			touchActionCategory(gkBreastLl, gkBreastLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkAntiLl) {
			categoryCctTxt.setText(getResources().getString(R.string.antiaging_str));
			category = "8";
			touchActionCategory(gkAntiLl, gkAntiLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkInhaleLl) {
			categoryCctTxt.setText(getResources().getString(R.string.inhale_str));
			category = "9";
			touchActionCategory(gkInhaleLl, gkInhaleLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkBTLl) {
			categoryCctTxt.setText(getResources().getString(R.string.beauty_str));
			category = "10";
			touchActionCategory(gkBTLl, gkBTLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkSkinLl) {
			categoryCctTxt.setText(getResources().getString(R.string.skin_str));
			category = "7";
			touchActionCategory(gkSkinLl, gkSkinLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkHairLl) {
			categoryCctTxt.setText(getResources().getString(R.string.hair_str));
			category = "11";
			touchActionCategory(gkHairLl, gkHairLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gkEtcLl) {
			categoryCctTxt.setText(getResources().getString(R.string.etc_str));
			category = "12";
			touchActionCategory(gkEtcLl, gkEtcLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			categoryHiddenLl.setAnimation(commonSlideToTopAnimation);
			categoryHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			cBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gdOrderResLl) {
			// Sort chip: show its label, set whereKey, highlight it, close the sort panel and
			// reload. This chip sets whereKey to the empty string, which is not null and so is
			// still sent. allReset's null leaves the key out.
			categoryCobTxt.setText(getResources().getString(R.string.orderby_recent_str));
			whereKey = "";
			touchActionOrderby(gdOrderResLl, gdOrderResLlTxt);

			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
			hotdealHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gdOrderComLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_comment_str));
			// The remaining sort chips follow the same steps with the keys "review", "reserve",
			// "order_price" and "link".
			whereKey = "review";
			touchActionOrderby(gdOrderComLl, gdOrderComLlTxt);

			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
			hotdealHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gdOrderLowLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_reservation_str));
			whereKey = "reserve";
			touchActionOrderby(gdOrderLowLl, gdOrderLowLlTxt);

			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
			hotdealHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gdOrderShtLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_low_price_str));
			whereKey = "order_price";
			touchActionOrderby(gdOrderShtLl, gdOrderShtLlTxt);
			
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
			hotdealHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gdOrderCarLl) {
			categoryCobTxt.setText(getResources().getString(R.string.orderby_like_str));
			whereKey = "link";
			touchActionOrderby(gdOrderCarLl, gdOrderCarLlTxt);

			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			hotdealHiddenLl.setAnimation(commonSlideToTopAnimation);
			hotdealHiddenLl.setVisibility(View.GONE);
			viewColorCheck();
			
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
		} else if(v.getId() == R.id.gdNormalLl) {
			// Detail chips toggle without reloading. Tapping a selected chip greys it, clears its
			// flag and sets its cd_ field to null. Tapping an unselected chip highlights it
			// through its group helper, clears the sibling flags and overwrites the group's value.
			// The choice reaches the server only after applyLl triggers a reload.
			if(d1Touch) {
				gdNormalLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdNormalLlTxt.setTextColor(Color.parseColor("#666666"));
				gdNormalLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d1Touch = false;
				// Null means the next request leaves this parameter out.
				cd_event = null;
			} else {
				detailCondition1Cell(gdNormalLl, gdNormalLlTxt);
				
				d1Touch = true;
				d2Touch = false;
				d3Touch = false;
				
				// Example: tapping gdNormalLl and then gdIngLl leaves only d2Touch true and
				// cd_event set to "0", since each selection overwrites the previous one.
				cd_event = "1";
			}
		} else if(v.getId() == R.id.gdIngLl) {
			if(d2Touch) {
				gdIngLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIngLlTxt.setTextColor(Color.parseColor("#666666"));
				gdIngLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d2Touch = false;
				cd_event = null;
			} else {
				detailCondition1Cell(gdIngLl, gdIngLlTxt);
				
				d2Touch = true;
				d1Touch = false;
				d3Touch = false;
				
				cd_event = "0";
			}
		} else if(v.getId() == R.id.gdGangnamLl) {
			// Location group: its four chips set cd_location to 100, 200, 300 or 400. The hospital
			// request sends this value as well.
			if(d4Touch) {
				gdGangnamLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdGangnamLlTxt.setTextColor(Color.parseColor("#666666"));
				gdGangnamLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d4Touch = false;
				cd_location = null;
			} else {
				detailCondition2Cell(gdGangnamLl, gdGangnamLlTxt);
				
				d4Touch = true;
				d5Touch = false;
				d6Touch = false;
				d7Touch = false;
				
				cd_location = "100";
			}
		} else if(v.getId() == R.id.gdSeochoLl) {
			if(d5Touch) {
				gdSeochoLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdSeochoLlTxt.setTextColor(Color.parseColor("#666666"));
				gdSeochoLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d5Touch = false;
				cd_location = null;
			} else {
				detailCondition2Cell(gdSeochoLl, gdSeochoLlTxt);
				
				d5Touch = true;
				d4Touch = false;
				d6Touch = false;
				d7Touch = false;
				
				cd_location = "200";
			}
		} else if(v.getId() == R.id.gdEtcLl) {
			if(d6Touch) {
				gdEtcLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdEtcLlTxt.setTextColor(Color.parseColor("#666666"));
				gdEtcLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d6Touch = false;
				cd_location = null;
			} else {
				detailCondition2Cell(gdEtcLl, gdEtcLlTxt);
				
				d6Touch = true;
				d5Touch = false;
				d4Touch = false;
				d7Touch = false;
				
				cd_location = "300";
			}
		} else if(v.getId() == R.id.gdOtherLl) {
			if(d7Touch) {
				gdOtherLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdOtherLlTxt.setTextColor(Color.parseColor("#666666"));
				gdOtherLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d7Touch = false;
				cd_location = null;
			} else {
				detailCondition2Cell(gdOtherLl, gdOtherLlTxt);
				
				d7Touch = true;
				d5Touch = false;
				d6Touch = false;
				d4Touch = false;
				
				cd_location = "400";
			}
		} else if(v.getId() == R.id.gdTRecovertyLl) {
			// Recovery-time group: six chips set cd_recovery_time to 001 through 006.
			if(d8Touch) {
				gdTRecovertyLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdTRecovertyLlTxt.setTextColor(Color.parseColor("#666666"));
				gdTRecovertyLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d8Touch = false;
				cd_recovery_time = null;
			} else {
				detailCondition3Cell(gdTRecovertyLl, gdTRecovertyLlTxt);
				
				d8Touch = true;
				d9Touch = false;
				d10Touch = false;
				d11Touch = false;
				d12Touch = false;
				d13Touch = false;
				
				cd_recovery_time = "001";
			}
		} else if(v.getId() == R.id.gdOnedayLl) {
			if(d9Touch) {
				gdOnedayLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdOnedayLlTxt.setTextColor(Color.parseColor("#666666"));
				gdOnedayLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d9Touch = false;
				cd_recovery_time = null;
			} else {
				detailCondition3Cell(gdOnedayLl, gdOnedayLlTxt);
				
				d9Touch = true;
				d8Touch = false;
				d10Touch = false;
				d11Touch = false;
				d12Touch = false;
				d13Touch = false;
				
				cd_recovery_time = "002";
			}
		} else if(v.getId() == R.id.gdThreedayLl) {
			if(d10Touch) {
				gdThreedayLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdThreedayLlTxt.setTextColor(Color.parseColor("#666666"));
				gdThreedayLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d10Touch = false;
				cd_recovery_time = null;
			} else {
				detailCondition3Cell(gdThreedayLl, gdThreedayLlTxt);
				
				d10Touch = true;
				d9Touch = false;
				d8Touch = false;
				d11Touch = false;
				d12Touch = false;
				d13Touch = false;
				
				cd_recovery_time = "003";
			}
		} else if(v.getId() == R.id.gdWeekLl) {
			if(d11Touch) {
				gdWeekLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdWeekLlTxt.setTextColor(Color.parseColor("#666666"));
				gdWeekLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d11Touch = false;
				cd_recovery_time = null;
			} else {
				detailCondition3Cell(gdWeekLl, gdWeekLlTxt);
				
				d11Touch = true;
				d9Touch = false;
				d10Touch = false;
				d8Touch = false;
				d12Touch = false;
				d13Touch = false;
				
				cd_recovery_time = "004";
			}
		} else if(v.getId() == R.id.gdTwoWeekLl) {
			if(d12Touch) {
				gdTwoWeekLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdTwoWeekLlTxt.setTextColor(Color.parseColor("#666666"));
				gdTwoWeekLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d12Touch = false;
				cd_recovery_time = null;
			} else {
				detailCondition3Cell(gdTwoWeekLl, gdTwoWeekLlTxt);
				
				d12Touch = true;
				d9Touch = false;
				d10Touch = false;
				d11Touch = false;
				d8Touch = false;
				d13Touch = false;
				
				cd_recovery_time = "005";
			}
		} else if(v.getId() == R.id.gdMonthLl) {
			if(d13Touch) {
				gdMonthLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdMonthLlTxt.setTextColor(Color.parseColor("#666666"));
				gdMonthLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d13Touch = false;
				cd_recovery_time = null;
			} else {
				detailCondition3Cell(gdMonthLl, gdMonthLlTxt);
				
				d13Touch = true;
				d9Touch = false;
				d10Touch = false;
				d11Touch = false;
				d12Touch = false;
				d8Touch = false;
				
				cd_recovery_time = "006";
			}
		} else if(v.getId() == R.id.gdHaveLl) {
			// Remove group: two chips set cd_remove to Y or N.
			if(d14Touch) {
				gdHaveLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdHaveLlTxt.setTextColor(Color.parseColor("#666666"));
				gdHaveLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d14Touch = false;
				cd_remove = null;
			} else {
				detailCondition4Cell(gdHaveLl, gdHaveLlTxt);
				
				d14Touch = true;
				d15Touch = false;
				
				cd_remove = "Y";
			}
		} else if(v.getId() == R.id.gdNotLl) {
			if(d15Touch) {
				gdNotLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdNotLlTxt.setTextColor(Color.parseColor("#666666"));
				gdNotLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d15Touch = false;
				cd_remove = null;
			} else {
				detailCondition4Cell(gdNotLl, gdNotLlTxt);
				
				d15Touch = true;
				d14Touch = false;
				
				cd_remove = "N";
			}
		} else if(v.getId() == R.id.gdIn5Ll) {
			// Career group: four chips set cd_career to 001 through 004.
			if(d16Touch) {
				gdIn5Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIn5LlTxt.setTextColor(Color.parseColor("#666666"));
				gdIn5LlTxt.setTypeface(null, Typeface.NORMAL);
				
				d16Touch = false;
				cd_career = null;
			} else {
				detailCondition5Cell(gdIn5Ll, gdIn5LlTxt);
				
				d16Touch = true;
				d17Touch = false;
				d18Touch = false;
				d19Touch = false;
				
				cd_career = "001";
			}
		} else if(v.getId() == R.id.gdIn10Ll) {
			if(d17Touch) {
				gdIn10Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIn10LlTxt.setTextColor(Color.parseColor("#666666"));
				gdIn10LlTxt.setTypeface(null, Typeface.NORMAL);
				
				d17Touch = false;
				cd_career = null;
			} else {
				detailCondition5Cell(gdIn10Ll, gdIn10LlTxt);
				
				d17Touch = true;
				d16Touch = false;
				d18Touch = false;
				d19Touch = false;
				
				cd_career = "002";
			}
		} else if(v.getId() == R.id.gdIn20Ll) {
			if(d18Touch) {
				gdIn20Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIn20LlTxt.setTextColor(Color.parseColor("#666666"));
				gdIn20LlTxt.setTypeface(null, Typeface.NORMAL);
				
				d18Touch = false;
				cd_career = null;
			} else {
				detailCondition5Cell(gdIn20Ll, gdIn20LlTxt);
				
				d18Touch = true;
				d17Touch = false;
				d16Touch = false;
				d19Touch = false;
				
				cd_career = "003";
			}
		} else if(v.getId() == R.id.gdOver20Ll) {
			if(d19Touch) {
				gdOver20Ll.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdOver20LlTxt.setTextColor(Color.parseColor("#666666"));
				gdOver20LlTxt.setTypeface(null, Typeface.NORMAL);
				
				d19Touch = false;
				cd_career = null;
			} else {
				detailCondition5Cell(gdOver20Ll, gdOver20LlTxt);
				
				d19Touch = true;
				d17Touch = false;
				d18Touch = false;
				d16Touch = false;
				
				cd_career = "004";
			}
		} else if(v.getId() == R.id.gdCEOLl) {
			// Position group: two chips set cd_position to 001 or 002.
			if(d20Touch) {
				gdCEOLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdCEOLlTxt.setTextColor(Color.parseColor("#666666"));
				gdCEOLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d20Touch = false;
				cd_position = null;
			} else {
				detailCondition6Cell(gdCEOLl, gdCEOLlTxt);
				
				d20Touch = true;
				d21Touch = false;
				
				cd_position = "001";
			}
		} else if(v.getId() == R.id.gdDirectorLl) {
			if(d21Touch) {
				gdDirectorLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdDirectorLlTxt.setTextColor(Color.parseColor("#666666"));
				gdDirectorLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d21Touch = false;
				cd_position = null;
			} else {
				detailCondition6Cell(gdDirectorLl, gdDirectorLlTxt);
				
				d21Touch = true;
				d20Touch = false;
				
				cd_position = "002";
			}
		} else if(v.getId() == R.id.gdIn30MLl) {
			// Operation-time group: four chips set cd_oper_time to 001 through 004.
			if(d22Touch) {
				gdIn30MLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIn30MLlTxt.setTextColor(Color.parseColor("#666666"));
				gdIn30MLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d22Touch = false;
				cd_oper_time = null;
			} else {
				detailCondition7Cell(gdIn30MLl, gdIn30MLlTxt);
				
				d22Touch = true;
				d23Touch = false;
				d24Touch = false;
				d25Touch = false;
				
				cd_oper_time = "001";
			}
		} else if(v.getId() == R.id.gdIn1HLl) {
			if(d23Touch) {
				gdIn1HLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIn1HLlTxt.setTextColor(Color.parseColor("#666666"));
				gdIn1HLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d23Touch = false;
				cd_oper_time = null;
			} else {
				detailCondition7Cell(gdIn1HLl, gdIn1HLlTxt);
				
				d23Touch = true;
				d22Touch = false;
				d24Touch = false;
				d25Touch = false;
				
				cd_oper_time = "002";
			}
		} else if(v.getId() == R.id.gdIn3HLl) {
			if(d24Touch) {
				gdIn3HLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdIn3HLlTxt.setTextColor(Color.parseColor("#666666"));
				gdIn3HLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d24Touch = false;
				cd_oper_time = null;
			} else {
				detailCondition7Cell(gdIn3HLl, gdIn3HLlTxt);
				
				d24Touch = true;
				d23Touch = false;
				d22Touch = false;
				d25Touch = false;
				
				cd_oper_time = "003";
			}
		} else if(v.getId() == R.id.gdOver3HLl) {
			if(d25Touch) {
				gdOver3HLl.setBackgroundResource(R.drawable.btn_direct_input_d);
				gdOver3HLlTxt.setTextColor(Color.parseColor("#666666"));
				gdOver3HLlTxt.setTypeface(null, Typeface.NORMAL);
				
				d25Touch = false;
				cd_oper_time = null;
			} else {
				detailCondition7Cell(gdOver3HLl, gdOver3HLlTxt);
				
				d25Touch = true;
				d23Touch = false;
				d24Touch = false;
				d22Touch = false;
				
				cd_oper_time = "004";
			}
		} else if(v.getId() == R.id.resetLl) {
			// Clears every detail chip, flag and cd_ value. It does not close the panel, reload,
			// or change the header count; those happen on the next apply.
			allConditionReset();
		} else if(v.getId() == R.id.applyLl) {
			// Apply closes the detail panel and counts the chosen conditions. The header then
			// shows either the default label or the count followed by
			// goods_list_condition_count_str, and the current mode reloads with the filters.
			Animation commonSlideToTopAnimation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_to_top);
			detailConditionHiddenLl.setAnimation(commonSlideToTopAnimation);
			detailConditionHiddenLl.setVisibility(View.GONE);
			viewColorCheck();

			cBtn.setBackgroundResource(R.drawable.common_arrow);
			dBtn.setBackgroundResource(R.drawable.common_arrow);
			oBtn.setBackgroundResource(R.drawable.common_arrow);
			
			// getConditionCount adds onto dCount instead of setting it, so dCount must be 0 here.
			// Example: with d4Touch and d11Touch set, dCount becomes 2 and the header reads 2
			// followed by the count string.
			getConditionCount();
			if(dCount == 0) {
				categoryCdtTxt.setText(getResources().getString(R.string.goods_list_detail_condition_str));
			} else {
				categoryCdtTxt.setText(dCount + getResources().getString(R.string.goods_list_condition_count_str));
			}
			if(Const.GORH.equals("G")) {
				setGoodsData();
			} else if(Const.GORH.equals("D")) {
				setDoctorData();
			} else if(Const.GORH.equals("H")) {
				setHotdealData();
			} else if(Const.GORH.equals("O")) {
				setHospitalData();
			}
			
			// Zeroed so the next apply counts from 0 instead of adding to this total.
			dCount = 0;
		} else if(v.getId() == R.id.bottomKJLl) {
			// KJ entry: mark it active, start MainActivity, and finish this activity so it is not
			// left on the back stack.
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
		} else if(v.getId() == R.id.bottomGDLl) {
			// GD entry only updates the icons and colours; it starts no activity.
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
		} else if(v.getId() == R.id.bottomRVLl) {
			// RV entry opens ReviewActivity and finishes this one.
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
		} else if(v.getId() == R.id.bottomMZLl) {
			// MZ entry opens MagazineActivity and finishes this one.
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
		} else if(v.getId() == R.id.bottomMILl) {
			// MI entry goes to MyInfomationActivity only when PreferenceUtil returns a non-null
			// user id.
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() != null) {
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
				// Without a user id, Const.showCommonDialog is shown and the navigation icons stay
				// as they were.
				Const.showCommonDialog(context);
			}
		} else if(v.getId() == R.id.logoVHLl) {
			// Opens an external web page with ACTION_VIEW. This activity is not finished and stays
			// underneath.
			Intent logoVHIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.partner-hospital.example/chinese/mobile/index.asp"));
			startActivity(logoVHIntent);
		} else if(v.getId() == R.id.listTopImg) {
			// Scroll-to-top works on the current mode's list. The three list views scroll smoothly
			// to row 0, and the doctor grid jumps there with setSelection.
			if(Const.GORH.equals("G")) {
				gdListView.smoothScrollToPosition(0);
			} else if(Const.GORH.equals("H")) {
				hdListView.smoothScrollToPosition(0);
			} else if(Const.GORH.equals("D")) {
				dcGridView.setSelection(0);
			} else if(Const.GORH.equals("O")) {
				hsListView.smoothScrollToPosition(0);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// When scrolling stops with the last row visible, requests the next page for the current
		// mode. Otherwise, when idle, it shows or hides scroll-to-top. In doctor mode it also
		// hides the banner on a fling and brings it back when idle.
		if(scrollState == SCROLL_STATE_IDLE && lastItemVisibleFlag) {
			if(Const.GORH.equals("D") || Const.GORH.equals("O")) {
				if(Const.GORH.equals("O")) {
					// More rows are fetched only while fewer are loaded than totalCnt. Example:
					// with 20 of 57 loaded, the request's page is the 20th row's RN. Once 57 are
					// loaded, 57 < 57 is false and paging stops.
					if(ozList.size() < totalCnt) {
						lastItemCode = ozList.get(ozList.size() - 1).getRN();
						mStrMap = new HashMap<>();
						mUrl = "https://www.beauty-app.example/sys/organization/app/organizeList.do";
						// The new map holds only page and module. doInBackground adds the current
						// filters again, so every page is requested with the same filters as the
						// first.
						mStrMap.put("page", lastItemCode);
						mStrMap.put("module", "23");
						// Only one paging request runs at a time. While doWorkProcess is true,
						// later idle events start no task, though mStrMap and mUrl are still
						// replaced.
						if(!doWorkProcess) {
							doWorkProcess = true;
							new HospitalListProcessAsyncTask().execute();
						}
					}					
				} else {
					// Doctor paging uses the doctor endpoint and a GoodsListProcessAsyncTask,
					// which appends to dcList while the mode is "D".
					if(dcList.size() < totalCnt) {
						lastItemCode = dcList.get(dcList.size() - 1).getRN();
						mStrMap = new HashMap<>();
						mUrl = "https://www.beauty-app.example/sys/vendor/app/doctorList.do";
						mStrMap.put("page", lastItemCode);
						mStrMap.put("module", "1");
						if(!doWorkProcess) {
							doWorkProcess = true;
							new GoodsListProcessAsyncTask().execute();
						}
					}					
				}
			} else {
				// Goods mode pages gdList. The inner mode check runs while the mode is "G", so
				// module 10 is sent.
				if(Const.GORH.equals("G")) {
					if(gdList.size() < totalCnt) {
						lastItemCode = gdList.get(gdList.size() - 1).getRN();
						mStrMap = new HashMap<>();
						mUrl = "https://www.beauty-app.example/sys/sale/app/saleList.do";
						mStrMap.put("page", lastItemCode);
						if(Const.GORH.equals("G")) {
							mStrMap.put("module", "10");
						} else {
							mStrMap.put("module", "26");
						}
						if(!doWorkProcess) {
							doWorkProcess = true;
							new GoodsListProcessAsyncTask().execute();
						}
					}					
				} else {
					// Any other mode that reaches here pages hdList with a
					// HotdealListProcessAsyncTask. In hot-deal mode the inner check sends module
					// 26.
					if(hdList.size() < totalCnt) {
						lastItemCode = hdList.get(hdList.size() - 1).getRN();
						mStrMap = new HashMap<>();
						mUrl = "https://www.beauty-app.example/sys/sale/app/saleList.do";
						mStrMap.put("page", lastItemCode);
						if(Const.GORH.equals("G")) {
							mStrMap.put("module", "10");
						} else {
							mStrMap.put("module", "26");
						}
						if(!doWorkProcess) {
							doWorkProcess = true;
							new HotdealListProcessAsyncTask().execute();
						}
					}					
				}
			}
		} else if(scrollState == SCROLL_STATE_IDLE) {
			// Idle without the last row visible: show scroll-to-top once the first visible row is
			// above 3, hide it at row 0, and leave it unchanged for rows 1 to 3.
			if(firstItemPosition != 0 && firstItemPosition > 3) {
				listTopImg.setVisibility(View.VISIBLE);
			} else if(firstItemPosition == 0) {
				listTopImg.setVisibility(View.GONE);
			}
		}

		// Doctor mode only: a fling slides the banner out, and the next idle state slides it back
		// in if it is hidden.
		if(Const.GORH.equals("D") && scrollState == SCROLL_STATE_FLING) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
			logoVHLl.setAnimation(animation);
			logoVHLl.setVisibility(View.GONE);
		}
		
		if(Const.GORH.equals("D") && scrollState == SCROLL_STATE_IDLE && logoVHLl.getVisibility() == View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
			logoVHLl.setAnimation(animation);
			logoVHLl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when rows exist and the visible window reaches the end. Example: first visible 10,
		// 5 visible and 15 total gives 10 + 5 >= 15, so the flag is set. With 0 rows it stays
		// false.
		lastItemVisibleFlag = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
		firstItemPosition = firstVisibleItem;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row taps are ignored while any of the three drop-down panels is visible, so a tap on the
		// list then opens no detail page.
		if(categoryHiddenLl.getVisibility() != View.VISIBLE && detailConditionHiddenLl.getVisibility() != View.VISIBLE && hotdealHiddenLl.getVisibility() != View.VISIBLE) {
			if(Const.GORH.equals("D") || Const.GORH.equals("O")) {
				if(Const.GORH.equals("O")) {
					// Each branch casts the tapped item to the row type of the current mode. It
					// opens DetailWebViewActivity with that row's DETAIL_INFO as detailUrl and a
					// "Y" extra that names the kind of detail.
					OZData oz = (OZData) parent.getItemAtPosition(position);

					Intent sIntent = new Intent(context, DetailWebViewActivity.class);
					sIntent.putExtra("detailUrl", oz.getDETAIL_INFO());
					sIntent.putExtra("hospitalDetail", "Y");
					// WLocation is set to "L" just before the check below, so the right-slide
					// transition is the one used here.
					Const.WLocation = "L";
					startActivity(sIntent);
					if(Const.WLocation.equals("B")) {
						overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
					} else {
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}					
				} else {
					// Doctor rows are DCData and pass the doctorDetail flag.
					DCData dc = (DCData) parent.getItemAtPosition(position);

					Intent sIntent = new Intent(context, DetailWebViewActivity.class);
					sIntent.putExtra("detailUrl", dc.getDETAIL_INFO());
					sIntent.putExtra("doctorDetail", "Y");
					Const.WLocation = "L";
					startActivity(sIntent);
					if(Const.WLocation.equals("B")) {
						overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
					} else {
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}					
				}
			} else {
				// Goods rows pass the goodsDetail flag.
				if(Const.GORH.equals("G")) {
					GDData gd = (GDData) parent.getItemAtPosition(position);

					Intent sIntent = new Intent(context, DetailWebViewActivity.class);
					sIntent.putExtra("detailUrl", gd.getDETAIL_INFO());
					sIntent.putExtra("goodsDetail", "Y");
					Const.WLocation = "L";
					startActivity(sIntent);
					if(Const.WLocation.equals("B")) {
						overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
					} else {
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}					
				} else {
					// Hot-deal rows are GDData too and open with the same goodsDetail flag as
					// goods rows.
					GDData gd = (GDData) parent.getItemAtPosition(position);

					Intent sIntent = new Intent(context, DetailWebViewActivity.class);
					sIntent.putExtra("detailUrl", gd.getDETAIL_INFO());
					sIntent.putExtra("goodsDetail", "Y");
					Const.WLocation = "L";
					startActivity(sIntent);
					if(Const.WLocation.equals("B")) {
						overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
					} else {
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}					
				}
			}
		}
	}
	
	/**
	 * Greys every category chip and label, then highlights the given pair with btn_direct_input_c
	 * and bold #e53873 text. l and v should be a matching chip and label.
	 */
	private void touchActionCategory(LinearLayout l, TextView v) {
		for(int i = 0; i < categoryLayoutList.size(); i++) {
			categoryLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			categoryTextList.get(i).setTextColor(Color.parseColor("#666666"));
			categoryTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * The same reset-then-highlight step for the five sort chips.
	 */
	private void touchActionOrderby(LinearLayout l, TextView v) {
		for(int i = 0; i < orderbyLayoutList.size(); i++) {
			orderbyLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			orderbyTextList.get(i).setTextColor(Color.parseColor("#666666"));
			orderbyTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Returns the three headers to #f3f3f3 and the three dividers to line_gray, which is how the
	 * headers look with no panel open.
	 */
	private void viewColorCheck() {
		categoryRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
		orderbyRl.setBackgroundColor(Color.parseColor("#f3f3f3"));
		hExceptionRl.setBackgroundColor(Color.parseColor("#f3f3f3"));

		shView.setBackgroundResource(R.drawable.line_gray);
		fhView.setBackgroundResource(R.drawable.line_gray);
		thView.setBackgroundResource(R.drawable.line_gray);
	}
	
	/**
	 * Group helpers: each greys only its own group and then highlights the given chip, so
	 * selections in other groups stay highlighted. This one covers the two cd_event chips.
	 */
	private void detailCondition1Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout1List.size(); i++) {
			detailLayout1List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText1List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText1List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Covers the four location chips.
	 */
	private void detailCondition2Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout2List.size(); i++) {
			detailLayout2List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText2List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText2List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Covers the six recovery-time chips.
	 */
	private void detailCondition3Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout3List.size(); i++) {
			detailLayout3List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText3List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText3List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Covers the two remove chips.
	 */
	private void detailCondition4Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout4List.size(); i++) {
			detailLayout4List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText4List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText4List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Covers the four career chips.
	 */
	private void detailCondition5Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout5List.size(); i++) {
			detailLayout5List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText5List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText5List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Covers the two position chips.
	 */
	private void detailCondition6Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout6List.size(); i++) {
			detailLayout6List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText6List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText6List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Covers the four operation-time chips.
	 */
	private void detailCondition7Cell(LinearLayout l, TextView v) {
		for(int i = 0; i < detailLayout7List.size(); i++) {
			detailLayout7List.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			detailText7List.get(i).setTextColor(Color.parseColor("#666666"));
			detailText7List.get(i).setTypeface(null, Typeface.NORMAL);
		}
		l.setBackgroundResource(R.drawable.btn_direct_input_c);
		v.setTextColor(Color.parseColor("#e53873"));
		v.setTypeface(null, Typeface.BOLD);
	}
	
	/**
	 * Clears the highlight on all 24 detail chips along with every flag and cd_ value. Unlike
	 * allReset, it keeps category and whereKey.
	 */
	private void allConditionReset() {
		for(int i = 0; i < allDetailLayoutList.size(); i++) {
			allDetailLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			allDetailTextList.get(i).setTextColor(Color.parseColor("#666666"));
			allDetailTextList.get(i).setTypeface(null, Typeface.NORMAL);
			
			// The flags and values are cleared on each loop pass, which ends in the same state as
			// clearing them once.
			d1Touch = false;
			d2Touch = false;
			d3Touch = false;
			d4Touch = false;
			d5Touch = false;
			d6Touch = false;
			d7Touch = false;
			d8Touch = false;
			d9Touch = false;
			d10Touch = false;
			d11Touch = false;
			d12Touch = false;
			d13Touch = false;
			d14Touch = false;
			d15Touch = false;
			d16Touch = false;
			d17Touch = false;
			d18Touch = false;
			d19Touch = false;
			d20Touch = false;
			d21Touch = false;
			d22Touch = false;
			d23Touch = false;
			d24Touch = false;
			d25Touch = false;
			
			cd_career = null;
			cd_position = null;
			cd_remove = null;
			cd_location = null;
			cd_recovery_time = null;
			cd_oper_time = null;
			cd_event = null;
		}
	}
	
	/**
	 * Full reset used on tab switches. It greys every detail, category and sort chip, and clears
	 * all flags, filters, category and whereKey. It restores the header labels, colours and
	 * arrows, and re-highlights the "all" category and the first sort chip. Nothing is reloaded
	 * here.
	 */
	private void allReset() {
		for(int i = 0; i < allDetailLayoutList.size(); i++) {
			allDetailLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			allDetailTextList.get(i).setTextColor(Color.parseColor("#666666"));
			allDetailTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		for(int i = 0; i < categoryLayoutList.size(); i++) {
			categoryLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			categoryTextList.get(i).setTextColor(Color.parseColor("#666666"));
			categoryTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		for(int i = 0; i < orderbyLayoutList.size(); i++) {
			orderbyLayoutList.get(i).setBackgroundResource(R.drawable.btn_direct_input_d);
			orderbyTextList.get(i).setTextColor(Color.parseColor("#666666"));
			orderbyTextList.get(i).setTypeface(null, Typeface.NORMAL);
		}
		
		d1Touch = false;
		d2Touch = false;
		d3Touch = false;
		d4Touch = false;
		d5Touch = false;
		d6Touch = false;
		d7Touch = false;
		d8Touch = false;
		d9Touch = false;
		d10Touch = false;
		d11Touch = false;
		d12Touch = false;
		d13Touch = false;
		d14Touch = false;
		d15Touch = false;
		d16Touch = false;
		d17Touch = false;
		d18Touch = false;
		d19Touch = false;
		d20Touch = false;
		d21Touch = false;
		d22Touch = false;
		d23Touch = false;
		d24Touch = false;
		d25Touch = false;
		
		// Null, not "all", so the next request carries no category parameter even though the all
		// chip is highlighted below.
		category = null;
		cd_career = null;
		cd_position = null;
		cd_remove = null;
		cd_location = null;
		cd_recovery_time = null;
		cd_oper_time = null;
		cd_event = null;
		
		whereKey = null;
		
		categoryCctTxt.setText(getResources().getString(R.string.goods_list_category_str));
		categoryCdtTxt.setText(getResources().getString(R.string.goods_list_detail_condition_str));
		categoryCobTxt.setText(getResources().getString(R.string.goods_list_orderby_str));
		
		viewColorCheck();
		cBtn.setBackgroundResource(R.drawable.common_arrow);
		dBtn.setBackgroundResource(R.drawable.common_arrow);
		oBtn.setBackgroundResource(R.drawable.common_arrow);
		
		// Default look after a reset: the "all" category chip and the first sort chip appear
		// selected.
		gkAllLl.setBackgroundResource(R.drawable.btn_direct_input_c);
		gkAllLlTxt.setTextColor(Color.parseColor("#e53873"));
		gkAllLlTxt.setTypeface(null, Typeface.BOLD);
		
		gdOrderResLl.setBackgroundResource(R.drawable.btn_direct_input_c);
		gdOrderResLlTxt.setTextColor(Color.parseColor("#e53873"));
		gdOrderResLlTxt.setTypeface(null, Typeface.BOLD);
		
		// Zeroed so a later apply starts its count from 0.
		dCount = 0;
	}
	
	/**
	 * Adds 1 to dCount for each true selection flag. It does not reset dCount first, so callers
	 * zero it around the call.
	 */
	private void getConditionCount() {
		if(d1Touch) {
			dCount++;
		}
		if(d2Touch) {
			dCount++;
		}
		if(d3Touch) {
			dCount++;
		}
		if(d4Touch) {
			dCount++;
		}
		if(d5Touch) {
			dCount++;
		}
		if(d6Touch) {
			dCount++;
		}
		if(d7Touch) {
			dCount++;
		}
		if(d8Touch) {
			dCount++;
		}
		if(d9Touch) {
			dCount++;
		}
		if(d10Touch) {
			dCount++;
		}
		if(d11Touch) {
			dCount++;
		}
		if(d12Touch) {
			dCount++;
		}
		if(d13Touch) {
			dCount++;
		}
		if(d14Touch) {
			dCount++;
		}
		if(d15Touch) {
			dCount++;
		}
		if(d16Touch) {
			dCount++;
		}
		if(d17Touch) {
			dCount++;
		}
		if(d18Touch) {
			dCount++;
		}
		if(d19Touch) {
			dCount++;
		}
		if(d20Touch) {
			dCount++;
		}
		if(d21Touch) {
			dCount++;
		}
		if(d22Touch) {
			dCount++;
		}
		if(d23Touch) {
			dCount++;
		}
		if(d24Touch) {
			dCount++;
		}
		if(d25Touch) {
			dCount++;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Exit needs two presses within 2000 ms. Example: a press at 10000 ms shows the toast and
		// stores 10000; a press at 11500 gives 1500, inside the window, so the activity finishes.
		// The first press compares against 0, so the gap is far larger and only the toast shows.
		long tempTime = System.currentTimeMillis();
		long intervalTime = tempTime - mBackPressedTime;
		
		// The 0 <= check rejects a negative gap, which occurs if the clock has been set back.
		if (0 <= intervalTime && FINISH_INTERVAL_TIME >= intervalTime) {
			finish();
		} else {
			mBackPressedTime = tempTime;
			
			// Storing the time before the toast starts the 2000 ms window from this press.
			mToast.showToast(R.string.exit_again_str);
		}
	}
	
	/**
	 * Loads one page for goods or doctor mode. onPreExecute shows the spinner and claims
	 * currentTask, and doInBackground POSTs the staged parameters plus filters. onPostExecute
	 * parses saleList or vendorList according to Const.GORH at completion time.
	 */
	private class GoodsListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		/**
		 * Copied when the task object is created. The request therefore uses the map and endpoint
		 * staged just before construction, even if the activity's fields are replaced while it
		 * waits to run.
		 */
		private final HashMap<String, String> mStrMap = GoodsListActivity.this.mStrMap;
		private final String mUrl = GoodsListActivity.this.mUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Marks this as the latest task. An older task that finishes later sees a different
			// currentTask and drops its result.
			currentTask = this;
			
			// The loading layer is shown and the spin restarted for every request, including
			// paging requests.
			viewLayout.setVisibility(View.VISIBLE);
			applyRotation(0, 90, 180, 0);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			
			try {
				// Each filter is added only when non-null, so cleared filters are left out of the
				// request instead of being sent empty. They go into the captured map alongside
				// page and module.
				if(category != null) {
					mStrMap.put("category", category);
				}
				
				if(cd_career != null) {
					mStrMap.put("cd_career", cd_career);
				}
				
				if(cd_position != null) {
					mStrMap.put("cd_position", cd_position);
				}
				
				if(cd_remove != null) {
					mStrMap.put("cd_remove", cd_remove);
				}
				
				if(cd_location != null) {
					mStrMap.put("cd_location", cd_location);
				}
				
				if(cd_recovery_time != null) {
					mStrMap.put("cd_recovery_time", cd_recovery_time);
				}
				
				if(cd_oper_time != null) {
					mStrMap.put("cd_oper_time", cd_oper_time);
				}
				
				if(cd_event != null) {
					mStrMap.put("cd_event", cd_event);
				}
				
				if(whereKey != null) {
					mStrMap.put("whereKey", whereKey);
				}
				
				// Every parameter is sent as a multipart text part in browser-compatible mode.
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				// Every construction site in this class creates a new map just before constructing
				// the task, so this check passes whenever any parameter is set.
				if(mStrMap != null && mStrMap.size() > 0) {
					Iterator<String> iterator = mStrMap.keySet().iterator();
					while(iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key , mStrMap.get(key));
					}
				}
				
				// Both timeouts are 10000 ms, one for connecting and one for waiting on data. A
				// timeout arrives as an IOException below.
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();

				// The body is decoded as UTF-8 and read whole, one line at a time with a newline
				// appended to each, before it is parsed.
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				StringBuilder stringBuilder = new StringBuilder();
				
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			} catch (IOException e1) {
				e1.printStackTrace();
				ctCheck = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(mInputStream != null) {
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
			
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			if(currentTask != this) {
				return;
			}
			
			// An empty result means the request failed: release the paging guard, hide the spinner
			// and show the network error.
			if(TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
				
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					// A body that is not a JSON object throws JSONException here, which the catch
					// below handles.
					JSONObject json = new JSONObject(result);
					// A res_cd of "0000" marks success. Any other code shows res_msg and adds no
					// rows, but the finally block still refreshes the adapter and hides the
					// spinner.
					if(json.getString("res_cd").equals("0000")) {
						// The mode at completion decides which array is read: "D" uses vendorList
						// and setDoctors, any other mode uses saleList and setGoods. New rows are
						// appended after those already loaded, which is how paging grows the list.
						if(!Const.GORH.equals("D")) {
							JSONArray jArrList = json.getJSONArray("saleList");
							
							for(int i = 0; i< jArrList.length(); i++) {
								setGoods(jArrList.getJSONObject(i));
							}
							
							// totalCnt is read as a string and parsed to an int for the paging
							// comparison in onScrollStateChanged.
							totalCnt = Integer.parseInt(json.getString("totalCnt"));
						} else {
							JSONArray jArrList = json.getJSONArray("vendorList");
							
							for(int i = 0; i< jArrList.length(); i++) {
								setDoctors(jArrList.getJSONObject(i));
							}
							
							totalCnt = Integer.parseInt(json.getString("totalCnt"));
						}
					} else {
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				} finally {
					if(!Const.GORH.equals("D")) {
						goodsListActivityAdapter.notifyDataSetChanged();
					} else {
						doctorListActivityAdapter.notifyDataSetChanged();
					}
					
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Same request flow as GoodsListProcessAsyncTask, for hospital mode. Only category,
	 * cd_location and whereKey are added from the filters. The reply's organizeList rows go
	 * through setHospital into ozList.
	 */
	private class HospitalListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		private final HashMap<String, String> mStrMap = GoodsListActivity.this.mStrMap;
		private final String mUrl = GoodsListActivity.this.mUrl;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			currentTask = this;
			
			viewLayout.setVisibility(View.VISIBLE);
			// Same spinner start as the other tasks, so hospital loads and paging show the loading
			// layer as well.
			applyRotation(0, 90, 180, 0);
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			
			try {
				// Hospital requests send only these three filters. The other cd_ values chosen in
				// the detail panel are not included.
				if(category != null) {
					mStrMap.put("category", category);
				}
				
				if(cd_location != null) {
					mStrMap.put("cd_location", cd_location);
				}
				
				if(whereKey != null) {
					mStrMap.put("whereKey", whereKey);
				}
				
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				if(mStrMap != null && mStrMap.size() > 0) {
					Iterator<String> iterator = mStrMap.keySet().iterator();
					while(iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key , mStrMap.get(key));
					}
				}
				
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();

				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				StringBuilder stringBuilder = new StringBuilder();
				
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			} catch (IOException e1) {
				e1.printStackTrace();
				ctCheck = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(mInputStream != null) {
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
			
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			if(currentTask != this) {
				return;
			}
			
			if(TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
				
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// On a res_cd of "0000", each organizeList entry is appended to ozList and
					// totalCnt is updated for paging.
					if(json.getString("res_cd").equals("0000")) {
						JSONArray jArrList = json.getJSONArray("organizeList");
						
						for(int i = 0; i< jArrList.length(); i++) {
							setHospital(jArrList.getJSONObject(i));
						}
						
						totalCnt = Integer.parseInt(json.getString("totalCnt"));
					} else {
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				} finally {
					// Always refreshes the hospital adapter and releases the paging guard,
					// whatever the parse outcome.
					goodsListHospitalActivityAdapter.notifyDataSetChanged();
					
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Hot-deal counterpart of GoodsListProcessAsyncTask, with the same parameters and filters.
	 * saleList rows are appended to hdList through setHotdeal unless the mode is "D" at
	 * completion.
	 */
	private class HotdealListProcessAsyncTask extends AsyncTask<Void, Void, String> {
		private final HashMap<String, String> mStrMap = GoodsListActivity.this.mStrMap;
		private final String mUrl = GoodsListActivity.this.mUrl;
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
				if(category != null) {
					mStrMap.put("category", category);
				}
				
				if(cd_career != null) {
					mStrMap.put("cd_career", cd_career);
				}
				
				if(cd_position != null) {
					mStrMap.put("cd_position", cd_position);
				}
				
				if(cd_remove != null) {
					mStrMap.put("cd_remove", cd_remove);
				}
				
				if(cd_location != null) {
					mStrMap.put("cd_location", cd_location);
				}
				
				if(cd_recovery_time != null) {
					mStrMap.put("cd_recovery_time", cd_recovery_time);
				}
				
				if(cd_oper_time != null) {
					mStrMap.put("cd_oper_time", cd_oper_time);
				}
				
				if(cd_event != null) {
					mStrMap.put("cd_event", cd_event);
				}
				
				if(whereKey != null) {
					mStrMap.put("whereKey", whereKey);
				}
				
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				if(mStrMap != null && mStrMap.size() > 0) {
					Iterator<String> iterator = mStrMap.keySet().iterator();
					while(iterator.hasNext()) {
						String key = iterator.next();
						builder.addTextBody(key , mStrMap.get(key));
					}
				}
				
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpParams hParams = httpClient.getParams();
				
				HttpConnectionParams.setConnectionTimeout(hParams, 10000);
				HttpConnectionParams.setSoTimeout(hParams, 10000);
				
				HttpPost httpPost = new HttpPost(mUrl);
				httpPost.setEntity(builder.build());
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();

				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				
				StringBuilder stringBuilder = new StringBuilder();
				
				String line = null;
				while ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line + "\n");
				}
				
				result = stringBuilder.toString();
			} catch (IOException e1) {
				e1.printStackTrace();
				ctCheck = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if(mInputStream != null) {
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
			
			if(ctCheck) {
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
				ctCheck = false;
			}
			// As in the other tasks, a superseded hot-deal task returns here and leaves the list,
			// spinner and paging guard to the current task.
			if(currentTask != this) {
				return;
			}
			
			if(TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
				
				doWorkProcess = false;
				viewLayout.setVisibility(View.GONE);
				Toast.makeText(context, getResources().getString(R.string.network_err_str), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					if(json.getString("res_cd").equals("0000")) {
						// In hot-deal mode saleList rows go to hdList. The "D" branch reads
						// vendorList into dcList, as GoodsListProcessAsyncTask does.
						if(!Const.GORH.equals("D")) {
							JSONArray jArrList = json.getJSONArray("saleList");
							
							for(int i = 0; i< jArrList.length(); i++) {
								setHotdeal(jArrList.getJSONObject(i));
							}
							
							totalCnt = Integer.parseInt(json.getString("totalCnt"));
						} else {
							JSONArray jArrList = json.getJSONArray("vendorList");
							
							for(int i = 0; i< jArrList.length(); i++) {
								setDoctors(jArrList.getJSONObject(i));
							}
							
							totalCnt = Integer.parseInt(json.getString("totalCnt"));
						}
					} else {
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				} finally {
					// Refreshes the hot-deal adapter, or the doctor adapter in mode "D", then
					// releases the paging guard and hides the spinner.
					if(!Const.GORH.equals("D")) {
						hotdealListActivityAdapter.notifyDataSetChanged();
					} else {
						doctorListActivityAdapter.notifyDataSetChanged();
					}
					
					doWorkProcess = false;
					viewLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}
