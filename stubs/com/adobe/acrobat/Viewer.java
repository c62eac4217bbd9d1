/*
 * STAND-IN for outside code that cannot be had: com.adobe.acrobat.Viewer
 * (the discontinued Acrobat Viewer JavaBean, not served by any registry).
 * The real work is handed to Apache PDFBox 2.0.x: open the document, count its pages,
 * read its bookmarks and show one page rendered by PDFRenderer.
 * Only the members that gui/APdfReaderDialog calls.
 */
package com.adobe.acrobat;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.rendering.PDFRenderer;

public class Viewer extends JPanel {

  private PDDocument mDocument = null;
  private int mPage = 0;
  private double mZoom = 1.0;
  private JLabel mPageLabel = new JLabel();

  public Viewer() {
    super(new BorderLayout());
    mPageLabel.setHorizontalAlignment(JLabel.CENTER);
    add(new JScrollPane(mPageLabel), BorderLayout.CENTER);
  }

  /** The viewer properties of the Acrobat bean (page layout, zoom type) have no counterpart here. */
  public void setProperty(String pKey, String pValue) {
  }

  public void setDocumentURL(String pUrl) throws Exception {
    setDocumentInputStream(new URL(pUrl).openStream());
  }

  public void setDocumentInputStream(InputStream pIn) throws Exception {
    PDDocument document;
    try {
      document = PDDocument.load(pIn);
    } finally {
      pIn.close();
    }
    deactivate();
    mDocument = document;
    showPage(0);
  }

  public PDFBookmark getRootBookmark() {
    if (mDocument == null)
      return null;
    PDDocumentOutline outline = mDocument.getDocumentCatalog().getDocumentOutline();
    return (outline == null) ? null : new PDFBookmark(outline, null);
  }

  public int getPageCount() {
    return (mDocument == null) ? 0 : mDocument.getNumberOfPages();
  }

  public void zoomTo(double pZoom) throws Exception {
    mZoom = pZoom;
    showPage(mPage);
  }

  public void activate() {
    revalidate();
    repaint();
  }

  /** Closes the document. */
  public void deactivate() {
    if (mDocument != null) {
      try {
        mDocument.close();
      } catch (Exception ex) {}
      mDocument = null;
    }
  }

  PDDocument getDocument() {
    return mDocument;
  }

  public void showPage(int pPage) throws Exception {
    if (mDocument == null || pPage < 0 || pPage >= mDocument.getNumberOfPages())
      return;
    mPage = pPage;
    mPageLabel.setIcon(new ImageIcon(new PDFRenderer(mDocument).renderImage(mPage, (float) mZoom)));
  }
}
