/*
 * Runs each accepted object by casting it to Runnable and calling run.
 */
package app.webview;

import java.util.function.Consumer;

public final class RunnableConsumer implements Consumer {
    @Override
    public void accept(Object task) {
        ((Runnable)task).run();
    }
}
