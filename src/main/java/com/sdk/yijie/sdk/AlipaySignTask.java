package com.sdk.yijie.sdk;

class AlipaySignTask implements Runnable
{
    final AlipayOrderCallback callback;
    final String sign;
    final String orderNo;
    private Object result;
    
    AlipaySignTask(AlipayOrderCallback callback,String sign,String orderNo) {
        this.callback=callback;
        this.sign=sign;
        this.orderNo=orderNo;
    }
    @Override
    public void run()
    {
         result=callback.owner.requestAlipayPay(callback.context,sign, orderNo);
        if(result==null){
            callback.owner.sendMessage(0, "支付宝订单请求失败");
        }else{
            callback.owner.sendMessage(1, result);
        }
        
    }
}
