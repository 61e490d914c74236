/*
 * Turns java.io.File entries into DocumentItem records, sorts them and filters them for a file
 * list. It also handles related storage chores: picking a free name in the public Downloads
 * folder, resolving a content Uri to a path through the MediaStore DATA column, copying a Uri's
 * bytes into a file and formatting sizes. listVisibleFiles feeds listFileInfos, which builds each
 * item with createFileInfo and then orders the items with FileNameComparator. filterDocuments can
 * then narrow such a list to folders and recognised document types. Every method is static and
 * none of them share state.
 */
package app.files;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.selnolix.tool.file.FileType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileUtil {
    /**
     * Puts folders before files and sorts each group by name, ignoring case. For example, a folder
     * "b" comes before a file "A.txt", and the file "a.txt" comes before "B.txt". It is a raw
     * Comparator, so each element must be a DocumentItem or the cast throws ClassCastException.
     */
    public static class FileNameComparator implements Comparator
    {
        @Override
        public int compare(Object lhs, Object rhs) {
            DocumentItem f1 = (DocumentItem) lhs;
            DocumentItem f2 = (DocumentItem) rhs;
            if (f1.isDirectory() == false && f2.isDirectory() == false)
            {
                return f1.getFileName().compareToIgnoreCase(f2.getFileName());
            }

            if (f1.isDirectory() == f2.isDirectory())
            {
                return f1.getFileName().compareToIgnoreCase(f2.getFileName());
            }

            // Reached only when exactly one side is a directory, and that side sorts first.
            return f1.isDirectory() ? -1 : 1;
        }
    }

    /**
     * Keeps every directory and every file whose suffix FileType.fromExtension recognises, in
     * input order. An empty list gives an empty list, and a null list throws on size().
     */
    public static List<DocumentItem> filterDocuments(List<DocumentItem> files) {
        List<DocumentItem> filterFiles = new ArrayList<>();
        if (files.size() > 0) {
            for (DocumentItem file: files) {
                Log.d("FileUtil", "filterDocFromAllFile: " + file);
                if (file.isDirectory()) {
                    filterFiles.add(file);
                } else if (file.getSuffix() != null && FileType.fromExtension(file.getSuffix()) != null) {
                    filterFiles.add(file);
                }
            }
        }

        return filterFiles;
    }

    /**
     * File.listFiles returns null when the path is not a directory or cannot be read, and
     * listFileInfos turns that null into an empty list.
     */
    public static File[] listVisibleFiles(File file) {
        return file.listFiles(new NonHiddenFileFilter());
    }

    public static File createUniqueDownloadFile(String fileName, String fileSuffix) {
        File filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if (!filePath.exists()) {
            filePath.mkdir();
        }

        // Example: "a.pdf" with suffix ".pdf" tries "a.pdf", then "a(1).pdf", then "a(2).pdf". A
        // name that lacks the suffix stays whole, so "notes" becomes "notes(1).pdf".
        File resFile = new File(filePath + File.separator + fileName);
        int count = 0;
        // append "(n)" before the suffix until the name is free
        while (resFile.exists()) {
            count++;
            String uniqueFileName;
            if (fileName.endsWith(fileSuffix)) {
                uniqueFileName = fileName.substring(0, fileName.length() - fileSuffix.length());
            } else {
                uniqueFileName = fileName;
            }
            resFile = new File(filePath + File.separator + uniqueFileName + "(" + count + ")" + fileSuffix);
        }
        return resFile;
    }

    public static List<DocumentItem> listFileInfos(File[] files) {
        List<DocumentItem> items = new ArrayList<>();
        // A null array, as listFiles can return, yields an empty unsorted list.
        if (files != null) {
            for (File file: files) {
                items.add(createFileInfo(file));
            }
            Collections.sort(items, new FileNameComparator());
        }

        return items;
    }

    public static DocumentItem createFileInfo(File file) {
        DocumentItem item = new DocumentItem();
        // 文件名称
        String fileName = file.getName();
        item.setFileName(fileName);
        // 文件路径
        String filePath = file.getPath();
        item.setFilePath(filePath);
        // 文件大小
        long fileSize = file.length();
        item.setFileSize(fileSize);
        // 判断是否是文件夹 true是   false否
        boolean isDirectory = file.isDirectory();
        item.setDirectory(isDirectory);
        // 文件最后修改时间
        Calendar calendar = Calendar.getInstance();
        long time = file.lastModified();
        // The date is formatted in the default time zone, to the day only.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTimeInMillis(time);
        item.setTime(formatter.format(calendar.getTime()));
        // 判断文件名后缀
        int index = file.getName().lastIndexOf(".");
        // index > 0 skips names that start with a dot, so ".nomedia" gets no suffix while
        // "a.tar.gz" gets "gz". A name with no dot leaves the suffix unset.
        if (index > 0) {
            item.setSuffix(file.getName().substring(index + 1));
        }
        return item;
    }

    /**
     * Reads only the first row. Returns null when the query gives no cursor, no rows or no DATA
     * column.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String res = null;
        String[] str = { MediaStore.Images.Media.DATA };
        ContentResolver mResolver = context.getContentResolver();
        Cursor cursor = mResolver.query(uri, str, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (columnIndex >= 0) {
                res = cursor.getString(columnIndex);
            }
            Log.d("FileUtil", "getFilePathFromUri: columnIndex=" + columnIndex + " filePath=" + res);
        }
        // The cursor is closed whether or not a row was found.
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * Sizes are whole units and truncated, so 1536 gives "1KB" and 3 MiB plus one byte gives
     * "3MB". A null argument throws when it is unboxed.
     */
    public static String formatFileSize(Long fileS) {
        String fileSizeResult = "0KB";
        if (fileS >= 1024 * 1024) {
            fileSizeResult = fileS / (1024 * 1024) + "MB";
        } else if (fileS >= 1024) {
            fileSizeResult = fileS / 1024 + "KB";
        } else if (fileS < 1024) {
            fileSizeResult = fileS + "B";
        }
        return fileSizeResult;
    }

    public static long copyUriToFile(Context context, Uri uri, String destinationFile) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        long fileSize = 0;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            outputStream = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[4096];
            int length = inputStream.read(buffer);
            // read returns -1 at the end of the stream, which ends the loop. The running total is
            // the byte count this method returns.
            while (length > 0) {
                outputStream.write(buffer, 0, length);
                fileSize += length;
                length = inputStream.read(buffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure that is not an IOException, such as a null stream from the resolver,
            // reaches callers wrapped in an IOException.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // Both streams are closed even when copying fails. Whatever was already written stays
            // in the destination file.
            if (outputStream != null) {
                outputStream.close();
            }
            if (inputStream != null) {
                inputStream.close();
            }
        }

        return fileSize;
    }
}
