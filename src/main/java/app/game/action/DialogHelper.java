package app.game.action;

import android.view.View;

import com.belleria.war2victory.activity.GameActivity;

import app.battle.dialog.InfoAlertDialog;
import app.battle.dialog.MessageDialog;
import app.battle.dialog.TextMessageDialog;
import app.ui.alert.AlertManager;

/**
 * Dialog generator helper
 */
public class DialogHelper
{
    /**
     * Generate a message dialog
     *
     * @param text
     *            - Text
     *
     * @param clickListener
     *            - Click listener
     *
     * @return
     *            - Message dialog
     */
    public static final InfoAlertDialog buildButton(
            String text,
            final View.OnClickListener clickListener)
    {
        // Requires GameActivity.instance to be set. The listener runs before the base class
        // handling, and a null listener leaves only the base behaviour.
        return new InfoAlertDialog(GameActivity.instance, text) {
            @Override
            public void onClick()
            {
                if (clickListener != null)
                {
                    // The listener receives the dialog's content view, not the button that was
                    // pressed.
                    clickListener.onClick(getContentView());
                }
                super.onClick();
            }
        };
    }

    /**
     * Generate a dual-button dialog
     *
     * @param text
     *            - Text
     *
     * @param okClickListener
     *            - Confirm click listener
     *
     * @param cancelClickListener
     *            - Cancel click listener
     *
     * @return
     *            - Dual-button dialog
     */
    public static final MessageDialog buildDualButtons(
            String text,
            final View.OnClickListener okClickListener,
            final View.OnClickListener cancelClickListener)
    {
        // Each button runs its own listener, if any, before the base class handling, so the base
        // behaviour always follows.
        return new MessageDialog(GameActivity.instance, text) {

            @Override
            public void onOkClicked()
            {
                if (okClickListener != null)
                {
                    // The confirm listener receives the OK view as its argument.
                    okClickListener.onClick(getOkView());
                }
                super.onOkClicked();
            }

            @Override
            public void onCancelClicked()
            {
                if (cancelClickListener != null)
                {
                    // The cancel listener receives the cancel view; a null listener means cancel
                    // only does the base behaviour.
                    cancelClickListener.onClick(getCancelView());
                }
                super.onCancelClicked();
            }

        };
    }

    /**
     * Generate another dual-button dialog
     *
     * @param text
     *            - Text
     *
     * @param okClickListener
     *            - Confirm click listener
     *
     * @param cancelClickListener
     *            - Cancel click listener
     *
     * @return
     *            - Dual-button dialog
     */
    public static final TextMessageDialog buildAltDualButtons(
            String text,
            final View.OnClickListener okClickListener,
            final View.OnClickListener cancelClickListener)
    {
        // Same wiring as buildDualButtons but on TextMessageDialog; changes to one builder should
        // be mirrored in the other.
        return new TextMessageDialog(GameActivity.instance, text) {

            @Override
            public void onOkClicked()
            {
                if (okClickListener != null)
                {
                    // The confirm listener receives the OK view, as in buildDualButtons.
                    okClickListener.onClick(getOkView());
                }
                super.onOkClicked();
            }

            @Override
            public void onCancelClicked()
            {
                if (cancelClickListener != null)
                {
                    // A null cancel listener leaves only the base cancel behaviour.
                    cancelClickListener.onClick(getCancelView());
                }
                super.onCancelClicked();
            }

        };
    }

    /**
     * Generate a dual-button dialog without cancel listener
     *
     * @param text
     *            - Text
     *
     * @param clickListener
     *            - Click listener
     *
     * @return
     *            - Dual-button dialog
     */
    public static final MessageDialog buildDualButtonDialog(String text,
            View.OnClickListener clickListener)
    {
        // Passes null for cancel, so cancelling runs only the dialog's own handling.
        return buildDualButtonDialogWith(text, clickListener, null);
    }

    /**
     * Generate a dual-button dialog
     *
     * @param text
     *            - Text
     *
     * @param okClickListener
     *            - Confirm click listener
     *
     * @param cancelClickListener
     *            - Cancel click listener
     *
     * @return
     *            - Dual-button dialog
     */
    public static final MessageDialog buildDualButtonDialogWith(String text,
            View.OnClickListener okClickListener,
            View.OnClickListener cancelClickListener)
    {
        // Pure delegation; the result is identical to buildDualButtons with the same arguments.
        return buildDualButtons(text, okClickListener, cancelClickListener);
    }

