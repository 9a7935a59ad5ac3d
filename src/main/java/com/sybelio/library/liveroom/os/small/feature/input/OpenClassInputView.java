/*
 * Implements the typing bar of a live classroom: an edit box with a send button, a panel under it
 * sized like the soft keyboard, and an avatar-frame/danmaku-frame picker that can take the
 * keyboard's place in that panel. Session observers, bound in init, drive showing, hiding,
 * resetting and sending. A KeyboardHeightProvider reports keyboard changes that move the bar
 * between the states held in mKeyboardState. Text and choices go out through CourseMessageDispatch
 * messages and the shared LiveCourseGlobalConfig objects. Frame choices, a red-dot flag and the
 * largest keyboard height seen are saved in the "shared_preferences_set" preferences; the view
 * fields are only assigned in init, so other methods rely on it having run.
 */
package com.sybelio.library.liveroom.os.small.feature.input;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskSendChatObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.common.config.GradingConfig;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.DanmukuChatMsg;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.feature.danmuku.AvatarFrameSelectView;
import com.sybelio.library.liveroom.os.feature.danmuku.config.DanmuConfigData;
import com.sybelio.library.liveroom.os.feature.danmuku.config.DanmukuConfigMgr;
import com.sybelio.library.liveroom.os.feature.danmuku.data.AvatarFrame;
import com.sybelio.library.liveroom.os.feature.danmuku.data.DamuFrame;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.session.CourseSessionData;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.keyboard.KeyboardHeightObserver;
import com.sybelio.library.liveroom.support.widget.keyboard.KeyboardHeightProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A single view acts as click listener, editor-action listener, keyboard-height observer and
 * several session observers, so all of these callbacks share the fields below.
 */
public class OpenClassInputView extends CourseRelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener, CourseLoadingSuccessObserver, CourseAskKeyboardObserver, CourseAskSendChatObserver, CourseActivityEnterbackgroundObserver, KeyboardHeightObserver, CourseActivityEnterFrontandObserver, CourseImmersiveObserver {


    private static final String TAG = "OpenClassInputView";
    public EditText chatRealInput;
    public RelativeLayout rlRealSend;
    public TextView tvRealSend;
    public RelativeLayout inputContainer;
    private RelativeLayout mInputLay;
    private KeyboardHeightProvider keyboardHeightProvider;
    private FrameLayout mDanmuSelectPanel;
    private ImageView mHeadBorderBtn;
    private AvatarFrameSelectView mAvatarFrameSelectView;
    private RelativeLayout mAvatarFrameRay;
    private LinearLayout mSoftPanelLay;
    /**
     * Built once from the first non-null danmaku config and then kept, so later openings of the
     * picker skip the rebuild.
     */
    private List<AvatarFrame> mAvatarList;
    protected CourseActivityLayoutData openClassLayoutData;
    private int mDefaultHeight = 0;
    /**
     * Preference keys. The avatar and danmu keys hold the chosen frame string, the red-dot key
     * records that the picker was opened once, and the soft-height key holds the largest keyboard
     * height reported.
     */
    public static final String SP_KEY_AVATAR_SELECT = "avatar_select";
    public static final String SP_KEY_DANMU_SELECT = "danmu_select";
    public static final String SP_KEY_REDDOT = "avatarFrameReddot";
    public static final String SP_KEY_SOFT_HEIGHT = "soft_keyboard_height";
    /**
     * NONE while the bar is hidden, SOFT_KEY_BORDER while the keyboard shows, and HEAD_BORDER
     * while the picker replaces the keyboard; hideInputBar reads it to keep the bar open when the
     * keyboard closes because the picker opened.
     */
    private KeyBoardState mKeyboardState = KeyBoardState.NONE;
    private boolean supportDanmu = false;
    private View mReddotView;

