/*
 * Chat input field that sends pasted clipboard text through EmojiHelper before inserting it; all
 * other context menu actions keep the default EditText handling.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.chat.view.gif.EmojiHelper;

public class ChatEditText extends AppCompatEditText {

	public ChatEditText(Context context) {
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Paste is taken over so clipboard text goes through EmojiHelper before replacing
		// the selection; every other menu action keeps default handling.
		if(id == android.R.id.paste) {
			ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence clipText = clipboardManager.getText();
			// An empty clipboard still consumes the paste action but leaves the text unchanged.
			if (clipText == null) {
				return true;
			}
			String pasteData = clipText.toString();
			Editable editable = getEditableText();
			// The selection ends are ordered because the start can lie after the end when text is
			// selected backwards. With no selection both ends equal the cursor, so the paste
			// becomes an insertion at the cursor.
			int start = Math.min(getSelectionStart(), getSelectionEnd());
			int end = Math.max(getSelectionStart(), getSelectionEnd());
			editable.replace(start, end, EmojiHelper.getInstance(getContext()).dealWith(pasteData));
			return true;
		}
		return super.onTextContextMenuItem(id);
	}

}
