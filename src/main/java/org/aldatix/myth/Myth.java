/*
 * Hosts a Cocos2d-x game inside an Android activity and bridges it to native code, a web view
 * overlay and the UC game SDK. onCreate loads a splash view over the game surface, and after two
 * seconds it removes the splash and hands control to native code through loginCall. Native code
 * reaches back through the static instance to open, load and remove an in-game web view or to
 * launch an external URL; each of these actions runs on the UI thread. The stop, restart and
 * resume callbacks share the isAppForeground flag so that the native background and foreground
 * hooks fire once per trip out of the foreground.
 */
package org.aldatix.myth;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.ShareSDKUtils;
import cn.uc.gamesdk.jni.UCGameSDK;

import java.util.List;

import org.TallaRex.mythWar.aligames.R;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Both lint suppressions match the code below: JavaScript is enabled on the web view, and a full
 * wake lock is created.
 */
@SuppressLint({"SetJavaScriptEnabled", "Wakelock"})
public class Myth extends Cocos2dxActivity {
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;

	
	// Full-screen overlay layered above the GL view; it holds the splash first and the web view
	// later.
	private LinearLayout m_webLayout;
	private WebView m_webView;
	private View loadingView;
	// Set false only in onStop when no process of this package is in the foreground, and set true
	// again by onRestart or onResume.
	private boolean isAppForeground = true;
	// Assigned in onCreate, so getInstance and the UI runnables see null until the activity has
	// been created.
	public static  Myth myth;   
	
	// Constant true, so the UC branches always run and the local exit dialog is never built.
	static final Boolean IS_PLATFORM_UC = true;
	
    
    static {
        // Native methods declared below resolve only once this library is loaded, so it loads when
        // the class is first initialized.
        System.loadLibrary("cocos2dcpp");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);   
      
      ShareSDKUtils.prepare();
      
