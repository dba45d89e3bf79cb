/*
 * Declares the Realm accessor pairs for a shared item in chat; every property is a String,
 * including the size and dimensions. Realm's proxy class implements each realmGet$/realmSet$ pair
 * for a managed object.
 */
package io.realm;

public interface com_android_sun_intelligence_module_chat_bean_ShareBeanRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$previewImgUrl();
    public void realmSet$previewImgUrl(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$content();
    public void realmSet$content(String value);
    public String realmGet$busType();
    public void realmSet$busType(String value);
    public String realmGet$url();
    public void realmSet$url(String value);
    public String realmGet$busParam();
    public void realmSet$busParam(String value);
    /**
     * size, width and height are Strings here, unlike the int width and height of the image model,
     * so they need parsing before use as numbers.
     */
    public String realmGet$size();
    public void realmSet$size(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$width();
    public void realmSet$width(String value);
    public String realmGet$height();
    public void realmSet$height(String value);
    /**
     * belongProject and belongOrg are plain String columns, not links to other models.
     */
    public String realmGet$belongProject();
    public void realmSet$belongProject(String value);
    public String realmGet$belongOrg();
    public void realmSet$belongOrg(String value);
    public String realmGet$busTypeName();
    public void realmSet$busTypeName(String value);
}
