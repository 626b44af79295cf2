package cn.uc.gamesdk.jni;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;

import java.util.ArrayList;
import java.util.List;

import org.aldatix.myth.LaunchedMythTest;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls the bridge as the game's native code does, in a launched Myth, and checks what the SDK's
 * events hand back to native code. Receivers of earlier initSDK calls may not yet be collected and
 * get each event too, so a line repeated in a row is counted once.
 */
public class UCGameSDKTest extends LaunchedMythTest {
	private static final String INIT_JSON = "{\"cpId\":11,\"gameId\":7,\"serverId\":3}";
	private static final String INIT_SUCC = "initSucc 初始化成功";
	private static final String INIT_FAILED = "initFailed 初始化失败";

	@Test
	public void initSdkWidensValuesAndBuildsGameParamInfo() {
		UCGameSDK.initSDK(INIT_JSON);

		assertEquals(asList(INIT_SUCC), callbacks());
		assertTrue(output().contains("{cpId=11, gameId=7, serverId=3, gameParams=GameParamInfo{cpId=11,"
				+ " gameId=7, serverId=3, enablePayHistory=false, enableUserChange=false, orientation=PORTRAIT}}"));
	}

	@Test
	public void loginHandsBackTheSessionId() {
		UCGameSDK.initSDK(INIT_JSON);
		UCGameSDK.login("");

		String sessionId = ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "sessionId");
		assertEquals(asList(INIT_SUCC, "loginSucc " + sessionId), callbacks());
	}

	@Test
	public void payLeavesCashierUnpaidAndReportsOrderWhenPaid() throws Exception {
		UCGameSDK.initSDK(INIT_JSON);
		UCGameSDK.pay("{\"amount\":6}");

		JSONObject order = new JSONObject(callbacks().get(1).substring("payUserExit ".length()));
		assertTrue(order.getString("orderId").length() > 0);
		assertEquals(6.0, order.getDouble("orderAmount"), 0);
		assertEquals(0, order.getInt("payWay"));
		assertEquals("", order.getString("payWanName"));

		ReflectionHelpers.setField(UCGameSdk.defaultSdk(), "paid", true);
		try {
			UCGameSDK.pay("{\"amount\":6}");
		} finally {
			ReflectionHelpers.setField(UCGameSdk.defaultSdk(), "paid", false);
		}
		assertTrue(callbacks().get(2).startsWith("createOrderSucc {\"orderId\":"));
	}

	@Test
	public void logoutSucceedsOnceSignedIn() {
		UCGameSDK.initSDK(INIT_JSON);
		UCGameSDK.login(null);
		UCGameSDK.logout(null);
		UCGameSDK.logout(null);

		List<String> callbacks = callbacks();
		assertEquals(asList("logoutSucc", "logoutFailed"), callbacks.subList(2, callbacks.size()));
	}

	@Test
	public void exitReachesNative() {
		UCGameSDK.initSDK(INIT_JSON);
		UCGameSDK.exit(null);

		assertEquals(asList(INIT_SUCC, "exit exit"), callbacks());
	}

	@Test
	public void submitRoleDataTurnsCreationTimeIntoLong() {
		UCGameSDK.initSDK(INIT_JSON);
		UCGameSDK.submitRoleData("{\"roleId\":\"r1\",\"roleCTime\":\"42\"}");

		SDKParams roleData = ReflectionHelpers.getField(UCGameSdk.defaultSdk(), "roleData");
		assertEquals(Long.valueOf(42), roleData.get("roleCTime", null));
	}

	@Test
	public void emptyOrBadInputAndCallsBeforeInit() {
		UCGameSDK.initSDK(INIT_JSON);
		// Empty JSON calls nothing on the SDK.
		UCGameSDK.initSDK("");
		UCGameSDK.pay("");
		assertEquals(asList(INIT_SUCC), callbacks());

		// Malformed JSON still reaches the SDK, with empty params and so no game id.
		UCGameSDK.initSDK("{not json");
		UCGameSDK.initSDK(INIT_JSON);
		// A game id of 0 fails init, and login then gets no answer and throws nothing.
		UCGameSDK.initSDK("{\"gameId\":0}");
		UCGameSDK.login(null);

		assertEquals(asList(INIT_SUCC, INIT_FAILED, INIT_SUCC, INIT_FAILED), callbacks());
	}

	private List<String> callbacks() {
		List<String> callbacks = new ArrayList<String>();
		for (String call : nativeCalls()) {
			if (callbacks.isEmpty() || !call.equals(callbacks.get(callbacks.size() - 1))) {
				callbacks.add(call);
			}
		}
		return callbacks;
	}
}
