/*
 * Collects a free-text entry as the fourth step of the flow and stores it in Const.KJ_FOURTH_STR
 * before opening KJFifthActivity. A TextWatcher keeps the next button enabled only while the field
 * holds text. The keyboard Done action applies the same check and shows the hint as a toast when
 * the field is empty. Close runs Const.commonInit and finishes the first, second and third screens
 * through their static references, while back closes only this screen.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import aspn.youshou.youshouclient.property.Const;

/**
 * Description : 네번째 화면 내용 입력
 * 닫기 버튼 1,2,3,4 Activity Finish
 */

public class KJFourthActivity extends Activity implements View.OnClickListener {

    private Button kjFourthBackBtn, kjFourthNextBtn, kjfCloseBtn;
    private EditText kjFourthEdt;
    private Context context;
    /**
     * Set in onCreate, so later screens can reach and finish this instance.
     */
    public static Activity kjFourthActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kj_fourth);
        kjFourthActivity = this;
        context = this;
        init();
    }

    private void init() {
        kjfCloseBtn = (Button) findViewById(R.id.kjfCloseBtn);
        kjfCloseBtn.setOnClickListener(this);

        kjFourthBackBtn = (Button) findViewById(R.id.kjFourthBackBtn);
        kjFourthBackBtn.setOnClickListener(this);

        kjFourthNextBtn = (Button) findViewById(R.id.kjFourthNextBtn);
        kjFourthNextBtn.setOnClickListener(this);

        kjFourthEdt = (EditText) findViewById(R.id.kjFourthEdt);
        kjFourthEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A length of 0 disables the button and shows the off image, and any length above
                // 0 enables it, so deleting the last character turns the button off again.
                if (s.length() == 0) {
                    kjFourthNextBtn.setEnabled(false);
                    kjFourthNextBtn.setBackgroundResource(R.drawable.common_kj_next_off);
                }
                else if (s.length() > 0) {
                    kjFourthNextBtn.setEnabled(true);
                    kjFourthNextBtn.setBackgroundResource(R.drawable.common_kj_next_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        kjFourthEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is handled here. On Done, a non-empty entry is saved and
                // the fifth screen opened; otherwise the hint is shown as a toast.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (kjFourthEdt.getText().toString().length() > 0) {
                        Const.KJ_FOURTH_STR = kjFourthEdt.getText().toString();
                        Intent kjFourthIntent = new Intent(context, KJFifthActivity.class);
                        startActivity(kjFourthIntent);
                        overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
                        handled = true;
                    }
                    else {
                        Toast.makeText(context, getResources().getString(R.string.kj_fourth_content_hint_str), Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false lets the system handle other actions, and an empty Done, in its
                // default way.
                return handled;
            }
        });
        // The watcher fires only on a change, so the button starts disabled here to match the
        // empty field.
        kjFourthNextBtn.setEnabled(false);
        kjFourthNextBtn.setBackgroundResource(R.drawable.common_kj_next_off);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kjFourthBackBtn) {
            // Unlike close, back does not call Const.commonInit.
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
        } else if (v.getId() == R.id.kjFourthNextBtn) {
            if (kjFourthNextBtn.isEnabled()) {
                Const.KJ_FOURTH_STR = kjFourthEdt.getText().toString();
                Intent kjFourthIntent = new Intent(context, KJFifthActivity.class);
                startActivity(kjFourthIntent);
                overridePendingTransition(R.anim.commons_slide_from_right, R.anim.common_hold);
            }
        } else if (v.getId() == R.id.kjfCloseBtn) {
            Const.commonInit();
            // Each of these static fields is set in its screen's onCreate, so these calls rely on
            // those screens having been created earlier in the flow.
            KJFirstActivity.kjFirstActivity.finish();
            KJSecondActivity.kjSecondActivity.finish();
            KJThirdActivity.kjThirdActivity.finish();
            finish();
            overridePendingTransition(R.anim.common_hold, R.anim.commons_alpha_disappear);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.common_hold, R.anim.commons_slide_to_right);
    }
}
