/*
 * Main-thread Handler that finishes a profile lookup for one person, a list of people or a group.
 * The caller records the outcome with one of the on… methods. handleMessage then writes the JSON
 * into Realm in an async transaction, fills the InfoUtils caches and the matching conversation
 * row, and calls back. A static map keyed by user name or group id gathers callbacks for the same
 * id, so that lookups running at the same time share one answer; isLoading reports an id as busy
 * while its list exists. The flags set by the on… methods are read later in handleMessage, so each
 * instance serves one result.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.util.InfoUtils.CallBack;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取消息后的处理类（如更新界面等）
 */
class InfoHandler<T> extends Handler {
  private Context context;
  /**
   * True routes handleMessage to the group path; false to the single-person or person-list path.
   */
  private boolean isLoadGroup;
  // 是否成功
  private boolean isSuccess;
  // 返回的json对象
  private JSONObject jsonObject;
  /**
   * Only set by onFailure, and passed through unchanged to the callback.
   */
  private int statusCode;
  private int requestCode;
  private CallBack<T> callBack;
  /**
   * Every message uses this code; the branch is chosen by the flags and by msg.obj, not by the
   * code.
   */
  private static final int CODE_DEFAULT = 1;
  /**
   * Static and shared by all instances. An entry lives from onPersonSuccess or onGroupSuccess
   * until that id's transaction succeeds.
   */
  private static HashMap<String, ArrayList<CallBack>> callBackCacheMap = new HashMap<>();

  /**
   * 添加回调函数至缓存
   */
  static void addCallBack(String userName, CallBack callBack) {
    // A load with no callback is not resolved (see handleMessage), so it marks no id as loading.
    if (callBack == null) {
      return;
    }
    ArrayList<CallBack> callBacks;
    // The first callback for an id creates its list; later ones join it.
    if (!callBackCacheMap.containsKey(userName)) {
      callBacks = new ArrayList<>();
    } else {
      callBacks = callBackCacheMap.get(userName);
    }
    callBacks.add(callBack);
    callBackCacheMap.put(userName, callBacks);
  }

  /**
   * 是否正在被加载，不能再次加载，防止重复处理
   */
  static boolean isLoading(String userName) {
    // An id counts as loading from the moment a callback is queued under it until its transaction
    // succeeds and the list is removed.
    return callBackCacheMap.containsKey(userName);
  }

  /**
   * Bound to the main looper, so handleMessage, and with it the async transactions, start on the
   * main thread whatever thread calls the on… methods.
   */
  InfoHandler(Context context, CallBack<T> callBack, JSONObject jsonObject) {
    super(Looper.getMainLooper());
    this.context = context;
    this.callBack = callBack;
    this.jsonObject = jsonObject;
  }

