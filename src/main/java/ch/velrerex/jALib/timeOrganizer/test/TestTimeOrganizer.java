package ch.velrerex.jALib.timeOrganizer.test;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.ADefaultApplication;

import javax.swing.SwingUtilities;

public class TestTimeOrganizer extends ADefaultApplication
{
	public static void main(final String[] args)
	{
		try
		{
			// The properties are initialized and saved before the frame is built.
			final ALibPropertiesDAO p =
			  ADefaultApplication.initialize(args, "/data/properties.tst", ALibProperties.class, AConstants.RESOURCE_CLASS, "resources.ALibResource", "40969", "40969", 3);
			p.saveProperties();
			// The frame is created and shown on the Swing event dispatch thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
				    final TestFrame tf = new TestFrame(p);
		            tf.setVisible(true);
				}
			});
		}
		catch (final Exception e)
		{
		}
	}
}
