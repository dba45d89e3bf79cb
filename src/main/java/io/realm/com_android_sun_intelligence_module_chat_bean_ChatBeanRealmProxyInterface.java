/*
 * Declares the Realm accessor pairs for a chat message: String ids and content, numeric time and
 * counter fields, and links to the attachment models imported above. Realm's proxy class
 * implements each realmGet$/realmSet$ pair so that a managed message reads and writes its stored
 * row. A message reaches its file, image, audio, share, withdraw, top, event or card data only
 * through these linked objects.
 */
package io.realm;

import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.BusCardBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.GroupEventBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.bean.WithdrawBean;

public interface com_android_sun_intelligence_module_chat_bean_ChatBeanRealmProxyInterface {
    public String realmGet$messageId();
    public void realmSet$messageId(String value);
    public String realmGet$from();
    public void realmSet$from(String value);
    public String realmGet$to();
    public void realmSet$to(String value);
    public String realmGet$messageType();
    public void realmSet$messageType(String value);
    public String realmGet$bodyType();
    public void realmSet$bodyType(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * timeStamp and stickTopTime are longs, while state, readNum, sendNum and readBack are ints.
     */
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public int realmGet$state();
    public void realmSet$state(int value);
    /**
     * Each of the eight bean-typed properties, from fileBean to cardBean, links to another Realm
     * model object instead of holding its fields inline.
     */
    public FileBean realmGet$fileBean();
    public void realmSet$fileBean(FileBean value);
    public TopBean realmGet$topBean();
    public void realmSet$topBean(TopBean value);
    public ShareBean realmGet$shareBean();
    public void realmSet$shareBean(ShareBean value);
    public WithdrawBean realmGet$withdrawBean();
    public void realmSet$withdrawBean(WithdrawBean value);
    public ImageBean realmGet$imageBean();
    public void realmSet$imageBean(ImageBean value);
    public AudioBean realmGet$audioBean();
    public void realmSet$audioBean(AudioBean value);
    /**
     * The property names eventBean and cardBean differ from their types, GroupEventBean and
     * BusCardBean.
     */
    public GroupEventBean realmGet$eventBean();
    public void realmSet$eventBean(GroupEventBean value);
    public BusCardBean realmGet$cardBean();
    public void realmSet$cardBean(BusCardBean value);
    /**
     * atMemberIds is a single String column rather than a Realm list.
     */
    public String realmGet$atMemberIds();
    public void realmSet$atMemberIds(String value);
    public long realmGet$stickTopTime();
    public void realmSet$stickTopTime(long value);
    public int realmGet$readNum();
    public void realmSet$readNum(int value);
    public int realmGet$sendNum();
    public void realmSet$sendNum(int value);
    public String realmGet$chatId();
    public void realmSet$chatId(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public int realmGet$readBack();
    public void realmSet$readBack(int value);
    public String realmGet$lastMsgId();
    public void realmSet$lastMsgId(String value);
}
