/*
 * Static entry points that take JSON argument strings and drive the UC game SDK. Each call parses
 * its string with buildParams and hands the result, with the Activity stored by setGameActivity,
 * to the matching UCGameSdk method. SDK exceptions are printed and swallowed, so results come back
 * only through CallbackReceiver events. setGameActivity must run first, and initSDK, which creates
 * the receiver and initializes the SDK, must run before the other calls.
 */
package cn.uc.gamesdk.jni;

import android.app.Activity;
import android.text.TextUtils;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.UCOrientation;
import cn.uc.gamesdk.param.SDKParams;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UCGameSDK {
	/**
	 * Shared by every call as the SDK's host Activity. It stays null until setGameActivity runs,
	 * and exit dereferences it directly.
	 */
	private static Activity sGameActivity;
	private static SDKEventReceiver sReceiver = null;

	public static void setGameActivity(Activity gameActivity) {
		sGameActivity = gameActivity;
	}

	public static void initSDK(String jsonStr) {
		// This replaces any earlier receiver reference. The old receiver is unregistered only when
		// it is finalized.
		sReceiver = new CallbackReceiver();
		
		System.out.println("init--------------------1");

		UCGameSdk.defaultSdk().registerSDKEventReceiver(sReceiver);
		System.out.println("init--------------------2");
		


		SDKParams sdkParams = buildParams(jsonStr);
		// Null params, which come from a null or empty jsonStr, skip initSdk entirely.
		if (sdkParams != null) {
			GameParamInfo gpi = new GameParamInfo();
			
			gpi.setCpId(sdkParams.get("cpId", 0L).intValue());
			gpi.setGameId(sdkParams.get("gameId", 0L).intValue());
			gpi.setServerId(sdkParams.get("serverId", 0L).intValue());
			gpi.setEnablePayHistory(sdkParams.get("enablePayHistory",
					false).booleanValue());
			gpi.setEnableUserChange(sdkParams.get("enableUserCharge",
					false).booleanValue());
			// Orientation defaults to 1 when the key is absent, then maps through
			// UCOrientation.valueOf.
			gpi.setOrientation(UCOrientation.valueOf(sdkParams.get(
					"orientation", 1L).intValue()));

			// The built GameParamInfo travels in the same params under gameParams, next to the raw
			// JSON keys.
			sdkParams.put("gameParams", gpi);
			System.out.println(sdkParams);
		
			try {
				System.out.println("init--------------------4");
				UCGameSdk.defaultSdk().initSdk(sGameActivity, sdkParams);
				System.out.println("init--------------------5");
			} catch (AliLackActivityException e) {
				System.out.println("init--------------------6");
				e.printStackTrace();
			}
		}
	}

	public static void login(String jsonStr) {
		System.out.println("init--------------------20");
		// Unlike pay, login does not check for null, so an empty jsonStr passes null params to the
		// SDK. logout behaves the same way.
		final SDKParams sdkParams = buildParams(jsonStr);
		System.out.println("init--------------------21");
		try {
			System.out.println("init--------------------22");
			UCGameSdk.defaultSdk().login(sGameActivity, sdkParams);
		} catch (AliLackActivityException e) {
			System.out.println("init--------------------23");
			e.printStackTrace();
		} catch (AliNotInitException e) {
			System.out.println("init--------------------24");
			e.printStackTrace();
		}
	}
	
	public static void pay(String jsonStr) {
		System.out.println(jsonStr);
		SDKParams sdkParams = buildParams(jsonStr);
		if (sdkParams != null) {
			try {
				System.out.println(sdkParams);
				System.out.println("-------------------------pay");
				UCGameSdk.defaultSdk().pay(sGameActivity, sdkParams);
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			} catch (AliNotInitException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void submitRoleData(String jsonStr) {
		SDKParams sdkParams = buildParams(jsonStr);
		if (sdkParams != null) {
			// roleCTime is read as a string, defaulting to "0", and replaced by its parsed long.
			// For example, "42" becomes 42L. A non-numeric string throws NumberFormatException out
			// of this method.
			String ctime = sdkParams.get("roleCTime", "0");
			sdkParams.put("roleCTime", Long.parseLong(ctime));
			try {
				UCGameSdk.defaultSdk().submitRoleData(sGameActivity, sdkParams);
			} catch (AliNotInitException e) {
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void logout(String jsonStr) {
		
		final SDKParams sdkParams = buildParams(jsonStr);
		try {
			UCGameSdk.defaultSdk().logout(sGameActivity, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	
	public static void exit(String jsonStr) {
		final SDKParams sdkParams = buildParams(jsonStr);
		
		// The SDK exit call is posted to the UI thread. sdkParams is final so the Runnable can
		// capture it.
		sGameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					UCGameSdk.defaultSdk().exit(sGameActivity, sdkParams);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
				} catch (AliNotInitException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Returns null for null or empty input. For malformed JSON it returns an empty or partly
	 * filled SDKParams, because the exception is caught after params is created.
	 */
	private static SDKParams buildParams(String jsonStr) {
		SDKParams params = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			params = new SDKParams();

			try {
				JSONObject json = new JSONObject(jsonStr);

				Iterator<String> iters = json.keys();
				while (iters.hasNext()) {
					String key = iters.next();
					Object value = json.get(key);
					// Integer values are widened to Long, so {"serverId":7} stores 7L and
					// initSDK's Long-typed lookups match. Other values are stored as JSONObject
					// returns them.
					if (value instanceof Integer) {
						value = Long.valueOf(((Integer)value).intValue());
					}
					params.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return params;
	}
}
