package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.AConstants;

/**
 *  Keys which are used to access properties 
 *  
 *
 */
public class ALibKeys implements AConstants
{
}