    /**
     * Decides whether input is disabled. It starts from the library session flag, and when the
     * session supports the V2 check, the feature manager's answer replaces it.
     */
    private void changeInputHeight() {
        boolean inputDisabled = LiveRoomLibraryConfig.SESSION_CONFIG.isDisableInput();
        CourseSessionData data = (CourseSessionData) courseSessionData();
        // The cast session data may be null, in which case the library flag alone decides.
        if (data != null && data.supportDisableInputV2()) {
            inputDisabled = CourseFeatureManager.withOwner(getContext()).isDisableInput();
        }
        // Only enabled input reveals the container and panel; disabled input leaves their
        // visibility as it was.
        if (!inputDisabled) {
            inputContainer.setVisibility(VISIBLE);
            mSoftPanelLay.setVisibility(VISIBLE);
            LiveRoomSessionConfig sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
            // A keyboardHeight of 0 means no height has been recorded yet, so the layout's own
            // panel height is kept; once 720 is recorded the panel becomes 720 px tall, and the
            // picker fills exactly the keyboard's space.
            if (sessionConfig.keyboardHeight > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDanmuSelectPanel.getLayoutParams();
                layoutParams.height = sessionConfig.keyboardHeight;
                mDanmuSelectPanel.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * Time in milliseconds of the last accepted send; starting at 0 lets the first send pass the
     * 3000 ms throttle in sendMsg.
     */
    private long sendTime = 0;

    public OpenClassInputView(Context context) {
        super(context);
    }

    public OpenClassInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OpenClassInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Order matters: the layout data is read, the layout is inflated and every view bound,
     * listeners are wired, the observer is registered, and only then is the keyboard provider
     * created and started.
     */
    @Override
    public void init(Context context) {

        super.init(context);

        openClassLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_chat_input_view, this, true);
        chatRealInput = (EditText) findViewById(R.id.chat_real_input);
        rlRealSend = (RelativeLayout) findViewById(R.id.rl_real_send);
        mInputLay = (RelativeLayout) findViewById(R.id.lay_input);

        inputContainer = (RelativeLayout) findViewById(R.id.input_touch_container);
        inputContainer.setOnClickListener(this);
        tvRealSend = (TextView) findViewById(R.id.tv_real_send);
        mHeadBorderBtn = (ImageView) findViewById(R.id.btn_head_border);
        mAvatarFrameRay = (RelativeLayout) findViewById(R.id.ray_head_border);
        mHeadBorderBtn.setOnClickListener(this);
        mSoftPanelLay = (LinearLayout) findViewById(R.id.lay_danmu_soft_panel);
        mDanmuSelectPanel = (FrameLayout) findViewById(R.id.danmu_select_panel);
        mAvatarFrameSelectView = (AvatarFrameSelectView) findViewById(R.id.avatar_frame_select_view);

        mReddotView = findViewById(R.id.v_reddot);
        // Defaults to false, so the red dot shows until the picker has been opened once and
        // onClick stores true.
        boolean reddot = SharedPreferencesManager.getBoolean("shared_preferences_set", SP_KEY_REDDOT, false);
        if (!reddot) {
            mReddotView.setVisibility(View.VISIBLE);
        }

        // Captured once here and checked for validity inside the watcher on each edit.
        final Activity activity = getActivity();
        chatRealInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit restyles the send button by emptiness, using half-transparent white text
            // while empty. The text is then posted only while the activity is still valid, so the
            // restyling happens even when it is not.
            @Override
            public void afterTextChanged(Editable s) {
                if (rlRealSend != null && tvRealSend != null) {

                    // A raw emptiness check, so whitespace-only text enables the button; sendMsg
                    // trims it later and sends nothing.
                    if (TextUtils.isEmpty(s.toString())) {
                        ImageSupport.setBackgroundResource(rlRealSend, R.drawable.live_os_small_open_class_chat_send_disenable_bg);
                        tvRealSend.setTextColor(Color.parseColor("#7FFFFFFF"));
                        rlRealSend.setEnabled(false);
                    } else {
                        ImageSupport.setBackgroundResource(rlRealSend, R.drawable.live_os_small_open_class_chat_send_enable_bg);
                        tvRealSend.setTextColor(Color.parseColor("#FFFFFFFF"));
                        rlRealSend.setEnabled(true);
                    }

                    if (SystemUtil.isActivityInviladate(activity)) {
                        return;
                    }


                    // Posts the whole current text under 2002, the same message the hide paths
                    // post.
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, s.toString());
                }
            }
        });

