package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.coding.CodeManager;
import ch.velrerex.jALib.coding.CodeManagerConstants;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Image;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The program's project: the default project data, no fields of its own.
 */
public class AApplicationProject extends ADefaultProject {

    private static final long serialVersionUID = 1L;

    /** Longest text of one QR code; a longer code text is split into several codes */
    public static final int CODE_LENGTH = 500;

    /** Width and height of a QR code image in pixels */
    public static final int CODE_SIZE = 200;

    public AApplicationProject(ALibPropertiesDAO pProperties) {
        super(pProperties);
        setProgramName(pProperties.getProgramName());
        setFileExtension(ALibGlobals.getFileExtension());
    }

    protected void initProjectDialogComponents() {
    }

    public void setFields() {
    }

    public void getFields() {
    }

    /**
     * The project's code text: its data, the owner as engineer, the contractor and delivery addresses
     * of the tree and its positions in their order, closed by the block end.
     */
    public void addCode() {
        super.addCode();
        AOwner.loadOwner().addCode();
        AProjectTreePanel treePanel = (AProjectTreePanel) ALibGlobals.getProjectTreePanel();
        if (treePanel.getContractorAddress() instanceof AAddress) {
            ((AAddress) treePanel.getContractorAddress()).addCode(CodeManagerConstants.CODE_CONTRACTOR_ADDRESS);
        }
        if (treePanel.getDeliveryAddress() instanceof AAddress) {
            ((AAddress) treePanel.getDeliveryAddress()).addCode(CodeManagerConstants.CODE_DELIVERY_ADDRESS);
        }
        int orderNumber = 0;
        Enumeration<?> nodes = ((DefaultMutableTreeNode) treePanel.getProjectTree().getRoot()).preorderEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            if (node instanceof ADefaultProjectNode) {
                ((ADefaultProjectNode) node).addCode(null, ++orderNumber);
            }
        }
        CodeManager.addCodeBlockEnd();
    }

    /**
     * Makes the project's QR codes of its code text and keeps them as its code images.
     */
    public Image[] createCodeImages() {
        CodeManager.init(CODE_LENGTH, "M");
        addCode();
        try {
            setCodeImages(CodeManager.generateQRcodes(CODE_SIZE, CODE_SIZE));
        } catch (Exception ex) {
            // the codes are left out
            ex.printStackTrace();
            setCodeImages(new Image[0]);
        }
        return getCodeImages();
    }
}
