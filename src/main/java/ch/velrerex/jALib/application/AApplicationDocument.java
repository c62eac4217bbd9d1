package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.dao.Sachbearbeiter;
import ch.velrerex.jALib.print.ADocument;
import ch.velrerex.jALib.print.APrint;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Image;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The project as a printed document (print, preview, PDF): on the first page the project data and
 * the delivery and contractor addresses with their contact persons, then the list of the positions,
 * continued on further pages when it does not fit. Every page starts with the same title and ends
 * with its number.
 */
public class AApplicationDocument extends ADocument {

    private static final String DATA_TITLE_KEY = "LABEL_PROJECT_DATA_TITLE";
    private static final String POSITION_TITLE_KEY = "LABEL_POSITION_TITLE";
    private static final String PAGE_KEY = "PRINT_SEITE";

    /** Width and height of a printed QR code (1/72 inch), three side by side */
    private static final int CODE_SIZE = 150;

    private final ADefaultProject mProject;
    /** The project's QR codes, read back by the File menu's QR-code import */
    private final Image[] mCodeImages;
    private final Object mDeliveryAddress;
    private final Object mContractorAddress;
    /** The contact persons picked for the two addresses (address dialog, Apply) */
    private final Object mDeliveryExpert;
    private final Object mContractorExpert;
    /** The names of the positions, in the order of the tree */
    private final List<String> mPositions = new ArrayList<String>();
    /** Rows of positions on the first page; found when the first page is laid out (page count) */
    private int mFirstPageRows;