        chatRealInput.setOnEditorActionListener(this);
        rlRealSend.setOnClickListener(this);
        // Routes the session events into the observer methods this class implements.
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        keyboardHeightProvider = new KeyboardHeightProvider(activity);
        // The layout data is unused there, so passing null just starts the provider and attaches
        // this view as its observer.
        onCourseLoadingSuccess(null);
        registerListener();
        // Run again from showAvatarFrameSelect and showInputBar, because checkDanmuku is read each
        // time and can change.
        controlDanmuPanel();

    }

    private void controlDanmuPanel() {

        if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
            mAvatarFrameRay.setVisibility(View.VISIBLE);
        } else {
            mAvatarFrameRay.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the frame that is already chosen clears it, and tapping any other frame selects it.
     * If "a" is chosen, tapping "a" stores "" and tapping "b" stores "b". The result is saved
     * right away.
     */
    private void registerListener() {
        mAvatarFrameSelectView.setOnAvatarFrameTap(new AvatarFrameSelectView.OnAvatarFrameTap() {
            @Override
            public void onAvatarFrameTap(@NonNull AvatarFrame avatarFrame) {
                LiveLog.d(TAG, "avatarFrame= "+avatarFrame);
                String avatarFrame1 = avatarFrame.getAvatarFrame();
                GradingConfig gradingConfig = LiveCourseGlobalConfig.GRADING_CONFIG;
                if (TextUtils.equals(avatarFrame1,gradingConfig.avatarFrame)){
                    gradingConfig.avatarFrame = "";
                }else{
                    gradingConfig.avatarFrame = avatarFrame.getAvatarFrame();
                }
                SharedPreferencesManager.putString("shared_preferences_set", SP_KEY_AVATAR_SELECT, gradingConfig.avatarFrame);

            }
        });

        // Toggles the same way as avatar frames, but also copies the three box fields from the
        // tapped frame, and clears all four on deselect. Only danmuFrame itself is saved to
        // preferences.
        mAvatarFrameSelectView.setOnDanmuFrameTap(new AvatarFrameSelectView.OnDanmuFrameTap() {
            @Override
            public void onDanmuFrameTap(@NonNull DamuFrame damuFrame) {
                LiveLog.d(TAG, "damuFrame= "+damuFrame);
                String danmuFrame = damuFrame.getDanmuFrame();
                GradingConfig gradingConfig = LiveCourseGlobalConfig.GRADING_CONFIG;
                if (TextUtils.equals(danmuFrame, gradingConfig.danmuFrame)){
                    gradingConfig.danmuFrame = "";
                    gradingConfig.boxPre = "";
                    gradingConfig.boxEnd = "";
                    gradingConfig.boxRgb = "";
                }else{
                    gradingConfig.danmuFrame = damuFrame.getDanmuFrame();
                    gradingConfig.boxPre = damuFrame.getDanmuPreFrame();
                    gradingConfig.boxEnd = damuFrame.getDanmuEndFrame();
                    gradingConfig.boxRgb = damuFrame.getDanmuRgb();
                }
                SharedPreferencesManager.putString("shared_preferences_set", SP_KEY_DANMU_SELECT, gradingConfig.danmuFrame );
            }
        });
    }

    /**
     * The hint follows the danmaku check at the moment the keyboard is requested.
     */
    private void reloadHint() {
        if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
            chatRealInput.setHint("输入弹幕");
        } else {
            chatRealInput.setHint("输入内容");
        }

    }


    public void setText(String text) {
        chatRealInput.setText(text);
    }


    /**
     * A single handler serves the send button, the touch container and the head-border button.
     * Nothing happens once the activity is invalid.
     */
    @Override
    public void onClick(View v) {

        final Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }

        // The button is also disabled while the field is empty; this check covers clicks arriving
        // anyway.
        if (v == rlRealSend && !TextUtils.isEmpty(chatRealInput.getText())) {
            sendMsg("");
        }
        // A tap on the area around the bar closes the keyboard, the panel and the container
        // together.
        if (v == inputContainer) {
            onAskHideKeyboard();
        }
        if (v == mHeadBorderBtn) {
            // Opening the picker sets HEAD_BORDER before the keyboard is hidden, so the provider's
            // later hide report reaches hideInputBar with that state and the panel stays up for
            // the picker.
            if (KeyBoardState.HEAD_BORDER != mKeyboardState) {
                SharedPreferencesManager.putBoolean("shared_preferences_set", SP_KEY_REDDOT, true);
                mReddotView.setVisibility(View.GONE);
                showAvatarFrameSelect();
                hideSoftKeyBoard();
            } else {
                // A second tap hides the picker as INVISIBLE, keeping its space, and forces the
                // keyboard back; mKeyboardState becomes SOFT_KEY_BORDER once the provider reports
                // the keyboard shown.
                mHeadBorderBtn.setSelected(false);
                mAvatarFrameSelectView.setVisibility(View.INVISIBLE);
                if (chatRealInput != null) {
                    chatRealInput.setFocusable(true);
                    chatRealInput.setFocusableInTouchMode(true);
                    chatRealInput.requestFocus();
                    // Puts the caret after the last character so typing continues at the end.
                    chatRealInput.setSelection(chatRealInput.getText().toString().length());
                    if (SystemUtil.isActivityInviladate(activity)) {
                        return;
                    }

                    ((InputMethodManager) activity.getWindow().getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                }
            }
        }
    }


    /**
     * Marks the picker state and shows it, then fills avatar frames and danmaku frames from two
     * separate DanmukuConfigMgr callbacks.
     */
    private void showAvatarFrameSelect() {
        controlDanmuPanel();
        mKeyboardState = KeyBoardState.HEAD_BORDER;
        mHeadBorderBtn.setSelected(true);
        mAvatarFrameSelectView.setVisibility(View.VISIBLE);
        mAvatarFrameSelectView.switchGrid(false);
        DanmukuConfigMgr.getInstance().getConfig(new DanmukuConfigMgr.OnCallBack() {
            @Override
            public void onCall(@Nullable DanmuConfigData configData) {
                try {
                    if (null != configData) {
                        // The list is only built while empty; later calls leave the frames already
                        // set on the view.
                        if (mAvatarList == null || mAvatarList.isEmpty()) {
                            mAvatarList = new ArrayList<>();
                            // The saved selection, "" by default, is restored into GRADING_CONFIG
                            // when an entry with the same string appears.
                            String avatarFrame = SharedPreferencesManager.getString("shared_preferences_set", SP_KEY_AVATAR_SELECT, "");
                            // Received boxes come first and are marked received; coming boxes
                            // follow and are marked not received.
                            if (null != configData.getAvatarBoxes() && !configData.getAvatarBoxes().isEmpty()) {
                                for (int i = 0; i < configData.getAvatarBoxes().size(); ++i) {
                                    AvatarFrame avatarFrame2 = new AvatarFrame();
                                    avatarFrame2.setAvatarFrame((String) configData.getAvatarBoxes().get(i));
                                    avatarFrame2.setReceived(true);
                                    mAvatarList.add(avatarFrame2);
                                    if (avatarFrame.equals(avatarFrame2.getAvatarFrame())) {
                                        LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame = avatarFrame2.getAvatarFrame();
                                    }
                                }
                            }
                            if (null != configData.getComingBoxes() && !configData.getComingBoxes().isEmpty()) {
                                for (int i = 0; i < configData.getComingBoxes().size(); ++i) {
                                    AvatarFrame avatarFrame2 = new AvatarFrame();
                                    avatarFrame2.setAvatarFrame((String) configData.getComingBoxes().get(i));
                                    avatarFrame2.setReceived(false);
                                    mAvatarList.add(avatarFrame2);
                                    if (avatarFrame.equals(avatarFrame2.getAvatarFrame())) {
                                        LiveCourseGlobalConfig.GRADING_CONFIG.avatarFrame = avatarFrame2.getAvatarFrame();
                                    }
                                }
                            }
                            GradingConfig gradingConfig = LiveCourseGlobalConfig.GRADING_CONFIG;
                            // Falls back to the first entry when nothing is selected. With
                            // received ["x","y"] and nothing saved, "x" becomes the selection, and
                            // it is not written to preferences here.
                            if (StringUtil.isEmpty(gradingConfig.avatarFrame) && !mAvatarList.isEmpty()) {
                                gradingConfig.avatarFrame = mAvatarList.get(0).getAvatarFrame();
                            }
                            mAvatarFrameSelectView.setAvatarFrames(mAvatarList);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while building the list is only printed.
                    e.printStackTrace();
                }
            }
        });
        DanmukuConfigMgr.getInstance().getFrame(new DanmukuConfigMgr.OnFrameCallBack() {
            @Override
            public void onCall(@Nullable List<DamuFrame> configData) {
                // The frame list is handed on as it arrives, including null.
                mAvatarFrameSelectView.setDanmuFrames(configData);
            }
        });
    }

    /**
     * Hides the panel and the keyboard and makes the container INVISIBLE, then posts the current
     * text. It leaves mKeyboardState alone; hideInputBar resets it when the provider reports the
     * keyboard closed.
     */
    @Override
    public void onAskHideKeyboard() {
        LiveLog.d(TAG, "onAskHideKeyboard");
        if (chatRealInput == null) {
            return;
        }

        if (mSoftPanelLay != null) {
            mSoftPanelLay.setVisibility(GONE);
            mHeadBorderBtn.setSelected(false);
        }
        InputMethodManager imm = (InputMethodManager) chatRealInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both branches hide the keyboard; only an active input also loses focus.
        if (imm != null && imm.isActive(chatRealInput)) {
            chatRealInput.clearFocus();
            imm.hideSoftInputFromWindow(chatRealInput.getApplicationWindowToken(), 0);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(chatRealInput.getApplicationWindowToken(), 0);
        }
        if (inputContainer != null && inputContainer.getVisibility() == VISIBLE) {
            inputContainer.setVisibility(INVISIBLE);
        }
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, getText());

    }

    /**
     * Returns the untrimmed text.
     */
    public String getText() {
        return chatRealInput.getText().toString();
    }

    /**
     * Clearing the text fires the watcher, which posts an empty 2002; onAskHideKeyboard then posts
     * the empty text once more.
     */
    @Override
    public void onAskResetKeyboard() {
        LiveLog.d(TAG, "onAskResetKeyboard");
        if (chatRealInput == null) {
            return;
        }

        chatRealInput.setText("");
        onAskHideKeyboard();
    }

    /**
     * A send requested from elsewhere goes through the same checks as the send button.
     */
    @Override
    public void onAskSendChat() {
        sendMsg("");
    }

    /**
     * Does nothing while chat is blocked. It only focuses the field and forces the keyboard; the
     * panel and container appear later through showInputBar when the provider reports the keyboard
     * shown.
     */
    @Override
    public void onAskShowKeyboard() {
        LiveLog.d(TAG, "onAskShowKeyboard");
        Activity activity = getActivity();
        if (LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked) {
            return;
        }

        reloadHint();

        supportDanmu = LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku();
        if (chatRealInput != null) {
            chatRealInput.setFocusable(true);
            chatRealInput.setFocusableInTouchMode(true);
            chatRealInput.requestFocus();
            chatRealInput.setSelection(chatRealInput.getText().toString().length());
            if (SystemUtil.isActivityInviladate(activity)) {
                return;
            }
            ((InputMethodManager) activity.getWindow().getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (Utils.isStringEmpty(v.getText().toString())) {
                YQZYToast.getCustomToast("请输入文字再发送。").show();
                return true;
            }
            sendMsg("");
            return true;
        }
        return false;
    }

    @Override
    public void onKeyboardHeightChanged(boolean show, int height) {
        LiveLog.d(TAG, " onKeyboardHeightChanged height: " + height + " show=" + show);
        // The stored height only grows: with 600 stored, a report of 720 saves 720 and a later 650
        // is ignored. Hide reports with height 0 never overwrite it.
        if (height > 0) {
            LiveRoomSessionConfig sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
            if (height > sessionConfig.keyboardHeight) {
                sessionConfig.keyboardHeight = height;
                SharedPreferencesManager.putInt("shared_preferences_set", SP_KEY_SOFT_HEIGHT, height);
            }
        }
        if (show) {
            showInputBar();
        } else {
            hideInputBar();
        }
    }

    /**
     * Runs on every keyboard-shown report. It shows the sized panel, posts 205, and hides the
     * picker completely, because the keyboard now holds that space.
     */
    private void showInputBar() {
        LiveLog.d(TAG, "showInputBar");
        mKeyboardState = KeyBoardState.SOFT_KEY_BORDER;
        changeInputHeight();
        controlDanmuPanel();
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.KEY_BOARD_SHOW);
        mHeadBorderBtn.setSelected(false);
        mAvatarFrameSelectView.setVisibility(View.GONE);
    }

    /**
     * While the picker is open, a closing keyboard is expected and the bar stays. Otherwise it
     * hides the panel, posts the text, hides the container, returns to NONE and posts 206.
     */
    private void hideInputBar() {

        LiveLog.d(TAG, "hideInputBar mKeyboardState= "+mKeyboardState);
        if (mKeyboardState == KeyBoardState.HEAD_BORDER) {
            return;
        } else {
            if (mSoftPanelLay != null) {
                mSoftPanelLay.setVisibility(GONE);
            }
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, chatRealInput.getText().toString());

            inputContainer.setVisibility(INVISIBLE);
            mKeyboardState = KeyBoardState.NONE;
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.KEY_BOARD_HIDE);
        }
    }

    /**
     * Hides only the keyboard and keeps the panel and container visible, so the picker can show in
     * their place.
     */
    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) chatRealInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive(chatRealInput)) {
            chatRealInput.clearFocus();
            imm.hideSoftInputFromWindow(chatRealInput.getApplicationWindowToken(), 0);
        } else if (imm != null) {
            imm.hideSoftInputFromWindow(chatRealInput.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Callers pass "", so the message is taken from the trimmed field text. Blocked chat clears
     * and hides and returns true. A too-fast or too-long message posts a 5001 notice, hides, keeps
     * the text and returns false.
     */
    private boolean sendMsg(String msg) {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        boolean chatBlocked = liveCourseInfo.sChatBlocked;
        if (chatBlocked) {
            onAskResetKeyboard();
            return true;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = getText().trim();
        }


        long t2 = System.currentTimeMillis();
        long t = t2 - sendTime;
        // If the last accepted send was at 10,000 ms, a try at 12,500 gives 2500 and is refused,
        // while one at 13,000 gives 3000 and passes.
        if (t < 3000) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "您发送消息太快啦! 稍微休息一下。");
            onAskHideKeyboard();
            return false;
        }

        // The length is counted in UTF-16 chars of the trimmed text, so 30 is allowed and 31 is
        // refused.
        if (msg.length() > 30) {
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "发送消息不能超过30字。");
            onAskHideKeyboard();
            return false;
        }
        // Set only after both checks pass, so refused tries do not extend the wait.
        sendTime = System.currentTimeMillis();

        // Text that is empty after trimming sends nothing, but still restarts the throttle and
        // resets the keyboard.
        if (!msg.trim().isEmpty()) {
            // In danmaku mode a danmaku message is posted under 60000, and a DanmukuChatMsg is
            // posted under 10019 as well; otherwise only a plain message goes out under 60000.
            if (liveCourseInfo.checkDanmuku()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.getDEFAULT().buildDanMuMsg(msg));
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_LOCAL_DANMU, new DanmukuChatMsg(msg));

            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT, ChatSendManager.getDEFAULT().buildMsg(msg));
            }
        }

        onAskResetKeyboard();
        return true;
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        // The null check covers calls after onDestroy, which closes the provider and clears the
        // field.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.start();
            keyboardHeightProvider.setKeyboardHeightObserver(this);
        }

    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
        // The observer is detached before the reset, so provider reports from the keyboard closing
        // are not delivered while backgrounded.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
        onAskResetKeyboard();
    }

    @Override
    public void onActivityEnterFrontand(CourseActivityLayoutData layoutData) {
        // Reattaches the observer without calling start again; it was already started in
        // onCourseLoadingSuccess.
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.setKeyboardHeightObserver(this);
        }
    }

    /**
     * Closes the bar only when isServerDanmu is false.
     */
    public void reloadDanmu() {
        if (!LiveCourseGlobalConfig.LIVE_INFO.isServerDanmu()) {
            onAskHideKeyboard();
        }
    }

    enum KeyBoardState {
        NONE,
        HEAD_BORDER,
        SOFT_KEY_BORDER,
    }


    /**
     * Drops listeners and view references and closes the provider; methods that guard on a null
     * chatRealInput or keyboardHeightProvider return early after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (inputContainer != null) {
            inputContainer.setOnClickListener(null);
            inputContainer = null;
        }

        if (chatRealInput != null) {
            chatRealInput.setOnEditorActionListener(null);
            chatRealInput.removeTextChangedListener(null);
            chatRealInput = null;
        }

        if (rlRealSend != null) {
            rlRealSend.setOnClickListener(null);
            rlRealSend.setBackground(null);
            rlRealSend = null;
        }
        if (keyboardHeightProvider != null) {
            keyboardHeightProvider.close();
            keyboardHeightProvider = null;
        }
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        int height = LiveCourseGlobalConfig.SESSION_CONFIG.keyboardHeight;

    }
}
