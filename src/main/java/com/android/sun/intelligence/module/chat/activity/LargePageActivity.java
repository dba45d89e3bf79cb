/*
 * Full-screen, swipeable viewer for the images of one chat, backed by a Realm query. onCreate
 * opens Realm and queries the chat's image messages in the order chosen by EXTRA_SORT_ASCENDING.
 * It hands the live results to DragPhotoActivity through setList, then jumps to the page of
 * EXTRA_MSG_ID. displayImage loads each page from the message's image or share URL and attaches a
 * long-press menu for forwarding, collecting and, when the menu has three items, saving to
 * storage. When a forward started with CODE_FORWARD_MSG returns RESULT_OK, this screen also
 * finishes with RESULT_OK. The Realm instance opened in onCreate is closed in onDestroy.
 */
package com.android.sun.intelligence.module.chat.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.DragPhotoActivity;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.util.LongClickUtils;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.view.PhotoView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * 类描述：聊天图片详情页
 */
public class LargePageActivity extends DragPhotoActivity<ChatBean> {
    /**
     * Request code used when opening the forward screen and checked again in onActivityResult.
     */
    private static final int CODE_FORWARD_MSG = 10;

    public static final String EXTRA_CHAT_ID = "EXTRA_CHAT_ID";
    public static final String EXTRA_MSG_ID = "EXTRA_MSG_ID";
    /**
     * 是否按正序查询
     */
    public static final String EXTRA_SORT_ASCENDING = "EXTRA_SORT_ASCENDING";

    private Realm realm;
    private RealmResults<ChatBean> chatList;
    private int mScreenWid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realm = MyApplication.getInstance().getRealm();
        final String chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
        // Without a chat id nothing is queried, setList is never called and the pager stays empty.
        if (TextUtils.isEmpty(chatId)) {
            return;
        }
        mScreenWid = DeviceUtils.getDeviceWid(this);
        chatList = getChatList(chatId);
        // An empty result also leaves the pager unset and skips jumping to a first item.
        if (chatList.isEmpty()) {
            return;
        }
        setList(chatList);
        initFirstItem();
    }

    public RealmResults<ChatBean> getChatList(String chatId) {
        // When the extra is absent the default is true, so images are sorted ascending.
        return ChatBean.findChatImageList(realm, chatId, getIntent().
                getBooleanExtra(EXTRA_SORT_ASCENDING, true) ? Sort.ASCENDING : Sort.DESCENDING);
    }

    @Override
    public void displayImage(PhotoView image, int position) {
        // The position indexes the same RealmResults given to setList, so pages and messages line
        // up.
        final ChatBean chatBean = chatList.get(position);
        if (chatBean == null) {
            return;
        }
        final String imgPath = getImagePath(chatBean);
        BitmapCreator.with(this).load(imgPath).
                fit().centerInside().into(image);
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final int arrId;
                // A non-empty path not starting with "http" is treated as a local file. A null,
                // empty or http path gets the internet-image menu instead.
                if (!TextUtils.isEmpty(imgPath) && !imgPath.startsWith("http")) {
                    arrId = R.array.localImage_longClickArr;
                } else {
                    arrId = R.array.interImage_longClickArr;
                }
                new AlertDialog.Builder(LargePageActivity.this).
                        setItems(arrId, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String[] arr = getResources().getStringArray(arrId);
                                // Menu positions are fixed: 0 forwards and 1 collects, whichever
                                // array was chosen.
                                if (which == 1) {
                                    // 收藏
                                    LongClickUtils.collectMsg(LargePageActivity.this, chatBean.getMessageId());
                                } else if (which == 0) {
                                    // 转发
                                    ArrayList<String> list = new ArrayList<>();
                                    // Forwarding takes a list of message ids, here holding only
                                    // this image's message.
                                    list.add(chatBean.getMessageId());
                                    LongClickUtils.enterForwardMainActivity(LargePageActivity.this,
                                            list, CODE_FORWARD_MSG);
                                }
                                // Saving is offered only when the chosen array has three entries,
                                // and it is the third item.
                                if (arr.length == 3 && which == 2) {
                                    // 保存图片
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                saveImage(imgPath);
                                            } catch (final Exception e) {
                                                e.printStackTrace();
                                                showShortToast("保存图片失败");
                                            }
                                        }
                                    }).start();
                                }
                            }
                        }).create().show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Returns the artwork URL for an IMAGE message and the share URL for a SHARE message. Any
     * other or empty body type yields null.
     */
    private String getImagePath(ChatBean chatBean) {
        final String bodyType = chatBean.getBodyType();
        if (TextUtils.isEmpty(bodyType)) {
            return null;
        }
        String url = null;
        if (bodyType.equals(BodyType.IMAGE.getBodyType())) {
            url = chatBean.getImageBean().getArtworkUrl();
        } else if (bodyType.equals(BodyType.SHARE.getBodyType())) {
            url = chatBean.getShareBean().getUrl();
        }
        return url;
    }

    private void saveImage(String url) throws Exception {
        // The target file is the chat image save path plus "/" plus the file name derived from the
        // URL.
        FileUtils.saveFile(this, url,
                CacheTool.getChatImageSavePath() + "/" + FileUtils.getFileNameFromUrl(url));
    }

    private void initFirstItem() {
        final String msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        final ChatBean chatBean = ChatBean.findBeanById(realm, msgId);
        if (chatBean == null) {
            return;
        }
        // The pager starts at the position of the message passed in EXTRA_MSG_ID within the
        // queried results.
        setCurrentItem(chatList.indexOf(chatBean));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate.
        MyApplication.getInstance().closeRealm(realm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and a cancelled forward leaves this screen open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == CODE_FORWARD_MSG) {
            // Passes the successful forward on to the caller before closing.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
