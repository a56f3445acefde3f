/*
 * Checks AppUtils.copyFile and SelectedFilePath.getPath under Robolectric, using files in a
 * temporary folder. Copy results are compared as status strings ("OK" or a failure code), and the
 * copied bytes are read back. The shadow application's recorded broadcasts show whether a media
 * scan was requested.
 */
package com.renrolin.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so file names can
     * repeat across tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the bytes to a file directly under the temporary folder, replacing any file of the
     * same name.
     */
    private File fileWith(String name, byte[] bytes) throws Exception {
        File f = new File(tmp.getRoot(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    @Test
    public void copyIntoNewFolderReturnsOkCopiesBytesAndAsksForMediaScan() throws Exception {
        byte[] bytes = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        File src = fileWith("src.png", bytes);
        // The sub/dir parents do not exist yet, so an OK result with matching bytes shows copyFile
        // creates missing folders.
        File dst = new File(tmp.getRoot(), "sub/dir/copy.png");
        assertEquals("OK", AppUtils.copyFile(src.getPath(), dst.getPath(), app));
        assertArrayEquals(bytes, Files.readAllBytes(dst.toPath()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the last broadcast, since the scan request is expected to be the final one sent.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(dst), scan.getData());
    }

    @Test
    public void copyOverALongerFileLeavesNoOldTail() throws Exception {
        File src = fileWith("short.png", new byte[]{9, 9});
        // The destination starts 6 bytes long and the source is 2, so an untruncated tail would
        // leave {9, 9, 1, 1, 1, 1}.
        File dst = fileWith("long.png", new byte[]{1, 1, 1, 1, 1, 1});
        assertEquals("OK", AppUtils.copyFile(src.getPath(), dst.getPath(), app));
        assertArrayEquals(new byte[]{9, 9}, Files.readAllBytes(dst.toPath()));
    }

    @Test
    public void failuresReportTheirOwnCodeAndScanNothing() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.png");
        File dst = new File(tmp.getRoot(), "out.png");
        assertEquals("SRC_DOES_NOT_EXIST", AppUtils.copyFile(missing.getPath(), dst.getPath(), app));
        assertFalse(dst.exists());

        File src = fileWith("src.png", new byte[]{1});
        File dir = tmp.newFolder("aDirectory");
        assertEquals("DST_IS_DIR", AppUtils.copyFile(src.getPath(), dir.getPath(), app));
        assertTrue(dir.isDirectory());
        // Checked once after both failures: neither the missing source nor the directory
        // destination may send a broadcast.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void selectedFilePathGivesTheFileUriPathAndNullWhenUnresolvable() throws Exception {
        File picked = fileWith("picked.png", new byte[]{1});
        assertEquals(picked.getPath(), SelectedFilePath.getPath(app, Uri.fromFile(picked)));
        // No provider answers this authority, so the path cannot be resolved and null is expected.
        assertNull(SelectedFilePath.getPath(app, Uri.parse("content://no.such.provider/images/1")));
    }
}
