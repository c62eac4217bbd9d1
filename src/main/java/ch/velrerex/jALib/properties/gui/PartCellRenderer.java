package ch.velrerex.jALib.properties.gui;

/**
 * Renderer of the lists of file name parts: the parts are text keys
 * (LABEL_PROJECT_*, LABEL_ORDER_*), shown through the resource like the print formats.
 */
class PartCellRenderer extends PrintFormatCellRenderer {
}
