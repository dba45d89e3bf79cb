/*
 * Base activity for a chat screen. It wires up the input bar (text, emoji panel, "more" panel and
 * voice record button), the message list and the pinned-message strip, and turns user actions into
 * ChatBean records that are written to Realm and handed to SendMsgUtils. Each outgoing message is
 * built by an addXxxMsg helper, which sets the shared bodyType field and then calls initChatBean.
 * initChatBean creates the bean in one transaction, appends it to the list, and refreshes the
 * conversation's MessageBean summary asynchronously. Media is uploaded first; the upload callback
 * posts WHAT_UPLOAD to the UI handler, and that handler sends the message, records success or
 * failure and starts the next queued image. Subclasses supply the peer id, chat name, group
 * members and the sendComplete hook.
 */
package com.android.sun.intelligence.base.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.album.Album;
import com.android.sun.album.entity.AlbumImage;
import com.android.sun.im.smack.IMUtils;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.bean.SimpleUserInfo;
import com.android.sun.intelligence.module.calculatetools.main.CalculateItemMainActivity;
import com.android.sun.intelligence.module.camera.activity.TakePictureActivity;
import com.android.sun.intelligence.module.chat.activity.AtGroupMemberActivity;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.activity.LargePageActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.activity.TopReadDetailsActivity;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.BusCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.bean.WithdrawBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.util.DesktopAngleUtils;
import com.android.sun.intelligence.module.chat.util.EmotionKeyboard;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.util.LongClickUtils;
import com.android.sun.intelligence.module.chat.util.MessageParseUtils;
import com.android.sun.intelligence.module.chat.util.SendImageUtils;
import com.android.sun.intelligence.module.chat.util.SendMsgUtils;
import com.android.sun.intelligence.module.chat.view.ChatBottomModelRV;
import com.android.sun.intelligence.module.chat.view.ChatEditText;
import com.android.sun.intelligence.module.chat.view.ChatRecyclerView;
import com.android.sun.intelligence.module.chat.view.EmojiView;
import com.android.sun.intelligence.module.chat.view.RecordButton;
import com.android.sun.intelligence.module.chat.view.TopChatRecyclerView;
import com.android.sun.intelligence.module.chat.view.gif.EmojiHelper;
import com.android.sun.intelligence.module.login.view.CircleIndicator;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.PermissionUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.android.sun.intelligence.utils.UploadImageUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener only to serve the emoji panel's send button, and RecordButton's
 * listener so that a finished recording becomes an audio message.
 */
public abstract class BaseChatActivity extends CommonAfterLoginActivity implements Observer, View.OnClickListener, RecordButton.OnFinishedRecordListener {
    /**
     * Intent extra keys. They carry the chat id and message id to LargePageActivity;
     * smoothScrollToPosition reads EXTRA_MSG_ID from this activity's own intent.
     */
    public static final String EXTRA_CHAT_ID = "EXTRA_CHAT_ID";
    public static final String EXTRA_MSG_ID = "EXTRA_MSG_ID";
    /**
     * Static, so it is shared by every chat activity instance. Here it is only reset, in
     * onDestroy.
     */
    public static String currentTalkId;	//当前聊天id

    /**
     * Request codes for startActivityForResult, routed in onActivityResult. They must stay
     * distinct from each other and from the permission request code below.
     */
    public static final int CODE_AT_GROUP_MEMBER = 1002;
    private static final int CODE_FORWARD_MSG = 1003;

    private static final int CODE_SELECT_IMAGE = 1000;
    private static final int CALCULATE_FOR_RESULT_IMAGE_PATH = 10003;     //选择计算工具结果
    private static final int CODE_SELECT_CAMERA = 999;
    private static final int CODE_SELECT_FILE = 1001;
    private static final int CODE_BUS_CARD = 1004;
    private static final int CODE_LARGE_IMAGE = 1005;

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes. sendFile rejects any file whose size is above this.
     */
    private static final int MAX_SEND_FILE_SIZE = 30 * 1024 * 1024;

    /**
     * Request code for the storage permission. onRequestPermissionsResult also handles
     * RecordButton.PERMISSIONS_REQUEST_RECORD_AUDIO, so the two values must differ.
     */
    private static final int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1100;

    private Pattern mPattern=Pattern.compile("[^\\da-zA-Z]{1}@[^\\s^@]+ ");   //根据正则查找@人名
    /**
     * Synthetic backspace press. The emoji panel's delete cell feeds it to contentET.onKeyDown, so
     * the editor treats it like the real delete key.
     */
    final KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    /**
     * Members mentioned in the current draft. Each realName is stored with a leading "@". Entries
     * are removed by deleteAtMember, and the whole list is cleared after a mention message is
     * sent.
     */
    private ArrayList<SimpleUserInfo> atUserMemberList = new ArrayList<>();    //已选择的
    /**
     * Decides whether sendTxtMsg sends a TXTAT message with member ids or a plain TXT message. It
     * is reset after every text send.
     */
    private boolean hasAtMembers = false;

    /**
     * Banner shown for external contacts. Tapping it hides it for this peer permanently, because
     * the choice is persisted under getExternalKey().
     */
    protected TextView externalContactHintTV;


    /**
     * Opens the read-details screen for the pinned message at the tapped position in the top
     * strip.
     */
    private TopChatRecyclerView.OnTopDetailsClickListener topDetailsClickListener = new TopChatRecyclerView.OnTopDetailsClickListener() {
        @Override
        public void onTopDetailsClick(View v, int position) {
            ChatBean item = topChatRV.getItem(position);
            TopReadDetailsActivity.enterActivity(BaseChatActivity.this, item.getMessageId());
        }
    };

    /**
     * Un-pins from the strip by sending a TOP message of type "cancel" for that item.
     */
    private TopChatRecyclerView.OnCancelTopClickListener cancelTopClickListener = new TopChatRecyclerView.OnCancelTopClickListener() {
        @Override
        public void onCancelTopClick(View v, int position) {
            ChatBean item = topChatRV.getItem(position);
            sendStickTopMsg(item, false);
        }
    };

    /**
     * EmotionKeyboard calls this with the emoji panel view. It binds grid clicks to
     * emojiItemClickListener, the panel's send button to this activity's onClick, and the page
     * indicator to the emoji pager.
     */
    private EmotionKeyboard.OnEmotionInitListener emotionInitListener = new EmotionKeyboard.OnEmotionInitListener() {
        @Override
        public void init(View emotionView) {
            emotionView.setVisibility(View.VISIBLE);
            emojiView = (EmojiView) emotionView.findViewById(R.id.activity_chat_bottom_emoji_emojiView);
            emojiView.setOnItemClickListener(emojiItemClickListener);

            View sendBtn = emotionView.findViewById(R.id.activity_chat_bottom_emoji_sendBtn);
            // Goes through setOnClickListener, so the click lands in onClick, which matches this
            // button's id and calls clickSendBtn.
            setOnClickListener(sendBtn);

            CircleIndicator indicator = (CircleIndicator) emotionView.findViewById(R.id.activity_chat_bottom_emojiIndicator);
            indicator.setViewPager(emojiView);
        }
    };

