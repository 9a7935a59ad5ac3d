/*
 * Provides the chat input bar of a live classroom: an EditText with a send button, plus a
 * head-border button that swaps the soft keyboard for a panel where the user picks avatar and
 * danmu frames. init inflates the layout, wires the listeners, starts a KeyboardHeightProvider and
 * binds this view to the session observers. Keyboard-height callbacks drive showInputBar and
 * hideInputBar, which track mKeyboardState together with the head-border button in onClick. Every
 * draft change and every hide broadcasts the current text as message 2002. Sends go through
 * sendMsg, which throttles and length-checks before dispatching message 60000. Frame choices are
 * written into LiveCourseGlobalConfig.GRADING_CONFIG and persisted in shared preferences.
 */
package com.sybelio.library.liveroom.os.three.feature.input;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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
import com.sybelio.library.liveroom.os.utils.LiveDunDunHelper;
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
 * Receives session events (loading done, keyboard show/hide/reset requests, send requests,
 * background/foreground, immersive switch) as well as keyboard height changes.
 */
public class OpenClassInputView extends CourseRelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener,
		CourseLoadingSuccessObserver, CourseAskKeyboardObserver, CourseAskSendChatObserver,
		CourseActivityEnterbackgroundObserver, KeyboardHeightObserver, CourseActivityEnterFrontandObserver,
		CourseImmersiveObserver {
	private static final String TAG = "OpenClassInputView";
	public EditText chatRealInput;
	public RelativeLayout rlRealSend;
	public RelativeLayout inputContainer;
	public TextView tvRealSend;
	/**
	 * Preference flag that becomes true the first time the head-border button opens the panel;
	 * while it is false, the red dot stays visible.
	 */
	public static final String SP_KEY_REDDOT = "avatarFrameReddot";
	/**
	 * NONE means neither the keyboard nor the frame panel is up, SOFT_KEY_BORDER means the soft
	 * keyboard is showing, and HEAD_BORDER means the frame panel has replaced it.
	 */
	enum KeyBoardState {
		NONE, HEAD_BORDER, SOFT_KEY_BORDER
	}

	private KeyboardHeightProvider keyboardHeightProvider;
	private RelativeLayout mInputLay;
	private RelativeLayout mAvatarFrameRay;
	private ImageView mHeadBorderBtn;
	private LinearLayout mSoftPanelLay;
	private FrameLayout mDanmuSelectPanel;
	private AvatarFrameSelectView mAvatarFrameSelectView;
	protected CourseActivityLayoutData openClassLayoutData;
	private int mDefaultHeight = 0;
	private KeyBoardState mKeyboardState = KeyBoardState.NONE;
	public static final String SP_KEY_AVATAR_SELECT = "avatar_select";
	public static final String SP_KEY_DANMU_SELECT = "danmu_select";
	/**
	 * Stores the largest keyboard height seen so far; changeInputHeight uses that value to size
	 * the danmu selection panel.
	 */
	public static final String SP_KEY_SOFT_HEIGHT = "soft_keyboard_height";
	private boolean supportDanmu = false;
	/**
	 * Built once from the danmu config callback and then reused while it holds any entries.
	 */
	private List<AvatarFrame> mAvatarList;
	private View mReddotView;

	public OpenClassInputView(Context context) {
		super(context);
	}

	public OpenClassInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenClassInputView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public OpenClassInputView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Views must be looked up before listeners are attached. keyboardHeightProvider must exist
	 * before onCourseLoadingSuccess(null) so that start() actually runs, and registerListener
	 * needs mAvatarFrameSelectView to be found.
	 */
	@Override
	public void init(Context context) {
		super.init(context);
		openClassLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
		LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_chat_input_view, this, true);
		this.chatRealInput = (EditText) this.findViewById(R.id.chat_real_input);
		this.rlRealSend = (RelativeLayout) this.findViewById(R.id.rl_real_send);
		mInputLay = (RelativeLayout) findViewById(R.id.lay_input);
		inputContainer = (RelativeLayout) findViewById(R.id.input_touch_container);
		inputContainer.setOnClickListener(this);
		this.tvRealSend = (TextView) this.findViewById(R.id.tv_real_send);
		mHeadBorderBtn = findViewById(R.id.btn_head_border);
		mAvatarFrameRay = findViewById(R.id.ray_head_border);
		mHeadBorderBtn.setOnClickListener(this);
		mSoftPanelLay = findViewById(R.id.lay_danmu_soft_panel);
		mDanmuSelectPanel = findViewById(R.id.danmu_select_panel);
		mAvatarFrameSelectView = findViewById(R.id.avatar_frame_select_view);
		mReddotView = findViewById(R.id.v_reddot);
		// The red dot shows until onClick writes this flag when the panel is first opened.
		boolean isDotShowed = SharedPreferencesManager.getBoolean("shared_preferences_set",
				SP_KEY_REDDOT, false);
		if (!isDotShowed) {
			mReddotView.setVisibility(VISIBLE);
		}
		final Activity activity = getActivity();
		this.chatRealInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			// Whitespace-only text still counts as non-empty here, so it enables the send button.
			// Empty text disables the button and dims its label.
			@Override
			public void afterTextChanged(Editable s) {
				// onDestroy nulls these fields, so a late text event must not touch them.
				if (rlRealSend == null || tvRealSend == null) {
					return;
				}
				if (TextUtils.isEmpty(s.toString())) {
					ImageSupport.setBackgroundResource(rlRealSend, R.drawable.live_os_three_open_class_chat_send_disenable_bg);
					tvRealSend.setTextColor(Color.parseColor("#7FFFFFFF"));
					rlRealSend.setEnabled(false);
				} else {
					ImageSupport.setBackgroundResource(rlRealSend, R.drawable.live_os_three_open_class_chat_send_enable_bg);
					tvRealSend.setTextColor(Color.parseColor("#FFFFFFFF"));
					rlRealSend.setEnabled(true);
				}
				// The draft is broadcast as message 2002 only while the activity is still valid.
				if (SystemUtil.isActivityInviladate(activity)) {
					return;
				}
				CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, s.toString());
			}
		});
		this.chatRealInput.setOnEditorActionListener(this);
		this.rlRealSend.setOnClickListener(this);
		// Wraps this view in a CourseCommonSessionObserver and binds it, so the session callbacks
		// implemented here can be delivered.
		bingingObserverHandler(new CourseCommonSessionObserver(this));
		keyboardHeightProvider = new KeyboardHeightProvider(activity);
		// Called directly so the height provider starts right away instead of waiting for the
		// loading event; the argument is not read.
		onCourseLoadingSuccess(null);
		registerListener();
		controlDanmuPanel();
	}

	/**
	 * In three-screen DunDun mode the head-border entry is always hidden; otherwise it shows only
	 * when checkDanmuku is true. The check runs again on every show so it picks up config changes.
	 */
	private void controlDanmuPanel() {
		if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
			mAvatarFrameRay.setVisibility(GONE);
		} else if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
			mAvatarFrameRay.setVisibility(VISIBLE);
		} else {
			mAvatarFrameRay.setVisibility(GONE);
		}
	}

	public void setText(String content) {
		this.chatRealInput.setText(content);
	}

	public String getText(){
		return this.chatRealInput.getText().toString();
	}

	/**
	 * Fires on the IME send action, or on the down event of a hardware Enter, so one key press
	 * sends only once. Both cases return true, which consumes the event whether the text was empty
	 * (toast) or sent.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if(Utils.isStringEmpty(v.getText().toString())){
				YQZYToast toast = YQZYToast.getCustomToast("请输入文字再发送。");
				toast.show();
			}else{
				// An empty argument makes sendMsg read and trim the EditText itself.
				sendMsg("");
			}
			return true;
		}
		return false;
	}

	/**
	 * Ignores clicks once the activity is invalid. The send button sends only non-empty text, a
	 * tap on the touch container dismisses the keyboard, and the head-border button toggles
	 * between the frame panel and the keyboard.
	 */
	@Override
	public void onClick(View v) {
		final Activity activity = getActivity();
		if (SystemUtil.isActivityInviladate(activity)) {
			return;
		}
		if (v == rlRealSend) {
			if (!TextUtils.isEmpty(this.chatRealInput.getText())) {
				sendMsg("");
			}
		}
		if (v == inputContainer) {
			onAskHideKeyboard();
		}
		if (v == mHeadBorderBtn) {
			// Opening the panel sets HEAD_BORDER inside showAvatarFrameSelect before the keyboard
			// is hidden, so the keyboard-hidden callback that follows leaves the bar up.
			if (KeyBoardState.HEAD_BORDER != mKeyboardState) {
				SharedPreferencesManager.putBoolean(
						"shared_preferences_set", SP_KEY_REDDOT, true);
				mReddotView.setVisibility(GONE);
				showAvatarFrameSelect();
				hideSoftKeyBoard();
			} else {
				mHeadBorderBtn.setSelected(false);
				mAvatarFrameSelectView.setVisibility(INVISIBLE);
				View view = this.chatRealInput;
				if (view != null) {
					view.setFocusable(true);
					view.setFocusableInTouchMode(true);
					view.requestFocus();
					EditText editText = this.chatRealInput;
					editText.setSelection(editText.getText().toString().length());
				} else {
					return;
				}
				if (SystemUtil.isActivityInviladate(activity)) {
					return;
				}
				Context context = activity.getWindow().getContext();
				InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Runs both from init and on the loading event; start() and observer registration happen each
	 * time, and the layout data is not used.
	 */
	@Override
	public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
		if (keyboardHeightProvider != null) {
			keyboardHeightProvider.start();
			keyboardHeightProvider.setKeyboardHeightObserver(this);
		}
	}

	/**
	 * Fields are nulled so the released views are not touched later; several methods check for
	 * null for this reason.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (inputContainer != null) {
			inputContainer.setOnClickListener(null);
			this.inputContainer = null;
		}
		if (this.chatRealInput != null) {
			this.chatRealInput.setOnEditorActionListener(null);
			this.chatRealInput.removeTextChangedListener(null);
			this.chatRealInput = null;
		}
		if (this.rlRealSend != null) {
			this.rlRealSend.setOnClickListener(null);
			this.rlRealSend.setBackground(null);
			this.rlRealSend = null;
		}
		if (keyboardHeightProvider != null) {
			keyboardHeightProvider.close();
			keyboardHeightProvider = null;
		}
	}

	/**
	 * Hides the frame panel and the IME whether or not the input is the active IME target, then
	 * hides the touch container. The draft text is kept and rebroadcast as message 2002.
	 */
	@Override
	public void onAskHideKeyboard() {
		LiveLog.d(TAG, "onAskHideKeyboard");
		TextView view = this.chatRealInput;
		if (view == null) {
			return;
		}
		if (mSoftPanelLay != null) {
			mSoftPanelLay.setVisibility(View.GONE);
			mHeadBorderBtn.setSelected(false);
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Focus is cleared first so the focused EditText does not bring the keyboard back.
		if (imm != null && imm.isActive(this.chatRealInput)) {
			this.chatRealInput.clearFocus();
			imm.hideSoftInputFromWindow(this.chatRealInput.getApplicationWindowToken(), 0);
		} else {
			if (imm != null) {
				View v = this.chatRealInput;
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}

		if (inputContainer != null && inputContainer.getVisibility() == View.VISIBLE) {
			inputContainer.setVisibility(View.INVISIBLE);
		}
		CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, getText());
	}

	/**
	 * Does nothing while chat is blocked. It refreshes the hint, focuses the input with the cursor
	 * at the end and toggles the IME; the resulting height change then reaches showInputBar
	 * through the provider.
	 */
	@Override
	public void onAskShowKeyboard() {
		LiveLog.d(TAG, "onAskShowKeyboard");
		final Activity activity = getActivity();
		LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
		if (info.sChatBlocked) {
			return;
		}
		reloadHint();
		supportDanmu = info.checkDanmuku();

		View view = this.chatRealInput;
		if (view == null) {
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		EditText editText = this.chatRealInput;
		editText.setSelection(editText.getText().toString().length());
		if (SystemUtil.isActivityInviladate(activity)) {
			return;
		}
		Context context = activity.getWindow().getContext();
		InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The text is cleared before the hide, so the 2002 message sent by onAskHideKeyboard carries
	 * an empty string.
	 */
	@Override
	public void onAskResetKeyboard() {
		LiveLog.d(TAG, "onAskResetKeyboard");
		TextView view = this.chatRealInput;
		if (view == null) {
			return;
		}
		this.chatRealInput.setText("");
		onAskHideKeyboard();
	}

	@Override
	public void onAskSendChat() {
		sendMsg("");
	}

	/**
	 * Danmu mode and normal chat use different placeholder text.
	 */
	private void reloadHint() {
		if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
			chatRealInput.setHint("输入弹幕");
		} else {
			chatRealInput.setHint("输入内容");
		}
	}

	/**
	 * Time of the last accepted send; starting at 0 lets the first send pass the throttle.
	 */
	private long sendTime = 0;

	/**
	 * While chat is blocked, it discards the draft and returns true without sending. Otherwise
	 * rejections return false with a 5001 notice and a hide that keeps the draft: within 3000 ms
	 * of the last send, or over 20 characters (DunDun) or 30 (otherwise). For example, 25
	 * characters passes in normal chat but fails in DunDun.
	 */
	private boolean sendMsg(String msg) {
		LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
		if (info.sChatBlocked) {
			onAskResetKeyboard();
			return true;
		}
		String content;
		if (TextUtils.isEmpty(msg)) {
			content = getText().trim();
		} else {
			content = msg;
		}

		// For example, after a send at t=10000 ms, a send at 12500 is rejected (2500 < 3000),
		// while one at 13000 is accepted.
		if (System.currentTimeMillis() - sendTime < 3000) {
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "您发送消息太快啦! 稍微休息一下。");
			onAskHideKeyboard();
			return false;
		}
		if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
			if (content.length() > 20) {// 弹幕长度限制
				CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "弹幕只能输入20个字符，请重新编辑。");
				onAskHideKeyboard();
				return false;
			}
		}else if (content.length() > 30) {// 聊天长度限制
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "发送消息不能超过30字。");
			onAskHideKeyboard();
			return false;
		}
		// Only attempts that pass the checks restart the window. A whitespace-only message also
		// restarts it, even though nothing is dispatched.
		sendTime = System.currentTimeMillis();
		if (!content.trim().isEmpty()) {
			// A danmu goes out as a built danmu message (60000) and also as a local DanmukuChatMsg
			// (10019), after LiveDunDunHelper records it; plain chat sends only the 60000 message.
			if (info.checkDanmuku()) {
				LiveDunDunHelper.INSTANCE.sendDanmu();
				CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT,
						ChatSendManager.getDEFAULT().buildDanMuMsg(content));
				CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_LOCAL_DANMU,
						new DanmukuChatMsg(content));
			} else {
				CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT,
						ChatSendManager.getDEFAULT().buildMsg(content));
			}
		}
		// Clears the draft and hides the keyboard, including when nothing was sent because the
		// text was blank.
		onAskResetKeyboard();
		return true;
	}

	/**
	 * Detaching the observer makes height changes during background go unhandled; the reset also
	 * discards the draft.
	 */
	@Override
	public void onActivityEnterBackground(CourseActivityLayoutData data) {
		if (keyboardHeightProvider != null) {
			keyboardHeightProvider.setKeyboardHeightObserver(null);
		}
		onAskResetKeyboard();
	}

	/**
	 * Reattaches the observer that onActivityEnterBackground removed.
	 */
	@Override
	public void onActivityEnterFrontand(CourseActivityLayoutData data) {
		if (keyboardHeightProvider != null) {
			keyboardHeightProvider.setKeyboardHeightObserver(this);
		}
	}

	/**
	 * The disable flag comes from the session config, and CourseFeatureManager overrides it when
	 * the session supports the V2 check. When input is allowed, the danmu panel takes the largest
	 * recorded keyboard height, so swapping keyboard and panel keeps the bar at the same place.
	 * While no height has been recorded (0), the layout's own height is kept.
	 */
	private void changeInputHeight() {
		boolean disableInput = LiveRoomLibraryConfig.SESSION_CONFIG.isDisableInput();
		CourseSessionData data = (CourseSessionData) courseSessionData();
		if (data != null && data.supportDisableInputV2()) {
			disableInput = CourseFeatureManager.withOwner(getContext()).isDisableInput();
		}
		if (!disableInput) {
			inputContainer.setVisibility(VISIBLE);
			mSoftPanelLay.setVisibility(VISIBLE);
			LiveRoomSessionConfig liveRoomSessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
			if (liveRoomSessionConfig.keyboardHeight > 0) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mDanmuSelectPanel.getLayoutParams();
				lp.height = liveRoomSessionConfig.keyboardHeight;
				mDanmuSelectPanel.setLayoutParams(lp);
			}
		}

	}

	/**
	 * Only a larger positive height is stored and persisted. For example, reports of 600 then 550
	 * leave 600, and 0 is ignored.
	 */
	@Override
	public void onKeyboardHeightChanged(boolean isShowSoft, int height) {
		LiveLog.d(TAG, " onKeyboardHeightChanged height: " + height + " show=" + isShowSoft);
		LiveRoomSessionConfig liveRoomSessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
		if (height > 0 && height > liveRoomSessionConfig.keyboardHeight) {
			liveRoomSessionConfig.keyboardHeight = height;
			SharedPreferencesManager.putInt("shared_preferences_set", SP_KEY_SOFT_HEIGHT,
					height);
		}
		if (isShowSoft) {
			showInputBar();
		} else {
			hideInputBar();
		}
	}

	/**
	 * Returns early in HEAD_BORDER because hideSoftKeyBoard causes a keyboard-hidden report while
	 * the frame panel must stay open. Otherwise it collapses the bar, sets NONE and sends message
	 * 206.
	 */
	private void hideInputBar() {
		LiveLog.d(TAG, "hideInputBar mKeyboardState= " + mKeyboardState);
		if (mKeyboardState == KeyBoardState.HEAD_BORDER) {
			return;
		}
		if (mSoftPanelLay != null) {
			mSoftPanelLay.setVisibility(View.GONE);
		}
		CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE,
				chatRealInput.getText().toString());
		inputContainer.setVisibility(View.INVISIBLE);
		mKeyboardState = KeyBoardState.NONE;
		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.KEY_BOARD_HIDE);
	}

	/**
	 * The keyboard now covers the panel area, so the frame panel is closed and the button
	 * deselected; message 205 goes out after the layout is resized.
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
	 * Shows the panel at once and fills it through DanmukuConfigMgr callbacks.
	 */
	private void showAvatarFrameSelect() {
		controlDanmuPanel();
		mKeyboardState = KeyBoardState.HEAD_BORDER;
		mHeadBorderBtn.setSelected(true);
		mAvatarFrameSelectView.setVisibility(View.VISIBLE);
		mAvatarFrameSelectView.switchGrid(false);
		DanmukuConfigMgr.getInstance().getConfig(new DanmukuConfigMgr.OnCallBack() {
			@Override
			public void onCall(@Nullable DanmuConfigData data) {
				try {
					// The list is built only when data arrives and the list is still null or
					// empty. Received boxes come first, then coming boxes; for example, 2 avatar
					// boxes and 3 coming boxes give 5 entries with the first two marked received.
					// Any error is printed and swallowed.
					if (data != null && (mAvatarList == null || mAvatarList.isEmpty())) {
						mAvatarList = new ArrayList<>();
						if (data.getAvatarBoxes() != null && !data.getAvatarBoxes().isEmpty()) {
							for (int i = 0; i < data.getAvatarBoxes().size(); i++) {
								AvatarFrame avatarFrame = new AvatarFrame();
								avatarFrame.setAvatarFrame(data.getAvatarBoxes().get(i));
								avatarFrame.setReceived(true);
								mAvatarList.add(avatarFrame);
							}
						}
						if (data.getComingBoxes() != null && !data.getComingBoxes().isEmpty()) {
							for (int i = 0; i < data.getComingBoxes().size(); i++) {
								AvatarFrame avatarFrame = new AvatarFrame();
								avatarFrame.setAvatarFrame(data.getComingBoxes().get(i));
								avatarFrame.setReceived(false);
								mAvatarList.add(avatarFrame);
							}
						}
						mAvatarFrameSelectView.setAvatarFrames(mAvatarList);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		});
		// Danmu frames are handed over on every open, null included.
		DanmukuConfigMgr.getInstance().getFrame(new DanmukuConfigMgr.OnFrameCallBack() {
			@Override
			public void onCall(@Nullable List<DamuFrame> damuFrames) {
				mAvatarFrameSelectView.setDanmuFrames(damuFrames);
			}
		});
	}

	/**
	 * Tapping the frame that is already selected clears it to an empty string, which means no
	 * frame; otherwise the tapped frame replaces it. The result is persisted under the matching
	 * key.
	 */
	private void registerListener() {
		mAvatarFrameSelectView.setOnAvatarFrameTap(new AvatarFrameSelectView.OnAvatarFrameTap() {
			@Override
			public void onAvatarFrameTap(@NonNull AvatarFrame avatarFrame) {
				LiveLog.d(TAG, "avatarFrame= " + avatarFrame);
				GradingConfig config = LiveCourseGlobalConfig.GRADING_CONFIG;
				if (TextUtils.equals(avatarFrame.getAvatarFrame(), config.avatarFrame)) {
					config.avatarFrame = "";
				} else {
					config.avatarFrame = avatarFrame.getAvatarFrame();
				}
				SharedPreferencesManager.putString(
						"shared_preferences_set", SP_KEY_AVATAR_SELECT,
						config.avatarFrame);
			}
		});
		mAvatarFrameSelectView.setOnDanmuFrameTap(new AvatarFrameSelectView.OnDanmuFrameTap() {
			@Override
			public void onDanmuFrameTap(@NonNull DamuFrame damuFrame) {
				LiveLog.d(TAG, "damuFrame= " + damuFrame);
				GradingConfig config = LiveCourseGlobalConfig.GRADING_CONFIG;
				// The four fields are cleared or set together so pre, end and colour always match
				// the chosen frame; only danmuFrame is persisted.
				if (TextUtils.equals(damuFrame.getDanmuFrame(), config.danmuFrame)) {
					config.danmuFrame = "";
					config.boxPre = "";
					config.boxEnd = "";
					config.boxRgb = "";
				} else {
					config.danmuFrame = damuFrame.getDanmuFrame();
					config.boxPre = damuFrame.getDanmuPreFrame();
					config.boxEnd = damuFrame.getDanmuEndFrame();
					config.boxRgb = damuFrame.getDanmuRgb();
				}
				SharedPreferencesManager.putString(
						"shared_preferences_set", SP_KEY_DANMU_SELECT,
						config.danmuFrame);
			}
		});
	}

	/**
	 * Hides only the IME. Unlike onAskHideKeyboard, it leaves the panel and container visible and
	 * sends no message.
	 */
	private void hideSoftKeyBoard() {
		Context context = chatRealInput.getContext();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && imm.isActive(this.chatRealInput)) {
			this.chatRealInput.clearFocus();
			imm.hideSoftInputFromWindow(this.chatRealInput.getApplicationWindowToken(), 0);
		} else {
			if (imm != null) {
				imm.hideSoftInputFromWindow(this.chatRealInput.getApplicationWindowToken(), 0);
			}
		}
	}


	@Override
	public void onSwitchImmersive(CourseActivityLayoutData courseActivityLayoutData) {
		int height = LiveCourseGlobalConfig.SESSION_CONFIG.keyboardHeight;
	}

	/**
	 * The keyboard is hidden only when isServerDanmu is false.
	 */
	public void reloadDanmu() {
		if (!LiveCourseGlobalConfig.LIVE_INFO.isServerDanmu()) {
			onAskHideKeyboard();
		}
	}
}
