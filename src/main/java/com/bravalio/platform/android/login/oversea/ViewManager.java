package com.bravalio.platform.android.login.oversea;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.bravalio.platform.android.model.XinydUser;
import com.bravalio.platform.android.utility.XinydUtils;

@SuppressWarnings("deprecation")
public class ViewManager {

	protected AccountAdapter chooseAccountAdapter = null;
	protected static final String TAG = "ViewManager";
	protected final static float ZOOM_RATE = 0.35f;
	protected boolean isGuestAutoLogin;
	protected boolean isFirstTimeLogin;
	protected boolean isShowWelcomeBar;
	protected Dialog loadingDialog = null;

	protected Drawable logoDrawable;

	protected LoginManager loginManager;

	protected Activity activity;
	protected WindowManager windowManager;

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
	protected View InputVerificationCodeView = null;
	protected View forgetPasswordInputNewPasswordView = null;
	protected View inputEmailView = null;

	protected XinydUser chooseAccount_user;
	protected XinydUser loginSuccess_user;

	protected ViewType inputEmail_entryView;
	protected ViewType inputVerificationCode_entryView;

	protected EditText normalLogin_passwordInputView = null;
	protected TextView forgetPasswordInputEmail_inputEmailPromptText = null;
	protected boolean forgetPassword_isEmail;

	protected TextView forgetPasswordInputEmail_emailInputView = null;
	protected TextView forgetPasswordInputVerification_verificationCodeSendText = null;
	protected TextView forgetPasswordInputVerification_resendText = null;

	protected TextView welcomeBar_nicknameText = null;
	protected TextView chooseAccount_selectedAccountText = null;
	protected ImageView chooseAccount_expandListImage = null;
	protected ListView chooseAccount_ListView = null;
	protected Button registerAccount_registerButton = null;

	protected String forgetPassword_email = "";
	protected String forgetPassword_displayEmail = "";
	protected String forgetPassword_verificationCode = "";
	protected String forgetPassword_newPassword = "";
	protected ViewType registerAccount_entryView;

	protected String bindEmail_email = "";
	protected String bindEmail_displayEmail = "";
	protected String bindEmail_verificationCode = "";

	protected String changeBindEmail_displayEmail = "";
	protected String changeBindEmail_verificationCode = "";

	protected String changeBindEmail_newEmail = "";
	protected String changeBindEmail_displayNewEmail = "";
	protected String changeBindEmail_newVerificationCode = "";

	protected boolean registerAccount_passwordIsHide;
	protected boolean normalLogin_passwordIsHide;

	protected final static int RESEND_VERIFICATION_START = 0;
	protected final static int RESEND_VERIFICATION_DOING = 1;

	// Counts down 60 seconds before the verification code can be resent
	protected Handler resendVerificationHandler = new Handler() {
		private int second;

		@Override
		public void handleMessage(Message message) {
			if (message.what == RESEND_VERIFICATION_START) {
				removeMessages(RESEND_VERIFICATION_DOING);
				forgetPasswordInputVerification_resendText.setClickable(false);
				second = 60;
				forgetPasswordInputVerification_resendText
						.setTextColor(Color.rgb(181, 181, 181));
				forgetPasswordInputVerification_resendText.setText(second + "s");
				sendEmptyMessageDelayed(RESEND_VERIFICATION_DOING, 1000);
			} else {
				second--;
				if (second > 0) {
					forgetPasswordInputVerification_resendText.setText(second
							+ "s");
					sendEmptyMessageDelayed(RESEND_VERIFICATION_DOING, 1000);
				} else {
					forgetPasswordInputVerification_resendText
							.setTextColor(Color.rgb(32, 124, 223));
					forgetPasswordInputVerification_resendText
							.setText(LanguageSupport.getString(141));
					forgetPasswordInputVerification_resendText
							.setClickable(true);

				}
			}
		}
	};

	protected Handler welcomeBarHideHandler = new Handler() {

		@Override
		public void handleMessage(Message message) {
			if (message.what == WELCOME_BAR_HIDEN) {
				// Clears any other queued hide message, such as one from refreshLoginSuccess, so
				// loginSuccess runs only once per hide.
				welcomeBarHideHandler.removeMessages(WELCOME_BAR_HIDEN);
				removeView(ViewType.WELCOME_BAR);
				loginManager.loginSuccess(loginSuccess_user);
			}
		}
	};

	protected final static int BACKGROUND_COLOR_WHITE = 0xffffffff;
	protected final static int TEXT_COLOR_DARK_GRAY = 0xff535353;
	protected final static int TEXT_COLOR_LIGHT_GRAY = 0xffc9c9c9;
	protected final static int TEXT_COLOR_WHITE = 0xffffffff;
	protected final static int TEXT_COLOR_BLACK = 0xff313131;
	protected final static int BUTTON_COLOR_BLUE = 0xff207cdf;
	protected final static int BUTTON_COLOR_BLUE_LEFT = 0xff119eee;
	protected final static int BUTTON_COLOR_BLUE_RIGHT = BUTTON_COLOR_BLUE;

	protected final static int RGB_210_210_210 = 0xffd2d2d2;
	protected final static int RGB_191_191_191 = 0xffbfbfbf;
	protected final static int RGB_160_160_160 = 0xffa0a0a0;
	protected final static int RGB_98_98_98 = 0xff626262;
	protected final static int RGB_67_67_67 = 0xff434343;
	protected final static int RGB_125_125_125 = 0xff7d7d7d;
	protected final static int TEXT_COLOR_BLUE = 0xff207cdf;

	protected final static int WELCOME_BAR_HIDEN = 0;

