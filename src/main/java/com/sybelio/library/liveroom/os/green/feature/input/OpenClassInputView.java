/*
 * Chat input bar for the open class. init inflates the layout, starts a timer on tvTimer, wires
 * the text watcher, editor action and click listeners, and registers with the session observer. It
 * then starts a keyboard height provider. Keyboard height callbacks drive showInputBar and
 * hideInputBar, which toggle the input container and soft panel and dispatch 205 or 206. The
 * largest keyboard height seen is kept in the shared session config and sizes the selection panel.
 * Sends from the button, the IME action or onAskSendChat all go through sendMsg, which enforces a
 * 3000 ms interval and a 30-character limit. Background and foreground events detach and reattach
 * the keyboard observer.
 */
package com.sybelio.library.liveroom.os.green.feature.input;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSessionConfig;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterFrontandObserver;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseAskSendChatObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.system.CourseTimeExecutor;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.session.CourseSessionData;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.library.liveroom.support.widget.keyboard.KeyboardHeightObserver;
import com.sybelio.library.liveroom.support.widget.keyboard.KeyboardHeightProvider;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

public class OpenClassInputView extends CourseRelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener,
		CourseLoadingSuccessObserver, CourseAskKeyboardObserver, CourseAskSendChatObserver, CourseActivityEnterbackgroundObserver, KeyboardHeightObserver, CourseActivityEnterFrontandObserver, CourseImmersiveObserver {

	public EditText chatRealInput;

	public RelativeLayout rlRealSend;

	private TextView tvTimer;

	public TextView tvNumberTip, tvRealSend;

	private CourseTimeExecutor timeExecutor;

	public RelativeLayout inputContainer;

	public RelativeLayout llRealInput;

	private View view;
	
	private LinearLayout mSoftPanelLay;
	
	private FrameLayout mDanmuSelectPanel;

	private Context mContext;

	/**
	 * Time in milliseconds of the last accepted send. Starting at 0 lets the first send always
	 * pass the 3000 ms check.
	 */
	private long sendTime = 0;

	protected CourseActivityLayoutData openClassLayoutData;

	private KeyboardHeightProvider keyboardHeightProvider;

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

	@Override
	public void init(Context context) {
		super.init(context);
		mContext = context;
		// Captured once at init from the shared session config.
		openClassLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
		view = LayoutInflater.from(context).inflate(R.layout.live_os_green_chat_input_view, this, true);
		tvTimer = (TextView) findViewById(R.id.tv_time);
		tvNumberTip = (TextView) findViewById(R.id.tv_number_tip);

		// The timer is bound to tvTimer and runs from init onward.
		timeExecutor = new CourseTimeExecutor(tvTimer);
		timeExecutor.onStart();

		llRealInput = (RelativeLayout) findViewById(R.id.ll_real_input);
		chatRealInput = (EditText) findViewById(R.id.chat_real_input);
		rlRealSend = (RelativeLayout) findViewById(R.id.rl_real_send);

		inputContainer = (RelativeLayout) findViewById(R.id.input_touch_container);
		inputContainer.setOnClickListener(this);

		tvRealSend = (TextView) findViewById(R.id.tv_real_send);
		mSoftPanelLay = (LinearLayout) findViewById(R.id.lay_danmu_soft_panel);
		mDanmuSelectPanel = (FrameLayout) findViewById(R.id.danmu_select_panel);
		// Captured once. The text watcher and the keyboard height provider keep this same
		// instance.
		final Activity activity = null == getActivity() ? null : getActivity();
		chatRealInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (rlRealSend != null && tvRealSend != null) {
					// The send button is enabled exactly when the field holds at least one
					// character. Whitespace counts, because this check is not trimmed.
					if (TextUtils.isEmpty(s.toString())) {
						ImageSupport.setBackgroundResource(rlRealSend, R.drawable.live_os_green_chat_send_disenable_bg);
						tvRealSend.setTextColor(Color.parseColor("#CCCCCC"));
						rlRealSend.setEnabled(false);
					} else {
						ImageSupport.setBackgroundResource(rlRealSend, R.drawable.live_os_green_chat_send_enable_bg);
						tvRealSend.setTextColor(Color.parseColor("#FFFFFF"));
						rlRealSend.setEnabled(true);
					}
					// The button state is updated first. The count tip and the dispatch are
					// skipped while the activity is invalid.
					if (SystemUtil.isActivityInviladate(activity)) {
						return;
					}
					if (LiveCourseGlobalConfig.isGreenScreen()) {
						if (null != tvNumberTip) {
							// Remaining characters are 30 minus the length: 12 characters show
							// "18", and 33 would show "-3".
							tvNumberTip.setText("" + (30 - s.length()));
						}
					}
					// Every edit pushes the current untrimmed text out as message 2002.
					CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, s.toString());
				}
			}
		});

		chatRealInput.setOnEditorActionListener(this);

		rlRealSend.setOnClickListener(this);
		
		bingingObserverHandler(new CourseCommonSessionObserver(this));
		
		keyboardHeightProvider = new KeyboardHeightProvider(activity);
		// This is called directly so the provider starts and the observer attaches during init.
		// Passing null is fine because that method never reads layoutData.
		onCourseLoadingSuccess(null);
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the activity is invalid. The send button sends only non-empty
		// text. A tap on the touch container hides the keyboard.
		if (SystemUtil.isActivityInviladate(getActivity())) {
			return;
		}
		if (v == rlRealSend) {
			if (!TextUtils.isEmpty(chatRealInput.getText())) {
				sendMsg();
			}
		}
		if (v == inputContainer) {
			onAskHideKeyboard();
		}
	}

	@Override
	public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
		// The provider is started before its observer is set, and onActivityEnterFrontand
		// reattaches the same observer later.
		if (keyboardHeightProvider != null){
			keyboardHeightProvider.start();
			keyboardHeightProvider.setKeyboardHeightObserver(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Listeners are cleared and the fields nulled. Methods that guard on chatRealInput, such
		// as onAskHideKeyboard and onAskResetKeyboard, become no-ops after this.
		if (inputContainer != null){
			inputContainer.setOnClickListener(null);
			inputContainer = null;
		}
		if (chatRealInput != null){
			chatRealInput.setOnEditorActionListener(null);
			chatRealInput.removeTextChangedListener(null);
			chatRealInput = null;
		}
		if (rlRealSend != null){
			rlRealSend.setOnClickListener(null);
			rlRealSend.setBackground(null);
			rlRealSend = null;
		}
		
		if (null != keyboardHeightProvider){
			// Closing the provider stops further keyboard height callbacks.
			keyboardHeightProvider.close();
			keyboardHeightProvider = null;
		}
		
		if (llRealInput != null){
			llRealInput = null;
		}
		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// This fires on the IME send action or an Enter key-down; Enter key-up falls through to
		// false. Returning true consumes the event. An empty field shows a toast instead of
		// sending. The empty check here is not trimmed either.
		if (actionId == EditorInfo.IME_ACTION_SEND || ((event != null && event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
			if (Utils.isStringEmpty(v.getText().toString())) {
				YQZYToast.getCustomToast(getContext().getString(R.string.live_os_green_send_empty)).show();
			} else {
				sendMsg();
			}
			return true;
		}
		return false;
	}

	@Override
	public void onAskHideKeyboard() {
		if (chatRealInput == null) {
			return;
		}
		// 隐藏弹幕输入面板
		if (null != mSoftPanelLay) {
			mSoftPanelLay.setVisibility(View.GONE);
		}

		InputMethodManager imm = (InputMethodManager) chatRealInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// If the IME is bound to the field, focus is cleared and the keyboard hidden. Otherwise
		// the keyboard is still hidden, and a visible touch container is also made invisible.
		// Message 2002 with the current text is sent in both cases.
		if (imm != null && imm.isActive(chatRealInput)) {
			chatRealInput.clearFocus();
			imm.hideSoftInputFromWindow(chatRealInput.getApplicationWindowToken(), 0);
		} else {
			if (imm != null) {
				imm.hideSoftInputFromWindow(chatRealInput.getApplicationWindowToken(), 0);
			}
			if (inputContainer != null && inputContainer.getVisibility() == View.VISIBLE)
				inputContainer.setVisibility(View.INVISIBLE);
		}
		// 给应用层抛出标识
		CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, getText());
	}

	@Override
	public void onAskShowKeyboard() {
		final Activity activity = null == getActivity() ? null : getActivity();
		if (chatRealInput != null) {
			chatRealInput.setFocusable(true);
			chatRealInput.setFocusableInTouchMode(true);
			chatRealInput.requestFocus();
			// The cursor goes to the end of the text: for "hello" the selection is 5.
			chatRealInput.setSelection(chatRealInput.getText().toString().length());

			// With an invalid activity, the field keeps focus but no keyboard is requested.
			if (SystemUtil.isActivityInviladate(activity)) {
				return;
			}
			InputMethodManager imm = (InputMethodManager) activity.getWindow().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard state rather than forcing it shown.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onAskResetKeyboard() {
		if (chatRealInput == null) {
			return;
		}
		// Clearing the text fires the watcher, which disables the button and dispatches 2002 with
		// an empty string. The hide that follows dispatches 2002 again.
		chatRealInput.setText("");
		onAskHideKeyboard();
	}

	@Override
	public void onAskSendChat() {
		if (TextUtils.isEmpty(getText().trim())) {
			return;
		}
		sendMsg();
	}

	/**
	 * The rate limit is checked before the length. Example: last send at 10000, now 12500 gives
	 * 2500 < 3000, so the send is rejected even if the text is too long. Length is measured after
	 * trimming, so 30 characters plus two trailing spaces pass. A rejected send keeps the text and
	 * leaves sendTime unchanged. The method returns true only after dispatching.
	 */
	public boolean sendMsg() {
		String msg = getText().trim();
		if ((System.currentTimeMillis() - sendTime) < 3000) {
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,
					"您发送消息太快啦! 稍微休息一下。");
			return false;
		}
		if (msg.length() > 30){
			CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST,
					"发送消息不能超过30字。");
			return false;
		}
		// sendTime is updated only on an accepted send, so a rejected attempt does not extend the
		// wait.
		sendTime = (System.currentTimeMillis());
		CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SEND_CHAT,
				ChatSendManager.getDEFAULT().buildMsg(msg));
		// Reset clears the field and hides the keyboard once the message is dispatched.
		onAskResetKeyboard();

		// On green screen, greenChatShowLock is cleared and a right flip is scheduled from the
		// MULTICHAT source.
		if (LiveCourseGlobalConfig.isGreenScreen()) {
			LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock = false;
			LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.MULTICHAT, FlipEvent.RIGHT);
		}
		return true;
	}
	
	/**
	 * Mirrors showInputBar. The soft panel is hidden, the text is reported as 2002, the container
	 * goes invisible, and 206 is sent.
	 */
	public void hideInputBar() {
		if (null != mSoftPanelLay) {
			mSoftPanelLay.setVisibility(View.GONE);
		}
		// 给应用层抛出标识
		CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.NOTICE_INPUT_TEXT_CHANGE, chatRealInput.getText().toString());
		inputContainer.setVisibility(View.INVISIBLE);
		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.KEY_BOARD_HIDE);
	}

	private void changeInputHeight() {
		// The default comes from the library session config. When the session data supports the V2
		// check, the feature manager's answer replaces it. If input is disabled, nothing is shown.
		boolean disableInput = LiveRoomLibraryConfig.SESSION_CONFIG.isDisableInput();
		CourseSessionData sessionData = (CourseSessionData) courseSessionData();
		if (null != sessionData && sessionData.supportDisableInputV2()) {
			disableInput = CourseFeatureManager.withOwner(getContext()).isDisableInput();
		}
		if (disableInput){
			return;
		}
		inputContainer.setVisibility(View.VISIBLE);
		mSoftPanelLay.setVisibility(View.VISIBLE);
		LiveRoomSessionConfig sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
		// The selection panel is resized only once a positive keyboard height has been recorded,
		// so it matches the keyboard's area.
		if (sessionConfig.keyboardHeight > 0){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDanmuSelectPanel.getLayoutParams();
			layoutParams.height = sessionConfig.keyboardHeight;
			mDanmuSelectPanel.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onKeyboardHeightChanged(boolean show, int height) {
		LiveLog.d("InputView", " onKeyboardHeightChanged height: " + height + " show=" + show);
		// Only the maximum height is kept: reports of 600 then 550 leave 600. Zero heights are
		// ignored.
		if (height > 0){
			LiveRoomSessionConfig sessionConfig = LiveCourseGlobalConfig.SESSION_CONFIG;
			if (height > sessionConfig.keyboardHeight){
				sessionConfig.keyboardHeight = height;
			}
		}
		// The show flag alone decides showing or hiding the bar, whatever the height.
		if (show) {
			showInputBar();
		} else {
			hideInputBar();
		}
	}

	@Override
	public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
		int keyboardHeight = LiveCourseGlobalConfig.SESSION_CONFIG.keyboardHeight;
	}
	
	@Override
	public void onActivityEnterBackground(CourseActivityLayoutData layoutData) {
		if (keyboardHeightProvider != null){
			// The observer is detached in the background so keyboard changes there don't toggle
			// the bar. The reset clears the text and hides the keyboard.
			keyboardHeightProvider.setKeyboardHeightObserver(null);
		}
		onAskResetKeyboard();
	}

	/**
	 * Returns the raw, untrimmed text. sendMsg does its own trimming.
	 */
	public String getText() {
		return chatRealInput.getText().toString();
	}

	public void setText(String message) {
		chatRealInput.setText(message);
	}

	public void showInputBar() {
		changeInputHeight();
		// 205 is dispatched even when changeInputHeight returned early because input is disabled.
		CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.KEY_BOARD_SHOW);
	}

	@Override
	public void onActivityEnterFrontand(CourseActivityLayoutData layoutData) {
		// Reattaches the observer removed in onActivityEnterBackground.
		if (keyboardHeightProvider != null) {
			keyboardHeightProvider.setKeyboardHeightObserver(this);
		}
	}
	

}