    /**
     * Generate another dual-button dialog without cancel listener
     *
     * @param text
     *            - Text
     *
     * @param clickListener
     *            - Click listener
     *
     * @return
     *            - Dual-button dialog
     */
    public static final TextMessageDialog buildAltDialog(String text,
            View.OnClickListener clickListener)
    {
        // Passes null for cancel, so cancelling runs only the TextMessageDialog handling.
        return buildAltDualDialog(text, clickListener, null);
    }

    /**
     * Generate a dual-button dialog
     *
     * @param text
     *            - Text
     *
     * @param okClickListener
     *            - Confirm click listener
     *
     * @param cancelClickListener
     *            - Cancel click listener
     *
     * @return
     *            - Dual-button dialog
     */
    public static final TextMessageDialog buildAltDualDialog(String text,
            View.OnClickListener okClickListener,
            View.OnClickListener cancelClickListener)
    {
        // Pure delegation; the result is identical to buildAltDualButtons with the same arguments.
        return buildAltDualButtons(text, okClickListener, cancelClickListener);
    }

    /**
     * Show a simple message window
     *
     * @param textId
     *            - Text resource ID
     *
     * @param clickListener
     *            - Click listener
     */
    public static final void showMessageRes(int textId,
            View.OnClickListener clickListener)
    {
        // The resource is resolved through GameActivity.instance, and toString() drops any styling
        // in the resource text.
        showMessage(GameActivity.instance.getText(textId).toString(),
                clickListener);
    }

    /**
     * Show a simple message window
     *
     * @param text
     *            - Text
     *
     * @param clickListener
     *            - Click listener
     */
    public static final void showMessage(String text,
            View.OnClickListener clickListener)
    {
        // A new dialog is built on each call and shown through AlertManager.
        AlertManager.show(GameActivity.instance,
                buildButton(text, clickListener));
    }

    /**
     * Show a default dual-button dialog
     *
     * @param textId
     *            - Text resource ID
     *
     * @param okClickListener
     *            - Confirm click listener
     */
    public static final void showMessageResDefault(int textId,
            View.OnClickListener okClickListener)
    {
        // Passes no cancel listener, so cancel only closes through the base class.
        showMessageResDual(textId, okClickListener, null);
    }

    /**
     * Show a dual-button dialog
     *
     * @param textId
     *            - Text resource ID
     *
     * @param okClickListener
     *            - Confirm click listener
     *
     * @param cancelClickListener
     *            - Cancel click listener
     */
    public static final void showMessageResDual(int textId,
            View.OnClickListener okClickListener,
            View.OnClickListener cancelClickListener)
    {
        // The resource is resolved through GameActivity.instance, and toString() drops any
        // styling.
        showMessageDual(GameActivity.instance.getText(textId).toString(),
                okClickListener, cancelClickListener);
    }

    /**
     * Show a default dual-button dialog
     *
     * @param text
     *            - Text
     *
     * @param okClickListener
     *            - Confirm click listener
     */
    public static final void showMessageDefault(String text,
            View.OnClickListener okClickListener)
    {
        // Passes no cancel listener.
        showMessageDual(text, okClickListener, null);
    }

    /**
     * Show a dual-button dialog
     *
     * @param text
     *            - Text
     *
     * @param okClickListener
     *            - Confirm click listener
     *
     * @param cancelClickListener
     *            - Cancel click listener
     */
    public static final void showMessageDual(String text,
            View.OnClickListener okClickListener,
            View.OnClickListener cancelClickListener)
    {
        // The show helpers always use the MessageDialog variant, never TextMessageDialog.
        AlertManager.show(GameActivity.instance,
                buildDualButtons(text, okClickListener, cancelClickListener));
    }

    // Other names callers use for the helpers above.
    public static final void showAlert(int textId, View.OnClickListener clickListener)
    {
        showMessageRes(textId, clickListener);
    }

    public static final MessageDialog createConfirmDialog(String text, View.OnClickListener okClickListener)
    {
        return buildDualButtons(text, okClickListener, null);
    }

    public static final void showConfirm(String text, View.OnClickListener okClickListener,
            View.OnClickListener cancelClickListener)
    {
        showMessageDual(text, okClickListener, cancelClickListener);
    }
}
