package elrazo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import elrazo.gui.ElrazoUI;

/**
 * Starts the program once per test JVM, the way its main does, and finds its components.
 */
public class TestSupport {

	public static ElrazoUI start() {
		if (mainFrame() == null) {
			GraphCuisine.main(new String[0]);
		}
		return ElrazoUI.getInstance();
	}

	public static JFrame frame(String titlePrefix) {
		for (Frame f : Frame.getFrames()) {
			if (f.isDisplayable() && f.getTitle().startsWith(titlePrefix)) {
				return (JFrame) f;
			}
		}
		return null;
	}

	public static JFrame mainFrame() {
		return frame("Elrazo");
	}

	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		if (root instanceof javax.swing.JMenu) {
			found.addAll(all(((javax.swing.JMenu) root).getPopupMenu(), type));
		}
		return found;
	}

	/** The visible button or menu item (menus included) whose text is given. */
	public static AbstractButton button(String text) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible()) {
				buttons.addAll(all(f, AbstractButton.class));
			}
		}
		for (AbstractButton b : buttons) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		return null;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
}
