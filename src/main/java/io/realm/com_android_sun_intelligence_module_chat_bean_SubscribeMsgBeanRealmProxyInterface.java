/*
 * Declares the Realm accessor pairs for a subscription message: String ids, body type, content,
 * publisher and preview fields, with one long timestamp. Realm's proxy class implements each pair.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_SubscribeMsgBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$msgId();
    public void realmSet$msgId(String value);
    public String realmGet$bodyType();
    public void realmSet$bodyType(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    /**
     * timeStamp is a long while publishDate is a String, so the two are stored in different forms.
     */
    public long realmGet$timeStamp();
    public void realmSet$timeStamp(long value);
    public String realmGet$publicId();
    public void realmSet$publicId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$previewImgUrl();
    public void realmSet$previewImgUrl(String value);
    public String realmGet$desc();
    public void realmSet$desc(String value);
    public String realmGet$publishDate();
    public void realmSet$publishDate(String value);
}
