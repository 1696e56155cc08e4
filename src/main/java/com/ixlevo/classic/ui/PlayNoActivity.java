/*
 * Shows a player screen with a fixed title and no song, and closes on request. The back button,
 * the close button and the hardware back key all go through exitActivity, which finishes with the
 * back-in/exit-out transition. MobclickAgent page tracking brackets each pause and resume under
 * the name PlayNoScreen.
 */
package com.ixlevo.classic.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixlevo.classic.R;
import com.ixlevo.classic.common.BaseActivity;

public class PlayNoActivity extends BaseActivity implements View.OnClickListener{

	private ImageButton closeButton;
	
	private ImageButton hiddenButton;
	
	private TextView titleText;
	
	private ImageButton backButton;
	
	 /**
     * @see android.app.Activity#onCreate(Bundle)
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_play_no);
        
        // The back button.
        backButton              = (ImageButton)  this.findViewById(R.id.play_back_button);
        // The hide button.
        hiddenButton              = (ImageButton)  this.findViewById(R.id.play_hide_button);
          
        //title text
        titleText              = (TextView)  this.findViewById(R.id.play_title_text);
        
        //close button
        closeButton = (ImageButton) this.findViewById(R.id.play_close_button);
        
        titleText.setText("歌曲播放");
        
        // The hide button is hidden on this screen, so only the back and close buttons remain as
        // controls.
        hiddenButton.setVisibility(View.GONE);

        // Set the listeners
        closeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        hiddenButton.setOnClickListener(this);
    }
    
    /**
     * Exit the activity.
     */
    private void exitActivity() {
        finish();
        overridePendingTransition(R.anim.back_in, R.anim.exit_out);
    }

    /**
     * @see android.view.View.OnClickListener#onClick(View)
     */
    public void onClick(View v) {
        // Only the back and close buttons have cases here.
        switch (v.getId()) {
	        case R.id.play_back_button:
	        	exitActivity();
	        	break;
	        case R.id.play_close_button:
	            exitActivity();
	            break;
        }
    }
    
    /**
     *@see android.app.Activity#onKeyDown(int, KeyEvent) 
     *
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back exits and consumes the event; held-key repeats are ignored.
        // Other keys return false, so this method does not consume them.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            exitActivity();
            return true;
        }
        return false;
    }
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		// Page end is reported after super.onPause, matching page start after super.onResume.
		super.onPause();
		MobclickAgent.onPageEnd("PlayNoScreen");
		MobclickAgent.onPause(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PlayNoScreen");
		MobclickAgent.onResume(this);
	}
}
