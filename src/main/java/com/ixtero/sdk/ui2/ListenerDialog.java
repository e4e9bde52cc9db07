/*
 * Lets callers register show and dismiss listeners on the float container. Each listener is
 * wrapped in a Message bound to the dialog's own Handler. When the dialog shows or is dismissed, a
 * copy of that message is sent, so the listener runs later from the handler queue rather than
 * inside the dialog callback.
 */
package com.ixtero.sdk.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixtero.framework.container.impl.ContainerInterface;

public class ListenerDialog extends FloatContainer {
  public Message dismissMessage;
  public Message showMessage;
  /**
   * Created with the object, so it uses the Looper of the thread that constructs the dialog.
   */
  public final Handler handler = new MessageHandler();

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    if (dialog != null) {
      // Only attached when the base returned a dialog; it fires on every show, not just the first.
      dialog.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
          notifyShow(ListenerDialog.this);
        }
      });
    }
    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // The dismiss message is queued before the base handles dismissal, but the listener itself
    // runs afterwards from the handler queue.
    notifyDismiss();
    super.onDismiss(dialogInterface);
  }

  public ListenerDialog setOnDismissListener(ContainerInterface.OnDismissListener listener) {
    if (listener != null) {
      // Replaces any earlier listener; passing null clears it, and the same holds for the show
      // setter.
      dismissMessage = handler.obtainMessage(MessageHandler.MSG_ON_DISMISS, listener);
    } else {
      dismissMessage = null;
    }
    return this;
  }

  public ListenerDialog setOnShowListener(ContainerInterface.OnShowListener listener) {
    if (listener != null) {
      showMessage = handler.obtainMessage(MessageHandler.MSG_ON_SHOW, listener);
    } else {
      showMessage = null;
    }
    return this;
  }

  public final void notifyDismiss() {
    if (dismissMessage != null) {
      // A copy is sent so the stored message stays usable for every later dismiss, since a message
      // is recycled once handled.
      Message message = Message.obtain(dismissMessage);
      message.sendToTarget();
    }
  }

  public static void notifyShow(ListenerDialog dialog) {
    dialog.sendShow();
  }

  // Dispatches the stored show and dismiss messages to their listeners.
  public static final class MessageHandler extends Handler {
    private static final int MSG_ON_DISMISS = 67;
    private static final int MSG_ON_SHOW = 69;

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_ON_DISMISS:
          ((ContainerInterface.OnDismissListener) msg.obj).onDismiss();
          break;
        case MSG_ON_SHOW:
          ((ContainerInterface.OnShowListener) msg.obj).onShow();
          break;
      }
    }
  }

  public final void sendShow() {
    if (showMessage != null) {
      Message message = Message.obtain(showMessage);
      message.sendToTarget();
    }
  }
}
