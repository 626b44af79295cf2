// Stand-in for the sign-in and billing SDK's parameters (not rebuilt): named values, kept in the
// order they were put.
package cn.uc.gamesdk.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKParams {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	/** The value stored under key, or defaultValue when the key is absent. */
	@SuppressWarnings("unchecked")
	public <T> T get(String key, T defaultValue) {
		return values.containsKey(key) ? (T) values.get(key) : defaultValue;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
