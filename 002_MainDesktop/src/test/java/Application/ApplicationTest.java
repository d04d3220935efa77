/*
 * Tests the application loader on a small tree of stub components. It checks that every component
 * is initialized exactly once, that returned children are appended to the registered list, and
 * that progress reaches 100. A second test checks which strings the registration form accepts as
 * e-mail addresses.
 */
package Application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The program's start: the loader and the registration's address rule.
 */
class ApplicationTest {

    /**
     * Stub component that counts its initialize calls and returns its children.
     */
    static class Component implements LoadableComponentInterface {
        final String name;
        final List<LoadableComponentInterface> children;
        int initialized;

        Component(String name, Component... children) {
            this.name = name;
            // Null when there are no children, otherwise a mutable copy.
            this.children = children.length == 0 ? null : new ArrayList<>(Arrays.asList(children));
        }

        public String getLoadingComponentsName() {
            return name;
        }

        public List<LoadableComponentInterface> initialize() {
            initialized++;
            return children;
        }

        public void shutdown() {
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * The tree is root1 with children a and b, a with child c, and root2 with no children.
     */
    @Test
    void loaderInitializesEveryComponentAndAppendsTheChildrenForShutdown() throws Exception {
        Component c = new Component("c");
        Component a = new Component("a", c);
        Component b = new Component("b");
        Component root1 = new Component("root1", a, b);
        Component root2 = new Component("root2");
        // Must be a mutable list, since the loader appends the children to it.
        List<LoadableComponentInterface> list = new ArrayList<>(List.of(root1, root2));

        ApplicationLoaderTask task = new ApplicationLoaderTask();
        task.registerApplicationLoaderFrame(new ApplicationLoaderFrame());
        task.registerApplicationComponentList(list);
        // execute starts the loader on a background thread; get waits for it and rethrows any
        // failure.
        task.execute();
        task.get();

        // unloadComponents shuts down the same list, so it reaches every child
        assertEquals("[root1, root2, a, b, c]", list.toString());
        // A count of exactly one shows that no component is initialized twice, even though
        // children are appended to the list being walked.
        for (LoadableComponentInterface component : list) {
            assertEquals(1, ((Component) component).initialized, component.toString());
        }
        assertEquals(100, task.getProgress());
    }

    @Test
    void registrationAcceptsOnlyEmailAddresses() {
        assertTrue(RegistrationForm.isValidEmailAddress("ha5abc@example.org"));
        assertTrue(RegistrationForm.isValidEmailAddress("first.last+sat@mail.example.hu"));
        // Rejects null, empty, a missing '@', a domain without a dot, an empty local part, a space
        // and two '@' signs.
        for (String wrong : new String[]{null, "", "none", "ha5abc", "ha5abc@example", "@example.org", "a b@example.org", "a@b@example.org"}) {
            assertFalse(RegistrationForm.isValidEmailAddress(wrong), wrong);
        }
    }
}
