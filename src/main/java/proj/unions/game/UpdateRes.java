/*
 * Builds a grey track, a yellow bar and a text line, all placed in the 1280 x 720 design and
 * scaled to the screen, then starts ResManager. Each report resizes the bar from ResManager's
 * shared percent and bar length. A result-2 report shows its text, and any other result opens the
 * SDK login.
 */
package proj.unions.game;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;
import proj.unions.resource.ResManager;

/**
 * The update page: runs the resource update with a progress bar and its text, then starts the SDK
 * login.
 */
public class UpdateRes implements Template_Page {
	private View mBar;
	private TextView mText;

	@Override
	public void onCreate(final Activity activity, final RelativeLayout pageLayout, OnMyCallBack onMyCallBack) {
		SuperTools tools = SuperTools.getInstance();
		View track = new View(activity);
		track.setBackgroundColor(Color.DKGRAY);
		// The track is 1000 design pixels wide at design position (140, 620); the bar below uses
		// the same origin so it fills the track from the left.
		addView(pageLayout, track, tools._tw(1000), tools._th(24), tools._tw(140), tools._th(620));
		mBar = new View(activity);
		mBar.setBackgroundColor(Color.rgb(255, 190, 0));
		// The bar starts with width 0 and only grows as reports arrive.
		addView(pageLayout, mBar, 0, tools._th(24), tools._tw(140), tools._th(620));
		mText = new TextView(activity);
		mText.setTextColor(Color.WHITE);
		addView(pageLayout, mText, tools._tw(1000), RelativeLayout.LayoutParams.WRAP_CONTENT, tools._tw(140), tools._th(650));
		// With this length, percent times length gives the bar width; on a 1920-pixel-wide screen
		// 1000 becomes 1500, so a percent of 0.4 gives 600 px.
		ResManager.mImageTotalLength = tools._tw(1000);
		new ResManager(activity, new OnMyCallBack() {
			@Override
			public void onReceive(final String command, final int result, JSONObject jData) {
				// ResManager reports from its worker threads, so the views are changed on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mBar.getLayoutParams().width = (int) (ResManager.mCountPercent * ResManager.mImageTotalLength);
						mBar.requestLayout();
						if (result == 2) {
							mText.setText(command);
						} else {
							// Any result other than 2, including the final result 1, starts the
							// login.
							ThirdLogin.create(MainActivity.getCurLayout()).run();
						}
					}
				});
			}
		}).start();
	}

	private void addView(RelativeLayout layout, View view, int width, int height, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		layout.addView(view, params);
	}
}
