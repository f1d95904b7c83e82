package de.zalvafen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/** Runs test steps on the event thread and finds the components of the real windows. */
public class SwingTestHelper {

    public interface Action { void run() throws Exception; }

    public static void onEdt(Action action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    public static <T> List<T> find(Container parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) found.addAll(find((Container) child, type));
        }
        return found;
    }

    /** Sends a typed key to a component, as the keyboard does; call it on the event thread. */
    public static void typeKey(Component component, char key) {
        component.dispatchEvent(new java.awt.event.KeyEvent(component, java.awt.event.KeyEvent.KEY_TYPED,
            System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_UNDEFINED, key));
    }

    /** Starts an action that opens a modal dialog and waits for that dialog. */
    public static Dialog openDialog(Runnable action) throws Exception {
        SwingUtilities.invokeLater(action);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) return (Dialog) window;
            }
        }
        throw new AssertionError("no dialog opened");
    }

    /** Picks a file in the file chooser of an open dialog and waits for the program's answer. */
    public static void approveFile(Dialog dialog, java.io.File file) throws Exception {
        JFileChooser chooser = find(dialog, JFileChooser.class).get(0);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        onEdt(() -> { });
    }

    /** Waits until a condition holds, for work that a program does on its own thread. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }
}
