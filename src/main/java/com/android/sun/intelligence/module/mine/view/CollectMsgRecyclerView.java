/*
 * Shows a vertical list of collected chat messages. Each row has a sender avatar, name, time and a
 * body whose layout depends on the message's body type. setList builds the adapter on its first
 * call and afterwards swaps the list and refreshes, so getList and getItem work only after
 * setList. The adapter maps body types to holder classes, and each holder inflates its ViewStub on
 * first bind and reuses those views on later binds. Sender details arrive asynchronously through
 * InfoUtils and are applied only if the row still shows the same sender, while taps either open a
 * file or open CollectDetailActivity.
 */
package com.android.sun.intelligence.module.mine.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.activity.OpenFileActivity;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.view.ChatTextView;
import com.android.sun.intelligence.module.mine.activity.CollectDetailActivity;
import com.android.sun.intelligence.module.mine.bean.CollectMsgBean;
import com.android.sun.intelligence.utils.BitmapUtils;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.FileUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.cpiz.android.bubbleview.BubbleRelativeLayout;
import com.cpiz.android.bubbleview.BubbleStyle;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectMsgRecyclerView extends BaseRecyclerView<CollectMsgBean>
        implements BaseRecyclerView.OnItemClickListener {

    /**
     * Created by the first setList call and null until then.
     */
    private CollectMsgAdapter msgAdapter;

    public CollectMsgRecyclerView(Context context) {
        this(context, null);
    }

    public CollectMsgRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectMsgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOnItemClickListener(this);
    }

    @Override
    public void setList(List<CollectMsgBean> list) {
        if (msgAdapter == null) {
            msgAdapter = new CollectMsgAdapter(list);
            setAdapter(msgAdapter);
        } else {
            msgAdapter.setMsgList(list);
            msgAdapter.notifyDataSetChanged();
        }
    }

    public List<CollectMsgBean> getList() {
        return msgAdapter.getMsgList();
    }

    public CollectMsgBean getItem(int position) {
        return msgAdapter.getItem(position);
    }

    /**
     * Shared by the click handler and the adapter to parse JSON bodies into FileBean, AudioBean
     * and ImageBean.
     */
    private Gson gson = new Gson();

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        CollectMsgBean bean = msgAdapter.getItem(position);
        // getItem returns null for a position at or past the item count.
        if (bean == null) return;
        if (BodyType.getBodyType(bean.getBodyType()) == BodyType.FILE) {
            FileBean data = gson.fromJson(bean.getBody(), FileBean.class);
            File file = new File(CacheTool.getDownloadFilePath(), data.getName());
            // A file that exists but has zero length counts as not downloaded.
            if (file.exists() && file.length() > 0) {
                FileUtils.openFile(getContext(), file);
            } else {
                // The bean, with its download URL set, is written to Realm inside a transaction
                // before it is handed to OpenFileActivity as an extra.
                Realm realm = MyApplication.getInstance().getRealm();
                realm.beginTransaction();
                // The second format argument is 0 here, as in showFile and artwork URLs. Image
                // thumbnails pass 1.
                data.setUrl(String.format(IMReceivedMsgObservable.FILE_URL, data.getId(), 0));
                realm.insertOrUpdate(data);
                realm.commitTransaction();

                Intent intent = new Intent(getContext(), OpenFileActivity.class);
                intent.putExtra("EXTRA_FILE_BEAN", data);
                getContext().startActivity(intent);
            }
        } else {
            // Every non-file type, including images and audio, opens the detail screen with the
            // message fields passed one by one.
            CollectDetailActivity.enterThisActivity(getContext(),
                    bean.getId(), bean.getMsgId(), bean.getFromUser(), bean.getTimeStamp(),
                    bean.getBody(),  bean.getBodyType(), 10);
        }
    }

    /**
     * getItemViewType and onCreateViewHolder must agree with showBody, which casts the holder
     * according to body type. Each type code must therefore produce the holder class that showBody
     * expects.
     */
    private class CollectMsgAdapter extends RecyclerView.Adapter<CollectMsgHolder> {
        private static final int TYPE_TXT = 1;
        private static final int TYPE_IMAGE = 2;
        private static final int TYPE_AUDIO = 3;
        private static final int TYPE_FILE = 4;
        /**
         * Has no case of its own in onCreateViewHolder, so it falls to default and gets a
         * TxtViewHolder, which is what showBody casts to for TXTAT.
         */
        private static final int TYPE_TXT_AT = 5;

        private List<CollectMsgBean> msgList;
        private LayoutInflater inflater;

        public CollectMsgAdapter(List<CollectMsgBean> msgList) {
            this.msgList = msgList;
            this.inflater = LayoutInflater.from(getContext());
        }

        public List<CollectMsgBean> getMsgList() {
            return msgList;
        }

        public void setMsgList(List<CollectMsgBean> msgList) {
            this.msgList = msgList;
        }

        @Override
        public CollectMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type inflates the same row layout. Only the holder class differs, and it
            // decides what goes into the body stub later.
            View view = inflater.inflate(R.layout.item_collect_msg_layout, parent, false);
            switch (viewType) {
                case TYPE_TXT:
                default:
                    return new TxtViewHolder(view);
                case TYPE_IMAGE:
                    return new ImgViewHolder(view);
                case TYPE_AUDIO:
                    return new AudioViewHolder(view);
                case TYPE_FILE:
                    return new FileViewHolder(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            CollectMsgBean bean = getItem(position);
            // A missing item is treated as text, matching the default holder.
            if (bean == null) return TYPE_TXT;
            switch (BodyType.getBodyType(bean.getBodyType())) {
                case TXT:
                default:
                    return TYPE_TXT;
                case TXTAT:
                    return TYPE_TXT_AT;
                case IMAGE:
                    return TYPE_IMAGE;
                case AUDIO:
                    return TYPE_AUDIO;
                case FILE:
                    return TYPE_FILE;
            }
        }

        @Override
        public void onBindViewHolder(final CollectMsgHolder holder, int position) {
            CollectMsgBean bean = getItem(position);
            if (bean == null) return;
            // The timestamp is used as milliseconds, as java.util.Date expects.
            holder.collectTimeTV.setText(DateTool.getChatTime(new Date(bean.getTimeStamp())));

            // 绑定消息展示内容
            showBody(bean, holder);

            // 绑定发送头像以及名字
            final String fromUser = bean.getFromUser();
            // The tag records which sender this holder is bound to. A recycled holder gets a new
            // tag, so a late callback for its previous sender fails the checks below and is
            // dropped.
            holder.realNameTV.setTag(R.id.item_collect_msg_realNameTV, fromUser);
            InfoUtils.getInstance(getContext()).displayUserInfo(fromUser, "",
                    new InfoUtils.CallBack<PersonCardBean>() {
                        @Override
                        public void onSuccess(PersonCardBean t) {
                            if (!TextUtils.equals(fromUser, (String) holder.realNameTV.getTag(R.id.item_collect_msg_realNameTV)))
                                return;
                            holder.realNameTV.setText(t.getRealName());
                            // Without a head image URL, the avatar view is given the real name and
                            // user name as text instead.
                            if (TextUtils.isEmpty(t.getHeadURL())) {
                                holder.headIconIV.setText(t.getRealName(), t.getUserName());
                            } else {
                                BitmapManager.display(t.getHeadURL(), holder.headIconIV);
                            }
                        }

                        @Override
                        public void onFailure(int code, JSONObject result, int requestCode) {
                            if (!TextUtils.equals(fromUser, (String) holder.realNameTV.getTag(R.id.item_collect_msg_realNameTV)))
                                return;
                            // On failure the name is cleared and the avatar gets only the fromUser
                            // string.
                            holder.realNameTV.setText("");
                            holder.headIconIV.setText("", fromUser);
                        }
                    });
        }

        private void showBody(CollectMsgBean bean, CollectMsgHolder holder) {
            // An empty body type leaves the body stub as it is.
            if (TextUtils.isEmpty(bean.getBodyType())) return;
            switch (BodyType.getBodyType(bean.getBodyType())) {
                case AUDIO:
                    showAudio(bean.getBody(), (AudioViewHolder) holder);
                    break;
                case FILE:
                    showFile(bean.getBody(), (FileViewHolder) holder);
                    break;
                case IMAGE:
                    showImage(bean.getBody(), (ImgViewHolder) holder);
                    break;
                case TXT:
                    showTxt(bean.getBody(), (TxtViewHolder) holder);
                    break;
                case TXTAT:
                    // A TXTAT body is JSON whose "content" field holds the text. A parse failure
                    // is only logged, and the text view is not updated.
                    try {
                        showTxt(JSONUtils.getJsonString(new JSONObject(bean.getBody()), "content"),
                                (TxtViewHolder) holder);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Unknown types show a fixed notice. getItemViewType maps them to TYPE_TXT, so
                    // the TxtViewHolder cast matches.
                    showTxt("不支持的消息类型", (TxtViewHolder) holder);
            }
        }

        private void showAudio(String bodyACT, AudioViewHolder holder) {
            if (TextUtils.isEmpty(bodyACT)) return;
            TextView audioTimeTV;
            // The first bind inflates the audio stub and stores its time TextView in the layout's
            // tag, and later binds read it back from there. A ViewStub can be inflated only once,
            // so this null check also keeps the stub from being inflated a second time.
            if (holder.audioLayout == null) {
                holder.bodyVS.setLayoutResource(R.layout.vs_collect_msg_audio_layout);
                holder.audioLayout = (ViewGroup) holder.bodyVS.inflate();
                audioTimeTV = (TextView) holder.audioLayout.findViewById(R.id.vs_collect_msg_audio_audioTimeTV);
                holder.audioLayout.setTag(audioTimeTV);
            } else {
                audioTimeTV = (TextView) holder.audioLayout.getTag();
            }
            AudioBean audio = gson.fromJson(bodyACT, AudioBean.class);
            // For example, a time of 12 shows as "12秒".
            audioTimeTV.setText(audio.getTime() + "秒");
        }

        private void showFile(String bodyACT, FileViewHolder holder) {
            if (TextUtils.isEmpty(bodyACT)) return;
            // Removes the bubble arrow, border and padding so the file card sits flat in the row.
            if (holder.fileLayout == null) {
                holder.bodyVS.setLayoutResource(R.layout.vs_chat_send_file_layout);
                holder.fileLayout = (BubbleRelativeLayout) holder.bodyVS.inflate();
                holder.fileLayout.setArrowDirection(BubbleStyle.ArrowDirection.None);
                holder.fileLayout.setBorderColor(0);
                holder.fileLayout.setPadding(0, 0, 0, 0);
                holder.fileIconIV = (ImageView) holder.fileLayout.findViewById(R.id.vs_chat_send_file_icon);
                holder.fileNameTV = (TextView) holder.fileLayout.findViewById(R.id.vs_chat_send_file_name);
                holder.fileSizeTV = (TextView) holder.fileLayout.findViewById(R.id.vs_chat_send_file_size);
            }
            FileBean file = gson.fromJson(bodyACT, FileBean.class);
            // Uses the same URL format as the click path, but here the URL is set only on this
            // freshly parsed bean.
            file.setUrl(String.format(IMReceivedMsgObservable.FILE_URL, file.getId(), 0));
            holder.fileNameTV.setText(file.getName());
            holder.fileSizeTV.setText(FileUtils.formatFileSize(file.getSize()));
        }

        private void showImage(String bodyACT, ImgViewHolder holder) {
            if (TextUtils.isEmpty(bodyACT)) return;
            ImageBean data = gson.fromJson(bodyACT, ImageBean.class);
            data.setArtworkUrl(String.format(IMReceivedMsgObservable.FILE_URL, data.getId(), 0));
            data.setThumbnailUrl(String.format(IMReceivedMsgObservable.FILE_URL, data.getId(), 1));
            if (holder.imgIV == null) {
                holder.bodyVS.setLayoutResource(R.layout.common_image_layout);
                holder.imgIV = (ImageView) holder.bodyVS.inflate();
                holder.imgIV.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.imgIV.setBackgroundColor(0xFFFF0000);
            }
            // getChatImageSize returns the width at index 0 and the height at index 1. The view is
            // resized to that size before the thumbnail is requested at the same size.
            int[] size = BitmapUtils.getChatImageSize(getContext(), data.getWidth(), data.getHeight());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.imgIV.getLayoutParams();
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            holder.imgIV.setLayoutParams(layoutParams);
            // 显示压缩图
            BitmapManager.display(data.getThumbnailUrl(), holder.imgIV, 0, 0,
                    size[0], size[1]);
        }

        private void showTxt(String bodyACT, TxtViewHolder holder) {
            // Same one-time stub inflation as the other types, with the bubble arrow, fill, border
            // and padding removed.
            if (holder.txtTV == null) {
                holder.bodyVS.setLayoutResource(R.layout.item_chat_txt_layout);
                holder.txtTV = (ChatTextView) holder.bodyVS.inflate();
                holder.txtTV.setArrowDirection(BubbleStyle.ArrowDirection.None);
                holder.txtTV.setFillColor(0);
                holder.txtTV.setBorderColor(0);
                holder.txtTV.setPadding(0, 0, 0, 0);
            }
            // No empty check here, so an empty or null body is still passed to setGifText.
            holder.txtTV.setGifText(bodyACT);
        }

        private CollectMsgBean getItem(int position) {
            // Positions past the end give null, which every caller treats as nothing to bind.
            if (position >= getItemCount()) return null;
            return msgList.get(position);
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(msgList);
        }
    }

    /**
     * Fields shared by every row. Subclasses add the body views, which stay null until their stub
     * is inflated on first bind.
     */
    private class CollectMsgHolder extends BaseRecyclerView.ViewHolder {
        CircleImageView headIconIV;
        /**
         * Placeholder for the body. Its layout resource is chosen by the show method for the
         * holder's type, and it is replaced by the inflated view.
         */
        ViewStub bodyVS;
        TextView collectTimeTV;
        TextView realNameTV;

        public CollectMsgHolder(View itemView) {
            super(itemView);
            headIconIV = (CircleImageView) itemView.findViewById(R.id.item_collect_msg_headIconIV);
            collectTimeTV = (TextView) itemView.findViewById(R.id.item_collect_msg_collectTimeTV);
            realNameTV = (TextView) itemView.findViewById(R.id.item_collect_msg_realNameTV);
            bodyVS = (ViewStub) itemView.findViewById(R.id.item_collect_msg_bodyVS);
        }
    }

    private class TxtViewHolder extends CollectMsgHolder {
        public TxtViewHolder(View itemView) {
            super(itemView);
        }

        ChatTextView txtTV;
    }

    private class ImgViewHolder extends CollectMsgHolder {
        public ImgViewHolder(View itemView) {
            super(itemView);
        }

        ImageView imgIV;
    }

    private class AudioViewHolder extends CollectMsgHolder {
        public AudioViewHolder(View itemView) {
            super(itemView);
        }

        ViewGroup audioLayout;
    }

    private class FileViewHolder extends CollectMsgHolder {
        BubbleRelativeLayout fileLayout;
        ImageView fileIconIV;
        TextView fileNameTV;
        TextView fileSizeTV;

        public FileViewHolder(View itemView) {
            super(itemView);
        }
    }
}
