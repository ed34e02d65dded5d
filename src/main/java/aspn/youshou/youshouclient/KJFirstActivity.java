/*
 * Shows ten selectable tiles as the first step of a multi-screen flow and records the picked tile
 * as a code string in the shared static list Const.KJ_FIRST_SELECT. init binds every view and
 * fills three lists. onClick marks the chosen tile, animates its highlighted label and posts a
 * delayed start of KJSecondActivity. When the user comes back, onResume empties the list and
 * resets all tiles through clearLayout. The back and close buttons and the system back key call
 * Const.commonInit before closing, and the static kjFirstActivity reference lets later screens
 * finish this one.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import aspn.youshou.youshouclient.property.Const;

import java.util.ArrayList;

/**
 * Description : 첫번째 화면 항목 선택
 * 닫기 버튼 Activity Finish
 */

public class KJFirstActivity extends Activity implements View.OnClickListener {

    /**
     * Tile containers, numbered in screen order; each one is a click target handled in onClick.
     */
    private LinearLayout kjFirst1Ll, kjFirst2Ll, kjFirst3Ll, kjFirst4Ll, kjFirst5Ll,
            kjFirst6Ll, kjFirst7Ll, kjFirst8Ll, kjFirst9Ll, kjFirst10Ll;
    /**
     * Labels shown on a tile while it is not picked; the number in each name matches its tile.
     */
    private TextView kjFirst1Txt, kjFirst2Txt, kjFirst3Txt, kjFirst4Txt, kjFirst5Txt,
            kjFirst6Txt, kjFirst7Txt, kjFirst8Txt, kjFirst9Txt, kjFirst10Txt;
    /**
     * Labels shown only on a picked tile, slid in from the top when the tile is touched;
     * selectCountTxt is looked up in init alongside them.
     */
    private TextView kjFirst1HTxt, kjFirst2HTxt, kjFirst3HTxt, kjFirst4HTxt, kjFirst5HTxt,
            kjFirst6HTxt, kjFirst7HTxt, kjFirst8HTxt, kjFirst9HTxt, kjFirst10HTxt, selectCountTxt;
    private Button kjFirstBackBtn, kjFirstNextBtn, kjfCloseBtn;

    // Holds the delayed start of the next screen, which finish() drops.
    private final Handler handler = new Handler();

