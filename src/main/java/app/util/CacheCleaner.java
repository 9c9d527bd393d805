/*
 * Deletes entries whose absolute path contains "objectbox" from the app's files directory and,
 * when external storage is mounted, from its external cache directory.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用的缓存方法
 */
public class CacheCleaner {

    /**
     * 清除应用的缓存方法，
     *
     * @param context
     */
    public static void clearAppCaches(Context context) {
        deleteRecursively(context.getFilesDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }


    /**
     * 递归处理目录，只删除路径中包含 objectbox 的文件和文件夹，返回是否成功
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                // Children go first, so an objectbox directory is emptied before its own delete.
                // The first failed delete returns false up the whole walk, while skipped entries
                // count as success.
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        if (file != null && file.getAbsolutePath().contains("objectbox")) {
            return file.delete();
        }
        return true;
    }
}
