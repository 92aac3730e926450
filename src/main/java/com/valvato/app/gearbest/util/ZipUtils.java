/*
 * Extracts every entry of a zip file into a target directory and returns true only when all
 * entries were written. A missing file, an entry that resolves outside the target, or any read or
 * write error makes it return false. Entries already extracted stay on disk.
 */
package com.valvato.app.gearbest.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static boolean unzip(File file, File targetDir) {
        if (file == null || !file.exists()) {
            return false;
        }
        ZipInputStream mZipInputStream = null;
        BufferedInputStream in = null;
        try {
            mZipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            in = new BufferedInputStream(mZipInputStream);
            ZipEntry zipEntry;
            // The read buffer is 50 KB (51200 bytes) and is reallocated for each entry.
            int buffer = 1024 * 50;
            byte[] cache;
            String strEntry;
            // directory entries are created and extraction continues
            while ((zipEntry = mZipInputStream.getNextEntry()) != null) {
                cache = new byte[buffer];
                strEntry = zipEntry.getName();
                File desFie = new File(targetDir, strEntry);
                // Compares canonical paths so that entries such as "../x", which leave the target,
                // are refused. Appending the separator keeps a sibling directory like "out2" from
                // matching "out". The SecurityException is caught below and yields false.
                if (!desFie.getCanonicalPath().startsWith(targetDir.getCanonicalPath() + File.separator)) {
                    throw new SecurityException();
                }
                if (zipEntry.isDirectory()) {
                    desFie.mkdirs();
                    continue;
                }
                if (!desFie.exists()) {
                    // Creates missing parent directories, since a file entry can come before its
                    // directory entry or without one.
                    new File(desFie.getParent()).mkdirs();
                }
                BufferedOutputStream mBufferedOutputStream = null;
                FileOutputStream os = null;
                try {
                    // An existing file at the destination is overwritten.
                    os = new FileOutputStream(desFie);
                    mBufferedOutputStream = new BufferedOutputStream(os);
                    int nRead = -1;
                    // Reads the current entry until the zip stream reports its end, then the outer
                    // loop moves to the next entry.
                    while ((nRead = in.read(cache)) != -1) {
                        mBufferedOutputStream.write(cache, 0, nRead);
                        mBufferedOutputStream.flush();
                    }
                } catch (Exception ex1) {
                    // A partly written file is deleted and the failure is rethrown, so the outer
                    // catch returns false.
                    ex1.printStackTrace();
                    desFie.delete();
                    throw new IOException(ex1);
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (mBufferedOutputStream != null) {
                            mBufferedOutputStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (mZipInputStream != null) {
                    mZipInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
