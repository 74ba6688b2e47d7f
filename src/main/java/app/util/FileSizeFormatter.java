/*
 * Turns a byte count into a short text using 1024-based units, picking the largest of GB, MB and
 * KB that fits at least once. getInstance lazily creates one shared instance.
 */
package app.util;

import java.text.DecimalFormat;

public class FileSizeFormatter {
    public static FileSizeFormatter instance;

    public FileSizeFormatter() {
    }

    public static FileSizeFormatter getInstance() {
        if (instance == null) {
            synchronized (FileSizeFormatter.class) {
                if (instance == null) {
                    instance = new FileSizeFormatter();
                }
            }
        }
        return instance;
    }

    public String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.##");
        String fileSizeString = "";
        // GB and MB keep up to two decimals through "#.##", so 1572864 bytes gives "1.5MB". KB
        // uses whole integer division, so 1536 gives "1KB". Zero or negative counts fall through
        // to bytes.
        if (fileS / (1024 * 1024 * 1024) > 0) {
            fileSizeString = df.format((float) fileS / (1024 * 1024 * 1024)) + "GB";
        } else if (fileS / (1024 * 1024) > 0) {
            fileSizeString = df.format((float) fileS / (1024 * 1024)) + "MB";
        } else if (fileS / (1024) > 0) {
            fileSizeString = (fileS / (1024)) + "KB";
        } else {
            fileSizeString = fileS + "B";
        }
        return fileSizeString;
    }
}
