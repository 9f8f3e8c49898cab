/*
 * Lets listeners be registered for, and removed from, multi-window mode changes.
 */
package app.notification;

import listeners.Listener;

public interface MultiWindowModeProvider {
   void addOnMultiWindowModeChangedListener(Listener listener);

   void removeOnMultiWindowModeChangedListener(Listener listener);
}
