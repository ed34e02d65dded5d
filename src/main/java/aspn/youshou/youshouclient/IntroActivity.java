/*
 * Shows no layout: it stores a Handler in the shared Globals instance, then starts the Baidu push
 * service.
 */
package aspn.youshou.youshouclient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import aspn.youshou.youshouclient.property.Globals;

import com.baidu.android.pushservice.PushManager;

/**
 * Launcher: registers for push, then goes on to the tutorial once the push ids are stored.
 */
public class IntroActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only message code 0 acts: it opens TutorialActivity and closes this screen; any other
        // code is ignored.
        Globals.getInstance().handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    startActivity(new Intent(IntroActivity.this, TutorialActivity.class));
                    finish();
                }
            }
        };
        PushManager.startWork(this);
    }
}
