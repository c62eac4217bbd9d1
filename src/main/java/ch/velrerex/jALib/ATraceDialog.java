/*
 * A modal dialog shows the trace buffer or the error log in a monospaced text area and lets the
 * user print it or send it as a fax document. ATrace creates one instance and reuses it;
 * showTraceLog and showErrorLog fill the text, block while the dialog is open and then dispose the
 * hidden owner frame. The print actions point ATraceDocument at ATrace's buffer and queue an
 * ATracePrintable, whose page callback passes each page to ATraceDocument.create. addTraceMessage
 * and addTraceMessageln let a caller stream text into the dialog while copying each finished line
 * into ATrace's buffer.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.print.ADocument;
import ch.velrerex.jALib.print.APrintSpooler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ATraceDialog extends JDialog {

    // =========================================================================
    // Attributes
    // =========================================================================


    JPanel panel                    = new JPanel();
    JPanel buttonPanel              = new JPanel();

    JButton jButtonOK               = new JButton();
    JButton jButtonPrint            = new JButton();
    JButton jButtonPrintFax         = new JButton();
    JButton jButtonEMail            = new JButton();
    JScrollPane mScrollPane		    = null;
    JTextArea jTextAreaTraceLog     = new JTextArea();

    BorderLayout borderLayout       = new BorderLayout();
    FlowLayout flowLayout           = new FlowLayout();

    /**
     * Holds the text appended since the last addTraceMessageln; it enters ATrace's buffer as one
     * line when that line is ended.
     */
    String mMessageBuffer           = "";

    // =========================================================================
    // Constructors
    // =========================================================================

    public ATraceDialog() {
        // The owner is a new invisible Frame and the dialog is modal, so setVisible(true) blocks
        // until the dialog is disposed.
        super(new Frame(), "", true);
        try {
            // A failure while building the dialog is only printed, so the dialog is still
            // constructed but may be incomplete.
            jbInit();
            this.pack();
            this.toFront();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    // =========================================================================
    // Methods
    // =========================================================================

    // Component initialization
    void jbInit() throws Exception {

        jTextAreaTraceLog.setFont(ATrace.TRACE_FONT);

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonOK_actionPerformed(e);
                }
            });

        jButtonPrint.setText("Print");
        jButtonPrint.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonPrint_actionPerformed(e);
                }
            });

        jButtonPrintFax.setText("Print Fax");
        jButtonPrintFax.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonPrintFax_actionPerformed(e);
                }
            });

        jButtonEMail.setText("Mail");
        jButtonEMail.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    jButtonEMail_actionPerformed(e);
                }
            });

        setLocation(100, 100);

        jButtonOK.setPreferredSize(new Dimension(100, 25));
        jButtonPrint.setPreferredSize(new Dimension(100, 25));
        jButtonPrintFax.setPreferredSize(new Dimension(100, 25));
        jButtonEMail.setPreferredSize(new Dimension(100, 25));

        mScrollPane = new JScrollPane(jTextAreaTraceLog);
        // pack in the constructor sizes the dialog from this 600 x 500 preference plus the button
        // row.
        mScrollPane.setPreferredSize(new Dimension(600, 500));

        buttonPanel.setLayout(flowLayout);
        buttonPanel.add(jButtonPrint);
        buttonPanel.add(jButtonPrintFax);
        buttonPanel.add(jButtonOK);

        panel.setLayout(borderLayout);
        panel.add(mScrollPane, BorderLayout.CENTER);

        panel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().add(panel);

    }

    public void showTraceLog(String pTitle) {
        jTextAreaTraceLog.setText(ATrace.getTraceLog());
        setTitle(pTitle);
        // Blocks until OK or a print button disposes the dialog; only then is the owner frame
        // released.
        super.setVisible(true);
        getOwner().dispose();
    }

    public void showErrorLog(String pTitle) {
        // getErrorLog replaces ATrace's current buffer with the log file lines, so a print started
        // from this view outputs the file.
        jTextAreaTraceLog.setText(ATrace.getErrorLog());
        setTitle(pTitle);
        super.setVisible(true);
        getOwner().dispose();
    }

    public void addTraceMessage(int pTraceLevel, String pMessage) {

        // The text is shown whatever pTraceLevel is; the level only decides, in addTraceMessageln,
        // whether the finished line enters ATrace's buffer.
        jTextAreaTraceLog.append(pMessage);
        mMessageBuffer += pMessage;

        try {
            // Scrolls so the newest text stays in view; any failure while scrolling is ignored.
            JScrollBar vertical = mScrollPane.getVerticalScrollBar();
            vertical.setValue( vertical.getMaximum());
        } catch (Exception e) {
        }
    }

    public void addTraceMessageln(int pTraceLevel, String pMessage) {
        addTraceMessage(pTraceLevel, pMessage);
        jTextAreaTraceLog.append("\n");
        // The whole line built by the addTraceMessage calls since the last call is written once,
        // so appending ab and then c writes abc.
        ATrace.write(pTraceLevel, mMessageBuffer);
        mMessageBuffer = "";
    }

    public void setButtonsEnabled(boolean pEnabled) {
        // Turns all four buttons on or off together, for example while messages are still being
        // streamed in.
        jButtonOK.setEnabled(pEnabled);
        jButtonPrint.setEnabled(pEnabled);
        jButtonPrintFax.setEnabled(pEnabled);
        jButtonEMail.setEnabled(pEnabled);
    }

    // =========================================================================
    // Events
    // =========================================================================


    void jButtonOK_actionPerformed(ActionEvent e) {
        dispose();
    }

    void jButtonPrint_actionPerformed(ActionEvent e) {
        APrintSpooler printSpooler = new APrintSpooler();

        // create reads the static state set here, so init must run before the spooler starts; the
        // buffer passed is ATrace's live vector.
        ATraceDocument.init(ATrace.getDocumentBuffer(), ATraceDocument.PRINT);

        ATracePrintable theDocument = new ATracePrintable(ATrace.getPageFormat(), true);
        printSpooler.addFirstDocument(theDocument);
        printSpooler.start();

        dispose();
    }

    void jButtonPrintFax_actionPerformed(ActionEvent e) {

        // The fax layout prints the PRINT_FAX_TRACE key through trPrint, and this resource set is
        // added before that document is built.
        ATextResource.addResource("resources.ALibResource");

        APrintSpooler printSpooler = new APrintSpooler();

        ATraceDocument.init(ATrace.getDocumentBuffer(), ATraceDocument.FAX);

        ATracePrintable theDocument = new ATracePrintable(ATrace.getPageFormat(), true);
        printSpooler.addFirstDocument(theDocument);
        printSpooler.start();

        dispose();
    }

    void jButtonEMail_actionPerformed(ActionEvent e) {

    }
    
    // =========================================================================
    // Inner classes
    // =========================================================================



    public class ATracePrintable extends ADocument {

        public ATracePrintable(PageFormat pPageFormat, boolean pAnalyseIt) {
            setPageFormat(pPageFormat);
            setAnalyseIt(pAnalyseIt);
        }

        @Override
        public int createDocument(int pPageIndex) {
            // Hands on create's return value, the total page count, for the page being rendered.
            return ATraceDocument.create(pPageIndex);
        }
    }

}
