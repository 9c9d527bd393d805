/*
 * Reads a text file from the app's assets through the context's AssetManager and returns its lines
 * joined end to end. Any failure while opening or reading is printed and swallowed, so the caller
 * gets the text read before the failure, or an empty string if the file could not be opened.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetText(Context context, String strName) {
        Resources res = context.getResources();
        AssetManager assetMgr = res.getAssets();
        StringBuilder stringBuilder = new StringBuilder();
        InputStream is = null;
        BufferedReader br = null;
        try {
            //根据文件名创建文件输入流
            is = assetMgr.open(strName);
            //创建输入流读取器对象
            br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            //逐行读取数据
            while ((line = br.readLine()) != null) {
                // readLine strips line endings and nothing is added back, so a file with lines
                // "ab" and "cd" yields "abcd".
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //在最后的情况下关闭输入流
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }
}
