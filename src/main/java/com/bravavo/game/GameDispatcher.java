/*
 * Static bridge between the game's native code and the Android side. It holds one shared context,
 * one main-thread handler and an optional GL view, and uses them to move runnables onto the GL or
 * main thread. postUIMsgFromJava loops a message through m_uiHandler back into native
 * postMsgFromJava. Native calls into postMsgFromC and postMsgFromGame are deferred 100 ms and then
 * go to GameService or to a reflected action class. init must run first: the delayed relays do
 * nothing while sContext is null.
 */
package com.bravavo.game;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Logger;

public class GameDispatcher {
	private final static String TAG = "GameHandler";

	protected static Handler sMainThreadHandler = null;
	protected static GLSurfaceView sGLSurfaceView = null;
	protected static Context sContext = null;

	/**
	 * Repeated calls replace the context but keep the first handler.
	 */
	public static void init(Context context) {
		sContext = context;
		if (sMainThreadHandler == null)
			sMainThreadHandler = new Handler();
	}

	public static void setGLSurfaceView(GLSurfaceView value) {
		sGLSurfaceView = value;
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * With no GL view set, the runnable runs at once on the caller's thread.
	 */
	public static void runOnGLThread(Runnable r) {
		if (sGLSurfaceView != null) {
			sGLSurfaceView.queueEvent(r);
		} else {
			Log.i(TAG, "call back invoked on main thread");
			r.run();
		}
	}

	/**
	 * runs a Runnable on the main thread
	 * 
	 * @param r
	 *            The Runnable task to run.
	 */
	public static void runOnMainThread(Runnable r) {
		// The handler is preferred; the activity's runOnUiThread is used only before init has
		// created one.
		if (sMainThreadHandler != null)
			sMainThreadHandler.post(r);
		else if (sContext != null && sContext instanceof Activity) {
			((Activity) sContext).runOnUiThread(r);
		}
	}

	public static Handler toastHandle = new Handler();

	/**
	 * The extra thread only posts to toastHandle, so the toast shows on the looper that handler
	 * was created on.
	 */
	public static void toast(final String info) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				toastHandle.post(new Runnable() {
					// 运行在UI线程的Runnable
					public void run() {
						Toast.makeText(sContext, info, Toast.LENGTH_SHORT)
								.show();
					}
				});

			}
		});
		t.start();
	}

	public static Handler m_uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			postMsgFromJava("" + msg.what, msg.obj.toString());
		}
	};

	public static void postUIMsgFromJava(String strMsgID, String strMsg) {
		Message msg = new Message();
		// A non-numeric id throws NumberFormatException. "12" becomes what 12, and handleMessage
		// turns it back into "12" for the native side.
		msg.what = Integer.parseInt(strMsgID);
		msg.obj = strMsg;
		m_uiHandler.sendMessage(msg); // 向Handler发送消息,更新UI
		Log.i("postUIMsgFromJava", strMsgID+"   -->  "+strMsg);
	}

	
	private native static void postMsgFromJava(String strMsgID, String strMsg);
	
	
	public static Handler sHandler = new Handler();
	
	
	/**
	 * 解耦合游戏与平台服务之间的通信
	 */
	public static void postMsgFromC(final String strMsgID, final String strMsg) {
		Logger.getLogger("game_to_plat").info(strMsgID+"_"+strMsg);
		sHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sContext != null) {
					GameService.onReceiverMsgFromGame((Activity) getContext(), strMsgID, strMsg);
				}
			}
		}, 100);
	}
	
	/**
	 * The delay lets the native caller return before the action runs on sHandler's thread.
	 */
	public static void postMsgFromGame(final String strCls,final String strAction,final String strMsg)
	{
		Logger.getLogger("game_to_plat").info(strAction+"_"+strMsg);
		sHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sContext != null) {
					// For example, strCls "Share" and strAction "send" call a public method
					// send(Context, String) on com.bravavo.game.action.Share. Passing the Class as
					// receiver works because the receiver is ignored for static methods. A null
					// strMsg skips the call, and every reflection failure is only printed.
					String clsName = "com.bravavo.game.action."+strCls;
					try {
						Class c = Class.forName(clsName);
						Method m = c.getMethod(strAction ,Context.class,String.class);
						if (m!=null && strMsg!=null) {
							m.invoke(c, sContext,strMsg);
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					}catch (IllegalArgumentException e) {
						e.printStackTrace();
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					}catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
			}
		}, 100);
	}
	
	/**
	 * Unlike the two relays above, this runs at once on the caller's thread.
	 */
	public static void configFromGame(final String info)
	{
		if (info!=null) {
			GameService.onReceiverConfigMsgFromGame((Activity) getContext(), info);
		}
	}
}
