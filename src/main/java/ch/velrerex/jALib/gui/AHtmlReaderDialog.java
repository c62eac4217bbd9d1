package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.swing.ADialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Read-only HTML viewer dialog shared as one instance.
 */
public class AHtmlReaderDialog extends ADialog implements KeyListener
{

  private static final String TITLE_KEY = "LABEL_HELP_TITLE";

  private static final int TEXTAREA_WIDTH = 600;

  private static final int TEXTAREA_HEIGHT = 300;

  private static final Icon HELP_ICON = new ImageIcon(
      AConstants.RESOURCE_CLASS.getResource("icons/help.gif"));

  private static final Color TEXT_BACKGROUND_COLOR = new Color(235, 240, 255);

  private JEditorPane mHelpTextArea = null;

  /**
   * Created on the first call. Its owner frame is fixed then, and later calls reuse it whatever
   * parent they pass.
   */
  private static AHtmlReaderDialog mInstance = null;

  /**
   * Creates the html reader dialog
   * 
   * @param pFrame
   *          the frame to be the owner of the dialog
   */
  private AHtmlReaderDialog(Frame pFrame)
  {

    super(pFrame, HELP_ICON);

    try
    {
      // Initalize GUI components
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ATrace.showErrorLog();
    }

  }

  /**
   * Open or create the dialog, specifying a help document
   * 
   * @param pParent
   *          the parent component
   * @param pHtmlDocument
   *          the URL of the html document
   * @param pConnectionMode
   *          the suffix appended to the dialog title key
   * @return <TT>true</TT> if the dialog could be opened
   */
  public static boolean showDialog(Component pParent, String pHtmlDocument,
      String pConnectionMode)
  {

    if (mInstance == null)
    {
      // The owner is the parent itself if it is a Frame, otherwise its nearest Frame ancestor. It
      // is null when there is none.
      Frame frame = pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(
          Frame.class, pParent);

      mInstance = new AHtmlReaderDialog(frame);
    }
    // The title key is TITLE_KEY plus the mode suffix, e.g. "_X" gives "LABEL_HELP_TITLE_X".
    return mInstance.open(pHtmlDocument, pConnectionMode);
  }

  /*
  **
  ** private member functions
  **
  **/

  private void initComponents() throws Exception
  {
    //
    // Create main panel for Html page content
    //
    mHelpTextArea = new JEditorPane();

    // Set EditorKit to HTMLEditorKit to enable HTML rendering
    mHelpTextArea.setContentType("text/html");

    // Disable user changes, allow only read purposes
    mHelpTextArea.setEditable(false);

    // Add listener that will check for ESC key and close
    // dialog if pressed.
    mHelpTextArea.addKeyListener(this);

    // Set background color
    mHelpTextArea.setBackground(TEXT_BACKGROUND_COLOR);

    JPanel textPanel = new JPanel();
    textPanel.setLayout(new BorderLayout());
    textPanel.add(mHelpTextArea, BorderLayout.CENTER);

    // Create scrollpane and add text panel to it
    JScrollPane scrollPane = new JScrollPane();
    scrollPane.setPreferredSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setViewportView(textPanel);

    // After setViewportView the panel's parent is the viewport. Simple scroll mode repaints the
    // whole view instead of copying pixels.
    if (textPanel.getParent() instanceof JViewport)
    {
      JViewport viewport = (JViewport) textPanel.getParent();
      viewport.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    }

    //
    // Adds main panel to dialog
    //
    JPanel mainPanel = getMainPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(scrollPane, BorderLayout.CENTER);

  }

  /**
   * Shows the dialog with the given help document
   * 
   * @param pHtmlDocument
   *          the URL of the html document
   * @param pConnectionMode
   *          the suffix appended to the dialog title key
   * @return <TT>true</TT> if the dialog could be opened
   */
  private boolean open(String pHtmlDocument, String pConnectionMode)
  {
    // If the page cannot be loaded, false is returned before the title, size or visibility is
    // touched.
    try
    {
      // Set Html page.
      mHelpTextArea.setPage(pHtmlDocument);
    }
    catch (Exception ex)
    {

      // If current Html page could not be opened simply
      // return false.
      return false;
    }

    // Set dialog title.
    setTitleKey(TITLE_KEY + pConnectionMode);

    // Adjust dialog to visible content
    pack();
    // Resizing is disabled after packing, so the dialog keeps the size derived from the 600x300
    // scroll pane.
    setResizable(false);

    // Center dialog
    setLocationRelativeTo(getParent());

    // Show dialog
    setVisible(true);

    return true;

  }

  public void keyTyped(KeyEvent pKeyEvent)
  {

  }

  /**
   * Hides the dialog if Escape is pressed over the help text area.
   * 
   * @param pKeyEvent
   *          The key event containing the key identifier and char
   *          representation.
   */
  public void keyPressed(KeyEvent pKeyEvent)
  {
    // If ESC pressed 
    if (pKeyEvent.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      // then hide dialog instead of disposing it
      setVisible(false);
    }
  }

  public void keyReleased(KeyEvent pKeyEvent)
  {
  }

}
