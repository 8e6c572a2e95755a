/*
 * Hosts the app's main screen: five fragments in a ViewPager, kept in step with a bottom
 * navigation bar, plus a toolbar with a search box and a department switcher, and buttons for a
 * video room and for publishing photos. onCreate builds the fragment list, then the pager and bar,
 * then their listeners, and starts loading department data into a dialog. Choosing a department
 * caches it and reloads four tabs. mPosition is shared by the bar listener, the pager listener and
 * the options menu, and it drives the title text. A link that opened the activity is handled on
 * create and on every resume, then cleared from the intent.
 */
package com.zennomex.zennomex.features;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.http.HttpRequest;
import com.zennomex.zennomex.common.utils.CacheUtils;
import com.zennomex.zennomex.common.utils.LogUtils;
import com.zennomex.zennomex.common.utils.RequestCallback;
import com.zennomex.zennomex.common.utils.TypeConvert;
import com.zennomex.zennomex.common.utils.UpdateUtils;
import com.zennomex.zennomex.common.utils.UrlUtils;
import com.zennomex.zennomex.common.zegos.Beans.PartmentInfoBean;
import com.zennomex.zennomex.common.zegos.Beans.PartmentResponse;
import com.zennomex.zennomex.common.zoom.RTCUtils;
import com.zennomex.zennomex.databinding.ActMainBinding;
import com.zennomex.zennomex.features.agoraui.CustomView.NaviChangeBtn;
import com.zennomex.zennomex.features.agoraui.CustomView.OnPartmentSelectListener;
import com.zennomex.zennomex.features.agoraui.CustomView.PartmentDialog;
import com.zennomex.zennomex.features.course.CourseFragment;
import com.zennomex.zennomex.features.home.HomeFragment;
import com.zennomex.zennomex.features.meeting.MeetingFragment;
import com.zennomex.zennomex.features.mime.MineFragment;
import com.zennomex.zennomex.features.publish.PublishActivity;
import com.zennomex.zennomex.features.zhuanlan.ZhuanFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.qiniu.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.AlbumMultipleWrapper;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity  implements OnPartmentSelectListener{
    private Context mContext;

    /**
     * Serves the fixed fragment list by index, so page i is data.get(i); the list order must match
     * the POS_ constants and the bottom bar item order.
     */
    private static class VpAdapter extends FragmentPagerAdapter {

        private List<Fragment> data;

        public VpAdapter(FragmentManager fm, List<Fragment> data) {
            super(fm);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Fragment getItem(int position) {
            return data.get(position);
        }
    }

    /**
     * Page indexes shared by the pager, the bottom bar mapping in initEvent and setNavHandler;
     * they must stay 0 to 4 in the same order as the fragments added in initData.
     */
    private static final int POS_HOME = 0;
    private static final int POS_COURSE = 1;
    private static final int POS_ZHUAN = 2;
    private static final int POS_CLASS = 3;
    private static final int POS_MINE = 4;

    /**
     * Window in milliseconds within which a second back press finishes the activity; see exit().
     */
    public static final long TIME_SPACE = 2000;
    private final String TAG = "[MainActivity]";

    private List<Fragment> fragments;
    private ActMainBinding bind;
    private VpAdapter adapter;

    /**
     * Kept as fields so onStart and onStop can drive the home animation and onSelectMeetInfo can
     * refresh each tab directly.
     */
    HomeFragment homeFragment;
    private CourseFragment courseFragment;
    private ZhuanFragment zhuanFragment;
    private MeetingFragment meetingFragment;
    private MineFragment mineFragment;

    /**
     * Taken from the "appurl" intent extra in initData and handed to the home fragment before it
     * is added; it is null when the extra is missing.
     */
    public String mUrlNeeded;

    private TextView tvTitle;
    private PartmentDialog partmentDialog;
    private NaviChangeBtn changeBtn;
    /**
     * Assigned only in onCreateOptionsMenu, so it is null until the menu is built.
     */
    SearchView searchView;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long clickTime;

    /**
     * Index of the visible page, written by both the bar and pager listeners and read by
     * setNavHandler and the search menu item.
     */
    private int mPosition = 0;
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bind = DataBindingUtil.setContentView(this, R.layout.act_main);
        mContext = this;
        if( bind != null )
            setSupportActionBar(bind.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null )
            actionBar.setTitle("");

        // initData must run before initView, since the adapter is built from the fragments list;
        // initEvent then wires listeners onto the bar and pager that initView set up.
        initData();
        initView();
        initEvent();

        // Stores this activity in a static field of UpdateUtils; UpdateUtils.installUrl is called
        // later from onRequestPermissionsResult.
        UpdateUtils.activity = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        closeKeyboard();
        //从浏览器打开传过来的
        parseIntentFromBrowser();

        //科室选择
        partmentDialog = new PartmentDialog(this,null,this);
        // Called after partmentDialog is built, so the callback has a dialog to fill; until the
        // request returns, the dialog has no department info from here.
        loadPartmentData();
    }

    /**
     * 加载科室数据
     */
    private void loadPartmentData() {
        HttpRequest.getSimpleRequest("https://www.medical-portal.example/webinfo", null, new RequestCallback() {
            @Override
            public void onLoadFinished(int status, JSONObject data) {
                // Only status 0 with a body is used; any other status or null data leaves the
                // dialog as it was, and no error is shown.
                if( status == 0 && data != null) {
                    // Re-serialises the JSONObject and parses it into PartmentResponse with
                    // fastjson, which maps fields by name.
                    PartmentResponse response = JSON.parseObject(data.toJSONString(), PartmentResponse.class);
                    if (partmentDialog != null) {
                        partmentDialog.setPartmentInfo(response);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        closeKeyboard();
        // Clears leftover search text and focus when returning to the screen; searchView is null
        // if the menu has not been created yet.
        if( searchView != null ){
            searchView.setQuery("", false);
            searchView.clearFocus();
        }

        MobclickAgent.onResume(this);
        LogUtils.error("onResume MainActivity");
        //从浏览器打开传过来的
        parseIntentFromBrowser();
    }

    /**
     * 从浏览器传入的的参数
     */
    private void parseIntentFromBrowser() {
        // Runs from both onCreate and onResume, so on first launch the same link would be handled
        // twice if its data were not reset at the end of the handled path.
        Intent careIntent = getIntent();
        if( careIntent != null ) {
            Uri uri = careIntent.getData();

            if( uri != null ) {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String path = uri.getPath();
                String query = uri.getQuery();

                String type = uri.getQueryParameter("type");
                String infos = "main activity scheme = " + scheme + ", host = " + host + ", path = " + path + ", query = " + query + ", type = " + type;

                // Only links with a non-empty path are acted on; a link without a path is ignored
                // and stays on the intent.
                if( path != null && path.length() > 0 ) {
                    LogUtils.error(infos + " length" + path.length() );

                    // Rebuilds an https address from the host, the path with every "id=" removed,
                    // and the raw query; the scheme of the incoming link is dropped.
                    String url = "https://" + host + path.replace("id=","") + "?" + query;
                    LogUtils.error("url:" + url);

                    // A path containing "coursejoin" opens a video room instead of a web page. A
                    // roomid query of "12" gives 12L, a missing or unparsable one gives -1L, and
                    // auto defaults to 0.
                    if( path.trim().indexOf("coursejoin") >= 0 ){
                        long roomId = TypeConvert.parseLong(uri.getQueryParameter("roomid"), -1L);
                        int auto = TypeConvert.parseInt(uri.getQueryParameter("auto"), 0);
                        LogUtils.info("roomid:" + roomId);
                        RTCUtils.startRTCRoom(this, roomId, auto);
                    }else if( url != null && url.length() > 10 ){
                        //直接打开链接
                        UrlUtils.openURL(this, url);
                    }

                    //处理完成之后，重置这个参数，防止再打开重新执行到了
                    careIntent.setData(Uri.parse(""));
                    // setIntent makes the cleared data what getIntent returns on the next resume.
                    setIntent(careIntent);
                }
            }
        }
    }


    /**
     * 科室选择项
     * @param view
     */
    public void partItemClick(View view){
        searchView.clearFocus();
        partmentDialog.show();

        // The window attributes are changed after show(), which stretches the dialog to the full
        // screen width while its height follows its content.
        Window dialogWindow = partmentDialog.getWindow();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        p.width = d.widthPixels;
        dialogWindow.setAttributes(p);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The switch icon reflects the cached "hostType": "1" or "2" picks the matching image, and
        // any other value leaves the default.
        changeBtn = (NaviChangeBtn) menu.findItem(R.id.changeBtn).getActionView();
        String hostType = CacheUtils.getString(this, "hostType", null);
        if( !StringUtils.isNullOrEmpty(hostType) && changeBtn != null ){
            if( hostType.equals("1") ){
                changeBtn.setImageWithType(1);
            }else if( hostType.equals("2") ){
                changeBtn.setImageWithType(2);
            }
        }

        MenuItem searchMenuItem = menu.findItem(R.id.ab_search);
        // The search box is shown expanded, with its hint centred, rather than as an icon.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint("搜索直播、课程、专家...");
        searchView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        //界面铺满
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // Leaves 80dp for the other toolbar items. On a 1080-pixel-wide screen with density 3,
        // deltaWidth is 240 and the box may grow to 840 pixels.
        int deltaWidth = (int) (d.density * 80);
        int widthTotal = d.widthPixels - deltaWidth;
        searchView.setMaxWidth(widthTotal );


        // Reaches the appcompat inner text field to set the text and hint colours.
        EditText mEditText = searchView.findViewById(R.id.search_src_text);
        mEditText.setTextColor(getResources().getColor(R.color.black));
        mEditText.setHintTextColor(Color.parseColor("#aaaaaa"));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is URI-encoded before it is appended as the keywords parameter;
                // returning false leaves the default submit handling to SearchView.
                String url = "http://medical-portal.example/search?keywords=" + Uri.encode(query);
                UrlUtils.openURL(mContext, url);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });

        // Drops the focus requested above, so the keyboard does not open when the menu is first
        // shown.
        searchView.clearFocus();

        return super.onCreateOptionsMenu(menu);

    }

    private void closeKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Also sets the window to keep the keyboard hidden, which covers the case where nothing
        // has focus yet.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 6666 is handled, by calling UpdateUtils.installUrl; the grant
            // results are not checked here.
            case 6666:
                //允许安装更新
                LogUtils.log("permission sdk allowed!");
                UpdateUtils.installUrl();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // homeFragment is created in initData during onCreate, which runs before onStart, so it is
        // set here; its animation runs only while the activity is visible.
        homeFragment.startAnim();
    }

    @Override
    public void onStop() {
        super.onStop();
        homeFragment.stopAnim();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch ( item.getItemId()) {
            // The switcher item does nothing here and falls through to return true.
            case R.id.changeBtn:{
                break;
            }
            case R.id.ab_search: {
                String url = UrlUtils.getWebviewURL("search");
                // On the POS_CLASS tab the search item opens the classes page instead of the
                // general search page.
                if( mPosition == POS_CLASS){
                    url = UrlUtils.getWebviewURL("classes");
                }

                UrlUtils.openURL(this,url);
                return true;
            }
            //其他的忽略
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    /**
     * Builds the five pages in the order of the POS_ constants; the home fragment receives the
     * incoming URL before any view exists.
     */
    private void initData() {
        Intent mainIntent = getIntent();
        if( mainIntent != null ){
            mUrlNeeded = mainIntent.getStringExtra("appurl");
        }

        fragments = new ArrayList<>(4);
        homeFragment = new HomeFragment();
        homeFragment.mUrlNeeded = mUrlNeeded;

        fragments.add(homeFragment);
        courseFragment = new CourseFragment();
        zhuanFragment = new ZhuanFragment();
        meetingFragment = new MeetingFragment();
        mineFragment = new MineFragment();

        fragments.add(courseFragment);
        fragments.add(zhuanFragment);
        fragments.add(meetingFragment);
        fragments.add(mineFragment);
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("首页");
        if( bind != null ) {
            // Turns off shifting and animation, so all five bar items keep a fixed size and their
            // labels.
            bind.bnve.enableItemShiftingMode(false);
            bind.bnve.enableShiftingMode(false);
            bind.bnve.enableAnimation(false);
        }

        if( bind != null ) {
            // Item 2 is the middle of five items. It gets a larger 46x46 icon, no tint so its own
            // colours show, and a 4dp top margin.
            final int IDX_PUBLIC = 2;
            bind.bnve.setIconSizeAt(IDX_PUBLIC, 46, 46);
            bind.bnve.setIconTintList(IDX_PUBLIC, null);
            bind.bnve.setIconMarginTop(IDX_PUBLIC, BottomNavigationViewEx.dp2px(this, 4));

            adapter = new VpAdapter(getSupportFragmentManager(), fragments);
            bind.vp.setAdapter(adapter);
            // A limit of 8 is above the page count of 5, so the pager keeps every fragment alive;
            // onSelectMeetInfo refreshes tabs that are not on screen.
            bind.vp.setOffscreenPageLimit(8);
        }
    }

    private void initEvent() {
        bind.bnve.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            /**
             *  用于记录之前的位置
             */
            private int previousPosition = -1;

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int position;
                switch (item.getItemId()) {
                    case R.id.menu_home:
                        position = POS_HOME;
                        break;
                    case R.id.menu_course:
                        position = POS_COURSE;
                        break;
                    case R.id.menu_zhuan:
                        position = POS_ZHUAN;
                        break;
                    case R.id.menu_class:
                        position = POS_CLASS;
                        break;
                    case R.id.menu_mine:
                        position = POS_MINE;
                        break;
                    default:
                        // Unknown item ids return false, so the bar does not mark them selected.
                        return false;
                }
                mPosition = position;
                setNavHandler();

                // Moves the pager without the scroll animation, and only when the tapped position
                // differs from the last tapped one; the title is updated either way.
                if (previousPosition != position) {
                    bind.vp.setCurrentItem(position, false);
                    previousPosition = position;
                    Log.i(TAG, "-----bnve-------- previous item:" + bind.bnve.getCurrentItem() + " current item:" + position + " ------------------");
                }


                return true;
            }
        });
        bind.vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the title and the bar's highlighted item, keeping both in step
                // with the pager.
                mPosition = position;
                setNavHandler();
                bind.bnve.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        bind.btnrtc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a room with roomId -1 and auto 0, the same values a coursejoin link gets
                // when it lacks those parameters.
                RTCUtils.startRTCRoom(MainActivity.this,-1L,0);
            }
        });


        bind.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //检测登录状态
                if( CacheUtils.isLogined() ) {
                    // Opens a picker that allows up to 20 photos or videos in two columns, with a
                    // camera option; the chosen list is passed as the "album" extra to
                    // PublishActivity.
                    Album.album(mContext) // Image and video mix options.
                            .multipleChoice()
                            .requestCode(200)
                            .columnCount(2)
                            .selectCount(20)
                            .camera(true)
                            .checkedList(mAlbumFiles)
                            .widget(
                                    Widget.newDarkBuilder(mContext)
                                            .title("请选择照片")
                                            .build()
                            )
                            .onResult(new Action<ArrayList<AlbumFile>>() {
                                @Override
                                public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                    Intent it = new Intent(mContext, PublishActivity.class);
                                    it.putExtra("album",result);
                                    mContext.startActivity(it);
                                }
                            })
                            .onCancel(new Action<String>() {
                                @Override
                                public void onAction(int requestCode, @NonNull String result) {

                                }
                            })
                            .start();
                }else{
                    // When the user is not logged in, asks first. Confirming opens the login web
                    // page, and cancelling just closes the dialog.
                    new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText("提示")
                            .setContentText("30秒发布带视频、图片的精美病例、稿件等，需要先登录，是否继续？")
                            .setCancelText("放弃")
                            .setConfirmText("继续")
                            .showCancelButton(true)
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    //打开登录界面
                                    String loginUrl = UrlUtils.getWebviewURL("login");
                                    UrlUtils.openURL(mContext,loginUrl);
                                }
                            })
                            .show();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed here and never reaches the default handling; exit() decides
            // whether to finish.
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 按当前位置更新标题，位置为 -10 时直接返回
     */
    private void setNavHandler() {
        if (mPosition == -10)
            return;
        // Positions outside 0 to 4 leave the title unchanged.
        switch (mPosition) {
            case POS_HOME:
                tvTitle.setText("首页");
                break;
            case POS_COURSE:
                tvTitle.setText("直播");
                break;
            case POS_ZHUAN:
                tvTitle.setText("精选专栏");
                break;
            case POS_CLASS:
                tvTitle.setText("课程");
                break;
            case POS_MINE:
                tvTitle.setText("我的");
                break;
            default:
                break;
        }
    }

    private void exit() {
        // With TIME_SPACE 2000, a press at 10000 ms after a clickTime of 0 shows the toast and
        // records 10000. A second press at 11500 is 1500 ms later, inside the window, so the
        // activity finishes.
        if ((System.currentTimeMillis() - clickTime) > TIME_SPACE) {
            Toast.makeText(getApplicationContext(), R.string.exit_if_repeat, Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onSelectMeetInfo(PartmentInfoBean infoBean) {
        searchView.clearFocus();
        Log.i(TAG,"选中的部门信息" + infoBean.toString());

        // Picking the department type already cached as "hostType" changes nothing and returns
        // early.
        String hostType = CacheUtils.getString(this, "hostType", null);
        if( infoBean != null && hostType != null && hostType.equals(infoBean.type))
            return;

        if( infoBean != null && !StringUtils.isNullOrEmpty(infoBean.type) ){
            if( infoBean.type.equals("1") ){
                changeBtn.setImageWithType(1);
            }else if( infoBean.type.equals("2") ){
                changeBtn.setImageWithType(2);
            }

            // Each value is cached only when non-empty, so a blank field keeps the previous
            // setting.
            if( !StringUtils.isNullOrEmpty(infoBean.website) )
                CacheUtils.putString(this, "homeHost", infoBean.website);

            if( !StringUtils.isNullOrEmpty(infoBean.subjectname) )
                CacheUtils.putString(this, "hostName", infoBean.subjectname);

            if( !StringUtils.isNullOrEmpty(infoBean.type) )
                CacheUtils.putString(this, "hostType", infoBean.type);

            // The four content tabs reload for the new department; the mine tab is not refreshed.
            if( homeFragment != null )
                homeFragment.refreshLoadData();

            if( courseFragment != null )
                courseFragment.refreshLoadData();

            if( zhuanFragment != null )
                zhuanFragment.refreshLoadData();

            if( meetingFragment != null )
                meetingFragment.refreshLoadData();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume.
        MobclickAgent.onPause(this);
    }

}
