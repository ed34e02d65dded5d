/*
 * Shows a web page in a WebView and bridges it to native screens and pickers. onCreate sets the
 * layout and context, then init configures the views, the WebView and the time picker, then
 * loadUrl opens the fixed base address plus the "detailUrl" extra. The WebView client is handed
 * the handler. Each Message the handler gets is read for bundle keys and a what code, and it may
 * open another detail page, the login screen, a consult screen, SMS, a date or time picker, or
 * close this screen. Picked dates and times go back to the page by loading javascript: URLs that
 * call setCalendar or setTime. The static Const.WLocation is shared across screens and picks the
 * slide direction on every exit.
 */
package aspn.youshou.youshouclient;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.webview.DetailWebView2Client;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * Web Detail Page
 *
 */
public class DetailWebView2Activity extends Activity implements View.OnClickListener {
	private final String TAG ="DetailWebView2Activity";
	
	/**
	 * Set to this in onCreate before init runs, because init builds the TimePickerDialog with it;
	 * the page dialogs and the Toast use it too.
	 */
	private Context context;
	
	private LinearLayout invisibleTitleLl;
	private ImageView btnCloseImg;
	private ImageView btn_top_back;
	private WebView detailWebView2;
	private TextView topTextTxt;
	private DatePickerDialog dpd;
	private TimePickerDialog tpd;
	
	/**
	 * Stays "" when the extra is missing, in which case loadUrl opens the bare base address.
	 */
	private String detailUrl="";
	/**
	 * The type from the last date request; handleMessage stores it before showing the picker, and
	 * showDate reads it to choose the birth or the weekday format.
	 */
	private String cTypeParam="";

	/**
	 * Snapshot of the current time taken once in init and used as the initial picker selection;
	 * the listeners' parameters shadow these names, so picks never change them.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	
	/**
	 * Initialize
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init, since findViewById only finds views once this layout is set.
		setContentView(R.layout.activity_detail2_webview);
		
		context =this;
		
		// init runs before loadUrl so the client, JavaScript and cache settings apply to the first
		// page load. The handler passed in init is a field initializer, so it already exists by
		// then.
		init();
		loadUrl();
	}
	
	/**
	 * Initialize UI Components
	 */
	@SuppressLint("NewApi")
	private void init(){
		Intent rIntent =getIntent();
		if(rIntent.getStringExtra("detailUrl")!=null){
			detailUrl =rIntent.getStringExtra("detailUrl");
		}
		
        //yyyy mm dd(datepicker Data Setting)
		calendar =Calendar.getInstance();
		// Calendar.MONTH is zero-based (0 is January), which is the form DatePickerDialog expects.
		year =calendar.get(Calendar.YEAR);
		month =calendar.get(Calendar.MONTH);
		day =calendar.get(Calendar.DAY_OF_MONTH);
		hour =calendar.get(Calendar.HOUR_OF_DAY);
		minute =calendar.get(Calendar.MINUTE);
		
		//Back button
		btn_top_back =(ImageView)findViewById(R.id.btn_top_back);
		// The back and close buttons share this activity's onClick.
		btn_top_back.setOnClickListener(this);
		//Close button
		btnCloseImg =(ImageView)findViewById(R.id.btnCloseImg);
		btnCloseImg.setOnClickListener(this);
		//Top text area layout
		invisibleTitleLl =(LinearLayout)findViewById(R.id.invisibleTitleLl);
		//Top Text area
		topTextTxt =(TextView)findViewById(R.id.topTextTxt);

		//Main content area
		detailWebView2 =(WebView)findViewById(R.id.detailWebView2);
		//WebView Client
		detailWebView2.setWebViewClient(new DetailWebView2Client(handler));
		
		// Web View Settings "UTF-8"
		detailWebView2.getSettings().setDefaultTextEncodingName("UTF-8");
		// Web View Settings JavaScript Permission
		detailWebView2.getSettings().setJavaScriptEnabled(true);
		// Web View Settings viewport meta tag support
		detailWebView2.getSettings().setUseWideViewPort(true); // Implements dynamic resize
		detailWebView2.getSettings().setLoadWithOverviewMode(true); //Implements fit the device resolution screen
		//Zoom Control
		// Web View Settings Zoom button used or not
		detailWebView2.getSettings().setBuiltInZoomControls(true); // Set Enabled Zoom functions
		detailWebView2.getSettings().setSupportZoom(true); // pinch-zoom control
		detailWebView2.getSettings().setDomStorageEnabled(true);
		// Web View Settings Zoom button display status
		detailWebView2.getSettings().setDisplayZoomControls(false); // Hide Zoom button
		// Web View Settings Database Use
		detailWebView2.getSettings().setDatabaseEnabled(true); // Information to HTML5 Storage use
		// WebView Setting cache data use
		detailWebView2.clearCache(true);
		// Together with the clearCache call above, every load goes to the network instead of the
		// cache.
		detailWebView2.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // Not use cache data
		// Web View Setting Scroll Style
		detailWebView2.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // Overlay ScrollBars inside content
		// Web View Setting Act File Path
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) { // Setting Allow file access from file
			detailWebView2.getSettings().setAllowFileAccessFromFileURLs(true);
		}

