package com.alritro.meap.core.mvc.command;

import com.alritro.meap.core.exception.NSMeapNoSuchCommandException;
import com.alritro.meap.core.mvc.common.NSMeapIResponseListener;
import com.alritro.meap.core.mvc.common.NSMeapRequest;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 命令登记与入队：按键建新的命令对象，交给队列执行.
 */
public final class NSMeapCommandExecutor {

    private static final NSMeapCommandExecutor INSTANCE = new NSMeapCommandExecutor();

    private final ConcurrentHashMap<String, Class<? extends NSMeapICommand>> commands = new ConcurrentHashMap<String, Class<? extends NSMeapICommand>>();

    private NSMeapCommandExecutor() {
    }

    public static NSMeapCommandExecutor getInstance() {
        return INSTANCE;
    }

    public void registerCommand(String key, Class<? extends NSMeapICommand> command) {
        commands.put(key, command);
    }

    public void unregisterCommand(String key) {
        commands.remove(key);
    }

    public void enqueueCommand(String key, NSMeapRequest request, NSMeapIResponseListener listener)
            throws NSMeapNoSuchCommandException {
        Class<? extends NSMeapICommand> clazz = key == null ? null : commands.get(key);
        if (clazz == null) {
            throw new NSMeapNoSuchCommandException("no such command: " + key);
        }
        NSMeapICommand command;
        try {
            command = clazz.newInstance();
        } catch (Exception e) {
            throw new NSMeapNoSuchCommandException("cannot create command " + clazz.getName() + ": " + e);
        }
        command.setRequest(request);
        command.setResponseListener(listener);
        NSMeapCommandQueueManager.getInstance().enqueue(command);
    }
}
