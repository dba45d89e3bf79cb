/*
 * Logs every incoming chat message, together with its chat, under the "chattest" tag; it does
 * nothing else with the message.
 */
package com.android.sun.im.smack;

import android.util.Log;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;

public class MyChatMessageListener implements ChatMessageListener {

    @Override
    public void processMessage(Chat chat, Message message) {
        Log.i("chattest", "chat = " + chat.toString() + "; message = "
                + message.toString());
    }

}
