/*
 * Shows one conversation's messages from a live Realm query as a list anchored to the bottom,
 * choosing a sent or received layout for each message from its body type and sender. setList
 * creates the inner adapter and registers the view as the change listener. onChange then chooses
 * between animated inserts for rows queued by addItem, a full refresh, or rebinding the visible
 * range, and scrolls to the newest message when the list grows. Most holders inflate their content
 * ViewStub on first bind, and binding fills bubbles, send-state spinners, timestamps, read-receipt
 * counters and sender names, which are cached per user and written back to Realm. State shared
 * across rows includes the multi-select id list, the queued inserts and the voice clip that is
 * playing, whose animation AudioPlayCallBack starts, stops and chains to the next unplayed
 * received clip.
 */
package com.android.sun.intelligence.module.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.ReceiptHelper;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.activity.GroupReceiptDetailActivity;
import com.android.sun.intelligence.module.chat.activity.OpenFileActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.activity.SingleReceiptDetailActivity;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.BusCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.GroupEventBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.bean.WithdrawBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.impl.AudioClickListener;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.util.PlayVoice;
import com.android.sun.intelligence.module.chat.util.SendMsgUtils;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.cpiz.android.bubbleview.BubbleFrameLayout;
import com.cpiz.android.bubbleview.BubbleImageView;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 聊天信息RecyclerView
 */
@SuppressWarnings("ResourceType")
public class ChatRecyclerView extends BaseRecyclerView implements RealmChangeListener<RealmResults<ChatBean>> {
    /**
     * Created once, by the first setList call. Methods that use it without a null check, such as
     * getList, addSelectMsgId and setSelectMode, need setList to have run first.
     */
    private ChatAdapter chatAdapter;
    /**
     * Rows passed to addItem that are waiting to appear in the Realm results. notifyItemInserted
     * removes each one once its index is found, so a row missing from one change stays queued for
     * the next.
     */
    private List<ChatBean> addItemList = new ArrayList<>();
    /**
     * Collects the message ids of rows inserted through notifyItemInserted and of messages resent
     * from the resend dialog.
     */
    private ArrayList<String> addIdList = new ArrayList<>();
    /**
     * Result size seen at the previous onChange, starting at 0. A different size forces a full
     * refresh, and a larger one also scrolls to the bottom.
     */
    private int lastMsgSize;
    // 是否选择模式
    private boolean isSelectMode;
    // 选择消息id
    private ArrayList<String> selectMsgIdList = new ArrayList<>();
    /**
     * Stays true until the first layout change that has items and is not ignored. That single pass
     * may swap in MATCH_PARENT params instead of scrolling.
     */
    private boolean isFirstInit = true;
    private OnChangeListener onChangeListener;
    /**
     * Per-sender caches of real name and head icon URL, filled by displayUserInfo. WeakHashMap
     * drops an entry once its key string is no longer strongly referenced, and both maps are
     * cleared on detach.
     */
    private WeakHashMap<String, String> realNameCacheMap = new WeakHashMap<>();
    private WeakHashMap<String, String> headUrlCacheMap = new WeakHashMap<>();
    /**
     * Device width in pixels, read once in the constructor and used to scale voice bubble widths.
     */
    private int screenWid;
    private OnImageClickListener imageClickListener;
    /**
     * Frame animation of the voice icon in the playing row. It is shared so that stopPlayAudio can
     * stop it and a rebind can move it to a recycled view.
     */
    private AnimationDrawable animationDra;
    /**
     * Id of the AudioBean that is playing, set in AudioPlayCallBack.onStart and cleared by
     * stopPlayAudio. Null or empty means no clip is playing.
     */
    private String playingAudioId;
    private OnReEditListener onReEditListener;
    /**
     * Status bar height; the layout listener ignores a bottom change of exactly this size.
     */
    private int statusBarHei;
    private OnHeaderImagLongClickListener onHeaderImagLongClickListener;


