package aspn.youshou.youshouclient.webview;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import aspn.youshou.youshouclient.property.Const;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DetailWebViewClient extends WebViewClient {

	private final String TAG = "DetailWebViewClient";

	/**
	 * Receives every command without a null check, so the constructor must get a live Handler.
	 */
	private Handler mHandler;

	public DetailWebViewClient(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		Log.d(TAG, "js error description: " + description);
		Log.d(TAG, "js error failingUrl: " + failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
		boolean result = false;
		Log.e(TAG, "urlStr = " + urlStr);
	    String fakeUrlStr = urlStr.replace("aspn://", "http://");
	    Uri uri = Uri.parse(fakeUrlStr);
	    // URLs with no authority, such as about:blank or javascript:, skip command matching.
	    if(uri.getAuthority() == null){
	    	result = super.shouldOverrideUrlLoading(view, urlStr);
	    }else if(uri.getAuthority().equalsIgnoreCase("topName")){
	    	String topText = "";
	    	try {
				// name is decoded by getQueryParameter and again by URLDecoder, so %2541 in the
				// URL becomes A.
				topText = URLDecoder.decode(uri.getQueryParameter("name"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (topText.equals("none")) {
				mHandler.sendEmptyMessage(1000);
			} else {
				Bundle bundle = new Bundle();
				Message msg = new Message();
				bundle.putString("topText", topText);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
			// アプリでURLを処理した場合はtrueをセットすること
			result = true;

		} else if (uri.getAuthority().equalsIgnoreCase("openDocument-B")) {
			// actionUrl is decoded from Base64 to bytes and read with the platform charset; for
			// example, L3g= yields /x.
			String actionUrl = new String(Base64.decode(uri.getQueryParameter("actionUrl").toString(),Base64.DEFAULT));
		
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("actionUrl", actionUrl);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
			// WLocation is written after sendMessage, which only queues, so a handler on the
			// calling thread's looper sees the new value.
			Const.WLocation = "B";
			
			result = true;
		} else if (uri.getAuthority().equalsIgnoreCase("openDocument-L")) {
			String actionUrl = new String(Base64.decode(uri.getQueryParameter("actionUrl").toString(),Base64.DEFAULT));
		
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("actionUrl", actionUrl);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
			Const.WLocation = "L";
			
			result = true;

		} else if (uri.getAuthority().equalsIgnoreCase("openLoginForm")) {
			String returnUrl = new String(Base64.decode(uri.getQueryParameter("returnUrl").toString(),Base64.DEFAULT));

			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("returnUrl", returnUrl);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			
			// アプリでURLを処理した場合はtrueをセットすること
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("photo")){
			//写真を呼ぶ
			mHandler.sendEmptyMessage(3000);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("photoDel")){
			//写真削除
			String delImgNm = uri.getQueryParameter("imgNm");
			// imgNm goes out raw under delImgNm, and null is stored when the parameter is absent.
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("delImgNm", delImgNm);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("photoSubmit")){
			String contents = uri.getQueryParameter("contents");
			String module = uri.getQueryParameter("module");
			// Here the target URL is a plain query parameter rather than Base64, and it is stored
			// under vActionUrl, a different key from the openDocument actionUrl.
			String actionUrl = uri.getQueryParameter("actionUrl");

			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("contents", contents);
			bundle.putString("module", module);
			bundle.putString("vActionUrl", actionUrl);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("cancelBack")){
			mHandler.sendEmptyMessage(5000);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("openBack")){
			mHandler.sendEmptyMessage(5001);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("openConsult")){
			String opt_str_1 = "";
			String sale = "";
			String sale_nm = "";
			String organization = "";
			try {
				opt_str_1 = uri.getQueryParameter("opt_str_1");
				sale = uri.getQueryParameter("sale");
				// Only sale_nm goes through URLDecoder; the other three keep the single decoding
				// from getQueryParameter and are null when absent.
				sale_nm = URLDecoder.decode(uri.getQueryParameter("sale_nm"), "UTF-8");
				organization = uri.getQueryParameter("organization");
			} catch(UnsupportedEncodingException e){
				e.printStackTrace();
			}

			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("opt_str_1", opt_str_1);
			bundle.putString("sale", sale);
			bundle.putString("sale_nm", sale_nm);
			bundle.putString("organization", organization);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("closeDocument-L")){
			// Both close commands match case-insensitively and send the same code 5002, so
			// WLocation is the only thing that distinguishes them.
			Const.WLocation = "L";
			mHandler.sendEmptyMessage(5002);
			result = true;
		} else if(uri.getAuthority().equalsIgnoreCase("closeDocument-B")){
			Const.WLocation = "B";
			mHandler.sendEmptyMessage(5002);
			result = true;
		} else if (uri.getAuthority().equalsIgnoreCase("openSMS")) {
			String messageUrl = "";
			String message = "";
			try {
				messageUrl = new String(Base64.decode(uri.getQueryParameter("messageUrl").toString(),Base64.DEFAULT));
				message = URLDecoder.decode(uri.getQueryParameter("message"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "MessageUrl : " + messageUrl + " " + "Message : " + message);
			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("shareMessageUrl", messageUrl);
			bundle.putString("shareMessage", message);
			msg.setData(bundle);
			mHandler.sendMessage(msg);

			result = true;
		} else if (uri.getAuthority().equalsIgnoreCase("openCalendar")) {
			// Dates and type are forwarded as raw strings, and nothing here checks their format or
			// that minDate precedes maxDate.
			String minDate = uri.getQueryParameter("minDate");
			String maxDate = uri.getQueryParameter("maxDate");
			String type = uri.getQueryParameter("type");

			Bundle bundle = new Bundle();
			Message msg = new Message();
			bundle.putString("minDate", minDate);
			bundle.putString("maxDate", maxDate);
			bundle.putString("type", type);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
			result = true;
		} else if (uri.getAuthority().equalsIgnoreCase("openTime")) {
			mHandler.sendEmptyMessage(6000);
			result = true;

		} else if (uri.getAuthority().equalsIgnoreCase("reloadDocument-B")) {
			Const.WLocation = "B";
			mHandler.sendEmptyMessage(6001);
			result = true;

		}  else {
			// Unknown commands get the default result, false, so the WebView loads the original
			// urlStr.
			result = super.shouldOverrideUrlLoading(view, urlStr);
		}
		// true for every handled command keeps the WebView from navigating to the aspn URL.
		return result;
	}
}
