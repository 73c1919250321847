// Stand-in for the AndUn7z native 7z extractor, over commons-compress (see the class comment).
package util;

import android.content.Context;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the AndUn7z JNI library (7-Zip extraction from assets), written over
 * commons-compress SevenZFile. Never throws: it returns false when extraction fails.
 */
public class AndUn7z {
    public static boolean extractAssets(Context context, String assetPath, String outDir) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            File dir = new File(outDir);
            try (SevenZFile zip = new SevenZFile(new SeekableInMemoryByteChannel(buf.toByteArray()))) {
                for (SevenZArchiveEntry e; (e = zip.getNextEntry()) != null; ) {
                    File f = new File(dir, e.getName());
                    if (!f.getCanonicalPath().startsWith(dir.getCanonicalPath())) continue;
                    if (e.isDirectory()) {
                        f.mkdirs();
                        continue;
                    }
                    f.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(f)) {
                        for (int n; (n = zip.read(b)) > 0; ) out.write(b, 0, n);
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
}
