package com.bravalio.platform.android.login.oversea;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalio.platform.android.login.oversea.ViewManager.ViewType;
import com.bravalio.platform.android.model.XinydUser;

import java.util.List;

/**
 * Rows of the accounts saved on the device, newest first, for the CHOOSE_ACCOUNT page. A row shows
 * the account's type icon and name and a delete control; a tapped row becomes the selected
 * account and closes the list.
 */
public class AccountAdapter extends BaseAdapter {
	// by user type: 0 guest, 1 facebook, 2 google, 3 account
	private static final String[] TYPE_ICONS = { "guest_icon", "facebook_icon", "google_icon", "account_icon" };

	private Activity activity;
	private LoginManager loginManager;
	private ViewManager viewManager;
	private ListView listView;
	private TextView selectedAccountText;
	private ImageView expandListImage;
	private List<XinydUser> users;
	private XinydUser deletingUser;

	AccountAdapter(Activity activity, LoginManager loginManager, ViewManager viewManager, ListView listView,
			TextView selectedAccountText, ImageView expandListImage) {
		this.activity = activity;
		this.loginManager = loginManager;
		this.viewManager = viewManager;
		this.listView = listView;
		this.selectedAccountText = selectedAccountText;
		this.expandListImage = expandListImage;
		refreshListView();
	}

	/**
	 * Reloads the saved accounts, selects the first and sizes the list to its rows.
	 */
	void refreshListView() {
		users = LoginManager.getSavedUsers(activity);
		select(users.isEmpty() ? null : users.get(0));
		listView.getLayoutParams().height = users.size() * (viewManager.dp2px(120) + viewManager.dp2px(2));
		listView.requestLayout();
		notifyDataSetChanged();
	}

	/**
	 * Removes the account whose delete control opened CONFIRM_DELETE_ACCOUNT from the device and
	 * the list. Without accounts left, the login choices open instead of the empty list.
	 */
	void deleteUser() {
		loginManager.saveUser(deletingUser, true);
		refreshListView();
		if (users.isEmpty()) {
			viewManager.addView(ViewType.CHOOSE_LOGIN_TYPE);
			viewManager.removeView(ViewType.CHOOSE_ACCOUNT);
		}
	}

	private void select(XinydUser user) {
		viewManager.setChooseAccount_user(user);
		selectedAccountText.setText(user == null ? "" : user.getEmail());
		selectedAccountText.setCompoundDrawables(user == null ? null : typeIcon(user), null, null, null);
	}

	private Drawable typeIcon(XinydUser user) {
		Drawable icon = viewManager.getDrawableFromResource(TYPE_ICONS[Math.min(Math.max(user.getUserType(), 0), 3)]);
		icon.setBounds(0, 0, viewManager.dp2px(60), viewManager.dp2px(60));
		return icon;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final XinydUser user = users.get(position);
		LinearLayout row = new LinearLayout(activity);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, viewManager.dp2px(120)));
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(viewManager.dp2px(40), 0, viewManager.dp2px(40), 0);

		TextView nameText = new TextView(activity);
		row.addView(nameText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		nameText.setText(user.getEmail());
		nameText.setTextColor(ViewManager.TEXT_COLOR_BLACK);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewManager.dp2px(40));
		nameText.setSingleLine();
		nameText.setCompoundDrawables(typeIcon(user), null, null, null);
		nameText.setCompoundDrawablePadding(viewManager.dp2px(30));

		ImageView deleteImage = new ImageView(activity);
		row.addView(deleteImage, new LinearLayout.LayoutParams(viewManager.dp2px(60), viewManager.dp2px(60)));
		deleteImage.setImageDrawable(viewManager.getDrawableFromResource("delete_account_icon"));

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(user);
				// The arrow's own handler closes the list and squares the selected row again.
				expandListImage.performClick();
			}
		});
		deleteImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deletingUser = user;
				viewManager.addView(ViewType.CONFIRM_DELETE_ACCOUNT);
			}
		});
		return row;
	}
}
