package elrazo.export;

import edu.umd.cs.piccolo.PCanvas;

import java.awt.FileDialog;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Renders a Piccolo canvas into a PNG file picked through a save dialog.
 */
public class ImageExport {

	/**
	 * Exports the graph to a .png image file of size x size pixels. The user
	 * will be asked to enter a filename and location.
	 * 
	 * @param frame
	 *            the Frame which serves as parent for the dialog window
	 * @param canvas
	 *            the canvas from which the graph wil be exported
	 */
	public static void exportImage(JFrame frame, PCanvas canvas, int size) {
		// The camera is hidden while the root is rendered and shown again right after.
		canvas.getCamera().setVisible(false);
		Image img = canvas.getRoot().toImage();
		// The rendered image is drawn at the top-left of a size x size ARGB buffer, so anything
		// larger is cropped and uncovered area stays transparent.
		BufferedImage buffImg = new BufferedImage(size, size,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2D = buffImg.createGraphics();
		g2D.drawImage(img, 0, 0, null);
		g2D.dispose();
		canvas.getCamera().setVisible(true);

		FileDialog mft = new FileDialog(frame, "Chose file to save",
				FileDialog.SAVE);
		mft.setFile("Untitled");
		mft.setVisible(true);
		// dialog was cancelled
		if (mft.getFile() == null)
			return;
		// ".png" is always appended, so a name typed as "a.png" becomes "a.png.png".
		File f = new File(mft.getDirectory() + mft.getFile() + ".png");

		try {
			ImageIO.write(buffImg, "PNG", f);
			JOptionPane.showMessageDialog(frame, "Graph successfully exported to " + f.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "Graph could not be exported to " + f.getAbsolutePath());
		}
	}

}