		// Replaces the page's JavaScript alert and confirm with native dialogs, and sends the
		// page's console output to Logcat.
		detailWebView2.setWebChromeClient(new WebChromeClient() {
			
			/**
			 * Confirm Dialog (confirm, cancel buttons)
			 */
			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					final JsResult result) {
				
				// The page's confirm() call waits until result.confirm or result.cancel runs.
				// setCancelable(false) means only one of the two buttons can close the dialog, so
				// the result is always resolved.
				AlertDialog.Builder ab =new AlertDialog.Builder(context);
				ab.setTitle("Lumina");
				ab.setMessage(message).setCancelable(false)
					  .setPositiveButton(getResources().getString(R.string.confirm_str), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						dialog.dismiss();
					}
					}).setNegativeButton(getResources().getString(R.string.cancel_str), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
						dialog.dismiss();
					}
				}).show();
				
				// Returning true tells the WebView this dialog is handled here, so it shows none
				// of its own.
				return true;
			}
			
			
			/**
			 * Alert Dialog (confirm button)
			 */
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				
				// An alert has a single button, so the page always gets confirm back.
				AlertDialog.Builder ab =new AlertDialog.Builder(context);
				ab.setTitle("Lumina");
				ab.setMessage(message).setCancelable(false)
					  .setPositiveButton(getResources().getString(R.string.confirm_str), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
						dialog.dismiss();
					}

				}).show();
				
				return true;
			}
			
			/**
			 * Console Log
			 */
			@Override
		    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		        StringBuilder sb = new StringBuilder();
		        // LOG-level messages are logged at debug as bare text. Every other level is logged
		        // at warn with its source, line and level, e.g. "page.js(12) ERROR: msg".
		        if (null != consoleMessage && consoleMessage.messageLevel().name().equals("LOG")) {
		            // if the log is liner, only print out the message
		            Log.d("CONSOLE", "" + consoleMessage.message());
		        }else {
		        	sb.append(consoleMessage.sourceId());
			        sb.append("("+consoleMessage.lineNumber()+")");
			        sb.append(" "+consoleMessage.messageLevel().name()+": ");
			        sb.append(consoleMessage.message());
			        Log.w("CONSOLE", sb.toString());
		        }
		        // The superclass result is returned, so the console handling here only adds
		        // logging.
		        return super.onConsoleMessage(consoleMessage);
		    }
			
		});
		/**
		 * 시간 Picker
		 */
		/*hh.mm。*/
		tpd =new TimePickerDialog(context, timeSetListener, hour, minute, false);
	}
	
	/**
	 * load html
	 */
	private void loadUrl(){
		Log.i(TAG, "Url : https://www.lumina.example"+detailUrl);
		detailWebView2.loadUrl("https://www.lumina.example"+detailUrl);
	}
	
	
	@Override
	public void onClick(View v) {
		// Close and back do the same thing. Calling overridePendingTransition after finish sets
		// the exit animation: "B" slides down and any other value slides right.
		if(v.getId()==R.id.btnCloseImg){
			finish();
			
			if(Const.WLocation.equals("B")){
				overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
			}else{
				overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
			}
		}else if(v.getId()==R.id.btn_top_back){
			finish();
			
				if(Const.WLocation.equals("B")){
					overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
				}else{
					overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
				}
		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the animation chosen below replaces
		// the default exit transition.
		super.onBackPressed();
		Log.i(TAG, "Wlocation : "+Const.WLocation);
		finish();
		
		if(Const.WLocation.equals("B")){
			overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
		}else{
			overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
		}
	}
	

	//Handler
	private Handler handler =new Handler(){
		// Built on the main thread during construction, so this runs on the UI thread and may
		// touch views. Each bundle key is tested on its own, so one message can trigger several
		// actions before the what switch. getData returns an empty Bundle when none was set,
		// leaving every value null.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
				Bundle b =msg.getData();
				String topText =b.getString("topText");
				String actionUrl =b.getString("actionUrl");
				String returnUrl =b.getString("returnUrl");
				String delImgNm =b.getString("delImgNm");
				String contents =b.getString("contents");
				String module =b.getString("module");
				String vActionUrl =b.getString("vActionUrl");
				
				String opt_str_1 = b.getString("opt_str_1");
				String sale = b.getString("sale");
				String sale_nm = b.getString("sale_nm");
				
				String shareMessageUrl = b.getString("shareMessageUrl");
				String shareMessage = b.getString("shareMessage");
				
				String minDate = b.getString("minDate");
				String maxDate = b.getString("maxDate");
				String cType = b.getString("type");
				
				// Any message without topText, even a what-only one, hides the title text and the
				// back button. With topText, the title shows and the close button is hidden.
				if(topText!=null){
					topTextTxt.setText(topText);
					btnCloseImg.setVisibility(View.GONE);
				}else{
					topTextTxt.setVisibility(View.GONE);
					btn_top_back.setVisibility(View.GONE);
				}
				
				// Opens a new instance of this activity on top, loading actionUrl as its path.
				if(actionUrl!=null){
					Intent detail2Intent =new Intent(DetailWebView2Activity.this, DetailWebView2Activity.class);
					detail2Intent.putExtra("detailUrl", actionUrl);
					startActivity(detail2Intent);
					
					// WLocation is set to "L" just before the test, so the slide-from-right
					// animation runs. The new screen will also exit sliding right unless WLocation
					// changes again.
					Const.WLocation ="L";
					if(Const.WLocation.equals("B")){
						overridePendingTransition(R.anim.common_hold, R.anim.slide_in_from_bottom);
					}else{
						overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_from_right);
					}
				}
				
				// Replaces this screen with the login screen, passing returnUrl on. Setting
				// WLocation to "B" makes the login screen slide up from the bottom, and later
				// exits slide down until it changes.
				if(returnUrl!=null){
					Intent loginIntent =new Intent(DetailWebView2Activity.this, LoginActivity.class);
					loginIntent.putExtra("returnUrl", returnUrl);
					startActivity(loginIntent);
					finish();
					Const.WLocation ="B";
					
					
					
					if(Const.WLocation.equals("B")){
						overridePendingTransition(R.anim.common_hold, R.anim.slide_in_from_bottom);
					}else{
						overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_from_right);
					}
				}
				
				// All three values are required; organization is passed on even when it is null.
				if(opt_str_1 != null && sale != null && sale_nm != null){ //바로상담하기
					Intent intent = new Intent(context, DirectConsultingActivity.class);
					intent.putExtra("opt_str_1", opt_str_1);
					intent.putExtra("sale", sale);
					intent.putExtra("sale_nm", sale_nm);
					intent.putExtra("organization", b.getString("organization"));
					startActivity(intent);
				}
				
				if(shareMessageUrl != null && shareMessage != null){ //문자첨부
					// "smsto:" with no number opens the SMS composer with no recipient, and the
					// body "message url" is filled in.
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));  
					intent.putExtra("sms_body", shareMessage + " " + shareMessageUrl); 
					startActivity(intent);
				}
				
				// Builds a new picker for each request, starting at the init-time date. Dates are
				// parsed as yyyyMMdd. If either one fails to parse, the stack trace is printed and
				// the bounds after the failing one are not set.
				if(minDate != null && maxDate != null && cType != null){
					
					dpd = new DatePickerDialog(DetailWebView2Activity.this, myDateListener ,year, month, day);
					dpd.getDatePicker().setCalendarViewShown(false);
					try {
						dpd.getDatePicker().setMinDate(new SimpleDateFormat("yyyyMMdd").parse(minDate).getTime());
						dpd.getDatePicker().setMaxDate(new SimpleDateFormat("yyyyMMdd").parse(maxDate).getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(!cType.equals("birth")){
						// For any type but "birth", the minimum is raised to at least now minus
						// one second. Past days are blocked even when minDate is earlier, while a
						// later minDate stays.
						dpd.getDatePicker().setMinDate(Math.max(dpd.getDatePicker().getMinDate(), new GregorianCalendar().getTimeInMillis()-1000));
					}
					cTypeParam =cType;
					dpd.show();
				}
				
				
				switch (msg.what) {
				case 1000:
					invisibleTitleLl.setVisibility(View.GONE);
					break;
					
				case 2000:
					finish();
					if(Const.WLocation.equals("B")){
						overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
					}else{
						overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
					}
					break;
					
				case 5000: // Hide back button
					btn_top_back.setVisibility(View.GONE);
					break;
				case 5001: // Display back button
					btn_top_back.setVisibility(View.VISIBLE);
					break;
				case 6000: //시간선택기능
					tpd.show();
					break;
					
				case 6001:
					// Hands DetailWebViewActivity.OPEN_WEBVIEW_2 as the result code to whichever
					// activity started this one for a result, then closes like code 2000.
					setResult(DetailWebViewActivity.OPEN_WEBVIEW_2);
					finish();
					if(Const.WLocation.equals("B")){
						overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
					}else{
						overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
					}
					break;
				}
		}
	};
	
	/**
	 * 
	 * DatePicker
	 * 
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// Converts the zero-based month to 1–12; showDate subtracts 1 again before setting the
			// calendar.
			showDate(year, month+1, day);
			
		}
	};

	/**
	 * Finds the weekday of the picked date, then zero-pads month and day into a yyyyMMdd value.
	 * For example month 3 and day 7 give year + "0307". It builds a display text and calls the
	 * page's setCalendar(value, text, type). The shared calendar field is changed here.
	 */
	private void showDate(int year, int month, int day) 
	{
		String dayOfWeek ="";
		calendar.set(year, month -1, day);
		
		//1:Sunday, 2:Monday, 3:Tuesday, 4:Wednesday,
		//5:Thursday, 6:Friday, 7:Saturday
		switch(calendar.get(Calendar.DAY_OF_WEEK)){
			case Calendar.SUNDAY:
				dayOfWeek =getResources().getString(R.string.sunday_str);
				break;
			case Calendar.MONDAY:
				dayOfWeek =getResources().getString(R.string.monday_str);
				break;
			case Calendar.TUESDAY:
				dayOfWeek =getResources().getString(R.string.tuesday_str);
				break;
			case Calendar.WEDNESDAY:
				dayOfWeek =getResources().getString(R.string.wednesday_str);
				break;
			case Calendar.THURSDAY:
				dayOfWeek =getResources().getString(R.string.thursday_str);
				break;
			case Calendar.FRIDAY:
				dayOfWeek =getResources().getString(R.string.friday_str);
				break;
			case Calendar.SATURDAY:
				dayOfWeek =getResources().getString(R.string.saturday_str);
				break;
		}
		//6月27日(금)
		String dateValue ="";
		String displayText ="";		
		// The "birth" format shows year, month and day without a weekday. The other format shows
		// month, day and the weekday in parentheses.
		if(cTypeParam.equals("birth")){
			// The four branches cover each mix of month and day under 10, and a leading 0 is added
			// to whichever one is below 10.
			if(month>9 && day>9){
				displayText =year+getResources().getString(R.string.year_str)+" "+month+getResources().getString(R.string.month_str)+day+getResources().getString(R.string.day_str);
				dateValue =String.valueOf(year)+String.valueOf(month)+String.valueOf(day);
			}else if(month>9 && day<10) {
				displayText =year+getResources().getString(R.string.year_str)+" "+month+getResources().getString(R.string.month_str)+" 0"+day+getResources().getString(R.string.day_str);
				dateValue =String.valueOf(year)+String.valueOf(month)+"0"+String.valueOf(day);
			}else if(month<10 && day>9){
				displayText =year+getResources().getString(R.string.year_str)+" "+"0"+month+getResources().getString(R.string.month_str)+day+getResources().getString(R.string.day_str);
				dateValue =String.valueOf(year)+"0"+String.valueOf(month)+String.valueOf(day);
			}else if(month<10 && day<10){
				displayText =year+getResources().getString(R.string.year_str)+" "+"0"+month+getResources().getString(R.string.month_str)+"0"+day+getResources().getString(R.string.day_str);
				dateValue =String.valueOf(year)+"0"+String.valueOf(month)+"0"+String.valueOf(day);
			}
			Log.i(TAG, "Calendar : "+dateValue);
			// The values are placed inside single quotes as they are, so the month, day and year
			// resource strings must contain no single quote, or the script call breaks.
			detailWebView2.loadUrl("javascript: setCalendar('"+dateValue+"','"+displayText+"','"+cTypeParam+"');");
		}else{
			if(month>9 && day>9){
				displayText =month+getResources().getString(R.string.month_str)+day+getResources().getString(R.string.day_str)+"("+dayOfWeek+")";
				dateValue =String.valueOf(year)+String.valueOf(month)+String.valueOf(day);
			}else if(month>9 && day<10) {
				displayText =month+getResources().getString(R.string.month_str)+" 0"+day+getResources().getString(R.string.day_str)+"("+dayOfWeek+")";
				dateValue =String.valueOf(year)+String.valueOf(month)+"0"+String.valueOf(day);
			}else if(month<10 && day<10){
				displayText ="0"+month+getResources().getString(R.string.month_str)+"0"+day+getResources().getString(R.string.day_str)+"("+dayOfWeek+")";
				dateValue =String.valueOf(year)+"0"+String.valueOf(month)+"0"+String.valueOf(day);
			}else if(month<10 && day>9){
				displayText ="0"+month+getResources().getString(R.string.month_str)+day+getResources().getString(R.string.day_str)+"("+dayOfWeek+")";
				dateValue =String.valueOf(year)+"0"+String.valueOf(month)+String.valueOf(day);
			}
			Log.i(TAG, "Calendar : "+dateValue);
			detailWebView2.loadUrl("javascript: setCalendar('"+dateValue+"','"+displayText+"','"+cTypeParam+"');");
		}
	}
	
	/**
	 * Calendar
	 */
	private Calendar calendar;
	
	/**
	 * TimePicker
	 */

	private TimePickerDialog.OnTimeSetListener timeSetListener =new TimePickerDialog.OnTimeSetListener(){
		// Only hours 9 to 17 are accepted. timeValue is HHmmss with the seconds fixed at 00, so
		// 14:05 gives "140500", shown as the PM string plus " 2:05" in the 12-hour view.
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if(hourOfDay>=9 && hourOfDay<18){
				String timeValue ="";
				String displayText ="";
				// The picker was created with 12-hour view, so the first display form is used for
				// hours 12 and later. 12 stays 12 and 13 becomes 1; other hours keep the AM/PM
				// choice by hour.
				if(hourOfDay>9 && minute>9){
					timeValue =String.valueOf(hourOfDay)+String.valueOf(minute)+"00";
					if(!view.is24HourView() && hourOfDay>=12){
						displayText =getResources().getString(R.string.pm_str)+" "+(hourOfDay>12 ? hourOfDay-12 : hourOfDay)+":"+minute;
					}else{
						displayText =getResources().getString(hourOfDay>=12 ? R.string.pm_str : R.string.am_str)+" "+hourOfDay+":"+minute;
					}
				}else if(hourOfDay>9 && minute<10){
					timeValue =String.valueOf(hourOfDay)+"0"+String.valueOf(minute)+"00";
					if(!view.is24HourView() && hourOfDay>=12){
						displayText =getResources().getString(R.string.pm_str)+" "+(hourOfDay>12 ? hourOfDay-12 : hourOfDay)+":0"+minute;
					}else{
						displayText =getResources().getString(hourOfDay>=12 ? R.string.pm_str : R.string.am_str)+" "+hourOfDay+":0"+minute;
					}
				}else if(hourOfDay<10 && minute>9){
					// Inside the accepted range, an hour under 10 can only be 9, so the text is
					// always AM. For example 9:30 gives "093000".
					timeValue ="0"+hourOfDay+minute+"00";
					if(!view.is24HourView()){
						displayText =getResources().getString(R.string.am_str)+" "+hourOfDay+":"+minute;
					}else{
						displayText =getResources().getString(R.string.am_str)+" "+hourOfDay+":"+minute;
					}
				}else if(hourOfDay<10 && minute<10){
					timeValue ="0"+hourOfDay+"0"+minute+"00";
					if(!view.is24HourView()){
						displayText =getResources().getString(R.string.am_str)+" "+hourOfDay+":0"+minute;
					}else{
						displayText =getResources().getString(R.string.am_str)+" "+hourOfDay+":0"+minute;
					}
				}
				detailWebView2.loadUrl("javascript: setTime('"+timeValue+"','"+displayText+"');");
			}else{
				// An hour outside 9:00–18:00 shows this toast and reopens the same picker. The
				// user is asked again until a valid time is picked or the picker is cancelled.
				Toast.makeText(context, "可预约的时间为  9:00~18:00 ", Toast.LENGTH_SHORT).show();
				tpd.show();
			}
			
		}
	};
	
}
