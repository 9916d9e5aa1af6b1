/*
 * File helpers for cache handling: recursive deletion and size totals over directories, the list
 * of app cache directories, and byte counts formatted with unit suffixes.
 */
package com.belnelia.news.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * Deletes the contents depth-first but keeps dir itself. It returns false at the first file
     * that will not delete, leaving later entries in place. A subdirectory is removed only if it
     * ends up empty.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return false;

        for (File file: dir.listFiles()) {
            if (file.isFile()) {
                if (!file.delete()) {
                    return false;
                }
            } else if (file.isDirectory()) {
                boolean deleted = deleteDir(file);

                // Listed after the recursive call, so it sees what is left once that call has
                // finished.
                File[] files = file.listFiles();

                if (files.length == 0) {
                    file.delete();
                }

                if (!deleted){
                    return false;
                }
            }
        }
        return true;
    }

    public static File[] getCacheDirs(Context context) {
        // The external cache directory is added only when PhotoUtils reports external storage.
        if (!PhotoUtils.hasExternalStorage()) {
            return new File[] { context.getCacheDir() };
        } else {
            return new File[] { context.getCacheDir(), context.getExternalCacheDir() };
        }
    }

    /**
     * Adds up file lengths recursively. If an exception occurs, it is printed and the total so far
     * is returned, so a plain file, whose listFiles is null, gives 0.
     */
    public static long getDirSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size += getDirSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 until the value is below one of the next unit. 500 gives "500.00B", 1536
     * gives "1.50K", and 3 * 1024 * 1024 gives "3.00M". Each result is rounded half-up to two
     * places.
     */
    public static String formatSize(double size) {
        DecimalFormat sizeFormat = new DecimalFormat("0.00");
        double KB = size / 1024;
        String fileSize = sizeFormat.format(size);
        if (KB < 1) {
            return fileSize + "B";
        }
        double MB = KB / 1024;
        if (MB < 1) {
            // Double.toString gives the shortest decimal form, so rounding works on the digits the
            // double prints as.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(KB));
            BigDecimal setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return setScale.toPlainString() + "K";
        }
        double GB = MB / 1024;
        if (GB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(MB));
            BigDecimal setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return setScale.toPlainString() + "M";
        }
        double TB = GB / 1024;
        if (TB < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(GB));
            BigDecimal setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return setScale.toPlainString() + "G";
        }
        // Unlike the branches above, this builds the BigDecimal from the double's exact binary
        // value before rounding.
        BigDecimal bigDecimal = new BigDecimal(TB);
        BigDecimal setScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return setScale.toPlainString() + "T";
    }

}
