/*
 * Serializable holder for a single sub-node name, whose toString supplies the display text: the
 * name, or a fixed placeholder when the name is null or empty.
 */
package ch.velrerex.jALib.project.dao;

import java.io.Serializable;

/**
 * This node is used to implement n-n type nodes.
 *
 */
public class AProjectSubNode implements Serializable
{
	//***************************************************************************
	// Constants
	//***************************************************************************
	
    static final long  serialVersionUID  = -1L;
	
	//***************************************************************************
	// Internal members
	//***************************************************************************

	private String mSubNodeName = null;
	
	//***************************************************************************
	// Constructors and Destructors
	//***************************************************************************
	
	/**
	 * 
	 * @param pSubNodeName
	 */
	public AProjectSubNode( String pSubNodeName )
	{
		mSubNodeName = pSubNodeName;
	}
	
	//***************************************************************************
	// Methods
	//***************************************************************************
	
	public String getSubNodeName()
	{
		return mSubNodeName;
	}
	
	public void setSubNodeName( String pSubNodeName )
	{
		mSubNodeName = pSubNodeName;
	}
	
	@Override
	public String toString()
	{
		// Both null and "" fall back to the placeholder, so new AProjectSubNode("") shows "project
		// sub node".
		if( mSubNodeName == null || mSubNodeName.isEmpty() )
		{
			return "project sub node";
		}
		
		return mSubNodeName;
	}
	
}
