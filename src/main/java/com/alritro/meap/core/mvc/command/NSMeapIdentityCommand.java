/*
 * Builds a response that passes the request's data, target activity resource id and tag through
 * unchanged, and stores it with setResponse for later reading through getResponse.
 */
package com.alritro.meap.core.mvc.command;

import com.alritro.meap.core.mvc.common.NSMeapRequest;
import com.alritro.meap.core.mvc.common.NSMeapResponse;

/**
 * 原样转交的命令：结果带着请求的数据、目标界面与标记，用于直接打开界面.
 */
public class NSMeapIdentityCommand extends NSMeapCommand {

    @Override
    protected void executeCommand() {
        // A request must be set before this runs, or the first getter call below throws
        // NullPointerException.
        NSMeapRequest request = getRequest();
        NSMeapResponse response = new NSMeapResponse();
        response.setData(request.getData());
        // Only the resource id is copied, so the response's activityKey keeps its default empty
        // string.
        response.setActivityKeyResID(request.getActivityKeyResID());
        response.setTag(request.getTag());
        setResponse(response);
    }
}