    /**
     * Lists built in init so that position i holds tile i+1, its normal label and its highlighted
     * label; clearLayout walks all three, and onClick checks whether a clicked view is in
     * kjfLinearList.
     */
    private ArrayList<LinearLayout> kjfLinearList;
    private ArrayList<TextView> kjfTextViewList;
    private ArrayList<TextView> kjfTextViewHList;
    /**
     * The activity itself, kept so the anonymous Runnables can pass it where a Context is needed,
     * since this inside them refers to the Runnable.
     */
    private Context context;
    private int count = 0;
    /**
     * Points to the most recently created instance, so other screens such as the fourth can finish
     * this one when the flow is closed.
     */
    public static Activity kjFirstActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_kj_first);
        // Assigned in onCreate, so a newer instance of this screen replaces the reference held by
        // the older one.
        kjFirstActivity = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is static and outlives this screen, so a code added before the second screen
        // opened is still there on return. Clearing it and resetting the tiles lets the user pick
        // again. If the list is empty, the tiles are left as they are.
        if (Const.KJ_FIRST_SELECT.size() > 0) {
            Const.KJ_FIRST_SELECT.clear();
            clearLayout();
        }
    }

    /**
     * Looks up every view, registers this activity as the click listener for the three buttons and
     * ten tiles, and builds the three lists. It must run after setContentView, because before that
     * findViewById finds nothing and the listener calls would fail.
     */
    private void init() {
        kjfCloseBtn = (Button) findViewById(R.id.kjfCloseBtn);
        kjfCloseBtn.setOnClickListener(this);

        kjFirstBackBtn = (Button) findViewById(R.id.kjFirstBackBtn);
        kjFirstBackBtn.setOnClickListener(this);

        kjFirstNextBtn = (Button) findViewById(R.id.kjFirstNextBtn);
        kjFirstNextBtn.setOnClickListener(this);

        kjFirst1Ll = (LinearLayout) findViewById(R.id.kjFirst1Ll);
        kjFirst2Ll = (LinearLayout) findViewById(R.id.kjFirst2Ll);
        kjFirst3Ll = (LinearLayout) findViewById(R.id.kjFirst3Ll);
        kjFirst4Ll = (LinearLayout) findViewById(R.id.kjFirst4Ll);
        kjFirst5Ll = (LinearLayout) findViewById(R.id.kjFirst5Ll);
        kjFirst6Ll = (LinearLayout) findViewById(R.id.kjFirst6Ll);
        kjFirst7Ll = (LinearLayout) findViewById(R.id.kjFirst7Ll);
        kjFirst8Ll = (LinearLayout) findViewById(R.id.kjFirst8Ll);
        kjFirst9Ll = (LinearLayout) findViewById(R.id.kjFirst9Ll);
        kjFirst10Ll = (LinearLayout) findViewById(R.id.kjFirst10Ll);

        kjFirst1Ll.setOnClickListener(this);
        kjFirst2Ll.setOnClickListener(this);
        kjFirst3Ll.setOnClickListener(this);
        kjFirst4Ll.setOnClickListener(this);
        kjFirst5Ll.setOnClickListener(this);
        kjFirst6Ll.setOnClickListener(this);
        kjFirst7Ll.setOnClickListener(this);
        kjFirst8Ll.setOnClickListener(this);
        kjFirst9Ll.setOnClickListener(this);
        kjFirst10Ll.setOnClickListener(this);

        kjFirst1Txt = (TextView) findViewById(R.id.kjFirst1Txt);
        kjFirst2Txt = (TextView) findViewById(R.id.kjFirst2Txt);
        kjFirst3Txt = (TextView) findViewById(R.id.kjFirst3Txt);
        kjFirst4Txt = (TextView) findViewById(R.id.kjFirst4Txt);
        kjFirst5Txt = (TextView) findViewById(R.id.kjFirst5Txt);
        kjFirst6Txt = (TextView) findViewById(R.id.kjFirst6Txt);
        kjFirst7Txt = (TextView) findViewById(R.id.kjFirst7Txt);
        kjFirst8Txt = (TextView) findViewById(R.id.kjFirst8Txt);
        kjFirst9Txt = (TextView) findViewById(R.id.kjFirst9Txt);
        kjFirst10Txt = (TextView) findViewById(R.id.kjFirst10Txt);

        kjFirst1HTxt = (TextView) findViewById(R.id.kjFirst1HTxt);
        kjFirst2HTxt = (TextView) findViewById(R.id.kjFirst2HTxt);
        kjFirst3HTxt = (TextView) findViewById(R.id.kjFirst3HTxt);
        kjFirst4HTxt = (TextView) findViewById(R.id.kjFirst4HTxt);
        kjFirst5HTxt = (TextView) findViewById(R.id.kjFirst5HTxt);
        kjFirst6HTxt = (TextView) findViewById(R.id.kjFirst6HTxt);
        kjFirst7HTxt = (TextView) findViewById(R.id.kjFirst7HTxt);
        kjFirst8HTxt = (TextView) findViewById(R.id.kjFirst8HTxt);
        kjFirst9HTxt = (TextView) findViewById(R.id.kjFirst9HTxt);
        kjFirst10HTxt = (TextView) findViewById(R.id.kjFirst10HTxt);

        selectCountTxt = (TextView) findViewById(R.id.selectCountTxt);

        // Every tile and label has to be added here, or clearLayout will not reset it and the
        // repeat-click guard in onClick will not recognise the tile.
        kjfLinearList = new ArrayList<LinearLayout>();
        kjfTextViewList = new ArrayList<TextView>();
        kjfTextViewHList = new ArrayList<TextView>();

        kjfLinearList.add(kjFirst1Ll);
        kjfLinearList.add(kjFirst2Ll);
        kjfLinearList.add(kjFirst3Ll);
        kjfLinearList.add(kjFirst4Ll);
        kjfLinearList.add(kjFirst5Ll);
        kjfLinearList.add(kjFirst6Ll);
        kjfLinearList.add(kjFirst7Ll);
        kjfLinearList.add(kjFirst8Ll);
        kjfLinearList.add(kjFirst9Ll);
        kjfLinearList.add(kjFirst10Ll);

        kjfTextViewList.add(kjFirst1Txt);
        kjfTextViewList.add(kjFirst2Txt);
        kjfTextViewList.add(kjFirst3Txt);
        kjfTextViewList.add(kjFirst4Txt);
        kjfTextViewList.add(kjFirst5Txt);
        kjfTextViewList.add(kjFirst6Txt);
        kjfTextViewList.add(kjFirst7Txt);
        kjfTextViewList.add(kjFirst8Txt);
        kjfTextViewList.add(kjFirst9Txt);
        kjfTextViewList.add(kjFirst10Txt);

        kjfTextViewHList.add(kjFirst1HTxt);
        kjfTextViewHList.add(kjFirst2HTxt);
        kjfTextViewHList.add(kjFirst3HTxt);
        kjfTextViewHList.add(kjFirst4HTxt);
        kjfTextViewHList.add(kjFirst5HTxt);
        kjfTextViewHList.add(kjFirst6HTxt);
        kjfTextViewHList.add(kjFirst7HTxt);
        kjfTextViewHList.add(kjFirst8HTxt);
        kjfTextViewHList.add(kjFirst9HTxt);
        kjfTextViewHList.add(kjFirst10HTxt);

    }

    /**
     * Dispatches on the clicked view's id. Each of the ten tiles adds its own code, highlights
     * itself and schedules the second screen, while the three buttons close the screen or advance.
     * Codes follow tile order starting at "3", except that tile 5 adds "8" and tile 8 adds "7".
     * For example, tapping tile 7 on an empty list makes it ["10"].
     */
    @Override
    public void onClick(View v) {
        // A tile picked while the next screen is still to open is ignored, so only one code is
        // added and the next screen opens once. onResume empties the list on return.
        if (Const.KJ_FIRST_SELECT.size() > 0 && kjfLinearList.contains(v)) {
            return;
        }
        // 선택 애니메이션을 보여준 뒤 250ms 후 다음 화면으로 이동
        if (v.getId() == R.id.kjFirst1Ll) {
            // The choice is recorded first, so the code is in the list before KJSecondActivity
            // starts 250 ms later. After that the tile gets the touched background, its normal
            // label is hidden and its highlighted label is slid in.
            Const.KJ_FIRST_SELECT.add("3");
            kjFirst1Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst1Txt.setVisibility(View.GONE);
            // setAnimation attaches the slide to the label, so the slide plays when the
            // now-visible label is next drawn.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst1HTxt.setAnimation(animation);
            kjFirst1HTxt.setVisibility(View.VISIBLE);
            // The start is posted through handler rather than made at once, so finish() can still
            // drop it if the screen is closed within the 250 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    // Slides the second screen in from the right while this one holds still; it
                    // has to follow startActivity to apply to that transition.
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst2Ll) {
            Const.KJ_FIRST_SELECT.add("4");
            kjFirst2Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst2Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst2HTxt.setAnimation(animation);
            kjFirst2HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst3Ll) {
            Const.KJ_FIRST_SELECT.add("5");
            kjFirst3Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst3Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst3HTxt.setAnimation(animation);
            kjFirst3HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst4Ll) {
            Const.KJ_FIRST_SELECT.add("6");
            kjFirst4Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst4Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst4HTxt.setAnimation(animation);
            kjFirst4HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst5Ll) {
            // Tile 5 adds "8", not "7"; tile 8 below adds "7".
            Const.KJ_FIRST_SELECT.add("8");
            kjFirst5Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst5Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst5HTxt.setAnimation(animation);
            kjFirst5HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst6Ll) {
            Const.KJ_FIRST_SELECT.add("9");
            kjFirst6Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst6Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst6HTxt.setAnimation(animation);
            kjFirst6HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst7Ll) {
            Const.KJ_FIRST_SELECT.add("10");
            kjFirst7Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst7Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst7HTxt.setAnimation(animation);
            kjFirst7HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst8Ll) {
            // Tile 8 adds "7", out of tile order; see tile 5.
            Const.KJ_FIRST_SELECT.add("7");
            kjFirst8Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst8Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst8HTxt.setAnimation(animation);
            kjFirst8HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst9Ll) {
            Const.KJ_FIRST_SELECT.add("11");
            kjFirst9Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst9Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst9HTxt.setAnimation(animation);
            kjFirst9HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirst10Ll) {
            Const.KJ_FIRST_SELECT.add("12");
            kjFirst10Ll.setBackgroundResource(R.drawable.kj_icon_touch_bg);
            kjFirst10Txt.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.commons_slide_from_top);
            kjFirst10HTxt.setAnimation(animation);
            kjFirst10HTxt.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent pdIntent = new Intent(context, KJSecondActivity.class);
                    startActivity(pdIntent);
                    overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                }
            }, 250);
        } else if (v.getId() == R.id.kjFirstBackBtn) {
            // Leaving the flow backwards calls Const.commonInit and then finish, which also drops
            // a pending start of the second screen; a fade replaces the default closing animation.
            Const.commonInit();
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
        } else if (v.getId() == R.id.kjFirstNextBtn) {
            // Opens the second screen directly, without adding a code to KJ_FIRST_SELECT and
            // without the tile's 250 ms delay or custom transition.
            if (kjFirstNextBtn.isEnabled()) {
                Intent kjFirstIntent = new Intent(context, KJSecondActivity.class);
                startActivity(kjFirstIntent);
            }
        } else if (v.getId() == R.id.kjfCloseBtn) {
            // Takes the same steps as the back button: Const.commonInit, then finish, then the
            // fade.
            Const.commonInit();
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
        }
    }

    /** A start of the next screen still waiting for its delay is dropped with this screen. */
    @Override
    public void finish() {
        // Passing null removes everything posted to handler, which here means the delayed
        // Runnables from onClick; without this, the second screen could open after this one has
        // closed.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then Const.commonInit and the fade transition,
        // matching the back and close buttons.
        super.onBackPressed();
        Const.commonInit();
        finish();
        overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
    }

    /**
     * Returns all ten tiles to the unpicked look: dim background, normal label shown, highlighted
     * label hidden. It is called from onResume right after the selection list is cleared, so the
     * view and the list agree again.
     */
    private void clearLayout() {
        for (int i = 0; i < kjfLinearList.size(); i++) {
            kjfLinearList.get(i).setBackgroundResource(R.drawable.kj_icon_dim);
        }
        for (int i = 0; i < kjfTextViewList.size(); i++) {
            kjfTextViewList.get(i).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < kjfTextViewHList.size(); i++) {
            kjfTextViewHList.get(i).setVisibility(View.GONE);
        }
    }
}
