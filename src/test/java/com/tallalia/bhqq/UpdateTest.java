/*
 * Checks the app update path against a local HttpServer. With newVersionUrl set, reqAppUpdate
 * shows a dialog whose OK button downloads the file into external files and starts the package
 * installer on it through a content URI. With no URL there is no dialog, and a download that
 * answers 404 starts no installer.
 */
package com.tallalia.bhqq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final byte[] APK = "new version".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String address;
    private MainActivity activity;
    private DSManager dsManager;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /update.apk gets the bytes of APK; any other path gets 404, and a length of -1
        // tells HttpServer to send no body.
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/update.apk");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
            if (found) {
                exchange.getResponseBody().write(APK);
            }
            exchange.close();
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Launcher.start().get();
        dsManager = DSManager.getInstance(activity);
        // Launch started the splash; clearing it leaves only the installer to find.
        shadowOf(activity).clearNextStartedActivities();
    }

    @After
    public void stop() {
        server.stop(0);
        // newVersionUrl is static, so it goes back to empty for the other tests.
        Params.newVersionUrl = "";
    }

    @Test
    public void okDownloadsTheApkAndStartsTheInstaller() throws Exception {
        Params.newVersionUrl = address + "/update.apk";
        dsManager.reqAppUpdate();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent installer = null;
        // The test waits with Thread.sleep, so the download is expected off the main thread. This
        // polls up to 100 times at 50 ms, 5 s in all, running the main looper each time for any
        // start posted back to it. If none comes, installer stays null and the first assertion
        // throws.
        for (int i = 0; i < 100 && installer == null; ++i) {
            Thread.sleep(50);
            Launcher.runMainLooper();
            installer = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        // The URI names the authority com.tallalia.bhqq.fileprovider and the path
        // files/update.apk, while the bytes are read back below from update.apk in
        // getExternalFilesDir.
        assertEquals("content://com.tallalia.bhqq.fileprovider/files/update.apk", installer.getData().toString());
        // The installer opens the file through the content URI, so it needs the read grant.
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(activity.getExternalFilesDir(null), "update.apk");
        assertEquals(new String(APK, StandardCharsets.UTF_8), new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void noUrlShowsNoDialog() {
        Params.newVersionUrl = "";
        dsManager.reqAppUpdate();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedDownloadStartsNoInstaller() {
        dsManager.installApk(address + "/missing.apk", "missing.apk");
        Launcher.runMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
