/*
 * STAND-IN for outside code that cannot be had: com.adobe.acrobat.PDFBookmark
 * (a bookmark of the discontinued Acrobat Viewer JavaBean, not served by any registry).
 * Wraps a PDFBox outline node. Only the members that gui/APdfReaderDialog calls.
 */
package com.adobe.acrobat;

import java.util.Vector;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

public class PDFBookmark {

  private PDOutlineNode mNode;
  private String mTitle;

  PDFBookmark(PDOutlineNode pNode, String pTitle) {
    mNode = pNode;
    mTitle = pTitle;
  }

  /** @return the child bookmarks (PDFBookmark) */
  public Vector getBookmarks() {
    Vector<PDFBookmark> bookmarks = new Vector<PDFBookmark>();
    for (PDOutlineItem item : mNode.children())
      bookmarks.add(new PDFBookmark(item, item.getTitle()));
    return bookmarks;
  }

  public String getTitle() {
    return mTitle;
  }

  /** Shows the page the bookmark points to. */
  public void performAction(Viewer pViewer) throws Exception {
    if (!(mNode instanceof PDOutlineItem) || pViewer.getDocument() == null)
      return;
    PDPage page = ((PDOutlineItem) mNode).findDestinationPage(pViewer.getDocument());
    if (page != null)
      pViewer.showPage(pViewer.getDocument().getPages().indexOf(page));
  }
}