    public ChatRecyclerView(Context context) {
        this(context, null);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        screenWid = DeviceUtils.getDeviceWid(context);
        statusBarHei = DeviceUtils.getStatusBarHeight();

        // 关闭条目变化动画
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Items are stacked from the end, so a short conversation sits at the bottom of the view
        // rather than the top.
        layoutManager.setStackFromEnd(true);
        setLayoutManager(layoutManager);
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The listener reacts only when the bottom edge moves. A growth of exactly the
                // status bar height is ignored too.
                if (bottom == oldBottom) {
                    return;
                }

                if (bottom - oldBottom == statusBarHei) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int count = layoutManager.getItemCount();
                // Index of the last item. With no items there is nothing to scroll to, so the
                // listener returns and isFirstInit stays true.
                int position = count - 1;
                if (position < 0) {
                    return;
                }

                // On the first qualifying change, if the view is exactly as tall as its parent,
                // its params are replaced with MATCH_PARENT RelativeLayout params and no scroll
                // happens. Every later change smooth-scrolls to the newest message; with 30 items,
                // for example, it scrolls to position 29.
                if (isFirstInit) {
                    isFirstInit = false;
                    if (bottom - top == ((ViewGroup) getParent()).getHeight()) {
                        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                } else {
                    smoothScrollToPosition(position);
                }
                Log.i("tag", "----bottom--->>" + bottom + "------oldBottom---->" + oldBottom);

            }
        });
    }

    public boolean isSelectMode() {
        return isSelectMode;
    }

    /**
     * Adds a message to the selection only in select mode, and only once. The row at pos is
     * rebound so its check icon shows the new state. pos must be the adapter position of that
     * message, because it is not looked up.
     */
    public void addSelectMsgId(String messageId, int pos) {
        if (!isSelectMode)
            return;

        if (selectMsgIdList.contains(messageId))
            return;

        selectMsgIdList.add(messageId);
        chatAdapter.notifyItemChanged(pos);
    }

    /**
     * Leaving select mode clears the selected ids. Both directions rebind every row, because each
     * bind sets the check icon's visibility from isSelectMode.
     */
    public void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
        if (!isSelectMode) {
            selectMsgIdList.clear();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Image loads are tagged with the context in showChatImage. Pausing that tag while the list
     * moves and resuming it once idle holds back loading during flings.
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        Context self = getContext();
        BitmapCreator bitmapCreator = BitmapCreator.with(self);
        if (state == RecyclerView.SCROLL_STATE_IDLE)
            bitmapCreator.resumeTag(self);
        else
            bitmapCreator.pauseTag(self);
    }

    /**
     * Clears the name and icon caches and unregisters from the adapter's Realm results so that no
     * change callback reaches a detached view. The null checks cover a view detached before
     * setList ran.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        realNameCacheMap.clear();
        headUrlCacheMap.clear();
        if (chatAdapter == null) {
            return;
        }
        RealmResults<ChatBean> chatList = chatAdapter.chatList;
        if (chatList == null) {
            return;
        }
        chatList.removeChangeListener(this);
    }

    /**
     * Only the first call creates the adapter and binds it to these results. Later calls register
     * this view as a listener on the results they are given but leave the adapter's list
     * unchanged.
     */
    public void setList(RealmResults<ChatBean> chatList) {
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(chatList);
            setAdapter(chatAdapter);
        }
        chatList.addChangeListener(this);
    }

    /**
     * Deletes the row at this position in a write transaction on the application Realm and
     * announces the removal. The commit also leads to an onChange call through the registered
     * listener.
     */
    public void deletePosition(int position) {
        if (chatAdapter == null) {
            return;
        }
        RealmResults<ChatBean> chatList = chatAdapter.chatList;
        Realm defaultInstance = MyApplication.getInstance().getRealm();
        defaultInstance.beginTransaction();
        chatList.deleteFromRealm(position);
        defaultInstance.commitTransaction();
        chatAdapter.notifyItemRemoved(position);
    }

    /**
     * Deletes every selected message in one transaction by matching messageId against the selected
     * ids. An empty selection shows a hint and returns false. The selection list itself is left
     * unchanged, and the adapter learns of the deletion only through onChange.
     */
    public boolean deleteAllSelectMsg() {
        if (ListUtils.isEmpty(selectMsgIdList)) {
            ToastManager.showShort(getContext(), R.string.multipleChoice_hint);
            return false;
        }

        Realm defaultInstance = MyApplication.getInstance().getRealm();
        defaultInstance.beginTransaction();
        RealmQuery<ChatBean> query = defaultInstance.where(ChatBean.class);
        RealmResults<ChatBean> chatBeen = query.in("messageId", ListUtils.toStringArray(selectMsgIdList)).findAll();
        chatBeen.deleteAllFromRealm();
        defaultInstance.commitTransaction();
        return true;
    }

    /**
     * Throws NullPointerException if setList has not yet created the adapter.
     */
    public RealmResults<ChatBean> getList() {
        return chatAdapter.chatList;
    }

    /**
     * Queues a row whose appearance in the results should be animated as an insert. The queue is
     * checked on every onChange, and the row stays queued until the results contain it.
     */
    public void addItem(ChatBean chat) {
        addItemList.add(chat);
    }

    /**
     * Realm calls this on every change to the results. Rows queued through addItem are inserted
     * one by one. A list that grew, shrank or is empty, without queued rows, is refreshed in full. Otherwise only the
     * visible range is rebound; for example, first 5 and last 12 rebinds 8 rows.
     */
    @Override
    public void onChange(RealmResults<ChatBean> chatList) {
        // lastMsgSize starts at 0, so the first callback with any rows takes the full-refresh
        // branch unless rows are queued.
        if (!ListUtils.isEmpty(addItemList))
            notifyItemInserted(chatList);
        else if (chatList.size() != lastMsgSize || chatList.isEmpty())
            chatAdapter.notifyDataSetChanged();
        else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            chatAdapter.notifyItemRangeChanged(first, last - first + 1);
        }

        // Scrolls only when the list grew. For example, growing from 20 to 21 rows scrolls to
        // index 20. lastMsgSize is updated afterwards, so the next change compares against 21.
        if (!chatList.isEmpty() && chatList.size() > lastMsgSize)
            smoothScrollToPosition(chatList.size() - 1);
        lastMsgSize = chatList.size();
        // The outside listener is told only after the list has been refreshed and the size
        // recorded.
        if (onChangeListener != null) {
            onChangeListener.onChange(chatList);
        }
    }

    /**
     * For each queued row found in the results, announces an insert at its index and remembers its
     * id; rows not found yet stay queued. For example, with A and B queued and only A present at
     * index 40, an insert is announced at 40 and B waits for a later change. Found rows are
     * removed after the loop, since removing them while iterating would throw
     * ConcurrentModificationException.
     */
    private void notifyItemInserted(RealmResults<ChatBean> chatList) {
        List<ChatBean> removeList = new ArrayList<>();
        for (ChatBean chat : addItemList) {
            int indexOf = chatList.indexOf(chat);
            if (indexOf == -1)
                continue;
            removeList.add(chat);
            chatAdapter.notifyItemInserted(indexOf);
            addIdList.add(chat.getMessageId());
        }
        addItemList.removeAll(removeList);
    }

    private void notifyItemChanged(RealmResults<ChatBean> chatList) {
        List<String> removeList = new ArrayList<>();
        Realm defaultInstance = MyApplication.getInstance().getRealm();
        for (String msgId : addIdList) {
            if (!notifyItemByMsgId(defaultInstance, chatList, msgId)) {
                return;
            }
            removeList.add(msgId);
        }
        addIdList.removeAll(removeList);
    }

    /**
     * Returns the live list, not a copy. A caller that changes it changes the selection shown at
     * the next bind.
     */
    public ArrayList<String> getSelectMsgIdList() {
        return selectMsgIdList;
    }

    private boolean notifyItemByMsgId(Realm defaultInstance, RealmResults<ChatBean> chatList, String msgId) {
        ChatBean foundChat = ChatBean.findBeanById(defaultInstance, msgId);
        if (foundChat == null) {
            return false;
        }
        int foundPos = chatList.indexOf(foundChat);

        int state = foundChat.getState();
        if (state != MsgState.SEND_SUCCESS.getState() && state != MsgState.SEND_FAILURE.getState()) {
            return false;
        }
        chatAdapter.notifyItemChanged(foundPos);
        return true;
    }

    /**
     * With isRefresh false the clip has just started, so the icon background animation in that
     * holder is started and remembered. With isRefresh true the holder is being rebound, and the
     * animation moves to it only if the holder shows the playing clip, so a recycled row keeps
     * animating after scrolling back. The icon background must be an AnimationDrawable or the cast
     * throws.
     */
    private void startAudioAnimation(final AudioBean bean, final AudioViewHolder holder, boolean isRefresh) {
        if (!isRefresh) {
            animationDra = (AnimationDrawable) holder.audioIconIV.getBackground();
            animationDra.start();
        } else {
            if (playingAudioId == null || TextUtils.isEmpty(playingAudioId)) {
                return;
            }

            if (!playingAudioId.equals(bean.getId())) {
                return;
            }
            // The previous drawable is stopped before this holder's drawable is taken, so one
            // voice icon animates at a time.
            if (animationDra != null) {
                animationDra.stop();
            }
            animationDra = null;
            animationDra = (AnimationDrawable) holder.audioIconIV.getBackground();
            animationDra.start();
        }
    }

    /**
     * Each listener is read when its event happens, so it can be set or replaced at any time. A
     * null listener simply turns its event off.
     */
    public void setOnImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setOnReEditListener(OnReEditListener onReEditListener) {
        this.onReEditListener = onReEditListener;
    }

    public void setOnHeaderImagLongClickListener(OnHeaderImagLongClickListener onHeaderImagLongClickListener) {
        this.onHeaderImagLongClickListener = onHeaderImagLongClickListener;
    }

    /**
     * Adapter over the live Realm results. View types come from ChatType, and the sent or received
     * direction is decided by comparing each sender with the logged-in user name. Binding is split
     * between system rows and rows with a head icon and a bubble.
     */
    private class ChatAdapter extends RecyclerView.Adapter<ViewHolder> {
        private LayoutInflater inflater;
        private RealmResults<ChatBean> chatList;
        /**
         * Logged-in user name, read once at construction. getItemViewType compares each sender
         * with it to choose the sent or received layout.
         */
        private String userName;
        /**
         * Bubble colours resolved once; the sent colour is also used for the file bubble border of
         * sent rows.
         */
        private int sendMsgBGColor;
        private int receiveMsgBorderColor;
        private int receiveMsgBGColor;
        /**
         * Fixed width added to every voice bubble on top of its duration-based part.
         */
        private int audioDrawableWid;
        private int borderWid;
        /**
         * Shown by image bubbles when loading fails. The cast to BitmapDrawable is needed because
         * setFailureBitmap takes a Bitmap.
         */
        private BitmapDrawable mFailureDrawable;
        /**
         * Text size in sp from the stored setting, read once. A changed setting applies only to
         * text views inflated by a newly created adapter.
         */
        private int contentTS;
        /**
         * Main-thread handler that runs the long-press timer of TextViewOnTouchListener.
         */
        private Handler handler = new Handler(Looper.getMainLooper());

        ChatAdapter(RealmResults<ChatBean> chatList) {
            this.chatList = chatList;
            Context context = getContext();
            inflater = LayoutInflater.from(context);
            userName = ((MyApplication) context.getApplicationContext()).getUserName();
            sendMsgBGColor = ContextCompat.getColor(context, R.color.chat_sendMsg_bgColor);
            receiveMsgBorderColor = ContextCompat.getColor(context, R.color.chat_receiveMsg_borderColor);
            receiveMsgBGColor = ContextCompat.getColor(context, R.color.chat_receiveMsg_bgColor);
            audioDrawableWid = getResources().getDimensionPixelOffset(R.dimen.sun_40);
            borderWid = getResources().getDimensionPixelOffset(R.dimen.divider_height);
            mFailureDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.photo_medium_fail);
            contentTS = SPAgreement.getInstance(context).getSelectTextSize();
        }

        /**
         * Returns null for any position outside 0 to getItemCount() - 1, and onBindViewHolder
         * treats that as nothing to bind.
         */
        ChatBean getItem(int pos) {
            if (pos < 0 || pos >= getItemCount()) {
                return null;
            }
            return chatList.get(pos);
        }

        public RealmResults<ChatBean> getChatList() {
            return chatList;
        }

        public void setChatList(RealmResults<ChatBean> chatList) {
            this.chatList = chatList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            // ChatType.valueOf maps unknown ids to SEND_TXT. SEND_TXT and any type not listed fall
            // to the default sent text holder. System, repeal and unsupported rows share one
            // layout that has only a time line and an info line.
            switch (ChatType.valueOf(viewType)) {
                case RECEIVE_TXT:
                    holder = new TxtViewHolder(getReceiveView(parent), false);
                    break;
                case SEND_RECEIPT:
                    holder = new ReceiptViewHolder(getSendView(parent), true);
                    break;
                case RECEIVE_RECEIPT:
                    holder = new ReceiptViewHolder(getReceiveView(parent), false);
                    break;
                case SEND_IMAGE:
                    holder = new ImageViewHolder(getSendView(parent), true);
                    break;
                case RECEIVE_IMAGE:
                    holder = new ImageViewHolder(getReceiveView(parent), false);
                    break;
                case SEND_AUDIO:
                    holder = new AudioViewHolder(getSendView(parent), true);
                    break;
                case RECEIVE_AUDIO:
                    holder = new AudioViewHolder(getReceiveView(parent), false);
                    break;
                case SEND_FILE:
                    holder = new FileViewHolder(getSendView(parent), true);
                    break;
                case RECEIVE_FILE:
                    holder = new FileViewHolder(getReceiveView(parent), false);
                    break;
                case SEND_BUS_CARD:
                    holder = new BusCardViewHolder(getSendView(parent), true);
                    break;
                case RECEIVE_BUS_CARD:
                    holder = new BusCardViewHolder(getReceiveView(parent), false);
                    break;
                case UNSUPPORT:
                case REPEAL:
                case SYSTEM:
                    View itemView = inflater.inflate(R.layout.item_chat_system_layout, parent, false);
                    holder = new SystemViewHolder(itemView);
                    break;
                default:
                    holder = new TxtViewHolder(getSendView(parent), true);
                    break;
            }
            return holder;
        }

        /**
         * Sent and received rows each share one frame. Each holder then points the frame's content
         * ViewStub at its own layout.
         */
        private View getSendView(ViewGroup parent) {
            return inflater.inflate(R.layout.item_chat_send_layout, parent, false);
        }

        private View getReceiveView(ViewGroup parent) {
            return inflater.inflate(R.layout.item_chat_receive_layout, parent, false);
        }

        /**
         * System, repeal and unsupported view types get a SystemViewHolder, which is not a
         * CommonViewHolder, so they take the first branch. Both branches set the time line first.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ChatBean chatBean = getItem(position);
            if (chatBean == null) {
                return;
            }

            if (!(holder instanceof CommonViewHolder) || chatBean.getWithdrawBean() != null) {
                SystemViewHolder systemHolder = (SystemViewHolder) holder;
                setMsgTime(systemHolder.timeTV, chatBean, position);
                setSystemMsg(chatBean, systemHolder);
                return;
            }

            CommonViewHolder commonHolder = (CommonViewHolder) holder;
            setMsgTime(commonHolder.timeTV, chatBean, position);
            bindSendViewHolder(commonHolder, chatBean);
        }


        /**
         * The click listener is cleared first because holders are recycled and only the
         * own-withdraw case sets one.
         */
        private void setSystemMsg(final ChatBean chatBean, SystemViewHolder holder) {
            holder.infoTV.setOnClickListener(null);
            // Withdraw rows from this user show a re-edit link unless WithdrawBean.isOverTime
            // reports that the time has passed or the content is empty. Other users' withdraws
            // show the stored info text.
            if (BodyType.getBodyType(chatBean.getBodyType()) == BodyType.REPEAL) {
                WithdrawBean withdrawBean = chatBean.getWithdrawBean();
                if (chatBean.getFrom().equals(MyApplication.getInstance().getUserName())) {
                    if (WithdrawBean.isOverTime(chatBean) || TextUtils.isEmpty(chatBean.getContent())) {
                        holder.infoTV.setText("你撤回了一条消息");
                    } else {
                        holder.infoTV.setMovementMethod(LinkMovementMethod.getInstance());
                        // The text is the notice, two spaces and the link word: 8 + 2 + 4 = 14
                        // characters, so the colour span covers indices 10 to 14. The click
                        // listener is on the whole text view, so tapping anywhere on the notice
                        // asks for re-editing.
                        String content = "你撤回了一条消息" + "  " + "重新编辑";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                        String highlight = "重新编辑";
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue_ff007Aff));
                        ssb.setSpan(colorSpan, ssb.length() - highlight.length(), ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.infoTV.setText(ssb);
                        holder.infoTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onReEditListener != null) {
                                    onReEditListener.onReEdit(chatBean);
                                }
                            }
                        });
                    }
                } else {
                    holder.infoTV.setText(withdrawBean.getInfo());
                }
            } else if (BodyType.getBodyType(chatBean.getBodyType()) == BodyType.TOP) {
                TopBean topBean = chatBean.getTopBean();
                if (topBean != null) {
                    holder.infoTV.setText(topBean.getInfo());
                }
            } else if (getItemViewType(holder.getAdapterPosition()) == ChatType.UNSUPPORT.getType()) {
                holder.infoTV.setText("不支持的消息类型");
            } else {
                // The remaining system rows, such as group events, show the info of their event
                // bean.
                GroupEventBean eventBean = chatBean.getEventBean();
                if (eventBean == null) return;
                holder.infoTV.setText(eventBean.getInfo());
            }
        }

        /**
         * Shows the time on the first row and on any row more than 60,000 ms after the previous
         * one. For example, 10:00:00 followed by 10:01:30 is 90,000 ms apart, so the time shows.
         * 10:00:00 followed by 10:00:59, or by a row exactly 60,000 ms later, keeps it hidden.
         * Visibility is set only when it changes.
         */
        private void setMsgTime(TextView timeTV, ChatBean chatBean, int position) {
            boolean shouldShowTime = false;
            if (position == 0) {
                shouldShowTime = true;
            } else if (position > 0 && chatBean.getTimeStamp() - getItem(position - 1).getTimeStamp() > 60 * 1000) {
                shouldShowTime = true;
            }
            if (shouldShowTime) {
                if (timeTV.getVisibility() != View.VISIBLE) {
                    timeTV.setVisibility(View.VISIBLE);
                }
                timeTV.setText(chatBean.getChatTime());
            } else {
                if (timeTV.getVisibility() == View.VISIBLE) {
                    timeTV.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Despite its name, this binds both sent and received common rows: head icon actions,
         * select state, sender info, the body by type and, for sent rows, the send state.
         * Listeners are created again on every bind so that they capture the current ChatBean.
         */
        private void bindSendViewHolder(final CommonViewHolder holder, final ChatBean chatBean) {
            holder.headIconIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) getContext();
                    Intent personalIntent = new Intent(activity, PersonalCardActivity.class);
                    personalIntent.putExtra("extra_staff_username", chatBean.getFrom());
                    activity.startActivity(personalIntent);

                }
            });
            // A long press on a head is left unconsumed for an empty sender or for the user's own
            // messages. For anyone else the listener is told, and the press is consumed even when
            // no listener is set.
            holder.headIconIV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String from = chatBean.getFrom();
                    if (TextUtils.isEmpty(from)) return false;
                    String userName = SPAgreement.getInstance(getContext()).getUserName();
                    if (from.equals(userName)) {
                        return false;
                    }
                    if (onHeaderImagLongClickListener != null) {
                        onHeaderImagLongClickListener.onHeaderImageLongClick(v, chatBean.getFrom());
                    }
                    return true;
                }
            });
            // The check state is set only in select mode. Outside select mode the icon is hidden,
            // so a stale state does not show.
            if (isSelectMode) {
                holder.selectStateIV.setSelected(selectMsgIdList.contains(chatBean.getMessageId()));
            }
            holder.selectStateIV.setVisibility(isSelectMode ? View.VISIBLE : View.GONE);
            // Tapping toggles the icon and keeps selectMsgIdList in step without a rebind. The
            // contains checks stop an id from being added twice or removed when it is absent.
            holder.selectStateIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSelected = v.isSelected();
                    String msgId = chatBean.getMessageId();
                    holder.selectStateIV.setSelected(!isSelected);
                    if (isSelected && selectMsgIdList.contains(msgId)) {
                        selectMsgIdList.remove(msgId);
                    } else if (!isSelected && !selectMsgIdList.contains(msgId)) {
                        selectMsgIdList.add(msgId);
                    }
                }
            });
            displayUserInfo(holder, chatBean);
            // Read-back text rows go to the receipt bubble and other text rows to plain text. The
            // file and bus card casts rely on getItemViewType having given these body types
            // matching holders. The image, audio and text setters check the holder type themselves
            // and return otherwise.
            BodyType bodyType = BodyType.getBodyType(chatBean.getBodyType());
            switch (bodyType) {
                case TXT:
                case TXTAT:
                    if (chatBean.isReadBack()) {
                        setReceiptMsg(holder, chatBean);
                    } else {
                        updateChatTxt(holder, chatBean);
                    }
                    break;
                case IMAGE:
                    setChatImage(holder, chatBean.getImageBean());
                    break;
                case AUDIO:
                    setChatAudio(holder, chatBean);
                    break;
                case FILE:
                    setChatFile((FileViewHolder) holder, chatBean);
                    break;
                case BUS_CARD:
                    setBusCard((BusCardViewHolder) holder, chatBean);
                    break;
                case SHARE:

                    setShare(holder, chatBean);
                    break;
                default:
                    break;
            }
            // Called for every body type; it returns early for received rows.
            setSendState(holder, chatBean);
        }

        /**
         * Only shares of type image are shown, built into a temporary ImageBean. Sent shares put
         * the URL in the artwork slot and received ones in the thumbnail slot, matching the slot
         * setChatImage reads for each direction. Width and height go through Integer.parseInt,
         * which throws NumberFormatException for non-numeric text.
         */
        private void setShare(CommonViewHolder holder, ChatBean chatBean) {
            ShareBean shareBean = chatBean.getShareBean();
            String type = shareBean.getType();
            switch (type) {
                case "image": {
                    ImageBean bean = new ImageBean();
                    if (holder.isSend) {
                        bean.setArtworkUrl(shareBean.getUrl());
                    } else {
                        bean.setThumbnailUrl(shareBean.getUrl());
                    }
                    bean.setWidth(Integer.parseInt(shareBean.getWidth()));
                    bean.setHeight(Integer.parseInt(shareBean.getHeight()));
                    setChatImage(holder, bean);
                    break;
                }
            }
        }

        /**
         * The card bubble points its arrow at the head icon, to the right for sent rows and to the
         * left for received ones. Tapping the card opens the personal card page of the user named
         * on the card, not of the sender.
         */
        private void setBusCard(BusCardViewHolder holder, ChatBean chatBean) {
            holder.cardVG.setArrowTo(holder.headIconIV);
            if (holder.isSend) {
                holder.cardVG.setArrowDirection(BubbleStyle.ArrowDirection.Right);
            } else {
                holder.cardVG.setArrowDirection(BubbleStyle.ArrowDirection.Left);
            }
            final BusCardBean cardBean = chatBean.getCardBean();
            if (cardBean == null) {
                return;
            }

            holder.cardRealNameTV.setText(cardBean.getRealName());
            holder.cardCompanyNameTV.setText(cardBean.getAbbName());
            BitmapManager.loadHeadIcon(holder.cardHeadIconIV, cardBean.getHeadUrl(),
                    cardBean.getRealName(), cardBean.getUserName());

            holder.cardVG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) getContext();
                    Intent personalIntent = new Intent(activity, PersonalCardActivity.class);
                    personalIntent.putExtra("extra_staff_username", cardBean.getUserName());
                    activity.startActivity(personalIntent);
                }
            });

        }

        /**
         * The file content stub is inflated on first bind only, and a null fileLayout marks a
         * holder not yet inflated. The bubble gets a white fill and a border in the sent colour or
         * the received border colour, with the arrow side following the direction. Tapping it
         * opens OpenFileActivity with the file id.
         */
        private void setChatFile(FileViewHolder holder, ChatBean chatBean) {
            if (holder.fileLayout == null) {
                View contentView = holder.contentVS.inflate();
                holder.fileLayout = (BubbleRelativeLayout) contentView;
                holder.fileNameTV = (TextView) contentView.findViewById(R.id.vs_chat_send_file_name);
                holder.fileSizeTV = (TextView) contentView.findViewById(R.id.vs_chat_send_file_size);
            }
            holder.fileLayout.setArrowTo(holder.headIconIV);
            holder.fileLayout.setFillColor(Color.WHITE);
            holder.fileLayout.setBorderWidth(borderWid);
            if (holder.isSend) {
                holder.fileLayout.setArrowDirection(BubbleStyle.ArrowDirection.Right);
                holder.fileLayout.setBorderColor(sendMsgBGColor);
            } else {
                holder.fileLayout.setArrowDirection(BubbleStyle.ArrowDirection.Left);
                holder.fileLayout.setBorderColor(receiveMsgBorderColor);
            }
            final FileBean fileBean = chatBean.getFileBean();
            if (fileBean == null) {
                return;
            }
            holder.fileLayout.setArrowTo(holder.headIconIV);
            holder.fileNameTV.setText(fileBean.getName());
            holder.fileSizeTV.setText(FileUtils.formatFileSize(fileBean.getSize()));
            holder.fileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent fileIntent = new Intent(getContext(), OpenFileActivity.class);
                    fileIntent.putExtra("EXTRA_FILE_ID", fileBean.getId());
                    getContext().startActivity(fileIntent);
                }
            });
            setLongClickListener(holder.fileLayout, holder.itemView);
        }

        /**
         * Each direction inflates its own audio layout, with its own view ids, on first bind.
         * Received rows also show an unplayed marker until the AudioBean is marked as played.
         */
        private void setChatAudio(CommonViewHolder holder, final ChatBean chatBean) {
            if (!(holder instanceof ChatRecyclerView.AudioViewHolder)) {
                return;
            }
            final AudioBean audioBean = chatBean.getAudioBean();
            if (audioBean == null) {
                return;
            }
            final AudioViewHolder audioHolder = (AudioViewHolder) holder;
            if (audioHolder.isSend) {
                if (audioHolder.audioLayout == null) {
                    View inflateView = audioHolder.contentVS.inflate();
                    audioHolder.audioIconIV = (ImageView) inflateView.findViewById(R.id.vs_chat_send_audio_icon);
                    audioHolder.audioLayout = (BubbleFrameLayout) inflateView.findViewById(R.id.vs_chat_send_audio_layout);
                    audioHolder.audioSecondsTV = (TextView) inflateView.findViewById(R.id.vs_chat_send_audio_second);
                }
            } else {
                if (audioHolder.audioLayout == null) {
                    View inflateView = audioHolder.contentVS.inflate();
                    audioHolder.audioLayout = (BubbleFrameLayout) inflateView.findViewById(R.id.vs_chat_receive_audio_layout);
                    audioHolder.audioSecondsTV = (TextView) inflateView.findViewById(R.id.vs_chat_receive_audio_second);
                    audioHolder.audioPlayTagView = inflateView.findViewById(R.id.vs_chat_receive_audio_unPlayTag);
                    audioHolder.audioIconIV = (ImageView) inflateView.findViewById(R.id.vs_chat_receive_audio_icon);
                }
                audioHolder.audioPlayTagView.setVisibility(audioBean.isPlay() ? View.GONE : View.VISIBLE);
            }
            // On rebind, the running animation moves to this row if the row shows the playing
            // clip.
            startAudioAnimation(audioBean, audioHolder, true);
            measureAudioView(audioHolder, audioBean);
            // The plain view tag holds the message id so that AudioPlayCallBack.getAudioHolder can
            // find this row with findViewWithTag. It does not clash with the keyed tag set in
            // displayUserInfo.
            audioHolder.itemView.setTag(chatBean.getMessageId());
            // A new AudioClickListener is made on every bind with this message id and a callback
            // that knows the row's direction.
            audioHolder.audioLayout.setOnClickListener(new AudioClickListener(
                    getContext(), chatBean.getMessageId(), new AudioPlayCallBack(audioHolder.isSend)));
            setLongClickListener(audioHolder.audioLayout, audioHolder.itemView);
            audioHolder.audioSecondsTV.setText(getContext().getString(R.string.record_time, audioBean.getTime()));
        }

        /**
         * Reports a long press on a bubble to itemLongClickListener with the row's adapter
         * position. The position is looked up from the row view at press time, so it stays correct
         * after inserts. With no listener the press is not consumed.
         */
        private void setLongClickListener(View layout, final View itemView) {
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(ChatRecyclerView.this,
                                v, getChildAdapterPosition(itemView));
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Sets a new width only when the measured width differs, which includes a first bind
         * before layout, when the measured width is 0. Sent bubbles get LinearLayout params and
         * received bubbles get RelativeLayout params, both with MATCH_PARENT height.
         */
        private void measureAudioView(AudioViewHolder holder, AudioBean audioBean) {
            int targetWid = getAudioViewWid(audioBean.getTime());
            if (holder.audioLayout.getMeasuredWidth() == targetWid) {
                return;
            }
            if (holder.isSend) {
                holder.audioLayout.setLayoutParams(new LinearLayout.LayoutParams(targetWid, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                holder.audioLayout.setLayoutParams(new RelativeLayout.LayoutParams(targetWid, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }

        // 语音条宽度随时长增长，60秒时占屏宽的0.6
        private int getAudioViewWid(long duration) {
            // For example, on a screen 1080 pixels wide a 30-second clip gets 1080 × 0.6 / 60 × 30
            // = 324 pixels plus audioDrawableWid. Clips longer than 60 seconds keep growing past
            // 0.6 of the width.
            return (int) (screenWid * 0.6 / 60.0 * duration + audioDrawableWid);
        }

        /**
         * Sent images load from the artwork URL and received ones from the thumbnail URL. An image
         * tap reports the current adapter position so the listener can look up the row.
         */
        private void setChatImage(CommonViewHolder holder, ImageBean imageBean) {
            if (!(holder instanceof ImageViewHolder)) {
                return;
            }
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            String url = imageHolder.isSend ? imageBean.getArtworkUrl() : imageBean.getThumbnailUrl();
            int width = imageBean.getWidth();
            int height = imageBean.getHeight();
            showChatImage(imageHolder, url, width, height);
            imageHolder.imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onClick(v, imageHolder.getAdapterPosition());
                    }
                }
            });
            setLongClickListener(imageHolder.imageIV, imageHolder.itemView);
        }

        /**
         * On first bind the stub is inflated, and the arrow, direction and failure bitmap are set
         * once. The load size follows the resized layout params. For sent images, a rotation of 90
         * or 270 degrees reported by BitmapUtils makes the target a square of the longer side; 200
         * × 300, for example, becomes 300 × 300.
         */
        private void showChatImage(ImageViewHolder holder, String url, int width, int height) {
            if (holder.imageIV == null) {
                holder.imageIV = (BubbleImageView) holder.contentVS.inflate();
                holder.imageIV.setArrowTo(holder.headIconIV);
                holder.imageIV.setArrowDirection(holder.isSend ?
                        BubbleStyle.ArrowDirection.Right : BubbleStyle.ArrowDirection.Left);
                holder.imageIV.setFailureBitmap(mFailureDrawable.getBitmap());
            }
            resizeImageView(width, height, holder);
            int viewWid;
            int viewHei;
            ViewGroup.LayoutParams layoutParams = holder.imageIV.getLayoutParams();
            if (holder.isSend) {
                int degree = BitmapUtils.getBitmapDegree(url);
                if (degree == 90 || degree == 270) {
                    viewWid = Math.max(layoutParams.width, layoutParams.height);
                    viewHei = viewWid;
                } else {
                    viewWid = layoutParams.width;
                    viewHei = layoutParams.height;
                }
            } else {
                viewWid = layoutParams.width;
                viewHei = layoutParams.height;
            }
            // Non-positive sizes skip the load, because resize needs real pixel sizes. Such sizes
            // include WRAP_CONTENT (-2) or MATCH_PARENT (-1) left in the params.
            if (viewWid <= 0 || viewHei <= 0) {
                return;
            }

            // Tagging the load with the context ties it to the pause and resume in
            // onScrollStateChanged. The failure drawable replaces images that fail to load.
            Context context = holder.imageIV.getContext();
            BitmapCreator.with(context).load(url).tag(context).error(mFailureDrawable)
                    .resize(viewWid, viewHei).centerCrop().into(holder.imageIV);
        }

        /**
         * Applies the display size that BitmapUtils.getChatImageSize gives for the image's pixel
         * size. New params are set only when the size changes and neither side is 0, which avoids
         * a relayout on every bind.
         */
        private void resizeImageView(int width, int height, ImageViewHolder imageHolder) {
            ViewGroup.LayoutParams layoutParams = imageHolder.imageIV.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            Context context = getContext();
            int[] imageSize = BitmapUtils.getChatImageSize(context, width, height);
            int viewWid = imageSize[0];
            int viewHei = imageSize[1];
            if ((viewWid != layoutParams.width || viewHei != layoutParams.height) && viewWid != 0 && viewHei != 0) {
                layoutParams.width = viewWid;
                layoutParams.height = viewHei;
                imageHolder.imageIV.setLayoutParams(layoutParams);
            }
        }

        /**
         * On first bind only, the text bubble is inflated and given its arrow target and the
         * stored text size. Colours and arrow side are set again on every bind, and a new touch
         * listener replaces the previous one.
         */
        private void updateChatTxt(CommonViewHolder holder, ChatBean chatBean) {
            if (!(holder instanceof ChatRecyclerView.TxtViewHolder)) {
                return;
            }

            final TxtViewHolder txtHolder = (TxtViewHolder) holder;

            if (txtHolder.txtTV == null) {
                txtHolder.txtTV = (ChatTextView) txtHolder.contentVS.inflate();
                txtHolder.txtTV.setArrowTo(txtHolder.headIconIV);
                txtHolder.txtTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTS);
            }
            updateBubbleTextView(txtHolder.txtTV, txtHolder.isSend);
            txtHolder.txtTV.setGifText(chatBean.getContent());
            txtHolder.txtTV.setOnTouchListener(new TextViewOnTouchListener(txtHolder));
        }

        // 自行处理文本中链接的点击以及整条消息的长按
        private class TextViewOnTouchListener implements View.OnTouchListener {
            /**
             * isLongClick and isActionUp end the pending timer. lastClickTime is the start of the
             * press and is reset to 0 on release or cancel.
             */
            private boolean isLongClick;
            private boolean isActionUp;
            private long lastClickTime;
            /**
             * Press length in ms that separates a tap from a long press; it is also the timer
             * period.
             */
            private static final long CLICK_DELAY = 500;
            private CommonViewHolder holder;

            TextViewOnTouchListener(CommonViewHolder holder) {
                this.holder = holder;
            }


            /**
             * Checks the press 500 ms after posting. A release or an earlier long press ends the
             * chain. A press younger than 500 ms, or one with no start time, posts the check
             * again. Otherwise the row view gets performLongClick. For example, a press made at
             * t=0 and still held at t=500 fires the long click at that first check.
             */
            private void postDelay() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isLongClick || isActionUp) {
                            return;
                        }

                        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                            postDelay();
                        } else {
                            holder.itemView.performLongClick();
                            isLongClick = true;
                        }
                    }
                }, CLICK_DELAY);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean flag = false;
                int action = event.getAction();
                TextView tv = (TextView) v;
                switch (action) {
                    case MotionEvent.ACTION_CANCEL:
                        isActionUp = true;
                        lastClickTime = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        isActionUp = true;
                        lastClickTime = 0;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        lastClickTime = System.currentTimeMillis();
                        isLongClick = false;
                        isActionUp = false;
                        break;
                }

                // Only DOWN and UP look for a link under the finger. Touch coordinates are moved
                // into text space by removing the total padding and adding the scroll; x 120 with
                // left padding 20 and no scroll, for example, gives 100. Layout then turns them
                // into a line and a character offset.
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= tv.getTotalPaddingLeft();
                    y -= tv.getTotalPaddingTop();

                    x += tv.getScrollX();
                    y += tv.getScrollY();

                    Layout layout = tv.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(tv.getText());
                    final ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
                    // On a link, UP opens it only if the press lasted under 500 ms, so a long
                    // press over a link does not also follow it. DOWN starts the long-press timer
                    // and sets a selection over the link's span. Returning true on DOWN sends the
                    // rest of the gesture here and skips the TextView's own touch handling.
                    if (links.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            isActionUp = true;
                            if (event.getEventTime() - event.getDownTime() < CLICK_DELAY) {
                                links[0].onClick(tv);
                            }
                        } else {
                            postDelay();
                            int selectedStartOffset = spannable.getSpanStart(links[0]);
                            Selection.setSelection(spannable, selectedStartOffset, spannable.getSpanEnd(links[0]));
                        }
                        flag = true;
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        postDelay();
                        flag = true;
                    }
                }
                return flag;
            }
        }

        /**
         * Receipt bubbles come from a different layout for each direction, and only the sent
         * layout has the unread counter, so unReadNumTV stays null for received holders.
         */
        private void setReceiptMsg(CommonViewHolder holder, ChatBean chatBean) {
            if (!(holder instanceof ChatRecyclerView.ReceiptViewHolder)) {
                return;
            }

            ReceiptViewHolder receiptHolder = (ReceiptViewHolder) holder;
            if (receiptHolder.receiptTxtTV == null) {
                View contentView = receiptHolder.contentVS.inflate();
                if (receiptHolder.isSend) {
                    receiptHolder.receiptTxtTV = (ChatTextView) contentView.findViewById(R.id.item_chat_send_receipt_contentTV);
                    receiptHolder.unReadNumTV = (TextView) contentView.findViewById(R.id.item_chat_send_receipt_unReadNumTV);
                } else {
                    receiptHolder.receiptTxtTV = (ChatTextView) contentView.findViewById(R.id.item_chat_receive_receipt_contentTV);
                }
                receiptHolder.receiptTxtTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTS);
                receiptHolder.receiptTxtTV.setArrowTo(receiptHolder.headIconIV);
            }

            if (receiptHolder.isSend) {
                // The unread count is sent minus read; 5 sent and 3 read gives 2. In a single chat
                // the label shows the not-read string when exactly one is unread and the
                // already-read string otherwise. Group chats show the formatted number.
                int unReadCount = chatBean.getSendNum() - chatBean.getReadNum();
                String content;
                if (getContext() instanceof SingleChatActivity) {
                    content = getContext().getString(unReadCount == 1 ? R.string.not_read : R.string.already_read);
                } else {
                    content = getContext().getString(R.string.format_unRead_num, unReadCount);
                }
                receiptHolder.unReadNumTV.setText(content);
                // Tapping the counter opens the single or group receipt detail page, chosen by the
                // type of the hosting activity, and passes the message id.
                receiptHolder.unReadNumTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Context context = getContext();
                        if (context instanceof SingleChatActivity) {
                            intent.setClass(context, SingleReceiptDetailActivity.class);
                        } else {
                            intent.setClass(context, GroupReceiptDetailActivity.class);
                        }
                        intent.putExtra("EXTRA_MSG_ID", chatBean.getMessageId());
                        context.startActivity(intent);
                    }
                });
            } else if (!receiptHolder.isSend && MsgState.valueOf(chatBean.getState()) != MsgState.READ_RECEIPT) {
                ReceiptHelper.getInstance(getContext()).sendReadReceipt(chatBean);
            }
            updateBubbleTextView(receiptHolder.receiptTxtTV, receiptHolder.isSend);
            receiptHolder.receiptTxtTV.setGifText(chatBean.getContent());
        }

        /**
         * Sent text is white on the sent colour; received text is black on the received colour.
         */
        private void updateBubbleTextView(BubbleTextView txtTV, boolean isSend) {
            updateBubbleView(txtTV, isSend);
            if (isSend) {
                txtTV.setTextColor(Color.WHITE);
            } else {
                txtTV.setTextColor(Color.BLACK);
            }
        }

        /**
         * Received bubbles get a 1-pixel border in the border colour; sent bubbles get a
         * transparent border.
         */
        private void updateBubbleView(BubbleStyle txtTV, boolean isSend) {
            if (!isSend) {
                txtTV.setArrowDirection(BubbleStyle.ArrowDirection.Left);
                txtTV.setFillColor(receiveMsgBGColor);
                txtTV.setBorderColor(receiveMsgBorderColor);
                txtTV.setBorderWidth(1);
            } else {
                txtTV.setArrowDirection(BubbleStyle.ArrowDirection.Right);
                txtTV.setFillColor(sendMsgBGColor);
                txtTV.setBorderColor(Color.TRANSPARENT);
            }
        }

        /**
         * Only sent rows show a send state. The state stub is inflated once and made visible, then
         * set by state: failure shows the caveat icon, sending spins, and success and any other
         * state hide it. A tap acts only while the stored state is a failure, checked at tap time.
         */
        private void setSendState(CommonViewHolder holder, final ChatBean data) {
            if (!holder.isSend) {
                return;
            }
            if (holder.stateIV == null) {
                holder.stateIV = (ImageView) holder.stateVS.inflate();
            }
            if (holder.stateIV.getVisibility() != View.VISIBLE) {
                holder.stateIV.setVisibility(View.VISIBLE);
            }

            switch (MsgState.valueOf(data.getState())) {
                case SEND_FAILURE:
                    holder.stateIV.clearAnimation();
                    holder.stateIV.setBackgroundResource(R.mipmap.chat_caveat);
                    break;
                case SEND_SENDING:
                    startSendAnimation(holder.stateIV);
                    break;
                case SEND_SUCCESS:
                    holder.stateIV.clearAnimation();
                    holder.stateIV.setVisibility(View.GONE);
                    break;
                default:
                    holder.stateIV.setVisibility(View.GONE);
                    break;
            }

            holder.stateIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.getState() != MsgState.SEND_FAILURE.getState()) {
                        return;
                    }

                    showResendDialog(holder.stateIV, data);
                }
            });
        }

        /**
         * The left button does nothing. The right button starts the spinner at once, records the
         * id in addIdList and passes the message to SendMsgUtils for sending.
         */
        private void showResendDialog(final ImageView stateIV, final ChatBean data) {
            DoubleButtonDialog dialog = DialogUtils.getDoubleButtonDialog(getContext(), "", "是否重发");
            dialog.setOnButtonClickListener(new DoubleButtonDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick(View view) {

                }

                @Override
                public void onRightButtonClick(View view) {
                    startSendAnimation(stateIV);
                    addIdList.add(data.getMessageId());
                    SendMsgUtils.getInstance().sendMsg(getContext(), data);
                }
            });
            dialog.hidePromptTitle();
            dialog.show();
        }

        private void startSendAnimation(ImageView stateIV) {
            stateIV.setBackgroundResource(R.mipmap.chat_sending);
            stateIV.startAnimation(getSendingAnimation());
        }

        /**
         * A new animation is loaded for each start, with a linear interpolator so that the spin
         * runs at a constant speed.
         */
        private Animation getSendingAnimation() {
            Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chat_sending_anim);
            loadAnimation.setInterpolator(new LinearInterpolator());
            return loadAnimation;
        }

        // 显示用户信息
        private void displayUserInfo(final CommonViewHolder holder, final ChatBean chatBean) {
            // The sender is stored on the row under a keyed tag. The async callbacks compare
            // against it before updating, so a recycled row that now shows someone else is left
            // alone.
            final String userName = chatBean.getFrom();
            holder.itemView.setTag(R.id.item_chat_receive_name, userName);
            // Names above received bubbles are hidden for messages of type CHAT and shown for
            // other message types. Sent rows have no name view.
            if (chatBean.getMessageType().equals(MessageType.CHAT.getMessageType())) {
                if (!holder.isSend) holder.nameTV.setVisibility(View.GONE);
            } else {
                if (!holder.isSend) {
                    holder.nameTV.setVisibility(View.VISIBLE);
                }
            }
            String cacheNickName = realNameCacheMap.get(userName);
            String cacheHeadIconUrl = headUrlCacheMap.get(userName);
            // A sender found in neither cache is fetched. Otherwise the cached values are used,
            // and they may be null if only one map holds the sender.
            if (!realNameCacheMap.containsKey(userName) && !headUrlCacheMap.containsKey(userName)) {
                final String msgId = chatBean.getMessageId();

                InfoUtils.getInstance(getContext()).displayUserInfo(chatBean.getFrom(), "", new InfoUtils.CallBack<PersonCardBean>() {
                    @Override
                    public void onSuccess(PersonCardBean item) {
                        final String realName = item.getRealName();
                        final String headIconUrl = item.getHeadURL();

                        if (TextUtils.equals(userName, (String) holder.itemView.getTag(R.id.item_chat_receive_name)))
                            updateUserInfo(holder, realName, headIconUrl, item.getUserName());
                        // When a name is already cached and the returned icon URL is non-empty and
                        // contains the user name, nothing is cached or stored again. Otherwise
                        // both caches are filled, and the real name and icon URL are written to
                        // this message's row, found by message id, in an async Realm transaction.
                        if (realNameCacheMap.containsKey(userName)) {
                            if (!TextUtils.isEmpty(headIconUrl) && headIconUrl.contains(userName)) {
                                return;
                            }
                        }

                        realNameCacheMap.put(userName, realName);
                        headUrlCacheMap.put(userName, headIconUrl);
                        Realm defaultInstance = MyApplication.getInstance().getRealm();
                        defaultInstance.executeTransactionAsync(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ChatBean msgBean = realm.where(ChatBean.class).equalTo("messageId", msgId).findFirst();
                                msgBean.setHeadIconUrl(headIconUrl);
                                msgBean.setRealName(realName);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                        // On failure the row shows an empty name and passes a null icon URL to
                        // BitmapManager.loadHeadIcon along with the user name. Nothing is cached,
                        // so the next bind tries again.
                        if (TextUtils.equals(userName, (String) holder.itemView.getTag(R.id.item_chat_receive_name)))
                            updateUserInfo(holder, "", null, userName);
                    }
                });
            } else {
                updateUserInfo(holder, cacheNickName, cacheHeadIconUrl, userName);
            }
        }

        /**
         * The name is set only on received rows, since sent rows have no name view. The head icon
         * is loaded for both.
         */
        private void updateUserInfo(CommonViewHolder holder, String realName, String headIconUrl, String userName) {
            if (!holder.isSend) {
                holder.nameTV.setText(realName);
            }
            BitmapManager.loadHeadIcon(holder.headIconIV, headIconUrl, realName, userName);
        }

        /**
         * Read-back messages take the receipt types before any body type is looked at. Otherwise
         * the body type and the direction pick the type; a TXT message from the logged-in user,
         * for example, gives SEND_TXT (10). Non-image shares, a share with no bean and unknown
         * body types become UNSUPPORT, while events and tops become SYSTEM.
         */
        @Override
        public int getItemViewType(int position) {
            ChatBean chatBean = getItem(position);
            boolean isSend = chatBean.getFrom().equals(userName);
            ChatType chatType;
            if (chatBean.isReadBack()) {
                if (isSend) {
                    chatType = ChatType.SEND_RECEIPT;
                } else {
                    chatType = ChatType.RECEIVE_RECEIPT;
                }
                return chatType.getType();
            }

            BodyType bodyType = BodyType.getBodyType(chatBean.getBodyType());
            switch (bodyType) {
                case TXT:
                case TXTAT:
                    chatType = isSend ? ChatType.SEND_TXT : ChatType.RECEIVE_TXT;
                    break;
                case IMAGE:
                    chatType = isSend ? ChatType.SEND_IMAGE : ChatType.RECEIVE_IMAGE;
                    break;
                case AUDIO:
                    chatType = isSend ? ChatType.SEND_AUDIO : ChatType.RECEIVE_AUDIO;
                    break;
                case FILE:
                    chatType = isSend ? ChatType.SEND_FILE : ChatType.RECEIVE_FILE;
                    break;
                case BUS_CARD:
                    chatType = isSend ? ChatType.SEND_BUS_CARD : ChatType.RECEIVE_BUS_CARD;
                    break;
                case SHARE:
                    ShareBean shareBean = chatBean.getShareBean();
                    if (shareBean == null) {
                        chatType = ChatType.UNSUPPORT;
                        break;
                    }
                    String type = shareBean.getType();
                    switch (type) {
                        case "image":
                            chatType = isSend ? ChatType.SEND_IMAGE : ChatType.RECEIVE_IMAGE;
                            break;
                        default:
                            chatType = ChatType.UNSUPPORT;
                            break;
                    }
                    break;
                case EVENT:
                case TOP:
                    chatType = ChatType.SYSTEM;
                    break;
                case REPEAL:
                    chatType = ChatType.REPEAL;
                    break;
                default:
                    chatType = ChatType.UNSUPPORT;
                    break;
            }
            return chatType.getType();
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(chatList);
        }

    }

    /**
     * Base holder for rows with a head icon, a time line, a select icon and a content ViewStub.
     * isSend decides which set of view ids is looked up.
     */
    private abstract class CommonViewHolder extends ViewHolder {
        ViewStub contentVS;
        CircleImageView headIconIV;
        TextView timeTV;
        TextView nameTV;
        ImageView stateIV; // 发送状态
        ViewStub stateVS;
        boolean isSend;
        ImageView selectStateIV;

        /**
         * The init methods are called from this constructor, so subclass overrides run before the
         * subclass constructor body. Overrides should set only inherited fields, such as the
         * stub's layout, which must be set before the stub is inflated.
         */
        CommonViewHolder(View itemView, boolean isSend) {
            super(itemView);
            this.isSend = isSend;
            if (isSend) {
                initSendView();
            } else {
                initReceiveView();
            }
        }

        /**
         * Sent rows also find the send state stub. They have no name view, so nameTV stays null.
         */
        void initSendView() {
            contentVS = (ViewStub) itemView.findViewById(R.id.item_chat_send_contentVS);
            stateVS = (ViewStub) itemView.findViewById(R.id.item_chat_send_stateVS);
            headIconIV = (CircleImageView) itemView.findViewById(R.id.item_chat_send_headIcon);
            timeTV = (TextView) itemView.findViewById(R.id.item_chat_send_timeTV);
            selectStateIV = (ImageView) itemView.findViewById(R.id.item_chat_send_checkState);
        }

        void initReceiveView() {
            contentVS = (ViewStub) itemView.findViewById(R.id.item_chat_receive_contentVS);
            headIconIV = (CircleImageView) itemView.findViewById(R.id.item_chat_receive_headIcon);
            timeTV = (TextView) itemView.findViewById(R.id.item_chat_receive_timeTV);
            nameTV = (TextView) itemView.findViewById(R.id.item_chat_receive_name);
            selectStateIV = (ImageView) itemView.findViewById(R.id.item_chat_receive_checkState);
        }
    }

    /**
     * Holder for system, repeal and unsupported rows: a time line and one info line, with no head
     * icon.
     */
    private class SystemViewHolder extends ViewHolder {

        private TextView timeTV;
        private TextView infoTV;

        SystemViewHolder(View itemView) {
            super(itemView);
            timeTV = (TextView) itemView.findViewById(R.id.item_chat_system_timeTV);
            infoTV = (TextView) itemView.findViewById(R.id.item_chat_system_info);
        }
    }

    /**
     * Both directions use the same text bubble layout. Direction changes only the colours and the
     * arrow side, at bind time.
     */
    private class TxtViewHolder extends CommonViewHolder {

        private ChatTextView txtTV;

        TxtViewHolder(View itemView, boolean isSend) {
            super(itemView, isSend);
        }

        @Override
        void initSendView() {
            super.initSendView();
            contentVS.setLayoutResource(R.layout.item_chat_txt_layout);
        }

        @Override
        void initReceiveView() {
            super.initReceiveView();
            contentVS.setLayoutResource(R.layout.item_chat_txt_layout);
        }
    }

    /**
     * Each direction uses its own receipt layout, because only the sent layout carries the unread
     * counter.
     */
    private class ReceiptViewHolder extends CommonViewHolder {

        ChatTextView receiptTxtTV;
        TextView unReadNumTV;

        ReceiptViewHolder(View itemView, boolean isSend) {
            super(itemView, isSend);
        }

        @Override
        void initSendView() {
            super.initSendView();
            contentVS.setLayoutResource(R.layout.item_chat_send_receipt_layout);
        }

        @Override
        void initReceiveView() {
            super.initReceiveView();
            contentVS.setLayoutResource(R.layout.item_chat_receive_receipt_layout);
        }
    }

    private class ImageViewHolder extends CommonViewHolder {

        BubbleImageView imageIV;

        ImageViewHolder(View itemView, boolean isSend) {
            super(itemView, isSend);
        }

        @Override
        void initSendView() {
            super.initSendView();
            contentVS.setLayoutResource(R.layout.item_chat_image_layout);
        }

        @Override
        void initReceiveView() {
            super.initReceiveView();
            contentVS.setLayoutResource(R.layout.item_chat_image_layout);
        }
    }

    /**
     * Unlike the other holders, this one inflates its card layout in the constructor, so the card
     * views exist before the first bind.
     */
    private class BusCardViewHolder extends CommonViewHolder {
        BubbleRelativeLayout cardVG;
        CircleImageView cardHeadIconIV;
        TextView cardRealNameTV;
        TextView cardCompanyNameTV;

        BusCardViewHolder(View itemView, boolean isSend) {
            super(itemView, isSend);

            if (cardVG == null) {
                contentVS.setLayoutResource(R.layout.item_chat_bus_card_layout);
                cardVG = (BubbleRelativeLayout) contentVS.inflate();
                cardHeadIconIV = (CircleImageView) itemView.findViewById(R.id.item_chat_bus_card_headIconIV);
                cardRealNameTV = (TextView) itemView.findViewById(R.id.item_chat_bus_card_realNameTV);
                cardCompanyNameTV = (TextView) itemView.findViewById(R.id.item_chat_bus_card_companyNameTV);
            }
        }
    }

    /**
     * Both directions use one file layout. It is set after the super constructor, before
     * setChatFile inflates the stub on first bind.
     */
    private class FileViewHolder extends CommonViewHolder {

        private BubbleRelativeLayout fileLayout;
        private TextView fileNameTV;
        private TextView fileSizeTV;

        FileViewHolder(View itemView, boolean isSend) {
            super(itemView, isSend);
            contentVS.setLayoutResource(R.layout.vs_chat_send_file_layout);
        }
    }


    /**
     * Each direction points the stub at its own voice layout, and setChatAudio looks up views with
     * the matching ids.
     */
    private class AudioViewHolder extends CommonViewHolder {
        private BubbleFrameLayout audioLayout;
        private TextView audioSecondsTV;
        private View audioPlayTagView;
        private ImageView audioIconIV;

        AudioViewHolder(View itemView, boolean isSend) {
            super(itemView, isSend);
        }

        @Override
        void initReceiveView() {
            super.initReceiveView();
            contentVS.setLayoutResource(R.layout.vs_chat_receive_audio_layout);
        }

        @Override
        void initSendView() {
            super.initSendView();
            contentVS.setLayoutResource(R.layout.vs_chat_send_audio_layout);
        }
    }


    /**
     * Playback callback created on each audio bind. isSend decides whether starting a clip marks
     * it played and whether finishing moves on to the next clip.
     */
    public class AudioPlayCallBack implements PlayVoice.OnVoicePlayListener {
        private boolean isSend;

        AudioPlayCallBack(boolean isSend) {
            this.isSend = isSend;
        }

        /**
         * Records the playing id first so that a rebind can pick up the animation, then finds the
         * row through the message that holds this clip. If that row is not on screen, nothing
         * animates. For received clips, an async transaction marks the AudioBean played unless it
         * is gone or already played.
         */
        @Override
        public void onStart(MediaPlayer mediaPlayer, AudioBean audioBean) {
            playingAudioId = audioBean.getId();
            Realm defaultInstance = MyApplication.getInstance().getRealm();
            ChatBean chatBean = defaultInstance.where(ChatBean.class).equalTo("audioBean.id", audioBean.getId()).findFirst();
            AudioViewHolder foundHolder = getAudioHolder(chatBean);
            if (foundHolder == null) {
                return;
            }
            startAudioAnimation(audioBean, foundHolder, false);
            if (isSend) {
                return;
            }
            final String startedAudioId = audioBean.getId();
            defaultInstance.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    AudioBean bean = realm.where(AudioBean.class).equalTo("id", startedAudioId).findFirst();
                    if (bean == null) {
                        return;
                    }
                    if (bean.isPlay()) {
                        return;
                    }
                    bean.setPlay(true);
                }
            });
        }

        @Override
        public void onStop(MediaPlayer mediaPlayer, AudioBean audioBean) {
            stopPlayAudio();
        }

        /**
         * After the animation stops, a received clip chains to the next one. Among messages with
         * the same chatId and to, newer than this one and with an unplayed clip, the first row of
         * the results is played by clicking its bubble, if that row is on screen. Sent clips do
         * not chain.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer, AudioBean audioBean) {
            stopPlayAudio();
            if (isSend) {
                return;
            }
            Realm defaultInstance = MyApplication.getInstance().getRealm();
            ChatBean firstChatBean = defaultInstance.where(ChatBean.class).equalTo("audioBean.id", audioBean.getId()).findFirst();
            if (firstChatBean == null) return;

            RealmResults<ChatBean> beans = defaultInstance.where(ChatBean.class).equalTo("chatId", firstChatBean.getChatId())
                    .equalTo("to", firstChatBean.getTo()).greaterThan("timeStamp", firstChatBean.getTimeStamp())
                    .equalTo("audioBean.isPlay", false).findAll();
            if (ListUtils.isEmpty(beans)) {
                return;
            }
            ChatBean chatBean = beans.where().findFirst();
            AudioViewHolder holder = getAudioHolder(chatBean);
            if (holder == null) {
                return;
            }
            holder.audioLayout.performClick();
        }

        /**
         * findViewWithTag matches the plain tag set in setChatAudio, so only rows in the view tree
         * are found; a message off screen gives null.
         */
        private AudioViewHolder getAudioHolder(ChatBean chatBean) {
            View view = findViewWithTag(chatBean.getMessageId());
            if (view == null) {
                return null;
            }
            return (AudioViewHolder) getChildViewHolder(view);
        }

        /**
         * Clears the playing id and stops the shared animation. When no animation is running, only
         * the id is cleared.
         */
        void stopPlayAudio() {
            playingAudioId = null;
            if (animationDra == null) return;
            animationDra.stop();
            animationDra = null;
        }
    }

    /**
     * Maps each row kind to the int view type the adapter returns. The ids must stay distinct,
     * because valueOf looks them up in one SparseArray.
     */
    private enum ChatType {
        SEND_TXT(10), SEND_IMAGE(11), SEND_FILE(12), SEND_AUDIO(13), SEND_RECEIPT(14),
        RECEIVE_RECEIPT(15), SEND_REMIND(16), RECEIVE_TXT(17), RECEIVE_IMAGE(18),
        RECEIVE_FILE(19), RECEIVE_AUDIO(20), RECEIVE_REMIND(21), SEND_BUS_CARD(23),
        RECEIVE_BUS_CARD(24), SYSTEM(22),REPEAL(25), UNSUPPORT(100);

        /**
         * Filled in the static block after all constants exist. The 3 is only an initial capacity;
         * the array grows to hold every type.
         */
        private static final SparseArray<ChatType> typeArr = new SparseArray<>(3);

        static {
            for (ChatType type : values()) {
                typeArr.put(type.getType(), type);
            }
        }

        private int type;

        ChatType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;

        }

        /**
         * Unknown ids return SEND_TXT rather than null, so onCreateViewHolder always gets a type.
         */
        public static ChatType valueOf(int type) {
            ChatType chatType = typeArr.get(type);
            if (chatType == null) {
                return SEND_TXT;
            }
            return chatType;
        }
    }

    /**
     * Called after each Realm change has been applied to the list.
     */
    public interface OnChangeListener {
        void onChange(RealmResults<ChatBean> chatBeen);
    }

    /**
     * position is the adapter position of the tapped image row.
     */
    public interface OnImageClickListener {
        void onClick(View view, int position);
    }

    /**
     * Receives the withdrawn message whose re-edit notice was tapped.
     */
    public interface OnReEditListener {
        void onReEdit(ChatBean chatBean);
    }

    /**
     * Receives the pressed head view and the sender's user name. It is never called for an empty
     * sender or for messages sent under the stored user name.
     */
    public interface OnHeaderImagLongClickListener {
        void onHeaderImageLongClick(View view, String userName);
    }
}
