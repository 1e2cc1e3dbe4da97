/*
 * Shows WeChat payment failures as toasts on the manager's current activity. Message 3 shows a
 * fixed network-error text. Message 2 shows the attached text, or a default when the text is null
 * or empty. Other codes are ignored.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class WeChatMessageHandler extends Handler
{
    WeChatMessageHandler(WeChatPayManager owner)
        {
        // Binds to the looper of the thread that creates WeChatPayManager.
        super();
        this.owner = owner;
    }

    final WeChatPayManager owner;
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 3) {
            Toast.makeText(owner.activity, "网络错误", Toast.LENGTH_LONG).show();
        }
        else if (msg.what == 2) {
            String str = "请求微信支付失败";
            if ((msg.obj != null) && (!String.valueOf(msg.obj).isEmpty()))
                str = String.valueOf(msg.obj);
            Toast.makeText(owner.activity, str, Toast.LENGTH_LONG).show();
        }
    }
}
