package com.alritro.meap.core.mvc.command;

import com.alritro.meap.core.command.NSMeapCommandManager;
import com.alritro.meap.core.command.NSMeapSyncCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 命令队列：后台线程依次执行；clear取消未执行的命令，其中的同步指令先存库.
 */
public final class NSMeapCommandQueueManager {

    private static final NSMeapCommandQueueManager INSTANCE = new NSMeapCommandQueueManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "nsmeap-command");
            t.setDaemon(true);
            return t;
        }
    });

    private final List<NSMeapICommand> pending = new ArrayList<NSMeapICommand>();

    private NSMeapCommandQueueManager() {
    }

    public static NSMeapCommandQueueManager getInstance() {
        return INSTANCE;
    }

    public void enqueue(final NSMeapICommand command) {
        synchronized (pending) {
            pending.add(command);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    if (!pending.remove(command)) {
                        return;
                    }
                }
                command.execute();
            }
        });
    }

    public void clear(NSMeapCommandManager commandManager) {
        List<NSMeapICommand> dropped;
        synchronized (pending) {
            dropped = new ArrayList<NSMeapICommand>(pending);
            pending.clear();
        }
        for (NSMeapICommand command : dropped) {
            command.setTerminated(true);
            if (commandManager != null && command instanceof NSMeapSyncCommand) {
                ((NSMeapSyncCommand) command).save(commandManager);
            }
        }
    }
}
