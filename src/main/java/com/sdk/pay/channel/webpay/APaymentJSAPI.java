/*
 * Exposes methods a payment web page can call through a JavaScript bridge, all acting on one
 * shared WebPayController. notify and retry post a verification or polling task for this bridge to
 * a Handler. finish closes the controller's dialog, checks the returned key and reports a result
 * code.
 */
package com.sdk.pay.channel.webpay;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.sdk.yijie.sdk.Logger;
import com.sdk.yijie.sdk.PollTask;
import com.sdk.yijie.sdk.VerifyKeyTask;
import com.sdk.yijie.sdk.WebPayController;

/**
 * 支付结果设置的javascript接口
 */
public class APaymentJSAPI {

    public APaymentJSAPI(WebPayController svc){
        this.svc = svc;
    }

    /**
     * 外部网页通知key
     */
    @JavascriptInterface
    public void notify(String encodedKey, int status){
        // The status argument is not used here; only the key goes to VerifyKeyTask.
        Logger.log("APaymentJSAPI notify");
        new Handler().post(new VerifyKeyTask(this, encodedKey));
    }

    public void settings(){
    }


    @JavascriptInterface
    public void retry(){
        new Handler().post(new PollTask(this));
    }

    /**
     * 告知服务支付结束
     */
    @JavascriptInterface
    public void finish(String encodedKey, int status){
        Logger.log("APaymentJSAPI finish: #status=" + status);
        if(svc.dialog != null){
            svc.dialog.dismiss();
            svc.dialog = null;
        }
        // Stays 3 when the key is null, empty or fails verification, or when the status is not 0,
        // 1 or 3. For example, status 1 with a valid key reports 2.
        int resultStatus = 3;
        boolean verifyRes = encodedKey!=null && !encodedKey.isEmpty() && svc.verifyWebPayKey(encodedKey);
        if(verifyRes){
            // map the page's status code to the SDK result code
            switch (status){
                case 0: resultStatus = 0; break;
                case 1: resultStatus = 2; break;
                case 3: resultStatus = 1; break;
                default: break;
            }
        }

        svc.notifyResult(resultStatus);

    }

    public WebPayController svc;
}
