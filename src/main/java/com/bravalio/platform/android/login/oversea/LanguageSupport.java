/*
 * Maps a numeric text id to fixed English text through one switch. The ids are sparse, and any id
 * not listed, such as 2 or 300, returns the empty string rather than null, so a caller can set the
 * result as text directly.
 */
package com.bravalio.platform.android.login.oversea;

/**
 * English texts of the login pages, by the ids that ViewManager asks for.
 */
public class LanguageSupport {

	public static String getString(int id) {
		switch (id) {
		// The leading space is part of the text, so it stays apart from whatever the caller puts
		// before it.
		case 0: return " welcome back";
		case 1: return "Change account";
		case 16: return "Account login";
		case 17: return "Add account";
		case 32: return "You are playing as a guest. Bind an account to keep your progress.";
		case 33: return "Later";
		case 34: return "Bind now";
		// Several ids share the same text, such as 33 and 48 both "Later", so changing one case
		// leaves the others unchanged.
		case 48: return "Later";
		case 49: return "Bind with";
		case 50: return "Bind an account";
		case 51: return "Bind your guest account to keep your progress";
		case 71: return "Account bound";
		case 72: return "Bind";
		case 80: return "Guest login";
		case 82: return "Register";
		case 83: return "Or log in with";
		case 96: return "Account";
		case 97: return "Password";
		case 98: return "Register and log in";
		case 104: return "Registered successfully";
		case 112: return "Account";
		case 113: return "Password";
		case 114: return "Log in";
		case 115: return "Forgot password?";
		case 128: return "Back";
		case 129: return "Choose how to find your account";
		case 130: return "Email";
		case 131: return "Account";
		case 132: return "Enter the email bound to your account";
		case 133: return "Email";
		case 134: return "Enter your account name";
		case 135: return "Account";
		// Ends with a space so the caller can append the address directly; 166 and 177 carry the
		// same text and need the same care.
		case 138: return "A verification code was sent to ";
		case 139: return "Verification code";
		case 140: return "Next";
		case 141: return "Resend code";
		case 143: return "Code verified";
		case 144: return "New password";
		case 145: return "New password again";
		case 146: return "The two passwords do not match";
		case 147: return "Forgot password";
		case 160: return "Cancel";
		case 161: return "Bind email";
		case 162: return "Bind an email to keep your account safe";
		case 163: return "Email address";
		case 166: return "A verification code was sent to ";
		case 169: return "Email bound";
		case 177: return "A verification code was sent to ";
		case 181: return "Code verified, enter your new email";
		case 187: return "Email changed";
		case 192: return "Delete this account from the device?";
		case 193: return "Cancel";
		case 194: return "Delete";
		case 256: return "Connection failed, please try again";
		case 257: return "Back";
		case 258: return "Send code";
		case 259: return "Loading...";
		default: return "";
		}
	}
}