	ViewManager(LoginManager loginManager, Activity activity) {

		this.loginManager = loginManager;
		this.activity = activity;
		windowManager = activity.getWindowManager();
		initResources();
	}

	void setChooseAccount_user(XinydUser chooseAccount_user) {
		this.chooseAccount_user = chooseAccount_user;
	}

	/**
	 * The three-argument constructor runs first, so activity is set before initResources uses it.
	 */
	ViewManager(LoginManager loginManager, Activity activity,
			boolean isGuestAutoLogin, boolean isFirstTimeLogin,
			boolean isShowWelcomeBar) {

		this(loginManager, activity);

		this.isGuestAutoLogin = isGuestAutoLogin;
		this.isFirstTimeLogin = isFirstTimeLogin;
		this.isShowWelcomeBar = isShowWelcomeBar;
	}

	private void initResources() {
		loadingDialog = XinydUtils.createLoadingDialog(activity,
				LanguageSupport.getString(259));

		logoDrawable = getDrawableFromResource("logo_icon");

	}

	void showLogin() {
		// The first-time chooser appears only for a first login without guest auto-login; every
		// other case gets the regular chooser.
		if (isGuestAutoLogin != true && isFirstTimeLogin == true) {
			addView(ViewType.FIRST_CHOOSE_LOGIN_TYPE);
		} else {
			addView(ViewType.CHOOSE_LOGIN_TYPE);
		}
	}

	void showLoginSuccess(XinydUser user) {
		if (isShowWelcomeBar) {
			// Set before addView, because building the welcome bar reads loginSuccess_user.
			loginSuccess_user = user;
			// The next showLogin goes to CHOOSE_LOGIN_TYPE.
			isFirstTimeLogin = false;
			addView(ViewType.WELCOME_BAR);
			// user type 0 is a guest account
			if (user.getUserType() == 0
					&& loginManager.isShowGuestLoginPrompt()) {
				showToast(LanguageSupport.getString(51));
				// No hide timer is queued on this path, so the welcome bar stays up and
				// loginSuccess is not called from here.
				addView(ViewType.CHOOSE_BIND_TYPE);
			} else {
				welcomeBarHideHandler.sendEmptyMessageDelayed(WELCOME_BAR_HIDEN,
						5000);
			}
		} else {
			loginManager.loginSuccess(user);
		}
	}

	void showChooseAccount() {
		addView(ViewType.CHOOSE_ACCOUNT);
	}

	void showBindEmail() {
		// The shared INPUT_EMAIL view reads the entry view to know which flow it serves.
		inputEmail_entryView = ViewType.BIND_EMAIL_INPUT_EMAIL;
		addView(ViewType.INPUT_EMAIL);
	}

	void showChangeBindEmail(String currentBranchEmail) {

		// Skips the email input and asks for a code sent to the current address. The entry view
		// must be set before addView, because getView reads it.
		changeBindEmail_displayEmail = currentBranchEmail;
		inputVerificationCode_entryView = ViewType.CHANGE_BIND_EMAIL_INPUT_EMAIL;
		addView(ViewType.INPUT_VERIFICATION_CODE);
	}

	protected void refreshLoginSuccess(XinydUser user) {
		// The bar is removed and added again so it shows the new user's name and icon. If an
		// earlier hide message is still queued, it fires first and removes this new one.
		loginSuccess_user = user;
		removeView(ViewType.WELCOME_BAR);
		addView(ViewType.WELCOME_BAR);
		welcomeBarHideHandler.sendEmptyMessageDelayed(WELCOME_BAR_HIDEN, 5000);
	}

	/**
	 * Each view is built once by createView and cached, and later calls reuse it. Some cases
	 * refresh the cached view's text or state first. Unhandled types return null.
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
			// Only the listed entry views change the button text; any other entry keeps the text
			// from the last use. registerAccount_entryView must be set before this, because a
			// switch on a null enum throws NullPointerException.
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
			// The same view serves both modes; forgetPassword_isEmail picks the prompt and hint on
			// every call.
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

			if (InputVerificationCodeView == null) {
				InputVerificationCodeView = createView(ViewType.INPUT_VERIFICATION_CODE);
			} else {
				// Only a reused view has its prompt rewritten here, from the entry view and the
				// matching display address.
				if (inputVerificationCode_entryView == ViewType.FORGET_PASSWORD_INPUT_EMAIL) {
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
							XinydUtils.logE("No such ViewType as "
									+ inputVerificationCode_entryView);
							break;
						}
					} else {
						forgetPasswordInputVerification_verificationCodeSendText
								.setText(LanguageSupport.getString(177)
										+ changeBindEmail_displayNewEmail);
					}
				}
			}
			// Every request for this view starts the resend countdown again, whether the view is
			// new or reused.
			resendVerificationHandler.sendEmptyMessage(RESEND_VERIFICATION_START);
			return InputVerificationCodeView;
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
				// A reused view reloads its rows; on either path the list starts collapsed.
				chooseAccountAdapter.refreshListView();
			}
			chooseAccount_ListView.setVisibility(ListView.GONE);

			return chooseAccountView;
		}
		case WELCOME_BAR: {

			if (welcomeBarView == null) {
				welcomeBarView = createView(ViewType.WELCOME_BAR);
			}
			// Needs loginSuccess_user to be set; the email is shown in bold as the name.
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
			// setCompoundDrawables draws with the drawable's own bounds, so they are set here to
			// an 80dp square.
			drawable.setBounds(0, 0, dp2px(80), dp2px(80));
			welcomeBar_nicknameText.setCompoundDrawables(drawable, null, null,
					null);
			return welcomeBarView;
		}
		default:
			break;
		}
		return null;
	}

}
