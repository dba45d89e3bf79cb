/*
 * Acts on a phone number or an e-mail address shown on screen by starting other apps with intents.
 * clickMobile opens a list dialog and sends the chosen row to the clipboard, the dialer or a new
 * contact form. clickEmail opens a mail app directly. Both route their intents through start,
 * which shows a toast instead of crashing when no installed app can handle the intent.
 */
package com.android.sun.intelligence.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.android.sun.intelligence.view.ListViewDialog;

import java.util.Arrays;

/**
 * Acting on a phone number or an e-mail address shown on a screen.
 */
public class ContactUtils {

    /**
     * Offers copy, call (dialer, no permission needed) and add to the phone's contacts under name.
     */
    public static void clickMobile(final Activity activity, final String phone, final String name) {
        // The click handler reads positions 0, 1 and 2 in the order of this list: copy, call, then
        // add to contacts.
        final ListViewDialog dialog = DialogUtils.getListViewDialog(activity, Arrays.asList("复制", "呼叫", "添加到手机通讯录"));
        dialog.show();
        dialog.setOnItemClickListener(new ListViewDialog.onListItemClickListener() {
            @Override
            public void onListItemClick(AdapterView<?> parent, View view, int position, long id, String item) {
                // The dialog is dismissed before acting, so it is gone when another app comes to
                // the front.
                dialog.dismiss();
                if (position == 0) {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // name is the clip's label; the text copied is the number alone.
                    cm.setPrimaryClip(ClipData.newPlainText(name, phone));
                    ToastManager.showShort(activity, "已复制");
                } else if (position == 1) {
                    // ACTION_DIAL only fills in the dialer, and the user still places the call.
                    start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                } else {
                    // Opens the contacts app's new-contact form with the name and number already
                    // filled in, for the user to save.
                    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                    intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                    start(activity, intent);
                }
            }
        });
    }

    /**
     * Opens a mail app with the address filled in.
     */
    public static void clickEmail(Activity activity, String email) {
        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * startActivity throws ActivityNotFoundException when no app handles the intent; here that
     * becomes a short toast.
     */
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.showShort(activity, "没有可以处理的应用");
        }
    }
}
