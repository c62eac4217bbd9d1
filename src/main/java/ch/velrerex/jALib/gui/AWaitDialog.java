package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.commands.ACommandCloseWindow;
import ch.velrerex.jALib.swing.AMouseDragAdapter;
import ch.velrerex.jALib.swing.ATitleBar;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Provides a Dialog with a progressbar or watch
 *
 */
public class AWaitDialog extends JDialog
		implements Runnable, ActionListener, PropertyChangeListener {

  private static final String CANCEL_BUTTON_KEY = "BUTTON_CANCEL";
  private static final String CLOSE_BUTTON_KEY = "BUTTON_CLOSE";
  private static final String ACTION_CANCEL = "CANCEL";

	public static final String CANCELED = "canceled";

	/**
	 * The dialog type is fixed when the shared instance is created. A later progress call on a
	 * watch dialog gets no progress bar.
	 */
	private static final int DIALOG_TYPE_WATCH = 1;
	private static final int DIALOG_TYPE_PROGRESS = 2;

	private static final int WIDTH = 300;
	private static final int HEIGHT = 200;

	private static AWaitDialog mInstance = null;

	private JLabel mWaitMessage = null;

  private JButton mButtonCancel = new JButton();

	private JProgressBar mProgressBar = null;

	private PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

	private volatile boolean isCanceled = false;

	private Thread mThread = null;

  private int mProgressValue = 0;

	private AWaitDialog(final Frame pFrame, final int pDialogType,
	    final String pTitleKey) {
		// Modal with an empty title. The visible title, if any, comes from the ATitleBar, because
		// the window is undecorated.
		super(pFrame, "", true);
		try {
			initComponents(pDialogType, pTitleKey);
		} catch (Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/**
	 * Show wait dialog with a watch
	 * @param pParent a parent element for this dialog
	 * @param pWaitMessageKey a key (text) for message on this dialog
	 */
	public static AWaitDialog showDialog(final Component pParent,
	    final String pWaitMessageKey) {
		if (mInstance == null) {
		    final Frame frame = pParent instanceof Frame 
		        ?     (Frame) pParent 
		        : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			// The literal 1 is DIALOG_TYPE_WATCH.
			mInstance = new AWaitDialog(frame, 1, null);
		}
		mInstance.open(pWaitMessageKey);
		return mInstance;
	}

	/**
	 * Show progress dialog 
	 * @param pParent a parent element for this dialog
	 */
	public static AWaitDialog showProgressDialog(final Component pParent) {
		if (mInstance == null) {
		    final Frame frame = pParent instanceof Frame 
		        ?     (Frame) pParent 
		        : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			mInstance = new AWaitDialog(frame, DIALOG_TYPE_PROGRESS, null);
		}
		mInstance.open(null);
		return mInstance;
	}


  /**
   * Show progress dialog
   *
   * @param pParent a parent element for this dialog
   * @param pWaitMessageKey a key (text) for message on this dialog
   */
	public static AWaitDialog showProgressDialog(final Component pParent,
			final String pWaitMessageKey) {
		if (mInstance == null) {
		    final Frame frame = pParent instanceof Frame 
		        ?     (Frame) pParent 
		        : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			mInstance = new AWaitDialog(frame, DIALOG_TYPE_PROGRESS, null);
		}
		mInstance.open(pWaitMessageKey);
		return mInstance;
	}

  /**
   * Show progress dialog
   *
   * @param pParent a parent element for this dialog
   * @param pDialogTitleKey a key (text) for title of the dialog
   * @param pWaitMessageKey a key (text) for message on this dialog
   */
	public static AWaitDialog showProgressDialog(final Component pParent,
	    final String pDialogTitleKey, final String pWaitMessageKey) {
		if (mInstance == null) {
		    final Frame frame = pParent instanceof Frame 
		        ?     (Frame) pParent 
		        : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent);
			// The title key takes effect only if this call creates the instance.
			mInstance = new AWaitDialog(frame, DIALOG_TYPE_PROGRESS, pDialogTitleKey);
		}
		mInstance.open(pWaitMessageKey);
		return mInstance;
	}

	/**
	 * Close this dialog
	 */
	public static void closeDialog() {
    if (mInstance == null) {
      return;
    }
		mInstance.close();
	}

	/**
	 * Open dialog
	 * @param pWaitMessageKey a key (text) for message on this dialog
	 */
	private void open(final String pWaitMessageKey) {
		// The cancel flag is reset and the button text restored, because setProcessFinished turns
		// the button into Close. A null message key keeps the previous message.
		isCanceled = false;
    mButtonCancel.setText(ATextResource.getText(CANCEL_BUTTON_KEY));
		if (mProgressBar != null) {
			mProgressBar.setValue(mProgressBar.getMinimum());
		}
		if (pWaitMessageKey != null) {
			mWaitMessage.setText(ATextResource.getText(pWaitMessageKey));
		}
		// setVisible(true) on a modal dialog blocks until the dialog is hidden. Showing it later on
		// the event thread lets the caller return and carry on with its work.
		SwingUtilities.invokeLater(this);
	}

	/**
	 * Close dialog
	 */
	private void close() {
		// The half-second pause runs on the calling thread, which is the event thread when Cancel
		// or Escape is pressed. An interrupt ends the pause early and is swallowed.
		try {
			Thread.sleep(500);
		} catch (final InterruptedException e) {
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				dispose();
			}
		});
	}

	/**
	 * Initialisation of Gui-Components for this Dialog
	 *
	 * @param pTitleKey a text-key for title-component
	 * @param pDialogType show progress bar?
	 */
	protected void initComponents(final int pDialogType, final String pTitleKey)
	    throws Exception {

		// run() calls pack() later, which replaces this size with the preferred size.
		setSize(WIDTH, HEIGHT);
		setUndecorated(true);

		ATitleBar titleBar = null;
		if (pTitleKey != null) {

			titleBar = new ATitleBar(pTitleKey);

			titleBar.addCommand(new ACommandCloseWindow(this));
			titleBar.setBackground(
			    AConstants.COLOR_TITLE_FRAME_BACKGROUND);
			titleBar.paintTitleInverse(true);
			titleBar.setOpaque(false);

			// An undecorated window has no native title bar, so dragging the custom one moves the
			// dialog.
			final AMouseDragAdapter mouseDragAdapter =
			    new AMouseDragAdapter(this);
			titleBar.addMouseListener(mouseDragAdapter);
			titleBar.addMouseMotionListener(mouseDragAdapter);
		}

		mWaitMessage = new JLabel();

    mButtonCancel.setPreferredSize(new Dimension(100, 27));
    mButtonCancel.setActionCommand(ACTION_CANCEL);
    mButtonCancel.addActionListener(this);
    // Escape anywhere in the focused window triggers the same cancel path as the button.
    mButtonCancel.getInputMap(
        JComponent.WHEN_IN_FOCUSED_WINDOW).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            ACTION_CANCEL);
    mButtonCancel.getActionMap().put(ACTION_CANCEL,
        new AbstractAction(ACTION_CANCEL) {

      @Override
      public void actionPerformed(final ActionEvent evt) {
        buttonCancel_actionPerformed(evt);
      }
    });

		final JPanel buttonPanel = new JPanel();
    buttonPanel.add(mButtonCancel);

		final JPanel componentPanel = new JPanel();
		componentPanel.setLayout(
		    new BorderLayout(10, 10));
		componentPanel.setBorder(
		    BorderFactory.createEmptyBorder(10, 10, 10, 10));
		componentPanel.add(mWaitMessage,
		    BorderLayout.CENTER);
    componentPanel.add(buttonPanel,
        BorderLayout.SOUTH);

		if (pDialogType == DIALOG_TYPE_WATCH) {
			final ImageIcon animation = AUtil.loadIconResource("uhr0151");
			final JLabel image = new JLabel(animation);
			componentPanel.add(image,
			    BorderLayout.NORTH);
		} else {
			mProgressBar = new JProgressBar();
			mProgressBar.setStringPainted(
			    true);
			mProgressBar.setPreferredSize(
			    new Dimension(200, 20));

			componentPanel.add(mProgressBar,
			    BorderLayout.NORTH);
		}

		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.setBorder(
		    BorderFactory.createLineBorder(
		        Color.black));
		mainPanel.add(componentPanel,
		    BorderLayout.CENTER);
		if (titleBar != null) {
			mainPanel.add(titleBar,
			    BorderLayout.NORTH);
		}

		final Container contentPane = getContentPane();
		contentPane.add(mainPanel,
		    BorderLayout.CENTER);
	}

	/**
	 * BackRound process for this dialog
	 */
	@Override
	public void run() {
		pack();

		setResizable(false);

		setLocationRelativeTo(getParent());

		setVisible(true);
	}

  /**
   * Set maximum progress level for this process
   * @param pMaximumProgressLevel Maximum progress level for this process
   */
	public void setMaxProgressLevel(final int pMaximumProgressLevel) {
    if (mProgressBar != null) {
      mProgressBar.setMinimum(0);
      mProgressBar.setMaximum(pMaximumProgressLevel);
    }
	}

  /**
  * Set progress level for this process
  * @param pProgressLevel Actual progress level for this process
  * @param pProgressMessage Actual progress message for this process
  */
	public void showProgressLevel(final int pProgressLevel,
	    final String pProgressMessage) {
    // Makes the displayed value one-based: level 0 shows 1, and with maximum 10, level 9 fills the
    // bar.
    final int level = pProgressLevel + 1;
    final String text = pProgressMessage;
    // Progress is reported from the worker thread, so the components are updated on the event
    // thread.
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // the watch dialog has no progress bar
        if (mProgressBar != null) {
          mProgressBar.setValue(level);
        }
        mWaitMessage.setText(text);
      }
    });
	}

	/**
	 * Dialog shows that the progess is finished
	 *
	 * @param pProgressMessage The message hat will be shown on the dialog
	 */
	public void setProcessFinished(final String pProgressMessage) {
    final String text = pProgressMessage;
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        // After this, pressing Close still goes through the cancel path: the cancel flag is set
        // and CANCELED is fired.
        mWaitMessage.setText(text);
        mButtonCancel.setText(ATextResource.getText(CLOSE_BUTTON_KEY));
      }
    });
	}

	/**
	 * Sets the thread which is interrupted when the dialog is canceled
	 *
	 * @param pThread The Thread with this process
	 */
	public void setThread(final Thread pThread) {
		mThread = pThread;
		// Re-registering is harmless, because setPropertyChangeListener removes the listener
		// before adding it.
		setPropertyChangeListener(this);
	}

	/**
	 * Interrupt this dialog and the related thread
	 *
	 * @param pEvent The Action event
	 */
  private void buttonCancel_actionPerformed(final ActionEvent pEvent) {
		// The flag is set before the event fires, so listeners already see isCanceled() return
		// true.
		isCanceled = true;
		mChangeSupport.firePropertyChange(CANCELED, null, null);
		closeDialog();
	}

	/**
   * Interrupt this dialog and the related thread
   *
   * @param pEvent The Action event
	 */
  public void actionPerformed(final ActionEvent pEvent) {
    // Only mButtonCancel registers this listener, so every action here is a cancel.
    buttonCancel_actionPerformed(pEvent);
  }

	/**
	 * Provides the information about state isCanceled
	 *
	 * @return The isCanceled state
	 */
	public static boolean isCanceled() {
		// Returns false while no dialog has been created yet.
		if (mInstance != null) {
			return mInstance.isCanceled;
		} else {
			return false;
		}
	}

	/**
	 * addPropertyChangeListener
	 *
	 * @param pListener A propertyChangeListener
	 */
	@Override
	public void addPropertyChangeListener(final PropertyChangeListener pListener) {
		// Listeners go to this class's own support object, which is the only one that fires
		// CANCELED.
		mChangeSupport.addPropertyChangeListener(pListener);
	}

	/**
	 * removePropertyChangeListener
	 *
	 * @param pListener A propertyChangeListener
	 */
	@Override
	public void removePropertyChangeListener(
	    final PropertyChangeListener pListener) {
		mChangeSupport.removePropertyChangeListener(pListener);
	}

	/**
	 * setPropertyChangeListener
	 *
	 * @param pListener A propertyChangeListener
	 */
	public void setPropertyChangeListener(
	    final PropertyChangeListener pListener) {
		// Removing the listener first prevents it from being registered twice, which would deliver
		// each event twice.
		mChangeSupport.removePropertyChangeListener(pListener);
		mChangeSupport.addPropertyChangeListener(pListener);
	}

	/**
	 * Interrupts the related thread when the dialog is canceled
	 *
	 * @param pEvent PropertyChangeEvent
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent pEvent) {
		if (pEvent.getPropertyName().equals(CANCELED) && mThread != null) {
			// This only sets the thread's interrupt flag. The worker has to check it in order to
			// stop.
			mThread.interrupt();
		}
	}
}
