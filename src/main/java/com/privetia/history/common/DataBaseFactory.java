/*
 * Copies database files bundled as raw resources into folders named by Constant, once, on first
 * use. initShengziDb and initDownloaded take the same steps: make the target folder if missing,
 * return when the file is already there, otherwise stream the resource into the file in 1024-byte
 * chunks and close both streams. Six of the seven methods are synchronized on the class, so such
 * calls cannot overlap.
 */
package com.privetia.history.common;

import android.content.Context;

import com.privetia.history.R;
import com.privetia.history.practice.Practice;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseFactory
{
    synchronized public static void initNewword(Context context)
        {
        }

    synchronized public static void initShengziDb(Context context)
        {
        // If WORDS_DIR_PATH was never assigned, string concatenation turns this into a path
        // starting with "null/".
        String filename = Constant.WORDS_DIR_PATH + "/" + Constant.DB_DB_SHENGZI;
        Practice practice = new Practice();
        practice.getOptionRight(context);
        File dir = new File(Constant.WORDS_DIR_PATH);
        // The file test sits in the else branch because a folder just made cannot already hold the
        // file; mkdir creates only the last path level.
        if (!dir.exists())
            dir.mkdir();
        else
            {
            if ((new File(filename)).exists())
                return;
            }
        // 首次使用时把raw中的数据库拷贝到本地
        InputStream is = context.getResources().openRawResource(R.raw.shengzi_list_db);
        FileOutputStream fos = null;
        try
            {
            fos = new FileOutputStream(filename);
            byte[] buffer = new byte[1024];
            int count;
            // read returns -1 at end of stream, ending the loop, and each write copies only the
            // count bytes read, so a short last chunk, say 300 bytes, is written as 300.
            while ((count = is.read(buffer)) > 0)
                fos.write(buffer, 0, count);
            }
        catch (FileNotFoundException e)
            {
            e.printStackTrace();
            }
        catch (IOException e)
            {
            e.printStackTrace();
            // A partial copy would count as present at the next start; remove it.
            new File(filename).delete();
            }
        finally
            {
            // fos is still null when its constructor threw, so only an opened stream is flushed
            // and closed; a close failure is swallowed so the input stream is still closed.
            if (fos != null)
                try
                    {
                    fos.flush();
                    fos.close();
                    }
                catch (IOException e)
                    {}
            try
                {
                is.close();
                }
            catch (IOException e)
                {}
            }
        }

    synchronized public static void initDownloaded(Context context) {
        String filename = Constant.DB_DIR_PATH + "/" + Constant.DB_DB_NAME_DOWNLOAD;
        File dir = new File(Constant.DB_DIR_PATH);
        if (!dir.exists()){
            dir.mkdir();
        }else {
            if ((new File(filename)).exists()){
                return;
            }
        }

        // 首次使用时把raw中的数据库拷贝到本地
        InputStream is = context.getResources().openRawResource(R.raw.downloaded);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(filename);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0){
                fos.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            new File(filename).delete();
        } finally {
            if (fos != null){

                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                }
            }
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    synchronized public static void initPractice_english(Context context)
        {
        }
    
    synchronized public static void initPractice(Context context)
    {
    }
    
    public static void initPracticeError(Context context) {
    }

    synchronized public static void initDict(Context context) {
    }

}
