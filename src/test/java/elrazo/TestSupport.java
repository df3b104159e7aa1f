package elrazo;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import elrazo.evolution.EvolutionManager;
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

	/** Starts the program and gives EvolutionManager a new population of this size. */
	public static EvolutionManager newPopulation(int size) throws Exception {
		start();
		EvolutionManager em = EvolutionManager.getInstance();
		em.setPopulationSize(size);
		em.createNewPopulation();
		return em;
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

	/** Clicks the visible button or menu item with this text, on the event thread. */
	public static void click(final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				button(text).doClick();
			}
		});
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Answers the next modal dialogs in turn, from another thread: a File answers a file dialog, a
	 * String an input dialog and null a message dialog. Returns the messages the panes showed.
	 */
	public static List<Object> answer(final Object... answers) {
		final List<Object> messages = Collections.synchronizedList(new ArrayList<Object>());
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					for (final Object a : answers) {
						final Window w = waitForDialog(a instanceof File);
						Thread.sleep(300);
						onEdt(new Runnable() {
							public void run() {
								if (w instanceof FileDialog) {
									FileDialog fd = (FileDialog) w;
									fd.setDirectory(((File) a).getParent() + File.separator);
									fd.setFile(((File) a).getName());
									fd.setVisible(false);
								} else {
									JOptionPane pane = all(w, JOptionPane.class).get(0);
									messages.add(pane.getMessage());
									if (a != null) {
										pane.setInputValue(a);
									}
									pane.setValue(JOptionPane.OK_OPTION);
								}
							}
						});
						while (w.isVisible()) {
							Thread.sleep(50);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return messages;
	}

	private static Window waitForDialog(boolean file) throws InterruptedException {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w.isVisible() && (file ? w instanceof FileDialog
						: w instanceof JDialog && !all(w, JOptionPane.class).isEmpty())) {
					return w;
				}
			}
			Thread.sleep(50);
		}
	}

	/** The status that r passes to System.exit, or -1 when it does not exit. */
	public static int exitStatusOf(Runnable r) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitException(status);
			}
		});
		try {
			r.run();
			return -1;
		} catch (ExitException e) {
			return e.status;
		} finally {
			System.setSecurityManager(null);
		}
	}

	private static class ExitException extends SecurityException {
		private static final long serialVersionUID = 1L;
		final int status;

		ExitException(int status) {
			this.status = status;
		}
	}
}
