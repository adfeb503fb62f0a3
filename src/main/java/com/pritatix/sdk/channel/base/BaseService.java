/*
 * Provides a channel service whose behaviour stays inside the app. initSDK stores the activity and
 * loads configuration, and quit asks the user to confirm before ending the process. Login, payment
 * and account operations each show the same short toast and return without calling the callback
 * they receive. The lifecycle hooks and loginReport do nothing.
 */
package com.pritatix.sdk.channel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelService;
import com.pritatix.sdk.channel.pritatix.util.GlobalParams;
import com.pritatix.sdk.util.PritatixActivityUtils;
import com.pritatix.sdk.util.PropertiesUtil;

/**
 * Default ChannelService. initSDK hands the activity to PritatixActivityUtils before loading
 * properties and global params. Every dialog and toast below takes its activity from
 * PritatixActivityUtils.getActivity().
 */
public class BaseService implements ChannelService {

    @Override
    public void initSDK(Activity activity) {
        PritatixActivityUtils.init(activity);
        PropertiesUtil.defaultProperties(activity);
        GlobalParams.initGlobalParams(activity);
    }

    /**
     * Shows the toast and returns false. The callback is not called, so a caller learns the
     * outcome only from the return value.
     */
    @Override
    public boolean logout(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
        return false;
    }

    @Override
    public boolean quit(IPritaTixCallback callback) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(PritatixActivityUtils.getActivity());
        mDialog.setTitle("退出");
        mDialog.setMessage("您确定是否退出？");
        mDialog.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finish() closes the stored activity, and then System.exit(0) ends the whole
                // process at once, so nothing later in this listener would run.
                PritatixActivityUtils.getActivity().finish();
                System.exit(0);
            }
        });
        // The empty listener still gives the dialog a cancel button. AlertDialog dismisses itself
        // on a button click, so this closes the dialog and leaves the app running.
        mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Building and showing a dialog is Android UI work, so quit has to be called on the main
        // thread.
        mDialog.create().show();
        return true;
    }

    /**
     * Like the account and profile methods below, this only shows the toast. The callback is
     * ignored, so a caller waiting on it gets no result.
     */
    @Override
    public void login(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void wxLogin() {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void register(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void findPwd(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void pay(String payParams, IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void security(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void protocol(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void accountCenter(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void switchAccount(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void modifyPwd(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void rechargeList(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void spendingList(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindAccount(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void upgradePhone(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void bindPhone(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void activate(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty, so the callback passed in is never invoked here.
     */
    @Override
    public void onResume(IPritaTixCallback callback) {

    }

    /**
     * Empty, and so are destroy and loginReport below. Overriding them keeps the lifecycle calls
     * harmless for this channel.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pritatixLogin(IPritaTixCallback callback) {
        Toast.makeText(PritatixActivityUtils.getActivity(), "开发中，敬请期待！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Ignores loginParams and the callback, so reporting a login through this service has no
     * effect.
     */
    @Override
    public void loginReport(String loginParams, IPritaTixCallback callback) {

    }
}
