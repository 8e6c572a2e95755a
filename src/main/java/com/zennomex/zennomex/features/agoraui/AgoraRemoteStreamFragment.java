/*
 * Shows a meeting's video tiles in a RecyclerView and keeps two arrangements of the same
 * participant models in step. The first is a flat list with one user per row, used when isPortrait
 * is true; the second is a list of groups of at most four users, one group per row, used
 * otherwise. The hosting AgoraMeetAcitivity calls the editing methods to rebuild, add, remove,
 * reorder after a camera change, or replace the tail. Each edits both lists, then either notifies
 * the adapter at once or leaves indices in fields for the matching set…Refresh call to send later.
 * The adapter places each model's renderer view in a tile container, sets up local or remote video
 * through the activity's rtcEngine(), and mutes remote users whose cancamera is not "true", while
 * agoraUpdateViewCode mutes remote rows outside the visible range; taps reach the host through
 * ZegoStreamListViewListener.
 */
package com.zennomex.zennomex.features.agoraui;

import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.zennomex.R;
import com.zennomex.zennomex.common.agora.activity.AgoraMeetAcitivity;
import com.zennomex.zennomex.features.agoraui.CustomView.AgoraRemoteItemDecoration;
import com.zennomex.zennomex.features.agoraui.CustomView.RecycleOnItemClickListenser;
import com.qiniu.android.utils.StringUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every method that edits a list either notifies the adapter itself or is paired with a
 * set…Refresh method. getItemCount reads the lists directly, so an edit left without a matching
 * notification puts the adapter's count out of step with RecyclerView. RecyclerView expects both
 * the edit and the notification on the main thread. getActivity() is cast to AgoraMeetAcitivity
 * throughout, so the fragment only works inside that activity.
 */
