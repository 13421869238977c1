package pe.belvarel.levitanov.protectiveturretsmcpeaddon;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers. installPack reads context, which is only set through the constructor.
 */
public class FileUtils {
    /*This class manages files*/
    static Context context;
    public FileUtils(Context c) {
        context = c;
    }

    /**
     * Unzip a file
     *
     * @param zipFile input zip file
     * @param output zip file output folder
     */
    public static Boolean unzip(String zipFile, String output) {
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            // Canonical form, so the containment check below compares fully resolved paths.
            String outputPath = new File(output).getCanonicalPath();

            ZipEntry ze;
            int BUFFER_SIZE = 8196;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((ze = zin.getNextEntry()) != null) {
                String name = ze.getName();
                // Drops everything up to and including the first "/", which flattens one top
                // folder. For example, "pack/a/b.json" becomes "a/b.json". A name without "/"
                // stays unchanged.
                name = name.substring(name.indexOf("/") + 1);
                File file = new File(output, name);
                String filePath = file.getCanonicalPath();
                // Rejects any entry that resolves outside the output folder. The equals case lets
                // a bare top-folder entry map onto the folder itself.
                if (!filePath.equals(outputPath)
                        && !filePath.startsWith(outputPath + File.separator))
                    throw new FileNotFoundException("Invalid path: " + file.getAbsolutePath());
                File dir = ze.isDirectory() ? file : file.getParentFile();

                // Parent folders are created on demand, since file entries can arrive without
                // separate directory entries.
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Invalid path: " + dir.getAbsolutePath());
                if (ze.isDirectory())
                    continue;

                FileOutputStream fos = new FileOutputStream(file);
                try {
                    int count;
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not
                    // the whole archive.
                    while ((count = zin.read(buffer)) != -1)
                        fos.write(buffer, 0, count);
                } finally {
                    fos.close();
                }
            }
            // Any IOException, including the path checks, becomes false. Files written before the
            // failure remain.
            return true;
        } catch (IOException ioe) {
            return false;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Write the stream in the file
     * @param stream the stream to write
     * @param filename the name of the file
     * @return the created file or null
     */
    public static File createFile(InputStream stream, String filename){
        try {
            File outfile = new File(filename);
            OutputStream os = new FileOutputStream(outfile);

            byte[] buffer = new byte[1024];
            int bytesRead;

            // Returns null on any I/O error.
            while ((bytesRead = stream.read(buffer)) > 0){
                os.write(buffer, 0, bytesRead);
            }
            os.close();
            stream.close();
            return outfile;
        }catch (IOException e){
            return null;
        }
    }

    public static boolean installPack() {
        // Order matters: the asset is copied to the packs folder, then unzipped from there, then
        // the copy is deleted.
        String pack_name = context.getString(R.string.mlevitar_n);
        final File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.
                DIRECTORY_DOWNLOADS + "/Minecraft packs/" + pack_name);
        final String appName = context.getApplicationInfo().loadLabel(
                context.getPackageManager()).toString();
        File packs_folder = new File(Environment.getExternalStorageDirectory() + "/" + Environment.
                DIRECTORY_DOWNLOADS + "/Minecraft packs");
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + Environment.
                DIRECTORY_DOWNLOADS + "/Minecraft packs/" + appName);
        // The target folder is created up front. unzip also creates the folders that entries
        // need.
        if(!folder.exists()) {
            folder.mkdirs();
        }
        InputStream inputStream = null;
        AssetManager manager = context.getAssets();
        try {
            inputStream = manager.open(pack_name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // packs_folder + "/" + pack_name is the same path as file, written by the copy.
        boolean installed = FileUtils.createFile(inputStream, file.toString()) != null
                && unzip(packs_folder.toString() + "/" + pack_name, folder.toString());
        // The install succeeds only when both the copy and the unzip do. The copied archive is
        // deleted either way.
        file.delete();
        return installed;
    }
}
