/*
 * A Runnable that shows or hides the navigation bar through the plugin, so the change can be
 * handed to any executor or handler as a task.
 */
package app.webview;

import com.dorsario.planeta.plugins.AndroidUniversalPlugin;

public final class PluginTask implements Runnable {
    public final int action;
    public final AndroidUniversalPlugin plugin;

    public PluginTask(AndroidUniversalPlugin plugin, int action) {
        this.action = action;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        // Action 0 shows the bar, and every other value hides it.
        switch (action) {
            case 0: {
                this.plugin.showNavigationBarNow();
                break;
            }
            default: {
                this.plugin.hideNavigationBarNow();
                break;
            }
        }
    }
}
