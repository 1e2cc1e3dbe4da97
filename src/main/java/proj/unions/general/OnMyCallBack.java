package proj.unions.general;

import org.json.JSONObject;

/**
 * Callback of the pages and the resource runners: a command, a result code and optional data.
 */
public interface OnMyCallBack {
	/**
	 * jData may be null; delayAction passes null with command "delay".
	 */
	void onReceive(String command, int result, JSONObject jData);
}
