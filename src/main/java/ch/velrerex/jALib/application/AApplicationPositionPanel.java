/*
 * Builds the position part of the project window for an AApplicationModel in two layouts: an
 * expanded grid with label, name field, save-new and delete buttons, and a compressed column with
 * its own name field and save-new button. The constructor hands this panel to the model, setFields
 * copies the model position's name into both name fields, and getPositionName reads back the field
 * that is on screen.
 */
package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.gui.AGlobalPositionPanel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

/**
 * The position panel of the program: the name of the position, "save new position" and delete.
 */
public class AApplicationPositionPanel extends AGlobalPositionPanel {

    private static final long serialVersionUID = 1L;

    public AApplicationPositionPanel(AApplicationModel pModel) {
        super(pModel);
        pModel.setPositionPanel(this);
        try {
            initComponents();
            // Both name fields go to the global focus listener, since either layout can be the one
            // shown.
            ALibGlobals.getFocusListener().addComponent(mExpandedInputFieldPositionName);
            ALibGlobals.getFocusListener().addComponent(mCompressedInputFieldPositionName);
        } catch (Exception ex) {
            // A failure while making the components is printed and the error log opened, and the
            // two layouts below are still built.
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
        CellConstraints cc = new CellConstraints();

        PanelBuilder builder = new PanelBuilder(new FormLayout("pref, 3dlu, pref", "pref, 3dlu, pref"));
        builder.add(mLabelPositionName, cc.xy(1, 1));
        builder.add(mExpandedInputFieldPositionName, cc.xy(3, 1));
        builder.add(mExpandedButtonSaveNew, cc.xy(1, 3));
        builder.add(mButtonDelete, cc.xy(3, 3));
        // Each layout holds its own name field and save-new button, so the expanded and compressed
        // panels never share a component.
        mExpandetPanel = builder.getPanel();

        builder = new PanelBuilder(new FormLayout("pref", "pref, 3dlu, pref"));
        builder.add(mCompressedInputFieldPositionName, cc.xy(1, 1));
        builder.add(mCompressedButtonSaveNew, cc.xy(1, 3));
        mCompressedPanel = builder.getPanel();
    }

    /**
     * Shows the name of the model's position; only a stored position can be deleted.
     */
    public void setFields() {
        String name = model.getPosition().getNewPositionName();
        mExpandedInputFieldPositionName.setText(name);
        // Both fields get the same name, so switching layouts shows the same text.
        mCompressedInputFieldPositionName.setText(name);
        setButtonDeleteEnabled(model.getPosition().isOldPosition());
    }

    /**
     * @return the position name typed in the field that is shown
     */
    public String getPositionName() {
        // When the compressed field is not showing, for example because neither layout is visible,
        // the expanded field's text is returned.
        return (mCompressedInputFieldPositionName.isShowing() ? mCompressedInputFieldPositionName
                : mExpandedInputFieldPositionName).getText();
    }
}
