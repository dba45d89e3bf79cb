package com.android.sun.intelligence.module.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.utils.DateTool;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Date;

/**
 * 收藏详情：收藏的一条消息（发送者、时间、内容），可转发或取消收藏
 */
public class CollectDetailActivity extends BaseCollectActivity implements View.OnClickListener {

    private static final String EXTRA_ID = "EXTRA_ID", EXTRA_MSG_ID = "EXTRA_MSG_ID", EXTRA_FROM_USER = "EXTRA_FROM_USER",
            EXTRA_TIME = "EXTRA_TIME", EXTRA_BODY = "EXTRA_BODY", EXTRA_BODY_TYPE = "EXTRA_BODY_TYPE";
    private String collectId, msgId, body, bodyType;

    public static void enterThisActivity(Context context, String id, String msgId, String fromUser, long timeStamp,
                                         String body, String bodyType, int requestCode) {
        Intent intent = new Intent(context, CollectDetailActivity.class).putExtra(EXTRA_ID, id).putExtra(EXTRA_MSG_ID, msgId)
                .putExtra(EXTRA_FROM_USER, fromUser).putExtra(EXTRA_TIME, timeStamp).putExtra(EXTRA_BODY, body)
                .putExtra(EXTRA_BODY_TYPE, bodyType);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail);
        setTitle("详情");
        Intent intent = getIntent();
        collectId = intent.getStringExtra(EXTRA_ID);
        msgId = intent.getStringExtra(EXTRA_MSG_ID);
        body = intent.getStringExtra(EXTRA_BODY);
        bodyType = intent.getStringExtra(EXTRA_BODY_TYPE);
        ((TextView) findViewById(R.id.collect_detail_time)).setText(DateTool.getChatTime(new Date(intent.getLongExtra(EXTRA_TIME, 0))));
        showBody();
        final TextView nameTV = (TextView) findViewById(R.id.collect_detail_name);
        nameTV.setText(intent.getStringExtra(EXTRA_FROM_USER));
        InfoUtils.getInstance(this).displayUserInfo(intent.getStringExtra(EXTRA_FROM_USER), "", new InfoUtils.CallBack<PersonCardBean>() {
            @Override
            public void onSuccess(PersonCardBean t) {
                nameTV.setText(t.getRealName());
                if (t.getHeadURL() != null && !t.getHeadURL().isEmpty()) {
                    BitmapManager.display(t.getHeadURL(), (ImageView) findViewById(R.id.collect_detail_head));
                }
            }

            @Override
            public void onFailure(int code, JSONObject result, int requestCode) {
            }
        });
        findViewById(R.id.collect_detail_forward).setOnClickListener(this);
        View cancel = findViewById(R.id.collect_detail_cancel);
        cancel.setOnClickListener(this);
        // 与列表长按菜单一致：语音只能转发
        cancel.setVisibility(collectMsgUtils.getModelArr(bodyType).length > 1 ? View.VISIBLE : View.GONE);
    }

    private void showBody() {
        TextView contentTV = (TextView) findViewById(R.id.collect_detail_content);
        Gson gson = new Gson();
        try {
            switch (BodyType.getBodyType(bodyType)) {
                case TXT:
                    contentTV.setText(body);
                    break;
                case TXTAT:
                    contentTV.setText(new JSONObject(body).optString("content"));
                    break;
                case IMAGE:
                    ImageBean image = gson.fromJson(body, ImageBean.class);
                    ImageView imageView = (ImageView) findViewById(R.id.collect_detail_image);
                    imageView.setVisibility(View.VISIBLE);
                    BitmapManager.display(String.format(IMReceivedMsgObservable.FILE_URL, image.getId(), 0), imageView);
                    contentTV.setVisibility(View.GONE);
                    break;
                case AUDIO:
                    contentTV.setText("[语音] " + gson.fromJson(body, AudioBean.class).getTime() + "秒");
                    break;
                case FILE:
                    contentTV.setText("[文件] " + gson.fromJson(body, FileBean.class).getName());
                    break;
                default:
                    contentTV.setText("不支持的消息类型");
            }
        } catch (Exception e) {
            contentTV.setText(body);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.collect_detail_forward) {
            collectMsgUtils.forwardMsg(realm, msgId, bodyType, body);
            return;
        }
        cancelCollectMsg(collectId, new Runnable() {
            @Override
            public void run() {
                showShortToast("已取消收藏");
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        collectMsgUtils.onActivityResult(realm, msgId, requestCode, resultCode, data);
    }
}
