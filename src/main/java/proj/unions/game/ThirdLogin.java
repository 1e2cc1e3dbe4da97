/*
 * Drives the login step between the Sdk and the game. entryGame stores the login string in
 * loginParameter and either switches MainActivity to the game page or, if already there, clears
 * the page and tells the game to log in. fromOpenLoginUI later reads that same stored string on
 * the first open. run either reuses a switched account or asks the Sdk to log in. Instances come
 * from create, over a page layout.
 */
package proj.unions.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quicksdk.User;

import java.io.IOException;
import java.io.InputStream;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.SuperTools;
import proj.unions.general.Text;

public class ThirdLogin extends Activity{
	public final static boolean isThirdLogin = true;
	// 内部管理------------------
	private RelativeLayout mRelativeLayout = null;
	private Activity mActivity = null;
	// BtnClick------------------
	private View.OnClickListener loginBtnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.d("yep, I'am loginBtn !");
			// Clicking the button enters with a fixed parameter instead of an Sdk login string.
			ThirdLogin.entryGame("6666");
		}
	};
	/**
	 * Private; instances come from create, and the activity is SuperTools' current one.
	 */
	private ThirdLogin(RelativeLayout layout){
		mRelativeLayout = layout;
		mActivity = SuperTools.getInstance().getCurActivity();
	}
	// 加控件--------------------
	private void setWidget(){
		int width = SuperTools.getInstance().getWidth();
		int height = SuperTools.getInstance().getHeight();
		// Scale against a 1280-wide design; for example, a 1920 px wide screen gives 1.5.
		float widthScale = width / 1280f;
		try {
			InputStream inputStream = mActivity.getAssets().open("loginBg.png");
			Bitmap bitmap = GameView.getNewBitmap(BitmapFactory.decodeStream(inputStream));
			ImageView bitmapView = new ImageView(mActivity);
			bitmapView.setImageBitmap(bitmap);
			mRelativeLayout.addView(bitmapView, new ViewGroup.LayoutParams(width,height));
			inputStream.reset();
			Bitmap btnBitmap = BitmapFactory.decodeStream(mActivity.getAssets().open("loginBtn.png"));
			// The button is scaled to 95% of the width ratio on both axes, for example 1.5 gives
			// 1.425.
			btnBitmap = GameView.getNewBitmap(btnBitmap,widthScale * 0.95f,widthScale * 0.95f);
			int btnWidth = btnBitmap.getWidth();
			ImageView btnView = new ImageView(mActivity);
			btnView.setImageBitmap(btnBitmap);
			mRelativeLayout.addView(btnView, new ViewGroup.LayoutParams(btnBitmap.getWidth(), btnBitmap.getHeight()));
			// _tw(640) is the design centre mapped to the screen, and subtracting half the button
			// width centres the button; _th(576) places its top edge.
			btnView.setX(_tw(640) - btnWidth / 2);
			btnView.setY(_th(576));
			btnView.setOnClickListener(loginBtnListener);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Design-to-screen conversion is delegated to SuperTools.
	 */
	public int _tw(int value){
		return SuperTools.getInstance()._tw(value);
	}
	public int _th(int value){
		return SuperTools.getInstance()._th(value);
	}
	
	// static--------------------
	public static ThirdLogin create(RelativeLayout layout){
		return new ThirdLogin(layout);
	}
	public static void fromClickLoginBtn(){
		
	}
	/**
	 * On the first open the game is told to log in with the stored parameter; on later opens the
	 * login flow runs again.
	 */
	public static void fromOpenLoginUI(boolean isFirstOpen){
		if (isFirstOpen){
			Toast.makeText(
					SuperTools.getInstance().getCurActivity(),
					Text.getKey("Local_EntryGame"),
					Toast.LENGTH_LONG).show();
			CPPManager.getInstance().noticeLoginGame(loginParameter);
		} else {
			// Reopening builds a fresh ThirdLogin over the current page layout and runs it.
			ThirdLogin.create(MainActivity.getCurLayout()).run();
		}
	}
	public static void fromCloseLoginUI(){
		
	}
	public static void fromLoginStatus(boolean isSuccess){
		L.d("==========LoginStatus:"+isSuccess);
		if (isSuccess == false){
			// Only a failure retries login; a success needs nothing more here.
			ThirdLogin.create(MainActivity.getCurLayout()).run();
		}
	}
	/**
	 * The parameter is stored first so that fromOpenLoginUI can use it once the game page is up.
	 * Off the game page, only a page switch is posted and the game is not notified here; on it,
	 * the page is cleared and the game is told to log in at once.
	 */
	public static void entryGame(final String parameter){
		L.d("===========entryGame");
		ThirdLogin.loginParameter = parameter;
		if (MainActivity.getCurPageIndex() != MainActivity.S_Game){
			MainActivity.switchStatus(MainActivity.S_Game);
		} else {
			MainActivity.getCurLayout().removeAllViews();
			Toast.makeText(
					SuperTools.getInstance().getCurActivity(),
					Text.getKey("Local_EntryGame"),
					Toast.LENGTH_LONG).show();
			CPPManager.getInstance().noticeLoginGame(ThirdLogin.loginParameter);
		}
	}
	/**
	 * Shared by entryGame and fromOpenLoginUI; starts empty.
	 */
	private static String loginParameter = "";
	// 公共----------------------
	public void run(){
		L.d("Begin to deal your business!");
		if (MainActivity.isAccountSwitched){
			// The flag is cleared before entering, so the next run goes back to Sdk login.
			MainActivity.isAccountSwitched = false;
			ThirdLogin.entryGame(MainActivity.switchedAccountData);
		}else {
			User.getInstance().login(mActivity);
		}
		
	}
	
}