  private void resolvePersonListResult() {
    final Realm realm = MyApplication.getInstance().getRealm();
    // The people are expected under the key "list"; if it is absent, the caller gets onFailure(0,
    // null, 0).
    final JSONArray jsonArray = JSONUtils.getJsonArray(jsonObject, "list");
    if (jsonArray == null) {
      if (callBack != null) {
        callBack.onFailure(0, null, 0);
      }
      MyApplication.getInstance().closeRealm(realm);
      return;
    }
    // Filled inside the background transaction and read in onSuccess; person-list results never go
    // through the callback map.
    final ArrayList<PersonCardBean> personList = new ArrayList<>(jsonArray.length());
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
          try {
            // Each entry is upserted by primary key; an entry that fails to parse is logged and
            // skipped.
            PersonCardBean personBean = realm.createOrUpdateObjectFromJson(PersonCardBean.class, jsonArray.getJSONObject(i));
            if (personBean != null) {
              InfoUtils infoUtils = InfoUtils.getInstance(MyApplication.getInstance());
              infoUtils.setCacheHeadUrl(personBean.getUserName(), personBean.getHeadURL());
              infoUtils.setCacheName(personBean.getUserName(), personBean.getRealName());
              // copyFromRealm detaches the object, so the list stays usable after the
              // transaction's Realm is gone.
              personList.add(realm.copyFromRealm(personBean));
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // Here realm is the transaction's own instance, which shadows the outer one.
        MyApplication.getInstance().closeRealm(realm);
      }
    }, new Realm.Transaction.OnSuccess() {
      @Override
      public void onSuccess() {
        // No null check is needed, because handleMessage returns early when callBack is null.
        callBack.onSuccess((T) personList);
      }
    });
  }

  private void resolvePersonResult(final String userName) {
    final Realm realm = MyApplication.getInstance().getRealm();
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        try {
          final String json = jsonObject.toString();
          if (TextUtils.isEmpty(json)) {
            return;
          }
          // The whole response object is the person record, upserted by its key.
          PersonCardBean personBean = realm.createOrUpdateObjectFromJson(PersonCardBean.class, json);
          InfoUtils infoUtils = InfoUtils.getInstance(MyApplication.getInstance());
          infoUtils.setCacheHeadUrl(personBean.getUserName(), personBean.getHeadURL());
          infoUtils.setCacheName(personBean.getUserName(), personBean.getRealName());

          // The conversation whose id equals the user name shows this person's real name.
          MessageBean msgBean = realm.where(MessageBean.class).equalTo("id", userName).findFirst();
          if (msgBean != null) {
            msgBean.setSenderName(personBean.getRealName());
          }
        } catch (Exception e) {
          // Any exception, for example from a null result, is logged, and the transaction still
          // succeeds, so waiting callbacks are still answered.
          e.printStackTrace();
        }
      }
    }, new Realm.Transaction.OnSuccess() {
      @Override
      public void onSuccess() {
        MyApplication.getInstance().closeRealm(realm);

        // Taken out of the map before delivery, so a callback that asks for this same user again
        // is no longer added to the list being delivered but answered on its own.
        ArrayList<CallBack> callBacks = callBackCacheMap.remove(userName);
        if (ListUtils.isEmpty(callBacks)) {
          return;
        }

        for (CallBack callBack : callBacks) {
          // The object delivered is read fresh from Realm by user name, not taken from the JSON.
          callBackSuccess(callBack, true, userName);
        }
        // The list has already left the map, so clearing it only drops the references held here.
        callBacks.clear();
      }
    });
  }

  private void resolveGroupInfoResult(final String groupId) {
    final Realm realm = MyApplication.getInstance().getRealm();
    realm.executeTransactionAsync(new Realm.Transaction() {
      @Override
      public void execute(Realm realm) {
        try {
          // As for a person, the whole response object is the group record.
          GroupInfoBean groupBean = realm.createOrUpdateObjectFromJson(GroupInfoBean.class, jsonObject);
          InfoUtils infoUtils = InfoUtils.getInstance(MyApplication.getInstance());
          infoUtils.setCacheName(groupId, groupBean.getGroupName());
          infoUtils.setGroupType(groupId, groupBean.getGtypeStr());
          infoUtils.setCacheHeadUrl(groupId, groupBean.getHeadUrl());

          MessageBean msgBean = realm.where(MessageBean.class).equalTo("id", groupId).findFirst();
          if (msgBean != null) {
            // The conversation row takes the group's do-not-disturb setting and its name.
            msgBean.setNotDisturb(groupBean.isNotRemind());
            msgBean.setSenderName(groupBean.getGroupName());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }, new Realm.Transaction.OnSuccess() {
      @Override
      public void onSuccess() {
        MyApplication.getInstance().closeRealm(realm);

        // Taken out of the map before delivery, as for a person, so a callback that asks for this
        // same group again is answered on its own instead of being cleared with the rest.
        ArrayList<CallBack> callBacks = callBackCacheMap.remove(groupId);
        if (ListUtils.isEmpty(callBacks)) {
          return;
        }

        // Delivers from a copy of the list.
        ArrayList<CallBack> tempList = new ArrayList<>(callBacks.size());
        tempList.addAll(callBacks);
        for (CallBack callBack : tempList) {
          callBackSuccess(callBack, false, groupId);
        }
        // Runs after every callback in the copy has been served.
        callBacks.clear();
      }
    });
  }

  private void callBackSuccess(CallBack callBack, boolean isPerson, String id) {
    // On the main thread the object is read at once; otherwise the read and the call are posted to
    // the main thread through UIHandler.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      Realm realm = MyApplication.getInstance().getRealm();
      callBack.onSuccess((T) getRealmObject(realm, isPerson, id));
    } else {
      new UIHandler(context, callBack, isPerson, id).sendEmptyMessage(CODE_DEFAULT);
    }
  }

  /**
   * Persons are found by user name and groups by id; the result can be null if no record matches.
   */
  private static RealmObject getRealmObject(Realm realm, boolean isPerson, String id) {
    RealmObject obj;
    if (isPerson) {
      obj = PersonCardBean.findBeanByUserName(realm, id);
    } else {
      obj = GroupInfoBean.findGroupInfoById(realm, id);
    }
    return obj;
  }

  /**
   * Flags must be set before the message is sent, because handleMessage reads them; msg.obj
   * carries the user name.
   */
  void onPersonSuccess(String userName) {
    isSuccess = true;
    isLoadGroup = false;
    // Joins the callbacks already waiting for this id (another answer's or ones added meanwhile).
    addCallBack(userName, callBack);
    Message msg = obtainMessage(CODE_DEFAULT, userName);
    sendMessage(msg);
  }

  /**
   * Sends no object, and a null msg.obj is what selects the person-list path.
   */
  void onPersonListSuccess() {
    isSuccess = true;
    isLoadGroup = false;
    sendEmptyMessage(CODE_DEFAULT);
  }

  void onGroupSuccess(String groupId) {
    isLoadGroup = true;
    isSuccess = true;
    addCallBack(groupId, callBack);
    Message msg = obtainMessage(CODE_DEFAULT, groupId);
    sendMessage(msg);
  }

  /**
   * Failure leaves the callback map untouched and answers only this instance's callback.
   */
  public void onFailure(int statusCode, int requestCode) {
    isSuccess = false;
    this.statusCode = statusCode;
    this.requestCode = requestCode;
    sendEmptyMessage(CODE_DEFAULT);
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Without a callback nothing is stored at all, not even the returned data.
    if (callBack == null) {
      return;
    }
    if (!isSuccess) {
      callBack.onFailure(statusCode, jsonObject, requestCode);
      return;
    }

    if (isLoadGroup) {
      resolveGroupInfoResult((String) msg.obj);
    } else {
      if (msg.obj == null) {
        resolvePersonListResult();
      } else {
        resolvePersonResult((String) msg.obj);
      }
    }
  }

  /**
   * Carries a single callback to the main thread and looks its object up in Realm when the message
   * is handled, not when it is posted.
   */
  private static class UIHandler extends Handler {
    private Context context;
    private boolean isPerson;
    private String id;
    private CallBack callBack;

    UIHandler(Context context, CallBack callBack, boolean isPerson, String id) {
      super(Looper.getMainLooper());
      this.callBack = callBack;
      this.isPerson = isPerson;
      this.id = id;
      this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Realm realm = MyApplication.getInstance().getRealm();
      callBack.onSuccess(getRealmObject(realm, isPerson, id));
    }
  }
}
