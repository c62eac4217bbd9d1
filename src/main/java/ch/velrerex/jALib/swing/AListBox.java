package ch.velrerex.jALib.swing;

import ch.velrerex.jALib.AConstants;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The listbox consists of a read-only display field and a button to open the
 * list of selectable values.
 *
 */
public class AListBox<T> extends JPanel implements ActionListener {

	private JTextField mDisplayField = null;
	private AToolBarButton mButtonOpenList = null;

    // #########################################################################
    // Constructor
    // #########################################################################

	/**
	 * Default constructor.
	 */
	public AListBox() {
		buildListBoxPanel();
	}

	/**
	 * Builds the panel with the display field and the open-list button.
	 */
	private void buildListBoxPanel() {

		// Create a icon displaying a selectable status
		ImageIcon imageOpenList = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/selectable.gif"));

		// Configure the gui components
		mDisplayField = new JTextField();
		// The field only displays values; they are selected with the open-list button.
		mDisplayField.setEditable(false);
		// The field has no border of its own, so the line border around listPanel frames both the
		// field and the button.
		mDisplayField.setBorder(BorderFactory.createEmptyBorder());

		mButtonOpenList = new AToolBarButton();
		mButtonOpenList.setMargin(new Insets(0, 0, 0, 0));
		mButtonOpenList.setBorderPainted(false);
		// The button never takes focus.
		mButtonOpenList.setFocusTraversable(false);
		mButtonOpenList.setIcon(imageOpenList);

		// Build the gui
		FormLayout layout = new FormLayout("pref, 18px", "pref");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		builder.add(mDisplayField, cc.xy(1, 1));
		builder.add(mButtonOpenList, cc.xy(2, 1));

		JPanel listPanel = builder.getPanel();
		// The white panel with a light gray line border holds the display field and the button.
		listPanel.setBackground(Color.white);
		listPanel.setBorder(BorderFactory.createLineBorder(Color.lightGray));

		setBackground(AConstants.COLOR_TITLE_BAR_BACKGROUND);
		// The panel is right-aligned, with no gaps around it.
		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		add(listPanel);

	}

	// #########################################################################
	// Settings
	// #########################################################################

	/**
	 * Sets the data of the list box. Currently has no effect.
	 */
	public void setListBoxData(T pData) {
		
	}


	// #########################################################################
	// Interface Methods
	// #########################################################################
	
	// ActionListener
	@Override
	public void actionPerformed(ActionEvent arg0) {
		
	}

}
