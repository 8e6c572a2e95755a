/*
 * Shows a launch screen and then opens MainActivity, with three ways to get there. If the
 * application reports a small meeting window, it reopens the meeting screen instead and closes at
 * once. A launch link passed in the intent is forwarded after a one-second delay. Otherwise it
 * asks the server for a launch ad and shows it with a skip countdown, or moves on straight away
 * when no ad comes back. Every path ends in goPager, which cancels the countdown, forwards the
 * link only when mLoadUrlInHome is set, and finishes this activity so it leaves the back stack.
 */
package com.zennomex.zennomex.features;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.common.base.BaseApplication;
import com.zennomex.zennomex.common.http.HttpCallback;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.http.HttpResult;
import com.zennomex.zennomex.common.utils.ImageUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.SiteUtils;
import com.zennomex.zennomex.common.utils.TypeConvert;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {

    // 引导图显示时间1s
    private static final long SHOW_TIME = 1 * 1000L;

    // 服务器发送的图片路径
    private String mImageUrl;
    /**
     * Holds either the link passed in at launch or the ad's linkurl from the server; it is
     * forwarded only when mLoadUrlInHome is true.
     */
    private String mLinkUrl;
    // 是否有广告图片
    private boolean mHasAd = false;
    //是否直接进入主应用，并打开mLinkUrl页面
    private boolean mLoadUrlInHome = false;

    /**
     * Made visible and clickable only in startClock, once the ad request has succeeded.
     */
    private Button mSpJumpBtn;
    private Context mContext;
    private ImageView mBgView;
    // 带链接启动时的延时跳转
    private Disposable mDelay;

    /**
     * Runs for 3400 ms and ticks every 1000 ms, so the first tick shows 3400/1000 = 3 seconds; the
     * label is set to 0 in onFinish because integer division of the last remaining time gives no
     * reliable zero.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(SHOW_TIME+2400, SHOW_TIME)
    {

        @Override
        public void onTick(long l)
        {
            mSpJumpBtn.setText("跳过("+l/1000+"s)");
        }

        @Override
        public void onFinish()
        {
            mSpJumpBtn.setText("跳过(0s)");
            // Reaching the end of the countdown counts as a skip, so the ad link is not forwarded
            // unless the image was tapped.
            goPager();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查是否在小窗口中，如果在，直接进入小窗口模式
        if(getApplication()!=null && ((BaseApplication)getApplication()).isMeetSmall){
            // Started from the application context, which has no task of its own, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            Intent i =  new Intent(getBaseContext(), AgoraMeetAcitivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(i);
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("action_dismiss_floating"));
            finish();
            // Returning before setContentView leaves every view null, which is why onDestroy
            // touches only the timer and mDelay.
            return;
        }
        setContentView(R.layout.act_splash);
        initView();
        try {
            //url存在 为软件起始直接打开内容
            Intent i = getIntent();
            // The link sits in a nested Bundle stored under "appurl", and its string also uses the
            // key "appurl".
            Bundle extras = i.getBundleExtra("appurl");
            if(extras!=null){
                mLinkUrl = extras.getString("appurl");
                if(mLinkUrl!=null && mLinkUrl.length()>0) {
                    mLoadUrlInHome = true;
                }
            }
            RequestParams params = new RequestParams();
            params.add("launch", "1");//标识取启动图的广告信息
            // Kept so the async callback can load the ad image into mBgView with this activity as
            // the context.
            mContext = this;
            if(mLinkUrl==null|| mLinkUrl.length()<=0) {

                HttpRequest.request("appinfo", params, new HttpCallback() {

                    @Override
                    public void onLoadFinished(HttpResult result) {
                        boolean findAdImage = false;
                        if (result.isSuccess()) {
                            Map<String, Object> dict = (Map<String, Object>) result.getData("launch");
                            if (dict != null) {
                                String imgUrl = TypeConvert.parseString(dict.get("imageurl"));
                                String linkUrl = TypeConvert.parseString(dict.get("linkurl"));
                                // Overwrites any earlier value even when linkurl is empty;
                                // goPager's length check then stops an empty link being sent.
                                mLinkUrl = linkUrl;
                                if (imgUrl != null && linkUrl != null && imgUrl.length() > 0 && linkUrl.length() > 0) {
                                    ImageUtils.loadImg(mContext, mBgView, imgUrl, R.drawable.launch);
                                    findAdImage = true;
                                }
                            }
                            // Called on any successful response, with or without an ad; when there
                            // is no ad, goPager right below cancels the timer again at once.
                            startClock();
                        }
                        // A failed request, a missing "launch" entry, or an empty image or link
                        // URL all end here and skip the ad.
                        if (!findAdImage) {
                            goPager();
                        }
                    }
                });

            }else{
                // Waits one second before leaving, so the splash screen is briefly visible even
                // when a link skips the ad request.
                mDelay = Observable.just(new Object()).delay(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goPager();
                    }
                });
            }

        }catch(Exception e){
            LogUtils.error(e.toString());
            Intent i = new Intent(this, MainActivity.class);
            if(mLoadUrlInHome){
                if(mLinkUrl!=null && mLinkUrl.length()>0) {
                    i.putExtra("appurl", mLinkUrl);
                }
            }
            startActivity(i);
            this.finish();
        }
    }

    private void startClock(){
        mSpJumpBtn.setVisibility(View.VISIBLE);
        mSpJumpBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                goPager();
            }
        });

        mBgView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping the ad is the only path on the ad flow that sets mLoadUrlInHome, so only
                // then does MainActivity receive the ad's link.
                mLoadUrlInHome=true;
                goPager();
            }
        });
        countDownTimer.start();
    }

    private void initView()
    {
        mSpJumpBtn = findViewById(R.id.sp_jump_btn);
        mBgView = findViewById(R.id.launchbg);
        // For site id 2 the default background is replaced before any ad image is loaded over it.
        if(SiteUtils.getSiteid()==2){
            mBgView.setImageResource(R.drawable.launch_ywx);
        }
    }

    // 跳转到新的 Activity
    private void goPager()
    {
        // Cancelling first keeps onFinish from calling goPager a second time after a manual skip
        // or a tap on the ad.
        countDownTimer.cancel();
        Intent i = new Intent(this, MainActivity.class);
        if(mLoadUrlInHome){
            if(mLinkUrl!=null && mLinkUrl.length()>0) {
                i.putExtra("appurl", mLinkUrl);
            }
        }
        startActivity(i);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session calls are paired here and in onPause so time spent on this screen is
        // measured.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and the delayed jump so neither starts MainActivity after this
        // activity is gone.
        countDownTimer.cancel();
        if (mDelay != null)
            mDelay.dispose();
    }
}
