/*
 * Follows the update path from MainActivity through DialogUtils' static dialog, UpdateService and
 * the installer intent, against the ServerTest base. The first test leaves updateTime unset, so
 * setup runs the update check. Confirming the dialog starts the service, which the test then runs
 * by hand, and the test waits for the ACTION_VIEW intent that hands the apk to the installer. The
 * second test starts the service on a file the server does not serve and waits for the failure
 * toast.
 */
package com.belnelia.news.start;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.belnelia.news.ServerTest;
import com.belnelia.news.service.UpdateService;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PhotoUtils;
import com.belnelia.news.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the daily update check, its dialog, the download service and the installer. */
public class UpdateTest extends ServerTest {
    /**
     * The application's shadow holds the queues of started services and activities that both tests
     * read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        // Cleared so the wait below only succeeds on a dialog shown by this activity.
        DialogUtils.dialog = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> DialogUtils.dialog != null && DialogUtils.dialog.isShowing());
        assertEquals("检测到新版本，是否更新", shadowOf(DialogUtils.dialog).getMessage().toString());
        // A positive updateTime shows the check stored the time at which it ran.
        assertTrue(PreferenceUtils.getLong("updateTime", 0) > 0);

        DialogUtils.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button is expected to start UpdateService with the full download URL under
        // the test server.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(base + "/news/apk/api/download/news-118.apk", start.getStringExtra("url"));

        File apk = new File(PhotoUtils.getDownloadDir() + "laorentiandi.apk");
        // Registering a PackageInfo for the apk's path lets the package manager's archive lookup
        // succeed for the downloaded file under Robolectric.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), new PackageInfo());
        // The service controller is only created, so onStartCommand is called directly with start
        // id 1 to begin the download.
        Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1);
        Intent[] install = new Intent[1];
        // Pops started activities until one has ACTION_VIEW and ignores the others; the
        // one-element array carries the result out of the lambda, which can only capture
        // effectively final variables.
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });

        // The installer intent uses the apk MIME type and a content URI from the app's own
        // provider authority, and the downloaded file must not be empty.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("com.belnelia.news.provider", install[0].getData().getAuthority());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void aFailedDownloadShowsItsToast() throws Exception {
        // "none.apk" is a download the server is expected to fail, under the same "fileName" used
        // by the successful download.
        Intent start = new Intent(app, UpdateService.class)
                .putExtra("url", base + "/news/apk/api/download/none.apk").putExtra("fileName", "laorentiandi.apk");
        Robolectric.buildService(UpdateService.class, start).create().get().onStartCommand(start, 0, 1);

        await(() -> "下载失败".equals(toast()));
    }
}
