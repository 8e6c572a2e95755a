/*
 * Checks a server endpoint for a newer app build, asks the user through a dialog, then downloads
 * the APK and hands it to the system installer. updateIfNeeded sends the fixed current version to
 * the "appupdate" request and uses the reply's updatetype to decide whether and how to prompt.
 * Confirming stores the download URL in apkUrl and calls installIfPermitted, which checks storage
 * permission before installUrl starts doUpdate. doUpdate shows a progress dialog and runs
 * DownloadApk on a new thread, which writes install.apk and then calls openFile. Every step shares
 * the static mContext, which the entry methods set, and activity, which callers must set before
 * any permission request.
 */
package com.zennomex.zennomex.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cazaea.sweetalert.SweetAlertDialog;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 更新软件版本工具类
 */
public class UpdateUtils {
    /**
     * Set only when a user confirms an update dialog, and read by installUrl, so it holds the most
     * recently confirmed download URL.
     */
    public static String apkUrl;

    /**
     * Context used for dialogs, permission checks, toasts and the install intent; each call to
     * alertNotSupported or updateIfNeeded overwrites it, so the latest caller's context wins.
     */
    public static Context mContext;
    /**
     * Never assigned in this class; callers must set it before installIfPermitted runs without
     * storage permission, because the permission request is made from this activity.
     */
    public static Activity activity;
    /**
     * 不是最新版本，提示用户升级
     */
    public static void alertNotSupported(Context mContext){
        UpdateUtils.mContext = mContext;
        new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE).setTitleText("提示").setContentText("当前版本不支持，是否更新到最新版本").setCancelText("放弃").setConfirmText("马上更新").
                showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();

            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
                // Clearing ignored versions and passing true makes the follow-up check show a
                // dialog whenever the server offers a URL, even for a version the user ignored
                // before.
                CacheUtils.clearIgnoredVersions();
                updateIfNeeded(mContext, true);
            }
        }).show();

    }

    /**
     * 获取当前的版本
     */
    public static String getCurrentVersion(){
        // Fixed string sent as the version parameter of the update check and appended to every API
        // URL by UrlUtils.getAPIURL, so changing it changes the version reported to the server.
        return "1.210702";
    }
    /**
     * 检查是否需要更新，需要的话开始下载并且安装应用
     * @param context
     */
    public static void updateIfNeeded(final Context context, final boolean noUpdateTip){
        UpdateUtils.mContext = context;
        RequestParams params = new RequestParams();
        params.add("version", getCurrentVersion());
        params.add("product", "0");
        Log.e("UpdateUtils", "检查更新接口传递的参数"+getCurrentVersion());
        Log.e("UpdateUtils", "检查更新请求接口");
        // The callback decides everything. noUpdateTip true (a manual check, as from
        // alertNotSupported) shows the prompt regardless of ignored versions and shows a toast
        // when nothing is found. False applies the updatetype rules and stays silent when nothing
        // is found.
        HttpRequest.request("appupdate", params, new HttpCallback() {

            @Override
            public void onLoadFinished(HttpResult httpResult) {
                boolean findUpdate = false;
                if(httpResult.isSuccess()){
                    Map<String, Object> app = (Map<String, Object>) httpResult.getData("app");
                    Log.e("UpdateUtils", "接口返回成功"+app);
                    if(app != null){
                        final String url = TypeConvert.parseString(app.get("url"));
                        final String appintro = TypeConvert.parseString(app.get("appintro"));
                        final String version = TypeConvert.parseString(app.get("version"));
                        final int updatetype = TypeConvert.parseInt(app.get("updatetype"), 0);
                        Log.e("UpdateUtils", "接口返回成功1");
                        // An update counts as found only when url is non-empty and contains "http"
                        // anywhere; any other reply falls through to the no-update branch.
                        if(url != null && url.length() > 0 && url.indexOf("http")>=0){
                            findUpdate = true;
                            Log.e("UpdateUtils", "接口返回成功2");
                            // findUpdate is already true here, so only noUpdateTip picks this
                            // branch, and its ignore button just closes the dialog without
                            // recording the version.
                            if(noUpdateTip && findUpdate){
                                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
                                dialog.setTitleText("更新提示").
                                        setContentText(appintro).setConfirmText("马上更新").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                        // The URL goes into the static field because
                                        // installIfPermitted and installUrl take no arguments.
                                        UpdateUtils.apkUrl = url;
                                        installIfPermitted();
                                    }
                                });

                                dialog.setCancelText("忽略").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();

                                    }
                                });
                                dialog.show();
                            }else{
                                // updatetype 0 and 1 respect the ignored-version list; 2 and above
                                // are prompted even if the user ignored that version.
                                if(updatetype <= 1){
                                    List<String> versionList = CacheUtils.getIgnoredVersionList();
                                    boolean findVersion = false;
                                    if(versionList != null && versionList.size()>0){
                                        for(String ver : versionList){
                                            if(ver != null && ver.trim().length() > 0){
                                                if(ver.equals(version)){
                                                    findVersion = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if(findVersion){
                                        Log.e("UpdateUtils", "接口返回忽略");
                                        // Returning here skips the dialog and the no-update toast,
                                        // which would not show anyway since noUpdateTip is false
                                        // on this path.
                                        return;
                                    }
                                }

                                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
                                dialog.setTitleText("更新提示").
                                        setContentText(appintro).setConfirmText("马上更新").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.cancel();
                                        UpdateUtils.apkUrl = url;
                                        installIfPermitted();
                                    }
                                });
                                // Worked cases: updatetype 1 or 2 gets an ignore button that
                                // records the version, so type 1 stays hidden afterwards while
                                // type 2 keeps appearing. Type 3 or more has no ignore button,
                                // leaving only the update choice.
                                if(updatetype < 3){
                                    dialog.setCancelText("忽略").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            CacheUtils.addIgnoredVersion(version);
                                        }
                                    });
                                }

                                // With updatetype 0 the dialog is built but not shown, and since
                                // findUpdate is true no toast appears either, so the user sees
                                // nothing.
                                if(updatetype >= 1){
                                    dialog.show();

                                }
                            }
                        }

                    }
                }

                if(!findUpdate){
                    if(noUpdateTip){
                        ToastUtils.showToast(context,"当前版本已经是最新!");
                    }
                }
            }
        });

    }

    /**
     * 请求存储权限，6.0以上系统需要请求
     * */
    public static  void installIfPermitted(){
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int permit = ContextCompat.checkSelfPermission(UpdateUtils.mContext, permissions[0]);
        if (permit != PackageManager.PERMISSION_GRANTED) {
            // Only requests the permission and returns; nothing in this class starts the download
            // after a grant, so installUrl runs from this call only when the permission was
            // already held.
            ActivityCompat.requestPermissions(activity, permissions,
                    6666);// 运行时申请存储权限
        }else {
            installUrl();// 安装应用
        }
    }

    /**
     * 安装
     * */
    public static void installUrl(){
        // doUpdate and DownloadApk are instance members, so a throwaway instance is created;
        // everything they share besides the task's own fields is static.
        UpdateUtils updateUtils = new UpdateUtils();
        updateUtils.doUpdate(apkUrl);
    }

    public void doUpdate(String url) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);//进度条样式
        dialog.setCancelable(false);//不支持取消
        // DownloadApk sets both max and progress in kilobytes, matching this format.
        dialog.setProgressNumberFormat("%1d kb/%2d kb");//下载以千字节为单位
        dialog.show();//下载进度：1024 kb/9939 kb
        DownloadApk task = new DownloadApk(dialog, url);
        // The blocking download runs on a plain thread so the UI thread stays free to draw the
        // dialog.
        new Thread(task).start();//启动子线程，去下载进行
    }

    /**
     * 下载APK的任务
     *
     */
    private class DownloadApk implements Runnable {
        private ProgressDialog dialog;

        String url;

        public DownloadApk(ProgressDialog dialog, String url){
            this.dialog = dialog;
            this.url = url;
        }

        InputStream is;
        FileOutputStream fos;

        /**
         * Blocking OkHttp call. An unsuccessful status closes the response and only dismisses the
         * dialog, with no message. An IOException shows a failure toast.
         */
        @Override
        public void run() {
            OkHttpClient client=new OkHttpClient();
            Request request=new Request.Builder().get().url(url).build();
            try {
                Response response=client.newCall(request).execute();//十分简单的几行代码，网络请求就搞定了
                if(response.isSuccessful()){
                    long total=response.body().contentLength();//获取总长度
                    // The cast applies before the division, so a length of 10,177,536 bytes gives
                    // a max of 9939, and an unknown length of -1 gives 0.
                    dialog.setMax((int) total/1024);//设置到对话框里显示进度
                    //输出apk文件的地址
                    File f= new File(FileUtils.getFilePath("install.apk"));

                    // An existing install.apk is reused; FileOutputStream truncates it, so an
                    // older download is overwritten rather than appended to.
                    if(!f.exists()){
                        //目录不存在时先创建目录
                        if(!f.getParentFile().exists()){
                            f.getParentFile().mkdirs();
                        }
                        f.createNewFile();
                    }
                    fos=new FileOutputStream(f);
                    is=response.body().byteStream();
                    byte []buffer=new byte[1024];
                    int len;
                    int sum=0;//总进度长度
                    while((len=is.read(buffer))!=-1){
                        try {
                            //每隔1毫秒反馈一个进度给到UI
                            Thread.sleep(1);
                            fos.write(buffer, 0, len);//写到输出流
                            fos.flush();//刷新输出流
                            sum+=len;//进度长度累加
                            // Progress is in whole kilobytes: after three full 1024-byte reads sum
                            // is 3072 and the bar shows 3.
                            dialog.setProgress(sum/1024);
                        } catch (InterruptedException e) {
                            LogUtils.error(e.toString());
                            ToastUtils.showToast(mContext,"更新下载失败!");
                        }
                    }

                    //下载完成后调用
                    openFile(f);
                }else{
                    response.close();
                }
            }catch (IOException e){
                LogUtils.error(e.toString());
                ToastUtils.showToast(mContext,"更新下载失败!");
            }finally {
                // The streams are fields so this finally can close whatever was opened; each is
                // set to null after closing.
                if(is!=null){//关闭输入流
                    try{
                        is.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                    is=null;
                }
                if(fos!=null){//关闭输出流
                    try{
                        fos.close();
                    }catch (IOException e){
                        LogUtils.error(e.toString());
                    }
                    fos=null;
                }
            }
            // Reached after success, an unsuccessful status or an IOException, so the
            // non-cancellable dialog is closed in each of those cases.
            dialog.dismiss();//最后关闭对话框



        }
    }

    public void openFile(File file) {
        Context context = mContext;
        // The action passed to the constructor is replaced by ACTION_VIEW two lines down, so the
        // intent is sent as a view of the APK.
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        }else {
            // Older versions use the file URI directly, with a type looked up from the file
            // extension.
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, getMIMEType(file));
        }


        try {
            // Any launch failure, such as no matching activity, is caught and shown as a toast
            // telling the user to download the new version manually.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext,"安装更新失败，请到官网下载最新版本!");
        }
    }

    public String getMIMEType(File file) {

        // For install.apk the extension is "apk". A name without a dot gives lastIndexOf -1, so
        // the whole lowercased name is looked up, and an unknown extension returns null.
        String fName = file.getName();
        /* 获取扩展名 */
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();

        /* 依扩展名的类型决定MimeType */
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
    }

    public static boolean deleteFileWithPath(String path) {
        SecurityManager checker = new SecurityManager();
        File f = new File(path);
        checker.checkDelete(path);
        // Returns true only when path names a regular file that delete removed; directories and
        // missing paths give false.
        if (f.isFile()) {
            return f.delete();
        }
        return false;
    }


    /**
     * 安装APK
     */
    private static void installApk(File f){

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        String path2 = Uri.fromFile(f).toString();
        LogUtils.log("path2 " + path2);
        mContext.startActivity(intent);



    }

}
