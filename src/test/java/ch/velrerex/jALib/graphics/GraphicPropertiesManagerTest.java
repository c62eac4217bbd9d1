/*
 * Loads fresh test settings, initialises GraphicPropertiesManager and checks how an element's
 * viewable look is built and kept. It must come from the static
 * initDefaultViewableGraphicProperties of the class passed, be cached per element name, and be
 * written into the stored settings. Refresh must notify registered observers with the element
 * name. The global properties object is captured per instance and put back after each test, so
 * settings loaded here do not reach other tests.
 */
package ch.velrerex.jALib.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class GraphicPropertiesManagerTest {

    private final Object mProperties = ALibGlobals.getProperties();

    /** A drawing element with its own default look, as GraphicPropertiesManager asks for. */
    public static class Wall {
        /**
         * The grid size 25 set here is the value the test expects back from the viewable look and
         * from the reloaded file.
         */
        public static void initDefaultViewableGraphicProperties(GraphicProperties pProperties) {
            pProperties.setGridSize(25);
        }
    }

    @After
    public void restore() {
        ALibGlobals.setProperties(mProperties);
    }

    @Test
    public void elementLookIsTakenFromTheElementClassStoredAndObserved() throws Exception {
        ALibPropertiesDAO properties = TestProperties.fresh("graphicProperties");
        GraphicPropertiesManager.init();
        assertNotNull(properties.getViewableGraphicProperties());
        assertNotNull(properties.getPrintableGraphicProperties());
        GraphicProperties wall = GraphicPropertiesManager.getViewableGraphicProperties("wall", Wall.class);
        assertEquals(25, wall.getGridSize());
        // The second lookup for the same name must return the very same object, not a new one.
        assertSame(wall, GraphicPropertiesManager.getViewableGraphicProperties("wall", Wall.class));
        GraphicProperties printed = GraphicPropertiesManager.getPrintableGraphicProperties("wall", Wall.class);
        // The element's viewable default does not touch its printable look, which keeps the
        // default grid size.
        assertEquals(new PrintableGraphicProperties().getGridSize(), printed.getGridSize());
        // the element's look is saved with the settings
        ALibPropertiesDAO reloaded = (ALibPropertiesDAO) ALibProperties.loadProperties("target/graphicProperties/home", "/properties.tst");
        assertEquals(25, ((GraphicProperties) reloaded.getSpecialViewableGraphicProperties("wall")).getGridSize());
        List<Object> notified = new ArrayList<>();
        // The observer records each argument; one refresh("wall") must yield exactly one
        // notification carrying "wall".
        GraphicPropertiesManager.registerObserver((observable, argument) -> notified.add(argument));
        GraphicPropertiesManager.refresh("wall");
        assertEquals(List.of("wall"), notified);
    }
}
