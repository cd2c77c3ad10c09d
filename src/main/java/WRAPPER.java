/*
 * Extends MobileBungee so start-up and exit first go through a WebForm check. The first startApp
 * only calls beginStart; the game set-up runs when restartApp is called, and verifyLicense routes
 * exits to beginExit, with exitAfterCheck destroying the MIDlet. While checkPending is set,
 * startApp does nothing.
 */
import javax.microedition.midlet.MIDlet;

public class WRAPPER extends MobileBungee
{
	private boolean started2; //only run once
	private static boolean checkPending; //set while a check is in progress
	public static void verifyLicense(MIDlet midlet)
	{
		if( midlet instanceof WRAPPER )
		{
			checkPending = true;
			WebForm waClient = new WebForm(midlet);
			waClient.setAppId("YOUR_APP_ID");
			waClient.setWrapper((WRAPPER)midlet);
			waClient.beginExit();
		}
		else midlet.notifyDestroyed();
	}

	public final void exitAfterCheck()
	{
		checkPending = false;
		super.notifyDestroyed();
	}

	public void startApp()
	{
		if( started2 )
		{
			// Ignores platform restarts while a check runs.
			if( checkPending ) return;
			try
			{
				super.startApp();
			}
			catch( Exception e )
			{
			}
		}
		else
		{
			checkPending = true;
			started2 = true;
			WebForm waClient = new WebForm(this);
			waClient.setAppId("YOUR_APP_ID");
			waClient.setWrapper(this);
			waClient.beginStart();
		}
	}

	public final void restartApp()
	{
		checkPending = false;
		try
		{
			super.resetThreads();
		}
		catch(Exception e)
		{
			throw new Error(e.toString());
		}
		try
		{
			startApp();
		}
		catch(Exception e)
		{
			throw new Error(e.getMessage());
		}
	}
}