	    powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "MyLock");   
		// Must be set before the runnables or native callbacks use Myth.myth.
		myth=this;
		
		m_webLayout = new LinearLayout(this);
		myth.addContentView(m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Runs before the splash is shown; onDestroy makes the matching SFSClient.destroy call.
		SFSClient.init();
		
      LayoutInflater inflater = LayoutInflater.from(this);      
     
	
		if(IS_PLATFORM_UC)
		{
			UCGameSDK.setGameActivity(this);
		}
      
		loadingView = inflater.inflate(R.layout.zf_splash, null);
		loadingView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));      
		m_webLayout.addView(loadingView);
		// The Handler binds to the main thread's looper, so delayedCall runs on the UI thread
		// about 2000 ms after onCreate.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				delayedCall();
			}
		}, 2000);			
		
    }
    
    public static native void androidEnterBackground(); 
    public static native void androidEnterForeground();
    public static native void nativePause();
    public static native void nativeDestroy();
    public static native void loginCall();
    public static native void androidUcExitGame();

    // Removes the splash and then lets native code start login; called only from the delayed
    // runnable in onCreate.
    public void delayedCall() {
		m_webLayout.removeView(loadingView);
		loginCall();
    }
    
    public static Myth getInstance() {
        return myth     ;
    }
    // Creates a new web view each time it is called and stores it in m_webView, which updateURL
    // and removeWebView use afterwards.
    public void openAndroidView(final int top) {
		this.runOnUiThread(new Runnable() {	
			public void run() {
				m_webView = new WebView(Myth.myth);				
				m_webLayout.addView(m_webView);
				// The cast works because addView on a LinearLayout assigns it default LinearLayout
				// params.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) m_webView.getLayoutParams(); //取控件当前的布局参数
				linearParams.leftMargin = 0;
				
				DisplayMetrics  mDisplayMetrics   = new DisplayMetrics(); 
				getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics); 
				float w = mDisplayMetrics.widthPixels; 
				float h = mDisplayMetrics.heightPixels; 
				
				// 44 pixels on a 320x480 screen, scaled by the smaller axis factor
				float sx = w / 320.0f;
				float sy = h / 480.0f;
				// For a 720x1280 screen, sx is 2.25 and sy is about 2.667, so 117.3 is reduced to
				// 99 px.
				float topMargin = 44.0f *sy;
				float topMarginByWidth = 44.0f *sx;
				if(topMargin> topMarginByWidth){
					topMargin = topMarginByWidth;
				}
				linearParams.topMargin = (int)(topMargin);
				// Reads the overlay's current size, which is zero if the layout has not been
				// measured yet.
				linearParams.width = m_webLayout.getWidth();
				linearParams.height = m_webLayout.getHeight() - linearParams.topMargin;
				m_webView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
				
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.setBackgroundColor(Color.TRANSPARENT);
				m_webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                m_webView.getSettings().setAppCacheEnabled(false);
                m_webView.getSettings().setSupportZoom(true);  // 设置是否支持缩放
                m_webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置缩放是的缩放比例
                m_webView.setBackgroundColor(Color.parseColor("white"));
                
				m_webView.setWebViewClient(new WebViewClient() {  
					@Override  
					public boolean shouldOverrideUrlLoading(WebView view, String url) { 
						// Returning false keeps every link navigation inside this web view instead
						// of sending it to another app.
						return false;
					}
				}); 
			}
		});		
	}
    // Loads the URL into the web view most recently created by openAndroidView; openAndroidView
    // must have run first.
    public void updateURL(final String url) { 
		this.runOnUiThread(new Runnable() {	
				public void run() {
					m_webView.loadUrl(url);
				}
		  });	
	  }	
    
    public void openDownLoadURL(final String url) {
		this.runOnUiThread(new Runnable() {	
				public void run() {
					Intent intent= new Intent();
	                intent.setAction(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(url));
	                startActivity(intent);
				}
		  });
	  }	

    // Stops loading and detaches the view before destroy, so the destroyed view is no longer in
    // the hierarchy.
    public void removeWebView() {
    	this.runOnUiThread(new Runnable() {	
				public void run() {
					m_webView.stopLoading();
					m_webLayout.removeView(m_webView);
					m_webView.destroy();
				}
		  });
	  }
    
    protected void dialog() 
    {
    	if(IS_PLATFORM_UC)
      	{
      	    	// UC platform path: native code handles the exit flow.
      	    	androidUcExitGame();
      	}
    	else
    	{
	      AlertDialog.Builder builder = new AlertDialog.Builder(this);
	      builder.setMessage("您确定要退出游戏吗?");
	      builder.setTitle("富甲封神传");
	      builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	       @Override
	       public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	        // Kills this process outright instead of finishing the activity.
	        android.os.Process.killProcess(android.os.Process.myPid());
	       }
	      });
	      builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	       @Override
	       public void onClick(DialogInterface dialog, int which) {
	        dialog.dismiss();
	       }
	      });
	      builder.create().show();
    	}

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back key pressed (not a repeat): ask to exit
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {          
          dialog();
          return true;
        }
        // Other keys return false without calling the superclass onKeyDown, so they are reported
        // as unhandled.
        return false;
      }  
    

    
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		
			Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
			// Requests an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
			// stencil buffer.
			glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

			return glSurfaceView;
	}
	
    @Override  
    protected void onDestroy() {  
    	if(IS_PLATFORM_UC)
    	{
    		System.out.println("============onDestroy=============");
    	}
        
        // The native teardown runs before the superclass destroys the Cocos2d-x activity, and
        // SFSClient is shut down last.
        nativeDestroy();
      //cocos2d-x destroy
        super.onDestroy();  
    	
        SFSClient.destroy();
        
    }  
    
    // Returns true only if a running process named after this package has foreground importance; a
    // null process list counts as background.
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }  
    
    @Override  
	protected void onStop()  
	{  
	    Log.i("Main", "进入后台1");  

	    // Skips the background hook when another activity of this same app is now in front.
	    if (! isAppOnForeground())  
	    {   
	        // APP 退到后台          
	    	 Log.i("Main", "进入后台2");  
	    	 androidEnterBackground();
	        isAppForeground = false;  
	    }  

	    super.onStop();  
	}  
    
    @Override  
   	protected void onResume()  
   	{  
    	super.onResume();
   	    Log.i("Main", "进入前台1");  
   	    
   	    if (! isAppForeground )  
   	    {   
   	        // APP 重新回到前台  
   	    	 Log.i("Main", "进入前台2");  

   	    	// The native pause is sent before the foreground notice on each return.
   	    	nativePause();
   	    	androidEnterForeground();
   	        isAppForeground = true;  
   	    }  
   	    
		if(IS_PLATFORM_UC)
		{
			// Registers this activity with the UC SDK again on every resume.
			UCGameSDK.setGameActivity(this);
		}
   	    
   	}   
   	@Override
   	protected void onRestart()  
   	{  
   	    super.onRestart();  
     	    Log.i("Main", "进入前台3");  
   	    
   	    // On a restart this block runs first and sets the flag, so the matching check in onResume,
   	    // which comes later, skips and the native hooks run only once.
   	    if (! isAppForeground )  
   	    {   
   	        // APP 重新回到前台  
   	    	 Log.i("Main", "进入前台4");  
   	    	nativePause();
   	    	androidEnterForeground();
   	        isAppForeground = true;  
   	    }  
   	}  
    
   
}