    /**
     * Long-press menu for a message. The entries are plain strings from getModelArr, so the chosen
     * action is found by comparing the label text with string resources.
     */
    private BaseRecyclerView.OnItemLongClickListener itemLongClickListener = new BaseRecyclerView.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(RecyclerView recyclerView, final View view, final int position) {
            final ChatBean chatBean = chatRecyclerView.getList().get(position);
            if (chatBean == null) return;
            // EVENT messages get no menu at all.
            if(BodyType.getBodyType(chatBean.getBodyType()) == BodyType.EVENT) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseChatActivity.this);
            final String[] modelArr = getModelArr(chatBean);
            builder.setItems(modelArr, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every branch compares against getString(...), so the menu array entries and
                    // these resources must match exactly, or the choice falls through to the toast
                    // in the final else.
                    String label = modelArr[which];
                    if (TextUtils.isEmpty(label)) return;
                    if (label.equals(getString(R.string.copy))) {         //复制
                        copyChat(chatBean);
                    } else if (label.equals(getString(R.string.delete))) { //删除
                        deleteChat(position);
                    } else if (label.equals(getString(R.string.stick_top))) {
                        sendStickTopMsg(chatBean, true);
                    } else if (label.equals(getString(R.string.forwarding))) {
                        forwardMsg(chatBean);
                    } else if (label.equals(getString(R.string.multipleChoice))) {     //多选
                        // Enters multi-select mode and pre-selects the message that was
                        // long-pressed.
                        updateSelectState(true);
                        chatRecyclerView.addSelectMsgId(chatBean.getMessageId(), position);
                    } else if (label.equals(getString(R.string.collection))) {      //收藏
                        LongClickUtils.collectMsg(BaseChatActivity.this, chatBean.getMessageId());
                    } else if(label.equals(getString(R.string.use_speaker_mode))){
                        setOpenSpeakerMode(true);
                    }else if(label.equals(getString(R.string.use_handset_mode))){
                        setOpenSpeakerMode(false);
                    }else if (label.equals(getString(R.string.cancel_stick_top))) {
                        sendStickTopMsg(chatBean, false);
                    }else if(label.equals(getString(R.string.withdraw))){
                        // The time limit is checked again when the item is chosen, not only when
                        // the menu was built.
                        if(WithdrawBean.isOverTime(chatBean)){
                            showShortToast("发送时间已超过2分钟，不能撤回");
                        }else {
                            sendWithdrawMsg(chatBean);
                        }
                    } else {
                        ToastManager.showShort(BaseChatActivity.this, label);
                    }
                }
            }).create().show();
        }

        // In one transaction it creates a WithdrawBean keyed by the message id, attaches it,
        // switches the body type to REPEAL and refreshes the conversation summary. The commit
        // happens before the changed bean is handed to SendMsgUtils.
        private void sendWithdrawMsg(ChatBean chatBean) {
            realm.beginTransaction();
            WithdrawBean withdrawBean = realm.createObject(WithdrawBean.class,chatBean.getMessageId());
            chatBean.setWithdrawBean(withdrawBean);
            chatBean.setBodyType(BodyType.REPEAL.getBodyType());
            insertOrUpdateMsgBean(realm,chatBean.getMessageId());
            realm.commitTransaction();
            SendMsgUtils.getInstance().sendMsg(BaseChatActivity.this,chatBean);
        }

        // Persists the choice under KEY_IS_SPEAKER_MODE and shows the hint label. The earpiece
        // branch turns the speakerphone off, routes audio to the earpiece, points the volume keys
        // at STREAM_VOICE_CALL and switches to MODE_IN_CALL.
        private void setOpenSpeakerMode(boolean isSpeaker) {
            spAgreement.putBoolean(KEY_IS_SPEAKER_MODE, isSpeaker);
            if(modeHintTV.getVisibility() != View.VISIBLE){
                modeHintTV.setVisibility(View.VISIBLE);
            }

            if(isSpeaker){  //设置扬声器播放
                modeHintTV.setText("当前为扬声器模式");
                audioManager.setSpeakerphoneOn(true);
            }else {
                modeHintTV.setText("当前为听筒模式");
                audioManager.setSpeakerphoneOn(false);
                audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }

        // Wraps the single message id in a list so it shares the forward path used by
        // multi-select.
        private void forwardMsg(ChatBean chatBean) {
            ArrayList<String> list = new ArrayList<>();
            list.add(chatBean.getMessageId());
            enterForwardMainActivity(list);
        }

        // Withdraw is offered only for the current user's own messages that did not fail to send
        // and are still inside WithdrawBean's time window.
        private boolean isShowWithdraw(ChatBean item) {
            if(item == null || !getUserName().equals(item.getFrom())) return false;
            MsgState msgState = MsgState.valueOf(item.getState());
            if(msgState == MsgState.SEND_FAILURE) {
                return false;
            }else {
                return !WithdrawBean.isOverTime(item);
            }
        }

        // Builds the menu from R.array.chat_longClick_arr. Withdraw and delete are exclusive: one
        // is removed depending on isShowWithdraw. The rest depends on body type and on whether the
        // message is already pinned.
        private String[] getModelArr(ChatBean item) {
            String longClickArr[] = getResources().getStringArray(R.array.chat_longClick_arr);
            List<String> list = ListUtils.toStringList(longClickArr);
            if(isShowWithdraw(item)){
                list.remove(getString(R.string.delete));
            }else {
                list.remove(getString(R.string.withdraw));
            }
            String stickTop = getString(R.string.stick_top);
            // The AUDIO, IMAGE and FILE cases fall through into each other. AUDIO adds a
            // speaker/handset toggle at the top and loses forwarding, stick-top and copy. IMAGE
            // loses stick-top and copy. FILE loses only copy. Text, share and card messages keep
            // everything.
            switch (BodyType.getBodyType(item.getBodyType())) {
                case TXTAT:
                case TXT:
                case SHARE:
                    break;
                case AUDIO:
                    // isSpeakerMode defaults to true, so the first audio menu offers "use handset
                    // mode".
                    if(isSpeakerMode()){
                        list.add(0, getString(R.string.use_handset_mode));
                    }else {
                        list.add(0, getString(R.string.use_speaker_mode));
                    }
                    list.remove(getString(R.string.forwarding));
                case IMAGE:
                    list.remove(stickTop);
                case FILE://不要文字拷贝
                    list.remove(getString(R.string.copy));
                    break;
                case BUS_CARD:
                    break;
            }

            //置顶 /取消置顶 修改
            MsgState msgState = MsgState.valueOf(item.getState());
            if(msgState == MsgState.SEND_FAILURE){
                list.remove(stickTop);
            }else {
                int stickTopIndex = list.indexOf(stickTop);
                if(stickTopIndex >= 0){
                    if(item.getStickTopTime() > 0)  list.set(stickTopIndex, getString(R.string.cancel_stick_top));
                }
            }
            return ListUtils.toStringArray(list);
        }

        // Copies the message content to the clipboard as plain text with a null label.
        private void copyChat(ChatBean chatBean) {
            String content = chatBean.getContent();
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        }

        // Asks for confirmation first. Only the right button deletes; the left button just
        // dismisses.
        private void deleteChat(final int position) {
            final DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(BaseChatActivity.this, "删除提醒", "是否删除该条消息");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View v) {
                }

                @Override
                public void onRightButtonClick(View v) {
                    ChatBean deletedBean = chatRecyclerView.getList().get(position);
                    //待上传的图片中删除
                    if(deletedBean != null && deletedBean.getImageBean() != null
                            && deletedBean.getState() == MsgState.SEND_SENDING.getState()){
                        uploadImageList.remove(deletedBean);
                    }
                    // The list row is removed at once. The summary update runs afterwards in an
                    // async transaction on a background Realm.
                    chatRecyclerView.deletePosition(position);
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Recomputes the conversation summary from the messages that remain.
                            // If none are left, an existing MessageBean has its content, unread
                            // count and send time reset. Otherwise the summary is taken from the
                            // last message.
                            RealmResults<ChatBean> chatList = ChatBean.findChatList(realm, getTo());
                            if (chatList.isEmpty()) {
                                MessageBean messageBean = MessageBean.findBeanById(realm, getTo());
                                if (messageBean == null) {
                                    return;
                                }
                                messageBean.setContent(null);
                                messageBean.setUnReadNum(0);
                                messageBean.setSendTime(0);
                                return;
                            }
                            ChatBean lastChatBean = chatList.last();

                            insertOrUpdateMsgBean(realm, lastChatBean != null ? lastChatBean.getMessageId() : null);
                        }
                    });
                }
            });
            dialog.show();
        }
    };
    /**
     * Shared scratch value. Each add/send helper sets it, the getXxxBean guards check it, and
     * initChatBean stores it. A helper must therefore set it and call initChatBean in one step on
     * the UI thread, with no other send in between.
     */
    private String bodyType;
    protected SPAgreement spAgreement;
    /**
     * Main-thread Realm from MyApplication. Every synchronous beginTransaction/commitTransaction
     * pair in this class uses it.
     */
    protected Realm realm;
    private ImageView contentBtn;
    private ChatEditText contentET;
    private EmotionKeyboard emotionKeyboard;
    protected RecordButton recordButton;
    private ViewStub bottomModelVS;
    private ViewStub bottomEmojiVS;
    private ImageView emojiSwitchBtn;
    protected ChatRecyclerView chatRecyclerView;
    private EmojiView emojiView;
    private ViewGroup recyclerViewLayout;
    protected TopChatRecyclerView topChatRV;
    private ChatBottomModelRV modelRV;
    private Button sendBtn;
    private ViewGroup multipleChoiceLayout;
    /**
     * Receipt mode. It is set by startReadBackMsg and ends when a receipt message is sent or the
     * tag is removed from the input. While it is on, initChatBean marks new beans with readBack =
     * 1.
     */
    private boolean isSendReceiptMsg;
    /**
     * Handler message id for upload results. arg1 is 1 on success and 0 on failure, and obj is the
     * upload guid.
     */
    private static final int WHAT_UPLOAD = 100;
    /**
     * Created lazily by sendFile and then reused. onFinishedRecord builds its own instance for
     * each recording instead.
     */
    private UploadFileUtils uploadFileUtils;
    protected ViewGroup topChatLayout;
    private TextView modeHintTV;
    /**
     * Format patterns for per-chat preference keys. getExternalKey fills the placeholder with
     * getTo().
     */
    private static final String KEY_EXTERNAL_CONTACT_VISIBLE = "%s_KEY_EXTERNAL_CONTACT_VISIBLE";
    private static final String KEY_IS_SPEAKER_MODE = "%s_KEY_IS_SPEAKER_MODE";
    private AudioManager audioManager;

    /**
     * Finds the views and attaches listeners. The emoji/model panels are not built here;
     * initBottomLayout must be called before anything that relies on emotionKeyboard.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_layout);
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        realm = MyApplication.getInstance().getRealm();
        spAgreement = SPAgreement.getInstance(this);
        contentBtn = (ImageView) findViewById(R.id.activity_chat_bottomMore);
        modeHintTV = (TextView) findViewById(R.id.activity_chat_modeHintTV);
        // Initially the "more" button is shown and the send button hidden. textWatcher swaps them
        // as soon as the input becomes non-empty or empty again.
        contentBtn.setVisibility(View.VISIBLE);
        sendBtn = (Button) findViewById(R.id.activity_chat_send);
        findViewById(R.id.activity_chat_switchTopBtn).setSelected(false);
        topChatRV = (TopChatRecyclerView) findViewById(R.id.activity_chat_topChatRV);
        topChatLayout = (ViewGroup) findViewById(R.id.activity_chat_topChatLayout);
        multipleChoiceLayout = (ViewGroup) findViewById(R.id.activity_chat_multipleChoiceLayout);


        sendBtn.setVisibility(View.GONE);
        // After sending, the input has already been cleared, so both buttons are reset here to
        // their empty-input state.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSendBtn(v);
                sendBtn.setVisibility(View.GONE);
                contentBtn.setVisibility(View.VISIBLE);
            }
        });
        chatRecyclerView = (ChatRecyclerView) findViewById(R.id.activity_chat_recyclerView);
        bottomModelVS = (ViewStub) findViewById(R.id.activity_chat_bottom_modelVS);
        bottomEmojiVS = (ViewStub) findViewById(R.id.activity_chat_bottom_emojiVS);

        recordButton = (RecordButton) findViewById(R.id.activity_chat_bottom_recordBtn);
        contentET = (ChatEditText) findViewById(R.id.activity_chat_content);   //输入框
        bottomLeftBtn = (ImageView) findViewById(R.id.activity_chat_bottomVoice);
        emojiSwitchBtn = (ImageView) findViewById(R.id.activity_chat_bottomEmoji);
        recyclerViewLayout = (ViewGroup) findViewById(R.id.activity_chat_recyclerViewLayout);


        //删除@成员
        contentET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    deleteAtMember(contentET);
                }
                return false;
            }
        });
        contentET.addTextChangedListener(textWatcher);
        setOnClickListener(bottomLeftBtn);
        recordButton.setOnFinishedRecordListener(this);

        // Tapping the area around the list collapses any open panel, and the touch is consumed
        // (true).
        recyclerViewLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emotionKeyboard.interceptBackPress();
                return true;
            }
        });

        // Returns false so the list can still scroll. The null check covers touches that arrive
        // before initBottomLayout has run.
        chatRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emotionKeyboard != null) {
                    emotionKeyboard.interceptBackPress();
                }
                return false;
            }
        });

        // Re-edit puts the message text back into the input with the caret at its end.
        chatRecyclerView.setOnReEditListener(new ChatRecyclerView.OnReEditListener() {
            @Override
            public void onReEdit(ChatBean item) {
                String content = item.getContent();
                contentET.setText(content);
                contentET.setSelection(content.length());
            }
        });

        chatRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                emotionKeyboard.interceptBackPress();
            }
        });

        // Checks the position against the current list and opens the image viewer. It passes the
        // item's on-screen rectangle, with the top made relative to below the status bar. A
        // RESULT_OK from that screen finishes this activity in onActivityResult.
        chatRecyclerView.setOnImageClickListener(new ChatRecyclerView.OnImageClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                List<ChatBean> list = chatRecyclerView.getList();
                if(ListUtils.isEmpty(list) || position >= list.size()) return;
                ChatBean chatBean = chatRecyclerView.getList().get(position);
                Intent intent = new Intent(BaseChatActivity.this, LargePageActivity.class);
                intent.putExtra(EXTRA_CHAT_ID, getTo());
                intent.putExtra(EXTRA_MSG_ID, chatBean.getMessageId());
                int[] location = new int[2] ;
                itemView.getLocationOnScreen(location);
                intent.putExtra("left", location[0]);
                intent.putExtra("top", location[1] - DeviceUtils.getStatusBarHeight());
                intent.putExtra("height",itemView.getHeight());
                intent.putExtra("width",itemView.getWidth());
                startActivityForResult(intent, CODE_LARGE_IMAGE);

            }
        });

        chatRecyclerView.setOnItemLongClickListener(itemLongClickListener);

        externalContactHintTV = (TextView) findViewById(R.id.activity_chat_externalContactHintTV);
        // Dismissing the banner stores false under this chat's key, so later showExternalView
        // calls keep it hidden.
        externalContactHintTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideExternalContactHint();
                spAgreement.putBoolean(getExternalKey(), false);
            }
        });

        topChatRV.setOnCancelTopClickListener(cancelTopClickListener);
        topChatRV.setOnTopDetailsClickListener(topDetailsClickListener);

        // The speaker/handset hint is hidden with a single tap.
        if(modeHintTV != null){
            modeHintTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modeHintTV.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows the banner only when forceShow is true and the stored flag for this chat is still true
     * (the default if it was never set). It returns whether the banner is shown. After one
     * dismissal it returns false even when forceShow is true.
     */
    protected boolean showExternalView(boolean forceShow){
        String externalKey = getExternalKey();
        if(forceShow && spAgreement.getBoolean(externalKey, true)){
            showExternalContactHint();
            return true;
        }else{
            hideExternalContactHint();
            return false;
        }
    }

    protected String getExternalKey() {
        return StringUtils.format(KEY_EXTERNAL_CONTACT_VISIBLE, getTo());
    }

    /**
     * Sends each non-empty path in EXTRA_FILE_PATH_LIST through sendFile, so each file is
     * size-checked and uploaded on its own.
     */
    protected void sendExtraFile(){
        ArrayList<String> filePaths = getIntent().getStringArrayListExtra(EXTRA_FILE_PATH_LIST);
        if (ListUtil.isEmpty(filePaths)) return;
        for(String filePath : filePaths){
            if(TextUtils.isEmpty(filePath)) continue;
            sendFile(filePath);
        }
    }

    /**
     * Sorted by ascending timeStamp, so the newest pins are at the end of the list. With 5 pins,
     * subList(2, 5) keeps the 3 newest. With none, the strip is hidden (its list is reset only if
     * it was visible) and the subtitle is cleared.
     */
    protected void loadOriginalTopChatList(){

        List<ChatBean> allTopChat = ChatBean.findTopChatList(realm, getTo()).sort("timeStamp", Sort.ASCENDING).findAll();
        if(ListUtils.isEmpty(allTopChat)){
            if(topChatLayout.getVisibility() == View.VISIBLE){
                topChatLayout.setVisibility(View.GONE);
                topChatRV.setTopChatList(allTopChat);
            }
            updateSubTitleName(ListUtils.getCount(allTopChat));
            return;
        }

        topChatLayout.setVisibility(View.VISIBLE);
        //只显示最新的几条置顶消息
        if(ListUtils.getCount(allTopChat) > MAX_STICK_NUM) allTopChat = allTopChat.subList(allTopChat.size() - MAX_STICK_NUM, allTopChat.size());
        topChatRV.setTopChatList(allTopChat);
        updateSubTitleName(allTopChat.size());
    }

    /**
     * 0 clears the subtitle; 2 gives "2条置顶消息".
     */
    private void updateSubTitleName(int num) {
        if(num <= 0){
            setSubTitleName(null);
        }else {
            setSubTitleName(num + "条置顶消息");
        }
    }

    /**
     * Upper limit on how many pinned messages loadOriginalTopChatList puts in the top strip.
     */
    public static final int MAX_STICK_NUM = 3;

    protected void hideExternalContactHint() {
        externalContactHintTV.setVisibility(View.GONE);
    }
    protected void showExternalContactHint() {
        externalContactHintTV.setVisibility(View.VISIBLE);
    }
    /**
     * Runs only once; later calls return early. It binds the emoji and "more" stubs, the input,
     * the three toggle buttons and the record button into one EmotionKeyboard. isExitChat() is
     * passed along with the model button.
     */
    protected void initBottomLayout(){
        if(emotionKeyboard != null) {
            return;
        }
        emotionKeyboard = EmotionKeyboard.with(this)
                .setEmotionView(bottomEmojiVS)
                .setModelView(bottomModelVS)
                .bindToContent(recyclerViewLayout)
                .bindToEditText(contentET)
                .bindToEmotionButton(emojiSwitchBtn)
                .bindToModelButton(contentBtn, isExitChat())
                .bindToLeftButton(bottomLeftBtn, recordButton)
                .setModelItemClickListener(modelItemClickListener)
                .setOnEmotionInitListener(emotionInitListener)
                .build();
    }

    /**
     * When interceptBackPress returns true, it has already handled this back press (closing a
     * panel), so the activity stays. Otherwise the draft is saved before finishing.
     */
    @Override
    public void onBackPressed() {
        if (emotionKeyboard != null) {
            if(!emotionKeyboard.interceptBackPress()){
                saveDraftContent();
                super.onBackPressed();
            }
        } else {
            saveDraftContent();
            super.onBackPressed();
        }
    }

    /**
     * Stores the trimmed input under the peer id. An empty input saves "", replacing any earlier
     * draft for this chat.
     */
    private void saveDraftContent() {
        String draft = contentET.getText().toString().trim();
        if(TextUtils.isEmpty(draft)){
            draft = "";
        }
        spAgreement.saveChatDraftByMessageId(getTo(), draft);
    }

    /**
     * Passed to EmotionKeyboard together with the "more" button when the bottom layout is built.
     */
    protected abstract boolean isExitChat();

    /**
     * Pinning and un-pinning are sent as their own TOP message with a fresh id. The TopBean shares
     * that id as its key and records the target msgId, "top" or "cancel", and an info text with
     * the current user's real name. Unlike initChatBean, this bean is not added to
     * chatRecyclerView here.
     */
    protected void sendStickTopMsg(ChatBean chatBean, boolean isTopMsg) {
        realm.beginTransaction();
        String itemMsgId = IMUtils.getMessageId();
        ChatBean topChatBean = realm.createObject(ChatBean.class, itemMsgId);
        topChatBean.setTo(getTo());
        topChatBean.setFrom(getUserName());
        topChatBean.setChatId(topChatBean.getTo());
        topChatBean.setBodyType(BodyType.TOP.getBodyType());
        topChatBean.setMessageType(getDefaultMsgType());
        topChatBean.setState(MsgState.SEND_SENDING.getState());
        String msgId = chatBean.getMessageId();

        TopBean topBean = realm.createObject(TopBean.class, itemMsgId);
        topBean.setType(isTopMsg ? "top" : "cancel");
        String currentUserName  = spAgreement.getRealName();
        topBean.setInfo(isTopMsg ? currentUserName + "置顶了一条消息" : currentUserName + "取消置顶了一条消息");
        topBean.setMsgId(msgId);
        topChatBean.setTopBean(topBean);
        realm.commitTransaction();
        SendMsgUtils.getInstance().sendMsg(this, topChatBean);
    }

    /**
     * 开始一条回执消息：输入框以回执标签开头，发送后对方阅读时回告已读。
     */
    protected void startReadBackMsg() {
        // afterTextChanged keeps the tag at the start of the input while this flag is on.
        isSendReceiptMsg = true;
        String tag = getString(R.string.tag_msg_read_back);
        contentET.setText(tag);
        contentET.setSelection(tag.length());
    }

    /**
     * Defaults to speaker mode when nothing has been stored.
     */
    private boolean isSpeakerMode() {
        return spAgreement.getBoolean(KEY_IS_SPEAKER_MODE, true);
    }

    /**
     * 跳转到相应位置
     */
    public void smoothScrollToPosition() {
        // Scrolls to the message named by EXTRA_MSG_ID in the launch intent. It does nothing when
        // the list is empty, the extra is missing, or no bean with that id exists.
        RealmResults<ChatBean> list = chatRecyclerView.getList();
        if(list.isEmpty()) return;
        Intent intent = getIntent();
        String messageId = intent.getStringExtra(EXTRA_MSG_ID);
        if(TextUtils.isEmpty(messageId)) return;
        ChatBean chatBean = ChatBean.findBeanById(realm, messageId);
        if(chatBean == null) return;
        int msgIndex = list.indexOf(chatBean);
        chatRecyclerView.smoothScrollToPosition(msgIndex);
    }

    /**
     * 获取群成员列表
     */
    public abstract ArrayList<String> getGroupMemberList();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the static id; no other state is released here.
        currentTalkId = null;
    }

    /**
     * 删除emoji
     */
    private boolean deleteEmoji(EditText editText) {
        int offset = editText.getSelectionStart();
        Editable text = editText.getText();
        if (TextUtils.isEmpty(text))
            return true;
        Matcher matcher=mPattern.matcher(text);
        while (matcher.find()){
            String matchText = matcher.group(0);
            int startLength = text.toString().indexOf(matchText);
            int endLength = startLength + matchText.length();
            if(offset > startLength && offset <= endLength){
                editText.setText(text.replace(startLength,endLength,""));
                return true;
            }
        }
        return false;
    }

    private boolean deleteAtMember(EditText editText) {
        Editable text = contentET.getText();
        if (TextUtils.isEmpty(text))
            return true;
        boolean isSelect = false;
        String str = text.toString();
        String realName = "";
        int index = -1;
        if (!ListUtils.isEmpty(atUserMemberList)) {
            for (int i = 0; i < atUserMemberList.size(); i++) {
                // The first member whose "@Name " ends the text is the one removed.
                if (str.endsWith(atUserMemberList.get(i).getRealName() + " ")) {
                    isSelect = true;
                    index = i;
                    realName = atUserMemberList.get(i).getRealName() + " ";
                    break;
                }
            }
        }
        if (isSelect) {
            int startLength = str.indexOf(realName);
            // replace removes every occurrence of "@Name " in the text, not only the trailing one.
            str = str.replace(realName, "");
            contentET.setText(str);
            contentET.setSelection(startLength);
            atUserMemberList.remove(index);
            if (ListUtils.isEmpty(atUserMemberList)) {
                hasAtMembers = false;
            }
            return true;
        }
        return false;
    }

    /**
     * Cell index on the pager is page * 21 + position. The cell at position 20, or the last emoji
     * overall, acts as delete and sends keyEventDown. Any other cell is turned into emoji text by
     * EmojiHelper and inserted at the selection start.
     */
    private BaseRecyclerView.OnItemClickListener emojiItemClickListener = new BaseRecyclerView.OnItemClickListener() {

        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            int realPosition = emojiView.getCurrentItem() * 21 + position;   //21：每个页面放20个emotion和1个删除键
            if(position == 20 || realPosition == ListUtils.getCount(emojiView.getEmojiList()) - 1) {   //满21个或最后一个设置为删除键
                contentET.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
            } else {
                CharSequence emotion = EmojiHelper.getInstance(BaseChatActivity.this).dealWith(position, emojiView.getCurrentItem());
                Editable editText = contentET.getText();
                editText.insert(contentET.getSelectionStart(), emotion);
            }
        }
    };

    /**
     * SingleChatActivity sends CHAT messages. Every other subclass sends GROUP_CHAT.
     */
    private String getDefaultMsgType() {
        return this instanceof SingleChatActivity ? MessageType.CHAT.getMessageType() : MessageType.GROUP_CHAT.getMessageType();
    }

    /**
     * Does nothing while modelRV is null.
     */
    private void hideModelRV() {
        if(modelRV == null) return;
        if(modelRV.getVisibility() != View.GONE){
            modelRV.setVisibility(View.GONE);
        }
    }

    /**
     * Panel cells by index: 0 camera, 1 album, 2 file picker, 3 calculation tool, 4 business card.
     * Each one closes the panel after a 200 ms delay.
     */
    private BaseRecyclerView.OnItemClickListener modelItemClickListener = new BaseRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView recyclerView, View view, int position) {
            switch (position) {
                case 0:
                    startCamera();
                    hideModelRV();
                    delayHideModelView();
                    break;
                case 1:
                    selectImage();
                    hideModelRV();
                    delayHideModelView();
                    break;
                case 2:
                    // Opens the picker directly if storage read is allowed. Otherwise it requests
                    // the permission, and onRequestPermissionsResult opens the picker once it is
                    // granted. Below API 16 the storage permission group name is requested
                    // instead.
                    if(PermissionUtils.checkReadExternalStorage(BaseChatActivity.this)){
                        selectFile();
                    }else{
                        String permission;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                        } else {
                            permission = Manifest.permission_group.STORAGE;
                        }
                        requestPermissions(new String[]{permission}, PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                    hideModelRV();
                    delayHideModelView();
                    break;
                case 3:
                    Intent calculateForResultIntent = new Intent(BaseChatActivity.this, CalculateItemMainActivity.class);
                    // Opens the calculation tool in chat-send mode. Its RESULT_IMAGE_PATH comes
                    // back under CALCULATE_FOR_RESULT_IMAGE_PATH and is sent by sendCalculateImg.
                    calculateForResultIntent.putExtra("IS_CHAT_SEND", true);
                    startActivityForResult(calculateForResultIntent, CALCULATE_FOR_RESULT_IMAGE_PATH);
                    hideModelRV();
                    delayHideModelView();
                    break;
                case 4:
                    Intent intent = new Intent(BaseChatActivity.this, SelectStaffActivity.class);
                    // Single-select contact picker for a card. The result under CODE_BUS_CARD is
                    // handled by sendBusCard.
                    intent.putExtra("is_single_select_for_card", true);
                    intent.putExtra("is_single_select", true);
                    intent.putExtra("EXTRA_CHAT_NAME", getChatName());
                    startActivityForResult(intent, CODE_BUS_CARD);
                    hideModelRV();
                    delayHideModelView();
                    break;
            }
        }
        // The panel is collapsed 200 ms later through the activity's UI handler instead of
        // immediately.
        private void delayHideModelView() {
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emotionKeyboard.interceptBackPress();
                }
            }, 200);
        }
    };

    /**
     * Tolerates null views and routes clicks to this activity's onClick.
     */
    private void setOnClickListener(View view) {
        if (view == null) return;
        view.setOnClickListener(this);
    }

    /**
     * Creates and shows the audio message first, in SEND_SENDING state, then uploads the file.
     * recordId is both the AudioBean key and the upload guid, which lets updateUploadState find
     * the message again through audioBean.id.
     */
    @Override
    public void onFinishedRecord(String recordId, String path, int time) {
        addAudioMsg(path, recordId, time);
        final UploadFileUtils uploadFileUtils = new UploadFileUtils(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("toUser", getTo());
        params.addBodyParameter("fragmentType", "chatFile");
        uploadFileUtils.requestUploadFragment(path, recordId, params, uploadCallBack);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before handling the click.
        DeviceUtils.hiddenKeyboard(this, contentET);    //避免键盘无法收起
        switch (v.getId()){
            case R.id.activity_chat_bottom_emoji_sendBtn:
                clickSendBtn(v);
                break;
        }
    }

    /**
     * Receipt mode goes to sendReadBackMsg and everything else to sendTxtMsg. The input is cleared
     * even when nothing was sent. That clearing fires afterTextChanged, which also ends receipt
     * mode if it is still on.
     */
    public void clickSendBtn(View v) {
        String content = contentET.getText().toString();
        if (isSendReceiptMsg) {
            sendReadBackMsg(content);
        } else {
            sendTxtMsg(content);
        }
        contentET.setText("");
    }

    /**
     * Cancels the system notification tagged with the peer id and id 100, then recomputes total
     * unread across all conversations to refresh the launcher badge.
     */
    public void deleteNotification() {
        //清除应用系统顶栏通知
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(getTo(), 100);
        //更新总的桌面角标
        int allUnReadNum = MessageBean.getAllUnReadNum(MyApplication.getInstance().getRealm());
        DesktopAngleUtils.sendSamsungNum(allUnReadNum);
        DesktopAngleUtils.setBadgeNum(this, allUnReadNum);
    }

    /**
     * Empty text is ignored. With mentions, the usernames are joined by commas: users u1 and u2
     * give "u1,u2," and the substring drops the final comma, giving "u1,u2". These ids are stored
     * on the TXTAT bean.
     */
    protected void sendTxtMsg(String content) {
        if (TextUtils.isEmpty(content))
            return;
        if(hasAtMembers){
            bodyType = BodyType.TXTAT.getBodyType();
            ArrayList<String> atMemberIds = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            for (SimpleUserInfo baseBean : getAtMemberList()) {
                atMemberIds.add(baseBean.getUserName());
                sb.append(baseBean.getUserName() + ",");
            }
            String str = sb.toString();
            String substring = str.substring(0, str.length() - 1);
            SendMsgUtils.getInstance().sendMsg(this, initChatBean(content, null, null, null, substring));
            atUserMemberList.clear();
        } else {
            bodyType = BodyType.TXT.getBodyType();
            SendMsgUtils.getInstance().sendMsg(this, initChatBean(content, null, null, null));
        }
        hasAtMembers = false;
    }

    /**
     * bodyType must be IMAGE before getImageBean runs, because its guard checks it.
     */
    private ChatBean addImageMsg(String path) {
        bodyType = BodyType.IMAGE.getBodyType();
        return initChatBean(null, getImageBean(path), null, null);
    }

    /**
     * A card already stored for that user is reused. Otherwise one is created and committed first,
     * because initChatBean opens its own transaction and Realm does not allow nested transactions.
     * A second transaction then links the card to the new bean.
     */
    private ChatBean addBusCardMsg(ContactDetailBean contactDetailBean) {
        bodyType = BodyType.BUS_CARD.getBodyType();
        BusCardBean busCardBean = BusCardBean.findBeanByUserName(realm, contactDetailBean.getUserName());//查重发送的同一张名片，则不新建对象
        if(busCardBean == null){
            realm.beginTransaction();
            busCardBean = realm.createObject(BusCardBean.class, contactDetailBean.getUserName());
            busCardBean.setAbbName(contactDetailBean.getAbbName());
            busCardBean.setHeadUrl(contactDetailBean.getHeadUrl());
            busCardBean.setRealName(contactDetailBean.getRealName());
            realm.commitTransaction();
        }
        ChatBean chatBean = initChatBean(null, null, null, null);
        realm.beginTransaction();
        realm.insertOrUpdate(busCardBean);
        chatBean.setCardBean(busCardBean);
        realm.commitTransaction();
        return chatBean;
    }

    private ChatBean addAudioMsg(String path, String id, int time){
        bodyType = BodyType.AUDIO.getBodyType();
        return initChatBean(null, null, getAudioBean(path, id, time), null);
    }

    /**
     * Returns null for an empty path. sendFile stops there without uploading.
     */
    private ChatBean addFileMsg(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        bodyType = BodyType.FILE.getBodyType();
        return initChatBean(null, null, null, getFileBean(path));
    }

    /**
     * Only input that starts with the receipt tag is sent. Tag-only input is rejected with a
     * toast. The tag is stripped before sending. The flag is cleared only after initChatBean, so
     * the bean still gets readBack = 1.
     */
    private void sendReadBackMsg(String content) {
        String readBackTag = getString(R.string.tag_msg_read_back);
        if (!TextUtils.isEmpty(content) && content.startsWith(readBackTag)) {
            if (readBackTag.length() == content.trim().length()) {
                ToastManager.showShort(this, "不能发送空白消息");
                return;
            }
            String msg = content.replace(readBackTag, "");
            bodyType = BodyType.TXT.getBodyType();
            SendMsgUtils.getInstance().sendMsg(this, initChatBean(msg, null, null, null));
            isSendReceiptMsg = false;
        }
    }

    /**
     * Each getXxxBean creates its object in its own transaction. That works because they are
     * evaluated as arguments before initChatBean calls beginTransaction. Each returns null unless
     * bodyType matches its type.
     */
    private AudioBean getAudioBean(String path, String id, int time) {
        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(bodyType) ||
                !BodyType.AUDIO.getBodyType().equals(bodyType)){
            return null;
        }
        realm.beginTransaction();
        AudioBean audioBean = realm.createObject(AudioBean.class, id);
        audioBean.setTime(time);
        audioBean.setSize(FileUtils.getFileSize(path));
        audioBean.setPath(path);
        realm.commitTransaction();
        return audioBean;
    }

    private FileBean getFileBean(String path) {
        if(TextUtils.isEmpty(path) ||
                TextUtils.isEmpty(bodyType) ||
                !BodyType.FILE.getBodyType().equals(bodyType)){
            return null;
        }
        realm.beginTransaction();
        // The FileBean key is a fresh UUID. sendFile reuses it as the upload guid.
        FileBean fileBean = realm.createObject(FileBean.class, StringUtils.getUUID());
        fileBean.setName(FileUtils.getFileName(path));
        fileBean.setSize(FileUtils.getFileSize(path));
        fileBean.setUrl(path);
        fileBean.setType(FileUtils.getFileType(path));
        realm.commitTransaction();
        return fileBean;
    }

    private ImageBean getImageBean(String path){
        if(TextUtils.isEmpty(path) ||
                TextUtils.isEmpty(bodyType) ||
                !BodyType.IMAGE.getBodyType().equals(bodyType)){
            return null;
        }
        long startTime =  System.currentTimeMillis();
        realm.beginTransaction();
        ImageBean imageBean = realm.createObject(ImageBean.class, StringUtils.getUUID());
        int[] bitmapSize = BitmapUtils.getBitmapSize(path);
        // The stored width and height are the display size that getChatImageSize derives from the
        // decoded bitmap dimensions, not the raw pixel size.
        int[] imageSize = BitmapUtils.getChatImageSize(this, bitmapSize[0], bitmapSize[1]);
        imageBean.setWidth(imageSize[0]);
        imageBean.setHeight(imageSize[1]);
        imageBean.setType(FileUtils.getFileType(path));
        imageBean.setArtworkUrl(path);
        imageBean.setSize(FileUtils.getFileSize(path));
        realm.commitTransaction();
        Log.i("tag", "-----imageTime------" + (System.currentTimeMillis() - startTime));
        return imageBean;
    }

    /**
     * Overload for messages without mention ids.
     */
    private ChatBean initChatBean(String content, ImageBean imageBean, AudioBean audioBean, FileBean fileBean) {
        return initChatBean(content, imageBean, audioBean, fileBean, null);
    }

    /**
     * Creates a ChatBean with a new message id and appends it to the list inside the transaction.
     * It fills in the peer, the sender and the current bodyType. The timestamp is one more than
     * the last list entry's positive timestamp (1000 gives 1001), or the current time when there
     * is none. After the commit, sendComplete runs, and the summary is updated asynchronously by
     * id because Realm objects cannot cross threads.
     */
    private ChatBean initChatBean(String content, ImageBean imageBean, AudioBean audioBean, FileBean fileBean, String ids) {
        long startTime = System.currentTimeMillis();
        realm.beginTransaction();
        final String msgId = IMUtils.getMessageId();
        final ChatBean chatBean = realm.createObject(ChatBean.class, msgId);
        chatRecyclerView.addItem(chatBean);
        chatBean.setContent(content);
        chatBean.setImageBean(imageBean);
        chatBean.setAudioBean(audioBean);
        chatBean.setFileBean(fileBean);
        chatBean.setTo(getTo());
        chatBean.setFrom(getUserName());
        chatBean.setChatId(chatBean.getTo());
        chatBean.setAtMemberIds(ids);
        chatBean.setMessageType(getDefaultMsgType());
        chatBean.setBodyType(bodyType);
        chatBean.setReadBack(isSendReceiptMsg ? 1 : 0);
        ChatBean lastChatBean = chatRecyclerView.getList().last();
        //设置时间，保证列表显示的时候按照集合的顺序来显示
        chatBean.setTimeStamp(lastChatBean == null || lastChatBean.getTimeStamp() <= 0 ? System.currentTimeMillis() : lastChatBean.getTimeStamp() + 1);
        chatBean.setState(MsgState.SEND_SENDING.getState());
        realm.commitTransaction();
        sendComplete ();
        Log.i("tag", "-----chatTime------" + (System.currentTimeMillis() - startTime) + "-----" + System.currentTimeMillis());

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                insertOrUpdateMsgBean(realm, msgId);
            }
        });
        return chatBean;
    }

    /**
     * Subclass hook called once each new outgoing bean has been committed by initChatBean.
     */
    protected abstract void sendComplete ();

    /**
     * Must run inside a write transaction on the given Realm, since it may create the MessageBean
     * keyed by getTo(). An empty or unknown id sets send time 0 and null content; otherwise the
     * summary gets that message's timestamp and preview text.
     */
    public void insertOrUpdateMsgBean(Realm realm, String messageId) {
        ChatBean chatBean;
        if(TextUtils.isEmpty(messageId)){
            chatBean = null;
        }else {
            chatBean = ChatBean.findBeanById(realm, messageId);
        }
        MessageBean messageBean = MessageBean.findBeanById(realm, getTo());
        if(messageBean == null){
            messageBean = realm.createObject(MessageBean.class, getTo());
            messageBean.setMsgType(getDefaultMsgType());
        }
        messageBean.setSendTime(chatBean == null ? 0 : chatBean.getTimeStamp());
        messageBean.setContent(getChatContent(chatBean));
    }

    /**
     * Preview text for the conversation list. Media and cards map to fixed strings, receipt texts
     * get the tag prefix, withdrawn messages show a fixed notice, and other types fall back to the
     * raw content. A null bean gives null. It is static and uses the application context for
     * strings.
     */
    public static String getChatContent(ChatBean chatBean) {
        if(chatBean == null) return null;
        String content = null;
        switch (BodyType.getBodyType(chatBean.getBodyType())) {
            case AUDIO:
                content = MyApplication.getInstance().getString(R.string.msg_list_audio);
                break;
            case IMAGE:
                content = MyApplication.getInstance().getString(R.string.msg_list_image);
                break;
            case FILE:
                content = MyApplication.getInstance().getString(R.string.msg_list_file);
                break;
            case TXTAT:
            case TXT:
                if (chatBean.isReadBack()){
                    content = MyApplication.getInstance().getString(R.string.tag_msg_read_back) + chatBean.getContent();
                }else{
                    content = chatBean.getContent();
                }
                break;
            case BUS_CARD:
                content = MyApplication.getInstance().getString(R.string.msg_list_busCard);
                break;
            case SHARE:
                content = MessageParseUtils.getInstance().parseShareContent(chatBean.getShareBean().getType());
                break;
            case REPEAL:
                content = "你撤回了一条消息";
                break;
            default:
                content = chatBean.getContent();
        }
        return content;
    }

    /**
     * Any exception while launching the camera screen is reported as a camera-permission toast.
     */
    private void startCamera() {
        try{
            TakePictureActivity.startSingleShoot(this,CODE_SELECT_CAMERA);
        }catch(Exception e){
            showShortToast("打开系统相机失败，请检查相机权限是否打开");
            e.printStackTrace();
        }
    }

    /**
     * The album allows up to 10 images per pick.
     */
    private void selectImage() {
        Album.with(this)
                .putLimitCount(10)
                .startActivityForResult(CODE_SELECT_IMAGE);
    }

    /**
     * 选择文件
     */
    private void selectFile() {
        // Any MIME type that can be opened. If no app handles the intent, a toast is shown
        // instead.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try{
            startActivityForResult(intent, CODE_SELECT_FILE);
        }catch (ActivityNotFoundException ex){
            ToastManager.showShort(this, "未安装应用");
        }
    }

    @Override
    protected void runOnUiThread(Message msg) {
        switch (msg.what) {
            case WHAT_UPLOAD:
                updateUploadState(msg);
                break;
        }
    }

    /**
     * arg1 == 1 means success. uploadNextImage runs before the state update and regardless of the
     * outcome, so the image queue moves on even after a failure. The async transaction finds the
     * bean whose image, file or audio id equals the guid. On success it sends it; either way it
     * sets SEND_SUCCESS or SEND_FAILURE and refreshes the summary.
     */
    public void updateUploadState(final Message msg) {
        final String guid = (String)msg.obj;
        if(TextUtils.isEmpty(guid)){
            return;
        }
        final boolean uploadState = msg.arg1 == 1;
        uploadNextImage();
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                ChatBean chatBean = realm.where(ChatBean.class)
                        .equalTo("imageBean.id", guid).or()
                        .equalTo("fileBean.id", guid).or()
                        .equalTo("audioBean.id", guid)
                        .findFirst();
                if(chatBean == null) return;
                if(uploadState){
                    SendMsgUtils.getInstance().sendMsg(BaseChatActivity.this, chatBean);
                }
                chatBean.setState((uploadState ? MsgState.SEND_SUCCESS : MsgState.SEND_FAILURE).getState());
                insertOrUpdateMsgBean(realm,chatBean.getMessageId());
            }
        });
    }

    /**
     * Shared by every upload. Both outcomes are posted to the UI handler, so updateUploadState
     * always runs on the main thread. Progress reports are ignored.
     */
    private UploadFileUtils.UploadCallBack uploadCallBack = new UploadFileUtils.UploadCallBack() {
        @Override
        public void onFailure(String guid) {
            mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_UPLOAD, 0, 0, guid));
        }

        @Override
        public void onLoading(long current, long total, boolean isUploading, String guid) {
        }

        @Override
        public void onSuccess(Object object, String guid) {
            mUIHandler.sendMessage(mUIHandler.obtainMessage(WHAT_UPLOAD, 1, 0, guid));
        }
    };

    /**
     * Images waiting for their upload. Each completed upload takes one from the head, which keeps
     * image uploads one at a time.
     */
    private List<ChatBean> uploadImageList = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A confirmed forward or a RESULT_OK from the image viewer closes this chat.
        if((requestCode == CODE_FORWARD_MSG || requestCode == CODE_LARGE_IMAGE) && resultCode == RESULT_OK){
            finish();
        }
        // The camera result is handled before the general null-intent check and returns early. The
        // photo is sent as an image and uploaded at once, outside the queue.
        if(requestCode == CODE_SELECT_CAMERA && resultCode == RESULT_OK){
            String picturePath = intent.getStringExtra("saved_picture_path");
            if(TextUtils.isEmpty(picturePath)) return;
            ChatBean chatBean = addImageMsg(picturePath);
            if(chatBean == null || chatBean.getImageBean() == null) return;
            UploadImageUtils.getInstance(this).uploadChatImage(chatBean, uploadCallBack);
            return;
        }
        if(resultCode != RESULT_OK || intent == null){
            return;
        }
        switch (requestCode) {
            case CODE_SELECT_IMAGE:
                selectImageResult(intent);
                break;
            case CODE_SELECT_FILE:
                String filePath = FileUtils.getUriPath(this, intent.getData());
                sendFile(filePath);
                break;
            case CODE_BUS_CARD:
                sendBusCard(intent);
                break;
            case CODE_AT_GROUP_MEMBER:
                // The picker may return a parsed contact or raw id/name extras. mETContent is the
                // input snapshot taken when "@" was typed, so "hi @" plus "Tom " gives "hi @Tom ".
                // That matches the stored "@Tom" plus a space that deleteAtMember looks for. The
                // keyboard is reopened after 200 ms.
                StringBuilder sb = new StringBuilder();
                String sendId = null;
                String realName = null;
                ContactDetailBean contactDetailBean = SelectStaffActivity.parseSingleResult(intent);
                if(contactDetailBean != null){
                    sendId = contactDetailBean.getUserName();
                    realName = contactDetailBean.getRealName();
                }else {
                    sendId = intent.getStringExtra("EXTRA_SELECTED_GROUP_MEMBER_ID");
                    realName = intent.getStringExtra("EXTRA_SELECTED_GROUP_MEMBER_NAME");
                }
                sb.append(realName + " ");
                SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
                simpleUserInfo.setUserName(sendId);
                simpleUserInfo.setRealName("@" + realName);
                atUserMemberList.add(simpleUserInfo);
                hasAtMembers = true;
                mETContent = mETContent + sb.toString();
                contentET.setText(mETContent);
                contentET.setSelection(mETContent.length());

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DeviceUtils.showKeyboard(BaseChatActivity.this);
                    }
                }, 200);
                break;
            case CALCULATE_FOR_RESULT_IMAGE_PATH:
                sendCalculateImg(intent.getStringExtra("RESULT_IMAGE_PATH"));
                break;
        }
    }

    /**
     * Only the first grant result is checked. A denial shows a hint only for the storage and
     * record-audio request codes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //请求被中断时结果为空
        if(grantResults.length == 0) return;
        if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if(requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE){
                selectFile();
            }
        }else{//提示用户开启权限
            String hint = null;
            if (requestCode == PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE) {
                hint = "你拒绝了此应用读取本地文件的权限的申请!";
            } else if(requestCode == RecordButton.PERMISSIONS_REQUEST_RECORD_AUDIO){
                hint = "你拒绝了此应用对录音的权限的申请!";
            }
            if(!TextUtils.isEmpty(hint)) showLongToast(hint);
        }
    }

    /**
     * The user name comes from a string extra, or else from a serialized ContactDetailBean under
     * the same key. The full contact is loaded from the module Realm, which is closed on each path
     * after the lookup.
     */
    private void sendBusCard(Intent intent) {
        String userName = intent.getStringExtra("has_select_single_item");
        if(TextUtils.isEmpty(userName)){
            ContactDetailBean contactDetailBean = (ContactDetailBean) intent.getSerializableExtra("has_select_single_item");
            if(contactDetailBean != null){
                userName = contactDetailBean.getUserName();
            }
        }
        if(TextUtils.isEmpty(userName)){
            showShortToast("获取用户ID失败");
            return;
        }
        Realm moduleRealm = DBHelper.getInstance(this).getModuleRealm();
        ContactDetailBean contactDetailBean = ContactDetailBean.findBeanByUserName(moduleRealm, userName);
        if(contactDetailBean == null){
            showShortToast("获取用户信息失败");
            DBHelper.closeRealm(moduleRealm);
            return;
        }
        ChatBean chatBean = addBusCardMsg(contactDetailBean);
        SendMsgUtils.getInstance().sendMsg(this, chatBean);
        DBHelper.closeRealm(moduleRealm);
    }

    /**
     * Size check first, then the FileBean id is used as the upload guid. The server request names
     * the recipient and uses fragment type "chatFile".
     */
    private void sendFile(String filePath) {
        if(FileUtils.getFileSize(filePath) > MAX_SEND_FILE_SIZE){
            showShortToast("发送的文件不能大于20M");
            return;
        }
        ChatBean chatBean = addFileMsg(filePath);
        if(chatBean == null) return;
        if(uploadFileUtils == null)
            uploadFileUtils = new UploadFileUtils(this);
        RequestParams params = new RequestParams();
        params.addBodyParameter("toUser", chatBean.getTo());
        params.addBodyParameter("fragmentType", "chatFile");
        uploadFileUtils.requestUploadFragment(filePath, chatBean.getFileBean().getId(),params, uploadCallBack);
    }

    /**
     * If nothing was queued on entry, the first valid image goes straight to SendImageUtils and
     * the rest are queued. Picking 3 images with an empty queue sends #1 and queues #2 and #3.
     * Each finished upload then starts the next. If the queue was already busy, all of them are
     * queued.
     */
    private void selectImageResult(Intent intent) {
        List<AlbumImage> images = Album.parseBeanResult(intent);
        boolean isChatQueueNull = ListUtils.isEmpty(uploadImageList);
        for(AlbumImage image : images){
            ChatBean chatBean = addImageMsg(image.getPath());
            if(chatBean == null || chatBean.getImageBean() == null) continue;
            if(!isChatQueueNull){
                chatBean.getImageBean().setArtwork(image.isArtwork());
                uploadImageList.add(chatBean);
            }else {
                isChatQueueNull = false;
                SendImageUtils.getInstance(this).addChatBean(chatBean);
            }
        }
    }

    /**
     * Dequeues the head only after handing it to the uploader.
     */
    private void uploadNextImage() {
        if(ListUtils.isEmpty(uploadImageList)) return;
        ChatBean chatBean = uploadImageList.get(0);
        if(chatBean == null) return;
        UploadImageUtils.getInstance(this).uploadChatImage(chatBean, uploadCallBack);
        uploadImageList.remove(0);
    }

    /**
     * 选择工具计算后发送图片
     * @param path
     */
    private void sendCalculateImg(String path){
        ChatBean chatBean = addImageMsg(path);
        if(chatBean == null || chatBean.getImageBean() == null) return;
        chatBean.getImageBean().setArtwork(true);
        UploadImageUtils.getInstance(this).uploadChatImage(chatBean, uploadCallBack);
    }

    private ImageView bottomLeftBtn;

    /**
     * Passes the group's member ids and the group id. The chosen member comes back under
     * CODE_AT_GROUP_MEMBER.
     */
    public void toSelectAtMember() {
        Intent intent1 = new Intent(this, AtGroupMemberActivity.class);
        intent1.putStringArrayListExtra("EXTRA_GROUP_MEMBER_IDS", getGroupMemberList());
        intent1.putExtra("EXTRA_GROUP_ID", getTo());
        startActivityForResult(intent1, CODE_AT_GROUP_MEMBER);
    }

    /**
     * Returns the live list itself, so callers see and change the same mention state.
     */
    public ArrayList<SimpleUserInfo> getAtMemberList() {
        return atUserMemberList;
    }

    public void clickForwardBtn(View view){
        ArrayList<String> msgIdList = chatRecyclerView.getSelectMsgIdList();
        if(ListUtils.isEmpty(msgIdList)){
            showShortToast("请选择要转发的消息");
            return;
        }
        enterForwardMainActivity(msgIdList);
    }

    /**
     * Joins the selected ids with commas and drops the trailing one: [a, b] gives "a,b". Then it
     * leaves select mode.
     */
    public void clickCollectionBtn(View view) {
        ArrayList<String> msgIdList = chatRecyclerView.getSelectMsgIdList();
        if(ListUtils.isEmpty(msgIdList)){
            showShortToast(R.string.multipleChoice_hint);
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(String msgId : msgIdList){
            stringBuilder.append(msgId).append(",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        LongClickUtils.collectMsg(this, stringBuilder.toString());
        updateSelectState(false);
    }

    /**
     * If deleteAllSelectMsg reports nothing deleted, select mode stays on. Otherwise the summary
     * is rebuilt from the last remaining message; passing "" clears it when none remain.
     */
    public void clickDeleteBtn(View view) {
        boolean result = chatRecyclerView.deleteAllSelectMsg();
        if(!result) return;
        updateSelectState(false);
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<ChatBean> chatList = ChatBean.findChatList(realm, getTo());
                if(ListUtils.isEmpty(chatList)){
                    insertOrUpdateMsgBean(realm, "");
                    return;
                }
                ChatBean lastChatBean = chatList.last();
                if(lastChatBean == null){
                    insertOrUpdateMsgBean(realm, "");
                    return;
                }

                insertOrUpdateMsgBean(realm, lastChatBean.getMessageId());
            }
        });
    }


    /**
     * Uses request code CODE_FORWARD_MSG, whose RESULT_OK finishes this activity. Multi-select
     * mode is left right away.
     */
    private void enterForwardMainActivity(final ArrayList<String> list) {
        LongClickUtils.enterForwardMainActivity(BaseChatActivity.this, list, CODE_FORWARD_MSG);
        updateSelectState(false);
    }
    /**
     * The bottom action bar is visible exactly while the list is in select mode.
     */
    private void updateSelectState(boolean isSelectMode) {
        chatRecyclerView.setSelectMode(isSelectMode);
        multipleChoiceLayout.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * A selected button hides the pinned list and an unselected one shows it. The state flips on
     * every tap.
     */
    public void switchTopState(View view) {
        //切换置顶聊天显隐
        boolean selected = view.isSelected();
        view.setSelected(!selected);
        if(selected && topChatRV.getVisibility() != View.GONE){
            topChatRV.setVisibility(View.GONE);
        }else if(!selected && topChatRV.getVisibility() != View.VISIBLE){
            topChatRV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Snapshot of the input taken when "@" is typed in a group chat. The chosen member's name is
     * appended to it.
     */
    private String mETContent="";

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A non-empty input swaps the "more" button for the send button; an empty one swaps
            // them back.
            if(!TextUtils.isEmpty(s.toString())) {
                contentBtn.setVisibility(View.GONE);
                sendBtn.setVisibility(View.VISIBLE);
            } else {
                contentBtn.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.GONE);
            }

            // Group chats only. A single inserted character that leaves the text ending in "@"
            // opens the member picker, unless StringUtils reports the character before it as a
            // number or character. So "abc@" does not open it, but a lone "@" or "hi @" does.
            if(BaseChatActivity.this instanceof GroupChatActivity){
                if(count == 1 && !TextUtils.isEmpty(s)){//添加@
                    mETContent = s.toString();
                    if(mETContent.endsWith("@")){
                        if(mETContent.length() >= 2){
                            String charBeforeAt = mETContent.substring(mETContent.length() - 2, mETContent.length() - 1);
                            if(StringUtils.isNumber(charBeforeAt) || StringUtils.isCharacter(charBeforeAt)) return;
                        }
                        toSelectAtMember();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // In receipt mode the tag must stay at the front. Removing it ends the mode and clears
            // the input, and text typed before the tag is cut off. The setText call re-enters this
            // watcher, but the text then starts with the tag, so only the caret moves.
            if(!isSendReceiptMsg){
                return;
            }
            String readBackTag = getString(R.string.tag_msg_read_back);
            String content = s.toString();
            if(TextUtils.isEmpty(content) || !content.contains(readBackTag)){
                isSendReceiptMsg = false;
                contentET.setText("");
                return;
            }

            if(content.startsWith(readBackTag)){
                contentET.setSelection(content.length());
            }else {
                contentET.setText(content.substring(content.indexOf(readBackTag)));
            }
        }

    };

    /**
     * Looks the user up in the module Realm. If there is no local contact, the name is fetched
     * remotely and inserted when that request succeeds; a failure inserts nothing. The Realm is
     * closed right after the lookup, because the callback uses only strings.
     */
    public void setContentETAddName(final boolean singleChat, final String userName) {
        Realm realm = DBHelper.getInstance(this).getModuleRealm();
        ContactDetailBean contactDetailBean = ContactDetailBean.findBeanByUserName(realm, userName);
        if(contactDetailBean != null){
            setEditText(singleChat, userName, contactDetailBean.getRealName());
        }else {
            InfoUtils.getInstance(this).displayUserInfo(userName, "", new InfoUtils.CallBack<PersonCardBean>() {
                @Override
                public void onSuccess(PersonCardBean responseBean) {
                    String realName = responseBean.getRealName();
                    setEditText(singleChat, userName, realName);
                }

                @Override
                public void onFailure(int code, JSONObject result, int requestCode) {

                }
            });
        }
        DBHelper.closeRealm(realm);
    }

    private void setEditText(boolean singleChat, String userName, String realName) {
        if(!DeviceUtils.isSoftShowing(this)){
            DeviceUtils.showKeyboard(this);
        }
        String text = contentET.getText().toString();
        if(!singleChat){
            SimpleUserInfo ssu = new SimpleUserInfo();
            ssu.setUserName(userName);
            ssu.setRealName("@" + realName);
            atUserMemberList.add(ssu);
            hasAtMembers = true;
            realName = "@" + realName + " ";
        }
        if(TextUtils.isEmpty(text)){
            contentET.setText(realName);
            contentET.setSelection(realName.length());
        }else {
            String temp = text + realName;
            contentET.setText(temp);
            contentET.setSelection(temp.length());
        }
    }

    /**
     * Peer or group id. It serves as the chatId of sent beans, the MessageBean key, the draft and
     * preference key, and the notification tag.
     */
    protected abstract String getTo();

    @Override
    public void update(Observable o, Object data) {

    }

    protected abstract String getChatName();

    /**
     * Extra read by sendExtraFile: a list of file paths to send when the chat opens.
     */
    public static final String EXTRA_FILE_PATH_LIST = "EXTRA_FILE_PATH_LIST";

    /**
     * Restores the saved draft after 200 ms, places the caret at its end and shows the keyboard.
     * An empty draft just clears the input.
     */
    public void setDraftContent(String userName){
        final String draftContent = spAgreement.getChatDraftByMessageId(userName);
        if(!TextUtils.isEmpty(draftContent)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentET.setText(draftContent);
                    contentET.setSelection(draftContent.length());
                    DeviceUtils.showKeyboard(BaseChatActivity.this);
                }
            }, 200);
        }else {
            contentET.setText("");
        }
    }
}
