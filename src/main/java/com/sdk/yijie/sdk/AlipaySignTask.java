/*
 * Runs the Alipay payment call off the caller's thread and posts the outcome to the helper:
 * message 1 with the SDK result when one came back, or message 0 with a failure text when the
 * result is null.
 */
package com.sdk.yijie.sdk;

class AlipaySignTask implements Runnable
{
    final AlipayOrderCallback callback;
    final String orderInfo;
    final String sign;
    private Object result;
    
    AlipaySignTask(AlipayOrderCallback callback,String orderInfo,String sign) {
        this.callback=callback;
        this.orderInfo=orderInfo;
        this.sign=sign;
    }
    @Override
    public void run()
    {
         // owner and context come from the order callback that created this task.
         result=callback.owner.requestAlipayPay(callback.context,orderInfo, sign);
        if(result==null){
            callback.owner.sendMessage(0, "支付宝订单请求失败");
        }else{
            callback.owner.sendMessage(1, result);
        }
        
    }
}
