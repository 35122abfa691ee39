/*
 * Wraps each server endpoint in a static method that builds one asynchronous HTTP request, sends
 * it and hands the response to the caller's callback. Most methods read the saved token from
 * AppSharedPreferences into an Authorization header, place form or query values in the static
 * headers and params fields, set OkGo's shared cache mode to NO_CACHE and send through OkGo,
 * tagged with the calling context. updateVersion instead goes through the lazily created
 * singleton's own OkHttp client. updateVersion, Login, getUnit and getCode send no token.
 */
package com.symevex.yishitang.api;

import android.content.Context;
import android.net.Uri;

import com.symevex.yishitang.util.AppSharedPreferences;
import com.symevex.yishitang.util.GetSystemTime;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Api {

    /**
     * Prefix joined to relative image paths from the server; for example, ListFragAdapter loads
     * IMAGE plus the avatar path for each ranking row.
     */
    public static final String IMAGE = "http://canteen.example/";//图片URL
    /**
     * Base for every endpoint: each request builds its URL as HOST followed by a relative path
     * such as LOGIN.
     */
    public static final String HOST = "http://canteen.example/api/v1/";

    //    请求方式key
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Header name under which each authenticated call sends the token read from
     * AppSharedPreferences.
     */
    private static final String AUTHORIZATION = "Authorization";

    //    登录
    private static final String LOGIN = "login/login";
    //    获取验证码
    private static final String GET_CODE = "login/getCode";
    //    获取单位
    private static final String GET_UNIT = "login/getdept";
    //    注册
    private static final String REGISTER = "login/register";
    //    找回密码
    private static final String FIND_PASSWORD = "login/getPassword";
    //    首页预约
    private static final String HOME_YUYUE = "subscribe/dinners";
    //    我的
    private static final String MINE_CENTER = "personal/profile";
    //    修改手机号
    private static final String CHANGE_PHONE = "personal/editphone";
    //    上传头像
    private static final String UPLOAD_HEAD = "personal/baseEditAvatar";
    //    修改密码
    private static final String CHANGE_PASSWORD = "personal/editpassword";
    //    通知列表
    private static final String INFORM = "personal/notice";
    //    帮助列表
    private static final String HELP_LIST = "personal/helplist";

    //    实例化
    private static Api instance = null;
    //    header头
    private static HttpHeaders headers;
    //    请求参数
    private static HttpParams params;

    //   版本检查用的client
    private OkHttpClient mClientP;
    {
        // This instance initializer builds the client once per Api object. Only updateVersion uses
        // it, through the singleton, so version checks run on a separate OkHttp client with
        // 60-second connect, read and write timeouts.
        mClientP = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private Api() {
    }

    //    单例模式
    private static Api getInstance() {
        // Double-checked creation: the first check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads that both saw null from each building
        // an instance.
        if (instance == null) {
            synchronized (Api.class) {
                if (instance == null) {
                    instance = new Api();
                }
            }
        }
        return instance;
    }

    //    更新版本
    public static void updateVersion(double version, Callback responseCallback) {
        // A plain OkHttp GET rather than an OkGo request. The double is appended with Java's
        // default formatting, so version 2 becomes "version=2.0" and 1.5 becomes "version=1.5".
        final Request request = new Request.Builder().get()
                .url(HOST + "android_version/currentVersion?"+"version="+version)
                .addHeader("Content-Type", CONTENT_TYPE)
                .build();
        Call clientCall = Api.getInstance().mClientP.newCall(request);
        // Asynchronous: OkHttp runs responseCallback on one of its background threads, so the
        // callback must switch to the main thread before it touches any views.
        clientCall.enqueue(responseCallback);
    }

    //    登录
    public static void Login(Context context, String username, String password, StringCallback callback) {
        // Login sends no Authorization header; the client credentials and grant_type go as form
        // fields alongside the username and password.
        params = new HttpParams();
        params.put("client_id", "YOUR_CLIENT_ID", false);
        params.put("client_secret", "YOUR_CLIENT_SECRET", false);
        params.put("grant_type", "password", false);
        params.put("username", username, false);
        params.put("password", password, false);

        // The cache mode is set on the shared OkGo instance, not on this request, so every call
        // here resets the global mode to NO_CACHE before sending.
        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // tag(context) labels the request with the calling context, so all of that context's
        // pending requests can be cancelled together by tag; the response goes to callback.
        OkGo.post(HOST + LOGIN)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    找回密码
    public static void findPassword(Context context, String username, String workerids, String mobile, String code_id, String code, StringCallback callback) {
        // headers and params are static fields shared by every method here; each call replaces
        // them with new objects before building its request.
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());
        params = new HttpParams();
        // code_id and code are sent as separate fields, just as in register.
        params.put("username", username, false);
        params.put("workerids", workerids, false);
        params.put("mobile", mobile, false);
        params.put("code_id", code_id, false);
        params.put("code", code, false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + FIND_PASSWORD)
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    获取首页数据
    public static void getHomeData(Context context, StringCallback callback) {
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // The time query value comes from GetSystemTime and is appended without URL encoding.
        OkGo.get(HOST + "subscribe/index?time=" + GetSystemTime.getSystemTime())
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    首页预约
    public static void homeYuYue(Context context,String wuNumber,String wanNumber,StringCallback callback){
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        params=new HttpParams();
        // breakfast is always sent as an empty value; only the lunch and dinner values come from
        // the caller.
        params.put("breakfast","",false);
        params.put("lunch",wuNumber,false);
        params.put("dinner",wanNumber,false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST+HOME_YUYUE)
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    获取一周信息
    public static void weeklyMenuData(Context context, String time, StringCallback callback) {
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // time is appended as given, with no encoding, so the caller must pass a value that is
        // already safe in a URL.
        OkGo.get(HOST + "subscribe/weeklyMenu?time=" + time)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    获取我的页面数据
    public static void getMineData(Context context, StringCallback callback) {
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.get(HOST + MINE_CENTER)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    修改手机号
    public static void changePhone(Context context, String phone, StringCallback callback) {
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        params = new HttpParams();
        params.put("phone", phone, false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + CHANGE_PHONE)
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    修改姓名
    public static void changeName(Context context,String name,StringCallback callback){
        headers=new HttpHeaders();
        headers.put(AUTHORIZATION,AppSharedPreferences.getInstance(context).getToken());

        params = new HttpParams();
        params.put("name", name, false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + "personal/editname")
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    上传头像
    public static void uploadHead(Context context, String image, StringCallback callback) {
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        params = new HttpParams();
        // The avatar goes as a single form field holding whatever string the caller built from the
        // image, not as a multipart file part.
        params.put("avatar", image, false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + UPLOAD_HEAD)
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    修改密码
    public static void changePassword(Context context, String oldPassword, String newPassword, String okNewPassword,StringCallback callback) {
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        params = new HttpParams();
        // Field mapping: oldPassword is sent as oldpassword, newPassword as password and the
        // confirmation okNewPassword as newpassword. Both new values reach the server, and no
        // comparison is made here.
        params.put("oldpassword", oldPassword, false);
        params.put("password", newPassword, false);
        params.put("newpassword", okNewPassword, false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + CHANGE_PASSWORD)
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    获取通知列表
    public static void getInformData(Context context,StringCallback callback){
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.get(HOST + INFORM)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    获取通知详情
    public static void getInformDet(Context context,int id,int category_id,StringCallback callback){
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // id and category_id become path segments; for example, id 5 and category_id 2 request
        // personal/ncontent/id/5/category_id/2.
        OkGo.get(HOST + "personal/ncontent/id/"+id+"/category_id/"+category_id)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    获取帮助列表
    public static void getHelpData(Context context,StringCallback callback){
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.get(HOST + HELP_LIST)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    获取帮助详情
    public static void getHelpDet(Context context,int id,int category_id,StringCallback callback){
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // Same path layout as getInformDet, under personal/helpcontent.
        OkGo.get(HOST + "personal/helpcontent/id/"+id+"/category_id/"+category_id)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    获取预约记录
    public static void orderRecord(Context context,String time, StringCallback callback){
        headers = new HttpHeaders();
        headers.put(AUTHORIZATION, AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // orderRecord and diningRecord differ only in path; both pass time unencoded as the query
        // value.
        OkGo.get(HOST + "personal/orderRecord?time="+time)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    获取就餐记录
    public static void diningRecord(Context context,String time,StringCallback callback){
        headers=new HttpHeaders();
        headers.put(AUTHORIZATION,AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.get(HOST + "personal/eatRecord?time="+time)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    搜索
    public static void searchData(Context context,String text,StringCallback callback){
        headers=new HttpHeaders();
        headers.put(AUTHORIZATION,AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // Uri.encode percent-encodes the keywords so that spaces and non-ASCII input survive in
        // the query; "a b" is sent as "a%20b".
        OkGo.get(HOST + "personal/search?keywords="+Uri.encode(text))
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    排行榜
    public static void listData(Context context,String page,StringCallback callback){
        headers=new HttpHeaders();
        headers.put(AUTHORIZATION,AppSharedPreferences.getInstance(context).getToken());

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        // page is a string and is appended unencoded; page "2" requests
        // subscribe/rankingList?page=2.
        OkGo.get(HOST + "subscribe/rankingList?page="+page)
                .headers(headers)
                .tag(context)
                .execute(callback);
    }

    //    注册
    public static void register(Context context,String phone,String password,String policeNum,String cardNum,String unitID,String codeNum,String codeID,String name,StringCallback callback){
        headers=new HttpHeaders();
        // Registration still attaches whatever token AppSharedPreferences holds when the call is
        // made.
        headers.put(AUTHORIZATION,AppSharedPreferences.getInstance(context).getToken());

        params = new HttpParams();
        // Parameter names differ from the argument names: policeNum goes as workerid, phone as
        // mobile, unitID as dept_id, cardNum as card, codeNum as code and codeID as code_id.
        params.put("workerid", policeNum, false);
        params.put("password", password, false);
        params.put("mobile", phone, false);
        params.put("dept_id", unitID, false);
        params.put("card", cardNum, false);
        params.put("code", codeNum, false);
        params.put("code_id", codeID, false);
        params.put("name", name, false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + REGISTER)
                .headers(headers)
                .params(params)
                .tag(context)
                .execute(callback);
    }

    //    获取单位
    public static void getUnit(Context context,StringCallback callback){
        // No params or headers are built here, so the static fields keep whatever an earlier call
        // left in them, but they are not attached to this request.
        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.get(HOST + GET_UNIT)
                .tag(context)
                .execute(callback);
    }

    //    获取验证码
    public static void getCode(Context context,String phone,StringCallback callback){
        params=new HttpParams();
        // The verification-code request carries only the mobile number as a form field.
        params.put("mobile",phone,false);

        OkGo.getInstance().setCacheMode(CacheMode.NO_CACHE);
        OkGo.post(HOST + GET_CODE)
                .params(params)
                .tag(context)
                .execute(callback);
    }

}
