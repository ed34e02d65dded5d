package aspn.youshou.youshouclient.baidu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import aspn.youshou.youshouclient.MainActivity;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.property.Globals;
import aspn.youshou.youshouclient.util.PreferenceUtil;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
	public static final String TAG = "MyPushMessageReceiver";
	/**
	 * Kept across calls on this receiver instance. If key1 is missing or parsing fails, the
	 * earlier value (empty at first) is written again.
	 */
	private String pushUrl = "";

	/**
	 * push응답결과를 접수.
	 * 
	 * @param context  BroadcastReceiver의 execution와 runtime에 제한됨. 
	 * @param errorCode 에러코드. 0이면 바인딩 성공.
	 * @param appid  응용프로그람ID. errorCode가 0일때,  appid가 유효함.
	 * @param userId   Push서비스에서 얻은 UserID.
	 * @param channelId  Push서비스에서 얻은 ChannelID.
	 * @param requestId 서버에 요청한 하나의 bind에 응답한 requestId와 같음.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);

		// errorCode 0 means the bind succeeded. Only then are userId and channelId stored.
		if (errorCode == 0) {
			updateContent(context, userId, channelId);

		} else {
			// On any other code the user only sees a toast, and nothing is stored.
			unSuccess(context, errorCode);
		}
	}

	/**
	 * 응용프로그람이 접수한 push message메세지는
	 * 모두   onMessage 방법으로 전달 됨. 
	 * @param context BroadcastReceiver의 runtime에 제한 됨. 
	 * @param message 메세지 내용
	 * @param customContentString 사용자정의문트의 값
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.d(TAG, messageString);

		// 自定义内容获取方式，mykey和myvalue对应透传消息推送时自定义内容中设置的键和值
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				String myvalue = null;
				// isNull is true for a missing key as well as a JSON null, so getString only runs
				// when a value is present.
				if (!customJson.isNull("mykey")) {
					myvalue = customJson.getString("mykey");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通知被点击时回调。 
	 * 
	 * @param context 
	 * BroadcastReceiver의 runtime에 제한됨. 
	 * @param title  Notification의 title 
	 * @param description  Notification의 description
	 * @param customContentString 사용자정의 문트의 값
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		
		// The URL was stored by onNotificationArrived. The click itself only restarts
		// MainActivity.
		Log.i(TAG, "Still url : " + Const.BAIDU_PUSH_URL);
		
		Intent push_intent = new Intent(context, MainActivity.class);
		// NEW_TASK is needed to start an activity from a receiver context. CLEAR_TASK finishes the
		// existing task so MainActivity starts fresh.
		push_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(push_intent);
	}

	/**
	 * 通知到达的时候回调。
	 * 
	 * @param context 
	 * BroadcastReceiver의 runtime에 제한됨. 
	 * @param title  Notification의 title 
	 * @param description  Notification의 description
	 * @param customContentString 사용자정의 문트의 값
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {

		// JSON객체를 파싱하기. "key1" 의 key 값으로 url값이 넘어옴
				if (!TextUtils.isEmpty(customContentString)) {
					JSONObject customJson = null;
					try {
						customJson = new JSONObject(customContentString);
						String myvalue = null;
						// The URL arrives URL-encoded under key1. For example, "a%2Fb+c" decodes
						// to "a/b c".
						if (!customJson.isNull("key1")) {
							myvalue = customJson.getString("key1"); 
							pushUrl = URLDecoder.decode(myvalue, "UTF-8");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} finally {
						// This runs even after an exception, so a bad payload still overwrites
						// Const.BAIDU_PUSH_URL with the previous pushUrl.
						Log.i(TAG, "pushUrl : " + pushUrl);
						Const.BAIDU_PUSH_URL = pushUrl;
					}
				}
	}

	/**
	 *  Tag의 설정을 접수할때 호출. 응용프로그람이 기입할수 있음.
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 *  Tag의 설정을 삭제하기 접수할때 사용됨. 
	 * 응용프로그람이 기입할수 있음. 
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * Tag의 표를 접수하기 호출, 응용프로그람이 기입할수 있음. 
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d(TAG, responseString);

	}

	/**
	 * unbind결과를 접수.
	 * 
	 * @param context
	 *            BroadcastReceiver의 runtime에 제한됨
	 * @param errorCode
	 *            에러코드. 0이면 unbind가 성공.
	 * @param requestId
	 *            하나의 unbind해석할때 응답하고 서버에 있는 requestId와 같음.
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d(TAG, responseString);
	}

	/**
	 * The ids go to Globals for this process and to preferences so they survive a restart.
	 * Globals.handler must already be set, because it is dereferenced here.
	 */
	private void updateContent(Context context, String userId, String channelId) {
		// 바인딩이 성공한뒤, 응용프로그람은  2개의 전역변수를 씁 니다:
		// userId와channelId.

		Globals g = Globals.getInstance();
		g.baiduUserId = userId;
		g.baiduChannelId = channelId;
		
		PreferenceUtil pu = PreferenceUtil.getInstance(context);
		pu.setBaiduUserId(userId);
		pu.setBaiduChannelId(channelId);
		
		// The ids are stored before message 0 is sent, so whatever handles it can read them.
		Globals.getInstance().handler.sendEmptyMessage(0);
		
}
	/**
	 * Shows the failing bind's error code as a short toast.
	 */
	private void unSuccess(Context context, int errorCode) {
			Toast.makeText(context, "Baidu User Register Failed.. ErrorCode : " + errorCode, Toast.LENGTH_SHORT).show();
	}
}
