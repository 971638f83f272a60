/*
 * Google+ plugin offering three actions: +1 through a PlusOneButton overlay, share through a
 * PlusShare intent, and follow through a web-view overlay with a Close button. mResultActivityType
 * records which action is pending. activityResultCall turns that into one
 * onBackcall("plus"/"share"/"follow") and resets it. Overlays are added to the activity's content
 * view, and removeWebView takes them down and then reports any still-pending action as successful.
 * Back presses and activity results from the host reach this class through doBackPressed and
 * doActivityResult.
 */
package com.google.android.plus;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;
import com.bravavo.game.plugin.googleservices.GamePlugin_GoogleServices;

public class PlusOneActivity extends GamePlugin_GoogleServices
{
	/**
	 * The +1 click and share both use this code, so results are told apart only by
	 * mResultActivityType.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final String URL = "https://developers.google.com/+";
	WebView mWebView = null;
	Button mBackButton = null;
	RelativeLayout m_rl_web = null;
	ViewGroup parent = null;
	static final String followURL = "http://goo.gl/2E4QJj";
	private static PlusOneButton mPlusOneStandardButtonWithAnnotation = null;
	private PlusOneButton p1Btn = null;
	
	/**
	 * 1 is +1, 2 is share, 3 is follow. Any other value (0, or -1 after a teardown) means nothing
	 * is pending.
	 */
	int mResultActivityType = 0;
	
	@Override
	public boolean doCreate(final Activity act, Bundle savedInstanceState)
	{
		Log.e("========================================================","PlusOneActivity");
		// _activity is inherited and used by every action, so doCreate must run before plus, share
		// or follow.
		_activity = act;

		return true;
	}
	
	
	@Override
	public void doDestroy(final Activity act)
	{
	}

	@Override
	public void doStart(final Activity act)
	{
	}

	@Override
	public void doStop(final Activity act)
	{
	}
	
	@Override
	public void doResume(final Activity act, boolean isBefore)
	{

	}
	
	@Override
	public void doPause(final Activity act, boolean isBefore)
	{

	}
	
	@Override
	public boolean doBackPressed(Activity act)
	{
		Log.e("doBackPressed=============================================","1");
		// The back press is consumed only when an overlay existed; otherwise false lets the host
		// handle it.
		return removeWebView();
	}
	
	@Override
	public boolean doActivityResult(Activity act, int requestCode, int resultCode, Intent data)
	{
		Log.e("doActivityResult=============================================","1");
		// requestCode is not checked, so any result arriving while an action is pending is
		// credited to that action.
		return activityResultCall(act, requestCode, resultCode, data);
	}
	
	/**
	 * Returns true when a pending +1, share or follow result was handled, false when none was
	 * pending.
	 */
	boolean activityResultCall(Activity act, int requestCode, int resultCode, Intent data)
	{
		boolean ret = true;
		Log.e("activityResultCall=============================================:%s",String.valueOf(mResultActivityType));
		if( mResultActivityType == 1 )
		{//g+like
			if( resultCode != Activity.RESULT_OK )
			{
				// A failed or cancelled +1 also tears down the button overlay before reporting
				// false; the type is cleared first so that the teardown reports nothing itself.
				mResultActivityType = 0;
				removeWebView();
				onBackcall("plus", "", false);
			}
			else
			{
				onBackcall("plus", "", true);
			}
		}
		else if( mResultActivityType == 2 )
		{//g+share
			if( resultCode != Activity.RESULT_OK )
			{
				onBackcall("share", "", false);
			}
			else
			{
				onBackcall("share", "", true);
			}
		}
		else if( mResultActivityType == 3 )
		{//g+follow
			// Follow has no activity of its own. It normally lands here from removeWebView, which
			// always passes RESULT_OK, so closing the page counts as success.
			onBackcall("follow", "", true);
		}
		else
		{
			ret = false;
		}
		
		// Clearing the type keeps a later unrelated result from being reported again.
		mResultActivityType = 0;
		return ret;
	}
	
