/*
 * Builds a POJOResult from the running app's own package name and installed version name, then
 * hands it to sendResultToSru for delivery.
 */
package com.transsion.spl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.transsion.plugin_app.pojo.POJOResult;

import plugin.PluginHandleTask;

/**
 * Answers with the plug-in's package name and version name.
 */
public class CommHandleTask extends PluginHandleTask {

    @Override
    public void onHandleTask() {
        Context context = getContext();
        POJOResult result = new POJOResult();
        result.packageName = context.getPackageName();
        try {
            result.versionName = context.getPackageManager()
                    .getPackageInfo(result.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup aborts the task with an unchecked exception, so no result lacking a
            // version is sent.
            throw new RuntimeException(e);
        }
        sendResultToSru(result);
    }
}
