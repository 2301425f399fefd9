package br.com.biblioteca;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Replacement, written for this project, for the author's utility library br.com.biblioteca,
 * which is not to be had here. Only the members the program calls.
 */
public class BibliotecaComponents {

    /**
     * The Esc key anywhere in the dialog disposes it.
     */
    public static void setEscComponent(JDialog dialog) {
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        dialog.getRootPane().getActionMap().put("ESC", new AbstractAction("ESC") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
    }

    public static void alert(Component componente, String mensagem) {
        JOptionPane.showMessageDialog(componente, mensagem);
    }
}
