package proj.unions.game;

import android.app.Activity;
import android.widget.RelativeLayout;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;

/**
 * The opening picture (the page background), shown for a moment before the update page.
 */
public class ShowPicture implements Template_Page {
	@Override
	public void onCreate(Activity activity, RelativeLayout pageLayout, OnMyCallBack onMyCallBack) {
		// Runs on the main looper after 1500 ms, then switches to the update page.
		SuperTools.delayAction(1500, new OnMyCallBack() {
			@Override
			public void onReceive(String command, int result, JSONObject jData) {
				MainActivity.switchStatus(MainActivity.S_UpdateRes);
			}
		});
	}
}
