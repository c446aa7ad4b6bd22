package com.talralor.ir.irtool;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Answers the next modal dialog that shows, on the event thread, while the test's thread waits in
 * the dialog's setVisible. check() rethrows what failed in the answer.
 */
public abstract class DialogAnswer extends Thread {
    private Throwable failure;

    public DialogAnswer()
    {
        start();
    }

    protected abstract void answer(JDialog dialog) throws Exception;

    public void run()
    {
        try {
            final JDialog dialog = showing(JDialog.class);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run()
                {
                    try {
                        answer(dialog);
                    } catch (Throwable t) {
                        failure = t;
                        dialog.dispose();
                    }
                }
            });
        } catch (Throwable t) {
            failure = t;
        }
    }

    public void check() throws Throwable
    {
        join(10000);
        if (failure != null)
            throw failure;
    }

    /** Waits for a showing window of the given type. */
    public static <T extends Window> T showing(Class<T> type) throws InterruptedException
    {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showed");
    }

    /** The components of a type inside a container, in order. */
    public static <T> List<T> find(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /** Clicks the button with the given text. */
    public static void click(Container container, String text)
    {
        for (AbstractButton b : find(container, AbstractButton.class))
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        throw new AssertionError("No button " + text);
    }
}
