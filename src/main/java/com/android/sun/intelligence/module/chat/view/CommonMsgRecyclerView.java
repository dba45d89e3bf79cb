/*
 * Base for message list views whose rows show a sender's avatar, name, optional group type label,
 * time, unread count and content. The nested adapter inflates a single row layout and sets the
 * content from the subclass's getContent. It then resolves the sender by chat id and message type,
 * asking InfoUtils for group or user details asynchronously. Each row carries its chat id as a tag
 * on the group type view, and the callbacks compare against that tag so a recycled row is not
 * filled with another chat's data. Successful lookups also write the fetched name and avatar URL
 * back into the stored MessageBean.
 */
package com.android.sun.intelligence.module.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.view.gif.EmojiHelper;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import io.realm.RealmObject;

import java.util.List;

import org.json.JSONObject;

public abstract class CommonMsgRecyclerView<T> extends BaseRecyclerView<T> {

	public CommonMsgRecyclerView(Context context) {
		super(context);
	}

	public CommonMsgRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

	}

	public CommonMsgRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	/**
	 * Holds the row views, looked up by id once for each inflated row of item_message_layout.
	 */
	protected static class CommonMsgHolder extends BaseRecyclerView.ViewHolder {
		CircleImageView headIconIV;
		TextView senderTV;
		TextView sendTimeTV;
		TextView unreadNumTV;
		TextView contentTV;
		TextView groupTypeTV;

		CommonMsgHolder(View itemView) {
			super(itemView);
			senderTV = (TextView) itemView.findViewById(R.id.item_message_sender);
			headIconIV = (CircleImageView) itemView.findViewById(R.id.item_message_headIcon);
			unreadNumTV = (TextView) itemView.findViewById(R.id.item_message_unreadNum);
			sendTimeTV = (TextView) itemView.findViewById(R.id.item_message_time);
			contentTV = (TextView) itemView.findViewById(R.id.item_message_content);
			groupTypeTV = (TextView) itemView.findViewById(R.id.item_message_groupType);
		}
	}

	//消息列表通用适配器
	public static abstract class CommonAdapter<T extends RealmObject> extends RecyclerView.Adapter<BaseRecyclerView.ViewHolder> {
		protected LayoutInflater inflater;
		private Context context;
		private List<T> messageList;
		private int size;

		/**
		 * The list is kept as given, not copied, so later changes to it are seen by getItem and
		 * getItemCount.
		 */
		CommonAdapter(Context context, List<T> beanList) {
			this.context = context;
			this.messageList = beanList;
			this.inflater = LayoutInflater.from(context);
			size = context.getResources().getDimensionPixelSize(R.dimen.sun_20);
		}

		List<T> getMessageList() {
			return messageList;
		}

		void setMessageList(List<T> messageList) {
			this.messageList = messageList;
		}

		/**
		 * Returns null for any position outside the list instead of throwing.
		 */
		T getItem(int position) {
			if (position >= 0 && position < ListUtils.getCount(messageList)) {
				return messageList.get(position);
			}
			return null;
		}

		@Override
		public BaseRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new CommonMsgHolder(inflater.inflate(R.layout.item_message_layout, parent, false));
		}

		@Override
		public void onBindViewHolder(BaseRecyclerView.ViewHolder vHolder, int position) {
			CommonMsgHolder holder = (CommonMsgHolder) vHolder;
			holder.contentTV.setText(getContent(position));

			// Sender lookup failures are logged, so the row still shows its content.
			try {
				//头像，发送者名称
				displaySenderName(holder, position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public int getItemCount() {
			return ListUtils.getCount(messageList);
		}

		/**
		 * 展示消息的发送人
		 */
		void displaySenderName(final CommonMsgHolder holder, int position) {
			String senderName = getChatId(position);
			// The tag is set before the empty check, so a row rebound to a chat with no id drops
			// the old tag, and late callbacks for the previous chat are then ignored.
			holder.groupTypeTV.setTag(R.id.item_message_groupType, senderName);
			if (TextUtils.isEmpty(senderName)) return;
			holder.senderTV.setText(senderName);
			MessageType messageType = getMsgType(position);
			// Message types other than these keep only the chat id as the sender text.
			switch (messageType) {
				case GROUP_CHAT:
					displayGroupName(holder, senderName);
					break;
				case CHAT:
				case PUBLIC_CHAT:
					displayPersonName(holder, senderName);
					break;
			}
		}

		/**
		 * Subclasses supply, for each position, the chat id used as the lookup key, the message
		 * type that chooses group or person display, and the content text.
		 */
		abstract String getChatId(int position);

		abstract MessageType getMsgType(int position);

		abstract CharSequence getContent(int position);

		CharSequence dealExpression(String content) {
			//内容为表情
			return EmojiHelper.dealExpression(MyApplication.getInstance(), content);
		}

		private void updateMsgBean(PersonCardBean bean) {
			// Finds the stored message row for this user name and copies the fetched name and
			// avatar URL into it, so later binds start from the updated data.
			MessageBean messageBean = MessageBean.findBeanById(MyApplication.getInstance().getRealm(), bean.getUserName());
			if (messageBean != null) {
				messageBean.setSenderName(bean.getRealName());
				messageBean.setHeadIconUrl(bean.getHeadURL());
			}
		}

		private void updateMsgBean(GroupInfoBean bean) {
			MessageBean messageBean = MessageBean.findBeanById(MyApplication.getInstance().getRealm(), bean.getId());
			if (messageBean != null) {
				messageBean.setSenderName(bean.getGroupName());
				messageBean.setHeadIconUrl(bean.getHeadUrl());
			}
		}

		// 展示群对象的头像跟名称
		void displayGroupName(final CommonMsgHolder holder, final String senderName) {
			// Results may arrive after the holder has been rebound, and the tag check drops them
			// unless the row still shows this chat. The group type label is shown only when the
			// group has one.
			InfoUtils.getInstance(context).displayGroupInfo(senderName, new InfoUtils.CallBack<GroupInfoBean>() {
				@Override public void onSuccess(GroupInfoBean bean) {
					if (bean == null) return;
					if (!senderName.equals(holder.groupTypeTV.getTag(R.id.item_message_groupType))) return;
					if (!TextUtils.isEmpty(bean.getGtypeStr())) {
						holder.groupTypeTV.setVisibility(View.VISIBLE);
						holder.groupTypeTV.setText(bean.getGtypeStr());
					} else {
						holder.groupTypeTV.setVisibility(View.GONE);
					}
					updateUserInfo(holder, bean.getGroupName(), bean.getHeadUrl(), bean.getId());
					//更新本地数据
					updateMsgBean(bean);
				}

				@Override public void onFailure(int code, JSONObject result, int requestCode) {

				}
			});
		}

		// 展示个人名称跟头像
		void displayPersonName(final CommonMsgHolder holder, final String senderName) {
			// Person rows never show the group type label; it is hidden here right away and again
			// on success.
			holder.groupTypeTV.setVisibility(View.GONE);
			InfoUtils.getInstance(context).displayUserInfo(senderName, "", new InfoUtils.CallBack<PersonCardBean>() {
				@Override public void onSuccess(PersonCardBean bean) {
					if (!senderName.equals(holder.groupTypeTV.getTag(R.id.item_message_groupType))) return;
					holder.groupTypeTV.setVisibility(View.GONE);
					updateUserInfo(holder, bean.getRealName(), bean.getHeadURL(), bean.getUserName());
					//更新本地数据
					updateMsgBean(bean);
				}

				@Override public void onFailure(int code, JSONObject result, int requestCode) {

				}
			});
		}


		/**
		 * Without an avatar URL, the circle view is given the name and user name in place of an
		 * image.
		 */
		void updateUserInfo(final CommonMsgHolder holder, String nickName, String headUrl, String userName) {
			holder.senderTV.setText(nickName);
			if (TextUtils.isEmpty(headUrl)) {
				holder.headIconIV.setText(nickName,userName);
			} else {
				loadHeadIcon(holder.headIconIV, headUrl);
			}
		}

		//不为空头像地址，进行下载显示
		public void loadHeadIcon(final ImageView headIconIV, String headIconURL) {
			// The current image is kept as the placeholder, so the avatar does not go blank while
			// the thumbnail loads.
			BitmapCreator.with(headIconIV.getContext())
					.imageType(BitmapCreator.IMAGE_TYPE_THUMBNAIL_TWO)
					.load(headIconURL)
					.placeholder(headIconIV.getDrawable())
					.fit()
					.centerCrop()
					.into(headIconIV);
		}

	}
}
