/*
 * Holds the server addresses as static constants and the HTTP connection settings in a private
 * Properties table that init() fills with defaults when the class loads. BASEURL is read once
 * through FileUtil.getProperties during class initialization, so every address built from it stays
 * fixed for the life of the process. That read can use proDir while Configuration is still
 * initializing because proDir is a compile-time constant and is inlined. The numeric getters parse
 * strings through getIntProperty, and HttpHandler copies their results in its constructor.
 */
package com.solvitia.doctor.common.http;

import java.security.AccessControlException;
import java.util.Properties;

/**
 * 网络访问相关的地址与连接参数配置。
 * 连接参数默认值：
 * <ul>
 *    <li>npcenter.sessionid: ""</li>
 *    <li>npcenter.http.connectionTimeout: 10000</li>
 *    <li>npcenter.http.readTimeout: 10000</li>
 *    <li>npcenter.http.retryCount: 1</li>
 *    <li>npcenter.http.retryIntervalTime: 1</li>
 * </ul>
 */
public class Configuration {
    //调试信息开关
    public static final boolean DEBUG = true;
    /**
     * 服务器根地址，取自配置文件中的 SUPERURL
     */
    public static final String BASEURL = FileUtil.getProperties("SUPERURL");
    /**
     * CoreLogic.request and requestPost post here. FileUtil substitutes a default host when
     * SUPERURL is missing or empty, so BASEURL is never null and this never becomes
     * "null/CoreServlet".
     */
    public static final String BASE_URL = BASEURL + "/CoreServlet";
    /**
     * 上传问诊图片url
     */
    public static final String UPLOAD_SPIC_URL =
            BASEURL + "/AskUploadServlet";
    /**
     * 上传异常url
     */
    public static final String UPLOAD_EXCEPTION_URL =
            BASEURL + "/ExceptionUploadServlet";
    /**
     * Unlike BASE_URL, this address ignores the configured SUPERURL; CoreLogic.request5Menu posts
     * to it.
     */
    public static final String LOGIN_BD_URL = "http://app.doctor.health-portal.example/CoreServlet";
    /**
     * 重新登陆页面
     */
    public static final String URL_RELOGIN = "http://app.doctor.health-portal.example/relogin2.html";
    /**
     * 模板选择页面
     */
    public static final String URL_MOBAN = "http://app.doctor.health-portal.example/moban/mobanlist.html";
    /**
     * 用户注册url
     */
    public static final String URL_REGISTER = "http://app.doctor.health-portal.example/doctor/register.html";

    /**
     * 网络错误时显示的HTML
     */
    public static final String URL_ERROR_MSG = "<html>" +
            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />" +
            "<body>"+
            "<div width=\"100%\" height=\"100%\" align=\"center\">"+
            "network connect error, please check you network setting!"+
            "</div>"+
            "</body>";
    /**
     * 显示我的个人信息
     */
    public static final String URL_PERSONINFO = "http://app.doctor.health-portal.example/doctor/editMyInfo.html";
    /**
     * 显示我回复的问诊
     */
    public static final String URL_MYASKS = "http://app.doctor.health-portal.example/ask/asklist.html";
    /**
     * 显示我的客户列表
     */
    public static final String URL_MYCLIENTS = "http://app.doctor.health-portal.example/userprofile/list.html";
    /**
     * 远程请求服务器的地址，加载膳食
     */
    public static final String COOK_BASEURL = "http://local.health-portal.example/";
    /**
     * 远程请求服务器的图片地址
     */
    public static final String IMAGE_PRE = "http://local.health-portal.example/";
    /**
     * 远程请求服务器菜单地址
     */
    public static final String MENU_URL = COOK_BASEURL + "/dishServlet";
    /**
     * 配置文件存储路径
     */
    public static final String proDir = "medvendor/info";
    /**
     * 远程请求服务器的电影地址
     */
    public static final String VOD_URL="http://vod.health-portal.example/CoreServlet";
    public static final String VOD_BASEURL = "http://vod.health-portal.example";
    /**
     * Only init() writes this table, and it sets exactly five keys; lookups of any other key
     * return the caller's fallback.
     */
    private static Properties mProperties;
    static {
        // Runs at class load, so mProperties is non-null before any getter runs, including the
        // ones HttpHandler's constructor calls.
        init();
    }

    /**
     * Builds a new table each time it is called, so a second call resets every key to its default.
     */
    static void init() {
        mProperties = new Properties();
        mProperties.setProperty("npcenter.sessionid", "");
        // Both timeouts are handed to HttpURLConnection, which counts milliseconds, so 10000 means
        // 10 seconds.
        mProperties.setProperty("npcenter.http.connectionTimeout", "10000");
        mProperties.setProperty("npcenter.http.readTimeout", "10000");
        // HttpHandler makes at most this many attempts, so the default of 1 means a single attempt
        // with no repeat.
        mProperties.setProperty("npcenter.http.retryCount", "1");
        // Passed to Thread.sleep, so the pause after an IOException is 1 millisecond.
        mProperties.setProperty("npcenter.http.retryIntervalTime", "1");
    }

    public static String getSource() {
        return getProperty("npcenter.sessionid");
    }

    public static int getConnectionTimeout() {
        return getIntProperty("npcenter.http.connectionTimeout");
    }

    public static int getReadTimeout() {
        return getIntProperty("npcenter.http.readTimeout");
    }

    public static int getRetryCount() {
        return getIntProperty("npcenter.http.retryCount");
    }

    public static int getRetryIntervalTime() {
        return getIntProperty("npcenter.http.retryIntervalTime");
    }

    /**
     * Parses the stored string, for example "10000" becomes 10000. An unknown key yields null,
     * Integer.parseInt(null) throws NumberFormatException, and the result is -1.
     * HttpHandler.getConnection skips setting a timeout when the value is not positive.
     */
    public static int getIntProperty(String name) {
        String value = getProperty(name);
        int retVal = -1;
        try {
            retVal = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            // 非数字时返回 -1
        }
        return retVal;
    }

    public static String getProperty(String name) {
        return getProperty(name, null);
    }

    /**
     * An AccessControlException during the lookup gives the fallback, just like a missing key.
     */
    public static String getProperty(String name, String fallbackValue) {
        String value;
        try {
            value = mProperties.getProperty(name, fallbackValue);
        } catch (AccessControlException ace) {
            value = fallbackValue;
        }
        return value;
    }
}
