/*
 * Copies, moves, writes, reads and recursively deletes files by path, and reads app assets and raw
 * resources as UTF-8 text through the context from FrameApplication. moveFile is built from
 * copyFile followed by deleteFile. Failures are caught rather than thrown: the boolean methods
 * return false, and the reading methods log the error and return an empty string, so an empty file
 * and a failed read look the same to a caller.
 */
package com.melnetro.module.framework.util;

import android.content.res.Resources;
import android.util.Log;

import com.melnetro.module.framework.FrameApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/**
 * <p><b>读写文件工具类</b></p>
 * <p>读取配置，配置文件，写入字符串</p>
 * 读取文件方法仅读取JSON格式文件（字符串一行）
 *
 * 调用示例 <br/>
 * FileUtils.readAssetFile("...");<br/>
 *
 */
public abstract class FileUtils {

    /**拷贝文件*/
    public static boolean copyFile(String oldPath, String newPath) {

        // Null paths return false before any file is touched.
        if(oldPath == null || newPath == null) return false;

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);

        try {
            // createNewFile throws if the parent directory does not exist, and that exception is
            // caught below, giving false.
            if(!newFile.exists()) newFile.createNewFile();

            // try-with-resources closes both channels; FileOutputStream truncates an existing
            // target, so its old content is replaced.
            try (FileChannel inChannel = new FileInputStream(oldFile).getChannel();
                 FileChannel outChannel = new FileOutputStream(newFile).getChannel()) {
                inChannel.transferTo(0, inChannel.size(), outChannel);
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**移动文件*/
    public static boolean moveFile(String oldPath, String newPath) {
        // The source is deleted only after the copy reports success; if that delete fails the
        // result is false, but the copy stays.
        if(copyFile(oldPath, newPath)) return deleteFile(oldPath);
        return false;
    }

    /**写入字符串*/
    public static boolean writeFile(String path, String content) {

        try {

            File file = new File(path);
            if(!file.exists()) file.createNewFile();

            // FileWriter(path) overwrites rather than appends, and it encodes with the platform
            // default charset.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
                writer.write(content);

                writer.flush();
            }

            return true;

        } catch (Exception e) {
            Log.e("FileUtils", e.getMessage());
            return false;
        }
    }

    /**读取String格式JSON文件*/
    public static String readAssetFile(String path) {
        try {
            Resources res = FrameApplication.getAppContext().getResources();
            InputStream in = res.getAssets().open(path);
            // The buffer is sized from available() and is filled by a single read call.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            Log.e("FileUtils", e.getMessage());
            return "";
        }
    }

    /**读取String格式JSON文件*/
    public static String readFileLines(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            StringBuilder builder = new StringBuilder();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Each line is trimmed and the lines are joined with no separator, so "
                // {\"a\":1," and "  \"b\":2}" become {"a":1,"b":2}. This suits JSON but changes
                // other multi-line text.
                builder.append(line.trim());
            }
            reader.close();
            return builder.toString();
        } catch (Exception e) {
            Log.e("FileUtils", e.getMessage());
            return "";
        }
    }

    /**删除文件或目录*/
    public static boolean deleteFile(String path) {

        if(path == null) return false;

        boolean success;
        File root = new File(path);

        // A path that does not exist returns false.
        if(!root.exists()) {
            return false;
        }

        // Children are deleted depth-first because File.delete fails on a non-empty directory. The
        // children's results are ignored, and only the root's delete result is returned.
        if(root.isDirectory()) {
            File[] files = root.listFiles();
            if(files != null) {
                for (File f : files) {
                    deleteFile(f.getAbsolutePath());
                }
            }
        }
        success = root.delete();

        return success;
    }

    /**获取raw目录文件内容*/
    public static String readRawResource(int resId) {
        try {
            Resources res = FrameApplication.getAppContext().getResources();
            InputStream in = res.openRawResource(resId);
            // Reads the raw resource the same way as readAssetFile: a buffer sized by available(),
            // one read, and UTF-8 decoding.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            return new String(buffer, "UTF-8");
        } catch (Exception e) {
            Log.e("FileUtils", e.getMessage());
            return "";
        }
    }

}
