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

/**
 * Builds the fallback login screen into a given layout; instances come only from create, never
 * from Android's activity startup.
 */
public class ThirdLogin extends Activity{
	public final static boolean isThirdLogin = true;
	// 内部管理------------------
	private RelativeLayout mRelativeLayout = null;
	private Activity mActivity = null;
	// BtnClick------------------
	private View.OnClickListener btn_Login = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			L.d("yep, I'am loginBtn !");
			ThirdLogin.entryGame("6666");
		}
	};
	private ThirdLogin(RelativeLayout layout){
		mRelativeLayout = layout;
		mActivity = SuperTools.getInstance().getCurActivity();
	}
	// 加控件--------------------
	private void setWidget(){
		int mWidth = SuperTools.getInstance().getWidth();
		int mHeight = SuperTools.getInstance().getHeight();
		int curWidth = mWidth;
		// Positions are scaled from a 1280-wide design; on a 1920-wide screen widthScale is 1.5
		// and the button scales by 1.425.
		float widthScale = curWidth / 1280f;
		try {
			InputStream inputStream = mActivity.getAssets().open("loginBg.png");
			Bitmap bitmap = GameView.getNewBitmap(BitmapFactory.decodeStream(inputStream));
			ImageView bitmapView = new ImageView(mActivity);
			bitmapView.setImageBitmap(bitmap);
			mRelativeLayout.addView(bitmapView, new ViewGroup.LayoutParams(curWidth,mHeight));
			inputStream.reset();
			Bitmap bitmap_0 = BitmapFactory.decodeStream(mActivity.getAssets().open("loginBtn.png"));
			bitmap_0 = GameView.getNewBitmap(bitmap_0,widthScale * 0.95f,widthScale * 0.95f);
			int bitmapWidth_0 = bitmap_0.getWidth();
			ImageView bitmapView_0 = new ImageView(mActivity);
			bitmapView_0.setImageBitmap(bitmap_0);
			mRelativeLayout.addView(bitmapView_0, new ViewGroup.LayoutParams(bitmap_0.getWidth(), bitmap_0.getHeight()));
			// Centres the button horizontally on design x 640 by subtracting half its scaled
			// width.
			bitmapView_0.setX(_tw(640) - (int)(bitmapWidth_0 / 2));
			bitmapView_0.setY(_th(576));
			bitmapView_0.setOnClickListener(btn_Login);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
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
	 * With third-party login the game is told to log in with the stored parameter; otherwise the
	 * local login flow runs.
	 */
	public static void fromOpenLoginUI(boolean isThirdLogin){
		if (isThirdLogin){
			Toast.makeText(
					SuperTools.getInstance().getCurActivity(),
					Text.getKey("Local_EntryGame"),
					Toast.LENGTH_LONG).show();
			CPPManager.getInstance().noticeLoginGame(loginParameter);
		} else {
			ThirdLogin.create(MainActivity.getCurLayout()).run();
		}
	}
	public static void fromCloseLoginUI(){
		
	}
	public static void fromLoginStatus(boolean isThirdLogin){
		L.d("==========LoginStatus:"+String.valueOf(isThirdLogin));
		if (isThirdLogin == false){
			ThirdLogin.create(MainActivity.getCurLayout()).run();
		}
	}
	/**
	 * Saves the parameter first, since the page switch path reads it later when the game page asks
	 * for login.
	 */
	public static void entryGame(final String loginParameter_Fun){
		L.d("===========entryGame");
		ThirdLogin.loginParameter = loginParameter_Fun;
		if (MainActivity.getCurPageIndex() != MainActivity.S_Game){
			MainActivity.switchStatus(MainActivity.S_Game);
		} else {
			// Already on the game page, so the login views are cleared and the game is notified at
			// once.
			MainActivity.getCurLayout().removeAllViews();
			Toast.makeText(
					SuperTools.getInstance().getCurActivity(),
					Text.getKey("Local_EntryGame"),
					Toast.LENGTH_LONG).show();
			CPPManager.getInstance().noticeLoginGame(ThirdLogin.loginParameter);
		}
	}
	private static String loginParameter = "";
	// 公共----------------------
	public void run(){
		L.d("Begin to deal your business!");
		// After an account switch the stored switched credentials are used once and the flag is
		// reset.
		if (MainActivity.isqiehuan){
			MainActivity.isqiehuan = false;
			ThirdLogin.entryGame(MainActivity.dataString1);
		}else {
			User.getInstance().login(mActivity);
		}
		
	}
	
}
