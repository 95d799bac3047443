/*
 * Builds and drives the floating pages of an account login flow, each a view tree added straight
 * to the activity's WindowManager rather than to its layout. getView builds a page through
 * createView on first use, caches it in a field, and refreshes the state that must be current on
 * each opening; addView and removeView then attach or detach that page's root frame on the UI
 * thread. Click listeners move between pages by adding the next page and then removing the current
 * one, and they pass user input to LoginManager, whose callbacks hide the loading dialog and
 * either toast an error or advance the flow. Shared fields, such as the entry-view markers and the
 * forget-password and bind-email strings, carry state from one page to the next. Two Handlers run
 * the 60-second resend countdown and the delayed hiding of the welcome bar that ends a login.
 */
package com.bravalio.platform.android.login.oversea;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravalio.platform.android.Xinyd.XydLoginListener;
import com.bravalio.platform.android.XinydResponse;
import com.bravalio.platform.android.exception.XinydLoginException;
import com.bravalio.platform.android.login.oversea.LoginManager.DoRequestListener;
import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.utility.XinydPictureUtils;
import com.bravalio.platform.android.utility.XinydUtils;

/**
 * Holds one LoginManager and one Activity; every page, the loading dialog and every toast are
 * built from that activity, and the numeric sizes in their layouts go through dp2px so the design
 * numbers scale together. Each ViewType has at most one cached page, so a listener wired in
 * createView serves every later opening of that page; listeners therefore read shared fields at
 * click time instead of keeping values from the opening that created them.
 */
@SuppressWarnings("deprecation")
public class ViewManager {
	/**
	 * Names both the pages that getView can build and the markers stored in the entry fields.
	 * BIND_EMAIL_INPUT_EMAIL and the four CHANGE_BIND_EMAIL_* constants have no case in getView or
	 * createView, so getView returns null for them. The shown code only stores them in
	 * inputEmail_entryView and inputVerificationCode_entryView, where they tell a shared page
	 * which flow opened it. The page constants FIRST_CHOOSE_LOGIN_TYPE, CHOOSE_LOGIN_TYPE and
	 * CHOOSE_BIND_TYPE also serve as markers, in registerAccount_entryView.
	 */
	enum ViewType {
		FIRST_CHOOSE_LOGIN_TYPE,
		CHOOSE_LOGIN_TYPE,
		NORMAL_LOGIN,
		REGISTER_ACCOUNT,
		GUEST_LOGIN_SUCCESS_PROMPT,
		CHOOSE_BIND_TYPE,
		INPUT_EMAIL,
		CONFIRM_DELETE_ACCOUNT,
		FORGET_PASSWORD_CHOOSE_TYPE,
		FORGET_PASSWORD_INPUT_EMAIL,
		INPUT_VERIFICATION_CODE,
		FORGET_PASSWORD_INPUT_NEW_PASSWORD,
		CHOOSE_ACCOUNT,
		WELCOME_BAR,
		BIND_EMAIL_INPUT_EMAIL,
		CHANGE_BIND_EMAIL_INPUT_EMAIL,  // 更改绑定的邮箱输入邮箱界面
		CHANGE_BIND_EMAIL_INPUT_VERIFICATION_CODE,  // 更改绑定的邮箱输入旧邮箱验证码界面
		CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL,    // 更改绑定的邮箱输入新邮箱界面
		CHANGE_BIND_EMAIL_INPUT_NEW_VERIFICATION_CODE   // 更改绑定的邮箱输入新邮箱验证码界面
	}

	/**
	 * Receives every request made from the pages and the final loginSuccess call. The listeners
	 * passed to it call back into this class to hide the loading dialog, toast messages and switch
	 * pages, so its callbacks drive every transition that depends on a server answer.
	 */
	protected LoginManager loginManager;
	/**
	 * Context for every view and toast, the source of windowManager, and the target of
	 * runOnUiThread in addView, removeView, showLoading, hideLoading and showToast, which lets
	 * those methods be called from request callbacks on other threads.
	 */
	protected Activity activity;

	/**
	 * Loaded once in initResources and set as the background of the logo image on several pages,
	 * so all those images share this one Drawable instance instead of loading it per page.
	 */
	protected Drawable logoDrawable;
	/**
	 * Together with isGuestAutoLogin, picks the first page in showLogin and the page that the
	 * normal login page's back text reopens. showLoginSuccess clears it when a welcome bar is
	 * shown, so later calls to showLogin and later back presses use CHOOSE_LOGIN_TYPE.
	 */
	protected boolean isFirstTimeLogin;
	/**
	 * When true, showLogin and the normal login back text choose CHOOSE_LOGIN_TYPE whatever
	 * isFirstTimeLogin holds.
	 */
	protected boolean isGuestAutoLogin;

	// normal login page
	protected boolean normalLogin_passwordIsHide;
	/**
	 * Kept as a field because the show/hide icon's listener switches its input type.
	 * normalLogin_passwordIsHide above tracks the current state; createView starts the field
	 * masked and sets that flag to true to match.
	 */
	protected EditText normalLogin_passwordInputView = null;

	// register account page
	protected boolean registerAccount_passwordIsHide;
	/**
	 * Set by whichever control opened REGISTER_ACCOUNT (FIRST_CHOOSE_LOGIN_TYPE, CHOOSE_LOGIN_TYPE
	 * or CHOOSE_BIND_TYPE), before addView runs. getView reads it to label the register button,
	 * the back text reopens the page it names, and the register button dispatches on it to
	 * registerAccount or bindAccount. registerAccount_passwordIsHide above plays the same role as
	 * normalLogin_passwordIsHide for this page's password field.
	 */
	protected ViewType registerAccount_entryView;
	/**
	 * Kept as a field so getView can relabel it on each opening; createView gives it colours and a
	 * background but no text.
	 */
	protected Button registerAccount_registerButton = null;

	// forget password page
	protected boolean forgetPassword_isEmail;
	/**
	 * The raw text typed on FORGET_PASSWORD_INPUT_EMAIL. It is sent unchanged by the resend, the
	 * code check and the password reset, so those three steps all refer to the address typed at
	 * the start of the flow.
	 */
	protected String forgetPassword_email = "";
	/**
	 * The result string returned by a successful forgetPassword_sendVerificationCode. It is only
	 * appended to string 138 in the verification prompt and is not sent back to loginManager.
	 */
	protected String forgetPassword_displayEmail = "";
	/**
	 * Saved when the code is checked and sent again with the new password, because
	 * forgetPassword_resetPassword takes the address, the code and the password together.
	 */
	protected String forgetPassword_verificationCode = "";
	/**
	 * Filled from the first password field only after both fields matched; it is passed straight
	 * to forgetPassword_resetPassword.
	 */
	protected String forgetPassword_newPassword = "";
	/**
	 * Created in createView and rewritten by getView from forgetPassword_isEmail, so one page
	 * serves both the email variant (strings 132 and 133) and the other variant (strings 134 and
	 * 135).
	 */
	protected TextView forgetPasswordInputEmail_inputEmailPromptText = null;
	/**
	 * The single input of FORGET_PASSWORD_INPUT_EMAIL; its hint changes with
	 * forgetPassword_isEmail, and because the page is cached its text is still there when the user
	 * comes back to it.
	 */
	protected EditText forgetPasswordInputEmail_emailInputView = null;
	/**
	 * Despite its prefix, this is the prompt of the shared INPUT_VERIFICATION_CODE page for all
	 * four flows; getView rewrites it on each opening from inputVerificationCode_entryView.
	 */
	protected TextView forgetPasswordInputVerification_verificationCodeSendText = null;
	/**
	 * The resend control of INPUT_VERIFICATION_CODE, shared by all four flows.
	 * resendVerificationHandler makes it unclickable and shows the seconds left during the
	 * countdown, then restores its text and makes it clickable at zero.
	 */
	protected TextView forgetPasswordInputVerification_resendText = null;

	/**
	 * Filled by getView on each opening of the welcome bar with loginSuccess_user's email in bold
	 * and an icon chosen by user type.
	 */
	protected TextView welcomeBar_nicknameText = null;
	/**
	 * The user that welcomeBarHideHandler hands to loginManager.loginSuccess when the welcome bar
	 * hides. showLoginSuccess and refreshLoginSuccess set it; the change-account button sets it to
	 * null before opening CHOOSE_ACCOUNT.
	 */
	protected XinydUser loginSuccess_user;

	/**
	 * Set through setChooseAccount_user and passed to savedAccountLogin by the choose-account
	 * login button; it stays null until something calls that setter.
	 */
	protected XinydUser chooseAccount_user;
	/**
	 * This text, the expand icon below and the list are all handed to AccountAdapter when
	 * CHOOSE_ACCOUNT is built. The icon toggles the list, and getView collapses the list on each
	 * opening.
	 */
	protected TextView chooseAccount_selectedAccountText = null;
	protected ImageView chooseAccount_expandListImage = null;
	protected ListView chooseAccount_ListView = null;

	// bind email page
	protected ViewType inputEmail_entryView;
	/**
	 * Tells the shared verification page which flow it serves: FORGET_PASSWORD_INPUT_EMAIL,
	 * BIND_EMAIL_INPUT_EMAIL, CHANGE_BIND_EMAIL_INPUT_EMAIL for the current address, or
	 * CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL for the new one. It must be set before
	 * addView(INPUT_VERIFICATION_CODE), because getView writes the prompt from it.
	 * inputEmail_entryView above does the same for INPUT_EMAIL and holds BIND_EMAIL_INPUT_EMAIL or
	 * CHANGE_BIND_EMAIL_INPUT_VERIFICATION_CODE.
	 */
	protected ViewType inputVerificationCode_entryView;
	/**
	 * The address typed in the bind flow, reused by bindEmail_bind and by the resend.
	 * bindEmail_displayEmail holds the string the send call returned, which is shown in the
	 * prompt.
	 */
	protected String bindEmail_email = "";
	protected String bindEmail_displayEmail = "";
	protected String bindEmail_verificationCode = "";
	/**
	 * The code for the current bound address, saved when it is checked and sent again with the new
	 * address in changeBindEmail_sendNewVerificationCode, both on the first send and on a resend.
	 */
	protected String changeBindEmail_verificationCode = "";
	/**
	 * The new address typed in change mode, reused on resend and by changeBindEmail_bind.
	 * changeBindEmail_displayNewEmail holds the returned string for the prompt, and
	 * changeBindEmail_newVerificationCode holds the code typed for the new address.
	 */
	protected String changeBindEmail_newEmail = "";
	protected String changeBindEmail_displayNewEmail = "";
	protected String changeBindEmail_newVerificationCode = "";

	// account adapter
	protected AccountAdapter chooseAccountAdapter = null;

	/**
	 * Log tag used by the Log.e calls in the INPUT_EMAIL cancel handler and in removeView.
	 */
	protected static final String TAG = "ViewManager";
	/**
	 * Scales every design number before conversion: dp2px(860) asks XinydUtils.dip2px for 860 ×
	 * 0.35 = 301, so the layouts are written in units about three times larger than the size
	 * passed on.
	 */
	protected final static float ZOOM_RATE = 0.35f;
	/**
	 * When false, showLoginSuccess skips the bar, the guest bind prompt and the 5-second delay,
	 * and calls loginManager.loginSuccess at once.
	 */
	protected boolean isShowWelcomeBar;
	/**
	 * Created once in initResources and then only shown and hidden. Every request listener in this
	 * file hides it in each of its callbacks, so one hide matches the show that preceded the
	 * request.
	 */
	protected Dialog loadingDialog = null;

	/**
	 * Taken from the activity in the constructor; every page is attached to and detached from this
	 * manager, and getBaseView and getWelcomeBar read the display size from it.
	 */
	protected WindowManager windowManager;

	/**
	 * Cached page roots, each null until getView first builds it. removeView reads these fields
	 * directly, so it can only remove a page that getView has built before.
	 */
	protected View firstChooseLoginTypeView = null;
	protected View chooseLoginTypeView = null;
	protected View normalLoginView = null;
	protected View registerAccountView = null;
	protected View chooseBindTypeView = null;
	protected View guestLoginSuccessPromptView = null;
	protected View confirmDeleteAccountView = null;
	protected View chooseAccountView = null;
	protected View welcomeBarView = null;
	protected View forgetPasswordChooseTypeView = null;
	protected View forgetPasswordInputEmailView = null;
	protected View inputVerificationCodeView = null;
	protected View forgetPasswordInputNewPasswordView = null;
	protected View inputEmailView = null;

	/**
	 * The current bound address passed to showChangeBindEmail and shown in the prompt of the code
	 * step for that address; the INPUT_EMAIL cancel in change mode returns to a prompt built from
	 * it again.
	 */
	protected String changeBindEmail_displayEmail = "";

	/**
	 * Message codes of resendVerificationHandler: START resets the count to 60 and DOING is the
	 * one-second tick.
	 */
	protected final static int RESEND_VERIFICATION_START = 0;
	protected final static int RESEND_VERIFICATION_DOING = 1;

	// Counts down 60 seconds before the verification code can be resent
	protected Handler resendVerificationHandler = new Handler() {
		// Seconds left in the countdown. It is only read and written in handleMessage, on the
		// thread of the looper this Handler belongs to; the no-argument Handler constructor takes
		// the looper of the thread that constructs ViewManager.
		private int second;

		@Override
		public void handleMessage(Message message) {
			// START removes any tick still queued, so a second START (from a reopening of the page
			// or a successful resend) restarts from 60 instead of running two countdowns side by
			// side. Because addView calls getView twice, an opening sends two STARTs, and this
			// removal leaves one count.
			if (message.what == RESEND_VERIFICATION_START) {
				removeMessages(RESEND_VERIFICATION_DOING);
				forgetPasswordInputVerification_resendText.setClickable(false);
				second = 60;
				forgetPasswordInputVerification_resendText
						.setTextColor(Color.rgb(181, 181, 181));
				forgetPasswordInputVerification_resendText.setText(second + "s");
				// The first tick follows one second after START.
				sendEmptyMessageDelayed(RESEND_VERIFICATION_DOING, 1000);
			} else {
				// Each tick lowers the count. Trace: START shows 60s, the ticks at 1 s to 59 s
				// show 59s down to 1s, and the tick at 60 s reaches 0 and takes the else branch
				// below.
				second--;
				if (second > 0) {
					forgetPasswordInputVerification_resendText.setText(second
							+ "s");
					sendEmptyMessageDelayed(RESEND_VERIFICATION_DOING, 1000);
				} else {
					// At zero no tick is posted, so the countdown stops until the next START; the
					// control gets the blue colour, string 141 and becomes clickable again.
					forgetPasswordInputVerification_resendText
							.setTextColor(TEXT_COLOR_BLUE);
					forgetPasswordInputVerification_resendText
							.setText(LanguageSupport.getString(141));
					forgetPasswordInputVerification_resendText
							.setClickable(true);

				}
			}
		}
	};

