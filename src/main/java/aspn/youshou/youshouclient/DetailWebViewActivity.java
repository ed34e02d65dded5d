/*
 * Hosts a single JavaScript-enabled web page in an activity and links it to native features:
 * taking or picking a photo, date and time pickers, SMS sharing, follow-up screens and a multipart
 * upload. The web view client is given a Handler, and each Bundle key or what-code that reaches
 * that Handler starts a native action. Results go back into the page by loading javascript: URLs
 * such as fnMobileSetImg, setCalendar and setTime. Processed photos are saved as JPEG temp files
 * in tmpFileHash, keyed by a millisecond timestamp, and the upload task later attaches every file
 * still in that map. init must run before loadUrl and before any result arrives, since it creates
 * the web view setup, the map and the dialogs.
 */
package aspn.youshou.youshouclient;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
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
import aspn.youshou.youshouclient.util.SessionControl;
import aspn.youshou.youshouclient.webview.DetailWebViewClient;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailWebViewActivity extends Activity implements View.OnClickListener {

	private final String TAG = "DetailWebViewActivity";	
	private Context context;

	private String detailUrl = "";
	private LinearLayout invisibleTitleLl;
	private ImageView btnCloseImg;
	private ImageView btn_top_back;
	private TextView topTextTxt;
	/**
	 * Static field holding the web view created in init. Every javascript: call in this class goes
	 * through it, and a later instance of this activity overwrites it.
	 */
	public static WebView detailWebView;
	
	// 캘린더
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private Calendar calendar;
	private DatePickerDialog dpd;
	private TimePickerDialog tpd;
	
	// 버튼 팝업 배열
	private String[] emptyPictureItem = new String[] { "直接拍摄", "从相册选择" };
	private AlertDialog.Builder alertDialogBuilder;
	
	private final int REQ_GALLERY = 1001;
	private final int REQ_PHOTO = 1002;
	/**
	 * Edge length in pixels of the square photo crop. It is 640 until onWindowFocusChanged sets it
	 * from the screen width.
	 */
	private int cWidth = 640;
	/**
	 * Key of the most recent photo, a millisecond timestamp as text. The same key is sent to
	 * fnMobileSetImg and used in tmpFileHash.
	 */
	private String oKey = "";
	
	private String vWrite = "N";
	private String noti = "";
	/**
	 * Folder on external storage where getTempFile writes the temp JPEGs.
	 */
	private String ysSaveDir = Environment.getExternalStorageDirectory() + "/YouShou/";

	// multi Image 
	private InputStream mInputStream = null;
	/**
	 * Photos waiting for upload, keyed by the timestamp key given to the page. An entry is added
	 * after each processed photo and removed when a delImgNm message arrives.
	 */
	private HashMap<String, File> tmpFileHash;
	/**
	 * The handler fills mUrl and mStrMap just before starting the upload task, and that task reads
	 * them when it runs.
	 */
	private String mUrl;
	private HashMap<String, String> mStrMap;
	private HashMap<String, File> mFileMap;
	
	/**
	 * Date picker type from the last date request, which showDate reads. It stays empty until the
	 * handler opens a date picker.
	 */
	private String cTypeParam = "";
	
	/**
	 * Serves both as the request code for the second web view screen and as the result code that
	 * asks this page to reload.
	 */
	static final int OPEN_WEBVIEW_2 = 10001;
	
	/**
	 * init must run before loadUrl, because it creates the web view and the settings the page
	 * loads with.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_webview);
		context = this;
		
		// Init View
		init();
		
		// Load Url
		loadUrl();
		
	}

	/**
	 * Picks the crop edge from the display width in pixels: 1440 or more gives 312, 1080 to 1439
	 * gives 234, and 720 to 1079 gives 156. Narrower screens keep whatever cWidth already holds,
	 * which is 640 at first.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		//getScreenSize
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		if(size.x >= 1440){
			cWidth = 312;
		}else if(size.x >= 1080){
			cWidth = 234;
		}else if(size.x >= 720){
			cWidth = 156;
		}
	}
	/**
	 * Handles three request codes. Both photo branches follow the same steps: decode, read the
	 * EXIF rotation, crop to a cWidth square, rotate, JPEG-encode at quality 80, write to a new
	 * temp file, pass the Base64 text and key to fnMobileSetImg, then record the file. An
	 * exception before the write step is printed, and nothing is recorded.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQ_GALLERY) {
			if (resultCode == RESULT_OK) {
				
				try {
					// The timestamp becomes the key shared by the page and tmpFileHash. A later
					// delImgNm message with this key removes the file from the upload set.
					oKey = System.currentTimeMillis() +"";
					String realPath = getRealPathFromURI(data.getData());
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes every second pixel in each direction, so a 4000x3000 photo becomes
					// 2000x1500 before cropping.
					options.inSampleSize = 2; // 1/2로 축소
					
					File myCaptureFile = getTempFile();
					Bitmap photoPicture = BitmapFactory.decodeFile(realPath, options);	
					
					ExifInterface exif = null;
					try {
					    exif = new ExifInterface(realPath);
					} catch (IOException e) {
					    e.printStackTrace();
					}
					// Only the three rotation tags map to angles. Any other value, including the
					// mirrored ones, leaves exifDegree at 0.
					int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					int exifDegree = 0;
					
					switch (exifOrientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							exifDegree = 90;
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							exifDegree = 180;
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							exifDegree = 270;
							break;
					}
					
					Matrix matrix = new Matrix();
					matrix.postRotate(exifDegree);
					// The bitmap is cropped to a cWidth by cWidth square first and then rotated by
					// the EXIF angle. Because the crop is square, a 90 or 270 degree turn keeps
					// its size.
					Bitmap resizedBitmap = Bitmap.createBitmap(scaleCenterCrop(photoPicture, cWidth , cWidth), 0, 0, scaleCenterCrop(photoPicture, cWidth, cWidth).getWidth(), scaleCenterCrop(photoPicture, cWidth, cWidth).getHeight(), matrix, true);
					
					try {
						FileOutputStream fos = new FileOutputStream(myCaptureFile);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
						
						baos.writeTo(fos);
						// NO_WRAP keeps the Base64 text on one line, so it fits inside the
						// single-quoted JavaScript argument.
						String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
						imageEncoded = imageEncoded.trim();
						detailWebView.loadUrl("javascript: fnMobileSetImg('"+ imageEncoded+"','"+oKey+"');");
						fos.close();
						baos.close();
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						// Runs even if opening or writing the file failed, so once this inner try
						// is reached the key is always registered.
						tmpFileHash.put(oKey, myCaptureFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(requestCode == REQ_PHOTO){ // 직접 촬영
			if (resultCode == RESULT_OK) {
				
				try {
					
					oKey = System.currentTimeMillis() +"";
					// The camera app may return no content Uri. In that case realPath is null and
					// the small bitmap in the data extra is used. With no file to read EXIF from,
					// the orientation counts as normal.
					String realPath = data.getData() != null ? getRealPathFromURI(data.getData()) : null;
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 2; // 1/2로 축소
					
					File myCaptureFile = getTempFile();
					Bitmap photoPicture = realPath != null ? BitmapFactory.decodeFile(realPath, options) : (Bitmap) data.getExtras().get("data");
					
					ExifInterface exif = null;
					try {
					    exif = realPath != null ? new ExifInterface(realPath) : null;
					} catch (IOException e) {
					    e.printStackTrace();
					}
					int exifOrientation = exif != null ? exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) : ExifInterface.ORIENTATION_NORMAL;
					int exifDegree = 0;
					
					switch (exifOrientation) {
					    case ExifInterface.ORIENTATION_ROTATE_90:
					        exifDegree = 90;
					        break;
					    case ExifInterface.ORIENTATION_ROTATE_180:
					        exifDegree = 180;
					        break;
					    case ExifInterface.ORIENTATION_ROTATE_270:
					        exifDegree = 270;
					        break;
					}
					
					Matrix matrix = new Matrix();
					matrix.postRotate(exifDegree);

					Bitmap resizedBitmap = Bitmap.createBitmap(scaleCenterCrop(photoPicture, cWidth , cWidth), 0, 0, scaleCenterCrop(photoPicture, cWidth, cWidth).getWidth(), scaleCenterCrop(photoPicture, cWidth, cWidth).getHeight(), matrix, true);
								
					try {
						FileOutputStream fos = new FileOutputStream(myCaptureFile);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
						
						baos.writeTo(fos);
						String imageEncoded = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
						imageEncoded = imageEncoded.trim();
						detailWebView.loadUrl("javascript: fnMobileSetImg('"+ imageEncoded+"','"+oKey+"');");
						fos.close();
						baos.close();
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						tmpFileHash.put(oKey, myCaptureFile);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if(requestCode == OPEN_WEBVIEW_2) {
			// Reloads only when the second screen finishes with OPEN_WEBVIEW_2 itself as the
			// result code. RESULT_OK or a cancel leave the page as it is.
			if (resultCode == OPEN_WEBVIEW_2) {
				detailWebView.reload();
			}
		}
	}

	/**
	 * 카메라 촬영 호출
	 */
	private void takePicture() {
		// Asks a camera app for a photo, which comes back under REQ_PHOTO. The return-data extra
		// asks for the image inside the returned Intent, and the null-Uri path in onActivityResult
		// relies on that.
		Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		camera_intent.putExtra("return-data", true);
		startActivityForResult(camera_intent, REQ_PHOTO);
	}
	
	/**
	 * 갤러리 호출
	 */
	private void takeGallery() {
		// Opens the image picker over external media. The picked content Uri arrives under
		// REQ_GALLERY, and getRealPathFromURI turns it into a file path.
		Intent gallery_intent = new Intent(Intent.ACTION_PICK);
		gallery_intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
		gallery_intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(gallery_intent, REQ_GALLERY);
	}
	
	/**
	 * Init 함수
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init() {
		// Reads the launch extras, sets up the web view and dialogs, and chooses the title bar.
		// When the extras are missing, detailUrl stays empty and vWrite stays N.
		Intent rIntent = getIntent();
		if(rIntent.getStringExtra("detailUrl") != null) {
			detailUrl = rIntent.getStringExtra("detailUrl");
		}
		if(rIntent.getStringExtra("vWrite") != null) {
			vWrite = rIntent.getStringExtra("vWrite");
		}
		
		// 캘린더
		calendar = Calendar.getInstance();
		// The current date and time become the starting selection of both pickers. These fields
		// are never reassigned, so the pickers always start from when the screen was created.
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		
		tmpFileHash = new HashMap<String, File>();
		alertDialogBuilder = new AlertDialog.Builder(context);
		invisibleTitleLl = (LinearLayout)findViewById(R.id.invisibleTitleLl);
		btnCloseImg = (ImageView)findViewById(R.id.btnCloseImg);
		btnCloseImg.setOnClickListener(this);
		topTextTxt = (TextView)findViewById(R.id.topTextTxt);
		btn_top_back = (ImageView)findViewById(R.id.btn_top_back);
		btn_top_back.setOnClickListener(this);
		detailWebView = (WebView)findViewById(R.id.detailWebView);
		// The client is given the handler defined below, and that handler's messages drive the
		// native actions.
		detailWebView.setWebViewClient(new DetailWebViewClient(handler));
		detailWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		detailWebView.getSettings().setJavaScriptEnabled(true);
		detailWebView.getSettings().setUseWideViewPort(true);
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.getSettings().setDomStorageEnabled(true);
		detailWebView.getSettings().setDisplayZoomControls(false);
		detailWebView.getSettings().setDatabaseEnabled(true);
		// LOAD_NO_CACHE fetches each page from the network instead of reusing cached copies.
		detailWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		detailWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			detailWebView.getSettings().setAllowFileAccessFromFileURLs(true);
		}
		
		// Replaces the page's JavaScript dialogs with native ones and sends console output to
		// logcat.
		detailWebView.setWebChromeClient(new WebChromeClient() {
			
	
				// Returning true tells the web view that this code will resolve the dialog. The
				// script waits until result.confirm or result.cancel is called, so the dialog is
				// not cancelable and both buttons resolve it.
				@Override
				public boolean onJsConfirm(WebView view, String url, 
						String message, final JsResult result) {
					
					AlertDialog.Builder ab = new AlertDialog.Builder(context);     
					
					ab.setTitle("Youshou");     
					ab.setMessage(message).setCancelable(false) 
					.setPositiveButton(getResources().getString(R.string.confirm_str),     
							new DialogInterface.OnClickListener() {    
						public void onClick(DialogInterface dialog, int which) {    
							result.confirm();
							dialog.dismiss();     
						}}) 
					.setNegativeButton(getResources().getString(R.string.cancel_str), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
							dialog.dismiss();
						}
					}).show();
					return true;
				}
	
				// Uses the same pattern as confirm, with only an OK button; result.confirm
				// releases the waiting script.
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, final JsResult result) {
					AlertDialog.Builder ab = new AlertDialog.Builder(context);     
					
					ab.setTitle("Youshou");     
					ab.setMessage(message).setCancelable(false) 
					.setPositiveButton(getResources().getString(R.string.confirm_str),     
							new DialogInterface.OnClickListener() {    
						public void onClick(DialogInterface dialog, int which) {    
							result.confirm();
							dialog.dismiss();     
						}}).show(); 
					return true;
				}
				@Override
				public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
					StringBuilder sb = new StringBuilder();
					  // Plain console.log output is logged at debug level. Every other level is
					  // logged as a warning with its source and line, for example page.js(12)
					  // ERROR: msg.
					  if (consoleMessage != null && (consoleMessage.messageLevel().name().equals("LOG"))) {
						  Log.d("CONSOLE", consoleMessage.message()+"");
					  } else {
						  sb.append(consoleMessage.sourceId());
						  sb.append("("+consoleMessage.lineNumber()+")");
						  sb.append(" "+consoleMessage.messageLevel().name()+": ");
						  sb.append(consoleMessage.message());
						  Log.w("CONSOLE", sb.toString());
					  }
					  return super.onConsoleMessage(consoleMessage);
				}
		});
		
		// In write mode the back arrow is swapped for the close button.
		if(vWrite.equals("Y")) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_visit_review_str));
			btn_top_back.setVisibility(View.GONE);
			btnCloseImg.setVisibility(View.VISIBLE);
		}
		
		// false puts the picker in 12-hour mode, which the time listener checks through
		// is24HourView when it formats the time.
		tpd = new TimePickerDialog(context, timeSetListener, hour, minute, false);
		
		// These checks are independent and run in order, so when several extras are present the
		// last matching one sets the title. goodsDetail, hospitalDetail and eventDetail also hide
		// the close button. realVisit and the three term extras show the close button in place of
		// the back arrow.
		if(rIntent.getStringExtra("noti") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_noti_detail_str));
		}
		if(rIntent.getStringExtra("realVisit") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_real_review_str));
			btn_top_back.setVisibility(View.GONE);
			btnCloseImg.setVisibility(View.VISIBLE);
		}
		if(rIntent.getStringExtra("customerCenter") != null) {
			topTextTxt.setText(getResources().getString(R.string.setting_customer_center_str));
		}
		if(rIntent.getStringExtra("serviceTerm") != null) {
			topTextTxt.setText(getResources().getString(R.string.setting_using_agree_str));
		}
		if(rIntent.getStringExtra("youshouWhat") != null) {
			topTextTxt.setText(getResources().getString(R.string.setting_youshou_what_str));
		}
		if(rIntent.getStringExtra("kjText") != null) {
			topTextTxt.setText(getResources().getString(R.string.kj_detail_title_str));
		}
		if(rIntent.getStringExtra("visitDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_visit_detail_review_str));
		}
		if(rIntent.getStringExtra("doctorDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_doctor_detail_str));
		}
		if(rIntent.getStringExtra("rvDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_reservation_detail_str));
		}
		if(rIntent.getStringExtra("magazineDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_magazine_detail_str));
		}
		if(rIntent.getStringExtra("kjDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.kj_detail_title_str));
		}
		if(rIntent.getStringExtra("memberService") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_service_term_str));
			btn_top_back.setVisibility(View.GONE);
			btnCloseImg.setVisibility(View.VISIBLE);
		}
		if(rIntent.getStringExtra("personService") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_person_term_str));
			btn_top_back.setVisibility(View.GONE);
			btnCloseImg.setVisibility(View.VISIBLE);
		}
		if(rIntent.getStringExtra("otherService") != null) {
			topTextTxt.setText(getResources().getString(R.string.detail_webview_other_person_term_str));
			btn_top_back.setVisibility(View.GONE);
			btnCloseImg.setVisibility(View.VISIBLE);
		}
		if(rIntent.getStringExtra("goodsDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.goods_list_detail_str));
			btnCloseImg.setVisibility(View.GONE);
		}
		if(rIntent.getStringExtra("hospitalDetail") != null) {
			topTextTxt.setText(getResources().getString(R.string.hospital_detail_str));
			btnCloseImg.setVisibility(View.GONE);
		}
		if(rIntent.getStringExtra("eventDetail") != null) {
			topTextTxt.setText("");
			btnCloseImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Load URL 함수
	 */
	private void loadUrl() {
		// Prefixes the relative detailUrl with a fixed https origin. An empty detailUrl loads that
		// origin's root.
		Log.i(TAG, "Url : " + "https://www.service.example" + detailUrl);
		detailWebView.loadUrl("https://www.service.example" + detailUrl);
	}
	
	/**
	 * Runs on the main thread. Each Bundle key group is checked on its own first, so one message
	 * can start several actions, and then msg.what picks a plain UI command. getData returns an
	 * empty Bundle when none was set, so in that case only the switch acts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String topText = b.getString("topText");
			String actionUrl = b.getString("actionUrl");
			String returnUrl = b.getString("returnUrl");
			String delImgNm = b.getString("delImgNm");
			String contents = b.getString("contents");
			String module = b.getString("module");
			String vActionUrl = b.getString("vActionUrl");
			String opt_str_1 = b.getString("opt_str_1");
			String sale = b.getString("sale");
			String sale_nm = b.getString("sale_nm");
			String organization = b.getString("organization");
			String shareMessageUrl = b.getString("shareMessageUrl");
			String shareMessage = b.getString("shareMessage");
			String minDate = b.getString("minDate");
			String maxDate = b.getString("maxDate");
			String cType = b.getString("type");
			
			if(topText != null) {
				topTextTxt.setText(topText);
			}
			
			// Opens the second web view screen for a result, so its return reaches
			// onActivityResult under OPEN_WEBVIEW_2.
			if(actionUrl != null) {
				Intent detail2Intent = new Intent(context, DetailWebView2Activity.class);
				detail2Intent.putExtra("detailUrl", actionUrl);
				startActivityForResult(detail2Intent, OPEN_WEBVIEW_2);
				// WLocation is set to L just before the check, so this opening always uses the
				// slide-to-right animation.
				Const.WLocation = "L";
				if(Const.WLocation.equals("B")){
					overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
				}else{
					overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
				}
			}
			
			if(returnUrl != null) {
				Intent loginIntent = new Intent(context, LoginActivity.class);
				loginIntent.putExtra("returnUrl", returnUrl);
				startActivity(loginIntent);
				// The login screen replaces this one instead of stacking on top of it.
				finish();
				// Setting WLocation to B selects the slide-out-to-bottom animation for this exit.
				Const.WLocation = "B";
				if(Const.WLocation.equals("B")){
					overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
				}else{
					overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
				}
			}
			
			// Removes a photo the page discarded, using the key sent earlier through
			// fnMobileSetImg, so the upload no longer attaches it. HashMap.remove ignores an
			// unknown key.
			if(delImgNm != null) {
				tmpFileHash.remove(delImgNm);
			}
			
			// All three values are required. The text fields go into mStrMap and the full target
			// URL into mUrl, and the background task reads both when it runs.
			if(contents != null && module != null && vActionUrl != null) {
				mStrMap = new HashMap<String, String>();
				mFileMap = new HashMap<String, File>();
				
				mStrMap.put("contents", contents);
                mStrMap.put("module", module);
                
                mUrl = "https://www.service.example" + vActionUrl;
                new FileAttachProcessAsyncTask().execute();
			}
			
			// opt_str_1, sale and sale_nm are required to open the consulting screen. organization
			// is passed along even when it is null.
			if(opt_str_1 != null && sale != null && sale_nm != null) {
				Intent intent = new Intent(context, DirectConsultingActivity.class);
				intent.putExtra("opt_str_1", opt_str_1);
				intent.putExtra("sale", sale);
				intent.putExtra("sale_nm", sale_nm);
				intent.putExtra("organization", organization);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
			}
			
			// Opens an SMS composer with no recipient. The body is the message and the link joined
			// by a space.
			if(shareMessageUrl != null && shareMessage != null) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
				intent.putExtra("sms_body", shareMessage + " " + shareMessageUrl);
				startActivity(intent);
			}
			
			// 캘린더
			if(minDate != null && maxDate != null && cType != null) {
				// Builds a new date picker on each request, starting at the date captured in init.
				// The calendar widget is hidden, so only the spinners show.
				dpd = new DatePickerDialog(context, myDateListener, year, month, day);
				dpd.getDatePicker().setCalendarViewShown(false);
				try {
					// minDate and maxDate are parsed as eight digits of year, month and day, each
					// taken as midnight of that day in the device time zone. If either one fails
					// to parse, the exception is printed and any limit already set stays.
					dpd.getDatePicker().setMinDate(new SimpleDateFormat("yyyyMMdd").parse(minDate).getTime());
					dpd.getDatePicker().setMaxDate(new SimpleDateFormat("yyyyMMdd").parse(maxDate).getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// For every type except birth and request, the lower limit is raised to one second
				// before now whenever that is later, so days before today cannot be picked.
				if(!cType.equals("birth") && !cType.equals("request")){
					dpd.getDatePicker().setMinDate(Math.max(dpd.getDatePicker().getMinDate(), new GregorianCalendar().getTimeInMillis()-1000));
				}
				// The type is stored because the date listener receives only year, month and day.
				// showDate reads it to choose the format and passes it back to the page.
				cTypeParam = cType;
				dpd.show();
			}
			
			// Plain commands: 1000 hides the title bar, 3000 asks for a picture source, 5000 and
			// 5001 hide and show the back arrow, 6000 opens the time picker, and 5002 and 6001
			// close the screen.
			switch (msg.what) {
			case 1000: // 웹뷰 타이틀 비활성화
				invisibleTitleLl.setVisibility(View.GONE);
				break;
			case 3000: // 이미지 선택 하기
				// Shows the two picture-source items: index 0 starts the camera and index 1 the
				// gallery. The shared builder is reused, and setItems replaces the previous
				// listener each time.
				alertDialogBuilder.setItems(emptyPictureItem, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						if(id == 0) { // 직접 촬영
							takePicture();
						} else if(id == 1) { // 앨범에서 선택
							takeGallery();
						}
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.getWindow().addFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND );
				alertDialog.show();
				break;
			case 5000:
				btn_top_back.setVisibility(View.GONE);
				break;
			case 5001:
				btn_top_back.setVisibility(View.VISIBLE);
				break;
			case 5002:
				finish();
				if(Const.WLocation.equals("B")){
					overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
				}else{
					overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
				}
				break;
			case 6000: // 시간 설정 팝업 호출
				// The same dialog instance built in init is shown on every request.
				tpd.show();
				break;
			case 6001:
				finish();
				if(Const.WLocation.equals("B")){
					overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
				}else{
					overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Closes this screen and picks the exit animation from the shared Const.WLocation: B slides
	 * down, and any other value slides right. overridePendingTransition has to follow finish to
	 * apply to this exit.
	 */
	@Override
	public void onBackPressed() {
		Log.i(TAG, "Wlocation : " + Const.WLocation);
		finish();
		if(Const.WLocation.equals("B")){
			overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
		}else{
			overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
		}
	}
	
	/**
	 * The back arrow and the close button both close the screen the same way onBackPressed does.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_top_back) {
			finish();
			if(Const.WLocation.equals("B")){
				overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
			}else{
				overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
			}
		} else if(v.getId() == R.id.btnCloseImg) {
			finish();
			if(Const.WLocation.equals("B")){
				overridePendingTransition(R.anim.common_hold, R.anim.slide_out_to_bottom);
			}else{
				overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
			}
		}
	}

	/**
	 * Turns a content Uri into a file path by reading the DATA column of the first row. When the
	 * resolver returns no cursor, the Uri's own path is used instead.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null) {
		    result = contentURI.getPath();
		} else {
		    cursor.moveToFirst();
		    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		    result = cursor.getString(idx);
		    cursor.close();
		}
		return result;
	}
	
	/**
	 * Fills a newWidth by newHeight bitmap with the source scaled by the larger of the two ratios
	 * and centred, so the shorter side fits exactly and the longer side is cut evenly at both
	 * ends. Example: 1000x500 into 234x234 gives scale 0.468, so a 468x234 image is drawn at left
	 * -117, top 0, and 117 pixels are cut from each side. The parameters come height before width.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);
		
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;
		
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;
		
		RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
		Log.i(TAG, "WIDTH : " + newWidth + " Height : " + newHeight);
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);
		
		return dest;
	}

	/**
	 * Names the file after the current millisecond plus .jpeg in ysSaveDir and creates it empty. A
	 * failure to create it is only logged, and the File is still returned. The folder is not
	 * created here, so it has to exist already for the later write to succeed.
	 */
	private File getTempFile() {
		File file = new File(ysSaveDir, System.currentTimeMillis() + ".jpeg");
		try {
			file.createNewFile();
		} catch (Exception e) {
			Log.e(TAG, "fileCreation fail");
		}
		return file;
	}
	
	/**
	 * Shows the managed dialog with id 999. onCreateDialog builds it as a date picker with no
	 * limits, unlike the one the handler opens.
	 */
	public void setDate() {
		showDialog(999);
	}
	
	/**
	 * Dialogs shown through showDialog are created here. Any id other than 999 returns null, so no
	 * dialog appears.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		}
		return null;
	}
	
	/**
	 * DatePicker months are zero-based, so one is added before showDate is called, and showDate
	 * subtracts it again for Calendar.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			showDate(year, month +1, day);
		}
		
	};
	
	/**
	 * Accepts only hours 9 through 17. It sends the page a six-digit HHmm00 code and a display
	 * text that starts with the am or pm string. Example: 14:05 gives code 140500 and, in 12-hour
	 * mode, the pm text followed by 2:05.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
		
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if(hourOfDay >= 9 && hourOfDay < 18) {
				String timeCode = "";
				String timeDisplay = "";
				
				// The four branches differ only in zero-padding. A one-digit hour or minute gets a
				// leading 0 in the code, but only a one-digit minute gets one in the text.
				if(hourOfDay > 9 && minute > 9) {
					timeCode = hourOfDay + "" + minute + "00";
					if(!view.is24HourView()) {
						timeDisplay = getResources().getString(hourOfDay >= 12 ? R.string.pm_str : R.string.am_str) + " " + (hourOfDay > 12 ? hourOfDay - 12 : hourOfDay) + ":" + minute;
					} else {
						timeDisplay = getResources().getString(hourOfDay >= 12 ? R.string.pm_str : R.string.am_str) + " " + hourOfDay + ":" + minute;
					}
				} else if(hourOfDay > 9 && minute < 10) {
					timeCode = hourOfDay + "0" + minute + "00";
					if(!view.is24HourView()) {
						timeDisplay = getResources().getString(hourOfDay >= 12 ? R.string.pm_str : R.string.am_str) + " " + (hourOfDay > 12 ? hourOfDay - 12 : hourOfDay) + ":0" + minute;
					} else {
						timeDisplay = getResources().getString(hourOfDay >= 12 ? R.string.pm_str : R.string.am_str) + " " + hourOfDay + ":0" + minute;
					}
				} else if(hourOfDay < 10 && minute > 9) {
					timeCode = "0" + hourOfDay + minute + "00";
					if(!view.is24HourView()) {
						timeDisplay = getResources().getString(R.string.am_str) + " " + hourOfDay + ":" + minute;
					} else {
						timeDisplay = getResources().getString(R.string.am_str) + " " + hourOfDay + ":" + minute;
					}
				} else if(hourOfDay < 10 && minute < 10) {
					timeCode = "0" + hourOfDay + "0" + minute + "00";
					if(!view.is24HourView()) {
						timeDisplay = getResources().getString(R.string.am_str) + " " + hourOfDay + ":0" + minute;
					} else {
						timeDisplay = getResources().getString(R.string.am_str) + " " + hourOfDay + ":0" + minute;
					}
				}
				
				// Hands the code and the text to the page's setTime function.
				detailWebView.loadUrl("javascript: setTime('" + timeCode + "','" + timeDisplay + "');");
			} else {
				// A time outside the window is rejected with a toast, and the same picker is shown
				// again.
				Toast.makeText(context, "可预约的时间为  9:00~18:00 ", Toast.LENGTH_SHORT).show();
				tpd.show();
			}
		}
	};
	
	/**
	 * Sends a picked date to the page's setCalendar as an eight-digit yyyyMMdd code plus display
	 * text. The shared calendar is moved to that date only to look up the weekday name. For birth
	 * the text shows year, month and day; for other types it shows month, day and the weekday in
	 * brackets. Example: month 3 and day 7 give a code ending in 0307.
	 */
	private void showDate(int year, int month, int day) {
		String dayOfWeek = "";
		
		calendar.set(Calendar.YEAR, year);
		// month arrives one-based from the listener, while Calendar.MONTH is zero-based, hence the
		// minus one.
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, day);
		
		switch(calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			dayOfWeek = getResources().getString(R.string.sunday_str);
			break;
		case Calendar.MONDAY:
			dayOfWeek = getResources().getString(R.string.monday_str);
			break;
		case Calendar.TUESDAY:
			dayOfWeek = getResources().getString(R.string.tuesday_str);
			break;
		case Calendar.WEDNESDAY:
			dayOfWeek = getResources().getString(R.string.wednesday_str);
			break;
		case Calendar.THURSDAY:
			dayOfWeek = getResources().getString(R.string.thursday_str);
			break;
		case Calendar.FRIDAY:
			dayOfWeek = getResources().getString(R.string.friday_str);
			break;
		case Calendar.SATURDAY:
			dayOfWeek = getResources().getString(R.string.saturday_str);
			break;
		}
		
		String dateCode = "";
		String dateDisplay = "";
		
		if(cTypeParam.equals("birth")) {
			if (month > 9 && day > 9) {
				dateDisplay = year + getResources().getString(R.string.year_str) + " " + month + getResources().getString(R.string.month_str) + day + getResources().getString(R.string.day_str);
				dateCode = year + "" + month + "" + day;
			} else if (month > 9 && day < 10) {
				dateDisplay = year + getResources().getString(R.string.year_str) + " " + month + getResources().getString(R.string.month_str) + " 0" + day + getResources().getString(R.string.day_str);
				dateCode = year + "" + month + "0" + day;
			} else if (month < 10 && day > 9) {
				dateDisplay = year + getResources().getString(R.string.year_str) + " " + "0" + month + getResources().getString(R.string.month_str) + day + getResources().getString(R.string.day_str);
				dateCode = year + "" + "0" + month + day;
			} else if (month < 10 && day < 10) {
				dateDisplay = year + getResources().getString(R.string.year_str) + " " + "0" + month + getResources().getString(R.string.month_str) + "0" + day + getResources().getString(R.string.day_str);
				dateCode = year + "" + "0" + month + "0" + day;
			}
			Log.i(TAG, "Calendar : " + dateCode);
			detailWebView.loadUrl("javascript: setCalendar('" + dateCode + "','" + dateDisplay + "','" + cTypeParam + "');");
		} else {
			// The branch order differs from the birth case, but all four padding combinations are
			// still covered.
			if (month > 9 && day > 9) {
				dateDisplay = month + getResources().getString(R.string.month_str) + day + getResources().getString(R.string.day_str) + "(" + dayOfWeek + ")";
				dateCode = year + "" + month + "" + day;
			} else if (month > 9 && day < 10) {
				dateDisplay = month + getResources().getString(R.string.month_str) + " 0" + day + getResources().getString(R.string.day_str) + "(" + dayOfWeek + ")";
				dateCode = year + "" + month + "0" + day;
			} else if (month < 10 && day < 10) {
				dateDisplay = "0" + month + getResources().getString(R.string.month_str) + "0" + day + getResources().getString(R.string.day_str) + "(" + dayOfWeek + ")";
				dateCode = year + "" + "0" + month + "0" + day;
			} else if (month < 10 && day > 9) {
				dateDisplay = "0" + month + getResources().getString(R.string.month_str) + day + getResources().getString(R.string.day_str) + "(" + dayOfWeek + ")";
				dateCode = year + "" + "0" + month + day;
			}
			Log.i(TAG, "Calendar : " + dateCode);
			detailWebView.loadUrl("javascript: setCalendar('" + dateCode + "','" + dateDisplay + "','" + cTypeParam + "');");
		}
	}
	
	/**
	 * Posts the staged text fields and every file still in tmpFileHash as one multipart request to
	 * mUrl, then tells the page on success. It reads mStrMap, mUrl and tmpFileHash when it runs,
	 * so they must be set before execute. Each upload needs a new instance, because an AsyncTask
	 * runs only once.
	 */
	private class FileAttachProcessAsyncTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();

				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				
				if(mStrMap != null && mStrMap.size() > 0) {
					for(Iterator<String> iterator = mStrMap.keySet().iterator(); iterator.hasNext();) {
						String key = iterator.next();
						builder.addTextBody(key, mStrMap.get(key));
					}
				}
				
				// Every file goes under the same field name, fileList, in HashMap iteration order,
				// which need not match the order the photos were added.
				if(tmpFileHash != null && tmpFileHash.size() > 0) {
					for(Iterator<String> iterator = tmpFileHash.keySet().iterator(); iterator.hasNext();) {
						String key = iterator.next();
						builder.addBinaryBody("fileList", tmpFileHash.get(key));
					}
				}
				
				HttpClient httpClient = SessionControl.getHttpclient();
				HttpPost httpPost = new HttpPost(mUrl);
				
				httpPost.setEntity(builder.build());
				
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				mInputStream = httpEntity.getContent();
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(mInputStream, "UTF-8"));
				StringBuilder stringBuilder = new StringBuilder();
				
				String line = null;
				// Each line gets a trailing newline, so the returned text ends with one, which
				// JSONObject parsing ignores.
				while((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line +"\n");
				}
				
				return stringBuilder.toString();
			} catch (Exception e) {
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
			// Any failure while building, sending or reading ends here with an empty string, which
			// onPostExecute treats as no result.
			return "";
		}

		/**
		 * Runs on the main thread. res_cd 0000 counts as success and calls fnFileSubmitYn in the
		 * page, while any other code shows res_msg in a toast. Text that is not JSON, or that
		 * lacks these keys, throws a JSONException, which is only printed.
		 */
		@Override
		protected void onPostExecute(String result) {
			Log.i(TAG, "Result : " + result);
			if (TextUtils.isEmpty(result)) {
				Log.i(TAG, "Result is null");
			} else {
				try {
					JSONObject json = new JSONObject(result);
					if(json.getString("res_cd").equals("0000")) {
						detailWebView.loadUrl("javascript: fnFileSubmitYn();");
					} else {
						Toast.makeText(context, "" + json.getString("res_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
