/*
 * Operator branding parsed from operator.xml: name, url, and up to three images with optional
 * background colours, built only through parse since the constructor is private.
 */
package jo.mrd.adapter;

import javax.microedition.lcdui.Image;

import unnamed.Dice;
import unnamed.Resources;
import unnamed.Color;
import unnamed.XmlNode;

public final class Operator
{
	private String name = "";
	private String url  = "";
	
	public Image[] images = new Image[3];
	
	private Color[] backgroundColors = new Color[3];
	
	public static Operator parse(XmlNode operatorXmlDomRoot)
	{
		
		Operator result = new Operator();
		
		if (operatorXmlDomRoot.getAttribute("name")  != null)
		{
			result.name = operatorXmlDomRoot.getAttribute("name");
		}
		if (operatorXmlDomRoot.getAttribute("url") != null)
		{
			result.url = operatorXmlDomRoot.getAttribute("url");
		}
		
		if (!operatorXmlDomRoot.isLeaf() && operatorXmlDomRoot.getChildCount() > 0) 
		{
			XmlNode[] img = operatorXmlDomRoot.getChildren("img");
			
			// The i-th img element fills slot i, so a fourth one overruns the three-slot arrays.
			for (int i = 0;  i < img.length; i++) 
			{
				if (img[i].getAttribute("src") != null) 
				{
					result.images[i] = Resources.loadImage(img[i].getAttribute("src"));
					if (img[i].getAttribute("bgcolor") != null) 
					{
						result.backgroundColors[i] = Color.parse(img[i].getAttribute("bgcolor"));
					}
				}
				else if (img[i].getAttribute("msg") != null)
				{
					img[i].getAttribute("msg");
					
					if (img[i].getAttribute("num") != null)
					{
						Integer.parseInt(img[i].getAttribute("num"));
					}
				}
					
			}
			
		}
		
		return result;
	}
	
	private Operator()
	{
		
	}
	
	public final String resolveUrl(String url) 
	{
		
		String result = url;
		// The @@OPERATOR@@ token goes through Dice.replace with the name only when image slot 2 is
		// empty; @@URL@@ is always handled with the stored url.
		if (images[2] == null) 
		{
			result = Dice.replace("@@OPERATOR@@", name, result);
		}
		result = Dice.replace("@@URL@@", this.url, result);
		return result;
	
	}
	
}
