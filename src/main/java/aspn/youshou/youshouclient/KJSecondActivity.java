/*
 * Second step of a multi-screen flow. The user taps one of three price images; the matching panel
 * is shown, the price text is stored in the shared Const.KJ_SECOND_STR, and the third screen opens
 * after a short delay. The Next button stays disabled until a pick is made. The static
 * kjSecondActivity reference lets later screens close this one, and the finish() override ties the
 * pending delayed start to this screen's lifetime.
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

public class KJSecondActivity extends Activity implements View.OnClickListener {

    private boolean choice = false;

    private Context context;
    // 닫기 버튼
    private Button kjsCloseBtn;

    private LinearLayout kjSecond1Ll;
    private LinearLayout kjSecond2Ll;
    private LinearLayout kjSecond3Ll;
    private ImageView kjSecond1Img;
    private ImageView kjSecond2Img;
    private ImageView kjSecond3Img;
    private Button kjSecondBackBtn;
    private Button kjSecondNextBtn;

    /**
     * Set in onCreate so the closing screens can finish this screen directly; it points at the
     * most recently created instance.
     */
    public static Activity kjSecondActivity;

    // Holds the delayed start of the next screen; a new pick replaces a pending one, and finish()
    // drops it.
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kj_second);

        context = this;
        kjSecondActivity = KJSecondActivity.this;
        init();
    }

    /**
     * Looks up the views and routes every clickable one to this activity's onClick; it must run
     * after setContentView, or findViewById returns null.
     */
    private void init(){
        kjsCloseBtn = (Button)findViewById(R.id.kjsCloseBtn);
        kjsCloseBtn.setOnClickListener(this);

        kjSecond1Ll = (LinearLayout)findViewById(R.id.kjSecond1Ll);
        kjSecond2Ll = (LinearLayout)findViewById(R.id.kjSecond2Ll);
        kjSecond3Ll = (LinearLayout)findViewById(R.id.kjSecond3Ll);
        kjSecond1Img = (ImageView)findViewById(R.id.kjSecond1Img);
        kjSecond2Img = (ImageView)findViewById(R.id.kjSecond2Img);
        kjSecond3Img = (ImageView)findViewById(R.id.kjSecond3Img);
        kjSecond1Img.setOnClickListener(this);
        kjSecond2Img.setOnClickListener(this);
        kjSecond3Img.setOnClickListener(this);

        kjSecondBackBtn = (Button)findViewById(R.id.kjSecondBackBtn);
        kjSecondBackBtn.setOnClickListener(this);
        kjSecondNextBtn = (Button)findViewById(R.id.kjSecondNextBtn);
        kjSecondNextBtn.setOnClickListener(this);
        // Next starts disabled with the off artwork, so it can only lead on once one of the three
        // images has been picked.
        kjSecondNextBtn.setEnabled(false);
        kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_off);
    }

    /**
     * Dispatches by view id; the three image branches differ only in which panel is visible and
     * which price string is stored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.kjSecond1Img){
            choice = true;
            kjSecondNextBtn.setEnabled(true);
            kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
            kjSecond1Ll.setVisibility(View.VISIBLE);
            kjSecond2Ll.setVisibility(View.GONE);
            kjSecond3Ll.setVisibility(View.GONE);
            // The upload screen later appends this text to the memo under the wanted-price label,
            // so the pick here changes what is sent.
            Const.KJ_SECOND_STR = getResources().getString(R.string.kj_second_price1_str);
            kjSecondNextBtn.setEnabled(true);
            kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);

            // Clearing first means rapid taps on different images leave only the last pick's start
            // pending. The 250 ms delay lets the user see the chosen panel before the third screen
            // slides in.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJThirdActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right,R.anim.common_hold);
                }
            },250);
        }else if(v.getId() == R.id.kjSecond2Img){
            choice = true;
            kjSecondNextBtn.setEnabled(true);
            kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
            kjSecond1Ll.setVisibility(View.GONE);
            kjSecond2Ll.setVisibility(View.VISIBLE);
            kjSecond3Ll.setVisibility(View.GONE);
            Const.KJ_SECOND_STR = getResources().getString(R.string.kj_second_price2_str);
            kjSecondNextBtn.setEnabled(true);
            kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);

            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJThirdActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right,R.anim.common_hold);
                }
            },250);
        }else if(v.getId() == R.id.kjSecond3Img){
            choice = true;
            kjSecondNextBtn.setEnabled(true);
            kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
            kjSecond1Ll.setVisibility(View.GONE);
            kjSecond2Ll.setVisibility(View.GONE);
            kjSecond3Ll.setVisibility(View.VISIBLE);
            Const.KJ_SECOND_STR = getResources().getString(R.string.kj_second_price3_str);
            kjSecondNextBtn.setEnabled(true);
            kjSecondNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJThirdActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right,R.anim.common_hold);
                }
            },250);
        } else if(v.getId() == R.id.kjSecondBackBtn){
            // Back keeps the stored price; only the close button below resets the shared answers.
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
        }else if(v.getId() == R.id.kjSecondNextBtn){
            // Guarded by isEnabled so Next does nothing before a pick; unlike the delayed path, it
            // opens the third screen without the slide animation override.
            if(kjSecondNextBtn.isEnabled()) {
                Intent kjSecondIntent = new Intent(context, KJThirdActivity.class);
                startActivity(kjSecondIntent);
            }
        }else if(v.getId() == R.id.kjsCloseBtn){
            // Close abandons the whole flow: the shared answers are reset and the first screen is
            // finished along with this one.
            Const.commonInit();

            KJFirstActivity.kjFirstActivity.finish();

            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
        }
    }

    /**
     * Every finish passes through here, including calls made from other screens through
     * kjSecondActivity, so the pending delayed start is removed and the third screen cannot open
     * after this one has closed.
     */
    @Override
    public void finish() {
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    /**
     * Plays the same slide-to-right exit as the Back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
    }
}
