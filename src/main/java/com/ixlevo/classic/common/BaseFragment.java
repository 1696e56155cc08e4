package com.ixlevo.classic.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevo.classic.customview.ToastHelper;

/**
 * Subclasses supply the three hooks; onActivityCreated calls them in the order initView, loadData, bindListeners.
 */
public abstract class BaseFragment extends Fragment {

	protected abstract void initView();
	protected abstract void loadData();
	protected abstract void bindListeners();
	private FragmentActivity activity;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		// Stored before the hooks run, since showToast and isNetworkAvailable read it and both
		// need onActivityCreated to have run first.
		activity = getActivity();
		this.initView();
		this.loadData();
		this.bindListeners();
		super.onActivityCreated(savedInstanceState);
	}
	
	 public final void showToast(String message){
		 ToastHelper.show(activity, message, 1000);
     }
	 
	 public final boolean isNetworkAvailable() {  
	        ConnectivityManager connectivity = (ConnectivityManager) activity  
	                .getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo info = connectivity.getActiveNetworkInfo();  
	        
	        // False when there is no active network or it is not connected.
	        if (info != null && info.isConnected()) {  
	            return true;  
	        }  
	        return false;  
	    }  
	
}
