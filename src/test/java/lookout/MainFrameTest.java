/*
 * Runs MainFrame.main, finds the frame it shows, and drives it by locating components by class and
 * index in the content pane's tree. Buttons are clicked on the event thread, and an empty
 * invokeAndWait then waits for the event queue to run. Dialogs opened by a click are found by
 * polling the open windows, and option-pane messages are read and closed the same way. Each test
 * starts a fresh frame, which the after-hook disposes. Two tests depend on the sample log being in
 * the working directory.
 */
package lookout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the window that MainFrame.main opens through its components; needs a display.
 */
public class MainFrameTest {
	/**
	 * Set by start to the frame that is showing after main runs.
	 */
	private MainFrame frame;

	@After
	public void close() {
		// Disposing hides the frame, so the next test's start, which keeps only showing frames,
		// picks up its own new one.
		frame.dispose();
	}

	@Test
	public void studiesSampleLog() throws Exception {
		start();
		assertEquals("Logs study", frame.getTitle());
		assertEquals("www.sample-site.example-access.log", get(JTextField.class, 0).getText());
		// The second button runs the study; sync waits for it, so the text area and labels hold
		// its results.
		click(get(JButton.class, 1));
		sync();
		// Each line is the IP, its count and the last quoted field, listed by ascending count: the
		// six-line sample has three IPs seen 1, 2 and 3 times.
		assertEquals("198.51.100.7 - 1 - curl/8.0\n192.0.2.44 - 2 - Wget/1.21\n203.0.113.5 - 3 - Mozilla/5.0\n",
				get(JTextArea.class, 0).getText());
		assertEquals("Total lines count: 6", get(JLabel.class, 0).getText());
		assertEquals("Total IP count: 3", get(JLabel.class, 1).getText());
	}

	@Test
	public void choosesLogAndListsTopIps() throws Exception {
		final File log = File.createTempFile("access", ".log");
		FileWriter w = new FileWriter(log);
		// 10.0.0.i has i lines, written most frequent first; the last line of each holds "find"
		String list = "";
		for(int i = 12; i > 0; i--) {
			for(int j = 1; j <= i; j++)
				w.write("10.0.0." + i + " - - [10/Oct/2000:13:55:36 -0700] \"GET /" + (j == i ? "find" : "")
						+ " HTTP/1.1\" 200 5 \"-\" \"agent" + i + "\"\n");
			// Only the ten most frequent IPs, 3 to 12, are expected, which matches the spinner
			// value of 10 set below.
			if(i > 2)
				list = "10.0.0." + i + " - " + i + " - agent" + i + "\n" + list;
		}
		// This line has no quoted field; the expected 78 lines equals 1 + 2 + ... + 12, so it is
		// not counted, and neither is its find, leaving 12 matches, one per IP.
		w.write("10.0.0.1 - - no quotes find\n");
		w.close();
		start();
		// The first button opens a file chooser inside a dialog, which is found by polling.
		click(get(JButton.class, 0));
		final JFileChooser chooser = (JFileChooser)dialog().getContentPane().getComponent(0);
		// Selecting and approving run on the event thread, as Swing components expect.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(log);
				chooser.approveSelection();
			}
		});
		sync();
		assertEquals(log.getName(), get(JTextField.class, 0).getText());
		get(JSpinner.class, 0).setValue(10);
		get(JTextField.class, 1).setText("find");
		click(get(JButton.class, 1));
		sync();
		assertEquals(list, get(JTextArea.class, 0).getText());
		assertEquals("Total lines count: 78", get(JLabel.class, 0).getText());
		assertEquals("Total IP count: 12", get(JLabel.class, 1).getText());
		assertEquals("found 12 times", get(JLabel.class, 2).getText());

		// With the file gone, studying again shows an error and leaves the earlier list in place.
		assertTrue(log.delete());
		click(get(JButton.class, 1));
		assertEquals("File:" + log.getName() + " doesn't exists", message());
		assertEquals(list, get(JTextArea.class, 0).getText());
	}

	@Test
	public void asksForFileWhenNoneChosen() throws Exception {
		File log = new File("www.sample-site.example-access.log");
		File away = new File("target/away.log");
		// Moving the sample log away makes the frame start with an empty file field.
		assertTrue(log.renameTo(away));
		try {
			start();
		} finally {
			// Restored in finally, so the file comes back before the assertions run, even if start
			// throws.
			away.renameTo(log);
		}
		assertEquals("", get(JTextField.class, 0).getText());
		click(get(JButton.class, 1));
		assertEquals("Choose the file first", message());
	}

	private void start() throws Exception {
		MainFrame.main(new String[0]);
		sync();
		// Frames from earlier tests are still listed after dispose but are not showing, so only
		// the new one is kept.
		for(Frame f : Frame.getFrames())
			if(f.isShowing())
				frame = (MainFrame)f;
	}

	// The n-th component of exactly this class, in the order of the component tree.
	private <T> T get(Class<T> type, int n) {
		// The index goes in a one-element array so the recursive search shares a single countdown
		// across all branches.
		return type.cast(get(frame.getContentPane(), type, new int[] {n}));
	}

	private Component get(Container c, Class<?> type, int[] n) {
		for(Component k : c.getComponents()) {
			// Class equality, not instanceof, so subclasses are skipped; the post-decrement
			// compares before counting down, so n = 1 returns the second match.
			if(k.getClass() == type && n[0]-- == 0)
				return k;
			// A matching component that is not yet the n-th is still searched inside.
			if(k instanceof Container) {
				Component found = get((Container)k, type, n);
				if(found != null)
					return found;
			}
		}
		return null;
	}

	// Clicks later on the event thread, as a modal dialog would block the caller.
	private void click(final JButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/**
	 * Returns only once every event queued before it, such as a pending click, has run.
	 */
	private void sync() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private JDialog dialog() throws Exception {
		// Polls up to 100 times, 50 ms apart, giving a dialog about five seconds to appear.
		for(int i = 0; i < 100; i++) {
			for(Window w : Window.getWindows())
				if(w instanceof JDialog && w.isShowing())
					return (JDialog)w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	// Reads the shown option pane's message and closes it.
	private Object message() throws Exception {
		JDialog d = dialog();
		Object text = ((JOptionPane)d.getContentPane().getComponent(0)).getMessage();
		// Closing the pane lets the blocked click handler return; sync waits for that before the
		// caller checks the frame.
		d.dispose();
		sync();
		return text;
	}
}
