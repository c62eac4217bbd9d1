package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * This class implements a simple JLabel containing an icon. <br/>
 * On click opens ADialog with the real image size. <br/>
 * 
 */
public class APicture extends JLabel implements MouseListener {

    /** The cursor when selecting the component. */
    private static final Cursor SELECTED_CURSOR = new Cursor(Cursor.HAND_CURSOR);

    /** The width of the label icon. */
    private int                 mImageWidth;

    /** The height of the label icon. */
    private int                 mImageHeight;

    /** The cursor used before mouse pointer is in the label. */
    private Cursor              mSavedCursor;

    /** The dialog with the real image size. */
    private ADialog             mPictureDialog;

    /** Original image placeholder. */
    private JLabel              mLabelOriginalIcon = new JLabel();

    /**
     * A Dialog or a Frame, the owner of the picture dialog built on the first click.
     */
    private Window				mParent;

    /**
     * The parent's modality, saved on each click and restored after the picture dialog is shown.
     */
    private Dialog.ModalityType	mModalType;

    /**
     * Creates an empty picture object with a certain width and height.
     * 
     * @param pParent
     *            the parent window
     * @param width
     *            width of the scaled image
     * @param height
     *            height of the scaled image
     *            <br/>
     */
    public APicture(final Window pParent,
                    final int width,
                    final int height) {
        mParent = pParent;
        mImageWidth = width;
        mImageHeight = height;
        addMouseListener(this);
    }

    /**
     * @param pImageResource
     *            the URL of the image
     * @param pImageTitleKey
     *            the key of the image title
     * @see javax.imageio.ImageIO#read(java.net.URL)
     *      <br/>
     */
    public void setImageResource(final URL pImageResource,
                                 final String pImageTitleKey) {
        try {
            // Cleared first, so a failed load leaves the label without an icon.
            setIcon(null);
            // ImageIO.read returns null when no reader fits. The next line then throws, and the
            // exception is caught below.
            BufferedImage bi = ImageIO.read(pImageResource);

            // Scaled to the fixed size from the constructor, without keeping the aspect ratio.
            final Icon image = new ImageIcon(bi.getScaledInstance(mImageWidth,
                            mImageHeight,
                            Image.SCALE_AREA_AVERAGING));

            setIcon(image);

            ImageIcon originalIcon = new ImageIcon(bi);
            mLabelOriginalIcon.setIcon(originalIcon);
            // The title key travels as the label name and is read on click for the dialog title.
            mLabelOriginalIcon.setName(pImageTitleKey);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
    }

    public void mouseClicked(final MouseEvent
								pEvent)
		{
		// Built once on the first click and reused afterwards.
		if (mPictureDialog == null)
			{
			final ALibPropertiesDAO
			properties = (ALibPropertiesDAO)ALibGlobals.getProperties();

			mPictureDialog = mParent instanceof Dialog
					? new ADialog((Dialog)mParent, properties.getApplicationIcon())
					: new ADialog((Frame)mParent, properties.getApplicationIcon());
			mPictureDialog.getMainPanel().add(mLabelOriginalIcon);
			}

		Dialog
		parentDialog = null;

		// a modal parent would block the picture dialog, so make it modeless meanwhile
		if (mParent instanceof Dialog)
			{
			parentDialog = (Dialog)mParent;
			mModalType = parentDialog.getModalityType();
			if (parentDialog.isModal())
				{
				parentDialog.setModalityType(Dialog.ModalityType.MODELESS);
				parentDialog.setVisible(false);
				// A modality change takes effect only when the dialog is shown again, hence the
				// hide and show.
				parentDialog.setVisible(true);
				}
			}

		mPictureDialog.pack();
		mPictureDialog.setTitleKey(mLabelOriginalIcon.getName());
		mPictureDialog.setLocationRelativeTo(mParent);
		mPictureDialog.setVisible(true);

		if (parentDialog != null)
			{
			// Restores the saved modality. It is hidden and shown again so the change applies.
			parentDialog.setModalityType(mModalType);
			parentDialog.setVisible(false);
			parentDialog.setVisible(true);
			}
		}

	
	public void mousePressed(final MouseEvent
								pEvent)
		{
		}

	
	public void mouseReleased(final MouseEvent
								pEvent)
		{
		}

	
	public void mouseEntered(final MouseEvent
								pEvent)
		{
		// Saved so mouseExited can restore it.
		mSavedCursor = getCursor();
		setCursor(SELECTED_CURSOR);
		}

	
	public void mouseExited(final MouseEvent
							pEvent)
		{
		setCursor(mSavedCursor);
		}

	} // APicture
