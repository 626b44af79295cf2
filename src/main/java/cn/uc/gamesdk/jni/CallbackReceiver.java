/*
 * Forwards SDK events to JniCallback. Each @Subscribe method is matched to an SDK event by its id
 * and passes on the event's argument, or a fixed message, to the JniCallback method of the same
 * name. Order events are first turned into a JSON string, or an empty string when that fails. The
 * receiver registers itself when it is built and unregisters when it is finalized.
 */
package cn.uc.gamesdk.jni;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.open.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackReceiver extends SDKEventReceiver {

	/**
	 * Registration happens here, so building a receiver is enough to start event delivery to it.
	 */
	public CallbackReceiver() {
		UCGameSdk.defaultSdk().registerSDKEventReceiver(this);
	}

	@Subscribe(event = 1)
	private void onInitSucc() {
		JniCallback.initSucc("初始化成功");
	}

	@Subscribe(event = 2)
	private void onInitFailed(String msg) {
		JniCallback.initFailed("初始化失败");
	}
	
	@Subscribe(event = 4)
	private void onLoginSucc(String result) {
		JniCallback.loginSucc(result);
	}
	
	@Subscribe(event = 5)
	private void onLoginFailed(String result) {
		JniCallback.loginFailed(result);
	}
	
	@Subscribe(event = 13)
	private void onLogoutSucc() {
		JniCallback.logoutSucc();
	}
	
	@Subscribe(event = 14)
	private void onLogoutFailed() {
		JniCallback.logoutFailed();
	}
	
	@Subscribe(event = 15)
	private void onExit(String msg) {
		JniCallback.exit(msg);
	}
	
	@Subscribe(event = 16)
	private void onExitCanceled(String data) {
		JniCallback.exitCanceled(data);
	}
	
	@Subscribe(event = 7)
	private void onCreateOrderSucc(OrderInfo orderInfo) {
		JSONObject order = dumpOrderInfo(orderInfo);
		// An empty string is sent when dumpOrderInfo yields null, so the native side still gets a
		// call.
		if (order != null) {
			JniCallback.createOrderSucc(order.toString());
		} else {
			JniCallback.createOrderSucc("");
		}
	}
	
	@Subscribe(event = 8)
	private void onPayUserExit(OrderInfo orderInfo) {
		JSONObject order = dumpOrderInfo(orderInfo);
		if (order != null) {
			JniCallback.payUserExit(order.toString());
		} else {
			JniCallback.payUserExit("");
		}
	}
	
	/**
	 * Copies four OrderInfo fields into a new JSONObject under fixed keys. Returns null when
	 * orderInfo is null or a put throws JSONException, so callers must check for null.
	 */
	private JSONObject dumpOrderInfo(OrderInfo orderInfo) {
		if (orderInfo != null) {
			JSONObject order = new JSONObject();
			
			try {
				order.put("orderId", orderInfo.getOrderId());
				order.put("orderAmount", orderInfo.getOrderAmount());
				order.put("payWay", orderInfo.getPayWay());
				order.put("payWanName", orderInfo.getPayWayName());
				
				return order;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	@Override
	public void finalize() {
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(this);
	}
}
