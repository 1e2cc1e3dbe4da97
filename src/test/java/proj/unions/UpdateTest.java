/*
 * Exercises the resource and APK update that MainActivity runs on its update page, against an
 * UpdateServer serving a fresh temporary folder in each test. Each test writes the version checks
 * and served files and starts MainActivity. It then reads what landed on disk, what the server was
 * asked for, and which dialog or activity followed. The cases are: newer resources with one file
 * served and one dropped download, nothing newer, an unreachable server, a missing file list, and
 * a newer APK handed to the package installer.
 */
package proj.unions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import proj.unions.game.MainActivity;
import proj.unions.general.SuperTools;
import proj.unions.resource.ResManager;
import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Three entries of path and hash; only the first has a zip in the served folder, and the test
	 * checks that main.lua is never requested.
	 */
	private static final String SERVED_LIST = "/data/ui/title.pkm,0cc175b9c0f1b6a831c399e269772661\n"
			+ "/data/script/main.lua,1c0b5e3a7d9f2e4b6a8c0d2e4f6a8b0c\n/data/versions.txt,00\n";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private UpdateServer server;

	@Before
	public void serve() throws Exception {
		server = new UpdateServer(folder.getRoot(), Host.UPDATE_PORT);
	}

	@After
	public void stop() {
		server.stop();
	}

	private MainActivity startUpdate() {
		MainActivity main = Host.startMain(new Intent());
		Host.idleUntil(() -> MainActivity.getCurPageIndex() == MainActivity.S_UpdateRes);
		return main;
	}

	@Test
	public void newerResourcesDownloadOnlyTheChangedFileRetryingADroppedDownload() throws Exception {
		Host.writeChecks(folder.getRoot(), "13004", false, "1509161600");
		Host.write(new File(folder.getRoot(), "cdn/zip_pkm/versions.txt"), SERVED_LIST);
		File zip = new File(folder.getRoot(), "cdn/zip_pkm/data/ui/title.pkm.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("title.pkm"));
			out.write("new title".getBytes("UTF-8"));
		}
		// cutOnce makes the server drop the first download of this path, so the file arrives only
		// if the update retries it.
		server.cutOnce = "/cdn/zip_pkm/data/ui/title.pkm.zip";
		startUpdate();
		SuperTools tools = SuperTools.getInstance();
		File localList = new File(tools.getDownloadResPath() + "versions.txt");
		// Comparing lengths with the served list waits for the final write of the local list
		// rather than an earlier one.
		Host.idleUntil(() -> localList.exists() && localList.length() == SERVED_LIST.length()); // its last write
		assertEquals("new title", new String(Files.readAllBytes(new File(tools.getAPKPath() + "data/ui/title.pkm").toPath()), "UTF-8"));
		// The downloaded zip is unpacked into the APK path and then removed.
		assertFalse(new File(tools.getAPKPath() + "data/ui/title.pkm.zip").exists());
		assertEquals("1509161600", tools.readLocalFile("clientVersion_res"));
		assertEquals(SERVED_LIST, new String(Files.readAllBytes(localList.toPath()), "UTF-8"));
		assertFalse(server.requests.contains("/cdn/zip_pkm/data/script/main.lua.zip"));

		Host.idleUntil(() -> ResManager.mCountPercent == 1f);
		// Only the engine library's newestVersion is raised, so the second run must leave the
		// resource list as it was.
		File check = new File(folder.getRoot(), "update/check_res.xml"); // then a newer engine library only
		Host.write(check, new String(Files.readAllBytes(check.toPath()), "UTF-8").replace("newestVersion=\"1509161500", "newestVersion=\"1509161700"));
		startUpdate();
		Host.idleUntil(() -> ResManager.mCountPercent == 1f);
		assertEquals(SERVED_LIST, new String(Files.readAllBytes(localList.toPath()), "UTF-8"));
	}

	@Test
	public void nothingNewerDownloadsNothingAndGoesOn() throws Exception {
		Host.writeChecks(folder.getRoot(), "13004", false, "1509161500");
		startUpdate();
		Host.idleUntil(() -> ResManager.mCountPercent == 1f);
		for (String path : server.requests) {
			// With nothing newer, only the check files under /update/ are fetched.
			assertTrue(path, path.startsWith("/update/"));
		}
	}

	@Test
	public void anUnreachableServerEndsInTheErrorDialog() throws Exception {
		// Stopping the server before the start makes the first check fail to connect.
		server.stop();
		MainActivity main = startUpdate();
		Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络", shadowOf(dialog).getTitle().toString());
		// The error dialog's positive button ends the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idleUntil(main::isFinishing);
	}

	@Test
	public void aMissingFileListEndsInTheErrorDialogAndKeepsTheVersion() throws Exception {
		Host.writeChecks(folder.getRoot(), "13004", false, "1509161600");
		startUpdate();
		Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The stored resource version is not advanced when the file list is missing.
		assertEquals("", SuperTools.getInstance().readLocalFile("clientVersion_res"));
	}

	@Test
	public void aNewerApkIsDownloadedAndHandedToTheInstaller() throws Exception {
		// A higher APK version and a true flag in the checks lead the update to the served
		// apk/game.apk instead of resources.
		Host.writeChecks(folder.getRoot(), "13005", true, "1509161500");
		byte[] apk = "PK-apk-13005".getBytes("UTF-8");
		File served = new File(folder.getRoot(), "apk/game.apk");
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), apk);
		MainActivity main = startUpdate();
		Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File saved = new File(SuperTools.getInstance().getInstallAPKPath() + "13005.apk");
		assertEquals("file://" + saved.getPath(), install.getData().toString());
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		// The activity finishes once it hands off to the installer.
		assertTrue(main.isFinishing());
	}
}
