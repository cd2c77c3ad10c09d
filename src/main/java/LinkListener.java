/*
 * Item command handler that, when fired, passes its fixed URL and post data to the owner's
 * openLink.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class LinkListener implements ItemCommandListener
{
	final private String url;
	final private String postData;
	final private WebForm owner;

	public LinkListener( WebForm owner, String url, String postData )
	{
		this.owner = owner;
		this.url = url;
		this.postData = postData;
	}

	public final void commandAction( Command command, Item item )
	{
		owner.openLink(url,postData);
	}
}
