/*
 * Acts as both the list of a form's fields and its submit handler: each FormField element is
 * joined into one parameter string by WebForm.appendParam, then sent through the owner.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

public final class FormSubmitListener extends Vector implements ItemCommandListener
{
	final private String method;
	final private String actionUrl;
	final private WebForm owner;

	public FormSubmitListener( WebForm owner, String method, String actionUrl )
	{
		this.owner = owner;
		this.method = method;
		this.actionUrl = actionUrl;
	}

	public final void commandAction( Command command, Item item )
	{
		StringBuffer data = new StringBuffer();
		for( int i=0; i<size(); i++ )
		{
			Object obj = elementAt(i);
			if( obj instanceof FormField )
			{
				FormField field = (FormField)obj;
				WebForm.appendParam(data,field.getName(),field.getValue());
			}
		}
		owner.deleteAll();
		owner.append("Please wait.");
		// Post is matched in any letter case; a null or any other method sends the data as a query
		// string after a question mark.
		if( method != null && method.toLowerCase().equals("post") )
		{
			owner.post(actionUrl,data.toString());
		}
		else
		{
			owner.load(actionUrl+"?"+data.toString());
		}
	}
}
