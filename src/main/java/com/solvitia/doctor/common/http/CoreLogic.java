/*
 * Lazily created singleton that sends form POSTs to four fixed endpoints through one shared
 * HttpHandler. Each endpoint has a pair of methods. The Response method turns the parameter map
 * into a RequestParameter array and posts it. The matching JSONObject method calls it and converts
 * the Response with toJSONObject, giving null when no Response was produced. The pairs target
 * BASE_URL, MENU_URL, VOD_URL and LOGIN_BD_URL.
 */
package com.solvitia.doctor.common.http;

import java.util.Map;

import org.json.JSONObject;

public class CoreLogic {
    /**
     * All callers share this one handler. It is created when CoreLogic loads, which initializes
     * Configuration first, reading the settings file and fixing the timeouts the handler copies.
     */
    static HttpHandler http = new HttpHandler();
    private static CoreLogic instance;

    private CoreLogic() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance; the instance
     * holds no state of its own.
     */
    public static synchronized CoreLogic getInstance() {
        if (instance == null) {
            instance = new CoreLogic();
        }
        return instance;
    }

    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public Response request(Map<String, Object> params) {
        RequestParameter[] parm = RequestParameter.getParameterArray(params);
        // HttpHandler.post appends a reservedField pair to these parameters before sending.
        return http.post(Configuration.BASE_URL, parm);
    }

    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public JSONObject requestPost(Map<String, Object> params) {
        Response res = request(params);
        // res is null only when no attempt got as far as building a Response.
        return res != null ? res.toJSONObject() : null;
    }


    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public Response request2Menu(Map<String, Object> params) {
        RequestParameter[] parm = RequestParameter.getParameterArray(params);
        // Same flow as request, but sent to MENU_URL.
        return http.post(Configuration.MENU_URL, parm);
    }

    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public JSONObject requestPost2(Map<String, Object> params) {
        Response res = request2Menu(params);
        return res != null ? res.toJSONObject() : null;
    }


    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public Response request3Menu(Map<String, Object> params) {
        RequestParameter[] parm = RequestParameter.getParameterArray(params);
        // Same flow as request, but sent to VOD_URL.
        return http.post(Configuration.VOD_URL, parm);
    }

    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public JSONObject requestPost3(Map<String, Object> params) {
        Response res = request3Menu(params);
        return res != null ? res.toJSONObject() : null;
    }

    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public JSONObject requestPost5(Map<String, Object> params) {
        Response res = request5Menu(params);
        return res != null ? res.toJSONObject() : null;
    }

    /**
     * 请求数据
     *
     * @param params 请求参数
     * @return
     */
    public Response request5Menu(Map<String, Object> params) {
        RequestParameter[] parm = RequestParameter.getParameterArray(params);
        // Same flow as request, but sent to the fixed LOGIN_BD_URL.
        return http.post(Configuration.LOGIN_BD_URL, parm);
    }
}
