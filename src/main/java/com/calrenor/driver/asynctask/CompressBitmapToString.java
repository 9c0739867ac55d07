/*
 * Runs BitmapUtil.compressPicToString on a background thread for the first File given to execute.
 * The resulting string goes to onPostExecute, which here only calls the base class.
 */
package com.calrenor.driver.asynctask;

import android.os.AsyncTask;

import com.calrenor.driver.util.BitmapUtil;

import java.io.File;

public class CompressBitmapToString extends AsyncTask<File,Void,String>
{
    @Override
    protected String doInBackground(File... params) {
        // Only params[0] is read: extra files are ignored, and executing with no file throws an
        // index error.
        return BitmapUtil.compressPicToString(params[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
