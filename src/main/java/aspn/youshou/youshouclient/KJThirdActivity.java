/*
 * Runs the third step of a multi-screen selection: the user taps one of ten images, the matching
 * string resource goes into the static Const.KJ_THIRD_STR and only that image's LinearLayout is
 * made visible. Each tap also enables the next button, then checks PreferenceUtil for a user id.
 * Without an id it shows Const's common dialog and sets Const.KJ_THIRD_LOGIN. With one it starts
 * KJFourthActivity after 250 ms through a single Handler. The next button repeats the login check
 * and starts the fourth screen at once. Back and the back key close only this screen, while the
 * close button calls Const.commonInit and also finishes the first and second screens through their
 * static references.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.PreferenceUtil;

public class KJThirdActivity extends Activity implements View.OnClickListener{
	/**
	 * The same object as this, kept so the anonymous Runnable and the Const and PreferenceUtil
	 * calls can pass the activity as a Context.
	 */
	private Context context;
	/**
	 * Assigned in onCreate and not cleared in this class, so it keeps pointing at this instance
	 * after it finishes; the first and second screens expose references of the same kind, which
	 * the close branch uses.
	 */
	public static Activity kjThirdActivity;
	
	private Button kjtCloseBtn, kjThirdBackBtn, kjThirdNextBtn;
	private ImageView kjThird1Img, kjThird2Img, kjThird3Img, kjThird4Img, kjThird5Img,
	kjThird6Img, kjThird7Img, kjThird8Img, kjThird9Img, kjThird10Img;
	private LinearLayout kjThird1Ll, kjThird2Ll, kjThird3Ll, kjThird4Ll,
	kjThird5Ll, kjThird6Ll, kjThird7Ll, kjThird8Ll, kjThird9Ll, kjThird10Ll;
	
	private boolean choice = false;

	/** Holds the delayed start of the next screen; a new tap replaces a pending one, and finish() drops it. */
	private final Handler hd = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		kjThirdActivity = this;
		// init looks views up by id, so it must run after setContentView; called earlier,
		// findViewById would return null and the first setOnClickListener call would throw.
		setContentView(R.layout.activity_kj_third);
		init();
		
	}
	
	private void init(){
		kjtCloseBtn = (Button)findViewById(R.id.kjtCloseBtn);
		kjtCloseBtn.setOnClickListener(this);
		kjThirdBackBtn = (Button)findViewById(R.id.kjThirdBackBtn);
		kjThirdBackBtn.setOnClickListener(this);
		kjThirdNextBtn = (Button)findViewById(R.id.kjThirdNextBtn);
		kjThirdNextBtn.setOnClickListener(this);
		
		kjThird1Img = (ImageView)findViewById(R.id.kjThird1Img);
		kjThird2Img = (ImageView)findViewById(R.id.kjThird2Img);
		kjThird3Img = (ImageView)findViewById(R.id.kjThird3Img);
		kjThird4Img = (ImageView)findViewById(R.id.kjThird4Img);
		kjThird5Img = (ImageView)findViewById(R.id.kjThird5Img);
		kjThird6Img = (ImageView)findViewById(R.id.kjThird6Img);
		kjThird7Img = (ImageView)findViewById(R.id.kjThird7Img);
		kjThird8Img = (ImageView)findViewById(R.id.kjThird8Img);
		kjThird9Img = (ImageView)findViewById(R.id.kjThird9Img);
		kjThird10Img = (ImageView)findViewById(R.id.kjThird10Img);
		kjThird1Img.setOnClickListener(this);
		kjThird2Img.setOnClickListener(this);
		kjThird3Img.setOnClickListener(this);
		kjThird4Img.setOnClickListener(this);
		kjThird5Img.setOnClickListener(this);
		kjThird6Img.setOnClickListener(this);
		kjThird7Img.setOnClickListener(this);
		kjThird8Img.setOnClickListener(this);
		kjThird9Img.setOnClickListener(this);
		kjThird10Img.setOnClickListener(this);
		
		kjThird1Ll = (LinearLayout)findViewById(R.id.kjThird1Ll);
		kjThird2Ll = (LinearLayout)findViewById(R.id.kjThird2Ll);
		kjThird3Ll = (LinearLayout)findViewById(R.id.kjThird3Ll);
		kjThird4Ll = (LinearLayout)findViewById(R.id.kjThird4Ll);
		kjThird5Ll = (LinearLayout)findViewById(R.id.kjThird5Ll);
		kjThird6Ll = (LinearLayout)findViewById(R.id.kjThird6Ll);
		kjThird7Ll = (LinearLayout)findViewById(R.id.kjThird7Ll);
		kjThird8Ll = (LinearLayout)findViewById(R.id.kjThird8Ll);
		kjThird9Ll = (LinearLayout)findViewById(R.id.kjThird9Ll);
		kjThird10Ll = (LinearLayout)findViewById(R.id.kjThird10Ll);
		
		// The button starts disabled with the off drawable, and only an image tap enables it and
		// swaps in the active drawable, so the next button cannot move on before a choice is made.
		kjThirdNextBtn.setEnabled(false);
		kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_off);
	}

	/**
	 * Dispatches on the id of the tapped view. The ten image branches differ only in the string
	 * resource they store and in which LinearLayout they leave visible, so a change to one branch
	 * must be copied to all ten.
	 */
	@Override
	public void onClick(View v) {
		// Image 1 stores the R.string.apgujeong_str text and leaves only kjThird1Ll visible; each
		// image branch sets all ten layouts, so exactly one is visible afterwards, whatever was
		// chosen before.
		if(v.getId()==R.id.kjThird1Img){
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			// The field is static, so the value outlives this screen and the last tap wins:
			// tapping image 2 and then image 9 leaves the R.string.busan_str text.
			Const.KJ_THIRD_STR = getResources().getString(R.string.apgujeong_str);
			kjThird1Ll.setVisibility(View.VISIBLE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			// A null user id counts as logged out. The selection, the visible layout and the
			// enabled next button are kept, so a later tap on next runs this same check again.
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				// Set right after the dialog call, and only on this logged-out path; the logged-in
				// path leaves the flag as it was.
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				// The next screen opens 250 ms after the tap, so the newly shown layout is drawn
				// first. A second tap inside that window replaces the pending start, and a screen
				// closed meanwhile starts nothing.
				hd.removeCallbacksAndMessages(null);
				// Example: a tap on image 3 at 0 ms posts a start due at 250 ms; a tap on image 5
				// at 100 ms removes it and posts one due at 350 ms, so KJFourthActivity opens
				// once, with the image 5 string stored.
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						// overridePendingTransition has to follow startActivity directly to apply
						// its animations to this start.
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
			
		}else if(v.getId()==R.id.kjThird2Img){
			// Same steps as image 1, with R.string.gangnam_str and kjThird2Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.gangnam_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.VISIBLE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				// All ten branches share one Handler, so this clears a start posted by any earlier
				// tap, not only one from this image.
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird3Img){
			// Same steps, with R.string.cheongdam_str and kjThird3Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.cheongdam_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.VISIBLE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird4Img){
			// Same steps, with R.string.sinsa_str and kjThird4Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.sinsa_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.VISIBLE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird5Img){
			// Same steps, with R.string.myungdong_str and kjThird5Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.myungdong_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.VISIBLE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird6Img){
			// Same steps, with R.string.gangbuk_str and kjThird6Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.gangbuk_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.VISIBLE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird7Img){
			// Same steps, with R.string.gyeonggi_str and kjThird7Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.gyeonggi_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.VISIBLE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird8Img){
			// Same steps, with R.string.incheon_str and kjThird8Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.incheon_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.VISIBLE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird9Img){
			// Same steps, with R.string.busan_str and kjThird9Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.busan_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.VISIBLE);
			kjThird10Ll.setVisibility(View.GONE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThird10Img){
			// Same steps, with R.string.jeju_str and kjThird10Ll.
			choice = true;//값이 바뀌었다는 의미
			kjThirdNextBtn.setEnabled(true);
			kjThirdNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
			
			Const.KJ_THIRD_STR = getResources().getString(R.string.jeju_str);
			kjThird1Ll.setVisibility(View.GONE);
			kjThird2Ll.setVisibility(View.GONE);
			kjThird3Ll.setVisibility(View.GONE);
			kjThird4Ll.setVisibility(View.GONE);
			kjThird5Ll.setVisibility(View.GONE);
			kjThird6Ll.setVisibility(View.GONE);
			kjThird7Ll.setVisibility(View.GONE);
			kjThird8Ll.setVisibility(View.GONE);
			kjThird9Ll.setVisibility(View.GONE);
			kjThird10Ll.setVisibility(View.VISIBLE);
			
			PreferenceUtil pu = PreferenceUtil.getInstance(context);
			if(pu.getUserId() == null){//로그인 상태가 아닐 경우
				Const.showCommonDialog(context);
				Const.KJ_THIRD_LOGIN = true;
			}else if(pu.getUserId() != null){//로그인 상태일 경우
				hd.removeCallbacksAndMessages(null);
				hd.postDelayed(new Runnable() {
				@Override
					public void run() {
						Intent pdIntent = new Intent(context, KJFourthActivity.class);
						startActivity(pdIntent);
						overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
					}
				}, 250);
			}
			
		}else if(v.getId()==R.id.kjThirdBackBtn){
			// Closes only this screen, through the overridden finish(), so a start still waiting
			// in the Handler is dropped; the first and second screens stay open. The transition
			// pair matches the one used for the back key.
			finish();
			overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
			
		}else if(v.getId()==R.id.kjThirdNextBtn){
			
			// Goes on only after an image tap has enabled the button in one of the branches above.
			if(kjThirdNextBtn.isEnabled()){//next버튼이 활성화되어 있을 경우
				PreferenceUtil pu = PreferenceUtil.getInstance(context);
				if(pu.getUserId() == null){//로그인 상태가 아닐 경우
					Const.showCommonDialog(context);
					Const.KJ_THIRD_LOGIN = true;
				}else if(pu.getUserId() != null){//로그인 상태일 경우
					// Starts the fourth screen at once, with no 250 ms delay and no transition
					// override, while Const.KJ_THIRD_STR holds whatever the last image tap stored.
					Intent kjThirdIntent = new Intent(context, KJFourthActivity.class);
					startActivity(kjThirdIntent);
				}
			}
			
		}else if(v.getId()==R.id.kjtCloseBtn){
			// Const.commonInit runs before any of the three screens closes.
			Const.commonInit();
			
			// Both static references must be non-null, which holds only if the first and second
			// steps were created earlier in this process.

			KJFirstActivity.kjFirstActivity.finish();
			// The screens close in order: first, then second, then this one.
			KJSecondActivity.kjSecondActivity.finish();
			// This screen finishes last, through the override, so its Handler is cleared as well.
			finish();
			overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
		}
	}

	/**
	 * Every close path in this class reaches this override: the back button, the close button and
	 * the default back-key handling. Clearing the Handler before super.finish() means a posted
	 * Runnable cannot call startActivity from a screen that is already finishing.
	 */
	@Override
	public void finish() {
		hd.removeCallbacksAndMessages(null);
		super.finish();
	}

	@Override
	public void onBackPressed() {
		// The default handling already calls the overridden finish(). The explicit call after it
		// and the transition give the back key the same exit as the back button.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
	}
}
