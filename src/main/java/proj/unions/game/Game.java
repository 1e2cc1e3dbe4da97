package proj.unions.game;

import android.app.Activity;
import android.widget.RelativeLayout;

import proj.unions.general.OnMyCallBack;
import proj.unions.general.Template_Page;

/**
 * The game page: the engine draws under it, and its layout only holds views the login lays over
 * the game.
 */
public class Game implements Template_Page {
	@Override
	public void onCreate(Activity activity, RelativeLayout pageLayout, OnMyCallBack onMyCallBack) {
	}
}
