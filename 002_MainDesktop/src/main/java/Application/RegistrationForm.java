/*
 * A form that takes an e-mail address and checks it against a pattern. A valid address is written
 * to the static PacketLogger.EmailAddress; the decline button and the close box skip that step.
 * Every way out ends in done, which disposes the form and then calls formDone on the control it
 * was given.
 */
package Application;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import mhk.logging.PacketLogger;

/**
 * Asks for the e-mail address that the online packet report is sent under. Registering a valid
 * address stores it in PacketLogger; declining (or closing the form) leaves it unset. Either way
 * the registration control is told that the form is done.
 */
public class RegistrationForm extends JFrame {

    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}");

    private final RegistrationControl control;
    private final JTextField addressField = new JTextField(25);

    public RegistrationForm(RegistrationControl control) {
        this.control = control;
        setTitle("Register for online packet report");
        // Closing does nothing by itself. The listener below sends the close box through done, so
        // the control is still told.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                done();
            }
        });

        JButton registerButton = new JButton("Register");
        registerButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                register();
            }
        });
        JButton declineButton = new JButton("No, thanks");
        declineButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                done();
            }
        });

        JPanel panel = new JPanel(new GridLayout(3, 1, 0, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel("Packets you receive can be reported online under your e-mail address:"));
        panel.add(addressField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(registerButton);
        buttons.add(declineButton);
        panel.add(buttons);
        getContentPane().add(panel);
        // Pressing Enter in the address field presses Register.
        getRootPane().setDefaultButton(registerButton);
        pack();
        setLocationRelativeTo(null);
    }

    public static boolean isValidEmailAddress(String address) {
        // null is rejected before matching, because Pattern.matcher throws on null.
        return address != null && EMAIL.matcher(address).matches();
    }

    private void register() {
        // Surrounding spaces are trimmed before the check, so they are never stored.
        String address = addressField.getText().trim();
        if (!isValidEmailAddress(address)) {
            // An invalid address keeps the form open for another try. Nothing is stored and the
            // control is not told.
            JOptionPane.showMessageDialog(this, "\"" + address + "\" is not a valid e-mail address.", getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        PacketLogger.EmailAddress = address;
        done();
    }

    private void done() {
        // The form is disposed before the control is notified, so the control always sees it
        // already gone.
        dispose();
        control.formDone();
    }
}