	void plusOneButtonInit()
	{
		// The overlay is built only once until removeWebView clears p1Btn. A second plus call
		// while it is shown adds nothing.
		if( p1Btn == null )
		{
			p1Btn = new PlusOneButton(_activity);
			p1Btn.initialize(URL, PLUS_ONE_REQUEST_CODE);
			p1Btn.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			p1Btn.setSize(3);
			p1Btn.setAnnotation(2);
			p1Btn.setClickable(true);
			p1Btn.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener()
			{
				public void onPlusOneClick(Intent intent)
				{
					if (intent != null)
					{
						Log.e("ss",intent.toString());
						// The +1 result returns through doActivityResult while type 1 is still
						// set.
						_activity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
					}
					else
					{
						Log.e("intent=======", "null");
					}
				}
			});

			m_rl_web = new RelativeLayout(_activity);
			RelativeLayout.LayoutParams rp_web = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			m_rl_web.addView(p1Btn, new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

			parent = _activity.findViewById(android.R.id.content);
			parent.addView(m_rl_web, rp_web);
		}

	}
	
	
	public void plus(String value)
	{
		Log.e("111111=============================================","plus");
		
		// The type is set before the UI-thread post, so a result can be matched even before the
		// button is shown.
		mResultActivityType = 1;
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				plusOneButtonInit();
			}
		});
	}

	
	public void share(String value) 
	{
		Log.e("=============================================","share");
		
		// Without Play services the type is left unchanged and only a toast appears, so no
		// onBackcall is made.
		if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(_activity)==ConnectionResult.SUCCESS){
			mResultActivityType = 2;

			Log.e("sendShare","======");
			
			Intent shareIntent = new PlusShare.Builder(_activity).setType("text/plain")
					.setText("Hey! I\u2019m playing the Funny Farm Mania. It\u2019s so much fun! Join me in the zombie war.")
					.setContentUrl(Uri.parse("www.baidu.com")).getIntent();
			
			if( shareIntent != null )
			{
				_activity.startActivityForResult(shareIntent, PLUS_ONE_REQUEST_CODE);
			}
			else 
			{
				Log.e("shareIntent,","null");
			}
		}else {
			_activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(_activity, "Please install Google Service", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void follow(String value)
	{ 
		Log.e("=============================================","follow");
		// A second follow while the page is open does nothing. mWebView is cleared again only by
		// removeWebView.
		if( mWebView == null )
		{
			mResultActivityType = 3;
			openWebView();
		}
	}
	

	public void openWebView() 
	{
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				mWebView = new WebView(_activity);
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.loadUrl(followURL);
				
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.getSettings().setBuiltInZoomControls(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.getSettings().setSupportZoom(true);
				
				mWebView.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) 
					{
						// Returning true stops the WebView's own handling. Other links reload
						// inside this view, while tel: links are dropped and do nothing.
						if( url.indexOf("tel:") < 0 ) 
						{
							view.loadUrl(url);
						}
						return true;
					}
				});
							
				mBackButton = new Button(_activity);
				mBackButton.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				mBackButton.setText("Close");
				mBackButton.setTextColor(Color.argb(255, 255, 241, 255));
				mBackButton.setTextSize(14);
				mBackButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) 
					{
						removeWebView();
					}
				});
				
				m_rl_web = new RelativeLayout(_activity);
				RelativeLayout.LayoutParams rp_web = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

				m_rl_web.addView(mWebView, new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
				// Added after the web view, so the Close button draws above it, at the layout's
				// top-left by default.
				m_rl_web.addView(mBackButton);

				parent = _activity.findViewById(android.R.id.content);
				parent.addView(m_rl_web, rp_web);
			}
		});
	}
	
	/**
	 * Tearing down reports the pending action as successful. Closing the follow page gives
	 * onBackcall("follow","",true). Backing out of the +1 overlay before any click gives "plus"
	 * true. After a failed +1, the type was already 0, so nothing is reported twice.
	 */
	public boolean removeWebView()
	{
		Log.e("removeWebView remove=============================================","4r");
		// With no overlay present nothing is removed or reported, and false lets the back press
		// through.
		if( parent != null && m_rl_web != null)
		{
			parent.removeView(m_rl_web);
			
			if( mWebView != null )
			{
				m_rl_web.removeView(mWebView);
				m_rl_web.destroyDrawingCache();
				mWebView.destroy();
			}
			if( mBackButton != null )
			{
				m_rl_web.removeView(mBackButton);
				mBackButton.destroyDrawingCache();
			}
			if( mPlusOneStandardButtonWithAnnotation != null )
			{
				m_rl_web.removeView(mPlusOneStandardButtonWithAnnotation);
				mPlusOneStandardButtonWithAnnotation.destroyDrawingCache();
			}
			if( p1Btn != null )
			{
				m_rl_web.removeView(p1Btn);
				p1Btn.destroyDrawingCache();
			}
			
			mBackButton = null;
			mWebView = null;
			mPlusOneStandardButtonWithAnnotation = null;
			m_rl_web = null;	
			p1Btn = null;
			
			activityResultCall(_activity, PLUS_ONE_REQUEST_CODE, Activity.RESULT_OK, _activity.getIntent());
			// -1 lies outside 1–3, so later results report nothing until plus, share or follow
			// sets a type again.
			mResultActivityType = -1;
			
			return true;
		}
		
		return false;
	}

}
