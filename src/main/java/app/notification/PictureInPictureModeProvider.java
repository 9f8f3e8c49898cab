/*
 * Lets listeners be registered for, and removed from, picture-in-picture mode changes.
 */
package app.notification;

import listeners.Listener;

public interface PictureInPictureModeProvider {
   void addOnPictureInPictureModeChangedListener(Listener listener);

   void removeOnPictureInPictureModeChangedListener(Listener listener);
}
