/*
 * Wraps a given text field in a white, bordered row with a find icon on the left and a delete
 * button on the right, and lays a grey hint label inside the field while it is empty. Key
 * releases, document insertions and the delete button each switch between showing the hint and
 * showing the delete button. Enter starts a search by clicking the optional search button, or else
 * by running the command from setSearchCommand. The pane observes ATextResource, so update reloads
 * the tooltip and hint text; the hint key stays null until setLabelStringKey is called.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.swing.AToolBarButton;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  Search panel with a find icon, a search field containing a hint label and
 *  a button to delete the search text.
 */
public class AFastSearchPane extends JPanel implements ActionListener,
    KeyListener, DocumentListener, Observer
{
  private static final String SEARCH_FIELD_TOOLTIP_KEY = "TOOLTIP_FAST_SEARCH_FIELD";

  private JTextField mSearchField = null;

  private ACommand mSearchCommand = null;

  private JButton mSearchButton = null;

  private AToolBarButton mButtonDelete = null;

  private JLabel mSearchLabel = null;

  private String mLabelStringKey = null;

  private JLabel mFindIcon = null;

  /**
   * Background used by setEditable(false); while null, SystemColor.control is used instead.
   */
  private Color mDisabledBackgroundColor = null;

  public AFastSearchPane(JTextField pSearchField)
  {
    mSearchField = pSearchField;
    buildSearchPanel();
    textInit();

    // Registers after textInit so that later text resource reloads reach update, which repeats
    // textInit.
    ATextResource.addObserver(this);
  }

  public AFastSearchPane(JTextField pSearchField, JButton pSearchButton)
  {
    mSearchField = pSearchField;
    mSearchButton = pSearchButton;
    buildSearchPanel();
    textInit();

    ATextResource.addObserver(this);
  }

  /**
   * Builds the search panel. The panel contains a text field and a delete
   * button.
   * 
   */
  private void buildSearchPanel()
  {
    ImageIcon imageSearch = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/find.gif"));
    mFindIcon = new JLabel(imageSearch);
    mSearchLabel = new JLabel();
    mSearchLabel.setForeground(Color.gray);
    mSearchField.setBorder(BorderFactory.createEmptyBorder());
    mSearchField.setLayout(new BorderLayout());
    mSearchField.add(mSearchLabel, BorderLayout.LINE_START);
    mSearchField.addKeyListener(this);
    mSearchField.getDocument().addDocumentListener(this);
    // The field's column count is read here to size its layout column below.
    int col = mSearchField.getColumns();

    ImageIcon pImageDelete = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/deleteFind.jpg"));

    mButtonDelete = new AToolBarButton();
    mButtonDelete.setIcon(pImageDelete);
    mButtonDelete.setMargin(new Insets(0, 0, 0, 0));
    mButtonDelete.setBorderPainted(false);
    mButtonDelete.setFocusTraversable(false);
    mButtonDelete.addActionListener(this);
    mButtonDelete.setVisible(false);
    mButtonDelete.setBackground(Color.white);

    // Picks the width of the middle layout column. With 20 columns the spec becomes "20px, 20dlu,
    // 20px". With 0 columns and a preferred width of 140 it becomes "20px, 100px,  20px". A
    // preferred width of 40 or less keeps "pref".
    String fieldWidth = "pref,";
    if (col > 0)
    {
      fieldWidth = col + "dlu, ";
    }
    else
    {
      Dimension dim = mSearchField.getPreferredSize();
      if (dim != null)
      {
        if (dim.width > 40)
        {
          fieldWidth = (dim.width - 40) + "px, ";
        }
      }
    }

    FormLayout layout = new FormLayout("20px, " + fieldWidth + " 20px", "pref");

    PanelBuilder builder = new PanelBuilder(layout);

    CellConstraints cc = new CellConstraints();

    builder.add(mFindIcon, cc.xy(1, 1));
    builder.add(mSearchField, cc.xy(2, 1));
    builder.add(mButtonDelete, cc.xy(3, 1));

    JPanel searchPanel = builder.getPanel();
    searchPanel.setBackground(Color.white);
    searchPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.add(searchPanel);
  }

  public void setSearchCommand(ACommand pSearchCommand)
  {
    mSearchCommand = pSearchCommand;
  }

  public void setEditable(boolean pEnabled)
  {
    // Focus is passed on before the field is disabled.
    mSearchField.transferFocus();
    mSearchField.setEnabled(pEnabled);
    mSearchField.setEditable(pEnabled);
    mFindIcon.setVisible(pEnabled);
    mSearchLabel.setVisible(pEnabled);

    // Index 0 is the bordered panel added in buildSearchPanel, the only child this pane adds, so
    // its background follows the field's.
    Component searchPanel = getComponent(0);

    if (pEnabled)
    {
      mSearchField.setBackground(Color.white);
      searchPanel.setBackground(Color.white);
    }
    else
    {
      if (mDisabledBackgroundColor != null)
      {
        mSearchField.setBackground(mDisabledBackgroundColor);
        searchPanel.setBackground(mDisabledBackgroundColor);
      }
      else
      {
        mSearchField.setBackground(SystemColor.control);
        searchPanel.setBackground(SystemColor.control);
      }
    }
  }

  public JTextField getSearchField()
  {
    return mSearchField;
  }

  /*
  **
  ** implementation of listener interfaces
  **
  **/

  /* (non-Javadoc)
   * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
   */
  public void keyPressed(KeyEvent pEvent)
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
   */
  public void keyReleased(KeyEvent pEvent)
  {

    char key = pEvent.getKeyChar();
    int keyCode = pEvent.getKeyCode();

    // The key char and the key code are both compared with VK_ENTER, so Enter is caught whichever
    // of the two carries it. The search button takes precedence over the command, and nothing
    // happens if neither is set.
    if ((key == KeyEvent.VK_ENTER) || (keyCode == KeyEvent.VK_ENTER))
    {
      if (mSearchButton != null)
      {
        mSearchButton.doClick();
      }
      else if (mSearchCommand != null)
      {
        mSearchCommand.doIt();
      }
    }
    else
    {
      // Visibility is also updated here on every other key, because removeUpdate does nothing;
      // deleting text by keyboard restores the hint only through this branch.
      String searchText = mSearchField.getText();
      if ((searchText == null) || searchText.isEmpty())
      {
        mButtonDelete.setVisible(false);
        mSearchLabel.setVisible(true);
      }
      else
      {
        mButtonDelete.setVisible(true);
        mSearchLabel.setVisible(false);
      }
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  public void keyTyped(KeyEvent pEvent)
  {
  }

  private void textInit()
  {
    mSearchField.setToolTipText(ATextResource.getText(SEARCH_FIELD_TOOLTIP_KEY));
    mSearchLabel.setText(ATextResource.getText(mLabelStringKey));
  }

  public void update(Observable pObservable, Object pArg)
  {
    textInit();
  }

  public void actionPerformed(ActionEvent event)
  {
    Object source = event.getSource();
    // Only the delete button registers this listener. The visibility is reset directly here
    // because clearing the text fires only removeUpdate, which is empty.
    if ((source != null) && (source == mButtonDelete))
    {
      mSearchField.setText("");
      mButtonDelete.setVisible(false);
      mSearchLabel.setVisible(true);
    }

  }

  public void setLabelStringKey(String labelStringKey)
  {
    mLabelStringKey = labelStringKey;
    mSearchLabel.setText(ATextResource.getText(mLabelStringKey));
  }

  public void setLabelStringKey(String labelStringKey, int pFontStyle)
  {
    // The text is looked up first, then the current label font is derived with the given style
    // constant, such as Font.ITALIC.
    setLabelStringKey(labelStringKey);
    Font font = mSearchLabel.getFont();
    mSearchLabel.setFont(font.deriveFont(pFontStyle));

  }

  /**
   * resets the search string by clicking the delete button
   */
  public void resetSearchString()
  {
    // Clicking runs the same path as a user click, so the text is cleared and the hint shown
    // again.
    if (mButtonDelete != null)
    {
      mButtonDelete.doClick();
    }
  }

  public Color getDisabledBackgroundColor()
  {
    return mDisabledBackgroundColor;
  }

  public void setDisabledBackgroundColor(Color disabledBackgroundColor)
  {
    mDisabledBackgroundColor = disabledBackgroundColor;
  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
   */
  public void changedUpdate(DocumentEvent pEvent)
  {
  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
   */
  public void insertUpdate(DocumentEvent pEvent)
  {
    String text = mSearchField.getText();
    // An insertion hides the hint and shows the delete button, but not when the whole text is
    // exactly "0" or the field is not editable; text set into a disabled field therefore leaves
    // the hint visible.
    if (!text.equals("0"))
    {
      if (mSearchField.isEditable())
      {
        mSearchLabel.setVisible(false);
        mButtonDelete.setVisible(true);
      }
    }

  }

  /* (non-Javadoc)
   * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
   */
  public void removeUpdate(DocumentEvent pEvent)
  {
  }

}