	/**
	 * Carries out the deferred end of a login: hiding the welcome bar and reporting
	 * loginSuccess_user to LoginManager. The hide is requested by the 5-second timers in
	 * showLoginSuccess and refreshLoginSuccess, by the bind page's back text, or at once by a tap
	 * on the bar.
	 */
	protected Handler welcomeBarHideHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (message.what == WELCOME_BAR_HIDEN) {
				// Drops any other queued hide, so removeView and loginSuccess run once even when a
				// timer and a tap both sent WELCOME_BAR_HIDEN.
				welcomeBarHideHandler.removeMessages(WELCOME_BAR_HIDEN);
				removeView(ViewType.WELCOME_BAR);
				loginManager.loginSuccess(loginSuccess_user);
			}
		}
	};

	/**
	 * ARGB colours with full alpha. The two BUTTON_COLOR_BLUE_* values are the two ends of the
	 * left-to-right gradient used on primary buttons; the right end equals BUTTON_COLOR_BLUE.
	 */
	protected final static int BACKGROUND_COLOR_WHITE = 0xffffffff;
	protected final static int TEXT_COLOR_DARK_GRAY = 0xff535353;
	protected final static int TEXT_COLOR_LIGHT_GRAY = 0xffc9c9c9;
	protected final static int TEXT_COLOR_WHITE = 0xffffffff;
	protected final static int TEXT_COLOR_BLACK = 0xff313131;
	protected final static int BUTTON_COLOR_BLUE = 0xff207cdf;
	protected final static int BUTTON_COLOR_BLUE_LEFT = 0xff119eee;
	protected final static int BUTTON_COLOR_BLUE_RIGHT = BUTTON_COLOR_BLUE;

	/**
	 * Greys named by their RGB components (0xd2 = 210, and so on), used for borders, hints,
	 * dividers and secondary text.
	 */
	protected final static int RGB_210_210_210 = 0xffd2d2d2;
	protected final static int RGB_191_191_191 = 0xffbfbfbf;
	protected final static int RGB_160_160_160 = 0xffa0a0a0;
	protected final static int RGB_98_98_98 = 0xff626262;
	protected final static int RGB_67_67_67 = 0xff434343;
	protected final static int RGB_125_125_125 = 0xff7d7d7d;
	protected final static int TEXT_COLOR_BLUE = 0xff207cdf;

	/**
	 * The only message code welcomeBarHideHandler acts on; a message with any other code is
	 * ignored.
	 */
	protected final static int WELCOME_BAR_HIDEN = 0;

	/**
	 * Reads the window manager, then builds the loading dialog and the logo before any page
	 * exists. With this constructor isGuestAutoLogin, isFirstTimeLogin and isShowWelcomeBar keep
	 * their default of false.
	 */
	ViewManager(LoginManager loginManager, Activity activity) {

		this.loginManager = loginManager;
		this.activity = activity;
		windowManager = activity.getWindowManager();
		initResources();
	}

	/**
	 * Sets the user that the choose-account login button passes to savedAccountLogin.
	 */
	void setChooseAccount_user(XinydUser chooseAccount_user) {
		this.chooseAccount_user = chooseAccount_user;
	}

	/**
	 * Same setup as the two-argument constructor, plus the three flags that steer showLogin and
	 * showLoginSuccess.
	 */
	ViewManager(LoginManager loginManager, Activity activity,
			boolean isGuestAutoLogin, boolean isFirstTimeLogin,
			boolean isShowWelcomeBar) {

		// Delegates first so that windowManager, the dialog and the logo exist before the flags
		// are stored.
		this(loginManager, activity);

		this.isGuestAutoLogin = isGuestAutoLogin;
		this.isFirstTimeLogin = isFirstTimeLogin;
		this.isShowWelcomeBar = isShowWelcomeBar;
	}

	/**
	 * Builds the shared resources once per manager: the loading dialog labelled with string 259
	 * and the logo drawable.
	 */
	private void initResources() {
		loadingDialog = XinydUtils.createLoadingDialog(activity,
				LanguageSupport.getString(259));

		logoDrawable = getDrawableFromResource("logo_icon");

	}

	/**
	 * Picks the first page: FIRST_CHOOSE_LOGIN_TYPE only when no guest auto-login is set and this
	 * is the first login. For example, isGuestAutoLogin false and isFirstTimeLogin true give the
	 * first-time page, while true and true give CHOOSE_LOGIN_TYPE.
	 */
	void showLogin() {
		if (!isGuestAutoLogin && isFirstTimeLogin) {
			addView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
		} else {
			addView(ViewType.CHOOSE_LOGIN_TYPE);
		}
	}

	/**
	 * Called by every successful login, registration and password-reset listener before it removes
	 * its own page, so the next window is requested before the current one is dropped.
	 */
	void showLoginSuccess(XinydUser user) {
		if (isShowWelcomeBar) {
			loginSuccess_user = user;
			// Clears the first-login flag so a later showLogin, or back from normal login, starts
			// at CHOOSE_LOGIN_TYPE.
			isFirstTimeLogin = false;
			addView(ViewType.WELCOME_BAR);
			// user type 0 is a guest account
			if (user.getUserType() == 0
					&& loginManager.isShowGuestLoginPrompt()) {
				// For a guest with the prompt enabled the bar stays up with the bind page over it,
				// and no timer starts here. The bind page's back text, or a successful bind
				// through refreshLoginSuccess, schedules the 5-second hide later.
				showToast(LanguageSupport.getString(51));
				addView(ViewType.CHOOSE_BIND_TYPE);
			} else {
				// For any other user the bar hides itself and reports success 5000 ms later,
				// unless a tap on it sends the hide sooner.
				welcomeBarHideHandler.sendEmptyMessageDelayed(WELCOME_BAR_HIDEN,
						5000);
			}
		} else {
			// Without a welcome bar, success is reported at once and no Handler message is
			// involved.
			loginManager.loginSuccess(user);
		}
	}

	/**
	 * Opens the saved-account page; getView refreshes the adapter and collapses its list when the
	 * page already exists.
	 */
	void showChooseAccount() {
		addView(ViewType.CHOOSE_ACCOUNT);
	}

	/**
	 * Marks INPUT_EMAIL as serving the bind flow before adding it, so its cancel and commit
	 * buttons take their bind branches.
	 */
	void showBindEmail() {
		inputEmail_entryView = ViewType.BIND_EMAIL_INPUT_EMAIL;
		addView(ViewType.INPUT_EMAIL);
	}

	/**
	 * Starts the change flow at the code step for the current address. The entry marker and the
	 * display address must be set before addView, because getView writes the prompt from both and
	 * starts the countdown.
	 */
	void showChangeBindEmail(String currentBindEmail) {

		changeBindEmail_displayEmail = currentBindEmail;
		inputVerificationCode_entryView = ViewType.CHANGE_BIND_EMAIL_INPUT_EMAIL;
		addView(ViewType.INPUT_VERIFICATION_CODE);
	}

	/**
	 * Used after a bind succeeds. Removing and re-adding the bar makes getView redraw the email
	 * and icon for the returned user, and then a fresh 5-second hide is scheduled. Both window
	 * steps go through runOnUiThread, so the removal runs before the addition.
	 */
	protected void refreshLoginSuccess(XinydUser user) {
		loginSuccess_user = user;
		removeView(ViewType.WELCOME_BAR);
		addView(ViewType.WELCOME_BAR);
		welcomeBarHideHandler.sendEmptyMessageDelayed(WELCOME_BAR_HIDEN, 5000);
	}

	/**
	 * Returns the cached page for a type, building it on first use, and then applies the state
	 * that must be current on each opening: the register button label, the forget-password prompt
	 * and hint, the verification prompt and countdown, the collapsed account list and the welcome
	 * text. Types with no case, such as the entry markers, return null. addView calls this twice
	 * per opening, so these refreshes run twice with the same result.
	 */
	protected View getView(ViewType viewType) {

		switch (viewType) {
		case FIRST_CHOOSE_LOGIN_TYPE: {
			if (firstChooseLoginTypeView == null) {
				firstChooseLoginTypeView = createView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
			}
			return firstChooseLoginTypeView;
		}
		case CHOOSE_LOGIN_TYPE: {
			if (chooseLoginTypeView == null) {
				chooseLoginTypeView = createView(ViewType.CHOOSE_LOGIN_TYPE);
			}
			return chooseLoginTypeView;
		}
		case NORMAL_LOGIN: {
			if (normalLoginView == null) {
				normalLoginView = createView(ViewType.NORMAL_LOGIN);
			}

			return normalLoginView;
		}
		case REGISTER_ACCOUNT: {
			if (registerAccountView == null) {
				registerAccountView = createView(ViewType.REGISTER_ACCOUNT);
			}
			// The label depends on how the page was entered: string 72 from the bind page, and
			// string 98 from either choose-login page. Any other entry keeps whatever label the
			// button already has.
			if (registerAccount_entryView == ViewType.CHOOSE_BIND_TYPE) {
				registerAccount_registerButton.setText(LanguageSupport
						.getString(72));
			} else {
				switch (registerAccount_entryView) {
				case FIRST_CHOOSE_LOGIN_TYPE:
				case CHOOSE_LOGIN_TYPE:
					registerAccount_registerButton.setText(LanguageSupport
							.getString(98));
					break;
				default:
					break;
				}
			}
			return registerAccountView;
		}
		case GUEST_LOGIN_SUCCESS_PROMPT: {
			if (guestLoginSuccessPromptView == null) {
				guestLoginSuccessPromptView = createView(ViewType.GUEST_LOGIN_SUCCESS_PROMPT);
			}
			return guestLoginSuccessPromptView;
		}
		case CHOOSE_BIND_TYPE: {
			if (chooseBindTypeView == null) {
				chooseBindTypeView = createView(ViewType.CHOOSE_BIND_TYPE);
			}
			return chooseBindTypeView;
		}
		case INPUT_EMAIL: {
			if (inputEmailView == null) {
				inputEmailView = createView(ViewType.INPUT_EMAIL);
			}
			return inputEmailView;
		}
		case CONFIRM_DELETE_ACCOUNT: {
			if (confirmDeleteAccountView == null) {
				confirmDeleteAccountView = createView(ViewType.CONFIRM_DELETE_ACCOUNT);
			}
			return confirmDeleteAccountView;
		}

		case FORGET_PASSWORD_CHOOSE_TYPE: {
			if (forgetPasswordChooseTypeView == null) {
				forgetPasswordChooseTypeView = createView(ViewType.FORGET_PASSWORD_CHOOSE_TYPE);
			}
			return forgetPasswordChooseTypeView;
		}
		case FORGET_PASSWORD_INPUT_EMAIL: {

			if (forgetPasswordInputEmailView == null) {
				forgetPasswordInputEmailView = createView(ViewType.FORGET_PASSWORD_INPUT_EMAIL);
			}
			// The flag set by the forget-password choose page picks strings 132 and 133, or 134
			// and 135, for the prompt and the hint.
			if (forgetPassword_isEmail) {
				forgetPasswordInputEmail_inputEmailPromptText
						.setText(LanguageSupport.getString(132));
				forgetPasswordInputEmail_emailInputView
						.setHint(LanguageSupport.getString(133));
			} else {
				forgetPasswordInputEmail_inputEmailPromptText
						.setText(LanguageSupport.getString(134));
				forgetPasswordInputEmail_emailInputView
						.setHint(LanguageSupport.getString(135));
			}
			return forgetPasswordInputEmailView;
		}
		case INPUT_VERIFICATION_CODE: {

			if (inputVerificationCodeView == null) {
				inputVerificationCodeView = createView(ViewType.INPUT_VERIFICATION_CODE);
			}
			// Every opening has its prompt rewritten here, from the entry view and the matching
			// display address.
			if (inputVerificationCode_entryView == ViewType.FORGET_PASSWORD_INPUT_EMAIL) {
				// Each branch pairs a string with the display value the server returned for that
				// flow; for example, the forget flow shows string 138 followed by
				// forgetPassword_displayEmail.
				forgetPasswordInputVerification_verificationCodeSendText
						.setText(LanguageSupport.getString(138)
								+ forgetPassword_displayEmail);
			} else {
				if (inputVerificationCode_entryView != ViewType.CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL) {
					switch (inputVerificationCode_entryView) {
					case BIND_EMAIL_INPUT_EMAIL:
						forgetPasswordInputVerification_verificationCodeSendText
								.setText(LanguageSupport.getString(166)
										+ bindEmail_displayEmail);
						break;
					case CHANGE_BIND_EMAIL_INPUT_EMAIL:
						forgetPasswordInputVerification_verificationCodeSendText
								.setText(LanguageSupport.getString(177)
										+ changeBindEmail_displayEmail);
						break;
					default:
						// An unexpected entry only logs, leaving the prompt that the previous
						// opening wrote.
						XinydUtils.logE("No such ViewType as "
								+ inputVerificationCode_entryView);
						break;
					}
				} else {
					// The new-address step reuses string 177 but appends the returned new address
					// instead of the current one.
					forgetPasswordInputVerification_verificationCodeSendText
							.setText(LanguageSupport.getString(177)
									+ changeBindEmail_displayNewEmail);
				}
			}
			// Each opening, including a return through a back text, makes the resend control
			// unclickable and starts the 60-second countdown.
			resendVerificationHandler.sendEmptyMessage(RESEND_VERIFICATION_START);
			return inputVerificationCodeView;
		}
		case FORGET_PASSWORD_INPUT_NEW_PASSWORD: {

			if (forgetPasswordInputNewPasswordView == null) {
				forgetPasswordInputNewPasswordView = createView(ViewType.FORGET_PASSWORD_INPUT_NEW_PASSWORD);
			}
			return forgetPasswordInputNewPasswordView;
		}
		case CHOOSE_ACCOUNT: {

			if (chooseAccountView == null) {
				chooseAccountView = createView(ViewType.CHOOSE_ACCOUNT);
			} else {
				// On later openings the adapter refreshes its list in place; on the first opening
				// createView has just built the adapter.
				chooseAccountAdapter.refreshListView();
			}
			// The list starts collapsed on each opening; the expand icon opens it.
			chooseAccount_ListView.setVisibility(ListView.GONE);

			return chooseAccountView;
		}
		case WELCOME_BAR: {

			if (welcomeBarView == null) {
				welcomeBarView = createView(ViewType.WELCOME_BAR);
			}
			// The bar shows the user's email in bold through Html.fromHtml. loginSuccess_user must
			// be set before WELCOME_BAR is added, because this line dereferences it.
			welcomeBar_nicknameText.setText(Html.fromHtml("<b>"
					+ loginSuccess_user.getEmail() + "</b>"));
			Drawable drawable;
			// user types: 0 guest, 1 facebook, 2 google, 3 account
			switch (loginSuccess_user.getUserType()) {
			case 0:
				drawable = getDrawableFromResource("guest_icon");
				break;
			case 1:
				drawable = getDrawableFromResource("facebook_icon");
				break;
			case 2:
				drawable = getDrawableFromResource("google_icon");
				break;
			case 3:
				drawable = getDrawableFromResource("account_icon");
				break;
			default:
				drawable = getDrawableFromResource("account_icon");
				break;
			}
			// setCompoundDrawables draws with the drawable's own bounds, so they are set first: 80
			// design units square, to the left of the text.
			drawable.setBounds(0, 0, dp2px(80), dp2px(80));
			welcomeBar_nicknameText.setCompoundDrawables(drawable, null, null,
					null);
			return welcomeBarView;
		}
		default:
			break;
		}
		// Reached only for types with no case above, such as the entry markers.
		return null;
	}


	/**
	 * Builds a new view tree for one page and wires its listeners. It neither caches nor attaches
	 * anything, so it is reached through getView, which stores the result in the page's field.
	 * Each page starts from getBaseView, a fixed-size rounded panel inside a full-screen dimmed
	 * frame, and places its children with RelativeLayout rules and top margins in design units.
	 * The returned view is the inner panel or bar, not the frame.
	 */
	protected View createView(ViewType viewType) {
		View view = null;
		switch (viewType) {
		case FIRST_CHOOSE_LOGIN_TYPE:
			// Panel of 980 × 960 design units. Its children stack by top margin: logo at 60 (175
			// high), buttons at 290, 440 and 590 (120 high each), divider row at 750 and
			// third-party row at 820.
			RelativeLayout firstChooseLoginTypeView_baseView = getBaseView(980f, 960f);

			ImageView firstChooseLoginTypeView_logoImage = new ImageView(activity);
			LayoutParams firstChooseLoginTypeView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			firstChooseLoginTypeView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstChooseLoginTypeView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			firstChooseLoginTypeView_logoImageLp.setMargins(0, dp2px(60), 0, 0);
			firstChooseLoginTypeView_baseView.addView(firstChooseLoginTypeView_logoImage, firstChooseLoginTypeView_logoImageLp);
			firstChooseLoginTypeView_logoImage.setBackgroundDrawable(logoDrawable);

			Button firstChooseLoginTypeView_guestLoginButton = new Button(activity);
			LayoutParams firstChooseLoginTypeView_guestLoginButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			firstChooseLoginTypeView_guestLoginButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstChooseLoginTypeView_guestLoginButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			firstChooseLoginTypeView_guestLoginButtonLp.setMargins(0, dp2px(290), 0, 0);
			firstChooseLoginTypeView_baseView.addView(firstChooseLoginTypeView_guestLoginButton,
					firstChooseLoginTypeView_guestLoginButtonLp);
			firstChooseLoginTypeView_guestLoginButton.setText(LanguageSupport.getString(80));
			firstChooseLoginTypeView_guestLoginButton.setTextColor(Color.WHITE);
			// The size is given in raw pixels from dp2px, so text scales with ZOOM_RATE like the
			// layout instead of following the system font scale.
			firstChooseLoginTypeView_guestLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			firstChooseLoginTypeView_guestLoginButton.setGravity(Gravity.CENTER);
			firstChooseLoginTypeView_guestLoginButton.setPadding(0, 0, 0, 0);
			firstChooseLoginTypeView_guestLoginButton.setIncludeFontPadding(false);
			// Primary action with the gradient fill; the next two buttons use the white bordered
			// style with blue text.
			firstChooseLoginTypeView_guestLoginButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			Button firstChooseLoginTypeView_normalLoginButton = new Button(activity);
			LayoutParams firstChooseLoginTypeView_normalLoginButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			firstChooseLoginTypeView_normalLoginButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstChooseLoginTypeView_normalLoginButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			firstChooseLoginTypeView_normalLoginButtonLp.setMargins(0, dp2px(440), 0, 0);
			firstChooseLoginTypeView_baseView.addView(firstChooseLoginTypeView_normalLoginButton,
					firstChooseLoginTypeView_normalLoginButtonLp);
			firstChooseLoginTypeView_normalLoginButton.setText(LanguageSupport.getString(16));
			firstChooseLoginTypeView_normalLoginButton.setTextColor(TEXT_COLOR_BLUE);
			firstChooseLoginTypeView_normalLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			firstChooseLoginTypeView_normalLoginButton.setGravity(Gravity.CENTER);
			firstChooseLoginTypeView_normalLoginButton.setPadding(0, 0, 0, 0);
			firstChooseLoginTypeView_normalLoginButton.setIncludeFontPadding(false);
			firstChooseLoginTypeView_normalLoginButton.setBackgroundDrawable(getButtonWhiteBackground(BUTTON_COLOR_BLUE));

			Button firstChooseLoginTypeView_registerAccountButton = new Button(activity);
			LayoutParams firstChooseLoginTypeView_registerAccountButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			firstChooseLoginTypeView_registerAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstChooseLoginTypeView_registerAccountButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			firstChooseLoginTypeView_registerAccountButtonLp.setMargins(0, dp2px(590), 0, 0);
			firstChooseLoginTypeView_baseView.addView(firstChooseLoginTypeView_registerAccountButton,
					firstChooseLoginTypeView_registerAccountButtonLp);
			firstChooseLoginTypeView_registerAccountButton.setText(LanguageSupport
					.getString(82));
			firstChooseLoginTypeView_registerAccountButton.setTextColor(TEXT_COLOR_BLUE);
			firstChooseLoginTypeView_registerAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			firstChooseLoginTypeView_registerAccountButton.setGravity(Gravity.CENTER);
			firstChooseLoginTypeView_registerAccountButton.setPadding(0, 0, 0, 0);
			firstChooseLoginTypeView_registerAccountButton.setIncludeFontPadding(false);
			firstChooseLoginTypeView_registerAccountButton
					.setBackgroundDrawable(getButtonWhiteBackground(BUTTON_COLOR_BLUE));

			// Divider row: two 225-unit grey lines with string 83 between them, centred across the
			// panel width minus 30-unit side margins.
			LinearLayout firstChooseLoginTypeView_middleTextBaseView = new LinearLayout(activity);
			LayoutParams firstChooseLoginTypeView_middleTextBaseViewLp = new LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			firstChooseLoginTypeView_middleTextBaseViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			firstChooseLoginTypeView_middleTextBaseViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstChooseLoginTypeView_middleTextBaseViewLp.setMargins(dp2px(30), dp2px(750), dp2px(30), 0);
			firstChooseLoginTypeView_baseView.addView(firstChooseLoginTypeView_middleTextBaseView,
					firstChooseLoginTypeView_middleTextBaseViewLp);
			firstChooseLoginTypeView_middleTextBaseView.setGravity(Gravity.CENTER);

			View firstChooseLoginTypeView_leftline = new View(activity);
			LinearLayout.LayoutParams firstChooseLoginTypeView_leftlineLp = new LinearLayout.LayoutParams(
					dp2px(225), dp2px(2));
			firstChooseLoginTypeView_middleTextBaseView.addView(firstChooseLoginTypeView_leftline,
					firstChooseLoginTypeView_leftlineLp);
			firstChooseLoginTypeView_leftline.setBackgroundColor(TEXT_COLOR_LIGHT_GRAY);

			TextView firstChooseLoginTypeView_middleText = new TextView(activity);
			LinearLayout.LayoutParams firstChooseLoginTypeView_middleTextLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			firstChooseLoginTypeView_middleTextLp.setMargins(dp2px(20), 0, dp2px(20), 0);
			firstChooseLoginTypeView_middleTextBaseView.addView(firstChooseLoginTypeView_middleText,
					firstChooseLoginTypeView_middleTextLp);
			firstChooseLoginTypeView_middleText.setText(LanguageSupport.getString(83));
			firstChooseLoginTypeView_middleText.setTextColor(TEXT_COLOR_LIGHT_GRAY);
			firstChooseLoginTypeView_middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			firstChooseLoginTypeView_middleText.setPadding(0, 0, 0, 0);
			firstChooseLoginTypeView_middleText.setIncludeFontPadding(false);

			View firstChooseLoginTypeView_rightline = new View(activity);
			LinearLayout.LayoutParams firstChooseLoginTypeView_rightlineLp = new LinearLayout.LayoutParams(
					dp2px(225), dp2px(2));
			firstChooseLoginTypeView_middleTextBaseView.addView(firstChooseLoginTypeView_rightline,
					firstChooseLoginTypeView_rightlineLp);
			firstChooseLoginTypeView_rightline.setBackgroundColor(TEXT_COLOR_LIGHT_GRAY);

			// Third-party row: each entry sits in its own FrameLayout of width 0 and weight 1, so
			// the entries split the row evenly and each label is centred within its share.
			LinearLayout firstChooseLoginTypeView_thirdPatyBar = new LinearLayout(activity);
			LayoutParams firstChooseLoginTypeView_thirdPatyBarLp = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			firstChooseLoginTypeView_thirdPatyBarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			firstChooseLoginTypeView_thirdPatyBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			firstChooseLoginTypeView_thirdPatyBarLp.setMargins(dp2px(30), dp2px(820), dp2px(30), 0);
			firstChooseLoginTypeView_baseView.addView(firstChooseLoginTypeView_thirdPatyBar,
					firstChooseLoginTypeView_thirdPatyBarLp);
			firstChooseLoginTypeView_thirdPatyBar.setGravity(Gravity.CENTER);

			FrameLayout firstChooseLoginTypeViewLayoutFacebook = new FrameLayout(activity);
			LinearLayout.LayoutParams firstChooseLoginTypeViewLayoutFacebookLp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			firstChooseLoginTypeView_thirdPatyBar.addView(firstChooseLoginTypeViewLayoutFacebook,
					firstChooseLoginTypeViewLayoutFacebookLp);

			TextView firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView = new TextView(activity);
			FrameLayout.LayoutParams firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewLp 
			= new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewLp.gravity = Gravity.CENTER;
			firstChooseLoginTypeViewLayoutFacebook.addView(
					firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView,
					firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewLp);
			// The brand names are literal text, not LanguageSupport strings, so they are the same
			// in every language.
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView.setText("Facebook");
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView.setTextColor(TEXT_COLOR_DARK_GRAY);
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			Drawable firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewDrawableFacebook = getDrawableFromResource("facebook_icon");
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewDrawableFacebook.setBounds(0, 0,
					dp2px(80), dp2px(80));
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView
					.setCompoundDrawables(
							firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewDrawableFacebook,
							null, null, null);
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView
					.setCompoundDrawablePadding(dp2px(16));
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView.setPadding(0, 0, 0, 0);
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView.setIncludeFontPadding(false);
			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView.setGravity(Gravity.CENTER);

			
			FrameLayout firstChooseLoginTypeViewLayoutGoogle = new FrameLayout(activity);
			LinearLayout.LayoutParams firstChooseLoginTypeViewLayoutGooleLp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			firstChooseLoginTypeView_thirdPatyBar.addView(firstChooseLoginTypeViewLayoutGoogle,
					firstChooseLoginTypeViewLayoutGooleLp);
			
			TextView firstChooseLoginTypeView_googleLoginButton = new TextView(activity);
			FrameLayout.LayoutParams firstChooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewLp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			firstChooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewLp.gravity = Gravity.CENTER;
			firstChooseLoginTypeViewLayoutGoogle.addView(firstChooseLoginTypeView_googleLoginButton,
					firstChooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewLp);
			firstChooseLoginTypeView_googleLoginButton.setText("Google");
			firstChooseLoginTypeView_googleLoginButton.setTextColor(TEXT_COLOR_DARK_GRAY);
			firstChooseLoginTypeView_googleLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			// This label only sets vertical centring itself; the FrameLayout's Gravity.CENTER
			// places it horizontally.
			firstChooseLoginTypeView_googleLoginButton.setGravity(Gravity.CENTER_VERTICAL);
			Drawable firstChooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewDrawableGoogle = getDrawableFromResource("google_icon");
			firstChooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewDrawableGoogle.setBounds(0, 0,
					dp2px(80), dp2px(80));
			firstChooseLoginTypeView_googleLoginButton
					.setCompoundDrawables(
							firstChooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewDrawableGoogle,
							null, null, null);
			firstChooseLoginTypeView_googleLoginButton.setCompoundDrawablePadding(dp2px(16));
			firstChooseLoginTypeView_googleLoginButton.setPadding(0, 0, 0, 0);
			firstChooseLoginTypeView_googleLoginButton.setIncludeFontPadding(false);

			// 点击方法
			firstChooseLoginTypeView_guestLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request pattern shared by every network action in this file: show the
					// loading dialog, then hide it in each callback. onFail logs and toasts the
					// given message, onException toasts string 256, and onComplete advances only
					// when response.isSuccess(), toasting response.getMsg() otherwise.
					showLoading();
					loginManager.guestLogin(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							XinydUtils.logE(e.toString());
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								// The welcome path starts before this page is removed, so the next
								// window is requested before the current one goes.
								showLoginSuccess(user);
								removeView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
							} else {
								showToast(response.getMsg());
							}
						}
					});
				}
			});

			// Plain navigation with no request: add the next page, then remove this one.
			firstChooseLoginTypeView_normalLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addView(ViewType.NORMAL_LOGIN);
					removeView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
				}
			});

			firstChooseLoginTypeView_registerAccountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The entry marker must be set before addView, because getView labels the
					// register button from it and the register and back listeners dispatch on it.
					registerAccount_entryView = ViewType.FIRST_CHOOSE_LOGIN_TYPE;
					addView(ViewType.REGISTER_ACCOUNT);
					removeView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
				}
			});

			firstChooseLoginTypeViewThirdPatyBarButtonFacebookInnerView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showLoading();
							// Same pattern as the guest login, with loginManager.facebookLogin;
							// this onException does not log the exception before toasting.
							loginManager.facebookLogin(new XydLoginListener() {

								@Override
								public void onFail(int errorCode, String errorMessage) {
									hideLoading();
									XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
											+ errorMessage);
									showToast(errorMessage);
								}

								@Override
								public void onException(XinydLoginException e) {
									hideLoading();
									showConnectionErrorToast();
								}

								@Override
								public void onComplete(XinydResponse response, XinydUser user) {
									hideLoading();
									if (response.isSuccess()) {
										showLoginSuccess(user);
										removeView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
									} else {
										showToast(response.getMsg());
									}
								}
							});
						}
					});
			firstChooseLoginTypeView_googleLoginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					// Same pattern with loginManager.googleLogin; on success the choose page is
					// removed after the welcome path starts.
					loginManager.googleLogin(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							e.printStackTrace();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								showLoginSuccess(user);
								removeView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
								XinydUtils.logE("errorCode:");
							} else {
								showToast(response.getMsg());
								XinydUtils.logE("errorCode:");
							}
						}

					});
				}
			});

			view = firstChooseLoginTypeView_baseView;
			break;

		case CHOOSE_LOGIN_TYPE:
			// Same layout as the first-time page without the guest button: a 980 × 860 panel where
			// login is the primary action and guest login moves into the third-party row as its
			// first entry.
			RelativeLayout chooseLoginTypeView_baseView = getBaseView(980f, 860f);

			ImageView chooseLoginTypeView_logoImage = new ImageView(activity);
			LayoutParams chooseLoginTypeView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			chooseLoginTypeView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseLoginTypeView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseLoginTypeView_logoImageLp.setMargins(0, dp2px(80), 0, 0);
			chooseLoginTypeView_baseView
					.addView(chooseLoginTypeView_logoImage, chooseLoginTypeView_logoImageLp);
			chooseLoginTypeView_logoImage.setBackgroundDrawable(logoDrawable);

			Button chooseLoginTypeView_normalLoginButton = new Button(activity);
			LayoutParams chooseLoginTypeView_normalLoginButtonLp = new LayoutParams(dp2px(860), dp2px(120));
			chooseLoginTypeView_normalLoginButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseLoginTypeView_normalLoginButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseLoginTypeView_normalLoginButtonLp.setMargins(0, dp2px(340), 0, 0);
			chooseLoginTypeView_baseView.addView(chooseLoginTypeView_normalLoginButton,
					chooseLoginTypeView_normalLoginButtonLp);
			chooseLoginTypeView_normalLoginButton.setText(LanguageSupport.getString(16));
			chooseLoginTypeView_normalLoginButton.setTextColor(Color.WHITE);
			chooseLoginTypeView_normalLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			chooseLoginTypeView_normalLoginButton.setGravity(Gravity.CENTER);
			chooseLoginTypeView_normalLoginButton.setPadding(0, 0, 0, 0);
			chooseLoginTypeView_normalLoginButton.setIncludeFontPadding(false);
			chooseLoginTypeView_normalLoginButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			Button chooseLoginTypeView_registerAccountButton = new Button(activity);
			LayoutParams chooseLoginTypeView_registerAccountButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			chooseLoginTypeView_registerAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseLoginTypeView_registerAccountButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseLoginTypeView_registerAccountButtonLp.setMargins(0, dp2px(490), 0, 0);
			chooseLoginTypeView_baseView.addView(chooseLoginTypeView_registerAccountButton,
					chooseLoginTypeView_registerAccountButtonLp);
			chooseLoginTypeView_registerAccountButton.setText(LanguageSupport
					.getString(82));
			chooseLoginTypeView_registerAccountButton.setTextColor(TEXT_COLOR_BLUE);
			chooseLoginTypeView_registerAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			chooseLoginTypeView_registerAccountButton.setGravity(Gravity.CENTER);
			chooseLoginTypeView_registerAccountButton.setPadding(0, 0, 0, 0);
			chooseLoginTypeView_registerAccountButton.setIncludeFontPadding(false);
			chooseLoginTypeView_registerAccountButton
					.setBackgroundDrawable(getButtonWhiteBackground(BUTTON_COLOR_BLUE));

			LinearLayout chooseLoginTypeView_middleTextBaseView = new LinearLayout(activity);
			LayoutParams chooseLoginTypeView_middleTextBaseViewLp = new LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			chooseLoginTypeView_middleTextBaseViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseLoginTypeView_middleTextBaseViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseLoginTypeView_middleTextBaseViewLp.setMargins(dp2px(30), dp2px(650), dp2px(30), 0);
			chooseLoginTypeView_baseView.addView(chooseLoginTypeView_middleTextBaseView,
					chooseLoginTypeView_middleTextBaseViewLp);
			chooseLoginTypeView_middleTextBaseView.setGravity(Gravity.CENTER);

			View chooseLoginTypeView_leftline = new View(activity);
			LinearLayout.LayoutParams chooseLoginTypeView_leftlineLp = new LinearLayout.LayoutParams(
					dp2px(225), dp2px(2));
			chooseLoginTypeView_middleTextBaseView.addView(chooseLoginTypeView_leftline,
					chooseLoginTypeView_leftlineLp);
			chooseLoginTypeView_leftline.setBackgroundColor(TEXT_COLOR_LIGHT_GRAY);

			TextView chooseLoginTypeView_middleText = new TextView(activity);
			LinearLayout.LayoutParams chooseLoginTypeView_middleTextLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			chooseLoginTypeView_middleTextLp.setMargins(0, 0, 0, 0);
			chooseLoginTypeView_middleTextBaseView.addView(chooseLoginTypeView_middleText,
					chooseLoginTypeView_middleTextLp);
			chooseLoginTypeView_middleText.setText(LanguageSupport.getString(83));
			chooseLoginTypeView_middleText.setTextColor(TEXT_COLOR_LIGHT_GRAY);
			chooseLoginTypeView_middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			chooseLoginTypeView_middleText.setPadding(0, 0, 0, 0);
			chooseLoginTypeView_middleText.setIncludeFontPadding(false);

			View chooseLoginTypeView_rightline = new View(activity);
			LinearLayout.LayoutParams chooseLoginTypeView_rightlineLp = new LinearLayout.LayoutParams(
					dp2px(225), dp2px(2));
			chooseLoginTypeView_middleTextBaseView.addView(chooseLoginTypeView_rightline,
					chooseLoginTypeView_rightlineLp);
			chooseLoginTypeView_rightline.setBackgroundColor(TEXT_COLOR_LIGHT_GRAY);

			LinearLayout chooseLoginTypeView_thirdPatyBar = new LinearLayout(activity);
			LayoutParams chooseLoginTypeView_thirdPatyBarLp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			chooseLoginTypeView_thirdPatyBarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseLoginTypeView_thirdPatyBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseLoginTypeView_thirdPatyBarLp.setMargins(dp2px(30), dp2px(720), dp2px(30), 0);
			chooseLoginTypeView_baseView.addView(chooseLoginTypeView_thirdPatyBar, chooseLoginTypeView_thirdPatyBarLp);
			chooseLoginTypeView_thirdPatyBar.setGravity(Gravity.CENTER);
			
			
			// Guest entry in the third-party row; it runs the same guestLogin request as the
			// first-time page's primary button.
			FrameLayout chooseLoginTypeViewLayoutGuest = new FrameLayout(activity);
			LinearLayout.LayoutParams chooseLoginTypeViewLayoutGuestLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			chooseLoginTypeView_thirdPatyBar.addView(chooseLoginTypeViewLayoutGuest, chooseLoginTypeViewLayoutGuestLp);
			
			TextView chooseLoginTypeView_guestLoginButton = new TextView(activity);
			FrameLayout.LayoutParams chooseLoginTypeView_guestLoginButtonLp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chooseLoginTypeView_guestLoginButtonLp.gravity = Gravity.CENTER;
			chooseLoginTypeViewLayoutGuest.addView(chooseLoginTypeView_guestLoginButton,
					chooseLoginTypeView_guestLoginButtonLp);
			chooseLoginTypeView_guestLoginButton.setText(LanguageSupport.getString(80));
			chooseLoginTypeView_guestLoginButton.setTextColor(TEXT_COLOR_DARK_GRAY);
			chooseLoginTypeView_guestLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			Drawable chooseLoginTypeViewThirdPatyBarGuestIconDrawable = getDrawableFromResource("guest_icon");
			chooseLoginTypeViewThirdPatyBarGuestIconDrawable.setBounds(0, 0, dp2px(80),
					dp2px(80));
			chooseLoginTypeView_guestLoginButton.setCompoundDrawables(
					chooseLoginTypeViewThirdPatyBarGuestIconDrawable, null, null, null);
			chooseLoginTypeView_guestLoginButton.setCompoundDrawablePadding(dp2px(16));
			chooseLoginTypeView_guestLoginButton.setPadding(0, 0, 0, 0);
			chooseLoginTypeView_guestLoginButton.setIncludeFontPadding(false);
			chooseLoginTypeView_guestLoginButton.setGravity(Gravity.CENTER);

			
			FrameLayout chooseLoginTypeViewLayoutFacebook = new FrameLayout(activity);
			LinearLayout.LayoutParams chooseLoginTypeViewLayoutFacebookLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			chooseLoginTypeView_thirdPatyBar.addView(chooseLoginTypeViewLayoutFacebook, chooseLoginTypeViewLayoutFacebookLp);
			
			TextView chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView = new TextView(activity);
			FrameLayout.LayoutParams chooseLoginTypeView_thirdPatyBarButtonFacebookInnerViewLp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerViewLp.gravity = Gravity.CENTER;
			chooseLoginTypeViewLayoutFacebook.addView(chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView,
					chooseLoginTypeView_thirdPatyBarButtonFacebookInnerViewLp);
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView.setText("Facebook");
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView.setTextColor(TEXT_COLOR_DARK_GRAY);
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			Drawable chooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewDrawableFacebook = getDrawableFromResource("facebook_icon");
			chooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewDrawableFacebook.setBounds(0, 0,
					dp2px(80), dp2px(80));
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView
					.setCompoundDrawables(chooseLoginTypeViewThirdPatyBarButtonFacebookInnerViewDrawableFacebook,
									null, null, null);
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView
					.setCompoundDrawablePadding(dp2px(16));
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView.setPadding(0, 0, 0, 0);
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView.setIncludeFontPadding(false);
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView.setGravity(Gravity.CENTER);

			
			FrameLayout chooseLoginTypeViewLayoutGoogle = new FrameLayout(activity);
			LinearLayout.LayoutParams chooseLoginTypeViewLayoutGoogleLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			chooseLoginTypeView_thirdPatyBar.addView(chooseLoginTypeViewLayoutGoogle, chooseLoginTypeViewLayoutGoogleLp);

			TextView chooseLoginTypeView_googleLoginButton = new TextView(activity);
			FrameLayout.LayoutParams chooseLoginTypeView_thirdPatyBarButtonGoogleInnerViewLp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chooseLoginTypeView_thirdPatyBarButtonGoogleInnerViewLp.gravity = Gravity.CENTER;
			chooseLoginTypeViewLayoutGoogle.addView(chooseLoginTypeView_googleLoginButton,
					chooseLoginTypeView_thirdPatyBarButtonGoogleInnerViewLp);
			chooseLoginTypeView_googleLoginButton.setText("Google");
			chooseLoginTypeView_googleLoginButton.setTextColor(TEXT_COLOR_DARK_GRAY);
			chooseLoginTypeView_googleLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			chooseLoginTypeView_googleLoginButton.setGravity(Gravity.CENTER_VERTICAL);
			Drawable chooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewDrawableGoogle = getDrawableFromResource("google_icon");
			chooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewDrawableGoogle.setBounds(0, 0,
					dp2px(80), dp2px(80));
			chooseLoginTypeView_googleLoginButton.setCompoundDrawables(
					chooseLoginTypeViewThirdPatyBarButtonGoogleInnerViewDrawableGoogle, null, null, null);
			chooseLoginTypeView_googleLoginButton.setCompoundDrawablePadding(dp2px(16));
			chooseLoginTypeView_googleLoginButton.setPadding(0, 0, 0, 0);
			chooseLoginTypeView_googleLoginButton.setIncludeFontPadding(false);

			// 点击方法
			chooseLoginTypeView_normalLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addView(ViewType.NORMAL_LOGIN);
					removeView(ViewType.CHOOSE_LOGIN_TYPE);
				}
			});

			chooseLoginTypeView_registerAccountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The marker records this page, so the register page's back text reopens
					// CHOOSE_LOGIN_TYPE and the register button registers rather than binds.
					registerAccount_entryView = ViewType.CHOOSE_LOGIN_TYPE;
					addView(ViewType.REGISTER_ACCOUNT);
					removeView(ViewType.CHOOSE_LOGIN_TYPE);
				}
			});

			chooseLoginTypeView_guestLoginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					// On success the welcome path starts and then this page is removed, as on the
					// first-time page.
					loginManager.guestLogin(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							XinydUtils.logE(e.toString());
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								showLoginSuccess(user);
								removeView(ViewType.CHOOSE_LOGIN_TYPE);
							} else {
								showToast(response.getMsg());
							}
						}
					});
				}
			});
			
			chooseLoginTypeView_thirdPatyBarButtonFacebookInnerView
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					loginManager.facebookLogin(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
									+ errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								showLoginSuccess(user);
								removeView(ViewType.CHOOSE_LOGIN_TYPE);
							} else {
								showToast(response.getMsg());
							}
						}
					});
				}
			});
			chooseLoginTypeView_googleLoginButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					loginManager.googleLogin(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								showLoginSuccess(user);
								removeView(ViewType.CHOOSE_LOGIN_TYPE);
							} else {
								showToast(response.getMsg());
							}
						}

					});
				}
			});

			view = chooseLoginTypeView_baseView;
			break;

		case NORMAL_LOGIN:
			// 980 × 840 panel with a back text, the logo, account and password fields at 300 and
			// 440, the login button at 590 and a forget-password link at 750.
			RelativeLayout normalLoginView_baseView = getBaseView(980f, 840f);

			TextView normalLoginView_backText = new TextView(activity);
			LayoutParams normalLoginView_backTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			normalLoginView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			normalLoginView_backTextLp.setMargins(dp2px(55), dp2px(35), 0, 0);
			normalLoginView_baseView.addView(normalLoginView_backText, normalLoginView_backTextLp);
			normalLoginView_backText.setText(LanguageSupport.getString(257));
			normalLoginView_backText.setTextColor(RGB_210_210_210);
			normalLoginView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			normalLoginView_backText.setGravity(Gravity.CENTER);
			normalLoginView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			normalLoginView_backText.setIncludeFontPadding(false);

			ImageView normalLoginView_logoImage = new ImageView(activity);
			LayoutParams normalLoginView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			normalLoginView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			normalLoginView_logoImageLp.setMargins(0, dp2px(60), 0, 0);
			normalLoginView_baseView.addView(normalLoginView_logoImage, normalLoginView_logoImageLp);
			normalLoginView_logoImage.setBackgroundDrawable(logoDrawable);

			final EditText normalLoginView_accountInputView = new EditText(activity);
			LayoutParams normalLoginView_accountInputViewLp = new LayoutParams(dp2px(860), dp2px(120));
			normalLoginView_accountInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_accountInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			normalLoginView_accountInputViewLp.setMargins(0, dp2px(300), 0, 0);
			normalLoginView_baseView.addView(normalLoginView_accountInputView,
					normalLoginView_accountInputViewLp);
			normalLoginView_accountInputView.setTextColor(TEXT_COLOR_BLACK);
			normalLoginView_accountInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			normalLoginView_accountInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			normalLoginView_accountInputView.setHint(LanguageSupport.getString(112));
			normalLoginView_accountInputView.setHintTextColor(Color.rgb(149, 149, 149));
			normalLoginView_accountInputView.setPadding(dp2px(40), 0, 0, 0);
			normalLoginView_accountInputView.setIncludeFontPadding(false);
			// IME_ACTION_DONE with no extract UI and no fullscreen keeps the keyboard from
			// replacing the floating window with a full-screen editor, for example in landscape.
			normalLoginView_accountInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			normalLoginView_accountInputView.setSingleLine();
			normalLoginView_accountInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			normalLogin_passwordInputView = new EditText(activity);
			LayoutParams normalLoginView_passwordInputViewLp = new LayoutParams(dp2px(860),
					dp2px(120));
			normalLoginView_passwordInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_passwordInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			normalLoginView_passwordInputViewLp.setMargins(0, dp2px(440), 0, 0);
			normalLoginView_baseView.addView(normalLogin_passwordInputView,
					normalLoginView_passwordInputViewLp);
			normalLogin_passwordInputView.setTextColor(TEXT_COLOR_BLACK);
			normalLogin_passwordInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			normalLogin_passwordInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			normalLogin_passwordInputView
					.setHint(LanguageSupport.getString(113));
			normalLogin_passwordInputView.setHintTextColor(Color.rgb(149, 149, 149));
			normalLogin_passwordInputView.setPadding(dp2px(40), 0, 0, 0);
			normalLogin_passwordInputView.setIncludeFontPadding(false);
			normalLogin_passwordInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			normalLogin_passwordInputView.setSingleLine();
			normalLogin_passwordInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));
			// Starts masked; normalLogin_passwordIsHide is set to true below to match.
			normalLogin_passwordInputView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			final ImageView normalLoginView_passwordHideImage = new ImageView(activity);
			LayoutParams normalLoginView_passwordHideImageLp = new LayoutParams(dp2px(120), dp2px(120));
			normalLoginView_passwordHideImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_passwordHideImageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The toggle icon overlaps the right end of the password field: both use top margin
			// 440 and height 120, and the icon's 30-unit padding shrinks the image inside that
			// square.
			normalLoginView_passwordHideImageLp.setMargins(0, dp2px(440), dp2px(60), 0);
			normalLoginView_baseView.addView(normalLoginView_passwordHideImage,
					normalLoginView_passwordHideImageLp);
			normalLoginView_passwordHideImage.setPadding(dp2px(30), dp2px(30), dp2px(30), dp2px(30));
			normalLoginView_passwordHideImage.setImageDrawable(getDrawableFromResource("password_show"));
			normalLogin_passwordIsHide = true;

			Button normalLoginView_loginButton = new Button(activity);
			LayoutParams normalLoginView_loginButtonLp = new LayoutParams(dp2px(860), dp2px(120));
			normalLoginView_loginButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_loginButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			normalLoginView_loginButtonLp.setMargins(0, dp2px(590), 0, 0);
			normalLoginView_baseView.addView(normalLoginView_loginButton, normalLoginView_loginButtonLp);
			normalLoginView_loginButton.setText(LanguageSupport.getString(114));
			normalLoginView_loginButton.setTextColor(Color.WHITE);
			normalLoginView_loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			normalLoginView_loginButton.setGravity(Gravity.CENTER);
			normalLoginView_loginButton.setPadding(0, 0, 0, 0);
			normalLoginView_loginButton.setIncludeFontPadding(false);
			normalLoginView_loginButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT, BUTTON_COLOR_BLUE_RIGHT));

			TextView normalLoginView_forgetPasswordText = new TextView(activity);
			LayoutParams normalLoginView_forgetPasswordLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			normalLoginView_forgetPasswordLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			normalLoginView_forgetPasswordLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			normalLoginView_forgetPasswordLp.setMargins(0, dp2px(750), dp2px(60), 0);
			normalLoginView_baseView.addView(normalLoginView_forgetPasswordText, normalLoginView_forgetPasswordLp);
			normalLoginView_forgetPasswordText.setText(LanguageSupport.getString(115));
			normalLoginView_forgetPasswordText.setTextColor(Color.rgb(149, 149, 149));
			normalLoginView_forgetPasswordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));

			normalLoginView_backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the same condition as showLogin, with the operands swapped, to pick
					// which choose page to reopen.
					if (isFirstTimeLogin && !isGuestAutoLogin) {
						addView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
					} else {
						addView(ViewType.CHOOSE_LOGIN_TYPE);
					}
					removeView(ViewType.NORMAL_LOGIN);
				}
			});

			normalLoginView_passwordHideImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flips between a visible-password input type and the masked text-password
					// type. Changing the input type can move the cursor, so setSelection puts it
					// back at the end of the text.
					if (normalLogin_passwordIsHide) {
						normalLogin_passwordInputView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						normalLogin_passwordInputView
								.setSelection(normalLogin_passwordInputView.getText().length());
						normalLoginView_passwordHideImage.setImageDrawable(getDrawableFromResource("password_hide"));
						normalLogin_passwordIsHide = false;
					} else {

						normalLogin_passwordInputView.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						normalLogin_passwordInputView
								.setSelection(normalLogin_passwordInputView.getText().length());
						normalLoginView_passwordHideImage.setImageDrawable(getDrawableFromResource("password_show"));
						normalLogin_passwordIsHide = true;
					}
				}
			});

			normalLoginView_loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					// Reads both fields at click time and passes them to loginManager as they are;
					// no local check is made for empty input.
					String account = normalLoginView_accountInputView.getText().toString();
					String password = normalLogin_passwordInputView.getText().toString();
					loginManager.normalLogin(account, password, new XydLoginListener() {
						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								showLoginSuccess(user);
								removeView(ViewType.NORMAL_LOGIN);
							} else {
								showToast(response.getMsg());
							}
						}
					});
				}
			});

			normalLoginView_forgetPasswordText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Forget password replaces this page with the choose-type page; that page's
					// back text returns here.
					addView(ViewType.FORGET_PASSWORD_CHOOSE_TYPE);
					removeView(ViewType.NORMAL_LOGIN);
				}
			});
			view = normalLoginView_baseView;
			break;

		case REGISTER_ACCOUNT:
			// 980 × 800 panel laid out like the login page; the register button gets its text from
			// getView, not here.
			RelativeLayout registerAccountView_baseView = getBaseView(980f, 800f);

			TextView registerAccountView_backText = new TextView(activity);
			LayoutParams registerAccountView_backTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			registerAccountView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			registerAccountView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			registerAccountView_backTextLp.setMargins(dp2px(55), dp2px(35), 0, 0);
			registerAccountView_baseView.addView(registerAccountView_backText,
					registerAccountView_backTextLp);
			registerAccountView_backText.setText(LanguageSupport.getString(257));
			registerAccountView_backText.setTextColor(RGB_210_210_210);
			registerAccountView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			registerAccountView_backText.setGravity(Gravity.CENTER);
			registerAccountView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			registerAccountView_backText.setIncludeFontPadding(false);

			ImageView registerAccountView_logoImage = new ImageView(activity);
			LayoutParams registerAccountView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			registerAccountView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			registerAccountView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			registerAccountView_logoImageLp.setMargins(0, dp2px(60), 0, 0);
			registerAccountView_baseView.addView(registerAccountView_logoImage,
					registerAccountView_logoImageLp);
			registerAccountView_logoImage.setBackgroundDrawable(logoDrawable);

			final EditText registerAccountView_accountInputView = new EditText(activity);
			LayoutParams registerAccountView_accountInputViewLp = new LayoutParams(dp2px(860),
					dp2px(120));
			registerAccountView_accountInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			registerAccountView_accountInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			registerAccountView_accountInputViewLp.setMargins(0, dp2px(300), 0, 0);
			registerAccountView_baseView.addView(registerAccountView_accountInputView,
					registerAccountView_accountInputViewLp);
			registerAccountView_accountInputView.setTextColor(TEXT_COLOR_BLACK);
			registerAccountView_accountInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			registerAccountView_accountInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			registerAccountView_accountInputView.setHint(LanguageSupport
					.getString(96));
			registerAccountView_accountInputView.setHintTextColor(Color.rgb(149, 149, 149));
			registerAccountView_accountInputView.setPadding(dp2px(40), 0, 0, 0);
			registerAccountView_accountInputView.setIncludeFontPadding(false);
			registerAccountView_accountInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			registerAccountView_accountInputView.setSingleLine();
			registerAccountView_accountInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			final EditText registerAccountView_passwordInputView = new EditText(activity);
			LayoutParams registerAccountView_passwordInputViewLp = new LayoutParams(dp2px(860),
					dp2px(120));
			registerAccountView_passwordInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			registerAccountView_passwordInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			registerAccountView_passwordInputViewLp.setMargins(0, dp2px(440), 0, 0);
			registerAccountView_baseView.addView(registerAccountView_passwordInputView,
					registerAccountView_passwordInputViewLp);
			registerAccountView_passwordInputView.setTextColor(TEXT_COLOR_BLACK);
			registerAccountView_passwordInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			registerAccountView_passwordInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			registerAccountView_passwordInputView.setHint(LanguageSupport
					.getString(97));
			registerAccountView_passwordInputView.setHintTextColor(Color.rgb(149, 149, 149));
			registerAccountView_passwordInputView.setPadding(dp2px(40), 0, 0, 0);
			registerAccountView_passwordInputView.setIncludeFontPadding(false);
			registerAccountView_passwordInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			registerAccountView_passwordInputView.setSingleLine();
			registerAccountView_passwordInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));
			registerAccountView_passwordInputView.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);

			final ImageView registerAccountView_passwordHideImage = new ImageView(activity);
			LayoutParams registerAccountView_passwordHideImageLp = new LayoutParams(dp2px(120),
					dp2px(120));
			registerAccountView_passwordHideImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			registerAccountView_passwordHideImageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			registerAccountView_passwordHideImageLp.setMargins(0, dp2px(440), dp2px(60), 0);
			registerAccountView_baseView.addView(registerAccountView_passwordHideImage,
					registerAccountView_passwordHideImageLp);
			registerAccountView_passwordHideImage.setPadding(dp2px(30), dp2px(30), dp2px(30), dp2px(30));
			registerAccountView_passwordHideImage.setImageDrawable(getDrawableFromResource("password_show"));
			// Starts masked like the field above; the toggle below flips this flag and the field
			// together, as on the login page.
			registerAccount_passwordIsHide = true;

			registerAccount_registerButton = new Button(activity);
			LayoutParams registerAccountView_registerButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			registerAccountView_registerButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			registerAccountView_registerButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			registerAccountView_registerButtonLp.setMargins(0, dp2px(590), 0, 0);
			registerAccountView_baseView.addView(registerAccount_registerButton,
					registerAccountView_registerButtonLp);
			registerAccount_registerButton.setTextColor(Color.WHITE);
			registerAccount_registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			registerAccount_registerButton.setGravity(Gravity.CENTER);
			registerAccount_registerButton.setPadding(0, 0, 0, 0);
			registerAccount_registerButton.setIncludeFontPadding(false);
			registerAccount_registerButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			registerAccountView_backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back reopens whichever page set registerAccount_entryView.
					addView(registerAccount_entryView);
					removeView(ViewType.REGISTER_ACCOUNT);
				}
			});

			registerAccountView_passwordHideImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (registerAccount_passwordIsHide) {
						registerAccountView_passwordInputView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						registerAccountView_passwordInputView
								.setSelection(registerAccountView_passwordInputView.getText().length());
						registerAccountView_passwordHideImage
								.setImageDrawable(getDrawableFromResource("password_hide"));
						registerAccount_passwordIsHide = false;
					} else {

						registerAccountView_passwordInputView.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						registerAccountView_passwordInputView
								.setSelection(registerAccountView_passwordInputView.getText().length());
						registerAccountView_passwordHideImage
								.setImageDrawable(getDrawableFromResource("password_show"));
						registerAccount_passwordIsHide = true;
					}
				}
			});

			registerAccount_registerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					String account = registerAccountView_accountInputView.getText().toString();
					String password = registerAccountView_passwordInputView.getText().toString();
					// FIRST_CHOOSE_LOGIN_TYPE and CHOOSE_LOGIN_TYPE register a new account and log
					// it in; CHOOSE_BIND_TYPE binds these credentials through bindAccount. Any
					// other entry matches no case, so no request is made.
					switch (registerAccount_entryView) {
					case FIRST_CHOOSE_LOGIN_TYPE:
					case CHOOSE_LOGIN_TYPE:
						loginManager.registerAccount(account, password, new XydLoginListener() {
							@Override
							public void onFail(int errorCode, String errorMessage) {
								hideLoading();
								XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
								showToast(errorMessage);
							}

							@Override
							public void onException(XinydLoginException e) {
								hideLoading();
								showConnectionErrorToast();
							}

							@Override
							public void onComplete(XinydResponse response, XinydUser user) {
								hideLoading();
								if (response.isSuccess()) {
									// Success starts the welcome path, removes this page and
									// toasts string 104.
									showLoginSuccess(user);
									removeView(ViewType.REGISTER_ACCOUNT);
									showToast(104);
								} else {
									showToast(response.getMsg());
								}
							}
						});
						break;

					case CHOOSE_BIND_TYPE:
						loginManager.bindAccount(account, password, new XydLoginListener() {
							@Override
							public void onFail(int errorCode, String errorMessage) {
								hideLoading();
								XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
								showToast(errorMessage);
							}

							@Override
							public void onException(XinydLoginException e) {
								hideLoading();
								showConnectionErrorToast();
							}

							@Override
							public void onComplete(XinydResponse response, XinydUser user) {
								hideLoading();
								if (response.isSuccess()) {
									// After a bind, string 71 is toasted and the welcome bar is
									// redrawn for the returned user through refreshLoginSuccess,
									// which also restarts its 5-second hide.
									showToast(71);
									refreshLoginSuccess(user);
									removeView(ViewType.REGISTER_ACCOUNT);
								} else {
									showToast(response.getMsg());
								}
							}
						});
						break;
					}
				}
			});
			view = registerAccountView_baseView;
			break;

		case GUEST_LOGIN_SUCCESS_PROMPT:
			// Small 800 × 500 dialog with a prompt and two 330-unit buttons aligned to the
			// bottom-left and bottom-right corners.
			RelativeLayout guestLoginSuccessPromptView_baseView = getBaseView(800f, 500f);

			TextView guestLoginSuccessPromptView_promptText = new TextView(activity);
			LayoutParams guestLoginSuccessPromptView_promptTextLp = new LayoutParams(dp2px(680),
					LayoutParams.WRAP_CONTENT);
			guestLoginSuccessPromptView_promptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			guestLoginSuccessPromptView_promptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			guestLoginSuccessPromptView_promptTextLp.setMargins(0, dp2px(128), 0, 0);
			guestLoginSuccessPromptView_baseView.addView(guestLoginSuccessPromptView_promptText,
					guestLoginSuccessPromptView_promptTextLp);
			guestLoginSuccessPromptView_promptText.setText(LanguageSupport
					.getString(32));
			guestLoginSuccessPromptView_promptText.setTextColor(RGB_98_98_98);
			guestLoginSuccessPromptView_promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			guestLoginSuccessPromptView_promptText.setGravity(Gravity.CENTER);
			guestLoginSuccessPromptView_promptText.setPadding(0, 0, 0, 0);
			guestLoginSuccessPromptView_promptText.setIncludeFontPadding(false);

			Button guestLoginSuccessPromptView_cancelButton = new Button(activity);
			LayoutParams guestLoginSuccessPromptView_cancelButtonLp = new LayoutParams(dp2px(330),
					dp2px(120));
			guestLoginSuccessPromptView_cancelButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			guestLoginSuccessPromptView_cancelButtonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			guestLoginSuccessPromptView_cancelButtonLp.setMargins(dp2px(60), 0, 0, dp2px(40));
			guestLoginSuccessPromptView_baseView.addView(guestLoginSuccessPromptView_cancelButton,
					guestLoginSuccessPromptView_cancelButtonLp);
			guestLoginSuccessPromptView_cancelButton.setText(LanguageSupport
					.getString(33));
			guestLoginSuccessPromptView_cancelButton.setTextColor(TEXT_COLOR_BLUE);
			guestLoginSuccessPromptView_cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			guestLoginSuccessPromptView_cancelButton.setGravity(Gravity.CENTER);
			guestLoginSuccessPromptView_cancelButton.setPadding(0, 0, 0, 0);
			guestLoginSuccessPromptView_cancelButton.setIncludeFontPadding(false);
			guestLoginSuccessPromptView_cancelButton
					.setBackgroundDrawable(getButtonWhiteBackground(BUTTON_COLOR_BLUE));

			Button guestLoginSuccessPromptView_completeButton = new Button(activity);
			LayoutParams guestLoginSuccessPromptView_completeButtonLp = new LayoutParams(dp2px(330),
					dp2px(120));
			guestLoginSuccessPromptView_completeButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			guestLoginSuccessPromptView_completeButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			guestLoginSuccessPromptView_completeButtonLp.setMargins(0, 0, dp2px(60), dp2px(40));
			guestLoginSuccessPromptView_baseView.addView(
					guestLoginSuccessPromptView_completeButton, guestLoginSuccessPromptView_completeButtonLp);
			guestLoginSuccessPromptView_completeButton.setText(LanguageSupport
					.getString(34));
			guestLoginSuccessPromptView_completeButton.setTextColor(Color.WHITE);
			guestLoginSuccessPromptView_completeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			guestLoginSuccessPromptView_completeButton.setGravity(Gravity.CENTER);
			guestLoginSuccessPromptView_completeButton.setPadding(0, 0, 0, 0);
			guestLoginSuccessPromptView_completeButton.setIncludeFontPadding(false);
			guestLoginSuccessPromptView_completeButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			guestLoginSuccessPromptView_cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancel only closes the prompt.
					removeView(ViewType.GUEST_LOGIN_SUCCESS_PROMPT);
				}
			});

			guestLoginSuccessPromptView_completeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Complete opens the bind choices and then closes the prompt.
					addView(ViewType.CHOOSE_BIND_TYPE);
					removeView(ViewType.GUEST_LOGIN_SUCCESS_PROMPT);
				}
			});

			view = guestLoginSuccessPromptView_baseView;
			break;

		case CHOOSE_BIND_TYPE:
			// 980 × 810 panel opened by showLoginSuccess for a guest: a top-right text closes it,
			// a row offers Facebook or Google binding, and a bottom-right link opens the register
			// page as a bind form.
			RelativeLayout chooseBindTypeView_baseView = getBaseView(980f, 810f);
			TextView chooseBindTypeView_backText = new TextView(activity);
			LayoutParams chooseBindTypeView_backTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			chooseBindTypeView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseBindTypeView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			chooseBindTypeView_backTextLp.setMargins(0, dp2px(35), dp2px(55), 0);
			chooseBindTypeView_baseView.addView(chooseBindTypeView_backText, chooseBindTypeView_backTextLp);
			chooseBindTypeView_backText.setText(LanguageSupport.getString(48));
			chooseBindTypeView_backText.setTextColor(RGB_210_210_210);
			chooseBindTypeView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			chooseBindTypeView_backText.setGravity(Gravity.CENTER);
			chooseBindTypeView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			chooseBindTypeView_backText.setIncludeFontPadding(false);

			ImageView chooseBindTypeView_logoImage = new ImageView(activity);
			LayoutParams chooseBindTypeView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			chooseBindTypeView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseBindTypeView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseBindTypeView_logoImageLp.setMargins(0, dp2px(100), 0, 0);
			chooseBindTypeView_baseView.addView(chooseBindTypeView_logoImage, chooseBindTypeView_logoImageLp);
			chooseBindTypeView_logoImage.setBackgroundDrawable(logoDrawable);

			LinearLayout chooseBindTypeView_middleTextBaseView = new LinearLayout(activity);
			LayoutParams chooseBindTypeView_middleTextBaseViewLp = new LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			chooseBindTypeView_middleTextBaseViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseBindTypeView_middleTextBaseViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseBindTypeView_middleTextBaseViewLp.setMargins(0, dp2px(327), 0, 0);
			chooseBindTypeView_baseView.addView(chooseBindTypeView_middleTextBaseView,
					chooseBindTypeView_middleTextBaseViewLp);
			chooseBindTypeView_middleTextBaseView.setGravity(Gravity.CENTER);

			View chooseBindTypeView_leftline = new View(activity);
			LinearLayout.LayoutParams chooseBindTypeView_leftlineLp = new LinearLayout.LayoutParams(
					dp2px(263), dp2px(2));
			chooseBindTypeView_middleTextBaseView.addView(chooseBindTypeView_leftline,
					chooseBindTypeView_leftlineLp);
			chooseBindTypeView_leftline.setBackgroundColor(RGB_160_160_160);

			TextView chooseBindTypeView_middleText = new TextView(activity);
			LinearLayout.LayoutParams chooseBindTypeView_middleTextLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			chooseBindTypeView_middleTextLp.setMargins(dp2px(27), 0, dp2px(27), 0);
			chooseBindTypeView_middleTextBaseView.addView(chooseBindTypeView_middleText,
					chooseBindTypeView_middleTextLp);
			chooseBindTypeView_middleText.setText(LanguageSupport.getString(49));
			chooseBindTypeView_middleText.setTextColor(RGB_160_160_160);
			chooseBindTypeView_middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			chooseBindTypeView_middleText.setPadding(0, 0, 0, 0);
			chooseBindTypeView_middleText.setIncludeFontPadding(false);

			View chooseBindTypeView_rightline = new View(activity);
			LinearLayout.LayoutParams chooseBindTypeView_rightlineLp = new LinearLayout.LayoutParams(
					dp2px(263), dp2px(2));
			chooseBindTypeView_middleTextBaseView.addView(chooseBindTypeView_rightline,
					chooseBindTypeView_rightlineLp);
			chooseBindTypeView_rightline.setBackgroundColor(RGB_160_160_160);

			LinearLayout chooseBindTypeView_thirdPatyBar = new LinearLayout(activity);
			LayoutParams chooseBindTypeView_thirdPatyBarLp = new LayoutParams(dp2px(580),
					LayoutParams.WRAP_CONTENT);
			chooseBindTypeView_thirdPatyBarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseBindTypeView_thirdPatyBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseBindTypeView_thirdPatyBarLp.setMargins(0, dp2px(450), 0, 0);
			chooseBindTypeView_baseView.addView(chooseBindTypeView_thirdPatyBar,
					chooseBindTypeView_thirdPatyBarLp);
			chooseBindTypeView_thirdPatyBar.setGravity(Gravity.CENTER);

			TextView chooseBindTypeViewThirdPatyBarButtonFacebook = new TextView(activity);
			LinearLayout.LayoutParams chooseBindTypeViewThirdPatyBarButtonFacebookLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			chooseBindTypeViewThirdPatyBarButtonFacebookLp.setMargins(0, 0, 0, 0);
			chooseBindTypeView_thirdPatyBar.addView(chooseBindTypeViewThirdPatyBarButtonFacebook,
					chooseBindTypeViewThirdPatyBarButtonFacebookLp);
			chooseBindTypeViewThirdPatyBarButtonFacebook.setText("Facebook");
			chooseBindTypeViewThirdPatyBarButtonFacebook.setTextColor(RGB_67_67_67);
			chooseBindTypeViewThirdPatyBarButtonFacebook.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			Drawable chooseBindTypeViewThirdPatyBarButtonFacebookDrawable = getDrawableFromResource("facebook_icon");
			// Icons sit above the labels (the top drawable slot) at 140 units, larger than the
			// 80-unit icons on the login pages.
			chooseBindTypeViewThirdPatyBarButtonFacebookDrawable.setBounds(0, 0, dp2px(140),
					dp2px(140));
			chooseBindTypeViewThirdPatyBarButtonFacebook.setCompoundDrawables(null,
					chooseBindTypeViewThirdPatyBarButtonFacebookDrawable, null, null);
			chooseBindTypeViewThirdPatyBarButtonFacebook.setCompoundDrawablePadding(dp2px(34));
			chooseBindTypeViewThirdPatyBarButtonFacebook.setPadding(0, 0, 0, 0);
			chooseBindTypeViewThirdPatyBarButtonFacebook.setIncludeFontPadding(false);
			chooseBindTypeViewThirdPatyBarButtonFacebook.setGravity(Gravity.CENTER);

			TextView chooseBindTypeViewThirdPatyBarButtonGoogle = new TextView(activity);
			LinearLayout.LayoutParams chooseBindTypeViewThirdPatyBarButtonGoogleLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			chooseBindTypeViewThirdPatyBarButtonGoogleLp.setMargins(0, 0, 0, 0);
			chooseBindTypeView_thirdPatyBar.addView(chooseBindTypeViewThirdPatyBarButtonGoogle,
					chooseBindTypeViewThirdPatyBarButtonGoogleLp);
			chooseBindTypeViewThirdPatyBarButtonGoogle.setText("Google");
			chooseBindTypeViewThirdPatyBarButtonGoogle.setTextColor(RGB_67_67_67);
			chooseBindTypeViewThirdPatyBarButtonGoogle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			Drawable chooseBindTypeViewThirdPatyBarButtonGoogleDrawable = getDrawableFromResource("google_icon");
			chooseBindTypeViewThirdPatyBarButtonGoogleDrawable.setBounds(0, 0, dp2px(140),
					dp2px(140));
			chooseBindTypeViewThirdPatyBarButtonGoogle.setCompoundDrawables(null,
					chooseBindTypeViewThirdPatyBarButtonGoogleDrawable, null, null);
			chooseBindTypeViewThirdPatyBarButtonGoogle.setCompoundDrawablePadding(dp2px(34));
			chooseBindTypeViewThirdPatyBarButtonGoogle.setPadding(0, 0, 0, 0);
			chooseBindTypeViewThirdPatyBarButtonGoogle.setIncludeFontPadding(false);
			chooseBindTypeViewThirdPatyBarButtonGoogle.setGravity(Gravity.CENTER);

			TextView chooseBindTypeView_thirdPatyRegisterAccountButton = new TextView(activity);
			LayoutParams chooseBindTypeView_thirdPatyRegisterAccountButtonLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chooseBindTypeView_thirdPatyRegisterAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			chooseBindTypeView_thirdPatyRegisterAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			chooseBindTypeView_thirdPatyRegisterAccountButtonLp.setMargins(0, 0, dp2px(60), dp2px(40));
			chooseBindTypeView_baseView.addView(chooseBindTypeView_thirdPatyRegisterAccountButton,
					chooseBindTypeView_thirdPatyRegisterAccountButtonLp);
			chooseBindTypeView_thirdPatyRegisterAccountButton
					.setText(LanguageSupport.getString(50));
			chooseBindTypeView_thirdPatyRegisterAccountButton.setTextColor(RGB_160_160_160);
			chooseBindTypeView_thirdPatyRegisterAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(36));
			chooseBindTypeView_thirdPatyRegisterAccountButton.setPadding(0, 0, 0, 0);
			chooseBindTypeView_thirdPatyRegisterAccountButton.setIncludeFontPadding(false);
			chooseBindTypeView_thirdPatyRegisterAccountButton.setGravity(Gravity.CENTER);

			chooseBindTypeView_backText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeView(ViewType.CHOOSE_BIND_TYPE);
					// Closing the bind choices sends WELCOME_BAR_HIDEN to welcomeBarHideHandler after
					// 5 seconds. The welcome bar's change-account button removes that pending
					// message.
					welcomeBarHideHandler.sendEmptyMessageDelayed(WELCOME_BAR_HIDEN, 5000);
				}
			});

			chooseBindTypeView_thirdPatyRegisterAccountButton
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Marks the register page as a bind form: its button label becomes
							// string 72, it calls bindAccount, and back returns here.
							registerAccount_entryView = ViewType.CHOOSE_BIND_TYPE;
							addView(ViewType.REGISTER_ACCOUNT);
							removeView(ViewType.CHOOSE_BIND_TYPE);
						}
					});

			chooseBindTypeViewThirdPatyBarButtonFacebook.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					// A successful bind refreshes the welcome bar for the returned user, which
					// also restarts its 5-second hide, and then closes this page.
					loginManager.facebookBind(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								refreshLoginSuccess(user);
								removeView(ViewType.CHOOSE_BIND_TYPE);
							} else {
								showToast(response.getMsg());
							}

						}
					});
				}
			});

			chooseBindTypeViewThirdPatyBarButtonGoogle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					// Same as the Facebook entry with loginManager.googleBind.
					loginManager.googleBind(new XydLoginListener() {

						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								refreshLoginSuccess(user);
								removeView(ViewType.CHOOSE_BIND_TYPE);
							} else {
								showToast(response.getMsg());
							}
						}
					});
				}
			});
			view = chooseBindTypeView_baseView;
			break;

		case FORGET_PASSWORD_CHOOSE_TYPE:
			// 980 × 810 panel with a title, an explanation limited to 860 units wide, and two
			// choices that both open FORGET_PASSWORD_INPUT_EMAIL with a different
			// forgetPassword_isEmail.
			RelativeLayout forgetPasswordChooseTypeView_baseView = getBaseView(980f, 810f);

			TextView forgetPasswordChooseTypeView_backText = new TextView(activity);
			LayoutParams forgetPasswordChooseTypeView_backTextLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			forgetPasswordChooseTypeView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordChooseTypeView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			forgetPasswordChooseTypeView_backTextLp.setMargins(dp2px(55), dp2px(35), 0, 0);
			forgetPasswordChooseTypeView_baseView.addView(forgetPasswordChooseTypeView_backText,
					forgetPasswordChooseTypeView_backTextLp);
			forgetPasswordChooseTypeView_backText.setText(LanguageSupport.getString(128));
			forgetPasswordChooseTypeView_backText.setTextColor(RGB_210_210_210);
			forgetPasswordChooseTypeView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			forgetPasswordChooseTypeView_backText.setGravity(Gravity.CENTER);
			forgetPasswordChooseTypeView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			forgetPasswordChooseTypeView_backText.setIncludeFontPadding(false);

			TextView forgetPasswordChooseTypeView_promptText = new TextView(activity);
			LayoutParams forgetPasswordChooseTypeView_promptTextLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			forgetPasswordChooseTypeView_promptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordChooseTypeView_promptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordChooseTypeView_promptTextLp.setMargins(0, dp2px(150), 0, 0);
			forgetPasswordChooseTypeView_baseView.addView(forgetPasswordChooseTypeView_promptText,
					forgetPasswordChooseTypeView_promptTextLp);
			forgetPasswordChooseTypeView_promptText.setText(LanguageSupport
					.getString(147));
			forgetPasswordChooseTypeView_promptText.setTextColor(TEXT_COLOR_BLACK);
			forgetPasswordChooseTypeView_promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(60));
			forgetPasswordChooseTypeView_promptText.setGravity(Gravity.CENTER);
			forgetPasswordChooseTypeView_promptText.setPadding(0, 0, 0, 0);
			forgetPasswordChooseTypeView_promptText.setIncludeFontPadding(false);

			TextView forgetPasswordChooseTypeView_innerPromptText = new TextView(activity);
			LayoutParams forgetPasswordChooseTypeView_innerPromptTextLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			forgetPasswordChooseTypeView_innerPromptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordChooseTypeView_innerPromptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordChooseTypeView_innerPromptTextLp.setMargins(0, dp2px(280), 0, 0);
			forgetPasswordChooseTypeView_baseView.addView(forgetPasswordChooseTypeView_innerPromptText,
					forgetPasswordChooseTypeView_innerPromptTextLp);
			forgetPasswordChooseTypeView_innerPromptText.setMaxWidth(dp2px(860));
			forgetPasswordChooseTypeView_innerPromptText.setText(LanguageSupport
					.getString(129));
			forgetPasswordChooseTypeView_innerPromptText.setTextColor(RGB_160_160_160);
			forgetPasswordChooseTypeView_innerPromptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			forgetPasswordChooseTypeView_innerPromptText.setGravity(Gravity.CENTER);
			forgetPasswordChooseTypeView_innerPromptText.setPadding(0, 0, 0, 0);
			forgetPasswordChooseTypeView_innerPromptText.setIncludeFontPadding(false);

			LinearLayout forgetPasswordChooseTypeView_thirdPatyBar = new LinearLayout(activity);
			RelativeLayout.LayoutParams forgetPasswordChooseTypeView_thirdPatyBarLp = new RelativeLayout.LayoutParams(
					dp2px(580), LayoutParams.WRAP_CONTENT);
			forgetPasswordChooseTypeView_thirdPatyBarLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordChooseTypeView_thirdPatyBarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordChooseTypeView_thirdPatyBarLp.setMargins(0, dp2px(460), 0, 0);
			forgetPasswordChooseTypeView_baseView.addView(forgetPasswordChooseTypeView_thirdPatyBar,
					forgetPasswordChooseTypeView_thirdPatyBarLp);
			forgetPasswordChooseTypeView_thirdPatyBar.setGravity(Gravity.CENTER);

			TextView forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail = new TextView(activity);
			LinearLayout.LayoutParams forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmailLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmailLp.setMargins(0, 0, 0, 0);
			forgetPasswordChooseTypeView_thirdPatyBar.addView(
					forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail,
					forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmailLp);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setText(LanguageSupport
					.getString(130));
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setTextColor(RGB_67_67_67);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					dp2px(40));
			Drawable forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmailDrawable = getDrawableFromResource("email_icon");
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmailDrawable.setBounds(0, 0, dp2px(140),
					dp2px(140));
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setCompoundDrawables(null,
					forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmailDrawable, null, null);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setCompoundDrawablePadding(dp2px(34));
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setPadding(0, 0, 0, 0);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setIncludeFontPadding(false);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail.setGravity(Gravity.CENTER);

			TextView forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount = new TextView(activity);
			LinearLayout.LayoutParams forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccountLp = new LinearLayout.LayoutParams(
					0, LayoutParams.WRAP_CONTENT, 1);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccountLp.setMargins(0, 0, 0, 0);
			forgetPasswordChooseTypeView_thirdPatyBar.addView(
					forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount,
					forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccountLp);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setText(LanguageSupport
					.getString(131));
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setTextColor(RGB_67_67_67);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					dp2px(40));
			Drawable forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccountDrawable = getDrawableFromResource("account_icon");
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccountDrawable.setBounds(0, 0, dp2px(140),
					dp2px(140));
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setCompoundDrawables(null,
					forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccountDrawable, null, null);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount
					.setCompoundDrawablePadding(dp2px(34));
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setPadding(0, 0, 0, 0);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setIncludeFontPadding(false);
			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount.setGravity(Gravity.CENTER);

			forgetPasswordChooseTypeView_backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back returns to the login page that opened this flow.
					addView(ViewType.NORMAL_LOGIN);
					removeView(ViewType.FORGET_PASSWORD_CHOOSE_TYPE);
				}
			});

			forgetPasswordChooseTypeView_thirdPatyBarButtonBindEmail
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Set before addView so getView picks the email strings for the next
							// page; the other choice sets it false for strings 134 and 135.
							forgetPassword_isEmail = true;
							addView(ViewType.FORGET_PASSWORD_INPUT_EMAIL);
							removeView(ViewType.FORGET_PASSWORD_CHOOSE_TYPE);
						}
					});

			forgetPasswordChooseTypeView_thirdPatyBarButtonBindAccount
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							forgetPassword_isEmail = false;
							addView(ViewType.FORGET_PASSWORD_INPUT_EMAIL);
							removeView(ViewType.FORGET_PASSWORD_CHOOSE_TYPE);
						}
					});
			view = forgetPasswordChooseTypeView_baseView;
			break;

		case FORGET_PASSWORD_INPUT_EMAIL:
			// 980 × 810 panel with a back text, logo, prompt, a single input and a commit button;
			// its prompt and hint come from getView.
			RelativeLayout forgetPasswordInputEmailView_baseView = getBaseView(980f, 810f);

			TextView forgetPasswordInputEmailView_backText = new TextView(activity);
			LayoutParams forgetPasswordInputEmailView_backTextLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			forgetPasswordInputEmailView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordInputEmailView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			forgetPasswordInputEmailView_backTextLp.setMargins(dp2px(55), dp2px(35), 0, 0);
			forgetPasswordInputEmailView_baseView.addView(forgetPasswordInputEmailView_backText,
					forgetPasswordInputEmailView_backTextLp);
			forgetPasswordInputEmailView_backText.setText(LanguageSupport.getString(128));
			forgetPasswordInputEmailView_backText.setTextColor(RGB_210_210_210);
			forgetPasswordInputEmailView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			forgetPasswordInputEmailView_backText.setGravity(Gravity.CENTER);
			forgetPasswordInputEmailView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			forgetPasswordInputEmailView_backText.setIncludeFontPadding(false);

			ImageView forgetPasswordInputEmailView_logoImage = new ImageView(activity);
			LayoutParams forgetPasswordInputEmailView_logoImageLp = new LayoutParams(dp2px(455),
					dp2px(175));
			forgetPasswordInputEmailView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordInputEmailView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordInputEmailView_logoImageLp.setMargins(0, dp2px(110), 0, 0);
			forgetPasswordInputEmailView_baseView.addView(forgetPasswordInputEmailView_logoImage,
					forgetPasswordInputEmailView_logoImageLp);
			forgetPasswordInputEmailView_logoImage.setBackgroundDrawable(logoDrawable);

			// Kept as a field so getView can relabel it per variant; it starts without text
			// because getView sets the text before the page is first shown.
			forgetPasswordInputEmail_inputEmailPromptText = new TextView(activity);
			LayoutParams forgetPasswordInputEmailView_inputEmailPromptTextLp = new LayoutParams(dp2px(860),
					dp2px(165));
			forgetPasswordInputEmailView_inputEmailPromptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordInputEmailView_inputEmailPromptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordInputEmailView_inputEmailPromptTextLp.setMargins(0, dp2px(285), 0, 0);
			forgetPasswordInputEmailView_baseView.addView(forgetPasswordInputEmail_inputEmailPromptText,
					forgetPasswordInputEmailView_inputEmailPromptTextLp);
			forgetPasswordInputEmail_inputEmailPromptText.setTextColor(RGB_160_160_160);
			forgetPasswordInputEmail_inputEmailPromptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			forgetPasswordInputEmail_inputEmailPromptText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			forgetPasswordInputEmail_inputEmailPromptText.setPadding(0, 0, 0, 0);
			forgetPasswordInputEmail_inputEmailPromptText.setIncludeFontPadding(false);

			forgetPasswordInputEmail_emailInputView = new EditText(activity);
			LayoutParams forgetPasswordInputEmailView_emailInputViewLp = new LayoutParams(dp2px(860),
					dp2px(120));
			forgetPasswordInputEmailView_emailInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordInputEmailView_emailInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordInputEmailView_emailInputViewLp.setMargins(0, dp2px(450), 0, 0);
			forgetPasswordInputEmailView_baseView.addView(forgetPasswordInputEmail_emailInputView,
					forgetPasswordInputEmailView_emailInputViewLp);
			forgetPasswordInputEmail_emailInputView.setTextColor(TEXT_COLOR_BLACK);
			forgetPasswordInputEmail_emailInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			forgetPasswordInputEmail_emailInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			forgetPasswordInputEmail_emailInputView.setHintTextColor(RGB_210_210_210);
			forgetPasswordInputEmail_emailInputView.setPadding(dp2px(40), 0, 0, 0);
			forgetPasswordInputEmail_emailInputView.setIncludeFontPadding(false);
			forgetPasswordInputEmail_emailInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			forgetPasswordInputEmail_emailInputView.setSingleLine();
			forgetPasswordInputEmail_emailInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			Button forgetPasswordInputEmailView_commitEmailButton = new Button(activity);
			LayoutParams forgetPasswordInputEmailView_commitEmailButtonLp = new LayoutParams(
					dp2px(860), dp2px(120));
			forgetPasswordInputEmailView_commitEmailButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			forgetPasswordInputEmailView_commitEmailButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			forgetPasswordInputEmailView_commitEmailButtonLp.setMargins(0, dp2px(610), 0, 0);
			forgetPasswordInputEmailView_baseView.addView(forgetPasswordInputEmailView_commitEmailButton,
					forgetPasswordInputEmailView_commitEmailButtonLp);
			forgetPasswordInputEmailView_commitEmailButton.setText(LanguageSupport
					.getString(140));
			forgetPasswordInputEmailView_commitEmailButton.setTextColor(Color.WHITE);
			forgetPasswordInputEmailView_commitEmailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			forgetPasswordInputEmailView_commitEmailButton.setGravity(Gravity.CENTER);
			forgetPasswordInputEmailView_commitEmailButton.setPadding(0, 0, 0, 0);
			forgetPasswordInputEmailView_commitEmailButton.setIncludeFontPadding(false);
			forgetPasswordInputEmailView_commitEmailButton.setBackgroundDrawable(getButtonBackground(
					BUTTON_COLOR_BLUE_LEFT, BUTTON_COLOR_BLUE_RIGHT));

			forgetPasswordInputEmailView_backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addView(ViewType.FORGET_PASSWORD_CHOOSE_TYPE);
					removeView(ViewType.FORGET_PASSWORD_INPUT_EMAIL);
				}
			});

			forgetPasswordInputEmailView_commitEmailButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();
					// The raw input is stored for the later check, resend and reset calls.
					forgetPassword_email = forgetPasswordInputEmail_emailInputView.getText().toString();
					loginManager.forgetPassword_sendVerificationCode(forgetPassword_isEmail,
							forgetPassword_email, new DoRequestListener() {

								@Override
								public void OnSuccess(String result) {
									hideLoading();
									// The display string and entry marker are set before addView,
									// since getView writes the verification prompt from both.
									forgetPassword_displayEmail = result;
									inputVerificationCode_entryView = ViewType.FORGET_PASSWORD_INPUT_EMAIL;
									addView(ViewType.INPUT_VERIFICATION_CODE);
									removeView(ViewType.FORGET_PASSWORD_INPUT_EMAIL);
								}

								@Override
								public void OnFail(int errorCode, String errorMessage) {
									hideLoading();
									XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
											+ errorMessage);
									showToast(errorMessage);
								}

								@Override
								public void OnException(Exception ex) {
									hideLoading();
									showConnectionErrorToast();
								}
							});
				}
			});

			view = forgetPasswordInputEmailView_baseView;
			break;

		case INPUT_EMAIL:
			// Shared by the bind-email flow and the change-bind flow's new-address step.
			// inputEmail_entryView, set by whatever opened it, decides what cancel and commit do.
			RelativeLayout emailInputView_baseView = getBaseView(980f, 840f);

			TextView emailInputView_cancelText = new TextView(activity);
			LayoutParams emailInputView_cancelTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			emailInputView_cancelTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			emailInputView_cancelTextLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			emailInputView_cancelTextLp.setMargins(0, dp2px(35), dp2px(55), 0);
			emailInputView_baseView.addView(emailInputView_cancelText, emailInputView_cancelTextLp);
			emailInputView_cancelText.setText(LanguageSupport.getString(160));
			emailInputView_cancelText.setTextColor(RGB_210_210_210);
			emailInputView_cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			emailInputView_cancelText.setGravity(Gravity.CENTER);
			emailInputView_cancelText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			emailInputView_cancelText.setIncludeFontPadding(false);

			TextView emailInputView_promptText = new TextView(activity);
			LayoutParams emailInputView_promptTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			emailInputView_promptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			emailInputView_promptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			emailInputView_promptTextLp.setMargins(0, dp2px(150), 0, 0);
			emailInputView_baseView.addView(emailInputView_promptText, emailInputView_promptTextLp);
			emailInputView_promptText.setText(LanguageSupport.getString(161));
			emailInputView_promptText.setTextColor(TEXT_COLOR_BLACK);
			emailInputView_promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(60));
			emailInputView_promptText.setPadding(0, 0, 0, 0);
			emailInputView_promptText.setIncludeFontPadding(false);

			TextView emailInputView_innerPromptText = new TextView(activity);
			LayoutParams emailInputView_innerPromptTextLp = new LayoutParams(dp2px(860),
					LayoutParams.WRAP_CONTENT);
			emailInputView_innerPromptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			emailInputView_innerPromptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			emailInputView_innerPromptTextLp.setMargins(0, dp2px(280), 0, 0);
			emailInputView_baseView.addView(emailInputView_innerPromptText, emailInputView_innerPromptTextLp);
			emailInputView_innerPromptText.setText(LanguageSupport
					.getString(162));
			emailInputView_innerPromptText.setTextColor(RGB_160_160_160);
			emailInputView_innerPromptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			emailInputView_innerPromptText.setGravity(Gravity.CENTER);
			emailInputView_innerPromptText.setPadding(0, 0, 0, 0);
			emailInputView_innerPromptText.setIncludeFontPadding(false);

			final EditText emailInputView_emailInputView = new EditText(activity);
			LayoutParams emailInputView_emailInputViewLp = new LayoutParams(dp2px(860), dp2px(120));
			emailInputView_emailInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			emailInputView_emailInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			emailInputView_emailInputViewLp.setMargins(0, dp2px(450), 0, 0);
			emailInputView_baseView.addView(emailInputView_emailInputView, emailInputView_emailInputViewLp);
			emailInputView_emailInputView.setTextColor(TEXT_COLOR_BLACK);
			emailInputView_emailInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			emailInputView_emailInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			emailInputView_emailInputView.setHint(LanguageSupport.getString(163));
			emailInputView_emailInputView.setHintTextColor(RGB_210_210_210);
			emailInputView_emailInputView.setPadding(dp2px(40), 0, 0, 0);
			emailInputView_emailInputView.setIncludeFontPadding(false);
			emailInputView_emailInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			emailInputView_emailInputView.setSingleLine();
			emailInputView_emailInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			final Button emailInputView_commitEmailButton = new Button(activity);
			LayoutParams emailInputView_commitAccountButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			emailInputView_commitAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			emailInputView_commitAccountButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			emailInputView_commitAccountButtonLp.setMargins(0, dp2px(610), 0, 0);
			emailInputView_baseView.addView(emailInputView_commitEmailButton,
					emailInputView_commitAccountButtonLp);
			emailInputView_commitEmailButton.setText(LanguageSupport
					.getString(258));
			emailInputView_commitEmailButton.setTextColor(Color.WHITE);
			emailInputView_commitEmailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			emailInputView_commitEmailButton.setGravity(Gravity.CENTER);
			emailInputView_commitEmailButton.setPadding(0, 0, 0, 0);
			emailInputView_commitEmailButton.setIncludeFontPadding(false);
			emailInputView_commitEmailButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			emailInputView_cancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bind flow: close and tell loginManager the bind was cancelled. Change flow:
					// go back to the code step for the current address, resetting the verification
					// entry so its prompt shows that address again.
					switch (inputEmail_entryView) {
					case BIND_EMAIL_INPUT_EMAIL:
						removeView(ViewType.INPUT_EMAIL);
						loginManager.bindEmailCancel();
						break;

					case CHANGE_BIND_EMAIL_INPUT_VERIFICATION_CODE:
						inputVerificationCode_entryView = ViewType.CHANGE_BIND_EMAIL_INPUT_EMAIL;
						addView(ViewType.INPUT_VERIFICATION_CODE);
						removeView(ViewType.INPUT_EMAIL);
						break;

					default:
						Log.e(TAG, "no such inputEmail_entryView viewtype as " + inputEmail_entryView);
						break;

					}
				}
			});

			emailInputView_commitEmailButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					// Dispatches on the same marker as cancel; an entry other than these two makes
					// no request.
					switch (inputEmail_entryView) {
					case BIND_EMAIL_INPUT_EMAIL:
						bindEmail_email = emailInputView_emailInputView.getText().toString();
						// On success the returned string becomes the display address and the
						// shared verification page opens in bind mode.
						loginManager.bindEmail_sendVerificationCode(bindEmail_email, new DoRequestListener() {
							@Override
							public void OnSuccess(String result) {
								hideLoading();
								inputVerificationCode_entryView = ViewType.BIND_EMAIL_INPUT_EMAIL;
								bindEmail_displayEmail = result;
								addView(ViewType.INPUT_VERIFICATION_CODE);
								removeView(ViewType.INPUT_EMAIL);
							}

							@Override
							public void OnFail(int errorCode, String errorMessage) {
								hideLoading();
								XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
								showToast(errorMessage);
							}

							@Override
							public void OnException(Exception ex) {
								hideLoading();
								showConnectionErrorToast();
							}
						});
						break;

					case CHANGE_BIND_EMAIL_INPUT_VERIFICATION_CODE:
						changeBindEmail_newEmail = emailInputView_emailInputView.getText().toString();
						// The new address is sent together with the code for the current address
						// saved by the previous step.
						loginManager.changeBindEmail_sendNewVerificationCode(changeBindEmail_newEmail,
								changeBindEmail_verificationCode, new DoRequestListener() {

									@Override
									public void OnSuccess(String result) {
										hideLoading();
										// Switches the verification page to the new-address step;
										// its prompt appends the returned
										// changeBindEmail_displayNewEmail.
										inputVerificationCode_entryView = ViewType.CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL;
										changeBindEmail_displayNewEmail = result;
										addView(ViewType.INPUT_VERIFICATION_CODE);
										removeView(ViewType.INPUT_EMAIL);
									}

									@Override
									public void OnFail(int errorCode, String errorMessage) {
										hideLoading();
										XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
												+ errorMessage);
										showToast(errorMessage);
									}

									@Override
									public void OnException(Exception ex) {
										hideLoading();
										showConnectionErrorToast();
									}
								});
						break;

					}
				}
			});

			view = emailInputView_baseView;
			break;

		case INPUT_VERIFICATION_CODE:
			// 980 × 870 panel shared by four flows; its prompt, countdown and button actions
			// depend on inputVerificationCode_entryView, and the code input keeps its text between
			// openings because the page is cached.
			RelativeLayout inputVerificationCodeView_baseView = getBaseView(980f, 870f);

			TextView inputVerificationCodeView_backText = new TextView(activity);
			LayoutParams inputVerificationCodeView_backTextLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			inputVerificationCodeView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputVerificationCodeView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			inputVerificationCodeView_backTextLp.setMargins(dp2px(55), dp2px(35), 0, 0);
			inputVerificationCodeView_baseView.addView(inputVerificationCodeView_backText,
					inputVerificationCodeView_backTextLp);
			inputVerificationCodeView_backText.setText(LanguageSupport.getString(128));
			inputVerificationCodeView_backText.setTextColor(RGB_210_210_210);
			inputVerificationCodeView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			inputVerificationCodeView_backText.setGravity(Gravity.CENTER);
			inputVerificationCodeView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			inputVerificationCodeView_backText.setIncludeFontPadding(false);

			ImageView inputVerificationCodeView_logoImage = new ImageView(activity);
			LayoutParams inputVerificationCodeView_logoImageLp = new LayoutParams(dp2px(455),
					dp2px(175));
			inputVerificationCodeView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputVerificationCodeView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputVerificationCodeView_logoImageLp.setMargins(0, dp2px(110), 0, 0);
			inputVerificationCodeView_baseView.addView(inputVerificationCodeView_logoImage,
					inputVerificationCodeView_logoImageLp);
			inputVerificationCodeView_logoImage.setBackgroundDrawable(logoDrawable);

			forgetPasswordInputVerification_verificationCodeSendText = new TextView(activity);
			LayoutParams inputVerificationCodeView_verificationCodeSendTextLp = new LayoutParams(
					dp2px(860), dp2px(165));
			inputVerificationCodeView_verificationCodeSendTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputVerificationCodeView_verificationCodeSendTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputVerificationCodeView_verificationCodeSendTextLp.setMargins(0, dp2px(285), 0, 0);
			inputVerificationCodeView_baseView.addView(
					forgetPasswordInputVerification_verificationCodeSendText,
					inputVerificationCodeView_verificationCodeSendTextLp);
			// getView replaces this text with the prompt of the flow on every opening.
			forgetPasswordInputVerification_verificationCodeSendText.setText(LanguageSupport
					.getString(132) + forgetPassword_email);
			forgetPasswordInputVerification_verificationCodeSendText.setTextColor(RGB_160_160_160);
			forgetPasswordInputVerification_verificationCodeSendText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					dp2px(40));
			forgetPasswordInputVerification_verificationCodeSendText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			forgetPasswordInputVerification_verificationCodeSendText.setPadding(0, 0, 0, 0);
			forgetPasswordInputVerification_verificationCodeSendText.setIncludeFontPadding(false);

			final EditText inputVerificationCodeView_verificationCodeInputView = new EditText(activity);
			LayoutParams inputVerificationCodeView_verificationCodeInputViewLp = new LayoutParams(
					dp2px(860), dp2px(120));
			inputVerificationCodeView_verificationCodeInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputVerificationCodeView_verificationCodeInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputVerificationCodeView_verificationCodeInputViewLp.setMargins(0, dp2px(450), 0, 0);
			inputVerificationCodeView_baseView.addView(inputVerificationCodeView_verificationCodeInputView,
					inputVerificationCodeView_verificationCodeInputViewLp);
			inputVerificationCodeView_verificationCodeInputView.setTextColor(TEXT_COLOR_BLACK);
			inputVerificationCodeView_verificationCodeInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					dp2px(40));
			inputVerificationCodeView_verificationCodeInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			inputVerificationCodeView_verificationCodeInputView
					.setHint(LanguageSupport.getString(139));
			inputVerificationCodeView_verificationCodeInputView.setHintTextColor(RGB_210_210_210);
			inputVerificationCodeView_verificationCodeInputView.setPadding(dp2px(40), 0, 0, 0);
			inputVerificationCodeView_verificationCodeInputView.setIncludeFontPadding(false);
			inputVerificationCodeView_verificationCodeInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			inputVerificationCodeView_verificationCodeInputView.setSingleLine();
			inputVerificationCodeView_verificationCodeInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			Button inputVerificationCodeView_commitVerificationCodeButton = new Button(activity);
			LayoutParams inputVerificationCodeView_commitVerificationCodeButtonLp = new LayoutParams(
					dp2px(860), dp2px(120));
			inputVerificationCodeView_commitVerificationCodeButtonLp
					.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputVerificationCodeView_commitVerificationCodeButtonLp
					.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputVerificationCodeView_commitVerificationCodeButtonLp.setMargins(0, dp2px(610), 0, 0);
			inputVerificationCodeView_baseView.addView(
					inputVerificationCodeView_commitVerificationCodeButton,
					inputVerificationCodeView_commitVerificationCodeButtonLp);
			inputVerificationCodeView_commitVerificationCodeButton.setText(LanguageSupport
					.getString(140));
			inputVerificationCodeView_commitVerificationCodeButton.setTextColor(Color.WHITE);
			inputVerificationCodeView_commitVerificationCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					dp2px(48));
			inputVerificationCodeView_commitVerificationCodeButton.setGravity(Gravity.CENTER);
			inputVerificationCodeView_commitVerificationCodeButton.setPadding(0, 0, 0, 0);
			inputVerificationCodeView_commitVerificationCodeButton.setIncludeFontPadding(false);
			inputVerificationCodeView_commitVerificationCodeButton.setBackgroundDrawable(getButtonBackground(
					BUTTON_COLOR_BLUE_LEFT, BUTTON_COLOR_BLUE_RIGHT));

			// Created here, but getView starts the countdown right after this page is built, so
			// the control stays unclickable for the first 60 seconds.
			forgetPasswordInputVerification_resendText = new TextView(activity);
			LayoutParams inputVerificationCodeView_resendTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			inputVerificationCodeView_resendTextLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			inputVerificationCodeView_resendTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputVerificationCodeView_resendTextLp.setMargins(0, 0, 0, dp2px(50));
			inputVerificationCodeView_baseView.addView(
					forgetPasswordInputVerification_resendText, inputVerificationCodeView_resendTextLp);
			forgetPasswordInputVerification_resendText
					.setText(LanguageSupport.getString(141));
			forgetPasswordInputVerification_resendText.setTextColor(RGB_160_160_160);
			forgetPasswordInputVerification_resendText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			forgetPasswordInputVerification_resendText.setGravity(Gravity.CENTER);
			forgetPasswordInputVerification_resendText.setPadding(0, 0, 0, 0);
			forgetPasswordInputVerification_resendText.setIncludeFontPadding(false);

			inputVerificationCodeView_backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back reopens the page this flow came from; the shared INPUT_EMAIL page also
					// gets the entry value it dispatches on. The change-bind first step has no
					// earlier page, so it only cancels through loginManager.
					switch (inputVerificationCode_entryView) {
					// The input page of the forget flow is cached, so the typed address is still
					// in its field.
					case FORGET_PASSWORD_INPUT_EMAIL:
						addView(ViewType.FORGET_PASSWORD_INPUT_EMAIL);
						break;

					case BIND_EMAIL_INPUT_EMAIL:
						inputEmail_entryView = ViewType.BIND_EMAIL_INPUT_EMAIL;
						addView(ViewType.INPUT_EMAIL);
						break;

					case CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL:
						inputEmail_entryView = ViewType.CHANGE_BIND_EMAIL_INPUT_VERIFICATION_CODE;
						addView(ViewType.INPUT_EMAIL);
						break;

					case CHANGE_BIND_EMAIL_INPUT_EMAIL:
						loginManager.changeBindEmailCancel();
						break;

					default:
						break;
					}

					// This page is removed in every case, including the change flow's first step,
					// which opens no other page.
					removeView(ViewType.INPUT_VERIFICATION_CODE);
				}
			});

			inputVerificationCodeView_commitVerificationCodeButton
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showLoading();

							// Each case saves the typed code in its own field before sending it,
							// because later steps (the password reset, the new-address request)
							// reuse that value.
							switch (inputVerificationCode_entryView) {
							case FORGET_PASSWORD_INPUT_EMAIL:
								forgetPassword_verificationCode = inputVerificationCodeView_verificationCodeInputView
										.getText().toString();
								loginManager.forgetPassword_checkVerificationCode(forgetPassword_isEmail,
										forgetPassword_email, forgetPassword_verificationCode,
										new DoRequestListener() {

											@Override
											public void OnSuccess(String result) {
												hideLoading();
												// Code accepted: toast string 143 and ask for the
												// new password; the code stays in
												// forgetPassword_verificationCode for the reset.
												showToast(143);
												addView(ViewType.FORGET_PASSWORD_INPUT_NEW_PASSWORD);
												removeView(ViewType.INPUT_VERIFICATION_CODE);
											}

											@Override
											public void OnFail(int errorCode, String errorMessage) {
												hideLoading();
												XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
														+ errorMessage);
												showToast(errorMessage);
											}

											@Override
											public void OnException(Exception ex) {
												hideLoading();
												showConnectionErrorToast();
											}
										});
								break;

							case BIND_EMAIL_INPUT_EMAIL:
								bindEmail_verificationCode = inputVerificationCodeView_verificationCodeInputView
										.getText().toString();
								loginManager.bindEmail_bind(bindEmail_email, bindEmail_verificationCode,
										new DoRequestListener() {
											@Override
											public void OnSuccess(String result) {
												hideLoading();
												// Bind complete: toast string 169 and close; no
												// other page is opened.
												showToast(169);
												removeView(ViewType.INPUT_VERIFICATION_CODE);
											}

											@Override
											public void OnFail(int errorCode, String errorMessage) {
												hideLoading();
												XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
														+ errorMessage);
												showToast(errorMessage);
											}

											@Override
											public void OnException(Exception ex) {
												hideLoading();
												showConnectionErrorToast();
											}
										});
								break;

							case CHANGE_BIND_EMAIL_INPUT_EMAIL:
								changeBindEmail_verificationCode = inputVerificationCodeView_verificationCodeInputView
										.getText().toString();

								loginManager.changeBindEmail_checkVerificationCode(
										changeBindEmail_verificationCode, new DoRequestListener() {

											@Override
											public void OnSuccess(String result) {
												hideLoading();
												// The code for the current address passed;
												// INPUT_EMAIL opens in change mode to collect the
												// new address, and string 181 is toasted.
												inputEmail_entryView = ViewType.CHANGE_BIND_EMAIL_INPUT_VERIFICATION_CODE;
												addView(ViewType.INPUT_EMAIL);
												removeView(ViewType.INPUT_VERIFICATION_CODE);
												showToast(181);
											}

											@Override
											public void OnFail(int errorCode, String errorMessage) {
												hideLoading();
												XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
														+ errorMessage);
												showToast(errorMessage);
											}

											@Override
											public void OnException(Exception ex) {
												hideLoading();
												showConnectionErrorToast();
											}
										});
								break;

							case CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL:
								changeBindEmail_newVerificationCode = inputVerificationCodeView_verificationCodeInputView
										.getText().toString();
								// Last step: the new address and its code are sent together;
								// success closes the page and toasts string 187.
								loginManager.changeBindEmail_bind(changeBindEmail_newEmail,
										changeBindEmail_newVerificationCode, new DoRequestListener() {

											@Override
											public void OnSuccess(String result) {
												hideLoading();
												removeView(ViewType.INPUT_VERIFICATION_CODE);
												showToast(187);
											}

											@Override
											public void OnFail(int errorCode, String errorMessage) {
												hideLoading();
												XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
														+ errorMessage);
												showToast(errorMessage);
											}

											@Override
											public void OnException(Exception ex) {
												hideLoading();
												showConnectionErrorToast();
											}
										});
							}
						}
					});

			forgetPasswordInputVerification_resendText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showLoading();

					// Resend repeats, for the flow in use, the request that produced the current
					// code. On failure the countdown does not restart, and the control stays
					// clickable because it could only be clicked after the previous count ended.
					switch (inputVerificationCode_entryView) {
					case FORGET_PASSWORD_INPUT_EMAIL:
						loginManager.forgetPassword_sendVerificationCode(forgetPassword_isEmail,
								forgetPassword_email, new DoRequestListener() {
									@Override
									public void OnSuccess(String result) {
										hideLoading();
										// The countdown starts again only
										// after the server accepted the resend.
										resendVerificationHandler.sendEmptyMessage(RESEND_VERIFICATION_START);
									}

									@Override
									public void OnFail(int errorCode, String errorMessage) {
										hideLoading();
										XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
												+ errorMessage);
										showToast(errorMessage);
									}

									@Override
									public void OnException(Exception ex) {
										hideLoading();
										showConnectionErrorToast();
									}
								});
						break;

					case BIND_EMAIL_INPUT_EMAIL:
						loginManager.bindEmail_sendVerificationCode(bindEmail_email, new DoRequestListener() {
							@Override
							public void OnSuccess(String result) {
								hideLoading();
								resendVerificationHandler.sendEmptyMessage(RESEND_VERIFICATION_START);
							}

							@Override
							public void OnFail(int errorCode, String errorMessage) {
								hideLoading();
								XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
								showToast(errorMessage);
							}

							@Override
							public void OnException(Exception ex) {
								hideLoading();
								showConnectionErrorToast();
							}
						});
						break;

					case CHANGE_BIND_EMAIL_INPUT_EMAIL:
						// Resend for the change flow's first step; this call takes no address
						// argument.
						loginManager.changeBindEmail_sendVerificationCode(new DoRequestListener() {

							@Override
							public void OnSuccess(String result) {
								hideLoading();
								resendVerificationHandler.sendEmptyMessage(RESEND_VERIFICATION_START);
							}

							@Override
							public void OnFail(int errorCode, String errorMessage) {
								hideLoading();
								XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
								showToast(errorMessage);
							}

							@Override
							public void OnException(Exception ex) {
								hideLoading();
								showConnectionErrorToast();
							}
						});
						break;

					case CHANGE_BIND_EMAIL_INPUT_NEW_EMAIL:
						// Resend for the new-address step: the same call as the first send, again
						// with the code for the current address.
						loginManager.changeBindEmail_sendNewVerificationCode(changeBindEmail_newEmail,
								changeBindEmail_verificationCode, new DoRequestListener() {

									@Override
									public void OnSuccess(String result) {
										hideLoading();
										resendVerificationHandler.sendEmptyMessage(RESEND_VERIFICATION_START);
									}

									@Override
									public void OnFail(int errorCode, String errorMessage) {
										hideLoading();
										XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
												+ errorMessage);
										showToast(errorMessage);
									}

									@Override
									public void OnException(Exception ex) {
										hideLoading();
										showConnectionErrorToast();
									}
								});
						break;

					}
				}
			});

			view = inputVerificationCodeView_baseView;
			break;

		case FORGET_PASSWORD_INPUT_NEW_PASSWORD:
			// 980 × 800 panel with two password inputs and a commit button; unlike the login and
			// register pages these inputs are not masked.
			RelativeLayout inputNewPasswordView_baseView = getBaseView(980f, 800f);

			TextView inputNewPasswordView_backText = new TextView(activity);
			LayoutParams inputNewPasswordView_backTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			inputNewPasswordView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputNewPasswordView_backTextLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			inputNewPasswordView_backTextLp.setMargins(dp2px(55), dp2px(35), 0, 0);
			inputNewPasswordView_baseView.addView(inputNewPasswordView_backText,
					inputNewPasswordView_backTextLp);
			inputNewPasswordView_backText.setText(LanguageSupport.getString(128));
			inputNewPasswordView_backText.setTextColor(RGB_210_210_210);
			inputNewPasswordView_backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			inputNewPasswordView_backText.setGravity(Gravity.CENTER);
			inputNewPasswordView_backText.setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
			inputNewPasswordView_backText.setIncludeFontPadding(false);

			ImageView inputNewPasswordView_logoImage = new ImageView(activity);
			LayoutParams inputNewPasswordView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			inputNewPasswordView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputNewPasswordView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputNewPasswordView_logoImageLp.setMargins(0, dp2px(60), 0, 0);
			inputNewPasswordView_baseView.addView(inputNewPasswordView_logoImage,
					inputNewPasswordView_logoImageLp);
			inputNewPasswordView_logoImage.setBackgroundDrawable(logoDrawable);

			final EditText inputNewPasswordView_passwordInputView = new EditText(activity);
			LayoutParams inputNewPasswordView_passwordInputViewLp = new LayoutParams(dp2px(860),
					dp2px(120));
			inputNewPasswordView_passwordInputViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputNewPasswordView_passwordInputViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputNewPasswordView_passwordInputViewLp.setMargins(0, dp2px(300), 0, 0);
			inputNewPasswordView_baseView.addView(inputNewPasswordView_passwordInputView,
					inputNewPasswordView_passwordInputViewLp);
			inputNewPasswordView_passwordInputView.setTextColor(TEXT_COLOR_BLACK);
			inputNewPasswordView_passwordInputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			inputNewPasswordView_passwordInputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			inputNewPasswordView_passwordInputView.setHint(LanguageSupport
					.getString(144));
			inputNewPasswordView_passwordInputView.setHintTextColor(Color.rgb(149, 149, 149));
			inputNewPasswordView_passwordInputView.setPadding(dp2px(40), 0, 0, 0);
			inputNewPasswordView_passwordInputView.setIncludeFontPadding(false);
			inputNewPasswordView_passwordInputView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			inputNewPasswordView_passwordInputView.setSingleLine();
			inputNewPasswordView_passwordInputView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			final EditText inputNewPasswordView_passwordInputAgainView = new EditText(activity);
			LayoutParams inputNewPasswordView_passwordInputAgainViewLp = new LayoutParams(dp2px(860),
					dp2px(120));
			inputNewPasswordView_passwordInputAgainViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputNewPasswordView_passwordInputAgainViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputNewPasswordView_passwordInputAgainViewLp.setMargins(0, dp2px(440), 0, 0);
			inputNewPasswordView_baseView.addView(inputNewPasswordView_passwordInputAgainView,
					inputNewPasswordView_passwordInputAgainViewLp);
			inputNewPasswordView_passwordInputAgainView.setTextColor(TEXT_COLOR_BLACK);
			inputNewPasswordView_passwordInputAgainView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			inputNewPasswordView_passwordInputAgainView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			inputNewPasswordView_passwordInputAgainView.setHint(LanguageSupport
					.getString(145));
			inputNewPasswordView_passwordInputAgainView.setHintTextColor(Color.rgb(149, 149, 149));
			inputNewPasswordView_passwordInputAgainView.setPadding(dp2px(40), 0, 0, 0);
			inputNewPasswordView_passwordInputAgainView.setIncludeFontPadding(false);
			inputNewPasswordView_passwordInputAgainView.setImeOptions(EditorInfo.IME_ACTION_DONE
					| EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
			inputNewPasswordView_passwordInputAgainView.setSingleLine();
			inputNewPasswordView_passwordInputAgainView.setBackgroundDrawable(getButtonWhiteBackground(RGB_210_210_210));

			Button inputNewPasswordView_commitPasswordButton = new Button(activity);
			LayoutParams inputNewPasswordView_commitPasswordButtonLp = new LayoutParams(dp2px(860),
					dp2px(120));
			inputNewPasswordView_commitPasswordButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			inputNewPasswordView_commitPasswordButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			inputNewPasswordView_commitPasswordButtonLp.setMargins(0, dp2px(590), 0, 0);
			inputNewPasswordView_baseView.addView(inputNewPasswordView_commitPasswordButton,
					inputNewPasswordView_commitPasswordButtonLp);
			inputNewPasswordView_commitPasswordButton.setText(LanguageSupport
					.getString(140));
			inputNewPasswordView_commitPasswordButton.setTextColor(Color.WHITE);
			inputNewPasswordView_commitPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			inputNewPasswordView_commitPasswordButton.setGravity(Gravity.CENTER);
			inputNewPasswordView_commitPasswordButton.setPadding(0, 0, 0, 0);
			inputNewPasswordView_commitPasswordButton.setIncludeFontPadding(false);
			inputNewPasswordView_commitPasswordButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			inputNewPasswordView_backText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Back reopens the code page, whose getView restarts the countdown;
					// inputVerificationCode_entryView still holds FORGET_PASSWORD_INPUT_EMAIL from
					// the earlier step.
					addView(ViewType.INPUT_VERIFICATION_CODE);
					removeView(ViewType.FORGET_PASSWORD_INPUT_NEW_PASSWORD);
				}
			});

			inputNewPasswordView_commitPasswordButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two entries must match exactly (String.equals, no trimming); a mismatch
					// only toasts string 146 and sends nothing.
					if (!inputNewPasswordView_passwordInputView.getText().toString()
							.equals(inputNewPasswordView_passwordInputAgainView.getText().toString())) {
						showToast(146);
					} else {
						showLoading();
						forgetPassword_newPassword = inputNewPasswordView_passwordInputView.getText()
								.toString();
						// Sends all four stored values; success is handled as a login, so the
						// welcome path follows.
						loginManager.forgetPassword_resetPassword(forgetPassword_isEmail, forgetPassword_email,
								forgetPassword_verificationCode, forgetPassword_newPassword,
								new XydLoginListener() {

									@Override
									public void onFail(int errorCode, String errorMessage) {
										hideLoading();
										XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:"
												+ errorMessage);
										showToast(errorMessage);
									}

									@Override
									public void onException(XinydLoginException e) {
										hideLoading();
										showConnectionErrorToast();
									}

									@Override
									public void onComplete(XinydResponse response, XinydUser user) {
										hideLoading();
										if (response.isSuccess()) {
											showLoginSuccess(user);
											removeView(ViewType.FORGET_PASSWORD_INPUT_NEW_PASSWORD);
										} else {
											showToast(response.getMsg());
										}
									}
								});
					}

				}
			});
			view = inputNewPasswordView_baseView;
			break;

		case CHOOSE_ACCOUNT:
			// 980 × 840 panel: the selected account shown in a bordered text at 290, an expand
			// icon over its right end, a login button at 510, an add-account link at the bottom,
			// and a list under the text.
			RelativeLayout chooseAccountView_baseView = getBaseView(980f, 840f);

			ImageView chooseAccountView_logoImage = new ImageView(activity);
			LayoutParams chooseAccountView_logoImageLp = new LayoutParams(dp2px(455), dp2px(175));
			chooseAccountView_logoImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseAccountView_logoImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseAccountView_logoImageLp.setMargins(0, dp2px(60), 0, 0);
			chooseAccountView_baseView.addView(chooseAccountView_logoImage, chooseAccountView_logoImageLp);
			chooseAccountView_logoImage.setBackgroundDrawable(logoDrawable);

			chooseAccount_selectedAccountText = new TextView(activity);
			LayoutParams chooseAccountView_selectedAccountTextLp = new LayoutParams(dp2px(860),
					dp2px(160));
			chooseAccountView_selectedAccountTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseAccountView_selectedAccountTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseAccountView_selectedAccountTextLp.setMargins(0, dp2px(290), 0, 0);
			chooseAccountView_baseView.addView(chooseAccount_selectedAccountText,
					chooseAccountView_selectedAccountTextLp);
			chooseAccount_selectedAccountText.setTextColor(TEXT_COLOR_BLACK);
			chooseAccount_selectedAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			chooseAccount_selectedAccountText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			chooseAccount_selectedAccountText.setPadding(dp2px(40), 0, 0, 0);
			chooseAccount_selectedAccountText.setIncludeFontPadding(false);
			// Final so the expand listener can reshape it. The radii array holds four (x, y)
			// pairs, clockwise from top-left, so zeroing the last four values squares the bottom
			// corners while the list is open beneath.
			final GradientDrawable selectedAccountTextBackground = new GradientDrawable();
			selectedAccountTextBackground.setColor(Color.WHITE);
			selectedAccountTextBackground.setStroke(dp2px(2), RGB_191_191_191);
			selectedAccountTextBackground.setCornerRadii(new float[] { dp2px(6), dp2px(6), dp2px(6),
					dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6) });
			chooseAccount_selectedAccountText.setBackgroundDrawable(selectedAccountTextBackground);
			chooseAccount_selectedAccountText.setCompoundDrawablePadding(dp2px(30));

			chooseAccount_expandListImage = new ImageView(activity);
			LayoutParams chooseAccountView_expandListImageLp = new LayoutParams(dp2px(60), dp2px(60));
			chooseAccountView_expandListImageLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseAccountView_expandListImageLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			chooseAccountView_expandListImageLp.setMargins(0, dp2px(340), dp2px(100), 0);
			chooseAccountView_baseView.addView(chooseAccount_expandListImage,
					chooseAccountView_expandListImageLp);
			chooseAccount_expandListImage.setPadding(0, 0, 0, 0);
			chooseAccount_expandListImage.setImageDrawable(getDrawableFromResource("expand_list_icon"));

			Button chooseAccountView_loginWithAccountButton = new Button(activity);
			LayoutParams chooseAccountView_commitAccountButtonLp = new LayoutParams(dp2px(858),
					dp2px(120));
			chooseAccountView_commitAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseAccountView_commitAccountButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseAccountView_commitAccountButtonLp.setMargins(0, dp2px(510), 0, 0);
			chooseAccountView_baseView.addView(chooseAccountView_loginWithAccountButton,
					chooseAccountView_commitAccountButtonLp);
			chooseAccountView_loginWithAccountButton.setText(LanguageSupport.getString(16));
			chooseAccountView_loginWithAccountButton.setTextColor(Color.WHITE);
			chooseAccountView_loginWithAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			chooseAccountView_loginWithAccountButton.setGravity(Gravity.CENTER);
			chooseAccountView_loginWithAccountButton.setPadding(0, 0, 0, 0);
			chooseAccountView_loginWithAccountButton.setIncludeFontPadding(false);
			chooseAccountView_loginWithAccountButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			TextView chooseAccountView_addAccountButton = new TextView(activity);
			LayoutParams chooseAccountView_addAccountButtonLp = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			chooseAccountView_addAccountButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			chooseAccountView_addAccountButtonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseAccountView_addAccountButtonLp.setMargins(0, 0, 0, dp2px(80));
			chooseAccountView_baseView.addView(chooseAccountView_addAccountButton,
					chooseAccountView_addAccountButtonLp);
			chooseAccountView_addAccountButton.setTextColor(TEXT_COLOR_BLUE);
			chooseAccountView_addAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			chooseAccountView_addAccountButton.setText(LanguageSupport.getString(17));
			Drawable chooseAccountViewAddAccountButtonDrawable = getDrawableFromResource("add_account_icon");
			chooseAccountViewAddAccountButtonDrawable.setBounds(0, 0, dp2px(60), dp2px(60));
			chooseAccountView_addAccountButton.setCompoundDrawables(
					chooseAccountViewAddAccountButtonDrawable, null, null, null);
			chooseAccountView_addAccountButton.setCompoundDrawablePadding(dp2px(30));
			chooseAccountView_addAccountButton.setGravity(Gravity.CENTER);
			chooseAccountView_addAccountButton.setPadding(dp2px(40), 0, 0, 0);
			chooseAccountView_addAccountButton.setIncludeFontPadding(false);

			chooseAccount_ListView = new ListView(activity);
			// The list is placed at 449, just under the 160-unit text that starts at 290 (290 +
			// 160 = 450), so their 2-unit borders overlap by one unit; its layout height is 0.
			LayoutParams chooseAccountView_ListViewLp = new LayoutParams(dp2px(860), 0);
			chooseAccountView_ListViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			chooseAccountView_ListViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			chooseAccountView_ListViewLp.setMargins(0, dp2px(449), 0, 0);
			chooseAccountView_baseView.addView(chooseAccount_ListView, chooseAccountView_ListViewLp);
			GradientDrawable chooseAccountView_ListViewBackground = new GradientDrawable();
			chooseAccountView_ListViewBackground.setColor(Color.WHITE);
			chooseAccountView_ListViewBackground.setStroke(dp2px(2), RGB_191_191_191);
			// Only the bottom corners are rounded, so the list meets the selected text's squared
			// bottom edge.
			chooseAccountView_ListViewBackground.setCornerRadii(new float[] { 0, 0, 0, 0, dp2px(6),
					dp2px(6), dp2px(6), dp2px(6) });
			chooseAccount_ListView.setBackgroundDrawable(chooseAccountView_ListViewBackground);
			chooseAccount_ListView.setPadding(0, 0, 0, 0);
			// The adapter receives this manager and the three views, so it can act on the
			// selection display and the list; confirmDeleteAccount later calls deleteUser on this
			// same instance.
			chooseAccountAdapter = new AccountAdapter(activity, loginManager, this, chooseAccount_ListView,
					chooseAccount_selectedAccountText, chooseAccount_expandListImage);
			chooseAccount_ListView.setAdapter(chooseAccountAdapter);

			GradientDrawable chooseAccountView_ListViewDivider = new GradientDrawable();
			chooseAccountView_ListViewDivider.setColor(RGB_191_191_191);
			chooseAccount_ListView.setDivider(chooseAccountView_ListViewDivider);
			chooseAccount_ListView.setDividerHeight(dp2px(2));

			chooseAccount_expandListImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opening squares the text's bottom corners; closing restores all eight radii
					// to 6 units.
					if (chooseAccount_ListView.getVisibility() == View.GONE) {
						chooseAccount_ListView.setVisibility(View.VISIBLE);
						selectedAccountTextBackground.setCornerRadii(new float[] { dp2px(6), dp2px(6),
								dp2px(6), dp2px(6), 0, 0, 0, 0 });
					} else {
						chooseAccount_ListView.setVisibility(View.GONE);
						selectedAccountTextBackground.setCornerRadii(new float[] { dp2px(6), dp2px(6),
								dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6) });
					}
				}
			});

			chooseAccountView_loginWithAccountButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLoading();
					// Logs in with the account last set through setChooseAccount_user, then
					// follows the usual login pattern.
					loginManager.savedAccountLogin(chooseAccount_user, new XydLoginListener() {
						@Override
						public void onFail(int errorCode, String errorMessage) {
							hideLoading();
							XinydUtils.logE("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
							showToast(errorMessage);
						}

						@Override
						public void onException(XinydLoginException e) {
							hideLoading();
							showConnectionErrorToast();
						}

						@Override
						public void onComplete(XinydResponse response, XinydUser user) {
							hideLoading();
							if (response.isSuccess()) {
								showLoginSuccess(user);
								removeView(ViewType.CHOOSE_ACCOUNT);
							} else {
								showToast(response.getMsg());
							}
						}
					});
				}
			});

			chooseAccountView_addAccountButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Adding another account leads back to the choose-login page.
					addView(ViewType.CHOOSE_LOGIN_TYPE);
					removeView(ViewType.CHOOSE_ACCOUNT);
				}
			});

			view = chooseAccountView_baseView;
			break;

		case CONFIRM_DELETE_ACCOUNT:
			// 800 × 500 dialog whose confirm button calls chooseAccountAdapter, which is set only
			// once CHOOSE_ACCOUNT has been built.
			RelativeLayout confirmDeleteAccountView_baseView = getBaseView(800f, 500f);

			TextView confirmDeleteAccountView_promptText = new TextView(activity);
			LayoutParams confirmDeleteAccountView_promptTextLp = new LayoutParams(dp2px(680),
					LayoutParams.WRAP_CONTENT);
			confirmDeleteAccountView_promptTextLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			confirmDeleteAccountView_promptTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			confirmDeleteAccountView_promptTextLp.setMargins(0, dp2px(128), 0, 0);
			confirmDeleteAccountView_baseView.addView(confirmDeleteAccountView_promptText,
					confirmDeleteAccountView_promptTextLp);
			confirmDeleteAccountView_promptText.setText(LanguageSupport
					.getString(192));
			confirmDeleteAccountView_promptText.setTextColor(RGB_98_98_98);
			confirmDeleteAccountView_promptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			confirmDeleteAccountView_promptText.setGravity(Gravity.CENTER);
			confirmDeleteAccountView_promptText.setPadding(0, 0, 0, 0);
			confirmDeleteAccountView_promptText.setIncludeFontPadding(false);

			Button confirmDeleteAccountView_cancelButton = new Button(activity);
			LayoutParams confirmDeleteAccountView_cancelButtonLp = new LayoutParams(dp2px(330), dp2px(120));
			confirmDeleteAccountView_cancelButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			confirmDeleteAccountView_cancelButtonLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			confirmDeleteAccountView_cancelButtonLp.setMargins(dp2px(60), 0, 0, dp2px(40));
			confirmDeleteAccountView_baseView.addView(confirmDeleteAccountView_cancelButton,
					confirmDeleteAccountView_cancelButtonLp);
			confirmDeleteAccountView_cancelButton.setText(LanguageSupport
					.getString(193));
			confirmDeleteAccountView_cancelButton.setTextColor(TEXT_COLOR_BLUE);
			confirmDeleteAccountView_cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			confirmDeleteAccountView_cancelButton.setGravity(Gravity.CENTER);
			confirmDeleteAccountView_cancelButton.setPadding(0, 0, 0, 0);
			confirmDeleteAccountView_cancelButton.setIncludeFontPadding(false);
			confirmDeleteAccountView_cancelButton
					.setBackgroundDrawable(getButtonWhiteBackground(BUTTON_COLOR_BLUE));

			Button confirmDeleteAccountView_confirmButton = new Button(activity);
			LayoutParams confirmDeleteAccountView_confirmButtonLp = new LayoutParams(dp2px(330),
					dp2px(120));
			confirmDeleteAccountView_confirmButtonLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			confirmDeleteAccountView_confirmButtonLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			confirmDeleteAccountView_confirmButtonLp.setMargins(0, 0, dp2px(60), dp2px(40));
			confirmDeleteAccountView_baseView.addView(confirmDeleteAccountView_confirmButton,
					confirmDeleteAccountView_confirmButtonLp);
			confirmDeleteAccountView_confirmButton.setText(LanguageSupport
					.getString(194));
			confirmDeleteAccountView_confirmButton.setTextColor(Color.WHITE);
			confirmDeleteAccountView_confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(48));
			confirmDeleteAccountView_confirmButton.setGravity(Gravity.CENTER);
			confirmDeleteAccountView_confirmButton.setPadding(0, 0, 0, 0);
			confirmDeleteAccountView_confirmButton.setIncludeFontPadding(false);
			confirmDeleteAccountView_confirmButton.setBackgroundDrawable(getButtonBackground(BUTTON_COLOR_BLUE_LEFT,
					BUTTON_COLOR_BLUE_RIGHT));

			confirmDeleteAccountView_cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeView(ViewType.CONFIRM_DELETE_ACCOUNT);
				}
			});

			confirmDeleteAccountView_confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is removed before the adapter deletes the user.
					removeView(ViewType.CONFIRM_DELETE_ACCOUNT);
					chooseAccountAdapter.deleteUser();
				}
			});
			view = confirmDeleteAccountView_baseView;
			break;

		case WELCOME_BAR:
			// The bar is not a dialog panel: getWelcomeBar returns a wrap-width row near the top
			// of a full-screen frame that has no dim flag.
			LinearLayout welcomeBarView = getWelcomeBar();
			welcomeBarView.setGravity(Gravity.CENTER_VERTICAL);

			welcomeBar_nicknameText = new TextView(activity);
			LinearLayout.LayoutParams welcomeBar_nicknameTextLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			welcomeBar_nicknameTextLp.setMargins(0, 0, 0, 0);
			welcomeBarView.addView(welcomeBar_nicknameText, welcomeBar_nicknameTextLp);
			welcomeBar_nicknameText.setTextColor(TEXT_COLOR_BLACK);
			welcomeBar_nicknameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			welcomeBar_nicknameText.setCompoundDrawablePadding(dp2px(10));
			welcomeBar_nicknameText.setGravity(Gravity.CENTER);

			TextView welcomeBarView_WelcomeWordText = new TextView(activity);
			LinearLayout.LayoutParams welcomeBarView_WelcomeWordTextLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			welcomeBarView_WelcomeWordTextLp.setMargins(0, 0, dp2px(60), 0);
			welcomeBarView.addView(welcomeBarView_WelcomeWordText, welcomeBarView_WelcomeWordTextLp);
			welcomeBarView_WelcomeWordText.setTextColor(TEXT_COLOR_BLACK);
			welcomeBarView_WelcomeWordText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(40));
			// The welcome word follows the email as its own text view, starting with a comma, with
			// 60 units before the change-account control.
			welcomeBarView_WelcomeWordText.setText("," + LanguageSupport.getString(0));

			TextView welcomeBarView_ChangeAccountblankButton = new TextView(activity);
			LinearLayout.LayoutParams welcomeBarView_ChangeAccountblankButtonLp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			welcomeBarView.addView(welcomeBarView_ChangeAccountblankButton,
					welcomeBarView_ChangeAccountblankButtonLp);
			welcomeBarView_ChangeAccountblankButton.setTextColor(RGB_125_125_125);
			welcomeBarView_ChangeAccountblankButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(30));
			welcomeBarView_ChangeAccountblankButton.setText(LanguageSupport
					.getString(1));
			Drawable welcomeBarView_ChangeAccountblankButtonDrawable = getDrawableFromResource("change_account_icon");
			// The change-account icon is 36 × 20 units, not square.
			welcomeBarView_ChangeAccountblankButtonDrawable.setBounds(0, 0, dp2px(36), dp2px(20));
			welcomeBarView_ChangeAccountblankButton.setCompoundDrawables(
					welcomeBarView_ChangeAccountblankButtonDrawable, null, null, null);
			welcomeBarView_ChangeAccountblankButton.setCompoundDrawablePadding(dp2px(30));
			welcomeBarView_ChangeAccountblankButton.setGravity(Gravity.CENTER);
			welcomeBarView_ChangeAccountblankButton.setPadding(dp2px(11), 0, 0, 0);
			welcomeBarView_ChangeAccountblankButton.setIncludeFontPadding(false);

			// A tap on the bar's root view sends WELCOME_BAR_HIDEN to welcomeBarHideHandler at once
			// instead of waiting.
			welcomeBarView.getRootView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					welcomeBarHideHandler.sendEmptyMessage(WELCOME_BAR_HIDEN);
				}
			});

			welcomeBarView_ChangeAccountblankButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loginSuccess_user = null;
					// Removes any pending WELCOME_BAR_HIDEN, such as the 5-second one from the bind page,
					// so it cannot fire after the switch.
					welcomeBarHideHandler.removeMessages(WELCOME_BAR_HIDEN);
					addView(ViewType.CHOOSE_ACCOUNT);
					removeView(ViewType.WELCOME_BAR);
				}
			});
			view = welcomeBarView;
			break;

		default:
			break;
		}

		return view;
	}

	/**
	 * Attaches a page's outermost view to the window manager on the UI thread. getRootView climbs
	 * from the cached panel to the full-screen FrameLayout made by getBaseView or getWelcomeBar,
	 * whose WindowManager.LayoutParams become the window's parameters. getView runs inside the
	 * Runnable, so a page is built on the UI thread even when addView is called from a request
	 * callback.
	 */
	protected void addView(ViewType viewType) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				windowManager.addView(getView(viewType).getRootView(), getView(viewType).getRootView().getLayoutParams());
			}
		});
	}

	/**
	 * Reads the cached field instead of calling getView, so a removal neither builds a page nor
	 * reruns its refresh. Types with no stored page, including the entry markers, only log and
	 * return.
	 */
	protected void removeView(ViewType viewType) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final View targetView;
				switch (viewType) {
					case FIRST_CHOOSE_LOGIN_TYPE:
						targetView = firstChooseLoginTypeView;
						break;
					case CHOOSE_LOGIN_TYPE:
						targetView = chooseLoginTypeView;
						break;
					case NORMAL_LOGIN:
						targetView = normalLoginView;
						break;
					case REGISTER_ACCOUNT:
						targetView = registerAccountView;
						break;
					case GUEST_LOGIN_SUCCESS_PROMPT:
						targetView = guestLoginSuccessPromptView;
						break;
					case CHOOSE_BIND_TYPE:
						targetView = chooseBindTypeView;
						break;
					case INPUT_EMAIL:
						targetView = inputEmailView;
						break;
					case CONFIRM_DELETE_ACCOUNT:
						targetView = confirmDeleteAccountView;
						break;
					case FORGET_PASSWORD_CHOOSE_TYPE:
						targetView = forgetPasswordChooseTypeView;
						break;
					case FORGET_PASSWORD_INPUT_EMAIL:
						targetView = forgetPasswordInputEmailView;
						break;
					case INPUT_VERIFICATION_CODE:
						targetView = inputVerificationCodeView;
						break;
					case FORGET_PASSWORD_INPUT_NEW_PASSWORD:
						targetView = forgetPasswordInputNewPasswordView;
						break;
					case CHOOSE_ACCOUNT:
						targetView = chooseAccountView;
						break;
					case WELCOME_BAR:
						targetView = welcomeBarView;
						break;
					default:
						Log.e(TAG, "no such viewtype as " + viewType);
						return;
				}
				// Detaches the same root frame that addView attached.
				windowManager.removeView(targetView.getRootView());
			}
		});
	}


	/**
	 * Uses a dim of 0.4 behind the panel.
	 */
	protected RelativeLayout getBaseView(final float width, final float height) {
		return getBaseView(width, height, 0.4f);
	}
	protected RelativeLayout getBaseView(final float width, final float height, final float transparency) {
		FrameLayout fl = new FrameLayout(activity);

		// The frame is as large as the display, so the panel sits centred with everything around
		// it dimmed; FLAG_KEEP_SCREEN_ON keeps the screen on while the page is attached.
		final WindowManager.LayoutParams paramsFinal = new WindowManager.LayoutParams(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight(), WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.TRANSLUCENT);
		// dimAmount runs from 0 (no dimming) to 1 (fully dark) and takes effect because
		// FLAG_DIM_BEHIND is set above.
		paramsFinal.dimAmount = transparency;
		fl.setLayoutParams(paramsFinal);

		RelativeLayout baseLayout = new RelativeLayout(activity);
		// Example: getBaseView(980f, 840f) gives a centred panel of dp2px(980) × dp2px(840), so
		// 343 × 294 goes to dip2px for conversion to pixels.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(dp2px(width), dp2px(height));
		flp.gravity = Gravity.CENTER;
		fl.addView(baseLayout, flp);

		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(BACKGROUND_COLOR_WHITE);
		// Eight radii for four corners as (x, y) pairs, all 20 units here.
		drawable.setCornerRadii(new float[] { dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f) });
		baseLayout.setBackgroundDrawable(drawable);

		// Returns the inner panel; callers reach the frame through getRootView.
		return baseLayout;
	}

	/**
	 * Builds the welcome bar's window: a full-screen transparent frame holding a rounded row near
	 * the top, and returns that row for createView to fill.
	 */
	protected LinearLayout getWelcomeBar() {
		// 整体背景
		FrameLayout flFinal = new FrameLayout(activity);
		// Same full-screen frame as getBaseView but without FLAG_DIM_BEHIND, so nothing behind is
		// dimmed; the frame still covers the display, which is why a tap anywhere in it reaches
		// the bar's root click listener.
		final WindowManager.LayoutParams paramsFinal = new WindowManager.LayoutParams(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight(), WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
		flFinal.setLayoutParams(paramsFinal);


		// 中间背景
		LinearLayout baseLayout = new LinearLayout(activity);
		// A wrap-width row 140 units high, centred horizontally 20 units below the top edge.
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp2px(140));
		flp.gravity = Gravity.TOP | Gravity.CENTER;
		flp.setMargins(0, dp2px(20), 0, 0);
		flFinal.addView(baseLayout, flp);
		GradientDrawable gd = new GradientDrawable();
		// Alpha 0xd2 (210 of 255) leaves the white bar slightly see-through.
		gd.setColor(0xd2ffffff);
		gd.setCornerRadii(new float[] { dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f) });
		 baseLayout.setBackgroundDrawable(gd);
		// 60-unit side padding keeps the text clear of the rounded ends.
		baseLayout.setPadding(dp2px(60), 0, dp2px(60), 0);
		baseLayout.setGravity(Gravity.CENTER_VERTICAL);

		return baseLayout;
	}

	/**
	 * 获得 button 背景。
	 */
	protected GradientDrawable getButtonBackground(
			final int color1,
			final int color2
	) {
		// Left-to-right gradient from color1 to color2 with 6-unit corners; every caller shown
		// passes BUTTON_COLOR_BLUE_LEFT and BUTTON_COLOR_BLUE_RIGHT.
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
				color1,
				color2,
		});
		background.setCornerRadii(new float[] {
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6) });
		return background;
	}

	/**
	 * 获得白底框按钮背景
	 */
	protected GradientDrawable getButtonWhiteBackground(
			int borderColor
	) {
		// White fill with a 2-unit border in borderColor, used for secondary buttons with a blue
		// border and for input fields with a grey one.
		GradientDrawable background = new GradientDrawable();
		background.setColor(BACKGROUND_COLOR_WHITE);
		background.setStroke(dp2px(2), borderColor);
		background.setCornerRadii(new float[] {
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6),
				dp2px(6) });
		return background;
	}

	/**
	 * Converts a design unit to pixels: the value is multiplied by ZOOM_RATE and handed to
	 * XinydUtils.dip2px, so dp2px(120) passes 42 and dp2px(20.0f) passes 7.
	 */
	int dp2px(final float dp) {
		return XinydUtils.dip2px(activity, dp * ZOOM_RATE);
	}

	/**
	 * Loads a named drawable through XinydPictureUtils; callers set bounds on the result before
	 * using it as a compound drawable.
	 */
	Drawable getDrawableFromResource(String resource){
		return XinydPictureUtils.getDrawableFromResource(activity, resource);
	}


	/**
	 * Can be called from request callbacks on any thread, since the dialog is only touched inside
	 * runOnUiThread.
	 */
	void showLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadingDialog.show();
			}
		});
	}
	void hideLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// hide() keeps the dialog object, so the next showLoading can show it again.
				loadingDialog.hide();
			}
		});
	}
	/**
	 * Builds a new toast view on each call: a rounded dark frame at alpha 200 holding white
	 * 36-unit text with 51 × 32 units of padding.
	 */
	void showToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = new Toast(activity);
				FrameLayout fl = new FrameLayout(activity);
				toast.setView(fl);
				GradientDrawable dr = new GradientDrawable();
				dr.setColor(Color.argb(200, 49,49,49));
				dr.setCornerRadii(new float[] { dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6) });
				fl.setBackgroundDrawable(dr);
				TextView tv = new TextView(activity);
				tv.setTextColor(Color.WHITE);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(36));
				tv.setText(text);
				tv.setPadding(dp2px(51), dp2px(32), dp2px(51), dp2px(32));
				tv.setIncludeFontPadding(false);
				fl.addView(tv);
				toast.setDuration(Toast.LENGTH_SHORT);
				// Anchored at the bottom centre and raised by dp2px(900) pixels.
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, dp2px(900));
				toast.show();
			}
		});
	}
	/**
	 * Looks up the string by index in LanguageSupport and shows it like any other toast.
	 */
	void showToast(int stringId) {
		showToast(LanguageSupport.getString(stringId));
	}
	/**
	 * The common message for every onException and OnException callback in this file, string 256.
	 */
	void showConnectionErrorToast() {
		showToast(LanguageSupport.getString(256));
	}
}