    /**
     * Takes the project, its two addresses and its positions from the project tree.
     */
    public AApplicationDocument(AProjectTreePanel pTreePanel, PageFormat pPageFormat) {
        mProject = pTreePanel.getProject();
        // the nodes look their addresses up in the local address book, as the start joined it; a
        // vendor-address lookup (user data, send) leaves the book on the vendor's address file
        ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        AAddressDB.init(properties.getAddressOwner(), properties.getAddressPath());
        mDeliveryAddress = pTreePanel.getDeliveryAddress();
        mContractorAddress = pTreePanel.getContractorAddress();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) pTreePanel.getProjectTree().getRoot();
        mDeliveryExpert = expert(root, "DEFAULT_LIEFERADRESSE");
        mContractorExpert = expert(root, "DEFAULT_BAUUNTERNEHMER");
        // the positions hang below the last child of the root, once there is one that is no address
        if (root.getChildCount() > 0 && !(((DefaultMutableTreeNode) root.getLastChild()).getUserObject() instanceof AddressNode)) {
            DefaultMutableTreeNode folder = (DefaultMutableTreeNode) root.getLastChild();
            for (int ii = 0; ii < folder.getChildCount(); ii++) {
                mPositions.add(String.valueOf(((DefaultMutableTreeNode) folder.getChildAt(ii)).getUserObject()));
            }
        }
        mCodeImages = ((AApplicationProject) mProject).createCodeImages();
        setPageFormat(pPageFormat);
        setAnalyseIt(true);
    }

    /**
     * Lays out page pPageIndex and returns the number of pages.
     */
    public int createDocument(int pPageIndex) {
        APrint.setFont(APrint.FONT_DIALOG_BOLD_14);
        APrint.newLine();
        APrint.println(ATextResource.getText(DATA_TITLE_KEY) + ": " + mProject.toString());
        APrint.drawLine();
        APrint.setFont(APrint.FONT_DIALOG_PLAIN_10);
        APrint.newLine();
        // the same title on every page leaves the same room; the positions' heading takes a line
        int rowsPerPage = Math.max(1, APrint.getRestLines() - 2);
        int start = 0;
        if (pPageIndex == 0) {
            printProjectData();
            mFirstPageRows = Math.max(0, APrint.getRestLines() - 2);
        } else {
            start = mFirstPageRows + (pPageIndex - 1) * rowsPerPage;
        }
        int end = Math.min(mPositions.size(), start + (pPageIndex == 0 ? mFirstPageRows : rowsPerPage));
        if (start < end) {
            APrint.setFont(APrint.FONT_DIALOG_BOLD_10);
            APrint.println(ATextResource.getText(POSITION_TITLE_KEY));
            APrint.setFont(APrint.FONT_DIALOG_PLAIN_10);
        }
        for (int ii = start; ii < end; ii++) {
            APrint.print(String.valueOf(ii + 1), APrint.TAB_10, APrint.ORIENTATION_RIGHT);
            APrint.println(mPositions.get(ii), "12");
        }
        int pages = 1 + (int) Math.ceil(Math.max(0, mPositions.size() - mFirstPageRows) / (double) rowsPerPage);
        APrint.newLine();
        APrint.println(ATextResource.getText(PAGE_KEY) + " " + (pPageIndex + 1) + " / " + pages, APrint.TAB_50, APrint.ORIENTATION_CENTER);
        return pages;
    }

    /**
     * The project's data, one line each, and its two addresses side by side.
     */
    private void printProjectData() {
        String[][] data = {
            {"LABEL_PROJECT_NAME", mProject.getProjectName()},
            {"LABEL_ORDER_BUILDING_PART", mProject.getBuildingPart()},
            {"LABEL_PROJECT_ADDRESS", join(mProject.getAddressZIP(), mProject.getAddressLocation())},
            {"LABEL_PROJECT_NUMBER", mProject.getProjectNumber()},
            {"LABEL_ORDER_LIST_NUMBER", mProject.getListNumber()},
            {"LABEL_ORDER_PLAN_NUMBER", mProject.getPlanNumber()},
            {"LABEL_ORDER_DELIVERY_DATE", mProject.getDeliveryDate()},
            {"LABEL_ORDER_EXPERT", mProject.getExpert()},
            {"LABEL_PROJECT_CREATION_DATE", mProject.getDate()},
            {"LABEL_PROJECT_CHANGED_DATE", mProject.getChangedDate()}};
        for (String[] line : data) {
            APrint.print(ATextResource.getText(line[0]), 0);
            APrint.println(line[1], APrint.TAB_30);
        }
        APrint.newLine();
        String[] delivery = addressLines(mDeliveryAddress, mDeliveryExpert);
        String[] contractor = addressLines(mContractorAddress, mContractorExpert);
        APrint.setFont(APrint.FONT_DIALOG_BOLD_10);
        APrint.print(ATextResource.getText("DEFAULT_LIEFERADRESSE"), 0);
        APrint.println(ATextResource.getText("DEFAULT_BAUUNTERNEHMER"), APrint.TAB_50);
        APrint.setFont(APrint.FONT_DIALOG_PLAIN_10);
        for (int ii = 0; ii < Math.max(delivery.length, contractor.length); ii++) {
            APrint.print(ii < delivery.length ? delivery[ii] : null, 0);
            APrint.println(ii < contractor.length ? contractor[ii] : null, APrint.TAB_50);
        }
        APrint.newLine();
        for (int ii = 0; ii < mCodeImages.length; ii++) {
            APrint.tab(ii % 3 * 33);
            APrint.drawImage(mCodeImages[ii], CODE_SIZE, CODE_SIZE);
            if (ii % 3 == 2 || ii == mCodeImages.length - 1) {
                APrint.setLineCursor(CODE_SIZE);
                APrint.newLine();
            }
        }
    }

    /**
     * The contact person of the address node pAddressID, or null.
     */
    private static Object expert(DefaultMutableTreeNode pRoot, String pAddressID) {
        for (int ii = 0; ii < pRoot.getChildCount(); ii++) {
            Object node = ((DefaultMutableTreeNode) pRoot.getChildAt(ii)).getUserObject();
            if (node instanceof AddressNode && pAddressID.equals(((AddressNode) node).getAddressID())) {
                return ((AddressNode) node).getExpert();
            }
        }
        return null;
    }

    /**
     * The lines of an address: a local or entered address in full, with the name of its contact
     * person, another one (central address book) as it names itself, none as no line.
     */
    private static String[] addressLines(Object pAddress, Object pExpert) {
        if (pAddress instanceof AAddress) {
            AAddress address = (AAddress) pAddress;
            Sachbearbeiter expert = pExpert instanceof Sachbearbeiter ? (Sachbearbeiter) pExpert : new Sachbearbeiter();
            return new String[] {address.getFirm(), address.getFirstFirmExtension(),
                    join(address.getName(), address.getSurname()), join(expert.getName(), expert.getVorname()),
                    address.getAddress(), join(address.getZIP(), address.getLocation()), address.getPhone()};
        }
        return pAddress == null ? new String[0] : new String[] {pAddress.toString()};
    }

    /** The parts that are set, separated by a space */
    private static String join(String... pParts) {
        return Stream.of(pParts).filter(Objects::nonNull).collect(Collectors.joining(" ")).trim();
    }
}
