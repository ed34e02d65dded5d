/*
 * Shows a four-page tutorial once, then routes the user to login, sign-up or the main screen.
 * onCreate checks the stored tutorial flag: when set, it jumps to MainActivity and finishes;
 * otherwise init() builds the pager and stores the flag right away, so later launches skip the
 * tutorial even if the user leaves early. onPageSelected records the page, and
 * onPageScrollStateChanged repaints the four indicator dots when the pager settles.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import aspn.youshou.youshouclient.adapter.TutorialActivityViewpagerAdapter;
import aspn.youshou.youshouclient.property.Const;
import aspn.youshou.youshouclient.util.PreferenceUtil;

public class TutorialActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener{

    private Context context;
    
    private LinearLayout tLoginLl,tCreateLl,tSkipLl;
    private ViewPager tutorialVp;
    private ImageView ftImg1,ftImg2,ftImg3,ftImg4;
    private TutorialActivityViewpagerAdapter tutorialActivityAdapter;
    
    /**
     * Written by onPageSelected and read by onPageScrollStateChanged to choose the filled dot.
     */
    private int currentPosition = 0;
    
    /**
     * Exposes the running instance through a static field, assigned in onCreate before the skip
     * check.
     */
    public static Activity tutorialActivity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        context = this;
        tutorialActivity = this;
        
        PreferenceUtil pu = PreferenceUtil.getInstance(context);
        
        // tutorial already seen: go straight to the main screen
        if(pu.getTutorial() != null) {
            // Started without clearing flags; finish() removes this screen from the back stack.
            Intent lIntent = new Intent(context, MainActivity.class);
            startActivity(lIntent);
            finish();
        }else {
            init();
        }
    }
    
    private void init() {
        
        tLoginLl = (LinearLayout)findViewById(R.id.tLoginLl);
        tLoginLl.setOnClickListener(this);
        tCreateLl = (LinearLayout)findViewById(R.id.tCreateLl);
        tCreateLl.setOnClickListener(this);
        tSkipLl = (LinearLayout)findViewById(R.id.tSkipLl);
        tSkipLl.setOnClickListener(this);
        

        ftImg1 = (ImageView)findViewById(R.id.ftImg1);
        ftImg2 = (ImageView)findViewById(R.id.ftImg2);
        ftImg3 = (ImageView)findViewById(R.id.ftImg3);
        ftImg4 = (ImageView)findViewById(R.id.ftImg4);
        tutorialVp = (ViewPager)findViewById(R.id.tutorialVp);
        tutorialVp.setOnPageChangeListener(this);
        tutorialActivityAdapter = new TutorialActivityViewpagerAdapter(context);
        tutorialVp.setAdapter(tutorialActivityAdapter);
        
        // Stored as soon as the tutorial is first shown, not when it is completed.
        PreferenceUtil.getInstance(context).setTutorial("Y");
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        // Dots are repainted only once scrolling stops. For example, a swipe from page 0 to page 1
        // sets currentPosition to 1, and on idle the second dot is filled. A position outside 0–3
        // leaves the dots unchanged.
        if(state == ViewPager.SCROLL_STATE_IDLE) {
            if(currentPosition == 0) {
                ftImg1.setBackgroundResource(R.drawable.dot_f);
                ftImg2.setBackgroundResource(R.drawable.dot_e);
                ftImg3.setBackgroundResource(R.drawable.dot_e);
                ftImg4.setBackgroundResource(R.drawable.dot_e);
            }else if(currentPosition == 1){
                ftImg1.setBackgroundResource(R.drawable.dot_e);
                ftImg2.setBackgroundResource(R.drawable.dot_f);
                ftImg3.setBackgroundResource(R.drawable.dot_e);
                ftImg4.setBackgroundResource(R.drawable.dot_e);
            }else if(currentPosition == 2){
                ftImg1.setBackgroundResource(R.drawable.dot_e);
                ftImg2.setBackgroundResource(R.drawable.dot_e);
                ftImg3.setBackgroundResource(R.drawable.dot_f);
                ftImg4.setBackgroundResource(R.drawable.dot_e);
            }else if(currentPosition == 3){
                ftImg1.setBackgroundResource(R.drawable.dot_e);
                ftImg2.setBackgroundResource(R.drawable.dot_e);
                ftImg3.setBackgroundResource(R.drawable.dot_e);
                ftImg4.setBackgroundResource(R.drawable.dot_f);
            }
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
    
    @Override
    public void onPageSelected(int position) {
        // Only records the page; the dots wait for the idle state.
        currentPosition = position;
    }
    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tLoginLl) {
            //登入
          //go to login page
            Intent lIntent = new Intent(context, LoginActivity.class);
            //지금 위치를 하단에서 열기로 지정
            startActivity(lIntent);
            // "B" selects the slide-in-from-bottom branch, and other screens that read the shared
            // field see it too.
            Const.WLocation = "B";
            if(Const.WLocation.equals("B")) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
            }else {
                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        }else if(v.getId() == R.id.tCreateLl) {
            //注册账户
            Intent lIntent = new Intent(context, MemberJoinActivity.class);
            //지금 위치를 하단에서 열기로 지정
            startActivity(lIntent);
            Const.WLocation = "B";
            if(Const.WLocation.equals("B")) {
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.common_hold);
            }else {
                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        }else if(v.getId() == R.id.tSkipLl) {
            //跳过
            Intent lIntent = new Intent(context, MainActivity.class);
            // Starts the main screen without finishing this one or changing the animation.
            startActivity(lIntent);
        }
    }
    
    
}
