package ch.velrerex.jALib.timeOrganizer.test;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.application.AApplicationActionListener;
import ch.velrerex.jALib.application.AApplicationModel;
import ch.velrerex.jALib.module.ModuleManager;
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
				    final TestFrame tf = createFrame(p);
		            tf.setVisible(true);
				}
			});
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The modules (the settings window's modules page), the model and the action listener that the
	 * Language, Options and Help menus call, joined as AApplication joins them, then the frame.
	 */
	static TestFrame createFrame(final ALibPropertiesDAO p)
	{
		ModuleManager.getInstance(p.getProgramName()).initialize(null, p);
		final AApplicationModel model = new AApplicationModel()
		{
			// File > Exit (ACommandExit) ends, as without a model, through the frame's exit, which
			// saves the appointments
			@Override
			public boolean closeProject()
			{
				return ((TestFrame) getFrame()).exit();
			}
		};
		model.setProperties(p);
		new AApplicationActionListener().setModel(model);
		final TestFrame tf = new TestFrame(p);
		model.setFrame(tf);
		return tf;
	}
}
