/*
 * A JavaScript bridge for the account-center page. Most actions open another SDK flow through the
 * PritatixSDK singleton, passing this page's callback, and then finish the hosting activity. The
 * recharge and spending pages are the exceptions: they leave the activity open. Logout and close
 * both end the page by reporting to the callback.
 */
package com.pritatix.sdk.channel.pritatix.object;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.pritatix.bean.UserBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;
import com.pritatix.sdk.channel.pritatix.util.CookieUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.CallBackUtil;
import com.pritatix.sdk.util.HttpUtil;
import com.pritatix.sdk.util.PritatixSDK;

@SuppressLint("JavascriptInterface")
public class AccountCenterObject extends BaseObject {

    public AccountCenterObject(Activity activity, WebView view,
                               UserBean userBean, IPritaTixCallback callback) {
        super(activity, view, userBean, callback);
    }

    /**
     * Both arguments are ignored. The modify-password flow opens with this page's callback, then
     * the activity finishes. The page receives an empty string.
     */
    @JavascriptInterface
    public String toModifyPwdPage(String username, String sid){
        PritatixSDK.getInstance().modifyPwd(callback);
        this.getActivity().finish();
        return "";
    }

    @JavascriptInterface
    public String toSecurityPage(String username, String sid){
        PritatixSDK.getInstance().security(callback);
        this.getActivity().finish();
        return "";
    }

    @JavascriptInterface
    public void bindPhone() {
        PritatixSDK.getInstance().bindPhone(callback);
        this.getActivity().finish();
    }

    @JavascriptInterface
    public void modifyPassword() {
        PritatixSDK.getInstance().modifyPwd(callback);
        this.getActivity().finish();
    }

    /**
     * The shared user bean gets a fresh cookie built from its sid before it is posted to the
     * bind-message endpoint. The page receives either the server's status text or, when there is
     * no response (null), a "system busy, try again later" message, and can only tell them apart
     * by value.
     */
    @JavascriptInterface
    public String getBindStatus() {
        String cookie = CookieUtil.encryptMobileCookie(userBean.getSid(),
                ConstantUtil.mobileKey);
        getUserBean().setCookie(cookie);
        getUserBean().setUrl(ConstantUtil.PRITATIX_PHONE_GET_BIND_MSG);
        HttpReturnBean rbean = HttpUtil.httpPostByJsonBack(getUserBean());
        if (rbean == null) {
            return "系统繁忙，请稍后再试。";
        } else {
            return rbean.getStatus();
        }
    }

    @JavascriptInterface
    public void switchAccount() {
        PritatixSDK.getInstance().switchAccount(callback);
        this.getActivity().finish();
    }

    /**
     * Unlike the base version, this also finishes the activity after handing the support URL to a
     * VIEW intent.
     */
    @Override
    @JavascriptInterface
    public void findGm() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(ConstantUtil.FIND_GM));
        this.getActivity().startActivity(intent);
        this.getActivity().finish();
    }

    /**
     * The recharge list opens without finishing this activity, so the account page stays
     * underneath. toSpendingPage does the same for the spending list.
     */
    @JavascriptInterface
    public String toRechargePage() {
        PritatixSDK.getInstance().rechargeList(callback);
        return "";
    }

    @JavascriptInterface
    public String toSpendingPage() {
        PritatixSDK.getInstance().spendingList(callback);
        return "";
    }

    /**
     * Delegates to cancel, which chooses a pay or quit callback from the launching intent's type
     * extra and sets the activity result.
     */
    @JavascriptInterface
    public String logout() {
        cancel();
        return "";
    }

    @JavascriptInterface
    public String bindAccount() {
        PritatixSDK.getInstance().bindAccount(callback);
        this.getActivity().finish();
        return "";
    }

    @JavascriptInterface
    public String upgradePhone() {
        PritatixSDK.getInstance().upgradePhone(callback);
        this.getActivity().finish();
        return "";
    }

    /**
     * Always reports a successful quit, whatever the launch type. cancel, by contrast, reports a
     * failed payment for pay launches.
     */
    @JavascriptInterface
    public void closeWin() {
        LoginBackBean backBean = new LoginBackBean();
        backBean.setStatus(BaseConstantUtil.STATUS_SUCCESS);
        backBean.setMemo("退出SDK页面");
        CallBackUtil.defaultService().quitCallBack(backBean.objToStr(),
                this.getCallback());
        this.getActivity().finish();
    }

}
