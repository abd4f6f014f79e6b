/*
 * Declares the read-only view of a push message: its type, whether it is a notification or a
 * background message, the user it targets, and its notification title, text and click tip.
 */
package push;

public interface IPushMessage {

    /**
     * 消息类型
     */
    String getMessageType();


    /**
     * 是否通知消息
     */
    boolean isNotification();

    /**
     * 是否后台消息
     */
    boolean isBackground();

    /**
     * 消息对应用户
     */
    String getForUser();

    /**
     * 后台消息
     */
    String getBackgroundMessage();

    /**
     * 通知栏标题
     */
    String getNotificationTitle();

    /**
     * 通知栏文本
     */
    String getNotificationText();

    /**
     * 点击通知后对话框所带的文字
     */
    String getNotificationTip();
}
