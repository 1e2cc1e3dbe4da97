package proj.unions.general;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * One page of MainActivity; it builds itself into the page layout it is given.
 */
public interface Template_Page {
	/**
	 * Builds this page into pageLayout and reports its progress and results through onMyCallBack.
	 */
	void onCreate(Activity activity, RelativeLayout pageLayout, OnMyCallBack onMyCallBack);
}
