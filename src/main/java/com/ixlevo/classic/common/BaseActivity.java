/*
 * Base for the app's activities: onCreate registers the activity with MyApplication and onDestroy
 * removes it, so exitApp can finish the live screens. Opening the options menu toggles a custom
 * full-screen PopupWindow instead, and onMenuOpened returns false so the system menu stays hidden.
 * The popup's two click listeners hold this activity and read its popupWindow and app fields, so
 * those fields must stay visible to the package.
 */
package com.ixlevo.classic.common;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixlevo.classic.R;

/**
 * Registers each activity with the application until it is destroyed, so exitApp can finish them
 * all, and replaces the options menu with a full-screen popup.
 */
public class BaseActivity extends FragmentActivity {
	/**
	 * Set in onCreate; onDestroy and StopAndExitListener use it, so neither may run before
	 * onCreate.
	 */
	MyApplication app;
	PopupWindow popupWindow;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		app.addActivity(this);
	}
	protected void onDestroy() {
		// A destroyed activity leaves the list, so the application keeps no finished screens.
		app.activities.remove(this);
		super.onDestroy();
	}
	public boolean onCreateOptionsMenu(Menu menu) {
		// One placeholder item keeps the options menu from being empty, so opening it reaches
		// onMenuOpened.
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Null until the menu first opens; after that, each opening dismisses the popup if it is
		// showing, or else builds a new one.
		if(popupWindow != null){
			if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                showPopupMenu();
                }
		}
        else
            showPopupMenu();
        return false;//返回为true 则显示系统menu
	}
	
	/**
	 * 显示自定义popupMenu*/
	private void showPopupMenu(){
		View view = LayoutInflater.from(this).inflate(R.layout.menu1, null);  
        LinearLayout menuLayout = (LinearLayout) view.findViewById(R.id.menu_layout);  
        FrameLayout fl = (FrameLayout) view.findViewById(R.id.menu_root);  
        menuLayout.setOnClickListener(new StopAndExitListener(this));   
        fl.setOnClickListener(new PopupDismissListener(this));   
          
        popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_trans)));   
        popupWindow.showAtLocation(BaseActivity.this.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);  
        popupWindow.setAnimationStyle(R.style.PopupMenuAnimation); 
        popupWindow.setFocusable(true);  
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        view.setFocusableInTouchMode(true);  
        popupWindow.update();
	}
	
}
