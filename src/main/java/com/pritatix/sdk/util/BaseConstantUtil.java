/*
 * Holds shared codes and one endpoint as public static fields: general status values and the keys
 * "status" and "result", the server result codes from "-1" to "8" described in their comments, and
 * the order-creation address that HttpUtil.httpPostOrder posts to.
 */
package com.pritatix.sdk.util;

/**
   * 通用常量类
   *
   */

public class BaseConstantUtil {
    public static int REQUEST_CODE_NO_BACK = 0;

    //通用status
    public static String STATUS_SUCCESS = "1";
    /**
     * HttpUtil.httpPostByJsonBack returns this status, with the exception message, when a response
     * body fails to parse as JSON.
     */
    public static String STATUS_FAIL = "2";
    public static String STATUS_NEED_ACTIVATE = "9";//设备激活
    public static String STATUS = "status";
    public static String RESULT = "result";

    /**TG 后台-CP通用返回类型*/
    //取消
    public static String HTTP_RESULT_CANCEL = "-1";
    //失败
    public static String HTTP_RESULT_FAIL = "0";
    //成功
    public static String HTTP_RESULT_SUC = "1";
    //该游戏已注册，请直接登录
    public static String HTTP_RESULT_GAME = "2";
    //该手机串码已申请账号，请直接登录
    public static String HTTP_RESULT_PHONE_IMEI = "3";
    //密码不正确
    public static String HTTP_RESULT_PWD = "4";
    //该用户名已注册，请更换一个用户名
    public static String HTTP_RESULT_USERNAME = "5";
    //对不起,库里没有该用户
    public static String HTTP_RESULT_USER = "6";
    //参数错误
    public static String HTTP_RESULT_PARAM = "7";
    //未知，cookie无效，请重新登录
    public static String HTTP_RESULT_COOKIE = "8";
    
    
    //创建订单
    public static String PRITATIX_CREATE_ORDER_URL = "https://pay.sdkvendor.example/terrace/notify_back!payRecord.action";
}
