package MainDesktop.Satellites;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Finds a form's components for tests that drive it as a user does.
 */
public final class SwingFinder {

    private SwingFinder() {
    }

    /**
     * Matches by the button's exact getText(); null when no button below root has that text.
     */
    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, text);
    }

    /** @return the first component of that class (and with that text, for buttons, if text is given) */
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            // Depth first: a component's children are searched before its later siblings, and the
            // first match in that order is returned.
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing below root matches; root itself is never tested.
        return null;
    }
}
