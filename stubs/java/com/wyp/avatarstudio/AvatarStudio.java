/** Stand-in for AvatarStudio (not served here): a camera/album/cancel sheet whose first two choices hand back the image set by setPickedPath, if any. */
package com.wyp.avatarstudio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

public class AvatarStudio {
    private static String sPickedPath;

    /** The image the next pick hands back (for tests and the start command). */
    public static void setPickedPath(String path) {
        sPickedPath = path;
    }

    public interface CallBack {
        void callback(String uri);
    }

    public static class Builder {
        private final FragmentActivity mActivity;
        private int mTextColor = Color.BLACK;
        private boolean mDimEnabled = true;
        private String[] mTexts = {"拍照", "从相册中选取", "取消"};

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        // There is no camera or gallery here, so there is nothing to crop: the image comes back as picked.
        public Builder needCrop(boolean needCrop) {
            return this;
        }

        /**
         * Ignored like needCrop: the library uses the aspect for its crop step, which this stub
         * never runs.
         */
        public Builder setAspect(int aspectX, int aspectY) {
            return this;
        }

        public Builder setTextColor(int color) {
            mTextColor = color;
            return this;
        }

        public Builder dimEnabled(boolean dimEnabled) {
            mDimEnabled = dimEnabled;
            return this;
        }

        // Nothing is cropped here, so there is no output size to keep.
        public Builder setOutput(int outputX, int outputY) {
            return this;
        }

        public Builder setText(String camera, String album, String cancel) {
            mTexts = new String[]{camera, album, cancel};
            return this;
        }

        public void show(final CallBack callBack) {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout sheet = new LinearLayout(mActivity);
            sheet.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
            for (int i = 0; i < mTexts.length; i++) {
                final boolean pick = i < 2;
                TextView item = new TextView(mActivity);
                item.setText(mTexts[i]);
                item.setTextColor(mTextColor);
                item.setGravity(Gravity.CENTER);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Only the first two items hand back a path, and only once setPickedPath
                        // has set one; otherwise tapping them just closes the sheet, where the
                        // library would open the camera or the gallery.
                        String path = pick ? sPickedPath : null;
                        if (path != null) {
                            callBack.callback(path);
                        }
                    }
                });
                sheet.addView(item, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            dialog.setContentView(sheet);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            if (!mDimEnabled) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.show();
        }
    }
}
