package com.bravalio.platform.android.login.oversea;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bravalio.platform.android.utility.XinydPictureUtils;
import com.bravalio.platform.android.utility.XinydUtils;

public class ViewManager {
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

    protected Activity activity;
    protected WindowManager windowManager;

    protected void addView(ViewType viewType) {
        final ViewType targetViewType = viewType;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getRootView() climbs to the outermost parent. For panels built by getBaseView or
                // getWelcomeBar, that is the wrapping FrameLayout, which carries the
                // WindowManager.LayoutParams that addView needs.
                windowManager.addView(getView(targetViewType).getRootView(), getView(targetViewType).getRootView().getLayoutParams());
            }
        });
    }

    /**
     * This must be given the same type that was added. It removes the root view, matching what
     * addView attached.
     */
    protected void removeView(ViewType viewType) {
        final ViewType targetViewType = viewType;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final View targetView;
                switch (targetViewType) {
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
                        targetView = InputVerificationCodeView;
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
                    // BIND_EMAIL_INPUT_EMAIL and the CHANGE_BIND_EMAIL_* types have no case above,
                    // so for them this only logs and no view is removed.
                    default:
                        Log.e("ViewManager", "no such viewtype as " + String.valueOf(targetViewType));
                        return;
                }
                windowManager.removeView(targetView.getRootView());
            }
        });
    }


    /**
     * Builds a centred white panel of the given size in an unscaled full-screen window and returns
     * the inner panel, not the window root.
     */
    protected RelativeLayout getBaseView(final float width, final float height) {
        return getBaseView(width, height, 0.4f);
    }
    protected RelativeLayout getBaseView(final float width, final float height, final float transparency) {
        FrameLayout fl = new FrameLayout(activity);

        // The outer window spans the whole display, so the dim covers the screen while the panel
        // stays centred. FLAG_DIM_BEHIND is what makes dimAmount take effect.
        final WindowManager.LayoutParams paramsFinal = new WindowManager.LayoutParams(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight(), WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DIM_BEHIND, PixelFormat.TRANSLUCENT);
        // 0 leaves the content behind undimmed and 1 makes it fully black. The two-argument
        // overload uses 0.4.
        paramsFinal.dimAmount = transparency;
        fl.setLayoutParams(paramsFinal);

        RelativeLayout baseLayout = new RelativeLayout(activity);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(dp2px(width), dp2px(height));
        flp.gravity = Gravity.CENTER;
        fl.addView(baseLayout, flp);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xFFffffff);
        // The eight values are x/y radius pairs for the four corners, clockwise from top-left.
        drawable.setCornerRadii(new float[] { dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f) });
        baseLayout.setBackgroundDrawable(drawable);

        return baseLayout;
    }

    protected LinearLayout getWelcomeBar() {
        // 整体背景
        FrameLayout flFinal = new FrameLayout(activity);
        // Unlike getBaseView, this sets no FLAG_DIM_BEHIND, so the screen behind the welcome bar
        // is not darkened.
        final WindowManager.LayoutParams paramsFinal = new WindowManager.LayoutParams(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay().getHeight(), WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, PixelFormat.TRANSLUCENT);
        flFinal.setLayoutParams(paramsFinal);


        // 中间背景
        LinearLayout baseLayout = new LinearLayout(activity);
        // The width follows the content, and the fixed height of 140 becomes 49 dp after scaling.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp2px(140));
        flp.gravity = Gravity.TOP | Gravity.CENTER;
        flp.setMargins(0, dp2px(20), 0, 0);
        flFinal.addView(baseLayout, flp);
        GradientDrawable gd = new GradientDrawable();
        // The 0xd2 alpha leaves the bar slightly see-through, unlike the opaque white of
        // getBaseView.
        gd.setColor(0xd2ffffff);
        gd.setCornerRadii(new float[] { dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f), dp2px(20.0f) });
         baseLayout.setBackgroundDrawable(gd);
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
        // The fill is a horizontal gradient running from color1 on the left to color2 on the
        // right.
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
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffffffff);
        // The border passes 2 through dp2px, so it is 0.7 dp before the dp-to-pixel conversion.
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

    int dp2px(final float dp) {
        // Every size in this class goes through here and is scaled by 0.35 before the dp-to-pixel
        // conversion, so dp2px(20) converts 7 dp and dp2px(140) converts 49 dp. Changing the
        // factor resizes every panel, corner, button and toast together.
        return XinydUtils.dip2px(activity, dp * 0.35f);
    }

    Drawable getDrawableFromResource(String resource){
        return XinydPictureUtils.getDrawableFromResource(activity, resource);
    }


    /**
     * This must be assigned before showLoading or hideLoading runs, because both call it without a
     * null check.
     */
    protected Dialog loadingDialog = null;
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
                // hide() only makes the dialog invisible. It is not dismissed, so the same dialog
                // can be shown again.
                loadingDialog.hide();
            }
        });
    }
    void showToast(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses a custom view instead of makeText, so its background, padding and
                // position are set here.
                Toast toast = new Toast(activity);
                FrameLayout fl = new FrameLayout(activity);
                toast.setView(fl);
                GradientDrawable dr = new GradientDrawable();
                dr.setColor(Color.argb(200, 49,49,49));
                dr.setCornerRadii(new float[] { dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6), dp2px(6) });
                fl.setBackgroundDrawable(dr);
                TextView tv = new TextView(activity);
                tv.setTextColor(Color.WHITE);
                // The size is given in raw pixels from dp2px(36), about 12.6 dp, so the text
                // scales with the same factor as the rest of the UI.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2px(36));
                tv.setText(text);
                tv.setPadding(dp2px(51), dp2px(32), dp2px(51), dp2px(32));
                tv.setIncludeFontPadding(false);
                fl.addView(tv);
                toast.setDuration(Toast.LENGTH_SHORT);
                // The toast sits dp2px(900) above the bottom edge, which is 315 dp before
                // conversion.
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, dp2px(900));
                toast.show();
            }
        });
    }
    void showToast(int stringId) {
        showToast(LanguageSupport.getString(stringId));
    }
    void showConnectionErrorToast() {
        showToast(LanguageSupport.getString(256));
    }
}
