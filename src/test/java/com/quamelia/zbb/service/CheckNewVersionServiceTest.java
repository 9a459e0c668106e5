/*
 * Tests the update flow. StartActivity starts CheckNewVersionService, which, when a newer version
 * exists, downloads the apk to AppUpdater's path and saves the version info in AppPrefs. The next
 * MainActivity then shows a dialog tagged "update", whose confirm button starts an ACTION_VIEW
 * install intent and removes the dialog; a later MainActivity shows none. A saved mustUpdate
 * version with the file present makes MainActivity and StartActivity finish and launch the
 * installer. When the installed version is not older, nothing downloads and the check time is
 * stored, and a second run right after leaves that time unchanged.
 */
package com.quamelia.zbb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.quamelia.zbb.TestSupport;
import com.quamelia.zbb.activity.MainActivity;
import com.quamelia.zbb.activity.StartActivity;
import com.quamelia.zbb.bean.NewVersionInfo;
import com.quamelia.zbb.helper.AppPrefs;
import com.quamelia.zbb.util.AppUpdater;
import com.ys.zjjx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CheckNewVersionServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Its existence signals that the download has finished, and the install intent must point at
     * this path.
     */
    private final File apk = new File(AppUpdater.getNewVersionApkFilePath());

    /**
     * Drives the service through onCreate and onStartCommand with flags 0 and startId 1.
     */
    private void runCheck(Intent start) {
        Robolectric.buildService(CheckNewVersionService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void downloadsANewerVersionThenOffersItOnTheNextStart() throws Exception {
        TestSupport.logIn();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent check = shadowOf(start).getNextStartedService();
        assertEquals(CheckNewVersionService.class.getName(), check.getComponent().getClassName());
        runCheck(check);
        // The download runs asynchronously, so the test polls until the file exists before
        // comparing its UTF-8 text and the saved versionCode.
        TestSupport.waitFor(apk::exists);
        assertEquals("stand-in apk, version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(2, AppPrefs.getVersionInfo().versionCode);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog is added by a fragment transaction, so pending transactions are run before
        // the lookup by tag.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("update");
        assertEquals("修复已知问题，阅读更流畅", ((TextView) dialog.getDialog().findViewById(R.id.description)).getText().toString());
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        main.getFragmentManager().executePendingTransactions();
        assertNull(main.getFragmentManager().findFragmentByTag("update"));

        // After the confirm, a fresh MainActivity finds no "update" dialog.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.getFragmentManager().executePendingTransactions();
        assertNull(again.getFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void aForcedUpdateInstallsInsteadOfStarting() throws Exception {
        TestSupport.logIn();
        NewVersionInfo info = new NewVersionInfo();
        info.versionCode = 2;
        info.mustUpdate = true;
        info.description = "必须更新";
        AppPrefs.saveVersionInfo(info);
        // The parent directory may not exist, and Files.write fails without it; a one-byte file is
        // enough to make the file exist next to mustUpdate.
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[] {1});

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity finishes during setup and starts the installer instead of staying open.
        assertTrue(main.isFinishing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // StartActivity reaches the same outcome only after its main-looper work, up to one
        // second, has run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(start.isFinishing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void noNewerVersionChangesNothingAndTheCheckRunsOnceADay() {
        TestSupport.logIn();
        // The preference file and key are read directly to observe the time of the last check.
        SharedPreferences prefs = app.getSharedPreferences("new_version_info", 0);
        String lastCheck = "last_check_new_version_time_millis";
        // An installed versionCode of 2 makes the offered version not newer, so no apk appears and
        // getVersionInfo stays at 1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        runCheck(new Intent(app, CheckNewVersionService.class));
        TestSupport.waitFor(() -> prefs.contains(lastCheck));
        assertFalse(apk.exists());
        assertEquals(1, AppPrefs.getVersionInfo().versionCode);

        long checkedAt = prefs.getLong(lastCheck, 0);
        // With version 1 installed a download would qualify, yet a run right after the first
        // leaves the check time unchanged and creates no apk. The fixed 500 ms wait is used
        // because nothing observable should happen.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        runCheck(new Intent(app, CheckNewVersionService.class));
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(checkedAt, prefs.getLong(lastCheck, 0));
        assertFalse(apk.exists());
    }
}
