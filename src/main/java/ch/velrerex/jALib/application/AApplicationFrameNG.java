package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.ADefaultApplicationFrameNG;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * Example of the caller's part of the second main-window type: a host graphics program hands the
 * library this subclass of ADefaultApplicationFrameNG, built after ADefaultApplication.initialize.
 * The project tree is on the left, the caller's drawing panel on the right and the host's graphics
 * palette (stand-ins in stubs/) on the east side. The program itself starts AApplicationFrame.
 */
public class AApplicationFrameNG extends ADefaultApplicationFrameNG {

    private static final long serialVersionUID = 1L;

    public AApplicationFrameNG(ALibPropertiesDAO pProperties) {
        super(pProperties);
    }

    protected AProjectTreePanel getProjectTreePanel() {
        AProjectTreePanel treePanel = new AProjectTreePanel(new AApplicationProject(mProperties));
        treePanel.addPropertyChangeListener(ALibGlobals.getActionListener());
        return treePanel;
    }

    /**
     * The caller's drawing panel.
     */
    protected Component buildMainPanel() {
        JPanel drawing = new JPanel();
        drawing.setBackground(Color.white);
        return drawing;
    }

    protected void buildMenus() {
        mProperties.getProjectHistory().loadMenu(getFileMenu());
    }

    public boolean exit() {
        return true;
    }
}
