// Stand-in for the sign-in and billing SDK (a sign-in and billing service, not rebuilt): it keeps
// its state in memory, hands each event to the registered receivers' @Subscribe methods on the
// calling thread, and answers every payment unpaid.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.uc.gamesdk.even.SDKEventReceiver;
import cn.uc.gamesdk.even.Subscribe;
import cn.uc.gamesdk.exception.AliLackActivityException;
import cn.uc.gamesdk.exception.AliNotInitException;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.open.OrderInfo;
import cn.uc.gamesdk.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class UCGameSdk {
	private static final UCGameSdk DEFAULT_SDK = new UCGameSdk();

	// Held weakly, so a receiver that nothing else holds can be collected.
	private final Set<SDKEventReceiver> receivers =
			Collections.newSetFromMap(new WeakHashMap<SDKEventReceiver, Boolean>());
	private boolean ready;
	private String sessionId;
	private SDKParams roleData;
	// Nothing here sets it: every payment is left unpaid.
	private boolean paid;

	public static UCGameSdk defaultSdk() {
		return DEFAULT_SDK;
	}

	public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.add(receiver);
	}

	public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		checkActivity(activity);
		Object info = params.get("gameParams", null);
		ready = info instanceof GameParamInfo && ((GameParamInfo) info).getGameId() > 0;
		if (ready) {
			fire(1, null);
		} else {
			fire(2, "gameParams must hold a GameParamInfo with a game id above 0");
		}
	}

	public void login(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		// The real SDK shows its own sign-in screen; this stub signs in at once with a random
		// session id and fires the event before returning.
		sessionId = UUID.randomUUID().toString();
		fire(4, sessionId);
	}

	public void pay(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		float amount = Float.parseFloat(String.valueOf(params.get("amount", 0)));
		OrderInfo order = new OrderInfo(UUID.randomUUID().toString(), amount, 0, "");
		fire(paid ? 7 : 8, order);
	}

	public void submitRoleData(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		roleData = params;
	}

	public void logout(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		if (sessionId != null) {
			sessionId = null;
			fire(13, null);
		} else {
			fire(14, null);
		}
	}

	public void exit(Activity activity, SDKParams params)
			throws AliLackActivityException, AliNotInitException {
		checkReady(activity);
		fire(15, "exit");
	}

	private void checkActivity(Activity activity) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
	}

	private void checkReady(Activity activity) throws AliLackActivityException, AliNotInitException {
		checkActivity(activity);
		if (!ready) {
			throw new AliNotInitException();
		}
	}

	private void fire(int event, Object arg) {
		List<SDKEventReceiver> targets;
		synchronized (this) {
			targets = new ArrayList<SDKEventReceiver>(receivers);
		}
		for (SDKEventReceiver receiver : targets) {
			for (Class<?> type = receiver.getClass(); type != null; type = type.getSuperclass()) {
				for (Method method : type.getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe == null || subscribe.event() != event) {
						continue;
					}
					method.setAccessible(true);
					try {
						method.invoke(receiver, method.getParameterTypes().length == 1
								? new Object[] {arg} : new Object[0]);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
