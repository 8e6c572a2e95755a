/*
 * Common base activity: each instance registers with AppManager in onCreate and is removed again
 * in finish(). On every start it may relaunch the activity AppManager reports as top, and it gives
 * subclasses a single check-and-request step for camera and microphone permissions.
 */
package com.zennomex.zennomex.common.zegos.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zennomex.zennomex.common.utils.AppManager;

public class BaseActivity extends AppCompatActivity {

    /**
     * Both permissions are sent together in one request.
     */
    private static String[] PERMISSIONS_CAMERA_AUDIO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart(), so any relaunch is issued before this activity's own start
        // completes.
        checkInstanceActivity();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void finish() {
        // Removal comes first so AppManager stops listing this activity as soon as it begins to
        // close.
        removeActivity();
        super.finish();
    }

    /**
     * 判断是否拥有权限
     */
    public boolean checkOrRequestPermission(int requestCode) {
        // Below API 23 permissions come with the install, so true is returned at once. Otherwise
        // true means both are already granted, and false means a request was sent and the answer
        // arrives later in onRequestPermissionsResult with the same requestCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissions(PERMISSIONS_CAMERA_AUDIO, requestCode);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }




    private void removeActivity() {
        AppManager.getInstance().remove(this);
    }


    /*******检验是否有Activity需要恢复退出
     */
    private void checkInstanceActivity() {
        // A relaunch happens only when the top activity's class differs from this one and an
        // activity of that class is in the single-instance stack, which is searched from its last
        // entry. Example: the top is X, this is Y and the stack holds an X, so X is started again
        // with FLAG_ACTIVITY_NEW_TASK.
        if (AppManager.getInstance().getTopActivity() != null) {
            if (! AppManager.getInstance().getTopActivity().getClass().getName().equals(getClass().getName())) {
                if (!(AppManager.getInstance().getmSingleInstanceStack().size() > 0)){
                    return;
                }
                boolean isRecover = false;

                for (int index = AppManager.getInstance().getmSingleInstanceStack().size() -1 ; index >= 0; index--){
                    Activity tmpActivity = AppManager.getInstance().getmSingleInstanceStack().get(index);
                    if (tmpActivity.getClass().getName().equals(AppManager.getInstance().getTopActivity().getClass().getName())){
                        isRecover = true;
                     break;
                    }
                }

                if (isRecover){
                    Intent activityIntent = new Intent(getBaseContext(), AppManager.getInstance().getTopActivity().getClass());
                    activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(activityIntent);
                }
            }
        }
    }

}
