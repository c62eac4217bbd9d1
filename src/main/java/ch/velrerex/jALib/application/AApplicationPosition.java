package ch.velrerex.jALib.application;

import ch.velrerex.jALib.project.dao.AGlobalPosition;
import ch.velrerex.jALib.project.dao.I_DrawList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A position of the program's projects.
 */
public class AApplicationPosition extends AGlobalPosition {

    private static final long serialVersionUID = 1L;

    public I_DrawList createNewDrawList() {
        return new DrawList();
    }

    /**
     * The draw list of a position: it holds the infos given to it.
     */
    public static class DrawList extends ArrayList<String> implements I_DrawList, Serializable {

        private static final long serialVersionUID = 1L;

        public void copy(I_DrawList pDrawList) {
            addAll((DrawList) pDrawList);
        }

        public void updateAllElements(AGlobalPosition pPosition) {
        }

        public void setInfo(String[] pInfo) {
            addAll(Arrays.asList(pInfo));
        }
    }
}
