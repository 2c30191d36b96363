/*
 * Contract for a command that holds its request, produces a response when executed and reports to
 * a response listener. The terminated flag is only stored and read through the accessors here.
 */
package com.alritro.meap.core.mvc.command;

import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;

/**
 * 命令：处理请求得到结果，经监听器回报.
 */
public interface NSMeapICommand {

    NSMeapRequest getRequest();

    void setRequest(NSMeapRequest request);

    NSMeapResponse getResponse();

    void setResponse(NSMeapResponse response);

    NSMeapIResponseListener getResponseListener();

    void setResponseListener(NSMeapIResponseListener listener);

    /**
     * Reads back whatever setTerminated last stored.
     */
    boolean isTerminated();

    void setTerminated(boolean isTerminated);

    /** 执行并回报：onStart，成功onSuccess或出错onFailure，最后onFinish. */
    void execute();
}
