/*
 * Shows a web page in a WebView with JavaScript, file access and built-in zoom enabled, and keeps
 * link navigation inside that view. The hosting activity can pass key presses to onKeyDown to step
 * back through the page history.
 */
package com.fendefen.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fendefen.android.R;

public class Popularize extends Fragment {
	
	private static final String TAG=Popularize.class.getSimpleName();
	View layoutView;
	String url = "http://www.marine-portal.example/hyqymob.aspx";
	WebView webview;
	
	public static Popularize getInstance(){
		Popularize fragment = new Popularize();
		return fragment;
	}
	public Popularize(){}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutView=inflater.inflate(R.layout.company_recommend,null);
		init();
		return layoutView;
	}
	
	private void init(){
		
		webview=(WebView)layoutView.findViewById(R.id.webView);
		
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		
		webSettings.setBuiltInZoomControls(true);
		webview.loadUrl(url);
		webview.setWebViewClient(new webViewClient());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	public void updateUI(){
		
	}
	
	private class webViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	/**
	 * 监听回退键事件
	 * */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean waitForCallBack=false;
        if(keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {  
        	webview.goBack();  
        	waitForCallBack=true;
        }else{
        		getActivity().finish(); 
        }
		return waitForCallBack;
	}
}
