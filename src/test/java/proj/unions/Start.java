/*
 * Runs the whole program once, from the splash screen to the game page, against a local update
 * server and SDK server. Both are served from target/update-server and stopped in a finally block.
 * A PNG of each page is saved along the way, and native graphics mode makes the views draw real
 * pixels. The run fills and submits the SDK login dialog, then sends the game's two startup
 * messages to CPPManager. Finally it prints what reached C++ and which requests the servers
 * answered.
 */
package proj.unions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;

import com.sdk.yijie.sdk.ResourceUtil;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import proj.unions.cppmanager.CPPManager;
import proj.unions.game.MainActivity;
import proj.unions.game.SplashActivity;
import proj.unions.resource.ResManager;
import server.SdkServer;
import server.UpdateServer;

/**
 * Starts the program in Robolectric with the stand-ins and plays the absent C++ game. Run it with
 * the README's start command; the pictures of the pages go to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Throwable {
		File root = new File("target/update-server");
		Host.writeChecks(root, "13004", false, "1509161600");
		// The served list has a single line naming one file with its hash, and the zip below
		// supplies that file's content.
		Host.write(new File(root, "cdn/zip_pkm/versions.txt"), "/data/ui/title.pkm,0cc175b9c0f1b6a831c399e269772661\n");
		File zip = new File(root, "cdn/zip_pkm/data/ui/title.pkm.zip");
		zip.getParentFile().mkdirs();
		// The entry holds the bare file name, while the zip sits at the file's list path plus
		// .zip.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("title.pkm"));
			out.write("title".getBytes("UTF-8"));
		}
		UpdateServer server = new UpdateServer(root, Host.UPDATE_PORT);
		SdkServer sdk = Host.sdkServer();
		sdk.addAccount("player", "secret1");
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			MainActivity main = Host.startMain(shadowOf(splash).getNextStartedActivity());
			shot(main, "1-ShowPicture");
			Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_UpdateRes);
			Host.idleUntil(() -> ResManager.mCountPercent == 1f);
			// An extra idle lets the login dialog that follows the update appear before the
			// picture is taken.
			shadowOf(Looper.getMainLooper()).idle();
			shot(main, "2-UpdateRes");
			System.out.println("update served: " + server.requests);
			// The login form is the latest dialog; its fields are found by resource name and
			// filled before the picture, so the shot shows them.
			View login = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((EditText) ResourceUtil.findView(main, login, "account_input")).setText("player");
			((EditText) ResourceUtil.findView(main, login, "password_input")).setText("secret1");
			shot(login, "3-Login");
			// Clicking login sends the entered account to the SDK server, where player with
			// secret1 was registered above.
			ResourceUtil.findView(main, login, "btn_login").performClick();
			Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_Game);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			shot(main, "4-Game");
			CPPManager.getInstance().recv("Third_ThirdPlatformManager_Has_Created_C2J", "", new JSONObject());
			CPPManager.getInstance().recv("Third_NoticeReLogin_C2J", "OpenLoginUI", new JSONObject());
			// Each entry of SENT is printed as name, argument and body, in that order.
			for (String[] message : Cocos2dxHelper.SENT) {
				System.out.println("to C++: " + message[0] + " [" + message[1] + "] " + message[2]);
			}
			System.out.println("SDK server answered: " + sdk.requests);
		} finally {
			sdk.stop();
			server.stop();
		}
	}

	/**
	 * Draws the activity's own window; a dialog has a separate window, which is why the login shot
	 * passes the dialog's decor view instead.
	 */
	private static void shot(Activity activity, String name) throws Exception {
		shot(activity.getWindow().getDecorView(), name);
	}

	private static void shot(View view, String name) throws Exception {
		// The bitmap takes the view's laid-out size, and a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-" + name + ".png")) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("page picture: target/start-" + name + ".png");
	}
}
