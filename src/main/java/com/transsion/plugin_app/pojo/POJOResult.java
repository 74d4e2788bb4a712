/*
 * Plain holder for the plug-in's JSON reply fields.
 */
package com.transsion.plugin_app.pojo;

/**
 * The plug-in's result, sent back as JSON.
 */
public class POJOResult {
    public String packageName;
    public String versionName;
}
