/*
 * Checks FileUtils.unzip and FileUtils.createFile against real files in a JUnit temporary folder
 * that is discarded after each test. The zip helper builds archives whose entries hold their own
 * names as content, so reading an output file back shows which entry produced it. One test covers
 * top-folder flattening and the containment check, and the other covers the null result for a
 * target that can't be written.
 */
package pe.belvarel.levitanov.protectiveturretsmcpeaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String zip(String... names) throws Exception {
        File zip = tmp.newFile();
        // Entries are added with no directory entries, so unzip has to create parent folders
        // itself, and closing the stream finishes the archive before its path is returned.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
            }
        }
        return zip.getPath();
    }

    @Test
    public void unzipDropsOneTopFolderAndRefusesEntriesOutsideTheFolder() throws Exception {
        File out = tmp.newFolder("out");
        assertTrue(FileUtils.unzip(zip("pack/a/b.json"), out.getPath()));
        assertEquals("pack/a/b.json", new String(Files.readAllBytes(new File(out, "a/b.json")
                .toPath())));

        // Once "pack/" is stripped, the name "../../evil.json" resolves above out, so the
        // containment check throws and unzip returns false.
        assertFalse(FileUtils.unzip(zip("pack/../../evil.json"), out.getPath()));
        // The check runs before any output stream is opened, so nothing should be written.
        assertFalse(new File(tmp.getRoot(), "evil.json").exists());
    }

    @Test
    public void copyReturnsNullWhenTheFileCantBeWritten() {
        // The parent folder "missing" doesn't exist and createFile makes no folders, so
        // FileOutputStream fails and the result is null.
        assertNull(FileUtils.createFile(new ByteArrayInputStream(new byte[1]),
                new File(tmp.getRoot(), "missing/pack.zip").getPath()));
    }
}
