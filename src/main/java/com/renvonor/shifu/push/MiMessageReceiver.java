/*
 * Handles the push SDK's receiver callbacks for messages and registration. A clicked or arrived
 * notification message records its topic, or its alias if there is no topic. A register command
 * result sets the registration id when it succeeds. Both registration callbacks use the same
 * success test, a result code of 0, and take the id from the first command argument. Every
 * callback logs what it receives.
 */
package com.renvonor.shifu.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 和小米推送服务器交互的中间层。
 * 监听用户的注册状态，以及接收推送的小米消息。
 */
public class MiMessageReceiver extends PushMessageReceiver {
    /**
     * Registration id taken from the first argument of a successful register command. It is null
     * if that command came with no arguments.
     */
    private String mRegId;
    private String mAlias;
    private String mTopic;


    /**
     * 当用户点击了通知栏的通知时，会调用这个方法
     * @param context 上下文
     * @param message 服务器端发送的消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        String log = "onNotificationMessageClicked is called. " + message.toString();
        Log.v("小米推送", log);

        // The topic takes priority, and the alias is read only when the topic is null or empty. A
        // message with neither leaves both fields unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
            Log.e("MiMessageReceiver", mTopic);
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
            Log.e("MiMessageReceiver", mAlias);

        }
    }

    /**当服务器有消息发送时会调用这个方法
     * @param context 上下文
     * @param message 服务器端发送的消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        String log = "onNotificationMessageArrived is called. " + message.toString();
        Log.v("小米推送", log);
        String content = "Arrived a notification message. Content is " + message.getContent();
         // Same topic-before-alias choice as on click, without logging the stored value.
         if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }


    /**返回客户端执行的命令是否成功，message.getCommand()获取客户端执行的是哪一条命令，
     *  message.getResultCode()获取执行的结果，0代表执行成功，其它代表执行失败
     *
     * @param context 上下文
     * @param message 服务器发送的消息
     */

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("MiMessageReceiver", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> args = message.getCommandArguments();
        // Arguments are read defensively: a null or too-short list yields null for the missing
        // position instead of throwing.
        String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        String cmdArg2 = ((args != null && args.size() > 1) ? args.get(1) : null);

        if ("register".equals(command)) {
            // The result code is compared with a long zero, and any other code counts as a failed
            // registration.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.e("MiMessageReceiver", "Register push success.");

            } else {
                Log.e("MiMessageReceiver", "Register push fail.");

            }
        } else {
            message.getReason();
        }
    }

    /**返回注册的结果; <br/>
     * 如果是注册成功，则获取到regId；
     * 通过message.getResultCode()来获取执行结果，0代表注册成功;
     * @param context 上下文
     * @param message 服务器发送的消息
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("MiMessageReceiver", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> args = message.getCommandArguments();
        String cmdArg1 = ((args != null && args.size() > 0) ? args.get(0) : null);
        // Commands other than register only get logged here.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.e("MiMessageReceiver", "Register push success.");

            } else {
                Log.e("MiMessageReceiver", "Register push fail.");

            }
        }
    }
}
