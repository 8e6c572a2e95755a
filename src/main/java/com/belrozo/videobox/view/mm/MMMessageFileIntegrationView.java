/*
 * Binds a MessageItem to a file-integration bubble: file name and icon, size or transfer progress,
 * a status badge, a cancel button, a starred mark and the sender's avatar. The constructors call
 * initViews(), which calls the overridable inflateLayout() and then looks up children by id. This
 * lets subclasses choose the layout and bind more views, and most view uses check for null in case
 * the layout lacks a view. setMessageItem() stores the item, then updateFileInfo() picks a
 * progress display or a size display by transfer state, and updateBackground() asks the subclass
 * for the bubble drawable. Sizes and speeds share one format: 1024-based units with at most one
 * decimal digit.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.core.app.view.message.AvatarClickListener;
import base.core.app.view.message.AvatarLongClickListener;
import base.core.app.view.message.CancelClickListener;
import base.core.app.view.message.MessageItem;
import base.core.app.view.message.MessagePanelClickListener;
import base.core.app.view.message.MessagePanelLongClickListener;
import base.core.app.view.message.StatusIconClickListener;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.File;
import java.text.NumberFormat;

import lib.app.res.R;

import us.zoom.androidlib.util.AndroidAppUtil;
import us.zoom.androidlib.util.StringUtil;

public class MMMessageFileIntegrationView extends AbsMessageView {

    public ProgressBar sendingIndicator;
    public TextView screenNameView;
    public View messagePanel;
    public ImageView statusIcon;
    public AvatarView avatarView;

    /**
     * Must be set before updateFileInfo() runs, because updateSizeAndBadge() reads it for the
     * source label.
     */
    public MessageItem messageItem;
    public ImageView fileIconView;
    public TextView fileNameView;
    public TextView fileSizeView;
    public View cancelButton;

    public ImageView fileStatusView;
    public ProgressBar downloadProgress;
    public ImageView starredIcon;

   
    

    public MMMessageFileIntegrationView(Context context) {
        super(context);
        // Calls overridable methods from the constructor, so subclass overrides run before the
        // subclass constructor body.
        initViews();
    }

    public MMMessageFileIntegrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    /**
     * The base version returns null, which leaves the panel without a background. Subclasses
     * supply the bubble.
     */
    public Drawable getMesageBackgroudDrawable() {
        return null;
    }
    
    public final void updateBackground() {
        // Below API 16 only the older setBackgroundDrawable() exists.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            messagePanel.setBackgroundDrawable(getMesageBackgroudDrawable());
        } else {
            messagePanel.setBackground(getMesageBackgroudDrawable());
        }
    }

    /**
     * Codes 20 to 25 each map to a specific message. Any other code, 0 included, gives the
     * unknown-error text.
     */
    public final String getErrorText(int errorCode) {
        switch (errorCode) {
            case 20:
                return getResources().getString(R.string.zm_ft_error_invalid_file);
            case 21:
                return getResources().getString(R.string.zm_ft_error_file_too_big);
            case 22:
                return getResources().getString(R.string.zm_ft_error_no_disk_space);
            case 23:
                return getResources().getString(R.string.zm_ft_error_disk_io_error);
            case 24:
                return getResources().getString(R.string.zm_ft_error_url_timeout);
            case 25:
                return getResources().getString(R.string.zm_ft_error_network_disconnected);
            default:
                return getResources().getString(R.string.zm_ft_error_unknown);
        }
    }

    public final void updateFileInfo(PTAppProtos.FileIntegrationInfo fileIntegrationInfo, ZoomMessage.FileInfo localFileInfo,
            String localPath, ZoomMessage.FileTransferInfo transferInfo) {
        boolean fileExists = false;
        // A null path counts as no local file.
        if (localPath != null) {
            File f = new File(localPath);
            if (f.exists()) {
                fileExists = true;
            }
        }

        long fileSize = 0;
        String fileName = null;
        int state = 0;
        long transfered = 0;
        int error = 0;
        long speed = 0;
        if (fileIntegrationInfo != null) {
            fileName = fileIntegrationInfo.getFileName();
            fileSize = fileIntegrationInfo.getFileSize();
        }
        if (transferInfo != null) {
            speed = transferInfo.bitsPerSecond;
            transfered = transferInfo.transferredSize;
            error = transferInfo.prevError;
            state = transferInfo.state;
            // States 13 and 4 drop to 0 when the local file is missing. The default branch then
            // shows the size with no success badge.
            if (!fileExists && (state == 13 || state == 4)) {
                state = 0;
            }
        }

        if (fileNameView != null) {
            if (fileName != null) {
                fileNameView.setText(fileName);
            }
        }
        if (fileIconView != null) {
            // The icon is chosen from the file name, which may still be null here.
            int resId = AndroidAppUtil.getIconForFileName(fileName);
            fileIconView.setImageResource(resId);
        }
        // Each pair of states shares a branch. States 1 and 10 show progress with speed. States 2
        // and 11 show progress with the previous error. States 3 and 12 show progress without
        // speed and with a paused badge. States 4 and 13 show the size, with a success badge only
        // if the file exists.
        switch (state) {
            case 1:
            case 10:
                updateTransferProgress(transfered, fileSize, speed, false, 0);
                break;
            case 2:
            case 11:
                updateTransferProgress(transfered, fileSize, speed, true, error);
                break;
            case 3:
            case 12:
                updateTransferProgress(transfered, fileSize, speed, true, 0);
                break;
            case 4:
            case 13:
                updateSizeAndBadge(fileSize, fileExists);
                break;
            default:
                updateSizeAndBadge(fileSize, false);
                break;
        }
    }

    public void setStatusIcon(boolean showIcon, int resId) {
        if (statusIcon != null) {
            statusIcon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
            statusIcon.setImageResource(resId);
        }
    }

    /**
     * Hides the progress bar and shows the plain size plus the source label. A negative size
     * leaves the text untouched.
     */
    public final void updateSizeAndBadge(long fileSize, boolean fileExists) {
        if (downloadProgress != null) {
            downloadProgress.setVisibility(View.GONE);
        }
        if (fileSizeView != null && fileSize >= 0) {
            String sizeString = "";
            // The thresholds are strict. 1,572,864 bytes becomes 1.5 with the MB string and 2,048
            // becomes 2 with the KB string, but exactly 1,024 stays in bytes.
            if (fileSize > 1024 * 1024) {
                sizeString = formatSize((double) fileSize / (1024.0 * 1024.0), R.string.zm_file_size_mb);
            } else if (fileSize > 1024) {
                sizeString = formatSize((double) fileSize / 1024.0, R.string.zm_file_size_kb);
            } else {
                sizeString = formatSize((double) fileSize, R.string.zm_file_size_bytes);
            }


            String fileFromString = "";
            // The label needs a bound item with integration info. Without it, nothing is appended.
            if (messageItem != null && messageItem.fileIntegrationInfo != null) {
                int fileIntegrationType = messageItem.fileIntegrationInfo.getType();
                // Types 1 to 4 each put a storage provider's name into the "file from" template.
                // Any other type uses the open-in-browser text.
                if (fileIntegrationType == 1) {
                    fileFromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764,
                            getContext().getResources().getString(R.string.zm_btn_share_dropbox));
                } else if (fileIntegrationType == 2) {
                    fileFromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764,
                            getContext().getResources().getString(R.string.zm_btn_share_one_drive));
                } else if (fileIntegrationType == 3) {
                    fileFromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764,
                            getContext().getResources().getString(R.string.zm_btn_share_google_drive));
                } else if (fileIntegrationType == 4) {
                    fileFromString = getContext().getResources().getString(R.string.zm_mm_file_from_68764,
                            getContext().getResources().getString(R.string.zm_btn_share_box));
                } else {
                    fileFromString = getContext().getResources().getString(R.string.zm_mm_open_in_browser_81340);
                }
            }

            // The label is appended after a space, and only when one was built.
            if (!StringUtil.isEmptyOrNull(fileFromString)) {
                sizeString = sizeString + " " + fileFromString;
            }

            fileSizeView.setText(sizeString);
        }
        // No transfer is shown in this display, so the cancel button is hidden.
        cancelButton.setVisibility(View.GONE);
        if (fileExists) {
            if (fileStatusView != null) {
                fileStatusView.setImageResource(R.drawable.zm_filebadge_success);
            }
        } else {
            if (fileStatusView != null) {
                fileStatusView.setImageDrawable(null);
            }
        }
    }

    public final void updateTransferProgress(long transferredSize, long fileSize, long speed,
            boolean isUpload, int error) {
        int percent;
        if (downloadProgress != null) {
            downloadProgress.setVisibility(View.VISIBLE);
            if (fileSize > 0) {
                // The multiplication happens in long before the int cast. For example, 512 of
                // 2,048 bytes gives 51,200 / 2,048 = 25. A zero size takes the else branch and
                // avoids dividing by zero.
                percent = (int) (transferredSize * 100 / fileSize);
                downloadProgress.setProgress(percent);
            } else {
                downloadProgress.setProgress(0);
            }
        }

        // When there is an error, the size text is skipped because the error text below replaces
        // it.
        if (error == 0 && fileSizeView != null && fileSize >= 0) {
            String sizeString = "";
            if (fileSize > 1024 * 1024) {
                // The unit follows the total size, so both numbers share it. For example,
                // 3,145,728 total and 1,048,576 transferred give 3 and 1 with the MB string.
                sizeString = formatTwoSizes((double) fileSize / (1024.0 * 1024.0),
                        (double) transferredSize / (1024.0 * 1024.0),
                        R.string.zm_ft_transfered_size_mb);
            } else if (fileSize > 1024) {
                sizeString = formatTwoSizes((double) fileSize / 1024.0,
                        (double) transferredSize / 1024.0,
                        R.string.zm_ft_transfered_size_kb);
            } else {
                sizeString = formatTwoSizes((double) fileSize, (double) transferredSize,
                        R.string.zm_ft_transfered_size_bytes);
            }
            // When the flag is true the speed is left out. Otherwise the speed is appended in
            // parentheses after the sizes.
            if (isUpload) {
                fileSizeView.setText(sizeString);
            } else {
                String speedString = formatSpeed(speed);
                fileSizeView.setText(sizeString + " (" + speedString + ")");
            }
        }
        // The cancel button shows in every progress state, including errors.
        if (cancelButton.getVisibility() != View.VISIBLE) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (error != 0) {
            if (fileStatusView != null) {
                fileStatusView.setImageResource(R.drawable.zm_filebadge_error);
            }
            if (fileSizeView != null) {
                String errorString = getErrorText(error);
                fileSizeView.setText(errorString);
            }
        } else {
            // Without an error, the flag picks the badge: the paused icon when true, no badge when
            // false.
            if (isUpload) {
                if (fileStatusView != null) {
                    fileStatusView.setImageResource(R.drawable.zm_filebadge_paused);
                }
            } else {
                if (fileStatusView != null) {
                    fileStatusView.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * The resource string receives the transferred amount first and the total second.
     */
    public final String formatTwoSizes(double size, double transfered, int resId) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(1);
        String sizeStr = instance.format(size);
        String transferedStr = instance.format(transfered);
        return getResources().getString(resId, transferedStr, sizeStr);
    }

    public final String formatSize(double size, int resId) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        // Uses default-locale formatting with at most one decimal digit, so 1.56 becomes 1.6.
        instance.setMaximumFractionDigits(1);
        String sizeStr = instance.format(size);
        return getResources().getString(resId, sizeStr);
    }

    public final String formatSpeed(long speed) {
        NumberFormat instance = NumberFormat.getNumberInstance();
        instance.setMaximumFractionDigits(1);
        // Uses the same strict 1024-based thresholds as the sizes, applied to the value as given.
        if (speed > 1024 * 1024) {
            String speedStr = instance.format(
                    (double) speed / (1024.0 * 1024.0));
            return getResources().getString(R.string.zm_ft_speed_mb, speedStr);
        } else if (speed > 1024) {
            String speedStr = instance.format((double) speed / 1024.0);
            return getResources().getString(R.string.zm_ft_speed_kb, speedStr);
        } else {
            String speedStr = instance.format((double) speed);
            return getResources().getString(R.string.zm_ft_speed_bytes, speedStr);
        }
    }    
    
    /**
     * This is the default layout. Subclasses override it to pick their own.
     */
    public void inflateLayout() {
        View.inflate(getContext(), R.layout.zm_mm_message_file_integration_from, this);
    }

    /**
     * Runs during construction. Subclass overrides must call super first so that the layout exists
     * before their own lookups.
     */
    public void initViews() {
        inflateLayout();
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        statusIcon = (ImageView) findViewById(R.id.imgStatus);
        sendingIndicator = (ProgressBar) findViewById(R.id.progressBar1);
        screenNameView = (TextView) findViewById(R.id.txtScreenName);
        messagePanel = findViewById(R.id.panelMessage);
        fileIconView = (ImageView) findViewById(R.id.imgFileIcon);
        fileNameView = (TextView) findViewById(R.id.txtFileName);
        fileSizeView = (TextView) findViewById(R.id.txtFileSize);
        cancelButton = findViewById(R.id.btnCancel);
        fileStatusView = (ImageView) findViewById(R.id.imgFileStatus);
        downloadProgress = (ProgressBar) findViewById(R.id.downloadPercent);
        starredIcon = (ImageView) findViewById(R.id.zm_mm_starred);
        // The status icon starts hidden.
        setStatusIcon(false, 0);
        if (messagePanel != null) {
            // Listeners are attached only to the views the inflated layout actually has.
            messagePanel.setOnLongClickListener(new MessagePanelLongClickListener(this));
            messagePanel.setOnClickListener(new MessagePanelClickListener(this));
        }
        if (statusIcon != null) {
            statusIcon.setOnClickListener(new StatusIconClickListener(this));
        }
        if (avatarView != null) {
            avatarView.setOnClickListener(new AvatarClickListener(this));
            avatarView.setOnLongClickListener(new AvatarLongClickListener(this));
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelClickListener(this));
        }

        
    }

    public void setAvatar(String path) {
        if (avatarView != null) {
            avatarView.setAvatar(path);
        }
    }

    public void setAvatar(Bitmap bitmap) {
        if (avatarView != null) {
            avatarView.setAvatar(bitmap);
        }
    }

    @Override
    public void setMessageItem(MessageItem msgItem) {
        
        // Stored first because updateSizeAndBadge() and the subclasses read this field.
        this.messageItem = msgItem;
        
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            // Outside the starred list, the mark follows the messenger's starred state for this
            // session and message time. Inside the starred list, the mark is always hidden. With
            // no messenger, the mark keeps its previous visibility.
            if (!messageItem.inStarredList) {
                boolean isStarred = zoomMessenger.isStarMessage(messageItem.sessionId, messageItem.messageTime);
                if (isStarred) {
                    starredIcon.setVisibility(View.VISIBLE);
                } else {
                    starredIcon.setVisibility(View.GONE);
                }
                
            } else {
                starredIcon.setVisibility(View.GONE);
            }
        }
        
        if (avatarView != null) {
            // The sender's name and JID feed the avatar's fallback display and its background
            // color.
            avatarView.setName(msgItem.fromScreenName);
            avatarView.setBgColorSeedString(msgItem.fromJid);
        }
        
        updateFileInfo(messageItem.fileIntegrationInfo, 
                messageItem.fileInfo, messageItem.localFilePath, messageItem.fileTransferInfo);
        
        updateBackground();

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.panelMsgLayout);
        // Continuation rows keep the avatar's space (INVISIBLE, not GONE) so the bubbles stay
        // aligned, and they drop the top padding.
        if (messageItem.isContinuation) {
            
            avatarView.setVisibility(View.INVISIBLE);
            if (screenNameView != null) {
                screenNameView.setVisibility(View.GONE);
            }
            
            linearLayout.setPadding(linearLayout.getPaddingLeft(), 0,
                    linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
            
        } else {
            // The first row of a run gets a top padding equal to its bottom padding.
            linearLayout.setPadding(linearLayout.getPaddingLeft(),
                    linearLayout.getPaddingBottom(), linearLayout.getPaddingRight(),
                    linearLayout.getPaddingBottom());
            avatarView.setVisibility(View.VISIBLE);
            
            // Only incoming group messages show the sender's name above the bubble.
            if (screenNameView != null && messageItem.isIncomingMessage() && messageItem.isGroupMessage) {
                setScreenName(messageItem.fromScreenName);
                if (screenNameView != null) {
                    screenNameView.setVisibility(View.VISIBLE);
                }
            } else {
                if (screenNameView != null) {
                    screenNameView.setVisibility(View.GONE);
                }
            }

            // The avatar lookup is skipped when the view is shown in a layout editor.
            if (!isInEditMode()) {
                boolean isSet = false;
                String fromJid = messageItem.fromJid;
                String fromPhoneNumber = null;
                String path = null;
                if (zoomMessenger != null) {
                    ZoomBuddy buddy = null;
                    ZoomBuddy myselfBuddy = zoomMessenger.getMyself();
                    // The user's own messages use the user's own buddy. The phone number is read
                    // only for other senders.
                    if (myselfBuddy != null && fromJid != null && fromJid.equals(myselfBuddy.getJid())) {
                        buddy = myselfBuddy;
                    } else {
                        buddy = zoomMessenger.getBuddyWithJID(fromJid);
                        if (buddy != null) {
                            fromPhoneNumber = buddy.getPhoneNumber();
                        }
                    }
                    if (buddy != null) {
                        path = buddy.getLocalPicturePath();
                    }
                    // A stored picture is used only if the path names an existing regular file.
                    if (!StringUtil.isEmptyOrNull(path)) {
                        File file = new File(path);
                        if (file.exists() && file.isFile()) {
                            setAvatar(path);
                            isSet = true;
                        }
                    }
                    if (!isSet) {
                        // The address-book item is built from the buddy and cached on the item
                        // only when the sender has a phone number. Otherwise, any item cached
                        // earlier is used.
                        if (messageItem.addrBookItem == null
                                && fromPhoneNumber != null && buddy != null) {
                            messageItem.addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
                        }
                        if (messageItem.addrBookItem != null) {
                            setAvatar(messageItem.addrBookItem.getAvatarPath(getContext()));
                        } else {
                            // The cast selects the String overload of setAvatar().
                            setAvatar((String)null);
                        }
                    }
                }
            }
        }
    }

    /**
     * A null name is ignored, so the view keeps its previous text.
     */
    public void setScreenName(String screenName) {
        if (screenName != null && screenNameView != null) {
            screenNameView.setText(screenName);
        }
    }

}