public class AgoraRemoteStreamFragment extends Fragment {
    private String TAG = AgoraRemoteStreamFragment.class.getSimpleName();
    /**
     * Longest gap in milliseconds, measured with SystemClock.uptimeMillis, between two taps for
     * the second one to count as a double tap in the tile click handlers.
     */
    private static final long Click_intervalTime = 300;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Created with the fragment, so it is never null even where the methods test it. It holds no
     * data of its own and reads isPortrait and the two lists on every call.
     */
    private RemoteRecyleAdapter recyleAdapter = new RemoteRecyleAdapter();
    /**
     * Static, so it is shared by every tile of every instance: a tap on one tile followed within
     * 300 ms by a tap on another tile counts as a double tap on the second. It is set to 0 after a
     * double tap, so the next tap starts a new pair.
     */
    private static long lastClickTime = 0;
    //默认数据数组
    public ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> agoraDeafalutList = new ArrayList<>();
    //横屏展示的数据数组
    public ArrayList<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> agoraDataList = new ArrayList<>();
    /**
     * Chooses the list behind the adapter. True uses agoraDeafalutList with view type 1 and one
     * user per row; false uses agoraDataList with view type 2 and one group per row. The item
     * count and view type both depend on it, so after a change every row has to be rebound, as
     * notifyDataSetChanged and notifyNewDataSetChanged do.
     */
    public boolean isPortrait;
    /**
     * Receives tile tap events; it may be null, and every call site checks it before use.
     */
    public ZegoStreamListViewListener listViewListener;
    /**
     * Latest audio volume entry. On its next bind, the tile whose user matches it gets the
     * agora_video_shape background, and the local user is matched when the entry's uid is 0.
     * Setting it rebinds nothing by itself.
     */
    public IRtcEngineEventHandler.AudioVolumeInfo currentVolumInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout params on the layout's root are ignored. The
        // list inside it is looked up through the activity in onActivityCreated.
        return inflater.inflate(R.layout.zegostream_framnet, null);
    }

    /**
     * Only stores the entry. The highlight appears when the matching tile is next bound, so a
     * rebind is needed for it to show.
     */
    public void setCurrentVolumInfo(IRtcEngineEventHandler.AudioVolumeInfo info) {
        currentVolumInfo = info;
    }

    /**
     * Rebuilds every renderer view for the arrangement selected by isPortrait. The other
     * arrangement's surfaces are detached from their containers. The selected list's surfaces are
     * detached too and replaced by new ones from rtcEngine().CreateRendererView. The adapter is
     * then fully refreshed, and agoraUpdateViewCode updates muting. Both lists normally hold the
     * same model objects, so detaching through one list also frees the views the other would show.
     */
    public void notifyDataSetChanged() {
        Log.e(TAG, "更新第二页的数据");
        if (recyleAdapter != null) {
            // With isPortrait set, the groups are only detached and the flat list gets new views;
            // the else branch does the reverse.
            if (isPortrait) {
                if (agoraDataList.size() > 0) {
                    for (int i = 0; i < agoraDataList.size(); i++) {
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> listArr = agoraDataList.get(i);
                        for (int j = 0; j < listArr.size(); j++) {
                            AgoraMeetAcitivity.AgoraUserViewModel vvobj = listArr.get(j);
                            if (vvobj.surfaceView != null) {
                                if (vvobj.surfaceView.getParent() != null) {
                                    ViewGroup group = (ViewGroup) vvobj.surfaceView.getParent();
                                    group.removeView(vvobj.surfaceView);
                                }
                            }
                        }
                    }
                }
                // Each old surfaceView is detached before the model is given a new one, so the old
                // view no longer sits in a tile container.
                if (agoraDeafalutList.size() > 0) {
                    for (int i = 0; i < agoraDeafalutList.size(); i++) {
                        AgoraMeetAcitivity.AgoraUserViewModel vvobj = agoraDeafalutList.get(i);
                        if (vvobj.surfaceView != null) {
                            if (vvobj.surfaceView.getParent() != null) {
                                ViewGroup group = (ViewGroup) vvobj.surfaceView.getParent();
                                group.removeView(vvobj.surfaceView);
                            }
                        }
                        // A new renderer view is created the same way for local and remote users.
                        // When rtcEngine() returns null, the model keeps its detached old view.
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            if (vvobj.isLocaluser) {
                                vvobj.surfaceView = ((AgoraMeetAcitivity) getActivity()).rtcEngine().CreateRendererView(getActivity().getBaseContext());
                            } else {
                                vvobj.surfaceView = ((AgoraMeetAcitivity) getActivity()).rtcEngine().CreateRendererView(getActivity().getBaseContext());
                            }
                        }
                    }
                }
                Log.e(TAG, "竖屏时开始调整页面");
            } else {
                // The other arrangement frees the flat list's views first, then gives every
                // grouped model a new renderer view from rtcEngine().
                for (int i = 0; i < agoraDeafalutList.size(); i++) {
                    AgoraMeetAcitivity.AgoraUserViewModel vvobj = agoraDeafalutList.get(i);
                    if (vvobj.surfaceView != null) {
                        if (vvobj.surfaceView.getParent() != null) {
                            ViewGroup group = (ViewGroup) vvobj.surfaceView.getParent();
                            group.removeView(vvobj.surfaceView);
                        }
                    }
                }
                if (agoraDataList.size() > 0) {
                    for (int i = 0; i < agoraDataList.size(); i++) {
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> listArr = agoraDataList.get(i);
                        for (int j = 0; j < listArr.size(); j++) {
                            AgoraMeetAcitivity.AgoraUserViewModel vvobj = listArr.get(j);
                            if (vvobj.surfaceView != null) {
                                if (vvobj.surfaceView.getParent() != null) {
                                    ViewGroup group = (ViewGroup) vvobj.surfaceView.getParent();
                                    group.removeView(vvobj.surfaceView);
                                }
                            }
                            if (vvobj.isLocaluser) {
                                vvobj.surfaceView = ((AgoraMeetAcitivity) getActivity()).rtcEngine().CreateRendererView(getActivity().getBaseContext());
                            } else {
                                vvobj.surfaceView = ((AgoraMeetAcitivity) getActivity()).rtcEngine().CreateRendererView(getActivity().getBaseContext());
                            }
                        }
                    }
                }
                Log.e(TAG, "横屏时开始调整数据");
            }
            // The full refresh rebinds every row, which attaches the new surfaces to tile
            // containers. agoraUpdateViewCode runs straight after, using whatever visible range
            // the layout manager reports at that moment.
            recyleAdapter.notifyDataSetChanged();
            agoraUpdateViewCode();
        }
    }

    /**
     * Lighter refresh used after isPortrait changes: it recomputes the item decoration for the new
     * value, rebinds every row and updates muting. Renderer views are not recreated.
     */
    public void notifyNewDataSetChanged() {
        Log.e(TAG, "更新第二页的数据的新方法");
        // Runs before the null test on the adapter, so the decoration is replaced even when no
        // rows are refreshed.
        adjustRecycleViewPadding();
        if (recyleAdapter != null) {
            if (isPortrait) {
                Log.e(TAG, "竖屏时开始调整页面");
            } else {
                Log.e(TAG, "横屏时开始调整页面");
            }
            recyleAdapter.notifyDataSetChanged();
            agoraUpdateViewCode();
        }
    }

    /**
     * Unmutes the remote video of every user whose row lies inside the visible range and mutes
     * every other remote user, so only on-screen tiles receive video. Local users are skipped. In
     * portrait, row i is user i of the flat list; otherwise row i is group i, and all remote users
     * of that group get the same state. Example: ten users in portrait with rows 2 to 4 visible
     * unmute users 2, 3 and 4 and mute the other remote users.
     */
    public void agoraUpdateViewCode() {
        // Null until onActivityCreated has set up the list, so calls made before that do nothing.
        if (layoutManager == null) {
            return;
        }
        // Both positions are -1 when no row is laid out. Then no index passes the range test, and
        // every remote user is muted.
        int firstPosion = layoutManager.findFirstVisibleItemPosition();
        int lastPosion = layoutManager.findLastVisibleItemPosition();
        Log.e(TAG, "listView开始刷新底下数据");
        // In portrait, row indices and flat-list indices match one to one.
        if (isPortrait) {
            for (int i = 0; i < agoraDeafalutList.size(); i++) {
                AgoraMeetAcitivity.AgoraUserViewModel vvobj = agoraDeafalutList.get(i);
                // A remote user in range is unmuted whatever its camera flag; the bind code
                // decides muting for camera-off users separately.
                if (i >= firstPosion && i <= lastPosion) {
                    if (!vvobj.isLocaluser) {
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(vvobj.uid, false);
                        }
                    }
                } else {
                    if (!vvobj.isLocaluser) {
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(vvobj.uid, true);
                        }
                    }
                }
            }
        } else {
            if (agoraDataList.size() > 0) {
                for (int i = 0; i < agoraDataList.size(); i++) {
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> listArr = agoraDataList.get(i);
                    // The group index, not the user's index, is tested against the visible range,
                    // so all four users of a row change state together.
                    if (i >= firstPosion && i <= lastPosion) {
                        for (AgoraMeetAcitivity.AgoraUserViewModel vvobj : listArr) {
                            if (!vvobj.isLocaluser) {
                                if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                    ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(vvobj.uid, false);
                                }
                            }
                        }
                    } else {
                        for (AgoraMeetAcitivity.AgoraUserViewModel vvobj : listArr) {
                            if (!vvobj.isLocaluser) {
                                if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                    ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(vvobj.uid, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity's view tree, not through this fragment's own view. If no
        // view with this id is found, recyclerView stays null and no layout manager, adapter or
        // scroll listener is installed.
        recyclerView = getActivity().findViewById(R.id.data_recycleview);

        if (recyclerView != null) {
            // The default LinearLayoutManager lays rows out vertically; agoraUpdateViewCode reads
            // its first and last visible positions.
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(recyleAdapter);

            // Adds the first decoration. Later calls to adjustRecycleViewPadding remove the last
            // decoration before adding a new one, so only one stays in place.
            adjustRecycleViewPadding();
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Muting is recomputed once when a scroll settles rather than on every frame,
                    // and only while pagePosition is 1.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (((AgoraMeetAcitivity) getActivity()).pagePosition == 1) {
                            Log.e(TAG, "第二页滚动修改");
                            agoraUpdateViewCode();
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    /**
     * Recomputes the side gap that centres one tile in the list, using the same formulas the
     * adapter uses for new tiles. The base is the display height less 45 dp. A portrait tile takes
     * 27 percent of that, a landscape row 75 percent, and the width is 16/9 of the height after 10
     * dp is taken off. The gap on each side is half of the screen width the tile leaves over.
     */
    private void adjustRecycleViewPadding() {
        if (recyclerView != null) {
            // Only the last decoration is removed. This keeps a single decoration as long as no
            // other code adds decorations to this list.
            if (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(recyclerView.getItemDecorationCount() - 1);
            }
        }
        // Without an activity, the old decoration has already been removed at this point and no
        // new one is added.
        if (getActivity() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point out = new Point();
            // getSize and the metrics above both come from the default display, in pixels; out.y
            // and out.x serve as height and width.
            display.getSize(out);
            int screenHeight = out.y;
            int screenwidth = out.x;

            float density = dm.density;
            if (isPortrait) {
                // Worked example, 1080 x 1920 pixels at density 3: (1920 - 135) x 0.27 = 481.95;
                // minus 30 gives 451.95; times 16/9 gives 803.5, truncated to 803.
                int widthValue = (int) (((screenHeight - 45 * density) * 0.27 - 10 * density) / 9.0 * 16.0);
                // Continuing the example, (1080 - 803) / 2 = 138.5, truncated to 138 pixels on
                // each side. No second spacing is used in this mode.
                int spacePadding = (int) ((screenwidth - widthValue) / 2.0);
                int secondSpace = 0;
                recyclerView.addItemDecoration(new AgoraRemoteItemDecoration(spacePadding, secondSpace));
            } else {
                // Worked example, 1920 x 1080 pixels at density 3: (1080 - 135) x 0.75 = 708.75,
                // truncated to a 708 pixel row height.
                int itemHeight = (int) ((screenHeight - 45 * density) * 0.75);
                // Then (708 - 30) / 9 x 16 = 1205.3, plus 30 gives 1235. Adding the 10 dp back
                // matches the width the adapter gives view type 2.
                int widthValue = (int) ((itemHeight - 10 * density) / 9.0 * 16.0 + 10 * density);
                // Continuing, (1920 - 1235) / 2 = 342.5, truncated to 342 pixels on each side.
                int spacePadding = (int) ((screenwidth - widthValue) / 2.0);
                // 10 dp, which is 30 pixels at density 3, is passed as the decoration's second
                // spacing in this mode only.
                int secondSapce = (int) (10 * density);
                recyclerView.addItemDecoration(new AgoraRemoteItemDecoration(spacePadding, secondSapce));

            }
        }
    }

    /**
     * Merges an incoming list by uid. A user already present keeps its model object, and only peer
     * and userName are copied onto it, so its surface and canvas stay as they were. A new user is
     * appended to the flat list and to the last group, opening a new group once the last one holds
     * four. The adapter is refreshed in full only when isNowRefresh is set. agoraList must not be
     * null, since its size is read first.
     */
    public void setNewAgoraList(ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> agoraList, boolean isNowRefresh) {
        Log.e(TAG, "新设置的视频数据" + agoraList.size());
        if (agoraDeafalutList != null) {
            // Each incoming model is found by a linear scan of the flat list. A uid that appears
            // twice in agoraList is added once, and later copies update the same model.
            for (AgoraMeetAcitivity.AgoraUserViewModel obj : agoraList) {
                boolean isContainModel = false;
                for (AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel : agoraDeafalutList) {
                    if (agoraUserViewModel.uid == obj.uid) {
                        agoraUserViewModel.peer = obj.peer;
                        agoraUserViewModel.userName = obj.userName;
                        isContainModel = true;
                        break;
                    }
                }
                // Only a user missing from the flat list reaches the group list, so a user never
                // appears twice in either list through this method.
                if (!isContainModel) {
                    agoraDeafalutList.add(obj);
                    if (agoraDataList != null) {
                        if (agoraDataList.size() > 0) {
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> lastList = agoraDataList.get(agoraDataList.size() - 1);

                            // Groups hold at most four users. Example: groups of sizes 4 and 3
                            // become 4 and 4, while 4 and 4 become 4, 4 and 1.
                            if (lastList.size() == 4) {
                                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                                newList.add(obj);
                                agoraDataList.add(newList);
                            } else {
                                lastList.add(obj);
                                agoraDataList.set(agoraDataList.size() - 1, lastList);
                            }

                        } else {
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                            newList.add(obj);
                            agoraDataList.add(newList);
                        }
                    }
                }
            }
        }
        // With isNowRefresh false, the lists change but the adapter is not told. getItemCount
        // already reports the new size, so a full refresh such as setNeedRefresh should follow
        // before the list is laid out again.
        if (isNowRefresh) {
            if (recyleAdapter != null) {
                recyleAdapter.notifyDataSetChanged();
                Log.e(TAG, "第二页设置数据后recycleView的更新");
            }
        }
    }

    //先更新数据源
    public void updateAgoraModels(ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> lists) {
        // Replaces both lists with the contents of lists and regroups them in order, four per
        // group, without notifying the adapter. Example: ten users give groups of 4, 4 and 2.
        if (agoraDeafalutList != null && agoraDeafalutList.size() > 0) {
            agoraDeafalutList.clear();
        }
        if (agoraDataList != null && agoraDataList.size() > 0) {
            agoraDataList.clear();
        }
        // A null or empty argument stops here, with both lists already cleared.
        if (lists != null && lists.size() > 0) {
            agoraDeafalutList.addAll(lists);
            // With an exact multiple of four every group is full, so i + 3 never passes the end.
            if (lists.size() % 4 == 0) {
                for (int i = 0; i < lists.size(); i = i + 4) {
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                    newList.add(lists.get(i));
                    newList.add(lists.get(i + 1));
                    newList.add(lists.get(i + 2));
                    newList.add(lists.get(i + 3));
                    agoraDataList.add(newList);
                }
            } else {
                // Otherwise the full groups cover the first size - remainCount users. With ten
                // users, remainCount is 2, the loop fills groups starting at 0 and 4, and users 8
                // and 9 form the short last group.
                int remainCount = lists.size() % 4;
                for (int i = 0; i < lists.size() - remainCount; i = i + 4) {
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                    newList.add(lists.get(i));
                    newList.add(lists.get(i + 1));
                    newList.add(lists.get(i + 2));
                    newList.add(lists.get(i + 3));
                    agoraDataList.add(newList);
                }
                // The short final group gets the last remainCount users in their original order.
                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                int listSize = lists.size() - remainCount;
                for (int j = listSize; j < lists.size(); j++) {
                    newList.add(lists.get(j));
                }
                agoraDataList.add(newList);
            }
        }
    }

    //先更新数据源
    public void agoraAddLocalModel(AgoraMeetAcitivity.AgoraUserViewModel localModel) {
        // Adds the local user's model once, keyed by uid, to the end of the flat list and to the
        // last group, using the same four-per-group rule as the other adders. Nothing is notified,
        // so a refresh has to follow before the list is laid out.
        boolean isContainLocal = false;
        for (AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel : agoraDeafalutList) {
            if (agoraUserViewModel.uid == localModel.uid) {
                isContainLocal = true;
                break;
            }
        }
        if (!isContainLocal) {
            agoraDeafalutList.add(localModel);
            if (agoraDataList != null) {
                if (agoraDataList.size() > 0) {
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> lastList = agoraDataList.get(agoraDataList.size() - 1);
                    // A full last group leaves it as it is and starts a new one holding only the
                    // local model.
                    if (lastList.size() == 4) {
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                        newList.add(localModel);
                        agoraDataList.add(newList);
                    } else {
                        lastList.add(localModel);
                        agoraDataList.set(agoraDataList.size() - 1, lastList);
                    }
                } else {
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                    newList.add(localModel);
                    agoraDataList.add(newList);
                }
            }
        }
    }

    /**
     * Adds a single user, the last entry of agoraList, and ignores the rest; nothing happens if
     * its uid is already shown. In the flat list, a user whose camera is on goes before the first
     * camera-off remote user, so camera-on tiles stay first. In the group list, the user always
     * goes at the end. The outcome is kept in isNotPortraitAdd, isNewUserAddedlast and
     * portraitInsertIndex, so setAddNeedRefresh can send the same notification later.
     */
    public void agoraAddList(ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> agoraList, boolean isNowRefresh) {
        // Cleared first so a call that adds nothing leaves no stale result; portraitInsertIndex -1
        // means no mid-list insert happened.
        isNotPortraitAdd = false;
        isNewUserAddedlast = false;
        portraitInsertIndex = -1;
        AgoraMeetAcitivity.AgoraUserViewModel newUserModel = null;
        if (agoraList != null && agoraList.size() > 0) {
            // A null or empty agoraList leaves both lists unchanged. With isNowRefresh set in
            // landscape, the last group is still rebound by the code at the end.
            newUserModel = agoraList.get(agoraList.size() - 1);
        }
        if (newUserModel != null) {
            if (agoraDeafalutList != null) {
                boolean isContainnNewModel = false;
                // A uid that is already shown ends the add; the notifications at the end still run
                // with the cleared fields.
                for (AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel : agoraDeafalutList) {
                    if (agoraUserViewModel.uid == newUserModel.uid) {
                        isContainnNewModel = true;
                        break;
                    }
                }
                if (!isContainnNewModel) {
                    //判断关闭摄像头的用户数组
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> closeVideoList = new ArrayList<>();
                    // Collects remote users whose peer.cancamera is not exactly "true", in list
                    // order. The local user never counts as camera-off here.
                    for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraDeafalutList) {
                        if (vvObj != null) {
                            if (!vvObj.isLocaluser) {
                                if (!vvObj.peer.cancamera.equals("true")) {
                                    closeVideoList.add(vvObj);
                                }
                            }
                        }
                    }
                    //判断是否加在数组最后一个，需要判断关闭摄像头用户数组
                    if (closeVideoList.size() != 0 && closeVideoList.size() != agoraDeafalutList.size() - 1
                            && newUserModel.peer.cancamera.contains("true")) {
                        //新用户开启了摄像头，放到第一个关闭摄像头的用户的上面
                        isNewUserAddedlast = false;
                        // Reached only when some remote users have their camera off, when not
                        // every entry but one is camera-off, and when the new user's cancamera
                        // contains "true". Example: flat list [local, A on, B off, C off] gives
                        // closeVideoList [B, C]. Since 2 differs from 4 - 1, new user D is
                        // inserted at B's index 2, giving [local, A, D, B, C]. With [local, B
                        // off], 1 equals 2 - 1, so D is appended instead.
                        AgoraMeetAcitivity.AgoraUserViewModel firstCloseModel = closeVideoList.get(0);
                        portraitInsertIndex = agoraDeafalutList.indexOf(firstCloseModel);
                        if (portraitInsertIndex >= 0) {
                            agoraDeafalutList.add(portraitInsertIndex, newUserModel);
                        }
                    } else {
                        isNewUserAddedlast = true;
                        agoraDeafalutList.add(newUserModel);
                    }
                    // The group list ignores the flat-list position and always takes the user at
                    // the end. After a mid-list insert, the two lists therefore order users
                    // differently.
                    if (agoraDataList != null) {
                        if (agoraDataList.size() > 0) {
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> lastList = agoraDataList.get(agoraDataList.size() - 1);
                            // Appending keeps every group except the last at exactly four users.
                            if (lastList.size() == 4) {
                                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                                newList.add(newUserModel);
                                agoraDataList.add(newList);
                                // Opening a new group turns isNowRefresh on even when the caller
                                // passed false, so the notification below is sent at once in
                                // either orientation.
                                isNotPortraitAdd = true;
                                isNowRefresh = true;
                            } else {
                                lastList.add(newUserModel);
                                agoraDataList.set(agoraDataList.size() - 1, lastList);
                                isNotPortraitAdd = false;
                            }

                        } else {
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                            newList.add(newUserModel);
                            agoraDataList.add(newList);
                            // The first group of an empty list sets isNotPortraitAdd but leaves
                            // isNowRefresh as it was passed.
                            isNotPortraitAdd = true;
                        }
                    }
                }
            }
        }
        // Portrait: an append notifies one inserted row, and a mid-list insert rebinds everything
        // from the insert point on, since each of those rows shifted by one. Landscape: a new
        // group is notified as an insert; otherwise the last group is rebound.
        if (isNowRefresh) {
            if (isPortrait) {
                if (recyleAdapter != null) {
                    if (isNewUserAddedlast) {
                        recyleAdapter.notifyItemInserted(agoraDeafalutList.size() - 1);
                    } else {
                        if (portraitInsertIndex >= 0) {
                            // Example: an insert at index 2 into a list that now holds five users
                            // rebinds rows 2 to 4, a count of 3.
                            recyleAdapter.notifyItemRangeChanged(portraitInsertIndex, agoraDeafalutList.size() - portraitInsertIndex);
                        }
                    }
                }
            } else {
                if (isNotPortraitAdd) {
                    if (recyleAdapter != null) {
                        // The new group is the last row, so its index is the group count less one.
                        recyleAdapter.notifyItemInserted(agoraDataList.size() - 1);
                        isNotPortraitAdd = false;
                    }
                } else {
                    if (recyleAdapter != null) {
                        recyleAdapter.notifyItemChanged(agoraDataList.size() - 1);
                        isNotPortraitAdd = false;
                    }
                }
            }
        }
    }

    /**
     * Deferred form of the notification at the end of agoraAddList, driven by the three fields
     * that call left behind. The portrait branch leaves the fields as they are, and the landscape
     * branch clears only isNotPortraitAdd.
     */
    public void setAddNeedRefresh(boolean isNowRefresh) {
        if (isNowRefresh) {
            if (isPortrait) {
                if (recyleAdapter != null) {
                    if (isNewUserAddedlast) {
                        recyleAdapter.notifyItemInserted(agoraDeafalutList.size() - 1);
                    } else {
                        if (portraitInsertIndex >= 0) {
                            recyleAdapter.notifyItemRangeChanged(portraitInsertIndex, agoraDeafalutList.size() - portraitInsertIndex);
                        }
                    }
                }
            } else {
                if (isNotPortraitAdd) {
                    if (recyleAdapter != null) {
                        recyleAdapter.notifyItemInserted(agoraDataList.size() - 1);
                        isNotPortraitAdd = false;
                    }
                } else {
                    if (recyleAdapter != null) {
                        recyleAdapter.notifyItemChanged(agoraDataList.size() - 1);
                        isNotPortraitAdd = false;
                    }
                }
            }
        }
    }

    //关闭摄像头更改整个页面数据顺序，先改数据，再刷新页面
    public void rangeCloseVideoUserWithModel(AgoraMeetAcitivity.AgoraUserViewModel closeVideoModel, boolean isNowRefresh) {
        // Moves one user within both lists after its camera state changed, keeping users whose
        // cancamera is "true" ahead of the rest. The list's own model with the same uid is the one
        // moved, and its current peer.cancamera decides the direction. A camera turned off moves
        // the user from the camera-on block to the very end; a camera turned on moves it from the
        // tail to just after the earlier camera-on block. Groups from the affected one onward are
        // then rebuilt. The add fields are reset, so a later setAddNeedRefresh finds no pending
        // add.
        isNewUserAddedlast = false;
        portraitInsertIndex = -1;
        if (agoraDeafalutList != null && agoraDeafalutList.size() > 0) {
            AgoraMeetAcitivity.AgoraUserViewModel rangeModel = null;
            for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraDeafalutList) {
                if (vvObj.uid == closeVideoModel.uid) {
                    rangeModel = vvObj;
                    break;
                }
            }
            //判断关闭摄像头的用户数组
            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> closeVideoList = new ArrayList<>();
            // Only remote users count here; the regrouping below also treats the local user as
            // camera-off when its cancamera is not "true".
            for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : agoraDeafalutList) {
                if (vvObj != null) {
                    if (!vvObj.isLocaluser) {
                        if (!vvObj.peer.cancamera.equals("true")) {
                            closeVideoList.add(vvObj);
                        }
                    }
                }
            }
            //第二层页面查找对象
            int indexPageSencond = -1;
            //判断关闭摄像头的用户是否存在于关闭摄像头的数组里，存在于重新排版
            if (closeVideoList.contains(rangeModel)) {
                //改变摄像头
                //改变第一页的顺序
                int rangeModelIndex = agoraDeafalutList.indexOf(rangeModel);
                // openModelCount counts the entries that are not in closeVideoList, the local user
                // included. While camera-on users come first, the indices below it form the
                // camera-on block.
                int openModelCount = agoraDeafalutList.size() - closeVideoList.size();
                // Only a user still inside that block is moved. Example: [L, A, B, C, D off] with
                // A now off gives closeVideoList [A, D] and openModelCount 3; index 1 is below 3,
                // so A moves to the end, giving [L, B, C, D, A].
                if (rangeModelIndex < openModelCount) {
                    //如果操作的摄像头在开启的摄像头范围内，就可以重新排版

                    agoraDeafalutList.remove(rangeModel);
                    // The moved user ends up after every camera-off user, not just after the
                    // camera-on block.
                    agoraDeafalutList.add(rangeModel);
                    //查找第二页面的对应的开头
                    for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> list : agoraDataList) {
                        for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : list) {
                            if (rangeModel.uid == vvObj.uid) {
                                indexPageSencond = agoraDataList.indexOf(list);
                                break;
                            }
                        }
                    }
                    // subList is a live view of agoraDataList from that group to the end. Its
                    // groups are copied into mutaList before anything is removed, because changing
                    // the backing list's size makes the view unusable.
                    if (indexPageSencond >= 0) {
                        //1.拿到后边所有的数组
                        List<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> subList = agoraDataList.subList(indexPageSencond, agoraDataList.size());
                        //2.拿到后边所有的数组的成员
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> rangeList = new ArrayList<>();
                        for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> list : subList) {
                            for (AgoraMeetAcitivity.AgoraUserViewModel obj : list) {
                                rangeList.add(obj);
                            }
                        }
                        //3.开始对成员进行摄像头检查
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> closeList = new ArrayList<>();
                        // Stable split: users keep their relative order, with every camera-off
                        // user moved behind the camera-on ones. Continuing the example, groups
                        // [[L, A, B, C], [D]] flatten to [L, A, B, C, D], become [L, B, C, A, D]
                        // and regroup as [[L, B, C, A], [D]].
                        for (AgoraMeetAcitivity.AgoraUserViewModel viewModel : rangeList) {
                            if (viewModel != null) {
                                if (!viewModel.peer.cancamera.equals("true")) {
                                    closeList.add(viewModel);
                                }
                            }
                        }
                        //对数组进行删除，再重新添加
                        rangeList.removeAll(closeList);
                        // addAll appends the camera-off users in the order they had in rangeList.
                        rangeList.addAll(closeList);
                        //把添加好的数组放进一个总数组中
                        ArrayList<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> removeList = new ArrayList<>();
                        // Same chunking as updateAgoraModels: full groups of four, then one short
                        // group for any remainder.
                        if (rangeList.size() % 4 == 0) {
                            for (int i = 0; i < rangeList.size(); i = i + 4) {
                                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                                newList.add(rangeList.get(i));
                                newList.add(rangeList.get(i + 1));
                                newList.add(rangeList.get(i + 2));
                                newList.add(rangeList.get(i + 3));
                                removeList.add(newList);
                            }
                        } else {
                            int reminIndex = rangeList.size() % 4;
                            for (int i = 0; i < rangeList.size() - reminIndex; i = i + 4) {
                                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                                newList.add(rangeList.get(i));
                                newList.add(rangeList.get(i + 1));
                                newList.add(rangeList.get(i + 2));
                                newList.add(rangeList.get(i + 3));
                                removeList.add(newList);
                            }
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> remainList = new ArrayList<>();
                            for (int index = rangeList.size() - reminIndex; index < rangeList.size(); index++) {
                                remainList.add(rangeList.get(index));
                            }
                            removeList.add(remainList);
                        }
                        //原数组remove掉所有的子数组数组
                        ArrayList<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> mutaList = new ArrayList<>();
                        // Removal goes through the copied groups. ArrayList.remove(Object) matches
                        // by equals, which compares contents, and each user sits in only one
                        // group, so each removal takes out the intended group.
                        mutaList.addAll(subList);
                        for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> userList : mutaList) {
                            if (agoraDataList.contains(userList)) {
                                agoraDataList.remove(userList);
                            }
                        }
                        //重新添加数组
                        agoraDataList.addAll(removeList);

                    }
                }
                // In portrait, rows are rebound from the user's old index to the end. Example:
                // moving A from index 1 in a list of five rebinds rows 1 to 4.
                if (isPortrait) {
                    //竖屏
                    if (isNowRefresh) {
                        if (rangeModelIndex >= 0) {
                            recyleAdapter.notifyItemRangeChanged(rangeModelIndex, agoraDeafalutList.size() - rangeModelIndex);
                        }
                    }
                } else {
                    //横屏
                    if (isNowRefresh) {
                        if (indexPageSencond >= 0) {
                            // When the user was not inside the camera-on block, no group is
                            // rebuilt, indexPageSencond stays -1 and landscape gets no
                            // notification.
                            recyleAdapter.notifyItemRangeChanged(indexPageSencond, agoraDataList.size() - indexPageSencond);
                        }
                    }
                }
            } else {
                //改变摄像头
                //改变第一页的顺序
                int rangeModelIndex = agoraDeafalutList.indexOf(rangeModel);
                // Camera-on path. The user itself now counts as open, so openModelCount - 1 is the
                // first slot after the earlier camera-on block.
                int openModelCount = agoraDeafalutList.size() - closeVideoList.size();
                // openModel is the entry that sits in that slot now; its group marks where the
                // rebuild starts. Example: [L, B, C, D off, A off] with A now on gives
                // closeVideoList [D], openModelCount 4 and openModel D.
                AgoraMeetAcitivity.AgoraUserViewModel openModel = agoraDeafalutList.get(openModelCount - 1);
                // A user in the tail is moved in front of openModel: A at index 4 is removed and
                // inserted at 3, giving [L, B, C, A, D].
                if (rangeModelIndex >= openModelCount) {
                    agoraDeafalutList.remove(rangeModel);
                    agoraDeafalutList.add(openModelCount - 1, rangeModel);
                    //查找第二页面的对应的开头

                    for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> list : agoraDataList)

                    {
                        for (AgoraMeetAcitivity.AgoraUserViewModel vvObj : list) {
                            // The rebuild starts at the group holding openModel. Everything from
                            // there to the end is flattened, split by camera state and regrouped,
                            // as in the branch above.
                            if (openModel.uid == vvObj.uid) {
                                indexPageSencond = agoraDataList.indexOf(list);
                                break;
                            }
                        }
                    }
                    if (indexPageSencond >= 0)

                    {
                        //1.拿到后边所有的数组
                        List<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> subList = agoraDataList.subList(indexPageSencond, agoraDataList.size());
                        //2.拿到后边所有的数组的成员
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> rangeList = new ArrayList<>();
                        for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> list : subList) {
                            for (AgoraMeetAcitivity.AgoraUserViewModel obj : list) {
                                rangeList.add(obj);
                            }
                        }
                        //3.开始对成员进行摄像头检查
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> closeList = new ArrayList<>();

                        for (
                                AgoraMeetAcitivity.AgoraUserViewModel viewModel : rangeList) {
                            if (viewModel != null) {
                                if (!viewModel.peer.cancamera.equals("true")) {
                                    closeList.add(viewModel);
                                }
                            }
                        }
                        //对数组进行删除，再重新添加
                        rangeList.removeAll(closeList);
                        rangeList.addAll(closeList);
                        //把添加好的数组放进一个总数组中
                        ArrayList<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> removeList = new ArrayList<>();
                        if (rangeList.size() % 4 == 0) {
                            for (int i = 0; i < rangeList.size(); i = i + 4) {
                                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                                newList.add(rangeList.get(i));
                                newList.add(rangeList.get(i + 1));
                                newList.add(rangeList.get(i + 2));
                                newList.add(rangeList.get(i + 3));
                                removeList.add(newList);
                            }
                        } else {
                            int reminIndex = rangeList.size() % 4;
                            for (int i = 0; i < rangeList.size() - reminIndex; i = i + 4) {
                                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                                newList.add(rangeList.get(i));
                                newList.add(rangeList.get(i + 1));
                                newList.add(rangeList.get(i + 2));
                                newList.add(rangeList.get(i + 3));
                                removeList.add(newList);
                            }
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> remainList = new ArrayList<>();
                            for (int index = rangeList.size() - reminIndex; index < rangeList.size(); index++) {
                                remainList.add(rangeList.get(index));
                            }
                            removeList.add(remainList);
                        }
                        //原数组remove掉所有的子数组数组
                        ArrayList<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> mutaList = new ArrayList<>();
                        // Copied for the same reason as above: the live view cannot be used once
                        // groups are removed from agoraDataList.
                        mutaList.addAll(subList);
                        for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> userList : mutaList)

                        {
                            if (agoraDataList.contains(userList)) {
                                agoraDataList.remove(userList);
                            }
                        }
                        //重新添加数组
                        agoraDataList.addAll(removeList);

                    }
                }
                if (isPortrait) {
                    //竖屏
                    if (isNowRefresh) {
                        if (rangeModelIndex >= 0) {
                            // Rows from openModelCount - 1 to the end are rebound. In the example
                            // that is rows 3 and 4, a count of 5 - 4 + 1 = 2.
                            recyleAdapter.notifyItemRangeChanged(openModelCount - 1, agoraDeafalutList.size() - openModelCount + 1);
                        }
                    }
                } else {
                    //横屏
                    if (isNowRefresh) {
                        if (indexPageSencond >= 0) {
                            // A user that was already inside the camera-on block leaves
                            // indexPageSencond at -1, so nothing is sent in landscape.
                            recyleAdapter.notifyItemRangeChanged(indexPageSencond, agoraDataList.size() - indexPageSencond);
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain full refresh for callers that earlier passed isNowRefresh false, such as after
     * setNewAgoraList.
     */
    public void setNeedRefresh(boolean isNowRefresh) {
        if (isNowRefresh) {
            if (recyleAdapter != null) {
                recyleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Left by agoraAddList for setAddNeedRefresh. They record whether the landscape add created
     * a new group, whether the portrait add was an append, and where a mid-list insert
     * happened (-1 when none).
     */
    boolean isNotPortraitAdd;
    boolean isNewUserAddedlast;
    int portraitInsertIndex;

    //先更新数据源
    public void agoraRemoveList(ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> agoraList, boolean isNowRefresh) {
        // Removes one departed user: the first model in the flat list whose uid is missing from
        // agoraList, the caller's current list. Each further departure needs another call. The
        // user leaves the flat list and its group. If a group other than the last becomes short,
        // the groups from there on are rebuilt so that only the last group can hold fewer than
        // four. The indices and the old group count are kept in fields for setRemoveListRefresh.
        if (agoraDeafalutList != null) {
            boolean isNeedCheck = false;
            removeFirstIndex = -1;
            removeSecondIndex = -1;
            // Group count before any change; a smaller count afterwards tells the refresh code
            // that a whole group was dropped.
            removeSecondCount = agoraDataList.size();
            boolean isListContain = false;

            AgoraMeetAcitivity.AgoraUserViewModel removeModel = null;
            // isListContain is reset for each model and stays false only when a model missing from
            // agoraList is found. When every model is present, it ends true and nothing below
            // changes. An empty flat list leaves it false with removeModel null.
            for (AgoraMeetAcitivity.AgoraUserViewModel viewModel : agoraDeafalutList) {
                isListContain = false;
                for (AgoraMeetAcitivity.AgoraUserViewModel userViewModel : agoraList) {
                    if (viewModel.uid == userViewModel.uid) {
                        isListContain = true;
                        break;
                    }
                }
                if (!isListContain) {
                    removeModel = viewModel;
                    break;
                }
            }
            if (!isListContain) {
                if (removeModel != null) {
                    //删除第一页竖屏的数据
                    for (Iterator<AgoraMeetAcitivity.AgoraUserViewModel> items = agoraDeafalutList.iterator(); items.hasNext(); ) {
                        AgoraMeetAcitivity.AgoraUserViewModel item = items.next();
                        if (item.uid == removeModel.uid) {
                            removeFirstIndex = agoraDeafalutList.indexOf(item);
                            items.remove();
                            Log.e(TAG, "第二页竖屏删除数据");
                        }
                    }
                    //删除第二页横屏的数据
                    if (agoraDataList != null && agoraDataList.size() > 0) {
                        // The label lets the code leave the outer loop after removing a group from
                        // agoraDataList, whose for-each iterator would fail on its next step.
                        removeLoop:
                        for (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> dataList : agoraDataList) {
                            if (dataList != null && dataList.size() > 0) {
                                for (AgoraMeetAcitivity.AgoraUserViewModel listViewModel : dataList) {
                                    if (listViewModel.uid == removeModel.uid) {
                                        // The group's index is taken before anything is removed
                                        // from agoraDataList.
                                        removeSecondIndex = agoraDataList.indexOf(dataList);
                                        // Removing from dataList inside its own for-each is safe
                                        // here only because the break below ends that loop before
                                        // its iterator moves on.
                                        dataList.remove(listViewModel);
                                        Log.e(TAG, "第二页横屏横屏数据删除");
                                        int listIndex = agoraDataList.indexOf(dataList);
                                        agoraDataList.set(listIndex, dataList);
                                        // Only an emptied last group is dropped here; a short
                                        // group elsewhere is left to the rebuild below.
                                        if (listIndex == agoraDataList.size() - 1) {
                                            if (dataList.size() == 0) {
                                                for (Iterator<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> iterator = agoraDataList.iterator(); iterator.hasNext(); ) {
                                                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> moveList = iterator.next();
                                                    if (moveList == dataList) {
                                                        iterator.remove();
                                                    }
                                                }
                                                //外层遍历的数组已改变，不能继续遍历
                                                break removeLoop;
                                            }
                                        } else {
                                            // A group before the last that now holds fewer than
                                            // four triggers the rebuild. Example: with groups [[a,
                                            // b, c, d], [e, f, g, h], [i]], removing b leaves
                                            // group 0 as [a, c, d], so isNeedCheck is set.
                                            if (dataList.size() < 4) {
                                                //不是最后一个的item，需要刷新所有的item
                                                isNeedCheck = true;
                                            }
                                        }
                                        // Ends the scan of this group; the outer loop goes on, but
                                        // the removed uid is in no other group.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Rebuild: every user from the shortened group onward is collected, removed from the
            // groups and regrouped in fours. Continuing the example, deleteList is [a, c, d, e, f,
            // g, h, i]. All three groups empty out and are dropped, and the users regroup as [[a,
            // c, d, e], [f, g, h, i]], two groups instead of three.
            if (isNeedCheck) {
                if (removeSecondIndex >= 0) {
                    // deleteList is built before any group changes, so it keeps the affected users
                    // in their original order.
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> deleteList = new ArrayList<>();
                    for (int i = removeSecondIndex; i < agoraDataList.size(); i++) {
                        deleteList.addAll(agoraDataList.get(i));
                    }
                    // removeAll is tried on every group, and a group is dropped only when it lost
                    // members and became empty. Groups before removeSecondIndex hold none of these
                    // users and stay as they are.
                    for (Iterator<ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>> iterator = agoraDataList.iterator(); iterator.hasNext(); ) {
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> moveList = iterator.next();
                        if (moveList.removeAll(deleteList)) {
                            if (moveList.size() == 0) {
                                iterator.remove();
                            }
                        }
                    }
                    //开始整理，
                    if (deleteList.size() % 4 == 0) {
                        // Same four-per-group chunking as updateAgoraModels, appended after the
                        // untouched leading groups.
                        for (int i = 0; i < deleteList.size(); i = i + 4) {
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                            newList.add(deleteList.get(i));
                            newList.add(deleteList.get(i + 1));
                            newList.add(deleteList.get(i + 2));
                            newList.add(deleteList.get(i + 3));
                            agoraDataList.add(newList);
                        }
                    } else {
                        int reminIndex = deleteList.size() % 4;
                        for (int i = 0; i < deleteList.size() - reminIndex; i = i + 4) {
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                            newList.add(deleteList.get(i));
                            newList.add(deleteList.get(i + 1));
                            newList.add(deleteList.get(i + 2));
                            newList.add(deleteList.get(i + 3));
                            agoraDataList.add(newList);
                        }
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> remainList = new ArrayList<>();
                        for (int index = deleteList.size() - reminIndex; index < deleteList.size(); index++) {
                            remainList.add(deleteList.get(index));
                        }
                        agoraDataList.add(remainList);

                    }
                }
            }
            // The same notifications as setRemoveListRefresh, sent now. The used index is reset to
            // -1, so a later setRemoveListRefresh in the same orientation does nothing.
            if (isNowRefresh) {
                if (isPortrait) {
                    //竖屏
                    if (recyleAdapter != null) {
                        // When no user was removed, the index is still -1 and nothing is sent.
                        if (removeFirstIndex >= 0) {
                            // The removal is announced first, then every row from that index to
                            // the end is rebound, since each moved up by one. Example: removing
                            // index 2 from five users leaves four and rebinds rows 2 and 3.
                            recyleAdapter.notifyItemRemoved(removeFirstIndex);
                            recyleAdapter.notifyItemRangeChanged(removeFirstIndex, agoraDeafalutList.size() - removeFirstIndex);
                            // Row 0 is rebound as well whenever the removed row was not the first
                            // and rows remain.
                            if (removeFirstIndex > 0) {
                                if (agoraDeafalutList.size() > 0) {
                                    recyleAdapter.notifyItemRangeChanged(0, 1);
                                }
                            }
                            removeFirstIndex = -1;
                        }
                    }
                } else {
                    //横屏
                    if (recyleAdapter != null) {
                        if (removeSecondIndex >= 0) {
                            // A removal is announced only when a group went; otherwise the
                            // groups from the shortened one on are rebound.
                            if (agoraDataList.size() < removeSecondCount) {
                                recyleAdapter.notifyItemRemoved(removeSecondIndex);
                            }
                            // In the rebuild example, the count fell from 3 to 2, so row 0 is
                            // reported removed and rows 0 and 1 are rebound.
                            recyleAdapter.notifyItemRangeChanged(removeSecondIndex, agoraDataList.size() - removeSecondIndex);
                            if (removeSecondIndex > 0) {
                                if (agoraDataList.size() > 0) {
                                    recyleAdapter.notifyItemRangeChanged(0, 1);
                                }
                            }
                            removeSecondIndex = -1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Kept by agoraRemoveList for setRemoveListRefresh: the flat-list index of the removed user,
     * the index of the group it left, and the group count before the removal. -1 marks an index as
     * unset or already used.
     */
    int removeFirstIndex;
    int removeSecondIndex;
    int removeSecondCount;

    /**
     * Deferred form of the notifications at the end of agoraRemoveList, driven by the indices and
     * the group count that call left behind. Each index is reset to -1 once used, so a second call
     * in the same orientation does nothing.
     */
    public void setRemoveListRefresh(boolean isNowRefresh) {
        if (isNowRefresh) {
            if (isPortrait) {
                //竖屏
                if (recyleAdapter != null) {
                    if (removeFirstIndex >= 0) {
                        Log.e(TAG, "竖屏删除的下标" + removeFirstIndex);
                        recyleAdapter.notifyItemRemoved(removeFirstIndex);
                        // Rows after the removed one each moved up by one, so all of them are
                        // rebound.
                        recyleAdapter.notifyItemRangeChanged(removeFirstIndex, agoraDeafalutList.size() - removeFirstIndex);
                        if (removeFirstIndex > 0) {
                            if (agoraDeafalutList.size() > 0) {
                                recyleAdapter.notifyItemRangeChanged(0, 1);
                            }
                        }
                        removeFirstIndex = -1;
                    }
                }
            } else {
                //横屏
                if (recyleAdapter != null) {
                    if (removeSecondIndex >= 0) {
                        Log.e(TAG, "横屏删除的下标" + removeSecondIndex);
                        if (agoraDataList.size() < removeSecondCount) {
                            recyleAdapter.notifyItemRemoved(removeSecondIndex);
                        }
                        recyleAdapter.notifyItemRangeChanged(removeSecondIndex, agoraDataList.size() - removeSecondIndex);
                        if (removeSecondIndex > 0) {
                            if (agoraDataList.size() > 0) {
                                recyleAdapter.notifyItemRangeChanged(0, 1);
                            }
                        }
                        removeSecondIndex = -1;
                    }
                }
            }
        }
    }

    /**
     * Replaces the flat-list model at indexUserDevic and rebinds that row with the "update"
     * payload, which sends it through the partial bind instead of the full one. The group list is
     * not touched, and an index at or past the end of the flat list is ignored.
     */
    public void updatePortraitItemView(int indexUserDevic, AgoraMeetAcitivity.AgoraUserViewModel peer) {
        if (recyleAdapter != null) {
            if (agoraDeafalutList.size() > indexUserDevic) {
                agoraDeafalutList.set(indexUserDevic, peer);
                recyleAdapter.notifyItemChanged(indexUserDevic,"update");
            }
        }
    }


    /**
     * Passes the group itself as the payload. The partial bind draws that group and stores it into
     * agoraDataList at the row's position, which is how a changed group reaches the list.
     */
    public void updateLanscapeItemView(int indexUserDevic, ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> addUsers) {
        if (recyleAdapter != null) {
            recyleAdapter.notifyItemChanged(indexUserDevic, addUsers);
        }
    }

    /**
     * Keeps flat-list entries 0 to indexUserDevic, drops the rest, and appends itemsChangedArray
     * from indexUserDevic onward. The replacement happens only when itemsChangedArray is longer
     * than indexUserDevic and the flat list has an entry past it. The groups are then always
     * rebuilt from the whole flat list. isRangeRefreshed records a sent refresh, so
     * setRangeRefresh does not repeat it. itemsChangedArray must not be null.
     */
    public void rangeItemsArray(int indexUserDevic, ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> itemsChangedArray, boolean isNowRefresh) {
        if (!itemsChangedArray.isEmpty()) {
            if (itemsChangedArray.size() > indexUserDevic) {
                // addList is a view of itemsChangedArray from indexUserDevic to its end; its items
                // are copied into extendList before being appended.
                List<AgoraMeetAcitivity.AgoraUserViewModel> addList = itemsChangedArray.subList(indexUserDevic, itemsChangedArray.size());

                if (!agoraDeafalutList.isEmpty()) {
                    // Without an entry past indexUserDevic, the flat list stays as it is and only
                    // the regrouping below runs.
                    if (agoraDeafalutList.size() > indexUserDevic+1) {
                        Log.e(TAG,"1数据"+agoraDeafalutList.size());
                        // Entries are copied out of the subList view before removal, because
                        // removing through agoraDeafalutList would make the view unusable.
                        // removeAll then drops every element equal to one of them, wherever it
                        // sits.
                        List<AgoraMeetAcitivity.AgoraUserViewModel> subList = agoraDeafalutList.subList(indexUserDevic+1, agoraDeafalutList.size());
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> removeList = new ArrayList<>();
                        for (int i = 0; i < subList.size(); i++){
                            final AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel = subList.get(i);
                            removeList.add(agoraUserViewModel);
                        }
                        agoraDeafalutList.removeAll(removeList);
                        Log.e(TAG,"2数据"+agoraDeafalutList.size());
                        ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> extendList = new ArrayList<>();
                        for (int j = 0; j < addList.size(); j++){
                            AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel = addList.get(j);
                            extendList.add(agoraUserViewModel);
                        }
                        // The appended users keep the order they had in itemsChangedArray.
                        agoraDeafalutList.addAll(extendList);
                        Log.e(TAG,"3数据"+agoraDeafalutList.size());
                    }

                }
            }
        }

        // Groups are rebuilt from the flat list, so any group order set by the other methods is
        // replaced by flat-list order in fours. Example: seven users give groups of 4 and 3; an
        // empty flat list gives no groups.
        if (agoraDataList != null) {
            agoraDataList.clear();
        }
        if (agoraDeafalutList.size() % 4 == 0) {
            for (int i = 0; i < agoraDeafalutList.size(); i = i + 4) {
                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                newList.add(agoraDeafalutList.get(i));
                newList.add(agoraDeafalutList.get(i + 1));
                newList.add(agoraDeafalutList.get(i + 2));
                newList.add(agoraDeafalutList.get(i + 3));
                agoraDataList.add(newList);
            }

        } else {
            int remainIndex = agoraDeafalutList.size() % 4;
            for (int i = 0; i < agoraDeafalutList.size() - remainIndex; i = i + 4) {
                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> newList = new ArrayList<>();
                newList.add(agoraDeafalutList.get(i));
                newList.add(agoraDeafalutList.get(i + 1));
                newList.add(agoraDeafalutList.get(i + 2));
                newList.add(agoraDeafalutList.get(i + 3));
                agoraDataList.add(newList);
            }
            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> remainList = new ArrayList<>();
            for (int index = agoraDeafalutList.size() - remainIndex; index < agoraDeafalutList.size(); index++) {
                remainList.add(agoraDeafalutList.get(index));
            }
            agoraDataList.add(remainList);

        }

        if (isPortrait) {
            //竖屏
            if (isNowRefresh) {
                if (recyleAdapter != null) {
                    Log.e(TAG, "recycleView进行刷新");
                    // Rows after indexUserDevic are rebound. Example: with index 1 and seven
                    // users, rows 2 to 6 are rebound, a count of 7 - 1 - 1 = 5.
                    recyleAdapter.notifyItemRangeChanged(indexUserDevic+1, agoraDeafalutList.size() - indexUserDevic-1);
                    // Recorded so the setRangeRefresh that follows skips a second, full refresh.
                    isRangeRefreshed = true;
                }
            }

        } else {
            //横屏
            if (isNowRefresh) {
                if (recyleAdapter != null) {
                    // Group boundaries may all have shifted, so every landscape row is refreshed.
                    recyleAdapter.notifyDataSetChanged();
                    isRangeRefreshed = true;
                }
            }
        }
    }

    /**
     * Set by rangeItemsArray after it has notified the adapter; read and cleared by
     * setRangeRefresh.
     */
    boolean isRangeRefreshed;

    /**
     * Sends a full refresh only when isNowRefresh is set and rangeItemsArray has not already
     * refreshed. The flag is cleared either way, so it covers a single rangeItemsArray call. The
     * Boolean is unboxed, so it must not be null.
     */
    public void setRangeRefresh(Boolean isNowRefresh) {
        if (isNowRefresh) {
            if (recyleAdapter != null) {
                if (!isRangeRefreshed) {
                    recyleAdapter.notifyDataSetChanged();
                }
            }
        }
        isRangeRefreshed = false;
    }

    /**
     * Implemented by the host to react to taps on tiles.
     */
    public interface ZegoStreamListViewListener {
        /**
         * Double tap on a row in portrait, given the tapped user; sent only when that user's
         * cancamera is "true".
         */
        void portraitPressWithUserModel(AgoraMeetAcitivity.AgoraUserViewModel userModel);

        /**
         * Double tap in landscape: indexUserDevic is the tapped slot, 0 to 3, and viewModels is
         * the row's whole group. The slot can be past the group's last index when a blank slot of
         * a short group is tapped.
         */
        void landscapePressWithUserModel(int indexUserDevic, ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> viewModels);

        /**
         * Single tap anywhere on a tile, including the first tap of every double tap.
         */
        void remoteFragmentClick();
    }

    /**
     * The adapter keeps no data of its own and reads whichever list isPortrait selects, so each
     * fragment method that edits a list has to notify it.
     */
    private class RemoteRecyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.e(TAG, "创建holder");
            // View type 1 is created while isPortrait is true and holds one user per row.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zegosecondlandstream_info, parent, false);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // This must give the same width as adjustRecycleViewPadding for the padding to
                // centre the tile.
                int screenHeight = dm.heightPixels;
                float density = dm.density;
                // Example at 1920 pixels tall and density 3: the height is (1920 - 135) x 0.27 =
                // 481 pixels and the width 803 pixels, as in adjustRecycleViewPadding.
                int itemHeight = (int) ((screenHeight - 45 * density) * 0.27);
                int widthValue = (int) (((screenHeight - 45 * density) * 0.27 - 10 * density) / 9.0 * 16.0);
                view.getLayoutParams().height = itemHeight;
                view.getLayoutParams().width = widthValue;

                // Handed to the holder, and like the container listener below it sends only the
                // single-tap callback.
                RecycleOnItemClickListenser recycleOnItemClickListenser ;
                recycleOnItemClickListenser = new RecycleOnItemClickListenser() {
                    @Override
                    public void onItemClicked(View view, int indexPosition) {
                        if (listViewListener != null) {
                            listViewListener.remoteFragmentClick();
                        }
                    }
                };
                final AgoraRemoteVerticalHolder holder = new AgoraRemoteVerticalHolder(view, recycleOnItemClickListenser);
                // onBindViewHolder later sets its own double-tap listener on streamViewContainer;
                // this listener on remoteStreamContainer reports single taps only.
                holder.remoteStreamContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listViewListener != null) {
                            listViewListener.remoteFragmentClick();
                        }
                    }
                });
                return holder;
            } else {
                // View type 2 holds one group per row. Example at 1080 pixels tall and density 3:
                // the height is 708 pixels and the width 1235 pixels, matching the landscape case
                // of adjustRecycleViewPadding.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zegosecondstream_info, parent, false);
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenHeight = dm.heightPixels;
                float density = dm.density;
                int itemHeight = (int) ((screenHeight - 45 * density) * 0.75);
                int widthValue = (int) ((itemHeight - 10 * density) / 9.0 * 16.0 + 10 * density);
                view.getLayoutParams().height = itemHeight;
                view.getLayoutParams().width = widthValue;
                final AgoraRemoteHorozolHolder holder = new AgoraRemoteHorozolHolder(view);
                holder.streaminfoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listViewListener != null) {
                            listViewListener.remoteFragmentClick();
                        }
                    }
                });
                return holder;
            }
        }

        /**
         * Partial bind. A non-empty payload list comes from notifyItemChanged with a payload; the
         * row is updated in place, without resetting overlays or click listeners. An empty list
         * falls back to the full bind. In portrait the payload's value is never read; in landscape
         * the first payload has to be the group to draw.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
            // RecyclerView passes an empty list for plain change notifications and full refreshes,
            // and the payloads for notifyItemChanged(position, payload).
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                // The branch follows isPortrait, not the holder's type, so the cast below relies
                // on the row having been created under the same isPortrait value.
                if (isPortrait) {
                    // The position can be past the end when the list shrank before this bind; such
                    // a row is left as it is.
                    if (position >= agoraDeafalutList.size()) {
                        return;
                    }
                    AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel = agoraDeafalutList.get(position);
                    final AgoraRemoteVerticalHolder verticalHolder = (AgoraRemoteVerticalHolder) holder;

                    if (agoraUserViewModel != null) {
                        if (agoraUserViewModel.peer != null) {
                            // canspeak and cancamera are compared with equals on the peer's
                            // strings, so both need values here.
                            if (agoraUserViewModel.peer.canspeak.equals("true")) {
                                verticalHolder.userAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                            } else {
                                verticalHolder.userAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                            }
                            // The no-video photo covers the tile whenever the camera flag is not
                            // "true".
                            if (agoraUserViewModel.peer.cancamera.equals("true")) {

                                verticalHolder.streamNoVideoPhoto.setVisibility(View.INVISIBLE);
                            } else {

                                verticalHolder.streamNoVideoPhoto.setVisibility(View.VISIBLE);
                            }
                            // The name container is shown in both cases; a missing name gives
                            // empty text.
                            if (!StringUtils.isNullOrEmpty(agoraUserViewModel.userName)) {
                                verticalHolder.nametxtContainer.setVisibility(View.VISIBLE);
                                verticalHolder.userameText.setText(agoraUserViewModel.userName);
                                Log.e(TAG, "第二也竖屏更新时的用户名为" + agoraUserViewModel.userName);
                            } else {
                                verticalHolder.nametxtContainer.setVisibility(View.VISIBLE);
                                verticalHolder.userameText.setText("");
                                Log.e(TAG, "第二也竖屏更新时的用户名为");
                            }
                            // MATCH_PARENT lets the surface fill the whole tile container.
                            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            if (getActivity() != null) {
                                // Video views change only while the activity's pagePosition is 1;
                                // on other pages just the icons and name are updated.
                                if (((AgoraMeetAcitivity) getActivity()).pagePosition == 1) {
                                    // Unlike the full bind, an existing child is kept: the surface
                                    // is added only to an empty container, so a tile that already
                                    // shows a view keeps it.
                                    if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.peer.cancamera.equals("true")) {
                                        //摄像头开启时添加视图
                                        if (verticalHolder.streamViewContainer.getChildCount() == 0) {
                                            // The view is detached from any other parent first,
                                            // because Android throws when adding a view that
                                            // already has one.
                                            if (agoraUserViewModel.surfaceView != null) {
                                                if (agoraUserViewModel.surfaceView.getParent() != null) {
                                                    ViewGroup group = (ViewGroup) agoraUserViewModel.surfaceView.getParent();
                                                    group.removeView(agoraUserViewModel.surfaceView);
                                                }
                                            }
                                            agoraUserViewModel.surfaceView.setLayoutParams(params1);
                                            verticalHolder.streamViewContainer.addView(agoraUserViewModel.surfaceView);
                                        }
                                    } else {
                                        // Camera off or no surface: the container's first child is
                                        // removed and the model's surface detached, so the
                                        // no-video photo shows.
                                        if (verticalHolder.streamViewContainer != null) {
                                            if (verticalHolder.streamViewContainer.getChildCount() > 0) {
                                                verticalHolder.streamViewContainer.removeView(verticalHolder.streamViewContainer.getChildAt(0));
                                            }
                                        }
                                        if (agoraUserViewModel.surfaceView != null) {
                                            if (agoraUserViewModel.surfaceView.getParent() != null) {
                                                ViewGroup group = (ViewGroup) agoraUserViewModel.surfaceView.getParent();
                                                group.removeView(agoraUserViewModel.surfaceView);
                                            }
                                        }
                                    }
                                    // The background is cleared before the speaking highlight is
                                    // applied, so only the current speaker keeps the shape.
                                    if (agoraUserViewModel != null && agoraUserViewModel.surfaceView != null) {
                                        agoraUserViewModel.surfaceView.setBackground(null);
                                    }
                                    // The local user is matched by uid 0 in the volume entry
                                    // rather than by its own uid.
                                    if (agoraUserViewModel.isLocaluser) {
                                        if (currentVolumInfo != null) {
                                            if (currentVolumInfo.uid == 0) {
                                                agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                            }
                                        }

                                        // FIT render mode shows the whole frame inside the tile.
                                        // setupLocalVideo binds the canvas and startPreview starts
                                        // the local camera preview, each only when rtcEngine()
                                        // returns an engine.
                                        if (agoraUserViewModel.agoraVideoCanvas != null) {
                                            agoraUserViewModel.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(agoraUserViewModel.agoraVideoCanvas);
                                            }
                                        }
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                                        }
                                    } else {
                                        if (currentVolumInfo != null) {
                                            if (currentVolumInfo.uid == agoraUserViewModel.uid) {
                                                agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                            }
                                        }

                                        // The remote canvas is bound only while the camera is on.
                                        // The mute call below then stops or resumes receiving this
                                        // user's video according to the same flag.
                                        if (agoraUserViewModel.agoraVideoCanvas != null) {
                                            if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                                            }
                                        }

                                        if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, false);
                                            }
                                        } else {
                                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // The first payload is taken as the group for this row, as sent by
                    // updateLanscapeItemView.
                    ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> agoraUserViewModels = (ArrayList<AgoraMeetAcitivity.AgoraUserViewModel>) payloads.get(0);
                    AgoraRemoteHorozolHolder horozolHolder = (AgoraRemoteHorozolHolder) holder;
                    // All four slot backgrounds are cleared first. Only the slots filled from the
                    // group get the navigation colour back, so spare slots of a short group have
                    // none.
                    horozolHolder.firstViewContainer.setBackground(null);
                    horozolHolder.secondViewContainer.setBackground(null);
                    horozolHolder.thirdViewContainer.setBackground(null);
                    horozolHolder.forthViewContainer.setBackground(null);
                    // An empty group draws nothing and is not stored back into agoraDataList.
                    if (!agoraUserViewModels.isEmpty()) {
                        for (int i = 0; i < agoraUserViewModels.size(); i++) {
                            AgoraMeetAcitivity.AgoraUserViewModel agoraUserViewModel = agoraUserViewModels.get(i);
                            // Slot 0 is the only slot that checks isLocaluser; slots 1 to 3 always
                            // take the remote path with setupRemoteVideo.
                            if (i == 0) {
                                // The navigation colour marks a slot that holds a user; it is set
                                // again for each user present.
                                horozolHolder.firstViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                                if (agoraUserViewModel != null && agoraUserViewModel.peer != null) {
                                    if (agoraUserViewModel.peer.canspeak.equals("true")) {
                                        horozolHolder.firstAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                                    } else {
                                        horozolHolder.firstAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        horozolHolder.firstNoVideoPhoto.setVisibility(View.INVISIBLE);
                                    } else {
                                        horozolHolder.firstNoVideoPhoto.setVisibility(View.VISIBLE);
                                    }
                                    if (!StringUtils.isNullOrEmpty(agoraUserViewModel.userName)) {
                                        horozolHolder.firsttxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.firstNametext.setText(agoraUserViewModel.userName);
                                    } else {
                                        horozolHolder.firsttxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.firstNametext.setText("");
                                    }
                                    // In this landscape path, every filled slot is emptied and its
                                    // surface re-added when the camera is on, unlike the portrait
                                    // partial bind, which keeps an existing child.
                                    if (horozolHolder.firstViewContainer.getChildCount() > 0) {
                                        horozolHolder.firstViewContainer.removeView(horozolHolder.firstViewContainer.getChildAt(0));
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    // The surface may still sit in a tile of another row; it is
                                    // detached before being added here.
                                    if (agoraUserViewModel.surfaceView != null) {
                                        if (agoraUserViewModel.surfaceView.getParent() != null) {
                                            ViewGroup group1 = (ViewGroup) agoraUserViewModel.surfaceView.getParent();
                                            group1.removeView(agoraUserViewModel.surfaceView);
                                        }
                                    }
                                    if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.peer.cancamera.equals("true")) {
                                        agoraUserViewModel.surfaceView.setLayoutParams(params);
                                        horozolHolder.firstViewContainer.addView(agoraUserViewModel.surfaceView);
                                    }
                                    if (agoraUserViewModel != null && agoraUserViewModel.surfaceView != null) {
                                        agoraUserViewModel.surfaceView.setBackground(null);
                                    }
                                    // The local path follows the portrait partial bind: speaking
                                    // highlight by uid 0, FIT rendering, local canvas and preview.
                                    if (agoraUserViewModel.isLocaluser) {
                                        if (currentVolumInfo != null) {
                                            if (currentVolumInfo.uid == 0) {
                                                agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                            }
                                        }
                                        if (agoraUserViewModel.agoraVideoCanvas != null) {
                                            agoraUserViewModel.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(agoraUserViewModel.agoraVideoCanvas);
                                            }

                                        }
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                                        }
                                    } else {
                                        if (currentVolumInfo != null) {
                                            if (currentVolumInfo.uid == agoraUserViewModel.uid) {
                                                agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                            }
                                        }
                                        // Unlike the portrait paths, the remote canvas is set up
                                        // even while the camera is off; the mute call below then
                                        // decides whether video is received.
                                        if (agoraUserViewModel.agoraVideoCanvas != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                                        }
                                        if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, false);
                                            }
                                        } else {
                                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, true);
                                            }
                                        }

                                    }
                                }
                            } else if (i == 1) {
                                // Slot 1 repeats slot 0's steps for the second user of the group,
                                // without the local-user branch.
                                horozolHolder.secondViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                                if (agoraUserViewModel != null && agoraUserViewModel.peer != null) {
                                    if (agoraUserViewModel.peer.canspeak.equals("true")) {
                                        horozolHolder.secondAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                                    } else {
                                        horozolHolder.secondAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        horozolHolder.secondNoVideoPhoto.setVisibility(View.INVISIBLE);

                                    } else {
                                        horozolHolder.secondNoVideoPhoto.setVisibility(View.VISIBLE);
                                    }
                                    if (!StringUtils.isNullOrEmpty(agoraUserViewModel.userName)) {
                                        horozolHolder.secondtxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.secondNametext.setText(agoraUserViewModel.userName);
                                    } else {
                                        horozolHolder.secondtxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.secondNametext.setText("");
                                    }
                                    if (horozolHolder.secondViewContainer.getChildCount() > 0) {
                                        horozolHolder.secondViewContainer.removeView(horozolHolder.secondViewContainer.getChildAt(0));
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    if (agoraUserViewModel.surfaceView != null) {
                                        if (agoraUserViewModel.surfaceView.getParent() != null) {
                                            ViewGroup group1 = (ViewGroup) agoraUserViewModel.surfaceView.getParent();
                                            group1.removeView(agoraUserViewModel.surfaceView);
                                        }
                                    }
                                    if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.peer.cancamera.equals("true")) {
                                        agoraUserViewModel.surfaceView.setLayoutParams(params);
                                        horozolHolder.secondViewContainer.addView(agoraUserViewModel.surfaceView);
                                    }
                                    if (agoraUserViewModel != null && agoraUserViewModel.surfaceView != null) {
                                        agoraUserViewModel.surfaceView.setBackground(null);
                                    }
                                    if (currentVolumInfo != null) {
                                        if (currentVolumInfo.uid == agoraUserViewModel.uid) {
                                            agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                        }
                                    }
                                    if (agoraUserViewModel.agoraVideoCanvas != null) {
                                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, false);
                                        }
                                    } else {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, true);
                                        }
                                    }
                                }
                            } else if (i == 2) {
                                // Slot 2 repeats the same steps for the third user of the group.
                                horozolHolder.thirdViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                                if (agoraUserViewModel != null && agoraUserViewModel.peer != null) {
                                    if (agoraUserViewModel.peer.canspeak.equals("true")) {
                                        horozolHolder.thirdAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                                    } else {
                                        horozolHolder.thirdAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        horozolHolder.thirdNoVideoPhoto.setVisibility(View.INVISIBLE);

                                    } else {
                                        horozolHolder.thirdNoVideoPhoto.setVisibility(View.VISIBLE);
                                    }
                                    if (!StringUtils.isNullOrEmpty(agoraUserViewModel.userName)) {
                                        horozolHolder.thirdtxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.thirdNametext.setText(agoraUserViewModel.userName);
                                    } else {
                                        horozolHolder.thirdtxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.thirdNametext.setText("");
                                    }
                                    if (horozolHolder.thirdViewContainer.getChildCount() > 0) {
                                        horozolHolder.thirdViewContainer.removeViewAt(0);
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    if (agoraUserViewModel.surfaceView != null) {
                                        if (agoraUserViewModel.surfaceView.getParent() != null) {
                                            ViewGroup group1 = (ViewGroup) agoraUserViewModel.surfaceView.getParent();
                                            group1.removeView(agoraUserViewModel.surfaceView);
                                        }
                                    }
                                    if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.peer.cancamera.equals("true")) {
                                        agoraUserViewModel.surfaceView.setLayoutParams(params);
                                        horozolHolder.thirdViewContainer.addView(agoraUserViewModel.surfaceView);
                                    }
                                    if (agoraUserViewModel != null && agoraUserViewModel.surfaceView != null) {
                                        agoraUserViewModel.surfaceView.setBackground(null);
                                    }
                                    if (currentVolumInfo != null) {
                                        if (currentVolumInfo.uid == agoraUserViewModel.uid) {
                                            agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                        }
                                    }
                                    if (agoraUserViewModel.agoraVideoCanvas != null) {
                                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, false);
                                        }
                                    } else {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, true);
                                        }
                                    }
                                }
                            } else if (i == 3) {
                                // Slot 3 handles the fourth user; its mute state follows the
                                // camera flag, like the other slots.
                                horozolHolder.forthViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                                if (agoraUserViewModel != null && agoraUserViewModel.peer != null) {
                                    if (agoraUserViewModel.peer.canspeak.equals("true")) {
                                        horozolHolder.forthAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                                    } else {
                                        horozolHolder.forthAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, false);
                                        }
                                        horozolHolder.forthNoVideoPhoto.setVisibility(View.INVISIBLE);
                                    } else {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, true);
                                        }
                                        horozolHolder.forthNoVideoPhoto.setVisibility(View.VISIBLE);
                                    }
                                    if (!StringUtils.isNullOrEmpty(agoraUserViewModel.userName)) {
                                        horozolHolder.forthtxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.forthNametext.setText(agoraUserViewModel.userName);
                                    } else {
                                        horozolHolder.forthtxtContainer.setVisibility(View.VISIBLE);
                                        horozolHolder.forthNametext.setText("");
                                    }
                                    if (horozolHolder.forthViewContainer.getChildCount() > 0) {
                                        horozolHolder.forthViewContainer.removeViewAt(0);
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    if (agoraUserViewModel.surfaceView != null) {
                                        if (agoraUserViewModel.surfaceView.getParent() != null) {
                                            ViewGroup group1 = (ViewGroup) agoraUserViewModel.surfaceView.getParent();
                                            group1.removeView(agoraUserViewModel.surfaceView);
                                        }
                                    }
                                    if (agoraUserViewModel.surfaceView != null && agoraUserViewModel.peer.cancamera.equals("true")) {
                                        agoraUserViewModel.surfaceView.setLayoutParams(params);
                                        horozolHolder.forthViewContainer.addView(agoraUserViewModel.surfaceView);
                                    }
                                    if (agoraUserViewModel != null && agoraUserViewModel.surfaceView != null) {
                                        agoraUserViewModel.surfaceView.setBackground(null);
                                    }
                                    if (currentVolumInfo != null) {
                                        if (currentVolumInfo.uid == agoraUserViewModel.uid) {
                                            agoraUserViewModel.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                        }
                                    }
                                    if (agoraUserViewModel.agoraVideoCanvas != null) {
                                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(agoraUserViewModel.agoraVideoCanvas);
                                    }
                                    if (agoraUserViewModel.peer.cancamera.equals("true")) {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, false);
                                        }
                                    } else {
                                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(agoraUserViewModel.uid, true);
                                        }
                                    }
                                }
                            }
                        }
                        // The drawn group replaces the stored one at this row; this is how
                        // updateLanscapeItemView updates agoraDataList.
                        agoraDataList.set(position, agoraUserViewModels);
                    }
                }
            }
        }

        /**
         * Full bind: resets the row's overlays, installs tap handling tied to this position, then
         * draws the user or the group and sets up its video.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The holder's class, fixed by the view type when it was created, decides which layout
            // is filled.
            if (holder instanceof AgoraRemoteVerticalHolder) {
                final AgoraRemoteVerticalHolder verticalHolder = (AgoraRemoteVerticalHolder) holder;
                // Overlays start hidden, so a recycled holder shows nothing of its previous user
                // until the fields below are set.
                verticalHolder.nametxtContainer.setVisibility(View.INVISIBLE);
                verticalHolder.streamNoVideoPhoto.setVisibility(View.INVISIBLE);
                // The listener captures position when the row is bound. If rows shift without a
                // rebind, a tap reads whatever now sits at that index; the bounds check only
                // guards against a shorter list.
                verticalHolder.streamViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A double tap is a tap within 300 ms of the last recorded tap. Example:
                        // taps at 1000 and 1200 ms. The first sends remoteFragmentClick and
                        // records 1000; the second comes 200 ms later, counts as a double tap and
                        // resets the record to 0.
                        long currentTime = SystemClock.uptimeMillis();
                        if (currentTime - lastClickTime < Click_intervalTime) {
                            if (position >= agoraDeafalutList.size()) {
                                return;
                            }
                            final AgoraMeetAcitivity.AgoraUserViewModel obj = agoraDeafalutList.get(position);
                            if (listViewListener != null) {
                                if (obj != null && obj.peer.cancamera.equals("true")) {
                                    listViewListener.portraitPressWithUserModel(obj);
                                }
                            }
                            // Resetting to 0 ends the pair. Continuing the example, a third tap at
                            // 1400 ms is 1400 ms after 0, so it counts as a new single tap.
                            lastClickTime = 0;
                        } else {
                            if (listViewListener != null) {
                                listViewListener.remoteFragmentClick();
                            }
                            // The first tap of a pair always sends the single-tap callback at
                            // once; a following double tap does not take it back.
                            lastClickTime = currentTime;
                        }
                    }
                });
                // The click listener is installed before this check, so even an out-of-range row
                // responds to taps.
                if (position >= agoraDeafalutList.size()) {
                    return;
                }
                final AgoraMeetAcitivity.AgoraUserViewModel obj = agoraDeafalutList.get(position);
                // With a null peer, the audio icon keeps its previous image, though the name
                // container still becomes visible below.
                if (obj.peer != null) {
                    verticalHolder.nametxtContainer.setVisibility(View.VISIBLE);
                    if (obj.peer.canspeak.equals("true")) {
                        verticalHolder.userAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                    } else {
                        verticalHolder.userAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                    }
                }
                if (!StringUtils.isNullOrEmpty(obj.userName)) {
                    verticalHolder.nametxtContainer.setVisibility(View.VISIBLE);
                    verticalHolder.userameText.setText(obj.userName);
                    Log.e(TAG, "第二页竖屏默认用户名为" + obj.userName);
                } else {
                    verticalHolder.nametxtContainer.setVisibility(View.VISIBLE);
                    verticalHolder.userameText.setText("");
                    Log.e(TAG, "第二页竖屏默认用户名为");
                }
                // The container is emptied on every full bind, so a recycled holder never shows
                // the previous user's video.
                if (verticalHolder.streamViewContainer != null) {
                    if (verticalHolder.streamViewContainer.getChildCount() > 0) {
                        verticalHolder.streamViewContainer.removeView(verticalHolder.streamViewContainer.getChildAt(0));
                    }
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // A surface still inside another tile is detached first; otherwise addView below
                // would throw.
                if (obj.surfaceView != null) {
                    if (obj.surfaceView.getParent() != null) {
                        ViewGroup group = (ViewGroup) obj.surfaceView.getParent();
                        group.removeView(obj.surfaceView);
                    }
                }
                // The surface is attached only while the camera is on; a camera-off user shows the
                // no-video photo instead.
                if (obj.surfaceView != null && obj.peer.cancamera.equals("true")) {
                    obj.surfaceView.setLayoutParams(params);
                    verticalHolder.streamViewContainer.addView(obj.surfaceView);
                }
                if (obj != null && obj.surfaceView != null) {
                    obj.surfaceView.setBackground(null);
                }
                // For the local user, the photo is first hidden and then set again from the camera
                // flag when a peer exists; with no peer it stays hidden.
                if (obj.isLocaluser) {
                    verticalHolder.streamNoVideoPhoto.setVisibility(View.INVISIBLE);
                    if (currentVolumInfo != null) {
                        if (currentVolumInfo.uid == 0) {
                            obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                        }
                    }
                    if (obj.peer != null) {
                        if (obj.peer.canspeak.equals("true")) {
                            verticalHolder.userAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                        } else {
                            verticalHolder.userAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                        }
                        if (obj.peer.cancamera.equals("true")) {

                            verticalHolder.streamNoVideoPhoto.setVisibility(View.INVISIBLE);
                        } else {
                            verticalHolder.streamNoVideoPhoto.setVisibility(View.VISIBLE);
                        }
                    }

                    Log.e(TAG, "第二页设置竖屏时的本地视图");
                    // Local video: FIT mode, bind the canvas, start the preview, each skipped when
                    // rtcEngine() returns null.
                    if (obj.agoraVideoCanvas != null) {
                        obj.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(obj.agoraVideoCanvas);
                        }
                    }
                    if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                        ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                    }
                } else {
                    // A remote user is highlighted when the volume entry's uid equals its own.
                    if (currentVolumInfo != null) {
                        if (currentVolumInfo.uid == obj.uid) {
                            obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                        }
                    }
                    if (obj.peer != null) {
                        if (obj.peer.cancamera.equals("true")) {
                            verticalHolder.streamNoVideoPhoto.setVisibility(View.INVISIBLE);
                        } else {
                            verticalHolder.streamNoVideoPhoto.setVisibility(View.VISIBLE);
                        }
                    }
                    // The remote canvas is set up only while the camera is on, as in the portrait
                    // partial bind.
                    if (obj.agoraVideoCanvas != null) {
                        if (obj.peer.cancamera.equals("true")) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(obj.agoraVideoCanvas);
                        }

                    }
                    // muteRemoteVideoStream(uid, true) stops receiving this user's video while the
                    // camera is off; false resumes it.
                    if (obj.peer.cancamera.equals("true")) {
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, false);
                        }
                    } else {
                        if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, true);
                        }
                    }
                }
            } else if (holder instanceof AgoraRemoteHorozolHolder) {
                // Landscape full bind. Every overlay and divider of the four slots is hidden and
                // each background cleared, then only the slots that hold a user are filled, so a
                // short group shows blank trailing slots.
                final AgoraRemoteHorozolHolder horizonHodler = (AgoraRemoteHorozolHolder) holder;
                horizonHodler.firstNoVideoPhoto.setVisibility(View.INVISIBLE);
                horizonHodler.firsttxtContainer.setVisibility(View.INVISIBLE);
                horizonHodler.firstVerDivider.setVisibility(View.INVISIBLE);
                horizonHodler.firstHeadDivider.setVisibility(View.INVISIBLE);
                horizonHodler.firstHorDivider.setVisibility(View.INVISIBLE);
                horizonHodler.secondNoVideoPhoto.setVisibility(View.INVISIBLE);
                horizonHodler.secondtxtContainer.setVisibility(View.INVISIBLE);
                horizonHodler.secondVerDivider.setVisibility(View.INVISIBLE);
                horizonHodler.secondHeadDivider.setVisibility(View.INVISIBLE);
                horizonHodler.secondHorDivider.setVisibility(View.INVISIBLE);
                horizonHodler.thirdNoVideoPhoto.setVisibility(View.INVISIBLE);
                horizonHodler.thirdtxtContainer.setVisibility(View.INVISIBLE);
                horizonHodler.thirdHorDivider.setVisibility(View.INVISIBLE);
                horizonHodler.thirdVerDivider.setVisibility(View.INVISIBLE);
                horizonHodler.forthNoVideoPhoto.setVisibility(View.INVISIBLE);
                horizonHodler.forthtxtContainer.setVisibility(View.INVISIBLE);
                horizonHodler.forthHorDivider.setVisibility(View.INVISIBLE);
                horizonHodler.forthVerDivider.setVisibility(View.INVISIBLE);
                horizonHodler.firstViewContainer.setBackground(null);
                horizonHodler.secondViewContainer.setBackground(null);
                horizonHodler.thirdViewContainer.setBackground(null);
                horizonHodler.forthViewContainer.setBackground(null);
                // Each slot gets the portrait tile's double-tap logic, passing its fixed slot
                // index and the group at the bound position. Because lastClickTime is shared, a
                // tap on one slot followed quickly by a tap on another also makes a double tap.
                horizonHodler.firstViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = SystemClock.uptimeMillis();
                        if (currentTime - lastClickTime < Click_intervalTime) {
                            if (position >= agoraDataList.size()) {
                                return;
                            }
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> arrayList = agoraDataList.get(position);
                            if (listViewListener != null) {
                                // Slot 0's double tap; the three other listeners differ only in
                                // the slot index they pass.
                                listViewListener.landscapePressWithUserModel(0, arrayList);
                            }
                            lastClickTime = 0;
                        } else {
                            if (listViewListener != null) {
                                listViewListener.remoteFragmentClick();
                            }
                            lastClickTime = currentTime;
                        }
                    }
                });
                horizonHodler.secondViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = SystemClock.uptimeMillis();
                        if (currentTime - lastClickTime < Click_intervalTime) {
                            if (position >= agoraDataList.size()) {
                                return;
                            }
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> arrayList = agoraDataList.get(position);
                            if (listViewListener != null) {
                                listViewListener.landscapePressWithUserModel(1, arrayList);
                            }
                            lastClickTime = 0;
                        } else {
                            if (listViewListener != null) {
                                listViewListener.remoteFragmentClick();
                            }
                            lastClickTime = currentTime;
                        }

                    }
                });
                horizonHodler.thirdViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = SystemClock.uptimeMillis();
                        if (currentTime - lastClickTime < Click_intervalTime) {
                            if (position >= agoraDataList.size()) {
                                return;
                            }
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> arrayList = agoraDataList.get(position);
                            if (listViewListener != null) {
                                listViewListener.landscapePressWithUserModel(2, arrayList);
                            }
                            lastClickTime = 0;
                        } else {
                            if (listViewListener != null) {
                                listViewListener.remoteFragmentClick();
                            }
                            lastClickTime = currentTime;
                        }

                    }
                });
                horizonHodler.forthViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentTime = SystemClock.uptimeMillis();
                        if (currentTime - lastClickTime < Click_intervalTime) {
                            if (position >= agoraDataList.size()) {
                                return;
                            }
                            ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> arrayList = agoraDataList.get(position);
                            if (listViewListener != null) {
                                listViewListener.landscapePressWithUserModel(3, arrayList);
                            }
                            lastClickTime = 0;
                        } else {
                            if (listViewListener != null) {
                                listViewListener.remoteFragmentClick();
                            }
                            lastClickTime = currentTime;
                        }

                    }
                });
                // The listeners are installed before this check, so a row past the end still
                // responds to taps.
                if (position >= agoraDataList.size()) {
                    return;
                }
                ArrayList<AgoraMeetAcitivity.AgoraUserViewModel> arrayList = agoraDataList.get(position);
                // Slot i of the holder shows user i of the group; only slots 0 to 3 exist.
                for (int i = 0; i < arrayList.size(); i++) {
                    AgoraMeetAcitivity.AgoraUserViewModel obj = arrayList.get(i);
                    if (i == 0) {
                        horizonHodler.firstViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                        if (obj.peer != null) {
                            if (obj.peer.canspeak.equals("true")) {
                                horizonHodler.firstAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                            } else {
                                horizonHodler.firstAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                            }
                        }
                        // Slots 0 and 1 show three dividers and slots 2 and 3 show two; the
                        // dividers of unused slots stay hidden.
                        horizonHodler.firstVerDivider.setVisibility(View.VISIBLE);
                        horizonHodler.firstHorDivider.setVisibility(View.VISIBLE);
                        horizonHodler.firstHeadDivider.setVisibility(View.VISIBLE);
                        // Each filled slot is emptied first, so it never shows the previous
                        // group's video.
                        if (horizonHodler.firstViewContainer.getChildCount() > 0) {
                            horizonHodler.firstViewContainer.removeView(horizonHodler.firstViewContainer.getChildAt(0));
                        }
                        if (!StringUtils.isNullOrEmpty(obj.userName)) {
                            horizonHodler.firsttxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.firstNametext.setText(obj.userName);
                        } else {
                            horizonHodler.firsttxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.firstNametext.setText("");
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        if (obj.surfaceView != null) {
                            if (obj.surfaceView.getParent() != null) {
                                ViewGroup group1 = (ViewGroup) obj.surfaceView.getParent();
                                group1.removeView(obj.surfaceView);
                            }
                        }
                        if (obj.surfaceView != null && obj.peer.cancamera.equals("true")) {
                            obj.surfaceView.setLayoutParams(params);
                            horizonHodler.firstViewContainer.addView(obj.surfaceView);
                        }
                        if (obj != null && obj.surfaceView != null) {
                            obj.surfaceView.setBackground(null);
                        }
                        // The local user gets preview handling only from slot 0; in slots 1 to 3
                        // it goes through the remote steps.
                        if (obj.isLocaluser) {
                            horizonHodler.firstNoVideoPhoto.setVisibility(View.INVISIBLE);
                            if (obj.peer != null) {
                                if (obj.peer.canspeak.equals("true")) {
                                    horizonHodler.firstAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                                } else {
                                    horizonHodler.firstAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                                }
                                if (obj.peer.cancamera.equals("true")) {
                                    horizonHodler.firstNoVideoPhoto.setVisibility(View.INVISIBLE);
                                } else {
                                    horizonHodler.firstNoVideoPhoto.setVisibility(View.VISIBLE);
                                }
                            }
                            if (currentVolumInfo != null) {
                                if (currentVolumInfo.uid == 0) {
                                    obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                }
                            }
                            if (obj.agoraVideoCanvas != null) {
                                obj.agoraVideoCanvas.renderMode = VideoCanvas.RENDER_MODE_FIT;
                                if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                    ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupLocalVideo(obj.agoraVideoCanvas);
                                }

                            }
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().startPreview();
                            }
                        } else {
                            if (obj.peer != null) {
                                if (obj.peer.canspeak.equals("true")) {
                                    horizonHodler.firstAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                                } else {
                                    horizonHodler.firstAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                                }
                                if (obj.peer.cancamera.equals("true")) {
                                    horizonHodler.firstNoVideoPhoto.setVisibility(View.INVISIBLE);
                                } else {
                                    horizonHodler.firstNoVideoPhoto.setVisibility(View.VISIBLE);
                                }
                            }
                            if (currentVolumInfo != null) {
                                if (currentVolumInfo.uid == obj.uid) {
                                    obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                                }
                            }
                            // The remote canvas is set up whatever the camera state; the mute call
                            // below decides whether video is received.
                            if (obj.agoraVideoCanvas != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(obj.agoraVideoCanvas);
                            }
                            if (obj.peer.cancamera.equals("true")) {
                                if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                    ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, false);
                                }
                            } else {
                                if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                    ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, true);
                                }
                            }
                        }
                    } else if (i == 1) {
                        // Slot 1 repeats slot 0's remote steps for the second user and shows its
                        // horizontal, vertical and head dividers.
                        horizonHodler.secondViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                        if (obj.peer != null) {
                            if (obj.peer.canspeak.equals("true")) {
                                horizonHodler.secondAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                            } else {
                                horizonHodler.secondAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                            }
                            if (obj.peer.cancamera.equals("true")) {
                                horizonHodler.secondNoVideoPhoto.setVisibility(View.INVISIBLE);
                            } else {
                                horizonHodler.secondNoVideoPhoto.setVisibility(View.VISIBLE);
                            }
                        }
                        horizonHodler.secondHorDivider.setVisibility(View.VISIBLE);
                        horizonHodler.secondVerDivider.setVisibility(View.VISIBLE);
                        horizonHodler.secondHeadDivider.setVisibility(View.VISIBLE);
                        if (horizonHodler.secondViewContainer.getChildCount() > 0) {
                            horizonHodler.secondViewContainer.removeView(horizonHodler.secondViewContainer.getChildAt(0));
                        }
                        if (!StringUtils.isNullOrEmpty(obj.userName)) {
                            horizonHodler.secondtxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.secondNametext.setText(obj.userName);
                        } else {
                            horizonHodler.secondtxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.secondNametext.setText("");
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        if (obj.surfaceView != null) {
                            if (obj.surfaceView.getParent() != null) {
                                ViewGroup group1 = (ViewGroup) obj.surfaceView.getParent();
                                group1.removeView(obj.surfaceView);
                            }
                        }
                        if (obj.surfaceView != null && obj.peer.cancamera.equals("true")) {
                            obj.surfaceView.setLayoutParams(params);
                            horizonHodler.secondViewContainer.addView(obj.surfaceView);
                        }
                        if (obj != null && obj.surfaceView != null) {
                            obj.surfaceView.setBackground(null);
                        }
                        if (currentVolumInfo != null) {
                            if (currentVolumInfo.uid == obj.uid) {
                                obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                            }
                        }
                        if (obj.agoraVideoCanvas != null) {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(obj.agoraVideoCanvas);
                            }

                        }
                        if (obj.peer.cancamera.equals("true")) {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, false);
                            }
                        } else {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, true);
                            }
                        }
                    } else if (i == 2) {
                        // Slot 2 repeats the remote steps for the third user, with two dividers.
                        horizonHodler.thirdViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                        if (obj.peer != null) {
                            if (obj.peer.canspeak.equals("true")) {
                                horizonHodler.thirdAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                            } else {
                                horizonHodler.thirdAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                            }
                            if (obj.peer.cancamera.equals("true")) {
                                horizonHodler.thirdNoVideoPhoto.setVisibility(View.INVISIBLE);
                            } else {
                                horizonHodler.thirdNoVideoPhoto.setVisibility(View.VISIBLE);
                            }
                        }
                        horizonHodler.thirdHorDivider.setVisibility(View.VISIBLE);
                        horizonHodler.thirdVerDivider.setVisibility(View.VISIBLE);
                        if (horizonHodler.thirdViewContainer.getChildCount() > 0) {
                            horizonHodler.thirdViewContainer.removeViewAt(0);
                        }
                        if (!StringUtils.isNullOrEmpty(obj.userName)) {
                            horizonHodler.thirdtxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.thirdNametext.setText(obj.userName);
                        } else {
                            horizonHodler.thirdtxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.thirdNametext.setText("");
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        if (obj.surfaceView != null) {
                            if (obj.surfaceView.getParent() != null) {
                                ViewGroup group1 = (ViewGroup) obj.surfaceView.getParent();
                                group1.removeView(obj.surfaceView);
                            }
                        }
                        if (obj.surfaceView != null && obj.peer.cancamera.equals("true")) {
                            obj.surfaceView.setLayoutParams(params);
                            horizonHodler.thirdViewContainer.addView(obj.surfaceView);
                        }
                        if (obj != null && obj.surfaceView != null) {
                            obj.surfaceView.setBackground(null);
                        }
                        if (currentVolumInfo != null) {
                            if (currentVolumInfo.uid == obj.uid) {
                                obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                            }
                        }

                        if (obj.agoraVideoCanvas != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(obj.agoraVideoCanvas);
                        }
                        if (obj.peer.cancamera.equals("true")) {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, false);
                            }
                        } else {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, true);
                            }
                        }

                    } else if (i == 3) {
                        // Slot 3 repeats the remote steps for the fourth user, with two dividers.
                        horizonHodler.forthViewContainer.setBackgroundColor(getResources().getColor(R.color.zegonavi_color));
                        if (obj.peer != null) {
                            if (obj.peer.canspeak.equals("true")) {
                                horizonHodler.forthAudioIcon.setImageResource(R.drawable.zegoaudio_pressed);
                            } else {
                                horizonHodler.forthAudioIcon.setImageResource(R.drawable.zegoaudio_mute);
                            }
                            if (obj.peer.cancamera.equals("true")) {

                                horizonHodler.forthNoVideoPhoto.setVisibility(View.INVISIBLE);
                            } else {
                                horizonHodler.forthNoVideoPhoto.setVisibility(View.VISIBLE);
                            }
                        }
                        horizonHodler.forthVerDivider.setVisibility(View.VISIBLE);
                        horizonHodler.forthHorDivider.setVisibility(View.VISIBLE);
                        if (horizonHodler.forthViewContainer.getChildCount() > 0) {
                            horizonHodler.forthViewContainer.removeViewAt(0);
                        }
                        if (!StringUtils.isNullOrEmpty(obj.userName)) {
                            horizonHodler.forthtxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.forthNametext.setText(obj.userName);
                        } else {
                            horizonHodler.forthtxtContainer.setVisibility(View.VISIBLE);
                            horizonHodler.forthNametext.setText("");
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        if (obj.surfaceView != null) {
                            if (obj.surfaceView.getParent() != null) {
                                ViewGroup group1 = (ViewGroup) obj.surfaceView.getParent();
                                group1.removeView(obj.surfaceView);
                            }
                        }
                        if (obj.surfaceView != null && obj.peer.cancamera.equals("true")) {
                            obj.surfaceView.setLayoutParams(params);
                            horizonHodler.forthViewContainer.addView(obj.surfaceView);
                        }
                        if (obj != null && obj.surfaceView != null) {
                            obj.surfaceView.setBackground(null);
                        }
                        if (currentVolumInfo != null) {
                            if (currentVolumInfo.uid == obj.uid) {
                                obj.surfaceView.setBackgroundResource(R.drawable.agora_video_shape);
                            }
                        }
                        if (obj.agoraVideoCanvas != null) {
                            ((AgoraMeetAcitivity) getActivity()).rtcEngine().setupRemoteVideo(obj.agoraVideoCanvas);
                        }
                        if (obj.peer.cancamera.equals("true")) {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, false);
                            }
                        } else {
                            if (((AgoraMeetAcitivity) getActivity()).rtcEngine() != null) {
                                ((AgoraMeetAcitivity) getActivity()).rtcEngine().muteRemoteVideoStream(obj.uid, true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Counts users in portrait and groups otherwise; the value is read straight from the
         * lists, so it changes as soon as a list is edited.
         */
        @Override
        public int getItemCount() {
            if (isPortrait) {
                return agoraDeafalutList.size();
            }
            return agoraDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The type depends only on isPortrait, so after it changes, the next full refresh
            // creates holders of the other type.
            if (isPortrait) {
                return 1;
            } else {
                return 2;
            }
        }
    }

}
